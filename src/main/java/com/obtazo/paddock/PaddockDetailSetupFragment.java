/*
 * Records one pasture reading for a paddock through tile taps. On the green side the user picks a
 * quality type and then taps any number of green values. On the dry side the user picks a location
 * (annual budgets only), then a digestibility type, then any number of dry values. Each grid is
 * built in code inside the contentView layout, and currentContentState records which grid is shown
 * so the green and dry panel handlers can decide whether to rebuild, step back or resume. Tapped
 * values collect in two lists whose averages feed the title, the panel labels and the saved
 * record. Save writes a TBPaddockDetail through PaddockDataSource and pops back. Delete and graph
 * replace this fragment on the back stack, and the delete path passes the active list through the
 * activity's tempPaddockDetailSetupSelectedList field, which onViewCreated reads back and clears.
 */
package com.obtazo.paddock;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtazo.db.PaddockDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBPaddock;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.util.UtilitiesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.obtazo.paddock.PaddockDetailSetupFragment.PaddockBudgetSetup.*;
import static com.obtazo.paddock.PaddockDetailSetupFragment.PaddockDetailContentState.*;
import static com.obtazo.paddock.PaddockDetailSetupFragment.PaddockDetailSetup.*;

/**
 * All picks live in fields rather than views. When this fragment returns from the back stack the
 * chosen types and tapped values are still held, and onViewCreated rebuilds the grids from them.
 */
public class PaddockDetailSetupFragment extends Fragment {

    /**
     * Which panel, green or dry, is active. updateTextButtons reads it to decide which labels to
     * fill, and goToDeleteScore reads it to decide which value list to hand over.
     */
    enum PaddockDetailSetup
    {
        SET_GREEN,
        SET_DRY
    }

    /**
     * Comes from the arguments. Annual adds the location step on the dry side, relabels one
     * quality tile, and selects the annual digestibility table and budgetType string when saving.
     */
    enum PaddockBudgetSetup
    {
        SET_PERENNIAL,
        SET_ANNUAL
    }

    /**
     * Names the grid currently inside contentView. Each builder sets it last or near last, and the
     * panel click handlers compare against it to choose the next grid.
     */
    enum PaddockDetailContentState
    {
        SHOW_NONE,
        SHOW_GREEN_TYPE,
        SHOW_GREEN_VALUE,
        SHOW_DRY_PLACE,
        SHOW_DRY_TYPE,
        SHOW_DRY_VALUE,
    }

    /**
     * Quality names. A tile's position in this array is what selectedGreenTypeIndex stores, and
     * the saved quality is that entry lowercased.
     */
    private String []           greenTypeValueList;
    /**
     * Digestibility entries for the current budget and place. prepareDryTypeContent fills it with
     * display labels, but savePaddockData overwrites it with bare numbers so the chosen entry can
     * be parsed.
     */
    private String []           dryTypeValueList;
    private String []           dryPlaceValueList;
    /**
     * The green and dry value scales shown as tiles. Both are also passed whole to the graph
     * screen.
     */
    private int []              greenValueList;
    private int []              dryValueList;
    /**
     * Every tapped value in tap order, with duplicates kept. The mean of this list is what is
     * displayed and saved.
     */
    private List<Integer>       selectedGreenValueList;
    private List<Integer>       selectedDryValueList;
    /**
     * A type index of -1 means no type has been picked yet. updateTextButtons skips the label in
     * that case, and savePaddockData treats it as 0.
     */
    private int                 selectedGreenTypeIndex;
    private int                 selectedDryTypeIndex;
    /**
     * Indexes dryPlaceValueList. Index 1 maps to the place string "sa", and any other value maps
     * to "ea".
     */
    private int                 selectedDryPlaceIndex;
    private boolean isAnnual = false;
    /**
     * The budget is fixed at creation. currentSelection and currentContentState change only
     * through the panel handlers and the grid builders below.
     */
    private PaddockBudgetSetup  currentBudgetSelection  = SET_PERENNIAL;
    private PaddockDetailSetup currentSelection       = SET_GREEN;
    private PaddockDetailContentState currentContentState   = SHOW_NONE;

    /**
     * The local paddock row id. It is saved as text on the detail record and used to look up the
     * paddock's API id.
     */
    private long  currentPaddockId;
    /**
     * Visible only while a value grid is on screen. It is hidden when the buttons are wired and on
     * every panel click until a value grid shows it again.
     */
    private LinearLayout buttonPanel;


    /**
     * The argument bundle is left empty here, so onCreate reads the Bundle defaults: a perennial
     * budget and paddock id 0.
     */
    public static PaddockDetailSetupFragment newInstance(String param1, String param2) {
        PaddockDetailSetupFragment fragment = new PaddockDetailSetupFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public PaddockDetailSetupFragment() {
    }

    /**
     * Sets up the choice tables and empty selections once per instance. It also clears the
     * activity's hand-off list so onViewCreated does not pick up a list left by an earlier
     * instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the keys the caller sets. An annual flag switches the budget selection, which
            // changes both the dry flow and the saved strings.
            isAnnual = getArguments().getBoolean("IsSetupAnnual");
            currentPaddockId =  getArguments().getLong("PADDOCK_ITEM_ID");
            if(isAnnual) currentBudgetSelection = SET_ANNUAL;
        }

        selectedGreenValueList = new ArrayList<Integer>();
        selectedGreenTypeIndex = -1;

        // The perennial quality table is used for both budgets. The annual relabel happens only on
        // the tile text in prepareGreenTypeContent.
        greenTypeValueList = UtilitiesHelper.getGreenFieldTypeForPerennial();
        greenValueList = new int[] {
                300, 350, 400, 450, 500,
                550, 600, 650, 700, 750,
                800, 850, 900, 950, 1000,
                1050, 1100, 1150, 1200, 1250,
                1300, 1350, 1400, 1450, 1500,
                1600, 1650, 1700, 1750, 1800,
                1900, 1950, 2000, 2050, 2100,
                2150, 2200, 2250, 2300, 2350,
                2400, 2450, 2500, 2550, 2600,
                2650, 2700, 2750, 2800, 2850,
                2900, 2950, 3000, 3050, 3100,
                3150, 3200, 3250
        };

        selectedDryValueList = new ArrayList<Integer>();

        // Two locations, laid out by prepareDryPlaceContent as a single row of two half-width
        // tiles. The default index 0 means perennial budgets, which never show this grid, always
        // save the "ea" place.
        dryPlaceValueList = new String[] {
                "EA", "SA AND WA"
        };
        selectedDryPlaceIndex = 0;

        selectedDryTypeIndex = -1;
        dryValueList = new int[] {
                300, 350, 400, 450, 500,
                550, 600, 650, 700, 750,
                800, 850, 900, 950, 1000,
                1050, 1100, 1150, 1200, 1250,
                1300, 1350, 1400, 1450, 1500,
                1600, 1650, 1700, 1750, 1800,
                1900, 1950, 2000, 2050, 2100,
                2150, 2200, 2250, 2300, 2350,
                2400, 2450, 2500, 2550, 2600,
                2650, 2700, 2750, 2800, 2850,
                2900, 2950, 3000, 3050, 3100,
                3150, 3200, 3250
        };

        ((PaddockActivityListview)getActivity()).tempPaddockDetailSetupSelectedList = null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This method only inflates the layout. All wiring waits for onViewCreated, because the
        // builders find views through getView and getActivity.
        return inflater.inflate(R.layout.paddock_detail_setup_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String title = "PERENNIAL";
        if(isAnnual) title = "ANNUAL";

        // A non-null list here was placed by goToDeleteScore before leaving. It goes back to the
        // side recorded in currentSelection, which the instance still holds. The field is then
        // cleared so the list is adopted only once.
        List<Integer> tempList = ((PaddockActivityListview)getActivity()).tempPaddockDetailSetupSelectedList;
        if(tempList != null)
        {
            if(currentSelection == SET_DRY) selectedDryValueList = tempList;
            else selectedGreenValueList = tempList;

            ((PaddockActivityListview)getActivity()).tempPaddockDetailSetupSelectedList = null;
        }


        setupTitle(title);
        setupButtons();

        // The screen always reopens on the green quality grid, whatever side was active before
        // leaving.
        currentSelection = SET_GREEN;
        prepareGreenTypeContent();
        focusGreen();
    }

    /**
     * Gives a 250 ms buzz as feedback after each value tile tap.
     */
    private void vibratePhone() {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(250 );
    }

    /**
     * Finds the panels and buttons through the activity's view tree rather than this fragment's
     * view, so it must run after the layout has been attached.
     */
    private void setupButtons()
    {
        View greenPanel = getActivity().findViewById(R.id.greenPanel);
        greenPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                greenButtonDidClick();
            }
        });

        View dryPanel = getActivity().findViewById(R.id.dryPanel);
        dryPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dryButtonDidClick();
            }
        });

        ImageButton saveButton = (ImageButton) getActivity().findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePaddockData();
            }
        });

        ImageButton deleteButton = (ImageButton) getActivity().findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToDeleteScore();
            }
        });

        ImageButton graphButton = (ImageButton) getActivity().findViewById(R.id.graphButton);
        graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToGraphScore();
            }
        });

        buttonPanel = (LinearLayout) getActivity().findViewById(R.id.buttonPanel);
        // Hidden at start. Only prepareGreenValueContent and prepareDryValueContent make it
        // visible.
        buttonPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Places a reference to the active side's value list on the activity (the same object, not a
     * copy). It then swaps in the delete screen and adds the transaction to the back stack, so
     * back returns here and onViewCreated reads the field.
     */
    private void goToDeleteScore()
    {
        if(currentSelection == SET_DRY)
        {
            ((PaddockActivityListview)getActivity()).tempPaddockDetailSetupSelectedList = selectedDryValueList;
        }
        else
        {
            ((PaddockActivityListview)getActivity()).tempPaddockDetailSetupSelectedList = selectedGreenValueList;
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        PaddockDetailSetupDeleteValuesFragment paddockSetup = new PaddockDetailSetupDeleteValuesFragment();
        ft.replace(R.id.paddockListPanel, paddockSetup);
        ft.addToBackStack("paddock_detail_setup_delete_value");

        ft.commit();
    }

    /**
     * Sends both tapped lists and both full value scales to the graph screen. The casts hold for
     * the lists onCreate builds as ArrayList.
     */
    private void goToGraphScore()
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        PaddockDetailSetupGraphFragment graphScore = new PaddockDetailSetupGraphFragment();

        Bundle bundle = new Bundle();

        bundle.putIntegerArrayList("dry", (ArrayList<Integer>) selectedDryValueList);
        bundle.putIntegerArrayList("green", (ArrayList<Integer>) selectedGreenValueList);
        bundle.putIntArray("allGreenValues", greenValueList);
        bundle.putIntArray("allDryValues", dryValueList);

        graphScore.setArguments(bundle);

        ft.replace(R.id.paddockListPanel, graphScore);
        ft.addToBackStack("paddock_detail_setup_graph_value");

        ft.commit();
    }

    /**
     * Turns the current picks into one detail record. Quality is the green type name lowercased,
     * green and dry are the two averages, and digest is the chosen digestibility number as text,
     * together with budget, place and creator. The paddock is then flagged through unSyncPaddock
     * and the fragment leaves.
     */
    private void savePaddockData()
    {

        // A type index of -1 (nothing picked) becomes 0, so the first quality entry and the first
        // digestibility entry are saved for that side.
        selectedGreenTypeIndex = Math.max(selectedGreenTypeIndex, 0);
        selectedDryTypeIndex = Math.max(selectedDryTypeIndex, 0);

        String greenTypeValue = (greenTypeValueList[selectedGreenTypeIndex].toLowerCase());
        // Average of the tapped green values, or 0 when none were tapped. For example, taps of
        // 300, 350 and 400 give 1050 / 3 = 350.0.
        float greenAverage = getAverageValue(selectedGreenValueList);


        // Uses the same place and budget mapping as prepareDryTypeContent, so the index chosen on
        // that grid points at the same table entry here.
        String place = "ea";
        if(selectedDryPlaceIndex == 1) place = "sa";

        String budgetType = "perennial";
        if(currentBudgetSelection == SET_ANNUAL) budgetType = "annual";

        int [] dryList = UtilitiesHelper.getDryDigestType(budgetType, place);

        List<String> displayList = new ArrayList<String>();
        // Rebuilds the entries as bare numbers, because the tile labels carry a prefix, a newline
        // and a percent sign that Integer.parseInt would reject.
        for(int counter = 0; counter < dryList.length; counter++)
        {
            int value = dryList[counter];

            String text = "" + value;

            displayList.add(text);
        }
        dryTypeValueList = displayList.toArray(new String[displayList.size()]);
        int dryTypeValue = (Integer.parseInt(dryTypeValueList[selectedDryTypeIndex]));

        float dryAverage = getAverageValue(selectedDryValueList);

        String createdBy = "owner";

        // The paddock row is fetched only to copy its API id onto the new detail. The detail is
        // keyed by the local id as text and by that API id.
        PaddockDataSource dataSource = new PaddockDataSource(getActivity());

        TBPaddock paddockData = dataSource.getPaddockDataById(currentPaddockId);

        TBPaddockDetail newOfflinePaddockDetail = new TBPaddockDetail();


        newOfflinePaddockDetail.setPaddockId("" + currentPaddockId);
        newOfflinePaddockDetail.setPaddockApiId(paddockData.getPaddockApiId());

        newOfflinePaddockDetail.setDate(UtilitiesHelper.getCurrentDateInAppDateTime());

        newOfflinePaddockDetail.setQuality(greenTypeValue);
        newOfflinePaddockDetail.setGreen(greenAverage);
        newOfflinePaddockDetail.setDigest("" + dryTypeValue);
        newOfflinePaddockDetail.setDry(dryAverage);
        newOfflinePaddockDetail.setBudgetType(budgetType);
        newOfflinePaddockDetail.setPlace(place);
        newOfflinePaddockDetail.setCreatedBy(createdBy);

        // The detail is stored as a column map. The paddock is then flagged using its own stored
        // id, cast to int.
        HashMap<String, String> newData = newOfflinePaddockDetail.toHashMap();

        dataSource.addNewOfflinePaddockDetail(newData);

        dataSource.unSyncPaddock((int)paddockData.getPaddockId());


        // Acting as a back press pops this fragment and returns to the previous screen.
        getActivity().onBackPressed();
    }

    /**
     * Switches to the dry side. It chooses which dry grid to show from the grid currently on
     * screen and from whether any dry values exist, then moves the highlight from green to dry.
     */
    private void dryButtonDidClick()
    {
        currentSelection = SET_DRY;
        buttonPanel.setVisibility(View.INVISIBLE);

        // If the location grid is already shown, it is left as is. From the digestibility or value
        // grid, a click restarts the dry flow: at location for annual budgets and at digestibility
        // for perennial ones.
        if(currentContentState != SHOW_DRY_PLACE)
        {
            if(currentContentState == SHOW_DRY_TYPE)
            {
                if(currentBudgetSelection == SET_ANNUAL)
                {
                    prepareDryPlaceContent();
                }
                else
                {
                    prepareDryTypeContent();
                }
            }
            else if(currentContentState == SHOW_DRY_VALUE)
            {
                if(currentBudgetSelection == SET_ANNUAL)
                {
                    prepareDryPlaceContent();
                }
                else
                {
                    prepareDryTypeContent();
                }
            }
            else
            {
                // Coming from the green side or from no grid: start the flow if no dry value was
                // tapped yet. Otherwise resume the value grid, so further taps add to the same
                // list.
                if(selectedDryValueList.size() == 0)
                {
                    if(currentBudgetSelection == SET_ANNUAL)
                    {
                        prepareDryPlaceContent();
                    }
                    else
                    {
                        prepareDryTypeContent();
                    }
                }
                else
                {
                    prepareDryValueContent();
                }
            }
        }

        // The green title takes its 0.6 weight while focus moves to the dry panel.
        showGreenWithValue();
        unFocusGreen();
        focusDry();
    }


    /**
     * Builds a title and one tile per location, two per row at weight 0.5 each. Each tile's index
     * is stored as its tag so every listener can look up its own entry.
     */
    private void prepareDryPlaceContent()
    {
        LinearLayout contentView = (LinearLayout) getView().findViewById(R.id.contentView);
        contentView.removeAllViews();

        float scale = getResources().getDisplayMetrics().density;
        // Converts 30 dp to pixels, rounding by adding 0.5 before the int cast. At density 1.5
        // this gives 45.5, which becomes 45 px.
        int dpAsPixels = (int) (30 * scale + 0.5f);

        TextView contentTitle = new TextView(getActivity());
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpAsPixels);
        contentTitle.setLayoutParams(titleTextParams);
        contentTitle.setGravity(Gravity.CENTER);
        contentTitle.setText("PADDOCK LOCATION");
        contentView.addView(contentTitle);

        int blockCount = 2;
        int currentRow = -1;
        LinearLayout rowContainer = null;

        for(int counter = 0; counter < dryPlaceValueList.length; counter++)
        {
            String text = dryPlaceValueList[counter];

            // Integer division groups tiles into rows. With two per row, indexes 0 and 1 share row
            // 0, and a new horizontal row is added whenever this number changes.
            int row = counter/blockCount;
            if(currentRow != row)
            {
                scale = getResources().getDisplayMetrics().density;
                dpAsPixels = (int) (60 * scale + 0.5f);

                currentRow = row;

                rowContainer = new LinearLayout(getActivity());
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpAsPixels);
                rowContainer.setLayoutParams(params);
                rowContainer.setWeightSum(1.0f);

                contentView.addView(rowContainer);
            }

            if(rowContainer != null)
            {
                TextView tileView = new TextView(getActivity());
                tileView.setText(text);
                LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
                itemTextParams.setMargins(0, 0, 1, 1);
                tileView.setLayoutParams(itemTextParams);
                tileView.setGravity(Gravity.CENTER);
                tileView.setBackgroundColor(Color.LTGRAY);
                tileView.setTextColor(Color.BLACK);

                tileView.setTag(Integer.valueOf(counter));
                tileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (Integer) view.getTag();
                        dryPlaceDidSelect(index);
                    }
                });

                rowContainer.addView(tileView);
            }
        }

        // The dry title gets weight 1 before the state is recorded and the panel labels are
        // refreshed.
        showDryWithOutValue();

        currentContentState = SHOW_DRY_PLACE;

        updateTextButtons();
    }

    /**
     * The digestibility table depends on the place, so an index chosen under the other place is
     * dropped before the new table is shown.
     */
    private void dryPlaceDidSelect(int index)
    {
        selectedDryPlaceIndex = index;
        selectedDryTypeIndex = -1;
        prepareDryTypeContent();
    }

    /**
     * Derives the digestibility table from the budget and place, labels each entry with its prefix
     * and percent, and lays the tiles out three per row at weight 0.33. For example, five entries
     * fill row 0 with indexes 0 to 2 and row 1 with indexes 3 and 4.
     */
    private void prepareDryTypeContent()
    {
        LinearLayout contentView = (LinearLayout) getView().findViewById(R.id.contentView);
        contentView.removeAllViews();

        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (30 * scale + 0.5f);

        TextView contentTitle = new TextView(getActivity());
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpAsPixels);
        contentTitle.setLayoutParams(titleTextParams);
        contentTitle.setGravity(Gravity.CENTER);
        contentTitle.setText("PASTURE DIGESTIBILITY");
        contentView.addView(contentTitle);


        String place = "ea";
        if(selectedDryPlaceIndex == 1) place = "sa";

        String budgetType = "perennial";
        if(currentBudgetSelection == SET_ANNUAL) budgetType = "annual";

        int [] dryList = UtilitiesHelper.getDryDigestType(budgetType, place);

        List<String> displayList = new ArrayList<String>();
        for(int counter = 0; counter < dryList.length; counter++)
        {
            int value = dryList[counter];

            String dryPrefix = UtilitiesHelper.getDryPrefix("" + value, budgetType, place);
            String text = dryPrefix + "\n(" + value + "%)";

            displayList.add(text);
        }
        // Kept in a field so updateTextButtons can show the chosen label on the dry panel.
        dryTypeValueList = displayList.toArray(new String[displayList.size()]);

        int blockCount = 3;
        int currentRow = -1;
        LinearLayout rowContainer = null;

        for(int counter = 0; counter < dryTypeValueList.length; counter++)
        {
            String text = dryTypeValueList[counter];

            int row = counter/blockCount;
            if(currentRow != row)
            {
                scale = getResources().getDisplayMetrics().density;
                dpAsPixels = (int) (60 * scale + 0.5f);

                currentRow = row;

                rowContainer = new LinearLayout(getActivity());
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpAsPixels);
                rowContainer.setLayoutParams(params);
                rowContainer.setWeightSum(1.0f);

                contentView.addView(rowContainer);
            }

            if(rowContainer != null)
            {
                TextView tileView = new TextView(getActivity());
                tileView.setText(text);
                LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.33f);
                itemTextParams.setMargins(0, 0, 1, 1);
                tileView.setLayoutParams(itemTextParams);
                tileView.setGravity(Gravity.CENTER);
                tileView.setBackgroundColor(Color.LTGRAY);
                tileView.setTextColor(Color.BLACK);

                tileView.setTag(Integer.valueOf(counter));
                tileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (Integer) view.getTag();
                        dryTypeDidSelect(index);
                    }
                });

                rowContainer.addView(tileView);
            }
        }
        showDryWithOutValue();

        currentContentState = SHOW_DRY_TYPE;

        updateTextButtons();
    }

    /**
     * Records the digestibility choice and moves straight on to the dry value grid. Any dry values
     * already tapped are kept.
     */
    private void dryTypeDidSelect(int index)
    {
        selectedDryTypeIndex = index;
        prepareDryValueContent();
    }

    /**
     * Shows the dry value scale five per row at weight 0.20 and reveals the button panel. It
     * refreshes the title with the average of the values already tapped, so returning here shows
     * the running figure.
     */
    private void prepareDryValueContent()
    {
        buttonPanel.setVisibility(View.VISIBLE);

        LinearLayout contentView = (LinearLayout) getView().findViewById(R.id.contentView);
        contentView.removeAllViews();

        int blockCount = 5;
        int currentRow = -1;
        LinearLayout rowContainer = null;

        for(int counter = 0; counter < dryValueList.length; counter++)
        {
            String text = "" + dryValueList[counter];

            // With five per row, index 7 lands in row 1, and the last row holds whatever remains
            // after full rows.
            int row = counter/blockCount;
            if(currentRow != row)
            {
                float scale = getResources().getDisplayMetrics().density;
                int dpAsPixels = (int) (60 * scale + 0.5f);

                currentRow = row;

                rowContainer = new LinearLayout(getActivity());
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpAsPixels);
                rowContainer.setLayoutParams(params);
                rowContainer.setWeightSum(1.0f);

                contentView.addView(rowContainer);
            }

            if(rowContainer != null)
            {
                TextView tileView = new TextView(getActivity());
                tileView.setText(text);
                LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.20f);
                itemTextParams.setMargins(0, 0, 1, 1);
                tileView.setLayoutParams(itemTextParams);
                tileView.setGravity(Gravity.CENTER);
                tileView.setBackgroundColor(Color.LTGRAY);
                tileView.setTextColor(Color.BLACK);

                tileView.setTag(Integer.valueOf(counter));
                tileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (Integer) view.getTag();
                        dryValueDidSelect(index);
                    }
                });

                rowContainer.addView(tileView);
            }

        }

        currentContentState = SHOW_DRY_VALUE;

        showDryWithValue();
        updateTitleForDryValue();
        updateTextButtons();
    }

    /**
     * Each tap appends, so repeating a value counts it again and weights the average toward it.
     */
    private void dryValueDidSelect(int index)
    {
        int value = dryValueList[index];
        selectedDryValueList.add(value);

        updateTitleForDryValue();

        vibratePhone();
    }

    private void updateTitleForDryValue()
    {
        // The average is truncated for display. Taps of 300, 350 and 350 average 333.33 and show
        // as "Dry: 333", and no taps show 0.
        int averageValue = (int)getAverageValue(selectedDryValueList);
        String title = "Dry: " + averageValue;
        setupTitle(title);
    }

    /**
     * Switches to the green side and picks the green grid. Unlike the dry flow there is no
     * location step, so it only chooses between the quality grid and the value grid.
     */
    private void greenButtonDidClick()
    {
        buttonPanel.setVisibility(View.INVISIBLE);

        currentSelection = SET_GREEN;

        // If the quality grid is already shown, nothing is rebuilt and the button panel stays
        // hidden. From the value grid, a click steps back to the quality grid.
        if(currentContentState != SHOW_GREEN_TYPE)
        {
            if(currentContentState == SHOW_GREEN_VALUE)
            {
                prepareGreenTypeContent();
            }
            else
            {
                // Coming from the dry side or from no grid: show the quality grid if no green
                // value was tapped yet, otherwise resume the value grid.
                if(selectedGreenValueList.size() == 0)
                {
                    prepareGreenTypeContent();
                }
                else
                {
                    prepareGreenValueContent();
                }
            }
        }

        // The dry title takes its 0.6 weight while the highlight moves to green.
        showDryWithValue();
        focusGreen();
        unFocusDry();
    }

    /**
     * Lays out the quality names three per row at weight 0.34 under a title. It sets focus itself
     * and records the state last.
     */
    private void prepareGreenTypeContent()
    {
        LinearLayout contentView = (LinearLayout) getView().findViewById(R.id.contentView);
        contentView.removeAllViews();

        int blockCount = 3;
        // Rounds the row count up. For example, 7 names give 7 / 3 = 2 plus one for the remainder,
        // so 3 rows and a title weight of 1 / (3 + 1) = 0.25.
        int rowCount = greenTypeValueList.length/blockCount;
        if(greenTypeValueList.length % blockCount != 0) rowCount++;

        float rowWeight = 1f/(rowCount + 1);
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (30 * scale + 0.5f);

        TextView contentTitle = new TextView(getActivity());
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpAsPixels, rowWeight);
        contentTitle.setLayoutParams(titleTextParams);
        contentTitle.setGravity(Gravity.CENTER);
        contentTitle.setText("PASTURE QUALITY");
        contentTitle.setTextSize(14f);
        contentView.addView(contentTitle);

        int currentRow = -1;

        LinearLayout rowContainer = null;
        for(int counter = 0; counter < greenTypeValueList.length; counter++)
        {
            String text = greenTypeValueList[counter];

            // For annual budgets one entry gets different tile text. The tag still holds the
            // original index, so the saved quality and the panel label use the original table
            // entry.
            if(currentBudgetSelection == SET_ANNUAL && text.toLowerCase().equals("very high"))
            {
                text = "Break Of Season";
            }

            int row = counter/blockCount;
            if(currentRow != row)
            {
                scale = getResources().getDisplayMetrics().density;
                dpAsPixels = (int) (60 * scale + 0.5f);

                currentRow = row;

                rowContainer = new LinearLayout(getActivity());
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpAsPixels);
                rowContainer.setLayoutParams(params);
                rowContainer.setWeightSum(1.0f);

                contentView.addView(rowContainer);
            }

            if(rowContainer != null)
            {
                TextView tileView = new TextView(getActivity());
                tileView.setText(text);
                LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.34f);
                itemTextParams.setMargins(0, 0, 1, 1);
                tileView.setLayoutParams(itemTextParams);
                tileView.setGravity(Gravity.CENTER);
                tileView.setBackgroundColor(Color.LTGRAY);
                tileView.setTextColor(Color.BLACK);


                tileView.setTag(Integer.valueOf(counter));
                tileView.setTextSize(14f);
                tileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (Integer) view.getTag();
                        greenTypeDidSelect(index);
                    }
                });

                rowContainer.addView(tileView);
            }
        }

        showGreenWithOutValue();

        updateTextButtons();

        focusGreen();

        currentContentState = SHOW_GREEN_TYPE;
    }

    /**
     * Picking a type does not clear the green values, so values tapped under an earlier type still
     * count toward the average.
     */
    private void greenTypeDidSelect(int index)
    {
        selectedGreenTypeIndex = index;
        prepareGreenValueContent();
    }

    /**
     * Shows the green value scale five per row at weight 0.20 and reveals the button panel. It
     * refreshes the title from the values already tapped, then records the state.
     */
    private void prepareGreenValueContent()
    {
        buttonPanel.setVisibility(View.VISIBLE);

        LinearLayout contentView = (LinearLayout) getView().findViewById(R.id.contentView);
        contentView.removeAllViews();

        int blockCount = 5;
        int currentRow = -1;
        LinearLayout rowContainer = null;

        for(int counter = 0; counter < greenValueList.length; counter++)
        {
            String text = "" + greenValueList[counter];

            int row = counter/blockCount;
            if(currentRow != row)
            {
                float scale = getResources().getDisplayMetrics().density;
                int dpAsPixels = (int) (60 * scale + 0.5f);

                currentRow = row;

                rowContainer = new LinearLayout(getActivity());
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpAsPixels);
                rowContainer.setLayoutParams(params);
                rowContainer.setWeightSum(1.0f);

                contentView.addView(rowContainer);
            }

            if(rowContainer != null)
            {
                TextView tileView = new TextView(getActivity());
                tileView.setText(text);
                LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.20f);
                itemTextParams.setMargins(0, 0, 1, 1);
                tileView.setLayoutParams(itemTextParams);
                tileView.setGravity(Gravity.CENTER);
                tileView.setBackgroundColor(Color.LTGRAY);
                tileView.setTextColor(Color.BLACK);

                tileView.setTag(Integer.valueOf(counter));
                tileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (Integer) view.getTag();
                        greenValueDidSelect(index);
                    }
                });

                rowContainer.addView(tileView);
            }

        }

        updateTitleForGreenValue();
        updateTextButtons();
        showGreenWithValue();

        currentContentState = SHOW_GREEN_VALUE;
    }

    /**
     * Appends the value, so duplicates count again. It then refreshes the running average in the
     * title and buzzes.
     */
    private void greenValueDidSelect(int index)
    {
        int value = greenValueList[index];
        selectedGreenValueList.add(value);

        updateTitleForGreenValue();
        Log.d("", "select green value: " + greenValueList[index]);

        vibratePhone();
    }

    private void updateTitleForGreenValue()
    {
        // Truncates like the dry title. Taps of 300 and 350 give "Green: 325", and no taps give
        // "Green: 0".
        int averageValue = (int)getAverageValue(selectedGreenValueList);
        String title = "Green: " + averageValue;
        setupTitle(title);
    }
    /**
     * Sums the values as a float and divides by the count. An empty list returns 0 instead of
     * dividing by zero, which is what the labels and the saved record show before the first tap.
     */
    private float getAverageValue(List<Integer> valueList)
    {
        float averageValue = 0f;
        if(valueList.size() != 0)
        {
            float totalValue = 0;
            for (Integer value : valueList)
            {
                totalValue += value;
            }

            averageValue = totalValue/valueList.size();
        }

        return averageValue;
    }


    /**
     * Writes to the shared title view on one line. The same view shows the budget name at start
     * and the running green or dry average afterwards.
     */
    private void setupTitle(String title)
    {
        TextView titleText = (TextView) getActivity().findViewById(R.id.titleText);
        titleText.setText(title);
        titleText.setSingleLine(true);
    }

    /**
     * Height 0 with a weight lets a vertical LinearLayout parent size the green title by weight
     * alone. This variant gives it weight 1, and showGreenWithValue gives it 0.6.
     */
    private void showGreenWithOutValue()
    {
        TextView titleText = (TextView) getActivity().findViewById(R.id.greenTitle);
        LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f);

        titleText.setLayoutParams(itemTextParams);
    }

    private void showGreenWithValue()
    {
        TextView titleText = (TextView) getActivity().findViewById(R.id.greenTitle);
        LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                0.6f);

        titleText.setLayoutParams(itemTextParams);
    }

    /**
     * Highlights the green panel with a black background and white text. unFocusGreen restores the
     * border drawable and black text.
     */
    private void focusGreen()
    {
        View mainView = getActivity().findViewById(R.id.greenPanel);
        mainView.setBackgroundColor(Color.BLACK);

        TextView titleText = (TextView) getActivity().findViewById(R.id.greenTitle);
        titleText.setTextColor(Color.WHITE);

        TextView valueText = (TextView) getActivity().findViewById(R.id.greenValue);
        valueText.setTextColor(Color.WHITE);
    }

    private void unFocusGreen()
    {
        View mainView = getActivity().findViewById(R.id.greenPanel);
        mainView.setBackgroundResource(R.drawable.paddock_detail_type_button_border);

        TextView titleText = (TextView) getActivity().findViewById(R.id.greenTitle);
        titleText.setTextColor(Color.BLACK);

        TextView valueText = (TextView) getActivity().findViewById(R.id.greenValue);
        valueText.setTextColor(Color.BLACK);
    }

    /**
     * Dry counterpart of the green title sizing: weight 1 here and 0.6 in showDryWithValue, always
     * with height 0.
     */
    private void showDryWithOutValue()
    {
        TextView titleText = (TextView) getActivity().findViewById(R.id.dryTitle);
        LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f);

        titleText.setLayoutParams(itemTextParams);
    }

    private void showDryWithValue()
    {
        TextView titleText = (TextView) getActivity().findViewById(R.id.dryTitle);
        LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                0.6f);

        titleText.setLayoutParams(itemTextParams);
    }

    /**
     * Highlights the dry panel the same way focusGreen does. unFocusDry undoes it with the border
     * drawable and black text.
     */
    private void focusDry()
    {
        View mainView = getActivity().findViewById(R.id.dryPanel);
        mainView.setBackgroundColor(Color.BLACK);

        TextView titleText = (TextView) getActivity().findViewById(R.id.dryTitle);
        titleText.setTextColor(Color.WHITE);

        TextView valueText = (TextView) getActivity().findViewById(R.id.dryValue);
        valueText.setTextColor(Color.WHITE);
    }

    private void unFocusDry()
    {
        View mainView = getActivity().findViewById(R.id.dryPanel);
        mainView.setBackgroundResource(R.drawable.paddock_detail_type_button_border);

        TextView titleText = (TextView) getActivity().findViewById(R.id.dryTitle);
        titleText.setTextColor(Color.BLACK);

        TextView valueText = (TextView) getActivity().findViewById(R.id.dryValue);
        valueText.setTextColor(Color.BLACK);
    }

    /**
     * Fills the two panel labels from the active side. The active panel shows its chosen type
     * label, but only once an index is set. The other panel shows its truncated value average,
     * which is 0 with no taps.
     */
    private void updateTextButtons()
    {
        if(currentSelection == SET_GREEN)
        {
            if(selectedGreenTypeIndex >= 0)
            {
                TextView valueText = (TextView) getActivity().findViewById(R.id.greenValue);
                valueText.setText(greenTypeValueList[selectedGreenTypeIndex]);
            }

            TextView valueText = (TextView) getActivity().findViewById(R.id.dryValue);
            valueText.setText("" + (int)getAverageValue(selectedDryValueList));
        }
        else if(currentSelection == SET_DRY)
        {
            // On the dry side, the label is the display text built by prepareDryTypeContent,
            // including prefix and percent, not the bare number that gets saved.
            if(selectedDryTypeIndex >= 0)
            {
                TextView valueText = (TextView) getActivity().findViewById(R.id.dryValue);
                valueText.setText(dryTypeValueList[selectedDryTypeIndex]);
            }

            TextView valueText = (TextView) getActivity().findViewById(R.id.greenValue);
            valueText.setText("" + (int)getAverageValue(selectedGreenValueList));
        }
    }
}
