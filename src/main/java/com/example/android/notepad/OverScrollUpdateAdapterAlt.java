/*
 * Empty over-scroll update listener attached by StaggeredLayoutPreDrawAlt; it holds a reference to
 * that listener and ignores every offset update.
 */
package com.example.android.notepad;

import huawei.support.v13.widget.IOverScrollDecor;
import huawei.support.v13.widget.IOverScrollUpdateListener;

final class OverScrollUpdateAdapterAlt implements IOverScrollUpdateListener {
    final StaggeredLayoutPreDrawAlt outer;

    OverScrollUpdateAdapterAlt(StaggeredLayoutPreDrawAlt staggeredLayoutPreDrawAlt) {
        this.outer = staggeredLayoutPreDrawAlt;
    }

    public final void onOverScrollUpdate(IOverScrollDecor decor, int direction, float offset) {
    }
}
