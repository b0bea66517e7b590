/*
 * Hosts two tabs, HEAD and MOB, that show the same supplement intake figures per head and for the
 * whole mob. onCreate copies the mob id, intake text, condition score and feed on offer from the
 * arguments into fields. onCreateView builds two bundles from those fields that differ only in
 * SUPPLEMENT_INTAKE_TYPE. It hands each bundle to a MobSupplementIntakeContentFragment tab.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtazo.main.R;

public class MobSupplementInTakeTabHostFragment extends Fragment {
	// Mob data
	private long currentMobId;
	private float currentConditionScore;
	private float feedOnOfferValue;
		
	/**
	 * Passed through unchanged to both tabs; it stays null when the key is missing.
	 */
	private String supplementValueText;
	
	private FragmentTabHost mTabHost;
	
	public static MobSupplementInTakeTabHostFragment newInstance(String param1,
			String param2) {
		MobSupplementInTakeTabHostFragment fragment = new MobSupplementInTakeTabHostFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			currentMobId = getArguments().getLong("MOB_ITEM_ID");
			supplementValueText = getArguments().getString("SUPPLEMENT_INTAKE_VALUE");
			currentConditionScore = getArguments().getFloat("CONDITION_SCORE");
			feedOnOfferValue = getArguments().getFloat("MOB_FEED_ON_OFFER_VALUE");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mTabHost = new FragmentTabHost(getActivity());
		
		// setup must come before addTab; the child fragment manager keeps both content fragments
		// nested in this one.
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.supplementIntakeTabHostLayout);
		
		// Create per-head tab
		Bundle argsHead = new Bundle();
		argsHead.putLong("MOB_ITEM_ID", currentMobId);
		// The only difference between the two bundles is this type string, "head" here and "mob"
		// below.
		argsHead.putString("SUPPLEMENT_INTAKE_TYPE", "head");
		argsHead.putString("SUPPLEMENT_INTAKE_VALUE", supplementValueText);
		argsHead.putFloat("CONDITION_SCORE", currentConditionScore);
		argsHead.putFloat("MOB_FEED_ON_OFFER_VALUE", feedOnOfferValue);
		mTabHost.addTab(mTabHost.newTabSpec("HEAD").setIndicator("HEAD"), MobSupplementIntakeContentFragment.class, argsHead);
		
		// Create whole-mob tab
		Bundle argsMob = new Bundle();
		argsMob.putLong("MOB_ITEM_ID", currentMobId);
		argsMob.putString("SUPPLEMENT_INTAKE_TYPE", "mob");
		argsMob.putString("SUPPLEMENT_INTAKE_VALUE", supplementValueText);
		argsMob.putFloat("CONDITION_SCORE", currentConditionScore);
		argsMob.putFloat("MOB_FEED_ON_OFFER_VALUE", feedOnOfferValue);
		// Both tabs share one set of values, so changing a field here affects both.
		mTabHost.addTab(mTabHost.newTabSpec("MOB").setIndicator("MOB"), MobSupplementIntakeContentFragment.class, argsMob);
		
		return mTabHost;
	}
	
}
