package com.huawei.hwid.api.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.huawei.account.AccountEntry;
import com.huawei.account.LoginListener;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

/**
 * Asks the user whether to go on with an account: accepting hands the account to the listener,
 * cancelling reports error 3002, the neutral choice only closes the dialog.
 */
final class DialogHolder {
    final String account;

    final Bundle info;

    private final LoginListener listener;

    private AlertDialog dialog;

    DialogHolder(String account, Bundle info, LoginListener listener) {
        this.account = account;
        this.info = info;
        this.listener = listener;
    }

    /**
     * Shows the dialog with the accept, cancel and neutral choices.
     *
     * @param context context
     * @param items texts of the three choices
     * @param bundle data passed on when the account does not match the info
     */
    void show(Context context, CharSequence[] items, Bundle bundle) {
        dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogClickListener(this, bundle)).create();
        dialog.show();
    }

    void accept(String accountName) {
        accept(accountName, info);
    }

    void accept(String accountName, Bundle bundle) {
        listener.onLogin(new AccountEntry[] {new AccountEntry(accountName, bundle)}, 0);
    }

    void cancel() {
        listener.onError(new ErrorStatus(3002, "cancel"));
    }

    void neutral() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
