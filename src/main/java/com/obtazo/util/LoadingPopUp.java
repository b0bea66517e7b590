package com.obtazo.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A modal busy dialog shown while a network call runs; show and dismiss may be called from any thread.
 */
public class LoadingPopUp {
	private final Activity activity;
	private final ProgressDialog dialog;

	public LoadingPopUp(Activity activity) {
		this.activity = activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
	}

	public void show() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.show();
			}
		});
	}

	public void dismiss() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
}
