/*
 * Public, mutable data holder for one pie chart slice: id, color, display name and percentage.
 */
package com.dradatro.android.common.ui.view;

public class PieChartItem {
    public String name;
    public int id;
    public int color;
    public float percentage;

    public PieChartItem(int id, int color, String name, float percentage) {
        this.id = id;
        this.color = color;
        this.name = name;
        this.percentage = percentage;
    }
}
