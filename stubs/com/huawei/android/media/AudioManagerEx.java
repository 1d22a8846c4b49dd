// Stand-in for the phone maker's com.huawei.android.media.AudioManagerEx (outside code not served
// by any registry): a source is active while some recording from it is running.
package com.huawei.android.media;

import android.app.ActivityThread;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.List;

public class AudioManagerEx {
    public static boolean isSourceActive(int source) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        List<AudioRecordingConfiguration> configs = am.getActiveRecordingConfigurations();
        if (configs == null) {
            return false;
        }
        for (AudioRecordingConfiguration config : configs) {
            if (config.getClientAudioSource() == source) {
                return true;
            }
        }
        return false;
    }
}
