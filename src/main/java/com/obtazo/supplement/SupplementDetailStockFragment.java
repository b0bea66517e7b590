/*
 * Shows and edits the stock figures of one supplement: amount, price, dry matter and value. After
 * the view exists it reads the record by the SUPPLEMENT_ITEM_ID argument and writes each number
 * with two decimals. Each call to editButtonDidTouch does four things: it shows or hides the
 * indicator views, switches focus for the four fields, writes the parsed field values back into
 * the record and saves it. When leaving edit mode it also hides the keyboard.
 */
package com.obtazo.supplement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBSupplement;

import java.util.Locale;

public class SupplementDetailStockFragment extends Fragment {

	
	public LinearLayout suppStockFragLayout;
	public long currentSupplementId;
	private TBSupplement supplementData;
	private boolean isEditMode;
	
	public SupplementDetailStockFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		suppStockFragLayout = (LinearLayout) inflater.inflate(R.layout.supplement_detail_stock_fragment,container,false);
		// Read here rather than in onCreate, but still before onViewCreated calls preloadData,
		// which needs it.
		currentSupplementId = getArguments().getLong("SUPPLEMENT_ITEM_ID");
		return suppStockFragLayout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		preloadData();
	}
	
	private void preloadData() {
		SupplementDataSource dataSource = new SupplementDataSource(getActivity());
		dataSource.open();
		supplementData = dataSource.getSupplementById(currentSupplementId);
		dataSource.close();
		
		if (supplementData != null) {
			String dsnumber;
			// Locale.US keeps a dot as the decimal separator, so Float.parseFloat in saveData can
			// read the text back; for example 12.5 is shown as 12.50 and parses back to 12.5.
			dsnumber = String.format(Locale.US, "%.2f", supplementData.getAmount());
			TextView textObject = (TextView) getView().findViewById(R.id.amountStock);
			textObject.setText(dsnumber);
			
			dsnumber = String.format(Locale.US, "%.2f", supplementData.getPrice());
			textObject = (TextView) getView().findViewById(R.id.supplementPrice);
			textObject.setText(dsnumber);
			
			dsnumber = String.format(Locale.US, "%.2f", supplementData.getDryMatter());
			textObject = (TextView) getView().findViewById(R.id.dryMatter);
			textObject.setText(dsnumber);
			
			dsnumber = String.format(Locale.US, "%.2f", supplementData.getValue());
			textObject = (TextView) getView().findViewById(R.id.meValue);
			textObject.setText(dsnumber);
		}
	}
	
	/**
	 * saveData runs on entering as well as on leaving edit mode, so every toggle persists the
	 * current field text.
	 */
	public void editButtonDidTouch(boolean mode) {
		isEditMode = mode;
		setupEditIndicator();
		setupEnableMode();
		saveData();
		if (!isEditMode) {
			hideSoftKeyboard();
		}
	}
	
	private void hideSoftKeyboard() {
		// Each check guards something the next line needs: without an activity, a focused view or
		// a window token there is no window to hide the keyboard from.
		if(getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
		    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	private void setupEnableMode() {
		TextView textObject = (TextView) getView().findViewById(R.id.amountStock);
		textObject.setFocusable(isEditMode);
		textObject.setFocusableInTouchMode(isEditMode);
		textObject = (TextView) getView().findViewById(R.id.supplementPrice);
		textObject.setFocusable(isEditMode);
		textObject.setFocusableInTouchMode(isEditMode);
		textObject = (TextView) getView().findViewById(R.id.dryMatter);
		textObject.setFocusable(isEditMode);
		textObject.setFocusableInTouchMode(isEditMode);
		textObject = (TextView) getView().findViewById(R.id.meValue);
		textObject.setFocusable(isEditMode);
		textObject.setFocusableInTouchMode(isEditMode);
	}
	
	private void setupEditIndicator() {
		// Resolves views by name: counters 0 to 3 give editModeIndicator0 through
		// editModeIndicator3, looked up with getIdentifier in the app package; INVISIBLE rather
		// than GONE keeps their space in the layout.
		for(int suppMByID,counter=0; counter < 4; counter++) {
			String resourceMBID = String.format("editModeIndicator%d", counter);
			suppMByID = getResources().getIdentifier(resourceMBID, "id", getActivity().getPackageName());
			View basedButton = getView().findViewById(suppMByID);
			if (isEditMode) {
				basedButton.setVisibility(View.VISIBLE);
			} else {
				basedButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	
	private void saveData() {
		// STOCK
		try {
			TextView textObject = (TextView) getView().findViewById(R.id.amountStock);
			float data = Float.parseFloat(textObject.getText().toString());
			// Negative input is stored as 0, e.g. -3 becomes 0.
			data = Math.max(data, 0);
			supplementData.setAmount(data);
		} catch(Exception e) {
		}
		
		// PRICE
		try {
			TextView textObject = (TextView) getView().findViewById(R.id.supplementPrice);
			float data = Float.parseFloat(textObject.getText().toString());
			data = Math.max(data, 0);
			supplementData.setPrice(data);
		} catch(Exception e) {
		}
		
		// DRY MATTER
		try {
			TextView textObject = (TextView) getView().findViewById(R.id.dryMatter);
			float data = Float.parseFloat(textObject.getText().toString());
			// Dry matter is held to 0..100, so 120 becomes 100 and -5 becomes 0.
			data = Math.min(data, 100);
			data = Math.max(data, 0);
			supplementData.setDryMatter(data);
		} catch(Exception e) {
		}
		
		// VALUE
		try {
			TextView textObject = (TextView) getView().findViewById(R.id.meValue);
			float data = Float.parseFloat(textObject.getText().toString());
			data = Math.max(data, 0);
			supplementData.setValue(data);
		} catch(Exception e) {
		}
		
		// The whole record is written back, including fields whose text failed to parse.
		SupplementDataSource dataSource = new SupplementDataSource(getActivity());
		dataSource.updateSupplement(supplementData);
	}
	
}
