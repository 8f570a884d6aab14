/*
 * Builds one editor's evaluation page. Two radio buttons pick the evaluator kind. Evaluate runs
 * the controller and refills the label and the table. Report... writes the controller's last
 * evaluation to a file the user chooses. The controller is created with the page and handed out
 * through getTestEvaluatorControllerEditor, so view actions work on the same evaluation and
 * highlight. Report reads the controller's evaluator, so the report button stays disabled until an
 * evaluation counts at least one passed or failed item.
 */
package com.zalnono.testona.testevaluation.gui;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testevaluation.evaluator.ITestEvaluator;
import com.zalnono.testona.testevaluation.exporter.Exporter;
import com.zalnono.testona.testevaluation.exporter.HtmlExporter;
import com.zalnono.testona.testevaluation.exporter.PdfExporter;
import com.zalnono.testona.testevaluation.exporter.TestEvaluationExportUtil;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.Page;

/**
 * The page of the Test Evaluation view for one editor: chooses the pass/fail quotient or the
 * failure sum, evaluates the file's test results, lists the rated classes in their highlight
 * colours and saves the result as an HTML or PDF report.
 */
public class TestEvaluationPage extends Page {

	/**
	 * Shown in the info label when an evaluation counts no passed and no failed item; the view
	 * test compares the label with this constant.
	 */
	public static final String NO_RESULTS = "No test case of this file has the result Passed or Failed.";

	private final ITestonaEditor editor;

	/**
	 * Holds the evaluator and the class colours of the last evaluation, one per page, so each
	 * editor keeps its own result.
	 */
	private final TestEvaluatorControllerEditor controller;

	private Composite control;

	private Button quotientButton;

	private Button reportButton;

	private Label infoLabel;

	private Table table;

	public TestEvaluationPage(ITestonaEditor editor) {
		this.editor = editor;
		this.controller = new TestEvaluatorControllerEditor(editor);
	}

	@Override
	public void createControl(Composite parent) {
		control = new Composite(parent, SWT.NONE);
		// Four columns put the two radio buttons and the two push buttons in one row; the label
		// and the table span all four below it.
		control.setLayout(new GridLayout(4, false));
		quotientButton = new Button(control, SWT.RADIO);
		quotientButton.setText("Pass/Fail Quotient");
		// The quotient is the default; both radio buttons share this composite, so SWT keeps one
		// of them selected when the user clicks.
		quotientButton.setSelection(true);
		Button sumButton = new Button(control, SWT.RADIO);
		sumButton.setText("Failure Sum");
		Button evaluateButton = new Button(control, SWT.PUSH);
		evaluateButton.setText("Evaluate");
		evaluateButton.addListener(SWT.Selection, event -> evaluate());
		reportButton = new Button(control, SWT.PUSH);
		reportButton.setText("Report...");
		// Disabled at first because report() reads controller.getEvaluator(), which stays null
		// until the first evaluate().
		reportButton.setEnabled(false);
		reportButton.addListener(SWT.Selection, event -> report());
		infoLabel = new Label(control, SWT.NONE);
		infoLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		table = new Table(control, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
	}

	private void evaluate() {
		// The radio state is read only at click time: true builds a quotient evaluator, false a
		// sum evaluator.
		controller.evaluate(quotientButton.getSelection());
		ITestEvaluator evaluator = controller.getEvaluator();
		int passed = evaluator.getPassedTestItems().size();
		int failed = evaluator.getFailedTestItems().size();
		table.removeAll();
		// Columns are disposed as well as rows because the quotient table has four columns and the
		// sum table two, so switching the kind must rebuild the header.
		for (TableColumn column : table.getColumns()) {
			column.dispose();
		}
		// With nothing counted, the table is left without columns or rows and reporting is
		// switched off.
		if (passed + failed == 0) {
			infoLabel.setText(NO_RESULTS);
			setEnableReport(false);
			return;
		}
		infoLabel.setText(TestEvaluationExportUtil.genInfoText(passed, failed));
		// Row 0 is the header; rows 1 onward are sorted by path text, e.g. Car/Color/blue before
		// Car/Speed/fast.
		List<String[]> rows = TestEvaluationExportUtil.genRows(evaluator.getResult(), RepresentationStyle.PATH);
		for (String header : rows.get(0)) {
			new TableColumn(table, SWT.NONE).setText(header);
		}
		// the rows are sorted by path, so the classes are found by their paths
		List<TestonaClass> classes = new ArrayList<TestonaClass>(evaluator.getResult().keySet());
		// Uses the same PATH text and String order as genRows, so classes.get(i - 1) is the class
		// of rows.get(i).
		classes.sort((a, b) -> ModelHelper.buildRepresentation(a, RepresentationStyle.PATH)
				.compareTo(ModelHelper.buildRepresentation(b, RepresentationStyle.PATH)));
		for (int i = 1; i < rows.size(); i++) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(rows.get(i));
			// getColor returns null for a class the controller did not rate, and a null foreground
			// leaves the table's default colour.
			item.setForeground(controller.getColor(classes.get(i - 1)));
		}
		for (TableColumn column : table.getColumns()) {
			// Sizes each column to its header and cells after all rows exist.
			column.pack();
		}
		setEnableReport(true);
	}

	/**
	 * Saves the last evaluation as a report, in PDF for a file name ending in .pdf, else in HTML.
	 */
	private void report() {
		// A save dialog that asks before overwriting; open() returns null when the user cancels.
		FileDialog dialog = new FileDialog(control.getShell(), SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.html", "*.pdf" });
		dialog.setOverwrite(true);
		String fileName = dialog.open();
		if (fileName == null) {
			return;
		}
		ITestEvaluator evaluator = controller.getEvaluator();
		// The counts are rebuilt from the evaluator, giving the same text the label got at the
		// last evaluate().
		String infoText = TestEvaluationExportUtil.genInfoText(evaluator.getPassedTestItems().size(),
				evaluator.getFailedTestItems().size());
		Map<TestonaClass, Object> result = evaluator.getResult();
		// Only the ending decides the format, case-insensitively: "Report.PDF" gives PDF, while
		// "report" or "report.txt" gives HTML under that exact name.
		Exporter exporter = fileName.toLowerCase().endsWith(".pdf")
				? new PdfExporter(new File(fileName), editor.getTitle(), infoText, result, RepresentationStyle.PATH)
				: new HtmlExporter(new File(fileName), editor.getTitle(), infoText, result, RepresentationStyle.PATH);
		try {
			// Failure arrives either as false or as an IOException; both end in an error dialog,
			// and only the exception is logged and its message appended.
			if (!exporter.export()) {
				MessageDialog.openError(control.getShell(), "Report", "The report could not be written.");
			}
		} catch (IOException e) {
			Logger.error(e);
			MessageDialog.openError(control.getShell(), "Report", "The report could not be written: " + e.getMessage());
		}
	}

	/**
	 * Lets view actions, such as RemoveHighlightAction in the view test, reach this page's
	 * controller.
	 */
	public TestEvaluatorControllerEditor getTestEvaluatorControllerEditor() {
		return controller;
	}

	/**
	 * Public so that code outside the page can switch reporting off again, as the view test shows
	 * after Remove Highlight.
	 */
	public void setEnableReport(boolean enabled) {
		reportButton.setEnabled(enabled);
	}

	@Override
	public Control getControl() {
		return control;
	}

	@Override
	public void setFocus() {
		control.setFocus();
	}

	@Override
	public void dispose() {
		// Clears the diagram frames and colours before the page's widgets are disposed, so a
		// closed page leaves no highlight behind.
		controller.removeHighlight();
		super.dispose();
	}
}
