package com.zalnono.testona.printing.printer;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.PrintSelection;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Scale;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.ScaledGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.printing.PrinterData;

/**
 * A printer for diagrams. The diagram is scaled according to the page settings
 * and split into pages if necessary.
 */
public class DiagramAndTestcaseTablePrinter extends TestonaPrinterBase {

	private ScaledGraphics graphics;

	private SWTGraphics swtGraphics;

	// the difference in dpi between screen and printer
	float upScale;

	// size of the bounding rectangle of the whole diagram (in printer coords)
	private Point printoutSize;

	// the scale to be applied to the diagram figure
	private float diagramScale;

	// how many pages are needed for the printout
	private int columnCount;

	private int rowCount;

	private boolean printDiagram;

	private boolean printTestcaseTable;

	public DiagramAndTestcaseTablePrinter(ITestonaEditor testonaEditor,
			PrinterData printerData, PagePrintSettings pagePrintSettings) {
		super(testonaEditor, printerData, pagePrintSettings);
		// Set before calculatePrintParameters, which measures the paint size of the editor.
		testonaEditor.setZoom(1.0);
		swtGraphics = new SWTGraphics(gc);
		graphics = new ScaledGraphics(swtGraphics);
		calculatePrintParameters();
	}

	@Override
	protected void doPrint() {

		// From here on drawing uses screen units, which is why the layout is divided by upScale
		// below. Example: a 600 dpi printer and a 96 dpi screen give upScale 6.25.
		graphics.scale(upScale);

		// calculate layout in low resolution

		Layout scaledLayout = calculateScaledLayout(layout);

		// Pages are emitted row by row, left to right, which matches the numbering in
		// printHeaderAndFooter.
		for (int j = 0; j < rowCount; j++) {
			for (int i = 0; i < columnCount; i++) {
				if (printer.startPage()) {

					// State is pushed per page so the translation, clip and diagram scale do not
					// accumulate from one page to the next.
					graphics.pushState();

					// offset to the part of the printout on the current page

					graphics
							.translate(
									-i
											* (scaledLayout.pageWidth
													- scaledLayout.margins.left - scaledLayout.margins.right),
									-j
											* (scaledLayout.pageHeight
													- scaledLayout.margins.top - scaledLayout.margins.bottom));

					printHeaderAndFooter(j, i);

					graphics.translate(scaledLayout.margins.left,
							scaledLayout.margins.top);

					// The clip is this page's printable area in the shifted coordinates, so
					// content belonging to neighbouring pages does not spill into the margins.
					Rectangle clip = new Rectangle(
							i
									* (scaledLayout.pageWidth
											- scaledLayout.margins.left - scaledLayout.margins.right),
							j
									* (scaledLayout.pageHeight
											- scaledLayout.margins.top - scaledLayout.margins.bottom),
							scaledLayout.pageWidth - scaledLayout.margins.right
									- scaledLayout.margins.left,
							scaledLayout.pageHeight - scaledLayout.margins.top
									- scaledLayout.margins.bottom);
					graphics.clipRect(clip);
					// The diagram scale is applied after clipping, so the clip stays in page
					// units.
					graphics.scale(diagramScale);

					testonaEditor.paintToGraphics(graphics, printDiagram,
							printTestcaseTable);
					// restore the graphics state of the page
					graphics.popState();

					printer.endPage();
				}
			}
		}
		printer.endJob();
	}

	/**
	 * Calculate the lower-resolution layout.
	 * 
	 * @param unscaledLayout
	 *            the layout in printer resolution
	 * @return the layout divided by the upscale factor
	 */
	private Layout calculateScaledLayout(Layout unscaledLayout) {
		Layout scaledLayout = new Layout();
		scaledLayout.margins.bottom = (int) (unscaledLayout.margins.bottom / upScale);
		scaledLayout.margins.left = (int) (unscaledLayout.margins.left / upScale);
		scaledLayout.margins.right = (int) (unscaledLayout.margins.right / upScale);
		scaledLayout.margins.top = (int) (unscaledLayout.margins.top / upScale);
		scaledLayout.pageHeight = (int) (unscaledLayout.pageHeight / upScale);
		scaledLayout.pageWidth = (int) (unscaledLayout.pageWidth / upScale);
		return scaledLayout;
	}

	/**
	 * @param row
	 *            the page row
	 * @param column
	 *            the page column
	 */
	private void printHeaderAndFooter(int row, int column) {
		// Pages are numbered row by row starting at 1; e.g. with 3 columns, row 1 column 2 is page
		// 6.
		int page = (row * columnCount + column) + 1;
		super.printHeaderOrFooter(page);
	}

	@Override
	public void dispose() {
		// Exceptions are swallowed so that the remaining resources and the base class are still
		// disposed.
		if (graphics != null) {
			try {
				graphics.dispose();
			} catch (Exception e) {
			}
		}
		if (swtGraphics != null) {
			try {
				swtGraphics.dispose();
			} catch (Exception e) {
			}
		}
		super.dispose();
	}

	/**
	 * Calculate the parameters needed for printing.
	 */
	private void calculatePrintParameters() {
		printDiagram = pagePrintSettings.getPrintSelection().contains(PrintSelection.Diagram);
		printTestcaseTable = pagePrintSettings.getPrintSelection().contains(PrintSelection.TestcaseTable);
		// Graphical representations of the diagram are made in screen
		// resolution. This scale factor is for the upscaling to
		// printer resolution needed.
		upScale = (float) printerDpi.x / screenDpi.x;
		
		// scale the size of the printout to printer resolution
		printoutSize = testonaEditor.getPaintSize(printDiagram, printTestcaseTable);
		// Point holds ints, so the scaled size is truncated; e.g. 1000 px at upScale 6.25 becomes
		// 6250.
		printoutSize.x *= upScale;
		printoutSize.y *= upScale;
		
		diagramScale = 1;
		columnCount = 1;
		rowCount = 1;
		
		if (pagePrintSettings.getScale() == Scale.ScaleToPercentage) {
			diagramScale = pagePrintSettings.getPercentageScale();
			// Example: width 6250 at scale 1 with a printable width of 4000 needs ceil(1.56) = 2
			// columns.
			columnCount = (int) Math.ceil(printoutSize.x * diagramScale
					/ (layout.pageWidth - layout.margins.left - layout.margins.right));
			rowCount = (int) Math.ceil(printoutSize.y * diagramScale
					/ (layout.pageHeight - layout.margins.top - layout.margins.bottom));
		} else if (pagePrintSettings.getScale() == Scale.ScaleToPages) {
			columnCount = pagePrintSettings.getPageScale().x;
			rowCount = pagePrintSettings.getPageScale().y;
			
			// how many columns and rows do we need in printer resolution without scaling?
			float unscaledColumnCount = ((float) printoutSize.x)
					/ (layout.pageWidth - layout.margins.left - layout.margins.right);
			float unscaledRowCount = ((float) printoutSize.y)
					/ (layout.pageHeight - layout.margins.top - layout.margins.bottom);
			
			// scale to fit the page size
			float xPercentageScale = columnCount / unscaledColumnCount;
			float yPercentageScale = rowCount / unscaledRowCount;
			
			// select the page scale that fits to both sides of the page
			diagramScale = Math.min(xPercentageScale, yPercentageScale);
			
			// recalculate the number of pages needed for safety
			columnCount = (int) Math.ceil(printoutSize.x * diagramScale
					/ (layout.pageWidth - layout.margins.left - layout.margins.right));
			// With the chosen scale the axis that did not limit it may need fewer pages than
			// requested; e.g. 2 x 2 requested above gives 2 columns but only 1 row. Diagrams
			// fitting on one page are capped at three times their size.
			rowCount = (int) Math.ceil(printoutSize.y * diagramScale
					/ (layout.pageHeight - layout.margins.top - layout.margins.bottom));
			
			// don't scale small diagrams to large prints
			if (diagramScale > 3 && columnCount == 1 && rowCount == 1)
				diagramScale = 3;
		}
	}
}
