/*
 * Builds JSON control messages as text by string concatenation; they differ in status code, key
 * set and the fixed info or descr value. For example, msgSubscribe("a", "b") yields {"status":0,
 * "net":"a", "info":"subscribe", "topic":"b"}.
 */
package com.peltarel.house.mima.protocol;

import com.peltarel.house.communicate.bean.CommResultBean;

public class CommMsg {
    public static String msgSubscribe(String net, String topic) {

        return "{"+
                "\"status\":" + 0 +
                ", \"net\":\"" + net + "\"" +
                ", \"info\":\"" + "subscribe" + "\"" +
                ", \"topic\":\"" + topic + "\"" +
                "}";
    }

    public static String msgUpdateSubscribe(String net, String topic) {

        return "{"+
                "\"status\":" + 0 +
                ", \"net\":\"" + net + "\"" +
                ", \"info\":\"" + "update_subscribe" + "\"" +
                ", \"topic\":\"" + topic + "\"" +
                "}";
    }

    /**
     * Unlike the subscribe messages, it carries a dest key, names its text key descr and takes its
     * status from CommResultBean.
     */
    public static String msgReloadSubscribe(String net, String dest){
        return "{" +
                "\"status\":" + CommResultBean.STATUS_RELOAD_TOPIC +
                ", \"net\":\"" +net+"\"" +
                ",\"dest\":\"" +dest+"\"" +
                ", \"descr\":\"" + "reload_subscribe" + "\"" +
                "}";
    }

    public static String msgCertain(){
        return "{" +
                "\"status\":" + 3 +
                "}";
    }
}
