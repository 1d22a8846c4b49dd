package com.example.android.notepad.account;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.BackgroundExecutor;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.hwid.api.common.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that caches the signed-in account, its name, the user name and the head
 * picture URL. It routes account state changes to listeners through mHandler.
 */
public final class AccountHelper {

    /**
     * class instance
     */
    private static AccountHelper instance = null;

    /**
     * login account name
     */
    String accountName;

    /**
     * head pic url
     */
    String headPicUrl;

    /**
     * user name
     */
    String userName;

    /**
     * The context
     */
    Context mContext = null;

    /**
     * login callback
     */
    CloudLoginHandler loginHandler = new CloudLoginHandler(this);

    /**
     * logged in account
     */
    com.huawei.c.a account = null;

	/**
     * listeners
     */
    ArrayList<AccountStateListener> listeners = new ArrayList<AccountStateListener>();

    /**
     * message handler
     */
    Handler mHandler = new MessageHandler(this);

    /**
     * used by lazy load
     */
    private static final Object lock = new Object();

    /**
     * loginChecker
     */
    private AccountStateListener loginChecker;

    /**
     * account broadcast receiver
     */
    private AccountReceiver accountReceiver = null;

    /**
     * auto login
     */
    boolean autoLogin = false;

    /**
     * login state
     */
    int loginState = -1;

    /**
     * Constructor
     *
     * @param context context
     */
    private AccountHelper(Context context) {
        // The only caller is getInstance, which passes the application context, so the singleton
        // never holds an Activity.
        mContext = context;
    }

    /**
     * check force relogin
     */
    public void checkForceRelogin() {
        // With a cached account, user info is refreshed. If that call throws, all cached state is
        // dropped and a non-auto login runs, which opens the sync switch page. With no account, an
        // auto login runs and skips that page.
        if (account != null) {
            try {
                account.c(mContext, "1000", new UserInfoCallback(this));
            } catch (Exception e) {
                AppLog.errorWithThrowable("HwIdManager", "handleMessage->check force branch", e);
                dispose();
                startLogin(false);
            }
        } else {
            AppLog.info("HwIdManager", "mAccount is null, relogin");
            startLogin(true);
        }
    }

    /**
     * lazy load instance
     *
     * @param context context
     * @return class instance
     */
    public static AccountHelper getInstance(Context context) {
        // The static lock makes creation happen once across threads. Context arguments after the
        // first call are ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new AccountHelper(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * the signed-in account of the app, or null
     *
     * @param context context
     * @return account
     */
    public static com.huawei.c.a getAccount(Context context) {
        return getInstance(context).account;
    }

    /**
     * cloud initial
     */
    public void requestCloudInit() {
        Bundle bundle = new Bundle();
        // On success CloudInitCallback starts a non-auto login. On failure it only writes a log
        // line.
        com.huawei.hwid.api.common.e.a(mContext, bundle, new CloudInitCallback(this));
    }

    /**
     * register intent filter to receive remove account action and head pic change action
     */
    public void registerAccountReceiver() {
        // The null check keeps repeated calls to one registration. unregisterAccountReceiver
        // clears the field, so registering again works.
        if (accountReceiver == null) {
            AppLog.info("HwIdManager", "registerAccountReceiver");
            accountReceiver = new AccountReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
            filter.addAction("com.huawei.hwid.ACTION_HEAD_PIC_CHANGE");
            mContext.registerReceiver(accountReceiver, filter);
        }
    }

    /**
     * unregister intent filter
     */
    public void unregisterAccountReceiver() {
        if (accountReceiver != null) {
            AppLog.info("HwIdManager", "unRegisterAccountReceiver");
            mContext.unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
    }

    /**
     * clean all caches
     */
    public void dispose() {
        // The cached bitmap is keyed by headPicUrl, so it is evicted from the sync manager before
        // the key is dropped.
        account = null;
        accountName = null;
        userName = null;
        if (headPicUrl != null) {
            NotesUtils.getApp(mContext).getSyncManager().remove(headPicUrl);
            headPicUrl = null;
        }
    }

    /**
     * whether account is logged out
     *
     * @return true means no login
     */
    public boolean isLoggedOut() {
        // Both the account and its name must be gone. CloudLoginHandler.st clears only the
        // account, so this still returns false afterwards.
        return ((account == null) && TextUtils.isEmpty(accountName));
    }

    /**
     * whether a HwId account has logged in
     *
     * @return true means a HwId account has logged in
     */
    public boolean hasLoginHwId() {
            long startTime = System.currentTimeMillis();
            // loginState is set only when a 10002 reply is handled and stays -1 until then, so
            // this is false before the first status query completes.
            boolean isLogin = o.b(mContext) && (loginState == 1);
            AppLog.info("HwIdManager",
                    "hasLoginHwId:" + isLogin + " cost:" + (System.currentTimeMillis() - startTime));
            return isLogin;
    }

    /**
     * whether has hwid app
     *
     * @return true means has hwid app
     */
    public boolean hasHwIdApp() {
        return o.b(mContext);
    }

    /**
     * start login
     *
     * @param flag auto login
     */
    public void startLogin(boolean flag) {
        // CloudLoginHandler reads this later to decide whether the sync switch page opens.
        autoLogin = flag;
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", 64000000);
        bundle.putInt("reqClientType", 7);
        bundle.putBoolean("check_sim_status", false);
        bundle.putInt("scope", 1);
        bundle.putBoolean("needAuth", false);
        // This reads loginState, so it reflects the last completed status query.
        bundle.putBoolean("AIDL", hasLoginHwId());
        long startTime = System.currentTimeMillis();
        com.huawei.hwid.api.common.e.a(mContext, mContext.getPackageName(), bundle, loginHandler);
        AppLog.info("HwIdManager", "getLoginInfo->cost:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * check login
     */
    public void checkLogin() {
        AppLog.info("HwIdManager", "checkLogin");
        // Its onAccountCheck runs on mHandler once the background query replies.
        loginChecker = new LoginCheckListener(this);
        queryLoginStatus(loginChecker);
    }

    /**
     * whether check network available
     *
     * @return true means network available
     */
    public boolean isNetworkAvailable() {
        boolean isAvailable = false;
        // A null service, no active network, or a network that reports unavailable all give false.
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    /**
     * add account listener
     *
     * @param accountStateListener listener
     */
    public void addAccountListener(AccountStateListener accountStateListener) {
        // Null and duplicate listeners are ignored, so each listener is called once per
        // notification.
        if (accountStateListener != null && !listeners.contains(accountStateListener)) {
            AppLog.info("HwIdManager", "addHwIdAccountListener");
            listeners.add(accountStateListener);
        }
    }

    /**
     * remove account listener
     *
     * @param accountStateListener listener
     */
    public void removeAccountListener(AccountStateListener accountStateListener) {
        if (accountStateListener != null) {
            AppLog.debug("HwIdManager", "removeHwIdAccountListener");
            listeners.remove(accountStateListener);
        }
    }

    /**
     * notify account changed
     */
    public void notifyAccountChanged() {
        // Removing the pending message coalesces bursts. Calls at 0, 100 and 200 ms produce one
        // notification at 500 ms.
        mHandler.removeMessages(30001);
        mHandler.sendEmptyMessageDelayed(30001, 300L);
    }

    /**
     * get login user name
     *
     * @return login user name
     */
    public String getLoginUserName() {
        return accountName;
    }

    /**
     * get the service token of the logged in account
     *
     * @return token, or null without an account
     */
    public String getAccessToken() {
        return account == null ? null : account.BH().getString("serviceToken");
    }

    /**
     * get user name
     *
     * @return user name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * get head pic bitmap
     *
     * @return head pic bitmap
     */
    public Bitmap getHeadPicBitmap() {
        // Returns null without a URL. The cache may have no bitmap until HeadPicFetchThread stores
        // one.
        return headPicUrl == null ? null : NotesUtils.getApp(mContext).getSyncManager().getBitmap(headPicUrl);
    }

    /**
     * go to hicloud sync switch page
     */
    public void gotoHicloudSyncSwitch() {
        // Resolution is checked first, so startActivity is not called when nothing handles the
        // action.
        if (hasActivityForAction(mContext, "com.huawei.hicloud.action.EXTERNAL_LOGIN")) {
            AppLog.info("HwIdManager", "go to hicloud sync switch page");
            Intent intent = new Intent();
            intent.setAction("com.huawei.hicloud.action.EXTERNAL_LOGIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.huawei.hidisk");
            Bundle bundle = new Bundle();
            bundle.putString("module", "notepad");
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else {
            AppLog.warn("HwIdManager", "illegal state, no acivitity on hicloud sync action.");
        }
    }

    /**
     * has activity for action in hicloud
     *
     * @param context context
     * @param action  action ,target action
     * @return true means has activity for action in hicloud
     */
    public static boolean hasActivityForAction(Context context, String action) {
        PackageManager packageManager = context.getPackageManager();
        // The query intent has no package, so any handler counts, while the launched intent is
        // limited to com.huawei.hidisk.
        List<ResolveInfo> queryIntentActivities =
                packageManager.queryIntentActivities(new Intent(action), 0x10000);
        return queryIntentActivities.size() > 0;
    }

    /**
     * query login status in background
     *
     * @param listener AccountStateListener
     */
    public void queryLoginStatus(AccountStateListener listener) {
        // The provider query runs on BackgroundExecutor. The result returns through mHandler as
        // message 10002 carrying the listener.
        Context context = mContext;
        Handler handler = mHandler;
        BackgroundExecutor.getInstance().execute(new LoginStateQuery(this, context, listener, handler));
    }

    /**
     * query hasLogin status by ContentProvider
     *
     * @param context Context
     * @return hasLogin status, return -1 when error
     */
    static int queryHasLogin(Context context) {
        // Returns 1 when logged in, and 0 for any other column value. It returns -1 for a null
        // context, a null or empty cursor, or any error.
        int result = -1;
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");

            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("hasLogin");
                    int hasLogin = cursor.getInt(index);
                    // 1代表登陆，0代表未登陆
                    result = 1 == hasLogin ? 1 : 0;
                }
            } catch (Throwable e) {
                // Any Throwable from the query or the column read maps to -1.
                result = -1;
            } finally {
                // The cursor is closed on every path, including errors.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }
}
