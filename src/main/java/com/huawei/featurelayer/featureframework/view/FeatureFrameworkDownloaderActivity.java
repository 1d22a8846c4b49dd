/*
 * Shows the install or update prompt from a transparent activity, so a caller with only a Context
 * can display it. startDownloadedDialog launches the activity and stores the update flag in a
 * static field. onCreate makes the window invisible and builds the dialog, which reports the
 * user's answer back through onChoose. A positive answer opens the app market page for the feature
 * framework package. Either answer finishes the activity with no transition animation.
 */
package com.huawei.featurelayer.featureframework.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

/**
 * FeatureFrameworkDownloaderActivity is a dialog to show when install or
 * update map features
 *
 */
public class FeatureFrameworkDownloaderActivity extends Activity implements ChooseCallback {

    private static final String TAG = "FLTAG.FFDA";

    /**
     * Static, so it is shared by all instances; it is set right after startActivity and read when
     * showDialog runs during the new activity's creation.
     */
    private static boolean mVerisonLow = false;

    private FeatureFrameworkDownloaderDialog mDialog = null;

    /**
     * show FeatureFrameworkDownloaderActivity's dialog
     * 
     * @param context
     *            activity's context
     * @param verisonLowParam
     *            if the feature need to update
     */
    public static void startDownloadedDialog(Context context, boolean verisonLowParam) {
        Intent intent = new Intent(context, FeatureFrameworkDownloaderActivity.class);
        context.startActivity(intent);
        mVerisonLow = verisonLowParam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Alpha 0 hides this activity's own window, so only the dialog is visible.
        params.alpha = 0.0f;
        window.setAttributes(params);
        if (getIntent() == null) {
            finish();
            return;
        }
        showDialog();
    }

    private void showDialog() {
        // getIdentifier returns 0 when the EMUI alert theme does not exist on the device, so the
        // platform alert theme is looked up instead.
        int theme = this.getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        if (theme == 0) {
            theme = this.getResources().getIdentifier("android:style/Theme.Dialog.Alert", null, null);
        }
        try {
            mDialog = new FeatureFrameworkDownloaderDialog(this, theme, mVerisonLow, this);
            mDialog.show();
        } catch (NoSuchFieldError e) {
            Log.e(TAG, "NoSuchFieldError when show dialog", e);
            finish();
        } catch (NoClassDefFoundError e) {
            Log.e(TAG, "NoClassDefFoundError when show dialog", e);
            finish();
        } catch (Throwable e) {
            Log.e(TAG, "error when show dialog ", e);
            finish();
        }
    }

    @Override
    public void onChoose(boolean choice) {
        boolean updateOrInstall = choice;
        if (updateOrInstall) {
            FeatureFrameworkDownloaderEntry.downloadApk(this,
                    "com.huawei.featurelayer.featureframework");
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations closes the invisible activity without a visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the activity window it
        // belongs to.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
