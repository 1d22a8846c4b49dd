// Stand-in for the phone maker's usage statistics client com.huawei.b.d (outside code not served by
// any registry). The stats service is a plain in-process stand-in: it records the events it is
// handed, in memory, in the order they come.
package com.huawei.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class d {
    /** One reported event: its number and its JSON-like detail text. */
    public static final class Event {
        public final int id;
        public final String detail;
        public final long time;

        Event(int id, String detail, long time) {
            this.id = id;
            this.detail = detail;
            this.time = time;
        }

        @Override
        public String toString() {
            return id + (detail == null || detail.isEmpty() ? "" : " " + detail);
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();

    /** Reports event number eventId with its detail text. */
    public static void a(Context context, int eventId, String detail) {
        synchronized (EVENTS) {
            EVENTS.add(new Event(eventId, detail == null ? "" : detail, System.currentTimeMillis()));
        }
    }

    /** Reports event number eventId with no detail. */
    public static void E(Context context, int eventId) {
        a(context, eventId, "");
    }

    /** The events recorded so far. */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
