/*
 * Link span on the privacy title in the notice's agreement sentence. It draws the title in
 * functional blue with no underline and a named medium typeface. A tap opens
 * LocationAndPrivacyStatementActivity from the notice activity.
 */
package com.example.android.notepad.settings.serviceSettings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;

final class PrivacyStatementSpan extends ClickableSpan {
    private final LocationServiceNoticeActivity activity;

    PrivacyStatementSpan(LocationServiceNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.emui_functional_blue));
        // set no underline
        ds.setUnderlineText(false);
        // Typeface.create falls back to a default family when the named one is unavailable.
        ds.setTypeface(Typeface.create("HwChinese-medium", Typeface.NORMAL));
    }

    @Override
    public void onClick(View widget) {
        try {
            // An explicit intent to a class in this package. If the activity cannot be found, the
            // failure is logged, not rethrown.
            Intent intent = new Intent(this.activity, LocationAndPrivacyStatementActivity.class);
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.error("LocationServiceNoticeActivity", "activity is not found");
        }
    }
}
