/*
 * Preference list of service notices. It loads entries from the settings_service_notice XML, then
 * appends one entry built in code with key "key_location_service" and a custom layout. Clicking
 * that entry starts LocationServiceNoticeActivity, and clicks on other entries are only logged
 * with their key. The host ServiceNoticeActivity shows this fragment only when the location
 * agreement is stored as accepted.
 */
package com.example.android.notepad.settings.serviceSettings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;

/**
 * Preference list of the service notices.
 *
 */
public final class ServiceNoticeFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener {
    private PreferenceScreen preferenceScreen;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removes the divider from the fragment's list view, if that view exists and is a
        // ListView.
        View globeContainer = this.getView();
        if (globeContainer != null) {
            View listContainer = globeContainer.findViewById(android.R.id.list);
            if (listContainer instanceof ListView) {
                ((ListView)listContainer).setDivider((Drawable)null);
            }

        }
        addPreferencesFromResource(R.xml.settings_service_notice);
        preferenceScreen = getPreferenceScreen();
        // Without a preference screen the location entry is never added, so there is nothing to
        // click that opens the notice.
        if (preferenceScreen == null) {
            AppLog.debug("ServiceNoticeFragment", "mRoot is null");
            return;
        }
        Preference locationPreference = new Preference(getContext());
        // onPreferenceClick matches on this key, so both places must use the same string.
        locationPreference.setKey("key_location_service");
        locationPreference.setLayoutResource(R.layout.layout_item_location_service);
        locationPreference.setOnPreferenceClickListener(this);
        preferenceScreen.addPreference(locationPreference);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String preferenceKey = preference.getKey();
        // Calling equals on the constant avoids a NullPointerException for a preference without a
        // key.
        if ("key_location_service".equals(preferenceKey)) {
            try {
                Intent locationService = new Intent();
                locationService.setClass(this.getContext(), LocationServiceNoticeActivity.class);
                startActivity(locationService);
            } catch (ActivityNotFoundException activityNotFoundException) {
                AppLog.error("ServiceNoticeFragment", "activity is not found");
            }
        } else {
            AppLog.debug("ServiceNoticeFragment", "click on " + preferenceKey);
        }
        // Returning true marks every click as handled, including those that are only logged.
        return true;
    }
}
