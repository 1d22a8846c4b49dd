package com.example.android.notepad.edittags;

import android.view.KeyEvent;
import android.widget.TextView;

import com.example.android.notepad.util.FileUtils;

final class ActivityEditorActionListener implements TextView.OnEditorActionListener {
    final TagsEditActivity activity;

    ActivityEditorActionListener(TagsEditActivity tagsEditActivity) {
        this.activity = tagsEditActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        FileUtils.hideKeyboardIfShown(this.activity);
        textView.requestFocus();
        return true;
    }
}
