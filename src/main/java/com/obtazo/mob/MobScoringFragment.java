/*
 * Drives a scoring screen where the user taps one of sixteen score buttons to build a list of
 * condition scores for one mob, with live readouts for the last score, the average and the count.
 * The list lives in scoreChoosingList as button text. It is copied to a temporary score table
 * before leaving for the delete or graph screens, and onViewCreated reloads it when the view is
 * rebuilt. Saving replaces the mob's current scores with the list and records a new mob history
 * row carrying the condition score and supplement intake. It then links the scores to that row,
 * clears the temporary scores and leaves the screen.
 */
package com.obtazo.mob;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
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
import com.obtazo.tb.TBMobHistory;
import com.obtazo.tb.TBScore;
import com.obtazo.util.UtilitiesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MobScoringFragment extends Fragment {

    /**
     * Mob whose scores are edited, read from the "MOB_ITEM_ID" argument and used as the key for
     * every score, temporary score and detail lookup.
     */
    private long currentMobId;
    /**
     * Feed on offer, read from "MOB_FEED_ON_OFFER_VALUE". It is stored on the history row and
     * subtracted from the energy requirement to get supplement intake.
     */
    private float feedOnOffer;
    /**
     * Scores chosen this session, held as the tapped buttons' text and parsed with
     * Float.parseFloat whenever a number is needed, so every entry must be numeric text.
     */
    private List<String> scoreChoosingList;
    ScoreDataSource scoreDataSource;
    MobDetailDataSource mobDetailDataSource;

    /**
     * Both parameters are ignored and the arguments bundle is left empty, so the mob id and feed
     * value have to be put into the arguments some other way; an absent key reads back as 0 in
     * onCreate.
     */
    public static MobScoringFragment newInstance(String param1, String param2) {
        MobScoringFragment fragment = new MobScoringFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentMobId = getArguments().getLong("MOB_ITEM_ID");
            feedOnOffer = getArguments().getFloat("MOB_FEED_ON_OFFER_VALUE");
        }

        // Created once per fragment and reused by the save path; the score source is opened and
        // closed around each use.
        scoreDataSource = new ScoreDataSource(getActivity());
        mobDetailDataSource = new MobDetailDataSource(getActivity());

        scoreChoosingList = new ArrayList<String>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mob_scoring_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Temporary scores are reloaded before the readouts are drawn, so coming back from the
        // delete or graph screen restores the list as it was left.
        loadTempScores();
        updateLastScoreText();
        updateAverageScoreText();
        updateCountText();

        setupMoreButton();
        setupSaveButton();
        setupGraphButton();
        setupDeleteButton();
        setupAllScoreButtons();
    }

    private void setupMoreButton() {
        ImageButton moreButton = (ImageButton) getActivity().findViewById(R.id.mobScoringMoreButton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the host to MobActivity, so this button works only when the fragment is
                // hosted by that activity.
                MobActivity activity = (MobActivity)getActivity();
                activity.toggleSlideMenu();
            }
        });
    }

    private void setupSaveButton() {
        ImageButton saveButton = (ImageButton) getActivity().findViewById(R.id.mobScoringSaveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButtonDidTouch();
            }
        });
    }

    /**
     * Store scores into database, then exit
     */
    private void saveButtonDidTouch() {
        // Current scores are deleted before saveScoreToHistory recreates them from the list, so
        // the saved list replaces them rather than adding to them. The history row is written
        // first because its id links the score history entries.
        clearAllCurrentScores();
        saveLastScoreDate();
        long mobHistoryId = saveMobHistory();
        saveScoreToHistory(mobHistoryId);
        // Temporary scores are cleared only after the list is persisted, so the next visit to this
        // screen starts with an empty list.
        clearAllTempScores();
        goPreviousView();
    }

    private void setupDeleteButton() {
        ImageButton deleteButton = (ImageButton) getActivity().findViewById(R.id.mobScoringDeleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButtonDidTouch();
            }
        });
    }

    /**
     * Go delete score screen
     */
    private void deleteButtonDidTouch() {
        // Writes the list to temporary storage so that, when the back stack returns here,
        // loadTempScores restores it; the delete screen receives only the mob id.
        clearAllTempScores();
        saveTempScores();

        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", currentMobId);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        MobScoringDeleteScoresFragment deleteScoringFragment = new MobScoringDeleteScoresFragment();
        deleteScoringFragment.setArguments(bundle);

        // Added to the back stack so back navigation returns to this fragment, which rebuilds its
        // view and reloads the temporary scores.
        ft.addToBackStack(null);
        ft.replace(R.id.mobListPanel, deleteScoringFragment);
        ft.commit();
    }

    /**
     * Setup graph button
     */
    private void setupGraphButton() {
        ImageButton graphButton = (ImageButton) getActivity().findViewById(R.id.mobScoringGraphButton);
        graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphButtonDidTouch();
            }
        });
    }

    /**
     * Go score graph screen
     */
    private void graphButtonDidTouch() {

        // The list is written to temporary storage and then read back, so the histogram reflects
        // exactly what is stored.
        clearAllTempScores();
        saveTempScores();

        ScoreDataSource dataSource = new ScoreDataSource(getActivity());
        dataSource.open();
        List<TBScore> scoreList = dataSource.getTempScoreListByMobId(currentMobId);
        dataSource.close();

        Bundle bundle = new Bundle();

        // Walks the bins from 1.25 to 5 in steps of 0.25. These values are exact in binary float,
        // so the loop yields exactly sixteen bins with no rounding drift.
        float counter = 1.25f;
        while(counter <= 5) {
            bundle.putInt(""+counter, 0);
            counter += 0.25f;
        }

        // Each stored score adds one to the count under its two-decimal key. getInt returns 0 for
        // an absent key, so a first 3.25 sets "3.25" to 1 and a second sets it to 2.
        for(TBScore score : scoreList) {
            String key = String.format("%.2f", score.getScore());
            int value = bundle.getInt(key);
            value++;
            bundle.putInt(key, value);
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MobScoringGraphFragment graphView = new MobScoringGraphFragment();
        graphView.setArguments(bundle);

        ft.addToBackStack(null);
        ft.replace(R.id.mobListPanel, graphView);
        ft.commit();
    }

    /**
     * Setup all score button
     */
    private void setupAllScoreButtons() {

        // Each of the sixteen buttons passes its own displayed text as the score, so the label is
        // the value and must stay numeric for the average and save paths to parse it.
        TextView scoreText = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton1);
        scoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText1 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton2);
        scoreText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText2 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton3);
        scoreText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText3 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton4);
        scoreText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText4 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton5);
        scoreText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText5 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton6);
        scoreText5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText6 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton7);
        scoreText6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText7 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton8);
        scoreText7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText8 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton9);
        scoreText8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText9 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton10);
        scoreText9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText10 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton11);
        scoreText10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText11 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton12);
        scoreText11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText12 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton13);
        scoreText12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText13 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton14);
        scoreText13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText14 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton15);
        scoreText14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });

        final TextView scoreText15 = (TextView) getActivity().findViewById(R.id.mobScoringScoreButton16);
        scoreText15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreButtonDidTouch(((TextView) v).getText().toString());
            }
        });
    }

    /**
     * All score button touch event
     */
    private void scoreButtonDidTouch(String buttonName) {
        // The score is added before the readouts and vibration, and any exception from those later
        // steps is swallowed, so a tap still counts even if a later step throws.
        try {
            scoreChoosingList.add(buttonName);
            updateLastScoreText();
            updateAverageScoreText();
            updateCountText();
            vibratePhone();
        } catch (Exception e) {}
    }

    /**
     * Vibrate phone
     */
    private void vibratePhone() {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Vibrates for 250 milliseconds as feedback for each tap.
        v.vibrate(250);
    }

    private void updateLastScoreText() {
        TextView textObject = (TextView) getActivity().findViewById(R.id.mobScoringLastScoreText);
        // An empty list gives -1 here, and the readout then shows "0".
        int lastObjectIndex = scoreChoosingList.size() - 1;
        if(lastObjectIndex >= 0) {
            String lastScoreText = scoreChoosingList.get(lastObjectIndex);
            textObject.setText(lastScoreText);
        }
        else {
            textObject.setText("0");
        }
    }

    private void updateAverageScoreText() {
        TextView textObject = (TextView) getActivity().findViewById(R.id.mobScoringAverageText);
        float sumOfScore = 0.0f;
        for(int counter = 0; counter < scoreChoosingList.size(); counter++) {
            String text = scoreChoosingList.get(counter);
            float value = Float.parseFloat(text);
            sumOfScore += value;
        }

        // Dividing by at least 1 keeps an empty list at "0.00" instead of NaN. For 2.5, 3.0 and
        // 3.25 the sum of 8.75 over 3 shows "2.92".
        float averageValue = sumOfScore / Math.max(1, scoreChoosingList.size());
        textObject.setText(String.format("%.2f", averageValue));
    }

    private void updateCountText() {
        TextView textObject = (TextView) getActivity().findViewById(R.id.mobScoringCountText);
        String text = Integer.toString(scoreChoosingList.size());
        textObject.setText(text);
    }

    /**
     * Update last score date into database.
     */
    private void saveLastScoreDate(){
        Calendar c = Calendar.getInstance();

        // Stores the day as eight digits, year then month then day, as the mob detail's last score
        // update.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String text = dateFormat.format(c.getTime());

        TBMobDetail currentData = mobDetailDataSource.getMobDetailByMobId(""+currentMobId);
        currentData.setLastScoreUpdate(text);
        mobDetailDataSource.updateMobDetail(currentData);
    }

    /**
     * Save scoring info into database
     */
    private void saveScoreToHistory(long mobHistoryId) {
        Calendar c = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm");
        dateFormat.format(c.getTime());

        scoreDataSource.open();
        // Writes the whole list against the new history row id, which is passed as text.
        scoreDataSource.createScoreHistory(scoreChoosingList, ""+mobHistoryId);
        // the mob's current scores, which clearAllCurrentScores emptied
        for (String text : scoreChoosingList) {
            TBScore data = new TBScore();
            data.setScore(Float.parseFloat(text));
            data.setMobId(currentMobId);
            scoreDataSource.createScore(data);
        }
        scoreDataSource.close();
    }

    /**
     * Add new mob history
     */
    private long saveMobHistory() {

        Calendar c = Calendar.getInstance();

        // Fourteen-digit timestamp from year down to second on a 24-hour clock, so equal-length
        // values sort chronologically as strings.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String text = dateFormat.format(c.getTime());

        // Computed once from the list and written to both the new history row and the mob detail,
        // so both hold the same condition score.
        float currentConditionScore = getCurrentConditionScore();

        TBMobHistory mobHistoryData = new TBMobHistory();
        mobHistoryData.setApiId("-1");
        mobHistoryData.setMobId(currentMobId);
        mobHistoryData.setDate(text);
        mobHistoryData.setFeedOnOffer(feedOnOffer);
        mobHistoryData.setConditionScore(currentConditionScore);

        TBMobDetail currentData = mobDetailDataSource.getMobDetailByMobId("" + currentMobId);
        currentData.setConditionScore(currentConditionScore);
        mobDetailDataSource.updateMobDetail(currentData);

        float energyRequirementValue = getEnergyRequirement();
        // Supplement intake is the shortfall of feed against the requirement, floored at zero: a
        // requirement of 12.5 with 8 on offer gives 4.5, while 15 on offer gives 0.
        float supplementIntake = Math.max(energyRequirementValue - feedOnOffer, 0.0f);
        mobHistoryData.setFeedOnOffer(feedOnOffer);
        mobHistoryData.setSupplementIntake(supplementIntake);

        // Returns the id of the inserted history row, which saveScoreToHistory uses to link the
        // scores.
        long mobHistoryId = mobDetailDataSource.createMobHistory(mobHistoryData);

        return mobHistoryId;
    }

    /**
     * Save scores into temporary buffer
     */
    private void saveTempScores() {
        ScoreDataSource dataSource = new ScoreDataSource(getActivity());
        dataSource.open();

        // Existing temporary scores for the mob are deleted first, so afterwards the table holds
        // exactly the current list instead of accumulating duplicates.
        dataSource.deleteAllCurrentTempScoreByMobId(""+currentMobId);
        for(int counter = 0; counter < scoreChoosingList.size(); counter++) {
            String text = scoreChoosingList.get(counter);
            float value = Float.parseFloat(text);
            TBScore data = new TBScore();
            data.setScore(value);
            data.setMobId(currentMobId);
            dataSource.createTempScore(data);
        }

        dataSource.close();
    }

    /**
     * Load temporary scores
     */
    private void loadTempScores() {
        // Cleared first so a rebuilt view does not append the stored scores to ones already in
        // memory.
        scoreChoosingList.clear();
        ScoreDataSource dataSource = new ScoreDataSource(getActivity());
        dataSource.open();

        List<TBScore> result = dataSource.getTempScoreListByMobId(currentMobId);
        for(int counter = 0; counter < result.size(); counter++) {
            TBScore data = result.get(counter);
            try {
                float value = data.getScore();
                // Float.toString gives the shortest form, so a stored 2.5 comes back as "2.5" and
                // parses back to the same value.
                String text = Float.toString(value);
                scoreChoosingList.add(text);
            } catch (Exception e) {}
        }

        dataSource.close();
    }

    /**
     * Clear all temp scores
     */
    private void clearAllTempScores() {
        ScoreDataSource dataSource = new ScoreDataSource(getActivity());
        dataSource.open();

        dataSource.deleteAllCurrentTempScoreByMobId(""+currentMobId);

        dataSource.close();
    }

    /**
     * Clear all current scores
     */
    private void clearAllCurrentScores() {
        ScoreDataSource dataSource = new ScoreDataSource(getActivity());
        dataSource.open();

        dataSource.deleteAllCurrentScoreByMobId(""+currentMobId);

        dataSource.close();
    }

    /**
     * Go to previous view
     */
    private void goPreviousView() {
        FragmentManager fm = getFragmentManager();
        // Pops this screen if it was reached through the back stack; otherwise it defers to the
        // activity's own back handling.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
        else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Calculate current condition score
     */
    private float getCurrentConditionScore() {

        // The score strings are passed as held, and UtilitiesHelper reduces them to the single
        // condition score.
        return UtilitiesHelper.getCurrentConditionScoreFromString(scoreChoosingList);
    }

    /**
     * Get current day energy requirement value
     */
    private float getEnergyRequirement() {
        TBMobDetail mobData = mobDetailDataSource.getMobDetailByMobId(""+currentMobId);
        Calendar c = Calendar.getInstance();

        // Any failure while looking up or parsing the requirement leaves 0. Because intake is
        // floored at zero, saveMobHistory then records a supplement intake of 0.
        float f = 0.0f;
        try {
            String demandValues = UtilitiesHelper.getEnergyRequirementByMobId(mobData, c.getTime());
            f = Float.parseFloat(demandValues);
        } catch (Exception e) {}
        return f;
    }
}
