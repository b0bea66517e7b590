/*
 * Lets the user join a team by access code through three background requests that run in a chain:
 * the code is checked, a member token is fetched, then the team's members are fetched. Each
 * handler runs on a worker thread and starts the next request, or posts an error popup and
 * endJoining to the UI thread. On success, the team and its members are saved in AccountControl
 * and a sync runs. When the sync finishes, the fragment reloads and the creator or member dialog
 * opens, depending on whether the code matches the creator's referenceNumber. A list of codes used
 * before fills the input field when tapped.
 */
package com.obtazo.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.db.CloudHelper;
import com.obtazo.db.SyncDataCallBack;
import com.obtazo.db.SyncingProcess;
import com.obtazo.main.R;
import com.obtazo.util.LoadingPopUp;
import com.obtazo.util.UtilitiesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Registers itself as the SyncingProcess callback so SyncFinish continues the flow after syncing.
 */
public class AccountJoinTeamDialog extends Dialog implements SyncDataCallBack{

	private Activity currentActivity;
	private CloudHelper cloudObject;
	private LoadingPopUp loadingDialog;
	
	/**
	 * Set by the check and token replies and read by the later steps of the chain.
	 */
	private String currentTeamId;
	private String currentTeamName;
	private String currentUserToken;
	
	/**
	 * Set when a join starts and cleared by endJoining, so repeated taps cannot start a second
	 * chain.
	 */
	boolean isJoining = false;
	
	public AccountJoinTeamDialog(Activity activity){
		super(activity);
		
		this.currentActivity = activity;
		this.cloudObject = new CloudHelper();
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_join_team_popup);
		setCanceledOnTouchOutside(false);
        
		setupView();
	}
	
	private void setupView() {
		ImageButton joinTeamButton = (ImageButton)findViewById(R.id.joinTeamButton);
		joinTeamButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				joinButtonDidTouch();
			}
			
		});
		
		ImageView close = (ImageView)findViewById(R.id.closeButton);
		close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}
			
		});

		// Each history entry is expected to hold teamName and referenceNumber, which the adaptor
		// and the tap handler read.
		JSONArray allHistoryReference = AccountControl.getAllJoinHistory();
		final List<JSONObject> valueList = new ArrayList<JSONObject>();
		for (int i = 0; i < allHistoryReference.length(); ++i) {
			try {
				JSONObject historyRef = allHistoryReference.getJSONObject(i);
				valueList.add(historyRef);
			} catch (Exception e) {
				Log.d("", "AccountJoinTeamDialog.setupView error. " + e.getMessage());
			}
		}
		
		ListView codeHistoryList = (ListView)findViewById(R.id.codeHistoryList);
		AccessCodeAdaptor adaptor = new AccessCodeAdaptor(currentActivity, android.R.layout.simple_list_item_1, valueList);
		codeHistoryList.setAdapter(adaptor);
		codeHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// valueList is the same list the adaptor shows, so position maps straight to
					// the tapped entry.
					JSONObject ref = valueList.get(position);
					String referenceNumber = ref.getString("referenceNumber");
					TextView accessCodeTextView = (TextView)findViewById(R.id.accessCodeTextView);
					accessCodeTextView.setText(referenceNumber);
				} catch (Exception e) {
					Log.d("", "AccountJoinTeamDialog.clickOnItem error. " + e.getMessage());
				}
			}
			
		});
	}
	
	private void joinButtonDidTouch(){
		if (!isJoining) {
			// An empty code only shows a prompt; isJoining stays false.
			if (getInputReferenceNumber().length() != 0){
				isJoining = true;
				checkReferenceNumber();
			}  else {
				showPopUp("Please input access code");
			}
		}
	}
	
	/**
	 * Must run on the UI thread, after checkReferenceNumber has created loadingDialog.
	 */
	void endJoining() {
		isJoining = false;
		loadingDialog.dismiss();
	}
	
	private void checkReferenceNumber() {
		Thread thread = new Thread(new Runnable(){

			@Override
			public void run() {
				String referenceNumber = getInputReferenceNumber();
				String result = cloudObject.checkMemberReferenceNumber(referenceNumber);
				handleCheckReferenceNumber(result);
			}
			
		});
		
		thread.start();
		
		// Shown after the thread starts, but every failure path posts endJoining to the UI thread,
		// and posted work runs only after this method returns, so loadingDialog is already set
		// when it is dismissed.
		loadingDialog = new LoadingPopUp(currentActivity);
		loadingDialog.show();
	}
	
	private void handleCheckReferenceNumber(String result) {
		try {
			JSONObject json = new JSONObject(result);
			
			if (json.getString("status").equals("success")){
				// A good reply looks like
				// {"status":"success","description":{"teamId":...,"team_name":...}}; if either key
				// is missing, the catch below shows a connection error.
				currentTeamId = json.getJSONObject("description").getString("teamId");
				currentTeamName = json.getJSONObject("description").getString("team_name");
				
				getMemberToken();
			} else {
				try {
    				synchronized( this )
    			    {
    					currentActivity.runOnUiThread(new Runnable(){


    						@Override
    						public void run() {
    							endJoining();
    							showPopUp("Incorrect access code");
    						}
    			    		
    			    	});   
    			    }
    				
    			} catch(Exception e){
    				e.printStackTrace();
    			}
			}
		} catch (Exception e) {
			Log.d("", "AccountJoinTeamDialog.handleCheckReferenceNumber error. " + e.getMessage());
			currentActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					endJoining();
					showPopUp("Connection error. Try again later");
				}
			});
		}
		
		
	}
	
	private void getMemberToken() {
		Thread thread = new Thread(new Runnable(){

			@Override
			public void run() {
				String referenceNumber = getInputReferenceNumber();
				// The token request pairs the team id from the check reply with the typed code.
				String result = cloudObject.getMemberToken(currentTeamId, referenceNumber);
				handleGetMemberToken(result);
			}
			
		});
		
		thread.start();
	}
	
	private void handleGetMemberToken(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// A status other than "success" and a parse failure both end in the same connection
			// error below.
			if (json.getString("status").equals("success")){
				// Stored for getTeamMembers, which sends it to fetch the member list.
				currentUserToken = json.getJSONObject("description").getString("token");
				
				getTeamMembers();
				return;
			}
		} catch (Exception e) {
			
		}
		
		
		try {
			synchronized( this )
		    {
				currentActivity.runOnUiThread(new Runnable(){


					@Override
					public void run() {
						endJoining();
						showPopUp("Connection error. Try again later");
					}
		    		
		    	});   
		    }
			
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void getTeamMembers() {
		Thread thread = new Thread(new Runnable(){

			@Override
			public void run() {
				String result = cloudObject.getAllMembers(currentUserToken);
				handleGetTeamMembers(result);
			}
			
		});
		
		thread.start();
	}
	
	private void handleGetTeamMembers(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("status").equals("success")){
				// Here description is an array of member objects, not an object as in the earlier
				// replies.
				JSONArray allMembers = json.getJSONArray("description");
				
				// Earlier account data is cleared before the new team is saved, so the two never
				// mix.
				AccountControl.clearAllSaveData();
				
				String referenceNumber = getInputReferenceNumber();
				AccountControl.setCurrentReferenceNumber(referenceNumber);
				AccountControl.setCurrentTeamId(currentTeamId);
				AccountControl.setCurrentTeamName(currentTeamName);
				// Recording the code here makes it appear in the history list next time.
				AccountControl.addHistoryReferenceNumber(referenceNumber, currentTeamName);
				
				for (int i = 0; i < allMembers.length(); ++i) {
					JSONObject member = allMembers.getJSONObject(i);
					// The member whose member_position is "creator" is saved as the owner; every
					// other member goes to the member list.
					if (member.getString("member_position").equals("creator")) {
						AccountControl.setOwnerDetail(member);
					} else {
						String memberName = member.optString("member_name", null);
						// A missing member_name is stored as "", so the creator dialog can read
						// the key when it builds rows.
						if (memberName == null) {
							member.put("member_name", "");
						}
						AccountControl.addMember(member);
					}
				}
				
				
				try {
    				synchronized( this )
    			    {
    					currentActivity.runOnUiThread(new Runnable(){
    						
    		            	@Override
    		            	public void run() {
    		            		// Runs on the UI thread because syncData calls SyncingProcess with
    		            		// the activity.
    		            		syncData();
    		            	}
    			    		
    			    	});   
    			    }
    				
    			} catch(Exception e){
    				e.printStackTrace();
    			}
				
				return;
			}
		} catch (Exception e) {
			// no half-saved team is kept
			AccountControl.clearAllSaveData();
		}
		
		try {
			synchronized( this )
		    {
				currentActivity.runOnUiThread(new Runnable(){


					@Override
					public void run() {
						endJoining();
						showPopUp("Connection error. Try again later");
					}
		    		
		    	});   
		    }
			
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void syncData() {
		// The callback is set before syncing starts so a finish cannot be missed. If startSyncing
		// returns false, the callback is removed and SyncFinish is called directly, so the flow
		// goes on either way.
		SyncingProcess.getInstance(currentActivity).callBack = this;
		boolean result = SyncingProcess.startSyncing(currentActivity);
		if (!result) {
			SyncingProcess.getInstance(currentActivity).callBack = null;
			SyncFinish();
		}
	}

	@Override
	public void SyncFinish() {
		synchronized( this )
	    {
			// The fragment reloads with the newly saved team before the next dialog opens over it.
			currentActivity.runOnUiThread(new Runnable(){

            	@Override
            	public void run() {
            		((SlidingFragmentActivity)currentActivity).reloadFragment();
            		goNextStage();
            	}
	    		
	    	});   
	    }
	}
	
	/**
	 * For an owner referenceNumber of 42 and a typed code of 42 the creator dialog opens; any
	 * other code, or no saved owner, opens the member dialog. If the owner has no referenceNumber,
	 * the error is logged and no dialog opens, but joining still ends and this dialog closes.
	 */
	private void goNextStage() {
		try {
			String referenceNumber = getInputReferenceNumber();
			JSONObject owner = AccountControl.getOwnerDetail();
			
				// if person is creator
				if (owner != null && referenceNumber.equals(owner.getString("referenceNumber"))) {
					AccountCreatorDialog p = new AccountCreatorDialog(currentActivity);
					p.show();
					
				// if user is member
				} else {
					AccountTeamMemberDialog memberPop = new AccountTeamMemberDialog(currentActivity);
					memberPop.show();
				}
		} catch (Exception e) {
			Log.d("", "Account.sidebar.getOwnerDetail error. " + e.getMessage());
		}
		
		endJoining();
		dismiss();
	}
	
	/**
	 * The code is read from the field each time it is needed, not stored once.
	 */
	private String getInputReferenceNumber() {
		TextView code = (TextView)findViewById(R.id.accessCodeTextView);
		return code.getText().toString();
	}
	
	private void showPopUp(String message) {
		UtilitiesHelper.showPopUp(currentActivity, message);
	}
	
	/**
	 * Shows each history entry as "teamName - referenceNumber" and inflates a new row for every
	 * position.
	 */
	class AccessCodeAdaptor extends ArrayAdapter<JSONObject> {
		List<JSONObject> currentList;
		public AccessCodeAdaptor(Context context, int textViewResourceId, List<JSONObject> list) {
			super(context, textViewResourceId, list);
			this.currentList = list;
		}
		 public View getView(int position, View convertView, ViewGroup parent) {
			 return getCustomView(position, convertView, parent);
		 }
		 
		 @Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			 return getCustomView(position, convertView, parent);
		}
		
		private View getCustomView(int position, View convertView, ViewGroup parent) {
			 LayoutInflater inflater = currentActivity.getLayoutInflater();
				View row = inflater.inflate(R.layout.account_join_team_code_history_cell, parent, false);
				row.setTag(position);
				
				JSONObject ref = currentList.get(position);
				
				try {
					String teamName = ref.getString("teamName");
					String referenceNumber = ref.getString("referenceNumber");
					String text = teamName + " - " + referenceNumber;
					
					TextView titleText = (TextView)row.findViewById(R.id.titleTextView);
					titleText.setText(text);
				} catch (Exception e) {
					Log.d("", "AccessCodeAdaptor error. " + e.getMessage());
				}
				
				return row;
		}
	}
	
}
