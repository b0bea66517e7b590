/*
 * Shows a horizontal bar chart of how many times each score from 1.25 to 5 was chosen, reading one
 * count per score from its arguments bundle under a two-decimal key. The chart is built in
 * onViewCreated, once the inflated layout holding it exists. The axis is scaled to the largest
 * count rounded up to a multiple of five.
 */
package com.obtazo.mob;

import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.db.chart.Tools;
import com.db.chart.model.Bar;
import com.db.chart.model.BarSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.HorizontalStackBarChartView;
import com.db.chart.view.Tooltip;
import com.obtazo.main.R;

public class MobScoringGraphFragment extends Fragment {

    /**
     * Chart found in the inflated layout during setup; it stays null until onViewCreated runs.
     */
    HorizontalStackBarChartView graph;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mob_scoring_graph, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup(getArguments());
    }

    /**
     * Setup graph
     */
    private void setup(Bundle bundle) {
        // Starting at 5 keeps the axis at least 0 to 5 even when every count is smaller.
        int maxValue = 5;

        BarSet barset = new BarSet();

        float counter = 1.25f;
        while(counter <= 5) {
            // Keys are formatted to two decimals, matching the format the scoring screen counts
            // under. An absent key reads as 0, so every bin still gets a bar.
            String key = String.format("%.2f", counter);
            int value = bundle.getInt(key);
            if(value > maxValue) maxValue = value;

            Bar bar = new Bar(key, value);
            bar.setColor(Color.parseColor("#ffa500"));
            barset.addBar(bar);

            counter += 0.25f;
        }

        // Rounds the largest count up to a multiple of five for the axis: 12 becomes 10 plus 5, so
        // 15, while 10 stays 10.
        int maxRange = (maxValue/5)*5;
        if(maxValue%5 != 0) {
            maxRange += 5;
        }

        graph = (HorizontalStackBarChartView) getView().findViewById(R.id.barChart);
        graph.setSetSpacing(Tools.fromDpToPx(-15));
        graph.setBarSpacing(Tools.fromDpToPx(35));
        graph.setRoundCorners(Tools.fromDpToPx(2));

        Tooltip tip = new Tooltip(getActivity());
        tip.setBackgroundColor(Color.parseColor("#f39c12"));

        // The tooltip fade animations use property animation and are applied only on API 14 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            tip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f)).setDuration(150);
            tip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f)).setDuration(150);
        }

        graph.setTooltips(tip);

        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#308E9196"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools.fromDpToPx(1));

        // The axis runs from 0 to the rounded maximum in steps of 5, so grid lines fall on
        // multiples of five.
        graph.setBorderSpacing(5)
                .setAxisBorderValues(0, maxRange, 5)
                .setGrid(ChartView.GridType.FULL, gridPaint)
                .setYAxis(false)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setLabelsColor(Color.parseColor("#86705c"))
                .setAxisColor(Color.parseColor("#86705c"));


        graph.addData(barset);

        graph.show();
    }
}
