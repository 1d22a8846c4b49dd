/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.example.android.notepad.data;

final class ReservedHolder {}
