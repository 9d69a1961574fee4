/*
 * Configures an MPAndroidChart pie chart and fills it from a list of status counts, colouring each
 * slice by its status. initChartView must run first to bind the chart, resetData then supplies the
 * list, and showChart builds the slices, skipping any status StatusHelper has no color for, and
 * redraws. getCount lets callers check for data without drawing.
 */
package com.peltarel.house.mpchart;

import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChartHelper {
    public static final int NO_DATA = 0;

    protected PieChart pieChart;

    protected String mTitle;

    /**
     * Stored as the very list passed to resetData, so changes the caller makes to it show up on
     * the next showChart.
     */
    protected List<StatNumBean> mDatas;
    private List<PieEntry> mEntries;
    private List<Integer> mColors;

    /**
     * Only styles the chart and stores the title for the data set; no data is attached until
     * showChart.
     */
    public void initChartView(PieChart chart, String title) {
        this.pieChart = chart;
        this.mTitle = title;

        pieChart.getDescription().setEnabled(false);
        pieChart.setUsePercentValues(false);
        pieChart.setDrawEntryLabels(true);

        pieChart.setHoleRadius(45f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setTransparentCircleColor(Color.TRANSPARENT);
        pieChart.setTransparentCircleAlpha(50);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setDragDecelerationEnabled(true);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
    }

    public void resetData(List<StatNumBean> statNum){
        mDatas = statNum;
    }

    /**
     *
     * @return 如果等于0，表示没有数据
     */
    public int getCount(){
        return mDatas!=null?mDatas.size():0;
    }
    /**
     *
     * @return  显示正常数据的数量,等于0表示无数据
     */
    public int showChart(){
        // Unlike getCount, this does not guard against null, so resetData must have been given a
        // list before this is called.
        int num = mDatas.size();
        if(num <= 0){
            return NO_DATA;
        }

        String stat;
        int color, val;
        StatNumBean bean;
        mEntries = new ArrayList<>();
        mColors = new ArrayList<>();
        for (int i=0; i<num; ++i){
            bean = mDatas.get(i);
            stat = bean.stat;
            color = StatusHelper.getStatusColor(stat);
            // Beans whose stat has no mapped color are dropped: with three beans of which one has
            // an unknown stat, two slices are drawn and 2 is returned.
            if(StatusHelper.COLOR_UNDEFINE != color){
                val = bean.statNum;
                mEntries.add(new PieEntry(val, stat));
                mColors.add(color);
            }
        }
        int res = mEntries.size();
        // With no drawable entries the chart keeps whatever data it showed before, and 0, equal to
        // NO_DATA, is returned.
        if(res > 0){
            PieDataSet dataSet = new PieDataSet(mEntries, mTitle);
            dataSet.setLabel("");
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(5f);
            dataSet.setColors(mColors);
            dataSet.setValueLinePart1OffsetPercentage(40.f);
            dataSet.setValueLinePart1Length(0.4f);
            dataSet.setValueLinePart2Length(0.5f);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData data = new PieData(dataSet);
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.BLACK);
            pieChart.setData(data);
            // Clears any highlighted slice left over from earlier data.
            pieChart.highlightValues(null);

            pieChart.invalidate();
        }

        return res;
    }



}
