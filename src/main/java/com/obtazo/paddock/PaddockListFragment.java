/*
 * Shows the stored paddocks in a list and lets the user add, rename and delete them, or open a
 * detail screen for a tapped paddock. onViewCreated wires everything once the layout exists: the
 * data source and adapter first, then the add-name field, slide-menu and account icon, the
 * edit/save toggle and pull-to-refresh. onResume reloads the adapter from the database each time
 * the list comes back. The isEditMode flag is shared by the tap handler and the adapter: it
 * decides whether a tap renames or opens detail, and whether rows show a delete button. A
 * pull-to-refresh starts a sync with this fragment as callback, and SyncFinish reloads the host
 * activity's fragments on the UI thread.
 */
package com.obtazo.paddock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.account.AccountControl;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.db.SyncDataCallBack;
import com.obtazo.db.SyncingProcess;
import com.obtazo.main.MainActivity;
import com.obtazo.main.R;
import com.obtazo.tb.TBPaddock;
import com.obtazo.util.LoadingPopUp;

import java.util.List;

import org.json.JSONObject;

import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

public class PaddockListFragment extends Fragment implements SyncDataCallBack {
	private LoadingPopUp loadingView;
	/**
	 * Adapter position of the row tapped in edit mode; it is set before the rename dialog opens
	 * and read by updateSelectedPaddock when that dialog's OK is pressed.
	 */
	private int paddockSelectedIndex;
	/**
	 * Created in initDBAndListview; onResume reads it, which works because onViewCreated runs
	 * before onResume in the fragment lifecycle.
	 */
	private PaddockDataSource dataSource;
	private ListView paddockListview;
	private LinearLayout addPaddockView;
	private SwipeRefreshLayout swipeContainer;
	private ImageButton editButton;
	private Button navSaveButton;
	/**
	 * Starts false, so rows open the detail screen and delete buttons stay hidden until
	 * editButtonDidTouch flips it.
	 */
	private boolean isEditMode = false;
	
	public PaddockListFragment() {
    }

    public static PaddockListFragment newInstance(String param1, String param2) {
    	PaddockListFragment fragment = new PaddockListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        }
    }
    
    /* Initiate after on create view*/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() is only available once onCreateView has returned the layout, so every setup
        // call below can find its views; the list is built first because later handlers cast and
        // use its adapter and the data source.
        super.onViewCreated(view, savedInstanceState);
		// initiate database and listview
		this.initDBAndListview();
		
		// add button for add new paddock
		this.setupAddNewPaddockButton();
		
		// add more button setup
		this.setupMoreButton();
		
		// add edit button setup
		this.setupEditButton();
		
		// setup pull to referesh
		this.setupPullToRefresh();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.paddock_list_fragment, container, false);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Every paddock is re-read on each resume, for example after Back returns from the detail
    	// screen, so changes made elsewhere show up; setDataList refills the adapter's list in
    	// place, so the notify call is what redraws the rows.
    	List<TBPaddock> valueList = dataSource.getAllPaddocks();
    	
    	// refresh data in adapter
		((PaddockListAdapter)paddockListview.getAdapter()).setDataList(valueList);
		
		// reload listview content
		((PaddockListAdapter)paddockListview.getAdapter()).notifyDataSetChanged();
		
		// user account handler
		this.UpdateAccountIcon();
    }
    
    private void setupPullToRefresh() {
    	// Pulling the list down calls syncData, which shows a popup and keeps the refresh spinner
    	// running until SyncFinish stops both.
    	this.swipeContainer = (SwipeRefreshLayout)getView().findViewById(R.id.swipeContainer);
        this.swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
                syncData();
			}
		});
	}
    
    /**
     * Registers this fragment as the sync callback before starting, so the callback is in place
     * when the sync reports back. If startSyncing returns false, the callback is cleared and
     * SyncFinish runs directly, so the popup and spinner shown here are still dismissed.
     */
    private void syncData() {
    	this.loadingView = new LoadingPopUp(getActivity());
		this.loadingView.show();
    	
    	SyncingProcess.getInstance(getActivity()).callBack = this;	
		boolean result = SyncingProcess.startSyncing(getActivity());
		if(!result) {
			SyncingProcess.getInstance(this.getActivity()).callBack = null;
			this.SyncFinish();
		}
	}
    
	@Override
	public void SyncFinish() {
		if (getActivity() == null) return; // the list was left before the sync ended
		synchronized(this) {
			this.getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// refresh all data -> change menu too
	 				((SlidingFragmentActivity)PaddockListFragment.this.getActivity()).reloadFragment();
					// Both dismissals undo what syncData started: the swipe spinner and the popup
					// it created.
					swipeContainer.setRefreshing(false);
					loadingView.dismiss();
					
					// reset child to root
	 				MainActivity.resetChildActivityFragment();
				}
			});
		}
	}
    
    /**
     * The adapter is given the same list object that was loaded here, and ArrayAdapter keeps that
     * list as its own. Adapter add and remove calls and setDataList therefore all change one
     * shared list.
     */
    public void initDBAndListview() {
    	
    	// build listview
    	this.paddockListview = (ListView) this.getView().findViewById(R.id.listVPaddock);
    	
    	// get data from database
    	dataSource = new PaddockDataSource(getActivity());
    	List<TBPaddock> valueList = dataSource.getAllPaddocks();
    	
    	// build adapter
    	PaddockListAdapter adapter = new PaddockListAdapter(getActivity(), android.R.layout.simple_list_item_1, valueList);
    	this.paddockListview.setAdapter(adapter);
    	
    	// setup listview onclick
    	this.paddockListview.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	
            	// check if in edit mode
            	if(isEditMode) {
            		paddockSelectedIndex = position;
            		showEditTitleDialog();
            	}
            	else {
            		goToPaddockDetail(position);
            	}
            }
        });
    	
    	// consume long press without further action
    	this.paddockListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true reports the long press as handled, so it does not also count as a
				// tap.
				return true;
			}
		});
    	
    }
    
    /**
     * The OK handler reads the dialog's text field and passes it to updateSelectedPaddock, which
     * applies it to the row stored in paddockSelectedIndex; Cancel only closes the dialog.
     */
    private void showEditTitleDialog() {
    	
    	// init edit dialog
    	final Dialog dialog = new Dialog(getActivity());
    	dialog.setContentView(R.layout.text_edit_dialog);
    	dialog.setTitle("Change paddock name");
    	
    	// show dialog
    	dialog.show();
    	
    	// handle dialog ok button
    	Button okButton = (Button)dialog.findViewById(R.id.okButton);
    	okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView nameText = (TextView)dialog.findViewById(R.id.nameText);
				
				// update value
				updateSelectedPaddock(nameText.getText().toString());
				
				// dismiss
				dialog.dismiss();
			}
		});
    	
    	// handle dialog cancel button
    	Button cancelButton = (Button)dialog.findViewById(R.id.cancelButton);
    	cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
    
    /**
     * Passes the paddock's id under "PADDOCK_ITEM_ID" and swaps the detail fragment into
     * paddockListPanel. Because the transaction is added to the back stack as "paddock_list",
     * pressing Back pops it and restores this list, which then reloads in onResume.
     */
    private void goToPaddockDetail(int position) {
    	
    	// find item at current listview position
    	TBPaddock paddockItemSelect = (TBPaddock)this.paddockListview.getItemAtPosition(position);
    	Bundle bundle = new Bundle();
    	bundle.putLong("PADDOCK_ITEM_ID", paddockItemSelect.getPaddockId());
    	
    	Log.d("LTEM", "[PADDOCK ACT] CURRENT PADDOCK ID :" + paddockItemSelect.getPaddockId());
    	
    	// get fragment manager
    	FragmentManager fm = getActivity().getSupportFragmentManager();
    	
    	// add fragment transaction
    	FragmentTransaction ft = fm.beginTransaction();   	
    	PaddockDetailFragment detailFragment = new PaddockDetailFragment();
    	detailFragment.setArguments(bundle);
    	ft.replace(R.id.paddockListPanel, detailFragment);
    	
    	//commit and add to backstack stack
    	ft.addToBackStack("paddock_list");
    	ft.commit();
    }
    
    /**
     * The click handler casts the host to PaddockActivityListview, so the fragment must be hosted
     * by that activity for the menu toggle to work.
     */
    private void setupMoreButton() {
    	// get reference to more button -> setup click event
    	ImageButton button = (ImageButton)getView().findViewById(R.id.moreButton);
    	button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// get toggle menu reference
				PaddockActivityListview activity = (PaddockActivityListview) getActivity();
            	activity.toggleSlideMenu();
			}
		});
    	
    	// MARK: Init creator indecator
    	this.UpdateAccountIcon();
    }
    
    /**
     * The indicator is looked up in the activity's view tree, not the fragment's. With a current
     * reference number, it shows the creator drawable when that number equals the owner's
     * "referenceNumber", and the member drawable otherwise, including when the owner detail is
     * null. Without a reference number it is hidden.
     */
    private void UpdateAccountIcon() {
    	// Getting the owner credential indecator
		ImageView accountView = (ImageView)getActivity().findViewById(R.id.accountIndicator);
    	
		// MARK: init credential indecator
		String currentReferenceNumber = AccountControl.getCurrentReferenceNumber();
		if(currentReferenceNumber != null)	{
 			try {
 				// set image base on owner information
 				JSONObject ownerDetail = AccountControl.getOwnerDetail();
 				if(ownerDetail != null && currentReferenceNumber.equals(ownerDetail.getString("referenceNumber"))) {
 					accountView.setBackgroundResource(R.drawable.account_creator);
 				}
 				else {
 					accountView.setBackgroundResource(R.drawable.account_member);
 				}
 			} catch (Exception e) {
 				// If reading the owner detail throws, the background is left as it was and the
 				// icon is still made visible below.
 				Log.d("", "Account.sidebar.getOwnerDetail error. " + e.getMessage());
 			}
 			accountView.setVisibility(View.VISIBLE);
		}
		else {
			accountView.setVisibility(View.INVISIBLE);
		}
    }
    
    /**
     * Both the edit button and the save button call the same toggle, so each press switches
     * between browse and edit mode.
     */
    private void setupEditButton() {
    	// edit button
    	this.editButton = (ImageButton)getView().findViewById(R.id.editButton);
    	this.editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editButtonDidTouch();
			}
		});
    	
    	// nav save button
    	this.navSaveButton = (Button)getView().findViewById(R.id.navSaveButton);
    	this.navSaveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editButtonDidTouch();
			}
		});
	}
    
    private void editButtonDidTouch() {
    	// toggle edit mode
    	this.isEditMode = !this.isEditMode;
    	
    	// display edit / save button
    	if(this.isEditMode) {
    		// Only one of the two buttons is visible at a time: edit while browsing, save while
    		// editing.
    		this.editButton.setVisibility(View.GONE);
    		this.navSaveButton.setVisibility(View.VISIBLE);
    	}
    	else {
    		this.editButton.setVisibility(View.VISIBLE);
    		this.navSaveButton.setVisibility(View.GONE);
    	}
    	
    	// reload listview data
    	this.paddockListview.invalidateViews();
	}
    
    private void hideSoftKeyboard() {
    	// Each link of the chain is checked because no view may hold focus, and a focused view may
    	// not yet have a window token.
    	if(getActivity()!=null && getActivity().getCurrentFocus()!=null && getActivity().getCurrentFocus().getWindowToken()!=null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
	}
    
    /**
     * Tapping the add row and pressing Done on the keyboard both go through onClickAddPaddock; the
     * Done path passes null, which works because that method never reads its view argument.
     */
    private void setupAddNewPaddockButton() {
    	// set click for layout
    	this.addPaddockView = (LinearLayout)getActivity().findViewById(R.id.addPaddockLayoutView);
    	this.addPaddockView.setOnClickListener(new View.OnClickListener() {
    		@Override
			public void onClick(View v) {
    			onClickAddPaddock(v);
    		}
		});
    	
    	// set click for return press on - keyboard
    	EditText paddockNameField = (EditText)getActivity().findViewById(R.id.txtPaddockName);
    	EditText.OnEditorActionListener exampleListener = new EditText.OnEditorActionListener() {
    	    @Override
    	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	        boolean handled = false;
    	        // Only the Done action is handled; any other action returns false so the default
    	        // editor behavior still runs.
    	        if (actionId == EditorInfo.IME_ACTION_DONE) {
    	            onClickAddPaddock(null);
    	            handled = true;
    	        }
    	        return handled;
    	    }
    	};
    	paddockNameField.setOnEditorActionListener(exampleListener);
	}
    
    /**
     * Works in two steps. While the name field is hidden, a click only reveals it and its hint.
     * The next click saves a non-empty name, clears the field and hides it again. For example,
     * typing "North" stores and lists one new row, while an empty field just collapses.
     */
    public void onClickAddPaddock(View v)
    {
		// get user text
		EditText paddockName = (EditText) getActivity().findViewById(R.id.txtPaddockName);
		
		FrameLayout hintPanel = (FrameLayout)this.getActivity().findViewById(R.id.addPaddockHintPanel);
		
    	if(View.GONE == paddockName.getVisibility())
    	{
    		paddockName.setVisibility(View.VISIBLE);
    		hintPanel.setVisibility(View.VISIBLE);
    	}
    	else
    	{
			ArrayAdapter<TBPaddock> adapter = (ArrayAdapter<TBPaddock>) paddockListview.getAdapter();
			
			String paddockNewName = paddockName.getText().toString();
			
			if(paddockNewName != null && !paddockNewName.equals("")) {
				// createPaddock returns the new row id, and the stored record is read back by that
				// id so the adapter holds the same data the database has.
				long insertId = dataSource.createPaddock(paddockNewName);
	    		adapter.add(dataSource.getPaddockDataById(insertId));
			}
    		
    		// reset data
    		paddockName.setText("");
    		
    		// reload listview content
    		adapter.notifyDataSetChanged();
			
    		paddockName.setVisibility(View.GONE);
    		hintPanel.setVisibility(View.GONE);
    	}
    	
    	// hide keyboard
    	this.hideSoftKeyboard();
	}
    
    /**
     * The position is final so the dialog listener can use it later; only YES deletes, and NO just
     * closes the alert.
     */
    private void wantToDeletePaddockAtPosition(final int position) {
    	AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
 		 alert.setIcon(android.R.drawable.ic_dialog_alert);
 		 alert.setTitle("LTEM");
 		 alert.setMessage("Deleteing this paddock will permanently delete all of its data. Are you sure?");
 		 alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
 		
 			public void onClick(DialogInterface dialog, int which) {
 			    deletePaddockByPosition(position);
 				dialog.dismiss();
 			}
 		 });
 		
 		 alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int which) {
 		    	dialog.dismiss();
 		  }
 		});
 		
 		alert.show();
    }
    
    /**
     * The item is fetched before anything is removed, so its id reaches the database delete and
     * the same object is then removed from the adapter's list.
     */
    private void deletePaddockByPosition(int position) {
    	ArrayAdapter<TBPaddock> adapter = (ArrayAdapter<TBPaddock>) paddockListview.getAdapter();
		TBPaddock itemForDelete = adapter.getItem(position);
		dataSource.deletePaddock(itemForDelete.getPaddockId());
		adapter.remove(itemForDelete);
		adapter.notifyDataSetChanged();
    }
    
    /**
     * The paddock object in the adapter's list is renamed in place and then written to the
     * database, so notifyDataSetChanged redraws the row with the new name.
     */
    private void updateSelectedPaddock(final String newName) {
    	ArrayAdapter<TBPaddock> adapter = (ArrayAdapter<TBPaddock>) paddockListview.getAdapter();
		TBPaddock paddockData = adapter.getItem(paddockSelectedIndex);
		paddockData.setName(newName);
		this.dataSource.updatePaddockName(paddockData);
		adapter.notifyDataSetChanged();
    }
    
    /**
     * An inner class, so it reads the fragment's isEditMode and calls the fragment's delete
     * confirmation directly.
     */
    public class PaddockListAdapter extends ArrayAdapter<TBPaddock> {
	
	    /**
	     * Same list object that was passed to super, so reading it in getCustomView matches the
	     * adapter's count and items.
	     */
	    List<TBPaddock> currentList;
	    
		public PaddockListAdapter(Context context, int textViewResourceId, List<TBPaddock> objects) {
			super(context, textViewResourceId, objects);
			
			this.currentList = objects;
		}
		
		/**
		 * Clears and refills the shared list instead of replacing the reference, so ArrayAdapter
		 * sees the new contents. The caller must still call notifyDataSetChanged.
		 */
		public void setDataList(List<TBPaddock> newData) {
			this.currentList.clear();
			this.currentList.addAll(newData);
		}

	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	    
	    /**
	     * Inflates a new cell on each call and tags it with its position, which the delete handler
	     * reads later. Odd positions (1, 3, 5, ...) get the light blue background, and even ones
	     * keep the layout's default.
	     */
	    public View getCustomView(int position, View convertView, ViewGroup parent) {
	    	
	    	// init view
	    	final View cell = getActivity().getLayoutInflater().inflate(
	        		R.layout.mob_list_adapter_cell,
	        		parent, false);
	    	
	    	// set tag -> unique for every cell view
	    	cell.setTag(position);
	    	
	    	// assign color
	    	if(position % 2 != 0)
	    	{
	    		cell.setBackgroundResource(R.color.ltemLightBlue);
	    	}
	    	
	    	// get data for adapter
	    	TBPaddock data = currentList.get(position);
	    	String text = data.getName(); 
	    	
	    	// setup text
	    	TextView titleText = (TextView)cell.findViewById(R.id.titleText);
	    	titleText.setText(text);
	    	
	    	// handle delete button
	    	final TextView deleteButton = (TextView)cell.findViewById(R.id.deleteButton);
	    	deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteButtonDidTouch(cell);
				}
			});
	    	
	    	// hide or show delete button base on edit mode
	    	if(isEditMode) {
	    		deleteButton.setVisibility(View.VISIBLE);
	    	}
	    	else {
	    		deleteButton.setVisibility(View.GONE);
	    	}
	    	
	    	return cell;
	    }
	    
	    
    	/**
    	 * Reads the position stored in the cell's tag and asks for confirmation before anything is
    	 * deleted.
    	 */
    	private void deleteButtonDidTouch(View cell) {
    		int position = (Integer)cell.getTag();
		    wantToDeletePaddockAtPosition(position);
		}
	}
}
