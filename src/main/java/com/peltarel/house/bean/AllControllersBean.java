/*
 * Holds two controller lists, one for the user's own controllers and one for controllers shared
 * with the user. Neither list is initialised here, so both read null until something fills them.
 */
package com.peltarel.house.bean;

import java.util.List;

public class AllControllersBean {
    private List<SimpleControllerInfoBean> selfControls;
    private List<SimpleControllerInfoBean> beSharedControls;

    public List<SimpleControllerInfoBean> getSelfControls() {
        return selfControls;
    }

    public List<SimpleControllerInfoBean> getBeSharedControls() {
        return beSharedControls;
    }
}
