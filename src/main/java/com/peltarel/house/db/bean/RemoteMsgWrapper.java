/*
 * Adds a public msgType field and two type constants, ALARM_MSG and UI_MSG, to the alarm bean.
 */
package com.peltarel.house.db.bean;

import com.peltarel.house.communicate.bean.CommMsgBean;

public class RemoteMsgWrapper extends DBAlarmBean {
    public static final int ALARM_MSG = 0;
    public static final int UI_MSG = 1;

    public int msgType;

    public RemoteMsgWrapper(CommMsgBean dbMsgBean) {
        super(dbMsgBean);
    }
}
