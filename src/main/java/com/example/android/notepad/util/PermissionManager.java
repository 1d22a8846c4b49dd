/*
 * A singleton that checks and requests runtime permissions by reflection on the context, caching
 * the looked-up checkSelfPermission and requestPermissions methods after their first use.
 * requestPermissions and requestCalendarPermissions follow one flow. Outside mainland builds, the
 * first request for a code goes straight to the system. Otherwise the system prompt is shown again
 * only if every ungranted permission still allows a rationale; if not, a dialog offers to open app
 * settings. Result callbacks are keyed by permission string and fire once through
 * onRequestPermissionsResult. A separate self-permission callback is run when a dialog's cancel
 * button is pressed.
 */
package com.example.android.notepad.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.RemindUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public final class PermissionManager {
    /**
     * Created lazily inside the lock in getInstance, so concurrent first calls get the same
     * object.
     */
    private static PermissionManager instance;
    private static final Object lock = new Object();
    /**
     * Set by setmSelfPermissionCallBack and called by PermissionCancelListener and
     * SelfPermissionCancelListener.
     */
    SelfPermissionCallback selfPermissionCallBack;
    private Method checkSelfPermissionMethod = null;
    private Method requestPermissionsMethod = null;
    /**
     * Package-private so both settings-button listeners share and fill one cached Method.
     */
    Method startActivityForResultMethod = null;
    /**
     * Keyed by permission string, with at most one callback per key; the entry is removed after it
     * fires.
     */
    private HashMap<String, PermissionResultCallback> callbacks = new HashMap();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PermissionManager();
            }
            return instance;
        }
    }

    /**
     * The first registration wins. A later callback for a key that is still pending is ignored
     * until onRequestPermissionsResult removes the entry.
     */
    public final void registerCallback(String permissions, PermissionResultCallback callback) {
        if (!this.callbacks.containsKey(permissions)) {
            this.callbacks.put(permissions, callback);
        }
    }

    /**
     * Returns 0 when granted, as reported by the platform. It returns -1 when the context is null,
     * when lookup or invoke throws a checked exception, or when the result is null. Runtime
     * exceptions are rethrown. The Method is taken from the first context's class and reused on
     * later calls.
     */
    private int localCheckSelfPermission(Context context, String permissions) {
        int res = -1;
        if (context == null) {
            AppLog.debug("CompatManager", "localCheckSelfPermission is not executed because context is NULL");
        } else {
            try {
                if (this.checkSelfPermissionMethod == null) {
                    AppLog.debug("CompatManager", "checkSelfPermission is null");
                    this.checkSelfPermissionMethod = context.getClass().getMethod("checkSelfPermission", new Class[]{String.class});
                }
                Integer temp = (Integer) this.checkSelfPermissionMethod.invoke(context, new Object[]{permissions});
                AppLog.debug("CompatManager", "res = " + temp);
                if (temp != null) {
                    res = temp.intValue();
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e2) {
            }
        }
        return res;
    }

    public final void requestPermissions(Activity activity, String[] permissions) {
        if (activity == null) {
            AppLog.debug("CompatManager", "localRequestPermissions is not executed because activity is NULL");
            return;
        }
        boolean isAllGranted;
        // Outside mainland builds, the first use of code 102 asks the system directly and records
        // that it was shown, so later calls take the checks below.
        if (!RemindUtils.isMainlandBuildVersion()) {
            if (FirstRunPrefs.isFirstShowPermission(activity, 102)) {
                FirstRunPrefs.markPermissionShown(activity, 102);
                invokeRequestPermissions(activity, permissions, 102);
                return;
            }
        }
        ArrayList<String> ungrantedPermissions = getUngrantedPermissions(activity, permissions);
        int size = ungrantedPermissions.size();
        isAllGranted = true;
        // shouldShowRequestPermissionRationale returns false for a permission that was never asked
        // or that the user blocked, and one such permission is enough to switch to the dialog.
        // Example: ungranted [A, B], with rationale true for A and false for B, sets isAllGranted
        // to false. With nothing ungranted, the loop does not run and the full array is requested
        // again.
        for (int i = 0; i < size; i++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, ungrantedPermissions.get(i))) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            invokeRequestPermissions(activity, permissions, 102);
            return;
        }
        // Some permissions can no longer be requested directly, so point the user to the app settings
        String[] ungrantedPermsStrArr = ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);
        if (activity == null) {
            AppLog.warn("CompatManager", "showInternalPermissionDialog activity is null");
        } else {
            // Not cancelable, so the user must choose cancel, which runs the self-permission
            // callback, or settings, which opens app details with code 102. The message lists only
            // the ungranted permissions.
            new AlertDialog.Builder(activity).setTitle(R.string.hw_grantpermission_dlg_title).setMessage(buildPermissionMessage(activity, ungrantedPermsStrArr)).setNegativeButton(R.string.cancel, new PermissionCancelListener(this, activity)).setCancelable(false).setPositiveButton(R.string.hw_grantpermission_dlg_set, new PermissionSettingsListener(this, activity)).show();
        }
    }

    /**
     * Keeps the input order. On API 22 and below, the result is always empty because
     * isPermissionGranted returns true.
     */
    private ArrayList<String> getUngrantedPermissions(Context context, String[] permissions) {
        ArrayList<String> ungrantedPermissions = new ArrayList();
        for (String str : permissions) {
            if (!isPermissionGranted(context, str)) {
                ungrantedPermissions.add(str);
            }
        }
        return ungrantedPermissions;
    }

    /**
     * Same flow as requestPermissions, but with code 103. The dialog shows a fixed calendar
     * message, and its settings button uses CalendarSettingsClickListener.
     */
    public final void requestCalendarPermissions(Activity activity, String[] permissions) {
        if (activity == null) {
            AppLog.debug("CompatManager", "localRequestPermissions is not executed because activity is NULL");
            return;
        }
        boolean isAllGranted;
        if (!RemindUtils.isMainlandBuildVersion()) {
            if (FirstRunPrefs.isFirstShowPermission(activity, 103)) {
                FirstRunPrefs.markPermissionShown(activity, 103);
                invokeRequestPermissions(activity, permissions, 103);
                return;
            }
        }
        ArrayList<String> ungrantedPermissions = getUngrantedPermissions(activity, permissions);
        int size = ungrantedPermissions.size();
        isAllGranted = true;
        for (int i = 0; i < size; i++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, ungrantedPermissions.get(i))) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            invokeRequestPermissions(activity, permissions, 103);
            return;
        }
        if (activity == null) {
            AppLog.warn("CompatManager", "showCalendarPermissionDialog activity is null");
        } else {
            // Cancel here only runs the self-permission callback.
            new AlertDialog.Builder(activity).setTitle(R.string.hw_grantpermission_dlg_title).setMessage(R.string.hw_grantpermission_dlg_content_for_calendar).setNegativeButton(R.string.cancel, new SelfPermissionCancelListener(this)).setCancelable(false).setPositiveButton(R.string.hw_grantpermission_dlg_set, new CalendarSettingsClickListener(this, activity)).show();
        }
    }

    /**
     * Calls the context's public requestPermissions(String[], int) with the given code. Checked
     * reflection exceptions end the call with no request made, while runtime exceptions propagate.
     */
    public final void invokeRequestPermissions(Context context, String[] permissions, int requestCode) {
        try {
            if (this.requestPermissionsMethod == null) {
                AppLog.debug("CompatManager", "requestPermissions is null");
                this.requestPermissionsMethod = context.getClass().getMethod("requestPermissions", new Class[]{String[].class, Integer.TYPE});
            }
            AppLog.error("CompatManager", "requestPermissions=" + this.requestPermissionsMethod);
            this.requestPermissionsMethod.invoke(context, new Object[]{permissions, Integer.valueOf(requestCode)});
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e2) {
        }
    }

    public final boolean isPermissionGranted(Context context, String permissions) {
        boolean z = true;
        AppLog.debug("CompatManager", "build version is " + Build.VERSION.SDK_INT);
        // Runtime permissions apply from API 23 on; at API 22 and below, every permission counts
        // as granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        if (localCheckSelfPermission(context, permissions) != 0) {
            z = false;
        }
        return z;
    }

    /**
     * A gantResult of 0 means granted, and any other value means denied. The callback is removed
     * once it runs. A string with no registered callback is only logged.
     */
    public final void onRequestPermissionsResult(String permissions, int gantResult) {
        AppLog.debug("CompatManager", "executePermissionCallback  permissions = " + permissions + ", gantResult =" + gantResult);
        PermissionResultCallback callBack = this.callbacks.get(permissions);
        if (callBack == null) {
            AppLog.debug("CompatManager", "callBack is null");
            return;
        }
        if (gantResult == 0) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
        this.callbacks.remove(permissions);
    }

    public final void setmSelfPermissionCallBack(SelfPermissionCallback selfPermissionCallback) {
        this.selfPermissionCallBack = selfPermissionCallback;
    }

    /**
     * Builds the dialog text: a plural header sized by the number of permissions, then one line
     * per readable label, preferring the group label over the permission's own label. Example: one
     * permission whose group label is "Storage" gives the header, a newline, then "Storage".
     */
    private static String buildPermissionMessage(Context context, String[] permissions) {
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        CharSequence permissionName = null;
        ArrayList<String> permissionLabels = new ArrayList();
        for (int i = 0; i < permissions.length; i++) {
            permissionName = null;
            try {
                PermissionInfo pi = pm.getPermissionInfo(permissions[i], 0);
                if (pi.group != null) {
                    try {
                        permissionName = pm.getPermissionGroupInfo(pi.group, 0).loadLabel(pm);
                    } catch (PackageManager.NameNotFoundException e) {
                        AppLog.warn("CompatManager", "checkRequest: Fail to get permission info");
                    }
                }
                if (permissionName == null) {
                    permissionName = pi.loadLabel(pm);
                }
                // Unresolvable or empty labels are skipped, but the header count still uses
                // permissions.length.
                if (permissionName == null || permissionName.length() <= 0) {
                    AppLog.warn("CompatManager", "checkRequest: Fail to get permission label : " + permissions[i]);
                } else {
                    permissionLabels.add(permissionName.toString());
                }
            } catch (PackageManager.NameNotFoundException e2) {
                AppLog.warn("CompatManager", "checkRequest: Fail to get permission info : " + permissions[i]);
            }
        }
        String content = context.getResources().getQuantityString(R.plurals.hw_grantpermission_dlg_content, permissions.length, new Object[]{Integer.valueOf(permissions.length)});
        StringBuffer labels = new StringBuffer();
        labels.append(content).append("\n");
        int len = permissionLabels.size();
        for (int j = 0; j < len; j++) {
            labels.append(permissionLabels.get(j)).append("\n");
        }
        // Drops the final newline. The buffer is never empty here, because the header and a
        // newline were already appended.
        labels.deleteCharAt(labels.length() - 1);
        return labels.toString();
    }
}
