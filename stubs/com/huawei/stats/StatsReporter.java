// Stand-in for the phone maker's com.huawei.stats.StatsReporter (outside code not served by any
// registry): hands the event to the in-memory stats service, com.huawei.b.d.
package com.huawei.stats;

import android.content.Context;

import com.huawei.b.d;

public class StatsReporter {
    public static void report(Context context, int eventId, String detail) {
        d.a(context, eventId, detail);
    }
}
