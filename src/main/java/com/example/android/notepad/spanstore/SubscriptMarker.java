/*
 * Empty marker for a sub tag's start, closed as a SubscriptSpan.
 */
package com.example.android.notepad.spanstore;

class SubscriptMarker {
    SubscriptMarker() {
    }
}
