/*
 * Collects member names in a dialog and sends them to the cloud, either right after creating a new
 * team or for the team already stored in AccountControl. Typed names are appended to
 * memberNameList, and the inner adapter keeps its own copy that setNewData refreshes after each
 * add or delete. Saving shows a LoadingPopUp and runs the network calls on background threads in
 * the order createTeam, then optionally addTeamMembers, then finishCreateTeam, which starts
 * syncing. SyncFinish is called directly or as the SyncDataCallBack. It closes the popup and this
 * dialog on the UI thread and reloads the host, so the host must be a SlidingFragmentActivity.
 */
package com.obtazo.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.obtazo.db.SyncData;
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

public class AccountAddTeamMemberDialog extends Dialog implements SyncDataCallBack{
	
	/**
	 * Host activity, used for popups, row inflation, posting to the UI thread and the final cast
	 * in SyncFinish.
	 */
	private Activity currentActivity;
	private TextView memberTextView;
	private ListView memberList;
	private LoadingPopUp loadingView;
	/**
	 * Names shown in the list and sent to the server; when a team is being created, index 0 holds
	 * the creator until createTeam succeeds.
	 */
	private List<String> memberNameList;
	private String teamName;
	private String email;
	private String creatorName;
	/**
	 * Taken from the "createTeam" bundle flag; it switches the title, the save path and whether
	 * row 0 can be deleted. Cleared once the team exists, so a save after a failed member request
	 * only adds the members.
	 */
	private boolean isCreateTeam = false;
	private CloudHelper cloudObject;

	/**
	 * Expects the bundle keys "teamName", "email", "name" and "createTeam", as
	 * AccountCreateTeamDialog builds them.
	 */
	public AccountAddTeamMemberDialog(Activity activity, Bundle parameter)
	{
		super(activity);
		this.currentActivity = activity;
		this.teamName = parameter.getString("teamName");
		this.email = parameter.getString("email");
		this.creatorName = parameter.getString("name");
		this.isCreateTeam = parameter.getBoolean("createTeam");
		
		memberNameList = new ArrayList<String>();

		// The creator is always the first member of a new team
		if (this.isCreateTeam)
		{
			memberNameList.add(creatorName);
		}
		cloudObject = new CloudHelper();

	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_add_team_member_popup);
        // An outside tap does not dismiss the dialog, so typed names are not lost by accident.
        setCanceledOnTouchOutside(false);
        
        setupView();

    }
	
	private void setupView()
	{
		if (isCreateTeam)
		{
			TextView titleTextView = (TextView) this.findViewById(R.id.titleTextView);
			titleTextView.setText("Create A Team");
		}
		memberTextView = (TextView) this.findViewById(R.id.memberTextView);
		
		ImageView closeButton = (ImageView) this.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                dismiss();
            }         
        });
		
		ImageButton addMemberButton = (ImageButton) this.findViewById(R.id.addMemberButton);
		addMemberButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	addMemberButtonDidTouch();
            }         
        });
		
		ImageButton saveTeamButton = (ImageButton) this.findViewById(R.id.saveButton);
		saveTeamButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	saveTeamButtonDidTouch();
            }         
        });
		
		memberList = (ListView) this.findViewById(R.id.memberList);
		memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
           public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
           {
           		
           }
        });
		
		// The adapter copies memberNameList after the constructor has added the creator, so the
		// creator row shows from the start.
		AccountAddTeamMemberAdaptor adaptor  = new AccountAddTeamMemberAdaptor(currentActivity, android.R.layout.simple_list_item_1, memberNameList);
		memberList.setAdapter(adaptor);
	}
	
	/**
	 * An empty field only shows a prompt. Otherwise the name is appended, the field is cleared and
	 * the adapter's copy is replaced so the new row appears. Duplicate names are not checked.
	 */
	private void addMemberButtonDidTouch()
	{
		String newMemberName = memberTextView.getText().toString();
		if (newMemberName.length() == 0)
		{
			showPopUp("Input member name");
		}
		else
		{
			memberNameList.add(newMemberName);
			memberTextView.setText("");
			((AccountAddTeamMemberAdaptor)memberList.getAdapter()).setNewData(memberNameList);
			memberList.invalidateViews();
		}
	}
	
	private void saveTeamButtonDidTouch()
	{
		// When creating a team the list always holds the creator, so this check only refuses an
		// empty list when adding to an existing team.
		if (memberNameList.size() != 0)
		{
			// The popup stays up until SyncFinish or a failed request dismisses it on the UI thread.
			loadingView = new LoadingPopUp(currentActivity);
			loadingView.show();
			
			if (isCreateTeam)
			{
				createTeam();
			}
			else
			{
				addTeamMembers();
			}
		}
		else
		{
			showPopUp("No member");
		}
	}
	
	/**
	 * The cloud call runs synchronously, so it is moved off the UI thread. Only a "success" status
	 * changes state; any other status or a JSON error closes the popup and shows an error.
	 */
	private void createTeam()
	{
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String result = cloudObject.createTeam(teamName, email, creatorName);
				try 
				{
					JSONObject json = new JSONObject(result);
					String status = json.getString("status");

					if (status.equals("success"))
					{
						// The new team's id and reference number are read from
						// description.TeamMember, which is also stored whole as the owner detail.
						JSONObject description = json.getJSONObject("description");
						JSONObject ownerDetail = description.getJSONObject("TeamMember");
						
						String teamId = ownerDetail.getString("teamId");
						String referenceNumber = ownerDetail.getString("referenceNumber");
						
						// Clearing first drops the previous team's members and keys before the new
						// team's values are written.
						AccountControl.clearAllSaveData();
						AccountControl.setOwnerDetail(ownerDetail);
						AccountControl.setCurrentTeamName(teamName);
						AccountControl.setCurrentTeamId(teamId);
						AccountControl.setCurrentReferenceNumber(referenceNumber);
						// The new reference number goes into the join history, which
						// clearAllSaveData keeps.
						AccountControl.addHistoryReferenceNumber(referenceNumber, teamName);
						
						// The creator was registered with the team; only the remaining names are sent as members
						if (memberNameList.size() > 1)
						{
							// For example, ["Ann","Bob","Cy"] with Ann as creator becomes
							// ["Bob","Cy"], and only those two are sent. addTeamMembers then uses
							// the team id that was just stored. The list backs the adapter, so it
							// changes on the UI thread.
							currentActivity.runOnUiThread(new Runnable() {
								public void run() {
									memberNameList.remove(0);
									isCreateTeam = false;
									((AccountAddTeamMemberAdaptor)memberList.getAdapter()).setNewData(memberNameList);
									addTeamMembers();
								}
							});
						}
						else
						{
							finishCreateTeam();
						}
						return;
					}
				} 
				catch (Exception e) 
				{
					Log.d("", "AccountAddTeamMemberDialog.createTeam error. " + e.getMessage());
				}
				requestFailed();
			}
		});
		thread.start();
	}
	
	/**
	 * The dialog registers itself as callback before syncing starts, so a finished sync reaches
	 * SyncFinish. When startSyncing returns false, the callback is cleared and SyncFinish runs at
	 * once.
	 */
	private void finishCreateTeam()
	{
		SyncingProcess.getInstance(currentActivity).callBack = this;
		boolean result = SyncingProcess.startSyncing(currentActivity);
		
		// Syncing did not start, so finish right away
		if(result == false)
		{
			SyncingProcess.getInstance(currentActivity).callBack = null;
			SyncFinish();
		}
	}
	
	/**
	 * Reached from background threads, so all view work is posted through runOnUiThread; the
	 * synchronized block only covers the posting.
	 */
	public void SyncFinish()
	{
		synchronized (this)
		{
			currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					
					loadingView.dismiss();
					dismiss();
					
					// This cast throws ClassCastException if the host is not a
					// SlidingFragmentActivity.
					SlidingFragmentActivity targetActivity = (SlidingFragmentActivity)currentActivity;
					targetActivity.reloadFragment();
				}
			});
		}
	}
	
	/**
	 * Sends every current name, with the user token and AccountControl's current team id. On
	 * success, each entry of description.team_members is appended to the stored member list before
	 * syncing starts; on failure the popup closes and an error shows.
	 */
	private void addTeamMembers()
	{
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// An array snapshot of the list is taken for the request.
				String[] allMemberNames = memberNameList.toArray(new String[memberNameList.size()]);
				String result = cloudObject.createMembers(SyncData.getUserToken(), AccountControl.getCurrentTeamId(), allMemberNames);
				try 
				{
					JSONObject json = new JSONObject(result);
					String status = json.getString("status");

					if (status.equals("success"))
					{
						JSONObject description = json.getJSONObject("description");
						JSONArray newMemberList = description.getJSONArray("team_members");
						
						for (int counter = 0; counter < newMemberList.length(); counter++)
						{
							JSONObject detail = newMemberList.getJSONObject(counter);
							AccountControl.addMember(detail);
						}
						
						finishCreateTeam();
						return;
					}
				} 
				catch (Exception e) 
				{
					Log.d("", "AccountAddTeamMemberDialog.addTeamMembers error. " + e.getMessage());
				}
				requestFailed();
			}
		});
		thread.start();
	}
	
	private void showPopUp(String message)
	{
		UtilitiesHelper.showPopUp(currentActivity, message);
	}
	
	/**
	 * Reached from the request threads when a call fails; the dialog stays open for another save.
	 */
	private void requestFailed()
	{
		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				loadingView.dismiss();
				showPopUp("Connection error. Try again later");
			}
		});
	}
	
	/**
	 * Called by a row's delete button with the row position taken from the cell tag.
	 */
	private void removeMemberFromList(int index)
	{
		memberNameList.remove(index);
		((AccountAddTeamMemberAdaptor)memberList.getAdapter()).setNewData(memberNameList);
		memberList.invalidateViews();
	}
	
	/**
	 * Builds one custom row per name from its own copy of the list, so edits to memberNameList
	 * appear only after setNewData.
	 */
	class AccountAddTeamMemberAdaptor extends ArrayAdapter<String>{

		List<String> currentDataList;
		
		public AccountAddTeamMemberAdaptor(Context context,int textViewResourceId, List<String> objects) 
		{
			super(context, textViewResourceId, objects);
			// The rows read from this copy, while the list passed to super stays the dialog's
			// list.
			currentDataList = new ArrayList<String>(objects);
		}
		
		public View getDropDownView(int position, View convertView,ViewGroup parent)
		{
			return getCustomView(position, convertView, parent);
		}
		
		public View getView(int position, View convertView,ViewGroup parent) 
		{
			return  getCustomView(position, convertView, parent);
		}
		
		/**
		 * A new row is inflated on every call, without reusing convertView. The position stored in
		 * the tag lets the delete click find the row index.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) 
		{
			String memberName = currentDataList.get(position);
			
			final View cell = currentActivity.getLayoutInflater().inflate(R.layout.account_creator_member_cell, parent, false);
			cell.setTag(position);
			
			TextView titleTextView = (TextView)cell.findViewById(R.id.titleText);
			titleTextView.setText(memberName);
			
			TextView deleteButton = (TextView)cell.findViewById(R.id.deleteButton);
			// The creator of a new team cannot be removed
			if (isCreateTeam && position == 0)
			{
				deleteButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(new View.OnClickListener() 
				{
		            @Override
		            public void onClick(View v) 
		            {
		            	// The index is read back from the tag of the row whose button was tapped.
		            	int position = Integer.parseInt(cell.getTag().toString());
		            	wantToDeleteAtPosition(position);
		            }         
		        });
			}
			
			return cell;
		}
		
		/**
		 * Replaces the copy's contents in place, then notifyDataSetChanged redraws the rows.
		 */
		public void setNewData(List<String> newData)
		{
			currentDataList.clear();
			currentDataList.addAll(newData);
			this.notifyDataSetChanged();
		}
		
		private void wantToDeleteAtPosition(int position)
		{
			AccountAddTeamMemberDialog.this.removeMemberFromList(position);
		}
	}
}
