/*
 * Shows one history row. The caller fills five display strings through setupDetail and may set a
 * background colour; once the view exists, onViewCreated copies the strings into their text views
 * and applies the colour.
 */
package com.obtazo.paddock;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.main.R;

import java.util.HashMap;
import java.util.Map;

public class PaddockFragHistoryListCell extends Fragment {
	
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    
    /**
     * Stays 0 unless setBackgroundColor is called, and a colour int of 0 is fully transparent.
     */
    private int bgColor;
    
    /**
     * Keyed by "date", "quality", "green", "digest" and "dry"; a key that was never set makes its
     * text view show nothing.
     */
    private Map<String,String> detail = new HashMap<String,String>();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PaddockFragHistoryListCell.
     */
    public static PaddockFragHistoryListCell newInstance(String param1, String param2) {
        PaddockFragHistoryListCell fragment = new PaddockFragHistoryListCell();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PaddockFragHistoryListCell() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor rather than
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
        return inflater.inflate(R.layout.paddock_frag_history_list_cell, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because getView is only non-null once the view has been created; any exception
        // from applying the colour is swallowed so the row still shows.
        setupViewByDetail();
        try {
        	this.getView().setBackgroundColor(bgColor);
        }catch(Exception e) {}
    }

    /**
     * Must be called before the view is created; the map is read once in onViewCreated, so later
     * calls don't change a row already on screen.
     */
    public void setupDetail(String date,String quality,String green,String digest,String dry) {
    	detail.put("date", date);
    	detail.put("quality", quality);
    	detail.put("green", green);
    	detail.put("digest", digest);
    	detail.put("dry", dry);
    }
    
    private void setupViewByDetail() {
    	TextView dateTextView = (TextView)this.getView().findViewById(R.id.paddockCellDate);
    	dateTextView.setText(detail.get("date"));
    	
    	TextView qualityTextView = (TextView)this.getView().findViewById(R.id.paddockCellQuality);
    	qualityTextView.setText(detail.get("quality"));
    	
    	TextView greenTextView = (TextView)this.getView().findViewById(R.id.paddockCellGreen);
    	greenTextView.setText(detail.get("green"));
    	
    	TextView digestTextView = (TextView)this.getView().findViewById(R.id.paddockCellDigest);
    	digestTextView.setText(detail.get("digest"));
    	
    	TextView dryTextView = (TextView)this.getView().findViewById(R.id.paddockCellDry);
    	dryTextView.setText(detail.get("dry"));
    	
    }

    /**
     * Like setupDetail, this only takes effect if called before onViewCreated runs.
     */
    public void setBackgroundColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
