package com.peltarel.house.bean;

/**
 * 登录用户的资料, 由登录接口返回的 data 解析而来, 并由 SharePreferenceUtil 缓存;
 * 新建的实例各字段均为 null;
 */
public class User {
    private String uid;
    private String token;
    private String username;
    private String phone;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }
}
