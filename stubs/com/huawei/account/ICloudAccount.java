// Stand-in for the account sign-in service's binder interface com.huawei.account.ICloudAccount
// (outside code not served by any registry). Only a binder of this same process can carry it here:
// asInterface returns the local object the binder holds for this interface, else null.
package com.huawei.account;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface ICloudAccount extends IInterface {
    String DESCRIPTOR = "com.huawei.account.ICloudAccount";

    static ICloudAccount asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof ICloudAccount ? (ICloudAccount) local : null;
    }

    /**
     * Login request of an app: the callback hears -1 and the account's data when an account is
     * signed in, else 0.
     */
    void login(String packageName, Bundle options, BaseLoginCallback callback);

    /** The user info of a signed-in account ("loginUserName", "headPictureURL"), or null. */
    Bundle getUserInfo(String accountName);

    /** Logout request of an app: signs the account out. */
    void logout(String packageName, Bundle options);
}
