/*
 * Handles the positive button of NetworkPermissionDialog. It stores the checkbox state as the
 * not-reminded preference and marks network use allowed. Then it runs the account area click flow
 * for dialog type 1, or asks AccountHelper to check login for any other type.
 */
package com.example.android.notepad;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.example.android.notepad.account.AccountHelper;
import com.example.android.notepad.account.NetworkUtils;

final class NetworkAgreeListener implements DialogInterface.OnClickListener {
    final CheckBox checkBox;

    final NetworkPermissionDialog permissionDialog;

    NetworkAgreeListener(NetworkPermissionDialog networkPermissionDialog, CheckBox checkBox) {
        this.permissionDialog = networkPermissionDialog;
        this.checkBox = checkBox;
    }

    public final void onClick(DialogInterface dialog, int which) {
        NetworkUtils.setPrefBoolean(permissionDialog.mContext, "network_use_not_reminded", checkBox.isChecked());
        // Both preferences are written before the follow-up call, so that call already sees
        // network use allowed.
        NetworkUtils.setPrefBoolean(permissionDialog.mContext, "allow_use_network", true);
        if (1 == permissionDialog.mType) {
            NotePadActivity.onAccountAreaClicked(permissionDialog.mContext);
        } else {
            AccountHelper.getInstance(permissionDialog.mContext).checkLogin();
        }
    }
}
