/*
 * Preference screen for the floating quick-note entry, with three settings: the on/off switch,
 * hiding the entrance, and the entrance side. onCreate inflates the preferences and registers this
 * fragment as their change listener. onActivityCreated opens the private "quick_note" preferences.
 * Each onResume copies the stored values into the widgets, forces the feature off if overlay
 * drawing is not allowed, and mirrors the stored switch into Settings.Global. Changes made by the
 * user go through onPreferenceChange, which stores them, updates the float window manager, and
 * reports events.
 */
package com.example.android.notepad.settings;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.floatwindow.FloatWindowManager;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.PermissionUtils;

public final class QuickNoteSettingsFragment extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener {
    private static final String TAG = "SettingsFragment";
    private static final String QUICK_NOTE_SHAREPRE_NAME = "quick_note";
    private static final String QUCIK_NOTE_SHAREPRE_NAME_SWITCH_STATE = "quick_note_switch";
    private static final String ENTRANCE_HIDE_STATE = "hide_entrance_switch";
    private static final String ENTRANCE_POSISTION_STATE = "entrance_posistion";
    private static final String SYSTEM_SWITCH_STATE_NAME = "qucik_note_switch_state";
    /**
     * Number inserted into the hide-entrance summary text.
     */
    private static final int ENTRANCE_HIDE_TIME = 5;
    /**
     * Stored entrance value that means the right side; indexOfEntrancePosition also returns it as
     * its fallback index.
     */
    private static final int ENTRANCE_POSITION_RIGHT = 1;
    private static final int ENTRANCE_POSITION_DEFAULT = 1;
    /**
     * Stays null until onActivityCreated runs with an attached activity, which is why every reader
     * checks it first.
     */
    private SharedPreferences quickNotePrefs;
    private String[] entranceValues;
    private String[] entrancePositionSummaries;
    /**
     * Package-visible so that PermissionDeniedCallback can uncheck it after the permission is
     * denied.
     */
    SwitchPreference quickNoteSwitch = null;
    private ListPreference entrancePositionPref = null;
    private SwitchPreference hideEntrancePref = null;
    private FloatWindowManager floatWindowManager;

    @Override
    public void onCreate(final Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        AppLog.info(TAG, "onCreate");
        // The preferences must be inflated from XML before the findPreference lookups below can
        // find them.
        addPreferencesFromResource(R.xml.quick_note_settings);
        entranceValues = this.getResources().getStringArray(
                R.array.values_entries_entrance_position);
        entrancePositionSummaries = this.getResources().getStringArray(
                R.array.quick_note_setting_position);
        quickNoteSwitch = (SwitchPreference) findPreference("quick_note_switch");
        entrancePositionPref = (ListPreference) findPreference("entrance_position");
        hideEntrancePref = (SwitchPreference) findPreference("hide_the_entrance");

        if (entrancePositionPref != null) {
            entrancePositionPref.setOnPreferenceChangeListener(this);
        }

        if (quickNoteSwitch != null) {
            quickNoteSwitch.setOnPreferenceChangeListener(this);
        }

        if (hideEntrancePref != null) {
            // The format string gets ENTRANCE_HIDE_TIME as its argument, so the summary shows the
            // number 5.
            String prefSummary = String.format(getResources()
                    .getString(R.string.list_settings_quick_record_hide_2), ENTRANCE_HIDE_TIME);
            hideEntrancePref.setSummary(prefSummary);
            hideEntrancePref.setOnPreferenceChangeListener(this);
        }

        if (getContext() != null) {
            floatWindowManager = FloatWindowManager.getInstance(getContext());
        }
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        View root = getView();
        Context activity = getActivity();
        if (activity != null) {
            // The preferences are opened here, after the activity is attached; onResume, which
            // runs later, relies on them being present.
            quickNotePrefs = activity.getSharedPreferences(QUICK_NOTE_SHAREPRE_NAME,
                    Context.MODE_PRIVATE);
        }
        if (root != null) {
            ListView list = root.findViewById(android.R.id.list);
            // Removes the dividers between rows in the fragment's list.
            list.setDivider(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isOpen = getQuickNoteState();
        boolean isHide = false;
        if (quickNotePrefs != null) {
            isHide = quickNotePrefs.getBoolean(ENTRANCE_HIDE_STATE, false);
        }
        AppLog.info(TAG, "getHideEntranceState state = " + isHide);
        quickNoteSwitch.setChecked(isOpen);
        hideEntrancePref.setChecked(isHide);
        if (entrancePositionPref != null && entrancePositionSummaries != null) {
            // A stored 1 becomes "1", and its index in entranceValues picks the summary; an
            // unknown value shows the summary at index 1.
            int position = getEntrancePositionState();
            entrancePositionPref.setSummary(entrancePositionSummaries[
                    indexOfEntrancePosition(Integer.toString(position))]);
        }
        // If overlay permission was revoked while the screen was away, the switch is unchecked and
        // false is stored.
        if (!Settings.canDrawOverlays(getActivity())) {
            disableQuickNote();
        }
        // Runs on every resume, so Settings.Global matches the stored switch even when nothing was
        // changed.
        syncQuickNoteSwitchState();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        boolean isSwitchOpen;
        // Every branch returns true, so the framework also accepts the new value.
        switch (key) {
            case "quick_note_switch":
                isSwitchOpen = (Boolean) newValue;
                // Without overlay permission the switch stays off and a permission dialog is
                // shown; a denial unchecks it again through PermissionDeniedCallback.
                if (Settings.canDrawOverlays(getActivity())) {
                    setQuickNoteEnabled(isSwitchOpen);
                } else {
                    quickNoteSwitch.setChecked(false);
                    PermissionUtils.showPermissionDialog(getActivity(),
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            new PermissionDeniedCallback(this));
                }
                break;
            case "hide_the_entrance":
                isSwitchOpen = (Boolean) newValue;
                hideEntrancePref.setChecked(isSwitchOpen);
                AppLog.info(TAG, "setHideEntranceState isOpen = " + isSwitchOpen);
                if (quickNotePrefs != null) {
                    // Saves the hide flag and then passes it to the float window manager, so the
                    // entrance is hidden or shown at once.
                    quickNotePrefs.edit().putBoolean(ENTRANCE_HIDE_STATE, isSwitchOpen).commit();
                } else {
                    AppLog.info(TAG, "setHideEntranceState mHideEntranceSharePre is null ");
                }
                if (isSwitchOpen) {
                    NotePadReporter.reportHideEntranceOpen(getActivity());
                } else {
                    NotePadReporter.reportHideEntranceClose(getActivity());
                }
                FloatWindowManager.getInstance(getContext()).setEntranceHidden(isSwitchOpen);
                break;
            case "entrance_position":
                String position = (String) newValue;
                if (entrancePositionSummaries != null) {
                    entrancePositionPref
                        .setSummary(entrancePositionSummaries[indexOfEntrancePosition(position)]);
                }
                // The list value is a numeric string: "1" is stored as 1 and then read back below
                // to decide the side.
                int isOpen = Integer.parseInt(position);
                AppLog.info(TAG, "setEntrancePosistionState isOpen = " + isOpen);
                if (quickNotePrefs != null) {
                    quickNotePrefs.edit().putInt(ENTRANCE_POSISTION_STATE, isOpen).commit();
                    if (floatWindowManager != null) {
                        // Re-reads the value that was just committed, so isRight is true exactly
                        // when 1 was stored.
                        boolean isRight = ENTRANCE_POSITION_RIGHT == getEntrancePositionState();
                        AppLog.info(TAG,
                                "startUpdateFloatWindowPositionService setFloatWindowRight = "
                                        + isRight);
                        floatWindowManager.setRightSide(isRight);
                    }
                } else {
                    AppLog.info(TAG, "setEntrancePosistionState mEntrancePosistionSharePre is null ");
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Linear search over entranceValues. It returns the matching index, or 1 when there is no
     * match or the array is null, so a summary lookup with a two-or-more entry array stays in
     * range.
     */
    private int indexOfEntrancePosition(String value) {
        if (entranceValues != null) {
            for (int i = 0; i < entranceValues.length; i++) {
                if (value.equals(entranceValues[i])) {
                    return i;
                }
            }
            return ENTRANCE_POSITION_RIGHT;
        }
        return ENTRANCE_POSITION_RIGHT;
    }

    /**
     * Reads the stored switch state; it is false when nothing is stored or the preferences are not
     * open yet.
     */
    private boolean getQuickNoteState() {
        boolean isShowTips = false;
        if (quickNotePrefs != null) {
            isShowTips = quickNotePrefs.getBoolean(QUCIK_NOTE_SHAREPRE_NAME_SWITCH_STATE, false);
        }
        AppLog.info(TAG, "getQuickNoteState state = " + isShowTips);

        return isShowTips;
    }

    /**
     * Reads the stored entrance side, defaulting to 1 (right) when unset or when the preferences
     * are not open.
     */
    private int getEntrancePositionState() {
        int isShowTips = ENTRANCE_POSITION_DEFAULT;
        if (quickNotePrefs != null) {
            isShowTips = quickNotePrefs.getInt(ENTRANCE_POSISTION_STATE, ENTRANCE_POSITION_DEFAULT);
        }
        AppLog.info(TAG, "getEntrancePosistionState state = " + isShowTips);
        return isShowTips;
    }

    /**
     * Commits the new state and then copies it into Settings.Global. If the preferences are null,
     * only a log line is written.
     */
    private void saveQuickNoteState(boolean isOpen) {
        AppLog.info(TAG, "setQuickNoteState isOpen = " + isOpen);
        if (quickNotePrefs != null) {
            quickNotePrefs.edit().putBoolean(QUCIK_NOTE_SHAREPRE_NAME_SWITCH_STATE,
                    isOpen).commit();
            syncQuickNoteSwitchState();
        } else {
            AppLog.info(TAG, "setQuickNoteState mQucikNoteSharePre = null");
        }
    }

    /**
     * Static, so it can be used without this fragment. It forces the stored switch to on, and
     * writes only when the stored value is not already true.
     */
    public static void setQuickNoteSwitchState(Context context) {
        SharedPreferences quickNoteSharePre = context.getSharedPreferences(
                QUICK_NOTE_SHAREPRE_NAME, Context.MODE_PRIVATE);
        boolean isOpenQuickNote = true;
        boolean switchState = quickNoteSharePre
                .getBoolean(QUCIK_NOTE_SHAREPRE_NAME_SWITCH_STATE, false);
        if (isOpenQuickNote != switchState) {
            quickNoteSharePre.edit().putBoolean(QUCIK_NOTE_SHAREPRE_NAME_SWITCH_STATE,
                    isOpenQuickNote).commit();
        }
    }

    /**
     * Reads the global switch value, where 1 means on and a missing value counts as 0. A
     * SecurityException is logged and treated as off.
     */
    public static boolean isQuickNoteSwitchStateOn(Context context) {
        boolean isQuickNoteSwtichOn = false;
        try {
            isQuickNoteSwtichOn = Settings.Global.getInt(context.getContentResolver(),
                    SYSTEM_SWITCH_STATE_NAME, 0) == 1;
        } catch (SecurityException exception) {
            isQuickNoteSwtichOn = false;
            AppLog.error(TAG, "SecurityException");
        }
        return isQuickNoteSwtichOn;
    }

    // mirrors the stored switch state into the global system settings
    private void syncQuickNoteSwitchState() {
        if (getContext() != null) {
            boolean switchStateboolean = getQuickNoteState();
            int switchState = switchStateboolean ? 1 : 0;
            try {
                // Writing global settings can throw SecurityException; it is logged, and the app
                // preference keeps the value already written.
                Settings.Global.putInt(getContext().getContentResolver(),
                        SYSTEM_SWITCH_STATE_NAME, switchState);
            } catch (SecurityException exception) {
                AppLog.error(TAG, "SecurityException");
            }

        }
    }

    /**
     * Updates the widget, stores the state and syncs it globally, then reports an open or close
     * event to match.
     */
    public final void setQuickNoteEnabled(boolean isEnable) {
        quickNoteSwitch.setChecked(isEnable);
        saveQuickNoteState(isEnable);
        if (true == isEnable) {
            NotePadReporter.reportSuOpenQuickNote(getActivity());
        } else {
            NotePadReporter.reportSuCloseQuickNote(getActivity());
        }
    }

    /**
     * Same store and sync as turning the switch off, but without reporting a close event.
     */
    public final void disableQuickNote() {
        quickNoteSwitch.setChecked(false);
        saveQuickNoteState(false);
    }
}
