/*
 * Shows a mob's target condition score with the estimated days to reach it, and lets the user edit
 * and save the target. onViewCreated loads the mob record, wires the activity's edit button and
 * the fragment's save button to one toggle, then renders. Each toggle out of edit mode parses and
 * saves the typed score, reloads the record and renders again, so the screen always ends up
 * showing the stored value.
 */
package com.obtazo.mob;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtazo.db.MobDetailDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.util.UtilitiesHelper;

import java.util.Locale;

public class MobTargetScoreFragment extends Fragment 
{
	private long currentMobId;
	private TBMobDetail currentData;
	private MobDetailDataSource mobDataSource;
	/**
	 * Starts false and is flipped only by editButtonDidTouch.
	 */
	private boolean isEditMode = false;
	/**
	 * Found in the activity's layout, not this fragment's; navSaveButton comes from the fragment's
	 * own view.
	 */
	private ImageButton editButton;
	private Button navSaveButton;

    public static MobTargetScoreFragment newInstance(String param1, String param2)
    {
    	MobTargetScoreFragment fragment = new MobTargetScoreFragment();
        Bundle args = new Bundle();
        
        fragment.setArguments(args);
        return fragment;
    }
    
    public MobTargetScoreFragment()
    {
    	
    }
        

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if (getArguments() != null)
        {
        	this.currentMobId = getArguments().getLong("MOB_ITEM_ID");
        }
        this.mobDataSource = new MobDetailDataSource(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	return inflater.inflate(R.layout.mob_target_score_fragment, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
    	super.onViewCreated(view, savedInstanceState);

        this.preloadData();
        this.setupEditButton();
        this.setupView();
    }
    
    private void preloadData()
    {
    	// Reloads the record using the mob id as a string; it is called again after each save so
    	// the view shows what was stored.
    	this.currentData = this.mobDataSource.getMobDetailByMobId(""+this.currentMobId);
    }

    private void setupView()
    {
    	TextView targetScore = (TextView)this.getView().findViewById(R.id.targetScoreTextView);
    	// Locale.US keeps a dot as the decimal separator, so Float.parseFloat in saveTargetScore
    	// can read the text back unchanged.
    	targetScore.setText(String.format(Locale.US, "%.2f", this.currentData.getTargetScoreCondition()));
    	
    	TextView estimateToTargetTextView = (TextView)this.getView().findViewById(R.id.estimateToTargetTextView);
    	estimateToTargetTextView.setText(this.getEstimateTimeToReachTarget());
    }
    
    private String getEstimateTimeToReachTarget()
    {
    	float currentCs = this.currentData.getConditionScore();
    	float targetCs = this.currentData.getTargetScoreCondition();
    	float weight = this.currentData.getAverageWeight();
    	
    	// Current score, target and average weight go to the helper, and its day count is shown as
    	// a plain integer string.
    	int time = UtilitiesHelper.getDaysBeforeReachTargetConditionScore(currentCs, targetCs, weight);
    	return (time + "");
    }
    
    private void setupEditButton()
    {
    	this.editButton = (ImageButton)this.getActivity().findViewById(R.id.editButton);
    	this.editButton.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View view)
			{
				editButtonDidTouch();
			}
		});
    	
    	this.navSaveButton = (Button)this.getView().findViewById(R.id.navSaveButton);
        // Both buttons call the same toggle; which one is visible shows the current mode.
        this.navSaveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{	
				editButtonDidTouch();
			}
		});
    }
    
    private void editButtonDidTouch()
    {
    	// Saving happens only when leaving edit mode. If parsing fails, the popup shows and the
    	// reload below keeps the stored score, so setupView puts the old value back in the field.
    	if(this.isEditMode)
    	{
    		this.saveTargetScore();
    		this.preloadData();
    	}
    	
    	// Entering edit mode hides the edit button and shows the save button; leaving does the
    	// reverse and hides the keyboard.
    	this.isEditMode = !this.isEditMode;
    	
    	if(this.isEditMode)
    	{
    		this.editButton.setVisibility(View.GONE);
    		this.navSaveButton.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		this.editButton.setVisibility(View.VISIBLE);
    		this.navSaveButton.setVisibility(View.GONE);
    		
    		this.hideSoftKeyboard();
    	}
    	
    	// The screen is rendered again in both directions, replacing any typed text with the
    	// formatted stored value.
    	this.setupView();
    	this.setEnableMode();
    }
    
    private void hideSoftKeyboard()
    {
    	// Each check avoids calling into a null activity, focus or window token.
    	if(getActivity() != null
    			&& getActivity().getCurrentFocus() != null 
    			&& getActivity().getCurrentFocus().getWindowToken() != null)
    	{
	    	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    	}
    }
    
    /**
     * The field is editable, and the indicator visible, only in edit mode; INVISIBLE keeps the
     * indicator's layout space.
     */
    private void setEnableMode()
    {
    	TextView targetScore = (TextView)this.getView().findViewById(R.id.targetScoreTextView);
    	if(this.isEditMode)
    	{
    		targetScore.setEnabled(true);
    	}
    	else
    	{
    		targetScore.setEnabled(false);
    	}
    	
    	View editIndicator = this.getActivity().findViewById(R.id.targetScoreEditIndicator);
    	if(this.isEditMode)
    	{
    		editIndicator.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		editIndicator.setVisibility(View.INVISIBLE);
    	}
    }
    
    private void saveTargetScore()
    {
    	try{
    		TextView targetScore = (TextView)this.getView().findViewById(R.id.targetScoreTextView);
    		// A blank or non-numeric entry throws here, and nothing is written.
    		float targetScoreValue = Float.parseFloat(targetScore.getText().toString());
    		this.currentData.setTargetScoreCondition(targetScoreValue);
    		this.mobDataSource.updateMobDetail(this.currentData);
    	}catch(Exception e){
    		Log.d("", "MobTargetScoreFragment.saveTargetScore error. " + e.getMessage());
    		UtilitiesHelper.showPopUp(getActivity(), "Invalid target score.");
    	}	
    }
}
