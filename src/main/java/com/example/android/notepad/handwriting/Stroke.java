/*
 * Wraps a drawn path with a flag for whether it paints or erases, an erased flag and a set of
 * linked strokes. getPath returns null for erase strokes. isValid holds only for painting,
 * unerased strokes that have a path.
 */
package com.example.android.notepad.handwriting;

import java.util.HashSet;
import java.util.Set;

public final class Stroke {
    public boolean paint = true;

    public Set<Stroke> connected = new HashSet<Stroke>();

    public boolean erased = false;

    private com.example.android.notepad.handwriting.views.stroke2.Stroke path = null;


    public Stroke(boolean paint, Set<Stroke> connected,
            com.example.android.notepad.handwriting.views.stroke2.Stroke path) {
        this.paint = paint;
        // A null set keeps the fresh empty HashSet from the field initializer, so connected is
        // never null after construction.
        if (connected != null) {
            this.connected = connected;
        }
        this.erased = false;
        this.path = path;
    }


    public final com.example.android.notepad.handwriting.views.stroke2.Stroke getPath() {
        if (!this.paint) {
            return null;
        }
        return this.path;
    }

    public final boolean isValid() {
        return this.paint && !this.erased && this.path != null;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("path.size: ");
        // The point count is omitted when the path or its item list is null.
        if (path != null && path.items != null) {
            stringBuilder.append(path.items.size());
        }
        stringBuilder.append(" --paintOrErase: ").append(paint);
        stringBuilder.append(" --mErased: ").append(erased);
        return stringBuilder.toString();
    }
}
