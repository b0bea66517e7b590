/*
 * Shows the stored mobs in a list and lets the user add, rename, delete and split them, or swipe
 * down to start a sync. onViewCreated wires the data source, list adapter and buttons, and
 * onResume reloads every mob from MobDataSource into that same adapter. The isEditMode flag is
 * shared state: it decides whether a row tap opens the detail fragment or a rename dialog, and
 * whether each row shows its delete and split buttons. Row actions find their mob by the position
 * tagged on each cell, write through the data sources, then change the adapter. A sync reports
 * back through SyncFinish, which resets the spinner, the popup and the surrounding screens on the
 * UI thread.
 */
package com.obtazo.mob;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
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
import com.obtazo.db.MobDataSource;
import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.SyncDataCallBack;
import com.obtazo.db.SyncingProcess;
import com.obtazo.main.MainActivity;
import com.obtazo.main.R;
import com.obtazo.tb.TBMob;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBMobHistory;
import com.obtazo.util.LoadingPopUp;

import java.util.List;

import org.json.JSONObject;

import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Implements SyncDataCallBack so syncData can register this fragment as the sync callback and have
 * SyncFinish end the refresh UI.
 */
public class MobListFragment extends Fragment implements SyncDataCallBack {

    public static MobListFragment newInstance(String param1, String param2) {
        MobListFragment fragment = new MobListFragment();
        Bundle args = new Bundle();
        // An empty argument bundle is attached, so getArguments() is non-null in onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public MobListFragment() {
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mob_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Creates dataSource and the MobListAdapter first, because onClickAddMob, the row actions
        // and onResume all read these fields and cast the list's adapter.
        initDBAndListview();

        setupAddNewMobButton();

        setupEditButton();

        setupMoreButton();

        setupPullToRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads every stored mob on each resume, including after Back returns from the detail
        // fragment, so the rows match the database.
        List<TBMob> valueList = dataSource.getAllMobs();
        ((MobListAdapter)mobListview.getAdapter()).setDataList(valueList);
        ((MobListAdapter)mobListview.getAdapter()).notifyDataSetChanged();

        // The account icon is checked here on every resume as well as once in setupMoreButton.
        UpdateAccountIcon();
    }

    /**
     * Kept as a field so SyncFinish can turn the refresh spinner off.
     */
    private SwipeRefreshLayout swipeContainer;
    private void setupPullToRefresh() {
        swipeContainer = (SwipeRefreshLayout) getView().findViewById(R.id.swipeContainer);
        // A swipe shows the spinner and starts a sync; the spinner keeps running until SyncFinish
        // calls setRefreshing(false).
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                syncData();
            }
        });
    }

    /**
     * Created fresh for each sync and dismissed in SyncFinish.
     */
    private LoadingPopUp loadingView;
    /**
     * Registers this fragment as the callback on the shared SyncingProcess instance before
     * starting, so the finish report arrives here.
     */
    private void syncData(){
        // show loading ui
        loadingView = new LoadingPopUp(getActivity());
        loadingView.show();

        // run syncing process
        SyncingProcess.getInstance(getActivity()).callBack = this;
        boolean result = SyncingProcess.startSyncing(getActivity());

        // stop if fail to sync
        if (!result) {
            // When startSyncing returns false the callback is removed first, then SyncFinish runs
            // directly so the popup and spinner do not stay on screen.
            SyncingProcess.getInstance(getActivity()).callBack = null;
            SyncFinish();
        }
    }

    @Override
    public void SyncFinish() {
        // Returns early once the fragment is detached, because every step below needs the
        // activity; the work is posted with runOnUiThread because views may only be changed on the
        // main thread.
        synchronized(this){
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // reset main sliding panel
                    ((SlidingFragmentActivity) getActivity()).reloadFragment();

                    // reset list refresher
                    swipeContainer.setRefreshing(false);

                    // reset loading popup view
                    loadingView.dismiss();

                    // reset main fragment
                    MainActivity.resetChildActivityFragment();
                }
            });
        }
    }

    /**************** Action ****************/
    private void hideSoftKeyboard() {
        // hideSoftInputFromWindow needs a window token, so each of activity, focused view and
        // token is checked; with nothing focused the call is skipped.
        if(getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null){
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private LinearLayout addMobView;
    /**
     * The add row and the keyboard's Done action both lead to onClickAddMob, so one method handles
     * both the show step and the save step.
     */
    private void setupAddNewMobButton() {
        addMobView = (LinearLayout) getActivity().findViewById(R.id.addNewMobLayoutView);
        addMobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAddMob(view);
            }
        });

        // setup add mob edit text
        EditText mobName = (EditText)getActivity().findViewById(R.id.addMobEditText);
        mobName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean didAction = false;
                // Only IME_ACTION_DONE is handled; returning false for any other action leaves it
                // to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    didAction = true;
                    // Passing null is fine because onClickAddMob never reads its view argument.
                    onClickAddMob(null);
                }
                return didAction;
            }
        });
    }

    private MobDataSource dataSource;
    /**
     * Works as a two-step toggle on the text box. While the box is GONE, a call only shows it and
     * its hint panel. The next call saves the typed name if there is one, then clears and hides
     * the box. Example: tap once and the box appears; type North and press Done, and a mob named
     * North is stored, appended to the list and the box hides. With empty text nothing is stored,
     * but the box still hides.
     */
    public void onClickAddMob(View view) {
        EditText mobName = (EditText)getActivity().findViewById(R.id.addMobEditText);
        FrameLayout hintPanel = (FrameLayout)getActivity().findViewById(R.id.addMobHintPanel);
        String insertString;

        if (View.GONE == mobName.getVisibility()) {
            // show the text input if needed
            mobName.setVisibility(View.VISIBLE);
            hintPanel.setVisibility(View.VISIBLE);
        } else {
            // if we add mob, we insert to listview
            insertString = mobName.getText().toString();
            if (null != insertString && insertString.length() > 0) {
                ArrayAdapter<TBMob> adapter = (ArrayAdapter<TBMob>) mobListview.getAdapter();
                if (null != mobName.getText().toString()) {
                    // createMobInOffline returns the stored mob with its id, and a matching detail
                    // record is created at once, so later lookups by mob id, as in
                    // splitMobByPosition, find one.
                    TBMob mobData = dataSource.createMobInOffline(insertString);
                    // add appends to the same list object that MobListAdapter keeps as
                    // currentList, which getCustomView reads.
                    adapter.add(mobData);

                    // insert mob detail
                    MobDetailDataSource detailDataSource = new MobDetailDataSource(getActivity());
                    detailDataSource.createMobDetailInOffline(mobData);
                }
                adapter.notifyDataSetChanged();
            }

            // hide the text input
            mobName.setText("");
            mobName.setVisibility(View.GONE);
            hintPanel.setVisibility(View.GONE);
        }

        // Runs after either branch, including just after the box is shown.
        hideSoftKeyboard();
    }

    /**************** mob list view ****************/
    private ListView mobListview;
    /**
     * Loads all mobs once and wraps them in MobListAdapter. The simple_list_item_1 layout goes to
     * ArrayAdapter, but rows are built from mob_list_adapter_cell in getCustomView.
     */
    public void initDBAndListview() {
        // init dataSource
        dataSource = new MobDataSource(getActivity());

        mobListview = (ListView) getActivity().findViewById(R.id.mobListView);
        List<TBMob> valueList = dataSource.getAllMobs();

        final MobListAdapter adapter = new MobListAdapter(getActivity(), android.R.layout.simple_list_item_1, valueList);
        mobListview.setAdapter(adapter);

        mobListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The row index is also the index into the adapter's list, which mobDidSelect
                // relies on.
                mobDidSelect(index);
            }
        });
        mobListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true marks each long press as handled, so it does nothing and does not
                // also fire the click listener.
                return true;
            }
        });
    }

    /**
     * In edit mode the position is saved for updateNewMobName and the rename dialog opens.
     * Otherwise the mob's id goes to a new MobDetailFragment under the key MOB_ITEM_ID, and that
     * fragment replaces the contents of mobListPanel.
     */
    private void mobDidSelect(int position) {
        if( isEditMode){
            // edit mode
            mobSelectedIndex = position;
            showEditTitleDialog();
        }else{
            // go to detail
            TBMob mobItemSelect = (TBMob) mobListview.getItemAtPosition(position);

            // pass the selected mob id to the detail fragment
            Bundle bundle = new Bundle();
            bundle.putLong("MOB_ITEM_ID", mobItemSelect.getId());

            // trans to mob detail fragment
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            MobDetailFragment detailFragment = new MobDetailFragment();
            detailFragment.setArguments(bundle);
            // Back-stacking the replace lets Back return to this list, and onResume then reloads
            // the mobs.
            ft.addToBackStack( null );

            ft.replace(R.id.mobListPanel, detailFragment);
            ft.commit();
        }
    }

    /**
     * position is final so the button listener can use it after the dialog closes; only the Delete
     * button leads to deletion.
     */
    private void wantToDeleteMobAtPosition(final int position){
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setIcon(android.R.drawable.ic_dialog_alert);

        alert.setTitle("LTEM");
        alert.setMessage("Deleteing this mob will permanently delete all of its data. Are you sure?");
        alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteMobByPosition(position);
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Deletes the database row by id (passed as a string) first, then removes the same object from
     * the adapter and redraws; position must still index an existing row.
     */
    private void deleteMobByPosition(int position){
        ArrayAdapter<TBMob> adapter = (ArrayAdapter<TBMob>) mobListview.getAdapter();

        TBMob itemForDelete = adapter.getItem(position);
        dataSource.deleteMob(""+itemForDelete.getId());

        adapter.remove(itemForDelete);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same confirm pattern as deletion; only Split starts the copy.
     */
    private void wantToSplitMobAtPosition(final int position){
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setIcon(android.R.drawable.ic_dialog_alert);

        alert.setTitle("LTEM");
        alert.setMessage("Splitting will create a copy of this mob with duplicate data. Are you sure?");
        alert.setPositiveButton("Split", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                splitMobByPosition(position);
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Copies a mob under its old name plus " copy", so North becomes North copy. A fresh detail
     * record is created for the new mob, filled field by field from the original's detail and
     * saved with updateMobDetail. Then each history entry of the original is recreated under the
     * new mob's id, and the new mob is appended to the list only after all writes.
     */
    private void splitMobByPosition(int position){
        MobDetailDataSource detailDataSource = new MobDetailDataSource(getActivity());
        ArrayAdapter<TBMob> adapter = (ArrayAdapter<TBMob>) mobListview.getAdapter();
        TBMob itemForSplit = adapter.getItem(position);

        // Looks up the detail by the original mob's id passed as a string; its fields are read
        // below.
        TBMobDetail currentDetail = detailDataSource.getMobDetailByMobId("" + itemForSplit.getId());
        String mobName = itemForSplit.getName() + " copy";
        TBMob newMob = dataSource.createMobInOffline(mobName);

        TBMobDetail newMobDetail = detailDataSource.createMobDetailInOffline(newMob);
        newMobDetail.setLambDueDate(currentDetail.getLambDueDate());
        newMobDetail.setWeaningDate(currentDetail.getWeaningDate());
        newMobDetail.setDaysOfType(currentDetail.getDaysOfType());
        newMobDetail.setAverageWeight(currentDetail.getAverageWeight());
        newMobDetail.setSize(currentDetail.getSize());
        newMobDetail.setPregnancyCondition(currentDetail.getPregnancyCondition());
        newMobDetail.setTargetScoreCondition(currentDetail.getTargetScoreCondition());
        newMobDetail.setConditionScore(currentDetail.getConditionScore());
        newMobDetail.setLastScoreUpdate(currentDetail.getLastScoreUpdate());
        newMobDetail.setPaddockLinkedId(currentDetail.getPaddockLinkedId());
        newMobDetail.setSupplementLinkedId1(currentDetail.getSupplementLinkedId1());
        newMobDetail.setSupplementLinkedId2(currentDetail.getSupplementLinkedId2());
        newMobDetail.setSupplementAmountValue(currentDetail.getSupplementAmountValue());
        detailDataSource.updateMobDetail(newMobDetail);

        List<TBMobHistory> mobHistoryList = detailDataSource.getMobHistoryDataListByMobId(itemForSplit.getId());
        for(TBMobHistory node: mobHistoryList){
            TBMobHistory mobHistoryData = new TBMobHistory();
            // Each copied history row gets apiId "-1" and the new mob's id rather than the source
            // row's values; its date and readings are copied.
            mobHistoryData.setApiId("-1");
            mobHistoryData.setMobId(newMob.getId());

            mobHistoryData.setDate(node.getDate());
            mobHistoryData.setFeedOnOffer(node.getFeedOnOffer());
            mobHistoryData.setConditionScore(node.getConditionScore());
            mobHistoryData.setFeedOnOffer(node.getFeedOnOffer());
            mobHistoryData.setSupplementIntake(node.getSupplementIntake());
            detailDataSource.createMobHistory(mobHistoryData);
        }

        adapter.add(newMob);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps its own reference to the list given to the constructor, the same list ArrayAdapter
     * holds, so setDataList, add and remove all change one list.
     */
    public class MobListAdapter extends ArrayAdapter<TBMob> {

        List<TBMob> currentList;
        /**
         * Replaces the contents rather than the reference, so the base adapter sees the new items;
         * the caller must still call notifyDataSetChanged, as onResume does.
         */
        public void setDataList(List<TBMob> newData){
            currentList.clear();
            currentList.addAll(newData);
        }

        public MobListAdapter(Context context, int textViewResourceId, List<TBMob> objects){
            super(context, textViewResourceId, objects);
            currentList = objects;
        }

        // setup the dropdown list item
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // setup the list items
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new cell on every call instead of reusing convertView, so even rows keep the
         * layout's default background and only odd rows, such as 1 and 3, are set to light blue,
         * giving stripes. The cell's tag stores its position for the button handlers. Delete and
         * split show only in edit mode; editButtonDidTouch calls invalidateViews so every visible
         * row is rebuilt with the new state.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View cell = inflater.inflate(R.layout.mob_list_adapter_cell, parent, false);
            // Read back as an Integer in deleteButtonDidTouch and splitButtonDidTouch to find this
            // row's mob.
            cell.setTag(position);

            if (position%2 != 0) {
                cell.setBackgroundResource(R.color.ltemLightBlue);
            }

            TBMob data = currentList.get(position);
            String text = data.getName();

            TextView textObject = (TextView)cell.findViewById(R.id.titleText);
            textObject.setText(text);

            // setup delete buton
            TextView textObject1 = (TextView)cell.findViewById(R.id.deleteButton);
            textObject1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteButtonDidTouch(cell);
                }
            });
            if(isEditMode){
                textObject1.setVisibility(View.VISIBLE);
            }else{
                textObject1.setVisibility(View.GONE);
            }

            textObject1 = (TextView)cell.findViewById(R.id.splitButton);
            textObject1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    splitButtonDidTouch(cell);
                }
            });
            if(isEditMode){
                textObject1.setVisibility(View.VISIBLE);
            }else{
                textObject1.setVisibility(View.GONE);
            }

            return cell;
        }

        private void deleteButtonDidTouch(View cell){
            // Unboxes the tag set in getCustomView into the row position for the confirm dialog.
            int tag = (Integer) cell.getTag();
            wantToDeleteMobAtPosition(tag);
        }

        private void splitButtonDidTouch(View cell){
            int tag = (Integer) cell.getTag();
            wantToSplitMobAtPosition(tag);
        }
    }

    /**************** Misc ****************/

    private ImageButton editButton;
    private Button navSaveButton;
    /**
     * Starts false and is read by mobDidSelect and getCustomView, so one toggle changes both tap
     * handling and row buttons.
     */
    private boolean isEditMode = false;
    /**
     * The edit icon and the save button both call editButtonDidTouch, and only one of them is
     * visible at a time, so each tap flips the mode.
     */
    private void setupEditButton(){
        editButton = (ImageButton)getView().findViewById(R.id.moreButton);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editButtonDidTouch();
            }
        });

        navSaveButton = (Button)getView().findViewById(R.id.navSaveButton);
        navSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editButtonDidTouch();
            }
        });
    }

    private void setupMoreButton(){
        ImageButton btnMore = (ImageButton) getActivity().findViewById(R.id.mobListMoreButton);
        btnMore.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast means this fragment must be hosted by a MobActivity, or the tap throws
                // ClassCastException.
                MobActivity activity = (MobActivity)getActivity();
                activity.toggleSlideMenu();
            }
        });

        // at the end, check account icon
        UpdateAccountIcon();
    }

    /**
     * With no current reference number the icon is made INVISIBLE, which keeps its layout space.
     * If it equals the owner detail's referenceNumber the creator icon is shown, otherwise,
     * including when the owner detail is null, the member icon. Any exception from getOwnerDetail
     * or getString, such as a missing key, is logged and leaves the icon unchanged.
     */
    private void UpdateAccountIcon(){
        ImageView accountView = (ImageView) getActivity().findViewById(R.id.accountIndicator);

        String currentReferenceNumber = AccountControl.getCurrentReferenceNumber();
        if( currentReferenceNumber != null ){
            JSONObject ownerDetail = null;

            try{
                ownerDetail = AccountControl.getOwnerDetail();
                if( ownerDetail != null && currentReferenceNumber.equals( ownerDetail.getString("referenceNumber") )){
                    accountView.setBackgroundResource(R.drawable.account_creator);
                }else{
                    accountView.setBackgroundResource(R.drawable.account_member);
                }
                accountView.setVisibility(View.VISIBLE);
            }catch (Exception e){
                Log.d("", "Account.sidebar.getOwnerDetail error. " + e.getMessage());
            }
        }else{
            accountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Flips the mode, swaps which of the two buttons shows, then redraws the rows so their delete
     * and split buttons follow the new mode.
     */
    private void editButtonDidTouch(){
        // show edit status
        isEditMode = !isEditMode;
        if( isEditMode ){
            // switch layer
            editButton.setVisibility(View.GONE);
            navSaveButton.setVisibility(View.VISIBLE);
        }else{
            // switch layer
            editButton.setVisibility(View.VISIBLE);
            navSaveButton.setVisibility(View.GONE);
        }

        // and re-render Mob list item
        mobListview.invalidateViews();
    }

    /**
     * OK passes the text from nameText to updateNewMobName and closes the dialog; Cancel only
     * closes it.
     */
    private void showEditTitleDialog(){
        final Dialog d = new Dialog(getActivity());
        d.setContentView(R.layout.text_edit_dialog);
        d.setTitle("Change mob name");
        d.show();

        Button buttonObject = (Button) d.findViewById(R.id.okButton);
        buttonObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textObject = (TextView)d.findViewById(R.id.nameText);
                updateNewMobName(textObject.getText().toString());
                d.dismiss();
            }
        });

        Button buttonObject1 = (Button) d.findViewById(R.id.cancelButton);
        buttonObject1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
    }

    /**
     * Set by mobDidSelect in edit mode and read when the rename dialog's OK button is pressed.
     */
    private int mobSelectedIndex;
    /**
     * Changes the name on the adapter's own object, stores it by id, then redraws; whatever text
     * arrives, even empty, is stored as given.
     */
    private void updateNewMobName(String newName){
        ArrayAdapter<TBMob> adapter = (ArrayAdapter<TBMob>) mobListview.getAdapter();
        TBMob mobData = adapter.getItem(mobSelectedIndex);
        mobData.setName(newName);
        dataSource.updateMobName(""+mobData.getId(), mobData.getName());
        adapter.notifyDataSetChanged();
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
