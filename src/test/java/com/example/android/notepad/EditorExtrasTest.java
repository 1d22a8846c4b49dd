/*
 * Checks two note editor menu actions on a note that is already stored and opened from the notes
 * list. E-mail sharing is checked through the chooser intent the editor starts. Printing is
 * checked through the adapter that a shadow PrintManager records in static lists. Those lists
 * outlive each test, so the @Before method empties them. Each test clicks a menu item and then
 * settles the main looper before it reads the outcome.
 */
package com.example.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/**
 * The note editor's e-mail share and print, each started from the notes list. Add to calendar
 * is covered by NoteReminderTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorExtrasTest.RecordingPrintManager.class)
public class EditorExtrasTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * JUnit builds a new instance for each test, so this is the application Robolectric made for
     * that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freeStorage() {
        // Registers 100000 blocks for external storage, all of them free and available, so
        // free-space checks pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The recorded jobs are static and would otherwise carry over from earlier tests.
        RecordingPrintManager.jobs.clear();
        RecordingPrintManager.names.clear();
    }

    /**
     * Robolectric's PrintManager has no system print service behind it; this shadow takes the
     * job the app hands over, as the host's print service would.
     */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Adapters in the order print was called. The print test expects exactly one after a
         * single menu click.
         */
        static final List<PrintDocumentAdapter> jobs = new ArrayList<>();
        static final List<String> names = new ArrayList<>();

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter,
                PrintAttributes attributes) {
            // The job name and its adapter are added together, so index i in both lists describes
            // the same call.
            names.add(printJobName);
            jobs.add(documentAdapter);
            // No PrintJob object exists here, so the app's call gets null back.
            return null;
        }
    }

    /**
     * Twenty rounds of idling the main looper with a 30 ms sleep after each, about 0.6 s in all.
     * This lets background work post its results and lets those results run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /** The editor's share menu on a phone; its e-mail entry is the share type dialog's third row. */
    @Test
    public void shareAsEmailHandsAMailIntentToTheChooser() throws Exception {
        ScreenText.insertNote(app, "Letter", "Text|Letter to Anna");
        NoteEditor editor = ScreenText.openFirstNote("Letter");
        shadowOf(editor).clickMenuItem(R.id.menu_share_email);
        settle();
        // Pops the most recent activity start. Null would mean the menu click started nothing.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // message/rfc822 is the MIME type that narrows the chooser to mail apps.
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Letter to Anna"));
    }

    @Test
    public void printHandsTheNoteToThePrintServiceAsAPdf() throws Exception {
        ScreenText.insertNote(app, "Poem", "Text|Roses are red");
        NoteEditor editor = ScreenText.openFirstNote("Poem");
        shadowOf(editor).clickMenuItem(R.id.menu_print);
        settle();
        // Exactly one job means the click printed once.
        assertEquals(1, RecordingPrintManager.jobs.size());
        assertEquals("notepad print", RecordingPrintManager.names.get(0));
        PrintDocumentAdapter adapter = RecordingPrintManager.jobs.get(0);

        // A full set of attributes (A4, 300 dpi, no margins, colour), so the adapter's layout pass
        // has a page size to work from.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .build();
        // A one-slot array lets the anonymous callback store the result, since it can only capture
        // effectively final locals.
        final PrintDocumentInfo[] laidOut = new PrintDocumentInfo[1];
        // onStart is called before onLayout, following the order the framework uses.
        adapter.onStart();
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                laidOut[0] = info;
            }
        }, new Bundle());
        // A null value here means onLayoutFinished was never reached, for example because the
        // layout failed or was cancelled.
        assertNotNull(laidOut[0]);
        assertTrue(laidOut[0].getPageCount() >= 1);

        // The write pass needs android.graphics.pdf.PdfDocument, whose native side Robolectric
        // does not have (its documents are closed from the start), so it is not run here.
    }
}
