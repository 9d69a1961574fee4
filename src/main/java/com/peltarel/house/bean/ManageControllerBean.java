/*
 * Controller entry that adds a status label: online 1 reads "已连接" (connected), and any other value
 * reads "已断开" (disconnected).
 */
package com.peltarel.house.bean;

public class ManageControllerBean extends BaseControllerIInfoBean {

    public String getOnlineString() {
        return online == 1 ? "已连接" : "已断开";
    }
}
