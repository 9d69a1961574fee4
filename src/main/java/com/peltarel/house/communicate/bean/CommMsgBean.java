/*
 * Holds one message record as public mutable fields, with an empty constructor for filling fields
 * one by one and a copy constructor that duplicates another instance.
 */
package com.peltarel.house.communicate.bean;

public class CommMsgBean {
    public int codeNo;
    public String descr;
    public int devAddr;
    public String devType;
    public int id;
    public int loopNo;
    public String stat;
    public int sysAddr;
    public String sysType;
    public String time;
    public String treatType;

    public CommMsgBean() {

    }

    /**
     * Copies every field through the full constructor; the strings share the source's references,
     * and a null source throws NullPointerException on the first field read.
     */
    public CommMsgBean(CommMsgBean bean) {

        this(bean.codeNo, bean.descr, bean.devAddr, bean.devType, bean.id,
                bean.loopNo, bean.stat, bean.sysAddr,
                bean.sysType, bean.time,
                bean.treatType);
    }

    public CommMsgBean(int codeNo, String descr, int devAddr, String devType, int id, int loopNo, String stat, int sysAddr, String sysType, String time, String treatType) {
        this.codeNo = codeNo;
        this.descr = descr;
        this.devAddr = devAddr;
        this.devType = devType;
        this.id = id;
        this.loopNo = loopNo;
        this.stat = stat;
        this.sysAddr = sysAddr;
        this.sysType = sysType;
        this.time = time;
        this.treatType = treatType;
    }
}
