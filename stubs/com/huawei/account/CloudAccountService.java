// Stand-in for the account sign-in service (outside code not served by any registry): a plain
// service the app's account client binds to with the action "com.huawei.hwid.ICloudService".
// Nobody is signed in until a caller signs in through signIn; signOut signs out and tells the
// app with the "com.huawei.hwid.ACTION_REMOVE_ACCOUNT" broadcast. A background login request
// (option "AIDL" true) is answered "not signed in" at once; an interactive one waits, as the
// service's sign-in page would, and is answered when a caller signs in.
package com.huawei.account;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public class CloudAccountService extends Service {
    private static Bundle signedIn;

    private static final java.util.List<BaseLoginCallback> WAITING = new java.util.ArrayList<>();

    /**
     * Signs an account in.
     *
     * @param accountName account name
     * @param info the account's data (userId, serviceToken, ...), may be null
     */
    public static void signIn(String accountName, Bundle info) {
        Bundle account = info == null ? new Bundle() : new Bundle(info);
        account.putString("accountName", accountName);
        java.util.List<BaseLoginCallback> waiting;
        synchronized (CloudAccountService.class) {
            signedIn = account;
            waiting = new java.util.ArrayList<>(WAITING);
            WAITING.clear();
        }
        for (BaseLoginCallback callback : waiting) {
            callback.onLoginResult(-1, new Bundle(account));
        }
    }

    /**
     * Signs the account out and tells the app.
     *
     * @param context context of the app
     */
    public static void signOut(Context context) {
        synchronized (CloudAccountService.class) {
            signedIn = null;
        }
        if (context != null) {
            Intent intent = new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /** The signed-in account's data, or null. */
    public static synchronized Bundle getSignedIn() {
        return signedIn == null ? null : new Bundle(signedIn);
    }

    private final Binder binder = new Binder();

    private final ICloudAccount account = new ICloudAccount() {
        @Override
        public IBinder asBinder() {
            return binder;
        }

        @Override
        public void login(String packageName, Bundle options, BaseLoginCallback callback) {
            Bundle data;
            synchronized (CloudAccountService.class) {
                data = getSignedIn();
                if (data == null && (options == null || !options.getBoolean("AIDL", false))) {
                    WAITING.add(callback);
                    return;
                }
            }
            if (data == null) {
                callback.onLoginResult(0, null);
            } else {
                callback.onLoginResult(-1, data);
            }
        }

        @Override
        public Bundle getUserInfo(String accountName) {
            Bundle data = getSignedIn();
            if (data == null || accountName == null
                    || !accountName.equals(data.getString("accountName"))) {
                return null;
            }
            Bundle info = new Bundle();
            info.putString("loginUserName", data.getString("accountName"));
            info.putString("headPictureURL", data.getString("headPictureURL"));
            return info;
        }

        @Override
        public void logout(String packageName, Bundle options) {
            signOut(getApplicationContext());
            Intent intent = new Intent("com.huawei.hwid.ACTION_LOGOUT_SUCCESS");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        binder.attachInterface(account, ICloudAccount.DESCRIPTOR);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
