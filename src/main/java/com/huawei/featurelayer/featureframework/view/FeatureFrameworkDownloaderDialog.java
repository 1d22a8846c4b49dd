/*
 * Builds an alert dialog with a message, a cancel button and a confirm button, using install
 * wording or update wording depending on needUpdateOnly. Both buttons route to onClick, which
 * reports true only for the positive button. The back key reports false.
 */
package com.huawei.featurelayer.featureframework.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.featurelayer.featureloader.R$string;

/**
 * A dialog to show when install or update map features
 */
public class FeatureFrameworkDownloaderDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final ChooseCallback mCallback;

    /**
     * Construction method
     * 
     * @param context
     *            a context
     * @param theme
     *            dialog's theme
     */
    public FeatureFrameworkDownloaderDialog(Context context, int theme, boolean needUpdateOnly,
            ChooseCallback callback) {
        super(context, theme);
        mCallback = callback;
        // Install wording is the default; the update flag overwrites only the message and the
        // positive button text.
        String buttonInstall = context.getString(R$string.download_featureFramework_install);
        String buttonText = context.getString(R$string.install_featureFramework_message);
        String buttonCancel = context.getString(R$string.download_featureFramework_cancel);
        if (needUpdateOnly) {
            buttonText = context.getString(R$string.update_featureFramework_message);
            buttonInstall = context.getString(R$string.download_featureFramework_update);
        }
        setMessage(buttonText.toString());
        setButton(DialogInterface.BUTTON_NEGATIVE, buttonCancel, this);
        setButton(DialogInterface.BUTTON_POSITIVE, buttonInstall, this);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (mCallback != null) {
            mCallback.onChoose(which == DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Override
    public void onBackPressed() {
        // The super call runs first, then the back press is reported to the callback as a decline.
        super.onBackPressed();
        if (null != mCallback) {
            mCallback.onChoose(false);
        }
    }
}
