package com.peltarel.house.views.timePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Data for the date wheels: years from 2015 to this year, months 1-12, and the days of a month.
 */
public class BaseDataHelper {
    static final int YEAR_BEGIN = 2015;

    public static List<String> yearRange() {
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        return range(YEAR_BEGIN, curYear);
    }

    public static List<String> monthRange() {
        return range(1, 12);
    }

    /**
     * @param year   2016
     * @param month1 1-based month
     */
    public static List<String> dayRangeWithArgs(int year, int month1) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month1 - 1, 1);
        return range(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static List<String> range(int begin, int end) {
        List<String> list = new ArrayList<>();
        for (int i = begin; i <= end; i++) {
            list.add(Integer.toString(i));
        }
        return list;
    }
}
