// Stand-in for the Baidu location SDK (not served; a location service that is not rebuilt): receives fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
