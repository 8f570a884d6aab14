/*
 * Reads a text file in which each line pairs a numeric model element id with a result name, and
 * records those results on the matching test items in the active editor's model. performFinish
 * takes the filename from the page and the editing domain from the editor captured in init, then
 * parses the file. Parsing first collects all matched pairs, then applies them together inside one
 * recording command on that domain. A successful read stores the path in the dialog settings, and
 * addPages reads it back to prefill the page.
 */
package com.zalnono.testona.imports.testresult.ui;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.TestonaImportWizard;
import com.zalnono.testona.imports.testresult.Activator;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class TestResultImportWizard extends TestonaImportWizard {
	private static final String IMPORT_WIZARD_DESCRIPTION = "Import Test Results from CSV/TSV files";
	private static final String WIZARD_TITLE = "Test Result Import Wizard (CSV/TSV)";
	private static final String LAST_PATH = "CSVTSVWizardLastLocation";


	
	private TestResultImportPage page;

	private String fileString;
	
	private TransactionalEditingDomain domain;
	/**
	 * Captured once in init; performFinish and parseResults use it for both the editing domain and
	 * the model.
	 */
	private ITestonaEditor testonaEditor;


	/**
	 * Constructor.
	 */
	public TestResultImportWizard() {
		super(WIZARD_TITLE);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		testonaEditor = EditorHelper.getActiveTestonaEditor();
	}

	@Override
	public boolean performFinish() {
		fileString = page.getFilename();
	
		domain = testonaEditor.getEditingDomain();
		
		boolean result = readInput();
		// The path is saved only on success, so a failed import leaves the earlier location
		// prefilled next time.
		if (result)
			Activator.getDefault().getDialogSettings().put(LAST_PATH, fileString);
		return result;
	}

	private boolean readInput() {
		// try-with-resources closes the stream; any IOException from opening or reading is logged
		// and turned into false. The reader uses the platform default charset.
		try (FileInputStream inputFile = new FileInputStream(fileString)) {
			BufferedInputStream _in = new BufferedInputStream(inputFile);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					_in));
			parseResults(reader);
			inputFile.close();
		} catch (IOException e) {
			Logger.error(e);
			return false;
		}
		return true;
	}

	private void parseResults(BufferedReader reader) throws IOException {
		boolean finished = false;
		String s;
		final List<TestItem> testItems = new ArrayList<TestItem>();
		final List<ResultType> results = new ArrayList<ResultType>();

		while (!finished) {
			s = reader.readLine();
			if (null == s) {
				s = "";
				finished = true;
				break;
			}
			// split on any non-word character, e.g. tab or comma
			String[] token = s.split("\\W");
			// Blank lines and lines holding only an id give one token and are ignored.
			if (token.length > 1) {
				GlobalSuperType modelElement;
				try {
					// A non-numeric first token, such as a header row, is skipped. Ids that match
					// no element, or match one that is not a TestItem, are dropped silently.
					modelElement = ModelHelper.getElementById(testonaEditor.getTestonaObject(), new Integer(token[0]));
				} catch (NumberFormatException nfe) {
					continue;
				}

				if (modelElement != null && modelElement instanceof TestItem) {
					ResultType result = null;
					try {
						result = ResultType.valueOf(token[1].toUpperCase());
					} catch (IllegalArgumentException iae) {
						continue;
					}
					// Both lists grow together, so index i pairs an item with its result.
					testItems.add((TestItem) modelElement);
					results.add(result);
				}
			}
		}
		final TestonaObject testonaObj = testonaEditor.getTestonaObject();
		// Results are applied in file order, so an id listed twice ends up with the later line's
		// result.
		ModelHelper.executeEMFCommand(domain, new RecordingCommand(domain,
				"Import test results") {
			@Override
			protected void doExecute() {
				for (int i=0 ; i<testItems.size() ; i++) {
					TestItem t = testItems.get(i);
					TestResult result = (TestResult) t.getTagByType("TestResult");
					// Items that have no TestResult tag get a new one from the model's tag manager
					// before the result is set.
					if (null==result) {
						result = (TestResult) testonaObj.getTagManager()
								.getNewTagForName("TestResult");
						t.addTag(result);
					}
					result.setResult(results.get(i));
				}
			}
		});
	}


	@Override
	protected IImporter createImporter() {
		return null;
	}

	@Override
	protected void fillConfiguration(Map<String, Serializable> configuration) {
		// nop	
	}

	@Override
	public void addPages() {
		page = new TestResultImportPage(WIZARD_TITLE);
		page.setTitle(WIZARD_TITLE);
		page.setDescription(IMPORT_WIZARD_DESCRIPTION);
		page.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.imports.testresult", "icons/TestResultImport_WIZ.png"));
		addPage(page);
		// Returns null until a successful import has stored a path.
		String path = Activator.getDefault().getDialogSettings().get(LAST_PATH);
		page.setFile(path);
	}
}
