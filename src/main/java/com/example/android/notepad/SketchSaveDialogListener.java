/*
 * Dialog button handler whose only action is calling finishActivity on the sketch fragment,
 * whatever button index it receives.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

/**
 * 画板对话框监听类，点击后结束界面
 *
 */
final class SketchSaveDialogListener implements DialogInterface.OnClickListener {
    final SketchFragment controller;

    SketchSaveDialogListener(SketchFragment sketchFragment) {
        controller = sketchFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        controller.finishActivity();
    }
}
