/*
 * Walks the settings screens as a user would. The main screen's menu opens settings, rows are
 * found by their shown text and clicked, and follow() builds each started activity from its
 * recorded intent. Results are checked in three places: the shared preferences, other screens or
 * helpers that read them, such as image sharing and the quick-note checks, and the views or
 * dialogs that appear. Dialogs are taken from ShadowDialog.getLatestDialog(), so each is read
 * right after the action that shows it. The search helpers walk the window's view tree depth first
 * and return the first match.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.android.notepad.account.NetworkUtils;
import com.example.android.notepad.quicknote.floatwindow.HapticHelper;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.settings.QuickNoteSettingsActivity;
import com.example.android.notepad.settings.QuickNoteSettingsFragment;
import com.example.android.notepad.settings.SettingsActivity;
import com.example.android.notepad.settings.WatermarkActivity;
import com.example.android.notepad.settings.serviceSettings.LocationAndPrivacyStatementActivity;
import com.example.android.notepad.settings.serviceSettings.LocationServiceNoticeActivity;
import com.example.android.notepad.settings.serviceSettings.ServiceNoticeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * Settings, notices and privacy statements, each reached from the main screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit rule around every test; default values asserted below, such as the watermark switch
     * starting checked, assume no preferences are left from an earlier test.
     */
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * The same application the screens run in, so preferences and settings read here are the ones
     * they wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * ScreenText.start with a null text waits for no particular content; the menu click only
     * records an intent, which follow then turns into the settings screen.
     */
    private SettingsActivity openSettings() throws InterruptedException {
        NotePadActivity main = ScreenText.start(NotePadActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        return follow(main, SettingsActivity.class);
    }

    /** Starts the activity the given one asked for, checking it is of the wanted type. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The shadow hands back the next recorded start and removes it, so each follow consumes
        // exactly one start made by that activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The recorded intent itself is used, so the new screen sees the same extras the caller
        // set.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Clicks the settings row that shows the given text. */
    private static void clickRow(Activity activity, int textId) {
        // Looks for a TextView with exactly this string anywhere in the window; the click goes to
        // its direct parent, the row view, not to the text.
        TextView title = find(activity.getWindow().getDecorView(), activity.getString(textId));
        assertNotNull(activity.getString(textId), title);
        ((View) title.getParent()).performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; hidden views
     * are searched as well, unlike ScreenText.texts.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first view that is an instance of the type, the starting view
     * included; subclasses match too.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the preference row with the given key in a preference list. */
    private static void clickPreference(ListView list, String key) {
        // The adapter of a preference list holds Preference objects; a row view is made through
        // the adapter so performItemClick has a view, and the position doubles as the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference
                    && key.equals(((android.preference.Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A missing key fails the test with the key in the message rather than silently clicking
        // nothing.
        throw new AssertionError("no preference " + key);
    }

    /**
     * Clicks the first span of the given class in the text; the cast requires the view to hold
     * styled text, and with ClickableSpan.class the first link is taken.
     */
    private static void clickSpan(TextView view, Class<?> spanType) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (spanType.isInstance(span)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link in " + text);
    }

    /**
     * Private shared preferences by file name; tests read stored values straight from these files
     * or seed them before building a screen.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void menuOpensSettingsWithItsThreeRows() throws Exception {
        SettingsActivity settings = openSettings();
        // Only visible views and the action bar title are collected, so each row must be shown,
        // not just inflated.
        java.util.List<String> texts = ScreenText.texts(settings);
        assertTrue(texts.toString(), texts.contains(settings.getString(R.string.settings_watermark_title)));
        assertTrue(texts.toString(), texts.contains(settings.getString(R.string.quick_note_switch_title)));
        assertTrue(texts.toString(),
                texts.contains(settings.getString(R.string.settings_service_notice_title)));
    }

    @Test
    public void quickNoteOpenLineReportsTheQuickNoteOpenedFromSettings() throws Exception {
        SettingsActivity settings = openSettings();
        // The quick-record line itself is clicked here, not its parent row as clickRow would do.
        find(settings.getWindow().getDecorView(),
                settings.getString(R.string.text_settings_quick_record_2)).performClick();
        // The event list as a string must end with the entry for quick note opened from settings,
        // followed by 205, so these are the last entries recorded.
        String events = com.huawei.b.d.getEvents().toString();
        assertTrue(events, events.endsWith("208 {SU_OPEN: settings}, 205]"));
    }

    @Test
    public void watermarkSwitchAndTextAreKeptAndUsedOnSharedImages() throws Exception {
        SettingsActivity settings = openSettings();
        clickRow(settings, R.string.settings_watermark_title);
        WatermarkActivity watermark = follow(settings, WatermarkActivity.class);
        Switch toggle = first(watermark.getWindow().getDecorView(), Switch.class);
        EditText text = first(watermark.getWindow().getDecorView(), EditText.class);
        // On a fresh app the watermark switch starts checked.
        assertTrue(toggle.isChecked());

        text.requestFocus();
        text.setText("From Ann");
        // Read straight after setText, so the text is stored on each change without a separate
        // save step.
        assertEquals("From Ann", prefs("addWatermarkContent").getString("addWatermarkContent", null));
        // A share screen built now reads the stored switch and text and shows them as the mark.
        ImageShareActivity share = Robolectric.buildActivity(ImageShareActivity.class).setup().get();
        TextView mark = share.findViewById(R.id.tv_waterMark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("From Ann", mark.getText().toString());

        // Turning the switch off stores false and makes the text field unfocusable; a share screen
        // built afterwards hides the mark.
        toggle.performClick();
        assertFalse(prefs("addWatermark").getBoolean("addWatermark", true));
        assertFalse(text.isFocusable());
        share = Robolectric.buildActivity(ImageShareActivity.class).setup().get();
        assertEquals(View.GONE, share.findViewById(R.id.tv_waterMark).getVisibility());
    }

    @Test
    public void watermarkTextIsCutAtFiftyAndBlankKeepsTheDefault() throws Exception {
        WatermarkActivity watermark = Robolectric.buildActivity(WatermarkActivity.class).setup().get();
        EditText text = first(watermark.getWindow().getDecorView(), EditText.class);
        text.requestFocus();
        // Sixty 'x' characters: a new char array holds sixty zero chars, and each is replaced by
        // x.
        String longText = new String(new char[60]).replace('\0', 'x');
        text.setText(longText);
        // The field keeps only 50 of the 60 characters, and the stored value is the same first 50.
        assertEquals(50, text.getText().length());
        assertEquals(longText.substring(0, 50),
                prefs("addWatermarkContent").getString("addWatermarkContent", null));
        // A text of spaces alone is not stored as typed; the default watermark string is stored
        // instead.
        text.setText("   ");
        assertEquals(watermark.getString(R.string.Wartermark_default),
                prefs("addWatermarkContent").getString("addWatermarkContent", null));
    }

    @Test
    public void quickNoteSwitchesAreKeptAndReadByTheFloatingEntrance() throws Exception {
        // Overlay permission granted; the next test shows the switch will not turn on without it.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsActivity settings = openSettings();
        clickRow(settings, R.string.quick_note_switch_title);
        QuickNoteSettingsActivity quickNote = follow(settings, QuickNoteSettingsActivity.class);
        ListView list = quickNote.findViewById(android.R.id.list);

        // One click turns the switch on, and both helpers read it back as on.
        clickPreference(list, "quick_note_switch");
        assertTrue(HapticHelper.isQuickNoteSwitchOn(app));
        assertTrue(QuickNoteSettingsFragment.isQuickNoteSwitchStateOn(app));

        clickPreference(list, "hide_the_entrance");
        // Hiding the entrance is stored under hide_entrance_switch in the quick_note file, not
        // under the row's key.
        assertTrue(prefs("quick_note").getBoolean("hide_entrance_switch", false));

        // The position row opens a choice dialog; picking item 0 leaves the entrance not on the
        // right side.
        clickPreference(list, "entrance_position");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(HapticHelper.isRightPosition(app));
    }

    @Test
    public void quickNoteWithoutOverlayPermissionStaysOff() throws Exception {
        // Without overlay permission, a stored true value is set back to off when the screen
        // starts, and a click does not turn it on.
        ShadowSettings.setCanDrawOverlays(false);
        prefs("quick_note").edit().putBoolean("quick_note_switch", true).commit();
        QuickNoteSettingsActivity quickNote =
                Robolectric.buildActivity(QuickNoteSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(HapticHelper.isQuickNoteSwitchOn(app));
        ListView list = quickNote.findViewById(android.R.id.list);
        clickPreference(list, "quick_note_switch");
        assertFalse(HapticHelper.isQuickNoteSwitchOn(app));
        // The global value is read with -1 as the default, so 0 shows it was written as off rather
        // than left unset.
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "qucik_note_switch_state", -1));
    }

    @Test
    public void serviceNoticeIsEmptyUntilAgreedThenLeadsToTheStatementAndItsLinks()
            throws Exception {
        SettingsActivity settings = openSettings();
        clickRow(settings, R.string.settings_service_notice_title);
        ServiceNoticeActivity notice = follow(settings, ServiceNoticeActivity.class);
        // Before any agreement the notice screen shows only its empty layout.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.empty_layout).getVisibility());

        // Agreement value 1 and a time are stored directly; a new notice screen is then built so
        // it reads them at start.
        prefs("common").edit().putInt("to_place_agreement", 1)
                .putLong("to_place_agreement_time", 1000L).commit();
        notice = Robolectric.buildActivity(ServiceNoticeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, notice.findViewById(R.id.empty_layout).getVisibility());
        // The preference list sits inside preference_container, so the list id is looked up within
        // that container.
        ListView list = notice.findViewById(R.id.preference_container).findViewById(android.R.id.list);
        clickPreference(list, "key_location_service");
        LocationServiceNoticeActivity location = follow(notice, LocationServiceNoticeActivity.class);

        TextView agreeTime = location.findViewById(R.id.agree_time);
        String privacyTitle = location.getString(R.string.location_service_privacy_title);
        // The agree-time text must include the privacy statement title; its first link opens the
        // statement screen.
        assertTrue(agreeTime.getText().toString(), agreeTime.getText().toString().contains(privacyTitle));
        clickSpan(agreeTime, ClickableSpan.class);
        LocationAndPrivacyStatementActivity statement =
                follow(location, LocationAndPrivacyStatementActivity.class);

        TextView contact = statement.findViewById(R.id.loaction_content_forth);
        assertTrue(contact.getText().toString().contains(statement.getString(R.string.links_contact_us)));
        clickSpan(contact, ClickableSpan.class);
        Intent view = shadowOf(statement).getNextStartedActivity();
        // The contact link starts a plain VIEW intent whose data is the URL from the string
        // resources.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(statement.getString(R.string.contact_us_url), view.getDataString());
    }

    @Test
    public void withdrawingTheLocationAgreementOnlyOnOk() throws Exception {
        prefs("common").edit().putInt("to_place_agreement", 1).commit();
        LocationServiceNoticeActivity location =
                Robolectric.buildActivity(LocationServiceNoticeActivity.class).setup().get();

        shadowOf(location).clickMenuItem(R.id.unagree_service);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button withdraws nothing: the value stays 1 and the screen stays open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, prefs("common").getInt("to_place_agreement", 0));
        assertFalse(location.isFinishing());

        shadowOf(location).clickMenuItem(R.id.unagree_service);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button stores 2 and finishes the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, prefs("common").getInt("to_place_agreement", 0));
        assertTrue(location.isFinishing());
    }

    /** The app's start asks whether it may use the network. */
    private AlertDialog showNetworkDialog() throws InterruptedException {
        // The dialog is taken as the latest shown after start, so it must be the network question
        // and no other dialog may follow it.
        ScreenText.start(NotePadActivity.class, null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void networkDialogRefuseKeepsTheNetworkOff() throws Exception {
        AlertDialog dialog = showNetworkDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(NetworkUtils.isNetworkAllowed(app));
        // Refusing leaves both network checks false.
        assertFalse(NetworkUtils.isNetworkUsePermitted(app));
    }

    @Test
    public void networkDialogAgreeTurnsTheNetworkOnAndTheTickStopsTheReminder() throws Exception {
        AlertDialog dialog = showNetworkDialog();
        ((CheckBox) dialog.findViewById(R.id.chk)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(NetworkUtils.isNetworkAllowed(app));
        assertTrue(NetworkUtils.isNetworkUsePermitted(app));
        ScreenText.start(NotePadActivity.class, null);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void toolbarBackArrowsLeaveTheSettingsScreens() throws Exception {
        SettingsActivity settings = openSettings();
        clickRow(settings, R.string.settings_watermark_title);
        WatermarkActivity watermark = follow(settings, WatermarkActivity.class);
        // The watermark screen is left running; settings is still the activity whose next started
        // intent is read.
        clickRow(settings, R.string.quick_note_switch_title);
        QuickNoteSettingsActivity quickNote = follow(settings, QuickNoteSettingsActivity.class);
        // Each screen's first ImageButton is taken as its toolbar back arrow; clicking it must
        // finish that screen.
        for (Activity screen : new Activity[] {watermark, quickNote, settings}) {
            first(screen.getWindow().getDecorView(), ImageButton.class).performClick();
            assertTrue(screen.isFinishing());
        }
        // The recorded events must include an entry with code 245 from leaving these screens.
        assertTrue(com.huawei.b.d.getEvents().toString().contains("245 {NOTE_TAG_LIST_ITEM:"));
    }

    @Test
    public void placeReminderAgreementRefusedKeepsNoticesEmptyAgreedShowsThem() throws Exception {
        ToDoEditorActivity todo = Robolectric.buildActivity(ToDoEditorActivity.class).setup().get();
        // A reminder with type 2 goes straight to the editor fragment, which must ask for the
        // agreement in a dialog before using it.
        Reminder place = new Reminder();
        place.type = 2;
        todo.editorFragment.onReminderPicked(place);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Refusing stores 2, and a notice screen built afterwards still shows only its empty
        // layout.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, prefs("common").getInt("to_place_agreement", 0));
        ServiceNoticeActivity notice = Robolectric.buildActivity(ServiceNoticeActivity.class).setup().get();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.empty_layout).getVisibility());

        todo.editorFragment.onReminderPicked(place);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Agreeing stores 1 with a time above zero, and a new notice screen then shows its
        // preference list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, prefs("common").getInt("to_place_agreement", 0));
        assertTrue(prefs("common").getLong("to_place_agreement_time", 0L) > 0L);
        notice = Robolectric.buildActivity(ServiceNoticeActivity.class).setup().get();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.preference_container).getVisibility());
    }
}
