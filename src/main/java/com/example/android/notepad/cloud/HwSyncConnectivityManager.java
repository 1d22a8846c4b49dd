package com.example.android.notepad.cloud;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Monitor net status.
 *
 */
public class HwSyncConnectivityManager {
    private ConnectivityManager mConnectivityManager;
    /**
     * initialize context and net status
     * @param context context
     */
    public HwSyncConnectivityManager(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
    }

    /**
     * the net status
     * @return return if network connective
     */
    public boolean hasConnectivity() {
        // True whenever an active network is reported, even if it has no internet access.
        return mConnectivityManager.getActiveNetworkInfo() != null;
    }
}
