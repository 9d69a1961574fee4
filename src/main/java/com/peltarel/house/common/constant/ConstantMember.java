/*
 * Shared constants naming the start, login and refresh actions, the two process names, and integer
 * codes for the state of the service connection.
 */
package com.peltarel.house.common.constant;

public interface ConstantMember {

    String PRE_SHOW_GUIDES = "PRE_SHOW_GUIDES";
    String HAVE_USER_LOGIN_RECORD = "HAVE_USER_LOGIN_RECORD";
    String ACTION_RE_LOGIN_WHEN_NONLOCAL = "ACTION_RE_LOGIN_WHEN_NONLOCAL";
    String ACTION_AUTO_LOGIN_IN = "ACTION_AUTO_LOGIN_IN";
    /**
     * The string value carries a HOUSE_ prefix that the constant name lacks, so matching must use
     * the value.
     */
    String ACTION_USER_LOGIN_OUT = "HOUSE_ACTION_USER_LOGIN_OUT";

    String ACTION_LOGIN_NONLOCAL = "ACTION_LOGIN_NONLOCAL";
    String ACTION_START_BY_KEEP_ALIVE = "ACTION_START_BY_KEEP_ALIVE";
    /**
     * The stored value is spelled LOGINNED, unlike the constant name, so raw string comparisons
     * must use the value.
     */
    String USER_HAS_LOGINED = "USER_HAS_LOGINNED";
    String ACTION_MANUAL_LOGIN_IN = "ACTION_MANUAL_LOGIN_IN";
    String ACTION_START_UNKNOW = "ACTION_START_UNKNOW";

    String PROCESS_MAIN_APPLICATION = "com.peltarel.house.houseprotect";
    String PROCESS_SUBSCRIBER_APPLICATION = "jbu.house.houseprotect:subscriber";


    int ERROR_NONE = 0;
    int ERROR_CONNECTING_SERVICE = 1;//连接服务中
    int ERROR_DIS_CONNECT_SERVICE = 2;//不能连接服务
    int ERROR_SUCC_CONNECT_SERVICE = 3;//连接成功
    /**
     * Sits at -1, outside the 0 to 3 run of service states, so checks over that range never
     * include it.
     */
    int ERROR_NETWORK_DIS = -1;


    String ACTION_NETWORK_STATE_CONNECT = "ACTION_NETWORK_STATE_CONNECT";
    String ACTION_TOPIC_CHANGED = "ACTION_TOPIC_CHANGED";
    String ACTION_REFRESH_APP_ONLINE_STATE = "ACTION_REFRESH_APP_ONLINE_STATE";

}
