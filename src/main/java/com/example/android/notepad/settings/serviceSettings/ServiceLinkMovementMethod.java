package com.example.android.notepad.settings.serviceSettings;

import android.content.Context;

/**
 * The link movement method of the service notice texts, under the name the to-do screen uses: the
 * shared LinkHighlightMovementMethod.
 */
public final class ServiceLinkMovementMethod {
    private ServiceLinkMovementMethod() {
    }

    /**
     * Only forwards; callers get whatever LinkHighlightMovementMethod.getInstance returns for the
     * context.
     */
    public static LinkHighlightMovementMethod getInstance(Context context) {
        return LinkHighlightMovementMethod.getInstance(context);
    }
}
