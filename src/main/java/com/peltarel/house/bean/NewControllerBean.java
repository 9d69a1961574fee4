/*
 * Carries a numeric controller id with its topic string, and is serializable.
 */
package com.peltarel.house.bean;

import java.io.Serializable;

/**
 * 注册新登陆成功设备的专属订阅地址
 */
public class NewControllerBean implements Serializable {
    public int id;
    public String subscribeTopic;
}
