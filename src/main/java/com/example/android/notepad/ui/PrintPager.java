/*
 * Lays a tall view out over fixed-height PDF pages by tracking two positions: how far down the
 * view has been consumed and how much of the current page is used. Callers feed vertical runs of
 * the view to drawRange. Each run is drawn as a clipped band that is kept as is, shrunk, moved to
 * a new page or split, depending on the strategy. checkPageBoundary and advancePage finish a full
 * page and start the next one when it falls in the requested ranges, and finish closes the last
 * page. Without a document only the counters move, so a run through the content yields the page
 * count without drawing.
 */
package com.example.android.notepad.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;

import com.example.android.notepad.log.AppLog;

final class PrintPager
{
    public PrintPager(Rect geometry, View printed, PrintAttributes printAttributes)
    {
        // Measuring form: there is no document, so geometry alone fixes the page size and nothing
        // is drawn.
        this(null, geometry, printed, null, printAttributes);
    }

    public PrintPager(PrintedPdfDocument pDoc, View printedView, PageRange[] range, PrintAttributes printAttributes)
    {
        this(pDoc, pDoc.getPageContentRect(), printedView, range, printAttributes);
    }

    private PrintPager(PrintedPdfDocument pdfDoc, Rect geometry, View v, PageRange[] range, PrintAttributes printAttributes)
    {
        this.cvy = 0;
        this.pcount = 1;
        this.scale = 1;
        this.tempRect = new Rect();
        if ((v == null) || (v.getWidth() <= 0)) {
            throw new RuntimeException(new StringBuilder("not allow printed container null or width less than 0, isnull: ").append(v == null).toString());
        }
        if ((geometry == null) && (pdfDoc == null)) {
            throw new RuntimeException("not allow both geometry and document are null! ");
        }
        this.document = pdfDoc;
        Rect pgeometry;
        if (pdfDoc != null) {
            pgeometry = pdfDoc.getPageContentRect();
        } else {
            pgeometry = geometry;
        }
        this.container = v;
        Rect contentRect = new Rect(pgeometry);
        this.containerWidth = v.getWidth();
        // scale maps view pixels to page units. For example, a 500-wide content rect and a
        // 1000-wide container give 0.5.
        this.scale = (((float) contentRect.width()) / ((float) this.containerWidth));
        // Convert the page content rect into container (view) coordinates.
        float pScale = 1 / this.scale;
        // With scale 0.5, pScale is 2 and a 500x700 content rect becomes 1000x1400, so each page
        // holds 1400 view pixels. Adding 0.5 before the int cast rounds non-negative values to
        // nearest.
        if (pScale != 1) {
            contentRect.left = ((int) ((((float) contentRect.left) * pScale) + 0.5f));
            contentRect.top = ((int) ((((float) contentRect.top) * pScale) + 0.5f));
            contentRect.right = ((int) ((((float) contentRect.right) * pScale) + 0.5f));
            contentRect.bottom = ((int) ((((float) contentRect.bottom) * pScale) + 0.5f));
        }
        this.pageHeight = contentRect.height();
        this.remainingHeight = this.pageHeight;
        this.ranges = range;
        // A null range means every page is in range.
        if (this.ranges == null) {
            PageRange[] _range = new PageRange[]{PageRange.ALL_PAGES};
            this.ranges = _range;
        }
        if ((printAttributes != null) && (printAttributes.getMediaSize() != null)) {
            this.landscape = (printAttributes.getMediaSize().isPortrait() ? false : true);
        } else {
            this.landscape = false;
        }
    }

    /**
     * Closes only the last open page; advancePage finishes every earlier one. Call it once, after
     * the final drawRange.
     */
    public final void finish()
    {
        if ((this.currentPage != null) && (this.document != null)) {
            this.document.finishPage(this.currentPage);
        }
    }

    /**
     * Moves to the next page only when something has been printed on the current one; otherwise
     * the call changes nothing. It finishes the open page and starts the next one only if that
     * page is in range. Pages outside the ranges still advance pcount but leave currentPage null.
     * It always returns true.
     */
    final boolean advancePage()
    {
        // Nothing has been printed on the current page yet, so stay on it.
        if (this.cvyd != 0) {
            this.cvyd = 0;
            this.remainingHeight = (this.pageHeight - this.cvyd);
            this.pcount = (this.pcount + 1);
            if (this.document != null) {
                if (this.currentPage != null) {
                    this.document.finishPage(this.currentPage);
                    this.currentPage = null;
                    this.pageCanvas = null;
                }
                if (isPageInRange()) {
                    // Only pages from pcount 2 onward are started here. Drawing on page 1 needs
                    // currentPage and pageCanvas set through these package-visible fields before
                    // the first drawRange.
                    this.currentPage = this.document.startPage(this.pcount);
                    if (this.currentPage == null) {
                        throw new DisplayPolicy.LinearDisplayImpl.CanNotStartNewPageException(new StringBuilder("failed to start page at: ").append(this.pcount).toString());
                    }
                    this.pageCanvas = prepareCanvas(this.currentPage, this.scale, this.cvy);
                }
            }
        }
        return true;
    }

    /**
     * Scales view units down to page units and shifts the canvas up by cvy, so view row cvy lands
     * at the top of the page.
     */
    static Canvas prepareCanvas(PdfDocument.Page page, float scale, int cvy)
    {
        Canvas pageCanvas = page.getCanvas();
        pageCanvas.scale(scale, scale);
        pageCanvas.translate(0, (-cvy));
        return pageCanvas;
    }

    final void drawRange(int wanted, int strategy)
    {
        // A page that is already full is closed first, so remainingHeight is positive here unless
        // pageHeight is 0.
        checkPageBoundary();
        int remained = this.remainingHeight;
        AppLog.debug("DisplayPolicy", new StringBuilder("current status: ").append(this).append(" willdrawInView: ").append(wanted).toString());
        if (wanted <= remained) {
            drawSegment(wanted, wanted);
        } else {
            // 1: shrink into the remaining space, 2: start on a new page, otherwise split across pages.
            switch (strategy) {
                case 1:
                    drawSegment(wanted, remained);
                    break;
                case 2:
                    // If the current page is still empty, advancePage does nothing and an
                    // oversized run is shrunk onto this page.
                    advancePage();
                    if (wanted <= this.pageHeight) {
                        drawSegment(wanted, wanted);
                        break;
                    }
                    drawSegment(wanted, this.pageHeight);
                    break;
                default:
                    // Example with pageHeight 1000, 300 remaining and wanted 1500. Draw 300 and
                    // change page, draw 1000 and change page, then draw the last 200.
                    while ((wanted - this.remainingHeight) >= 0) {
                        wanted -= this.remainingHeight;
                        drawSegment(this.remainingHeight, this.remainingHeight);
                        checkPageBoundary();
                    }
                    if (wanted != 0) {
                        drawSegment(wanted, wanted);
                    }
                    break;
            }
        }
    }

    /**
     * viewHeight is how much of the view this band covers; printedHeight is how much page space it
     * takes. They differ only when the band is shrunk.
     */
    private void drawSegment(int viewHeight, int printedHeight)
    {
        if (viewHeight == 0) {
            return;
        }
        // Bands on pages outside the range, or with no document, are skipped but still move the
        // counters, so later pages keep their numbers.
        if ((this.document != null) && (this.pageCanvas != null) && (isPageInRange())) {
            this.pageCanvas.save();
            this.pageCanvas.clipRect(0, this.cvy, this.containerWidth, (this.cvy + printedHeight));
            if ((viewHeight != printedHeight) && (printedHeight != 0)) {
                AppLog.debug("DisplayPolicy", new StringBuilder("drawView, canvas may scale(v|p): ").append(viewHeight).append(" | ").append(printedHeight).toString());
                float scale = (float) printedHeight / viewHeight;
                // Scaling about (0, cvy) keeps the band's top edge in place. The translate then
                // centres the narrower drawing: at scale 0.5 and width 1000 it shifts by 500
                // scaled units, which is 250 on the page.
                this.pageCanvas.scale(scale, scale, 0, this.cvy);
                this.pageCanvas.translate(((1.0f / scale - 1.0f) * this.containerWidth / 2.0f), 0);
            }
            // The whole container is drawn, and the clip limits the output to the current band.
            this.container.draw(this.pageCanvas);
            this.pageCanvas.restore();
        }
        this.cvy += viewHeight;
        this.cvyd += printedHeight;
        this.remainingHeight = (this.pageHeight - this.cvyd);
    }

    final void checkPageBoundary()
    {
        if (this.cvyd >= this.pageHeight) {
            advancePage();
        }
    }

    @Override
    public final String toString()
    {
        return new StringBuilder().append("r, cpY, cvy, pcount : ").append(this.remainingHeight).append(" | ").append(this.cvyd).append(" | ").append(this.cvy).append(" | ").append(this.pcount).append(" | ").toString();
    }

    /**
     * PageRange is zero-based while pcount starts at 1, hence pcount - 1. For example, page 3 is
     * index 2, which is outside [0,1]. Null entries are skipped.
     */
    final boolean isPageInRange()
    {
        PageRange[] arr = this.ranges;
        int len = arr.length;
        for (int i = 0; i < len; i++) {
            PageRange pageRange = arr[i];
            if ((pageRange != null) && ((this.pcount - 1) >= pageRange.getStart()) && ((this.pcount - 1) <= pageRange.getEnd())) {
                return true;
            }
        }
        return false;
    }


    /**
     * View pixels already used on the current page; it resets to 0 on each new page.
     */
    int cvyd;
    PdfDocument.Page currentPage;
    final int pageHeight;
    Canvas pageCanvas;
    final View container;
    final int containerWidth;
    PageRange[] ranges;
    boolean landscape;
    /**
     * Total view pixels consumed from the top of the container, across all pages.
     */
    int cvy;
    int remainingHeight;
    /**
     * One-based number of the current page.
     */
    int pcount;
    float scale;
    Rect tempRect;
    final PrintedPdfDocument document;
}
