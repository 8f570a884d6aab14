/*
 * Base for printing an editor's content: the constructor sets the page orientation, creates the
 * printer, starts a job named after the editor input, opens a GC on it and works out a layout in
 * printer pixels from the page settings and the printer's unprintable edges. Subclasses draw
 * through the shared gc, printer and layout in doPrint, which print runs only when the job
 * started, logging any exception instead of throwing it. printHeaderOrFooter paints a grey band
 * holding the file name, page number, user name and date, and dispose releases the GC, printer,
 * font and colour afterwards.
 */
package com.zalnono.testona.printing.printer;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Orientation;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Unit;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;

abstract class TestonaPrinterBase {
	protected ITestonaEditor testonaEditor;
	protected PagePrintSettings pagePrintSettings;
	protected Layout layout;

	protected GC gc;
	protected Printer printer;

	protected Point printerDpi;	
	protected Point screenDpi;
	protected Font headerFont;
	private Color headerBackgroundColor;
	/**
	 * A display system colour, so it is not disposed with the printer resources below.
	 */
	private Color white = DisplayUtils.getDisplay().getSystemColor(SWT.COLOR_WHITE);
	private String filename;
	private boolean jobStarted;

	public TestonaPrinterBase(ITestonaEditor testonaEditor, PrinterData printerData, PagePrintSettings pagePrintSettings) {
		this.testonaEditor = testonaEditor;
		this.pagePrintSettings = pagePrintSettings;

		// Written into the caller's PrinterData before the Printer is built, so the printer is
		// created with that orientation.
		printerData.orientation = pagePrintSettings.getOrientation() == Orientation.Portrait 
				? PrinterData.PORTRAIT 
				: PrinterData.LANDSCAPE;
				
		printer = new Printer(printerData);		
		filename = testonaEditor.getEditorInput().getName();		
		// GTK gives a printer its drawing context only once the job has started, so the job starts
		// before the GC is made.
		jobStarted = printer.startJob(filename);
		gc = new GC(printer);

		printerDpi = printer.getDPI();
		screenDpi = DisplayUtils.getDisplay().getDPI();
		headerFont = new Font(printer, "Arial", 10, SWT.NORMAL);
		headerBackgroundColor = new Color(printer, 240, 240, 240);
		
		// Must run last, because the layout measures text with gc and headerFont and reads the
		// printer's trim, DPI and client area.
		layout = calculateLayout();
	}

	public final void print() {
		try {
			// When startJob returned false nothing is drawn, and print returns quietly.
			if (jobStarted) {
				doPrint();				
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}
	
	protected abstract void doPrint();

	/**
	 * Each resource is null-checked and skipped if already disposed, so a later call disposes
	 * nothing twice.
	 */
	public void dispose() {
		if (gc != null && !gc.isDisposed()) {
			gc.dispose();
		}

		if (printer != null && !printer.isDisposed()) {
			printer.dispose();
		}
		
		if(headerFont != null && !headerFont.isDisposed()) {
			headerFont.dispose();
		}
		
		if(headerBackgroundColor != null && !headerBackgroundColor.isDisposed()) {
			headerBackgroundColor.dispose();
		}
	}

	protected void printHeaderOrFooter(int currentPage) {
		if(!pagePrintSettings.getPrintHeader() && !pagePrintSettings.getPrintFooter()) {
			return;
		}
		
		String createdBy = "Created by " + System.getProperty("user.name");
		String date = new SimpleDateFormat("dd. M. yyyy").format(new Date());
	
		int top  = 0;
		int left = 0;

		int height = 0;
		int width  = 0;

		height = layout.headerOrFooterHeight;		
		if(pagePrintSettings.getPrintHeader()) {
			// The top margin already holds the band plus spacer, so this places the band in that
			// reserved space; margin 270, height 60, spacer 10 gives top 200.
			top = layout.margins.top - layout.headerOrFooterHeight - layout.headerOrFooterSpacer;
		}
		
		if(pagePrintSettings.getPrintFooter()) {
			// Starts one spacer below the bottom margin line; when both flags are set this value
			// replaces the header position.
			top = layout.pageHeight - layout.margins.bottom + layout.headerOrFooterSpacer;
		}

		left  = layout.margins.left;		
		width = layout.pageWidth - layout.margins.left - layout.margins.right;

		Rectangle borderRectangle = new Rectangle(left, top, width, height);

		gc.setBackground(headerBackgroundColor);
		gc.fillRectangle(borderRectangle);
		gc.drawRectangle(borderRectangle);

		gc.setFont(headerFont);
		
		gc.drawString(filename, left + 15, top + 10);
		// The second row sits one text height plus 8 below the first row's 10-pixel offset.
		gc.drawString("Page " + currentPage, left + 12, top + 8 + 10 + gc.stringExtent("Aj").y);

		int createdByWidth = gc.stringExtent(createdBy).x; 
		// Right-aligned by subtracting the measured width, with the same 15-pixel inset as the
		// file name on the left.
		gc.drawString(createdBy, left + width - createdByWidth - 15, top + 10);

		int dateWidth = gc.stringExtent(date).x; 
		gc.drawString(date, left + width - dateWidth - 12, top + 8 + 10 + gc.stringExtent("Aj").y);
		
		gc.setBackground(white);
	}
	
	private final Layout calculateLayout() {
		Layout layout = new Layout();
		
		gc.setFont(headerFont);
		
		// TOP SPACER + BOTTOM SPACER + 2 x TEXT LINE EXTENT + TOP MARGIN BOTTOM SPACE + BOTTOM MARGIN TOP SPACE
		layout.headerOrFooterHeight = 2 * gc.stringExtent("Aj").y + 10 + 8 + 8;
		layout.headerOrFooterSpacer = 10;
		
		// The band height plus spacer is added to whichever margin carries a header or footer.
		layout.margins = calculateMargins(layout.headerOrFooterHeight + layout.headerOrFooterSpacer);
		
		layout.pageHeight = printer.getClientArea().height;
		layout.pageWidth  = printer.getClientArea().width;
		
		return layout;
	}
	
	private Margins calculateMargins(int headerOrFooterTotalHeight) {
		Margins margins = new Margins();
		
		Rectangle trim = printer.computeTrim(0, 0, 0, 0);
		
		// computeTrim gives the unprintable edges: negated x and y are the left and top ones, and
		// x+width and y+height the right and bottom ones, so no margin falls inside them.
		margins.top = Math.max(lengthToPixel(pagePrintSettings.getTopMargin(),    pagePrintSettings.getUnit()), -trim.y);
		
		if(pagePrintSettings.getPrintHeader()) {
			margins.top += headerOrFooterTotalHeight;
		}
		
		margins.left = Math.max(lengthToPixel(pagePrintSettings.getLeftMargin(),  pagePrintSettings.getUnit()), -trim.x);
		margins.bottom = Math.max(lengthToPixel(pagePrintSettings.getBottomMargin(), pagePrintSettings.getUnit()), trim.y + trim.height);
		
		if(pagePrintSettings.getPrintFooter()) {
			margins.bottom += headerOrFooterTotalHeight;
		}
		
		margins.right = Math.max(lengthToPixel(pagePrintSettings.getRightMargin(), pagePrintSettings.getUnit()), trim.x + trim.width);
		
		return margins;
	}
	
	/**
	 * The horizontal DPI converts every margin, vertical ones too; lengths not in millimetres are
	 * taken as inches. 20 mm at 600 dpi is 20/25.4·600 = 472.4, rounded up to 473.
	 */
	private int lengthToPixel(float length, Unit unit) {
		int dpi = printer.getDPI().x;

		if (unit == Unit.Millimeters) {
			length = length / 25.4f;
		}

		return (int) Math.ceil(length * dpi);
	}

	/**
	 * Distances from each page edge, in printer pixels.
	 */
	protected static class Margins {
		public int top = 0;
		public int right = 0;
		public int bottom = 0;
		public int left = 0;
	}
	
	/**
	 * Page size comes from the printer's client area; band height and spacer are in printer
	 * pixels.
	 */
	protected static class Layout {
		public Margins margins = new Margins();
		public int pageHeight;
		public int pageWidth;		
		public int headerOrFooterSpacer;
		public int headerOrFooterHeight;
	}
}
