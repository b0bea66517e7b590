/*
 * Shows the stored supplements as a list backed by a local database source, and lets the user add,
 * rename, delete and open them or refresh them by syncing with a server. When the view is created,
 * the fragment sets up the database source and list adapter, the add row, the menu and edit
 * buttons and pull-to-refresh; onResume then reloads every supplement into the adapter's backing
 * list. An edit-mode flag shared by the fragment and its adapter decides whether tapping a row
 * opens a rename dialog or the detail fragment, and whether each row shows its delete control. A
 * refresh shows a loading popup and registers this fragment as the sync callback, and SyncFinish
 * then reloads the fragment on the UI thread and closes the popup and spinner.
 */
package com.obtazo.supplement;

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
import com.obtazo.db.SupplementDataSource;
import com.obtazo.db.SyncDataCallBack;
import com.obtazo.db.SyncingProcess;
import com.obtazo.main.MainActivity;
import com.obtazo.main.R;
import com.obtazo.tb.TBSupplement;
import com.obtazo.util.LoadingPopUp;

import java.util.List;

import org.json.JSONObject;

import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

public class SupplementListFragment extends Fragment implements SyncDataCallBack{

    private ListView supplementListview;
    private SupplementDataSource dataSource;
    /**
     * Adapter position of the row picked for renaming. The row click listener sets it just before
     * the rename dialog opens, and updateSupplementByPosition reads it when OK is pressed.
     */
    private int supplementSelectedIndex;
    /**
     * Toggled only by editButtonDidTouch. The row click listener and the adapter's getCustomView
     * both read it, so a toggle must be followed by a redraw of the rows.
     */
    private boolean isEditMode = false;
    private ImageButton editButton;
    private Button navSaveButton;
    private SwipeRefreshLayout swipeContainer;
    /**
     * A new popup is created on each sync and dismissed in SyncFinish, so SyncFinish expects
     * syncData to have run first.
     */
    private LoadingPopUp loadingView;
    private LinearLayout addSupplementView;
	

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment SupplementListFragment.
     */
    public static SupplementListFragment newInstance(String param1, String param2) {
        SupplementListFragment fragment = new SupplementListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public SupplementListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.supplement_list_fragment, container, false);
    }

    

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // initDBAndListview must run before onResume, which reads dataSource and the list's
        // adapter without null checks.
        initDBAndListview();
        setupAddNewSupplementButton();
        setupMoreButton();
        setupEditButton();
        setupPullToRefresh(); // add supports for pull to refresh
    }
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Reloads every supplement from the database on each resume. setDataList replaces the
		// contents of the adapter's list in place, and notifyDataSetChanged then redraws the rows.
		List<TBSupplement> valueList = dataSource.getAllSupplements();
        ((SupplementListAdapter)supplementListview.getAdapter()).setDataList(valueList);
        
        ((SupplementListAdapter)supplementListview.getAdapter()).notifyDataSetChanged();
        
        //update account icon state
        UpdateAccountIcon();
	}

    /**
	 * add supports for pull to refresh
	 */
	private void setupPullToRefresh() {
        // Lookup SwipeRefreshLayout and implement its OnRefreshListener
        swipeContainer = (SwipeRefreshLayout) getView().findViewById(R.id.swipeContainer);
        // The spinner started by the pull keeps turning until SyncFinish calls
        // setRefreshing(false).
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Code to refresh the list here.
                syncData();
            }
        });
	}
	
	//perform sync data to server
	private void syncData()
	{
		loadingView = new LoadingPopUp(getActivity());
		loadingView.show();
		
		// Registers on the shared SyncingProcess instance so this fragment gets SyncFinish when
		// the sync ends.
		SyncingProcess.getInstance(getActivity()).callBack = this;
		
		// A false result means no sync was started. The callback is then cleared and SyncFinish is
		// called directly, so the popup and spinner are still closed.
		boolean result = SyncingProcess.startSyncing(getActivity());
		if (!result)
		{
			SyncingProcess.getInstance(getActivity()).callBack = null;
			//sync did not start, finish right away
			SyncFinish();
		}

	}


	@Override
	public void SyncFinish() {
		// A detached fragment has no activity whose UI could be updated, so the call does nothing.
		if (getActivity() == null) return; // the list was left before the sync ended
		synchronized (this) {
			
			// views are updated on the UI thread
			getActivity().runOnUiThread(new Runnable() {
		        @Override
		        public void run() 
		        {
		        	((SlidingFragmentActivity)getActivity()).reloadFragment(); //reload Current Fragment to display newer version
					swipeContainer.setRefreshing(false); // declare as refeshed
					loadingView.dismiss();
					
					// reset all child activity fragment when return to main activity 
					MainActivity.resetChildActivityFragment();
		        }
		    });
			

		}
	
	}
	
	
	/**
	 * Key board
	 */
	private void hideSoftKeyboard(){
    	if(getActivity() != null){
        	// Both checks are needed because hideSoftInputFromWindow takes the focused view's
        	// window token. With no focused view, there is nothing to hide.
        	if(getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null){
        		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        	}
        }
	}
	
	private void setupAddNewSupplementButton() {
		addSupplementView = (LinearLayout) getActivity().findViewById(R.id.addNewSupplementLayoutView);
		addSupplementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onClickAddSupplement(v);
            }
        });

		EditText supplementName = (EditText)getActivity().findViewById(R.id.addSupplementEditText);
		// Pressing Done on the keyboard acts like a second tap on the add row and submits the
		// typed name. Other editor actions return false and keep their default handling.
		supplementName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onClickAddSupplement(null);

					handled = true;
				}


				return handled;
			}
		});

	}

	/**
	 * Works as a two-step toggle. When the name field is hidden, the first call only shows it and
	 * the hint panel. The next call inserts the typed name if it is non-empty, then clears and
	 * hides the field. For example, submitting "" inserts nothing and just hides the field again.
	 * The Done key calls it with a null view, which is never read.
	 */
	public void onClickAddSupplement(View v){
		EditText suppName = (EditText)getActivity().findViewById(R.id.addSupplementEditText);
		FrameLayout hintPanel = (FrameLayout)getActivity().findViewById(R.id.addSupplementHintPanel);
		if(View.GONE == suppName.getVisibility()){
			suppName.setVisibility(View.VISIBLE);
			hintPanel.setVisibility(View.VISIBLE);
		}else{
			String insertString = suppName.getText().toString();
			if(insertString != null && insertString.length()>0){
				ArrayAdapter<TBSupplement> adapter = (ArrayAdapter<TBSupplement>) supplementListview.getAdapter();

				if(suppName.getText().toString() != null){
					//insert new data to db
					long insertId = dataSource.createSupplement(insertString);

					//update UI
					adapter.add(dataSource.getSupplementById(insertId));
				}

				adapter.notifyDataSetChanged();
			}
			
			suppName.setText("");
			suppName.setVisibility(View.GONE);
			hintPanel.setVisibility(View.GONE);

		}

		// The keyboard is hidden after either step.
		hideSoftKeyboard();
	}

    public void initDBAndListview() {
        // init db source
        dataSource = new SupplementDataSource(getActivity());


        supplementListview = (ListView) getActivity().findViewById(R.id.supplementListView);
        // ArrayAdapter keeps a reference to this list, and SupplementListAdapter keeps the same
        // list as currentList. So add, remove and setDataList all change the one list that the
        // rows are drawn from.
        List<TBSupplement> valueList = dataSource.getAllSupplements();
        SupplementListAdapter adapter = new SupplementListAdapter(getActivity(),
                android.R.layout.simple_list_item_1, valueList);
        supplementListview.setAdapter(adapter);

        supplementListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // One tap does two different things depending on edit mode: rename in edit mode,
                // otherwise open the detail view.
                if  (isEditMode)
                {
                    //click on the cell to update TBSupplement Name
                    supplementSelectedIndex = position;
                    showEditTitleDialog();
                }
                else
                {
                    goToSupplementDetail(position);
                }
            }
        });

        // consume long clicks
        supplementListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true marks the long press as handled, so the list does not also treat
                // it as a tap.
                return true;
            }
        });
    }

   

	/**
	 * The OK handler passes the field's text, which may be empty, to updateSupplementByPosition.
	 * That method renames the row at supplementSelectedIndex.
	 */
	private void showEditTitleDialog() {
        //show user a dialog to edit the TBSupplement name

        final Dialog d = new Dialog(getActivity());
        d.setContentView(R.layout.text_edit_dialog);
        d.setTitle("Change supplement name");

        d.show();

        Button buttonObject = (Button) d.findViewById(R.id.okButton);
        buttonObject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //update the selected supplement name and dismiss
                TextView textObject = (TextView) d.findViewById(R.id.nameText);

                updateSupplementByPosition(textObject.getText().toString());
                d.dismiss();
            }
        });

        Button buttonObject1 = (Button) d.findViewById(R.id.cancelButton);
        buttonObject1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //dont process , dismiss
                d.dismiss();
            }
        });
    }

    /**
     * Passes the supplement id to the detail fragment under "SUPPLEMENT_ITEM_ID". The list panel
     * is replaced and the change is added to the back stack, so Back returns to this list.
     */
    private void goToSupplementDetail(int position){
        TBSupplement suppItemSelect = (TBSupplement) supplementListview.getItemAtPosition(position);
        //goto supplement detail fragment
        Bundle bundle = new Bundle();
        bundle.putLong("SUPPLEMENT_ITEM_ID", suppItemSelect.getSupplementId());
        Log.d("LTEM", "[SUPPLEMENT ACT] CURRENT SUPP ID :" + suppItemSelect.getSupplementId());
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SupplementDetailFragment suppTabhost = new SupplementDetailFragment();
        suppTabhost.setArguments(bundle);
        ft.addToBackStack(null);
        ft.replace(R.id.supplementListPanel, suppTabhost);
        ft.commit();
    }

    /**
     * Deletes only when the user chooses "Delete". "NO" just closes the dialog.
     */
    private void wantToDeleteSupplementAtPosition(final int position){
        //show user
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setTitle("LTEM");
        alert.setMessage("Deleteing this supplement will permanently delete all of its data. Are you sure?");

        //Ok listener
        alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //which supplement to delete, dismiss (for dialog) and refresh list
                deleteSupplementByPosition(position);
                dialog.dismiss();
            }
        });

        //Cancel listener
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //dont process , dismiss
                dialog.dismiss();
            }
        });

        alert.show();
    }

	/**
	 * The position indexes the adapter. The row is deleted from the database by id first, and then
	 * the same object is removed from the adapter's list.
	 */
	private void deleteSupplementByPosition(int position){

        ArrayAdapter<TBSupplement> adapter = (ArrayAdapter<TBSupplement>) supplementListview.getAdapter();
        TBSupplement itemForDelete = adapter.getItem(position);

        //delete data from db
        dataSource.deleteSupplement(itemForDelete.getSupplementId());

        //remove on UI
        adapter.remove(itemForDelete);
        adapter.notifyDataSetChanged();

    }

    /**
     * Changes the name on the object the adapter already holds, saves it through the data source,
     * and then redraws so the row shows the new name.
     */
    private void updateSupplementByPosition(final String newName){

        ArrayAdapter<TBSupplement> adapter = (ArrayAdapter<TBSupplement>) supplementListview.getAdapter();
        TBSupplement supplementData = adapter.getItem(supplementSelectedIndex);

        supplementData.setName(newName);

        dataSource.updateSupplementName(supplementData);
        adapter.notifyDataSetChanged();

    }

    private void setupMoreButton(){
        ImageButton moreButton = (ImageButton) getView().findViewById(R.id.moreButton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be a SupplementActivity.
                SupplementActivity activity = (SupplementActivity) getActivity();
                activity.toggleSlideMenu();
            }
        });


        UpdateAccountIcon();
    }

    /**
     * When no reference number is set, the indicator is made INVISIBLE, which keeps its layout
     * space. Otherwise it shows the creator icon if the owner's "referenceNumber" equals the
     * current one, and the member icon if not. If reading the owner detail throws, the error is
     * logged, the background stays unchanged and the view is still shown.
     */
    private void UpdateAccountIcon() {
        ImageView accountView = (ImageView)getActivity().findViewById(R.id.accountIndicator);

        String currentReferenceNumber = AccountControl.getCurrentReferenceNumber();
        if(currentReferenceNumber != null) {
            try {
                JSONObject ownerDetail = AccountControl.getOwnerDetail();
                if (ownerDetail != null && currentReferenceNumber.equals(ownerDetail.getString("referenceNumber"))) {
                    accountView.setBackgroundResource(R.drawable.account_creator);
                } else {
                    accountView.setBackgroundResource(R.drawable.account_member);
                }
            } catch (Exception e) {
                Log.d("","Account.sidebar.getOwnerDetail error. " + e.getMessage());
            }

            accountView.setVisibility(View.VISIBLE);
        }
        else
        {
            accountView.setVisibility(View.INVISIBLE); //user not login
        }
    }

	private void setupEditButton() {
		editButton =  (ImageButton) getView().findViewById(R.id.editButton);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editButtonDidTouch();
			}
		});
		
		navSaveButton =  (Button) getView().findViewById(R.id.navSaveButton);
		navSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editButtonDidTouch();
			}
		});
	}
	
	/**
	 * The edit button and the save button swap visibility, so exactly one is shown at a time. For
	 * example, entering edit mode hides editButton and shows navSaveButton.
	 */
	private void editButtonDidTouch()
	{
		isEditMode = !isEditMode;
        if (isEditMode)
        {
        	editButton.setVisibility(View.GONE);
			navSaveButton.setVisibility(View.VISIBLE);
        }
        else
        {
        	editButton.setVisibility(View.VISIBLE);
			navSaveButton.setVisibility(View.GONE);
        }
        
        // invalidateViews rebuilds every row, so each delete control's visibility follows the new
        // mode.
        supplementListview.invalidateViews(); // update cell ,will show edit/delete button
	}


	//----------------Adapter Class---------------------//
    //Adapter for supplement list
    public class SupplementListAdapter extends ArrayAdapter<TBSupplement>{
        /**
         * The same list object that ArrayAdapter uses for storage, so reading it by position
         * matches getItem.
         */
        List<TBSupplement> currentList;

        public SupplementListAdapter(Context context, int textViewResourceId,
                              List<TBSupplement> objects) {
            super(context, textViewResourceId, objects);

            currentList = objects; // hold current list
        }


        /**
         * Empties the shared list and refills it without notifying. The caller must call
         * notifyDataSetChanged afterwards, as onResume does.
         */
        public void setDataList(List<TBSupplement>newData)
        {
        	currentList.clear();
        	currentList.addAll(newData);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent){
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new cell on every call instead of reusing convertView. It tags the cell with
         * its position so the delete handler can find the row.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent){

            final View cell = getActivity().getLayoutInflater().inflate(R.layout.mob_list_adapter_cell, parent
                    , false);

            cell.setTag(Integer.valueOf(position));

            // Odd positions get the light blue background. For example, rows 1, 3 and 5 are
            // tinted, while rows 0, 2 and 4 keep the layout's default.
            if ( position%2 != 0) {
                cell.setBackgroundResource(R.color.ltemLightBlue);

            }

            final TBSupplement data = currentList.get(position);

            String text = data.getName();
            TextView textObject = (TextView)cell.findViewById(R.id.titleText);
            textObject.setText(text);

            TextView textObject1 = (TextView)cell.findViewById(R.id.deleteButton);

            //set action to delete of this cell
            textObject1.setOnClickListener(new View.OnClickListener(){
                @Override public void onClick(View v) {
                    // click delete button
                    deleteButtonDidTouch(cell);
                }
            });

            //check if we are in edit mode, show status
            if (isEditMode)
            {
            	textObject1.setVisibility(View.VISIBLE);
            }
            else
            {
            	textObject1.setVisibility(View.GONE);
            }


            return cell;
        }
        
        // detect delete button click
        private void deleteButtonDidTouch(View cell)
        {
        	// The tag holds the position recorded when the cell was built. Every list change here
        	// is followed by a redraw, which rebuilds the cells and refreshes their tags.
        	final int tag = (Integer) cell.getTag();
        	wantToDeleteSupplementAtPosition(tag);
        }
    }
}
