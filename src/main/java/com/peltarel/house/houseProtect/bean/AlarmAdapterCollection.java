/*
 * Groups the alarms of one network into four AlarmAdapters, one for each category string, along
 * with per-category read counters and a recording switch. init must run before anything else,
 * since the adapters and mReadStatNum stay null until then. Incoming items reach an adapter only
 * while recording is on, and category strings that match none of the four are dropped. Switching
 * recording off zeroes the counters and empties all four adapters without telling their views,
 * while setAllHasRead marks every loaded row read and refreshes each adapter.
 */
package com.peltarel.house.houseProtect.bean;

import android.content.Context;

import com.peltarel.house.db.bean.DBAlarmBean;

public class AlarmAdapterCollection {
    private String key;     // 网络ID
    private String name;
    private AlarmAdapter mSysFIRE;
    private AlarmAdapter mSysFAULT;
    private AlarmAdapter mSysSHIELD;
    private AlarmAdapter mSysOTHER;

    public NumStatReaded mReadStatNum;

    /**
     * Gate checked by addItems; init leaves it false, so nothing is stored until recording is
     * switched on.
     */
    private boolean bRecordData;

    /**
     * Per-category read counters. reset zeroes them all and clears allRead.
     */
    public class NumStatReaded {
        public boolean allRead = false;
        public int fire;
        public int fault;
        public int shield;
        public int other;

        public NumStatReaded() {
            reset();
        }

        public void reset() {
            allRead = false;
            fire = 0;
            fault = 0;
            shield = 0;
            other = 0;
        }
    }

    /**
     * A string outside the four categories changes no counter.
     */
    public void addItemReadedNum(String stat) {
        if(stat.equals("火警"))
            mReadStatNum.fire += 1;
        else if(stat.equals("故障"))
            mReadStatNum.fault += 1;
        else if(stat.equals("屏蔽"))
            mReadStatNum.shield += 1;
        else if(stat.equals("其它"))
            mReadStatNum.other += 1;
    }

    public void init(Context context) {
        bRecordData = false;
        mSysFIRE=new AlarmAdapter(context);
        mSysFAULT = new AlarmAdapter(context);
        mSysSHIELD = new AlarmAdapter(context);
        mSysOTHER=new AlarmAdapter(context);
        mReadStatNum = new NumStatReaded();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private void clearAllData(boolean isNotify) {
        mSysFIRE.clearDatas(isNotify);
        mSysFAULT.clearDatas(isNotify);
        mSysSHIELD.clearDatas(isNotify);
        mSysOTHER.clearDatas(isNotify);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null for any string outside the four categories, so callers must check before use.
     */
    public AlarmAdapter getAdapter(String stat) {
        if(stat.equals("火警"))
            return getFireAdapter();
        else if(stat.equals("故障"))
            return getFaultAdapter();
        else if(stat.equals("屏蔽"))
            return getShieldAdapter();
        else if(stat.equals("其它"))
            return getOtherAdapter();
        else
            return null;
    }

    public AlarmAdapter getFireAdapter() {
        return mSysFIRE;
    }

    public AlarmAdapter getFaultAdapter() {
        return mSysFAULT;
    }

    public AlarmAdapter getShieldAdapter() {
        return mSysSHIELD;
    }

    public AlarmAdapter getOtherAdapter() {
        return mSysOTHER;
    }

    /**
     * Sets allRead and marks the loaded rows, but leaves the per-category counters as they are.
     */
    public void setAllHasRead() {
        mReadStatNum.allRead = true;
        setAdapterHasRead(mSysFIRE);
        setAdapterHasRead(mSysFAULT);
        setAdapterHasRead(mSysSHIELD);
        setAdapterHasRead(mSysOTHER);
    }

    private void setAdapterHasRead(AlarmAdapter adapter) {
        if(null == adapter)
            return;
        // Rows are changed in place, and one notifyDataSetChanged per adapter then redraws all of
        // them.
        int len = adapter.getDataSize();
        for (int i = 0; i < len; i++) {
            DBAlarmBean item = adapter.getItem(i);
            item.setBeRead(1);
        }
        adapter.notifyDataSetChanged();
    }

    public void setbRecordData(boolean isRecord) {
        bRecordData = isRecord;
        // Switching on keeps existing rows; switching off clears with isNotify false, so attached
        // lists update only on a later notify.
        if(!bRecordData) {
            mReadStatNum.reset();
            clearAllData(false);
        }
    }

    /**
     * The position goes straight to the matching adapter; addValueItemFromHead passes 0 so the
     * newest alarm is on top.
     */
    public void addItems(int position, DBAlarmBean item) {
        String stat = item.stat;
        if(bRecordData) {
            if(stat.equals("火警"))
                mSysFIRE.addItem(position, item);
            else if(stat.equals("故障"))
                mSysFAULT.addItem(position, item);
            else if(stat.equals("屏蔽"))
                mSysSHIELD.addItem(position, item);
            else if(stat.equals("其它"))
                mSysOTHER.addItem(position, item);
        }
    }
}
