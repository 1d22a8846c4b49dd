package com.example.android.notepad.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Process-wide holder for the default shared preferences; prefs stays null until getInstance or
 * init runs.
 */
public final class LayoutPreferences {

    /**
     * The singleton preferences.
     */
    private static LayoutPreferences sInstance = new LayoutPreferences();

    /**
     * The shared preferences.
     */
    private SharedPreferences prefs;

    /**
     * Starts at 1, which does not match the stored default of 0 returned by getLayoutMode.
     */
    private int cachedLayoutMode = 1;

    /**
     * Returns the singleton preferences.
     *
     * @param context to work with.
     * @return the singleton preferences.
     */
    public static LayoutPreferences getInstance(Context context) {
        // Uses the application context so the static singleton never holds an activity.
        if (sInstance.prefs == null) sInstance.init(context.getApplicationContext());
        return sInstance;
    }

    /**
     * Initializes the singleton preferences. This is idempotent so it is safe to call
     * several times.
     */
    public final void init(final Context context) {
        sInstance.onCreate(context);
    }

    private void onCreate(final Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final void setCachedLayoutMode(int layoutMode) {
        cachedLayoutMode = layoutMode;
    }

    public final int getCachedLayoutMode() {
        return this.cachedLayoutMode;
    }
    public final int getLayoutMode() {
        // Returns 0 when no mode has been saved yet.
        return this.prefs.getInt("layout_mode", 0);
    }

    /**
     * Persists a new layout mode
     */
    public final boolean saveLayoutMode(boolean isDefault) {
        // Only two values are stored: 0 for the default layout, 1 otherwise.
        int newLayoutMode = isDefault ? 0 : 1;
        return this.prefs.edit().putInt("layout_mode", newLayoutMode).commit();
    }
}
