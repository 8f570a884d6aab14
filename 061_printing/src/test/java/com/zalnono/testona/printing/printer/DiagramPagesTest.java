package com.zalnono.testona.printing.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.printing.PrintFixture;
import com.zalnono.testona.printing.PrintFixture.Paint;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.PrintSelection;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Scale;
import com.zalnono.testona.printing.printer.TestonaPrinterBase.Layout;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Point;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * How the diagram printer scales the diagram and splits it into pages: each page shows the next
 * piece of the diagram, as large as the page's printable area, row by row; the scale is the
 * percentage, or the one that fits the diagram on the pages asked for.
 */
class DiagramPagesTest {

	private static final String[] LABELS = new String[20];

	static {
		for (int i = 0; i < LABELS.length; i++) {
			LABELS[i] = "L" + (char) ('a' + i) + "@" + (i * 100);
		}
	}

	@TempDir
	Path dir;

	private PrintFixture fixture;

	private DiagramAndTestcaseTablePrinter printer;

	private List<String> pages;

	private void print(int width, int height, PagePrintSettings settings) throws Exception {
		fixture = new PrintFixture(dir, width, height, LABELS);
		settings.getPrintSelection().add(PrintSelection.Diagram);
		settings.setTopMargin(20);
		settings.setLeftMargin(20);
		settings.setRightMargin(20);
		settings.setBottomMargin(20);
		printer = new DiagramAndTestcaseTablePrinter(fixture.editor, PrintFixture.printTo(dir.resolve("p.pdf")), settings);
		printer.print();
		printer.dispose();
		pages = PrintFixture.pages(dir.resolve("p.pdf"));
	}

	/** The scale of the diagram on each page, the printer's resolution aside. */
	private double diagramScale(Paint paint) {
		return paint.scale() / printer.upScale;
	}

	@Test
	void atAPercentageTheDiagramIsCutIntoPiecesOfThePrintableAreaRowByRow() throws Exception {
		print(2000, 1500, new PagePrintSettings());

		// each piece as large as the printable area (the clip read back in diagram units starts
		// a unit early); the page and its margins are each taken to screen units
		Layout layout = printer.layout;
		float up = printer.upScale;
		int width = (int) (layout.pageWidth / up) - (int) (layout.margins.left / up) - (int) (layout.margins.right / up);
		int height = (int) (layout.pageHeight / up) - (int) (layout.margins.top / up) - (int) (layout.margins.bottom / up);
		int columns = (int) Math.ceil(2000.0 / width);
		assertTrue(columns > 1 && 1500 > height, width + " x " + height);
		assertEquals(columns * (int) Math.ceil(1500.0 / height), pages.size());
		assertEquals(pages.size(), fixture.paints.size());
		for (int page = 0; page < pages.size(); page++) {
			Paint paint = fixture.paints.get(page);
			assertEquals(1, diagramScale(paint), 1e-6);
			assertEquals(new Rectangle(page % columns * width - 1, page / columns * height - 1, width + 1, height + 1),
					paint.clip());
			// the labels whose text lies in the piece are on its page, no others
			for (int i = 0; i < LABELS.length; i++) {
				boolean shown = paint.clip().contains(i * 100 + 40, 750);
				assertEquals(shown, pages.get(page).contains("L" + (char) ('a' + i)), page + ": " + pages.get(page));
			}
		}
	}

	@Test
	void scaledToPagesTheDiagramFillsTheColumnsAskedForAndOnlyTheRowsItNeeds() throws Exception {
		PagePrintSettings settings = new PagePrintSettings();
		settings.setScale(Scale.ScaleToPages);
		settings.setPageScale(new Point(2, 2));
		print(2000, 40, settings);

		assertEquals(2, pages.size(), pages.toString());
		Rectangle left = fixture.paints.get(0).clip();
		Rectangle right = fixture.paints.get(1).clip();
		assertEquals(diagramScale(fixture.paints.get(0)), diagramScale(fixture.paints.get(1)));
		assertTrue(diagramScale(fixture.paints.get(0)) < 1);
		assertEquals(left.width - 2, right.x, 2);
		assertEquals(2000, left.width + right.width - 4, 4);
		assertTrue(pages.get(0).contains("La") && pages.get(1).contains("Lt"), pages.toString());
	}

	@Test
	void aSmallDiagramScaledToOnePageIsEnlargedThreeTimesAtMost() throws Exception {
		PagePrintSettings settings = new PagePrintSettings();
		settings.setScale(Scale.ScaleToPages);
		print(90, 40, settings);

		assertEquals(1, pages.size());
		assertEquals(3, diagramScale(fixture.paints.get(0)), 1e-6);
	}
}
