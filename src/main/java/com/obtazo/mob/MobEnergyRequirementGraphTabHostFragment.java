/*
 * Builds a two-tab host whose WEEKLY and MONTHLY tabs both show the energy requirement graph
 * fragment. Each tab gets the mob id and condition score from this fragment's arguments, plus its
 * own GRAPH_TYPE. The tab host is created in code and uses the child fragment manager, so both
 * graph fragments belong to this fragment.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtazo.main.R;

public class MobEnergyRequirementGraphTabHostFragment extends Fragment {
    private long currentMobId;

    private FragmentTabHost mTabHost;

    public static MobEnergyRequirementGraphTabHostFragment newInstance(String param1, String param2) {
        MobEnergyRequirementGraphTabHostFragment fragment = new MobEnergyRequirementGraphTabHostFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public MobEnergyRequirementGraphTabHostFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is read here; the arguments are read in onCreateView.
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mTabHost = new FragmentTabHost(getActivity());
        // Arguments must be present: setupGraphView supplies MOB_ITEM_ID and CONDITION_SCORE, and
        // missing keys read as 0.
        currentMobId = getArguments().getLong("MOB_ITEM_ID");
        float conditionScore = getArguments().getFloat("CONDITION_SCORE");

        // setup must run before the tabs are added; graph content goes into graphTabHostLayout.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.graphTabHostLayout);

        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", currentMobId);
        bundle.putFloat("CONDITION_SCORE", conditionScore);
        bundle.putString("GRAPH_TYPE", "weekly");
        mTabHost.addTab(mTabHost.newTabSpec("WEEKLY").setIndicator("WEEKLY"), MobEnergyRequirementGraphFragment.class, bundle);

        // Each tab is given its own bundle so the two GRAPH_TYPE values stay distinct.
        Bundle sBundle = new Bundle();
        sBundle.putLong("MOB_ITEM_ID", currentMobId);
        sBundle.putFloat("CONDITION_SCORE", conditionScore);
        sBundle.putString("GRAPH_TYPE", "monthly");
        mTabHost.addTab(mTabHost.newTabSpec("MONTHLY").setIndicator("MONTHLY"), MobEnergyRequirementGraphFragment.class, sBundle);

        return mTabHost;
    }
}
