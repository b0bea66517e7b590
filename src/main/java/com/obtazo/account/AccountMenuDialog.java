/*
 * Shows a title-less menu popup whose buttons lead to creating a team, joining a team or
 * recovering an access code, and a close image that just dismisses it. Each route dismisses this
 * menu and then shows the next dialog, built on the same stored Activity. Joining first opens
 * DataControl, reads all mobs, supplements and paddocks, and closes it again. When all three are
 * empty it goes straight to the join dialog. Otherwise a warning lets the user call deleteAllDatas
 * and then join, or switch to the create path instead.
 */
package com.obtazo.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obtazo.db.DataControl;
import com.obtazo.main.R;

import java.util.HashMap;
import java.util.List;

public class AccountMenuDialog extends Dialog {
	
	/**
	 * Activity given at construction, used as the context for every follow-up dialog, the warning
	 * alert and DataControl.
	 */
	private Activity currentActivity;

	public AccountMenuDialog(Activity a) {
		super(a);
		
		this.currentActivity = a;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_menu_popup);
        // Runs after setContentView so that findViewById can resolve the button ids from this
        // layout.
        setupButtons();
	}
	
	/*
	 * After loaded the page, initialize the UI.
	 */
	private void setupButtons(){
		ImageButton createButton = (ImageButton)findViewById(R.id.createTeamButton);
		createButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				userWantToCreateTeam();
			}
		});
		
		ImageButton joinButton = (ImageButton)findViewById(R.id.joinTeamButton);
		joinButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				userWantToJoinTeam();
			}
		});
		
		ImageButton forgotButton = (ImageButton)findViewById(R.id.forgotCodeButton);
		forgotButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				forgotAccessCodeButtonDidTouch();
			}
		});
		
		ImageView closeButton = (ImageView)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				closeButtonDidTouch();
			}
		});
		
	}
	
	/*
	 * For user to close the screen
	 */
	private void closeButtonDidTouch(){
		dismiss();
	}
	
	/*
	 * User pressed create button
	 */
	private void userWantToCreateTeam(){
		// The menu is dismissed first so it does not stay open behind the create dialog; the
		// warning's CREATE TEAM button reuses this path.
		dismiss();
		
		AccountCreateTeamDialog cd = new AccountCreateTeamDialog(currentActivity);
		cd.show();
	}
	
	/*
	 * User pressed join button
	 * Before moved to input join-detail dialog,
	 * Need to ensure no data yet!!!
	 */
	private void userWantToJoinTeam() {
		DataControl dataObject = new DataControl(currentActivity);
		dataObject.open();
		List<HashMap<String, String>> mobData = dataObject.getAllMobs();
		List<HashMap<String, String>> supplementData = dataObject.getAllSupplements();
		List<HashMap<String, String>> paddockData = dataObject.getAllPaddocks();
		// The database is closed before branching, so it is not held open while the warning alert
		// waits for the user.
		dataObject.close();
		
		// Join goes ahead silently only when all three lists are empty; for example one saved
		// paddock with no mobs or supplements still shows the warning.
		if(mobData .size() == 0 && supplementData .size() == 0 && paddockData.size() == 0){
			dismiss();
			
			AccountJoinTeamDialog jd = new AccountJoinTeamDialog(currentActivity);
			jd.show();
		}else{
			//warning about data loss
			AlertDialog.Builder alert = new AlertDialog.Builder(currentActivity);
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.setTitle("Warning!");
			alert.setMessage("You will lose current data if you don't create a team first.");
			alert.setPositiveButton("DELETE MY DATA", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DataControl dataObject = new DataControl(currentActivity);
					dataObject.open();
					// Local data is wiped before the join dialog opens, which is the loss the
					// warning text describes.
					dataObject.deleteAllDatas();
					dataObject.close();
					// DialogInterface.OnClickListener has no dismiss(), so this closes the outer
					// menu dialog; the alert closes itself when its button is pressed.
					dismiss();
					
					AccountJoinTeamDialog jd = new AccountJoinTeamDialog(currentActivity);
					jd.show();
				}
			});
			alert.setNegativeButton("CREATE TEAM", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					userWantToCreateTeam();
				}
			});
			alert.show();
		}
	}

	/*
	 * User pressed forgot-access-code button
	 */
	private void forgotAccessCodeButtonDidTouch(){
		dismiss();
		
		AccountForgetAccessCodeDialog pd = new AccountForgetAccessCodeDialog(currentActivity);
		pd.show();
	}
	
}
