/*
 * Lists every history entry stored for one paddock on one date, with an edit toggle that reveals a
 * delete button on each row. The paddock id and date come from the arguments; once the view
 * exists, the data source's map of entries grouped by date is read, and the list under currentDate
 * feeds the inner adapter. Toggling edit mode redraws the rows with delete shown or hidden, and a
 * confirmed delete removes the record by id from the database and the adapter.
 */
package com.obtazo.paddock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.db.PaddockDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.util.UtilitiesHelper;

import java.util.HashMap;
import java.util.List;

public class PaddockHistoryDetailFragment extends Fragment  {
	
    /**
     * Stays null when there are no arguments; the string concatenation in initDBAndListview then
     * produces "null".
     */
    private Long currentPaddockId;
    private String currentDate;

    private ListView historyDetailList;
    
    private boolean isEditMode = false;

    

    /**
     * The empty bundle makes getArguments non-null, so onCreate reads a paddock id of 0 and a null
     * date.
     */
    public static PaddockHistoryDetailFragment newInstance(String param1, String param2) {
    	PaddockHistoryDetailFragment detailFragment = new PaddockHistoryDetailFragment();
        Bundle args = new Bundle();
        detailFragment.setArguments(args);
        return detailFragment;
    }

    public PaddockHistoryDetailFragment() {
    }

   
	private List<TBPaddockDetail> valueList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        	this.currentPaddockId = getArguments().getLong("PADDOCK_ITEM_ID");
        	this.currentDate = getArguments().getString("PaddockDetailHistoryDate");
        }
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
        return inflater.inflate(R.layout.paddock_history_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDBAndListview();
        setupEditButton();
    }
    
    public void initDBAndListview() {
    	historyDetailList = (ListView)this.getView().findViewById(R.id.paddock_history_detail_listview);
        PaddockDataSource pdDB = new PaddockDataSource(this.getActivity());
        HashMap<String, List<TBPaddockDetail>> detailList;
        detailList = pdDB.getListOfMergeMEIntakePaddocksByPaddockId(this.currentPaddockId+"");
        // The key must match the date string passed as "PaddockDetailHistoryDate" exactly, or no
        // entries are found.
        this.valueList = detailList.get(this.currentDate);
    	PaddockHistoryDetailListAdapter adaptor;
    	// ArrayAdapter keeps a reference to the list it is given, so adapter.remove later also
    	// shrinks valueList and currentList, keeping the positions used by getCustomView
    	// consistent.
    	adaptor = new PaddockHistoryDetailListAdapter(this.getActivity(), android.R.layout.simple_list_item_1, this.valueList);
        historyDetailList.setAdapter(adaptor);
    	historyDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    		}
    	});
    }
    
    private void setupEditButton() {
    	ImageButton button = (ImageButton)this.getView().findViewById(R.id.paddock_history_detail_edit_button);
    	
    	button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				editButtonDidTouch();
			}
		});
    	
    }
    
    private void editButtonDidTouch() {
    	// invalidateViews rebuilds the visible rows through getCustomView, which sets the delete
    	// button's visibility from the new isEditMode.
    	isEditMode = !isEditMode;
    	this.historyDetailList.invalidateViews();
    }
    
    private void wantToDeletePaddockDetailAtPosition(final int position) {

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setTitle("LTEM");
		alert.setMessage("Deleteing this paddock detail will permanently delete data. Are you sure?");
		alert.setPositiveButton("YES",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
						deletePaddockByPosition(position);
						dialog.dismiss();
					}
				});
		alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
    }
    
    
    /**
     * The position comes from the row's tag. The record is deleted by its id, cast to int, and
     * then dropped from the adapter so the list redraws without it.
     */
    private void deletePaddockByPosition(int position) {

		ArrayAdapter<TBPaddockDetail> adapter =
			(ArrayAdapter<TBPaddockDetail>)historyDetailList.getAdapter();

		TBPaddockDetail itemForDelete = adapter.getItem(position);
		PaddockDataSource dataSource = new PaddockDataSource(getActivity());
		
		dataSource.deletePaddockDetail((int)itemForDelete.getId());
		adapter.remove(itemForDelete);
		adapter.notifyDataSetChanged();
    }
    
    public class PaddockHistoryDetailListAdapter extends ArrayAdapter<TBPaddockDetail>{

    	List<TBPaddockDetail> currentList;
    	
    	public PaddockHistoryDetailListAdapter(Context context,
    			int textViewResourceId, List<TBPaddockDetail> objects) {
    		super(context, textViewResourceId, objects);
    		currentList = objects;
    	}
    	
    	public View getDropDownView(int position, View convertView, ViewGroup parent) {
    		return getCustomView(position, convertView, parent);
    	}
    	public View getView(int position, View convertView, ViewGroup parent) {
    		return getCustomView(position, convertView, parent);
    	}
    	/**
    	 * A new row view is inflated on every call, without reusing convertView. Odd positions (1,
    	 * 3, ...) get the light blue background, which gives alternating stripes.
    	 */
    	public View getCustomView(final int position, View convertView, ViewGroup parent) {
    		TBPaddockDetail detail = currentList.get(position);
    		final View cell =
    			getActivity().getLayoutInflater()
    			.inflate(R.layout.paddock_history_detail_adapter_cell,
    					parent,
    					false);
    		
    		// The delete handler reads this tag back; rows are rebuilt after notifyDataSetChanged,
    		// so tags follow the shifted positions after a deletion.
    		cell.setTag((Integer)position);
    		
    		if (position % 2 != 0) {
    			cell.setBackgroundResource(R.color.ltemLightBlue);
    		}
    		
    		// cell 1
    		String text = detail.getBudgetType().toUpperCase();
    		TextView textObject = (TextView)cell.findViewById(R.id.paddock_history_detail_cell_1);
    		textObject.setText(text);

    		// cell 2
    		text = UtilitiesHelper.getGreenPrefix(detail.getQuality(), detail.getBudgetType(), detail.getPlace());
    		TextView textObject1 = (TextView)cell.findViewById(R.id.paddock_history_detail_cell_2);
    		textObject1.setText(text);
    		
    		// cell 3
    		text = UtilitiesHelper.getDryPrefix(detail.getDigest(), detail.getBudgetType(), detail.getPlace()) +
    		" (" + detail.getDigest() + "%)";
    		TextView textObject2 = (TextView)cell.findViewById(R.id.paddock_history_detail_cell_3);
    		textObject2.setText(text);

    		// cell 4
    		text = detail.getPlace().toUpperCase();
    		TextView textObject3 = (TextView)cell.findViewById(R.id.paddock_history_detail_cell_4);
    		textObject3.setText(text);

    		// cell 5
    		text = String.format("%.2f", detail.getGreen());
    		TextView textObject4 = (TextView)cell.findViewById(R.id.paddock_history_detail_cell_5);
    		textObject4.setText(text);

    		// cell 6
    		text = String.format("%.2f", detail.getDry());
    		TextView textObject5 = (TextView)cell.findViewById(R.id.paddock_history_detail_cell_6);
    		textObject5.setText(text);

    		// cell 7
    		text = UtilitiesHelper.convertAppDateFormatInToDDMMYYYY(detail.getDate()) +
    			" by " + detail.getCreatedBy();
    		TextView textObject6 = (TextView)cell.findViewById(R.id.paddock_history_detail_cell_7);
    		textObject6.setText(text);
    		
    		// delete button
    		TextView textObject7 = (TextView)cell.findViewById(R.id.deleteButton);
    		textObject7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					deleteButtonDidTouch(cell);
				}
			});
    		// Visibility is set on every bind, so reused or rebuilt rows always follow the current
    		// edit mode.
    		if (isEditMode) {
    			textObject7.setVisibility(View.VISIBLE);
    		} else {
    			textObject7.setVisibility(View.GONE);
    		}
    		
    		
    		
    		return cell;
    	}
    	
    	/**
    	 * Uses the tag rather than a captured position so it matches the index stored when the row
    	 * was last built.
    	 */
    	private void deleteButtonDidTouch(View cell) {
    		int position = (Integer)cell.getTag();
    		wantToDeletePaddockDetailAtPosition(position);
    	}
    }
    
}
