/*
 * Converts between a note's stored forms and its list of NoteElements, and renders elements for
 * sharing. There are two stored forms: a plain content string of "Type|content" records joined by
 * a fixed separator, and HTML in which BlockType spans mark each element. getElements reads the
 * HTML when present and the plain form otherwise, and a related reminder uuid becomes a Reminder
 * element. updateNoteElements writes both forms back along with title, flags and first attachment
 * name, keeping Reminder elements aside. The share methods build plain text, simple HTML, mixed
 * HTML with cached images, or a list of image Uris.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement.Type;
import com.example.android.notepad.note.share.ShareUtils;
import com.example.android.notepad.spanstore.HtmlTextUtil;
import com.example.android.notepad.spanstore.html.HtmlWriter;
import com.example.android.notepad.indent.BlockType;
import com.example.android.notepad.spanhelpers.TabSpanHelper;
import com.example.android.notepad.util.NotesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class NoteParser implements NoteBuilder {
    /**
     * Sits between the type name and the content in each plain record, e.g. "Text|hello".
     */
    private static final String SEPARATOR_BETWEEN_STRUCT_AND_DESCRIPTION = "|";
    /**
     * Joins plain records. It is passed to String.split as a regex, but none of its chars is a
     * regex metacharacter, so it matches literally.
     */
    private static final String SEPARATOR_BETWEEN_ELEMENT = "<>><><<<";
    NoteElementFactory elementFactory = new NoteElementFactory();

    @Override
    public final NoteElement[] getElements(Noteable note) {
        long begin = System.currentTimeMillis();
        CharSequence content = note == null ? null : note.getContent();
        CharSequence htmlContent = note == null ? null : note.getHtmlContent();
        String mFoldName = note == null ? null : note.getRelatedReminderUuid();
        // A null note makes all three values null and returns here, so the note.getId() call below
        // always has a note.
        if (content == null && htmlContent == null && mFoldName == null) {
            return new NoteElement[0];
        }
        NoteElement[] elements = null;
        // HTML wins when both forms exist. Null plain content is read as empty, so a reminder-only
        // note still parses.
        if (htmlContent != null) {
            elements = parseHtmlContent(mFoldName, htmlContent);
        } else {
            if (content == null) {
                content = "";
            }
            elements = parseContent(content.toString(), mFoldName);
        }

        String message = "find noteElements from note(id: " + note.getId() + "), usage time: "
                + (System.currentTimeMillis() - begin);
        AppLog.info("ContentHandler", message);
        return elements;
    }

    @Override
    public final Noteable updateNoteElements(Noteable note, List<NoteElement> elements) {
        // A null list returns the note untouched, even when the note itself is null.
        if (elements == null) {
            return note;
        }

        if (note == null) {
            note = new NoteData();
        }

        if (note != null) {
            if (elements != null) {
                List<NoteElement> noteElements = new ArrayList<>(elements);
                // Reminder elements go to the note through setElements and are left out of
                // content, HTML, title and flags.
                List<NoteElement> reminders = new ArrayList<>();
                {

                    int size = noteElements.size();
                    for (int i = 0; i < size; i++) {
                        if (noteElements.get(i).getType() == NoteElement.Type.Reminder) {
                            reminders.add(noteElements.get(i));
                        }
                    }

                    noteElements.removeAll(reminders);
                    note.setElements(reminders);
                }

                StringBuffer content = new StringBuffer();
                StringBuffer script = new StringBuffer();

                StringBuffer summary = new StringBuffer();
                StringBuffer mTitle = new StringBuffer();
                StringBuffer unstructPath = new StringBuffer();
                script.append("<note>");
                // Despite its name, this turns true at the first attachment written, wherever it
                // falls in the list, and then stays true.
                boolean isSummaryAtFirst = false;
                boolean isAttachmentExist = false;
                boolean shouldEncrypt = false;
                {

                    int size = noteElements.size();
                    for (int i = 0; i < size; i++) {
                        if (noteElements.get(i) == null) {
                            continue;
                        }
                        Type elementType = noteElements.get(i).getType();
                        boolean ifPic = elementType == Type.Attachment;

                        // An attachment whose path contains "graffiti" is skipped entirely, so it
                        // reaches no stored form, title or flag.
                        if (!TextUtils.isEmpty(noteElements.get(i).getContentString())
                                && ifPic && noteElements.get(i).getContentString().contains("graffiti")) {
                            AppLog.info("ContentHandler", "have no graffiti");
                            continue;
                        }

                        if (!isSummaryAtFirst) {
                            isSummaryAtFirst = ifPic;
                        }
                        isAttachmentExist |= ifPic;
                        // Only the first attachment written is recorded, and only its file name
                        // without the directory.
                        if (ifPic && TextUtils.isEmpty(unstructPath.toString())) {
                            unstructPath.append(new File(noteElements.get(i).getContentString()).getName());
                        }
                        shouldEncrypt |= elementType == Type.Bullet;
                        // Plain record: type name, "|", content and then the element separator;
                        // the last separator is trimmed after the loop.
                        content.append(elementType.toString())
                                .append(SEPARATOR_BETWEEN_STRUCT_AND_DESCRIPTION).append(noteElements.get(i).getContent())
                                .append(SEPARATOR_BETWEEN_ELEMENT);
                        script.append("<element type=\"").append(elementType).append("\">");
                        // Spanned content is copied, stripped of color and link spans, and
                        // converted to HTML. If that throws, the error is logged and the element
                        // tag stays empty.
                        if (noteElements.get(i).getContent() instanceof SpannableStringBuilder) {
                            NoteElement element = noteElements.get(i);
                            if (element != null) {
                                try {
                                    SpannableStringBuilder ssb = new SpannableStringBuilder(
                                            element.getContent());
                                    TabSpanHelper.removeSpansOfType(ssb, ForegroundColorSpan.class);
                                    TabSpanHelper.removeSpansOfType(ssb, URLSpan.class);
                                    script.append(HtmlTextUtil.toHtml(ssb));
                                } catch (Exception e) {
                                    AppLog.error("ContentHandler", "occur the error :" + e.getMessage());
                                }
                            }
                        } else {
                            script.append(noteElements.get(i).getContentString());
                        }
                        script.append("</element>");

                        CharSequence textShareText = noteElements.get(i).getShareText();
                        // Until summary holds text, each element adds only its trimmed share text
                        // and blank ones add nothing; after that, share text is appended as is.
                        // mTitle skips attachments only in that first phase, but adds a newline
                        // even for blank text.
                        if (summary.length() == 0) {
                            CharSequence firstLine = firstLine(textShareText);
                            if (firstLine.length() != 0) {
                                summary.append(firstLine).append("\n");
                            }
                            if (!ifPic) {
                                mTitle.append(firstLine).append("\n");
                            }
                        } else {
                            summary.append(textShareText).append("\n");
                            mTitle.append(textShareText).append("\n");
                        }
                    }
                }
                if (content.length() != 0) {
                    // Drops the trailing separator, e.g. "Text|a<>><><<<Text|b<>><><<<" becomes
                    // "Text|a<>><><<<Text|b".
                    content.delete(content.length() - ELEMENT_SEPARATOR_LENGTH, content.length());
                }
                // When an attachment was written and mTitle has non-blank text, the title comes
                // from mTitle, which lacks the attachment text taken while summary was empty;
                // otherwise it comes from summary.
                StringBuffer htmlSummary = isSummaryAtFirst && mTitle.toString().trim().length() > 0
                        ? mTitle
                        : summary;
                script.append("</note>");
                note.setTitle(htmlSummary);
                note.setContent(content);
                note.setHtmlContent(script.toString());
                // The has-attachment flag carries whether an attachment was written, and has-todo
                // carries whether any Bullet was written.
                note.setHasAttachment(isAttachmentExist);
                note.setHasTodo(shouldEncrypt);
                note.setFirstAttachName(unstructPath.toString());
                note.setModifiedTime(System.currentTimeMillis());
                note.setDirty(true);
            }
        }
        return note;
    }

    // Block types: 1 = text, 2 = attachment, 3 = bullet
    private static NoteElement createElement(int type, CharSequence content, int id) {
        // Any other block type value leaves this null, and the null is returned as is.
        NoteElement element = null;
        switch (type) {
            case 1:
                element = NoteElementFactory.create(Type.Text, content);
                break;
            case 2:
                // Attachment content is flattened to a String, dropping any spans.
                element = NoteElementFactory.create(Type.Attachment, content.toString());
                break;
            case 3:
                element = NoteElementFactory.create(Type.Bullet, content);
                break;
        }

        if (element != null) {
            // The id is the block's start offset in the parsed text, and parseHtmlContent sorts by
            // it.
            element.elementId = id;
        }

        return element;
    }

    private static NoteElement[] parseHtmlContent(String foldName, CharSequence htmlContent) {
        String html = htmlContent.toString();
        List<NoteElement> noteElements = new ArrayList<NoteElement>();
        // A non-empty related reminder uuid becomes a Reminder element in the list; its final
        // place depends on its elementId in the sort below.
        if (!TextUtils.isEmpty(foldName)) {
            noteElements.add(NoteElementFactory.create(NoteElement.Type.Reminder, foldName));
        }

        Spanned content = HtmlTextUtil.fromHtml(html);
        {
            // Blocks are collected in whatever order getSpans gives; the sort at the end puts them
            // in order of start offset.
            BlockType[] spans = content.getSpans(0, content.length(),
                    BlockType.class);
            if (spans != null) {
                int length = spans.length;
                BlockType blockType;
                int start;
                int end;
                NoteElement element;
                for (int i = 0; i < length; i++) {
                    blockType = spans[i];
                    int type = blockType.mType;
                    start = content.getSpanStart(blockType);
                    end = content.getSpanEnd(blockType);
                    element = createElement(type, content.subSequence(start, end),
                            start);
                    noteElements.add(element);
                }

                // A note without blocks still gets one empty text element
                if (spans.length == 0) {
                    element = createElement(1, "",
                            0);
                    noteElements.add(element);
                }
            }
        }

        Collections.sort(noteElements, ORDER_COMPARATOR);
        return noteElements.toArray(new NoteElement[noteElements.size()]);
    }

    public static NoteElement[] parse(String text, String foldName) {
        return parseContent(text, foldName);
    }

    public static NoteElement[] parseContent(String text, String foldName) {
        List<NoteElement> noteElements = new ArrayList<NoteElement>();
        if (!TextUtils.isEmpty(foldName)) {
            noteElements.add(NoteElementFactory.create(NoteElement.Type.Reminder, foldName));
        }

        // Example: "Text|a<>><><<<Bullet|0b" splits into two records, Text with "a" and Bullet
        // with "0b". An empty string gives one empty record, which has no "|" and yields no
        // element.
        String[] magazine = text.split(SEPARATOR_BETWEEN_ELEMENT);

        String[] titleContent = { "Text", "Bullet", "Attachment", "Reminder" };
        NoteElement.Type type;
        // Each element is stored as "<Type>|<content>"
        for (int i = 0; i < magazine.length; i++) {
            // indexOf finds the first "|", so the content may itself contain "|".
            int index = magazine[i].indexOf(SEPARATOR_BETWEEN_STRUCT_AND_DESCRIPTION);
            if (index >= 0) {
                // A record whose prefix is not one of the four type names is skipped, so valueOf
                // below only sees valid names.
                if (titleContent[0].equals(magazine[i].substring(0, index)) ||
                        titleContent[1].equals(magazine[i].substring(0, index)) ||
                        titleContent[2].equals(magazine[i].substring(0, index)) ||
                        titleContent[3].equals(magazine[i].substring(0, index))) {

                    type = NoteElement.Type.valueOf(magazine[i].substring(0, index));
                    noteElements.add(NoteElementFactory.create(type,
                            magazine[i].substring(index + 1)));
                }
            }
        }
        return noteElements.toArray(new NoteElement[noteElements.size()]);
    }

    @Override
    public final boolean isLocked(Noteable note) {
        // True when the note has neither content nor reminder uuid. With a reminder uuid the
        // result is false.
        if (TextUtils.isEmpty(note.getContent()) && TextUtils.isEmpty(note.getRelatedReminderUuid())) {
            return true;
        }
        String content = note.getContentString();
        if (TextUtils.isEmpty(note.getRelatedReminderUuid())) {
            // Removes "Text|", "Bullet|1" and "Bullet|0" prefixes and newlines, then trims. For
            // example, "Bullet|0  \n" reduces to "" and gives true, while any remaining text or
            // separator gives false.
            String allElements = content.replace(
                    Type.Text.toString() + SEPARATOR_BETWEEN_STRUCT_AND_DESCRIPTION, "")
                    .replace(Type.Bullet + SEPARATOR_BETWEEN_STRUCT_AND_DESCRIPTION + 1, "")
                    .replace(Type.Bullet + SEPARATOR_BETWEEN_STRUCT_AND_DESCRIPTION + 0,
                            "")
                    .replace("\n", "").trim();
            return TextUtils.isEmpty(allElements);
        }
        return false;
    }

    @Override
    public final String toPlainText(List<NoteElement> elements) {
        AppLog.debug("ContentHandler", "shareTxtOnly");
        StringBuilder shareTxtBuilder = new StringBuilder();
        {

            int size = elements.size();
            for (int i = 0; i < size; i++) {
                // Every non-attachment element's display text, each followed by a newline.
                if (elements.get(i).getType() != Type.Attachment) {
                    shareTxtBuilder.append(elements.get(i).getDisplayText()).append("\n");
                }
            }
        }
        return shareTxtBuilder.toString();
    }

    @Override
    public final String toMarkup(List<NoteElement> elements) {
        AppLog.debug("ContentHandler", "shareTxtHtml");
        StringBuilder shareHtmlBuilder = new StringBuilder();
        {

            int size = elements.size();
            for (int i = 0; i < size; i++) {
                if (elements.get(i).getType() != Type.Attachment) {
                    // Newlines inside an element become <br>, and one more <br> ends each element.
                    shareHtmlBuilder.append(elements.get(i).getDisplayText().toString().replace("\n", "<br>"))
                            .append("<br>");
                }
            }
        }
        return shareHtmlBuilder.toString();
    }

    @Override
    public final String toDisplayText(List<NoteElement> elements, Context context) {
        AppLog.debug("ContentHandler", "sharehtml contains pic and txt");
        StringBuffer shareHtmlBuilder = new StringBuffer();
        shareHtmlBuilder.append("<div>");
        {

            int size = elements.size();
            for (int i = 0; i < size; i++) {
                // Spanned Text content goes through HtmlWriter after color and link spans are
                // stripped; if that throws, the element adds nothing.
                if (elements.get(i).getType() == Type.Text) {
                    if (elements.get(i).getContent() instanceof SpannableStringBuilder) {
                        NoteElement element = elements.get(i);
                        if (element != null) {
                            try {
                                SpannableStringBuilder ssb = new SpannableStringBuilder(
                                        element.getContent());
                                TabSpanHelper.removeSpansOfType(ssb, ForegroundColorSpan.class);
                                TabSpanHelper.removeSpansOfType(ssb, URLSpan.class);
                                shareHtmlBuilder.append(HtmlWriter.toHtml(ssb));
                            } catch (Exception e) {
                                AppLog.error("ContentHandler", "occur the error :" + e.getMessage());
                            }
                        }
                    } else {
                        shareHtmlBuilder.append(elements.get(i).getContentString());

                    }
                } else if (elements.get(i).getType() == Type.Attachment) {
                    // Each attachment is copied into the share cache and referenced by that cache
                    // Uri in an img tag, and read access to it is granted to the com.android.email
                    // package.
                    Uri filePath = Uri.fromFile(new File(
                            elements.get(i).getContentString()));
                    filePath = ShareUtils.copyToCache(context, filePath, true);
                    shareHtmlBuilder.append("<br><img style=\"width: 100%;height:auto;\"  src=\"")
                            .append(filePath.toString()).append("\"/><br>");
                    context.grantUriPermission("com.android.email", filePath, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    // Bullet and Reminder elements are wrapped in their own div with their raw
                    // content string.
                    shareHtmlBuilder.append("<div>").append(elements.get(i).getContentString());
                    shareHtmlBuilder.append("</div>");
                }
            }
        }
        shareHtmlBuilder.append("</div>");
        return shareHtmlBuilder.toString();
    }

    @Override
    public final ArrayList<Uri> getImageUris(List<NoteElement> elements) {
        AppLog.debug("ContentHandler", "sharePhotosOnly");
        ArrayList<Uri> shreImagePaths = new ArrayList<Uri>();
        {

            int size = elements.size();
            for (int i = 0; i < size; i++) {
                if (elements.get(i).getType() == Type.Attachment) {
                    // File Uris are built straight from each attachment path in element order,
                    // with no cache copy, unlike toDisplayText.
                    shreImagePaths.add(Uri.fromFile(new File(
                            elements.get(i).getContentString())));
                }
            }
        }
        return shreImagePaths;
    }

    private static CharSequence firstLine(CharSequence input) {
        // The result is the trimmed input, or empty when the input is null or holds only
        // whitespace.
        if (input == null || input.toString().replaceAll("\\s*", "").length() == 0) {
            return "";
        }
        int index;
        String input1 = input.toString().trim();

        do {
            index = input1.indexOf("\n");
            if (index != -1 && TextUtils.isEmpty(input1.substring(0, index).trim())) {
                input1 = input1.substring(index + 1);
            } else {
                break;
            }
        } while (true);
        return input1.trim();
    }

    @Override
    public final Noteable createNote(CharSequence title, CharSequence content) {
        // Both blank returns null. A blank title uses content as the body, and a non-blank title
        // becomes the body itself, ignoring content.
        if (NotesUtils.isBlankText(title)){
            if (NotesUtils.isBlankText(content)) {
                return null;
            }
        } else {
            content = title;
        }

        Noteable note = new NoteData();
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(Type.Text).append(SEPARATOR_BETWEEN_STRUCT_AND_DESCRIPTION).append(content);
        // The title is the trimmed body plus a newline, and the content is a single Text record.
        note.setTitle(firstLine(content) + "\n");
        note.setContent(contentBuilder);
        note.setHasAttachment(false);
        note.setFavorite(false);
        note.setPrefixUuid(NotesUtils.generateUuid());
        return note;
    }

    @Override
    public final Noteable updateNoteFields(Noteable inputNote, String newValue, String type) {
        // Any null or empty argument returns null rather than the input note.
        if (inputNote == null || TextUtils.isEmpty(newValue) || TextUtils.isEmpty(type)) {
            return null;
        }
        AppLog.debug("ContentHandler", "handleAttachmentUUIDChange");
        CharSequence oldSummary = inputNote.getPrefixUuid();
        inputNote.setPrefixUuid(newValue);
        // Every occurrence of type plus the old prefix uuid becomes type plus the new one, e.g.
        // with type "X", old "a1" and new "b2", each "Xa1" becomes "Xb2".
        String mContent = inputNote.getContentString().replace(type + oldSummary, type + newValue);
        inputNote.setContent(mContent);
        return inputNote;
    }

    private static final int ELEMENT_SEPARATOR_LENGTH = SEPARATOR_BETWEEN_ELEMENT
            .length();
    /**
     * Shared comparator that orders parsed HTML elements by their start offset.
     */
    private static final Comparator<NoteElement> ORDER_COMPARATOR = new ElementOrderComparator();
}
