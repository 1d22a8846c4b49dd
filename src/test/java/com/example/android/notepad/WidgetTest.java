/*
 * Runs the home screen widget as a launcher would. ShadowAppWidgetManager places it, a factory
 * taken from NotesWidgetService fills its list, and its pending intents are sent with the fill-in
 * intents its rows carry. Notes go into the provider directly. launcherMayRead grants the read
 * permission that the factory's query depends on. fillIn and field reach into RemoteViews' private
 * actions to get a row's fill-in intent. send and resolvedClass report which activity a click
 * would open.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.widget.NotesWidgetProvider;
import com.example.android.notepad.widget.NotesWidgetService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen widget, run as a launcher would: placed through AppWidgetManager, its list
 * filled by NotesWidgetService's factory, its clicks sent through its pending intents.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Granted in launcherMayRead; the test without it expects an empty list.
     */
    private static final String READ_NOTES = "com.huawei.notepad.provider.readPermission";

    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * The title doubles as the content; modified sets the order, with the newest note first.
     */
    private Uri insertNote(String title, long modified) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", title);
        values.put("modified", modified);
        return app.getContentResolver().insert(ScreenText.NOTES_URI, values);
    }

    /** The launcher, calling the widget's service, holds the app's note read permission. */
    private void launcherMayRead() {
        // Under Robolectric the calling pid and uid are the test's own, so the grant covers the
        // service's check on its caller.
        shadowOf(app).grantPermissions(Binder.getCallingPid(), Binder.getCallingUid(), READ_NOTES);
    }

    /** The list factory the launcher gets from the widget's service for this widget. */
    private RemoteViewsService.RemoteViewsFactory factory(int widgetId) {
        Intent intent = new Intent(app, NotesWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric
                .buildService(NotesWidgetService.class, intent).create().get()
                .onGetViewFactory(intent);
        // Follows a host's order: onCreate once, then onDataSetChanged, before getCount or
        // getViewAt are asked.
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    private View row(RemoteViewsService.RemoteViewsFactory factory, int position) {
        RemoteViews views = factory.getViewAt(position);
        // apply inflates the RemoteViews into a real view; the FrameLayout is only its parent.
        return views.apply(app, new FrameLayout(app));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.widget_title)).getText().toString();
    }

    /** The fill-in intent a list row's view hands to the widget's click template. */
    private static Intent fillIn(RemoteViews views, int viewId) throws Exception {
        // Reads RemoteViews' private action list and looks for the click response set on viewId.
        // It returns that response's fill-in intent, or null when no row view has one.
        java.lang.reflect.Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (java.util.List<?>) actions.get(views)) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")
                    && viewId == (int) field(action, "mViewId")) {
                return (Intent) field(field(action, "mResponse"), "mFillIntent");
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // Walks up the class chain, so a field declared in a superclass is found too;
        // NoSuchFieldException follows when no class has it.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The activity a sent pending intent (filled in when given) starts, resolved as Android would. */
    private Intent send(PendingIntent pendingIntent, Intent fillIn) throws Exception {
        // The fill-in intent merges into the template's intent. Idling delivers the start, and
        // getNextStartedActivity removes it from the record.
        pendingIntent.send(app, 0, fillIn);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private String resolvedClass(Intent intent) {
        // resolveActivity returns null when nothing matches; otherwise the resolved activity's
        // class name is returned.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing opens " + intent, info);
        return info.activityInfo.name;
    }

    @Test
    public void widgetListsTheLatestNotesAndShowsAChange() throws Exception {
        launcherMayRead();
        insertNote("Older", 1000L);
        Uri newer = insertNote("Newer", 2000L);
        int id = widgets.createWidget(NotesWidgetProvider.class, R.layout.widget);
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.note_list));
        RemoteViewsService.RemoteViewsFactory factory = factory(id);
        // The note with modified 2000 lists above the one with 1000.
        assertEquals(2, factory.getCount());
        assertEquals("Newer", title(row(factory, 0)));
        assertEquals("Older", title(row(factory, 1)));

        ContentValues values = new ContentValues();
        values.put("title", "Renamed");
        values.put("modified", 3000L);
        // Renaming and raising modified to 3000 keeps the note at position 0 once onDataSetChanged
        // reloads the list.
        app.getContentResolver().update(newer, values, null, null);
        factory.onDataSetChanged();
        assertEquals("Renamed", title(row(factory, 0)));
    }

    @Test
    public void tappingARowOpensThatNoteInTheEditor() throws Exception {
        launcherMayRead();
        insertNote("Open me", 1000L);
        int id = widgets.createWidget(NotesWidgetProvider.class, R.layout.widget);
        RemoteViews row = factory(id).getViewAt(0);
        ListView list = widgets.getViewFor(id).findViewById(R.id.note_list);
        // The row click template is read from the list view's tag.
        PendingIntent template = (PendingIntent) list.getTag();
        assertNotNull(template);

        Intent started = send(template, fillIn(row, R.id.widget_note));
        assertEquals(NoteEditor.class.getName(), resolvedClass(started));
        assertEquals(2, started.getIntExtra("mode", 0));
        NoteData note = started.getBundleExtra("bundle").getParcelable("notedata");
        assertEquals("Open me", note.getTitle().toString());
    }

    @Test
    public void addButtonOpensANewNoteAndHeaderOpensTheList() throws Exception {
        int id = widgets.createWidget(NotesWidgetProvider.class, R.layout.widget);
        View widget = widgets.getViewFor(id);
        widget.findViewById(R.id.widget_compose).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteEditor.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("from", 0));

        widget.findViewById(R.id.widget_header).performClick();
        started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NotePadActivity.class.getName(), resolvedClass(started));
    }

    @Test
    public void emptyWidgetShowsNoRowsAndMoreThanTwentyFiveAddsViewMore() throws Exception {
        launcherMayRead();
        int id = widgets.createWidget(NotesWidgetProvider.class, R.layout.widget);
        assertEquals(0, factory(id).getCount());
        // With 26 notes the count is 26, and the last position, 25, carries the more button.
        for (int i = 0; i < 26; i++) {
            insertNote("Note " + i, 1000L + i);
        }
        RemoteViewsService.RemoteViewsFactory factory = factory(id);
        assertEquals(26, factory.getCount());
        RemoteViews more = factory.getViewAt(25);
        Intent started = send((PendingIntent) ((ListView) widgets.getViewFor(id)
                .findViewById(R.id.note_list)).getTag(), fillIn(more, R.id.more_btn));
        assertTrue(started.getBooleanExtra("widgetViewMore", false));
        assertEquals(NotePadActivity.class.getName(), resolvedClass(started));
    }

    @Test
    public void aLauncherWithoutTheReadPermissionGetsNoNotes() throws Exception {
        insertNote("Private", 1000L);
        int id = widgets.createWidget(NotesWidgetProvider.class, R.layout.widget);
        // Without launcherMayRead the factory returns no rows even though a note is stored.
        assertEquals(0, factory(id).getCount());
    }

    @Test
    public void appLockCoversTheWidgetAndALockChangeRebuildsIt() throws Exception {
        // Turning the lock function on, with the app's package after another entry in the
        // semicolon-separated list, makes the lock view visible.
        Settings.Secure.putInt(app.getContentResolver(), "app_lock_func_status", 1);
        Settings.Secure.putString(app.getContentResolver(), "app_lock_list",
                "com.other.app;" + app.getPackageName());
        int id = widgets.createWidget(NotesWidgetProvider.class, R.layout.widget);
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.lock_widget).getVisibility());

        // Turning the lock function off and sending the lock-change broadcast, limited to this
        // package, rebuilds the widget. Idling delivers it, and the lock view hides.
        Settings.Secure.putInt(app.getContentResolver(), "app_lock_func_status", 0);
        app.sendBroadcast(new Intent("com.huawei.systemmanager.LOCKCHANGE")
                .setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.lock_widget).getVisibility());
    }

    @Test
    public void toDoNotesShowTheirFirstToDoStruckThroughOnceDone() throws Exception {
        launcherMayRead();
        ContentValues values = new ContentValues();
        values.put("title", "Shopping");
        // The same ContentValues is reused; each put replaces the earlier value, and insert copies
        // what is set at that moment.
        values.put("content", "Bullet|1Paid rent");
        values.put("modified", 2000L);
        app.getContentResolver().insert(ScreenText.NOTES_URI, values);
        values.put("title", "Chores");
        values.put("content", "Bullet|0Buy milk");
        values.put("modified", 1000L);
        app.getContentResolver().insert(ScreenText.NOTES_URI, values);
        int id = widgets.createWidget(NotesWidgetProvider.class, R.layout.widget);
        RemoteViewsService.RemoteViewsFactory factory = factory(id);

        TextView done = row(factory, 0).findViewById(R.id.widget_title);
        assertEquals("Paid rent", done.getText().toString());
        // The row built from the 1 content is struck through, and the one built from 0 is not.
        assertTrue((done.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        TextView open = row(factory, 1).findViewById(R.id.widget_title);
        assertEquals("Buy milk", open.getText().toString());
        assertEquals(0, open.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
