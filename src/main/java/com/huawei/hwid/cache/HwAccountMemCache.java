/*
 * Keeps one process-wide holder for the current account, plus a string key-value map held only in
 * memory. getInstance creates the single instance on its first call. getAccount returns the held
 * account, or first loads the first stored account through SdkAccountCleaner; saveAccount replaces
 * or clears it.
 */
package com.huawei.hwid.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hwid.accounts.SdkAccountCleaner;
import com.huawei.hwid.core.logging.LogManager;
import com.huawei.hwid.core.utils.DeviceUtils;
import com.huawei.hwid.core.datatype.HwAccount;

import java.util.ArrayList;
import java.util.HashMap;

public final class HwAccountMemCache {
    private static HwAccountMemCache instance = null;

    private Context context;

    private HwAccount account;

    private HashMap<String, String> cache;

    public static HwAccountMemCache getInstance(Context context) {
        // The class lock makes sure only one instance is created, even when first calls run
        // concurrently. Contexts passed on later calls are ignored.
        synchronized (HwAccountMemCache.class) {
            if (instance == null) {
                instance = new HwAccountMemCache(context
                        .getApplicationContext());
            }
            return instance;
        }
    }

    private HwAccountMemCache(Context context) {
        this.cache = new HashMap<String, String>();
        this.context = context;
    }

    public final void loadAccount() {
        LogManager.debug("HwIDMemCache", "initHwAccountMemCache");
        ArrayList<HwAccount> accounts = SdkAccountCleaner.getInstance(context)
                .getAccounts(context);
        // When several accounts are stored, only the first is used. When none is stored, account
        // keeps its previous value.
        if (accounts.size() > 0) {
            account = accounts.get(0);
        } else {
            LogManager.debug("HwIDMemCache", "file has no account");
        }
    }

    public final void saveAccount(HwAccount hwAccount) {
        LogManager.debug("HwIDMemCache", "saveHwAccountToCache");
        if (DeviceUtils.isAccountValid(hwAccount)) {
            account = hwAccount;
        } else {
            LogManager.error("HwIDMemCache", "save hwAccount is null");
            // Clearing the account on invalid input makes the next getAccount reload it from
            // storage.
            account = null;
        }
    }

    public final HwAccount getAccount() {
        // If storage holds no account, account stays null, so every call repeats the load.
        if (account == null) {
            loadAccount();
        }
        return account;
    }

    public final void putValue(String key, String value) {
        // Null or empty values are skipped, so any earlier value under the same key stays.
        if(!TextUtils.isEmpty(value))
            cache.put(key, value);
    }

    public final void clearCache() {
        cache.clear();
    }

    public final String getValue(String key) {
        // A missing key yields an empty string instead of null.
        return cache.get(key) == null ? "" : cache.get(key);
    }

}
