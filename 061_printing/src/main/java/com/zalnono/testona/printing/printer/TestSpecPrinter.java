/*
 * Prints the test case specification text of every test item in the editor's model as plain lines
 * of text, starting a new page when the vertical offset runs out. The constructor derives a normal
 * and a bold font from the base class's header font, scaled by the percentage when that mode is
 * chosen. doPrint builds the list of lines, then draws them page by page, with a header or footer
 * at the start of each page.
 */
package com.zalnono.testona.printing.printer;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.PrintSelection;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Scale;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.printing.PrinterData;

/**
 * A printer for test specifications which renders the text of all test
 * specifications of the diagram.
 */
public class TestSpecPrinter extends TestonaPrinterBase {

	Font normalFont;

	Font boldFont;

	public TestSpecPrinter(ITestonaEditor testonaEditor,
			PrinterData printerData, PagePrintSettings pagePrintSettings) {
		super(testonaEditor, printerData, pagePrintSettings);
		// Example: a height of 10 with scale 0.75 gives 7, because the int cast cuts 7.5 down.
		FontData fontData = headerFont.getFontData()[0];

		if (pagePrintSettings.getScale().equals(Scale.ScaleToPercentage))
			fontData
					.setHeight((int) (fontData.getHeight() * pagePrintSettings
							.getPercentageScale()));

		// normalFont is created before setStyle, so only boldFont gets the bold style.
		normalFont = new Font(printer, fontData);
		fontData.setStyle(SWT.BOLD);
		boldFont = new Font(printer, fontData);
	}

	@Override
	public void dispose() {
		// The fonts are released before super.dispose, and the isDisposed checks let dispose run
		// more than once.
		if (normalFont != null && !normalFont.isDisposed()) {
			normalFont.dispose();
		}

		if (boldFont != null && !boldFont.isDisposed()) {
			boldFont.dispose();
		}

		super.dispose();
	}

	@Override
	protected void doPrint() {
		assert pagePrintSettings.getPrintSelection().contains(PrintSelection.TestSpecification);
		List<TestItem> testItems = ModelHelper.getTestItems(testonaEditor
				.getTestonaObject());

		// With no test items, the job is cancelled before any page is started.
		if (testItems.isEmpty()) {
			printer.cancelJob();
			return;
		}

		List<String> lines = new ArrayList<String>();

		// Item names become unindented lines and spec lines get a leading tab. That tab later
		// picks the normal font, and every other line prints bold. Three blank lines separate
		// items, with none after the last.
		for (int i = 0; i < testItems.size(); i++) {
			String testItemDesc = (i + 1) + " - " + testItems.get(i).getName();
			lines.add(testItemDesc);
			lines.add("\n");
			TestCaseSpecification tag = (TestCaseSpecification) testItems
					.get(i).getTagByType(
							TestCaseSpecification.class.getSimpleName());
			ITestonaExportSource exportSource = (ITestonaExportSource) tag
					.getAdapter(ITestonaExportSource.class);
			String specText = exportSource.getStringRepresentation();

			for (String s : specText.split("\n")) {
				lines.add("\t" + s);
			}

			if (i < testItems.size() - 1) {
				lines.add("\n");
				lines.add("\n");
				lines.add("\n");
			}

		}

		printer.startPage();
		int currentPage = 1;

		gc.setFont(headerFont);

		printHeaderOrFooter(currentPage++);

		int currentOffset = layout.margins.top;

		// set a bold type by default (which also applies to test-item names
		// printing)

		gc.setFont(boldFont);

		// Leaves room for one bold line. For example, pageHeight 3300, a bottom margin of 300 and
		// a line height of 50 give 2950.
		int maxOffset = layout.pageHeight - layout.margins.bottom
				- gc.stringExtent("Teststring").y;

		for (int i = 0; i < lines.size(); i++) {
			// The check runs before drawing, so a line that starts exactly at maxOffset is still
			// drawn on the current page.
			if (currentOffset > maxOffset) {
				printer.endPage();
				printer.startPage();

				// The header font is set only for the header or footer; the check below sets the
				// right font again for each line.
				gc.setFont(headerFont);
				printHeaderOrFooter(currentPage++);
				currentOffset = layout.margins.top;
			}

			if (lines.get(i).startsWith("\t")) {
				gc.setFont(normalFont);
			} else {
				gc.setFont(boldFont);
			}

			gc.drawText(lines.get(i), layout.margins.left, currentOffset);

			currentOffset += gc.stringExtent(lines.get(i)).y;

		}
		printer.endPage();
		printer.endJob();

		return;
	}

}
