/*
 * Link span for the privacy statement screen. On tap it opens urls[index] with an ACTION_VIEW
 * intent, keeping the look from BaseLinkSpan. The whole array is stored and indexed only at click
 * time.
 */
package com.example.android.notepad.settings.serviceSettings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.android.notepad.log.AppLog;

final class UrlClickableSpan extends BaseLinkSpan {
    final LocationAndPrivacyStatementActivity activity;

    final String[] urls;
    final int index;

    UrlClickableSpan(LocationAndPrivacyStatementActivity activity, String[] urls, int index) {
        super(activity);
        this.activity = activity;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(this.urls[index]);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        String packageName = activity.getPackageName();
        // Adds this app's package name as the browser application id extra. If no app can handle
        // the URL, this is only logged.
        intent.putExtra("com.android.browser.application_id", packageName);
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            AppLog.debug("LocationAndPrivacyStatementActivity", "activity is not found");
        }

    }
}
