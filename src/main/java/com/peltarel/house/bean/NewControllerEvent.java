/*
 * Describes a change to a controller: an action code that defaults to add, plus the affected bean
 * and topic.
 */
package com.peltarel.house.bean;

public class NewControllerEvent {
    public static final int ACTION_ADD = 1;

    /**
     * 取消订阅一个设备
     */
    public static final int ACTION_CANCEL = 2;

    public static final int ACTION_RELOAD_ALL = 3;

    public int action = ACTION_ADD;
    public BaseControllerIInfoBean bean;
    public String topic;
}
