package com.zalnono.testona.printing;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.tag.testspec.TestSpecFixture;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * What the printers print and where to: the saved model of 079's tests (System with Speed (fast,
 * slow) and Color (red, blue), the test case "drive" marked fast and red, each test case with its
 * test specification tag), an editor of the file plan.testona on it as the printers ask for it, and
 * GTK's "Print to File" printer, whose PDF pages are read back. The editor's diagram and test case
 * table are a row of labelled draw2d figures of the given size, each label at its x; every paint of
 * the editor is recorded with the scale and clip (in diagram units) the printer set.
 */
public class PrintFixture {

	/** One paint of the editor onto a page. */
	public record Paint(double scale, Rectangle clip, boolean diagram, boolean testcaseTable) {
	}

	public final TestSpecFixture model;

	public final ITestonaEditor editor;

	public final List<Paint> paints = new ArrayList<>();

	private final Figure diagram = new Figure();

	public PrintFixture(Path dir, int width, int height, String... labels) throws Exception {
		TestonaTestEnvironment.contribute(TestCaseSpecification.class, "com.zalnono.testona.tag.testspec");
		model = new TestSpecFixture(dir.resolve("plan.testona"));
		model.mark(model.fast);
		model.mark(model.red);

		diagram.setFont(Display.getDefault().getSystemFont());
		diagram.setBounds(new Rectangle(0, 0, width, height));
		for (String label : labels) {
			String[] textAndX = label.split("@");
			Label figure = new Label(textAndX[0]);
			figure.setBounds(new Rectangle(Integer.parseInt(textAndX[1]), 0, 80, height));
			diagram.add(figure);
		}
		IEditorInput input = (IEditorInput) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IEditorInput.class }, (proxy, method, args) -> method.getName().equals("getName")
						? "plan.testona" : null);
		editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaEditor.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getTestonaObject" -> model.model;
				case "getEditorInput" -> input;
				case "getPaintSize" -> new Point(width, height);
				case "paintToGraphics" -> paint((Graphics) args[0], (Boolean) args[1], (Boolean) args[2]);
				default -> null;
				});
	}

	private Object paint(Graphics graphics, boolean paintDiagram, boolean paintTestcaseTable) {
		paints.add(new Paint(graphics.getAbsoluteScale(), graphics.getClip(new Rectangle()), paintDiagram,
				paintTestcaseTable));
		diagram.paint(graphics);
		return null;
	}

	/** Adds test cases with the given names to the group and gives them their tags. */
	public void addTestCases(String... names) {
		for (String name : names) {
			TestCase testCase = TestonaFactory.eINSTANCE.createTestCase();
			testCase.setName(name);
			((TestGroup) model.model.getTestElement()).addTestItem(testCase);
		}
		model.model.updateChildIdsAndTags();
	}

	/**
	 * GTK's "Print to File" printer, writing to the file.
	 */
	public static PrinterData printTo(Path file) {
		for (PrinterData data : Printer.getPrinterList()) {
			if ("GtkPrintBackendFile".equals(data.driver)) {
				data.printToFile = true;
				data.fileName = file.toString();
				return data;
			}
		}
		throw new AssertionError("GTK offers no Print to File printer");
	}

	/**
	 * The text of each page of the PDF file, once GTK has written it (which it does from the event
	 * loop, after the job has ended).
	 */
	public static List<String> pages(Path pdf) throws IOException {
		while (Display.getDefault().readAndDispatch()) {
			// let GTK finish the file
		}
		PdfReader reader = new PdfReader(pdf.toString());
		List<String> pages = new ArrayList<>();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			pages.add(new PdfTextExtractor(reader).getTextFromPage(page));
		}
		reader.close();
		return pages;
	}
}
