/*
 * Shows one row of up to four scores and lets the user tap each one to mark it for deletion.
 * Scores come from the arguments bundle under keys "0" to "3", and cells beyond the supplied count
 * are hidden. Each cell, its score text and its delete image are found by a resource name built
 * from the cell index, such as container2, scoreText2 and deleteImage2. The parent screen reads
 * the marks back through getDeleteScoreList.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.main.R;

public class MobScoringDeleteScoreContainerFragment extends Fragment {

    /**
     * Both parameters go unused; with the empty bundle this gives, every cell is hidden.
     */
    public static MobScoringDeleteScoreContainerFragment newInstance(String param1, String param2) {
        MobScoringDeleteScoreContainerFragment fragment = new MobScoringDeleteScoreContainerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MobScoringDeleteScoreContainerFragment() {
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
        return inflater.inflate(R.layout.mob_scoring_delete_score_container_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before setScore and getDeleteScoreList, which read the index tag stored on each
        // cell.
        for ( int counter=0; counter<4; counter++ )
        {
            setupContainer(counter);
        }

        Bundle bundle = getArguments();

        for ( int counter=0; counter<4; counter++ )
        {
            // Relies on keys "0" up to "n-1" being filled in order, so the bundle size equals the
            // score count: with 3 entries, cells 0 to 2 show scores and cell 3 is hidden. A null
            // bundle would throw here.
            if ( counter < bundle.size() )
            {
                setScore(counter, bundle.getFloat("" + counter));
            }
            else
            {
                hideContainer(counter);
            }


        }
    }

    private void setupContainer(int index)
    {
        String name = String.format("container%d", index);
        int containerId = getResources().getIdentifier(name, "id", getActivity().getPackageName());

        View frame = getView().findViewById(containerId);

        frame.setTag(Integer.valueOf(index));

        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                containerDidTouch(view);
            }
        });
    }

    /**
     * Switches the cell's delete image between VISIBLE and INVISIBLE; an image in any other state
     * becomes INVISIBLE.
     */
    private void containerDidTouch(View view)
    {
        int tag = ((Integer)view.getTag()).intValue();
        String name = String.format("deleteImage%d", tag);
        int imageViewId = getResources().getIdentifier(name, "id", getActivity().getPackageName());

        ImageView deleteImageView = (ImageView)view.findViewById(imageViewId);

        if ( deleteImageView.getVisibility() == View.INVISIBLE )
        {
            deleteImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            deleteImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void setScore(int index, Float score)
    {
        String name = String.format("container%d", index);
        int containerId = getResources().getIdentifier(name, "id", getActivity().getPackageName());

        View frame = getView().findViewById(containerId);

        int tag = ((Integer)frame.getTag()).intValue();

        String textViewName = String.format("scoreText%d", tag);

        int textViewId = getResources().getIdentifier(textViewName, "id", getActivity().getPackageName());

        TextView scoreText = (TextView)frame.findViewById(textViewId);

        // Two decimal places, so 7.456 shows as "7.46".
        scoreText.setText(String.format("%.2f", score));
    }

    private void hideContainer(int index)
    {
        String name = String.format("container%d", index);
        int containerId = getResources().getIdentifier(name, "id", getActivity().getPackageName());

        View frame = getView().findViewById(containerId);

        // INVISIBLE keeps the row's spacing, and getDeleteScoreList reports hidden cells as
        // unmarked.
        frame.setVisibility(View.INVISIBLE);
    }

    /**
     * Always returns four flags by cell index. Hidden cells are false, and a shown cell is true
     * whenever its delete image is anything other than INVISIBLE.
     */
    public boolean[] getDeleteScoreList()
    {
        boolean[]  resultList = new boolean[] {false, false, false, false};

        for ( int counter=0; counter<4; counter++ )
        {
            String name = String.format("container%d", counter);
            int containerId = getResources().getIdentifier(name, "id", getActivity().getPackageName());

            View frame = getView().findViewById(containerId);

            if (frame.getVisibility() != View.INVISIBLE )
            {
                int tag = ((Integer)frame.getTag()).intValue();
                String deleteImageName = String.format("deleteImage%d", tag);
                int imageViewId = getResources().getIdentifier(deleteImageName, "id", getActivity().getPackageName());

                ImageView deleteImageView = (ImageView)frame.findViewById(imageViewId);

                if ( deleteImageView.getVisibility() != View.INVISIBLE )
                {
                    resultList[counter] = true;
                }
            }
        }

        return resultList;
    }

}
