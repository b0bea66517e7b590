/*
 * Builds a three-tab host for one mob: Now, Summary and History. It copies MOB_ITEM_ID from its
 * own arguments into one bundle that all three tab fragments receive. The tab host is created in
 * code and attached to the child fragment manager, so the tab fragments belong to this fragment.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtazo.main.R;

public class MobDetailTabHostFragment extends Fragment {
    private FragmentTabHost mTabHost;

    private Long mobItemId;
    public MobDetailTabHostFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTabHost = new FragmentTabHost(getActivity());

        // Arguments are required here, since a null bundle throws; a bundle without the key yields
        // 0.
        mobItemId = getArguments().getLong("MOB_ITEM_ID");
        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", mobItemId);

        // setup has to run before addTab; the tab content goes into the container with id
        // mobDetailTabHostLayout.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.mobDetailTabHostLayout);

        mTabHost.addTab(mTabHost.newTabSpec("Now").setIndicator("Now"), MobDetailNowFragment.class, bundle);
        mTabHost.addTab(mTabHost.newTabSpec("Summary").setIndicator("Summary"), MobDetailSummaryFragment.class, bundle);
        mTabHost.addTab(mTabHost.newTabSpec("History").setIndicator("History"), MobDetailHistoryFragment.class, bundle);

        Log.d("LTEM", "[SUPP TABHOST] CURRENT SUPP ID :" + mobItemId);
        return mTabHost;

    }
}
