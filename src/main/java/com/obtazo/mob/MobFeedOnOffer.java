/*
 * Lets the user choose which paddock a mob's detail record is linked to, and saves that choice.
 * When the view is created, it reads the mob detail for the id in its arguments. It then builds
 * one spinner entry for each paddock that has at least one detail row, and preselects the entry
 * whose paddock matches the mob's linked paddock detail. Each entry pairs a paddock's first detail
 * with the detail group for that detail's date, and the inner adapter renders that pair. Saving
 * writes the chosen detail's linked id onto the mob detail and leaves the screen.
 */
package com.obtazo.mob;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBPaddock;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.util.UtilitiesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MobFeedOnOffer extends Fragment {
    private MobDetailDataSource mobDataSource;
    private PaddockDataSource paddockDataSource;
    private long currentMobId;

    /**
     * The bundle is created empty and title and subtitle are not stored, so currentMobId stays 0
     * unless MOB_ITEM_ID is added to the arguments before onCreate runs.
     */
    public static MobFeedOnOffer newInstance(String title, String subtitle) {
        MobFeedOnOffer fragment = new MobFeedOnOffer();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong returns 0 when the key is absent, so a missing id reads as mob 0.
        if (getArguments() != null) {
            currentMobId = getArguments().getLong("MOB_ITEM_ID");
        }
        // Both data sources must exist before onViewCreated, because setupPickerView queries them
        // straight away.
        mobDataSource = new MobDetailDataSource(getActivity());
        paddockDataSource = new PaddockDataSource(getActivity());
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mob_feed_on_offer_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both setups call getView(), which is only non-null once onCreateView has returned the
        // inflated layout.
        setupPickerView();
        setupSaveButton();
    }

    private void setupSaveButton(){
        ImageButton saveButton = (ImageButton) getView().findViewById(R.id.feedOnOfferSaveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButtonDidTouch();
            }
        });
    }
    private void saveButtonDidTouch(){
        Spinner paddockSpinner = (Spinner) getView().findViewById(R.id.feedOnOfferSpinner);
        // The selected item is one of the maps built in setupPickerView; it is null when the
        // spinner has no entries, and then the save does nothing.
        HashMap<String, Object> selectedData = (HashMap<String, Object>) paddockSpinner.getSelectedItem();
        if (selectedData != null){
            TBPaddockDetail data = (TBPaddockDetail) selectedData.get("data");
            // The mob detail is reloaded by its id, passed as a string, so only the paddock link
            // changes in the record that is written back.
            TBMobDetail currentMobDetail = this.mobDataSource.getMobDetailByMobId(""+currentMobId);
            // The stored link is the linked id of the paddock's first detail, which is the object
            // put under "data".
            currentMobDetail.setPaddockLinkedId(data.getLinkedId());
            this.mobDataSource.updateMobDetail(currentMobDetail);
            goPreviousView();
        }
    }
    /**
     * Pops this fragment if the back stack has entries; otherwise the activity handles it as a
     * back press.
     */
    private void goPreviousView(){
        FragmentManager fm = getFragmentManager();
        if(fm.getBackStackEntryCount() > 0){
            fm.popBackStack();
        }
        else{
            getActivity().onBackPressed();
        }
    }
    private void setupPickerView(){
        TBMobDetail mobData = this.mobDataSource.getMobDetailByMobId(""+currentMobId);
        // If no paddock detail has the mob's linked id, this is null and no entry gets
        // preselected.
        TBPaddockDetail selectedPaddockDetail = paddockDataSource.getPaddockDetailsByLinkedId(mobData.getPaddockLinkedId());
        List<HashMap<String, Object>> dataForSpinner = new ArrayList<>();
        int selectedIndex = -1;
        List<TBPaddock> allPaddocks = this.paddockDataSource.getAllPaddocks();
        for (TBPaddock paddockData : allPaddocks){
            List<TBPaddockDetail> paddockDetailList = this.paddockDataSource.getAllPaddockDetailsByPaddockId(""+paddockData.getPaddockId());
            // Paddocks with no details are skipped, so spinner positions do not match positions in
            // allPaddocks. That is why selectedIndex is taken from dataForSpinner after each add.
            if( paddockDetailList.size() != 0 ){
                TBPaddockDetail detail = paddockDetailList.get(0);
                HashMap<String, List<TBPaddockDetail>> list = this.paddockDataSource.getListOfMergeMEIntakePaddocksByPaddockId(""+paddockData.getPaddockId() );
                // The merged groups are keyed by date, and only the group for the first detail's
                // date is kept for display.
                List<TBPaddockDetail> valueList =  list.get(detail.getDate());
                HashMap<String, Object> currentData = new HashMap<>();
                currentData.put("data",detail);
                currentData.put("list", valueList);
                dataForSpinner.add(currentData);
                if(selectedPaddockDetail != null) {
                    if(selectedPaddockDetail.getPaddockId() != null){
                        // Detail paddock ids are strings and are parsed before comparing. For
                        // example, a detail id of "7" matches paddock 7 and selects the entry just
                        // added.
                        if(Integer.parseInt(selectedPaddockDetail.getPaddockId()) == (int) paddockData.getPaddockId()){
                            selectedIndex = dataForSpinner.size()-1;
                        }
                    }

                }

            }
        }
        Spinner paddockSpinner = (Spinner) getView().findViewById(R.id.feedOnOfferSpinner);
        paddockSpinner.setAdapter(new FeedOnOfferAdapter(getActivity(), R.layout.mob_feed_on_offer_spinner_cell_layout, dataForSpinner));
        // -1 means no entry matched, so the spinner keeps its default first position.
        if(selectedIndex != -1) {
            paddockSpinner.setSelection(selectedIndex);
        }

    }
    /**
     * Renders both the closed spinner and its dropdown rows from the same maps of "data" and
     * "list", using one cell layout.
     */
    public class FeedOnOfferAdapter extends ArrayAdapter<HashMap<String,Object>> {
        List<HashMap<String, Object>> currentList;
        public FeedOnOfferAdapter(Context context, int textViewResourceId,
                                  List<HashMap<String,Object>> objects) {
            super(context, textViewResourceId, objects);
            this.currentList = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // A new cell is inflated on every call, and convertView is not reused.
            View spinnerCell = inflater.inflate(R.layout.mob_feed_on_offer_spinner_cell_layout, parent, false);

            if(position < this.currentList.size()) {
                HashMap<String, Object> detail = this.currentList.get(position);
                TBPaddockDetail paddockDetailData = (TBPaddockDetail) detail.get("data");
                List<TBPaddockDetail> list = (List<TBPaddockDetail>) detail.get("list");
                // The paddock name is looked up again by parsing the detail's string paddock id to
                // a long.
                TBPaddock paddockData = paddockDataSource.getPaddockDataById(Long.parseLong(paddockDetailData.getPaddockId()));
                TextView textObject = (TextView) spinnerCell.findViewById(R.id.paddockName);
                textObject.setText(paddockData.getName());
                String text = UtilitiesHelper.convertAppDateFormatInToDDMMYYYY(paddockDetailData.getDate());
                TextView textObject1 = (TextView) spinnerCell.findViewById(R.id.paddockDate);
                textObject1.setText(
                        text
                );
                TextView textObject2 = (TextView) spinnerCell.findViewById(R.id.paddockTotalValueTextView);
                // Shows how many details are in the date group.
                textObject2.setText(String.format("Total %d",list.size()));
                float totalME = 0;
                for (TBPaddockDetail node : list){
                    float meValue = node.calculatePaddockMEIntakeTable3(0,"single");
                    totalME = totalME + meValue;
                }
                // The average is the summed ME divided by the group size; for example, values of
                // 10, 12 and 14 give 36 / 3, shown as "ME 12.00". An empty list would give 0/0,
                // which is NaN in float arithmetic.
                float averageME = totalME / list.size();
                TextView textObject3 = (TextView) spinnerCell.findViewById(R.id.paddockMEValueTextView);
                textObject3.setText(String.format("ME %.2f",averageME));
            }
            return spinnerCell;

        }
    }
}
