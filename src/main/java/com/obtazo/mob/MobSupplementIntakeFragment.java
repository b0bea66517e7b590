/*
 * Hosts the supplement intake screen. It forwards the mob id, intake value text, condition score
 * and feed on offer from its own arguments into a new tab host fragment placed in its content
 * container. The more button toggles the host activity's slide menu.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obtazo.main.R;

public class MobSupplementIntakeFragment extends Fragment
{
	private long currentMobId;
	private String supplementValueText;
	private float currentConditionScore;
	private float feedOnOfferValue;
	private FragmentTabHost tabHost;

    /**
     * Both parameters are ignored and the arguments bundle is empty, so onCreate leaves the id at
     * 0 and the text null.
     */
    public static MobSupplementIntakeFragment newInstance(String param1, String param2)
    {
    	MobSupplementIntakeFragment fragment = new MobSupplementIntakeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    public MobSupplementIntakeFragment()
    {
    	
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Missing keys read as 0 or null, and those values are passed on unchanged.
        if (getArguments() != null)
        {
        	this.currentMobId = getArguments().getLong("MOB_ITEM_ID");
        	this.supplementValueText = getArguments().getString("SUPPLEMENT_INTAKE_VALUE");
        	this.currentConditionScore = getArguments().getFloat("CONDITION_SCORE");
        	this.feedOnOfferValue = getArguments().getFloat("MOB_FEED_ON_OFFER_VALUE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	return inflater.inflate(R.layout.mob_supplement_intake_fragment, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
    	super.onViewCreated(view, savedInstanceState);
    	
    	this.setupContentView();
    	this.setupMoreButton();
    }
    
    /**
     * Replaces the content container each time the view is created, so a recreated view gets a new
     * tab host instead of a second one added on top.
     */
    private void setupContentView()
    {
    	Bundle bundle = new Bundle();
    	bundle.putLong("MOB_ITEM_ID", this.currentMobId);
    	bundle.putString("SUPPLEMENT_INTAKE_VALUE", this.supplementValueText);
    	bundle.putFloat("CONDITION_SCORE", this.currentConditionScore);
    	bundle.putFloat("MOB_FEED_ON_OFFER_VALUE", this.feedOnOfferValue);
    	
    	FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        
        MobSupplementInTakeTabHostFragment suppTabhost = new MobSupplementInTakeTabHostFragment();
        suppTabhost.setArguments(bundle);
        
        ft.replace(R.id.supplementContentLayout, suppTabhost);
        ft.commit();
    }
    
    private void setupMoreButton()
    {
    	ImageButton moreButton = (ImageButton)this.getView().findViewById(R.id.moreButton);
    	moreButton.setOnClickListener(new ImageButton.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The cast requires this fragment to be hosted by MobActivity.
				MobActivity activity = (MobActivity)getActivity();
				activity.toggleSlideMenu();
			}
		});
    }
}
