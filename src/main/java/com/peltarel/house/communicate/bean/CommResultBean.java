/*
 * Wraps a server response: a status code, a generic payload list and location and network strings.
 * The private fields have no setters here, so they are read only through getters, while info is
 * public and can be written directly.
 */
package com.peltarel.house.communicate.bean;

import java.util.List;

public class CommResultBean<T> {
    /**
     * Status codes to compare with getStatus().
     */
    public static final int STATUS_RELOAD_TOPIC = 132;
    public static final int STATUS_UPLOAD = 2;
    public static final int STATUS_SERVER_INITIATIVE_DISCONN = -1;
    // info value meaning the user has logged in somewhere else
    public static final int INFO_LOGINED_ON_DIFF_PLACE = 1;

    private String dest;
    private String descr;
    public int info;

    private String homeCity, homeArea, homeProvince, homePosition, homeLongitude, homeLatitude, homeOnline, homeIsNetWork, net;

    private int status;
    private int expire;
    private int type;
    private String topic;

    private List<T> msg;

    /**
     * Success depends only on a payload list being present: an empty list still counts as success,
     * and status is not consulted.
     */
    public boolean isSuccess() {
        return msg != null;
    }

    public List<T> getData() {
        return msg;
    }

    public int getStatus() {
        return status;
    }


    public String getDest() {
        return dest;
    }

    public String getDescr() {
        return descr;
    }

    public int getInfo() {
        return info;
    }

    public String getHomeProvince() {
        return homeProvince;
    }

    public String getHomePosition() {
        return homePosition;
    }

    public String getHomeLongitude() {
        return homeLongitude;
    }

    public String getHomeLatitude() {
        return homeLatitude;
    }

    public String getNet() {
        return net;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public String getHomeArea() {
        return homeArea;
    }
}
