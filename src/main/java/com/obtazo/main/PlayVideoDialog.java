/*
 * Borderless dialog that plays one of the app's raw video resources with media controls. The
 * resource id arrives in the Bundle under "fileId", and the close button dismisses the dialog; a
 * touch outside it does not.
 */
package com.obtazo.main;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

public class PlayVideoDialog extends Dialog {
	private Activity currentActivity;
	private VideoView videoPlayer;
	int fileId;
	
	public PlayVideoDialog(Activity activity, Bundle bundle) {
     	super(activity);
		currentActivity = activity;
        // getInt returns 0 when the bundle has no "fileId" entry.
        fileId = bundle.getInt("fileId");
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sidebar_play_video_popup);
        setCanceledOnTouchOutside(false);
        setupView(fileId);
	}
	
	private void setupView(int fileId) {
		ImageView closeButton = (ImageView)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  dismiss();
			}
		});
		
	    // Builds an android.resource URI from the package name and the numeric resource id, for
	    // example the package name followed by "/" and the integer value of R.raw.adding_a_mob.
	    Uri video = Uri.parse("android.resource://" + this.getContext().getPackageName() +"/"+fileId);
	    videoPlayer = (VideoView) findViewById(R.id.videoView);
	    videoPlayer.setVideoURI(video);
	    videoPlayer.setMediaController(new MediaController(currentActivity));
	    // Playback starts as soon as the view is set up, without waiting for a tap.
	    videoPlayer.start();
	}
}
