/*
 * Value object carrying an integer event flag and a text description across Android process
 * boundaries as a Parcelable. Instances come from newInstance or, on the receiving side, from
 * CREATOR, which rebuilds them from the parcel in the same order writeToParcel wrote them.
 */
package com.peltarel.house.mima.bean.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class EventWithIMService implements Parcelable {

    /**
     * Flag values an event may carry; neither the factory nor setFlag restricts flag to these two.
     */
    public static final int IM_EVENT_MINA_COMMUNICATE = 9;
    public static final int IM_EVENT_MSG_ALARM = 10;

    private int flag;
    private String descr;

    public static EventWithIMService newInstance(int flag, String descr){
        return new EventWithIMService(flag, descr);
    }

    private EventWithIMService(int flag, String descr) {
        this.flag = flag;
        this.descr = descr;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public static final Parcelable.Creator<EventWithIMService> CREATOR = new Parcelable.Creator<EventWithIMService>() {
        @Override
        public EventWithIMService createFromParcel(Parcel in) {
            return new EventWithIMService(in);
        }

        @Override
        public EventWithIMService[] newArray(int size) {
            return new EventWithIMService[size];
        }
    };

    /**
     * Reads flag before descr; this must mirror the write order in writeToParcel or the fields
     * come back swapped or corrupt.
     */
    protected EventWithIMService(Parcel in) {
        flag = in.readInt();
        descr = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag);
        dest.writeString(descr);
    }

}
