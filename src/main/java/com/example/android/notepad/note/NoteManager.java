/*
 * Keeps the ordered list of note elements (text, bullet, attachment and reminder) behind a note
 * editor. User edits such as Enter, delete, bullet toggling, typing into an image and image
 * insertion become splits, merges and replacements in that list, and each new list is handed to
 * the DisplayPolicy for layout. Element callbacks arrive through the NoteActionHandler methods and
 * image bytes through ImageResultListener, and most edits end in notifyChanged, which sets the
 * changed flag and moves the edit mode to 1. saveNote turns the list back into the Noteable
 * through the NoteBuilder, handles graffiti and voice files, and writes or deletes the database
 * row. syncReminder compares the reminder held in the first element with a saved copy and updates
 * the alarm store to match.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.example.android.notepad.NotePadListener;
import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.print.PrintHelper;
import com.example.android.notepad.quicknote.QuickNoteRecorderController;
import com.example.android.notepad.quicknote.asragent.HwAIAgent;
import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.spanstore.AppContext;
import com.example.android.notepad.spanstore.HtmlTextUtil;
import com.example.android.notepad.spanstore.RichTextCallback;
import com.example.android.notepad.indent.IndentSpan;
import com.example.android.notepad.spanhelpers.BulletSpanHelper;
import com.example.android.notepad.spanhelpers.RelativeSizeSpanHelper;
import com.example.android.notepad.spanhelpers.TabSpanHelper;
import com.example.android.notepad.ui.DisplayPolicy;
import com.example.android.notepad.ui.NoteContentView;
import com.example.android.notepad.ui.NoteTextView;
import com.example.android.notepad.util.ImageResultListener;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared state for all methods: the element list, focusElement and its selection, the text and
 * attachment counters, and editMode. Many methods branch on editMode values 0 to 3; -1 means no
 * mode has been set yet.
 */
public final class NoteManager implements NoteActionHandler, ImageResultListener {
    /**
     * Receives mode changes, image-open requests and share or image completion callbacks; every
     * use checks it for null first.
     */
    NoteEditListener listener;
    /**
     * The element that edits, insertions, toolbar queries and style changes act on. Merges and
     * replacements move it to another element, and endEditing and clear set it to null.
     */
    NoteElement focusElement;
    Context mContext;
    /**
     * The note content in display order. When a reminder exists it sits at index 0, because
     * getReminder, updateReminder and removeReminder only look there.
     */
    List<NoteElement> elements;
    /**
     * Elements taken out of the list. They are kept until cleanRemovedElements runs during
     * saveNote, which releases the views of those not put back; clear sets this field to null.
     */
    private List<NoteElement> removedElements;
    private NoteElementFactory elementFactory;
    /**
     * Running total of title characters in non-attachment elements, checked against the 8000 limit
     * in computeTrimLength and isTextLimitReached.
     */
    private int textCharCount = 0;
    /**
     * Number of attachments. onImageReady raises it and refuses a 21st image; markRemoved lowers
     * it when an attachment leaves the list.
     */
    private int attachmentCount = 0;
    private boolean contentChanged;
    private DisplayPolicy displayPolicy;
    private Noteable noteData;
    private NoteBuilder noteStore;
    private Handler mHandler;
    /**
     * Image files written by onImageReady since the last save. deleteTempImages deletes them from
     * disk, and saveNote only empties the list because the files now belong to the saved note.
     */
    private List<String> tempImagePaths;
    /**
     * Attachment elements built in onImageReadyWithHandler during a multi-image share. Entries
     * from index 20 onward are later split into extra notes.
     */
    private List<NoteElement> shareElements;
    /**
     * Counts share images shown by showShareElements; it goes back to 0 once it reaches the
     * expected total and a listener exists.
     */
    int shareCount;
    /**
     * Border flag passed to onImageReady. insertAttachment reads it to decide whether an empty
     * text head is kept, and onImageReady clears it after telling the listener.
     */
    private boolean attachmentInserted;
    /**
     * Source value that marks a new note as favorite in the constructor.
     */
    private int fromShareMode;
    /**
     * One-shot guard: the next onFocused call is ignored and the flag is cleared.
     */
    private boolean focusLocked;
    private long lastLimitToastTime;
    /**
     * Selection start and end of the focused EditText, saved when the cursor is hidden and applied
     * again when it is shown.
     */
    private int[] selectionRange;
    private Bitmap snapshot;
    private String highlightText;
    /**
     * While true, onFocused ignores focus events; canDelete sets it around merges and
     * insertAttachment clears it.
     */
    private boolean ignoreFocus;
    private int editMode;
    private boolean viewAttached;
    private boolean geoReminderEnabled;
    private String graffitiPath;
    /**
     * Posted by canMerge in mode 2, with earlier posts removed first so that only one run is
     * pending.
     */
    private NoteFlagRunnable refreshTask;
    private RichTextCallback fontToolbar;
    private String voicePath;
    /**
     * Copy of the reminder as last loaded or synced. syncReminder compares it with the live
     * reminder in the first element to choose between add, update and delete.
     */
    private Reminder mReminder;
    /**
     * Holds the focused element while the cursor is hidden so that setCursorVisible(true) can
     * focus it again.
     */
    private NoteElement pendingFocusElement;
    /**
     * Static fields are shared by all instances; the reminder text and start time are written by
     * syncReminder and updateReminderTime and read into getBundle.
     */
    private static String reminderText = "";
    private static long reminderStartTime = 0L;
    /**
     * Set once by enableForceEdit and never reset here; it lets beginEdit run on a secondary
     * display.
     */
    private static boolean forceEditMode = false;
    /**
     * Set in beginEdit and endEditing only to log the bottom of the last element's view.
     */
    private NoteElement lastElement;

    /**
     * Builds either a fresh one-element note or the element list of an existing note, then fills
     * in the two counters.
     */
    public NoteManager(Noteable data, NoteBuilder builder, Context context, String highlight, long folderId, int source, boolean bullet) {
        textCharCount = 0;
        attachmentCount = 0;
        elements = new ArrayList<>();
        removedElements = new ArrayList<>();
        elementFactory = new NoteElementFactory();
        editMode = -1;
        contentChanged = false;
        viewAttached = false;
        geoReminderEnabled = false;
        tempImagePaths = new ArrayList<>();
        shareElements = new ArrayList<>();
        shareCount = 0;
        attachmentInserted = false;
        fromShareMode = 4;
        focusLocked = false;
        lastLimitToastTime = 0L;
        selectionRange = new int[2];
        snapshot = null;
        ignoreFocus = false;
        // The handler runs on the main looper, so the storage toast and refreshTask reach the UI
        // thread whichever thread posts them.
        mHandler = new Handler(Looper.getMainLooper());
        refreshTask = new NoteFlagRunnable(this, true);
        noteStore = builder;
        mContext = context;
        // Keeps the application context instead of the one passed in; with a null context mContext
        // stays null and later calls that use it are not guarded.
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        // The object is new here, so the checks below always pass; the null checks used throughout
        // matter after clear(), which sets displayPolicy to null.
        displayPolicy = new DisplayPolicy.LinearDisplayImpl();
        if (displayPolicy != null) {
            displayPolicy.setPrimaryCallback(new NoteFragmentSaveForwarder(this));
            displayPolicy.setSecondaryCallback(new NoteFragmentRefreshForwarder(this));
        }
        // Read once; later decides whether reminder elements are kept in loadElements and whether
        // reminders are saved, restored or synced.
        geoReminderEnabled = RemindUtils.isGeoReminderEnable(mContext);
        highlightText = highlight;
        noteData = data;
        // A new note starts with one empty element that gets the focus; syncNoteData runs while
        // noteData is null and keeps whatever Noteable the builder returns.
        if (noteData == null) {
            if (bullet) {
                focusElement = createElement(NoteElement.Type.Bullet, "");
            } else {
                focusElement = createElement(NoteElement.Type.Text, "");
            }
            elements.add(focusElement);
            syncNoteData();
            syncNoteData();
            AppLog.d("NoteManager", " NoteManager foldId = " + folderId);
            if (noteData != null) {
                // The folder id is stored with the note, as updateNoteFolder also does.
                noteData.setFoldId(folderId);
                // A caller source equal to fromShareMode (4) marks the new note as favorite.
                if (source == fromShareMode) {
                    noteData.setFavorite(true);
                }
            }
        } else {
            // An existing note is split into elements by loadElements, which also sets the
            // reminder copy.
            loadElements();
        }
        // Both counters are computed from the finished list so later deltas start from the real
        // totals.
        textCharCount = countTextLength();
        attachmentCount = countAttachments();
    }

    /**
     * Passes the flag to the display's guide; setGraffitiEnabled and setTextSelectable both call
     * this.
     */
    public final void setDisplayEnabled(boolean flag) {
        if (displayPolicy != null) {
            displayPolicy.showGuide(flag);
        }
    }

    /**
     * Mode 3 is also what isGraffitiMode tests.
     */
    public final boolean isPreviewMode() {
        return editMode == 3;
    }

    public final boolean requestElementFocus() {
        return focusElement != null ? focusElement.requestFocus() : false;
    }

    /**
     * With the counter at exactly 8000 this already reports the limit, matching computeTrimLength,
     * which refuses any positive delta that would go past 8000.
     */
    public final boolean isTextLimitReached() {
        return textCharCount >= 8000;
    }

    /**
     * The cast assumes displayPolicy is still the LinearDisplayImpl made in the constructor; after
     * clear() the result is null.
     */
    public final NotePadListener getDisplayOptions() {
        return (DisplayPolicy.LinearDisplayImpl) displayPolicy;
    }

    /**
     * Hiding remembers the focused element; showing focuses it again, restores the saved selection
     * and then copies the current selection back into selectionRange before changing the cursor.
     */
    public final void setCursorVisible(boolean visible) {
        if (focusElement == null || focusElement.getContentView() == null) {
            return;
        }
        // With visible false only pendingFocusElement is set, so a later show brings back the same
        // element even if focusElement changed meanwhile.
        if (!visible) {
            pendingFocusElement = focusElement;
        } else if (pendingFocusElement != null) {
            focusElement = pendingFocusElement;
            pendingFocusElement = null;
            focusElement.setPosition(selectionRange[0], selectionRange[1]);
            if (displayPolicy != null) {
                displayPolicy.requestElementFocus(focusElement);
            }
        }
        // Content views that are not an EditText are searched recursively so every nested EditText
        // gets the same cursor state.
        View view = focusElement.getContentView();
        if (focusElement.getContentView() instanceof EditText) {
            if (((EditText) view).isFocused() && selectionRange != null && selectionRange.length >= 2) {
                selectionRange[0] = ((EditText) view).getSelectionStart();
                selectionRange[1] = ((EditText) view).getSelectionEnd();
            }
            ((EditText) view).setCursorVisible(visible);
        } else {
            setChildrenCursorVisible(view, visible);
        }
    }

    /**
     * Walks all children depth-first; each focused EditText overwrites selectionRange, so the last
     * focused one visited wins.
     */
    private void setChildrenCursorVisible(View view, boolean flag) {
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();

            for (int i = 0; i < count; i++) {
                if (((ViewGroup) view).getChildAt(i) instanceof EditText) {
                    EditText child = (EditText) ((ViewGroup) view).getChildAt(i);
                    if (child.isFocused()) {
                        selectionRange[0] = child.getSelectionStart();
                        selectionRange[1] = child.getSelectionEnd();
                    }
                    child.setCursorVisible(flag);
                } else if (((ViewGroup) view).getChildAt(i) instanceof ViewGroup) {
                    setChildrenCursorVisible(((ViewGroup) view).getChildAt(i), flag);
                }
            }
        }
    }

    public final void setDisplayEditable(boolean flag) {
        if (displayPolicy != null) {
            displayPolicy.setReadOnly(flag);
        }
    }

    /**
     * Nothing happens when the folder is unchanged. Otherwise the tag id is set, the note is
     * marked dirty, and in mode 2 a NoteFlagRunnable runs on a new thread, while in other modes
     * notifyChanged moves the mode to 1.
     */
    public final void updateNoteFolder(long folderId, String uuid, boolean flag) {
        if (noteData == null) {
            AppLog.w("NoteManager", "mData is null");
            return;
        }
        if (noteData.getFoldId() != folderId) {
            noteData.setFoldId(folderId);
            noteData.setTagId(uuid);
            noteData.setDirty(true);
            if (editMode == 2) {
                new Thread(new NoteFlagRunnable(this, flag)).start();
            } else {
                notifyChanged();
            }
        }
    }

    public final List<NoteElement> getElements() {
        return elements;
    }

    /**
     * Adds up title lengths of every element that is not an attachment; for example a text "abc"
     * and a bullet titled "de" give 5, and empty titles count 0.
     */
    private int countTextLength() {
        int count = 0;
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            if (elements.get(i).getType() != NoteElement.Type.Attachment) {
                count += TextUtils.isEmpty(elements.get(i).getTitle()) ? 0 : elements.get(i).getTitle().length();
            }
        }
        return count;
    }

    /**
     * Counts Text elements and compares with the list size, so an empty list also returns true.
     */
    public final boolean isAllText() {
        int count = 0;
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            if (elements.get(i).getType() == NoteElement.Type.Text) {
                count++;
            }
        }
        return count == elements.size();
    }

    /**
     * An empty list gives 0 == 0 and returns true.
     */
    public final boolean isAllAttachments() {
        return countAttachments() == elements.size();
    }

    public final void initView(NoteContentView view) {
        bindView(view, false);
    }

    /**
     * Attaches the display, restores graffiti or date state from the note, lays out the elements
     * and then puts the editor into the state that editMode asks for.
     */
    public final void bindView(NoteContentView view, boolean stillFocused) {
        viewAttached = true;
        if (displayPolicy != null) {
            displayPolicy.bindView(view);
        }
        if (noteData != null) {
            String path = noteData.getData1();
            // A data1 path containing "graffiti" is shown as an extra attachment element at the
            // end; otherwise the first attachment name becomes graffitiPath and the display gets
            // the data1 text, mode and modified date.
            if (path == null || !path.contains("graffiti")) {
                graffitiPath = noteData.getFirstAttachmentName();
                if (displayPolicy != null) {
                    displayPolicy.setModeWithText(noteData.getData1(), editMode);
                    displayPolicy.setDate(noteData.getModifiedTime());
                }
            } else {
                NoteElement element = NoteElementFactory.create(NoteElement.Type.Attachment, path);
                elements.add(element);
                initElement(element);
            }
        }
        // The date line can take focus in every mode except 2.
        if (displayPolicy != null) {
            displayPolicy.setDateFocusable(editMode != 2);
        }
        long now = System.currentTimeMillis();
        NoteElement preferred = focusElement;
        if (displayPolicy != null) {
            // Uses the delayed update, unlike refreshDisplay, and only requests focus when
            // editMode is 1.
            displayPolicy.updateElementsDelayed(elements);
            if (editMode == 1) {
                displayPolicy.requestElementFocus(preferred);
            }
        }
        AppLog.i("NoteManager", "usage " + (System.currentTimeMillis() - now));
        // In mode 2 a pending search keyword is applied once; highlightText is cleared before the
        // call because applyHighlight returns early when the keyword equals highlightText.
        if (editMode == 2 && !TextUtils.isEmpty(highlightText)) {
            String keyword = highlightText;
            highlightText = null;
            applyHighlight(keyword);
        }
        // Mode 2 drops focus unless the caller says it is still focused; mode 0 runs beginEdit,
        // whose changeEditMode(1) leaves mode 0 in place, then clears focus; any other mode,
        // including -1, starts editing with focus.
        if (editMode == 2) {
            if (!stillFocused && displayPolicy != null) {
                displayPolicy.clearFocus();
            }
        } else if (editMode == 0) {
            beginEdit();
            if (displayPolicy != null) {
                displayPolicy.clearFocus();
            }
        } else {
            beginEdit();
        }
    }

    /**
     * The bitmap is kept in the field so recycleSnapshot can free it after writing.
     */
    private Bitmap captureSnapshot() {
        if (displayPolicy != null) {
            snapshot = displayPolicy.createWatermarkBitmap();
        }
        return snapshot;
    }

    private void recycleSnapshot() {
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
    }

    /**
     * Replaces the list with the builder's elements for noteData, joining runs of neighbouring
     * text elements and keeping reminders only when geo reminders are enabled.
     */
    private void loadElements() {
        if (noteStore == null) {
            return;
        }
        // A null array from the builder leaves the list empty after the clear below.
        NoteElement[] items = noteStore.getElements(noteData);
        if (items != null) {
            // adjacent text elements are joined into one
            List<NoteElement> merged = new ArrayList<>();
            merged.addAll(Arrays.asList(items));
            // i only moves on when no merge happened, so three texts in a row fold into one: [Text
            // "a", Text "b", Text "c", Attachment] becomes [Text "a\nb\nc", Attachment].
            int i = 0;
            while (i < merged.size() - 1) {
                NoteElement before = merged.get(i);
                NoteElement after = merged.get(i + 1);
                if (NoteElement.Type.Text == before.getType() && NoteElement.Type.Text == after.getType()) {
                    CharSequence content = before.getContent();
                    CharSequence next = after.getContent();
                    int pos = content.length();
                    before.dirty = true;
                    // Appending to the existing builder keeps the spans of both parts, and the
                    // TabSpanHelper calls extend and check spans at the join offset; plain
                    // sequences are joined as Strings.
                    if (content instanceof SpannableStringBuilder) {
                        ((SpannableStringBuilder) content).append("\n").append(next);
                        TabSpanHelper.extendSpanToLine((SpannableStringBuilder) content, pos);
                        TabSpanHelper.checkAfterSpan((Spannable) (SpannableStringBuilder) content, pos);
                    } else {
                        content = content.toString() + "\n" + next.toString();
                    }
                    before.setContent(content);
                    before.dirty = false;
                    merged.remove(after);
                } else {
                    i++;
                }
            }
            items = merged.toArray(new NoteElement[merged.size()]);
        }
        elements.clear();
        // With geo reminders enabled the reminder is initialised and a copy becomes mReminder, the
        // baseline syncReminder compares against; otherwise the reminder element is dropped from
        // the list.
        boolean hasGeo = geoReminderEnabled;
        if (items != null) {
            for (NoteElement element : items) {
                if (element != null) {
                    elements.add(element);
                    if (element instanceof ReminderElement) {
                        if (hasGeo) {
                            ((ReminderElement) element).initReminder(mContext);
                            Reminder reminder = ((ReminderElement) element).mReminder;
                            mReminder = reminder == null ? null : new Reminder(reminder);
                        } else {
                            elements.remove(element);
                        }
                    }
                    initElement(element);
                }
            }
        }
    }

    /**
     * The listener is kept as is; every caller path checks it for null.
     */
    public final void setListener(NoteEditListener l) {
        listener = l;
    }

    /**
     * Unlike insertAttachment, which only updates the layout, this also asks the display to focus
     * the element that was focused before the update.
     */
    private void refreshDisplay() {
        long t0 = System.currentTimeMillis();
        NoteElement preferred = focusElement;
        if (displayPolicy != null) {
            displayPolicy.updateElements(elements);
            displayPolicy.requestElementFocus(preferred);
        }
        AppLog.i("NoteManager", "Place view usage " + (System.currentTimeMillis() - t0));
    }

    /**
     * An element is recorded once even if removed twice, but each call for an attachment lowers
     * attachmentCount.
     */
    private void markRemoved(NoteElement element) {
        if (element == null) {
            return;
        }
        if (!removedElements.contains(element)) {
            removedElements.add(element);
        }
        if (element.getType() == NoteElement.Type.Attachment) {
            attachmentCount--;
        }
    }

    /**
     * Turns the line under the cursor into a bullet, a bullet back into text, or puts a new empty
     * bullet beside an attachment, then swaps the focused element for the result list at the same
     * index.
     */
    public final void toggleBullet() {
        NoteElement current = focusElement;
        if (current == null) {
            return;
        }
        int[] pos = current.getPosition();
        List<NoteElement> updated = new ArrayList<>();
        if (current == null) {
            focusElement = createElement(NoteElement.Type.Text, "");
            updated.add(focusElement);
        } else {
            // The split is only built when the selection start is not after its end.
            boolean reversed = pos[0] > pos[1];
            if (!reversed) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                NoteElement.Type type = current.getType();
                int[] boundary = new int[2];
                // For text and bullets the selected range is first deleted, then boundary holds
                // the newline before the cursor (-1 at the start) and the next newline (-1 if
                // none). For "ab\ncd\nef" with the cursor at 4, boundary is {2, 5}.
                if (type == NoteElement.Type.Text || type == NoteElement.Type.Bullet) {
                    CharSequence t = current.getTitle();
                    NotesUtils.clampRange(pos, t);
                    if (t instanceof SpannableStringBuilder) {
                        sb = (SpannableStringBuilder) t;
                        sb.delete(pos[0], pos[1]);
                        if (pos[0] > 0) {
                            boundary[0] = sb.toString().lastIndexOf((int) '\n', pos[0] - 1);
                        } else {
                            boundary[0] = -1;
                        }
                        boundary[1] = sb.toString().indexOf((int) '\n', pos[0]);
                    }
                }
                // Continuing the example, the Text case keeps "ab" in the current element, makes
                // bullet "0cd" with the cursor at its end, and puts "ef" into a new text element
                // after it.
                switch (type) {
                    // A bullet becomes a text element with the same title and the cursor at its
                    // end; the title still carries whatever the bullet's getTitle returns.
                    case Bullet:
                        CharSequence content = current.getTitle();
                        NoteElement plainElement = createElement(NoteElement.Type.Text, content);
                        focusElement = plainElement;
                        focusElement.setPosition(content.length(), content.length());
                        updated.add(plainElement);
                        break;
                    // When the cursor is on the first line the current element is not kept, so the
                    // bullet takes its place.
                    case Text:
                        if (boundary[0] != -1) {
                            current.setContent(sb.subSequence(0, boundary[0]));
                            current.setPosition(boundary[0], boundary[0]);
                            updated.add(current);
                        }
                        int start = boundary[0] == -1 ? 0 : boundary[0] + 1;
                        int end = boundary[1] == -1 ? sb.length() : boundary[1];
                        // Indent levels are read from the bullet's line range and passed to
                        // TabSpanHelper.applyLevels for the remaining text, while IndentSpans are
                        // removed from the bullet line itself.
                        SparseIntArray indents = new SparseIntArray();
                        TabSpanHelper.collectLevels(sb, start, end, indents);
                        SpannableStringBuilder line = new SpannableStringBuilder(sb.subSequence(start, end));
                        TabSpanHelper.removeSpansOfType(line, IndentSpan.class);
                        // a bullet's text starts with its check flag
                        CharSequence bullet = line.insert(0, "0");
                        // The leading "0" is the bullet's check flag, so the cursor goes after
                        // flag and text.
                        NoteElement bulletElement = createElement(NoteElement.Type.Bullet, bullet);
                        bulletElement.setPosition(bullet.length(), bullet.length());
                        focusElement = bulletElement;
                        updated.add(bulletElement);
                        if (boundary[1] != -1) {
                            CharSequence rest = sb.subSequence(boundary[1] + 1, sb.length());
                            NoteElement textElement = createElement(NoteElement.Type.Text, rest);
                            updated.add(textElement);
                            TabSpanHelper.applyLevels((SpannableStringBuilder) textElement.getContent(), indents);
                            indents.clear();
                            TabSpanHelper.checkAfterSpan((Spannable) (SpannableStringBuilder) textElement.getContent(), 0);
                        }
                        break;
                    // A new empty bullet ("0" is only the flag) goes before the attachment when
                    // the cursor is at 0 and after it otherwise.
                    case Attachment:
                        focusElement = createElement(NoteElement.Type.Bullet, "0");
                        if (pos[0] == pos[1] && pos[0] == 0) {
                            updated.add(focusElement);
                            updated.add(current);
                        } else {
                            updated.add(current);
                            updated.add(focusElement);
                        }
                        break;
                }
            }
        }
        // An element not found in the list is treated as index 0, so the first element is the one
        // replaced.
        int index = indexOfElement(current);
        if (index == -1) {
            index = 0;
        }
        if (elements.size() > 0) {
            elements.remove(index);
            current.dirty = true;
            elements.addAll(index, updated);
            // Undoing a bullet leaves a text element that is merged with text neighbours, so
            // converting a bullet back restores one continuous text block.
            if (NoteElement.Type.Bullet == current.getType()) {
                mergeAdjacentText(elements.get(index));
                NotePadReporter.reportReMoveBulletSubscription(mContext);
            } else {
                NotePadReporter.reportAddBulletSubscription(mContext);
            }
            refreshDisplay();
        }
        notifyChanged();
    }

    /**
     * In mode 2 (reading) a tap on an attachment opens the image; while editing the tap goes on
     * to focus the text beside it.
     */
    @Override
    public final boolean onElementTapped(NoteElement element) {
        if (editMode == 2) {
            return canSplit(element);
        }
        return false;
    }

    /**
     * Removes the element the same way as a delete key behind it.
     */
    @Override
    public final void removeElement(NoteElement element) {
        // Position (1, 1) makes canDelete take its attachment branch that removes the element; for
        // text elements canDelete reads the EditText selection instead.
        if (element != null) {
            element.setPosition(1, 1);
            canDelete(element);
        }
    }

    private int indexOfElement(NoteElement element) {
        return elements.indexOf(element);
    }

    /**
     * The builder may return a different Noteable; the constructor calls this while noteData is
     * null and uses whatever object comes back.
     */
    private void syncNoteData() {
        noteData = noteStore.updateNoteElements(noteData, elements);
    }

    /**
     * Handles a delete key at the start of an element: a bullet becomes text, a text element first
     * loses one indent level and otherwise joins the previous element, and an attachment is either
     * joined with text before it or removed. Returns true only when a bullet replacement or text
     * merge succeeded.
     */
    @Override
    public final boolean canDelete(NoteElement element) {
        boolean changed = false;
        if (element != null) {
            switch (element.getType()) {
                // The bullet is replaced by a text element with the same title, which
                // replaceElement then merges with text neighbours.
                case Bullet:
                    NoteElement replacement = createElement(NoteElement.Type.Text, element.getTitle());
                    changed = replaceElement(element, replacement);
                    break;
                // The indent step only runs with both selection ends at 0; a cast to EditText
                // assumes text elements always show an EditText.
                case Text:
                    EditText editText = (EditText) element.getContentView();
                    boolean handled = false;
                    if (editText != null) {
                        int selectionStart = editText.getSelectionStart();
                        int selectionEnd = editText.getSelectionEnd();
                        if (selectionStart == 0 && selectionEnd == 0) {
                            // at the very start an indent level is removed first
                            Integer[] boundary = TabSpanHelper.getLineBoundaries(editText);
                            if (boundary != null && boundary.length == 2) {
                                Editable editable = editText.getText();
                                IndentSpan[] indentSpans = editable.getSpans(boundary[0].intValue(), boundary[1].intValue(), IndentSpan.class);
                                if (indentSpans != null && indentSpans.length != 0) {
                                    // Level 1 spans are removed; a higher level is set again on
                                    // the same range one lower, so level 3 becomes 2. Flag 33 is
                                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                                    if (indentSpans[0].getLevel() == 1) {
                                        editable.removeSpan(indentSpans[0]);
                                    } else {
                                        int spanStart = editable.getSpanStart(indentSpans[0]);
                                        int spanEnd = editable.getSpanEnd(indentSpans[0]);
                                        editable.removeSpan(indentSpans[0]);
                                        indentSpans[0].setLevel(indentSpans[0].getLevel() - 1);
                                        editable.setSpan(indentSpans[0], spanStart, spanEnd, 33);
                                    }
                                    TabSpanHelper.checkAfterSpan((Spannable) editable, boundary[0].intValue());
                                    AppContext.adjustLineSpacing(editText);
                                    handled = true;
                                }
                            }
                        }
                    }
                    // A removed indent counts as handled and returns false; otherwise focus events
                    // are ignored while the text is appended to the previous element.
                    if (handled) {
                        changed = false;
                    } else {
                        ignoreFocus = true;
                        changed = mergeIntoPrevious(element);
                        ignoreFocus = false;
                    }
                    break;
                // Cursor 0 on an attachment means the key was pressed before it, so
                // mergeIntoPrevious removes an empty text element in front; otherwise the
                // attachment itself is deleted.
                case Attachment:
                    ignoreFocus = true;
                    int[] pos = element.getPosition();
                    if (pos[0] == 0) {
                        mergeIntoPrevious(element);
                        changed = false;
                        ignoreFocus = false;
                    } else {
                        // The new empty text element is only added when the attachment is the sole
                        // element, so the note keeps something to type in.
                        NoteElement replacementElement = createElement(NoteElement.Type.Text, "");
                        int insertPosition = indexOfElement(element);
                        if (insertPosition == -1 || replacementElement == null) {
                            changed = false;
                            ignoreFocus = false;
                        } else {
                            // Index 0 and last at once means the attachment is the only element.
                            if (insertPosition == 0 && insertPosition == this.elements.size() - 1) {
                                this.elements.add(replacementElement);
                                focusElement = replacementElement;
                                focusElement.setPosition(0, 0);
                            } else if (insertPosition == 0) {
                                // A first attachment passes focus to the start of the next
                                // element.
                                focusElement = this.elements.get(insertPosition + 1);
                                focusElement.setPosition(0, 0);
                            } else if (insertPosition == this.elements.size() - 1) {
                                // A last attachment passes focus to the end of the element before
                                // it.
                                focusElement = this.elements.get(insertPosition - 1);
                                focusElement.setPosition(focusElement.getContent().length(), focusElement.getContent().length());
                            } else {
                                // Between two elements: if both are text they are joined with a
                                // newline and the cursor goes to the join; for "ab" and "cd" the
                                // result is "ab\ncd" with the cursor at 2.
                                NoteElement before = this.elements.get(insertPosition - 1);
                                NoteElement after = this.elements.get(insertPosition + 1);
                                // Measured before the append, so the cursor lands at the end of
                                // the earlier text.
                                int pos2 = before.getContent().length();
                                if (before.getType() == NoteElement.Type.Text && after.getType() == NoteElement.Type.Text) {
                                    CharSequence a = before.getContent();
                                    CharSequence b = after.getContent();
                                    before.dirty = true;
                                    if (a instanceof SpannableStringBuilder) {
                                        a = ((SpannableStringBuilder) a).append('\n').append(b);
                                        TabSpanHelper.extendSpanToLine((SpannableStringBuilder) a, pos2);
                                    } else {
                                        a = a.toString() + b.toString();
                                    }
                                    before.setContent(a);
                                    before.dirty = false;
                                    this.elements.remove(after);
                                }
                                focusElement = before;
                                focusElement.setPosition(pos2, pos2);
                            }
                            // The attachment leaves the list and is recorded for view release; the
                            // text branch above has already set the focus.
                            this.elements.remove(element);
                            markRemoved(element);
                            refreshDisplay();
                            changed = false;
                            ignoreFocus = false;
                        }
                    }
                    break;
            }
        }
        // Focus is requested again after every branch, and notifyChanged runs even when only an
        // indent level was removed.
        if (focusElement != null) {
            if (displayPolicy != null) {
                displayPolicy.requestElementFocus(focusElement);
            }
            if (listener != null) {
                NoteElement.Type type = NoteElement.Type.Bullet;
            }
        }
        notifyChanged();
        return changed;
    }

    /**
     * On Enter in an empty bullet the bullet turns into empty text; otherwise the text after the
     * break starts a new bullet right below. Always returns true except when the replacement
     * fails.
     */
    @Override
    public final boolean onEnterPressed(NoteElement current, Editable source, int start) {
        boolean consumed;
        // An empty bullet ends the list: it is replaced by a text element built from an empty
        // subsequence of its title.
        if (current != null && current.getType() == NoteElement.Type.Bullet && current.isEmpty()) {
            CharSequence title = current.getTitle();
            NoteElement text = createElement(NoteElement.Type.Text, title.subSequence(0, 0));
            consumed = replaceElement(current, text);
        } else {
            // Text after start + 1 moves to the new bullet; with source length 10 and start 4 that
            // is the 5 characters from 5 to 10. With start at or past the end the bullet is empty.
            int total = source.length();
            CharSequence remaining = "";
            if (start < total) {
                remaining = source.subSequence(start + 1, total);
            }
            // The "0" prefix is the unchecked flag of the new bullet.
            SpannableStringBuilder bulletText = new SpannableStringBuilder(remaining).insert(0, "0");
            NoteElement bullet = createElement(NoteElement.Type.Bullet, bulletText);
            int idx = indexOfElement(current);
            if (idx < 0) {
                idx = 0;
            }
            elements.add(idx + 1, bullet);
            refreshDisplay();
            // Only the moved characters are added to the counter; removing them from the current
            // element is left to the caller.
            textCharCount += remaining.length();
            // Focus moves to the bullet only if the display accepted the focus request.
            if (displayPolicy != null && displayPolicy.requestElementFocus(bullet)) {
                focusElement = bullet;
            }
            consumed = true;
        }
        return consumed;
    }

    /**
     * Swaps newElement into oldElement's slot, records the old one for view release, merges
     * neighbouring text and places the cursor. Returns false when oldElement is not in the list or
     * newElement is null.
     */
    private boolean replaceElement(NoteElement oldElement, NoteElement newElement) {
        int idx = indexOfElement(oldElement);
        if (idx == -1 || newElement == null) {
            return false;
        }
        elements.set(idx, newElement);
        markRemoved(oldElement);
        oldElement.dirty = true;
        focusElement = newElement;
        // Bit 1 of the result means the new text was joined onto the previous element.
        int merged = mergeAdjacentText(newElement);
        int[] pos = focusElement.getPosition();
        int selStart = pos[0];
        int selEnd = pos[1];
        refreshDisplay();
        // Without a join onto the previous element the cursor goes to 0; after one it stays where
        // mergeAdjacentText put it, read before refreshDisplay and set again after.
        if ((merged & 1) == 0) {
            focusElement.setPosition(0, 0);
        } else {
            focusElement.setPosition(selStart, selEnd);
        }
        return true;
    }

    /**
     * Joins a text element with text neighbours on both sides and returns flags: 2 when the next
     * element was folded in, 1 when it was folded into the previous one. Non-text or unknown
     * elements give 0.
     */
    private int mergeAdjacentText(NoteElement element) {
        int flags = 0;
        int index = indexOfElement(element);
        if (index == -1) {
            return 0;
        }
        if (NoteElement.Type.Text != element.getType()) {
            return 0;
        }
        int mergePos = 0;
        // The next element is merged first so its offset can be passed to the second merge. For
        // [Text "ab", Text "x" (focused), Text "cd"] the first merge gives "x\ncd" and 1, the
        // second "ab\nx\ncd" and 4, the spot right after "x".
        if (index < elements.size() - 1 && NoteElement.Type.Text == elements.get(index + 1).getType()) {
            mergePos = mergeElements(element, elements.get(index + 1), 0);
            flags = 0 | 2;
        }
        if (index > 0 && NoteElement.Type.Text == elements.get(index - 1).getType()) {
            mergePos = mergeElements(elements.get(index - 1), element, mergePos);
            flags |= 1;
        }
        // With no text neighbour mergePos is still 0, so the focused element's cursor goes to the
        // start.
        focusElement.setPosition(mergePos, mergePos);
        return flags;
    }

    /**
     * Appends second's content to first with a newline, removes second from the list and moves
     * focus to first. Returns first's old length, plus offset + 1 when second had focus, so the
     * cursor keeps its place inside second's text.
     */
    private int mergeElements(NoteElement first, NoteElement second, int offset) {
        if (first == null || second == null) {
            return 0;
        }
        if (NoteElement.Type.Text != first.getType() || NoteElement.Type.Text != second.getType()) {
            return 0;
        }
        CharSequence a = first.getContent();
        CharSequence b = second.getContent();
        // pos and p2 both hold the old length: pos becomes the result, p2 is the join point used
        // for span fixing.
        int pos = a.length();
        AppLog.i("NoteManager", "mergeElementIfNeed before.getType() = " + first.getType() + "   after.getType() = " + second.getType());
        int p2 = a.length();
        first.dirty = true;
        // Builder content keeps spans of both parts, and the TabSpanHelper calls adjust spans at
        // the join; other content is joined as Strings.
        if (a instanceof SpannableStringBuilder) {
            ((SpannableStringBuilder) a).append("\n").append(b);
            TabSpanHelper.extendSpanToLine((SpannableStringBuilder) a, p2);
            TabSpanHelper.checkAfterSpan((Spannable) (SpannableStringBuilder) a, p2);
        } else {
            a = a.toString() + "\n" + b.toString();
        }
        first.setContent(a);
        first.dirty = false;
        elements.remove(second);
        // For "ab" merged with a focused "cd" at offset 1 the result is 2 + 1 + 1 = 4, the spot
        // between "c" and "d".
        if (focusElement == second) {
            focusElement = first;
            pos += offset + "\n".length();
        } else {
            focusElement = first;
        }
        return pos;
    }

    /**
     * Handles a delete at the start of target against the element before it. Returns false only
     * for the first element or one not in the list; every other case returns true even if nothing
     * was removed.
     */
    private boolean mergeIntoPrevious(NoteElement target) {
        int index = indexOfElement(target);
        if (index <= 0) {
            return false;
        }
        NoteElement previous = elements.get(index - 1);
        // The previous element's position is reset before it is read, and then applied again after
        // its content grows.
        previous.resetPosition();
        switch (target.getType()) {
            case Text:
                int[] pos = previous.getPosition();
                switch (previous.getType()) {
                    // Text joins text or bullet with no newline in between, so the two lines
                    // become one; the Editable of the previous view is appended directly when it
                    // is an EditText.
                    case Text:
                    case Bullet:
                        if (previous.getContentView() instanceof EditText) {
                            ((EditText) previous.getContentView()).getText().append(target.getContent());
                        } else {
                            previous.setContent(previous.getContentString() + target.getContent());
                        }
                        previous.setPosition(pos[0], pos[1]);
                        elements.remove(index);
                        markRemoved(target);
                        break;
                    // After an attachment only an empty text element is removed; text with content
                    // stays where it is.
                    case Attachment:
                        if (TextUtils.isEmpty(target.getTitle())) {
                            elements.remove(target);
                            markRemoved(target);
                        }
                        previous.setPosition(pos[0], pos[1]);
                        break;
                }
                break;
            // Before an attachment only an empty text element is removed, and the attachment takes
            // focus at position 0.
            case Attachment:
                if (previous.getType() == NoteElement.Type.Text && TextUtils.isEmpty(previous.getTitle())) {
                    elements.remove(previous);
                    markRemoved(previous);
                    target.setPosition(0, 0);
                    focusElement = target;
                    previous = target;
                }
                break;
        }
        // Focus moves to the previous element only when the target had it and the display accepted
        // the request.
        if (focusElement == target && displayPolicy != null && displayPolicy.requestElementFocus(previous)) {
            focusElement = previous;
        }
        refreshDisplay();
        if (displayPolicy != null) {
            displayPolicy.requestElementFocus(focusElement);
        }
        return true;
    }

    /**
     * Reminder elements get no callback, so only text, bullet and attachment elements report edits
     * back to this manager.
     */
    private void initElement(NoteElement element) {
        if (element == null || element.getType() == NoteElement.Type.Reminder) {
            return;
        }
        element.resetPosition();
        element.bindCallback(this);
    }

    /**
     * Saves each image of a multi-image share. Images beyond the first 20 are later written as
     * extra notes of up to 20 each once all of them have arrived.
     */
    @Override
    public final void onImageReadyWithHandler(byte[] data, int[] size, Handler handler, boolean silent, int total, boolean single) {
        AppLog.i("NoteManager", "onResizeResultForShare");
        if (focusElement == null) {
            return;
        }
        if (mContext == null || noteStore == null || data == null || data.length == 0 || handler == null) {
            return;
        }
        CharSequence summary = noteData.getPrefixUuid();
        // The prefix uuid is renewed when the share list size is 0, 20, 40 and so on, or when none
        // is set, so each batch of 20 images gets its own file-name prefix.
        if (shareElements.size() % 20 == 0 || TextUtils.isEmpty(summary)) {
            summary = NotesUtils.generateUuid();
            noteData.setPrefixUuid(summary);
        }
        String imagePath = NotesUtils.saveImage(mContext, data, NotesUtils.imageFileName(summary, size[0], size[1]));
        // Showing the image in this note is posted to the given handler unless silent is set; the
        // element below is added either way.
        if (!silent) {
            handler.post(new NoteLoadTask(this, imagePath, single, total));
        }
        shareElements.add(createElement(NoteElement.Type.Attachment, imagePath));
        // Nothing more happens until the last image of a share larger than 20 is in.
        if (total <= 20 || shareElements.size() != total) {
            return;
        }
        // images beyond the first 20 are stored as extra notes of 20 each
        System.currentTimeMillis();
        // For 45 images batches is (45 - 20 - 1) / 20 = 1, so the loop runs for i = 1 and 2 and
        // writes images 20 to 39 and 40 to 44 as two notes.
        int batches = ((shareElements.size() - 20) - 1) / 20;
        List<NoteElement> batch = new ArrayList<>();
        for (int i = 1; i <= batches + 1; i++) {
            List<NoteElement> slice = shareElements.subList(i * 20, (i + 1) * 20 > shareElements.size() ? shareElements.size() : (i + 1) * 20);
            batch.clear();
            // Each extra note starts with a text line from from_my_share_many numbered i + 1, so
            // the batches are numbered from 2, the current note being number 1.
            batch.add(createElement(NoteElement.Type.Text, mContext.getResources().getString(R.string.from_my_share_many, i + 1)));
            batch.addAll(slice);
            // Each batch is built as a new Noteable, put in the current note's folder and saved
            // right away.
            Noteable generated = noteStore.updateNoteElements(null, batch);
            generated.setFoldId(noteData.getFoldId());
            NotesDataHelper helper = new NotesDataHelper(mContext);
            helper.save(generated, true);
            batch.clear();
        }
        System.currentTimeMillis();
        if (listener != null) {
            listener.onInsertImageFinishedInBack();
        }
    }

    /**
     * Saves one picked image and inserts it at the cursor. Nothing happens without a focused
     * element, with empty data or with a size that is not {width, height}.
     */
    @Override
    public final void onImageReady(byte[] data, int[] size, boolean borderAdded) {
        if (focusElement == null) {
            return;
        }
        if (data == null || data.length == 0 || size == null || size.length != 2) {
            return;
        }
        // Stored for insertAttachment, which reads it when deciding whether an empty head is kept.
        attachmentInserted = borderAdded;
        // The count is raised first; a 21st image undoes it, shows the maximum-image toast and
        // returns.
        attachmentCount++;
        if (attachmentCount > 20) {
            attachmentCount--;
            Toast.makeText(mContext, mContext.getResources().getString(R.string.Toast_EditNote_ImageMaximum), Toast.LENGTH_SHORT).show();
            return;
        }
        if (noteData == null) {
            AppLog.i("NoteManager", "onResizeResult: mData = null");
            return;
        }
        CharSequence summary = noteData.getPrefixUuid();
        if (TextUtils.isEmpty(summary)) {
            summary = NotesUtils.generateUuid();
            noteData.setPrefixUuid(summary);
        }
        String imagePath = NotesUtils.saveImage(mContext, data, NotesUtils.imageFileName(summary, size[0], size[1]));
        if (imagePath == null) {
            AppLog.w("NoteManager", "storage is full or file has exception");
            return;
        }
        // Recorded so deleteTempImages can remove the file if the note is never saved.
        tempImagePaths.add(imagePath);
        AppLog.i("NoteManager", "origin image size : w," + size[0] + " h," + size[1]);
        insertAttachment(imagePath);
        // With the border flag and a listener, the listener is told and the focused element's
        // position reset; otherwise the focused element requests focus.
        if (attachmentInserted && listener != null) {
            attachmentInserted = false;
            listener.onOneImageFinished();
            focusElement.resetPosition();
        } else {
            focusElement.requestFocus();
        }
    }

    /**
     * Inserts an attachment for path at the focused element's cursor, splitting text or bullets
     * around it, then keeps an editable text element on both sides. Does nothing when the focused
     * element is not in the list.
     */
    final void insertAttachment(String path) {
        AppLog.i("NoteManager", "addAttachmentElementAndDisplay");
        NoteElement current = focusElement;
        int index = indexOfElement(current);
        if (index >= 0) {
            // The focused element is taken out here and re-added through the list below when it
            // keeps content.
            elements.remove(index);
            NoteElement attachment = createElement(NoteElement.Type.Attachment, path);
            List<NoteElement> target = elements;
            int[] pos = current.getPosition();
            if (attachment == null || attachment.getType() != NoteElement.Type.Attachment) {
                throw new IllegalArgumentException("insertAttachmentIntoElement  attachment is wrong ");
            }
            List<NoteElement> updated = new ArrayList<>();
            if (current == null) {
                focusElement = attachment;
                updated.add(attachment);
            } else {
                // With a reversed selection the list stays empty, so the focused element is not
                // put back.
                if (!(pos[0] > pos[1])) {
                    focusElement = attachment;
                    attachment.setPosition(1, 1);
                    NoteElement.Type type = current.getType();
                    switch (type) {
                        // Text and bullets split at the selection: the head stays in the element,
                        // the attachment follows, and the tail becomes new text. For
                        // "hello\nworld" with the cursor at 5 the result is [Text "hello",
                        // Attachment, Text "world"].
                        case Bullet:
                        case Text:
                            CharSequence t = current.getTitle();
                            NotesUtils.clampRange(pos, t);
                            CharSequence head = t.subSequence(0, pos[0]);
                            CharSequence tail = t.subSequence(pos[1], t.length());
                            // An empty head drops a text element, unless the border flag is set; a
                            // bullet in that case keeps only its first character, the flag.
                            if (head.length() == 0 && !attachmentInserted) {
                                if (type == NoteElement.Type.Bullet) {
                                    current.setContent(current.refreshContent().subSequence(0, 1).toString());
                                    updated.add(current);
                                }
                            } else {
                                // Bullets keep their flag character in front of the head.
                                current.setContent(type == NoteElement.Type.Bullet ? current.refreshContent().subSequence(0, 1).toString() + head : head);
                                current.setPosition(pos[0], pos[0]);
                                updated.add(current);
                            }
                            updated.add(attachment);
                            // A single newline at the tail's start is dropped because the
                            // attachment already separates the parts.
                            if (tail.length() != 0) {
                                CharSequence seq = tail;
                                if (tail.charAt(0) == '\n') {
                                    seq = tail.subSequence(1, tail.length());
                                }
                                updated.add(createElement(NoteElement.Type.Text, seq));
                            }
                            break;
                        // On an attachment the new one goes before it when the cursor is at 0,
                        // after it otherwise.
                        case Attachment:
                            if (pos[0] == 0) {
                                updated.add(attachment);
                                updated.add(current);
                            } else {
                                updated.add(current);
                                updated.add(attachment);
                            }
                            break;
                    }
                }
            }
            // The result list goes back into the focused element's old slot.
            target.addAll(index, updated);
            // keep an editable text element on both sides of the attachment
            List<NoteElement> before = elements;
            int aIndex = before.indexOf(attachment);
            if (aIndex != -1 && aIndex <= before.size() - 1) {
                // An attachment at the front or after a non-text element gets an empty text
                // element before it, which takes focus.
                if (aIndex == 0) {
                    NoteElement placeholder = createElement(NoteElement.Type.Text, "");
                    before.add(0, placeholder);
                    focusElement = placeholder;
                    focusElement.setPosition(0, 0);
                } else if (NoteElement.Type.Text != before.get(aIndex - 1).getType() && NoteElement.Type.Bullet != before.get(aIndex - 1).getType()) {
                    // For [A] with cursor 1, inserting B gives [A, B], then [A, "", B] here and
                    // [A, "", B, "\n"] below, with focus on the last text.
                    NoteElement placeholder = createElement(NoteElement.Type.Text, "");
                    before.add(aIndex, placeholder);
                    focusElement = placeholder;
                    focusElement.setPosition(0, 0);
                }
                // Looked up again because a placeholder may have been inserted in front.
                aIndex = before.indexOf(attachment);
                // A final attachment gets a text element holding "\n" after it; a following
                // non-text element gets an empty one in between.
                if (aIndex == before.size() - 1) {
                    NoteElement placeholder = createElement(NoteElement.Type.Text, "\n");
                    before.add(placeholder);
                    focusElement = placeholder;
                    focusElement.setPosition(0, 0);
                } else {
                    NoteElement next = before.get(aIndex + 1);
                    if (NoteElement.Type.Text != next.getType() && NoteElement.Type.Bullet != next.getType()) {
                        NoteElement placeholder = createElement(NoteElement.Type.Text, "");
                        before.add(aIndex + 1, placeholder);
                        focusElement = placeholder;
                        focusElement.setPosition(0, 0);
                    }
                }
            }
            // Clears a lock set through lockFocus or setAttachmentPending; the layout then updates
            // without a focus request, unlike refreshDisplay.
            ignoreFocus = false;
            notifyChanged();
            if (displayPolicy != null) {
                displayPolicy.updateElements(elements);
            }
        }
    }

    /**
     * The next onFocused call is skipped and the flag cleared there.
     */
    public final void setFocusLocked(boolean flag) {
        focusLocked = flag;
    }

    public final void clearFocus() {
        if (displayPolicy != null) {
            displayPolicy.clearFocus();
        }
    }

    public final void hideKeyboard() {
        if (displayPolicy != null) {
            displayPolicy.requestGraffitiFocus();
        }
    }

    /**
     * Called by an element's callback when it gains focus. In mode 2 focus is taken away again;
     * otherwise the element becomes focusElement and editing starts.
     */
    @Override
    public final void onFocused(NoteElement element) {
        if (displayPolicy != null) {
            if (editMode == 2) {
                displayPolicy.clearFocus();
            } else {
                displayPolicy.requestElementFocus(element);
            }
        }
        AppLog.i("NoteManager", "focus in element: " + (element instanceof NoteItemHost));
        // An attachment host showing its delete state keeps its own focus handling and does not
        // change focusElement.
        if (element instanceof NoteItemHost) {
            NoteItemHost host = (NoteItemHost) element;
            AppLog.i("Attachment", "getPopupWindowStatus " + host.selected);
            if (host.selected) {
                AppLog.i("NoteManager", "focus in element: " + element + ", while picture delete status ");
                return;
            }
        }
        // focusLocked is used once and cleared, while ignoreFocus stays until unlockFocus or
        // insertAttachment clears it.
        if (focusLocked || ignoreFocus) {
            focusLocked = false;
            AppLog.i("NoteManager", "focus in element: " + element + ", while focus locked");
            return;
        }
        // An element not in this list hands focus to the first element instead.
        if (indexOfElement(element) == -1) {
            AppLog.e("NoteManager", "The element " + element + " has not been attached to this manager, but gain the focus!");
            if (!elements.isEmpty()) {
                elements.get(0).requestFocus();
            }
        } else {
            focusElement = element;
            if (listener != null) {
                NoteElement.Type type = NoteElement.Type.Bullet;
            }
            beginEdit();
            AppLog.i("NoteManager", "beginEdit end ");
        }
    }

    /**
     * With full storage a toast is posted to the main thread and nothing is saved; otherwise the
     * note is saved with its toast.
     */
    public final void saveWithPrompt() {
        if (NotesUtils.isStorageFull(mContext)) {
            mHandler.post(new FullStorageToast(this));
        } else {
            saveNote(true);
        }
    }

    /**
     * Notes whose reminder is not type 1 give null; notes with no reminder or a type 1 reminder
     * get the full bundle.
     */
    public final Bundle getAutoBundle() {
        AppLog.d("NoteManager", "getAutoBundle->");
        if (mReminder != null && mReminder.type != 1) {
            return null;
        }
        return getBundle();
    }

    /**
     * Builds the note's title, plain text, package name and the static reminder time and text into
     * a bundle, or returns null without a builder, without text or when the title cannot be cut.
     */
    public final Bundle getBundle() {
        Bundle bundle;
        AppLog.d("NoteManager", "getBundle->");
        bundle = new Bundle();
        if (noteStore == null) {
            bundle = null;
        } else {
            String desc = noteStore.toPlainText(elements);
            if (desc == null) {
                AppLog.w("NoteManager", "getBundle : note is null");
                bundle = null;
            } else {
                // The title is the first line, at most 150 characters; when the first line is
                // empty the next one is used. "\nShopping\nmilk" gives "Shopping". Empty text
                // throws on substring(1) and returns null.
                int titleLength = getTitleLength(desc);
                String title = desc.substring(0, titleLength);
                try {
                    // an empty first line takes the title from the next line
                    if ("".equals(title)) {
                        title = desc.substring(titleLength + 1);
                        titleLength = getTitleLength(title);
                        title = title.substring(0, titleLength);
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    AppLog.d("NoteManager", "get the Title of NotePad is fail !! exception ::" + e);
                    return null;
                }
                bundle.putString("title", title);
                bundle.putCharSequence("description", desc);
                bundle.putString("mutators", mContext.getPackageName());
                // These come from the static fields, so they are whatever syncReminder or
                // updateReminderTime last wrote, for any instance.
                bundle.putLong("reminderTime", reminderStartTime);
                bundle.putString("reminderText", reminderText);
            }
        }
        return bundle;
    }

    /**
     * Only a type 1 reminder changes the shared start time and text; the text fills the
     * time_place_info string with the time formatted as time of day.
     */
    public static void updateReminderTime(Context context, NoteManager manager, long timeMillis) {
        if (manager == null || manager.mReminder == null) {
            return;
        }
        if (manager.mReminder.type == 1) {
            reminderStartTime = timeMillis;
            String time = DateUtils.formatDateTime(context, reminderStartTime, DateUtils.FORMAT_SHOW_TIME);
            reminderText = String.format(context.getResources().getString(R.string.time_place_info), time);
        }
    }

    /**
     * Returns the index of the first newline, or the length when there is none, capped at 150;
     * "ab\ncd" gives 2 and a 200-character line gives 150.
     */
    private static int getTitleLength(String desc) {
        final int MAX_LENGTH = 150;
        int newLineIndex = desc.indexOf("\n");
        if (newLineIndex == -1) {
            newLineIndex = desc.length();
        }
        if (newLineIndex > MAX_LENGTH) {
            newLineIndex = MAX_LENGTH;
        }
        return newLineIndex;
    }

    /**
     * Writes the element list, graffiti, voice clip and reminder link into noteData, deletes the
     * row instead when nothing is left, and saves through NotesDataHelper. The order matters: old
     * graffiti files are removed before a new one is named, and elements are synced before
     * emptiness is checked.
     */
    final void saveNote(boolean showToast) {
        // Also stamps the display date when true.
        boolean editable = hasPendingEdit();
        // With pending handwriting the old data1 file is deleted and data1 cleared, so a new
        // graffiti path is set below.
        if (noteData != null && editable) {
            String oldGraffiti = noteData.getData1();
            if (oldGraffiti != null) {
                NotesUtils.deleteFile(new File(oldGraffiti));
            }
            noteData.setData1(null);
        }
        String privateDir = NotesUtils.getStorageDir(mContext).getPath();
        // An earlier graffiti file under the storage directory is deleted with its unstructured
        // file record, and the note forgets its first attachment name.
        if (graffitiPath != null && graffitiPath.contains("graffiti")) {
            String toDelete = new StringBuffer()
                    .append(privateDir)
                    .append("/")
                    .append(graffitiPath)
                    .toString();
            NotesUtils.deleteFile(new File(toDelete));
            NotesUtils.removeUnstructFile(mContext, graffitiPath);
            if (noteData != null) {
                noteData.setFirstAttachName(null);
            }
        }
        // Paths are dropped without deleting the files, because the saved note now refers to them.
        tempImagePaths.clear();
        // Removed elements' views are released and the remaining list is written into noteData.
        cleanRemovedElements();
        syncNoteData();
        contentChanged = false;
        Reminder reminder = getReminder();
        // An untitled note with a related reminder uuid and a reminder gets a title for reminder
        // type 1, 2 or 3. Any other type gives an empty title.
        if (reminder != null && noteData != null && TextUtils.isEmpty(noteData.getTitle()) && !TextUtils.isEmpty(noteData.getRelatedReminderUuid())) {
            // The reminder title is set on the same object as noteData.
            Noteable target = noteData;
            String reminderTitle = "";
            switch (reminder.type) {
                case 1:
                    reminderTitle = mContext.getResources().getString(R.string.title_time_remidner);
                    break;
                case 2:
                    reminderTitle = mContext.getResources().getString(R.string.notpad_postion_remind_title);
                    break;
                case 3:
                    reminderTitle = mContext.getResources().getString(R.string.notepad_smart_remind_title);
                    break;
                default:
                    break;
            }
            target.setTitle(reminderTitle);
        }
        // A linked reminder uuid turns on the note's reminder flag.
        if (noteData != null && !TextUtils.isEmpty(noteData.getRelatedReminderUuid())) {
            noteData.setNeedReminder(true);
        }
        // Pending, non-empty handwriting with space left gets a file name built from the prefix
        // uuid, the bitmap width and the stored height or, when that is 0 or less, the bitmap
        // height.
        if (noteData != null && displayPolicy != null) {
            if (!displayPolicy.isGraffitiEmpty() && editable) {
                Bitmap graffiti = displayPolicy.getGraffitiBitmap();
                int graffitiHeight = displayPolicy.getGraffitiHeight();
                if (graffiti != null && !NotesUtils.isStorageFull(mContext)) {
                    int width = graffiti.getWidth();
                    CharSequence summary = noteData.getPrefixUuid();
                    if (TextUtils.isEmpty(summary)) {
                        summary = NotesUtils.generateUuid();
                        noteData.setPrefixUuid(summary);
                    }
                    String name = NotesUtils.graffitiFileName(summary, width, graffitiHeight > 0 ? graffitiHeight : graffiti.getHeight());
                    String publicPath = NotesUtils.getStorageDir(mContext).getPath();
                    String fullPath = new StringBuffer().append(publicPath).append("/").append(name).toString();
                    // data1 holds the full graffiti path; an empty title becomes the default
                    // handwriting title.
                    noteData.setData1(fullPath);
                    noteData.setHasAttachment(true);
                    setHandwritingTitleIfEmpty();
                    if (displayPolicy != null) {
                        // The display converts the prefix uuid into the name stored as the first
                        // attachment and is given the full path through loadText.
                        graffitiPath = displayPolicy.convertText(summary);
                        displayPolicy.loadText(fullPath);
                        noteData.setFirstAttachName(graffitiPath);
                    }
                    NotePadReporter.reportNoteEditSaveGraffiti(mContext);
                }
            } else {
                // Existing handwriting keeps its file: the first attachment name is refreshed and
                // a title that is only whitespace becomes the default handwriting title.
                if (!TextUtils.isEmpty(noteData.getData1())) {
                    graffitiPath = displayPolicy.convertText(noteData.getPrefixUuid());
                    noteData.setFirstAttachName(graffitiPath);
                    String titleString = noteData.getTitle().toString();
                    String cleaned = titleString.replaceAll("\\s*", "");
                    if (TextUtils.isEmpty(cleaned)) {
                        noteData.setTitle(mContext.getResources().getString(R.string.text_title_default_handwriting));
                    }
                }
                if (displayPolicy != null && displayPolicy.isGraffitiEmpty() && editable) {
                    setHandwritingTitleIfEmpty();
                }
            }
        }
        if (noteData != null) {
            // A voice file that exists is linked through data2 and a whitespace-only title becomes
            // the default voice title; otherwise data2 is cleared.
            if (QuickNoteRecorderController.fileExists(voicePath)) {
                noteData.setData2(voicePath);
                String titleString = noteData.getTitle().toString();
                String cleaned = titleString.replaceAll("\\s*", "");
                if (TextUtils.isEmpty(cleaned)) {
                    noteData.setTitle(mContext.getResources().getString(R.string.text_title_default_voice));
                }
            } else {
                noteData.setData2(null);
            }
        }
        NotesDataHelper helper = new NotesDataHelper(mContext);
        if (noteData != null) {
            Noteable check = noteData;
            boolean empty = true;
            // The stored content has whitespace, the Type.Text and Type.Bullet markers with their
            // "|" and flag, and a separator string removed; if nothing remains the text counts as
            // empty.
            if (check != null && !TextUtils.isEmpty(check.getContent())) {
                // strip element markers to see whether any real text is left
                String clean = String.valueOf(check.getContent()).replaceAll("\\s*", "")
                        .replace(NoteElement.Type.Text + "|", "")
                        .replace(NoteElement.Type.Bullet + "|1", "")
                        .replace(NoteElement.Type.Bullet + "|0", "")
                        .replace("<>><><<<", "");
                empty = TextUtils.isEmpty(clean);
            }
            // The note row is deleted instead of saved only when no text is left, all ten data
            // fields are empty and there is no first attachment name. The method returns without
            // saving in that case.
            if (empty && isNoteEmpty(noteData) && TextUtils.isEmpty(noteData.getFirstAttachmentName())) {
                AppLog.w("NoteManager", "delete empty note");
                helper.deleteNotes(noteData);
                return;
            }
            // A note with only a graffiti or voice link and an empty text element gets a fixed
            // HTML body holding one non-breaking space.
            if (!TextUtils.isEmpty(noteData.getData1()) && "Text|".contentEquals(String.valueOf(noteData.getContent()))) {
                noteData.setHtmlContent("<note><element type=\"Text\"><hw_font size =\"1.0\">&#160;</hw_font></element></note>");
            }
            if ("Text|".contentEquals(String.valueOf(noteData.getContent())) && !TextUtils.isEmpty(noteData.getData2())) {
                noteData.setHtmlContent("<note><element type=\"Text\"><hw_font size =\"1.0\">&#160;</hw_font></element></note>");
            }
            // Graffiti data is passed on before the row is written.
            if (!TextUtils.isEmpty(noteData.getData1())) {
                NotesUtils.updateGraffitiData(mContext, noteData);
            }
        }
        // The returned Noteable replaces noteData, so later calls see what was saved.
        noteData = helper.save(noteData, showToast);
        AppLog.i("NoteManager", "r == null" + (reminder != null ? reminder.uuid : null));
        // With no reminder the link becomes an empty string, and the extra update only runs for a
        // note that already has a database id.
        String uuid = reminder == null ? "" : reminder.uuid;
        if (noteData != null) {
            NotesDataHelper helperLocal = new NotesDataHelper(mContext);
            noteData.setRelatedReminderUuid(uuid);
            if (noteData.getId() > 0L) {
                helperLocal.updateNote(noteData);
            }
        }
    }

    /**
     * Callers check noteData for null before calling.
     */
    private void setHandwritingTitleIfEmpty() {
        if (TextUtils.isEmpty(noteData.getTitle())) {
            noteData.setTitle(mContext.getResources().getString(R.string.text_title_default_handwriting));
        }
    }

    /**
     * Returns true for a null note or when data1 to data10 are all empty, and false as soon as one
     * field has text.
     */
    private static boolean isNoteEmpty(Noteable note) {
        if (note == null) {
            return true;
        }
        String[] allDatas = {
                note.getData1(),
                note.getData2(),
                note.getData3(),
                note.getData4(),
                note.getData5(),
                note.getData6(),
                note.getData7(),
                note.getData8(),
                note.getData9(),
                note.getData10(),
        };
        for (String data : allDatas) {
            if (!TextUtils.isEmpty(data)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each file is deleted, a failure is only logged, and the list is cleared in every case.
     */
    public final void deleteTempImages() {
        if (tempImagePaths.size() > 0) {
            for (int i = 0, s = tempImagePaths.size(); i < s; i++) {
                if (!new File(tempImagePaths.get(i)).delete()) {
                    AppLog.w(tempImagePaths.get(i), tempImagePaths.get(i) + " delete fail.");
                }
            }
            tempImagePaths.clear();
        }
    }

    /**
     * Elements that were put back into the list keep their views; every other removed element
     * releases its view, and the record is emptied.
     */
    private void cleanRemovedElements() {
        if (removedElements == null) {
            return;
        }
        int size = removedElements.size();
        for (int i = 0; i < size; i++) {
            if (removedElements.get(i) != null && !elements.contains(removedElements.get(i))) {
                removedElements.get(i).releaseView();
            }
        }
        removedElements.clear();
    }

    /**
     * Deletes the row for the current noteData through NotesDataHelper.
     */
    public final void deleteNote() {
        NotesDataHelper helper = new NotesDataHelper(mContext);
        helper.deleteNotes(noteData);
    }

    public final Bitmap getDisplaySnapshot() {
        return displayPolicy != null ? displayPolicy.getGraffitiBitmap() : null;
    }

    /**
     * Resets the graffiti, draws a watermarked snapshot, writes it as a quality-30 JPEG to a fixed
     * file name in the cache directory and returns a FileProvider Uri for it. Returns null without
     * a context or when the file does not exist.
     */
    public final Uri saveSnapshotUri(Context context) {
        if (context == null) {
            AppLog.w("NoteManager", "context is null.");
            return null;
        }
        // A snapshot left from an earlier call is freed before a new one is drawn.
        recycleSnapshot();
        if (displayPolicy != null) {
            displayPolicy.resetGraffiti();
        }
        Bitmap snapshotBmp = captureSnapshot();
        File tempFile = new File(context.getCacheDir(), "DADKKWPOGJKA.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempFile);
            if (snapshotBmp != null) {
                // A null snapshot leaves the file empty but still created, and the Uri is still
                // returned.
                snapshotBmp.compress(Bitmap.CompressFormat.JPEG, 30, out);
            }
        } catch (FileNotFoundException fnf) {
            AppLog.w("NoteManager", "file not find");
        } catch (Exception ex) {
            AppLog.w("NoteManager", "file not find");
        }
        // The stream is flushed and closed after the try block, and the bitmap is freed before the
        // file is checked.
        if (out != null) {
            try {
                out.flush();
                out.close();
            } catch (IOException ioe) {
                AppLog.w("NoteManager", "getBitmap " + ioe.getMessage());
            }
        }
        recycleSnapshot();
        if (tempFile.exists()) {
            return FileProvider.getUriForFile(context, "com.example.android.notepad.files", tempFile);
        }
        return null;
    }

    /**
     * Same as saveSnapshotUri without the graffiti reset, returning the canonical file path only
     * when compress reported success.
     */
    public final String saveSnapshotPath(Context context) {
        if (context == null) {
            AppLog.w("NoteManager", "context is null.");
            return null;
        }
        recycleSnapshot();
        Bitmap snapshotBmp = captureSnapshot();
        if (snapshotBmp != null) {
            boolean saved = false;
            File tempFile = new File(context.getCacheDir(), "DADKKWPOGJKA.png");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tempFile);
                saved = snapshotBmp.compress(Bitmap.CompressFormat.JPEG, 30, out);
                out.flush();
            } catch (FileNotFoundException fnf) {
                AppLog.w("NoteManager", "file not find");
            } catch (IOException ioe) {
                AppLog.w("NoteManager", "IOException");
            } finally {
                if (out != null) {
                    IoUtils.closeQuietly(out);
                }
            }
            recycleSnapshot();
            if (tempFile.exists() && saved) {
                try {
                    return tempFile.getCanonicalPath();
                } catch (IOException ioe) {
                    AppLog.w("NoteManager", "IOException : get filepath fail");
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The reminder's text, when there is a reminder, comes first on its own line.
     */
    public final String getNoteDescription() {
        String body = noteStore.toPlainText(elements);
        return mReminder != null ? mReminder.getReminderInfo(mContext) + "\n" + body : body;
    }

    public final String getNoteSummary() {
        String summary = noteStore.toMarkup(elements);
        return mReminder != null ? mReminder.getReminderInfo(mContext) + "\n" + summary : summary;
    }

    public final String getNoteShareText() {
        String shareText = noteStore.toDisplayText(elements, mContext);
        return mReminder != null ? mReminder.getReminderInfo(mContext) + "\n" + shareText : shareText;
    }

    public final ArrayList<Uri> getAttachmentUris() {
        return noteStore.getImageUris(elements);
    }

    /**
     * Sets the edit mode and keeps the display, listener, reminder view and element selection in
     * step. The display is told the new mode even when nothing else changes.
     */
    public final void changeEditMode(int newMode) {
        if (displayPolicy != null) {
            displayPolicy.setMode(newMode);
        }
        // A request for mode 1 while in mode 0 leaves mode 0, which is why notifyChanged and
        // beginEdit do not leave mode 0.
        if (newMode == 1 && editMode == 0) {
            AppLog.i("NoteManager", "changeNoteEditMode --> mode has no changed");
            return;
        }
        if (newMode != editMode) {
            AppLog.i("NoteManager", "changeNoteEditMode --> the mode has changed");
            int previous = editMode;
            editMode = newMode;
            // The listener gets old mode, new mode and the focused element's index, -1 if none.
            if (listener != null) {
                listener.onEditorModeChange(previous, editMode, elements.indexOf(focusElement));
            }
            updateReminderInfo();
            // Leaving mode 2 deselects every element; entering mode 2 selects them all through
            // markAllBullets.
            if (editMode != 2) {
                int size = elements.size();
                for (int i = 0; i < size; i++) {
                    elements.get(i).setSelected(false);
                }
                highlightText = null;
                applyHighlight(highlightText);
            } else {
                markAllBullets();
            }
        }
    }

    /**
     * Moves to mode 2 only when a display exists, then drops focusElement and display focus.
     */
    public final void endEditing() {
        if (displayPolicy != null) {
            displayPolicy.hideHandwritingViews();
            changeEditMode(2);
        }
        if (elements != null && mContext != null && elements.size() > 0) {
            lastElement = elements.get(elements.size() - 1);
            AppLog.i("NoteManager", "Now note edit is ended, the bottom of currently last element is = " + lastElement.getDisplayView(mContext).getBottom());
        }
        // lastElement was only needed for the log line and is cleared with the focus.
        focusElement = null;
        lastElement = null;
        if (displayPolicy != null) {
            displayPolicy.clearFocus();
        }
    }

    public final void leaveEditMode() {
        if (displayPolicy != null) {
            changeEditMode(2);
            displayPolicy.clearFocus();
        }
    }

    /**
     * Starts editing in mode 1 and picks a focus element when there is none. Nothing happens
     * without a context, without a display, or on a secondary display unless forceEditMode was
     * set.
     */
    private void beginEdit() {
        if (mContext == null || HwNotePadApplication.isSecondaryDisplay(mContext) && !forceEditMode) {
            return;
        }
        if (displayPolicy == null) {
            return;
        }
        AppLog.i("NoteManager", "beginEdit()!");
        changeEditMode(1);
        // The first element is used unless it is the reminder, in which case the second one is
        // used; a note holding only a reminder keeps focusElement null.
        if (focusElement == null && elements != null) {
            int size = elements.size();
            if (size > 0 && elements.get(0).getType() != NoteElement.Type.Reminder) {
                focusElement = elements.get(0);
            } else if (size > 1 && elements.get(0).getType() == NoteElement.Type.Reminder) {
                focusElement = elements.get(1);
            }
        }
        displayPolicy.requestElementFocus(focusElement);
        if (elements != null && elements.size() > 0) {
            lastElement = elements.get(elements.size() - 1);
            AppLog.i("NoteManager", "Now note edit is beginning, the bottom of currently last element is = " + lastElement.getDisplayView(mContext).getBottom());
        }
    }

    public final int getEditMode() {
        return editMode;
    }

    /**
     * Returns true only when every element is empty, no graffiti is drawn and no voice path is
     * set. An empty element list gives false here, while isBlankNote gives true.
     */
    public final boolean isEmpty() {
        boolean empty = false;
        if (elements != null && elements.size() > 0) {
            int size = elements.size();
            for (int i = 0; i < size; i++) {
                empty = elements.get(i).isEmpty();
                if (!empty) {
                    break;
                }
            }
        }
        // Graffiti and voice are only checked once all elements are empty.
        if (empty && displayPolicy != null) {
            empty = displayPolicy.isGraffitiEmpty();
        }
        if (empty) {
            return TextUtils.isEmpty(voicePath);
        }
        return empty;
    }

    /**
     * Returns the changed flag without clearing it and, when it is set, stamps the current time on
     * the display date.
     */
    public final boolean consumeContentChanged() {
        if (contentChanged && displayPolicy != null) {
            displayPolicy.setDate(System.currentTimeMillis());
        }
        return contentChanged;
    }

    /**
     * True when the display reports content, given whether noteData has a data1 path. The current
     * time is written to the display date as a side effect.
     */
    public final boolean hasPendingEdit() {
        boolean confirmed = true;
        if (displayPolicy == null || !displayPolicy.hasContent(noteData != null ? noteData.getData1() != null : false)) {
            confirmed = false;
        }
        if (confirmed) {
            displayPolicy.setDate(System.currentTimeMillis());
        }
        return confirmed;
    }

    /**
     * Writes only the favorite flag to the database.
     */
    public final void setNoteLocked(boolean fav) {
        if (noteData != null) {
            noteData.setFavorite(fav);
            NotesDataHelper helper = new NotesDataHelper(mContext);
            helper.updateFavorite(noteData);
        }
    }

    /**
     * Only in mode 2 are all elements selected again.
     */
    public final void resetBulletState() {
        if (editMode == 2) {
            markAllBullets();
        }
    }

    private void markAllBullets() {
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            elements.get(i).setSelected(true);
        }
    }

    public final boolean isNoteSaved() {
        return noteData != null && noteData.isFavorite();
    }

    /**
     * Shows the content-maximum toast at most once every 2000 ms; a first call always shows it
     * because the stored time starts at 0.
     */
    public final void showTextLimitToast() {
        long now = System.currentTimeMillis();
        if (lastLimitToastTime == 0L || now - lastLimitToastTime >= 2000L) {
            lastLimitToastTime = now;
            Toast.makeText(mContext, R.string.Toast_EditNote_ContentMaximum, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by elements with the size change of an edit. Returns how many characters may be
     * added: delta itself when accepted, the room left up to 8000 when refused, or 8001 for
     * attachments.
     */
    @Override
    public final int computeTrimLength(NoteElement element, int delta) {
        AppLog.w("NoteManager", "onContent change count: " + textCharCount + " changedSize: " + delta);
        // The change is applied first and undone below if it breaks the limit.
        textCharCount += delta;
        AppLog.d("NoteManager", "mTextCharCount  " + textCharCount);
        // At 7990 characters a delta of 20 reaches 8010, so the count goes back to 7990, the toast
        // shows and 10 is returned. Negative deltas are always accepted.
        if (textCharCount > 8000 && delta > 0) {
            textCharCount -= delta;
            showTextLimitToast();
            delta = 8000 - textCharCount;
        } else {
            // An element that changes while nothing is focused becomes focusElement; the display
            // focus request is skipped while HwAIAgent reports recording.
            if (focusElement == null) {
                focusElement = element;
                if (!HwAIAgent.getInstance().getIsRecording() && displayPolicy != null) {
                    displayPolicy.requestElementFocus(focusElement);
                    element.resetPosition();
                }
            }
            notifyChanged();
            // Attachments return 8001, one more than the text limit.
            if (element.getType() == NoteElement.Type.Attachment) {
                delta = 8001;
            }
        }
        return delta;
    }

    /**
     * For an attachment element this removes it, together with an empty text element right after
     * it, and merges the texts on both sides; other element types are ignored.
     */
    @Override
    public final void onAdded(NoteElement element) {
        if (element.getType() == NoteElement.Type.Attachment) {
            int idx = indexOfElement(element);
            // The empty text after the attachment is removed first so the texts around it can
            // meet.
            if (idx < elements.size() - 1) {
                NoteElement after = elements.get(idx + 1);
                if (after.getType() == NoteElement.Type.Text && TextUtils.isEmpty(after.getTitle())) {
                    elements.remove(after);
                    markRemoved(after);
                }
            }
            // The element before the attachment takes focus.
            if (idx > 0) {
                focusElement = elements.get(idx - 1);
            }
            if (idx >= 0 && idx < elements.size()) {
                elements.remove(idx);
            }
            markRemoved(element);
            // After the removal the former neighbours sit at idx - 1 and idx, so mergeAdjacentText
            // on idx - 1 joins them when both are text.
            if (idx > 0 && idx < elements.size() + 1) {
                mergeAdjacentText(elements.get(idx - 1));
            }
            notifyChanged();
            refreshDisplay();
        }
    }

    /**
     * Every change passes through here: the mode goes to 1 (mode 0 stays), the changed flag is set
     * and the listener's refreshEditorMode runs.
     */
    private void notifyChanged() {
        changeEditMode(1);
        contentChanged = true;
        if (listener != null) {
            listener.refreshEditorMode();
        }
    }

    /**
     * Called when text is typed into an attachment element. A new text element is placed before
     * the attachment (cursor 0) or after it and merged with text neighbours. Returns false for
     * anything but an attachment.
     */
    @Override
    public final boolean onOverflow(NoteElement current, CharSequence merged) {
        AppLog.i("NoteManager", "onTextInputToAttachment");
        if (current == null || current.getType() != NoteElement.Type.Attachment) {
            return false;
        }
        int idx = indexOfElement(current);
        if (idx == -1) {
            idx = 0;
        }
        CharSequence content = merged;
        // A null value or a lone newline becomes an empty text element.
        if (merged == null || TextUtils.equals(merged, "\n")) {
            content = "";
        }
        AppLog.i("NoteManager", "onTextInputToAttachment  createNoteElement(Type.Text, text)");
        NoteElement textEl = createElement(NoteElement.Type.Text, content);
        focusElement = textEl;
        if (current.getPosition()[0] == 0) {
            elements.add(idx, textEl);
        } else {
            elements.add(idx + 1, textEl);
        }
        int target = elements.indexOf(textEl);
        int pos = 0;
        // For [Attachment (cursor 1), Text "cd"] with "x" typed, the result is [Attachment, Text
        // "x\ncd"] with the cursor at 1, right after "x".
        if (target < elements.size() - 1 && NoteElement.Type.Text == elements.get(target + 1).getType()) {
            pos = mergeElements(textEl, elements.get(target + 1), 0);
        }
        // A merge into the previous text uses pos as offset, so the cursor stays inside the typed
        // text.
        if (target > 0 && NoteElement.Type.Text == elements.get(target - 1).getType()) {
            pos = mergeElements(elements.get(target - 1), textEl, pos);
        }
        focusElement.setPosition(pos, pos);
        refreshDisplay();
        return true;
    }

    /**
     * Null content becomes "", and the element is bound to this manager before it is returned.
     */
    private NoteElement createElement(NoteElement.Type type, CharSequence content) {
        NoteElement element = NoteElementFactory.create(type, content == null ? "" : content);
        initElement(element);
        return element;
    }

    /**
     * Returns early when the keyword equals the stored one; otherwise every element gets the
     * keyword as its label.
     */
    private void applyHighlight(String keyword) {
        if (!TextUtils.equals(highlightText, keyword)) {
            highlightText = keyword;
            int size = elements.size();
            for (int i = 0; i < size; i++) {
                elements.get(i).setLabel(keyword);
            }
        }
    }

    public final int countAttachments() {
        int count = 0;
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            if (elements.get(i).getType() == NoteElement.Type.Attachment) {
                count++;
            }
        }
        return count;
    }

    public final Noteable getNoteData() {
        return noteData;
    }

    /**
     * Stays in force for every focus event until unlockFocus or insertAttachment clears it.
     */
    public final void lockFocus() {
        ignoreFocus = true;
    }

    public final void unlockFocus() {
        ignoreFocus = false;
    }

    /**
     * Writes the note, mode, changed flag, focus index with selection and, with geo reminders on,
     * the live reminder into the bundle; restoreState reads the same keys.
     */
    public final void saveState(Bundle outState) {
        if (outState == null) {
            return;
        }
        // The builder is called with the current list before noteData is parcelled.
        noteStore.updateNoteElements(noteData, elements);
        outState.putParcelable("restore_note_data_lastsaved", noteData);
        outState.putInt("editor_mode", editMode);
        outState.putBoolean("note_content_changed", contentChanged);
        // Focus keys are written only when something is focused; restoreState falls back to -1
        // when they are absent.
        if (focusElement != null) {
            outState.putInt("focus_element_index", indexOfElement(focusElement));
            outState.putIntArray("focus_element_selection", focusElement.getPosition());
        }
        if (geoReminderEnabled) {
            Reminder reminder = getReminder();
            if (reminder != null) {
                outState.putParcelable("current_reminder", reminder);
            }
        }
    }

    /**
     * Shows the note's modified time as the date, then redraws the reminder element.
     */
    public final void refreshNoteContent() {
        if (displayPolicy != null && noteData != null) {
            displayPolicy.setDate(noteData.getModifiedTime());
        }
        updateReminderInfo();
    }

    /**
     * getReminder only returns non-null when the first element is a ReminderElement, so the cast
     * holds.
     */
    public final void updateReminderInfo() {
        Reminder reminder = getReminder();
        if (reminder != null) {
            ReminderElement r = (ReminderElement) elements.get(0);
            r.refreshView();
        }
    }

    /**
     * Rebuilds the elements from the parcelled note, puts the saved reminder back, restores focus
     * and selection, and recomputes both counters.
     */
    public final void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        noteData = (Noteable) bundle.getParcelable("restore_note_data_lastsaved");
        loadElements();
        contentChanged = bundle.getBoolean("note_content_changed");
        // An existing reminder element receives the saved reminder, which may be null; without one
        // a saved reminder is inserted at index 0.
        if (geoReminderEnabled) {
            Reminder reminder = (Reminder) bundle.getParcelable("current_reminder");
            if (getReminder() != null) {
                ReminderElement r = (ReminderElement) elements.get(0);
                r.setReminder(reminder);
            } else if (reminder != null) {
                ReminderElement r = new ReminderElement(reminder);
                elements.add(0, r);
            }
        }
        // The focus index is used only when it lies within the list, and the saved selection is
        // clamped to the element's title first.
        int index = bundle.getInt("focus_element_index", -1);
        if (index != -1 && index < elements.size()) {
            focusElement = elements.get(index);
            int[] selection = bundle.getIntArray("focus_element_selection");
            if (selection != null && selection.length == 2) {
                NotesUtils.clampRange(selection, focusElement.getTitle());
                focusElement.setPosition(selection[0], selection[1]);
            }
        }
        textCharCount = countTextLength();
        attachmentCount = countAttachments();
    }

    /**
     * Index -1 and indexes past the end are ignored.
     */
    public final void focusElementAt(int position) {
        if (position != -1 && position < elements.size()) {
            focusElement = elements.get(position);
            focusElement.requestFocus();
        }
    }

    /**
     * Stores the new application context and lets each attachment react to the orientation change.
     */
    public final void onConfigurationChange(Context context) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext();
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            if (elements.get(i).getType() == NoteElement.Type.Attachment) {
                elements.get(i).onOrientationChange(mContext);
            }
        }
    }

    /**
     * Called when a bullet's state changes. In mode 2 a save task is posted, with earlier posts
     * removed first; in other modes a zero-length change goes through computeTrimLength, which
     * marks the note changed. Always returns true.
     */
    @Override
    public final boolean canMerge(NoteElement element) {
        if (editMode == 2) {
            if (indexOfElement(element) == -1) {
                AppLog.w("NoteManager", "Bullet status changed ,while the bullet is not attached to this NoteManager");
                return true;
            }
            if (noteData != null) {
                mHandler.removeCallbacks(refreshTask);
                mHandler.postDelayed(refreshTask, 0L);
            }
        } else {
            computeTrimLength(element, 0);
        }
        return true;
    }

    /**
     * Only index 0 is checked, matching where addReminder puts the reminder element.
     */
    public final Reminder getReminder() {
        if (elements == null || elements.size() == 0) {
            return null;
        }
        if (elements.get(0) instanceof ReminderElement) {
            ReminderElement reminderElement = (ReminderElement) elements.get(0);
            return reminderElement.mReminder;
        }
        return null;
    }

    /**
     * A second reminder is refused; the given one is copied into a new element at index 0.
     */
    public final void addReminder(Reminder r) {
        if (getReminder() != null) {
            return;
        }
        if (r == null) {
            return;
        }
        Reminder reminder = new Reminder(r);
        ReminderElement reminderElement = new ReminderElement(reminder);
        elements.add(0, reminderElement);
        refreshDisplay();
        notifyChanged();
    }

    /**
     * The reminder is copied and marked updated so syncReminder sends an update. In mode 2 the
     * mark is cleared and the copy also becomes the baseline mReminder, and no change is
     * signalled.
     */
    public final void updateReminder(Reminder r) {
        if (getReminder() == null || r == null) {
            return;
        }
        AppLog.i("NoteManager", "update reminder source : " + r);
        Reminder reminder = new Reminder(r);
        ReminderElement reminderElement = (ReminderElement) elements.get(0);
        reminder.isUpdated = true;
        reminderElement.setReminder(reminder);
        if (editMode == 2) {
            reminder.isUpdated = false;
            mReminder = new Reminder(reminder);
        } else {
            notifyChanged();
        }
    }

    /**
     * Removes the first element when it is the reminder, then relayouts and marks the note
     * changed.
     */
    public final void removeReminder() {
        if (getReminder() == null) {
            return;
        }
        elements.remove(0);
        refreshDisplay();
        notifyChanged();
    }

    /**
     * Forwards to Reminder.triggered or Reminder.disTriggered for the live reminder, if any.
     */
    public final void setReminderTriggered(boolean triggered) {
        Reminder reminder = getReminder();
        if (reminder == null) {
            return;
        }
        if (triggered) {
            Reminder.triggered(mContext, reminder);
        } else {
            Reminder.disTriggered(mContext, reminder);
        }
    }

    /**
     * A non-empty string is stored without a redraw; an empty one clears a stored string and
     * redraws only when a view is bound.
     */
    public final void setCostTimeString(String costTimeStr) {
        if (!TextUtils.isEmpty(costTimeStr)) {
            Reminder reminder = getReminder();
            if (reminder == null) return;
            reminder.costTimeString = costTimeStr;
        } else {
            Reminder reminder = getReminder();
            if (reminder == null) return;
            if (!TextUtils.isEmpty(reminder.costTimeString)) {
                reminder.costTimeString = "";
                if (viewAttached) {
                    refreshDisplay();
                }
            }
        }
    }

    /**
     * Returns 1 only when the sync failed and showToast is true, else 0.
     */
    public final int saveReminder(boolean showToast) {
        return syncReminder(mContext, this, null, null, showToast);
    }

    /**
     * Reconciles the reminder alarm store with the note. With a manager, the baseline is its
     * mReminder and the live reminder its first element, and the sync is skipped when geo
     * reminders are off; without one the passed reminders are used. Returns 1 on failure when
     * showToast is set, otherwise 0.
     */
    public static final int syncReminder(
            Context context, NoteManager noteManager, Reminder orignal, Reminder r, boolean showToast) {
        if (context == null) return 0;

        if ((noteManager == null) ? true : noteManager.geoReminderEnabled) {
            if (noteManager != null) orignal = noteManager.mReminder;
            if (noteManager != null) r = noteManager.getReminder();
            boolean success;
            // New reminder only: it is added, and on success its updated mark is cleared and a
            // copy becomes the baseline.
            if (orignal == null && r != null) {
                success = GeoAlarmContract.addReminder(context, r);
                if (success) r.isUpdated = false;
                if (success && noteManager != null) noteManager.mReminder = new Reminder(r);
            } else if (orignal != null && r == null) {
                // Old reminder only: its alarm is deleted by uuid and the baseline cleared; this
                // case counts as success.
                GeoAlarmContract.deleteReminder(context, orignal.uuid);
                if (noteManager != null) noteManager.mReminder = null;
                success = true;
            } else if (orignal != null && r != null) {
                // A changed type adds the new alarm first and deletes the old one only after that
                // succeeded.
                if (orignal.type != r.type) {
                    success = GeoAlarmContract.addReminder(context, r);
                    r.isUpdated = false;
                    if (success && noteManager != null) {
                        GeoAlarmContract.deleteReminder(context, orignal.uuid);
                        noteManager.mReminder = new Reminder(r);
                    }
                } else if (r.isUpdated) {
                    // Same type with an update reuses the old uuid so the existing alarm entry is
                    // updated.
                    r.uuid = orignal.uuid;
                    success = GeoAlarmContract.updateReminder(context, r);
                    if (success) r.isUpdated = false;
                    if (success && noteManager != null) {
                        noteManager.mReminder = new Reminder(r);
                    }
                } else {
                    // Both present and unchanged: nothing to do.
                    success = true;
                }
            } else if (orignal == null && r == null) {
                success = true;
            } else {
                success = false;
            }
            // A failure without showToast still returns 0.
            if (!success && showToast) return 1;
        }
        // A type 1 baseline refreshes the shared reminder time and text used by getBundle.
        if (noteManager != null
                && noteManager.mReminder != null
                && noteManager.mReminder.type == 1) {
            reminderStartTime = noteManager.mReminder.startTime;
            String time =
                    DateUtils.formatDateTime(
                            context,
                            reminderStartTime,
                            DateUtils.FORMAT_SHOW_TIME);
            reminderText =
                    String.format(context.getResources().getString(R.string.time_place_info), time);
        }
        return 0;
    }

    /**
     * True for a type 1 or 3 reminder whose start time is past and which Reminder.isExpired does
     * not report as expired.
     */
    public final boolean isReminderOverdue() {
        AppLog.i("NoteManager", "checkRemindIsOverdue");
        Reminder mReminder = getReminder();
        return (mReminder != null
                && (mReminder.type == 1 || mReminder.type == 3)
                && mReminder.startTime < System.currentTimeMillis()
                && !Reminder.isExpired(mContext, mReminder));
    }

    public final void setReminderIsNeedToRemind(Context context) {
        AppLog.i("NoteManager", "setReminderIsNeedToRemind --> isNeedToRemind = false");
        if (context == null) return;
        // Needs both a note and a synced reminder; then the note's reminder flag is turned off in
        // the database.
        if (noteData == null || mReminder == null) return;
        noteData.setNeedReminder(false);
        NotesDataHelper helper = new NotesDataHelper(context);
        helper.updateNeedReminder(noteData);
    }

    /**
     * Like isEmpty but skips reminder elements. An empty list gives true, while a list holding
     * only a reminder gives false because no element was ever checked.
     */
    public final boolean isBlankNote() {
        if (elements == null || elements.size() <= 0) {
            return true;
        }
        boolean empty = false;
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            if (elements.get(i).getType() == NoteElement.Type.Reminder) {
                continue;
            }
            empty = elements.get(i).isEmpty();
            if (!empty) {
                break;
            }
        }
        // Drawn graffiti or a voice path make an otherwise empty note not blank.
        if (empty) {
            if (displayPolicy != null && !displayPolicy.isGraffitiEmpty() || !TextUtils.isEmpty(voicePath)) {
                empty = false;
            }
        }
        return empty;
    }

    /**
     * Returns a copy so callers cannot change the sync baseline.
     */
    public final Reminder getReminderCopy() {
        if (mReminder == null) {
            return null;
        }
        return new Reminder(mReminder);
    }

    public final void doPrintOperation(Context context) {
        PrintHelper.initPrint();
        DisplayPolicy displayPolicy = this.displayPolicy;
        PrintHelper.doPrint(context, "notepad print", displayPolicy);
    }

    /**
     * Leaves the manager without a display and without a removed-element list; methods that reach
     * displayPolicy check for null, markRemoved does not.
     */
    public final void clear() {
        if (tempImagePaths != null) {
            tempImagePaths.clear();
        }
        if (displayPolicy != null) {
            displayPolicy.clearFocus();
        }
        if (removedElements != null) {
            removedElements.clear();
        }
        // Set to null after clearing, unlike the element list, which is only emptied.
        removedElements = null;
        if (elements != null) {
            elements.clear();
        }
        displayPolicy = null;
        if (focusElement != null) {
            focusElement = null;
        }
    }

    /**
     * Leaves one empty text element and relayouts; focusElement is not changed.
     */
    public final void resetElements() {
        elements.clear();
        NoteElement element = createElement(NoteElement.Type.Text, "");
        elements.add(element);
        if (displayPolicy != null) {
            displayPolicy.updateElements(elements);
        }
    }

    /**
     * Passes the element's content string to listener.onOpenImage. Returns false with no
     * listener.
     */
    @Override
    public final boolean canSplit(NoteElement element) {
        // The content string of an attachment element is what listener.onOpenImage receives.
        if (element == null) {
            AppLog.w("NoteManager", "onAttachmentClicked : the attachment element is null");
            return false;
        }
        if (listener != null) {
            listener.onOpenImage(element.getContentString());
            return true;
        }
        return false;
    }

    /**
     * Sets the toolbar state from the focused element. Returns false only when no toolbar is set,
     * and true otherwise.
     */
    public final boolean updateToolbar() {
        AppLog.i("NoteManager", "onSpanChanged mRichEditorSelectCallback");
        if (fontToolbar == null) return false;
        // No focus or a non-text element disables all tab and style controls.
        if (focusElement == null) {
            fontToolbar.setTabEnableAll(false);
            fontToolbar.setFontStyleSelectAll(false);
            return true;
        }
        if (NoteElement.Type.Text != focusElement.getType() && NoteElement.Type.Bullet != focusElement.getType()) {
            fontToolbar.setTabEnableAll(false);
            fontToolbar.setFontStyleSelectAll(false);
            return true;
        }
        // Bullets only show their text size; tab and style controls stay off.
        if (NoteElement.Type.Bullet == focusElement.getType()) {
            fontToolbar.setTabEnableAll(false);
            fontToolbar.setFontStyleSelectAll(false);
            int size = RelativeSizeSpanHelper.getSizeIndex((EditText) focusElement.getContentView());
            fontToolbar.setFontSizeIndex(size);
            return true;
        }
        // The two tab states map to setFontStyle(true, ...) and setFontStyle(false, ...), and the
        // bullet span class, if any, is shown as selected.
        boolean[] enables = TabSpanHelper.checkTabState((EditText) focusElement.getContentView());
        Class<?> style = BulletSpanHelper.getBulletSpanClass((EditText) focusElement.getContentView());
        int size = RelativeSizeSpanHelper.getSizeIndex((EditText) focusElement.getContentView());
        fontToolbar.setFontStyle(true, enables[0]);
        fontToolbar.setFontStyle(false, enables[1]);
        if (style == null) {
            fontToolbar.setFontStyleSelectAll(false);
        } else {
            fontToolbar.setFontStyleSelected(style);
        }
        fontToolbar.setFontSizeIndex(size);
        return true;
    }

    public final Noteable getCurrentNoteData() {
        return noteData;
    }

    /**
     * Gives the focused empty text element the share hint and hint colour and focuses it; any
     * other state returns without change.
     */
    public final void addDefaultElement(Context context) {
        if (context == null) return;
        if (elements == null) return;
        if (focusElement == null) return;
        if (indexOfElement(focusElement) < 0) return;
        if (focusElement.getType() != NoteElement.Type.Text) return;
        if (TextUtils.isEmpty(focusElement.getContent())) {
            NoteTextView noteTextView = (NoteTextView) focusElement.getDisplayView(context);
            noteTextView.setHint(context.getResources().getString(R.string.from_my_share_title_hint));
            noteTextView.setHintTextColor(context.getResources().getColor(R.color.share_hint_text_color));
            focusElement.requestFocus();
        }
    }

    /**
     * Appends shared text as a new last text element, capped at 8000 characters with a toast,
     * counts it and then focuses the first element.
     */
    public final void appendSharedText(String shareText) {
        AppLog.i("NoteManager", " handleShareText");
        if (elements == null || focusElement == null) return;
        if (displayPolicy == null) return;
        // The cap only looks at the new text; computeTrimLength below may still refuse it if the
        // note already holds text, and its result is not used.
        if (shareText.length() > 8000) {
            shareText = shareText.substring(0, 8000);
            Toast.makeText(mContext, mContext.getString(R.string.Toast_EditNote_ContentMaximum), Toast.LENGTH_SHORT).show();
        }
        focusElement.resetPosition();
        NoteElement newTextElement = createElement(NoteElement.Type.Text, shareText);
        elements.add(newTextElement);
        focusElement = newTextElement;
        displayPolicy.updateElements(elements);
        computeTrimLength(newTextElement, shareText.length());
        notifyChanged();
        // The first element is focused so the view starts at the top of the note.
        elements.get(0).requestFocus();
    }

    /**
     * Moves focusElement to the first element when that one is text and not already focused.
     */
    public final void ensureFirstTextFocus() {
        if (elements == null || elements.size() == 0) return;
        if (focusElement == null) return;
        if (elements.get(0).getType() == NoteElement.Type.Text
                && elements.indexOf(focusElement) != 0) {
            focusElement = elements.get(0);
        }
    }

    /**
     * Applies the size to the focused text or bullet, adjusts line spacing and refreshes the
     * toolbar; notifyChanged runs in every case, even with no focus or a non-text element.
     */
    public final void setFontSize(int sizeValue) {
        if (focusElement != null) {
            if (NoteElement.Type.Text != focusElement.getType() && NoteElement.Type.Bullet != focusElement.getType()) {
                notifyChanged();
                return;
            }
            if (focusElement.getContentView() instanceof EditText) {
                RelativeSizeSpanHelper.setRTTextSize((EditText) focusElement.getContentView(), sizeValue);
                // Bullet elements also log the size change.
                if (focusElement instanceof BulletNote) {
                    BulletNote.logTextSizeChange(sizeValue);
                }
                AppContext.adjustLineSpacing((EditText) focusElement.getContentView());
                updateToolbar();
            }
        }
        notifyChanged();
    }

    /**
     * Applies a bullet span class to the focused text. A focused bullet always ends as text:
     * toggleBullet runs before the span when its view is empty and after it when not.
     */
    public final <T> void applySpan(Class<T> type) {
        if (focusElement != null) {
            if (NoteElement.Type.Text != focusElement.getType() && NoteElement.Type.Bullet != focusElement.getType()) {
                notifyChanged();
                return;
            }
            if (focusElement.getContentView() instanceof EditText) {
                EditText tv = (EditText) focusElement.getContentView();
                int editLen = 0;
                if (NoteElement.Type.Bullet == focusElement.getType()) {
                    editLen = tv.getText().length();
                    if (editLen == 0) {
                        toggleBullet();
                    }
                }
                BulletSpanHelper.applyBulletSpan(type, (EditText) focusElement.getContentView());
                AppContext.adjustLineSpacing((EditText) focusElement.getContentView());
                // After an earlier toggle focusElement is already text, so this second toggle does
                // not run.
                if (NoteElement.Type.Bullet == focusElement.getType()) {
                    editLen = tv.getText().length();
                    if (editLen != 0) {
                        toggleBullet();
                    }
                }
                updateToolbar();
            }
        }
        notifyChanged();
    }

    /**
     * Calls TabSpanHelper.setTabSpan on the focused text's EditText, adjusts line spacing and
     * refreshes the toolbar; bullets and attachments only trigger notifyChanged.
     */
    public final void toggleBold() {
        if (focusElement != null && NoteElement.Type.Text == focusElement.getType()) {
            if (focusElement.getContentView() instanceof EditText) {
                TabSpanHelper.setTabSpan((EditText) focusElement.getContentView());
                AppContext.adjustLineSpacing((EditText) focusElement.getContentView());
                updateToolbar();
            }
        }
        notifyChanged();
    }

    /**
     * Calls TabSpanHelper.resetTabSpans on the focused text's EditText; increaseIndent and
     * decreaseIndent forward to these two methods.
     */
    public final void toggleItalic() {
        if (focusElement != null && NoteElement.Type.Text == focusElement.getType()) {
            if (focusElement.getContentView() instanceof EditText) {
                TabSpanHelper.resetTabSpans((EditText) focusElement.getContentView());
                AppContext.adjustLineSpacing((EditText) focusElement.getContentView());
                updateToolbar();
            }
        }
        notifyChanged();
    }

    public final void setToolbar(RichTextCallback callback) {
        fontToolbar = callback;
    }

    public final void clearDisplaySelection() {
        if (displayPolicy != null) {
            displayPolicy.refreshTextColors();
        }
    }

    /**
     * Affects every instance, since the flag is static.
     */
    public static void enableForceEdit() {
        forceEditMode = true;
    }

    /**
     * The HTML is turned into styled text and the cursor placed at its end.
     */
    public final void setContentText(String str) {
        if ((focusElement == null) || !(focusElement.getContentView() instanceof EditText))
            return;
        EditText contentView = (EditText) focusElement.getContentView();
        contentView.setText(HtmlTextUtil.fromHtml(str));
        contentView.setSelection(contentView.getText().length());
    }

    public final void setHintText(String str) {
        if ((focusElement == null) || !(focusElement.getContentView() instanceof EditText))
            return;
        EditText contentView = (EditText) focusElement.getContentView();
        contentView.setHint(str);
    }

    public final void setAccessibilityImportant(boolean isImportant) {
        if ((focusElement == null) || !(focusElement.getContentView() instanceof EditText)) return;
        EditText editText = (EditText) focusElement.getContentView();
        if (isImportant) {
            editText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            editText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Removes trailing whitespace after the last visible character of the focused element and
     * resets its position; content without a newline is left alone.
     */
    public final void trimTrailingLines() {
        if (focusElement == null) {
            return;
        }
        String str = String.valueOf(focusElement.getContent());
        if (TextUtils.isEmpty(str) || !str.contains("\n")) {
            return;
        }
        String temp = str.trim();
        if (temp.length() > 0) {
            // cut everything after the last non-blank character
            char c1 = temp.charAt(temp.length() - 1);
            // Leading whitespace is kept: " x \n\n" becomes " x". Content that is all whitespace
            // becomes empty.
            str = str.substring(0, str.lastIndexOf(c1) + 1);
            focusElement.setContent(str);
        } else {
            focusElement.setContent("");
        }
        focusElement.resetPosition();
    }

    /**
     * Converts the focused element's spanned content to HTML; for a bullet a leading "0" or "1"
     * flag character is dropped. Non-spanned content gives "".
     */
    public final String getHtmlContent() {
        if (focusElement != null && focusElement.getContent() instanceof Spanned) {
            String html = HtmlTextUtil.toHtml((Spanned) focusElement.getContent());
            if (focusElement.type == NoteElement.Type.Bullet && !TextUtils.isEmpty(html)
                    && (html.startsWith("0") || html.startsWith("1"))) {
                return html.substring(1);
            }
            return html;
        }
        return "";
    }

    public final void setVoicePath(String path) {
        voicePath = path;
    }

    public final String getVoicePath() {
        return voicePath;
    }

    /**
     * Returns the EditText of the last TextNote in the list, or null when nothing is focused.
     */
    public final EditText findEditText() {
        if (findEditableElement() != null) {
            return findEditableElement().getEditText();
        }
        return null;
    }

    /**
     * The loop keeps overwriting, so the last TextNote wins, and it searches only when some
     * element is focused.
     */
    private TextNote findEditableElement() {
        TextNote result = null;
        if (focusElement != null) {
            int s = elements.size();
            for (int i = 0; i < s; i++) {
                if (elements.get(i) instanceof TextNote) {
                    result = (TextNote) elements.get(i);
                }
            }
        }
        return result;
    }

    /**
     * Pads the last text element with newlines so it reaches below the handwriting. Runs only on
     * the main thread with a display and a positive graffiti height.
     */
    public final void appendTrailingNewlines() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (displayPolicy == null) {
            return;
        }
        int graffitiHeight = displayPolicy.getGraffitiOnlyHeight();
        if (graffitiHeight <= 0) {
            return;
        }
        int size = elements.size();
        if (size <= 0) {
            return;
        }
        NoteElement lastElement = elements.get(size - 1);
        // When the last element is not an editable text, it only gets focus and a position reset.
        if (lastElement == null || NoteElement.Type.Text != lastElement.getType()
                || !(lastElement.getContentView() instanceof EditText)) {
            focusElement = lastElement;
            if (focusElement != null) {
                focusElement.resetPosition();
            }
            return;
        }
        // pad the last text so that it reaches below the handwriting
        int emptyLinesCount = NotesUtils.countEditTextLines(
                (EditText) lastElement.getContentView(), graffitiHeight);
        // The number of newlines comes from NotesUtils.countEditTextLines for that height; a
        // builder copy keeps the spans of spanned content.
        CharSequence sequence = lastElement.getContent();
        if (sequence instanceof SpannableStringBuilder) {
            SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
            while (emptyLinesCount-- > 0) {
                builder.append("\n");
            }
            lastElement.setContent(builder);
        } else {
            StringBuilder builder = new StringBuilder(sequence);
            while (emptyLinesCount-- > 0) {
                builder.append("\n");
            }
            lastElement.setContent(builder);
        }
        focusElement = lastElement;
        if (focusElement != null) {
            focusElement.resetPosition();
        }
    }

    /**
     * Only adjusts the line spacing of a focused text element; other types return.
     */
    public final void clearPendingStyle() {
        if (focusElement == null) {
            return;
        }
        if (NoteElement.Type.Text != focusElement.getType()) return;
        if (focusElement.getContentView() instanceof EditText) {
            EditText tv = (EditText) focusElement.getContentView();
            AppContext.adjustLineSpacing(tv);
        }
    }

    /**
     * Runs for each posted share image. The first empty text becomes the share heading with a
     * hint, the image is inserted at the cursor, and when the count reaches total the first
     * element is focused and the listener told.
     */
    static void showShareElements(NoteManager manager, String path, boolean single, int total) {
        AppLog.i("NoteManager", "showShareElements");
        if (manager.mContext != null && manager.elements != null && manager.elements.size() > 0) {
            // The heading is from_my_share_one for a single image and from_my_share_many numbered
            // 1 otherwise, and it is counted toward the text limit.
            if (manager.elements.get(0).getType() == NoteElement.Type.Text && TextUtils.isEmpty(manager.elements.get(0).getContent())) {
                NoteElement first = manager.elements.get(0);
                manager.elements.get(0)
                        .setContent(single ? manager.mContext.getResources().getString(R.string.from_my_share_one)
                        : manager.mContext.getResources().getString(R.string.from_my_share_many, Integer.valueOf(1)));
                NoteTextView view = (NoteTextView) first.getDisplayView(manager.mContext);
                view.setHint(manager.mContext.getResources().getString(R.string.from_my_share_title_hint));
                view.setHintTextColor(manager.mContext.getResources().getColor(R.color.share_hint_text_color));
                manager.focusElement = first;
                manager.focusElement.resetPosition();
                manager.computeTrimLength(first, first.getContentString().length());
            }
            manager.insertAttachment(path);
            if (manager.focusElement != null) {
                manager.focusElement.resetPosition();
            }
            // The counter is reset only when a listener exists.
            manager.shareCount++;
            if (manager.shareCount == total && manager.listener != null) {
                manager.shareCount = 0;
                manager.elements.get(0).requestFocus();
                manager.focusElement = manager.elements.get(0);
                manager.listener.onShareAttachmentShowFinished();
            }
        }
    }

    // Names the editor calls; each one forwards to the method above that does the work.

    public final Noteable getNote() {
        return getNoteData();
    }

    public final void setEditMode(int mode) {
        changeEditMode(mode);
    }

    public final int getEditorMode() {
        return getEditMode();
    }

    public final void setEditListener(NoteEditListener l) {
        setListener(l);
    }

    public final int getAttachmentCount() {
        return countAttachments();
    }

    public final DisplayPolicy getDisplayPolicy() {
        return displayPolicy;
    }

    public final EditText getEditView() {
        return findEditText();
    }

    public final boolean isTextOnly() {
        return isAllText();
    }

    public final boolean isImageOnly() {
        return isAllAttachments();
    }

    public final void insertText(String shareText) {
        appendSharedText(shareText);
    }

    public final void setAudioUri(String path) {
        setVoicePath(path);
    }

    public final void deleteReminder() {
        removeReminder();
    }

    public final void setFavorite(boolean fav) {
        setNoteLocked(fav);
    }

    public final boolean isFavorite() {
        return isNoteSaved();
    }

    public final void increaseIndent() {
        // Calls TabSpanHelper.setTabSpan on the focused text.
        toggleBold();
    }

    public final void decreaseIndent() {
        // Calls TabSpanHelper.resetTabSpans on the focused text.
        toggleItalic();
    }

    public final void setTextLevel(int level) {
        setFontSize(level);
    }

    public final void refreshFormat() {
        updateToolbar();
    }

    public final void setRichContentLayout(RichTextCallback layout) {
        setToolbar(layout);
    }

    public final void clearEditFocus() {
        clearFocus();
    }

    public final Reminder getLastSavedReminder() {
        return getReminderCopy();
    }

    public static int checkReminderUpdate(Context context, NoteManager noteManager, Reminder orignal, Reminder r,
            boolean showToast) {
        // Both static wrappers run the same reconciliation with the given reminders.
        return syncReminder(context, noteManager, orignal, r, showToast);
    }

    public static int validateGpsReminder(Context context, NoteManager noteManager, Reminder orignal, Reminder r,
            boolean showToast) {
        return syncReminder(context, noteManager, orignal, r, showToast);
    }

    public final int checkSaveState(boolean showToast) {
        // Returns 1 when the reminder sync failed, else 0.
        return saveReminder(showToast);
    }

    public final void setRecommendInfo(String costTimeStr) {
        setCostTimeString(costTimeStr);
    }

    public static void sendReminderToCalendar(Context context, NoteManager manager, long timeMillis) {
        updateReminderTime(context, manager, timeMillis);
    }

    public final boolean isModified() {
        // The changed flag is not cleared by this call.
        return consumeContentChanged();
    }

    public final boolean needsSave() {
        // Also stamps the current time on the display date when true.
        return hasPendingEdit();
    }

    public final Bundle getCalendarBundle() {
        // Null when the note has a reminder that is not type 1.
        return getAutoBundle();
    }

    public final void saveContent() {
        // With full storage this only posts a toast.
        saveWithPrompt();
    }

    public final void saveNote() {
        // Saves without the save toast.
        saveNote(false);
    }

    public final void addTodo() {
        // Same bullet toggle as the toolbar's.
        toggleBullet();
    }

    /**
     * Mode 3 is the graffiti mode.
     */
    public final boolean isGraffitiMode() {
        return editMode == 3;
    }

    public final void setGraffitiEnabled(boolean flag) {
        setDisplayEnabled(flag);
        if (flag && displayPolicy != null) {
            displayPolicy.showGraffiti();
        }
    }

    public final void setTextSelectable(boolean flag) {
        setDisplayEnabled(flag);
    }

    public final void setLookAtMode(boolean lookAt) {
        setDisplayEditable(lookAt);
    }

    public final void setStopped(boolean stopped) {
        setFocusLocked(stopped);
    }

    public final void setAttachmentPending() {
        lockFocus();
    }

    public final void clearAttachmentPending() {
        unlockFocus();
    }

    public final void updateTextColors() {
        clearDisplaySelection();
    }

    public final void addShareElement() {
        addDefaultElement(mContext);
    }

    public final String createShareImage(Context context) {
        return saveSnapshotPath(context);
    }

    public final String getText() {
        return getNoteDescription();
    }

    public final void setRecordText(String text) {
        setContentText(text);
    }

    public final String getRecordText() {
        return getHtmlContent();
    }

    public final void setRecordingHint(String hint) {
        setHintText(hint);
    }

    public final void updateReminder() {
        updateReminderInfo();
    }

    public final void clearReminder() {
        // Turns off the note's reminder flag in the database when a synced reminder exists.
        setReminderIsNeedToRemind(mContext);
    }

    public final boolean requestEditFocus() {
        return requestElementFocus();
    }

    public final void loadContent() {
        refreshNoteContent();
    }

    public final void refreshImages() {
        // Passes the current context again, so only the attachments' orientation handling runs.
        onConfigurationChange(mContext);
    }

    public final boolean hasPendingChanges() {
        return hasPendingEdit();
    }

    /**
     * The content is shown again from the note, after an edit is done or dropped.
     */
    public final void refreshContent(boolean reload) {
        if (reload) {
            refreshNoteContent();
        }
    }

    /**
     * A voice clip changed: the content, with its audio element, is shown again.
     */
    public final void refreshAudio() {
        refreshNoteContent();
    }

    public final void setScrollLocked(boolean locked) {
        setFocusLocked(locked);
    }

    public final void saveGraffitiState() {
        // Pads the last text below the handwriting, the same as commitGraffiti.
        saveGraffiti();
    }

    /**
     * A saved recording is written to the database with the note.
     */
    public final void setAudioSaved(boolean saved) {
        if (saved) {
            saveNote();
        }
    }

    /**
     * Leaving graffiti mode: the text is padded to reach below the handwriting.
     */
    public final void commitGraffiti() {
        appendTrailingNewlines();
    }

    public final void saveGraffiti() {
        appendTrailingNewlines();
    }

    /**
     * After the style panel changed the text, the focused text is laid out again.
     */
    public final void onLayoutFinished() {
        clearPendingStyle();
    }

    /**
     * The list pane beside the editor needs nothing from the manager; the content view is bound
     * as in initView.
     */
    public final void initViewWithList(NoteContentView view, View listView) {
        initView(view);
    }
}
