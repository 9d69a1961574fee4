/*
 * Maps the four labels in the status array to fixed slice colors through a lazily created single
 * instance. getStatusColor is the entry point: on first use it builds the instance and fills the
 * map, then looks the label up, returning COLOR_UNDEFINE for anything not in the map.
 */
package com.peltarel.house.mpchart;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class StatusHelper {

    public static String[] status = {"火警", "故障", "屏蔽", "其它"};
    private int colorRed = Color.rgb(239, 115, 87);
    private int colorOrangeRed = Color.rgb(255, 69, 0);
    private int colorYellow = Color.rgb(242, 170, 85);
    private int colorBlue = Color.rgb(131, 147, 242);
    private Map<String, Integer> colors = new HashMap<>();

    /**
     * Not-found marker; PieChartHelper skips any status for which this is returned.
     */
    public static final int COLOR_UNDEFINE = -100;
    private static StatusHelper instance;

    private void initColorMap(){
        colors.put(status[0], colorRed);
        colors.put(status[1], colorYellow);
        colors.put(status[2], colorOrangeRed);
        colors.put(status[3], colorBlue);
    }

    private int getColor(String status){
        if (colors.containsKey(status))
            return colors.get(status);
        else
            return COLOR_UNDEFINE;
    }

    public static StatusHelper getInstance(){
        if(instance== null){
            instance = new StatusHelper();
            instance.initColorMap();
        }
        return instance;
    }

    /**
     *
     * @param status 状态即含义，如火警
     * @return  COLOR_UNDEFINE 如果没有这个状态
     */
    public static int getStatusColor(String status){
        return getInstance().getColor(status);
    }

}
