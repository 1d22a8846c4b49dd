package com.example.android.notepad.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * network utility class, used to set and get preferences for whether allow
 * using network
 */
public final class NetworkUtils {
    /**
     * whether allow using network, default not allowed
     */
    private static boolean networkAllowed = false;

    /**
     * get whether allow using network from shared preferences
     *
     * @param context Context
     * @return whether allow using network
     */
    public static boolean isNetworkAllowed(Context context) {
        // Each call rereads the preference and refreshes the static copy from it.
        boolean allowed = getPrefBoolean(context, "allow_use_network");
        networkAllowed = allowed;
        return allowed;
    }

    /**
     * get preferences boolean value by key
     *
     * @param key key of the preferences
     * @return preferences value, default false
     */
    private static boolean getPrefBoolean(Context context, String key) {
        // Mode 0 is private to the app. A missing key reads as false.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "account_settings_preferences", 0);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * set preferences boolean value
     *
     * @param context Context
     * @param key     preferences key
     * @param value   preferences value
     */
    public static void setPrefBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences("account_settings_preferences", 0);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPref.edit();
        sharedPreferencesEditor.putBoolean(key, value);
        // apply writes to disk asynchronously, but a read right after it sees the new value.
        sharedPreferencesEditor.apply();
        // Only this key updates the static copy.
        if ("allow_use_network".equals(key)) {
            networkAllowed = value;
        }
    }

    /**
     * check whether has set use network and not reminded flag When user has
     * reminded and select to set not reminded when using network, will return
     * true
     *
     * @param context Context
     * @return whether has set use network and not reminded
     */
    public static boolean isNetworkUsePermitted(Context context) {
        // True only when both flags are set. A missing flag reads as false.
        boolean networkAllowed = getPrefBoolean(context, "allow_use_network");
        boolean isNotReminded = getPrefBoolean(context, "network_use_not_reminded");
        return networkAllowed && isNotReminded;
    }
}
