// Stand-in for MPAndroidChart's Description: whether a chart shows a description (this stand-in has no description text to draw).
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
