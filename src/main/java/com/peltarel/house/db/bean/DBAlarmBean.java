/*
 * Extends the received message bean with the stored row's id, the home location fields and a read
 * flag, giving queryAlarmCache one object per alarm row.
 */
package com.peltarel.house.db.bean;

import com.peltarel.house.communicate.bean.CommMsgBean;

/**
 * Description：收到的消息报文数据
 */
public class DBAlarmBean extends CommMsgBean {
    /**
     * Read-flag value for unread; matches the beRead column default of 0, while the update methods
     * in the alarm utility write 1 for read.
     */
    public static final int BREAD_NOREAD = 0;

    /**
     * Stays -1 until set, e.g. by queryAlarmCache from the table's autoincrement id column.
     */
    private int dbId = -1;//自增长id
    private String net;//地址
    private String homeProvince;
    private String homeCity;
    private String homeArea;
    private String homePosition;
    private String homeLongitude;//家庭地址的纵横坐标
    /**
     * Both coordinates are kept as strings, matching their varchar(20) columns.
     */
    private String homeLatitude;


    //已读状态，BREAD_NOREAD，未读，1，已读
    private int beRead = BREAD_NOREAD;

    public DBAlarmBean() {
    }

    /**
     * Lets a received message be wrapped for storage; the home and read fields keep their
     * defaults.
     */
    public DBAlarmBean(CommMsgBean msgBean) {
        super(msgBean);
    }


    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }
    public String getHomeArea() {
        return homeArea;
    }

    public void setHomeArea(String homeArea) {
        this.homeArea = homeArea;
    }
    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }
    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }
    public String getHomeProvince() {
        return homeProvince;
    }

    public void setHomeProvince(String homeProvince) {
        this.homeProvince = homeProvince;
    }
    public String getHomePosition() {
        return homePosition;
    }

    public void setHomePosition(String homePosition) {
        this.homePosition = homePosition;
    }
    public String getHomeLongitude() {
        return homeLongitude;
    }

    public void setHomeLongitude(String homeLongitude) {
        this.homeLongitude = homeLongitude;
    }
    public String getHomeLatitude() {
        return homeLatitude;
    }

    public void setHomeLatitude(String homeLatitude) {
        this.homeLatitude = homeLatitude;
    }



    public int getBeRead() {
        return beRead;
    }

    public void setBeRead(int beRead) {
        this.beRead = beRead;
    }
}
