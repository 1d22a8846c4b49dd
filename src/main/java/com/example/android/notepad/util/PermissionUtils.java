/*
 * Runtime-permission helpers. requestPermission and requestPermissionFromFragment check a
 * permission and, if it is missing, start the system request; handleRequestResult then reads the
 * first result and either reports the grant, reports the denial, or shows a dialog whose positive
 * button opens the app's settings screen. showPermissionDialog shows a similar dialog whose
 * positive button opens the overlay-permission screen. Both dialogs take their text from
 * getPermissionTitle and getPermissionMessage and cannot be cancelled, so one of the buttons must
 * be pressed.
 */
package com.example.android.notepad.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.example.android.notepad.QuickNoteActivity;
import com.example.android.notepad.R;

import java.util.Locale;

public class PermissionUtils {
    /**
     * Log tag, also used by AppSettingsClickListener in this package.
     */
    static final String TAG = PermissionUtils.class.getSimpleName();

    /**
     * Cancel reports the denial through callback when it is not null, and the positive button
     * sends the user to the overlay-permission settings via request code 1000. A null activity
     * only logs and returns.
     */
    public static void showPermissionDialog(Activity activity, String permission,
            final PermissionCallback callback) {
        Log.i(TAG, "showInternalPermissionDialog");
        if (activity == null) {
            Log.w(TAG, "showInternalPermissionDialog activity is null");
            return;
        }

        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        Log.i(TAG, "language = " + language + "country = " + country);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // For language "ta" with country "IN" the title is a custom bold TextView with its own
        // padding and a pixel text size; every other locale uses the builder's standard title.
        if ("ta".equals(language) && "IN".equals(country)) {
            TextView title = new TextView(activity);
            title.getPaint().setFakeBoldText(true);
            Resources resource = activity.getResources();
            title.setText(getPermissionTitle(activity, permission));
            int padding1 = resource.getDimensionPixelSize(R.dimen.dimen_24dp);
            int padding2 = resource.getDimensionPixelSize(R.dimen.settings_watermark_margin_start);
            title.setPadding(padding1, padding2, padding1, padding2);
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already turned the sp
            // dimension into pixels; passing the value as sp would scale it a second time.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resource.getDimensionPixelSize(R.dimen.textsize_15sp));
            builder.setCustomTitle(title);
        } else {
            builder.setTitle(getPermissionTitle(activity, permission));
        }

        builder.setMessage(getPermissionMessage(activity, permission))
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new PermissionCancelClickListener(callback))
                .setPositiveButton(R.string.hw_grantpermission_dlg_set, new OverlayPermissionClickListener(activity))
                .show();
    }

    /**
     * Maps the four permissions handled here to their own title strings and any other permission
     * to a generic title; a null context or an empty permission gives "".
     */
    private static String getPermissionTitle(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return "";
        }

        Resources res = context.getResources();
        if (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return res.getString(R.string.dialog_permission_storage_1);
        } else if (android.Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return res.getString(R.string.dialog_permission_mic_1);
        } else if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return res.getString(R.string.dialog_permission_position_1);
        } else if (android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return res.getString(R.string.dialog_permission_permit_drawing_over_1);
        } else {
            return res.getString(R.string.hw_grantpermission_dlg_title);
        }
    }

    /**
     * Uses the same mapping as getPermissionTitle, except that other permissions are described by
     * the system: the label of the permission's group, or of the permission itself when it has no
     * group or the group lookup fails, placed on a new line after a generic sentence. An unknown
     * permission name yields "".
     */
    private static CharSequence getPermissionMessage(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return "";
        }

        Resources res = context.getResources();
        if (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return res.getString(R.string.dialog_permission_storage_2);
        } else if (android.Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return res.getString(R.string.dialog_permission_mic_2);
        } else if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return res.getString(R.string.dialog_permission_position_2);
        } else if (android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return res.getString(R.string.dialog_permission_permit_drawing_over_2);
        } else {
            PackageManager packageManager = context.getPackageManager();
            PermissionInfo permissionInfo;
            try {
                permissionInfo = packageManager.getPermissionInfo(permission, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "checkRequest: Fail to get permission info : " + permission);
                return "";
            }
            // Stays null when permissionInfo.group is null or its lookup fails, which triggers the
            // permission-label fallback below.
            CharSequence groupName = null;
            if (permissionInfo.group != null) {
                try {
                    PermissionGroupInfo groupInfo = packageManager.getPermissionGroupInfo(
                            permissionInfo.group, 0);
                    groupName = groupInfo.loadLabel(packageManager);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w(TAG, "checkRequest: Fail to get permission info");
                }
            }

            if (groupName == null) {
                groupName = permissionInfo.loadLabel(packageManager);
            }

            // The plural string is chosen for quantity 1 and also receives 1 as its format
            // argument.
            String content = context.getResources().getQuantityString(
                    R.plurals.hw_grantpermission_dlg_content, 1, 1);

            StringBuffer message = new StringBuffer();
            message.append(content).append("\n").append(groupName);

            return message.toString();
        }
    }

    /**
     * Launches a settings screen only for requestCode 1000 and returns false if the activity is
     * null or that screen cannot be started. Any other request code builds no intent and still
     * returns true without launching anything.
     */
    static boolean redirectToPermissionRequest(Activity activity, int requestCode) {
        Log.i(TAG, "redirectToPermissionRequest");
        if (activity == null) {
            Log.w(TAG, "redirectToPermissionRequest activity is null");
            return false;
        }

        Intent intent = null;
        // 1000: request code of the draw-over-other-apps permission
        if (1000 == requestCode) {
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageURI);
            intent.setPackage("com.android.settings");
        }

        if (intent != null) {
            try {
                // The outcome comes back to the activity's onActivityResult with request code
                // 1004, the same code AppSettingsClickListener uses.
                activity.startActivityForResult(intent, 1004);
            } catch (ActivityNotFoundException exp) {
                Log.e(TAG, "redirectToPermissionRequest startActivity fail");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it asks the fragment to
     * request it and returns false, and the answer arrives later in the fragment's
     * onRequestPermissionsResult with requestCode; a null fragment or one with no activity returns
     * false without requesting.
     */
    public static boolean requestPermissionFromFragment(Fragment fragment, String permission, int requestCode) {
        if (fragment == null) {
            return false;
        }

        Activity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }

        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Activity version of requestPermissionFromFragment: true means already granted, false means a
     * request was started, with the answer in the activity's onRequestPermissionsResult, or that
     * activity is null.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        if (activity == null) {
            return false;
        }

        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Overload without a denial callback, so a denial that needs no settings dialog is only
     * logged.
     */
    public static void handleRequestResult(Activity activity, String[] permissions,
            int[] grantResults, PermissionGrantedListener grantedListener) {
        handleRequestResult(activity, permissions, grantResults, grantedListener, null);
    }

    /**
     * Only the first permission and the first result are examined; a null activity and null or
     * empty arrays return without doing anything.
     */
    public static void handleRequestResult(Activity activity, String[] permissions,
            int[] grantResults, PermissionGrantedListener grantedListener,
            PermissionCallback deniedCallback) {
        Log.i(TAG, "handleRequestResult");

        if (activity == null || permissions == null || grantResults == null) {
            return;
        }

        if (permissions.length <= 0 || grantResults.length <= 0) {
            return;
        }

        Log.i(TAG, "grantResults:" + grantResults[0]);
        // On denial, shouldShowRequestPermissionRationale picks the branch. False, typical once
        // the user has chosen not to be asked again, shows the settings dialog; true reports the
        // denial to deniedCallback. Example: grantResults {PERMISSION_DENIED} with rationale false
        // leads to showRationale(activity, permissions[0], deniedCallback).
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "PERMISSION_GRANTED.");
            boolean showRationale = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
            if (!showRationale) {
                Log.i(TAG, "handleRequestResult showRationale");
                showRationale(activity, permissions[0], deniedCallback);
            } else if (deniedCallback != null) {
                deniedCallback.onPermissionDenied();
            } else {
                Log.e(TAG, "handleRequestResult error.");
            }
        } else if (grantedListener != null) {
            grantedListener.onPermissionGranted(permissions[0]);
        }
    }

    /**
     * Shows a non-cancelable dialog with the same title and message as showPermissionDialog; its
     * positive button opens the app's details settings and Cancel reports the denial to
     * deniedCallback.
     */
    private static void showRationale(final Activity activity, final String permission,
            PermissionCallback deniedCallback) {
        Log.i(TAG, "showRationale");
        if (activity == null) {
            Log.w(TAG, "showRationale activity is null");
            return;
        }

        // Theme 0 lets AlertDialog.Builder use the activity's default alert theme;
        // QuickNoteActivity gets the QuickNoteDialog style instead.
        int theme = 0;
        if (activity instanceof QuickNoteActivity) {
            theme = R.style.QuickNoteDialog;
        }

        String title = getPermissionTitle(activity, permission);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme);
        builder.setTitle(title)
                .setMessage(getPermissionMessage(activity, permission))
                .setCancelable(false)
                .setNegativeButton(R.string.cancel,
                        new PermissionRationaleCancelListener(deniedCallback))
                .setPositiveButton(R.string.hw_grantpermission_dlg_set,
                        new AppSettingsClickListener(activity))
                .show();
    }
}
