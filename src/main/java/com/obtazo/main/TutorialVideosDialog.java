/*
 * Dialog that lists the tutorial videos. Each row is tied to one raw video resource, and tapping
 * it opens a PlayVideoDialog for that resource and closes this list. A touch outside does not
 * dismiss the list, but the close button does.
 */
package com.obtazo.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class TutorialVideosDialog extends Dialog {
	/**
	 * Passed on to each PlayVideoDialog, so a video dialog is built on the hosting activity rather
	 * than on this dialog's context.
	 */
	private Activity currentActivity;
	
	public TutorialVideosDialog(Activity activity) {
     	super(activity);
		currentActivity = activity;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sidebar_tutorial_videos_popup);
		setCanceledOnTouchOutside(false);
        setupView();
	}
	
	private void setupView() {
        ImageView closeButton = (ImageView)findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	  dismiss();
            }
        });
        
		// Each row id matches one resource under res/raw. A new tutorial needs a row in the layout
		// and a listener here that calls playVideo with its resource id.
		View layout = findViewById(R.id.addingMob);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(R.raw.adding_a_mob);
			}
		});
		
		layout = findViewById(R.id.conditionScoring);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(R.raw.condition_scoring);
			}
		});	
		
		layout = findViewById(R.id.feedOnOffer);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  playVideo(R.raw.adding_feed_on_offer);
			}
		});	
		
		layout = findViewById(R.id.feedOnOfferUpdate);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(R.raw.adding_feed_on_offer_update);
			}
		});		
		
		layout = findViewById(R.id.addingSupplements);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(R.raw.adding_supplements);
			}
		});		
		
		layout = findViewById(R.id.accountCreate);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(R.raw.accounts_create);
			}
		});	
		
		layout = findViewById(R.id.accountsJoin);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(R.raw.accounts_join);
			}
		});	
	}
	
	/**
	 * The resource id is stored under the "fileId" key, the key PlayVideoDialog reads in its
	 * constructor. The list is dismissed right after the video dialog is shown, so closing the
	 * video returns to the screen underneath rather than to this list.
	 */
	private void playVideo(int fileId) {
		Bundle bundle = new Bundle();
		bundle.putInt("fileId", fileId);
	    PlayVideoDialog dialog = new PlayVideoDialog(currentActivity, bundle);
	    dialog.show();
	    dismiss();
	}
}
