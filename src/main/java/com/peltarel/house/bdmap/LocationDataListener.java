/*
 * Receives Baidu location updates through BDLocationListener and does nothing with the location it
 * is given.
 */
package com.peltarel.house.bdmap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationDataListener implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
    }
}
