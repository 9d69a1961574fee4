/*
 * Integer codes for events exchanged with the core service, plus a small carrier object that holds
 * one such code in flag. newInstance and the int constructor are two equivalent ways to build it,
 * and the callback in DataParserUtil sends it to the UI.
 */
package com.peltarel.house.communicate.service.bean;

/**
 * 与核心的Service 交互事件的label;
 */

public class EventWithCoreService {
    /**
     * 开始处理登录远程主机
     */
    public static final int UI_EVENT_PROCESSING_LOGIN_REMOTE = 6;

    /**
     * 成功登录远程主机
     */
    public static final int UI_EVENT_SUCC_LOGIN_REMOTE = 7;

    /**
     * 登录远程主机失败;
     */
    public static final int UI_EVENT_FAILED_LOGIN_REMOTE = 8;

    /**
     * 处理完毕;
     */
    public static final int UI_EVENT_OK = 9;

    /**
     * Service 掉用了oncreate;
     */
    public static final int UI_EVENT_CREATED = 10;

    /**
     * 已经成功绑定了 coreService;
     */
    public static final int UI_EVENT_BINDED_CORESERVICE = 11;

    /**
     * bind Service的状态;
     */
    public static final int COMMAND_ACTION_IS_BIND = 12;

    /**
     * 已经解绑定了 coreService;
     */
    public static final int UI_EVENT_UN_BIND_CORESERVICE = 13;


    /**
     * 登录 非本地;
     */
    public static final int  UI_EVENT_LOGIN_NOLOCAL = 14;





    /**
     * Holds one of the constants above; the no-arg constructor leaves it at 0, which matches none
     * of them, so setFlag must be called before the object means anything.
     */
    private int flag;
    public static EventWithCoreService newInstance(int flag){
        return new EventWithCoreService(flag);
    }
    public EventWithCoreService(){

    }
    public EventWithCoreService(int flag){
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
