/*
 * Shows a mob's score history as a table with a graph below it. createHistoryScoreList reads every
 * history record for the "MOB_ITEM_ID" argument and inflates one row per record into
 * scoreHistoryContentLayout. Each row shows the date, condition score, feed on offer and
 * supplement intake. setupGraphView then puts a MobDetailHistoryGraphTabHostFragment, given the
 * same id, into graphContentLayout. Rows are built by hand with no adapter, so every record gets
 * its view at once.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.chart.Tools;
import com.obtazo.db.MobDetailDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobHistory;
import com.obtazo.util.UtilitiesHelper;

import java.util.List;

public class MobDetailHistoryFragment extends Fragment {
    /**
     * 0 when the argument is missing.
     */
    private long currentMobId;

    /**
     * Factory method that creates a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment MobDetailHistoryFragment.
     */
    public static MobDetailHistoryFragment newInstance(String param1, String param2) {
        // The bundle is empty, so a fragment made here reads mob id 0.
        MobDetailHistoryFragment fragment = new MobDetailHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public MobDetailHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentMobId = getArguments().getLong("MOB_ITEM_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.mob_detail_history_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // This runs in onViewCreated because the list needs getView(), which is only set once
        // onCreateView has returned.
        createHistoryScoreList();
        setupGraphView();
    }

// ============================================================================================
// Score History Setup Methods
// ============================================================================================


    private void createHistoryScoreList() {
        MobDetailDataSource mobDataSource = new MobDetailDataSource(getActivity());
        List<TBMobHistory> mobHistoryList;
        // size() is called on the result, so this lookup must not return null.
        mobHistoryList = mobDataSource.getMobHistoryDataListByMobId(currentMobId);

        LinearLayout contentView = (LinearLayout) getView().findViewById(R.id.scoreHistoryContentLayout);
        // colorCounter rises in step with counter, so it always equals the row index.
        int colorCounter = 0;

        // for each history
        for (int counter = 0; counter < mobHistoryList.size(); counter++) {
            final TBMobHistory data = mobHistoryList.get(counter);
            String scoreDate = UtilitiesHelper.convertAppDateTimeFormatInToDDMMYYYY(data.getDate());

            // link to xml
            View cellView = View.inflate(getActivity(), R.layout.mob_detail_score_history_cell_fragment, null);

            // Every row is a fixed 50dp high, converted to pixels for the screen's density.
            cellView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Tools.fromDpToPx(50)));

            // Rows are appended and the layout is not cleared first, so each call adds a full set
            // of rows.
            contentView.addView(cellView);
            // setup cell color
            if (colorCounter % 2 != 0) {
                cellView.setBackgroundResource(R.color.ltemLightBlue);
            }
            colorCounter++;

            // add text

            TextView textObject =  (TextView)cellView.findViewById(R.id.text0);
            textObject.setText(scoreDate);

            // Each number is shown to two decimals, so 1.5 becomes "1.50".
            String text = String.format("%.2f", data.getConditionScore());
            TextView textObject1 =  (TextView)cellView.findViewById(R.id.text1);
            textObject1.setText(text);

            text = String.format("%.2f", data.getFeedOnOffer());
            TextView textObject2 =  (TextView)cellView.findViewById(R.id.text2);
            textObject2.setText(text);

            text = String.format("%.2f", data.getSupplementIntake());
            TextView textObject3 =  (TextView)cellView.findViewById(R.id.text3);
            textObject3.setText(text);

            // Each row's listener captures its own record through the final data variable.
            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scoreHistoryDidTouch(data);
                }
            });

        }
    }

    private void scoreHistoryDidTouch(TBMobHistory currentHistory) {
        int position = (int)currentHistory.getMobHistoryId();
    }



    /**
     * A replace, so a recreated view gets a new graph host in place of the old one.
     */
    private void setupGraphView() {
        Bundle bundle = new Bundle();

        bundle.putLong("MOB_ITEM_ID", currentMobId);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        MobDetailHistoryGraphTabHostFragment graphTabHost = new MobDetailHistoryGraphTabHostFragment();
        graphTabHost.setArguments(bundle);
        ft.replace(R.id.graphContentLayout, graphTabHost);
        ft.commit();
    }


}
