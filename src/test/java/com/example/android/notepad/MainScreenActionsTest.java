/*
 * Robolectric tests that seed tag, note and to-do rows through the content resolver, start
 * NotePadActivity, and then act on the main screen through the drawer, the options menu, finger
 * drags and the dialogs that open. Each test checks the fragment's mNotes titles, its selection
 * state, or columns read back from the provider. Touch and click helpers always run the main
 * looper afterwards, and frames and settle run it further. Loads, drawer slides and row-swipe
 * animations finish only on later looper turns, so each action is followed by one of these waits
 * before the test asserts. Tag ids from insertTag become the fold_id of notes, and the tag's uuid
 * becomes their tag_id.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.android.notepad.data.NoteColumns;
import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The main screen's actions: the drawer, opening a to-do, select all, moving to a category, the
 * row's favourite and its swipe, each run from NotePadActivity on rows put in through the
 * providers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenActionsTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * The application context; every helper goes through its content resolver, so rows land in the
     * same providers the activity reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * waitFor is passed on to ScreenText.start; tappingAToDoOpensTheToDoEditor passes null and
     * then polls for its own text.
     */
    private NotePadActivity start(String waitFor) throws InterruptedException {
        return ScreenText.start(NotePadActivity.class, waitFor);
    }

    private static NotePadFragment list(NotePadActivity activity) {
        return activity.getNotePadFragment();
    }

    /** Puts a category in through the provider; returns its id. */
    private long insertTag(String name, String uuid) {
        // type and color are the same for every tag these tests make; only name and uuid vary.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("uuid", uuid);
        values.put("type", 1);
        values.put("color", "#FFFA2A2D");
        return ContentUris.parseId(app.getContentResolver().insert(NoteColumns.TAGS_URI, values));
    }

    /**
     * Puts a note in and returns its id. fold_id and tag_id are written only when tagUuid is
     * non-null, so foldId is ignored for uncategorised notes, which is why callers pass 0 there.
     * content repeats the title so a search matches either column, and modified drives the
     * newest-first order the tests expect.
     */
    private long insertNote(String title, long modified, long foldId, String tagUuid) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", title);
        values.put("modified", modified);
        if (tagUuid != null) {
            values.put("fold_id", foldId);
            values.put("tag_id", tagUuid);
        }
        return ContentUris.parseId(app.getContentResolver().insert(NotesProviderContract.CONTENT_URI, values));
    }

    /**
     * Reads one column of one note through its id uri and returns it as a string, so a favorite
     * stored as 1 reads "1". The note must exist, because moveToFirst's result is not checked
     * before getString.
     */
    private String noteColumn(long id, String column) {
        Uri uri = ContentUris.withAppendedId(NotesProviderContract.CONTENT_URI, id);
        try (Cursor cursor = app.getContentResolver().query(uri, new String[] {column}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /**
     * Twenty rounds of idling plus a 30 ms sleep give about 600 ms of real time, so work on
     * background threads can post its results back to the main looper before the next round runs
     * them.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /**
     * Reads the fragment's model rather than its views, so the order is the adapter's data order
     * whether or not every row is laid out.
     */
    private static List<String> titles(NotePadFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragment.mNotes.size(); i++) {
            titles.add(fragment.mNotes.get(i).getTitle().toString());
        }
        return titles;
    }

    /**
     * Walks the view tree depth first and collects each non-empty TextView's trimmed text as its
     * own entry. A count badge "2" therefore shows up as a separate "2", which the count checks
     * rely on.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The list row that shows text. */
    private static View rowWith(ViewGroup rows, String text) {
        // Only direct children, that is rows currently laid out, are searched, and the match is
        // whole-text equality, so "Work" does not match "Workshop". On a miss, the error lists
        // every text so the failure shows what was there.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(rows));
    }

    /** Clicks the row of a ListView the way the list does, then waits out the drawer's 200 ms. */
    private static void clickRow(ListView rows, String text) {
        // performItemClick goes through the ListView's own item-click listener with the row's real
        // position and id. Idling 300 ms of clock time covers the 200 ms delay with room to spare.
        View row = rowWith(rows, text);
        int position = rows.getPositionForView(row);
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Builds the activity's options menu as the action bar does, and picks the item. */
    private static void menuAction(NotePadActivity activity, int id) {
        // PopupMenu serves only to get an empty Menu. The activity fills it in its current state,
        // so assertNotNull fails fast if that state leaves the item out.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(id));
        menu.performIdentifierAction(id, 0);
    }

    /** Draws the screen frame by frame, so the drawer's and rows' slide animations run. */
    private static void frames(NotePadActivity activity) {
        // Math.max(1, …) keeps createBitmap from getting a zero size when the decor has not been
        // laid out yet. Sixty frames of 16 ms advance the clock about 960 ms.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()),
                Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    /** Drags a row sideways by dx, in small steps, as a finger does. */
    private static void drag(View list, View row, float dx) {
        // The drag starts at 80% of the row's width and its vertical centre, in the list's
        // coordinates, because getLeft and getTop are relative to the parent. Example: with left
        // 0, width 1000 and dx -600, the finger goes from x 800 through 740, 680 … to 200 in ten
        // steps 20 ms apart, then lifts at 200. The final 500 ms idle lets the row finish snapping
        // open or shut.
        float x = row.getLeft() + row.getWidth() * 0.8f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x + dx, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void drawerShowsCategoriesWithCountsAndFiltersTheList() throws Exception {
        // Work holds two notes and Shopping none, so the Work row should count 2 and all notes 3.
        // Picking Work leaves Budget (2000) before Report (1000), and picking all notes restores
        // all three newest first.
        long work = insertTag("Work", "uuid-work");
        insertNote("Report", 1000L, work, "uuid-work");
        insertNote("Budget", 2000L, work, "uuid-work");
        insertNote("Shopping", 3000L, 0L, null);
        NotePadActivity activity = start("Shopping");
        // A null view opens the drawer, and frames then runs its slide so isDrawerOpen is true.
        activity.appBarOnclick(null);
        frames(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        View workRow = rowWith(drawer.tagListView, "Work");
        assertTrue(texts(workRow).toString(), texts(workRow).contains("2"));
        assertTrue(texts(drawer.allNotesListView).toString(), texts(drawer.allNotesListView).contains("3"));

        clickRow(drawer.tagListView, "Work");
        settle();
        assertEquals(Arrays.asList("Budget", "Report"), titles(list(activity)));

        clickRow(drawer.allNotesListView, activity.getString(R.string.drawer_all_notes));
        settle();
        assertEquals(Arrays.asList("Shopping", "Budget", "Report"), titles(list(activity)));
    }

    @Test
    public void aSearchInAPickedCategoryStaysInsideIt() throws Exception {
        // The query "Re" matches both Report and Rent, but Rent has no category, so only Report
        // may remain once Work is picked.
        long work = insertTag("Work", "uuid-work");
        insertNote("Report", 1000L, work, "uuid-work");
        insertNote("Budget", 2000L, work, "uuid-work");
        insertNote("Rent", 3000L, 0L, null);
        NotePadActivity activity = start("Rent");
        activity.appBarOnclick(null);
        frames(activity);
        clickRow(activity.navigationDrawerFragment.tagListView, "Work");
        settle();
        list(activity).mSearchViewWrapper.setQuery("Re", false);
        settle();
        assertEquals(Arrays.asList("Report"), titles(list(activity)));
    }

    @Test
    public void theDrawerCountsFollowANoteAddedMeanwhile() throws Exception {
        long work = insertTag("Work", "uuid-work");
        insertNote("Report", 1000L, work, "uuid-work");
        NotePadActivity activity = start("Report");
        activity.appBarOnclick(null);
        frames(activity);
        NavigationDrawerFragment drawer = activity.navigationDrawerFragment;
        assertTrue(texts(rowWith(drawer.tagListView, "Work")).contains("1"));
        insertNote("Budget", 2000L, work, "uuid-work");
        settle();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        frames(activity);
        assertTrue(texts(rowWith(drawer.tagListView, "Work")).contains("2"));
        assertTrue(texts(drawer.allNotesListView).contains("2"));
    }

    @Test
    public void tappingAToDoOpensTheToDoEditor() throws Exception {
        ContentValues values = new ContentValues();
        values.put("subject", "Buy milk");
        values.put("body", "Buy milk");
        values.put("complete", 0);
        long id = ContentUris.parseId(app.getContentResolver().insert(TaskContract.tasksUri, values));
        NotePadActivity activity = start(null);
        activity.findViewById(R.id.tab_todos).performClick();
        for (int i = 0; i < 100 && !ScreenText.texts(activity).contains("Buy milk"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        RecyclerView rows = list(activity).mTodoList.getRecyclerView();
        Touch.tap(rows, rowWith(rows, "Buy milk"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ToDoEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getLongExtra("todo_data_key", -1L));
    }

    @Test
    public void selectAllSelectsEveryNoteAndAgainNone() throws Exception {
        insertNote("One", 1000L, 0L, null);
        insertNote("Two", 2000L, 0L, null);
        insertNote("Three", 3000L, 0L, null);
        NotePadActivity activity = start("One");
        RecyclerView rows = list(activity).mNoteListView;
        Touch.longPress(rows, rows.getChildAt(0));
        menuAction(activity, R.id.app_bar_item_selectall);
        assertEquals(3, list(activity).mParam.selectedIds.size());
        assertEquals(activity.getResources().getQuantityString(R.plurals.notes_selected_count, 3, 3),
                activity.getTitle().toString());
        menuAction(activity, R.id.app_bar_item_selectall);
        assertTrue(list(activity).mParam.selectedIds.isEmpty());
    }

    @Test
    public void theSelectedNotesMoveToThePickedCategory() throws Exception {
        insertTag("Work", "uuid-work");
        long keep = insertNote("Keep", 1000L, 0L, null);
        long move = insertNote("Move", 2000L, 0L, null);
        NotePadActivity activity = start("Keep");
        RecyclerView rows = list(activity).mNoteListView;
        Touch.longPress(rows, rowWith(rows, "Move"));
        menuAction(activity, R.id.app_bar_item_move);
        DialogFragment dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
            dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("tag_dialog");
        }
        assertNotNull(dialog);
        ListView tags = (ListView) dialog.getDialog().findViewById(R.id.tag_list);
        clickRow(tags, "Work");
        settle();
        assertEquals("uuid-work", noteColumn(move, "tag_id"));
        assertTrue(!"uuid-work".equals(noteColumn(keep, "tag_id")));
    }

    @Test
    public void aSwipedRowsMoveWritesThePickedCategory() throws Exception {
        insertTag("Work", "uuid-work");
        long id = insertNote("Move me", 1000L, 0L, null);
        NotePadActivity activity = start("Move me");
        RecyclerView rows = list(activity).mNoteListView;
        View row = rowWith(rows, "Move me");
        drag(rows, row, -row.getWidth() * 0.6f);
        ((NoteListViewHolder) rows.getChildViewHolder(row)).tagSwitchIcon.performClick();
        frames(activity);
        settle();
        ListView tags = (ListView) list(activity).mDialogFragment.getDialog().findViewById(R.id.tag_list);
        View work = rowWith(tags, "Work");
        tags.performItemClick(work, tags.getPositionForView(work), 0);
        frames(activity);
        settle();
        assertEquals("uuid-work", noteColumn(id, "tag_id"));
    }

    @Test
    public void theRowsFavouriteIsSavedWhenTheRowCloses() throws Exception {
        long id = insertNote("Star me", 1000L, 0L, null);
        NotePadActivity activity = start("Star me");
        RecyclerView rows = list(activity).mNoteListView;
        View row = rowWith(rows, "Star me");
        drag(rows, row, -row.getWidth() * 0.6f);
        NoteListViewHolder holder = (NoteListViewHolder) rows.getChildViewHolder(row);
        holder.favoriteIcon.performClick();
        frames(activity);
        settle();
        assertEquals("1", noteColumn(id, "favorite"));
    }

    @Test
    public void swipingARowRevealsItsDeleteAndMoveActions() throws Exception {
        insertNote("Swipe me", 1000L, 0L, null);
        NotePadActivity activity = start("Swipe me");
        RecyclerView rows = list(activity).mNoteListView;
        View row = rowWith(rows, "Swipe me");
        NoteListViewHolder holder = (NoteListViewHolder) rows.getChildViewHolder(row);
        assertEquals(View.INVISIBLE, holder.bottomLayout.getVisibility());
        drag(rows, row, -row.getWidth() * 0.6f);
        assertEquals(huawei.android.widget.SwipeLayout.Status.Open, holder.swipeItem.getOpenStatus());
        assertEquals(View.VISIBLE, holder.bottomLayout.getVisibility());
        assertTrue(holder.deleteIcon.isShown());
        assertTrue(holder.tagSwitchIcon.isShown());
        assertTrue(list(activity).mNoteAdapter.hasOpenSwipeLayouts());

        holder.deleteIcon.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(activity);
        settle();
        try (Cursor cursor = app.getContentResolver().query(NotesProviderContract.CONTENT_URI,
                new String[] {"_id"}, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void theStarOfAFavouriteTakesItsFavouriteAway() throws Exception {
        long id = insertNote("Starred", 1000L, 0L, null);
        ContentValues values = new ContentValues();
        values.put("favorite", 1);
        app.getContentResolver().update(ContentUris.withAppendedId(NotesProviderContract.CONTENT_URI, id),
                values, null, null);
        NotePadActivity activity = start("Starred");
        RecyclerView rows = list(activity).mNoteListView;
        View row = rowWith(rows, "Starred");
        drag(rows, row, -row.getWidth() * 0.6f);
        ((NoteListViewHolder) rows.getChildViewHolder(row)).favoriteIcon.performClick();
        frames(activity);
        settle();
        assertEquals("0", noteColumn(id, "favorite"));
    }
}
