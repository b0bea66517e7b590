/*
 * Lists a mob's temporary scores, four to a row, with each row rendered by its own container child
 * fragment. On save, it gathers every score whose cell is marked, deletes those scores from
 * ScoreDataSource, and leaves the screen. scoreList and scoreContainerList run in parallel: the
 * container at row r covers scoreList indexes 4r to 4r+3. The save path depends on this.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obtazo.db.ScoreDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBScore;

import java.util.ArrayList;
import java.util.List;

public class MobScoringDeleteScoresFragment extends Fragment {
    /**
     * Read from the "MOB_ITEM_ID" argument; Bundle.getLong gives 0 when the key is absent.
     */
    private long currentMobId;
    private List<TBScore> scoreList;
    /**
     * One container per row, in row order; saveButtonDidClick finds each row's marks by row index.
     */
    private List<MobScoringDeleteScoreContainerFragment> scoreContainerList;

    public static MobScoringDeleteScoresFragment newInstance(String param1, String param2) {
        MobScoringDeleteScoresFragment fragment = new MobScoringDeleteScoresFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MobScoringDeleteScoresFragment() {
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
        return inflater.inflate(R.layout.mob_scoring_delete_scores_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadScoreList();

        setupMoreButton();
        setupSaveButton();
    }

    private void loadScoreList()
    {
        scoreContainerList = new ArrayList<MobScoringDeleteScoreContainerFragment>();

        ScoreDataSource dataSource = new ScoreDataSource(getActivity());

        // The source is opened only for this read and closed straight after it.
        dataSource.open();
        scoreList = dataSource.getTempScoreListByMobId(currentMobId);
        dataSource.close();

        LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.mobScoringDeleteScoreContentLayout);

        // Rows kept by the child manager from an earlier view of this screen are built again below
        for ( Fragment oldRow : getChildFragmentManager().getFragments() )
            getChildFragmentManager().beginTransaction().remove(oldRow).commit();

        // Scores are shown four per row
        int totalRow = scoreList.size() / 4;

        // Rounds up so a partial last row still gets a container: 9 scores give 9 / 4 = 2 with a
        // remainder of 1, so 3 rows.
        if ( scoreList.size() % 4 != 0 )
            totalRow++;

        for ( int row=0; row<totalRow; row++ )
        {
            Bundle bundle = new Bundle();

            for ( int column=0; column<4; column++ )
            {
                // Maps a cell to its score: row 2, column 0 gives index 8.
                int counter = row * 4 + column;

                if ( counter >= scoreList.size() )
                    break;

                TBScore data = scoreList.get(counter);

                // Keys are the column numbers that the container reads back, so a short last row
                // carries fewer keys; with 9 scores it carries only "0".
                bundle.putFloat("" + column, data.getScore());
            }

            MobScoringDeleteScoreContainerFragment scores = new MobScoringDeleteScoreContainerFragment();

            // commit only schedules the transaction, so the arguments set on the next line are in
            // place before the child builds its view.
            getChildFragmentManager().beginTransaction().add(R.id.mobScoringDeleteScoreContentLayout, scores).commit();

            scores.setArguments(bundle);

            scoreContainerList.add(scores);
        }
    }

    private void setupMoreButton()
    {
        ImageButton moreButton = (ImageButton)getActivity().findViewById(R.id.mobScoringDeleteScoreMoreButton);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobActivity activity = (MobActivity) getActivity();
                activity.toggleSlideMenu();
            }
        });
    }

    private void setupSaveButton()
    {
        ImageButton saveButton = (ImageButton)getActivity().findViewById(R.id.mobScoringDeleteScoreSaveButton);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveButtonDidClick();
            }
        });
    }

    private void saveButtonDidClick()
    {
        // Uses the same round-up as loadScoreList, so each row index matches a container in
        // scoreContainerList.
        int totalRow = scoreList.size() / 4;

        if ( scoreList.size() % 4 != 0 )
            totalRow++;

        List<TBScore> deleteScoreList = new ArrayList<TBScore>();

        for ( int row=0; row<totalRow; row++ )
        {
            MobScoringDeleteScoreContainerFragment container = scoreContainerList.get(row);

            boolean[] deleteScores = container.getDeleteScoreList();

            for ( int column=0; column<4; column++ )
            {
                int counter = row * 4 + column;

                if ( counter >= scoreList.size() )
                    break;

                TBScore data = scoreList.get(counter);

                if ( column < deleteScores.length )
                {
                    if ( deleteScores[column] == true )
                        deleteScoreList.add(data);
                }
            }
        }

        // The store is opened only when at least one score is marked.
        if ( deleteScoreList.size() != 0 )
        {
            ScoreDataSource dataSource = new ScoreDataSource(getActivity());

            dataSource.open();

            for ( int counter=0; counter<deleteScoreList.size(); counter++ )
            {
                TBScore data = deleteScoreList.get(counter);

                // Deletion is by score id, passed as decimal text.
                dataSource.deleteTempScoreByScoreId("" + data.getScoreId());
            }

            dataSource.close();
        }

        // Runs whether or not anything was deleted.
        goPreviousView();
    }

    /**
     * Pops this screen when the back stack has entries; otherwise it falls back to the activity's
     * own back handling.
     */
    private void goPreviousView()
    {
        FragmentManager fm = getFragmentManager();

        if (fm.getBackStackEntryCount() > 0)
        {
            fm.popBackStack();
        }
        else
        {
            getActivity().onBackPressed();
        }

    }

}
