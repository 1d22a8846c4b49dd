/*
 * Styles and handles a clickable span in the to-do screen's text. It is drawn in the functional
 * blue color, without underline, in a medium typeface. A tap hides the keyboard and opens the
 * location and privacy statement screen by explicit component name.
 */
package com.huawei.android.notepad.views;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;

final class PrivacyStatementSpan extends ClickableSpan {

    final TodoCreateActivity activity;

    PrivacyStatementSpan(TodoCreateActivity todoCreateActivity) {
        activity = todoCreateActivity;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(activity.getResources().getColor(R.color.emui_functional_blue));
        textPaint.setUnderlineText(false);
        textPaint.setTypeface(Typeface.create("HwChinese-medium", 0));
    }

    @Override
    public final void onClick(View widget) {
        try {
            NotesUtils.hideSoftInput(activity);
            // An explicit package and class name targets the settings activity directly, without
            // resolving an intent action.
            ComponentName cn = new ComponentName("com.example.android.notepad",
                    "com.example.android.notepad.settings.serviceSettings.LocationAndPrivacyStatementActivity");
            Intent intent = new Intent();
            intent.setComponent(cn);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.e("TodoCreateActivity", "activity is not found");
        }
    }
}
