package com.zalnono.testona.printing.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.printing.PrintFixture;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.PrintSelection;
import com.zalnono.testona.printing.pagesettings.PagePrintSettingsPreferenceHelper;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Print prints the active editor as its page setup says. Once the print dialog has
 * given the printer, TestonaPrinterHelper prints the diagram and the test case table in one job and
 * the test specification in another; here on GTK's Print to File printer, whose pages are read back.
 */
class PrintTest {

	@TempDir
	Path dir;

	@Test
	void diagramTableAndSpecificationArePrintedAsThePageSetupSays() throws Exception {
		PrintFixture fixture = new PrintFixture(dir, 300, 60, "alpha@10", "omega@200");
		// a new user's page setup, with all three parts chosen
		TestonaTestEnvironment.STORE.setToDefault("PrintOptions.Unit");
		PagePrintSettings setup = PagePrintSettingsPreferenceHelper.getPagePrintSettings(fixture.editor);
		setup.getPrintSelection().addAll(EnumSet.allOf(PrintSelection.class));
		PagePrintSettingsPreferenceHelper.storePageSetup(setup);
		PagePrintSettings settings = PagePrintSettingsPreferenceHelper.getPagePrintSettings(fixture.editor);

		DiagramAndTestcaseTablePrinter diagramPrinter = new DiagramAndTestcaseTablePrinter(fixture.editor,
				PrintFixture.printTo(dir.resolve("diagram.pdf")), settings);
		diagramPrinter.print();
		diagramPrinter.dispose();
		TestSpecPrinter specPrinter = new TestSpecPrinter(fixture.editor, PrintFixture.printTo(dir.resolve("spec.pdf")),
				settings);
		specPrinter.print();
		specPrinter.dispose();

		List<String> diagram = PrintFixture.pages(dir.resolve("diagram.pdf"));
		assertEquals(1, diagram.size(), diagram.toString());
		for (String text : new String[] { "plan.testona", "Page 1", "alpha", "omega" }) {
			assertTrue(diagram.get(0).contains(text), diagram.get(0));
		}
		assertEquals(1, fixture.paints.size());
		assertTrue(fixture.paints.get(0).diagram() && fixture.paints.get(0).testcaseTable());

		List<String> spec = PrintFixture.pages(dir.resolve("spec.pdf"));
		assertEquals(1, spec.size(), spec.toString());
		for (String text : new String[] { "plan.testona", "Page 1", "1 - drive", "System", "Speed : fast",
				"Color : red" }) {
			assertTrue(spec.get(0).contains(text), spec.get(0));
		}
	}
}
