package com.huawei.hwid.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huawei.hwid.core.datatype.HwAccount;

/**
 * Device checks of the account SDK: network, account validity and whether the sign-in service
 * is on the device.
 */
public final class DeviceUtils {
    /** Package of the account sign-in service. */
    public static final String HWID_PACKAGE = "com.huawei.hwid";

    private DeviceUtils() {
    }

    /**
     * An account is valid when it has a name, a user id and a service token.
     *
     * @param account account
     * @return true when valid
     */
    public static boolean isAccountValid(HwAccount account) {
        return account != null && !TextUtils.isEmpty(account.getAccountName())
                && !TextUtils.isEmpty(account.getUserId())
                && !TextUtils.isEmpty(account.getServiceToken());
    }

    /**
     * Whether a network is connected.
     *
     * @param context context
     * @return true when connected
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // The lookup can yield null, which counts as no network.
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the active network is checked; when none is active the result is false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A device is supported when the account sign-in service is installed on it.
     *
     * @param context context
     * @return true when supported
     */
    public static boolean isSupportedDevice(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Only the package's presence matters, so flags 0 asks for no extra details. A missing
            // package throws, and that is read as an unsupported device.
            context.getPackageManager().getPackageInfo(HWID_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
