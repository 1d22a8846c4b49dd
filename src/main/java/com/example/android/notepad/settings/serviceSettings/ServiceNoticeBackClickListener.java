/*
 * Toolbar navigation listener for the service notices screen. A tap calls onBackPressed on the
 * activity, acting like the system back key.
 */
package com.example.android.notepad.settings.serviceSettings;

import android.view.View;

final class ServiceNoticeBackClickListener implements View.OnClickListener {
    final ServiceNoticeActivity activity;

    ServiceNoticeBackClickListener(ServiceNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.onBackPressed();
    }
}
