/*
 * Checks the page layout and output of the test specification printer by building a
 * TestSpecPrinter that prints to a PDF file in a fresh temporary directory. `layout` only
 * constructs and disposes a printer to read its computed Layout, while `print` runs the job and
 * reads back each page's text through PrintFixture. `layout` also stores that printer's DPI and
 * trim in fields, so any assertion against `dpi` or `trim` must come after a `layout` call.
 * Margins are checked in both units, with the header or footer band added and with the printer's
 * unprintable edge as the floor. The tests also cover orientation, the header and footer texts,
 * and a specification long enough to run over several pages.
 */
package com.zalnono.testona.printing.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.printing.PrintFixture;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Orientation;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.PrintSelection;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Unit;
import com.zalnono.testona.printing.printer.TestonaPrinterBase.Layout;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.graphics.Rectangle;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The page layout both printers share: the margins in their unit, never inside the printer's
 * unprintable edge, the header's band above the top margin or the footer's below the bottom one;
 * the orientation; the header or footer naming the file, page, user and date; and the test
 * specification running on over as many pages as it takes.
 */
class PageLayoutTest {

	/**
	 * JUnit supplies a new directory for each test, so the PDFs written by one test never meet
	 * another's.
	 */
	@TempDir
	Path dir;

	private PrintFixture fixture;

	/**
	 * Horizontal resolution of the printer built by the latest `layout` call; it is meaningless
	 * before the first call.
	 */
	private int dpi;

	/**
	 * SWT trim for an empty client area: `-y` is the unprintable top edge and `y + height` is the
	 * unprintable bottom edge, both in printer pixels.
	 */
	private Rectangle trim;

	@BeforeEach
	void editor() throws Exception {
		// Runs before each test, so test cases added by one test do not carry over to the next.
		fixture = new PrintFixture(dir, 200, 40, "alpha@10");
	}

	/**
	 * Settings that select only the test specification, with every other value at its default.
	 */
	private static PagePrintSettings specification() {
		PagePrintSettings settings = new PagePrintSettings();
		settings.getPrintSelection().add(PrintSelection.TestSpecification);
		return settings;
	}

	/** The layout of a test specification printer set up so, which prints nothing. */
	private Layout layout(PagePrintSettings settings) {
		// `print` is never called on this printer, so the layout checked is the one the
		// constructor computed.
		TestSpecPrinter printer = new TestSpecPrinter(fixture.editor, PrintFixture.printTo(dir.resolve("unused.pdf")),
				settings);
		dpi = printer.printer.getDPI().x;
		trim = printer.printer.computeTrim(0, 0, 0, 0);
		// The Layout is still read after dispose, so the assertions rely on it holding plain
		// values.
		printer.dispose();
		return printer.layout;
	}

	/**
	 * Each call overwrites `spec.pdf`, and the returned list holds one text per page in page
	 * order.
	 */
	private List<String> print(PagePrintSettings settings) throws Exception {
		TestSpecPrinter printer = new TestSpecPrinter(fixture.editor, PrintFixture.printTo(dir.resolve("spec.pdf")),
				settings);
		printer.print();
		printer.dispose();
		return PrintFixture.pages(dir.resolve("spec.pdf"));
	}

	@Test
	void marginsAreTakenInTheirUnitOutsideTheUnprintableEdgeWithTheHeaderOrFooterBandAdded() {
		PagePrintSettings settings = specification();
		// The default unit is millimetres, so 25.4 is exactly one inch and the left margin must
		// equal `dpi`. At 300 dpi, for example, 10 mm gives ceil(118.1) = 119 pixels on the right.
		settings.setLeftMargin(25.4f);
		settings.setRightMargin(10);
		settings.setTopMargin(0);
		settings.setBottomMargin(1);
		Layout millimeters = layout(settings);
		assertEquals(dpi, millimeters.margins.left);
		assertEquals((int) Math.ceil(10 / 25.4 * dpi), millimeters.margins.right);
		// A top margin of 0 lies inside the unprintable edge, so the edge is taken instead.
		assertEquals(-trim.y, millimeters.margins.top);
		// Even 1 mm at the bottom is expected to fall inside the printer's edge, so the edge wins
		// here too.
		assertEquals(trim.y + trim.height, millimeters.margins.bottom);

		// The same numbers are now read as inches, so the left margin is 25.4 inches and the
		// bottom margin of 1 inch equals `dpi`.
		settings.setUnit(Unit.Inch);
		Layout inches = layout(settings);
		// A tolerance of 1 is allowed because the margin was set as the float 25.4f, and its
		// product with `dpi` can round one pixel apart from the double 25.4.
		assertEquals(Math.ceil(25.4 * dpi), inches.margins.left, 1);
		assertEquals(10 * dpi, inches.margins.right);
		assertEquals(-trim.y, inches.margins.top);
		assertEquals(dpi, inches.margins.bottom);

		settings.setPrintHeader(true);
		Layout header = layout(settings);
		assertTrue(header.headerOrFooterHeight > 0);
		// The header band is its height plus its spacer, stacked on top of the plain top margin.
		// The bottom margin stays as it was.
		assertEquals(inches.margins.top + header.headerOrFooterHeight + header.headerOrFooterSpacer, header.margins.top);
		assertEquals(inches.margins.bottom, header.margins.bottom);

		// The header is switched off first, so the footer band alone moves the bottom margin and
		// the top margin returns to the plain value.
		settings.setPrintHeader(false);
		settings.setPrintFooter(true);
		Layout footer = layout(settings);
		assertEquals(inches.margins.top, footer.margins.top);
		assertEquals(inches.margins.bottom + footer.headerOrFooterHeight + footer.headerOrFooterSpacer,
				footer.margins.bottom);
	}

	@Test
	void pagesAreTurnedAsSetAndTheHeaderOrFooterNamesFilePageUserAndDate() throws Exception {
		// Texts expected in the header or footer: the file name, the first page number, the OS
		// user from `user.name`, and today's date as day, unpadded month and four-digit year.
		String[] names = { "plan.testona", "Page 1", "Created by " + System.getProperty("user.name"),
				new SimpleDateFormat("dd. M. yyyy").format(new Date()) };
		PagePrintSettings settings = specification();
		settings.setPrintHeader(true);
		// No orientation has been set yet, so the default must come out taller than it is wide.
		Layout portrait = layout(settings);
		assertTrue(portrait.pageHeight > portrait.pageWidth);
		String page = print(settings).get(0);
		for (String name : names) {
			assertTrue(page.contains(name), page);
		}

		// In landscape the same four texts are expected, now in the footer instead of the header.
		settings.setOrientation(Orientation.Landscape);
		settings.setPrintHeader(false);
		settings.setPrintFooter(true);
		Layout landscape = layout(settings);
		assertTrue(landscape.pageWidth > landscape.pageHeight);
		page = print(settings).get(0);
		for (String name : names) {
			assertTrue(page.contains(name), page);
		}

		// With neither header nor footer, the body still prints but none of the header or footer
		// texts may appear.
		settings.setPrintFooter(false);
		page = print(settings).get(0);
		assertTrue(page.contains("1 - drive"), page);
		assertFalse(page.contains("plan.testona") || page.contains("Page 1") || page.contains("Created by"), page);
	}

	@Test
	void theTestSpecificationRunsOnOverPagesEachWithItsHeader() throws Exception {
		// Forty extra cases named t02 to t41, so their numbers continue after the fixture's entry
		// 1. For example, i = 0 gives "t02", expected as "2 - t02".
		String[] names = new String[40];
		for (int i = 0; i < names.length; i++) {
			names[i] = String.format("t%02d", i + 2);
		}
		fixture.addTestCases(names);
		PagePrintSettings settings = specification();
		settings.setPrintHeader(true);

		List<String> pages = print(settings);

		// Forty-one entries must not fit on one page.
		assertTrue(pages.size() > 1, pages.toString());
		StringBuilder all = new StringBuilder();
		for (int page = 0; page < pages.size(); page++) {
			// Each page must carry its own page number, which shows that the header is printed on
			// every page and not only the first.
			assertTrue(pages.get(page).contains("Page " + (page + 1)), pages.get(page));
			all.append(pages.get(page));
		}
		// The pages are joined so an entry split by a page break still counts. Each entry's
		// position must come after the previous one's, which checks both presence and order.
		int at = all.indexOf("1 - drive");
		for (int i = 0; i < names.length; i++) {
			int next = all.indexOf((i + 2) + " - " + names[i]);
			assertTrue(next > at, names[i]);
			at = next;
		}
		// The last case, 41 - t41, must end up on the final page.
		assertTrue(pages.get(pages.size() - 1).contains("41 - t41"));
	}
}
