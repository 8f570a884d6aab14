/*
 * Imports test cases from one spreadsheet sheet into a Testona tree and diagram. runImport
 * validates the configuration, then chains three wizard page objects to read the sheet, with the
 * row and column attributes taken from the configuration, and opens or creates the target editor.
 * From the normalized input it builds one classification per parameter, holding the distinct cell
 * values of that column. Inside a single recorded EMF command it adds classification and class
 * nodes under the root, then one test case per row with marks pointing at those classes, and a new
 * test group holding them. Afterwards the diagram's policies are refreshed and its elements
 * arranged.
 */
package com.zalnono.testona.imports.excel.logic;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.imports.FileAlreadyExistsHandling;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.ImportFailedException;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.imports.excel.enums.RowColumnType;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.firstPage.FirstPage;
import com.zalnono.testona.imports.excel.impl.SecondPage;
import com.zalnono.testona.imports.excel.impl.ThirdPage;
import com.zalnono.testona.imports.excel.impl.configproperties.ColumnAttributesProp;
import com.zalnono.testona.imports.excel.impl.configproperties.InterpretationModeProp;
import com.zalnono.testona.imports.excel.impl.configproperties.RowAttributesProp;
import com.zalnono.testona.imports.excel.impl.configproperties.SheetNameProp;
import com.zalnono.testona.imports.excel.logic.requiredInterfaces.ILogicNormalizedInputSource;
import com.zalnono.testona.imports.excel.logic.requiredInterfaces.ILogicTestonaFactory;
import com.zalnono.testona.imports.excel.logic.support.LogicClassification;
import com.zalnono.testona.imports.excel.utils.StaticUtils;
import com.zalnono.testona.imports.excel.utils.TCData;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * The fields below are filled step by step in runImport, so each protected method expects the
 * steps before it to have run.
 */
public class ExcelImporter implements IImporter {
	protected ILogicTestonaFactory cteFactory;

	/**
	 * The factory creates the test group, test cases, marks, classes and classifications that the
	 * import adds.
	 */
	public ExcelImporter(ILogicTestonaFactory cteFactory) {
		this.cteFactory = cteFactory;
	}

	@Override
	public boolean runImport(Map<String, Serializable> configuration) throws Exception {
		
		// Validation runs before any page reads the file or an editor is opened.
		validateConfiguration(configuration);
		
		FirstPage firstPage = new FirstPage();
		firstPage.setDatabasePath(InputFileNameProp.get(configuration));
		firstPage.selectSheetByName(SheetNameProp.get(configuration));

		// Each page is built from the previous one and initialized from its settings, so the pages
		// must be set up in the order first, second, third.
		SecondPage secondPage = new SecondPage(firstPage);
		secondPage.initializeForPreviousPageSettings();
		secondPage.setTestCasesRepresentationMode(InterpretationModeProp.get(configuration));

		//Override chosen row attributes settings from config file		
		secondPage.getAttributes(RowOrColumn.ROW).clear();
		
		List<RowColumnType> rowAttributesFromConf = RowAttributesProp.getInstance().get(configuration);
		
		secondPage.getAttributes(RowOrColumn.ROW).addAll(rowAttributesFromConf);

		// Override chosen column attribute settings from configuration file
		secondPage.getAttributes(RowOrColumn.COLUMN).clear();
		secondPage.getAttributes(RowOrColumn.COLUMN).addAll(ColumnAttributesProp.getInstance().get(configuration));

		ThirdPage thirdPage = new ThirdPage(secondPage);
		thirdPage.initializeForPreviousPageSettings();

		// The third page yields the parameter names and rows that every later step reads.
		ILogicNormalizedInputSource inputSource = thirdPage.getNormalizedInputSource();

		// The editor, diagram and tree must be set before the command below uses them.
		initializeEditorDiagramAndTree(configuration);
		
		// Built outside the command and stored in the field, because the command body reads the
		// field rather than a parameter.
		classifications = buildClassifications(inputSource);
				
		addTreeNodesAndTestCases(inputSource, thirdPage.getName());

		cleanupDiagramAfterImport();

		return true;
	}

	/**
	 * The root is the tree's existing node; the group is new and is attached to the test element
	 * only at the end of the command.
	 */
	private void initializeRootCompositionAndTestGroup() {
		rootComposition = tree.getRootNode();
		testGroup = cteFactory.createTestGroup();
		testGroup.setName("Imported Test Cases");
	}

	protected void initializeEditorDiagramAndTree(Map<String, Serializable> configuration) throws ImportFailedException {		
		
		// Any handling other than ImportIntoFile creates a new editor; ImportIntoFile reuses an
		// already open editor whose title equals the output name.
		if (FileAlreadyExistsHandlingProp.get(configuration) != FileAlreadyExistsHandling.ImportIntoFile) {
			editor = EditorHelper
					.createTestonaEditor(OutputFileNameProp.get(configuration),
							false);
		} else {
			editor = getEditorByName(OutputFileNameProp.get(configuration));

		}
		
		// Either path can leave editor null, which aborts the import before the diagram and tree
		// are read.
		if (editor == null)
			throw new ImportFailedException(
					String.format(
							"createTestonaEditor failed with args %s, false",
							OutputFileNameProp.get(configuration)));

		diagram = editor.getTestonaDiagram().getDiagram();		
		tree = editor.getTestonaObject().getTree();
	}

	/**
	 * Returns the first open editor whose title matches exactly, or null if none does.
	 */
	private ITestonaEditor getEditorByName(String name) {
		ITestonaEditor myEditor = null;
		for (ITestonaEditor editor : EditorHelper.getAllOpenTestonaEditors()) {
			if (editor.getTitle().equals(name)) {
				myEditor = editor;
				break;
			}
		}
		return myEditor;
	}

	protected void addTreeNodesAndTestCases(
			ILogicNormalizedInputSource inputSource, String name) {
		
		TransactionalEditingDomain editingDomain = editor.getEditingDomain();

		try {
			// Updates are switched off while many nodes are added, and the finally block switches
			// them back on and refreshes even if the command throws.
			editor.getTestCaseTree().setUpdatesEnabled(false);
			
			// All model changes run as one recorded command on the editor's editing domain,
			// labelled with the page name.
			ModelHelper.executeEMFCommand(
			editingDomain,
						new RecordingCommand(editingDomain,
								String.format("Excel import %s", name)) {
							protected void doExecute() {
								// Order matters: the classification and class nodes must exist
								// before addTestCases looks them up for marks, and addTreeNodes
								// fills tmpTreeItems before it is added to the diagram.
								initializeRootCompositionAndTestGroup();
								
								addTreeNodes(classifications);
								
								addTestCases(inputSource, classifications);
								
								DiagramHelper.addAllToDiagram(tree, diagram, tmpTreeItems);

								// The group is attached to the editor's top-level test element
								// last, once it holds all test cases.
								TestGroup testElement = (TestGroup) editor.getTestonaObject()
										.getTestElement();
								testElement.addTestItem(testGroup);
							}

						});
		} finally {
			editor.getTestCaseTree().setUpdatesEnabled(true);
			editor.getTestCaseTree().refresh();
		}		
	}

	/**
	 * Runs after the command, on the diagram that now contains the imported items.
	 */
	protected void cleanupDiagramAfterImport() {
		DiagramHelper.refreshDiagramPolicies(editor.getTestonaDiagram()
				.getDiagram());

		// Align all elements
		DiagramHelper.arrangeAll(editor);
	}

	/**
	 * Checks the input file, sheet, interpretation mode and both attribute lists; the output name
	 * and exists-handling are read later, in initializeEditorDiagramAndTree.
	 */
	@Override
	public void validateConfiguration(Map<String, Serializable> configuration) {

		InputFileNameProp.validate(configuration);
		SheetNameProp.validate(configuration);
		InterpretationModeProp.validate(configuration);

		RowAttributesProp.getInstance().validate(configuration);
		ColumnAttributesProp.getInstance().validate(configuration);
	}

	@Override
	public Map<String, Serializable> getDefaultConfiguration() {
		// Only the input file, output file and exists-handling properties are asked for defaults
		// here.
		Map<String, Serializable> configuration = new HashMap<String, Serializable>();
		
		InputFileNameProp.getDefault(configuration);
		OutputFileNameProp.getDefault(configuration);
		FileAlreadyExistsHandlingProp.getDefault(configuration);

		return configuration;
	}
	
	/**
	 * For a column with the cells a, ?, b, a and the increment sign, the classification ends up
	 * with classes a and b once each, since classes is a set and unknown and don't-care cells are
	 * skipped.
	 */
	private ArrayList<LogicClassification> buildClassifications(
			ILogicNormalizedInputSource inputSource) {
		ArrayList<LogicClassification> classifications = new ArrayList<LogicClassification>();

		for (String param : inputSource.getParameters()) {
			classifications.add(new LogicClassification(param));
		}

		for (TCData row : inputSource.getTestCases()) {
			// Cells are matched to classifications by position, so the n-th value of a row belongs
			// to the n-th parameter.
			Iterator<LogicClassification> iterator = classifications.iterator();
			for (String param : row.getParameters()) {
				LogicClassification classification = iterator.next();
				
				String value = param;
				
				if (isCellValueToBeSkipped(value)) continue;
				
				classification.getClasses().add(value);
			}
		}

		return classifications;
	}

	/**
	 * Creates one classification node under the root per classification and one class node per
	 * collected value, in the set's iteration order, which indexInSet later relies on.
	 */
	protected void addTreeNodes(ArrayList<LogicClassification> classifications) {
		tmpTreeItems = new ArrayList<TreeItem>();
	
		for (LogicClassification classification : classifications) {
			makeTestonaClassification(rootComposition, classification);

			for (String value : classification.getClasses()) {
				
				TestonaClass classNode = makeTestonaClass(classification, value);
				
				addTestonaClassToDiagram(classNode);
			}
	
		}
	}

	/**
	 * One test case per row, named after the row, with at most one mark per cell; empty and ?
	 * cells add no mark.
	 */
	protected void addTestCases(ILogicNormalizedInputSource inputSource,
			ArrayList<LogicClassification> classifications) {
		for (TCData testCase : inputSource.getTestCases()) {
			TestCase testCaseNode = cteFactory.createTestCase();

			testCaseNode.setName(testCase.getName());

			Iterator<LogicClassification> klassIter = classifications.iterator();
			for (String value : testCase.getParameters()) {
				
				LogicClassification classification = klassIter.next();
				
				// A don't-care cell becomes a mark on the classification with no class.
				if (isCellValueForDontCare(value)) {
					Mark mark = cteFactory.createMark();
					mark.setClassificationRef(classification.getNode());
					mark.setClassRef(null);
					testCaseNode.addMark(mark);
				} else if (isCellValueForQuestionMark(value)) {
				} else {
					
					// The value's position in the classes set picks its node from getClassNodes,
					// which addTreeNodes filled in the same order; for classes iterated as a, b,
					// the value b gives index 1, the second class node.
					Set<String> classes = classification.getClasses();
					
					int index = indexInSet(classes, value);

					Mark mark = cteFactory.createMark();
					mark.setClassificationRef(classification.getNode());
					mark.setClassRef(classification.getClassNodes().get(index));
					testCaseNode.addMark(mark);
				}
			}

			// Test cases go into the new test group, not directly into the tree.
			testGroup.addTestItem(testCaseNode);
		}
	}

	/**
	 * Empty, ? and increment-sign values never become classes.
	 */
	private boolean isCellValueToBeSkipped(String value) {
		if (isCellValueForQuestionMark(value) || isCellValueForDontCare(value)) {
			return true;
		}
		return false;
	}

	private boolean isCellValueForQuestionMark(String value) {
		// A cell counts as unknown when StaticUtils reports it empty or it is exactly ?.
		if (StaticUtils.isEmptyCellValue(value) || value.equals("?")) {
			return true;
		}

		return false;
	}

	private boolean isCellValueForDontCare(String value) {

		// Only the single increment-sign character U+2206 means don't care, compared exactly.
		if (value.equals("\u2206")) {
			return true;
		}
		
		return false;

	}

	/**
	 * Queues the class node so addTreeNodesAndTestCases adds it to the diagram with the other
	 * items.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void addTestonaClassToDiagram(TestonaClass classNode) {
		((ArrayList) tmpTreeItems).add(classNode);
	}

	/**
	 * The new class is named after the cell value, placed under the classification's node, and
	 * appended to its class nodes in creation order.
	 */
	private TestonaClass makeTestonaClass(LogicClassification classification,
			String value) {
		TestonaClass classNode = cteFactory.createTestonaClass();
		classNode.setName(value);
		classNode.setParent(classification.getNode());
		classification.addClassNode(classNode);
		return classNode;
	}

	/**
	 * Creates the node under parent, queues it for the diagram, and stores it in the logic
	 * classification so classes and marks can refer to it.
	 */
	private TestonaClassification makeTestonaClassification(
			TestonaComposition parent, LogicClassification classification) {
	
		TestonaClassification classificationNode = cteFactory.createTestonaClassification();

		classificationNode.setName(classification.getName());
		classificationNode.setParent(parent);
		
		addTestonaClassificationToDiagram(classificationNode);				
		
		classification.setNode(classificationNode);
		return classificationNode;
	}

	protected void addTestonaClassificationToDiagram(
			TestonaClassification classificationNode) {
			tmpTreeItems.add(classificationNode);
	}

	/**
	 * Counts the elements before the first equal one in iteration order; for a, b, c and item c it
	 * returns 2, and if none is equal it returns the set's size.
	 */
	private static <E> int indexInSet(Set<E> set, E item) {
		int index = 0;
		Iterator<E> iter = set.iterator();
		while (iter.hasNext()) {
			E iterItem = iter.next();
			if (iterItem.equals(item))
				break;
			index++;
		}
		return index;
	}

	/**
	 * rootComposition and testGroup are set at the start of the recorded command; diagram, tree
	 * and editor are set by initializeEditorDiagramAndTree.
	 */
	protected TestonaComposition rootComposition;
	protected TestGroup testGroup;
	private Diagram diagram;
	private TestonaTree tree;

	private ITestonaEditor editor;

	/**
	 * Each classification carries its model nodes once addTreeNodes has run; tmpTreeItems collects
	 * the nodes to add to the diagram.
	 */
	protected ArrayList<LogicClassification> classifications;
	private ArrayList<TreeItem> tmpTreeItems;
}
