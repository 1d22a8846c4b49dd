/*
 * Dialog button handler whose only action is calling quitAndSave on the sketch fragment, whatever
 * button index it receives.
 */
package com.example.android.notepad;

import android.content.DialogInterface;

/**
 * 画板对话框监听类，点击后退出画板
 *
 */
final class SketchDiscardDialogListener implements DialogInterface.OnClickListener {
    final SketchFragment controller;

    SketchDiscardDialogListener(SketchFragment sketchFragment) {
        controller = sketchFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        controller.quitAndSave();
    }
}
