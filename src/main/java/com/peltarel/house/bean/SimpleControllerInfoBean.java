/*
 * Controller entry that also keeps unread alarm counts in four categories. setBasicData copies the
 * base fields from another bean. setNoReadNum and addOneNoRead update the category chosen by a
 * Chinese type name, and hasAlarm reports whether any count is non-zero.
 */
package com.peltarel.house.bean;

public class SimpleControllerInfoBean extends BaseControllerIInfoBean {
    public NumStatNORead mnoReadStatNum = new NumStatNORead();


    /**
     * Copies the eight listed base fields one by one; the counters in mnoReadStatNum keep their
     * current values.
     */
    public void setBasicData(BaseControllerIInfoBean b){
        this.setId(b.getId());
        this.setName(b.getName());
        this.setOnline(b.getOnline());
        this.setRegisterUser(b.getRegisterUser());
        this.setRegisterTime(b.getRegisterTime());
        this.setSharedTime(b.getSharedTime());
        this.setPosition(b.getPosition());
        this.setNet(b.getNet());
    }

    /**
     * True for any non-zero count, so a negative count also reports an alarm.
     */
    public boolean hasAlarm(){
        return mnoReadStatNum.fire != 0
                || mnoReadStatNum.fault != 0
                || mnoReadStatNum.shield != 0
                || mnoReadStatNum.other != 0;
    }

    /**
     * The names 火警 (fire alarm), 故障 (fault), 屏蔽 (shield) and 其它 (other) each select one counter.
     * Any other name changes nothing, and a null name throws NullPointerException.
     */
    public void setNoReadNum(String typeName, int num){
        if(typeName.equals("火警")){
            mnoReadStatNum.fire = num;
        }else if(typeName.equals("故障")){
            mnoReadStatNum.fault = num;
        }else if(typeName.equals("屏蔽")){
            mnoReadStatNum.shield = num;
        }else if(typeName.equals("其它")){
            mnoReadStatNum.other = num;
        }
    }

    /**
     * Matches names the same way as setNoReadNum. For example, two calls with 故障 after reset leave
     * fault at 2.
     */
    public void addOneNoRead(String typeName){
        if(typeName.equals("火警")){
            mnoReadStatNum.fire+=1;
        }else if(typeName.equals("故障")){
            mnoReadStatNum.fault+=1;
        }else if(typeName.equals("屏蔽")){
            mnoReadStatNum.shield+=1;
        }else if(typeName.equals("其它")){
            mnoReadStatNum.other+=1;
        }
    }

    /**
     * Non-static inner class, so each instance is tied to the SimpleControllerInfoBean that
     * created it.
     */
    public class NumStatNORead {
        public int fire;
        public int fault;
        public int shield;
        public int other;

        public void reset() {
            fire = 0;
            fault = 0;
            shield = 0;
            other = 0;
        }
    }
}
