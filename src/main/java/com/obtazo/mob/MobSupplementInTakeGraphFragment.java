/*
 * Builds a line chart of the projected supplement cost for one mob over either a weekly or a
 * monthly range. onCreate copies the mob figures and the two supplement type names from the
 * argument bundle and loads all supplements once. After the view exists, setupGraph asks
 * getSupplementWeekly or getSupplementMonthly for 13 (date label, cost text) pairs and turns them
 * into chart points and axis bounds. Each cost comes from the mob's energy requirement at that
 * date, minus feed on offer, priced through calculateSupplementTypesPrice for both supplement
 * types and weighted by the mob's supplement split.
 */
package com.obtazo.mob;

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
import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBSupplement;
import com.obtazo.util.UtilitiesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MobSupplementInTakeGraphFragment extends Fragment {
	
	// default units
	private float AMOUNT_UNIT = 1000f;
	// Mob data
	private long currentMobId;
	/**
	 * Head count that turns a per-head cost into the whole-mob cost of each point.
	 */
	private int mobSize;
	/**
	 * Chooses the 7-day or 28-day series; stays false when GRAPH_TYPE is absent, so the monthly
	 * series is the default.
	 */
	private boolean isWeekly;
	private float conditionScore;
	private float feedOnOfferValue;
	// Supplement data
	private String supplementTypeOne;
	private String supplementTypeTwo;
	/**
	 * Loaded once in onCreate and searched by name for every point, so it must be filled before
	 * setupGraph runs.
	 */
	private List<TBSupplement> supplementList;

	/**
	 * Neither parameter is stored: the fragment gets an empty bundle, so onCreate reads 0 or null
	 * for every key. The tab host passes its own bundle instead.
	 */
	public static MobSupplementInTakeGraphFragment newInstance(String param1,
			String param2) {
		MobSupplementInTakeGraphFragment fragment = new MobSupplementInTakeGraphFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			currentMobId = getArguments().getLong("MOB_ITEM_ID");
			String graph_type = getArguments().getString("GRAPH_TYPE");
			if(graph_type != null){
				// Matched without regard to case, so "Weekly" and "WEEKLY" both select the weekly
				// series.
				if(graph_type.toLowerCase().equals("weekly")){
					isWeekly = true;
				}else{
					isWeekly = false;
				}
			}
			// start gathering necessary mob data
			conditionScore = getArguments().getFloat("CONDITION_SCORE");
			feedOnOfferValue = getArguments().getFloat("MOB_FEED_ON_OFFER_VALUE");
			
			supplementTypeOne = getArguments().getString("SUPPLEMENT_TYPE_ONE");
			supplementTypeTwo = getArguments().getString("SUPPLEMENT_TYPE_TWO");
			
			mobSize = getArguments().getInt("MOB_SIZE");
			
			// fetch supplement data
			SupplementDataSource datasource = new SupplementDataSource(getActivity());
			// The source is opened only around the single query and closed straight after.
			datasource.open();
			supplementList = datasource.getAllSupplements();
			datasource.close();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.mob_supplement_in_take_graph_fragment, container,
				false);
		return rootView;
	}

	/**
	 * Builds the graph once the view hierarchy has been created
	 */
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Runs here rather than in onCreateView because setupGraph finds the chart through
		// getView(), which is only set once onCreateView has returned.
		setupGraph();
	}

	private void setupGraph(){
		
		List<String[]> dataList;
		if(isWeekly){
			dataList = getSupplementWeekly();
		}else{
			dataList = getSupplementMonthly();
		}
		
		final Paint gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#308E9196"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools.fromDpToPx(1));
        
        LineSet dataset = new LineSet();
		// minimum and maximum values of the Y axis
		float minValue = Float.MAX_VALUE;
		// Float.MIN_VALUE is the smallest positive float, not the most negative one, so maxValue
		// only moves when some value is above it; with no positive value it is reset to 1 below.
		float maxValue = Float.MIN_VALUE;
		
		for(int i = 0; i < dataList.size(); i++){
			String[] data = dataList.get(i);
			try{
				// label every third item, except the first
				String label = "";
				// Only indices 3, 6, 9 and 12 get a date label, which keeps the 13 x-axis labels
				// from crowding.
				if(i % 3 == 0 && i > 0){
					label = data[0]; 
				}
				float value = Float.parseFloat(data[1]);
				dataset.addPoint(new Point(label, value));
				// record minimum value
				if(value < minValue){
					minValue = value;
				}
				// record maximum value
				if(value > maxValue){
					maxValue = value;
				}
			}catch (Exception e){}
		}
		// set defaults if minimum and maximum is not set
		if(minValue == Float.MAX_VALUE){minValue = 0f;}
		// With no parsed points the axis runs from 0 to 1.
		if(maxValue == Float.MIN_VALUE){maxValue = 1f;}
		// calculate label steps and do rounding
		int step = Math.max(Math.round((maxValue-minValue)/5), 1);
		dataset.setColor(Color.parseColor("#FF58C674"))
        		.setDotsStrokeThickness(Tools.fromDpToPx(2))
        		.setDotsStrokeColor(Color.parseColor("#FF58C674"))
        		.setDotsColor(Color.parseColor("#eef1f6"));
        
        LineChartView chart = (LineChartView)getView().findViewById(R.id.linechart);
        chart.setBorderSpacing(1)
        		.setAxisBorderValues((int) Math.floor(minValue), (int) Math.floor(minValue) + step * Math.max((int) Math.ceil((Math.ceil(maxValue) - Math.floor(minValue)) / step), 1), step)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setLabelsColor(Color.parseColor("#FF8E9196"))
                .setXAxis(false)
                .setYAxis(false)
                .setBorderSpacing(Tools.fromDpToPx(5))
                .setGrid(ChartView.GridType.FULL, gridPaint);
        
        // A single zero point gives the chart something to draw when every value failed to parse.
        if (dataset.size() == 0) {
            dataset.addPoint(new Point("", 0));
        }
        chart.addData(dataset);
        
        chart.show();
	}
	
	private List<String[]> getSupplementWeekly(){
		
		// Integer division sets the point spacing: i * 7 / 3 gives 0, 2, 4, 7, … up to 28 days at
		// i = 12.
		int day_offset = 7;
		int seconds_per_day = 24*60*60;
		
		// Get mob detail for interpolation
		MobDetailDataSource datasource = new MobDetailDataSource(getActivity());
		datasource.open();
		TBMobDetail mobDetail = datasource.getMobDetailByMobId("" + currentMobId);
		datasource.close();
		
		// Mob data
		float supplementAmountValue = mobDetail.getSupplementAmountValue();
		// Date time now
		Calendar c = Calendar.getInstance();
		
		// Date format according to input data
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM");
		
		// data holder
		List<String[]> dataList = new ArrayList<String[]>();
		// 13 points, each a third of the day offset apart
		for(int i = 0; i <= 12; i++){
			// Calculate offset for weekly and monthly
			// Odd item will be calculated with ceil
			float dayOffsetCount = i * day_offset / 3;
			if(i % 2 == 1){
				dayOffsetCount = (float)Math.ceil(i * day_offset / 3);
			}
			// Calculate offset
			Date now = c.getTime();
			// Offset now time by the day count
			Date targetDate = new Date((long) (now.getTime() + (seconds_per_day * dayOffsetCount * 1000)));
			// Mob energy requirement
			String energyRequirementCalculated = UtilitiesHelper.getEnergyRequirementByMobId(mobDetail, targetDate);
			
			try{
				float energyRequirementValue = Float.parseFloat(energyRequirementCalculated);
				// Energy still needed after pasture; when this is 0 or less, both prices come back
				// as 0.
				float supplementInTakeValue = energyRequirementValue - feedOnOfferValue;
				// Cost of each supplement type for the whole mob
				float supplementValueOfTypeOne = (calculateSupplementTypesPrice(supplementInTakeValue, supplementTypeOne) * supplementAmountValue * mobSize);
				float supplementValueOfTypeTwo = ((1f - supplementAmountValue) * calculateSupplementTypesPrice(supplementInTakeValue, supplementTypeTwo) * mobSize);
				// Total format for string
				float supplementIntakeTotalValue = (supplementValueOfTypeOne + supplementValueOfTypeTwo);
				
				// add data calculated to data holder
				String[] data = new String[]{dateFormatter.format(targetDate), String.format(Locale.US, "%.2f", supplementIntakeTotalValue)};
				// Put data to list
				dataList.add(data);
			}catch(Exception e){
				
			}
		}
		// Done with the data
		return dataList;
	}
	
	private List<String[]> getSupplementMonthly(){
		
		// Same steps as the weekly series with a 28-day base: i * 28 / 3 gives 0, 9, 18, 28, … up
		// to 112 days at i = 12.
		int day_offset = 28;
		int seconds_per_day = 24*60*60;
		
		// Get mob detail for interpolation
		MobDetailDataSource datasource = new MobDetailDataSource(getActivity());
		datasource.open();
		TBMobDetail mobDetail = datasource.getMobDetailByMobId("" + currentMobId);
		datasource.close();
		
		// Mob data
		float supplementAmountValue = mobDetail.getSupplementAmountValue();
		// Date time now
		Calendar c = Calendar.getInstance();
		
		// Date format according to input data
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM");
		
		// data holder
		List<String[]> dataList = new ArrayList<String[]>();
		// 13 points, each a third of the day offset apart
		for(int i = 0; i <= 12; i++){
			// Calculate offset for weekly and monthly
			// Odd item will be calculated with ceil
			float dayOffsetCount = i * day_offset / 3;
			if(i % 2 == 1){
				dayOffsetCount = (float)Math.ceil(i * day_offset / 3);
			}
			// Calculate offset
			Date now = c.getTime();
			// Offset now time by the day count
			Date targetDate = new Date((long) (now.getTime() + (seconds_per_day * dayOffsetCount * 1000)));
			// Mob energy requirement
			String energyRequirementCalculated = UtilitiesHelper.getEnergyRequirementByMobId(mobDetail, targetDate);
			
			try{
				float energyRequirementValue = Float.parseFloat(energyRequirementCalculated);
				float supplementInTakeValue = energyRequirementValue - feedOnOfferValue;
				// Cost of each supplement type for the whole mob
				float supplementValueOfTypeOne = (calculateSupplementTypesPrice(supplementInTakeValue, supplementTypeOne) * supplementAmountValue * mobSize);
				float supplementValueOfTypeTwo = ((1f - supplementAmountValue) * calculateSupplementTypesPrice(supplementInTakeValue, supplementTypeTwo) * mobSize);
				// Total format for string
				float supplementIntakeTotalValue = (supplementValueOfTypeOne + supplementValueOfTypeTwo);
				
				// add data calculated to data holder
				String[] data = new String[]{dateFormatter.format(targetDate), String.format(Locale.US, "%.2f", supplementIntakeTotalValue)};
				// Put data to list
				dataList.add(data);
			}catch(Exception e){
				
			}
		}
		// Done with the data
		return dataList;
	}
	
	/**
	 * returns supplement type price
	 * @param currentSupplementInTakeValue
	 * @param type
	 * @return float
	 */
	private float calculateSupplementTypesPrice(float currentSupplementInTakeValue, String type){
		// Returns 0 for a non-positive intake or for a type name with no match in supplementList.
		if(currentSupplementInTakeValue > 0){
			// find the supplement in the list
			for(int i = 0; i < supplementList.size(); i++){
				TBSupplement data = supplementList.get(i); 
				// The first supplement with an equal name is used; later duplicates are ignored.
				if(data.getName().equals(type)){
					// get total ME in matter
					// example, get dry matter in % and convert it to decimal
					// then multiply with ME in the dry matter
					float perMatterME = (data.getDryMatter() * 0.01f) * data.getValue();
					// avoid division by zero
					if(perMatterME == 0f){
						// A zero dry matter or zero value would divide by zero, so it is treated
						// as 1 and the intake is priced as-is.
						perMatterME = 1f;
					}
					// amount of supplement to give
					float supplementVal = (currentSupplementInTakeValue / perMatterME);
					// supplement amount price
					float price = data.getPrice();
					
					// total supplementPriceValue
					float supplementIntakeValue = (supplementVal * price) / AMOUNT_UNIT;
					
					return supplementIntakeValue;
				}
			}
		}
		// defaults
		return 0f;
	}
	
}
