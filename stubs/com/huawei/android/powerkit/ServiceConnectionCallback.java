// Stand-in for the phone maker's com.huawei.android.powerkit.ServiceConnectionCallback (outside
// code not served by any registry): told when the power service connects and disconnects.
package com.huawei.android.powerkit;

public interface ServiceConnectionCallback {
    void onServiceConnected();

    void onServiceDisconnected();
}
