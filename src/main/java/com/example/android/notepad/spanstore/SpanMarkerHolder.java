/*
 * Package-private final class with no members.
 */
package com.example.android.notepad.spanstore;

final class SpanMarkerHolder {
}
