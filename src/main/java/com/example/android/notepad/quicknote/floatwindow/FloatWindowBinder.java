package com.example.android.notepad.quicknote.floatwindow;

import android.os.Binder;

/**
 * Binder for service class.
 */
final class FloatWindowBinder extends Binder {
    /**
     * It has no methods. Clients get nothing beyond the bind itself.
     */
    public FloatWindowBinder() {}
}
