/*
 * Clickable span for the privacy statement link in the to-do editor. It draws the text in the
 * functional blue resource color with a medium typeface and no underline. On a tap it opens the
 * location and privacy statement screen by explicit component name.
 */
package com.example.android.notepad;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.android.notepad.log.AppLog;

/**
 * Define link resolution class
 *
 */
final class PrivacyLinkSpan extends ClickableSpan {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    PrivacyLinkSpan(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void updateDrawState(TextPaint texPaint) {
        // Base styling is applied first, so the color, underline and typeface set below override
        // it.
        super.updateDrawState(texPaint);
        // Specify the color of text
        texPaint.setColor(fragment.getResources().getColor(
                R.color.emui_functional_blue));
        // Do not underline the text
        texPaint.setUnderlineText(false);
        // Specify the text Typeface and style
        texPaint.setTypeface(Typeface.create("HwChinese-medium", Typeface.NORMAL));
    }

    @Override
    public final void onClick(View textView) {
        try {
            // Uses an explicit package and class name string. If that activity cannot be resolved,
            // the tap is only logged.
            ComponentName componentName = new ComponentName("com.example.android.notepad",
                    "com.example.android.notepad"
                            + ".settings.serviceSettings.LocationAndPrivacyStatementActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            AppLog.error("ToDoEditorFragment", "activity is not found");
        }
    }
}
