/*
 * Indexes every stroke restored by GraffitiLoadTask into the presenter's point map; it runs on the
 * background executor after loading so erasePoint can find loaded strokes.
 */
package com.example.android.notepad.handwriting.presenter;

import com.example.android.notepad.handwriting.Stroke;
import com.example.android.notepad.log.AppLog;

/**
 * Point MapBuilder Class. build PointMap
 *
 */
final class PointMapBuilder implements Runnable {
    final GraffitiPresenter presenter;

    PointMapBuilder(GraffitiPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        AppLog.info("GraffitiPresentor", "start to construct point map");
        // The size is read once, so strokes appended meanwhile are not visited here.
        for (int i = 0, size = presenter.strokes.size(); i < size; i++) {
            final Stroke stroke = presenter.strokes.get(i);
            presenter.addStrokeToPointMap(stroke);
        }
    }
}
