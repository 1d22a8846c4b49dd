/*
 * Prints a note by giving the system print service a NotePrintAdapter, which the framework calls
 * first for layout and then for writing. The two passes share the static print attributes:
 * onLayout stores them and onWrite builds its PDF with them. Page count and drawing both come from
 * the DisplayPolicy, so it must lay the note out the same way in both passes. initPrint clears the
 * stored attributes between jobs.
 */
package com.example.android.notepad.print;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.ui.DisplayPolicy;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prints a note through the system print service. The display policy lays the note out on the
 * pages of a PDF document: computePageCount for the layout pass, printTo for the write pass.
 */
public final class PrintHelper {
    private static final String TAG = "PrintHelper";

    /**
     * Attributes of the last layout pass; the write pass prints with them.
     */
    private static PrintAttributes sPrintAttributes;

    /**
     * Only static members are used, so no instance is ever created.
     */
    private PrintHelper() {
    }

    /**
     * Forgets the attributes of an earlier print job.
     */
    public static void initPrint() {
        sPrintAttributes = null;
    }

    public static void doPrint(Context context, String jobName, DisplayPolicy displayPolicy) {
        // Without a context or a policy there is nothing to measure or draw, so the job is dropped
        // with a warning instead of failing later in the adapter.
        if (context == null || displayPolicy == null) {
            AppLog.w(TAG, "doPrint: context or display is null");
            return;
        }
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        if (printManager == null) {
            AppLog.w(TAG, "doPrint: no print service");
            return;
        }
        // Null attributes let the print dialog choose the paper and margins, and the adapter
        // receives that choice in onLayout.
        printManager.print(jobName, new NotePrintAdapter(context, jobName, displayPolicy), null);
    }

    static final class NotePrintAdapter extends PrintDocumentAdapter {
        final Context context;
        final String jobName;
        final DisplayPolicy displayPolicy;

        NotePrintAdapter(Context context, String jobName, DisplayPolicy displayPolicy) {
            this.context = context;
            this.jobName = jobName;
            this.displayPolicy = displayPolicy;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            // A layout cancelled before it starts must be answered with onLayoutCancelled, or the
            // framework waits for a result.
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            // Stored before measuring so that onWrite draws with exactly the attributes whose page
            // count was reported.
            sPrintAttributes = newAttributes;
            // This document only supplies the printable content rect for these attributes and is
            // closed again right after measuring.
            PrintedPdfDocument document = new PrintedPdfDocument(context, newAttributes);
            int pageCount = displayPolicy.computePageCount(document.getPageContentRect(), newAttributes);
            document.close();
            // A note that yields no pages fails the layout rather than reporting an empty
            // document.
            if (pageCount <= 0) {
                callback.onLayoutFailed("no page to print");
                return;
            }
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName + ".pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pageCount)
                    .build();
            // The second argument tells the framework whether the layout changed; with no earlier
            // layout, oldAttributes is null, equals returns false and the framework asks for a
            // fresh write.
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                CancellationSignal cancellationSignal, WriteResultCallback callback) {
            // A new document is built for every write, so the pages measured in onLayout are drawn
            // again here.
            PrintedPdfDocument document = new PrintedPdfDocument(context, sPrintAttributes);
            try {
                displayPolicy.printTo(document, pages, sPrintAttributes);
                // Cancellation is checked only after drawing, so a cancelled write still draws its
                // pages and then discards them.
                if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                document.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                callback.onWriteFinished(pages);
            } catch (IOException e) {
                AppLog.e(TAG, "onWrite failed: " + e.getMessage());
                callback.onWriteFailed(e.getMessage());
            } finally {
                // Closing in finally releases the document on success, cancellation and
                // IOException alike.
                document.close();
            }
        }
    }
}
