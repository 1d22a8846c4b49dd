/*
 * Holds the handwriting layer's stroke history and drives loading, saving, erasing and undo/redo
 * for an attached HwGraffitiView. strokes is an ordered log of entries: paint entries carrying a
 * path, and erase entries whose connected set lists the strokes they erased. pointMap indexes
 * paint strokes by the grid cells of their points so erasePoint can find strokes under a touch.
 * removedStrokes queues strokes affected by recent edits and is drained by consumeStrokes, except
 * right after loading, when the whole stroke list is handed over once. GraffitiLoadTask and
 * PointMapBuilder fill strokes and pointMap off the main thread.
 */
package com.example.android.notepad.handwriting.presenter;

import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.example.android.notepad.handwriting.Stroke;
import com.example.android.notepad.handwriting.StrokeFileWriter;
import com.example.android.notepad.handwriting.views.HwGraffitiView;
import com.example.android.notepad.handwriting.views.PalmRejector;
import com.example.android.notepad.handwriting.views.stroke.StrokePoint;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.notepad.BackgroundExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Graffiti Presenter Class
 *
 */
public final class GraffitiPresenter {
    /**
     * Set by setGraffitiView; restoreStrokes, recognizeText and saveGraffiti do nothing while it
     * is null.
     */
    HwGraffitiView graffitiView = null;
    /**
     * 笔迹图层文件
     */
    File file;
    /**
     * Decides from MotionEvents whether a touch is a palm; its timing state is refreshed through
     * resetTouchState.
     */
    private PalmRejector touchRecognizer = new PalmRejector();
    /**
     * 笔迹列表
     */
    ArrayList<Stroke> strokes = new ArrayList<Stroke>();
    /**
     * 擦除的笔迹列表，undo/redo操作会用到
     */
    private ArrayList<Stroke> removedStrokes = new ArrayList<Stroke>();
    /**
     * 撤销的笔迹链表，用于撤销和恢复
     */
    private LinkedList<Stroke> undoneStrokes = new LinkedList<Stroke>();
    /**
     * 是否加载中
     */
    private boolean loadingMode;
    /**
     * 网格点到经过该点的笔迹的映射
     */
    private SparseArray<LinkedHashSet<Stroke>> pointMap;
    /**
     * 是否需要缩放
     */
    boolean needsRescale = false;
    /**
     * load task
     */
    private AsyncTask<Void, Void, float[]> loadTask = new GraffitiLoadTask(this);

    /**
     * GraffitiPresenter
     */
    public GraffitiPresenter() {
        // Keys are grid cells from StrokePoint.gridKey; each value lists, in insertion order and
        // without duplicates, the strokes with a point in that cell.
        pointMap = new SparseArray<LinkedHashSet<Stroke>>();
    }

    /**
     * restore strokes from the loaded point data
     *
     * @param presenter presenter
     * @param points    point data, each stroke starts with its width followed by x, y, width triples
     * @param indices   start index, color and type sections of the strokes
     * @param phase     number of sections in indices
     */
    static void restoreStrokes(GraffitiPresenter presenter, float[] points, int[] indices, int phase) {
        // Without a view there is neither a context for the display size nor a paint to build
        // strokes with, so nothing is restored.
        if (presenter.graffitiView == null) {
            return;
        }
        // indices holds phase sections of strokeCount ints each: start offsets into points, then
        // colors, then types when phase is 3; e.g. 30 ints with phase 3 means 10 strokes.
        int strokeCount = indices.length / phase;
        float scaleRatio = 1.0F;
        if (presenter.needsRescale) {
            WindowManager windowManager =
                    (WindowManager) presenter.graffitiView.getContext().getSystemService("window");
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            // Swapped when needed so the test below uses the portrait width, the shorter side.
            if (width > height) {
                int temp = width;
                width = height;
                height = temp;
            }
            presenter.needsRescale = false;
            int length = points.length;
            // Checks the x of each point (start + 1, start + 4, ...) after the leading width; an x
            // beyond the portrait width sets scaleRatio to 1000 / height, e.g. 0.5 for a height of
            // 2000, and once set the ratio applies to every stroke.
            for (int i = 0; i < strokeCount; i++) {
                int start = indices[i];
                // A stroke runs from its start offset to the next stroke's start, or to the end of
                // points for the last stroke.
                int end = i + 1 < strokeCount ? indices[i + 1] : length;
                // Offsets outside points are skipped here and in the build loop below.
                if (start < 0 || end > length) {
                    continue;
                }
                start++;
                while (start < end) {
                    presenter.needsRescale = points[start] > width;
                    start += 3;
                    if (presenter.needsRescale) {
                        scaleRatio = 1000.0F / height;
                        presenter.graffitiView.setIsChanged(true);
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < strokeCount; i++) {
            int start = indices[i];
            int end;
            if (i + 1 < strokeCount) {
                end = indices[i + 1];
            } else {
                end = points.length;
            }
            if (start < 0 || end > points.length) {
                continue;
            }
            // A stroke holding only its width float still becomes a stroke with no points.
            if (end - start > 0) {
                ArrayList<StrokePoint> items = new ArrayList<StrokePoint>(end - start);
                int color = indices[strokeCount + i];
                int type = 1;
                // True only when phase is above 2, i.e. a type section exists; older files get
                // type 1.
                if (strokeCount + strokeCount < strokeCount * phase) {
                    type = indices[strokeCount + strokeCount + i];
                }
                int index = start + 1;
                float strokeWidth = points[start];
                // The view's stored width is copied onto its paint below, so the paint handed to
                // the path carries this stroke's width.
                presenter.graffitiView.setPaintStroke(strokeWidth);
                // Reads whole x, y, width triples only; e.g. start 0 and end 8 read triples at 1
                // and 4, and the float at 7 is dropped.
                while (index + 2 < end) {
                    StrokePoint point = new StrokePoint();
                    // Only coordinates are scaled; point widths keep their stored values.
                    point.x = points[index++] * scaleRatio;
                    point.y = points[index++] * scaleRatio;
                    point.width = points[index++];
                    items.add(point);
                }
                presenter.graffitiView.getPaint().setStrokeWidth(presenter.graffitiView.getPaintStroke());
                com.example.android.notepad.handwriting.views.stroke2.Stroke path = new com.example.android.notepad.handwriting.views.stroke2.Stroke(items, presenter.graffitiView.getPaint(), color, type, (byte) 0);
                // Wrapped as a paint entry; pointMap is not updated here, PointMapBuilder does
                // that after loading.
                Stroke stroke = new Stroke(true, null, path);
                presenter.strokes.add(stroke);
            }
        }
    }

    /**
     * set GraffitiView
     *
     * @param view view
     */
    public final void setGraffitiView(HwGraffitiView view) {
        graffitiView = view;
    }

    /**
     * get UndoList
     *
     * @return strokes
     */
    public final ArrayList<Stroke> getUndoList() {
        return strokes;
    }

    /**
     * consume strokes
     *
     * @return list
     */
    public final ArrayList<Stroke> consumeStrokes() {
        ArrayList<Stroke> list;
        // After a load, the first call returns the stroke list itself and leaves loading mode;
        // later calls return a copy of removedStrokes and empty it, so each queued stroke is
        // handed out once.
        if (loadingMode) {
            list = strokes;
            loadingMode = false;
        } else { // 正常的编辑添加
            list = new ArrayList<Stroke>();
            list.addAll(removedStrokes);
            removedStrokes.clear();
        }
        return list;
    }

    /**
     * is certain Loading
     *
     * @return loadingMode
     */
    public final boolean isLoading() {
        return loadingMode;
    }

    public final LinkedList<Stroke> getUndoneStrokes() {
        return undoneStrokes;
    }

    public final void addStroke(com.example.android.notepad.handwriting.views.stroke2.Stroke path) {
        // Appends a paint entry and indexes it so it can be erased; undoneStrokes is left
        // unchanged.
        Stroke strokeI = new Stroke(true, null, path);
        strokes.add(strokeI);
        addStrokeToPointMap(strokeI);
    }

    /**
     * recognize text
     *
     * @param fileName fileName
     * @return graffitiView.saveAsImage
     */
    public final String recognizeText(CharSequence fileName) {
        if (graffitiView != null) {
            return graffitiView.saveAsImage(fileName);
        }
        return null;
    }

    /**
     * save graffiti
     *
     * @param path path
     */
    public final void saveGraffiti(String path) {
        file = new File(path);
        // A missing file is created; writing is skipped when there is no view or the file cannot
        // be created.
        boolean created = file.exists();
        if (!created) {
            try {
                created = file.createNewFile();
            } catch (IOException e) {
                AppLog.error("GraffitiPresentor", "saveGraffiti -> IOException");
            }
        }

        if (graffitiView == null || !created) {
            return;
        }

        // Written on the background executor, starting from the view's draw begin index.
        StrokeFileWriter strokeWriter = new StrokeFileWriter(file, strokes, graffitiView.getDrawBeginIndex());
        BackgroundExecutor.getInstance().execute(strokeWriter);
    }

    /**
     * loads a file from mobile storage and converts the data
     * back into path format as best as it can.
     *
     * @param path path
     */
    public final void loadGraffiti(String path) {
        // Order matters: loading mode and the view's loading state are set first, then the file,
        // then the bitmap sizes parsed from its name, and only then does the load task start.
        loadingMode = true;
        if (graffitiView != null) {
            graffitiView.setLoading(true);
        }
        // set file
        setBitmapData(path);
        // get bitmap params
        long[] nameSizes = NotesUtils.parseNameSizes(file.getName());
        // If the name cannot be parsed nothing loads and loadingMode stays true; since an
        // AsyncTask runs only once, a presenter can load at most one file.
        if (nameSizes != null) {
            if (graffitiView != null) {
                // setDrawBitmapParams
                graffitiView.setDrawBitmapParams(nameSizes);
            }
            // load
            loadTask.execute();
        }
    }

    /**
     * setBitmapData
     *
     * @param path path
     */
    private void setBitmapData(String path) {
        // Replaces the file that saveGraffiti and GraffitiLoadTask also use; a creation failure is
        // only logged.
        file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                AppLog.error("GraffitiPresentor", "setBitmapData -> IOException");
            }
        }
    }

    /**
     * addStrokeToPointMap(Stroke stroke)
     *
     * @param stroke stroke
     */
    final void addStrokeToPointMap(Stroke stroke) {
        // Entries without a path, such as erase entries, are not indexed.
        com.example.android.notepad.handwriting.views.stroke2.Stroke path = stroke.getPath();
        if (path == null) {
            return;
        }
        List<StrokePoint> items = path.items;
        for (int i = 0, size = items.size(); i < size; i++) {
            StrokePoint point = items.get(i);
            // All points of a stroke falling in one cell share one set, and the LinkedHashSet
            // keeps the stroke there only once.
            int key = point.gridKey();
            LinkedHashSet<Stroke> set = pointMap.get(key);
            if (set == null) {
                set = new LinkedHashSet<Stroke>();
            } else {
                pointMap.remove(key);
            }
            set.add(stroke);
            pointMap.put(point.gridKey(), set);
        }
    }

    /**
     * erase
     *
     * @param point point
     * @param start start
     */
    public final void erasePoint(StrokePoint point, int start) {
        AppLog.info("GraffitiPresentor", "erase...start, current map.size: " + pointMap.size() + ", erase point: " + point);
        // Only strokes indexed under the touched point's grid cell are candidates.
        int key = point.gridKey();
        Set<Stroke> set = pointMap.get(key);
        if (set != null) {
            Set<Stroke> toRemove = new LinkedHashSet<Stroke>();
            Object[] array = set.toArray();
            for (int i = 0; i < array.length; i++) {
                Stroke stroke = (Stroke) array[i];
                // indexOf is -1 for strokes no longer in the log, so those, strokes before start,
                // and strokes already erased are skipped.
                if (strokes.indexOf(stroke) < start || stroke.erased) {
                    continue;
                }
                com.example.android.notepad.handwriting.views.stroke2.Stroke path = stroke.getPath();
                ArrayList<StrokePoint> items = path.items;
                if (items != null) {
                    // Strokes overlapping this one at or after start are queued first; this stroke
                    // is then taken out of the queue and, once marked erased, put back at its
                    // front.
                    restorePointStrokes(start, items);
                }
                if (removedStrokes.contains(stroke)) {
                    removedStrokes.remove(stroke);
                }
                stroke.erased = true;
                toRemove.add(stroke);
            }
            // All strokes erased by one touch become a single erase entry, so one undo restores
            // them together; they go to the front of removedStrokes and the view, which must be
            // set here, redraws from its bitmaps.
            if (!toRemove.isEmpty()) {
                Stroke s = new Stroke(false, toRemove, null);
                strokes.add(s);
                // This local array hides the strokes field for the rest of the block.
                Stroke[] strokes = toRemove.toArray(new Stroke[0]);
                for (Stroke stroke : strokes) {
                    removedStrokes.add(0, stroke);
                }
                graffitiView.setDrawFromBitmaps(true);
            }
        }
    }

    /**
     * Undo the last user event.
     *
     * @param start index
     */
    public final void undo(int start) {
        // Undo moves the last log entry onto the undoneStrokes stack; redo pops it back.
        if (strokes.size() > 0) {
            final int lastIndex = strokes.size() - 1;
            final Stroke lastStroke = strokes.get(lastIndex);
            undoneStrokes.push(lastStroke);
            strokes.remove(lastStroke);
            // Undoing an erase entry clears erased on each stroke it erased and appends them to
            // removedStrokes.
            if (!lastStroke.paint) {
                Stroke[] toRestore = lastStroke.connected.toArray(new Stroke[0]);
                for (Stroke stroke : toRestore) {
                    stroke.erased = false;
                    removedStrokes.add(stroke);
                }
            } else {
                // Undoing a paint stroke treats it like an erase: it is already out of strokes, so
                // only overlapping strokes at or after start are queued, then it is marked erased
                // and put at the front of removedStrokes.
                com.example.android.notepad.handwriting.views.stroke2.Stroke path = lastStroke.getPath();
                ArrayList<StrokePoint> items = path.items;
                if (items != null) {
                    restorePointStrokes(start, items);
                }
                if (removedStrokes.contains(lastStroke)) {
                    removedStrokes.remove(lastStroke);
                }
                lastStroke.erased = true;
                removedStrokes.add(0, lastStroke);
            }
        }
    }

    /**
     * redo
     *
     * @param start start
     */
    public final void redo(int start) {
        if (!undoneStrokes.isEmpty()) {
            Stroke lastStroke = undoneStrokes.pop();
            strokes.add(lastStroke);
            // An erase entry erases its strokes again with the same queueing as erasePoint; a
            // paint stroke is un-erased and appended to removedStrokes.
            if (!lastStroke.paint) {
                Stroke[] toRemove = lastStroke.connected.toArray(new Stroke[0]);
                for (Stroke stroke : toRemove) {
                    com.example.android.notepad.handwriting.views.stroke2.Stroke path = stroke.getPath();
                    ArrayList<StrokePoint> items = path.items;
                    if (items != null) {
                        restorePointStrokes(start, items);
                    }
                    if (removedStrokes.contains(stroke)) {
                        removedStrokes.remove(stroke);
                    }
                    stroke.erased = true;
                    removedStrokes.add(0, stroke);
                }
            } else {
                lastStroke.erased = false;
                removedStrokes.add(lastStroke);
            }
        }
    }

    /**
     * restore point strokes, to show items while undo operation.
     *
     * @param start start index
     * @param items point items to restore
     */
    private void restorePointStrokes(int start, ArrayList<StrokePoint> items) {
        // For each point, finds strokes in its cell whose log position is at least start and
        // appends those not yet queued or erased; indexOf makes each check linear in the log
        // length.
        for (int i = 0, size = items.size(); i < size; i++) {
            int key = items.get(i).gridKey();
            Set<Stroke> set = pointMap.get(key);
            ArrayList<Stroke> restore = null;
            if (set != null) {
                restore = new ArrayList<Stroke>();
                Object[] array = set.toArray();
                for (int j = 0; j < array.length; j++) {
                    Stroke stroke = (Stroke) array[j];
                    if (strokes.indexOf(stroke) >= start) {
                        restore.add(stroke);
                    }
                }
                if (restore.isEmpty()) {
                    restore = null;
                }
            }
            if (restore != null) {
                for (int p = 0, ss = restore.size(); p < ss; p++) {
                    Stroke stroke = restore.get(p);
                    if (!removedStrokes.contains(stroke) && !stroke.erased) {
                        removedStrokes.add(stroke);
                    }
                }
            }
        }
    }

    /**
     * move strokes to removed.
     *
     * @param start start index
     */
    public final void moveStrokesToRemoved(int start) {
        // Appends every entry from start onwards, erase entries included, without checking for
        // ones already queued.
        for (int i = start, size = strokes.size(); i < size; i++) {
            removedStrokes.add(strokes.get(i));
        }
    }

    /**
     * handle touch event to reject the palm
     *
     * @param event touched motion event
     * @return true if it's a palm and is rejected touch
     */
    public final boolean handleTouchEvent(MotionEvent event) {
        // filter the palm touch, will return true if the touch is palm
        return touchRecognizer.isPalm(event);
    }

    /**
     * reset touch state
     */
    public final void resetTouchState() {
        touchRecognizer.recordTouchTime();
    }
}
