/*
 * Receives a changed destination from the map manager, copies its formatted address into the
 * activity's reminder and refreshes the to-do screen; a null address changes nothing.
 */
package com.huawei.android.notepad.views;

import com.example.android.notepad.reminder.ExtendGaodeManager;
import com.example.android.notepad.reminder.GeoAlarmContract;

final class AddressChangeListener implements ExtendGaodeManager.onDestinationChangedListener {

    final TodoCreateActivity activity;

    AddressChangeListener(TodoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(GeoAlarmContract.AddressInfo addr) {
        if(addr != null) {
            activity.mReminder.formattedAddress = addr.formatAddress;
            activity.updateView(activity);
        }
    }
}
