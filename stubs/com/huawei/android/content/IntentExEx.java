// Stand-in for the phone maker's com.huawei.android.content.IntentExEx (outside code not served by
// any registry). The maker's intents carry an extra set of flags; here they are kept in an int
// extra of the intent, ORed together.
package com.huawei.android.content;

import android.content.Intent;

public class IntentExEx {
    public static final String EXTRA_HW_FLAGS = "com.huawei.android.content.HW_FLAGS";

    public static void addHwFlags(Intent intent, int flags) {
        if (intent == null) {
            return;
        }
        intent.putExtra(EXTRA_HW_FLAGS, getHwFlags(intent) | flags);
    }

    public static int getHwFlags(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(EXTRA_HW_FLAGS, 0);
    }
}
