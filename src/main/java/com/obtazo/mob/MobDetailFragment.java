/*
 * Shows the header of one mob's detail screen. The title text is set to the mob's name and the
 * more button toggles the sliding menu of the hosting MobActivity. A MobDetailTabHostFragment is
 * placed in the content panel and given the same "MOB_ITEM_ID". All three steps run in
 * onViewCreated, and the title and the more button are looked up through the activity rather than
 * this fragment's view.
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

import com.obtazo.db.MobDataSource;
import com.obtazo.db.MobDetailDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMob;

public class MobDetailFragment extends Fragment {
    /**
     * Read from the "MOB_ITEM_ID" argument; it stays 0 when the key or the bundle is missing.
     */
    private long currentMobId;

    /**
     * Factory method that creates a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment MobDetailFragment.
     */
    public static MobDetailFragment newInstance(String param1, String param2) {
        // The bundle is empty, so a fragment made here shows mob 0.
        MobDetailFragment fragment = new MobDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public MobDetailFragment() {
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
        View rootView = inflater.inflate(R.layout.mob_detail_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupTitle();
        setupMoreButton();
        setupContentView();
    }

// ============================================================================================
// Title Setup Methods
// ============================================================================================


    private void setupTitle() {
        MobDetailDataSource mobDetailDataSource = new MobDetailDataSource(getActivity());
        mobDetailDataSource.open();
        mobDetailDataSource.getMobDetailByMobId(""+currentMobId);
        mobDetailDataSource.close();

        MobDataSource mobDatasource = new MobDataSource(getActivity());

        // The title comes from MobDataSource, looked up by the id as a string; getName is called
        // on the result, so the record must exist.
        TBMob mobData = mobDatasource.getMobByMobId(""+currentMobId);
        TextView titleText = (TextView) getActivity().findViewById(R.id.mobDetailTitleText);
        titleText.setText(mobData.getName());
    }


    private void setupMoreButton() {
        // title setup
        ImageButton moreButton = (ImageButton) getActivity().findViewById(R.id.mobDetailMoreButton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host is MobActivity; with any other host a tap throws
                // ClassCastException.
                MobActivity activity = (MobActivity)MobDetailFragment.this.getActivity();
                activity.toggleSlideMenu();
            }
        });

    }





// ============================================================================================
// Main content Setup Methods
// ============================================================================================


    private void setupContentView() {
        // Each call commits a replace, so when the view is recreated a new tab host takes the
        // place of the old one instead of being stacked on it.
        Bundle bundle = new Bundle();

        bundle.putLong("MOB_ITEM_ID", currentMobId);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        MobDetailTabHostFragment tabHostFragment = new MobDetailTabHostFragment();
        tabHostFragment.setArguments(bundle);
        // The tab host gets only the mob id; no back-stack entry is added.
        ft.replace(R.id.mobDetailContentPanel, tabHostFragment);
        ft.commit();
    }

}
