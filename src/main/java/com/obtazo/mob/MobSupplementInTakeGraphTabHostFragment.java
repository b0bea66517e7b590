/*
 * Hosts the weekly and monthly supplement cost graphs as two tabs. It reads the mob id, condition
 * score, feed on offer, mob size and both supplement type names from its own arguments. It copies
 * them into two bundles that differ only in GRAPH_TYPE. Each bundle goes to a
 * MobSupplementInTakeGraphFragment created by the tab host.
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
 * Tab host fragment showing weekly and monthly supplement cost graphs.
 *
 */
public class MobSupplementInTakeGraphTabHostFragment extends Fragment {
	private FragmentTabHost mTabHost;
	
	/**
	 * Read in onCreate and again in onCreateView, so the bundle value is what the tabs receive.
	 */
	private long currentMobId;
	
	public static MobSupplementInTakeGraphTabHostFragment newInstance(String param1, String param2) {
		MobSupplementInTakeGraphTabHostFragment fragment = new MobSupplementInTakeGraphTabHostFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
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
		// The tab host is built in code and returned as the whole view, so no layout is inflated
		// here.
		mTabHost = new FragmentTabHost(getActivity());
		
		// getArguments() is used with no null check, so this fragment needs arguments set before
		// it is shown.
		currentMobId = getArguments().getLong("MOB_ITEM_ID");
		
		float conditionScore = getArguments().getFloat("CONDITION_SCORE");
		
		float feedOnOfferValue = getArguments().getFloat("MOB_FEED_ON_OFFER_VALUE");
		
		int mobSize = getArguments().getInt("MOB_SIZE");
		
		String supplementTypeOne = getArguments().getString("SUPPLEMENT_TYPE_ONE");
		String supplementTypeTwo = getArguments().getString("SUPPLEMENT_TYPE_TWO");
		
		// setup must come before addTab. Using the child fragment manager keeps the graph
		// fragments nested in this fragment's lifecycle.
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.graphTabHostLayout);
		
		// Create weekly graph component
		Bundle argsWeek = new Bundle();
		argsWeek.putLong("MOB_ITEM_ID", currentMobId);
		// The graph fragment compares this value without regard to case; "weekly" selects the
		// 7-day series.
		argsWeek.putString("GRAPH_TYPE", "weekly");
		argsWeek.putFloat("CONDITION_SCORE", conditionScore);
		argsWeek.putFloat("MOB_FEED_ON_OFFER_VALUE", feedOnOfferValue);
		argsWeek.putInt("MOB_SIZE", mobSize);
		argsWeek.putString("SUPPLEMENT_TYPE_ONE", supplementTypeOne);
		argsWeek.putString("SUPPLEMENT_TYPE_TWO", supplementTypeTwo);
		// The tab host creates the graph fragment from the class and argsWeek only when the tab is
		// shown.
		mTabHost.addTab(mTabHost.newTabSpec("WEEKLY").setIndicator("WEEKLY"), MobSupplementInTakeGraphFragment.class, argsWeek);
		
		// Create monthly graph component
		Bundle argsMonth = new Bundle();
		argsMonth.putLong("MOB_ITEM_ID", currentMobId);
		// Any value other than "weekly" gives the 28-day series in the graph fragment.
		argsMonth.putString("GRAPH_TYPE", "monthly");
		argsMonth.putFloat("CONDITION_SCORE", conditionScore);
		argsMonth.putFloat("MOB_FEED_ON_OFFER_VALUE", feedOnOfferValue);
		argsMonth.putInt("MOB_SIZE", mobSize);
		argsMonth.putString("SUPPLEMENT_TYPE_ONE", supplementTypeOne);
		argsMonth.putString("SUPPLEMENT_TYPE_TWO", supplementTypeTwo);
		mTabHost.addTab(mTabHost.newTabSpec("MONTHLY").setIndicator("MONTHLY"), MobSupplementInTakeGraphFragment.class, argsMonth);
		
		return mTabHost;
	}
	
}
