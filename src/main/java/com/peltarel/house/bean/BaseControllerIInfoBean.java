/*
 * Serializable holder for one host's id, name, online flag, registration and sharing details,
 * position and network, exposed through plain getters and setters.
 */
package com.peltarel.house.bean;

import java.io.Serializable;

/**
 * 家报(主机)的基本信息, 各种主机信息 bean 的基类;
 * online 为 1 表示在线;
 */
public class BaseControllerIInfoBean implements Serializable {
    /**
     * A primitive field, so an id that was never set reads as 0.
     */
    private int id;
    private String name;
    /**
     * Protected, unlike the other fields, so subclasses can read or set it without the accessors;
     * setOnline accepts any int and no range is enforced.
     */
    protected int online;
    private String registerUser;
    /**
     * The times are kept as the strings received; no parsing or format check happens here.
     */
    private String registerTime;
    private String sharedTime;
    private String position;
    private String net;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getRegisterUser() {
        return registerUser;
    }

    public void setRegisterUser(String registerUser) {
        this.registerUser = registerUser;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getSharedTime() {
        return sharedTime;
    }

    public void setSharedTime(String sharedTime) {
        this.sharedTime = sharedTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }
}
