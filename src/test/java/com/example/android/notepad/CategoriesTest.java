/*
 * Robolectric tests that drive the notepad's real screens to check categories: creating them
 * through the drawer's add dialog, and renaming, recolouring and deleting them on the tag edit
 * screen, or for to-do lists on the categories edit screen. Helpers open the main activity, find
 * list rows by their visible text after forcing a layout, and press the toolbar's last image
 * button to save. settle pumps the main looper with short sleeps so that work posted back to it
 * can finish. Results are checked in the database through NotesDataHelper and in the drawer's tag
 * list after a pause and resume.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.editcategories.CategoriesEditActivity;
import com.example.android.notepad.edittags.TagsEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories (tags): created in the main screen's drawer, renamed, recoloured and deleted on the
 * edit screen the drawer opens, the drawer following the changes.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Twenty rounds of idling the main looper with 30 ms sleeps, about 0.6 s in all, give work
     * done off the main thread time to post its results back; a single idle could run before they
     * arrive.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /**
     * Reads straight from the database by stored name and returns null when absent; built-in tags
     * are stored under names such as sys-def-life rather than the names shown on screen.
     */
    private TagData tag(String name) {
        return new NotesDataHelper(app).getTagByName(name);
    }

    private ActivityController<NotePadActivity> main() throws InterruptedException {
        ActivityController<NotePadActivity> controller = Robolectric.buildActivity(NotePadActivity.class).setup();
        settle();
        return controller;
    }

    private static NavigationDrawerFragment drawer(NotePadActivity activity) {
        return activity.navigationDrawerFragment;
    }

    /**
     * These are display names, so built-in tags appear as their shown text, such as Work or Life,
     * not as their stored names.
     */
    private static List<String> drawerTags(NotePadActivity activity) {
        List<String> names = new ArrayList<>();
        for (TagData tag : drawer(activity).tagViewList) {
            names.add(tag.getDisplayName(activity));
        }
        return names;
    }

    private static AlertDialog newTagDialog(NotePadActivity activity) {
        // Idling once lets the click's work run before the newest dialog is taken to be the
        // add-tag dialog.
        drawer(activity).getView().findViewById(R.id.drawer_tag_header_add).performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(AlertDialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.drawer_new_tag_name)).setText(name);
    }

    private static void save(AlertDialog dialog) throws InterruptedException {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the tag editor the way the drawer's edit entry does and waits for its rows. */
    private static TagsEditActivity editScreen(NotePadActivity activity) throws Exception {
        drawer(activity).tagHeaderEdit.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagsEditActivity.class.getName(), intent.getComponent().getClassName());
        TagsEditActivity edit = Robolectric.buildActivity(TagsEditActivity.class, intent).setup().get();
        // Waits up to 100 × 30 ms, about 3 s, for the drag list to get its adapter, and stops
        // early if the screen has no such list.
        for (int i = 0; i < 100 && edit.findViewById(R.id.edittags_drag_list) != null
                && ((ListView) edit.findViewById(R.id.edittags_drag_list)).getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
        return edit;
    }

    private static View row(TagsEditActivity edit, String name) {
        return rowIn((ListView) edit.findViewById(R.id.edittags_drag_list), name);
    }

    private static View rowIn(ListView list, String name) {
        // A ListView creates child rows only when it is laid out, so it is measured and laid out
        // at 1080×5000 pixels, tall enough to hold the rows these tests look for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(name)) {
                return child;
            }
        }
        throw new AssertionError(name + " not in " + texts(list));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only visible TextViews count, EditTexts included, so a row can match on its name field
        // as well as on its label.
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static void saveEdits(TagsEditActivity edit) throws InterruptedException {
        saveEdits(edit, R.id.hwtoolbar_edittags);
    }

    private static void saveEdits(android.app.Activity edit, int toolbarId) throws InterruptedException {
        ViewGroup toolbar = (ViewGroup) edit.findViewById(toolbarId);
        View end = null;
        // The loop keeps overwriting end, so the last ImageButton in the toolbar is the one
        // pressed as the confirm button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                end = toolbar.getChildAt(i);
            }
        }
        end.performClick();
        settle();
    }

    private static void resume(ActivityController<NotePadActivity> controller) throws InterruptedException {
        // The tests rely on this pause and resume to see the drawer pick up edits made on another
        // screen.
        controller.pause().resume();
        settle();
    }

    @Test
    public void drawerCreatesACategoryWithAColour() throws Exception {
        ActivityController<NotePadActivity> controller = main();
        AlertDialog dialog = newTagDialog(controller.get());
        type(dialog, "Garden");
        save(dialog);
        TagData garden = tag("Garden");
        assertNotNull(garden);
        // The first palette colour no other tag uses.
        assertEquals("#FA2A2D", garden.getColor());
        assertTrue(drawerTags(controller.get()).toString(), drawerTags(controller.get()).contains("Garden"));
    }

    @Test
    public void anEmptyOrDuplicateNameIsRefused() throws Exception {
        ActivityController<NotePadActivity> controller = main();
        AlertDialog dialog = newTagDialog(controller.get());
        // Input made only of whitespace must leave the save button disabled before any click.
        type(dialog, "   ");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        type(dialog, "Travel");
        // Travel already exists, so the tag count taken before saving must be unchanged after the
        // refused save, with the same-name toast shown and the dialog left open.
        int before = new NotesDataHelper(app).queryAllTags().size();
        save(dialog);
        assertEquals(app.getString(R.string.edittags_same_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(before, new NotesDataHelper(app).queryAllTags().size());
    }

    @Test
    public void editScreenRenamesAndRecoloursACategory() throws Exception {
        ActivityController<NotePadActivity> controller = main();
        TagsEditActivity edit = editScreen(controller.get());
        ListView list = (ListView) edit.findViewById(R.id.edittags_drag_list);
        View travel = row(edit, "Travel");
        // A click on the row puts it into edit mode, which makes its name field visible.
        list.performItemClick(travel, list.getPositionForView(travel), list.getItemIdAtPosition(list.getPositionForView(travel)));
        ShadowLooper.idleMainLooper();
        EditText name = (EditText) row(edit, "Travel").findViewById(R.id.edittags_name_normal);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.requestFocus();
        name.setText("Trips");
        // The row is found again by its new text, since it now reads Trips; colour 8 of the popup
        // palette is stored as #3F56EA.
        row(edit, "Trips").findViewById(R.id.edittags_edit_color).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.select_color8).performClick();
        saveEdits(edit);
        assertTrue(edit.isFinishing());
        TagData renamed = tag("Trips");
        assertNotNull(renamed);
        assertEquals("#3F56EA", renamed.getColor());
        resume(controller);
        List<String> shown = drawerTags(controller.get());
        assertTrue(shown.toString(), shown.contains("Trips") && !shown.contains("Travel"));
    }

    @Test
    public void savingTheEditScreenUnchangedKeepsTheBuiltInNames() throws Exception {
        TagsEditActivity edit = editScreen(main().get());
        ListView list = (ListView) edit.findViewById(R.id.edittags_drag_list);
        View work = row(edit, "Work");
        // Opening a built-in row for editing and saving without typing must keep its stored name
        // sys-def-work rather than writing the shown name Work.
        list.performItemClick(work, list.getPositionForView(work), list.getItemIdAtPosition(list.getPositionForView(work)));
        ShadowLooper.idleMainLooper();
        saveEdits(edit);
        assertNotNull(tag("sys-def-work"));
    }

    @Test
    public void deletingACategoryKeepsItsNotesUntagged() throws Exception {
        // The note is inserted through the content provider before the main screen starts, and is
        // tagged with the built-in Life tag's uuid.
        TagData life = tag("sys-def-life");
        ContentValues values = new ContentValues();
        values.put("title", "Picnic");
        values.put("content", "Picnic");
        values.put("tag_id", life.getUuid());
        Uri note = app.getContentResolver().insert(NotesProviderContract.CONTENT_URI, values);
        ActivityController<NotePadActivity> controller = main();
        TagsEditActivity edit = editScreen(controller.get());
        // Deleting a tag moves its notes to the built-in Untagged tag rather than deleting them,
        // which the query on the note's tag_id checks.
        row(edit, "Life").findViewById(R.id.notes_delete_image).performClick();
        saveEdits(edit);
        assertNull(tag("sys-def-life"));
        try (Cursor cursor = app.getContentResolver().query(note, new String[] {"tag_id"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(tag("sys-def-Untagged").getUuid(), cursor.getString(0));
        }
        resume(controller);
        assertFalse(drawerTags(controller.get()).contains("Life"));
    }

    @Test
    public void aNotesCategoryDialogListsANewCategory() throws Exception {
        ScreenText.insertNote(app, "Seeds", "Seeds");
        ActivityController<NotePadActivity> controller = main();
        NotePadActivity activity = controller.get();
        AlertDialog dialog = newTagDialog(activity);
        type(dialog, "Garden");
        save(dialog);
        android.support.v7.widget.RecyclerView rows = activity.getNotePadFragment().mNoteListView;
        // A long press on the first note selects it; the category dialog is then opened for that
        // selection and must list both the new tag and an existing one.
        Touch.longPress(rows, rows.getChildAt(0));
        activity.getNotePadFragment().showTagDialog();
        settle();
        android.app.Dialog tags = activity.getNotePadFragment().mDialogFragment.getDialog();
        assertTrue(tags.isShowing());
        List<String> shown = texts(tags.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Garden") && shown.contains("Travel"));
    }

    @Test
    public void toDoListsAreRenamedAndDeletedOnTheirEditScreen() throws Exception {
        ActivityController<NotePadActivity> controller = main();
        NotePadActivity activity = controller.get();
        // On the to-dos tab, the drawer's edit entry opens the categories edit screen instead of
        // the tag editor.
        activity.findViewById(R.id.tab_todos).performClick();
        settle();
        drawer(activity).tagHeaderEdit.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoriesEditActivity.class.getName(), intent.getComponent().getClassName());
        CategoriesEditActivity edit = Robolectric.buildActivity(CategoriesEditActivity.class, intent).setup().get();
        ListView list = (ListView) edit.findViewById(R.id.editcategories_drag_list);
        // Waits up to about 3 s for the list to fill; the adapter is already present here but
        // stays empty until its rows load.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        settle();
        EditText name = (EditText) rowIn(list, "Shopping").findViewById(R.id.edit_category);
        name.requestFocus();
        name.setText("Groceries");
        // Renaming Shopping and deleting Work are saved in one pass; to-do categories are stored
        // as tags, so tag() checks them too.
        rowIn(list, "Work").findViewById(R.id.delete_image).performClick();
        ShadowLooper.idleMainLooper();
        saveEdits(edit, R.id.hwtoolbar_editcategories);
        assertTrue(edit.isFinishing());
        assertNotNull(tag("Groceries"));
        assertNull(tag("Shopping"));
        assertNull(tag("Work"));
    }
}
