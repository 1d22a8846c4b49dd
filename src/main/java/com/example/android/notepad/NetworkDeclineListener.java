/*
 * Handles the negative button of NetworkPermissionDialog by setting both the not-reminded and
 * allow-network preferences to false, the same values onCancel writes.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

import com.example.android.notepad.account.NetworkUtils;

final class NetworkDeclineListener implements DialogInterface.OnClickListener {
    final NetworkPermissionDialog permissionDialog;

    NetworkDeclineListener(NetworkPermissionDialog networkPermissionDialog) {
        this.permissionDialog = networkPermissionDialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        NetworkUtils.setPrefBoolean(
            permissionDialog.mContext, "network_use_not_reminded", false);
        NetworkUtils.setPrefBoolean(
            permissionDialog.mContext, "allow_use_network", false);
    }
}
