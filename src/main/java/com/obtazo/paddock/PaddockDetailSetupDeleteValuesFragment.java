/*
 * Lets the user pick scores to delete from the activity's shared temporary score list. The scores
 * are drawn as grey tiles, five per row. Tapping a tile toggles its selection, shown by inverting
 * its colours. The save button removes one matching value per selected tile from the shared list
 * and then goes back.
 */
package com.obtazo.paddock;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtazo.main.R;

import java.util.ArrayList;
import java.util.List;

public class PaddockDetailSetupDeleteValuesFragment extends Fragment{
    /**
     * The same list object as the activity's tempPaddockDetailSetupSelectedList, so removals here
     * change the activity's list directly.
     */
    List<Integer> scoreList;

    /**
     * Tile indexes, as strings, that the user has marked for removal. scoreDidSelect adds or
     * removes each index, so an index appears at most once.
     */
    List<String> removeScoreList;

    public PaddockDetailSetupDeleteValuesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scoreList = ((PaddockActivityListview) getActivity()).tempPaddockDetailSetupSelectedList;
        removeScoreList = new ArrayList<String>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paddock_detail_setup_delete_values_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupScoreList();
        setupButton();
    }

    private void setupButton() {
        ImageButton saveButton = (ImageButton) getActivity().findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveButtonDidTouch();
            }
        });
    }

    private void saveButtonDidTouch() {
        // Indexes are turned into values first and removed by value afterwards, because removing
        // by index would shift the positions of later selected tiles. Each selected tile removes
        // the first equal value. For example, from [4, 7, 4] with tile 2 marked, value 4 is taken
        // and index 0 is removed, leaving [7, 4].
        List<Integer> removeList = new ArrayList<>();
        for (String key: removeScoreList) {
            int index = Integer.parseInt(key);
            int value = scoreList.get(index);
            removeList.add(value);
        }
        for (Integer removeItem: removeList) {
            int removeValue = removeItem;
            for (int counter=0;counter < scoreList.size();counter++) {
                int value = scoreList.get(counter);
                if (value == removeValue) {
                    scoreList.remove(counter);
                    break;
                }
            }
        }
        ((PaddockActivityListview) getActivity()).tempPaddockDetailSetupSelectedList = scoreList;
        // Closes this screen after the shared list has been updated.
        getActivity().onBackPressed();
    }

    private void setupScoreList() {
        LinearLayout contentView = (LinearLayout) getView().findViewById(R.id.contentView);
        // Tile i goes in row i / 5, and a new horizontal row is added whenever that row number
        // changes. For example, tiles 0 to 4 fill row 0 and tile 5 starts row 1.
        int blocksPerRow = 5;
        int currentRow = -1;
        LinearLayout rowContainer = null;
        int counter = 0;

        for (counter=0;counter < scoreList.size();counter++) {
            String text = "" + String.valueOf(scoreList.get(counter));
            int row = counter / blocksPerRow;
            if (currentRow != row) {
                float scale = getResources().getDisplayMetrics().density;
                // Row height is 60 dp converted to pixels and rounded. At density 2.0, 60 * 2 +
                // 0.5 = 120.5, which becomes 120.
                int dpAsPixels = (int) (60*scale + 0.5f);
                currentRow = row;
                rowContainer = new LinearLayout(getActivity());
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, dpAsPixels);
                rowContainer.setLayoutParams(params);
                rowContainer.setWeightSum(1.0f);
                contentView.addView(rowContainer);
            }
            if (rowContainer != null) {
                TextView tileView = new TextView(getActivity());
                tileView.setText(text);
                // A weight of 0.2 out of the row's sum of 1.0 gives each tile a fifth of the
                // width, so a short last row leaves empty space on the right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 0.2f);
                params.setMargins(0, 0, 1, 1);
                tileView.setLayoutParams(params);
                tileView.setGravity(Gravity.CENTER);
                tileView.setBackgroundColor(Color.LTGRAY);
                tileView.setTextColor(Color.BLACK);
                // The tag holds the tile's index into scoreList, which the click handler reads
                // back.
                tileView.setTag(counter);
                tileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (Integer) view.getTag();
                        scoreDidSelect(index,(TextView) view);
                    }
                });
                rowContainer.addView(tileView);
            }
        }
    }

    /**
     * Toggles the index in removeScoreList. A selected tile is black with white text, and an
     * unselected one is grey with black text.
     */
    private void scoreDidSelect(int index,TextView view) {
        String key = ""+index;
        if (!removeScoreList.contains(key)){
            removeScoreList.add(key);
            view.setBackgroundColor(Color.BLACK);
            view.setTextColor(Color.WHITE);
        } else {
            removeScoreList.remove(key);
            view.setBackgroundColor(Color.LTGRAY);
            view.setTextColor(Color.BLACK);
        }
    }
}
