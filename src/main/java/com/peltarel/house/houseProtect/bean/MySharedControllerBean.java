/*
 * Data holder for a controller shared with a guest: guest phone, id, name, network ID and share
 * time, with a public no-argument constructor and getters only.
 */
package com.peltarel.house.houseProtect.bean;

public class MySharedControllerBean {
    private String guestPhone;
    private int id;
    private String name;
    private String net;
    private String sharedTime;

    public MySharedControllerBean() {

    }

    public String getGuestPhone() {
        return guestPhone;
    }

    public int getId() {
        return id;
    }

    public String getNet() {
        return net;
    }

    public String getSharedTime() {
        return sharedTime;
    }

    public String getName() {
        return name;
    }
}
