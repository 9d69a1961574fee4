// Stand-in for MPAndroidChart's Legend: the legend's settings (kept; the stand-in chart draws no legend).
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { CIRCLE }

    private LegendForm form = LegendForm.CIRCLE;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
