package com.huawei.hwid.accounts;

import android.content.Context;

import com.huawei.hwid.accounts.storage.AccountStorage;
import com.huawei.hwid.cache.HwAccountMemCache;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.logging.LogManager;
import com.huawei.hwid.core.oplog.OpLogUtil;

import java.util.ArrayList;

/**
 * Looks after the accounts the SDK keeps for the app: reads them, clears them and sends the
 * reports cached while no account was signed in.
 */
public final class SdkAccountCleaner {
    /** File the SDK keeps its accounts in. */
    public static final String ACCOUNTS_FILE = "accounts.xml";

    private static SdkAccountCleaner instance;

    private SdkAccountCleaner() {
    }

    /**
     * One instance serves every caller; context is not kept.
     */
    public static synchronized SdkAccountCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new SdkAccountCleaner();
        }
        return instance;
    }

    /**
     * @param context context
     * @return the accounts the SDK keeps for the app
     */
    public ArrayList<HwAccount> getAccounts(Context context) {
        // Returns the memory copy once the file has been read; refresh false never forces a new
        // read.
        return AccountStorage.loadAccounts(ACCOUNTS_FILE, context, false);
    }

    /**
     * Clears the accounts the SDK keeps for a package, and the memory cache.
     *
     * @param context context
     * @param packageName package
     */
    public void clearAccounts(Context context, String packageName) {
        LogManager.debug("SdkAccountCleaner", "clearAccounts");
        // The file and its memory copy go first, then the account memory cache.
        AccountStorage.clear(context, ACCOUNTS_FILE);
        HwAccountMemCache.getInstance(context).clearCache();
    }

    /**
     * Sends the operation reports cached until an account signed in.
     *
     * @param context context
     * @param account the signed-in account
     */
    public void sendCachedReport(Context context, HwAccount account) {
        // With no signed-in account the reports stay cached for a later call.
        if (account == null) {
            return;
        }
        OpLogUtil.flushOpLog(context);
    }
}
