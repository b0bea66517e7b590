/*
 * Draws a line chart of supplement quantity for one supplement, summed over every mob linked to
 * it, either backwards from today (history) or forwards (prognosis), in 7- or 30-day steps.
 * onCreate reads the linked id, mode and graph type from the arguments and creates the mob and
 * supplement data sources. onViewCreated then calls setupGraph, which gets rows of {label, amount}
 * through getDataListForGraph. Those rows come from getHistorySupplement or
 * getPrognosisSupplement, which total per-mob amounts from energy requirement minus feed on offer.
 * setupGraph turns the rows into chart points and derives the axis range and step.
 */
package com.obtazo.supplement;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.db.ScoreDataSource;
import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.tb.TBScore;
import com.obtazo.tb.TBSupplement;
import com.obtazo.util.UtilitiesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SupplementGraphFragment extends Fragment { 

    private String supplementLinkedId;
    /**
     * Set from the arguments in onCreate; getDataListForGraph and setupGraph call equals on
     * graphMode and graphType, so both must be in the arguments.
     */
    private String graphType;
    private String graphMode;

    /**
     * Created once in onCreate and reused by every row calculation and by getFeedOnOfferByMobId.
     */
    private MobDetailDataSource mobDataSource;
    private SupplementDataSource supplementDataSource;



    public static SupplementGraphFragment newInstance(String param1, String param2) {
        SupplementGraphFragment fragment = new SupplementGraphFragment();
        Bundle args = new Bundle();

        args.putString("SUPPLEMENT_GRAPH_MODE", param1);
        args.putString("GRAPH_TYPE", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SupplementGraphFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            supplementLinkedId = getArguments().getString("SUPPLEMENT_LINKED_ID");
            graphMode = getArguments().getString("SUPPLEMENT_GRAPH_MODE");
            graphType = getArguments().getString("GRAPH_TYPE");
        }


        mobDataSource = new MobDetailDataSource(getActivity());
        supplementDataSource = new SupplementDataSource(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.supplement_graph_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupGraph();
    }
    
    


    /**
     * Any mode other than "history" is treated as prognosis, and any type other than "weekly" uses
     * 30-day steps instead of 7-day steps.
     */
    private List<String[]> getDataListForGraph(){
    	List<String[]> dataList = new ArrayList<String[]>(); 
    	if (this.graphMode.equals("history")){
    		if(this.graphType.equals("weekly")){
        		dataList = this.getHistorySupplement(this.supplementLinkedId, 7);
        	}
        	else{
        		dataList = this.getHistorySupplement(this.supplementLinkedId, 30);
        	}
    	}
    	else{
    		if(this.graphType.equals("weekly")){
        		dataList = this.getPrognosisSupplement(this.supplementLinkedId, 7);
        	}
        	else{
        		dataList = this.getPrognosisSupplement(this.supplementLinkedId, 30);
        	}
    	}
    	return dataList;
    }
    
    /**
     * Looks up the chart through getView(), so it must run after the view exists, which
     * onViewCreated ensures.
     */
    private void setupGraph() {
    	String datePattern="";    	

    	// The label pattern only applies when a row's date parses as dd/MM/yyyy below; other
    	// labels keep their text.
    	if(this.graphType.equals("weekly")){
    		datePattern="dd/MM";
    	}
    	else{
    		datePattern="MM/yy";
    	}
    	
    	List<String[]> dataList = this.getDataListForGraph();

        // Chart
        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#308E9196"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools.fromDpToPx(1));
        
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        
        LineSet dataSet = new LineSet();
        // Float.MIN_VALUE is the smallest positive float, not the most negative, so if every
        // amount is 0 maxValue is never raised and later falls back to 1, giving a 0 to 1 axis.
        float minValue = Float.MAX_VALUE;
        float maxValue = Float.MIN_VALUE;

        
        int totalDatas = dataList.size();
        for(int counter = 0; counter < totalDatas; counter ++){
   
			String[] data = dataList.get(counter);
			// A row whose amount doesn't parse as a float is dropped by the outer catch and adds
			// no point.
			try{
			String dateText = data[0];
            try { 
            	// The pattern is reset on every pass because the previous pass left the formatter
            	// set to datePattern; a label that fails to parse keeps its original text through
            	// the inner catch.
            	formatter.applyLocalizedPattern("dd/MM/yyyy");
            	Date dtline = formatter.parse(dateText);
            	formatter.applyPattern(datePattern);
            	dateText = formatter.format(dtline);
            }
            catch (Exception e){}
            
            float value = Float.parseFloat(data[1]);
            dataSet.addPoint(new Point(dateText, value));
            
            if(value < minValue){
            	minValue = value;
            }
            if(value > maxValue){
            	maxValue = value;
            }     
			}
			catch (Exception e){}
		}
        
        // No row was plotted, so fall back to a 0 to 1 range so the axis still has bounds.
        if (minValue == Float.MAX_VALUE){
        	minValue = 0f;
        }
        if (maxValue == Float.MIN_VALUE){
        	maxValue = 1f;
        }
       
    	// Aims for about five grid divisions, never less than one unit apart: amounts from 0 to 23
    	// give 23 / 5 = 4.6, a step of 5, while a span of 3 gives 0.6, raised to 1.
    	int step = Math.round((maxValue-minValue)/5f) ;
    	step = (step<1 ? 1 : step);

        dataSet.setColor(Color.parseColor("#FF58C674"))
        .setDotsStrokeThickness(Tools.fromDpToPx(2))
        .setDotsStrokeColor(Color.parseColor("#FF58C674")).setDotsColor(Color.parseColor("#eef1f6"));
    
        LineChartView chart = (LineChartView) getView().findViewById(R.id.linechart);
        // The axis runs from the floor of the smallest amount to the ceiling of the largest, raised
        // to a whole number of steps, so 2.4 to 17.2 with a step of 3 becomes 2 to 20.
        chart.setBorderSpacing(1)
        .setAxisBorderValues((int) Math.floor(minValue), (int) Math.floor(minValue) + step * Math.max((int) Math.ceil((Math.ceil(maxValue) - Math.floor(minValue)) / step), 1), step)
        .setXLabels(AxisController.LabelPosition.OUTSIDE)
        .setYLabels(AxisController.LabelPosition.OUTSIDE)
        .setLabelsColor(Color.parseColor("#FF8E9196"))
        .setXAxis(false)
        .setYAxis(false)
        .setBorderSpacing(Tools.fromDpToPx(5))
        .setGrid(ChartView.GridType.FULL, gridPaint);
    	
        // The axis is already set when an empty set gets one blank-labelled zero point, so the
        // chart always receives at least one point.
        if (dataSet.size()==0){
        	dataSet.addPoint(new Point("", 0f));
        }
        chart.addData(dataSet);
        chart.show();
        
    }
    
    /**
     * Builds nine rows going back in time: counter runs 8 down to 0, so with scaleOffset 7 the
     * targets are 56, 49, ... 0 days before today, oldest first, and with 30 they reach back 240
     * days.
     */
    private List<String[]> getHistorySupplement(String supplementLinkedId, int scaleOffset){

    	int totalColumn = 8;
    	
    	List<TBMobDetail> mobDetailList = mobDataSource.getAllMobDataByLinkedId(supplementLinkedId);
    	List<TBSupplement> supplementList = supplementDataSource.getAllSupplements();
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
    	
    	Date currentDate = c.getTime();
    	
    	List<String[]> dataList = new ArrayList<String[]>();

                
        for (int counter = totalColumn; counter >= 0; counter--){
        	float days = (float) ((counter*scaleOffset)*-1);
            // Recommended Supplement
            float totalAmount = 0;
            // Stays null when no mob is linked, which gives the row an empty label and an amount
            // of 0.
            Date targetDate = null;
            for (int mobCounter = 0; mobCounter < mobDetailList.size(); mobCounter++){
            	//get mob detail

	            TBMobDetail mobDetail = mobDetailList.get(mobCounter); 

            	// supplement amount slider value
            	float amountSliderValue = mobDetail.getSupplementAmountValue(); 
            	// When this supplement is only in the second slot its share is 1 minus the stored
            	// slider value, and when it is in both slots it takes the whole amount; otherwise
            	// the stored value is used.
            	if (! mobDetail.getSupplementLinkedId1().equals(supplementLinkedId) && mobDetail.getSupplementLinkedId2().equals(supplementLinkedId)){
            		amountSliderValue = (float) 1 - amountSliderValue;
            	}
            	else if (mobDetail.getSupplementLinkedId1().equals(supplementLinkedId) && mobDetail.getSupplementLinkedId2().equals(supplementLinkedId)) {
            		amountSliderValue = (float) 1;
            	}
	            //mob size
            	float mobSize = mobDetail.getSize(); 
            	// A size of 0 counts as one animal so the mob still contributes.
            	if (mobSize == 0f){
            		mobSize = 1f; //SET default mob size one
            	}
            	
            	// get target date
            	Calendar tempCalendar = Calendar.getInstance();
            	// Every mob gets the same target date, so the value left after the loop labels the
            	// row.
            	tempCalendar.setTime(currentDate);
            	tempCalendar.add(Calendar.DATE, (int) days);
            	targetDate = tempCalendar.getTime();
            	
	            String energyRequirement = UtilitiesHelper.getEnergyRequirementByMobId(mobDetail, targetDate); 
	            
	            String dmFromFeedOnOffer = getFeedOnOfferByMobId(mobDetail.getMobId());

	            // Amount is the helper's quantity for the shortfall (energy requirement minus feed
	            // on offer, floored at 0) times the share, divided by 1000, times mob size: 2000
	            // with share 0.75 and size 10 gives 15. A value that doesn't parse drops only that
	            // mob from the total.
	            try{
		            float energyRequirementValue = Float.parseFloat(energyRequirement);
		            float dmFromFeedOnOfferValue = Float.parseFloat(dmFromFeedOnOffer);
	            
		            float currentSupplementInTake = energyRequirementValue - dmFromFeedOnOfferValue;
		            currentSupplementInTake = Math.max(currentSupplementInTake, 0);
		        	float amount = (UtilitiesHelper.getSupplementAmountByLinkedId(supplementLinkedId, supplementList, currentSupplementInTake) * amountSliderValue)/1000 * mobSize;
		            totalAmount += amount;
	            }
            	catch(Exception e){}


            }
            

            String dateText = "";
            if (targetDate != null){
            	// The date is written as yyyyMMdd and then passed to the UtilitiesHelper converter
            	// chosen by step size: DDMM for 7-day steps, MMYY otherwise.
            	dateText = dateFormat.format(targetDate);
	            if (scaleOffset == 7){
		            dateText = UtilitiesHelper.convertAppDateFormatInToDDMM(dateText);
            } 
            else{
	            	dateText = UtilitiesHelper.convertAppDateFormatInToMMYY(dateText);
            }

            }
            String[] data = {dateText, "" + totalAmount};
            dataList.add(data);
        }

        return dataList;
    }
    
    /**
     * Uses the same per-mob calculation as getHistorySupplement, but forward in time with eight
     * rows: counter 0 to 7 gives today plus 0, 7, ... 49 days, or up to 210 days for 30-day steps.
     */
    private List<String[]> getPrognosisSupplement(String supplementLinkedId, int scaleOffset){
    	
    	int totalColumn = 8;
    	List<TBMobDetail> mobList = mobDataSource.getAllMobDataByLinkedId(supplementLinkedId);
    	List<TBSupplement> supplementList = supplementDataSource.getAllSupplements();
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
    	
    	Date currentDate = c.getTime();
    	
    	List<String[]> dataList = new ArrayList<String[]>();
        
        for (int counter = 0; counter < totalColumn; counter++){
        	float days = (float) ((counter*scaleOffset));
            // Recommended Supplement
            float totalAmount = 0;
            Date targetDate = null;
            for (int mobCounter = 0; mobCounter < mobList.size(); mobCounter++){
            	//get mob detail
            	TBMobDetail mobDetail = mobList.get(mobCounter); 
            	long mobId = mobDetail.getMobId();

            	// supplement amount slider value
            	float amountSliderValue = mobDetail.getSupplementAmountValue(); 
            	if (! mobDetail.getSupplementLinkedId1().equals(supplementLinkedId) && mobDetail.getSupplementLinkedId2().equals(supplementLinkedId)){
            		amountSliderValue = (float) 1 - amountSliderValue;
            	}
            	else if (mobDetail.getSupplementLinkedId1().equals(supplementLinkedId) && mobDetail.getSupplementLinkedId2().equals(supplementLinkedId)) {
            		amountSliderValue = (float) 1;
            	}
            	//mob size
            	float mobSize = mobDetail.getSize(); 
            	if (mobSize == 0f){
            		mobSize = 1f; //SET default mob size one
            	}
            	// get target date
            	Calendar tempCalendar = Calendar.getInstance();
            	tempCalendar.setTime(currentDate);
            	tempCalendar.add(Calendar.DATE, (int) days);
            	targetDate = tempCalendar.getTime();
            	
	            String energyRequirement = UtilitiesHelper.getEnergyRequirementByMobId(mobDetail, targetDate);            
	            String dmFromFeedOnOffer = getFeedOnOfferByMobId(mobId);

	            try{
		            float energyRequirementValue = Float.parseFloat(energyRequirement);
		            float dmFromFeedOnOfferValue = Float.parseFloat(dmFromFeedOnOffer);
	            
		            float currentSupplementInTake = energyRequirementValue - dmFromFeedOnOfferValue;
		            currentSupplementInTake = Math.max(currentSupplementInTake, 0);
		        	float amount = (UtilitiesHelper.getSupplementAmountByLinkedId(supplementLinkedId, supplementList, currentSupplementInTake) * amountSliderValue)/1000 * mobSize;
		            totalAmount += amount;
	            }
            	catch(Exception e){}


            }

            String dateText = "";
            if (targetDate != null){
            	dateText = dateFormat.format(targetDate);
	            if (scaleOffset == 7){
		            dateText = UtilitiesHelper.convertAppDateFormatInToDDMM(dateText);
            } 
            else{
	            	dateText = UtilitiesHelper.convertAppDateFormatInToMMYY(dateText);
            }

            }
            String[] data = {dateText, "" + totalAmount};
            dataList.add(data);
        }

        return dataList;
    }
    
    /**
     * Opens its own ScoreDataSource for one query and closes it before the score is derived.
     */
    private float getCurrentConditionScore(long currentMobId){
    	ScoreDataSource scoreDataSource = new ScoreDataSource(getActivity());
    	scoreDataSource.open();
    	
    	
    	List<TBScore> scoreList = scoreDataSource.getScoreListByMobId(currentMobId);
    	scoreDataSource.close();
    	
    	
		return UtilitiesHelper.getCurrentConditionScore(scoreList);
    }

    /**
     * Finds feed on offer through the mob's paddock: the mob is reloaded by id, its paddock linked
     * id gives one paddock detail, and that record's paddock id and date select the list passed to
     * the helper. Callers parse the returned string as a float.
     */
    private String getFeedOnOfferByMobId(long currentMobId){
    	TBMobDetail mobData = mobDataSource.getMobDetailByMobId("" + currentMobId);
    	
    	PaddockDataSource paddockDataSource = new PaddockDataSource(this.getActivity());
			    	
    	String paddockLinkedId = mobData.getPaddockLinkedId();
    	TBPaddockDetail paddockDetailData = paddockDataSource.getPaddockDetailsByLinkedId(paddockLinkedId);
		List<TBPaddockDetail> paddockDetailList = paddockDataSource.getAllPaddockDetailsByPaddockId(paddockDetailData.getPaddockId(),paddockDetailData.getDate());
    	
		return UtilitiesHelper.getFeedOnOfferValue(mobData, paddockDetailList);
    }

    
}
