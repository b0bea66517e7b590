/*
 * Shows one mob's current condition score, the date of its last score update and a list of its
 * past score records, and lets the user delete records or start a new scoring. The mob id comes
 * from the "MOB_ITEM_ID" argument. preloadData fills currentData and currentScoreList from
 * MobDetailDataSource, then onViewCreated wires the buttons, the score header and the list, in
 * that order. One isEditMode flag, toggled by both the edit and the save button, controls the edit
 * indicator and the delete button on each row. It also decides whether tapping the current score
 * opens MobScoringFragment in place of the mob list panel.
 */
package com.obtazo.mob;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.ScoreDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBMobHistory;
import com.obtazo.util.UtilitiesHelper;

import java.util.List;

public class MobConditionScoreFragment extends Fragment {

    /**
     * Stays 0 when no arguments bundle was set.
     */
    private long currentMobId;
    private MobDetailDataSource mobDataSource;
    /**
     * Starts false for each new fragment; only editButtonDidTouch changes it.
     */
    private boolean isEditMode = false;
    private ImageButton editButton;
    private Button navSaveButton;
    private ListView currentListView;
    private TBMobDetail currentData;
    private List<TBMobHistory> currentScoreList;

    /**
     * Factory method that creates a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment MobConditionScoreFragment.
     */
    public static MobConditionScoreFragment newInstance(String param1, String param2) {
        // The bundle is empty, so onCreate reads MOB_ITEM_ID as 0 and startAssignConditionScore
        // reads a feed-on-offer value of 0.
        MobConditionScoreFragment fragment = new MobConditionScoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public MobConditionScoreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getLong returns 0 when the key is absent.
            currentMobId = getArguments().getLong("MOB_ITEM_ID");
        }

        mobDataSource = new MobDetailDataSource(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.mob_condition_score_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Data is loaded first because setupView and setupListView read currentData and
        // currentScoreList.
        preloadData();
        setupEditButton();
        setupView();
        setupListView(currentScoreList);


    }

    private void setupView() {
        // Views are looked up through the activity rather than this fragment's root, so these ids
        // must be unique in the whole activity layout. A tap on the score area does nothing
        // outside edit mode.
        View conditionScoreView = getActivity().findViewById(R.id.mobConditionScoreCurrentScoreLayout);
        conditionScoreView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isEditMode) {
                    startAssignConditionScore();
                }
            }
        });
        String text = getCurrentConditionScore();
        TextView textObject = (TextView) getActivity().findViewById(R.id.mobConditionScoreCurrentScoreText);
        textObject.setText(text);

        // Shows the last score update in day/month form.
        text = UtilitiesHelper.convertAppDateFormatInToDDMM(currentData.getLastScoreUpdate());
        TextView textObject1 = (TextView) getActivity().findViewById(R.id.mobConditionScoreLastScoreDateText);
        textObject1.setText(text);
    }


    private void setupEditButton() {
        // title setup
        editButton = (ImageButton) getActivity().findViewById(R.id.mobConditionScoreEditButton);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editButtonDidTouch();
            }
        });



        // Unlike editButton, the save button is found in this fragment's own view. Both buttons
        // share one handler that toggles the mode.
        navSaveButton = (Button) getView().findViewById(R.id.navSaveButton);
        navSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editButtonDidTouch();
            }
        });
    }

    /**
     * Leaving edit mode reloads currentData and currentScoreList from the database before the flag
     * flips.
     */
    private void editButtonDidTouch() {
        if (isEditMode) {
            preloadData();
        }
        // toggle edit mode
        isEditMode = !isEditMode;

        // Only one of the two buttons is visible at a time: edit while browsing, save while
        // editing.
        if (isEditMode) {
            editButton.setVisibility(View.GONE);
            navSaveButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
            navSaveButton.setVisibility(View.GONE);
        }
        setEnableMode();
    }

    private void setEnableMode() {
        View editIndicator = getActivity().findViewById(R.id.mobConditionScoreEditIndicator);
        if (isEditMode) {
            editIndicator.setVisibility(View.VISIBLE);
        } else {
            editIndicator.setVisibility(View.GONE);
        }

        if (currentListView != null) {
            // invalidateViews makes every row redraw, so getCustomView shows or hides each delete
            // button according to the new flag.
            currentListView.invalidateViews();
        }
    }

    private void preloadData() {
        // The detail lookup takes the id as a string, while the history lookup takes the long.
        currentData = mobDataSource.getMobDetailByMobId(""+currentMobId);


        currentScoreList = mobDataSource.getMobHistoryDataListByMobId(currentMobId);
    }


    void setupListView(List<TBMobHistory> list) {
        // With a null list no adapter is set and currentListView stays null, which setEnableMode
        // checks for.
        if (list != null) {
            currentListView = (ListView) getView().findViewById(R.id.contentList);
            MobConditionScoreAdaptor adaptor = new MobConditionScoreAdaptor(getActivity(),
                    android.R.layout.simple_list_item_1, list);
            currentListView.setAdapter(adaptor);
            currentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapter, View v, int position,
                                        long id) {
                }
            });
        }
    }

    /**
     * position is the row index stored in the cell's tag. The record is deleted from the database
     * by its history id, then removed from the adapter. ArrayAdapter keeps the list it was given,
     * so remove also takes the item out of currentList and keeps getCustomView's index lookup in
     * step. Deleting row 1 of 3 moves the old row 2 to index 1.
     */
    private void deleteScoreByPosition(int position) {
        ArrayAdapter<TBMobHistory> adapter = (ArrayAdapter) currentListView
                .getAdapter();
        TBMobHistory itemForDelete = adapter.getItem(position);
        // Remove item from database
        mobDataSource.deleteMobHistoryById(itemForDelete.getMobHistoryId());
        // Remove item from adapter
        adapter.remove(itemForDelete);
        // Refresh
        adapter.notifyDataSetChanged();
    }

    /**
     * The mob's temporary scores are cleared first so that scoring starts empty. The new fragment
     * replaces the mob list panel with a back-stack entry, so Back returns here.
     */
    private void startAssignConditionScore() {

        clearAllTempScores();
        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", currentMobId);
        // The feed value is passed on from this fragment's own arguments and is 0 when absent;
        // getArguments() must not be null here.
        bundle.putFloat("MOB_FEED_ON_OFFER_VALUE", getArguments().getFloat("MOB_FEED_ON_OFFER_VALUE"));

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        MobScoringFragment scoringFragment = new MobScoringFragment();
        scoringFragment.setArguments(bundle);
        ft.addToBackStack(null);
        ft.replace(R.id.mobListPanel, scoringFragment);
        ft.commit();
    }

    /**
     * Builds each row by hand, showing the record's date, its score and a delete button.
     */
    public class MobConditionScoreAdaptor extends ArrayAdapter<TBMobHistory> {
        List<TBMobHistory> currentList;

        public MobConditionScoreAdaptor(Context context, int textViewResourceId,
                                  List<TBMobHistory> list) {
            super(context, textViewResourceId, list);
            currentList = list;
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

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            final TBMobHistory data = currentList.get(position);
            // A new cell is inflated on every call and convertView is ignored, so no reused view
            // keeps an old background or tag.
            View cell = getActivity().getLayoutInflater().inflate(R.layout.mob_detail_condition_score_cell, parent, false);
            cell.setTag(Integer.valueOf(position));
            // Odd rows (1, 3, 5…) get the light-blue background, and even rows keep the layout's
            // default.
            if (position % 2 != 0) {
                cell.setBackgroundResource(R.color.ltemLightBlue);
            }

            // The cell is captured so that the click handler reads its position tag when tapped.
            final View finalCell = cell;
            TextView deleteButton = (TextView) cell.findViewById(R.id.deleteButton);
            // add touchlistener for delete button
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteButtonDidTouch(finalCell);
                }
            });
            if (isEditMode) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            // cell setup
            String text = UtilitiesHelper.convertAppDateTimeFormatInToDDMMYYYY(data.getDate());
            TextView textView = (TextView) cell.findViewById(R.id.dateTextView);
            textView.setText(text);

            // Two decimals in the default locale, so 2.5 shows as "2.50", or "2,50" where the
            // comma is the decimal separator.
            text = String.format("%.2f", data.getConditionScore());
            textView = (TextView) cell.findViewById(R.id.scoreTextView);
            textView.setText(text);
            return cell;

        }

        private void deleteButtonDidTouch(View cell) {
            // The tag is the Integer position set in getCustomView.
            int position = (int) cell.getTag();
            deleteScoreByPosition(position);
        }
    }

    private String getCurrentConditionScore() {
        return String.format("%.2f", currentData.getConditionScore());
    }

    /**
     * Opens its own ScoreDataSource just for this delete and closes it again.
     */
    private void clearAllTempScores() {
        ScoreDataSource dataSource = new ScoreDataSource(getActivity());
        dataSource.open();
        dataSource.deleteAllCurrentTempScoreByMobId(""+currentMobId);
        dataSource.close();
    }

}
