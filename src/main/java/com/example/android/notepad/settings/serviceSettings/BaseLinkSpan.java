/*
 * Base clickable span for links on the privacy statement screen. It draws the linked text in the
 * functional blue color without an underline. Its click does nothing, so subclasses such as
 * UrlClickableSpan must supply the action.
 */
package com.example.android.notepad.settings.serviceSettings;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.android.notepad.R;

class BaseLinkSpan extends ClickableSpan {
    final LocationAndPrivacyStatementActivity activity;

    BaseLinkSpan(LocationAndPrivacyStatementActivity activity) {
        this.activity = activity;
    }

    /**
     * for clickableSpan interface
     *
     * @param widget the textView for this span
     */
    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.emui_functional_blue));
        // set no underline
        ds.setUnderlineText(false);
    }
}
