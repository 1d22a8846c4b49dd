/*
 * Builds the grouped to-do list shown by a NotePadFragment. searchTasks asks the fragment to
 * reload notes, with a subject filter when a search string is given. loadTasks turns each cursor
 * row into a TaskNoteData with an item type and subtitle, then reads group titles and counts from
 * the cursor extras. It inserts one header row per group at computed positions, fills the
 * fragment's mAllTodos and mTodos lists and notifies its adapter. When the cached layout mode is
 * 0, completed tasks and the COMPLETED group are left out.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.example.android.notepad.NotePadFragment;
import com.example.android.notepad.R;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.TaskStatistics;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.settings.LayoutPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * <加载TodoList utils>.
 */
public final class TaskListLoader {
    private NotePadFragment fragment;
    /**
     * Reused across loads. It is cleared at the start of each successful loadTasks, filled with
     * task rows, and then receives header rows as well.
     */
    private List<TaskNoteData> taskList;


    public TaskListLoader(NotePadFragment fragment) {
        taskList = new LinkedList<>();
        this.fragment = fragment;
    }

    /**
     * 查询待办数据
     *
     * @param searchStr 所查询字符串
     */
    public final void searchTasks(String searchStr) {
        AppLog.debug("TaskDataUtil", "handSearchWithType");
        String subject = null;
        // A null or empty search string leaves the selection and args null and the type 0, so the
        // load has no filter. Any other string uses a LIKE selection with an escape clause and
        // type 1.
        if (!TextUtils.isEmpty(searchStr)) {
            subject = "subject like ? escape ?";
        }
        String[] args = null;
        if (!TextUtils.isEmpty(searchStr)) {
            args = NotesDataHelper.buildLikeArgs(searchStr, null);
        }
        int type = 0;
        if (!TextUtils.isEmpty(searchStr)) {
            type = 1;
        }
        fragment.loadNotes(subject, args, type);
    }

    /**
     * <加载todo 数据>.
     *
     * @param cursor Cursor
     */
    public final void loadTasks(Cursor cursor) {
        // With no cursor nothing is cleared, so the fragment keeps its previous lists.
        if (cursor == null) {
            AppLog.debug("TaskDataUtil", "setRecyclerList null==cursor return");
            return;
        }
        List<String> titleList;
        List<Integer> titleCountList;
        try {
            // The two extras are used as parallel lists: entry i names a group and gives its
            // number of task rows, in display order.
            titleList = cursor.getExtras().getStringArrayList("TODO_TITLE");
            titleCountList = cursor.getExtras().getIntegerArrayList("TODO_TITLE_COUNT");
        } catch (ArrayIndexOutOfBoundsException e) {
            AppLog.error("TaskDataUtil", "setRecyclerList, ArrayIndexOutOfBoundsException");
            return;
        }
        // This return happens before taskList is cleared, so the earlier results stay in place.
        if (titleList == null || titleCountList == null) {
            AppLog.error("TaskDataUtil", "titleList and titleCountList is null query error");
            return;
        }
        taskList.clear();
        boolean hasComleted = false;
        Context context = fragment.getContext();
        // Without a context the mode defaults to 1, which keeps completed tasks.
        int curMode = 1;
        if (context != null) {
            curMode = LayoutPreferences.getInstance(context).getCachedLayoutMode();
        }
        if (cursor.moveToFirst()) {
            do {
                TaskNoteData taskNoteData = new TaskNoteData(cursor);
                // hasComleted records any completed row, even one skipped below, and later becomes
                // fragment.mHasTodos.
                if (taskNoteData.getComplete() == 1) {
                    hasComleted = true;
                    // 模式为0时不加载已完成项
                    if (curMode == 0) {
                        // In a do-while, continue jumps to the moveToNext condition, so a skipped
                        // row still advances the cursor.
                        continue;
                    }
                }
                // Completed rows get item type 4. Open rows with reminder type 0, 2 or 3 get type
                // 3 and the no-date subtitle. All other rows are typed by classifyReminderTime.
                if (taskNoteData.getComplete() == 1) {
                    taskNoteData.setItemType(4);
                    taskNoteData.setData1(getResourceString(R.string.subtitle_completed));
                } else {
                    int reminderType = taskNoteData.getReminderType();
                    if (reminderType == 0
                        || reminderType == 2
                        || reminderType == 3) {
                        taskNoteData.setItemType(3);
                        taskNoteData.setData1(getResourceString(R.string.subtitle_to_dos_nodate));
                    } else {
                        String reminderTime = String.valueOf(taskNoteData.getReminderTime());
                        if (TextUtils.isEmpty(reminderTime)) {
                            taskNoteData.setItemType(3);
                            taskNoteData.setData1(getResourceString(R.string.subtitle_to_dos_nodate));
                        } else {
                            // Codes map to item types as follows: 0 (later today) to 2; 1 (later)
                            // to 3; 2 (tomorrow) to 3; 3 (earlier today) to 0 with the today
                            // subtitle; anything else (-1) to 1 with the expired subtitle.
                            int type = classifyReminderTime(reminderTime);
                            if (type == 0) {
                                taskNoteData.setItemType(2);
                                taskNoteData.setData1(getResourceString(R.string.subtitle_to_dos_today));
                            } else if (type == 1) {
                                taskNoteData.setItemType(3);
                                taskNoteData.setData1(getResourceString(R.string.subtitle_to_dos_later));
                            } else if (type == 2) {
                                taskNoteData.setItemType(3);
                                taskNoteData.setData1(getResourceString(R.string.subtitle_to_dos_tomorrow));
                            } else if (type == 3) {
                                taskNoteData.setItemType(0);
                                taskNoteData.setData1(getResourceString(R.string.subtitle_to_dos_today));
                            } else {
                                taskNoteData.setItemType(1);
                                taskNoteData.setData1(getResourceString(R.string.subtitle_to_dos_expired));
                            }
                        }
                    }
                }
                taskList.add(taskNoteData);
            } while (cursor.moveToNext());
        }
        // mAllTodos receives only task rows, copied before any header rows are inserted.
        fragment.mAllTodos.clear();
        fragment.mAllTodos.addAll(taskList);
        fragment.mHasTodos = hasComleted;
        if (fragment != null && fragment.mHasTodos) {
            Context context1 = fragment.getContext();
            int layoutMode = 1;
            if (context1 != null) {
                layoutMode = LayoutPreferences.getInstance(context1).getCachedLayoutMode();
            }
            // 已完成项未加载时,把completed title 过滤掉
            if (layoutMode == 0) {
                int index = titleList.indexOf("COMPLETED");
                if (index >= 0 && index < titleList.size()) {
                    if (index < titleCountList.size()) {
                        titleList.remove(index);
                        titleCountList.remove(index);
                    }
                }
            }
        }
        List<GroupTitle> itemTypeList = new ArrayList<>();
        int size = titleList.size();
        int position = 0;
        // A header's position is the row count of all earlier groups plus the number of earlier
        // headers. Example: counts [2, 3, 1] give positions 0, 2 + 1 = 3 and 5 + 2 = 7, so tasks
        // sit at 1-2, 4-6 and 8. titleCountList needs at least titleList.size() - 1 entries, or
        // get throws IndexOutOfBoundsException.
        for (int i = 0; i < size; i++) {
            GroupTitle groupTitle = new GroupTitle();
            if (i == 0) {
                groupTitle.mPosition = i;
            } else {
                position = position + titleCountList.get(i - 1);
                groupTitle.mPosition = position + i;
            }
            groupTitle.title = titleList.get(i);
            itemTypeList.add(groupTitle);
        }
        int size1 = itemTypeList.size();
        // Headers are inserted in ascending order. Each position already counts the headers before
        // it, so it lines up only once those earlier headers are in the list.
        for (int i = 0; i < size1; i++) {
            int title = 0;
            int type = 0;
            int positionAdd = itemTypeList.get(i).mPosition;
            // A header whose position is at or past the current end of the list is skipped, so no
            // header is appended with no rows after it.
            if (positionAdd < taskList.size()) {
                // Group keys map to a header string and item type: OUT_OF_DATE gives 1 and TODAY
                // gives 2. TOMORROW, LATER, NO_DATE, COMPLETED and any unknown key give 3, and
                // unknown keys reuse the later string.
                if (itemTypeList.get(i).title.equals("OUT_OF_DATE")) {
                    title = R.string.subtitle_to_dos_expired;
                    type = 1;
                } else if (itemTypeList.get(i).title.equals("TODAY")) {
                    title = R.string.subtitle_to_dos_today;
                    type = 2;
                } else if (itemTypeList.get(i).title.equals("TOMORROW")) {
                    title = R.string.subtitle_to_dos_tomorrow;
                    type = 3;
                } else if (itemTypeList.get(i).title.equals("LATER")) {
                    title = R.string.subtitle_to_dos_later;
                    type = 3;
                } else if (itemTypeList.get(i).title.equals("NO_DATE")) {
                    title = R.string.subtitle_to_dos_nodate;
                    type = 3;
                } else if (itemTypeList.get(i).title.equals("COMPLETED")) {
                    title = R.string.subtitle_completed;
                    type = 3;
                } else {
                    title = R.string.subtitle_to_dos_later;
                    type = 3;
                }

                TaskNoteData taskNoteData = new TaskNoteData();
                taskNoteData.setBody(getResourceString(title));
                taskNoteData.clearRowId();
                taskNoteData.setItemType(type);
                taskList.add(positionAdd, taskNoteData);
            }
        }
        // The adapter is notified once while mTodos is empty, and again at the end when it holds
        // the full list with headers.
        fragment.mTodos.clear();
        fragment.mTodoAdapter.notifyDataSetChanged();
        fragment.mTodos.addAll(taskList);
        // The header view is refreshed only when the fragment has an mTodoList.
        if (fragment.mTodoList != null) {
            fragment.mTodoList.updateHeader();
        }
        AppLog.info("TaskDataUtil", "mNotePadFragment.mNotesRecyclerList.size = "
            + fragment.mTodos.size());
        fragment.mTodoAdapter.notifyDataSetChanged();
    }

    /**
     * Resolves strings through fragment.mActivity, which must be non-null whenever loadTasks
     * reaches a row or header.
     */
    private String getResourceString(int id) {
        return fragment.mActivity.getResources().getString(id);
    }

    /**
     * Compares a reminder time in epoch milliseconds with now, both in the default time zone. It
     * returns 3 for earlier today and 0 for this second or later today. A later day this year
     * gives 2 before TaskStatistics.getTomorrowEnd() and 1 otherwise. Any time in a later year
     * gives 1, and an earlier day or year gives -1. A string that fails to parse counts as time 0,
     * which gives -1. Example: at 10:30:15, a reminder at 10:30:14 today gives 3 and one at
     * 10:30:15 gives 0.
     */
    private static int classifyReminderTime(String reminderTime) {
        Calendar calendar = Calendar.getInstance();
        long longReminderTime = 0;
        try {
            longReminderTime = Long.parseLong(reminderTime);
        } catch (NumberFormatException e) {
            AppLog.error("TaskDataUtil", "error:initMediaplayer--Exception");
        }
        calendar.setTimeInMillis(longReminderTime);
        Calendar curDate = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        curDate.setTimeInMillis(currentTime);
        if (calendar.get(Calendar.YEAR) == curDate.get(Calendar.YEAR)) {
            // 同一年
            if (calendar.get(Calendar.DAY_OF_YEAR) == curDate.get(Calendar.DAY_OF_YEAR)) {
                // 说明是同一天并且不是明天
                if (calendar.get(Calendar.HOUR_OF_DAY) < curDate.get(Calendar.HOUR_OF_DAY)) {
                    // 说明已经过期
                    return 3;
                } else if (calendar.get(Calendar.HOUR_OF_DAY) == curDate.get(Calendar.HOUR_OF_DAY)) {
                    // 说明是同一小时
                    if (calendar.get(Calendar.MINUTE) < curDate.get(Calendar.MINUTE)) {
                        return 3;
                    } else if (calendar.get(Calendar.MINUTE) == curDate.get(Calendar.MINUTE)) {
                        // 说明是同一分钟
                        if (calendar.get(Calendar.SECOND) < curDate.get(Calendar.SECOND)) {
                            return 3;
                        } else {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            } else if ((calendar.get(Calendar.DAY_OF_YEAR) > (curDate.get(Calendar.DAY_OF_YEAR)))) {
                if (longReminderTime < TaskStatistics.getTomorrowEnd()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        } else if (calendar.get(Calendar.YEAR) > curDate.get(Calendar.YEAR)) {
            return 1;
        }
        return -1;
    }
}
