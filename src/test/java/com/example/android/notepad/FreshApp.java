package com.example.android.notepad;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;

/**
 * Test rule: Robolectric gives each test a new app and data directory, but the app's singletons
 * live on in the shared class loader; they are cleared here so each test starts empty.
 */
public final class FreshApp extends ExternalResource {
    /**
     * Each pair is a class name and a static field name; the field is set to null so the next
     * access builds that helper anew over this test's fresh data directory.
     */
    private static final String[][] SINGLETONS = {
            {"com.example.android.notepad.data.DatabaseHelper", "instance"},
            {"com.example.android.notepad.data.DatabaseHelper", "deviceProtectedInstance"},
    };

    @Override
    protected void before() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Class<?> prefs = Class.forName("com.example.android.notepad.settings.LayoutPreferences");
        Field instance = prefs.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Field prefsField = prefs.getDeclaredField("prefs");
        prefsField.setAccessible(true);
        // Only the cached prefs inside the object held in sInstance is cleared; sInstance itself
        // stays, so a preference written in an earlier test is read again from this test's files.
        prefsField.set(instance.get(null), null);
        // The phone's storage, as NoteCursorLoader measures it ("data"): Robolectric reports no
        // free space unless told, and a cancelled list load then shows the storage-full toast.
        ShadowStatFs.registerStats("data", 100000, 100000, 100000);
    }
}
