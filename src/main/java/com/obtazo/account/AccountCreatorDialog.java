/*
 * Shows the current team's creator and members and lets the user close, add a member, remove a
 * member or leave the team. setupView reads the owner, team name and member list from
 * AccountControl and binds the members to AccountCreatorAdaptor. Adding a member opens
 * AccountAddTeamMemberDialog and re-reads the list when it closes. Removing a member asks for
 * confirmation, calls the cloud on a worker thread and refreshes the list on the UI thread only
 * after a "success" reply. Leaving clears saved account data and every database row, then reloads
 * the host fragment.
 */
package com.obtazo.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.db.CloudHelper;
import com.obtazo.db.DataControl;
import com.obtazo.db.SyncData;
import com.obtazo.main.R;
import com.obtazo.util.UtilitiesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

public class AccountCreatorDialog extends Dialog {
	private Activity currentActivity;
	private CloudHelper cloudObject;
	private ListView memberListView;
	
	
	/**
	 * The activity is used to inflate rows, post work to the UI thread and reload the fragment, so
	 * it must be a SlidingFragmentActivity for leaving the team to work.
	 */
	public AccountCreatorDialog(Activity activity){
		super(activity);
		
		this.currentActivity = activity;
	}
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_creator_popup);
		// Only the close button dismisses the dialog; touches outside it are ignored.
		setCanceledOnTouchOutside(false);
        
        // Created here, so removeMemberFromTeam can only work once onCreate has run.
        cloudObject = new CloudHelper();
        
        setupView();
	}
	
	private void setupView() {
		JSONObject owner = AccountControl.getOwnerDetail();
		if (owner != null) {
			TextView teamName = (TextView)findViewById(R.id.teamNameTextView);
			teamName.setText(AccountControl.getCurrentTeamName());
			
			try {
				// For member_name X and referenceNumber 42 this shows "X (You) - 42"; if either
				// key is missing, the creator line keeps its layout text.
				String creatorName = owner.getString("member_name") + " (You) - " + owner.getString("referenceNumber");
				TextView creatorTextView = (TextView)findViewById(R.id.creatorTextView);
				creatorTextView.setText(creatorName);
			} catch (Exception e) {
			}
		}
		
		ImageView close = (ImageView)findViewById(R.id.closeButton);
		close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				closeButtonDidTouch();
			}
			
		});
		
		ImageView addMember = (ImageView)findViewById(R.id.addMemberButton);
		addMember.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				addMemberButtonDidTouch();
			}
			
		});
		
		
		ImageView leaveTeam = (ImageView)findViewById(R.id.leaveTeamButton);
		leaveTeam.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				leaveTeamButtonDidTouch();
			}
			
		});
		
		// The adaptor keeps this same list object, which setDataList later refills in place.
		List<JSONObject> valueList = getListOfMember();
		AccountCreatorAdaptor adaptor = new AccountCreatorAdaptor(currentActivity, android.R.layout.simple_list_item_1, valueList);
		
		memberListView = (ListView)findViewById(R.id.memberList);
		memberListView.setAdapter(adaptor);
	}
	
	private void closeButtonDidTouch() {		
		setCanceledOnTouchOutside(true);
		dismiss();
	}
	
	private void addMemberButtonDidTouch() {
		Bundle data = new Bundle();
		data.putBoolean("createTeam", false);
		AccountAddTeamMemberDialog pop = new AccountAddTeamMemberDialog(currentActivity, data);
		// Re-reads members from AccountControl when the add dialog closes, so a newly added member
		// appears without reopening this dialog.
		pop.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				AccountCreatorAdaptor adapter = (AccountCreatorAdaptor)memberListView.getAdapter();
				adapter.setDataList(getListOfMember());
				adapter.notifyDataSetChanged();
			}
			
		});
		pop.show();
	}
	
	private void leaveTeamButtonDidTouch() {
		// clear saved account data and data in database
		AccountControl.clearAllSaveData();
		DataControl dc = new DataControl(currentActivity);
		dc.open();
		dc.deleteAllDatas();
		dc.close();
		
		
		synchronized( this )
	    {
			currentActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					// Throws ClassCastException if the activity is not a SlidingFragmentActivity.
					SlidingFragmentActivity activity = (SlidingFragmentActivity)currentActivity;
					activity.reloadFragment();
					dismiss();
				}
	    		
	    	});   
	    }
	}
	
	private void removeMemberFromTeam(JSONObject member) {
		try {
			// If the member has no referenceNumber, getString throws, the outer catch ends the
			// call and no request is sent.
			final String referenceNumber = member.getString("referenceNumber");
			final String teamId = AccountControl.getCurrentTeamId();
			
			Thread thread = new Thread(new Runnable(){
				
				@Override
				public void run() {
					String result = cloudObject.deleteMember(SyncData.getUserToken(), teamId, referenceNumber);
					
					try {
	    				JSONObject json = new JSONObject(result);
	    				// Only a "success" status removes the member locally; any other status, or
	    				// a reply that is not JSON, falls through to the connection error popup.
	    				if (json.getString("status").equals("success")) {
	    					AccountControl.removeMember(referenceNumber);
	    					// The list is built on the worker thread but handed to the adapter
	    					// only on the UI thread.
	    					final List<JSONObject> valueList = getListOfMember();
	    	            	try {
	    	    				synchronized( this )
	    	    			    {
	    	    					currentActivity.runOnUiThread(new Runnable(){

	    	    						@Override
	    	    						public void run() {
	    	    							AccountCreatorAdaptor adapter = (AccountCreatorAdaptor)memberListView.getAdapter();
	    	    							adapter.setDataList(valueList);
	    	    							adapter.notifyDataSetChanged();
	    	    						}
	    	    			    		
	    	    			    	});   
	    	    			    }
	    	    				
	    	    			} catch(Exception e) {
	    	    				e.printStackTrace();
	    	    			}

	    					// Returning here skips the error popup below.
	    					return;
	    				}
	    			} catch(Exception e) {
	    				Log.d("", "AccountCreatorDialog.delete member error. " + e.getMessage());
	    			}
					currentActivity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							UtilitiesHelper.showPopUp(currentActivity, "Connection error. Try again later");
						}
					});
				}
				
			});
			
			thread.start();
			
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Copies each object from AccountControl.getAllMembers into a new list and skips entries that
	 * are not objects; an empty array gives an empty list.
	 */
	private List<JSONObject> getListOfMember() {
		List<JSONObject> valueList = new ArrayList<JSONObject>();
		JSONArray allMembers = AccountControl.getAllMembers();
		for (int i = 0; i < allMembers.length(); ++i) {
			try {
				JSONObject memberDetail = allMembers.getJSONObject(i);
				valueList.add(memberDetail);
			} catch (Exception e) {}
		}
		return valueList;
	}
	
	/**
	 * Inflates a fresh row for every position and tags it with its index, so its delete button can
	 * find which member to remove.
	 */
	class AccountCreatorAdaptor extends ArrayAdapter<JSONObject> {
		private List<JSONObject> currentList;
	
		public AccountCreatorAdaptor(Context context, int textViewResourceId, List<JSONObject> objects) {
			super(context, textViewResourceId, objects);
			currentList = objects;
		}
		
		/**
		 * Mutates the list that the adapter was built with, so the adapter sees the new rows;
		 * callers must then call notifyDataSetChanged on the UI thread.
		 */
		public void setDataList(List<JSONObject> newData) {
			currentList.clear();
			currentList.addAll(newData);
		}
		
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return this.getCustomView(position, convertView, parent);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			return this.getCustomView(position, convertView, parent);
		}
		
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = currentActivity.getLayoutInflater();
				// convertView is never reused; each call inflates a new row.
				convertView = inflater.inflate(R.layout.account_creator_member_cell, parent, false);
				
				View cell = convertView;
				cell.setTag(position);
				
				JSONObject memberDetail = currentList.get(position);
				
				try {
					// For member_name X and referenceNumber 42 the row reads "X - 42".
					String title = memberDetail.getString("member_name") + " - " + memberDetail.getString("referenceNumber");
					TextView titleTextView = (TextView)cell.findViewById(R.id.titleText);
					titleTextView.setText(title);
				} catch (Exception e) {
					Log.d("", "AccountCreatorAdaptor.create cell error. " + e.getMessage());
				}

				TextView deleteButton = (TextView)cell.findViewById(R.id.deleteButton);
				deleteButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The tag set above gives the index that this row was built for.
						int index = (Integer)cell.getTag();
						wantToDeleteItemAtPosition(index);
						
					}
					
				});
			
			return cell;
		}
		
		private void wantToDeleteItemAtPosition(final int position) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					currentActivity);
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.setTitle("LTEM");
			alert.setMessage("Deleteing this member will permanently delete. Are you sure?");
			alert.setPositiveButton("Delete",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
			
							
							// Reads the member at confirmation time, so the index must still match
							// the list shown.
							JSONObject member = currentList.get(position);
							removeMemberFromTeam(member);
							
							
							dialog.dismiss();
							return;
						}
					});
			alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();		
				}
				
			});
			alert.show();
		}
	}
}
