/*
 * Builds a three-tab host for one supplement. STOCK shows SupplementDetailStockFragment, while
 * HISTORY and PROGNOSIS both show SupplementGraphTabHostFragment, told apart by the
 * SUPPLEMENT_GRAPH_MODE argument. Every tab gets the id and linked id passed in by the parent.
 * Edit-mode changes from the parent reach only the stock tab.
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

public class SupplementDetailTabHostFragment extends Fragment {

	private FragmentTabHost mTabHost;
	private Long suppItemId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The tab host is made in code and returned as this fragment's whole view; the tab
		// fragments live in the child fragment manager.
		mTabHost = new FragmentTabHost(getActivity());
		
		suppItemId = getArguments().getLong("SUPPLEMENT_ITEM_ID");
		String currentSupplementType = getArguments().getString("SUPPLEMENT_LINKED_ID");
		
		/**	Managing Data Set Parameter into TabHost Fragments */
		
		Bundle bundle = new Bundle();
		bundle.putLong("SUPPLEMENT_ITEM_ID", suppItemId);
		bundle.putString("SUPPLEMENT_LINKED_ID", currentSupplementType);
		
		// STOCK
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.suppFragTabhostLayout);
		mTabHost.addTab(mTabHost.newTabSpec("STOCK").setIndicator("STOCK"), SupplementDetailStockFragment.class, bundle);
		
		// HISTORY
		
		Bundle historyBundle = new Bundle();
		historyBundle.putLong("SUPPLEMENT_ITEM_ID", suppItemId);
		historyBundle.putString("SUPPLEMENT_LINKED_ID", currentSupplementType);
		historyBundle.putString("SUPPLEMENT_GRAPH_MODE", "history");
		
		mTabHost.addTab(mTabHost.newTabSpec("HISTORY").setIndicator("HISTORY"),SupplementGraphTabHostFragment.class, historyBundle);
		
		// PROGNOSIS
		
		Bundle prognosisBundle = new Bundle();
		prognosisBundle.putLong("SUPPLEMENT_ITEM_ID", suppItemId);
		prognosisBundle.putString("SUPPLEMENT_LINKED_ID", currentSupplementType);
		prognosisBundle.putString("SUPPLEMENT_GRAPH_MODE", "prognosis");
		
		mTabHost.addTab(mTabHost.newTabSpec("PROGNOSIS").setIndicator("PROGNOSIS"),SupplementGraphTabHostFragment.class, prognosisBundle);
		Log.d("LTEM", "[SUPP TABHOST] CURRENT SUPP ID :" + suppItemId);
		return mTabHost;
	}
	
	/**
	 * @current[int]: 
	 * 0: STOCK
	 * 1: HISTORY
	 * 2: PROGNOSIS
	 * */
	public void editButtonDidTouch(boolean isEditMode) {
		// Only the stock tab receives the mode change; it is found under the tag STOCK because
		// FragmentTabHost tags each tab's fragment with its tab spec tag.
		int current = mTabHost.getCurrentTab();
		if (current == 0) {
			SupplementDetailStockFragment f = (SupplementDetailStockFragment) getChildFragmentManager().findFragmentByTag("STOCK");
			f.editButtonDidTouch(isEditMode);
		}
	}
	
}
