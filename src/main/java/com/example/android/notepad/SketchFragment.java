/*
 * Runs a handwriting sketch screen. It inflates the layout and links a HwGraffitiView with a
 * GraffitiPresenter in both directions. The fragment itself is the view's HandwritingCanvas
 * callback and the colour/stroke panel's PaintSettingListener, so the toolbar follows the drawing
 * state. Pen colour, stroke widths and the lined-background toggle are read from the view's
 * preferences on creation and written back only after a successful save. Saving goes from
 * quitAndSave through the presenter's recognizeText and saveGraffiti into a NoteData that
 * NotesDataHelper stores, and then the hosting activity is finished.
 */
package com.example.android.notepad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.handwriting.EraseLinearLayout;
import com.example.android.notepad.handwriting.presenter.GraffitiPresenter;
import com.example.android.notepad.handwriting.views.GraffitiColorStrokeContainer;
import com.example.android.notepad.handwriting.views.HandWritingBackgroud;
import com.example.android.notepad.handwriting.views.HwGraffitiView;
import com.example.android.notepad.handwriting.views.PaintSettingListener;
import com.example.android.notepad.handwriting.views.HandwritingCanvas;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.notepad.BackgroundExecutor;
import com.huawei.android.notepad.views.SketchActivity;

public class SketchFragment extends Fragment implements OnClickListener, PaintSettingListener, HandwritingCanvas {
    private static final String TAG = "SketchFragment";

    /**
     * Leading marker of the plain content built in fillNoteContent; one newline per counted text
     * line follows it.
     */
    private static final String UNSTRUCT_PATH_PREFIX = "Text|";

    /**
     * Opening wrapper of the HTML content built in fillNoteContent; the <br> tags go between this
     * and NOTE_DATA_SUFFIX.
     */
    private static final String NOTE_DATA_PREFIX = "<note><element type=\"Text\">";

    private static final String PARAGRAPH_NEW_LINE = "<br>";

    private static final String CANVAS_NEW_LINE = "\n";

    private static final String NOTE_DATA_SUFFIX = "</element></note>";

    /**
     * Holds the brush, erase, undo, redo and line buttons, which onCreateView looks up inside this
     * container rather than the whole view.
     */
    public LinearLayout guideContainer;

    //绘制的画布
    public HwGraffitiView paintView;

    /**
     * Indexed directly by paintColor, so colour values must stay within 0..6; the default colour 4
     * picks the deep-blue pen selector.
     */
    private int[] penDrawables = { R.drawable.sketch_pen_red_selector, R.drawable.sketch_pen_yellow_selector,
            R.drawable.sketch_pen_green_selector, R.drawable.sketch_pen_blue_selector,
            R.drawable.sketch_pen_deepblue_selector, R.drawable.sketch_pen_purple_selector,
            R.drawable.sketch_pen_black_selector };

    private ImageView brushButton;

    private ImageView eraseButton;

    private ImageView undoButton;

    private ImageView redoButton;

    private ImageView lineButton;

    private ImageView guideOkButton;

    private TextView rubberAllButton;

    /**
     * Root of the inflated layout, returned from onCreateView.
     */
    private View mView;

    private EditText sketchText;

    /**
     * paintStroke, paintColor and eraseStroke mirror the paint view's settings and are persisted
     * under the same preference names in quitAndSave.
     */
    private int paintStroke;

    private int paintColor;

    private int eraseStroke;

    /**
     * The hosting activity cast from getActivity; it can be null, which skips the saved-note load
     * in onCreateView.
     */
    SketchActivity sketchActivity;

    //线条背景
    private HandWritingBackgroud handWritingBackground;

    //颜色笔画容器
    private GraffitiColorStrokeContainer colorStrokeContainer;

    //擦除容器
    EraseLinearLayout eraseContainer;

    Context mContext;

    /**
     * Created fresh in onCreateView; if its prefix uuid is already set when quitAndSave runs, that
     * uuid is reused instead of generating a new one.
     */
    NoteData noteData;

    /**
     * Created with the fragment and linked to the paint view in onCreateView; quitAndSave uses it
     * for recognition and for saving the graffiti.
     */
    GraffitiPresenter presentor = new GraffitiPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        AppLog.info(TAG, " onCreateView ");
        mView = inflater.inflate(R.layout.sketch_fragment, container, false);
        View view = mView;
        // Fallback tool values, used only when no preference is stored; the restore block below
        // overwrites them.
        paintColor = 4;
        paintStroke = 1;
        eraseStroke = 2;
        mContext = NotepadUtils.getNoteContext(getActivity());
        noteData = new NoteData();

        guideContainer = (LinearLayout) view.findViewById(R.id.guide_container);

        //画布
        paintView = (HwGraffitiView) view.findViewById(R.id.sketch_paintview);
        // The presenter and view hold references to each other, and both links are set before any
        // drawing can start.
        paintView.setGraffitiPresentor(presentor);
        presentor.setGraffitiView(paintView);
        paintView.setOnPaintDraw(this);
        paintView.setSupportFinger(false);

        //擦除容器

        eraseContainer = (EraseLinearLayout) view.findViewById(R.id.erase_container);

        //画笔颜色
        colorStrokeContainer = (GraffitiColorStrokeContainer) view.findViewById(R.id.brush_color_stroke);
        colorStrokeContainer.setPaintStyle(this);

        //线条背景

        handWritingBackground = (HandWritingBackgroud) view.findViewById(R.id.hw_background);
        paintView.setBackGroundPageBottom(handWritingBackground);
        // Stored value 1 shows the lined background; any other value, including the default 0,
        // hides it.
        int visibilityValue =
                (paintView.getPreference("showLine", 0) == 1) ? View.VISIBLE : View.GONE;

        setViewVisibility(handWritingBackground, visibilityValue);

        sketchActivity = (SketchActivity) getActivity();

        sketchText = (EditText) view.findViewById(R.id.sketch_text);

        // A saved note is loaded only when the "sketch" preferences hold flag=true and the
        // activity has a saved uuid. The load runs on a background executor, off the UI thread,
        // and the flag is cleared right after scheduling so the next view creation does not load
        // it again.
        if (sketchActivity != null) {
            Context activityContext = NotepadUtils.getNoteContext(sketchActivity);
            SharedPreferences preferences = activityContext.getSharedPreferences("sketch", 0);
            boolean isStart = preferences.getBoolean("flag", false);
            if (isStart && sketchActivity.readSavedValue("uuid") != null) {
                BackgroundExecutor.getInstance().execute(
                        new LoadNoteDataRunnable(SketchFragment.this));
                sketchActivity.saveFlag(false);
            }

        }

        //确认按钮
        guideOkButton = (ImageView) view.findViewById(R.id.guide_ok);

        //画笔按钮
        brushButton = (ImageView) guideContainer.findViewById(R.id.brush);

        //橡皮按钮

        eraseButton = (ImageView) guideContainer.findViewById(R.id.erase);
        undoButton = (ImageView) guideContainer.findViewById(R.id.undo);
        redoButton = (ImageView) guideContainer.findViewById(R.id.redo);
        lineButton = (ImageView) guideContainer.findViewById(R.id.line);
        // Undo and redo start disabled; setState is what enables them and switches their icons.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        brushButton.setSelected(true);
        lineButton.setSelected(false);

        rubberAllButton = (TextView) eraseContainer.findViewById(R.id.rubber_all);
        // Enabled later through setEraserMode.
        rubberAllButton.setEnabled(false);

        //设置点击监听
        brushButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        guideOkButton.setOnClickListener(this);
        rubberAllButton.setOnClickListener(this);
        lineButton.setOnClickListener(this);

        AppLog.info(TAG, " getLastStatus ");
        // Restores the last saved tool settings over the defaults, pushes them into the paint
        // view, and makes selectDefaults mark the matching colour and stroke in the panel.
        if (paintView != null && lineButton != null) {
            paintColor = paintView.getPreference("paintColor", paintColor);
            paintStroke = paintView.getPreference("paintStroke", paintStroke);
            eraseStroke = paintView.getPreference("eraseStroke", eraseStroke);

            paintView.setPaintColor(paintColor);
            paintView.setPaintStroke(paintStroke);
            paintView.setEraseStroke(eraseStroke);
            lineButton.setSelected(paintView.getPreference("showLine", 0) != 0);
            colorStrokeContainer.selectDefaults(paintColor, paintStroke);
            // paintColor must be within 0..6 here, since it indexes penDrawables.
            brushButton.setImageDrawable(getActivity().getDrawable(penDrawables[paintColor]));
        }
        return mView;
    }

    /**
     * 绘制时收起擦除和画笔面板
     */
    @Override
    public final void clearCanvas() {
        AppLog.debug(TAG, "onPaintViewDraw: ");
        // Acts only when the erase and colour panels have different visibility values, for example
        // one open and one GONE; when both are hidden nothing changes.
        if (eraseContainer.getVisibility() != colorStrokeContainer.getVisibility()) {
            setViewVisibility(guideContainer, View.VISIBLE);
            setViewVisibility(eraseContainer, View.GONE);
            setViewVisibility(colorStrokeContainer, View.GONE);
        }

    }

    @Override
    public final boolean hasContent() {
        return eraseContainer.getVisibility() == View.VISIBLE || colorStrokeContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void setState(boolean undoEnable, boolean redoEnable) {
        undoButton
                .setImageDrawable(getActivity().getDrawable(undoEnable ? R.drawable.ic_sketch_undo_white
                        : R.drawable.ic_sketch_undo_gery));
        undoButton.setEnabled(undoEnable);
        redoButton
                .setImageDrawable(getActivity().getDrawable(redoEnable ? R.drawable.ic_sketch_redo_white
                        : R.drawable.ic_sketch_redo_gery));
        redoButton.setEnabled(redoEnable);
    }

    @Override
    public final void setEraserMode(boolean mode) {
        rubberAllButton.setEnabled(mode);
    }

    @Override
    public final Bitmap getBitmapAt(float topStart, float bottomEnd) {
        Bitmap bitmap = null;
        if (paintView == null) {
            AppLog.warn(TAG, "view is null");
        } else {
            final int width = paintView.getWidth();
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            if (bottomEnd - topStart < width) {
                canvas.translate(0, -(topStart - (width - (bottomEnd - topStart)) / 2));
            } else {
                canvas.translate(0, -topStart);
            }

            paintView.draw(canvas);
        }
        return bitmap;
    }

    @Override
    public final void setPaintColor(int color) {
        brushButton.setImageDrawable(getActivity().getDrawable(penDrawables[color]));
        this.paintColor = color;
        paintView.setPaintColor(color);
    }

    @Override
    public final void setPaintStroke(int size) {
        // Kept in the field so quitAndSave can persist it.
        this.paintStroke = size;
        paintView.setPaintStroke(size);
    }

    /**
     * quit and save
     *
     * @return notesId
     */
    public final String quitAndSave() {
        AppLog.debug(TAG, "quitAndSave: ");
        String absolutePath = null;
        CharSequence uuid = null;
        Bitmap bitmap = null;
        if (paintView != null) {
            final HwGraffitiView view = paintView;
            view.resetPageIndexes();
            bitmap = getBitmap();
        }
        if (bitmap != null) {
            if (noteData == null) {
                noteData = new NoteData();
            }

            // Reusing the prefix uuid as the uuid keeps a re-saved note under the same id and file
            // name.
            if (noteData.getPrefixUuid() == null) {
                uuid = NotesUtils.generateUuid();
            } else {
                uuid = noteData.getPrefixUuid();
            }

            String path = null;
            if (bitmap != null && uuid != null) {
                // The file name is built from the uuid, the bitmap width and the page height.
                int page = paintView.getPageHeight();
                path = NotesUtils.textFileName(uuid, bitmap.getWidth(), page);
            } else {
                AppLog.debug(TAG, "getPicPath: is null");
            }
            // Both paths end in the same file name: the note's data1 records the path under the
            // app's internal data dir, while saveGraffiti is given the path under the note data
            // dir.
            String internalPrePath = mContext.getApplicationInfo().dataDir + "/images/";
            String internalAbsolutePath = new StringBuffer().append(internalPrePath).append(path).toString();

            String externalPrePath = NotepadUtils.getNoteDataDir(getActivity()) + "/images/";
            absolutePath = new StringBuffer().append(externalPrePath).append(path).toString();
            // recognizeText runs before saveGraffiti. A non-null result becomes the note's first
            // attachment name and is the condition for the whole note save below.
            String unstructPath = presentor.recognizeText(uuid);
            // graffiti.save
            presentor.saveGraffiti(absolutePath);

            if (unstructPath != null) {
                NotesDataHelper helper = new NotesDataHelper(mContext);
                // Fold id and modified time both take the current wall-clock millis.
                noteData.setFoldId(System.currentTimeMillis());
                noteData.setModifiedTime(System.currentTimeMillis());
                noteData.setData1(internalAbsolutePath);
                noteData.setTitle(mContext.getResources().getString(R.string.text_title_default_handwriting));
                noteData.setPrefixUuid(uuid);
                noteData.setHasAttachment(true);
                noteData.setFirstAttachName(unstructPath);

                // fill note content
                fillNoteContent(noteData);

                // The image is attached to noteData before saveNote writes it.
                NotesUtils.attachImageToNote(mContext, noteData);
                helper.saveNote(noteData, true);
                Toast.makeText(getActivity(), R.string.toast_save_notepad, Toast.LENGTH_LONG).show();
                finishActivity();

                // Tool settings are persisted only on this successful path. showLine stores 1 when
                // the line button is selected and 0 otherwise, matching the check in onCreateView.
                if (paintView != null && lineButton != null) {
                    paintView.putPreference("paintColor", paintColor);
                    paintView.putPreference("paintStroke", paintStroke);
                    paintView.putPreference("eraseStroke", eraseStroke);
                    paintView.putPreference("showLine", lineButton.isSelected() ? 1 : 0);
                }
                NotePadReporter.reportNoteSktechSaveGraffiti(mContext);

                // uuid is non-null here because it comes from the prefix uuid or from generateUuid.
                return uuid.toString();
            }
        }
        return null;
    }

    /**
     * fill note content
     *
     * @param noteable
     *            the note data
     */
    private void fillNoteContent(Noteable noteable) {
        if (sketchText != null) {
            int pageHeight = paintView.getPageHeight();
            int pageCount = NotesUtils.countEditTextLines(sketchText, pageHeight);

            StringBuilder htmlContent = new StringBuilder();
            htmlContent.append(NOTE_DATA_PREFIX);
            // for record convert
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append(UNSTRUCT_PATH_PREFIX);
            while (pageCount-- > 0) {
                // add html content
                htmlContent.append(PARAGRAPH_NEW_LINE);
                // add plain text content
                contentBuilder.append(CANVAS_NEW_LINE);
            }
            htmlContent.append(NOTE_DATA_SUFFIX);

            noteable.setHtmlContent(htmlContent.toString());
            noteable.setContent(contentBuilder.toString());
        }
    }

    /**
     * finish SketchActivity
     */
    public final void finishActivity() {
        // getActivity returns null once the fragment is detached, so finish is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * @return get bitmap from picture.
     */
    public final Bitmap getBitmap() {
        // Null for an empty canvas, which quitAndSave treats as nothing to save.
        if (paintView.isEmpty()) {
            return null;
        }
        return paintView.getBitmap();
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            // A tap while the brush is already selected toggles the colour/stroke panel; a tap
            // that switches over from the eraser only selects the brush. In both cases the erase
            // panel closes.
            case R.id.brush:
                paintView.setPaint(1);
                if (brushButton.isSelected()) {
                    colorStrokeContainer.setVisibility(colorStrokeContainer.getVisibility() == View.VISIBLE ? View.GONE
                            : View.VISIBLE);
                }

                setViewVisibility(eraseContainer, View.GONE);
                eraseButton.setSelected(false);
                brushButton.setSelected(true);
                break;
            // Mirror of the brush case: a repeat tap toggles the erase panel, and the colour panel
            // always closes.
            case R.id.erase:
                paintView.setPaint(0);
                if (eraseButton.isSelected()) {
                    eraseContainer.setVisibility(eraseContainer.getVisibility() == View.VISIBLE ? View.GONE
                            : View.VISIBLE);
                }
                setViewVisibility(colorStrokeContainer, View.GONE);
                brushButton.setSelected(false);
                eraseButton.setSelected(true);

                break;
            // Toggles the selection and shows the lined background to match; quitAndSave persists
            // this state as showLine.
            case R.id.line:
                if (lineButton != null) {
                    lineButton.setSelected(!lineButton.isSelected());
                    setViewVisibility(handWritingBackground, lineButton.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.undo:
                paintView.undo();
                break;
            case R.id.redo:
                paintView.redo();
                break;
            // Asks for confirmation before clearing. The positive label is tinted red over its
            // full length and handled by ClearSketchDialogListener; the negative button has no
            // listener, so it only dismisses.
            case R.id.rubber_all:
                LayoutInflater inflaterCommon = LayoutInflater.from(getActivity());
                View common = inflaterCommon.inflate(R.layout.dialog_notepad_delete, null, false);
                TextView emptyText = (TextView) common.findViewById(R.id.confirm_delete);
                SpannableStringBuilder require = new SpannableStringBuilder(getString(R.string.btn_quick_record_empty));
                ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.RED);
                require.setSpan(foregroundColor, 0, require.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                emptyText.setText(getString(R.string.dialog_quick_record_empty));
                new AlertDialog.Builder(getActivity()).setView(common)
                        .setPositiveButton(require, new ClearSketchDialogListener(this))
                        .setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange, null).create().show();

                break;
            // finishActivity runs here even when quitAndSave skipped saving because the canvas was
            // empty or recognition returned null.
            case R.id.guide_ok:
                quitAndSave();
                finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Null views are skipped instead of failing.
     */
    private static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * createBackDialog
     *
     * @return Dialog
     */
    public final Dialog createBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.dialog_quickrecord_back));
        builder.setPositiveButton(getString(R.string.dialog_notedetail_savechange), new SketchDiscardDialogListener(this))
                .setNegativeButton(getString(R.string.btn_dialog_quickrecord_back), new SketchSaveDialogListener(this))
                .setNeutralButton(getString(R.string.Dialog_NoteDetail_DiscardChange), null);
        return builder.create();
    }
}
