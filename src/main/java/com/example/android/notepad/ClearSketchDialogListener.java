/*
 * Dialog button handler that wipes the sketch canvas and redraws it, then swaps the eraser panel
 * for the guide panel.
 */
package com.example.android.notepad;

import android.content.DialogInterface;
import android.view.View;

/**
 * 清理画笔对话框监听类
 *
 */
final class ClearSketchDialogListener implements DialogInterface.OnClickListener {
    final SketchFragment controller;

    ClearSketchDialogListener(SketchFragment sketchFragment) {
        controller = sketchFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        controller.paintView.clearAll();
        controller.paintView.invalidate();
        controller.eraseContainer.setVisibility(View.GONE);
        controller.guideContainer.setVisibility(View.VISIBLE);
        // callOnClick runs the brush button's own click listener, so the brush tool is selected
        // again after clearing.
        controller.guideContainer.findViewById(R.id.brush).callOnClick();
    }
}
