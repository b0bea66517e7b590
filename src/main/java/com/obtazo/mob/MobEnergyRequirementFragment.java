/*
 * Shows a mob's energy requirement for the current moment, summed over the current calendar week
 * and summed over the current calendar month. It also embeds the weekly and monthly graph tabs.
 * onCreate reads the mob id and creates the data source. onViewCreated then wires the menu button,
 * fills the three texts and finally places the graph tab host, which is given the mob id and the
 * mob's average condition score. The week and month totals ask UtilitiesHelper for one value per
 * day at midnight and add the ones that parse as numbers.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.ScoreDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBScore;
import com.obtazo.util.UtilitiesHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MobEnergyRequirementFragment extends Fragment {

    /**
     * Stays 0 without arguments; the same id feeds both the text lookups and the graph bundle.
     */
    private long currentMobId;
    /**
     * Created once in onCreate and reused by preloadData.
     */
    private MobDetailDataSource dataSource;

    /**
     * Parameters are ignored and the bundle is empty, so the mob id read in onCreate is 0.
     */
    public static MobEnergyRequirementFragment newInstance(String param1, String param2) {
        MobEnergyRequirementFragment fragment = new MobEnergyRequirementFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public MobEnergyRequirementFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentMobId = getArguments().getLong("MOB_ITEM_ID");
        }
        dataSource = new MobDetailDataSource(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.mob_energy_requirement_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three steps look views up through getView(), which is only available once the view
        // has been created.
        setupMoreButton();
        preloadData();
        setupGraphView();
    }
    private void setupMoreButton() {
        ImageButton moreButton = (ImageButton) getView().findViewById(R.id.buttonMore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Assumes the host activity is MobActivity; any other host makes this cast throw.
                MobActivity activity = (MobActivity) getActivity();
                activity.toggleSlideMenu();
            }
        });
    }
    private void preloadData() {
        TBMobDetail data = dataSource.getMobDetailByMobId(currentMobId + "");
        Calendar c = Calendar.getInstance();

        TextView textObject = (TextView) getView().findViewById(R.id.mobEnergyRequirementText);
        // The helper's text is shown as returned, while the week and month totals below parse the
        // same kind of text.
        textObject.setText(UtilitiesHelper.getEnergyRequirementByMobId(data, c.getTime()));


        textObject = (TextView) getView().findViewById(R.id.mobWeeklyText);
        textObject.setText(getWeekly(data));

        textObject = (TextView) getView().findViewById(R.id.mobMonthlyText);
        textObject.setText(getMonthly(data));

    }
    /**
     * Sends the mob id and the averaged condition score to the graph tabs, replacing whatever this
     * fragment's child fragment manager holds in graphContentLayout.
     */
    private void setupGraphView() {
        float conditionScore = getCurrentConditionScore();

        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", currentMobId);
        bundle.putFloat("CONDITION_SCORE", conditionScore);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        MobEnergyRequirementGraphTabHostFragment graphTabHost = new MobEnergyRequirementGraphTabHostFragment();
        graphTabHost.setArguments(bundle);
        ft.replace(R.id.graphContentLayout, graphTabHost);
        ft.commit();
    }
    /**
     * Sums the seven daily requirements from the first day of this week, e.g. 10.0 per day gives
     * "70.00"; a day whose text does not parse adds 0.
     */
    private String getWeekly(TBMobDetail data) {
        Calendar cal = Calendar.getInstance();
        // The returned date is unused; the call makes the calendar compute its fields before they
        // are changed below.
        cal.getTime();

        // Setting midnight on every sample means each day is measured at the same time of day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        // Moves back to the locale's first weekday within the same week, e.g. a Wednesday with
        // Sunday as the first day goes back three days.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

        float result = 0;
        for (int counter = 0 ;counter < 7; counter++) {
            Date interestedDate = cal.getTime();
            String resultText = UtilitiesHelper.getEnergyRequirementByMobId(data, interestedDate);

            try {
                result += Float.parseFloat(resultText);
            }
            catch (Exception ex) {

            }

            // Adding to DAY_OF_MONTH rolls over into the next month, so the seven days may span
            // two months.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return String.format("%.2f" , result);
    }
    /**
     * Sums a requirement for every day of the current month, starting on the 1st at midnight.
     */
    private String getMonthly(TBMobDetail data) {
        Calendar cal = Calendar.getInstance();
        cal.getTime();

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        cal.set(Calendar.DAY_OF_MONTH, 1);

        // Read after moving to the 1st, giving the real month length, e.g. 28 for February in a
        // non-leap year and 31 for March.
        int totalDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        float result = 0;
        for (int counter = 0 ;counter < totalDays; counter++) {
            Date interestedDate = cal.getTime();
            String resultText = UtilitiesHelper.getEnergyRequirementByMobId(data, interestedDate);

            try {
                result += Float.parseFloat(resultText);
            }
            catch (Exception ex) {

            }

            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return String.format("%.2f" , result);
    }
    /**
     * Averages every stored score for the mob, e.g. 2.0, 3.0 and 3.5 give 2.83; an empty list
     * gives 0 instead of a 0/0 division.
     */
    private float getCurrentConditionScore() {
        ScoreDataSource scoreDataSource = new ScoreDataSource(getActivity());
        scoreDataSource.open();

        List<TBScore> scoreList = scoreDataSource.getScoreListByMobId(currentMobId);

        scoreDataSource.close();
        float result = 0;
        for (int counter = 0;counter < scoreList.size(); counter++) {
            TBScore scoreData = scoreList.get(counter);
            float scoreValue = scoreData.getScore();
            result += scoreValue;
        }
        if (scoreList.size() == 0) {
            result = 0;
        }
        else {
            result = result/scoreList.size();
        }

        return result;
    }
}
