/*
 * Plain holder pairing a status label with its count for the pie chart.
 */
package com.peltarel.house.mpchart;

public class StatNumBean {
    public String stat;
    public int statNum;
}
