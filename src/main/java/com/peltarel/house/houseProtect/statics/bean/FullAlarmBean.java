/*
 * Holds one alarm record as read by StaticAlarmAdapter. It has only getters. Nothing in the class
 * assigns its fields, so each int reads 0 and each String reads null until the fields are filled
 * from outside.
 */
package com.peltarel.house.houseProtect.statics.bean;

public class FullAlarmBean {


    /**
     * id : 17
     * sysAddr : 0
     * codeNo : 例行测试
     * devType : 例检
     * loopNo : 0
     * province
     * city
     * area
     * descr
     * net
     * position
     * stat : 成功
     * insertTime : 2017-05-06T16:43:49.000+0000
     * time : 2017-04-06
     */

    private int id;
    /**
     * An int, so an absent value reads 0, the same as a real 0.
     */
    private int sysAddr;
    private String codeNo;
    private String devType;
    private int loopNo;
    private String province;
    private String city;
    private String area;
    private String descr;
    private String net;
    private String position;
    private String stat;
    /**
     * A full timestamp string with a zone offset, per the sample above; it is kept as text and
     * never parsed here.
     */
    private String insertTime;
    /**
     * A date-only string, shown as-is in the alarm row's time field.
     */
    private String time;

    public int getId() {
        return id;
    }

    public int getSysAddr() {
        return sysAddr;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public String getDevType() {
        return devType;
    }

    public int getLoopNo() {
        return loopNo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDescr() {
        return descr;
    }

    public String getNet() {
        return net;
    }

    /**
     * Shown as the first text field of each alarm row.
     */
    public String getPosition() {
        return position;
    }

    public String getStat() {
        return stat;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getTime() {
        return time;
    }
}
