/*
 * Builds the paddock detail screen as a FragmentTabHost with "NOW" and "HISTORY" tabs. Each tab's
 * fragment is created by the child fragment manager with a bundle holding the same
 * "PADDOCK_ITEM_ID" this fragment received.
 */
package com.obtazo.paddock;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtazo.main.R;

public class PaddockFragDetailTabhost extends Fragment {
	
	private FragmentTabHost   mTabHost;
	private Long paddockItemId;
	
	public PaddockFragDetailTabhost(){
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mTabHost = new FragmentTabHost(getActivity());
		paddockItemId = this.getArguments().getLong("PADDOCK_ITEM_ID");
		mTabHost.setBackgroundColor(Color.WHITE);
		// A single bundle is shared by both tabs, so both read the same paddock id.
		Bundle bundle = new Bundle();
		bundle.putLong("PADDOCK_ITEM_ID", paddockItemId);
        // setup runs before any addTab call, because addTab uses the context and manager stored
        // here; tab content goes into the view with id paddFragTabhostLayout.
        mTabHost.setup(this.getActivity(), this.getChildFragmentManager(), R.id.paddFragTabhostLayout);
        //set class will show
        mTabHost.addTab(mTabHost.newTabSpec("PADDOCKNOW")                        .setIndicator("NOW"),
        		PaddockFragDetailNow.class, bundle);
        mTabHost.addTab(mTabHost.newTabSpec("PADDOCKHISTORY")
                                .setIndicator("HISTORY"),
                PaddockFragDetailHistory.class, bundle);
        Log.d("LTEM","[PADDOCK TABHOST] CURRENT PADDOCK ID :"+this.paddockItemId);
		return mTabHost;
	}
}
