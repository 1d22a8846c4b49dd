package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.settings.LayoutPreferences;
import com.huawei.android.notepad.views.TodoCreateActivity;
import com.huawei.speech.SpeechRecognitionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The to-do jobs, each run from the main screen's to-do list (NotePadActivity, to-do tab).
 */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void roomOnTheDevice() {
        // The host reports no free space unless told; the app refuses to save on a full device.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The cache directory is given free space as well as external storage.
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);
        // The shown-or-hidden choice of the done to-dos lives in a singleton for the process.
        LayoutPreferences.getInstance(app).setCachedLayoutMode(1);
    }

    @After
    public void tearDown() {
        // The transcriber is set through a static call, so it is cleared here to keep one test's
        // stub out of later tests.
        SpeechRecognitionService.setTranscriber(null);
    }

    /**
     * Runs 20 idle rounds of 30 ms each, about 0.6 s, without advancing the looper clock.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /**
     * Polls up to 100 rounds, about 3 s, until the text's presence on screen equals shown. A last
     * idle and recheck decide the result. A timeout returns false instead of throwing, so the
     * caller's assertion reports it.
     */
    private static boolean waitFor(Activity activity, String text, boolean shown) throws InterruptedException {
        for (int i = 0; i < 100 && ScreenText.texts(activity).contains(text) != shown; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
        return ScreenText.texts(activity).contains(text) == shown;
    }

    private static NotePadFragment list(NotePadActivity activity) {
        return activity.getNotePadFragment();
    }

    private NotePadActivity startTodos() throws InterruptedException {
        // A null second argument is passed to start here, where other tests pass a note title.
        NotePadActivity main = ScreenText.start(NotePadActivity.class, null);
        main.findViewById(R.id.tab_todos).performClick();
        settle();
        return main;
    }

    /** The main screen's add button in the to-do tab opens TodoCreateActivity. */
    private ActivityController<TodoCreateActivity> openCreate(NotePadActivity main) {
        main.findViewById(R.id.add_note).performClick();
        // getNextStartedActivity removes the recorded intent. Robolectric only records it, so the
        // test builds the started activity itself from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(TodoCreateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TodoCreateActivity.class, intent).setup();
    }

    /** Saves the sheet with its save button and closes it as Android would. */
    private static void save(ActivityController<TodoCreateActivity> create) throws InterruptedException {
        create.get().findViewById(R.id.save_todo).performClick();
        // The save click must finish the sheet. The pause, stop and destroy calls then run the
        // lifecycle that finish() alone does not run under Robolectric.
        assertTrue(create.get().isFinishing());
        create.pause().stop().destroy();
        settle();
    }

    private void createTodo(NotePadActivity main, String text) throws InterruptedException {
        ActivityController<TodoCreateActivity> create = openCreate(main);
        ((EditText) create.get().findViewById(R.id.text_todo)).setText(text);
        save(create);
        // On failure the message shows every text on screen.
        assertTrue(ScreenText.texts(main).toString(), waitFor(main, text, true));
    }

    /**
     * Calls the popup's click listener directly with the menu item found by id; findItem returns
     * null for an id the menu does not hold.
     */
    private static void filterMenu(NotePadActivity main, int itemId) {
        main.findViewById(R.id.todo_filter_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /**
     * Builds the reminder that the picker's result carries back. Its start time is in epoch
     * milliseconds.
     */
    private static Reminder timeReminder(long at) {
        Reminder reminder = new Reminder();
        reminder.type = 1;
        reminder.startTime = at;
        return reminder;
    }

    /** The sheet's time reminder: its button opens the date picker, whose answer comes back. */
    private static void pickTime(TodoCreateActivity create, long at) throws InterruptedException {
        create.findViewById(R.id.btn_reminder).performClick();
        // Takes the request the reminder button recorded. receiveResult then delivers it to the
        // sheet's onActivityResult, with the reminder under current_reminder.
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals("huawei.intent.action.AdvancedDatePickerActivity", picker.getAction());
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("current_reminder", timeReminder(at)));
        settle();
    }

    /**
     * Looks only at attached rows; the AssertionError lists the screen texts to show what was
     * there instead.
     */
    private static View row(NotePadActivity main, String text) {
        RecyclerView rows = list(main).mTodoList.getRecyclerView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            TextView title = child.findViewById(R.id.item_title);
            if (title != null && text.equals(title.getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text + " in " + ScreenText.texts(main));
    }

    /**
     * Reads the body column of the task rows that match selection, where null matches every row.
     * The cursor closes when the try block ends.
     */
    private List<String> storedTexts(String selection) {
        List<String> out = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(TaskContract.tasksUri,
                new String[] {"body"}, selection, null, null)) {
            while (cursor.moveToNext()) {
                out.add(cursor.getString(0));
            }
        }
        return out;
    }

    /**
     * Polls up to 100 rounds, about 3 s. It returns silently on timeout, so the assertions after
     * it catch a failure.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    @Test
    public void aToDoCreatedFromTheListIsListed() throws Exception {
        NotePadActivity main = startTodos();
        createTodo(main, "Buy milk");
        // Exactly one task row is stored, holding the typed text.
        assertEquals(java.util.Arrays.asList("Buy milk"), storedTexts(null));
    }

    @Test
    public void markingDoneMovesItUnderCompletedAndBack() throws Exception {
        NotePadActivity main = startTodos();
        createTodo(main, "Water plants");
        createTodo(main, "Pay rent");
        String completed = main.getString(R.string.subtitle_completed);

        // Tapping the row's icon marks the to-do done.
        row(main, "Pay rent").findViewById(R.id.item_icon_todo).performClick();
        assertTrue(waitFor(main, completed, true));
        List<String> texts = ScreenText.texts(main);
        // The open to-do must come before the Completed header and the done one after it.
        assertTrue(texts.toString(), texts.indexOf("Water plants") < texts.indexOf(completed)
                && texts.indexOf(completed) < texts.indexOf("Pay rent"));
        // Only the done to-do's row has complete = 1 in the provider.
        assertEquals(java.util.Arrays.asList("Pay rent"), storedTexts("complete = 1"));

        // A second tap on the same icon marks it open again, and the header disappears.
        row(main, "Pay rent").findViewById(R.id.item_icon_todo).performClick();
        assertTrue(waitFor(main, completed, false));
        assertTrue(storedTexts("complete = 1").isEmpty());
    }

    @Test
    public void tappingAToDoOpensItsEditorWhereTheTextIsChanged() throws Exception {
        NotePadActivity main = startTodos();
        createTodo(main, "Call Ann");
        row(main, "Call Ann").findViewById(R.id.item_content).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ToDoEditorActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ToDoEditorActivity> editor =
                Robolectric.buildActivity(ToDoEditorActivity.class, intent).setup();
        EditText title = editor.get().findViewById(R.id.title);
        assertEquals("Call Ann", title.getText().toString());
        title.setText("Call Ann at six");
        // Tearing the editor down stores the changed text. The provider is checked right away, and
        // the list only after it reloads.
        editor.pause().stop().destroy();
        assertEquals(java.util.Arrays.asList("Call Ann at six"), storedTexts(null));
        assertTrue(waitFor(main, "Call Ann at six", true));
    }

    @Test
    public void aSwipedToDoIsDeletedAfterTheConfirm() throws Exception {
        NotePadActivity main = startTodos();
        createTodo(main, "Keep");
        createTodo(main, "Drop");
        // The delete control opens a confirm dialog, and its positive button deletes the to-do.
        row(main, "Drop").findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the provider holds a single row before the assertion.
        waitUntil(() -> storedTexts(null).size() == 1);
        assertEquals(java.util.Arrays.asList("Keep"), storedTexts(null));
        assertTrue(waitFor(main, "Drop", false));
    }

    @Test
    public void theDoneOnesAreDeletedTogetherThroughBatchDelete() throws Exception {
        NotePadActivity main = startTodos();
        createTodo(main, "Open one");
        createTodo(main, "Done one");
        createTodo(main, "Done two");
        row(main, "Done one").findViewById(R.id.item_icon_todo).performClick();
        // Each completion is awaited in the provider, and the list is settled before the next row
        // is tapped, so the rows are rebound after each move.
        waitUntil(() -> storedTexts("complete = 1").size() == 1);
        settle();
        row(main, "Done two").findViewById(R.id.item_icon_todo).performClick();
        waitUntil(() -> storedTexts("complete = 1").size() == 2);
        settle();

        // After filter item 2, taps on the two done rows' content come before showDeleteDialog.
        // Confirming it leaves only the open to-do.
        filterMenu(main, 2);
        row(main, "Done one").findViewById(R.id.item_content).performClick();
        row(main, "Done two").findViewById(R.id.item_content).performClick();
        list(main).showDeleteDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> storedTexts(null).size() == 1);
        assertEquals(java.util.Arrays.asList("Open one"), storedTexts(null));
        assertTrue(waitFor(main, "Done two", false));
    }

    @Test
    public void aReminderTimeShowsOnTheRowAndSetsTheAlarm() throws Exception {
        NotePadActivity main = startTodos();
        ActivityController<TodoCreateActivity> create = openCreate(main);
        ((EditText) create.get().findViewById(R.id.text_todo)).setText("Dentist");
        // Three days ahead: 3 × 24 × 3600 × 1000 = 259,200,000 ms after now.
        long at = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        pickTime(create.get(), at);
        save(create);
        assertTrue(waitFor(main, "Dentist", true));

        TextView date = row(main, "Dentist").findViewById(R.id.item_date);
        assertEquals(View.VISIBLE, date.getVisibility());
        assertFalse(date.getText().toString().isEmpty());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is scheduled, and it fires at the picked time.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(at, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void aVoiceToDoIsRecordedPlayedBackAndKeepsItsRecognisedText() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The stub transcriber returns the same text for any audio. The media provider gives every
        // source a 3000 ms duration.
        SpeechRecognitionService.setTranscriber(pcm -> "feed the cat");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        NotePadActivity main = startTodos();
        ActivityController<TodoCreateActivity> create = openCreate(main);
        settle();
        create.get().findViewById(R.id.btn_recoder).performClick();
        // The real sleep lets the recording thread run before the looper is idled.
        Thread.sleep(300);
        settle();
        TextView live = create.get().findViewById(R.id.text_view_todo);
        assertEquals(View.VISIBLE, live.getVisibility());
        create.get().findViewById(R.id.todo_recoder_stop).performClick();
        // Waits for the recording's file row, which shows once recording has stopped.
        waitUntil(() -> create.get().findViewById(R.id.record_file_relative).getVisibility() == View.VISIBLE);
        assertEquals("feed the cat",
                ((EditText) create.get().findViewById(R.id.text_todo)).getText().toString());
        assertEquals(View.VISIBLE, create.get().findViewById(R.id.record_file_relative).getVisibility());

        create.get().findViewById(R.id.media_play).performClick();
        // Play swaps in the pause button, and pause swaps play back.
        assertEquals(View.VISIBLE, create.get().findViewById(R.id.media_pause).getVisibility());
        create.get().findViewById(R.id.media_pause).performClick();
        assertEquals(View.VISIBLE, create.get().findViewById(R.id.media_play).getVisibility());

        save(create);
        assertTrue(waitFor(main, "feed the cat", true));
        // The task is read back through TaskDataHelper; it is the only stored one, and its audio
        // file must exist on disk.
        TaskNoteData task = new com.example.android.notepad.quicknote.model.tasks.TaskDataHelper(app)
                .queryAllTaskNotes().get(0);
        assertTrue(new java.io.File(task.getAudioUrl()).exists());
    }

    @Test
    public void hidingTheDoneOnesTakesThemOffTheListUntilShownAgain() throws Exception {
        NotePadActivity main = startTodos();
        createTodo(main, "Still to do");
        createTodo(main, "Finished");
        row(main, "Finished").findViewById(R.id.item_icon_todo).performClick();
        String completed = main.getString(R.string.subtitle_completed);
        assertTrue(waitFor(main, completed, true));

        filterMenu(main, 0);
        assertTrue(waitFor(main, "Finished", false));
        assertFalse(ScreenText.texts(main).contains(completed));
        assertTrue(ScreenText.texts(main).contains("Still to do"));

        filterMenu(main, 1);
        assertTrue(waitFor(main, "Finished", true));
        assertTrue(ScreenText.texts(main).contains(completed));
    }

    @Test
    public void anEmptySheetSavesNothingButAReminderAloneGivesATitledToDo() throws Exception {
        NotePadActivity main = startTodos();
        ActivityController<TodoCreateActivity> create = openCreate(main);
        EditText text = create.get().findViewById(R.id.text_todo);
        // Typing a character and clearing it leaves the sheet empty after a change, and the save
        // button is then not clickable.
        text.setText("x");
        text.setText("");
        assertFalse(create.get().findViewById(R.id.save_todo).isClickable());
        // The sheet still closes through save, but no task row is stored.
        save(create);
        assertTrue(storedTexts(null).isEmpty());

        ActivityController<TodoCreateActivity> withReminder = openCreate(main);
        // One day ahead: 24 × 3600 × 1000 = 86,400,000 ms after now.
        pickTime(withReminder.get(), System.currentTimeMillis() + 24 * 3600 * 1000L);
        assertTrue(withReminder.get().findViewById(R.id.save_todo).isClickable());
        save(withReminder);
        // With no typed text, the stored body and the listed title both equal this string
        // resource.
        String title = main.getString(R.string.title_time_remidner);
        assertTrue(waitFor(main, title, true));
        assertEquals(java.util.Arrays.asList(title), storedTexts(null));
    }

    @Test
    public void aRecordingShorterThanASecondIsDroppedWithANotice() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A 500 ms duration is under one second, so stopping yields the short-recording toast and
        // no file row.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        NotePadActivity main = startTodos();
        ActivityController<TodoCreateActivity> create = openCreate(main);
        settle();
        create.get().findViewById(R.id.btn_recoder).performClick();
        Thread.sleep(300);
        settle();
        create.get().findViewById(R.id.todo_recoder_stop).performClick();
        String tooShort = main.getString(R.string.toast_notepad_record_short);
        waitUntil(() -> tooShort.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(tooShort, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, create.get().findViewById(R.id.record_file_relative).getVisibility());
    }
}
