package com.huawei.hwid.api.common;

import android.content.DialogInterface;

/**
 * Handles the choice in AddPicDialog: 0 takes a picture, 1 picks one from the gallery, 2
 * cancels.
 */
final class AddPicItemClickListener implements DialogInterface.OnClickListener {
    final AddPicDialog dialog;

    AddPicItemClickListener(AddPicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                dialog.startCamera();
                break;
            case 1:
                dialog.pickFromGallery();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
