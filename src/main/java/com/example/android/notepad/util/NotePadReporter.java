/*
 * Sends usage events by forwarding a fixed integer id, and sometimes a text payload, to the
 * one-letter class d. Every method is static, keeps no state and needs no call order. Simple
 * events call d.E(context, id). Others call d.a(context, id, text), where the text is empty, a
 * fixed label, or a brace-prefixed string built from a parameter. Several ids are shared by a
 * group of methods that differ only in that text. Some methods first return early with an AppLog
 * warning when context is null; the rest pass context on unchecked.
 */
package com.example.android.notepad.util;

import android.content.Context;

import com.example.android.notepad.log.AppLog;
import com.huawei.b.d;

/**
 * Add Application subscription function
 */
public final class NotePadReporter {
    /// add note
    public static void reportAddNoteSubscription(Context context) {
        // Passes id 1 with an empty payload through the three-argument d.a rather than d.E. There
        // is no null check, so a null context reaches d unchanged.
        d.a(context, 1, "");
    }

    /// add note from widget
    public static void reportAddNoteFromWidgetSubscription(Context context) {
        d.a(context, 3, "");
    }

    /// search notes
    public static void reportSearchNotesSubscription(Context context) {
        d.a(context, 2, "");
    }

    /// view one note
    public static void reportViewOneNoteSubscription(Context context) {
        d.a(context, 4, "");
    }

    /// view one note from widget
    public static void reportViewOneNoteFromWidgetSubscription(Context context) {
        // The number 11 is also passed to d.E by reportEnterNotePad below. The two calls differ
        // only in which member of d receives it and in the empty payload here.
        d.a(context, 11, "");
    }

    /// enter my favourite
    public static void reportEnterMyFavouriteSubscription(Context context) {
        d.a(context, 5, "");
    }

    /// enter settings
    public static void reportEnterSettingsSubscription(Context context) {
        d.a(context, 6, "");
    }

    /// reMove a bullet
    public static void reportReMoveBulletSubscription(Context context) {
        // Id 182 is used by no other method in this class.
        d.a(context, 182, "");
    }

    /// add a bullet
    public static void reportAddBulletSubscription(Context context) {
        d.a(context, 7, "");
    }

    /// add an image
    public static void reportAddImageSubscription(Context context) {
        d.a(context, 8, "");
    }

    /// share note
    public static void reportShareNoteSubscription(Context context) {
        d.a(context, 9, "");
    }

    /// add mark
    public static void reportMarkSubscription(Context context) {
        d.a(context, 10, "");
    }

    public static void reportEnterNotePad(Context context) {
        // d.E takes only the id, so this event carries no payload at all, unlike the empty-string
        // d.a calls above.
        d.E(context, 11);
    }

    public static void reportTakePhotoSubscription(Context context) {
        d.E(context, 13);
    }

    public static void reportClickMenuSubscription(Context context) {
        d.E(context, 12);
    }

    public static void reportAddReminderSubscription(Context context) {
        d.E(context, 14);
    }

    public static void reportAddReminderWithType(Context context, int reminderType) {
        // The payload is built by plain concatenation. For example, reminderType 3 gives the text
        // "{EVENT_ADD_REMINDER_TYPE:3}" under id 15. No range check is made on reminderType.
        d.a(context, 15, "{EVENT_ADD_REMINDER_TYPE:" + reminderType + "}");
    }

    public static void reportReminderAgree(Context context, int agree, int remindType) {
        // The id is picked from remindType and the payload from agree. For example, remindType 2
        // with agree 1 sends id 19 with "{EVENT_REMINDER_AGREE_TYPE:1}", while any other
        // remindType, such as 0 or 5, sends the same text under id 20.
        if (2 == remindType) {
            d.a(context, 19, "{EVENT_REMINDER_AGREE_TYPE:" + agree + "}");
        } else {
            d.a(context, 20, "{EVENT_REMINDER_AGREE_TYPE:" + agree + "}");
        }
    }

    public static void reportLocationReminderInput(Context context) {
        d.E(context, 21);
    }

    public static void reportIntelligentReminderSetLocation(Context context) {
        d.E(context, 24);
    }

    public static void reportIntelligentReminderSetTime(Context context) {
        d.E(context, 25);
    }

    public static void reportTimeReminderSetTime(Context context) {
        d.E(context, 26);
    }

    public static void reporCreateSave(Context context) {
        d.E(context, 101);
    }

    public static void reporCreateCancel(Context context) {
        d.E(context, 102);
    }

    public static void reportAddWidget(Context context) {
        d.E(context, 103);
    }

    public static void reportRemoveWidget(Context context) {
        d.E(context, 104);
    }

    public static void reportWidgetViewMore(Context context) {
        d.E(context, 105);
    }

    public static void reportLackOfMemory(Context context) {
        d.E(context, 106);
    }

    public static void reportClickBullet(Context context) {
        d.E(context, 107);
    }

    public static void reportShareTypeText(Context context) {
        // Ids 108 are shared by the three share-type methods. They are told apart only by the
        // digit in the payload: 1 here, 2 for image, 3 for all.
        d.a(context, 108, "{EVENT_SHARE_TYPE:1}");
    }

    public static void reportShareTypeImage(Context context) {
        d.a(context, 108, "{EVENT_SHARE_TYPE:2}");
    }

    public static void reportShareTypeAll(Context context) {
        d.a(context, 108, "{EVENT_SHARE_TYPE:3}");
    }

    public static void reportBrow(Context context) {
        d.E(context, 110);
    }

    /// open
    public static void reportBrowOpen(Context context) {
        // Ids 111 cover four link actions, distinguished by the payload digits 0 (open), 1 (copy),
        // 2 (bookmarks) and 3 (edit). The plain d.E call with 110 in reportBrow carries no digit.
        d.a(context, 111, "{EVNET_BROW_LINK_TYPE:0}");
    }

    /// copy
    public static void reportBrowCopy(Context context) {
        d.a(context, 111, "{EVNET_BROW_LINK_TYPE:1}");
    }

    /// AddTOBookmarks
    public static void reportBrowAddTOBookmarks(Context context) {
        d.a(context, 111, "{EVNET_BROW_LINK_TYPE:2}");
    }

    /// Edit
    public static void reportBrowEdit(Context context) {
        d.a(context, 111, "{EVNET_BROW_LINK_TYPE:3}");
    }

    public static void reportketwords(Context context) {
        // The entry event goes through d.E with id 120. Each follow-up action below uses id 121
        // with a payload digit from 1 to 6.
        d.E(context, 120);
    }

    /// Call
    public static void reportKetwordsCall(Context context) {
        // Payload digit 1. The siblings use 2 for send message, 3 for clipboard, 4 for new
        // contact, 5 for save to contact and 6 for edit, all under id 121.
        d.a(context, 121, "{EVNET_KETWORDS_TYPE:1}");
    }

    /// SendMessage
    public static void reportKetwordsSendmessage(Context context) {
        d.a(context, 121, "{EVNET_KETWORDS_TYPE:2}");
    }

    /// Copytoclipboard
    public static void reportKetwordsCopytoclipboard(Context context) {
        d.a(context, 121, "{EVNET_KETWORDS_TYPE:3}");
    }

    /// CreateNewcontact
    public static void reportKetwordsCreateNewcontact(Context context) {
        d.a(context, 121, "{EVNET_KETWORDS_TYPE:4}");
    }

    /// SaveToContact
    public static void reportKetwordsSaveTocontact(Context context) {
        d.a(context, 121, "{EVNET_KETWORDS_TYPE:5}");
    }

    /// Edit
    public static void reportKetwordsEdit(Context context) {
        d.a(context, 121, "{EVNET_KETWORDS_TYPE:6}");
    }

    public static void reportMultiSelect(Context context) {
        // Ids 130 to 136 run in sequence across the multi-select, save, cancel, print and delete
        // methods, each through d.E with no payload.
        d.E(context, 130);
    }

    public static void reportMultiSelectAll(Context context) {
        d.E(context, 131);
    }

    public static void reportMultiSelectDELETE(Context context) {
        d.E(context, 132);
    }

    public static void reportSave(Context context) {
        d.E(context, 133);
    }

    public static void reportCancel(Context context) {
        d.E(context, 134);
    }

    public static void reportPrint(Context context) {
        d.E(context, 135);
    }

    public static void reportDelete(Context context) {
        d.E(context, 136);
    }

    public static void reportViewTypeTimeLine(Context context) {
        // Id 137 is shared with reportViewTypeGrid. Payload value 1 marks the timeline view and 2
        // marks the grid.
        d.a(context, 137, "{ENVENT_VIEW_TYPE:1}");
    }

    public static void reportViewTypeGrid(Context context) {
        d.a(context, 137, "{ENVENT_VIEW_TYPE:2}");
    }

    public static void reportNewFold(Context context) {
        d.E(context, 140);
    }

    /// SaveModifyFoldName
    public static void reportSaveModifyFoldName(Context context) {
        // Id 141 is shared by the save and cancel rename methods. MODIFY_TYPE 0 marks save and 1
        // marks cancel.
        d.a(context, 141, "{MODIFY_TYPE:0}");
    }

    /// CancelModifyFoldName
    public static void reportCancelModifyFoldName(Context context) {
        d.a(context, 141, "{MODIFY_TYPE:1}");
    }

    public static void reportFoldList(Context context) {
        // This is the only method that writes a debug log before reporting. The AppLog.d line runs
        // on every call, ahead of d.E.
        AppLog.d("NotePadReporter", "reportFoldList");
        d.E(context, 142);
    }

    public static void reportNewFoldInFavorite(Context context) {
        d.E(context, 143);
    }

    public static void reportNewFoldInFold(Context context) {
        d.E(context, 144);
    }

    public static void reportMoveToFold(Context context) {
        d.E(context, 145);
    }

    public static void reportDeleteFold(Context context) {
        d.E(context, 146);
    }

    public static void reportReNameFold(Context context) {
        d.E(context, 147);
    }

    //drawer menu
    public static void reportDrawerItemAllNotes(Context context) {
        // The drawer methods use consecutive ids 151 to 156, each through d.E with no payload and
        // no null check.
        d.E(context, 151);
    }

    public static void reportDrawerItemReminders(Context context) {
        d.E(context, 152);
    }

    public static void reportDrawerItemToDo(Context context) {
        d.E(context, 153);
    }

    public static void reportDrawerItemFavorite(Context context) {
        d.E(context, 154);
    }

    public static void reportDrawerSettings(Context context) {
        d.E(context, 155);
    }
    ///more for drawer menu
    public static void reportOperDrawerMenu(Context context) {
        d.E(context, 156);
    }

    //open font style layout
    public static void reportClickOpenFontStyleLayout(Context context) {
        // The guard returns before d is touched, so a null context only produces a warning under
        // the tag "NotePadReporter" and no event is sent.
        if (null == context) {
            AppLog.w("NotePadReporter", "reportClickOpenFontStyleLayout error context is null");
            return;
        }
        d.E(context, 158);
    }

    //close font style layout
    public static void reportClickCloseFontStyleLayout(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportClickCloseFontStyleLayout error context is null");
            return;
        }
        d.E(context, 159);
    }

    //tab span, type must be 0 or 1
    public static void reportClickTabSpan(Context context, int spanType) {
        // Only 0 and 1 pass. For example, spanType 2 or -1 logs the warning with the value and
        // returns, and a null context is rejected by the same branch.
        if (null == context || spanType < 0 || spanType > 1) {
            AppLog.w("NotePadReporter", "reportClickTabSpan error  type = " + spanType);
            return;
        }
        // Concatenation is used as written. For example, spanType 1 sends the text
        // "{EVENT_CLICK_TAB_SPAN_TYPE:1" under id 160.
        d.a(context, 160, "{EVENT_CLICK_TAB_SPAN_TYPE:" + spanType);
    }

    //tab FontStyle
    public static void reportClickFontStyle(Context context, int fontStyleType) {
        // Only context is checked here. Any fontStyleType value, negative or large, is appended to
        // the payload unchanged.
        if (null == context) {
            AppLog.w("NotePadReporter", "reportClickFontStyle error  type = " + fontStyleType);
            return;
        }
        d.a(context, 161, "{EVENT_CLICK_FONT_STYLE_TYPE:" + fontStyleType);
    }

    //tag edit cancel
    public static void reportTagEditCancel(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportTagEditCancel error");
            return;
        }
        d.E(context, 163);
    }

    //tag edit color edit
    public static void reportTagEditColorEdit(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportTagEditColorEdit error");
            return;
        }
        d.E(context, 165);
    }

    //tag edit color select color
    public static void reportTagEditColorSelect(Context context, String colorNum) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportTagEditColorSelect error");
            return;
        }
        // colorNum is appended by Java string concatenation, so a null colorNum becomes the
        // literal text "null" rather than throwing.
        d.a(context, 166, "{TAG_EDIT_COLOR_SELECT_COLOR:" + colorNum);
    }

    //tag edit NAME
    public static void reportTagEditName(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportTagEditName error");
            return;
        }
        d.E(context, 167);
    }

    //tag edit Delete tags
    public static void reportTagEditDeleteTags(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportTagEditDeleteTags error");
            return;
        }
        d.E(context, 169);
    }

    public static void reportLoginAccount(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportLoginAccount error");
            return;
        }
        d.E(context, 170);
    }

    //edit tags from drawer
    public static void reportEditTagsFromDrawer(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportEditTagsFromDrawer error");
            return;
        }
        d.E(context, 171);
    }

    //add tags from drawer
    public static void reportAddTagsFromDrawer(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportAddTagsFromDrawer error");
            return;
        }
        d.E(context, 172);
    }

    //open calendar switch
    public static void reportOpenCalendarSwitch(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportOpenCalendarSwitch error");
            return;
        }
        d.E(context, 173);
    }

    //close calendar switch
    public static void reportCloseCalendarSwitch(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportCloseCalendarSwitch error");
            return;
        }
        d.E(context, 174);
    }

    public static void reportEnterAddTagForNote(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportEnterEditTag error");
            return;
        }
        d.E(context, 175);
    }

    public static void reportSlideShortcutMenu(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportSlideShortcutMenu error");
            return;
        }
        d.E(context, 176);
    }

    public static void reportShortcutMenuFavorite(Context context, int isSet) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportShortcutMenuFavorite error");
            return;
        }
        // isSet goes into the payload as a number. For example, 1 gives
        // "{SHOETCUT_MENU_FAVORITE:1}" under id 177, and there is no range check.
        d.a(context, 177, "{SHOETCUT_MENU_FAVORITE:" + isSet + "}");
    }

    public static void reportShortcutMenuDelete(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportShortcutMenuDelete error");
            return;
        }
        d.E(context, 178);
    }

    public static void reportNoteSelectAll(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportNoteSelectAll error");
            return;
        }
        d.E(context, 179);
    }

    public static void reportNoteSelectDelete(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportNoteSelectDelete error");
            return;
        }
        d.E(context, 180);
    }

    public static void reportSaveNewTagName(Context context, String tagName) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportSaveNewTagName error");
            return;
        }
        // The raw tagName is placed in the payload with no escaping. A null tagName yields
        // "{SAVE_NEW_TAG_NAME:null}", and a name containing braces or colons is copied as is.
        d.a(context, 181, "{SAVE_NEW_TAG_NAME:" + tagName + "}");
    }

    /**
     * Count note details entered from the list
     */
    public static void reportEnterDetailFormList(Context context) {
        // The list and grid entry points are told apart only by id: 183 here, 184 in
        // reportEnterDetailFormGrid.
        d.a(context, 183, "");
    }

    /**
     * Count note details entered from the grid
     */
    public static void reportEnterDetailFormGrid(Context context) {
        d.a(context, 184, "");
    }

    public static void reportNoteCancleSelectAll(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportNoteCancleSelectAll error");
            return;
        }
        // Uses id 244 through d.E, after the usual null-context guard.
        d.E(context, 244);
    }

    //todo list settings
    public static void reportDrawerToDoSettings(Context context) {
        d.E(context, 238);
    }

    //notes list view
    public static void reportViewNotesList(Context context) {
        d.a(context, 185, "");
    }

    //watermark switch open
    public static void reportOpenWatermarkSwitch(Context context) {
        // Id 186 is shared with the close method. The payload here is a fixed label with no colon
        // or value, unlike most parameterised payloads in this class.
        d.a(context, 186, "{SETTINGS_WATERMARK_SWITCH_OPEN}");
    }

    //watermark switch close
    public static void reportCloseWatermarkSwitch(Context context) {
        d.a(context, 186, "{SETTINGS_WATERMARK_SWITCH_CLOSE}");
    }

    public static void reportLayoutChanged(Context context, int type) {
        // type is appended unchecked. For example, type 2 gives "{LAYOUT_CHANGED:2}" under id 187.
        d.a(context, 187, "{LAYOUT_CHANGED:" + type + "}");
    }

    public static void reportFragmentItemNotes(Context context) {
        d.E(context, 190);
    }

    public static void reportFragmentItemTodo(Context context) {
        d.E(context, 191);
    }

    public static void reportVoiceTextSubscription(Context context) {
        d.E(context, 192);
    }

    public static void reportGraffitiSubscription(Context context) {
        d.E(context, 193);
    }

    public static void reportUndoSelectSubscription(Context context) {
        d.E(context, 196);
    }

    public static void reportRedoSelectSubscription(Context context) {
        d.E(context, 197);
    }

    //close graffiti subscription
    public static void reportCloseGraffitiSubscription(Context context) {
        d.E(context, 198);
    }

    public static void reportSuTakePhoto(Context context) {
        d.E(context, 199);
    }

    public static void reportSuAddImage(Context context) {
        d.E(context, 200);
    }

    public static void reportSuDeleteMediaFile(Context context) {
        d.E(context, 201);
    }

    public static void reportSuClearAll(Context context) {
        d.E(context, 202);
    }

    public static void reportSuCreatNote(Context context) {
        d.E(context, 203);
    }

    public static void reportSuAddToWaitNote(Context context) {
        d.E(context, 204);
    }

    public static void reportSuOpen(Context context) {
        d.E(context, 205);
    }

    //open quick note
    public static void reportSuOpenQuickNote(Context context) {
        // Id 206 is shared by the open and close quick-note methods. The payload value carries a
        // space after the colon: " open" here, " close" in the sibling.
        d.a(context, 206, "{SU_QUICKNOTE_SELECT: open}");
    }

    //close quick note
    public static void reportSuCloseQuickNote(Context context) {
        d.a(context, 206, "{SU_QUICKNOTE_SELECT: close}");
    }

    public static void reportAddToDoSubscription(Context context) {
        d.a(context, 207, "");
    }

    public static void reportEditToDoSubscription(Context context) {
        d.E(context, 209);
    }

    public static void reportSuFloatWindowLeft(Context context) {
        d.E(context, 210);
    }

    public static void reportSuLongPressStart(Context context) {
        d.a(context, 211, "");
    }

    public static void reportSuLongStart(Context context) {
        d.a(context, 212, "");
    }

    public static void reportSuRecordLongPause(Context context) {
        d.E(context, 213);
    }

    public static void reportSuRecordLongStop(Context context) {
        d.E(context, 214);
    }

    public static void reportSuMediaPlay(Context context) {
        d.a(context, 215, "");
    }

    public static void reportShowFloatWindoeRight(Context context) {
        // Id 216 distinguishes right and left only by the payload word after
        // "SU_FLOAT_WINDOW_SELECT: ".
        d.a(context, 216, "{SU_FLOAT_WINDOW_SELECT: right}");
    }

    public static void reportShowFloatWindoeLeft(Context context) {
        d.a(context, 216, "{SU_FLOAT_WINDOW_SELECT: left}");
    }

    public static void reportHideEntranceOpen(Context context) {
        // Id 217 is shared with reportHideEntranceClose, using the payload words open and close.
        d.a(context, 217, "{SU_HIDE_ENTRANCE_SELECT: open}");
    }

    public static void reportHideEntranceClose(Context context) {
        d.a(context, 217, "{SU_HIDE_ENTRANCE_SELECT: close}");
    }

    public static void reportTime(Context context, long costTime) {
        // costTime is written as a decimal long. For example, 1500 yields "{time:1500}" under id
        // 218. The value is sent as given, with no unit conversion.
        d.a(context, 218, "{time:" + costTime + "}");
    }

    public static void reportNoteDeleteImage(Context context) {
        d.E(context, 219);
    }

    public static void reportNoteOpenBigImage(Context context) {
        d.E(context, 220);
    }

    public static void reportToDoListSelectRemove(Context context) {
        d.E(context, 221);
    }

    public static void reportAllToDoSelect(Context context) {
        d.E(context, 222);
    }

    public static void reportAllToDoCancle(Context context) {
        d.E(context, 223);
    }

    //open todo list
    public static void reportToDoStartOpen(Context context) {
        d.E(context, 224);
    }

    public static void reportToDoShortcutMenuDelete(Context context) {
        if (null == context) {
            AppLog.w("NotePadReporter", "reportToDoShortcutMenuDelete error");
            return;
        }
        d.E(context, 225);
    }

    //todo important or no important
    public static void reportToDoImportant(Context context) {
        // Id 226 is shared by four methods whose payload words are important, Unimportant, open
        // and close. Each word keeps a trailing space before the closing brace.
        d.a(context, 226, "{EVENT_TODO_IMPORTANT: important }");
    }

    public static void reportToDoUnImportant(Context context) {
        d.a(context, 226, "{EVENT_TODO_IMPORTANT: Unimportant }");
    }

    public static void reportToDoImportantOpen(Context context) {
        d.a(context, 226, "{EVENT_TODO_IMPORTANT: open }");
    }

    public static void reportToDoUnImportantClose(Context context) {
        d.a(context, 226, "{EVENT_TODO_IMPORTANT: close }");
    }

    public static void reportToDoImagePlay(Context context) {
        d.E(context, 227);
    }

    public static void reportToDoImageDelete(Context context) {
        d.E(context, 228);
    }

    public static void reportToDoMenuDelete(Context context) {
        d.E(context, 229);
    }

    public static void reportToDoRemdImageDelete(Context context) {
        d.E(context, 230);
    }

    public static void reportToDoAddTextChanged(Context context) {
        d.E(context, 231);
    }

    //todo icon image: done or need to do
    public static void reportToDoDone(Context context) {
        // Id 232 is shared with reportNeedToDo. Payload value 1 marks done and 2 marks still to
        // do.
        d.a(context, 232, "{EVENT_TODO_ICON_IMAGE: 1 }");
    }

    public static void reportNeedToDo(Context context) {
        d.a(context, 232, "{EVENT_TODO_ICON_IMAGE: 2 }");
    }

    public static void reportToDoEditTagSave(Context context) {
        d.E(context, 235);
    }

    public static void reportToDoCreatNewTag(Context context) {
        d.E(context, 236);
    }

    public static void reportToDoNewTagSave(Context context) {
        d.E(context, 237);
    }

    public static void reportToDoTagListItemSelect(Context context) {
        d.E(context, 239);
    }

    public static void reportAddQuickNote(Context context) {
        d.E(context, 240);
    }

    /**
     * Editing font styles
     */
    public static void reportEditFontStyle(Context context) {
        d.E(context, 241);
    }

    public static void reportNoteTagListItemSelect(Context context) {
        d.a(context, 243, "");
    }

    public static void reportNoteEditMenu(Context context) {
        d.E(context, 246);
    }

    public static void reportToDoLeftMove(Context context) {
        d.E(context, 247);
    }

    public static void reportNoteLeftMove(Context context) {
        d.E(context, 248);
    }

    public static void reportToDoLeftOnClick(Context context) {
        d.E(context, 249);
    }

    public static void reportToDoVoiceOnClick(Context context) {
        d.E(context, 250);
    }

    public static void reportOpenToDoOneDetail(Context context) {
        d.E(context, 251);
    }

    public static void reportToDoDetailReminder(Context context, int type) {
        d.a(context, 252, "{TODO_DETAIL_REMINDER_TYPE = " + type + "}");
    }

    public static void reportEnterAddTagForToDo(Context context) {
        d.E(context, 253);
    }

    public static void reportEnterAddTagForNoteEdit(Context context) {
        d.E(context, 254);
    }

    public static void reportNoteEditGraffititSave(Context context) {
        d.E(context, 255);
    }

    public static void reportNoteTagMove(Context context) {
        d.E(context, 257);
    }

    public static void reportNoteTagMoveSuccess(Context context) {
        d.E(context, 258);
    }

    public static void reportNoteSketchEnter(Context context) {
        d.E(context, 260);
    }

    public static void reportNoteEditSaveGraffiti(Context context) {
        d.E(context, 261);
    }

    public static void reportNoteSktechSaveGraffiti(Context context) {
        // Id 262 follows 260 and 261 used by the neighbouring sketch and graffiti save methods,
        // all through d.E with no null check.
        d.E(context, 262);
    }
}
