/*
 * Invocation handler for a dynamic proxy around an input connection, passing each non-null method
 * call through to the wrapped connection. Before a one-character backward delete with nothing
 * before the cursor, it sends a key press and release. A failure inside a method that returns
 * boolean is logged and turned into false instead of being thrown.
 */
package com.example.android.notepad.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.example.android.notepad.log.AppLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class InputConnectionProxy implements InvocationHandler {

    private InputConnection inputConnection;

    public InputConnectionProxy(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        if (method == null) {
            return null;
        }
        if ("deleteSurroundingText".equals(method.getName())) {
            // Only the exact pair (1, 0) is checked. Going through toString turns the boxed
            // arguments into ints.
            if (args.length > 1) {
                int beforeLength = Integer.parseInt(args[0].toString());
                int afterLength = Integer.parseInt(args[1].toString());
                if (beforeLength == 1 && afterLength == 0) {
                    CharSequence textToCursor = inputConnection.getTextBeforeCursor(1, 0);
                    // A null result gives -1, so only an empty text before the cursor sends the
                    // key events.
                    int textLength = textToCursor != null ? textToCursor.length() : -1;
                    // Nothing before the cursor: send a real delete key press and release.
                    if (0 == textLength) {
                        inputConnection.sendKeyEvent(new KeyEvent(0, 67));
                        inputConnection.sendKeyEvent(new KeyEvent(1, 67));
                    }
                }
            }
        }

        try {
            result = method.invoke(inputConnection, args);
        } catch (InvocationTargetException e) {
            AppLog.warn("NoteTextView", e.getCause().toString());
            // Methods with any other return type rethrow the underlying cause, not the reflection
            // wrapper.
            if (method.getGenericReturnType() != Boolean.TYPE) {
                throw e.getCause();
            }
            return false;
        }
        return result;
    }
}
