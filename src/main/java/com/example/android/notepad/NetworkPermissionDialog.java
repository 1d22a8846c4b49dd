/*
 * Dialog fragment asking the user to allow network use. It keeps the host activity as mContext and
 * a type read from arguments or saved state; the type is passed on to NetworkAgreeListener, which
 * branches on it. The view holds an unchecked checkbox, and agree, decline and cancel each write
 * the network preferences through NetworkUtils.
 */
package com.example.android.notepad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.example.android.notepad.account.NetworkUtils;
import com.example.android.notepad.log.AppLog;

public final class NetworkPermissionDialog extends DialogFragment {

    private static final String TAG = "HwIdNetworkDialog";

    Context mContext = null;

    /**
     * newInstance always supplies 0 here, and onSaveInstanceState writes it back under the same
     * "type" key.
     */
    int mType;

    public static NetworkPermissionDialog newInstance() {
        NetworkPermissionDialog networkPermissionDialog = new NetworkPermissionDialog();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        networkPermissionDialog.setArguments(args);
        return networkPermissionDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        if (mContext == null) {
            AppLog.warn(TAG, "onCreateDialog->has no context");
            // With no activity no dialog is built, and mContext stays null, which onCancel checks
            // before writing preferences.
            return null;
        }
        // Saved state is preferred to the arguments when it exists.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type");
        } else {
            mType = getArguments().getInt("type");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View createTagView = View.inflate(mContext, R.layout.prompt_dialog_view , null);
        CheckBox checkBox = (CheckBox) createTagView.findViewById(R.id.chk);
        // The box starts unchecked, so agreeing stores false for not-reminded unless the user
        // ticks it first.
        checkBox.setChecked(false);
        builder.setTitle(R.string.eu3_notepad_dialog_connectpermit_title)
            .setView(createTagView)
            .setPositiveButton(R.string.agree, new NetworkAgreeListener(this, checkBox))
            .setNegativeButton(R.string.cancel, new NetworkDeclineListener(this));
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", mType);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mContext == null) {
            AppLog.warn(TAG, "onCancel->has no context");
            return;
        }
        AppLog.info(TAG, "onCancel->");
        NetworkUtils.setPrefBoolean(mContext, "network_use_not_reminded", false);
        NetworkUtils.setPrefBoolean(mContext, "allow_use_network", false);
    }
}
