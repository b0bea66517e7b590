/*
 * Builds a three-tab host whose tabs each show a MobDetailHistoryGraphFragment for the same mob,
 * one per window type. The host is created in code in onCreateView and bound to the child fragment
 * manager. Each tab gets its own argument bundle, holding the mob id from this fragment's
 * MOB_ITEM_ID argument and a GRAPH_TYPE of daily, monthly or yearly. The tab host, not this class,
 * creates the graph fragments when a tab is shown.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtazo.main.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MobDetailHistoryGraphTabHostFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class MobDetailHistoryGraphTabHostFragment extends Fragment {
    /**
     * Created in code in onCreateView and returned as this fragment's whole view.
     */
    private FragmentTabHost mTabHost;
    private long currentMobId;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mobId The mob whose graphs the tabs show.
     * @return A new instance of fragment MobDetailHistoryGraphTabHostFragment.
     */
    public static MobDetailHistoryGraphTabHostFragment newInstance(long mobId) {
        MobDetailHistoryGraphTabHostFragment fragment = new MobDetailHistoryGraphTabHostFragment();
        Bundle args = new Bundle();
        args.putLong("MOB_ITEM_ID", mobId);
        fragment.setArguments(args);
        return fragment;
    }

    public MobDetailHistoryGraphTabHostFragment() {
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
        mTabHost = new FragmentTabHost(getActivity());
        // Read with no null check, so this fragment must be given arguments holding MOB_ITEM_ID
        // before its view is created.
        this.currentMobId = getArguments().getLong("MOB_ITEM_ID");
        getArguments().getFloat("CONDITION_SCORE");

        // The child fragment manager ties the tab fragments to this fragment's lifecycle; tab
        // contents are placed in the view with id graphTabHostLayout.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.graphTabHostLayout);

        // daily
        Bundle dailyBundle = new Bundle();
        // FragmentTabHost passes this bundle as the arguments of the MobDetailHistoryGraphFragment
        // it creates for the tab, where onCreate reads MOB_ITEM_ID and GRAPH_TYPE.
        dailyBundle.putLong("MOB_ITEM_ID", this.currentMobId);
        dailyBundle.putString("GRAPH_TYPE", "daily");

        // The tag only identifies the tab; the GRAPH_TYPE strings must match the ones setupGraph
        // checks, or no window is chosen.
        mTabHost.addTab(mTabHost.newTabSpec("DAILY").setIndicator("DAILY"),
                MobDetailHistoryGraphFragment.class, dailyBundle);

        // monthly
        Bundle monthlyBundle = new Bundle();
        monthlyBundle.putLong("MOB_ITEM_ID", this.currentMobId);
        monthlyBundle.putString("GRAPH_TYPE", "monthly");

        mTabHost.addTab(mTabHost.newTabSpec("MONTHLY").setIndicator("MONTHLY"),
                MobDetailHistoryGraphFragment.class, monthlyBundle);

        // yearly
        Bundle yearlyBundle = new Bundle();
        yearlyBundle.putLong("MOB_ITEM_ID", this.currentMobId);
        yearlyBundle.putString("GRAPH_TYPE", "yearly");

        mTabHost.addTab(mTabHost.newTabSpec("YEARLY").setIndicator("YEARLY"),
                MobDetailHistoryGraphFragment.class, yearlyBundle);


        return mTabHost;
    }
}
