/*
 * Asks for an email address and, once it is valid, sends a forgot-access-code request to the cloud
 * on a worker thread while a loading popup is shown. handleForgotTeam reads the reply and shows
 * the result on the UI thread. On a "success" reply the dialog closes; otherwise it stays open so
 * the user can retry.
 */
package com.obtazo.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.db.CloudHelper;
import com.obtazo.main.R;
import com.obtazo.util.LoadingPopUp;
import com.obtazo.util.UtilitiesHelper;

import org.json.JSONObject;

public class AccountForgetAccessCodeDialog extends Dialog {
	private Activity currentActivity;
	private CloudHelper cloudObject;
	private TextView emailTextView;
	private LoadingPopUp loadingPopUp;
	
	public AccountForgetAccessCodeDialog(Activity activity) {
		super(activity);
		
		this.currentActivity = activity;
		this.cloudObject = new CloudHelper();
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_forget_access_code_popup);
		setCanceledOnTouchOutside(false);
        
        setupView();
	}
	
	private void setupView() {
		this.emailTextView = (TextView)findViewById(R.id.emailTextView);
		
		ImageView close = (ImageView)findViewById(R.id.closeButton);
		close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				closeButtonDidTouch();
			}
			
		});
		
		ImageView send = (ImageView)findViewById(R.id.sendButton);
		send.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				sendButtonDidTouch();
			}
			
		});
	}
	
	private void closeButtonDidTouch() {
		dismiss();
	}
	
	private void sendButtonDidTouch() {
		// validateEmail returns 0 for an empty field, -1 for a badly formed address and 1 for a
		// valid one.
		int result = validateEmail();
		if(result == 0) {
			showPopUp("Please input email");
			// Focus returns to the email field so the user can correct it straight away.
			emailTextView.setFocusableInTouchMode(true);
			emailTextView.requestFocus();
		}else if(result == -1){
			showPopUp("Incorrect email format");
			emailTextView.setFocusableInTouchMode(true);
			emailTextView.requestFocus();
		} else {
			sendForgotTeamRequest();
		}
		
	}
	
	private void sendForgotTeamRequest() {
		// The popup is created before the thread starts, so every path in handleForgotTeam has one
		// to dismiss.
		loadingPopUp = new LoadingPopUp(currentActivity);
		loadingPopUp.show();
		
		Thread thread = new Thread(new Runnable(){

			@Override
			public void run() {
				String result = cloudObject.forgotTeam(emailTextView.getText().toString());
				handleForgotTeam(result);
			}
			
		});
		
		thread.start();
	}
	
	/**
	 * Runs on the worker thread and posts all UI work to the UI thread. Any status other than
	 * "success" shows "Incorrect email", and a reply that cannot be parsed shows a connection
	 * error.
	 */
	private void handleForgotTeam(String result){
		try{
    		
    		JSONObject jsObj = new JSONObject(result);
    		String resultStatus = jsObj.getString("status");
    		if (resultStatus.equals("success")) {
    			try {
    				synchronized( this )
    			    {
    					currentActivity.runOnUiThread(new Runnable(){


    						@Override
    						public void run() {
    							loadingPopUp.dismiss();
    							showPopUp("Email sent");
    							// The dialog closes only after success; failures leave it open for
    							// another try.
    							dismiss();
    						}
    			    		
    			    	});   
    			    }
    				
    			} catch(Exception ee){
    				ee.printStackTrace();
    			}
    			
    		} else {
    			try {
    				synchronized( this )
    			    {
    					currentActivity.runOnUiThread(new Runnable(){
    						
    						
    						@Override
    						public void run() {
    							loadingPopUp.dismiss();
    							showPopUp("Incorrect email");
    						}
    						
    					});   
    			    }
    				
    			} catch(Exception ee){
    				ee.printStackTrace();
    			}
    		}
    	} catch (Exception e){
    		Log.d("", "AccountForgetAccessCodeDialog.handleForgotTeam error. " + e.getMessage());
    		loadingPopUp.dismiss();
    		currentActivity.runOnUiThread(new Runnable(){
    			@Override
    			public void run() {
    				showPopUp("Connection error. Try again later");
    			}
    		});
    	}
	}
	/**
	 * An empty field gives 0 and skips the pattern check; any non-empty text is matched against
	 * Patterns.EMAIL_ADDRESS, giving -1 on no match and 1 otherwise.
	 */
	private int validateEmail() {
		int result = 1;
		CharSequence email = emailTextView.getText();
		if(email.toString().length() != 0){
			if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
				result = -1;
		}else{
			result = 0;
		}
			
		return result;
	}
	
	private void showPopUp(String message) {
		UtilitiesHelper.showPopUp(currentActivity, message);
	}
}
