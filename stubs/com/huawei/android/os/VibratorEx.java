// Stand-in for the phone maker's com.huawei.android.os.VibratorEx (outside code not served by any
// registry). This device has no maker haptic engine: no haptic id is supported and setting one
// runs a short plain vibration instead.
package com.huawei.android.os;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Vibrator;

public class VibratorEx {
    public boolean isSupportHwVibrator(String type) {
        return false;
    }

    public void setHwVibrator(String type) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(20L);
        }
    }
}
