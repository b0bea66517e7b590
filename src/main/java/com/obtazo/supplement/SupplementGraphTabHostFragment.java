/*
 * Hosts two SupplementGraphFragment tabs, weekly and monthly, for one supplement. onCreateView
 * builds a FragmentTabHost in code and returns it as the whole view. It copies the item id, linked
 * id and graph mode from its own arguments into one Bundle per tab, and the two Bundles differ
 * only in GRAPH_TYPE, which picks 7- or 30-day steps.
 */
package com.obtazo.supplement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtazo.main.R;

public class SupplementGraphTabHostFragment extends Fragment {

	private FragmentTabHost mTabHost;
	private Long suppItemId;
	
	public  SupplementGraphTabHostFragment( ) {
		
	}
	
	public static SupplementGraphTabHostFragment newInstance(String param1, String param2) {
		SupplementGraphTabHostFragment fragment = new SupplementGraphTabHostFragment();
		Bundle args = new Bundle();
		
		fragment.setArguments(args);
		return fragment;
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
        
		// Arguments must be set here, and should carry SUPPLEMENT_LINKED_ID and
		// SUPPLEMENT_GRAPH_MODE, since the graph tabs call equals on the mode.
		suppItemId = getArguments().getLong("SUPPLEMENT_ITEM_ID");
		String supplementLinkedId = getArguments().getString("SUPPLEMENT_LINKED_ID");
		String supplementMode = getArguments().getString("SUPPLEMENT_GRAPH_MODE");

        Bundle bundle = new Bundle();
        bundle.putLong("SUPPLEMENT_ITEM_ID", suppItemId);
        bundle.putString("SUPPLEMENT_LINKED_ID", supplementLinkedId);
        bundle.putString("GRAPH_TYPE", "weekly");
        bundle.putString("SUPPLEMENT_GRAPH_MODE", supplementMode);
        
        // The child fragment manager places tab contents in suppFragTabhostLayout, nesting the
        // graphs inside this fragment.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.suppFragTabhostLayout);
        mTabHost.addTab(mTabHost.newTabSpec("WEEKLY").setIndicator("WEEKLY"), SupplementGraphFragment.class, bundle);
        
        // A separate Bundle keeps each tab's GRAPH_TYPE its own.
        Bundle bundle2 = new Bundle();
        bundle2.putLong("SUPPLEMENT_ITEM_ID", suppItemId);
        bundle2.putString("SUPPLEMENT_LINKED_ID", supplementLinkedId);
        bundle2.putString("GRAPH_TYPE", "monthly");
        bundle2.putString("SUPPLEMENT_GRAPH_MODE", supplementMode);
        
        mTabHost.addTab(mTabHost.newTabSpec("MONTHLY").setIndicator("MONTHLY"), SupplementGraphFragment.class, bundle2);
        
        Log.d("LTEM", "[SUPP TABHOST] CURRENT SUPP ID :" + suppItemId);
        
		return mTabHost;
	}

	
}
