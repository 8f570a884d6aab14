package com.zalnono.testona.printing.printer;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.PrintSelection;
import com.zalnono.testona.printing.pagesettings.PagePrintSettingsPreferenceHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.net.URI;
import java.nio.file.Paths;

import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;

public class TestonaPrinterHelper {
	
	/**
	 * Returns without printing if there is no printer, no active editor, no settings, or
	 * the dialog is cancelled.
	 */
	public static void print() {		
		// GTK names no default printer where only its "Print to File" printer is there.
		if(Printer.getDefaultPrinterData() != null || Printer.getPrinterList().length > 0) {
			ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();			
			if(testonaEditor != null) {
				PagePrintSettings pagePrintSettings = PagePrintSettingsPreferenceHelper.getPagePrintSettings(testonaEditor);
				if(pagePrintSettings != null) {
					PrintDialog printDialog = new PrintDialog(DisplayUtils.getDefaultShell());
					PrinterData printerData = printDialog.open();
					if(printerData != null) {
						// Diagram and test case table go out in one job, and the test
						// specification in a separate job, both using the same printer data.
						if(pagePrintSettings.getPrintSelection().contains(PrintSelection.Diagram) || pagePrintSettings.getPrintSelection().contains(PrintSelection.TestcaseTable)) {							
							printDiagramOrTestcaseTable(testonaEditor, printerData, pagePrintSettings);
							// A file printer writes every job to the file chosen in the dialog (GTK names
							// it by URI), so the test specification goes to a file of its own beside it.
							if(printerData.printToFile && printerData.fileName != null) {
								String file = printerData.fileName.startsWith("file:") ? Paths.get(URI.create(printerData.fileName)).toString() : printerData.fileName;
								printerData.fileName = file.replaceFirst("(\\.[^./]*)?$", "-TestSpecification$1");
							}
						}
	
						if(pagePrintSettings.getPrintSelection().contains(PrintSelection.TestSpecification)) {
							printTestSpec(testonaEditor, printerData, pagePrintSettings);
						}
					}
				}
			}
		}
	}

	private static void printDiagramOrTestcaseTable(ITestonaEditor testonaEditor, PrinterData printerData, PagePrintSettings pagePrintSettings) {
		DiagramAndTestcaseTablePrinter diagramPrinter = new DiagramAndTestcaseTablePrinter(testonaEditor, printerData, pagePrintSettings);
		// The print call catches its own exceptions, so the dispose call that follows still runs.
		diagramPrinter.print();
		diagramPrinter.dispose();
	}

	private static void printTestSpec(ITestonaEditor testonaEditor, PrinterData printerData, PagePrintSettings pagePrintSettings) {
		TestSpecPrinter testSpecPrinter = new TestSpecPrinter(testonaEditor, printerData, pagePrintSettings);
		testSpecPrinter.print();
		testSpecPrinter.dispose();
	}
}
