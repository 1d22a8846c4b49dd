package com.example.android.notepad.exception;

/**
 * Unchecked error for invalid arguments or state inside the notepad data layer.
 */
public class NotePadException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public NotePadException(String message) {
        super(message);
    }
}
