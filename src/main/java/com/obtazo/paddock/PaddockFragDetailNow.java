/*
 * Records a paddock's current pasture reading. Tapping either selector frame, or any of the 15
 * green and 15 dry labels, opens a number-picker dialog that writes the chosen string back into
 * that view; green and dry picks are also folded into running integer means shown in the two
 * average labels. Save checks both averages, builds a history record with today's date, inserts it
 * through the data source and then leaves via the parent fragment's back stack. The paddock id
 * must arrive as the "PADDOCK_ITEM_ID" argument, and the counters reset whenever the view is
 * rebuilt.
 */
package com.obtazo.paddock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obtazo.db.PaddockDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBPaddockDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PaddockFragDetailNow extends Fragment {
	public LinearLayout paddockNowFragLayout;
	public TextView paddockAvgGreen;
	public TextView paddockAvgDry;
	/**
	 * Pick counts and running sums behind the two averages; the shown average is sum divided by
	 * count, so each count grows by one per pick and is never zero when divided.
	 */
	public int avgCountGreen;
	public int avgCountDry;
	public long avgGreenCurrent;
	public long avgDryCurrent;
	public long currentPaddockId;
	
	public PaddockFragDetailNow(){
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		paddockNowFragLayout = (LinearLayout) inflater.inflate(R.layout.paddock_frag_now, container, false);

		paddockAvgGreen = (TextView)paddockNowFragLayout.findViewById(R.id.paddNow_lb_greenVal);
		paddockAvgDry = (TextView)paddockNowFragLayout.findViewById(R.id.paddNow_lb_dryVal);
		// Reset here so a recreated view starts a fresh average instead of continuing from earlier
		// sums.
		avgCountGreen = 0;
		avgGreenCurrent = 0;
		avgCountDry = 0;
		avgDryCurrent = 0;
		
		// get paddock id
		currentPaddockId = getArguments().getLong("PADDOCK_ITEM_ID");
		Log.d("LTEM","[PADDOCK NOW] CURRENT PADDOCK ID :"+this.currentPaddockId);
		
		// number picker
		FrameLayout frameL = (FrameLayout) paddockNowFragLayout.findViewById(R.id.paddNow_fm_highLevel);
		frameL.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				String values[] = new String[]{"Low","Medium","High","Very High"};
				numberpickerForHighLevel(R.id.paddNow_sel_highLevel,values,"High",false,false);
			}
		});
		
		FrameLayout framePerc = (FrameLayout) paddockNowFragLayout.findViewById(R.id.paddNow_fm_highPerc);
		framePerc.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			
				String values2[] = new String[]{"35%","40%","45%","50%","60%"};
				numberpickerForHighLevel(R.id.paddNow_sel_highPerc,values2,"35%",false,false);
				
			}
		});
		
		// Gives "600" to "2900" in steps of 100 (24 values); the dry call below gives "550" to
		// "3100" in steps of 150 (18 values).
		final String[] greenValues = makeDataForPicker(500, 3000, 100);
		for(int i=1;i<16;i++){
			// Label ids are resolved by name, paddNow_lb_green1 to paddNow_lb_green15, so the
			// layout must define all 15 or getIdentifier returns 0 and the lookup below finds no
			// view.
			final int resourceId = getResources().getIdentifier("paddNow_lb_green"+i, "id", getActivity().getPackageName());
			Log.d("LTEM","LISTEN:paddNow_lb_green"+i+":"+resourceId+":"+getActivity().getPackageName());
			TextView greenLb = (TextView)paddockNowFragLayout.findViewById(resourceId);
			greenLb.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// resourceId is captured per iteration, so each listener writes back into its
					// own label, and callGreen also feeds the pick into the green average.
					numberpickerForHighLevel(resourceId, greenValues, "", true,false);
				}
				
			});
		}
		
		final String[] dryValues = makeDataForPicker(400, 3250, 150);
		for(int i=1;i<16;i++){
			final int resourceId = getResources().getIdentifier("paddNow_lb_dry"+i, "id", getActivity().getPackageName());
			Log.d("LTEM","LISTEN:paddNow_lb_dry"+i+":"+resourceId+":"+getActivity().getPackageName());
			TextView dryLb = (TextView)paddockNowFragLayout.findViewById(resourceId);
			dryLb.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					numberpickerForHighLevel(resourceId, dryValues, "", false,true);
				}
				
			});
		}
		
		// save data to data base
		ImageButton imgBtnSave = (ImageButton)paddockNowFragLayout.findViewById(R.id.paddNow_imgbtn_save);
		imgBtnSave.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				savePaddockHistory();
			}
			
		});
		
		return paddockNowFragLayout;
	}
	/**
	 * Stops with an alert if either average label parses to zero; the text must parse as a float
	 * or parseFloat throws. Otherwise it copies the quality, percentage and both averages into a
	 * record, stores it and navigates back.
	 */
	private void savePaddockHistory(){
		
		if(Float.parseFloat(paddockAvgGreen.getText().toString()) == 0.0f){
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert. setIcon(android.R.drawable.ic_dialog_alert);
			alert.setTitle("Alert!!");
			alert.setMessage("Please input green value");
			alert.setNegativeButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                		DialogInterface dialog,
                		int which) {
                	dialog.dismiss();
                }
            });
			alert.show();
			return;
		}
		if(Float.parseFloat(paddockAvgDry.getText().toString()) == 0.0f){
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert. setIcon(android.R.drawable.ic_dialog_alert);
			alert.setTitle("Alert!!");
			alert.setMessage("Please input dry value");
			alert.setNegativeButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                		DialogInterface dialog,
                		int which) {
                	dialog.dismiss();
                }
            });
			alert.show();
			return;
		}
		
		TBPaddockDetail itemHist = new TBPaddockDetail();		
		itemHist.setPaddockId(this.currentPaddockId+"");
		Log.d("LTEM","PADDOCK_CURRENT_ID:"+this.currentPaddockId);
		TextView qualityTv = (TextView)paddockNowFragLayout.findViewById(R.id.paddNow_sel_highLevel);
		itemHist.setQuality(qualityTv.getText().toString());
		Log.d("LTEM","qulityTv:"+qualityTv.getText());
		Calendar c = Calendar.getInstance();  
		// Stored as a two-digit day, two-digit month and four-digit year joined by slashes.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String formattedDate = df.format(c.getTime());
		itemHist.setDate(formattedDate); //default use current date
		Log.d("LTEM","CURRENTDATE:"+formattedDate);
		
		TextView digestTv = (TextView)paddockNowFragLayout.findViewById(R.id.paddNow_sel_highPerc);
		// The "%" is stripped, so a pick of "45%" is stored as "45".
		itemHist.setDigest(digestTv.getText().toString().replace("%", ""));
		Log.d("LTEM","digestTv:"+digestTv.getText());
		
		/*
		AVERAGE
		 */
		itemHist.setDry(Float.parseFloat(paddockAvgDry.getText().toString()));
		itemHist.setGreen(Float.parseFloat(paddockAvgGreen.getText().toString()));
		Log.d("LTEM","Dry:"+paddockAvgDry.getText()+" Green:"+paddockAvgGreen.getText());
		
		// save to DB
		PaddockDataSource pdsource;
		// The source is opened just for this one insert and closed afterwards; the returned row id
		// is only logged.
		pdsource = new PaddockDataSource(getActivity());  
	    pdsource.open();	    
	    long paddockHistInsertId = pdsource.createPaddockHistory(itemHist);
	    Log.d("LTEM","INSERT NEW PADDOCK:"+paddockHistInsertId);
	    pdsource.close();	
	    
	    //back to list
	    onBackPressed();
		
	}

	
	/**
	 * Starts one step above startWith and adds values while the next one stays below stopWith; for
	 * (500, 3000, 100) the last accepted value is 2900, because 3000 < 3000 fails. If not even one
	 * step fits, it returns a single empty string so the picker still has one entry.
	 */
	private String[] makeDataForPicker(int startWith,int stopWith,int increaseEach){
		String[] value;
		List<String> tempList = new ArrayList<String>();
		int currentVal = startWith;
		for(;(currentVal+increaseEach)<stopWith;){
			currentVal = currentVal+increaseEach;
			tempList.add(Integer.toString(currentVal));
		}
		if(tempList.size()>0){
			value = new String[tempList.size()];
			for(int iTemp=0;iTemp<tempList.size();iTemp++){
				value[iTemp] = tempList.get(iTemp);
			}
		}else{
			value = new String[]{""};	
		}
		return value;		
	}
	/**
	 * The picker's indices run from 0 to values.length-1 and map onto the displayed strings. The
	 * Set button copies the chosen string into the view with id returnValForThisId, closes the
	 * dialog and, when flagged, updates an average.
	 */
	private void numberpickerForHighLevel(final int returnValForThisId,final String[] values,final String title,final boolean callGreen,final boolean callDry){
		final Dialog d = new Dialog(getActivity());
		d.setContentView(R.layout.picker_dialog);
		final NumberPicker np = (NumberPicker) d.findViewById(R.id.nbpk_show);		
		np.setDisplayedValues(values);
		np.setMinValue(0);
		np.setMaxValue(values.length-1);
		
		final TextView tvToSet = (TextView)paddockNowFragLayout.findViewById(returnValForThisId);
		Button btnSet = (Button) d.findViewById(R.id.nbpk_btn2);
		btnSet.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String selectValue = np.getDisplayedValues()[np.getValue()];
				Log.d("LTEM","SET NP:"+selectValue);
				tvToSet.setText(selectValue);
				
				d.dismiss();// dismiss

				// Only the green and dry labels set these flags, and their values come from
				// makeDataForPicker, so parseInt sees whole numbers; quality and percentage picks
				// only change their label.
				if(callGreen){
					calAvgGreen(selectValue);
				}
				if(callDry){
					calAvgDry(selectValue);
				}
			}
		});
		d.show();
		
	}
	/**
	 * Every pick adds a new sample, even when the same label is picked again. Picks of 600 and 900
	 * give 1500/2 = 750; adding 700 gives 2200/3 = 733, since integer division truncates.
	 */
	private void calAvgGreen(String newSelValue){		
		int newValInt = Integer.parseInt(newSelValue);
		avgCountGreen++;
		avgGreenCurrent = avgGreenCurrent+newValInt;
		long newAvg = avgGreenCurrent/avgCountGreen;
		Log.d("LTEM","CAL GREEN:"+avgGreenCurrent+"/"+avgCountGreen+"="+newAvg);
		paddockAvgGreen.setText(Long.toString(newAvg));
	}
	private void calAvgDry(String newSelValue){		
		int newValInt = Integer.parseInt(newSelValue);
		avgCountDry++;
		avgDryCurrent = avgDryCurrent+newValInt;
		long newAvg = avgDryCurrent/avgCountDry;
		Log.d("LTEM","CAL GREEN:"+avgDryCurrent+"/"+avgCountDry+"="+newAvg);
		paddockAvgDry.setText(Long.toString(newAvg));
	}
	
	/**
	 * Assumes this fragment is nested in a parent fragment. With an empty parent back stack it
	 * removes itself through the activity's fragment manager; otherwise it pops the parent's back
	 * stack.
	 */
	public void onBackPressed() {
		if(this.getParentFragment().getFragmentManager().getBackStackEntryCount()==0){
			this.getParentFragment().getActivity()
				.getSupportFragmentManager().beginTransaction().remove(this).commit();
		}else{
			this.getParentFragment().getFragmentManager().popBackStack();
		}
    }
	
	
	@Override
	public void onDestroyView() {
		Log.d("LTEM","NOW onDestroyView");
	    super.onDestroyView();
	   
	}
	
}
