// Stand-in for the location SDK's BDAbstractLocationListener: receives the client's results.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
