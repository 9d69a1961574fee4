/*
 * Carries a single alarm record, a DBAlarmBean, as an event payload that callers set and then read
 * back.
 */
package com.peltarel.house.event;

import com.peltarel.house.db.bean.DBAlarmBean;

/**
 * 功能：报警Event事件
 */

public class EventAlarmData {
    /**
     * 报警的数据
     */
    private DBAlarmBean dbAlarmBean;

    public DBAlarmBean getDbAlarmBean() {
        return dbAlarmBean;
    }

    public void setDbAlarmBean(DBAlarmBean dbAlarmBean) {
        this.dbAlarmBean = dbAlarmBean;
    }
}
