/*
 * Draws a horizontal stacked bar chart of how often each value was chosen, for either the green or
 * the dry category. All four value lists come from the argument bundle in setupGraph, which runs
 * once the view exists and first shows green. Tapping the green or dry panel highlights that
 * panel, resets the other and redraws the chart from that category's lists. showGraph counts the
 * selected values, keeps them in the order of the full value list and sizes the axis in steps of
 * 5.
 */
package com.obtazo.paddock;

import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db.chart.Tools;
import com.db.chart.model.Bar;
import com.db.chart.model.BarSet;
import com.db.chart.model.ChartSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.HorizontalStackBarChartView;
import com.db.chart.view.Tooltip;
import com.obtazo.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PaddockDetailSetupGraphFragment extends Fragment{
    HorizontalStackBarChartView graph;

    /**
     * Values chosen for each category, taken from the arguments. Repeated values add to a bar's
     * length.
     */
    ArrayList<Integer> selectedDry,selectedGreen;

    /**
     * All possible values for each category. Their order sets the order of the bars.
     */
    int[] greenValueList,dryValueList;

    public PaddockDetailSetupGraphFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paddock_detail_setup_graph_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title and both panels are found in the activity's view tree, so the host layout must
        // contain titleText, greenPanel, greenTitle, dryPanel and dryTitle.
        setupTitleText();
        setupButtons();
        // setupGraph fills the four list fields before any panel click can reach showGraph. The
        // arguments must be non-null and hold the "dry", "green", "allGreenValues" and
        // "allDryValues" keys.
        setupGraph(getArguments());
    }

    private void setupTitleText() {
        TextView titleText = (TextView) getActivity().findViewById(R.id.titleText);
        titleText.setText("Graph");
        titleText.setSingleLine(true);
    }

    private void setupButtons() {
        View greenPanel = getActivity().findViewById(R.id.greenPanel);
        greenPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                greenButtonDidClick();
            }
        });

        View dryPanel = getActivity().findViewById(R.id.dryPanel);
        dryPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dryButtonDidClick();
            }
        });
    }

    private void greenButtonDidClick() {
        focusGreen();
        unFocusDry();
        showGraph(selectedGreen,greenValueList);
    }

    private void dryButtonDidClick() {
        focusDry();
        unFocusGreen();
        showGraph(selectedDry,dryValueList);
    }

    /**
     * A focused panel gets a black background and a white title. The unFocus methods restore the
     * bordered drawable and the black title.
     */
    private void focusGreen() {
        View greenPanel = getActivity().findViewById(R.id.greenPanel);
        greenPanel.setBackgroundColor(Color.BLACK);

        TextView greenTitle = (TextView) getActivity().findViewById(R.id.greenTitle);
        greenTitle.setTextColor(Color.WHITE);
    }

    private void unFocusGreen() {
        View greenPanel = getActivity().findViewById(R.id.greenPanel);
        greenPanel.setBackgroundResource(R.drawable.paddock_detail_type_button_border);
        TextView greenTitle = (TextView) getActivity().findViewById(R.id.greenTitle);
        greenTitle.setTextColor(Color.BLACK);
    }

    private void focusDry() {
        View dryPanel = getActivity().findViewById(R.id.dryPanel);
        dryPanel.setBackgroundColor(Color.BLACK);
        TextView dryTitle = (TextView) getActivity().findViewById(R.id.dryTitle);
        dryTitle.setTextColor(Color.WHITE);
    }

    private void unFocusDry() {
        View dryPanel = getActivity().findViewById(R.id.dryPanel);
        dryPanel.setBackgroundResource(R.drawable.paddock_detail_type_button_border);
        TextView dryTitle = (TextView) getActivity().findViewById(R.id.dryTitle);
        dryTitle.setTextColor(Color.BLACK);
    }

    private void setupGraph(Bundle bundle) {
        selectedDry = bundle.getIntegerArrayList("dry");
        selectedGreen = bundle.getIntegerArrayList("green");

        greenValueList = bundle.getIntArray("allGreenValues");
        dryValueList = bundle.getIntArray("allDryValues");

        graph = (HorizontalStackBarChartView) getView().findViewById(R.id.barChart);

        // Spacings and the corner radius are given in dp and converted to pixels with the chart
        // library's helper.
        graph.setSetSpacing(Tools.fromDpToPx(-15));
        graph.setBarSpacing(Tools.fromDpToPx(35));

        graph.setRoundCorners(Tools.fromDpToPx(2));
        Tooltip tip = new Tooltip(getActivity());
        tip.setBackgroundColor(Color.parseColor("#f39c12"));

        // View.ALPHA exists only from API level 14, so older devices get tooltips without fade
        // animations.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            tip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f)).setDuration(150);
            tip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f)).setDuration(150);
        }

        graph.setTooltips(tip);

        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#308E9196"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools.fromDpToPx(1));

        // Axis lines are hidden, while outside labels and a full grid drawn with the translucent
        // grid paint remain.
        graph.setBorderSpacing(5)
                .setGrid(ChartView.GridType.FULL, gridPaint)
                .setYAxis(false)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setLabelsColor(Color.parseColor("#86705c"))
                .setAxisColor(Color.parseColor("#86705c"));

        // Green is drawn first, without changing either panel's highlight.
        showGraph(selectedGreen,greenValueList);
    }

    /**
     * Counts how often each value appears in selectedList and draws one bar for each value of
     * valueList that appears at least once.
     */
    private void showGraph(ArrayList<Integer> selectedList,int valueList[]) {
        int step = 5;
        int maxValue = step;

        BarSet barset  = new BarSet();
        // Counts are keyed by the value's decimal string, so they can be matched against valueList
        // and used as bar labels. For selected [3, 3, 7] the map holds "3" → 2 and "7" → 1.
        HashMap<String,Integer> values = new HashMap<String,Integer>();
        for (Integer selected : selectedList) {
            int value = selected;
            String str = String.format("%d",value);
            int count = 0;
            if (values.containsKey(str)) {
                count = values.get(str);
                values.put(str,count+1);
            } else {
                values.put(str,1);
            }
        }

        // Bars follow valueList order, and values never selected get no bar. maxValue starts at
        // step, so counts below 5 still give a 0 to 5 axis.
        for (int counter=0;counter < valueList.length;counter++) {
            int keyValue = valueList[counter];
            String key = String.format("%d",keyValue);
            if (values.containsKey(key)) {
                int value = values.get(key);
                if (value > maxValue) {
                    maxValue = value;
                }
                Bar bar = new Bar(key, value);
                bar.setColor(Color.parseColor("#ffa500"));
                barset.addBar(bar);
            }
        }

        // Rounds maxValue up to a multiple of step. A count of 7 gives (7 / 5) * 5 = 5, plus 5
        // because 7 % 5 is 2, so the axis runs from 0 to 10; a count of exactly 10 stays 10.
        int maxRange = (maxValue/step) * step;
        if ((maxValue % step) != 0) {
            maxRange += step;
        }

        graph.setAxisBorderValues(0, maxRange, step);
        ArrayList<ChartSet> list = new ArrayList<ChartSet>();
        graph.addData(list);
        // When no selected value matches valueList, the chart is dismissed instead of shown.
        if (barset.size() != 0) {
            graph.addData(barset);
            graph.show();
        } else {
            graph.dismiss();
        }
    }
}
