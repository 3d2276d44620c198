// Stand-in for the Baidu location SDK (not served; a location service that is not rebuilt): what a fix
// should carry. GPS is used only when opened; coordinate type and scan span are not applied
// (the device's coordinates are passed as they are, one fix per start()).
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    boolean needAddress;
    boolean needPoiList;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public void setNeedNewVersionRgc(boolean needNewVersionRgc) {
    }
}
