/*
 * Carries the old registration phone and the target user topic as plain strings.
 */
package com.peltarel.house.bean.base;

/**
 * 添加新设备重复、迁移设备之用
 */
public class ForceControllerBean {
    public String oldRegPhone;
    public String targetUserTopic;
}
