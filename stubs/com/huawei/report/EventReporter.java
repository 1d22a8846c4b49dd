// Stand-in for the phone maker's com.huawei.report.EventReporter (outside code not served by any
// registry): hands the event to the in-memory stats service, com.huawei.b.d.
package com.huawei.report;

import android.content.Context;

import com.huawei.b.d;

public class EventReporter {
    public static void report(Context context, int eventId, String detail) {
        d.a(context, eventId, detail);
    }
}
