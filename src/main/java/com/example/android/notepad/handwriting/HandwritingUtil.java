/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.example.android.notepad.handwriting;

public final class HandwritingUtil {
}
