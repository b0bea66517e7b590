/*
 * First step of team creation: collects the team name, the email and the creator's name, validates
 * them, and opens AccountAddTeamMemberDialog with those values and the createTeam flag set. Checks
 * run in a fixed order and stop at the first failure, showing a popup and focusing that field.
 */
package com.obtazo.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.main.R;
import com.obtazo.util.UtilitiesHelper;

public class AccountCreateTeamDialog extends Dialog {

	private Activity currentActivity;
	private TextView teamNameTextView;
	private TextView emailTextView;
	private TextView nameTextView;
	
	public AccountCreateTeamDialog(Activity activity) 
	{
		super(activity);
		this.currentActivity = activity;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is set before the content view, which the platform requires.
        setContentView(R.layout.account_create_team_popup);
        
        setCanceledOnTouchOutside(false);
        
        setupView();

    }
	
	private void setupView() 
	{
		teamNameTextView = (TextView) this.findViewById(R.id.teamNameTextView);
		emailTextView = (TextView) this.findViewById(R.id.emailTextView);
		nameTextView = (TextView) this.findViewById(R.id.nameTextView);
		
		ImageButton createButton = (ImageButton) this.findViewById(R.id.saveButton);
		createButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	saveButtonDidTouch();
            }         
        });
		
		ImageView closeButton = (ImageView) this.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	closeButtonDidTouch();
            }         
        });
	}
	
	private void closeButtonDidTouch()
	{
		dismiss();
	}
	
	/**
	 * The email is checked up front but reported after the team name, so messages come in this
	 * order: team name, empty email, bad email format, name. Fields are not trimmed, so text made
	 * only of spaces passes the empty checks.
	 */
	private void saveButtonDidTouch()
	{
		int emailValidate = validateEmail();
		if (validateTeamName() == false)
		{
			showPopUp("Please input team's name");
			teamNameTextView.setFocusableInTouchMode(true);
			teamNameTextView.requestFocus();
		}
		else if (emailValidate == 0)
		{
			showPopUp("Please input email");
			emailTextView.setFocusableInTouchMode(true);
			emailTextView.requestFocus();
		}
		else if (emailValidate == -1)
		{
			showPopUp("Incorrect email format");
			emailTextView.setFocusableInTouchMode(true);
			emailTextView.requestFocus();
		}
		else if (validateName() == false)
		{
			showPopUp("Please input name");
			nameTextView.setFocusableInTouchMode(true);
			nameTextView.requestFocus();
		}
		else
		{
			goToAddTeamMember();
		}
	}
	
	/**
	 * The bundle keys must match those read by AccountAddTeamMemberDialog's constructor. The next
	 * dialog is shown before this one is dismissed, so the user sees no gap between them.
	 */
	private void goToAddTeamMember()
	{
		Bundle bundle = new Bundle();
		bundle.putString("teamName", teamNameTextView.getText().toString());
		bundle.putString("email", emailTextView.getText().toString());
		bundle.putString("name", nameTextView.getText().toString());
		bundle.putBoolean("createTeam", true);
		AccountAddTeamMemberDialog dialog = new AccountAddTeamMemberDialog(currentActivity, bundle);
		dialog.show();
		dismiss();
	}
	
	private boolean validateTeamName()
	{
		if (teamNameTextView.getText().toString().length() == 0)
		{
			return false;
		}
		return true;
	}
	
	// Returns 1 for a valid address, 0 for an empty field and -1 for a malformed address
	private int validateEmail()
	{
		int result = 1;
		CharSequence email = emailTextView.getText();
		
		if (email.toString().length() == 0)
		{
			result = 0;
		}
		else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
		{
			// Any non-empty text that Android's Patterns.EMAIL_ADDRESS does not match counts as
			// malformed.
			result = -1;
		}
		return result;
	}
	
	private boolean validateName()
	{
		if (nameTextView.getText().toString().length() == 0)
		{
			return false;
		}
		return true;
	}
	
	private void showPopUp(String message)
	{
		UtilitiesHelper.showPopUp(currentActivity, message);
	}
}
