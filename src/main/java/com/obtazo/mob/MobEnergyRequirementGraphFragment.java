/*
 * Draws a line chart of a mob's energy requirement at 13 points starting today, spaced over four
 * weeks or over sixteen weeks depending on the GRAPH_TYPE argument. onCreate reads the mob id, the
 * condition score and the graph type. onViewCreated calls setupGraph, which builds the points,
 * derives the y-axis range and step from them, then styles and shows the chart. Each point pairs a
 * formatted date label with the helper's requirement text for that date.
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
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.util.UtilitiesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MobEnergyRequirementGraphFragment extends Fragment {

    private long currentMobId;
    private float conditionScore;
    /**
     * Defaults to weekly, so a missing GRAPH_TYPE gives the weekly graph.
     */
    private boolean isWeekly = true;


    public static MobEnergyRequirementGraphFragment newInstance(String param1, String param2) {
        MobEnergyRequirementGraphFragment fragment = new MobEnergyRequirementGraphFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public MobEnergyRequirementGraphFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentMobId = getArguments().getLong("MOB_ITEM_ID");
            conditionScore = getArguments().getFloat("CONDITION_SCORE");

            String graphType = getArguments().getString("GRAPH_TYPE");
            if (graphType != null) {
                // Any type other than "weekly", ignoring case, selects the monthly graph.
                if (graphType.toLowerCase().equals("weekly")) {
                    isWeekly = true;
                }
                else {
                    isWeekly = false;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.mob_energy_requirement_graph_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because setupGraph finds the chart through getView().
        setupGraph();
    }
    private void setupGraph() {
        List<String[]> dataList;
        if (isWeekly) {
            dataList = getMobWeekly();
        }
        else {
            dataList = getMobMonthly();
        }

        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#308E9196"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools.fromDpToPx(1.0f));

        LineSet dataSet = new LineSet();

        float minValue = Float.MAX_VALUE;
        float maxValue = Float.MIN_VALUE;

        for (int counter = 0 ;counter < dataList.size(); counter++) {
            String[] data = dataList.get(counter);
            try {
                String dateText = "";
                // Only points 3, 6, 9 and 12 get a date label; the rest use an empty label so the
                // x axis is not crowded.
                if (counter%3 == 0 && counter > 0) {
                    dateText = data[0];
                }
                // A value that fails to parse throws into the empty catch and is skipped, so the
                // chart can hold fewer than 13 points. The labels still follow the list index.
                float value = Float.parseFloat(data[1]);
                dataSet.addPoint(new Point(dateText, value));

                if (value < minValue) {
                    minValue = value;
                }
                if (value > maxValue) {
                    maxValue = value;
                }
            }
            catch (Exception ex) {

            }
        }

        // Aims for about five steps with a minimum of 1, e.g. min 10.2 and max 23.9 give 13.7 / 5
        // = 2.74, which rounds to 3, on an axis from 10 to 25.
        int step = Math.max(Math.round((maxValue - minValue) / 5), 1);

        dataSet.setColor(Color.parseColor("#FF58C674"))
                .setDotsStrokeThickness(Tools.fromDpToPx(2))
                .setDotsStrokeColor(Color.parseColor("#FF58C674"))
                .setDotsColor(Color.parseColor("#eef1f6"));


        LineChartView chart = (LineChartView) getView().findViewById(R.id.linechart);
        // Floor and ceiling widen the axis to whole numbers so every plotted value lies inside it,
        // and the top is raised to a whole number of steps, at least one, as the chart requires.
        chart.setBorderSpacing(1)
                .setAxisBorderValues((int) Math.floor(minValue), (int) Math.floor(minValue) + step * Math.max((int) Math.ceil((Math.ceil(maxValue) - Math.floor(minValue)) / step), 1), step)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setLabelsColor(Color.parseColor("#FF8E9196"))
                .setXAxis(false)
                .setYAxis(false)
                .setBorderSpacing(Tools.fromDpToPx(5))
                .setGrid(ChartView.GridType.FULL, gridPaint);

        chart.addData(dataSet);
        chart.show();

    }
    /**
     * Produces 13 points spaced 7/3 days apart from now, labelled dd/MM. Even counters use integer
     * division and odd ones round up: 0, 3, 4, 7, 9, 12, … up to 28 days at counter 12.
     */
    private List<String[]> getMobWeekly() {
        int scaleOffset = 7;
        int dayInSeconds = 60*60*24;
        MobDetailDataSource mobDataSource = new MobDetailDataSource(getActivity());
        mobDataSource.open();
        TBMobDetail mobData = mobDataSource.getMobDetailByMobId(currentMobId + "");
        mobDataSource.close();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");

        List<String[]> dataList = new ArrayList<String[]>();
        for (int counter = 0; counter <= 12; counter++) {
            float days = (counter * scaleOffset)/3;
            if (counter%2 == 1) {
                days = (float) Math.ceil(counter * scaleOffset / 3.0);
            }

            // The calendar is never advanced, so every offset is measured from the same instant.
            Date todayDate = c.getTime();
            // The offset is computed in milliseconds from the day count, e.g. 3 days gives
            // 259,200,000 ms added to the current time.
            Date targetDate = new Date((long)(todayDate.getTime() + dayInSeconds * days * 1000));
            String valueText = UtilitiesHelper.getEnergyRequirementByMobId(mobData, targetDate);

            String[] data = {dateFormat.format(targetDate), valueText};
            dataList.add(data);
        }
        return dataList;
    }
    /**
     * Produces the same 13-point pattern with 28/3-day spacing, labelled MM/yy: 0, 10, 18, 28, …
     * up to 112 days. Neighbouring labels can therefore show the same month.
     */
    private List<String[]> getMobMonthly() {
        int scaleOffset = 28;
        int dayInSeconds = 60*60*24;
        MobDetailDataSource mobDataSource = new MobDetailDataSource(getActivity());
        mobDataSource.open();
        TBMobDetail mobData = mobDataSource.getMobDetailByMobId(currentMobId + "");
        mobDataSource.close();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy");

        List<String[]> dataList = new ArrayList<String[]>();
        for (int counter = 0; counter <= 12; counter++) {
            float days = (counter * scaleOffset)/3;
            if (counter%2 == 1) {
                days = (float) Math.ceil(counter * scaleOffset / 3.0);
            }

            Date todayDate = c.getTime();
            Date targetDate = new Date((long)(todayDate.getTime() + dayInSeconds * days * 1000));
            String valueText = UtilitiesHelper.getEnergyRequirementByMobId(mobData, targetDate);

            String[] data = {dateFormat.format(targetDate), valueText};
            dataList.add(data);
        }
        return dataList;
    }
}
