/*
 * Charts a mob's condition-score history as a line chart for one time window, chosen by the
 * GRAPH_TYPE argument. onCreate reads the mob id and window type from the arguments and loads
 * every history record for the mob. onViewCreated then calls setupGraph, which asks
 * getConditionScore for the records within 7, 150 or 360 days of today as label and score text
 * pairs. setupGraph reformats each label to day/month or month/year, turns the pairs into chart
 * points and draws them on a fixed 0 to 5 scale. historyDataList is the state the two stages
 * share, so it must be loaded before the view is built.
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
import com.obtazo.tb.TBMobHistory;
import com.obtazo.util.UtilitiesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MobDetailHistoryGraphFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class MobDetailHistoryGraphFragment extends Fragment {
    /**
     * Mob whose history is charted, read from MOB_ITEM_ID; a Bundle without that key yields 0.
     */
    private long currentMobId;
    /**
     * One of "daily", "monthly" or "yearly"; it picks both the day window and the label pattern in
     * setupGraph, which calls equals on it, so the argument must be present.
     */
    private String graphType;
    /**
     * All history records for the mob, loaded once in onCreate and filtered per window by
     * getConditionScore.
     */
    private List<TBMobHistory> historyDataList;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MobDetailHistoryGraphFragment.
     */
    public static MobDetailHistoryGraphFragment newInstance(String param1, String param2) {
        // param1 and param2 are not stored and the bundle is empty, so callers must put
        // MOB_ITEM_ID and GRAPH_TYPE into the arguments themselves, as the tab host does.
        MobDetailHistoryGraphFragment fragment = new MobDetailHistoryGraphFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MobDetailHistoryGraphFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.currentMobId = getArguments().getLong("MOB_ITEM_ID");
            this.graphType = getArguments().getString("GRAPH_TYPE");

            // The data source is opened only around this one query; history written later shows
            // only when the fragment is created again.
            MobDetailDataSource mobDataSource = new MobDetailDataSource(getActivity());
            mobDataSource.open();
            this.historyDataList = mobDataSource.getMobHistoryDataListByMobId(currentMobId);
            mobDataSource.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.mob_detail_history_graph_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupGraph runs here rather than in onCreateView because it finds the chart through
        // getView(), which is set only after onCreateView has returned.
        setupGraph();
    }

    private void setupGraph() {
        // Day/month labels for the daily tab; monthly and yearly switch to month/year labels and
        // widen the window to 150 and 360 days.
        String datePattern = "dd/MM";
        List<String[]> dataList = null;
        if (this.graphType.equals("daily")) {
            dataList = this.getConditionScore(7);
        }
        else {
            if (this.graphType.equals("monthly")) {
                datePattern = "MM/yy";
                dataList = this.getConditionScore(150);
            }
            else {
                if (this.graphType.equals("yearly")) {
                    datePattern = "MM/yy";
                    dataList = this.getConditionScore(360);
                }
            }
        }

        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#308E9196"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools.fromDpToPx(1f));

        LineSet dataSet = new LineSet();
        // set chart Y axis range
        float minValue = 0;
        float maxValue = 5;

        // get all data series
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Walks the pairs from last to first, so the chart points appear in the reverse of the
        // order historyDataList holds them.
        for (int counter = dataList.size() - 1; counter >= 0; counter--) {
            String[] data = dataList.get(counter);
            try {
                String dateText = data[0];
                // Parses the dd/MM/yyyy label and re-prints it with datePattern, so a daily label
                // keeps only day and month; if parsing fails, the full text stays as the label.
                try {
                    dateFormat.applyPattern("dd/MM/yyyy");
                    Date date = dateFormat.parse(dateText);
                    dateFormat.applyPattern(datePattern);
                    dateText = dateFormat.format(date);
                }
                catch (Exception e) {}
                // A score that fails to parse drops the whole point through the outer catch, so
                // the chart can hold fewer points than dataList.
                float value = Float.parseFloat(data[1]);
                dataSet.addPoint(new Point(dateText, value));
            } catch (Exception exception) {

            }
        }

        dataSet.setColor(Color.parseColor("#FF58C674"))
                .setDotsStrokeThickness(Tools.fromDpToPx(2))
                .setDotsStrokeColor(Color.parseColor("#FF58C674"))
                .setDotsColor(Color.parseColor("#eef1f6"));

        // Placeholder point with an empty label and value 0, so the chart always gets at least one
        // point when no record falls in the window.
        if (dataSet.size() == 0)
            dataSet.addPoint(new Point("", 0f));

        LineChartView chart = (LineChartView) getView().findViewById(R.id.linechart);
        // The Y axis is fixed at 0 to 5 in steps of 1 whatever the data holds; floor and ceil turn
        // the float bounds into the integers this call takes.
        chart.setBorderSpacing(1)
                .setAxisBorderValues((int) Math.floor(minValue),(int) Math.ceil(maxValue), 1)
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
     * Returns [label, score] pairs for records whose day count from today, as given by
     * daysBetweenDateTexts, lies between 0 and totalDays inclusive. With totalDays 7, a count of 7
     * is kept and a count of 8 is skipped. Labels come out as dd/MM/yyyy, in the same order as
     * historyDataList.
     */
    private List<String[]> getConditionScore(int totalDays) {
        List<String[]> dataList = new ArrayList<String[]>();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        Calendar c = Calendar.getInstance();
        String currentDateText = dateFormat.format(c.getTime());

        String prevDate = null;

        for (int counter = 0; counter < this.historyDataList.size(); counter++) {
            TBMobHistory node = this.historyDataList.get(counter);
            try {
                dateFormat.parse(node.getDate());
            } catch (Exception exception) {
            }

            boolean sameDay = false;

            int days = UtilitiesHelper.daysBetweenDateTexts(UtilitiesHelper.convertAppDateTimeFormatInToAppDateFormat(node.getDate()),
                    UtilitiesHelper.convertDDMMYYYYInToAppDateFormat(currentDateText));

            if (prevDate != null) {
                UtilitiesHelper.daysBetweenDateTexts(prevDate, node.getDate());
            }

            if (days >= 0 && days <= totalDays) {
                String dateText = node.getDate();

                if (sameDay)
                    dateText = "";
                else {
                    dateText = UtilitiesHelper.convertAppDateTimeFormatInToDDMMYYYY(dateText);
                }

                String[] data = new String[2];
                data[0] = dateText;
                // Two decimals, e.g. 3.0 becomes "3.00"; setupGraph parses this text back into a
                // float.
                data[1] = String.format(Locale.US, "%.2f", node.getConditionScore());

                dataList.add(data);

            }
            prevDate = node.getDate();
        }

        return dataList;
    }
}
