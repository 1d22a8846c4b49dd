package com.huawei.hwid.api.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.account.AccountEntry;
import com.huawei.account.ICloudAccount;
import com.huawei.account.LoginListener;
import com.huawei.account.RequestCallback;
import com.huawei.hwid.accounts.SdkAccountCleaner;
import com.huawei.hwid.cache.HwAccountMemCache;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.logging.LogManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The account SDK's work with the sign-in service: login, the accounts kept for the app, the user
 * info and the logout.
 */
public final class CloudAccountImpl {
    /** Broadcast of the sign-in service when an account was removed. */
    public static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    private static final String TAG = "CloudAccountImpl";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private CloudAccountImpl() {
    }

    /**
     * Asks the sign-in service for the app's signed-in account; the listener hears the accounts
     * or the error.
     *
     * @param context context
     * @param packageName the app's package
     * @param options login options
     * @param listener listener
     */
    public static void login(Context context, String packageName, Bundle options,
            LoginListener listener) {
        EXECUTOR.execute(new LoginTask(context, packageName, options, listener));
    }

    /**
     * The accounts kept for the app, as the sign-in service lists them.
     *
     * @param context context
     * @return accounts
     */
    static AccountEntry[] getAccounts(Context context) {
        ArrayList<HwAccount> accounts = SdkAccountCleaner.getInstance(context).getAccounts(context);
        AccountEntry[] entries = new AccountEntry[accounts.size()];
        for (int i = 0; i < entries.length; i++) {
            HwAccount account = accounts.get(i);
            entries[i] = new AccountEntry(account.getAccountName(), account.toBundle());
        }
        return entries;
    }

    /**
     * @param entries accounts
     * @param accountName name
     * @return index of the account of that name, or -1
     */
    static int getIndex(AccountEntry[] entries, String accountName) {
        if (entries == null) {
            return -1;
        }
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] != null && TextUtils.equals(entries[i].getAccountName(), accountName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Whether the info is of the account of that name.
     *
     * @param accountName name
     * @param info account data
     * @return true when they match
     */
    static boolean matches(String accountName, Bundle info) {
        return info != null && !TextUtils.isEmpty(accountName)
                && accountName.equals(info.getString(HwAccount.KEY_ACCOUNT_NAME));
    }

    /**
     * Asks the sign-in service for the user info of the signed-in account, on a thread of its
     * own; the callback hears a bundle with the UserInfo under "userInfo".
     *
     * @param context context
     * @param userInfo the info to fill
     * @param callback callback
     */
    public void getUserInfo(Context context, UserInfo userInfo, RequestCallback callback) {
        new AccountThread(this, context, userInfo, callback).start();
    }

    void queryAccount(final Context context, final UserInfo userInfo,
            final RequestCallback callback) {
        final HwAccount account = HwAccountMemCache.getInstance(context).getAccount();
        if (account == null) {
            callback.onError(new ErrorStatus(31, "Account hasnot login"));
            return;
        }
        final AidlServiceManager manager = AidlServiceManager.getInstance(context);
        manager.connect(new Runnable() {
            @Override
            public void run() {
                ICloudAccount service = manager.getService();
                if (service == null) {
                    callback.onError(new ErrorStatus(34, "huawei account apk not exists"));
                    return;
                }
                Bundle data = service.getUserInfo(account.getAccountName());
                if (data == null) {
                    callback.onError(new ErrorStatus(31, "Account hasnot login"));
                    return;
                }
                UserInfo info = userInfo != null ? userInfo : new UserInfo();
                info.setLoginUserName(data.getString("loginUserName"));
                info.setHeadPictureURL(data.getString("headPictureURL"));
                Bundle result = new Bundle();
                result.putParcelable("userInfo", info);
                callback.onFinish(result);
            }
        });
    }

    /**
     * Asks the sign-in service to log the app's account out; the receiver hears the answer.
     *
     * @param context context
     * @param callback hears a cancel or a failure
     */
    public static void logout(Context context, RequestCallback callback) {
        final Context app = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.hwid.ACTION_LOGOUT_SUCCESS");
        filter.addAction("com.huawei.hwid.ACTION_LOGOUT_CANCEL");
        filter.addAction("com.huawei.hwid.ACTION_LOGOUT_FAIL");
        app.registerReceiver(new LogoutReceiver(app, callback), filter,
                Context.RECEIVER_EXPORTED);
        final AidlServiceManager manager = AidlServiceManager.getInstance(app);
        manager.connect(new Runnable() {
            @Override
            public void run() {
                ICloudAccount service = manager.getService();
                if (service == null) {
                    Intent intent = new Intent("com.huawei.hwid.ACTION_LOGOUT_FAIL");
                    intent.setPackage(app.getPackageName());
                    app.sendBroadcast(intent);
                    return;
                }
                service.logout(app.getPackageName(), new Bundle());
            }
        });
    }

    /**
     * Tells the app's own receivers that the account was removed.
     *
     * @param context context
     * @param bundle extras of the broadcast
     */
    static void sendLogout(Context context, Bundle bundle) {
        Intent intent = new Intent(ACTION_REMOVE_ACCOUNT);
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Forgets the signed-in account: the kept accounts and the memory cache.
     *
     * @param context context
     */
    static void clearLoginState(Context context) {
        LogManager.debug(TAG, "clearLoginState");
        SdkAccountCleaner.getInstance(context).clearAccounts(context, context.getPackageName());
        HwAccountMemCache.getInstance(context).saveAccount(null);
    }
}
