/*
 * For message code 1, puts the stored text into the bound TextView, as its hint when useHint is
 * true (the default) or as its text otherwise. The setters set the view, text and mode beforehand,
 * and other message codes are ignored.
 */
package com.huawei.android.notepad.views;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class TextHintHandler extends Handler {

    private boolean useHint = true;
    private TextView hintView;
    private String text;

    TextHintHandler() {}

    /**
     * The byte argument is ignored; this only delegates to the no-argument constructor.
     */
    TextHintHandler(byte marker) {
        this();
    }

    public final void setHintView(TextView textView) {
        hintView = textView;
    }

    public final void setText(String str) {
        text = str;
    }

    public final void setUseHint(boolean useHint) {
        this.useHint = useHint;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // With no view bound, the message is dropped.
            if (hintView != null) {
                if (useHint) {
                    hintView.setHint(text);
                } else {
                    hintView.setText(text);
                }
            }
            break;
        default:
        }
        super.handleMessage(msg);
    }
}
