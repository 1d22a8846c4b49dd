/*
 * Checks that the launcher activity lists notes read from the notes provider. Two notes are
 * inserted, NotePadActivity is started through ScreenText.start with "Meeting notes" passed along,
 * and both titles must appear among the texts collected from the screen.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotePadActivityTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    @Test
    public void launcherListsNotesFromTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenText.insertNote(app, "Shopping list", "Milk and bread");
        ScreenText.insertNote(app, "Meeting notes", "Agenda for Monday");

        List<String> texts = ScreenText.texts(ScreenText.start(NotePadActivity.class, "Meeting notes"));

        // The collected texts serve as the failure message, so a missing title shows what was on
        // screen.
        assertTrue(texts.toString(), texts.contains("Shopping list"));
        assertTrue(texts.toString(), texts.contains("Meeting notes"));
    }
}
