/*
 * Custom view that turns touch input into smoothed strokes and rasterizes each stroke as a chain
 * of ovals onto a stack of page bitmaps held in a BitmapCache; onDraw then blits the visible
 * pages. Input flows from onTouchEvent to onDown, onMove and onUp, which fill pendingPoints
 * through a CurveBuilder; onUp hands the finished stroke to the GraffitiPresenter, and onDraw
 * paints only the points not yet drawn, tracked by firstWaitingIndex. When drawFromBitmaps is set,
 * onDraw instead paints the strokes returned by presenter.consumeStrokes(), which is how undo,
 * redo, show and loading repaint. Undo and redo move an UndoHistory cursor over the presenter's
 * undo list and report undo/redo availability to the HandwritingCanvas listener. undo, redo,
 * clearAll, show, isEmpty and getUndoList use the presenter and paintListener without null checks,
 * so both must be set first.
 */
package com.example.android.notepad.handwriting.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.android.notepad.HwStyleables;
import com.example.android.notepad.R;
import com.example.android.notepad.handwriting.HandwritingUtil;
import com.example.android.notepad.handwriting.LimitedCanvas;
import com.example.android.notepad.handwriting.PointInterpolator;
import com.example.android.notepad.handwriting.Stroke;
import com.example.android.notepad.handwriting.UndoHistory;
import com.example.android.notepad.handwriting.bitmap.BitmapCache;
import com.example.android.notepad.handwriting.presenter.GraffitiPresenter;
import com.example.android.notepad.handwriting.pressure.ScaleConverter;
import com.example.android.notepad.handwriting.views.stroke.CurveBuilder;
import com.example.android.notepad.handwriting.views.stroke.StrokePoint;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.log.QuickNoteLog;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.android.notepad.views.SketchActivity;
import com.huawei.report.EventReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Touch coordinates are kept in unscaled units in which one page is 1600 tall; unitScaler, whose
 * scale is set from the view width, converts between those units and pixels.
 */
public class HwGraffitiView extends View {
    /**
     * Raw points of the stroke being drawn, one per down/move/up event, each with its computed
     * width; onUp may append a short tail point.
     */
    public ArrayList<StrokePoint> strokePoints = new ArrayList();
    /**
     * Width given to the latest point: stylus pressure times paintStroke, or the speed-based value
     * from computeStrokeWidth for other tools.
     */
    public double currentWidth;
    PopupWindow popupWindow;
    private boolean redoDone;
    private boolean changed = false;
    public boolean supportFinger = true;
    private int lastColor = 0;
    private float lastStrokeWidth = 0.0f;
    private double lastEraseWidth = 0.0d;
    private boolean sizeExpanded = false;
    private boolean showPopupFlag = false;
    public StrokePoint lastPoint = new StrokePoint(0.0f, 0.0f);
    public CurveBuilder curveBuilder = new CurveBuilder();
    /**
     * Interpolated curve points of the current stroke, filled by onMove and onUp and drawn
     * incrementally by onDraw; onUp also passes this list to the stored stroke.
     */
    public ArrayList<StrokePoint> pendingPoints = new ArrayList();
    /**
     * Index in pendingPoints of the first point onDraw has not drawn yet; -1 means nothing has
     * been drawn for the current stroke.
     */
    public int firstWaitingIndex = -1;
    /**
     * Cursor over the presenter's undo list; its current index is where redraws, isEmpty and
     * getDrawBeginIndex start, and clearAll pushes the list size onto it.
     */
    private UndoHistory undoCursor = new UndoHistory();
    /**
     * Receives the y of every segment end drawSegment paints; DrawRegionCalc reads it to find the
     * top and bottom of the drawing for onMeasure and saveAsImage.
     */
    private DrawAreaTracker pressureTracker = new DrawAreaTracker();
    /**
     * Palette addressed by color index; index 6 is resolved through colorForIndex, which may
     * return a different color.
     */
    public final int[] colors = new int[]{getContext().getColor(R.color.emui_color_8), getContext().getColor(R.color.emui_color_11), getContext().getColor(R.color.emui_color_4), getContext().getColor(R.color.emui_color_2), getContext().getColor(R.color.emui_color_1), getContext().getColor(R.color.emui_color_6), getContext().getColor(33882538)};
    /**
     * Pen widths in pixels, converted from 2 to 10 dp; setPaintStroke indexes into it.
     */
    public final int[] strokeWidths = new int[]{NotepadUtils.dip2px(getContext(), 2.0f), NotepadUtils.dip2px(getContext(), 4.0f), NotepadUtils.dip2px(getContext(), 6.0f), NotepadUtils.dip2px(getContext(), 8.0f), NotepadUtils.dip2px(getContext(), 10.0f)};
    /**
     * Eraser widths in pixels, converted from 6 to 18 dp; the default eraser uses index 2.
     */
    public final int[] eraseWidths = new int[]{NotepadUtils.dip2px(getContext(), 6.0f), NotepadUtils.dip2px(getContext(), 10.0f), NotepadUtils.dip2px(getContext(), 14.0f), NotepadUtils.dip2px(getContext(), 18.0f)};
    private int paintColorIndex;
    private float paintStroke = ((float) this.strokeWidths[0]);
    private float eraseStroke = ((float) this.eraseWidths[2]);
    private int lastPageIndex = 0;
    /**
     * Page bitmaps the strokes are rasterized onto; each page is drawn at y = page index times the
     * page bitmap height.
     */
    BitmapCache bitmapPages = new BitmapCache();
    private ScaleConverter unitScaler = new ScaleConverter();
    public double lastDistance = 0.0d;
    private long strokeStartTime = 0;
    /**
     * Page numbers onDraw blits to the screen; it is rebuilt on touch down, by updatePageIndexes,
     * resetPageIndexes, show and by a LimitedCanvas draw.
     */
    ArrayList pageIndexes = new ArrayList();
    private GraffitiPresenter presenter = null;
    /**
     * Receives the points instead of the pen path when paintType is 0; created in
     * setGraffitiPresentor.
     */
    private PointInterpolator eventSink = null;
    public HandwritingCanvas paintListener;
    private LayoutRequester backgroundListener;
    private TypedArray styledAttrs;
    /**
     * Selects the onDraw path: false draws the pending points of the live stroke, true draws the
     * strokes returned by presenter.consumeStrokes().
     */
    private boolean drawFromBitmaps;
    private int mode;
    private boolean pathEnded;
    private boolean undoDone;
    private boolean testMode;
    private Paint paint = new Paint();
    /**
     * Start point of the next segment drawSegment paints; every drawing loop advances it to the
     * point just drawn.
     */
    protected StrokePoint currentStroke;
    /**
     * Reused for every bitmap: drawSegment retargets it with setBitmap before each oval.
     */
    Canvas bitmapCanvas = null;
    /**
     * 1 draws with paint; 0 routes points to eventSink; onDraw draws pending points with
     * erasePaint for any value other than 1.
     */
    int paintType = 1;
    private Paint erasePaint;
    private Paint framePaint;
    int currentColor;
    private boolean touchActive;
    /**
     * Last touch event converted to unscaled coordinates; setIsPathEnd replays it through onUp to
     * finish an open stroke.
     */
    private com.example.android.notepad.handwriting.views.stroke2.StrokePoint lastTouchEvent;
    private HandwritingUtil stateTracker = new HandwritingUtil();
    HandwritingCallback showHideListener;

    /**
     * Sets up the three paints: paint for pen strokes, erasePaint for erasing and framePaint for
     * the dashed frame drawn in mode 3.
     */
    public HwGraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.styledAttrs = context.getTheme().obtainStyledAttributes(attrs, HwStyleables.SignaturePad, 0, 0);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Style.STROKE);
        this.paint.setStrokeCap(Cap.ROUND);
        this.paint.setStrokeJoin(Join.ROUND);
        this.paint.setDither(true);
        this.paint.setStrokeWidth(this.paintStroke);
        this.paint.setAlpha(255);
        this.paint.setStrokeMiter(0.1f);
        try {
            // The color read from the styled attributes at index 2 stays on paint only until
            // setPaintColor or the end of onDraw sets currentColor.
            this.paint.setColor(this.styledAttrs.getColor(2, Color.parseColor("#DC3374")));
        } finally {
            // Recycling in finally releases the TypedArray even if reading the color throws;
            // styledAttrs must not be read after this.
            this.styledAttrs.recycle();
        }
        this.currentColor = this.colors[0];
        this.paintColorIndex = 0;
        this.erasePaint = new Paint();
        // Alpha 0 with DST_IN multiplies the destination by the source alpha, so every pixel the
        // eraser covers becomes fully transparent.
        this.erasePaint.setAlpha(0);
        this.erasePaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        this.erasePaint.setAntiAlias(true);
        this.erasePaint.setDither(true);
        this.erasePaint.setStyle(Style.STROKE);
        this.erasePaint.setStrokeJoin(Join.ROUND);
        this.erasePaint.setStrokeWidth(this.eraseStroke);
        this.framePaint = new Paint();
        this.framePaint.setColor(context.getColor(R.color.graffiti_frame_line_color));
        this.framePaint.setStyle(Style.FILL);
        this.framePaint.setStrokeWidth(2.0f);
        // Dashes are 2 pixels on and 8 off.
        this.framePaint.setPathEffect(new DashPathEffect(new float[]{2.0f, 8.0f, 2.0f, 8.0f}, 0.0f));
    }

    public void setOnPaintDraw(HandwritingCanvas listener) {
        this.paintListener = listener;
    }

    public void setBackGroundPageBottom(LayoutRequester layoutRequester) {
        this.backgroundListener = layoutRequester;
    }

    /**
     * Must precede drawing from a restored cache, because drawSegment needs bitmapCanvas;
     * onTouchEvent only creates the canvas when it allocates the pages itself.
     */
    public void setDrawBitmapParams(long[] params) {
        this.bitmapPages.setDrawBitmapParams(params);
        this.bitmapCanvas = new Canvas();
    }

    public int getDrawBeginIndex() {
        return this.undoCursor.current;
    }

    public final void trimPages(int pageIndex) {
        this.bitmapPages.growToHeight(pageIndex);
        invalidate();
    }

    /**
     * If a stroke is still open and has unflushed points, it is finished with the last touch event
     * before the new flag is stored, so its points are not lost.
     */
    public void setIsPathEnd(boolean isEnd) {
        if (!this.pathEnded) {
            if (this.pendingPoints.size() > 0) {
                onUp(this.lastTouchEvent);
            }
        }
        this.pathEnded = isEnd;
    }

    public final boolean isTouchActive() {
        return this.touchActive;
    }

    /**
     * Tells the show/hide listener the touch ended, with the second flag false, unlike the true
     * sent by a real ACTION_UP.
     */
    public final void endTouch() {
        this.touchActive = false;
        if (this.showHideListener != null) {
            this.showHideListener.onStateChanged(true, false);
        }
    }

    public ArrayList<Stroke> getUndoList() {
        return this.presenter.getUndoList();
    }

    public void setIsTestMode(boolean val) {
        this.testMode = val;
    }

    /**
     * Takes a scaled position, unscales it and divides by 1600 to get a page number; for example
     * an unscaled 3300 gives page 2. The list is reset and the view invalidated only when the page
     * differs from the last one.
     */
    public final void updatePageIndexes(int pageIndex) {
        int page = (int) (this.unitScaler.unscaleValue(pageIndex) / 1600.0f);
        boolean pageChanged = false;
        if (this.lastPageIndex != page) {
            pageChanged = true;
            this.pageIndexes.clear();
            this.lastPageIndex = page;
        }
        // Adds the page and the one below it, plus a third page when the view is taller than wide,
        // since more of the drawing is visible.
        if (!this.pageIndexes.contains(Integer.valueOf(page))) {
            this.pageIndexes.add(Integer.valueOf(page));
            this.pageIndexes.add(Integer.valueOf(page + 1));
            if (getWidth() < getHeight()) {
                this.pageIndexes.add(Integer.valueOf((page + 1) + 1));
            }
        }
        if (pageChanged) {
            invalidate();
        }
    }

    /**
     * Makes every cached page visible, as a full export needs.
     */
    public final void resetPageIndexes() {
        this.pageIndexes.clear();
        int n = this.bitmapPages.getSize();
        for (int i = 0; i < n; i++) {
            this.pageIndexes.add(Integer.valueOf(i));
        }
        invalidate();
    }

    public void setPaint(int paint) {
        this.paintType = paint;
    }

    /**
     * Stores the index, not the color, both here and in preferences, so index 6 is re-resolved by
     * colorForIndex each time.
     */
    public void setPaintColor(int colorIndex) {
        this.paintColorIndex = colorIndex;
        this.currentColor = colorForIndex(colorIndex);
        this.paint.setColor(this.currentColor);
        putPreference("paintColor", colorIndex);
    }

    /**
     * Every index but 6 maps straight to the palette. For 6, i becomes 0 when the two compared
     * color resources resolve to the same value; then, or when the context is not a
     * SketchActivity, the palette entry is returned; otherwise the black resource is.
     */
    private int colorForIndex(int selection) {
        int i = 1;
        if (selection != 6) {
            return this.colors[selection];
        }
        Context context = getContext();
        if (context.getColor(R.color.emui_black) == context.getColor(33882500)) {
            i = 0;
        }
        if (i == 0 || !(getContext() instanceof SketchActivity)) {
            return this.colors[selection];
        }
        return getContext().getColor(R.color.emui_black);
    }

    /**
     * strokeIndex must be in 0..4; the chosen width applies to strokes started later and is saved
     * under "paintStroke".
     */
    public void setPaintStroke(int strokeIndex) {
        this.paintStroke = (float) this.strokeWidths[strokeIndex];
        this.paint.setStrokeWidth(this.paintStroke);
        putPreference("paintStroke", strokeIndex);
    }

    /**
     * strokeIndex must be in 0..3; the width is saved under "eraseStroke".
     */
    public void setEraseStroke(int strokeIndex) {
        this.eraseStroke = (float) this.eraseWidths[strokeIndex];
        this.erasePaint.setStrokeWidth(this.eraseStroke);
        putPreference("eraseStroke", strokeIndex);
    }

    /**
     * Entering mode 2 invalidates, and onMeasure crops the height to the drawn area only in mode
     * 2.
     */
    public void setMode(int newMode) {
        if (newMode == 2) {
            invalidate();
        }
        this.mode = newMode;
    }

    public Paint getPaint() {
        return this.paint;
    }

    /**
     * Steps back one entry. The flags undoDone and redoDone record which of the two ran last, so a
     * direction change can flip undoCursor.reversed before the step is taken.
     */
    public final void undo() {
        boolean canRedo = true;
        setIsChanged(true);
        this.undoDone = true;
        // After a redo, and with the list size inside the cursor's range, reversed is set when the
        // cursor is not at the list end and cleared when it is.
        if (this.redoDone && this.undoCursor.contains(this.presenter.getUndoList().size())) {
            if (this.undoCursor.current != this.presenter.getUndoList().size()) {
                this.undoCursor.reversed = true;
            } else {
                this.undoCursor.reversed = false;
            }
        }
        // Dropping unflushed points keeps onDraw from drawing a half-finished stroke over the
        // restored state.
        this.pendingPoints.clear();
        this.firstWaitingIndex = -1;
        if (this.presenter.getUndoList().size() > 0) {
            this.drawFromBitmaps = true;
            // Normal case: the presenter undoes from the cursor index before the cursor moves
            // back, so the order of these two calls matters.
            if (this.undoCursor.reversed || !this.undoCursor.contains(this.presenter.getUndoList().size())) {
                this.undoCursor.reversed = false;
                this.presenter.undo(this.undoCursor.current);
                this.undoCursor.seekPrevious(this.presenter.getUndoList().size());
                this.paintListener.setEraserMode(true);
            } else {
                // Here the cursor moves back first and the strokes from its new index are moved to
                // the removed list; the page bitmaps are then cleared so the remaining strokes are
                // redrawn from scratch.
                this.undoCursor.reversed = true;
                this.undoCursor.seekPrevious(this.presenter.getUndoList().size());
                this.presenter.moveStrokesToRemoved(this.undoCursor.current);
                this.paintListener.setEraserMode(false);
                clear();
            }
            invalidate();
            HandwritingCanvas handwritingCanvas;
            boolean z;
            // When the anchor equals the list size redo is reported as available; otherwise it
            // depends on whether the presenter still holds undone strokes.
            if (this.undoCursor.anchor == this.presenter.getUndoList().size()) {
                handwritingCanvas = this.paintListener;
                notifyState(handwritingCanvas, this.presenter.getUndoList().size() != 0, canRedo);
            } else {
                handwritingCanvas = this.paintListener;
                if (this.presenter.getUndoList().size() != 0) {
                    z = true;
                } else {
                    z = false;
                }
                if (this.presenter.getUndoneStrokes().size() == 0) {
                    canRedo = false;
                }
                notifyState(handwritingCanvas, z, canRedo);
            }
        }
        this.redoDone = false;
    }

    /**
     * Ignores a null listener so state changes can be reported before one is attached.
     */
    private static void notifyState(HandwritingCanvas target, boolean undoable, boolean redoable) {
        if (target != null) {
            target.setState(undoable, redoable);
        }
    }

    /**
     * Mirror of undo: the direction flag may flip first, then the cursor moves forward and either
     * the bitmaps are cleared or the presenter redoes from the cursor index.
     */
    public final void redo() {
        boolean z;
        boolean z2 = true;
        setIsChanged(true);
        this.redoDone = true;
        this.pendingPoints.clear();
        this.firstWaitingIndex = -1;
        // After an undo, reversed is cleared when the cursor is not at the list end and set when
        // it is, the opposite choice to undo.
        if (this.undoDone && this.undoCursor.contains(this.presenter.getUndoList().size())) {
            if (this.undoCursor.current != this.presenter.getUndoList().size()) {
                this.undoCursor.reversed = false;
            } else {
                this.undoCursor.reversed = true;
            }
        }
        if (this.presenter.getUndoneStrokes().size() > 0) {
            this.drawFromBitmaps = true;
            // Moving forward inside the cursor's range only needs a clear; the strokes are then
            // repainted from the presenter on the next draw.
            if (this.undoCursor.contains(this.presenter.getUndoList().size()) && !this.undoCursor.reversed) {
                this.undoCursor.reversed = true;
                this.undoCursor.seekNext(this.presenter.getUndoList().size());
                this.paintListener.setEraserMode(false);
                clear();
            } else {
                // Otherwise the presenter redoes from the cursor index before the cursor moves,
                // matching the order used by undo.
                this.undoCursor.reversed = false;
                this.presenter.redo(this.undoCursor.current);
                this.undoCursor.seekNext(this.presenter.getUndoList().size());
                this.paintListener.setEraserMode(true);
            }
            invalidate();
            HandwritingCanvas handwritingCanvas;
            if (this.undoCursor.anchor == this.presenter.getUndoList().size()) {
                handwritingCanvas = this.paintListener;
                if (this.presenter.getUndoList().size() == 0) {
                    z2 = false;
                }
                notifyState(handwritingCanvas, z2, true);
            } else {
                handwritingCanvas = this.paintListener;
                if (this.presenter.getUndoList().size() != 0) {
                    z = true;
                } else {
                    z = false;
                }
                if (this.presenter.getUndoneStrokes().size() == 0) {
                    z2 = false;
                }
                notifyState(handwritingCanvas, z, z2);
            }
        } else {
            // With no undone strokes, the cursor still advances and the pages are cleared, redo is
            // reported unavailable and reversed is reset afterwards.
            this.undoCursor.reversed = true;
            this.undoCursor.seekNext(this.presenter.getUndoList().size());
            clear();
            invalidate();
            HandwritingCanvas handwritingCanvas2 = this.paintListener;
            if (this.presenter.getUndoList().size() == 0) {
                z2 = false;
            }
            notifyState(handwritingCanvas2, z2, false);
            this.undoCursor.reversed = false;
        }
        this.undoDone = false;
    }

    /**
     * Draws nothing until a presenter is set. Steps in order: choose pages or draw the frame,
     * resize and redraw the bitmaps when the width changed, blit the visible pages, then paint new
     * points onto the bitmaps.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.presenter != null) {
            int width = getWidth();
            int height = getHeight();
            boolean isLoading = this.presenter.isLoading();
            // A LimitedCanvas whose limit is 1000 gets every page, so the whole drawing is
            // rendered rather than the pages near the touch.
            if (canvas instanceof LimitedCanvas && ((LimitedCanvas) canvas).getLimit() == 1000) {
                this.pageIndexes.clear();
                int pageCount = this.bitmapPages.getSize();
                for (int i = 0; i < pageCount; i++) {
                    this.pageIndexes.add(Integer.valueOf(i));
                }
            } else if (this.mode == 3 && this.supportFinger) {
                // Dashed frame around the drawing area
                int remainder = width % 10;
                // The frame's left start depends on width % 10: below 2 it is (r + 8) / 2, else (r
                // - 2) / 2. For width 1080, r = 0 gives 4; for 1089, r = 9 gives 3.
                int frameLeft;
                if (remainder < 2) {
                    remainder += 8;
                    frameLeft = remainder / 2;
                } else {
                    remainder -= 2;
                    frameLeft = remainder / 2;
                }
                canvas.drawLine(frameLeft, 1.0f, width - 1, 1.0f, this.framePaint);
                // The bottom line is drawn only when the cache holds 100 pages.
                if (this.bitmapPages.getSize() == 100) {
                    canvas.drawLine(frameLeft, height - 1, width - 1, height - 1, this.framePaint);
                }
                // Side lines run from 3 pixels below the first visible page top to three pages
                // past the last listed page; pixel page height is width / 1000 * 1600, for example
                // 1600 at width 1000.
                if (this.pageIndexes.size() > 0) {
                    int firstPage = (Integer) this.pageIndexes.get(0);
                    int endPage = ((Integer) this.pageIndexes.get(this.pageIndexes.size() - 1)).intValue() + 1 + 1 + 1;
                    int pageHeight = (int) (width / 1000.0d * 1600.0d);
                    canvas.drawLine(1.0f, firstPage * pageHeight + 2 + 1, 1.0f, endPage * pageHeight - 1, this.framePaint);
                    canvas.drawLine(width - 1, firstPage * pageHeight + 2 + 1, width - 1, endPage * pageHeight - 1, this.framePaint);
                } else {
                    canvas.drawLine(1.0f, 3.0f, 1.0f, height - 1, this.framePaint);
                    canvas.drawLine(width - 1, 3.0f, width - 1, height - 1, this.framePaint);
                }
            }
            if (this.bitmapPages.isNotEmpty()) {
                int bitmapWidth = this.bitmapPages.getBitmapWidth();
                int bitmapHeight = this.bitmapPages.getBitmapHeight();
                // The bitmap width follows the view width: on mismatch the pages are resized, the
                // measured height set to their total height and a layout requested.
                if (bitmapWidth != width && width > 0) {
                    this.bitmapPages.resizeBitmaps(width);
                    this.backgroundListener.requestLayoutUpdate();
                    setMeasuredDimension(width, this.bitmapPages.getTotalHeight());
                    requestLayout();
                    if (!isLoading) {
                        // Redraw the visible strokes onto the resized bitmaps
                        ArrayList<Stroke> undoList = this.presenter.getUndoList();
                        int strokeCount = undoList.size();
                        // Strokes before undoCursor.current are skipped, so only those after the
                        // latest clearAll position are redrawn.
                        for (int strokeIndex = this.undoCursor.current; strokeIndex < strokeCount; strokeIndex++) {
                            Stroke stroke = undoList.get(strokeIndex);
                            com.example.android.notepad.handwriting.views.stroke2.Stroke path = stroke.getPath();
                            if (path != null && path.items != null && path.items.size() > 0) {
                                this.currentStroke = path.items.get(0);
                                int pointSize = path.items.size();
                                for (int i = 1; i < pointSize; i++) {
                                    StrokePoint item = path.items.get(i);
                                    Paint p = path.paint;
                                    // Erased strokes use erasePaint with the stroke's own width
                                    // plus 3; others are recolored from lineWidth when it is not
                                    // negative and widened by path.length.
                                    if (stroke.erased) {
                                        this.erasePaint.setStrokeWidth(p.getStrokeWidth());
                                        drawSegment(item, this.erasePaint, 3.0d, false);
                                    } else {
                                        if (path.lineWidth >= 0) {
                                            p.setColor(colorForIndex(path.lineWidth));
                                        }
                                        drawSegment(item, p, path.length, true);
                                    }
                                    this.currentStroke = item;
                                }
                            }
                        }
                    }
                }
                // Each listed page is blitted at page times the page bitmap height; pages with no
                // bitmap are skipped.
                int pageCount = this.pageIndexes.size();
                for (int i = 0; i < pageCount; i++) {
                    int page = (Integer) this.pageIndexes.get(i);
                    Bitmap bitmap = this.bitmapPages.getBitmap(page);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, 0.0f, page * bitmapHeight, this.paint);
                    }
                }
            }
            // drawSegment stamps filled ovals; with STROKE style each oval would be only an
            // outline.
            this.paint.setStyle(Style.FILL);
            this.erasePaint.setStyle(Style.FILL);
            // Incremental path for the live stroke; an empty pendingPoints list returns early,
            // which also skips restoring the paint color at the end.
            if (!this.drawFromBitmaps) {
                if (this.pendingPoints == null || this.pendingPoints.size() <= 0) {
                    return;
                }
                int currentIndex;
                // Starts one point before the first undrawn one so that point is the start of the
                // first new segment. For 20 points with firstWaitingIndex 12, segments 11→12
                // through 18→19 are drawn and the index becomes 20.
                if (this.firstWaitingIndex > 0) {
                    currentIndex = this.firstWaitingIndex - 1;
                } else {
                    currentIndex = 0;
                }
                this.currentStroke = this.pendingPoints.get(currentIndex);
                QuickNoteLog.i("HwGraffitiView",
                        "m1stWatingPointIndex: " + this.firstWaitingIndex + ", currentIndex: " + currentIndex + ", paint: "
                        + this.paintType + ", size: " + this.pendingPoints.size());
                int pointCount = this.pendingPoints.size();
                for (int i = currentIndex + 1; i < pointCount; i++) {
                    StrokePoint point = this.pendingPoints.get(i);
                    // Pen points add no extra width; any paintType other than 1 uses the eraser
                    // with 3 added to each oval.
                    drawSegment(point, this.paintType == 1 ? this.paint : this.erasePaint, this.paintType == 1 ? 0.0d : 3.0d, this.paintType == 1);
                    this.currentStroke = point;
                }
                this.firstWaitingIndex = this.pendingPoints.size();
                QuickNoteLog.i("HwGraffitiView", "m1stWatingPointIndex: " + this.firstWaitingIndex);
            } else {
                // Repaints every stroke the presenter hands out on this pass; while loading, the
                // visible pages are blitted again after each stroke.
                ArrayList<Stroke> strokes = this.presenter.consumeStrokes();
                int strokeCount = strokes.size();
                for (int strokeIndex = 0; strokeIndex < strokeCount; strokeIndex++) {
                    Stroke stroke = strokes.get(strokeIndex);
                    com.example.android.notepad.handwriting.views.stroke2.Stroke path = stroke.getPath();
                    if (path != null) {
                        if (path.items == null || path.items.size() <= 0) {
                            continue;
                        }
                        this.currentStroke = path.items.get(0);
                        int pointSize = path.items.size();
                        for (int i = 1; i < pointSize; i++) {
                            StrokePoint item = path.items.get(i);
                            Paint p = path.paint;
                            if (stroke.erased) {
                                this.erasePaint.setStrokeWidth(p.getStrokeWidth());
                                drawSegment(item, this.erasePaint, 3.0d, false);
                            } else {
                                if (path.lineWidth >= 0) {
                                    p.setColor(colorForIndex(path.lineWidth));
                                }
                                drawSegment(item, p, path.length, true);
                            }
                            this.currentStroke = item;
                        }
                    }
                    if (isLoading && this.bitmapPages.isNotEmpty()) {
                        int bitmapHeight = this.bitmapPages.getBitmapHeight();
                        int pageCount = this.pageIndexes.size();
                        for (int i = 0; i < pageCount; i++) {
                            int page = (Integer) this.pageIndexes.get(i);
                            Bitmap bitmap = this.bitmapPages.getBitmap(page);
                            if (bitmap != null) {
                                canvas.drawBitmap(bitmap, 0.0f, page * bitmapHeight, this.paint);
                            }
                        }
                    }
                }
            }
            // Resets paint to the selected color after the passes above, which may have recolored
            // stroke paints through colorForIndex.
            this.paint.setColor(this.currentColor);
            super.onDraw(canvas);
        }
    }

    /**
     * Paints the segment from currentStroke to point as a row of ovals on the page bitmaps, then
     * records point.y in pressureTracker. Segments whose ends coincide within 1e-7 draw nothing
     * and record nothing.
     */
    private void drawSegment(StrokePoint point, Paint paint, double width, boolean isDraw) {
        if (!(Math.abs(this.currentStroke.x - point.x) < 1.0E-7f && Math.abs(this.currentStroke.y - point.y) < 1.0E-7f)) {
            int xSample;
            // Scale must match the current width so the unscaled stroke coordinates land on the
            // right pixels.
            this.unitScaler.setScale(getWidth());
            Canvas bCanvas = this.bitmapCanvas;
            double sx = this.currentStroke.scaledX(this.unitScaler);
            double sy = this.currentStroke.scaledY(this.unitScaler);
            double sw = this.currentStroke.scaledWidth(this.unitScaler);
            double ex = point.scaledX(this.unitScaler);
            double ey = point.scaledY(this.unitScaler);
            double ew = point.scaledWidth(this.unitScaler);
            ArrayList<Bitmap> bitmaps = this.bitmapPages.getBitmaps();
            double distance = Math.hypot(sx - ex, sy - ey);
            // Sample count depends on the paint width: one oval every 2 pixels below width 6,
            // every 4 above 60, else every 3. A 10-pixel segment with width 4 gives 10 / 2 + 1 = 6
            // ovals, each stepping a sixth of the segment.
            if (paint.getStrokeWidth() < 6.0f) {
                xSample = ((int) (distance / 2.0d)) + 1;
            } else if (paint.getStrokeWidth() > 60.0f) {
                xSample = ((int) (distance / 4.0d)) + 1;
            } else {
                xSample = ((int) (distance / 3.0d)) + 1;
            }
            double xScale = (ex - sx) / ((double) xSample);
            double yScale = (ey - sy) / ((double) xSample);
            double wScale = (ew - sw) / ((double) xSample);
            // Oval size starts at the start point's scaled width plus the extra width and moves
            // linearly toward the end point's width.
            double drawWidth = sw + width;
            if (bitmaps.size() != 0) {
                int tile = bitmaps.get(0).getHeight();
                int i = 0;
                while (i < xSample) {
                    // The page is the integer y divided by the page bitmap height; sampling stops
                    // once y falls outside the pages.
                    int page = ((int) sy) / tile;
                    if (page >= bitmaps.size() || page < 0) {
                        break;
                    }
                    bCanvas.setBitmap(bitmaps.get(page));
                    RectF rect = new RectF();
                    // Each oval spans drawWidth / 2 across and 2 * drawWidth / 3 down, in
                    // page-local coordinates.
                    rect.set((float) (sx - drawWidth / 4.0d), (float) (sy - page * tile - drawWidth / 3.0d),
                            (float) (drawWidth / 4.0d + sx), (float) (sy - page * tile + drawWidth / 3.0d));
                    bCanvas.drawOval(rect, paint);
                    // The oval may cross into the next or the previous page bitmap
                    if ((int) ((drawWidth / 3.0d + sy) / tile) > page && page + 1 < bitmaps.size()) {
                        bCanvas.setBitmap(bitmaps.get(page + 1));
                        rect.set((float) (sx - drawWidth / 4.0d), (float) (sy - (page + 1) * tile - drawWidth / 3.0d),
                                (float) (drawWidth / 4.0d + sx), (float) (sy - (page + 1) * tile + drawWidth / 3.0d));
                        bCanvas.drawOval(rect, paint);
                    }
                    // The matching upper overflow is drawn on the previous page only when the
                    // current page is neither the first nor the last.
                    if ((int) ((sy - drawWidth / 3.0d) / tile) < page && page > 0 && page < bitmaps.size() - 1) {
                        bCanvas.setBitmap(bitmaps.get(page - 1));
                        rect.set((float) (sx - drawWidth / 4.0d), (float) (sy - (page - 1) * tile - drawWidth / 3.0d),
                                (float) (drawWidth / 4.0d + sx), (float) (sy - (page - 1) * tile + drawWidth / 3.0d));
                        bCanvas.drawOval(rect, paint);
                    }
                    sx += xScale;
                    sy += yScale;
                    drawWidth += wScale;
                    i++;
                }
            }
            // Pen strokes and erasing record the end y through different tracker calls.
            if (isDraw) {
                this.pressureTracker.recordPoint(point.y);
            } else {
                this.pressureTracker.recordPointSafe(point.y);
            }
        }
    }

    /**
     * Recreates the page bitmaps so the next draw from the presenter starts on blank pages.
     */
    private void clear() {
        this.bitmapPages.recreateBitmaps();
        setIsChanged(true);
    }

    /**
     * Records the undo-list size in the cursor instead of deleting strokes, drops the redo
     * history, and blanks the pages.
     */
    public final void clearAll() {
        this.paintListener.setEraserMode(false);
        this.undoCursor.push(this.presenter.getUndoList().size());
        this.presenter.getUndoneStrokes().clear();
        notifyState(this.paintListener, this.presenter.getUndoList().size() != 0, this.presenter.getUndoneStrokes().size() != 0);
        this.drawFromBitmaps = false;
        this.pathEnded = true;
        this.bitmapPages.recreateBitmaps();
        setIsChanged(true);
    }

    /**
     * Returns false only when the mode is not 3 and finger input is on; every other event is
     * consumed, including those deliberately ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.mode != 3 && this.supportFinger) {
            return false;
        }
        // With finger input off, finger events are swallowed so they neither draw nor reach other
        // views.
        if (!this.supportFinger && event.getToolType(0) == 1) {
            AppLog.info("HwGraffitiView", " not support finger touch ");
            return true;
        }
        // Tool type 0 (unknown) is ignored outside test mode.
        if (event.getToolType(0) == 0 && !this.testMode) {
            AppLog.info("HwGraffitiView", " unknown event type");
            return true;
        }
        // The presenter may reject the event; the log ties this to a finger touch too close to a
        // stylus touch.
        if (this.presenter != null && this.presenter.handleTouchEvent(event)) {
            AppLog.info("HwGraffitiView", "finger touch is avoided as it is too near to the stylus touch");
            return true;
        }
        int pageSize = 100;
        if (getHeight() != 0) {
            int height = getHeight();
            int width = getWidth();
            // Page height is width * 1600 / 1000 pixels; needed pages are height / pageHeight + 1,
            // capped at 100. Width 1000 and height 3500 give 1600 and 3 pages.
            int pageHeight = (width * 1600) / 1000;
            int neededPages = (height / pageHeight) + 1;
            if (neededPages <= 100) {
                pageSize = neededPages;
            }
            // An existing cache is filled up to the needed pages; an empty one gets new ARGB_4444
            // bitmaps and a fresh canvas for drawSegment.
            if (this.bitmapPages.isNotEmpty()) {
                this.bitmapPages.fillBitmaps(pageSize, width, pageHeight);
            } else {
                for (int i = 0; i < pageSize; i++) {
                    this.bitmapPages.addBitmap(Bitmap.createBitmap(width, pageHeight, Config.ARGB_4444));
                }
                this.bitmapCanvas = new Canvas();
            }
        }
        // Append a page when drawing close to the bottom
        if (event.getY() > ((float) (getBottom() - 400)) && !this.bitmapPages.isFull()) {
            // Appending a page grows the measured height to width / 1000 * pages * 1600 + 1;
            // showPopupFlag decides whether ACTION_UP shows the first-launch popup.
            this.sizeExpanded = true;
            this.showPopupFlag = NotesUtils.isFirstLaunch(getContext());
            this.bitmapPages.appendBlankBitmap();
            float scale = getWidth() / 1000.0f;
            setMeasuredDimension(getWidth(), (int) (scale * ((float) (this.bitmapPages.getSize() * 1600))) + 1);
            this.backgroundListener.requestLayoutUpdate();
            requestLayout();
        }
        // A stroke that begins clears the canvas listener's content first.
        if (this.paintListener != null && this.paintListener.hasContent()) {
            this.paintListener.clearCanvas();
        }
        this.unitScaler.setScale(getWidth());
        this.lastTouchEvent = new com.example.android.notepad.handwriting.views.stroke2.StrokePoint(this.unitScaler.unscaleValue(event.getX()), this.unitScaler.unscaleValue(event.getY()), event.getPressure(), event.getToolType(0));
        // Action values 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; any other action is
        // consumed without drawing.
        switch (event.getAction()) {
            case 0:
                this.pathEnded = false;
                this.strokeStartTime = System.currentTimeMillis();
                this.pageIndexes.clear();
                // The page under the touch, with the pages above and below, becomes the visible
                // set; for page 0 this includes -1.
                pageSize = (int) (this.lastTouchEvent.y / 1600.0f);
                this.pageIndexes.add(Integer.valueOf(pageSize - 1));
                this.pageIndexes.add(Integer.valueOf(pageSize));
                this.pageIndexes.add(Integer.valueOf(pageSize + 1));
                onDown(this.lastTouchEvent);
                this.touchActive = true;
                if (this.showHideListener != null) {
                    this.showHideListener.onClear();
                    this.showHideListener.onStateChanged(false, false);
                }
                break;
            case 1:
                // Tool type 2 is the stylus: its touch state is reset and the stroke duration in
                // milliseconds since ACTION_DOWN is reported.
                if (event.getToolType(0) == 2) {
                    if (this.presenter != null) {
                        this.presenter.resetTouchState();
                    }
                    EventReporter.report(getContext(), 259, "{NOTE_EDIT_GRAFFITI_DURATION:" + (System.currentTimeMillis() - this.strokeStartTime) + "}");
                }
                this.pathEnded = true;
                onUp(this.lastTouchEvent);
                setIsChanged(true);
                this.touchActive = false;
                if (this.showHideListener != null) {
                    this.showHideListener.onStateChanged(true, true);
                }
                if (this.showPopupFlag && this.sizeExpanded) {
                    this.showPopupFlag = false;
                    this.popupWindow = new PopupWindow(getContext());
                    showPopupwindow(getContext());
                }
                break;
            case 2:
                onMove(this.lastTouchEvent);
                break;
            default:
                return true;
        }
        return true;
    }

    /**
     * Starts a stroke: clears the point buffers and the redo history, then seeds the first point.
     * With paintType 0 the point goes only to eventSink.
     */
    public void onDown(com.example.android.notepad.handwriting.views.stroke2.StrokePoint touchEvent) {
        if (this.paint == null) {
            throw new NullPointerException("paint can't be null");
        }
        this.strokePoints.clear();
        this.pendingPoints.clear();
        this.firstWaitingIndex = -1;
        if (this.presenter != null) {
            // Drawing a new stroke discards redoable strokes, so redo is unavailable afterwards.
            this.presenter.getUndoneStrokes().clear();
        }
        StrokePoint point = new StrokePoint(touchEvent.x, touchEvent.y);
        if (this.paintType == 0) {
            if (this.eventSink != null) {
                this.eventSink.onDown(point);
            }
            return;
        }
        // A stylus width is pressure times paintStroke, for example 0.5 * 8 = 4; other tools use
        // 0.8 * paintStroke.
        if (touchEvent.toolType == 2) {
            this.currentWidth = touchEvent.pressure * this.paintStroke;
        } else {
            this.currentWidth = 0.8f * this.paintStroke;
        }
        point.width = (float) this.currentWidth;
        this.lastDistance = 0.0d;
        this.strokePoints.add(point);
        this.currentStroke = point;
        this.lastPoint = point;
        // Reports color and width only when they differ from the last report, so repeated strokes
        // with one setting send one event.
        if (!(this.currentColor == this.lastColor && NotepadUtils.floatEquals(this.paintStroke, this.lastStrokeWidth))) {
            this.lastColor = this.currentColor;
            this.lastStrokeWidth = this.paintStroke;
            EventReporter.report(getContext(), 194, "{color:" + this.currentColor + ",stroke:" + ((double) this.paintStroke) + "}");
        }
        // Reports the eraser width once per change, only when paintType is not 1.
        if (!(this.lastEraseWidth == ((double) this.eraseStroke) || this.paintType == 1)) {
            this.lastEraseWidth = (double) this.eraseStroke;
            EventReporter.report(getContext(), 195, "EVENT_ERASE_SELECT:" + ((double) this.eraseStroke));
        }
        this.drawFromBitmaps = false;
    }

    /**
     * Adds one point to the stroke, extends the curve and appends interpolated points to
     * pendingPoints, then redraws.
     */
    public void onMove(com.example.android.notepad.handwriting.views.stroke2.StrokePoint touchEvent) {
        StrokePoint point = new StrokePoint(touchEvent.x, touchEvent.y);
        double dis = Math.hypot((double) (point.x - this.lastPoint.x), (double) (point.y - this.lastPoint.y));
        // Speed term is about 0.02 times the moved distance; 50 units give 1.0.
        double currDistance = 0.019999999552965164d * dis;
        if (this.paintType == 0) {
            if (this.eventSink != null) {
                this.eventSink.interpolateForStroke(point, this.undoCursor.current);
                return;
            }
            return;
        }
        double w;
        // The second point of a stroke starts the curve from the last point; later points are
        // added as nodes.
        if (this.strokePoints.size() < 2) {
            if (touchEvent.toolType == 2) {
                w = touchEvent.pressure * this.paintStroke;
            } else {
                w = computeStrokeWidth(currDistance, this.lastDistance);
            }
            point.width = (float) w;
            this.curveBuilder.setPoints(this.lastPoint.x, this.lastPoint.y, this.lastPoint.width, point.x, point.y, point.width);
        } else {
            // lastDistance is updated before the width is computed, so both arguments of
            // computeStrokeWidth are the same current speed here.
            this.lastDistance = currDistance;
            if (touchEvent.toolType == 2) {
                w = touchEvent.pressure * this.paintStroke;
            } else {
                w = computeStrokeWidth(currDistance, this.lastDistance);
            }
            point.width = (float) w;
            this.curveBuilder.addNode(point);
        }
        this.currentWidth = w;
        this.strokePoints.add(point);
        this.lastPoint = point;
        // About one interpolated point per unit of distance: dis 3.7 gives 4 steps at t = 0, 0.25,
        // 0.5, 0.75.
        int total = (((int) dis) / 1) + 1;
        for (double i = 0.0d; i < 1.0d; i += 1.0d / ((double) total)) {
            this.pendingPoints.add(this.curveBuilder.interpolate(i));
        }
        setDrawFromBitmaps(false);
    }

    /**
     * Finishes a stroke: adds a zero-width end point, for a stylus possibly a short tail, flushes
     * the curve into pendingPoints and stores the stroke with the presenter. Too short strokes are
     * nudged and finished again.
     */
    public void onUp(com.example.android.notepad.handwriting.views.stroke2.StrokePoint touchEvent) {
        this.currentStroke = new StrokePoint(touchEvent.x, touchEvent.y);
        if (this.paintType == 0) {
            if (this.eventSink != null) {
                this.eventSink.interpolateForErase(this.currentStroke, this.undoCursor.current);
            }
            this.drawFromBitmaps = true;
        } else {
            // Width 0 lets the stroke taper to nothing at the lift point.
            this.currentStroke.width = 0.0f;
            this.strokePoints.add(this.currentStroke);
            StrokePoint closingCurvePoint = this.currentStroke;
            StrokePoint lastTouchEvent = closingCurvePoint;
            if (touchEvent.toolType == 2) {
                // For a stylus, extend the stroke end by a short tail along the last movement direction
                List<StrokePoint> touchPoints = this.strokePoints;
                // A tail is added only when the last two points are at most 10 units apart, as
                // squared distance 100 is the limit.
                if (!(touchPoints == null || touchPoints.size() < 2)) {
                    StrokePoint curStrokePoint = touchPoints.get(touchPoints.size() - 1);
                    int i = touchPoints.size() - 2;
                    StrokePoint lastStrokePoint = touchPoints.get(i);
                    if (!(curStrokePoint.squaredDistance(lastStrokePoint) > 100.0d)) {
                        double xDistance = 0.0d;
                        double yDistance = 0.0d;
                        // Walks back to the nearest earlier point that differs by more than 0.01
                        // in x or y, to get a direction; if none exists, no tail is added.
                        while (i >= 0) {
                            lastStrokePoint = touchPoints.get(i);
                            xDistance = Math.abs(curStrokePoint.x - lastStrokePoint.x);
                            yDistance = Math.abs(curStrokePoint.y - lastStrokePoint.y);
                            if (xDistance > 0.01d || yDistance > 0.01d) {
                                break;
                            }
                            i--;
                        }
                        if (xDistance > 0.01d) {
                            double dy = curStrokePoint.y - lastStrokePoint.y;
                            double dx = curStrokePoint.x - lastStrokePoint.x;
                            double squaredDistance = curStrokePoint.squaredDistance(lastStrokePoint);
                            // maxDistance is the x share of a 10-unit step along the last
                            // direction. From (7,6) to (10,10): dx 3, dy 4, squared distance 25,
                            // so maxDistance = 6, newX = 16, newY = 4/3 * 6 + 10 = 18.
                            double maxDistance = Math.sqrt(100.0d * (curStrokePoint.x - lastStrokePoint.x) * (curStrokePoint.x - lastStrokePoint.x) / squaredDistance);
                            double newX;
                            if (curStrokePoint.x > lastStrokePoint.x) {
                                newX = maxDistance + curStrokePoint.x;
                            } else {
                                newX = curStrokePoint.x - maxDistance;
                            }
                            double newY = dy / dx * (newX - curStrokePoint.x) + curStrokePoint.y;
                            lastTouchEvent = new StrokePoint((float) newX, (float) newY);
                            touchPoints.add(lastTouchEvent);
                        } else if (yDistance > 0.01d) {
                            double dy = curStrokePoint.y - lastStrokePoint.y;
                            double dx = curStrokePoint.x - lastStrokePoint.x;
                            double squaredDistance = curStrokePoint.squaredDistance(lastStrokePoint);
                            double maxDistance = Math.sqrt(100.0d * (curStrokePoint.y - lastStrokePoint.y) * (curStrokePoint.y - lastStrokePoint.y) / squaredDistance);
                            double newY;
                            if (curStrokePoint.y > lastStrokePoint.y) {
                                newY = maxDistance + curStrokePoint.y;
                            } else {
                                newY = curStrokePoint.y - maxDistance;
                            }
                            double newX = dx / dy * (newY - curStrokePoint.y) + curStrokePoint.x;
                            lastTouchEvent = new StrokePoint((float) newX, (float) newY);
                            touchPoints.add(lastTouchEvent);
                        } else {
                            lastTouchEvent = null;
                        }
                    } else {
                        lastTouchEvent = null;
                    }
                }
                if (lastTouchEvent == null) {
                    lastTouchEvent = closingCurvePoint;
                }
            }
            if (this.lastPoint == null) {
                return;
            }
            // Without a tail the curve closes at the lift point itself.
            double distance = this.lastPoint.distance(lastTouchEvent);
            double dis = distance;
            if (lastTouchEvent != null) {
                dis = this.lastPoint.distance(lastTouchEvent);
            }
            // The end node is interpolated twice: once as a curve node and once after end(), each
            // with the same step count.
            this.curveBuilder.addNode(lastTouchEvent);
            int steps = (((int) dis) / 1) + 1;
            for (double i2 = 0.0d; i2 < 1.0d; i2 += 1.0d / ((double) steps)) {
                this.pendingPoints.add(this.curveBuilder.interpolate(i2));
            }
            this.curveBuilder.end();
            for (double i3 = 0.0d; i3 < 1.0d; i3 += 1.0d / ((double) steps)) {
                this.pendingPoints.add(this.curveBuilder.interpolate(i3));
            }
            // Fewer than 9 points counts as too short; moving by one unit adds a segment before
            // onUp runs again.
            if (this.pendingPoints.size() < 9) {
                // Too few points for a visible stroke: nudge the point and finish again
                touchEvent.x += 1.0f;
                touchEvent.y += 1.0f;
                onMove(touchEvent);
                onUp(touchEvent);
            } else {
                // Drops cursor entries past the current one, since a new stroke ends the undone
                // branch.
                this.undoCursor.truncateAfterCurrent();
                if (1 == this.paintType) {
                    // Only pen strokes are stored; the stroke takes the pending points, the paint,
                    // the color index and the paint type.
                    com.example.android.notepad.handwriting.views.stroke2.Stroke stroke2 = new com.example.android.notepad.handwriting.views.stroke2.Stroke(this.pendingPoints, this.paint, this.paintColorIndex, this.paintType);
                    if (this.presenter != null) {
                        this.presenter.addStroke(stroke2);
                    }
                }
                this.paintListener.setEraserMode(true);
            }
        }
        // Undo is available when the list is not empty; redo when undone strokes remain.
        if (this.presenter != null) {
            boolean z;
            HandwritingCanvas handwritingCanvas = this.paintListener;
            if (this.presenter.getUndoList().size() != 0) {
                z = true;
            } else {
                z = false;
            }
            notifyState(handwritingCanvas, z, this.presenter.getUndoneStrokes().size() != 0);
        }
        setDrawFromBitmaps(false);
    }

    /**
     * Width falls exponentially with speed: paintStroke * 3^-(0.6 * current + 0.4 * last), floored
     * at 4. With paintStroke 8 and both distances 0.5 it is 8 / √3 ≈ 4.62; with both 1 it is 8 /
     * 3, raised to 4.
     */
    private double computeStrokeWidth(double currDistance, double lastDistance) {
        double strokeWidth = ((double) this.paintStroke) * Math.exp((-((currDistance * 0.6000000238418579d) + (0.4000000059604645d * lastDistance))) * Math.log(3.0d));
        if (strokeWidth < 4.0d) {
            return 4.0d;
        }
        return strokeWidth;
    }

    public final boolean isChanged() {
        return this.changed;
    }

    public void setIsChanged(boolean changed) {
        if (this.changed != changed) {
            this.changed = changed;
        }
    }

    /**
     * Returns false at the first stroke from the cursor on whose paint flag is set and which is
     * not erased; otherwise true, including for an empty list.
     */
    public final boolean isEmpty() {
        boolean z = true;
        ArrayList<Stroke> undoList = this.presenter.getUndoList();
        int i = this.undoCursor.current;
        int n = undoList.size();
        while (i < n) {
            if (undoList.get(i).paint) {
                z = undoList.get(i).erased;
                if (!z) {
                    return z;
                }
            }
            i++;
        }
        return z;
    }

    /**
     * Returns a new list holding the same Bitmap instances, or null when no pages exist.
     */
    public ArrayList<Bitmap> getDrawBitmaps() {
        ArrayList<Bitmap> bitmaps;
        if (this.bitmapPages.isNotEmpty()) {
            bitmaps = new ArrayList<>();
            bitmaps.addAll(this.bitmapPages.getBitmaps());
        } else {
            bitmaps = null;
        }
        return bitmaps;
    }

    /**
     * Renders every page into one 1000-wide bitmap through draw, or returns null when isEmpty
     * finds no visible stroke.
     */
    public Bitmap getBitmap() {
        if (isEmpty()) {
            return null;
        }
        Bitmap mBitmap = Bitmap.createBitmap(1000, this.bitmapPages.getSize() * 1600, Config.ARGB_4444);
        draw(new Canvas(mBitmap));
        return mBitmap;
    }

    /**
     * With pages present, the measured height is the total page height; in mode 2 it is cropped to
     * 300 below the lowest drawn point, never above the total.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        if (this.bitmapPages.isNotEmpty()) {
            int bitmapHeight = this.bitmapPages.getTotalHeight();
            int cropHeight = bitmapHeight;
            if (2 == this.mode) {
                cropHeight = new DrawRegionCalc(this.pressureTracker, this.unitScaler).getLastPos(this.bitmapPages.getSize()) + 300;
                if (cropHeight >= bitmapHeight) {
                    cropHeight = bitmapHeight;
                }
            }
            if (height != cropHeight) {
                setMeasuredDimension(getMeasuredWidth(), cropHeight);
            }
        }
    }

    /**
     * Writes the value to both the storage context's preferences and the device-protected ones,
     * while getPreference reads only the former.
     */
    public final void putPreference(String key, int value) {
        NotepadUtils.getStorageContext(getContext()).getSharedPreferences("com.android.notepad", 0).edit().putInt(key, value).apply();
        getContext().createDeviceProtectedStorageContext().getSharedPreferences("com.android.notepad", 0).edit().putInt(key, value).apply();
    }

    public final int getPreference(String key, int defValue) {
        return NotepadUtils.getStorageContext(getContext()).getSharedPreferences("com.android.notepad", 0).getInt(key, defValue);
    }

    /**
     * Also builds the PointInterpolator that receives points when paintType is 0.
     */
    public void setGraffitiPresentor(GraffitiPresenter presenter) {
        this.presenter = presenter;
        this.eventSink = new PointInterpolator(this.presenter);
    }

    public float getPaintStroke() {
        return this.paintStroke;
    }

    /**
     * Setting drawFromBitmaps makes the next draw repaint the presenter's strokes; only pages 0
     * and 1 are visible until the next touch.
     */
    public final void show() {
        this.drawFromBitmaps = true;
        this.pageIndexes.clear();
        this.pageIndexes.add(Integer.valueOf(0));
        this.pageIndexes.add(Integer.valueOf(1));
        setVisibility(View.VISIBLE);
        notifyState(this.paintListener, this.presenter.getUndoList().size() != 0, this.presenter.getUndoneStrokes().size() != 0);
    }

    /**
     * While strokes are loaded from a file they are drawn by the bitmap pass of onDraw.
     */
    public final void setLoading(boolean loading) {
        this.drawFromBitmaps = loading;
    }

    /**
     * The first-launch popup was closed by its button; it is not shown again on rotation.
     */
    static void onPopupDismissed(HwGraffitiView view) {
        view.popupWindow = null;
    }

    public final void setDrawFromBitmaps(boolean value) {
        this.drawFromBitmaps = value;
        invalidate();
    }

    public void setPaintStroke(float stroke) {
        this.paintStroke = stroke;
    }

    /**
     * Crops the saved image to the drawn region between the topmost and lowest positions tracked
     * by DrawRegionCalc.
     */
    public final String saveAsImage(CharSequence content) {
        int size = this.bitmapPages.getSize();
        return saveBitmap(new DrawRegionCalc(this.pressureTracker, this.unitScaler).getTopMostPos(size), new DrawRegionCalc(this.pressureTracker, this.unitScaler).getLastPos(size), content);
    }

    /**
     * Negative bounds are raised to 0. Returns the generated file name, or null when the listener
     * gives no bitmap.
     */
    private String saveBitmap(float topMostPosition, float bottomMostPosition, CharSequence content) {
        if (topMostPosition < 0.0f) {
            topMostPosition = 0.0f;
        }
        if (bottomMostPosition < 0.0f) {
            bottomMostPosition = 0.0f;
        }
        String encodedBitmap = null;
        Bitmap bit = this.paintListener.getBitmapAt(topMostPosition, bottomMostPosition);
        if (bit != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bit.compress(CompressFormat.PNG, 100, outputStream);
            byte[] buff = outputStream.toByteArray();
            encodedBitmap = NotesUtils.graffitiFileName(content, bit.getWidth(), getHeight());
            // The bitmap is recycled after its bytes are copied out and must not be used
            // afterwards.
            bit.recycle();
            NotesUtils.copyBytesToCache(getContext(), buff, encodedBitmap);
            try {
                outputStream.close();
            } catch (IOException e) {
                AppLog.error("HwGraffitiView", "getImageName -> IOException");
            }
        }
        return encodedBitmap;
    }

    public void setSupportFinger(boolean supportFinger) {
        this.supportFinger = supportFinger;
    }

    public void setShowOrHideGraffitiView(HandwritingCallback callback) {
        this.showHideListener = callback;
    }

    /**
     * A popup still open is dismissed and shown again so it matches the new configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            showPopupwindow(getContext());
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows a full-screen, transparent, focusable popup anchored to the bottom of the activity
     * window; a non-activity context shows nothing.
     */
    private void showPopupwindow(Context context) {
        if (context != null && (context instanceof Activity)) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_stroke_pages, null);
            this.popupWindow.setContentView(contentView);
            // -1 is MATCH_PARENT for both dimensions.
            this.popupWindow.setWidth(-1);
            this.popupWindow.setHeight(-1);
            this.popupWindow.setFocusable(true);
            ((Button) contentView.findViewById(R.id.btn_known)).setOnClickListener(new DismissClickListener(this));
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(getContext().getColor(R.color.transparent)));
            this.popupWindow.setClippingEnabled(false);
            this.popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), 80, 0, 0);
        }
    }

    /**
     * Returns the lowest drawn position over all pages, as computed by DrawRegionCalc.
     */
    public final int getPageHeight() {
        return new DrawRegionCalc(this.pressureTracker, this.unitScaler).getLastPos(this.bitmapPages.getSize());
    }

    /**
     * The scale is set before layout so conversions use the width just assigned.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.unitScaler.setScale(getWidth());
        super.onLayout(changed, left, top, right, bottom);
    }
}
