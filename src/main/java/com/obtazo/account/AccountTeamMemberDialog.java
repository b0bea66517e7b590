/*
 * Shows the current team's name, its creator and a list of members in a title-less popup that
 * ignores outside touches. All data comes from static AccountControl getters. The member JSONArray
 * is copied into a list by getListOfMember and rendered by the inner adapter, one inflated cell
 * per row. Leaving the team clears AccountControl's saved data and the database. It then reloads
 * the hosting activity's fragment and dismisses, which requires the Activity passed in to be a
 * SlidingFragmentActivity.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.db.DataControl;
import com.obtazo.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

public class AccountTeamMemberDialog extends Dialog {
	
	private Activity currentActivity;
	/**
	 * Assigned in setupView once the layout is set, so it is null before onCreate runs.
	 */
	private ListView memberListView;

	public AccountTeamMemberDialog(Activity a) {
		super(a);
		
		this.currentActivity = a;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_team_member_popup);
        // Taps outside the popup do nothing; closeButtonDidTouch turns this back on before it
        // dismisses.
        setCanceledOnTouchOutside(false);
        setupView();
	}
	
	/*
	 * After loaded the page, initialize the UI.
	 */
	private void setupView(){
		JSONObject ownerObj = AccountControl.getOwnerDetail();
		
		TextView titleTV = (TextView)findViewById(R.id.teamNameTextView);
		titleTV.setText(AccountControl.getCurrentTeamName());
		
		// With no owner object, or with no "member_name" key (the exception is swallowed), the
		// creator text view keeps whatever text the layout gives it.
		if(ownerObj != null){
			String text = "";
			try {
				text += ownerObj.getString("member_name");
				
				TextView subTV = (TextView)findViewById(R.id.creatorTextView);
				subTV.setText(text);
			} catch (Exception e) {}
		}
		
		ImageView closeButton = (ImageView)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				closeButtonDidTouch();
			}
		});
		
		ImageView leaveButton = (ImageView)findViewById(R.id.leaveTeamButton);
		leaveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				leaveTeamButtonDidTouch();
			}
		});
		
		//build data list
		List<JSONObject> valueList = getListOfMember();
		
		//set-up adaptor
		AccountTeamMemberAdaptor adaptor = new AccountTeamMemberAdaptor(currentActivity, android.R.layout.simple_list_item_1, valueList);
		memberListView = (ListView)findViewById(R.id.memberList);
		memberListView.setAdapter(adaptor);
	}
	
	/*
	 * For user to close the screen
	 */
	private void closeButtonDidTouch(){
		// Outside-touch cancelling is restored, undoing the setting made in onCreate, before the
		// dialog closes.
		setCanceledOnTouchOutside(true);
		
		dismiss();
	}
	
	/*
	 * Delete all data and get user out of team.
	 */
	private void leaveTeamButtonDidTouch(){
		//delete all data saved inside device
		AccountControl.clearAllSaveData();
		
		//delete all db
		DataControl dataObject = new DataControl(currentActivity);
		dataObject .open();
		dataObject.deleteAllDatas();
		dataObject.close();
		
		synchronized (this) {
			// This is reached from a click handler, which already runs on the UI thread, so
			// runOnUiThread runs the Runnable at once.
			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The cast throws ClassCastException if the constructor was given an Activity
					// of any other type.
					SlidingFragmentActivity f = (SlidingFragmentActivity)currentActivity;
					f.reloadFragment();
					
					dismiss();
				}
			});
		}	
	}
	
	/*
	 * Load all members from jsonArray and return it in list
	 * Return is list of json-obj
	 */
	private List<JSONObject> getListOfMember(){
		List<JSONObject> list = new ArrayList<JSONObject>();
		
		JSONArray members = AccountControl.getAllMembers();
		// getAllMembers must not return null here. Entries that are not JSON objects are skipped
		// silently, so the list can be shorter than the array.
		for(int counter = 0; counter < members.length(); counter++){
			try {
				JSONObject item = members.getJSONObject(counter);
				list.add(item);
			} catch (Exception e) {}
		}
		
		return list;
	}
	
	/**
	 * Adaptor showing the team members
	 */
	class AccountTeamMemberAdaptor extends ArrayAdapter<JSONObject> {
		/**
		 * The same list object is handed to super, so the clear and addAll in setDataList change
		 * the adapter's own backing data.
		 */
		private List<JSONObject> currentList;
		
		public AccountTeamMemberAdaptor(Context context, int textViewResourceId, List<JSONObject> objects) {
			super(context, textViewResourceId, objects);
			
			this.currentList = objects;
		}
		
		public void setDataList(List<JSONObject> valueList){
			currentList.clear();
			currentList.addAll(valueList);
		}
		
		@Override
        public View getDropDownView(int position, View cell, ViewGroup parent) {
            return getCustomView(position, cell, parent);
	    }
		
		@Override
	    public View getView(int position, View cell, ViewGroup parent) {
	        return getCustomView(position, cell, parent);
	    }
		
		public View getCustomView(int position, View cell, ViewGroup parent) {
			// A fresh cell is inflated for every row; any recycled view passed in is replaced, not
			// reused.
			cell = currentActivity.getLayoutInflater().inflate(R.layout.account_creator_member_cell, parent, false);
			cell.setTag(position);
			
			JSONObject item = currentList.get(position);

			try {
				// For member_name "A" with referenceNumber "R1", the row shows "A". If "R1" equals
				// the current reference number, it shows "A (You) - R1" instead.
				String myReferenceNum = item.getString("referenceNumber");
				String myName = "" + item.getString("member_name");
				if(myReferenceNum.equals(AccountControl.getCurrentReferenceNumber())){
					myName = item.getString("member_name") + " (You) - " + myReferenceNum;
				}
				
				TextView titleTV = (TextView)cell.findViewById(R.id.titleText);
				titleTV.setText(myName);
			} catch (Exception e) {
				// If either key is missing, the title keeps its inflated default text and only a
				// debug log is written.
				Log.d("", "AccountCreatorAdaptor." + "create cell error. " + e.getMessage());
			}
			
			TextView deleteButton = (TextView)cell.findViewById(R.id.deleteButton);
			// INVISIBLE hides the delete control but keeps its space in the row, so no member can
			// be removed from this list.
			deleteButton.setVisibility(View.INVISIBLE);
			
			return cell;
		}
	}

}
