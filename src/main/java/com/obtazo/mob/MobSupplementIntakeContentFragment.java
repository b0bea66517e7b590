/*
 * Shows and saves how a mob's supplement intake is split between two chosen supplements, with the
 * amount and cost of each. onCreate loads the mob record and the supplement list. onViewCreated
 * then fills the two supplement labels, sets the seek bar from the stored split, computes each
 * supplement's amount, renders the figures, rebuilds the graph fragment and saves. Releasing the
 * seek bar or choosing a supplement in the picker reruns the same compute, render, save and graph
 * steps. The labels also act as state, since calculateSupplementTypes finds each supplement by
 * matching its name to the label text, and mobData holds the chosen linked ids and split fraction
 * that saveData writes back.
 */
package com.obtazo.mob;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBSupplement;

import java.util.ArrayList;
import java.util.List;

public class MobSupplementIntakeContentFragment extends Fragment
{
	/**
	 * True when figures are shown per head, so mob size counts as 1 in the amounts and the graph;
	 * it is set when the type argument equals "head" in any letter case.
	 */
	private boolean isHead;
	private long currentMobId;
	/**
	 * Required intake parsed from the argument string; a value of zero or below makes both
	 * supplement amounts zero.
	 */
	private float supplementInTakeValue;
	private float feedOnOfferValue;
	private float currentConditionScore;
	private TBMobDetail mobData;
	SupplementDataSource supplementDataSource;
	private List<TBSupplement> supplementList;
	/**
	 * Amount per day of each supplement, shown in kg, that would supply the whole intake on its
	 * own; the seek bar percentage then scales it.
	 */
	private float amountFedPerDayType1 = 0.0f;
	private float amountFedPerDayType2 = 0.0f;
	/**
	 * Supplement price divided by AMOUNT_UNIT; it is multiplied by the fed amount to give the
	 * displayed cost.
	 */
	private float type1PriceValue = 0.0f;
	private float type2PriceValue = 0.0f;
	
	/**
	 * Divisor applied to each supplement's stored price before that price is multiplied by the fed
	 * amount.
	 */
	final float AMOUNT_UNIT = 1000.0f;

    /**
     * Packs the mob id, intake type and intake value into the arguments that onCreate reads.
     */
    public static MobSupplementIntakeContentFragment newInstance(long mobId, String type, String value)
    {
    	MobSupplementIntakeContentFragment fragment = new MobSupplementIntakeContentFragment();
        Bundle args = new Bundle();
        args.putLong("MOB_ITEM_ID", mobId);
        args.putString("SUPPLEMENT_INTAKE_TYPE", type);
        args.putString("SUPPLEMENT_INTAKE_VALUE", value);
        fragment.setArguments(args);
        
        return fragment;
    }

    public MobSupplementIntakeContentFragment()
    {
    	
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if (getArguments() != null)
        {
        	this.currentMobId = getArguments().getLong("MOB_ITEM_ID");
        	
        	String type = getArguments().getString("SUPPLEMENT_INTAKE_TYPE");
        	if (type.toLowerCase().equals("head"))
        	{
        		this.isHead = true;
        	}
        	else
        	{
        		this.isHead = false;
        	}
        	
        	// If the value is missing or not a number, the exception is swallowed and the intake
        	// stays 0, so every amount and cost shows zero.
        	try{
        		this.supplementInTakeValue = Float.parseFloat(getArguments().getString("SUPPLEMENT_INTAKE_VALUE"));
        	}catch(Exception e){
        		
        	}
        	
        	// These two values are only forwarded to the graph fragment in setupGraph.
        	this.currentConditionScore = getArguments().getFloat("CONDITION_SCORE");
        	this.feedOnOfferValue = getArguments().getFloat("MOB_FEED_ON_OFFER_VALUE");
        	
        	MobDetailDataSource dataSource = new MobDetailDataSource(getActivity());
        	dataSource.open();
        	// The data source takes the mob id as a string key. The record is kept for the life of
        	// the fragment and changed in place before saveData writes it.
        	this.mobData = dataSource.getMobDetailByMobId("" + this.currentMobId);
        	dataSource.close();
        	
        	this.supplementDataSource = new SupplementDataSource(getActivity());
        	// Picker entries are built from this list in order, so a picker index is also an index
        	// into this list.
        	this.supplementList = this.supplementDataSource.getAllSupplements();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	return inflater.inflate(R.layout.mob_supplement_intake_content_fragment, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
    	super.onViewCreated(view, savedInstanceState);
    	
    	// Order matters. The labels must hold supplement names before calculateSupplementTypes
    	// matches on them, and the seek bar must hold the stored split before
    	// updateSupplementAmount and saveData read its progress. saveData then stores any default
    	// supplement ids that setupSupplementTypeName chose.
    	this.setupSupplementTypeName();
    	this.setupSeekBar();
    	this.calculateSupplementTypes();
    	this.updateSupplementAmount();
    	this.setupGraph();
    	this.saveData();
    }
    
    private void setupSeekBar()
    {
    	// The stored split is the fraction given to supplement one, and the cast truncates it; for
    	// example, 0.35 becomes progress 35, which leaves 65 for supplement two.
    	int amountValue = (int)(this.mobData.getSupplementAmountValue() * 100.0f);
    	SeekBar amountSeekBar = (SeekBar)this.getView().findViewById(R.id.amountSeekBar);
    	amountSeekBar.setProgress(amountValue);
    	
    	amountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{	
			// Recalculation runs only when the user lets go of the bar, not on every progress
			// step, so the record is written once per drag.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				calculateSupplementTypes();
				updateSupplementAmount();
				saveData();
				setupGraph();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
			}
		});
    }
    
    /**
     * Builds a new graph fragment from the current labels and mob size and replaces whatever is in
     * the graph container, so each recompute redraws the graph.
     */
    private void setupGraph()
    {
		Bundle bundle = new Bundle();
    	bundle.putLong("MOB_ITEM_ID", this.currentMobId);
    	bundle.putFloat("CONDITION_SCORE", this.currentConditionScore);
    	bundle.putFloat("MOB_FEED_ON_OFFER_VALUE", this.feedOnOfferValue);
    	
    	if(this.isHead)
    	{
    		// The per-head view sends a mob size of 1, so the graph shows one animal's figures.
    		bundle.putInt("MOB_SIZE", 1);
    	}
    	else
    	{
    		bundle.putInt("MOB_SIZE", mobData.getSize());
    	}
    	
    	// Supplements are passed by their displayed name, not by linked id.
    	bundle.putString("SUPPLEMENT_TYPE_ONE", ((TextView)getView().findViewById(R.id.typeOneText)).getText().toString());
    	bundle.putString("SUPPLEMENT_TYPE_TWO", ((TextView)getView().findViewById(R.id.typeTwoText)).getText().toString());
    	
    	FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        
        MobSupplementInTakeGraphTabHostFragment suppTabhost = new MobSupplementInTakeGraphTabHostFragment();
        suppTabhost.setArguments(bundle);
        
        ft.replace(R.id.graphContentLayout, suppTabhost);
        ft.commit();
    }
    
    private void setupSupplementTypeName()
    {   
    	String text = "";
    	
    	String linkedId1 = this.mobData.getSupplementLinkedId1();
    	// If there is no linked id, or the id is "-1", the first supplement becomes the default
    	// and its id is recorded on mobData; with an empty list the label stays empty and the id
    	// is left as it was.
    	if (linkedId1 == null || linkedId1.equals("-1"))
    	{
    		List<TBSupplement> list = this.supplementDataSource.getAllSupplements();
    		
    		if(list.size() != 0)
    		{
    			TBSupplement supplementData = list.get(0);
    			text = supplementData.getName();
    			this.mobData.setSupplementLinkedId1(supplementData.getLinkedId());
    		}
    	}
    	else
    	{
    		TBSupplement supplementData = this.supplementDataSource.getSupplementByLinkedId(linkedId1);
    		text = supplementData.getName();
    	}
    	
    	TextView textObject = (TextView)this.getView().findViewById(R.id.typeOneText);
		textObject.setText(text);
		
		text = "";
		
    	// The second slot uses the same default, so both slots can start on the same first
    	// supplement.
    	String linkedId2 = this.mobData.getSupplementLinkedId2();
    	if (linkedId2 == null || linkedId2.equals("-1"))
    	{
    		List<TBSupplement> list = this.supplementDataSource.getAllSupplements();
    		
    		if(list.size() != 0)
    		{
    			TBSupplement supplementData = list.get(0);
    			text = supplementData.getName();
    			this.mobData.setSupplementLinkedId2(supplementData.getLinkedId());
    		}
    
    	}
    	else
    	{
    		TBSupplement supplementData = this.supplementDataSource.getSupplementByLinkedId(linkedId2);
    		text = supplementData.getName();
    	}
    	
    	TextView textObject1 = (TextView)this.getView().findViewById(R.id.typeTwoText);
		textObject1.setText(text);

    	View typeOne = this.getView().findViewById(R.id.supplementTypeOneButton);
    	typeOne.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				supplementTypeOneDidTouch();
			}
		});
    	
    	View typeTwo = this.getView().findViewById(R.id.supplementTypeTwoButton);
    	typeTwo.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			supplementTypeTwoDidTouch();
    		}
    	});
    }
    
    /**
     * Builds the names in supplementList order, so the index chosen in showSupplementDialog maps
     * straight back to a supplement.
     */
    private void supplementTypeOneDidTouch()
    {
    	List<String> valueList = new ArrayList<String>();
    	
    	for(int counter = 0; counter < this.supplementList.size(); counter++)
    	{
    		TBSupplement data = this.supplementList.get(counter);
    		String name = data.getName();
    		valueList.add(name);
    	}
    	
		this.showSupplementDialog(R.id.typeOneText, valueList.toArray(new String[valueList.size()]), "Choose supplement");
    }
    
    private void supplementTypeTwoDidTouch()
    {
    	List<String> valueList = new ArrayList<String>();
    	
    	for(int counter = 0; counter < this.supplementList.size(); counter++)
    	{
    		TBSupplement data = this.supplementList.get(counter);
    		String name = data.getName();
    		valueList.add(name);
    	}
    	
		this.showSupplementDialog(R.id.typeTwoText, valueList.toArray(new String[valueList.size()]), "Choose supplement");
    }
    
    /**
     * Shows an alert when there are no supplements. Otherwise it shows a picker whose Set button
     * stores the chosen supplement's linked id for the slot named by returnValForThisId, then
     * recomputes.
     */
    private void showSupplementDialog(final int returnValForThisId, String[] values, String title)
    {
    	if (values.length == 0)
    	{
    		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
    		alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.setTitle("LTEM");
            alert.setMessage("No supplement.");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {  
        		public void onClick(DialogInterface dialog, int which)
        		{  
        			dialog.dismiss();  
        		}  
        	});
    		
    		alert.show();
    	}
    	else
    	{
    		final Dialog d = new Dialog(getActivity());
    		d.setTitle(title);
    		d.setContentView(R.layout.picker_dialog);
    		
    		final NumberPicker np = (NumberPicker)d.findViewById(R.id.nbpk_show);
    		np.setDisplayedValues(values);
    		
    		np.setMinValue(0);
    		// The index range 0 to length-1 matches the displayed names; for example, three
    		// supplements give values 0, 1 and 2.
    		np.setMaxValue(values.length - 1);
    		
    		final TextView tvToSet = (TextView)this.getView().findViewById(returnValForThisId);
    		
    		Button btnSet = (Button)d.findViewById(R.id.nbpk_btn2);
    		btnSet.setOnClickListener(new View.OnClickListener()
    		{
				@Override
				public void onClick(View v)
				{
					String selectValue = np.getDisplayedValues()[np.getValue()];
					
					int index = np.getValue();
		    		// This index is valid because values was built from supplementList in the same
		    		// order.
		    		TBSupplement supplement = supplementList.get(index);
		    		
		    		// The label id decides which linked id on mobData changes.
		    		if (returnValForThisId == R.id.typeOneText)
		    		{
		    			mobData.setSupplementLinkedId1(supplement.getLinkedId());
		    		}
		    		else if (returnValForThisId == R.id.typeTwoText)
		    		{
		    			mobData.setSupplementLinkedId2(supplement.getLinkedId());
		    		}
		    		
		    		// The label must be set before calculateSupplementTypes runs, because it
		    		// matches supplements by this text.
		    		tvToSet.setText(selectValue);
		    		
					d.dismiss();
					
					calculateSupplementTypes();
					updateSupplementAmount();
					saveData();
					setupGraph();
				}
			});
    		
    		d.show();
    	}
    }
    
    private void updateSupplementAmount()
    {
		// Amounts are per head unless isHead is false, in which case they are multiplied by the
		// mob's size.
		int mobSize = 1;
		
    	if(!this.isHead)
    	{
    		mobSize = this.mobData.getSize();
    	}
    	
    	String text = String.format("%.2f", this.supplementInTakeValue);
    	TextView textObject = (TextView)this.getView().findViewById(R.id.supplementIntakeValue);
		textObject.setText(text);
		
		SeekBar amountSeekBar = (SeekBar)this.getView().findViewById(R.id.amountSeekBar);
    	int amountValue = amountSeekBar.getProgress();
		
		// For example, progress 35, an amount of 2.0 and a mob size of 10 give 0.35 * 2.0 * 10 =
		// 7.00 kg.
		text = String.format("%.2f kg", amountValue / 100.0f * this.amountFedPerDayType1 * mobSize);
		TextView textObject1 = (TextView)this.getView().findViewById(R.id.amountTypeOneText);
		textObject1.setText(text);
		
		// Cost multiplies the same kg figure by the price per AMOUNT_UNIT; with a price of 300 the
		// unit price is 0.3, so 7.00 kg costs $2.10.
		text = String.format("$%.2f", amountValue / 100.0f * this.type1PriceValue * this.amountFedPerDayType1 * mobSize);
		TextView textObject2 = (TextView)this.getView().findViewById(R.id.priceTypeOneText);
		textObject2.setText(text);
		
		text = String.format("%d %%", amountValue);
		TextView textObject3 = (TextView)this.getView().findViewById(R.id.supplementAmountTypeOneText);
		textObject3.setText(text);
		
		// Supplement two gets the remainder, so the two percentages always add up to 100.
		amountValue = 100 - amountValue;
		
		text = String.format("%.2f kg", amountValue / 100.0f * this.amountFedPerDayType2 * mobSize);
		TextView textObject4 = (TextView)this.getView().findViewById(R.id.amountTypeTwoText);
		textObject4.setText(text);
		
		text = String.format("$%.2f", amountValue / 100.0f * this.type2PriceValue * this.amountFedPerDayType2 * mobSize);
		TextView textObject5 = (TextView)this.getView().findViewById(R.id.priceTypeTwoText);
		textObject5.setText(text);
		
		text = String.format("%d %%", amountValue);
		TextView textObject6 = (TextView)this.getView().findViewById(R.id.supplementAmountTypeTwoText);
		textObject6.setText(text);
    }
    
    /**
     * Works out, for each supplement, the amount needed to supply the whole intake. The
     * supplement's value times its dry matter fraction gives the value per unit fed, and the
     * intake divided by that gives the amount.
     */
    private void calculateSupplementTypes()
    {
    	// Amounts are reset on each run, so a label with no matching supplement gives zero. Prices
    	// are not reset, but they are only ever multiplied by these amounts.
    	this.amountFedPerDayType1 = 0.0f;
    	this.amountFedPerDayType2 = 0.0f;
    	
    	if(this.supplementInTakeValue <= 0f)
    	{
    		return;
    	}
    	
    	TextView type1 = (TextView)this.getView().findViewById(R.id.typeOneText);
    	String type = type1.getText().toString();
    	
    	for(int counter = 0; counter < supplementList.size(); counter++)
	    {	
    		TBSupplement data = supplementList.get(counter);
    		if(data.getName().equals(type))
    		{
    			// Dry matter is a percentage. For example, an intake of 20, a value of 12 and dry
    			// matter of 90 give 12 * 0.9 = 10.8 and an amount of 20 / 10.8 ≈ 1.85.
    			float dry = data.getDryMatter() * 0.01f;	
    			float fedMe = data.getValue() * dry;	
    			// A zero product would cause a division by zero, so it falls back to 1 and the
    			// amount equals the intake.
    			if(fedMe == 0.0f)
    			{
    				fedMe = 1.0f;
    			}
    			this.amountFedPerDayType1 = this.supplementInTakeValue / fedMe;
    			this.type1PriceValue = data.getPrice() / AMOUNT_UNIT;
    			// If names repeat, the first match wins.
    			break;
    		}
	    }
    	
    	TextView type2 = (TextView)this.getView().findViewById(R.id.typeTwoText);
    	type = type2.getText().toString();
    	
    	for(int counter = 0; counter < supplementList.size(); counter++)
	    {
    		TBSupplement data = supplementList.get(counter);
    		if(data.getName().equals(type))
    		{
    			float dry = data.getDryMatter() * 0.01f;	
    			float fedMe = data.getValue() * dry;	
    			if(fedMe == 0.0f)
    			{
    				fedMe = 1.0f;
    			}	
    			this.amountFedPerDayType2 = this.supplementInTakeValue / fedMe;
    			this.type2PriceValue = data.getPrice() / AMOUNT_UNIT;	
    			break;
    		}
	    }
    }
    
    /**
     * Saves the seek bar split as a fraction (progress 35 saves 0.35), together with any linked
     * ids changed on mobData.
     */
    private void saveData()
    {
    	SeekBar amountSeekBar = (SeekBar)this.getView().findViewById(R.id.amountSeekBar);
    	float amountValue = amountSeekBar.getProgress() / 100.0f;
		this.mobData.setSupplementAmountValue(amountValue);
		
		MobDetailDataSource mobDataSource = new MobDetailDataSource(getActivity());
		mobDataSource.updateMobDetail(this.mobData);
    }

}
