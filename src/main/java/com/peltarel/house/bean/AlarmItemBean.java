/*
 * Serializable and observable holder for one alarm record: loop number, device number,
 * description, time and device type, all kept as plain strings. None of the setters calls
 * notifyPropertyChanged, so views bound to these fields see new values only when they are bound
 * again.
 */
package com.peltarel.house.bean;

import android.databinding.BaseObservable;

import java.io.Serializable;

public class AlarmItemBean extends BaseObservable implements Serializable{
    private String loopNo, devNo, descr, time, devType;

    public String getDescr() {
        return descr;
    }

    public String getDevNo() {
        return devNo;
    }

    public String getDevType() {
        return devType;
    }

    public String getLoopNo() {
        return loopNo;
    }

    public String getTime() {
        return time;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    public void setLoopNo(String loopNo) {
        this.loopNo = loopNo;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
