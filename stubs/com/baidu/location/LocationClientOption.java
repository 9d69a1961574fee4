// Stand-in for Baidu location SDK's LocationClientOption: the settings a LocationClient is given (kept, not acted on).
package com.baidu.location;

public class LocationClientOption {
    private String coorType;
    private boolean needAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
