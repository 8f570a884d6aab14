/*
 * Builds a four-sheet Apache POI workbook from the editor's test model: one sheet of test rows,
 * then sheets describing the root node, the classification nodes and the class nodes of the tree.
 * createContent creates and names the sheets, fills relevantTCs through the inherited load calls,
 * and only then writes the test table and the three tree sheets. addTestItemToRelevantTCs admits
 * only unfiltered test groups and test sequences. writeExcelTable turns each admitted item's
 * unfiltered test cases or test steps into rows via writeRows. Both lean on getTestItemParent,
 * getIndex, getSpecification and getSpecificationNodes. All methods share the inherited workbook,
 * model object, filter and cell styles.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ITestonaExportSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.eclipse.emf.common.util.EList;

/**
 * the class describes the excel export for the Quality center format
 */
class ExcelExportWriterQualityCenter extends AbstractExcelExportWriter {

	/**
	 * Starting value of the rule-violation text, and what removeDuplicateLines returns when
	 * reading fails.
	 */
	private static final String EMPTY_STRING = "";
	/**
	 * Appended after each violated rule name, so a non-empty rule cell always ends with a line
	 * break.
	 */
	private static final String NEW_LINE = "\n";

	public ExcelExportWriterQualityCenter(ITestonaEditor testonaEditor, ExcelExportConfiguration configuration, ExcelExporter excelExporter) {
		super(testonaEditor, configuration, excelExporter);
	}

	/**
	 * creates the content for quality center format
	 */
	@Override
	protected void createContent() throws IOException {
		
		// Creation order fixes the sheet indexes 0 to 3 that setSheetName uses below, so both
		// blocks must change together.
		Sheet sheet = wb.createSheet();
		Sheet rootSheet = wb.createSheet();
		Sheet classificationSheet = wb.createSheet();
		Sheet classSheet = wb.createSheet();

		sheet.setColumnWidth(0, 8000);

		rootSheet.setColumnWidth(0, 8000);

		classificationSheet.setColumnWidth(0, 8000);
		
		classSheet.setColumnWidth(0, 8000);
		
		wb.setSheetName(0, "TestDirector Testcases");
		wb.setSheetName(1, "Root element");
		wb.setSheetName(2, "Classification elements");
		wb.setSheetName(3, "Class elements");

		// writeExcelTable reads relevantTCs, so both load calls must run before it.
		loadRelevantClassifications(testonaObject.getTree().getRootNode());
		loadRelevantTestcases();
		writeExcelTable(sheet);
		writeTreeInfo(rootSheet, classificationSheet, classSheet);
		
		//set header rows freeze panes
		sheet.createFreezePane( 1, 1 );
	}
	
	/**
	 * Writes a 12-column header row, then appends one block of rows per relevant group or
	 * sequence. writeRows must fill the same 12 columns in the same order.
	 */
	private void writeExcelTable(Sheet sheet) {
		
		Row row = null;
		int rowCounter = 0;

		Cell cell = null;
		int cellCounter = 0;
		
		//Subject | Description | TestName | StepName | Precondition | Description (Design Steps) | Postcondition | Expected Results | Regelverletzungen | Input | Comment | Requirements-Ids
		
		row = sheet.createRow(rowCounter++);
		
		// Widths are in 1/256 of a character, so 6000 is about 23 characters. The width is set on
		// the index before cellCounter advances, so it matches the cell created next.
		sheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Subject");
		cell.setCellStyle(headerCellStyle);

		sheet.setColumnWidth(cellCounter, 10000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Description");
		cell.setCellStyle(headerCellStyle);

		sheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("TestName");
		cell.setCellStyle(headerCellStyle);

		sheet.setColumnWidth(cellCounter, 2400);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("StepName");
		cell.setCellStyle(headerCellStyle);

		sheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Precondition");
		cell.setCellStyle(headerCellStyle);

		sheet.setColumnWidth(cellCounter, 8000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Description (Design Steps)");
		cell.setCellStyle(headerCellStyle);

		sheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Postcondition");
		cell.setCellStyle(headerCellStyle);

		sheet.setColumnWidth(cellCounter, 7000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Expected Results");
		cell.setCellStyle(headerCellStyle);

		sheet.setColumnWidth(cellCounter, 7000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Regelverletzungen");
		cell.setCellStyle(headerCellStyle);
		
		sheet.setColumnWidth(cellCounter, 7000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Input");
		cell.setCellStyle(headerCellStyle);
		
		sheet.setColumnWidth(cellCounter, 7000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Comment");
		cell.setCellStyle(headerCellStyle);

		sheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Requirements-Ids");
		cell.setCellStyle(headerCellStyle);
		
		// A group contributes only its direct TestCase children and a sequence only its TestStep
		// children, so nested groups are not descended here. An item whose list is empty or fully
		// filtered adds no rows.
		for (int i = 0 ; i < relevantTCs.size(); i++) {
			
			cellCounter = 0;
			
			EList<TestElement> testCases = null;
			ArrayList<GlobalSuperType> elements = new ArrayList<GlobalSuperType>();
			
			if (relevantTCs.get(i) instanceof TestGroup) {
				testCases = ((TestGroup)relevantTCs.get(i)).getTestItems();
				
				for (TestElement te : testCases) {
					if (te instanceof TestCase) {
						if (!excelExporter.isFilteredOut(testonaEditor, te)) {
							elements.add(te);
						}
					}
				}
			}
			
			if (relevantTCs.get(i) instanceof TestSequence) {
				for (TestItem ts : ((TestSequence)relevantTCs.get(i)).getTestSequenceElements()) {
					if (ts instanceof TestStep) {
						if (!excelExporter.isFilteredOut(testonaEditor, ts)) {
							elements.add(ts);
						}
					}
				}
			}
			
			// rowCounter is threaded through, so each block starts just below the previous one.
			// The row and cell passed in are only reused as scratch variables.
			rowCounter = writeRows(elements, relevantTCs.get(i), sheet, row, cell, rowCounter);
		}
	}

	/**
	 * Emits one row per element, with the Subject column holding the parent group's or sequence's
	 * name. Returns the next free row index.
	 */
	private int writeRows(ArrayList<GlobalSuperType> elements, TestItem parent, Sheet sheet, Row row, Cell cell, int rowCounter) {
		EList<Tag> tags = null;
		int cellCounter = 0;
		
		for (int j = 0; j < elements.size(); j++) {
			GlobalSuperType elem = elements.get(j);
			cellCounter = 0;

			row = sheet.createRow(rowCounter++);
			
			//Subject
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			cell.setCellValue(parent.getName());

			//Description
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			// The tag list is read once and scanned again for each text column. When several tags
			// match, the last one wins because each setCellValue overwrites the cell.
			tags = elem.getTags();
			for (Tag t : tags) {
				if (t instanceof TextualTag) {
					if (t.getTagType().equals("Description")) {
						cell.setCellValue(((TextualTag)t).getTextContent());
					}
				}
			}
			
			//TestName
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			cell.setCellValue(elem.getName());
			
			//StepName
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			// StepName is the parent's 1-based position in its own parent, a dot, then the
			// element's position in the parent. Example: the third case of the second group under
			// the root gives "2.3". When the parent is the root test element, getTestItemParent
			// finds no parent for it, so the first part is 1.
			cell.setCellValue(getIndex(getTestItemParent((TestItem)elem, null)) + "." + getIndex((TestItem)elem));
			
			//Precondition
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			// Unlike Description, these columns expect a CustomTagWrapper whose data tag is
			// textual. Any other shape with the right type name leaves the cell empty.
			for (Tag t : tags) {
				if (t.getTagType().equals("Preconditions")) {
					if (t instanceof CustomTagWrapper) {
						Tag data = ((CustomTagWrapper)t).getDataTag();
						if (data instanceof TextualTag) {
							cell.setCellValue(((TextualTag)data).getTextContent());
						}
					}
				}
			}
			
			//Description (Design Steps)
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			// Filled with the bullet list that getSpecification builds from the element's
			// specification tags.
			cell.setCellValue(getSpecification(elem));
			
			//Postcondition
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			for (Tag t : tags) {
				if (t.getTagType().equals("Postconditions")) {
					if (t instanceof CustomTagWrapper) {
						Tag data = ((CustomTagWrapper)t).getDataTag();
						if (data instanceof TextualTag) {
							cell.setCellValue(((TextualTag)data).getTextContent());
						}
					}
				}
			}

			//Expected Results
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			for (Tag t : tags) {
				if (t.getTagType().equals("Expected Results")) {
					if (t instanceof CustomTagWrapper) {
						Tag data = ((CustomTagWrapper)t).getDataTag();
						if (data instanceof TextualTag) {
							cell.setCellValue(((TextualTag)data).getTextContent());
						}
					}
				}
			}
			
			//Rule violations
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			// Rules are checked only when an active checker exists for the model. Each rule whose
			// check returns false is listed on its own line. The cast requires every exported
			// element to be a TestItemAtomic.
			DependencyManagerManager depMM = DependencyManagerManager.getInstance();
			String ruleString = EMPTY_STRING;
			
			if (depMM.hasActiveRuleChecker(testonaObject)) {
				
				for (IDependencyRule rule : depMM.getActiveRules(testonaObject)) {
					if (!rule.getType().check(rule.getName(), (TestItemAtomic)elem)) {
						ruleString += rule.getName() + NEW_LINE;
					}
				}
			}
			cell.setCellValue(ruleString);
			

			//Input
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			
			for (Tag t : tags) {
				if (t.getTagType().equals("Input")) {
					if (t instanceof CustomTagWrapper) {
						Tag data = ((CustomTagWrapper)t).getDataTag();
						if (data instanceof TextualTag) {
							cell.setCellValue(((TextualTag)data).getTextContent());
						}
					}
				}
			}
			
			//Komentar
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			
			for (Tag t : tags) {
				if (t.getTagType().equals("Comment")) {
					if (t instanceof CustomTagWrapper) {
						Tag data = ((CustomTagWrapper)t).getDataTag();
						if (data instanceof TextualTag) {
							cell.setCellValue(((TextualTag)data).getTextContent());;
						}
					}
				}
			}
			
			//Requirements Ids
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			
			// Gathers the element's own Requirement tag, then those of every classification and
			// class its specifications reference, one per line.
			StringBuilder sb = new StringBuilder();
			
			Tag tag = elem.getTagByType("Requirement");
			if (tag != null) {
				ITestonaExportSource exportSource = tag.getAdapter(ITestonaExportSource.class);
				if (exportSource != null) {
					sb.append(exportSource.getStringRepresentation());
					sb.append('\n');
				}
			}
			
			// The set can hold null, because a parameter value may lack a classification or class.
			// Those entries and filtered-out nodes are skipped.
			HashSet<TreeItem> nodes = getSpecificationNodes(elem);
			for (TreeItem ti : nodes) {
				if (ti == null) {
					continue;
				}
				tag = ti.getTagByType("Requirement");
				if (tag != null && !excelExporter.isFilteredOut(testonaEditor, ti)) {
					ITestonaExportSource exportSource = tag.getAdapter(ITestonaExportSource.class);
					if (exportSource == null) {
						Logger.error("The tag " + tag.getTagType() + " has no ITestonaExportSource adapter.");
						// Logging and continue skips only this node, so requirements of the
						// remaining nodes are still added.
						continue;
					}
					sb.append(exportSource.getStringRepresentation());
					sb.append('\n');
				}
			}
			
			// Duplicates coming from several specifications or from the element itself collapse
			// here, and the lines come out sorted.
			cell.setCellValue(removeDuplicateLines(sb.toString()));
		}
		
		return rowCounter;
	}
	
	/**
	 * removes duplicate lines from a string.
	 * The lines can be separated by use of the \n characters.
	 * @param s String in which duplicate lines are to be removed.
	 * @return A string, where all lines are unique
	 */
	private final static String removeDuplicateLines(final String s) {
		// A TreeSet both removes duplicates and sorts lines alphabetically, so insertion order is
		// lost. Example: "B\nA\nB\n" becomes "A\nB". An empty input yields an empty string, and an
		// empty line survives as a single entry sorted first.
		Set<String> linesSet = new TreeSet<String>();
		
		BufferedReader br = new BufferedReader(new StringReader(s));
		String line;
		
		try {
			while ((line = br.readLine()) != null) {
				linesSet.add(line);
			}
		} catch (IOException e) {
			// StringReader does not itself fail here, but readLine declares IOException, so this
			// fallback returns an empty string.
			Logger.error(e);
			return EMPTY_STRING;
		}
		
		StringBuilder sb = new StringBuilder();
		Iterator<String> iter = linesSet.iterator();
		
		while (iter.hasNext()) {
			sb.append(iter.next());
			// A separator goes only between entries, so the result never ends with a line break.
			if (iter.hasNext()) {
				sb.append('\n');
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * The three sheets are independent and each starts at row 0.
	 */
	private void writeTreeInfo(Sheet rootSheet, Sheet classificationSheet, Sheet classSheet) {
		writeRootInfo(rootSheet);
		writeClassificationInfo(classificationSheet);
		writeClassInfo(classSheet);
	}
	
	/**
	 * Writes a 4-column header and exactly one data row, for the tree's root node.
	 */
	private void writeRootInfo(Sheet rootSheet) {
		Row row = null;
		short rowCounter = 0;
		
		Cell cell = null;
		int cellCounter = 0;
		
		//Name|Description|Vorbedingungen|Ergebnis
		
		row = rootSheet.createRow(rowCounter++);
		
		rootSheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Name");
		cell.setCellStyle(headerCellStyle);

		rootSheet.setColumnWidth(cellCounter, 10000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Description");
		cell.setCellStyle(headerCellStyle);

		rootSheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Vorbedingungen");
		cell.setCellStyle(headerCellStyle);

		rootSheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Ergebnis");
		cell.setCellStyle(headerCellStyle);
		
		TreeItem rootNode = testonaObject.getTree().getRootNode();
		
		cellCounter = 0;
		row = rootSheet.createRow(rowCounter++);
		
		//Name
		cell = row.createCell(cellCounter++);
		cell.setCellStyle(defaultCellStyle);
		cell.setCellValue(rootNode.getName());
		
		//Description
		cell = row.createCell(cellCounter++);
		cell.setCellStyle(defaultCellStyle);
		// Any Description tag on the root must be a TextualTag, because it is cast without a type
		// check.
		for (Tag t : rootNode.getTags()) {
			if (t.getTagType().equals("Description")) {
				cell.setCellValue(((TextualTag)t).getTextContent());
			}
		}
		
		//Vorbedingungen
		cell = row.createCell(cellCounter++);
		cell.setCellStyle(defaultCellStyle);
		for (Tag t : rootNode.getTags()) {
			if (t.getTagType().equals("Vorbedingungen")) {
				if (t instanceof CustomTagWrapper) {
					Tag data = ((CustomTagWrapper)t).getDataTag();
					if (data instanceof TextualTag) {
						cell.setCellValue(((TextualTag)data).getTextContent());
					}
				}
			}
		}
		
		//Ergebnis
		cell = row.createCell(cellCounter++);
		cell.setCellStyle(defaultCellStyle);
		for (Tag t : rootNode.getTags()) {
			if (t.getTagType().equals("Ergebnis")) {
				if (t instanceof CustomTagWrapper) {
					Tag data = ((CustomTagWrapper)t).getDataTag();
					if (data instanceof TextualTag) {
						cell.setCellValue(((TextualTag)data).getTextContent());
					}
				}
			}
		}
	}
	
	/**
	 * Writes one row per unfiltered direct child of the root, of any node type. Without a
	 * RequirementsList tag on the model it logs and returns before the header, leaving the sheet
	 * empty.
	 */
	private void writeClassificationInfo(Sheet classificationSheet) {
		
		Row row = null;
		short rowCounter = 0;
		
		Cell cell = null;
		int cellCounter = 0;
		
		//Name | Description | Testdaten | Requirement
		
		Tag tag = testonaObject.getTagByType("RequirementsList");
		
		if (tag == null) {
			Logger.error("RequirementsListTag not found while write classification info.");
			return;
		}
		
		row = classificationSheet.createRow(rowCounter++);
		
		classificationSheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Name");
		cell.setCellStyle(headerCellStyle);

		classificationSheet.setColumnWidth(cellCounter, 10000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Description");
		cell.setCellStyle(headerCellStyle);

		classificationSheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Testdaten");
		cell.setCellStyle(headerCellStyle);
		
		classificationSheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Requirement");
		cell.setCellStyle(headerCellStyle);
		
		EList<TreeItem> classificationNodes = testonaObject.getTree().getRootNode().getChildren();
		
		for (TreeItem ti : classificationNodes) {
			
			// Unlike writeClassInfo, this loop does not check for TestonaClassification, so every
			// kind of root child can produce a row.
			if (excelExporter.isFilteredOut(testonaEditor, ti)) {
				continue;
			}
			
			cellCounter = 0;
			
			row = classificationSheet.createRow(rowCounter++);

			//Name
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			cell.setCellValue(ti.getName());
			
			//Description
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			
			for (Tag t : ti.getTags()) {
				if (t.getTagType().equals("Description")) {
					cell.setCellValue(((TextualTag)t).getTextContent());
				}
			}
			
			//Testdaten
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			
			for (Tag t : ti.getTags()) {
				if (t.getTagType().equals("Testdaten")) {
					if (t instanceof CustomTagWrapper) {
						Tag data = ((CustomTagWrapper)t).getDataTag();
						if (data instanceof TextualTag) {
							cell.setCellValue(((TextualTag)data).getTextContent());
						}
					}
				}
			}
			
			//Requirement
			cell = row.createCell(cellCounter++);
			cell.setCellStyle(defaultCellStyle);
			
			StringBuilder sb = new StringBuilder();
			
			// The tag variable is reused here and overwritten for each node. The earlier
			// RequirementsList lookup only gates the method.
			tag = ti.getTagByType("Requirement");
			if (tag != null) {
				ITestonaExportSource exportSource = tag.getAdapter(ITestonaExportSource.class);
				if (exportSource != null) {
					sb.append(exportSource.getStringRepresentation());
					sb.append('\n');
				}
			}
			
			// With at most one requirement line, removeDuplicateLines here mainly drops the
			// trailing line break.
			cell.setCellValue(removeDuplicateLines(sb.toString()));
		}
	}
	
	/**
	 * Walks two levels: root children that are unfiltered classifications, then their children
	 * that are unfiltered classes. Writes one row per class. Filtering out a classification hides
	 * all its classes.
	 */
	private void writeClassInfo(Sheet classSheet) {
		Row row = null;
		short rowCounter = 0;
		
		Cell cell = null;
		int cellCounter = 0;
		
		//Name | Description | Expected Results
		
		row = classSheet.createRow(rowCounter++);
		
		classSheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Name");
		cell.setCellStyle(headerCellStyle);

		classSheet.setColumnWidth(cellCounter, 10000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Description");
		cell.setCellStyle(headerCellStyle);

		classSheet.setColumnWidth(cellCounter, 6000);
		cell = row.createCell(cellCounter++);
		cell.setCellValue("Expected Results");
		cell.setCellStyle(headerCellStyle);

		EList<TreeItem> classificationNodes = testonaObject.getTree().getRootNode().getChildren();
		
		for (TreeItem ti : classificationNodes) {
			
			// Non-classification children are skipped before the filter check, so only
			// classifications are ever passed to isFilteredOut here.
			if (!(ti instanceof TestonaClassification)) {
				continue;
			} else if (excelExporter.isFilteredOut(testonaEditor, ti)) {
				continue;
			}
			
			EList<TreeItem> classNodes = ti.getChildren();
			
			for (TreeItem cteClazz : classNodes) {
				
				if (!(cteClazz instanceof TestonaClass)) {
					continue;
				} else if (excelExporter.isFilteredOut(testonaEditor, cteClazz)) {
					continue;
				}
				
				cellCounter = 0;
				row = classSheet.createRow(rowCounter++);

				//Name
				cell = row.createCell(cellCounter++);
				cell.setCellStyle(defaultCellStyle);
				cell.setCellValue(cteClazz.getName());
				
					//Description
					cell = row.createCell(cellCounter++);
					cell.setCellStyle(defaultCellStyle);
					
					for (Tag t : cteClazz.getTags()) {
						if (t.getTagType().equals("Description")) {
							cell.setCellValue(((TextualTag)t).getTextContent());
						}
					}
				
					//Expected Results
					cell = row.createCell(cellCounter++);
					cell.setCellStyle(defaultCellStyle);
					
					for (Tag t : cteClazz.getTags()) {
						if (t.getTagType().equals("Expected Results")) {
							if (t instanceof CustomTagWrapper) {
								Tag data = ((CustomTagWrapper)t).getDataTag();
								if (data instanceof TextualTag) {
									cell.setCellValue(((TextualTag)data).getTextContent());
								}
							}
						}
					}
			}
		}
	}
	
	/**
	 * Decides which test items the table iterates over. Filtered items are dropped first, and
	 * atomic items are never added, because writeExcelTable expands only groups and sequences.
	 */
	@Override
	protected void addTestItemToRelevantTCs(TestItem te) {
		if (!excelExporter.isFilteredOut(testonaEditor, te)) {
			if (te instanceof TestItemAtomic) {
				//atomic test items are not added in quality center export
			}
			if (te instanceof TestGroup) {
				relevantTCs.add(te);
			}
			if (te instanceof TestSequence) {
				relevantTCs.add(te);
			}
		}
	}
	
	/**
	 * Builds the test item index
	 * @param ti The TestItem, whose index is wanted
	 * @return Test item index
	 */
	private int getIndex(TestItem ti) {
		// Returns the 1-based position of ti among its parent's direct children, counting the
		// siblings before the match. The third child gives 3. When no parent is found the result
		// is 1, and when ti is not matched it is the child count plus 1.
		int ret = 1;

		//count own index
		TestElement parent = getTestItemParent(ti, null);
		if (parent instanceof TestGroup) {
			for (TestElement te : ((TestGroup)parent).getTestItems()) {
				if (te.getId() == ti.getId()) {
					break;
				}
				ret++;
			}
		}
		
		if (parent instanceof TestSequence) {
			for (TestItem ts : ((TestSequence)parent).getTestSequenceElements()) {
				if (ts.getId() == ti.getId()) {
					break;
				}
				ret++;
			}
		}
		return ret;
	}
	
	/**
	 * @param ti				TestItem, whose parent we are looking for.
	 * @param searchInThis		element, which is to be searched for the child.
	 * @return parent element, where TestItem lies
	 */
	private TestElement getTestItemParent(TestItem ti, TestElement searchInThis) {
		// Depth-first search from the model's root test element, matching by id. It returns the
		// group or sequence whose direct children include ti, or null when none does, for example
		// when ti is the root itself.
		if (searchInThis == null) {
			searchInThis = testonaObject.getTestElement();
		}
		TestElement ret = null;
		
		if (searchInThis instanceof TestGroup) {
			for (TestElement te : ((TestGroup)searchInThis).getTestItems()) {
				if (ti.getId() == te.getId()) {
					return searchInThis;	//me!
				}
				if (te instanceof TestGroup) {
					ret = getTestItemParent(ti, te);
					if (ret != null) {
						return ret;
					}
				}
				// Sequences hold only steps, so they are searched only when ti is a TestStep. This
				// saves descending into them for other items.
				if (te instanceof TestSequence) {
					if (ti instanceof TestStep) {
						ret = getTestItemParent(ti, te);
						if (ret != null) {
							return ret;
						}
					}
				}
			}
		}
		
		if (searchInThis instanceof TestSequence) {
			for (TestItem ts : ((TestSequence)searchInThis).getTestSequenceElements()) {
				if (ts.getId() == ti.getId()) {
					return searchInThis; //me!
				}
			}
		}

	return null;
	}
	
	/**
	 * gets the specification tags descriptions into one string
	 * @param obj parent, whose child tags are to be examined
	 * @return test case specification description string
	 */
	private String getSpecification(GlobalSuperType obj) {
		// Turns each TestCaseSpecification tag into bullet lines. Each line of its export text is
		// trimmed and prefixed with "- ". Example: "a\n b" becomes "- a\n- b". Only the exact
		// class matches, not subclasses, and each matching tag must have an export adapter.
		StringBuilder specification = new StringBuilder();
		EList<Tag> tags = obj.getTags();
		for (Tag t : tags) {
			if (t.getClass().equals(TestCaseSpecification.class)) {
				ITestonaExportSource export = (ITestonaExportSource)((TestCaseSpecification)t).getAdapter(ITestonaExportSource.class);
				String rep = export.getStringRepresentation();
				if (rep.length() > 0) {
					String[] spec = rep.split("\n");

					for (String s : spec) {
						specification.append("- ");
						specification.append(s.trim());
						specification.append("\n");
					}
				}
			}
		}
		// Every appended bullet ends in "\n", so when any newline exists the last character is
		// that newline and it is removed. With no specifications the result is empty.
		if (specification.lastIndexOf("\n") != -1) {
			specification.deleteCharAt(specification.length() - 1);
		}
		return specification.toString();
	}
	
	/**
	 * gets all nodes associated with the specification tags of the TestItem
	 * @param elem		specifications to be resolved
	 * @return All nodes from the test case specification
	 */
	private HashSet<TreeItem> getSpecificationNodes(GlobalSuperType elem) {
		// Collects the classification and class of every parameter value in the element's
		// specifications. The HashSet merges nodes shared by several values. Entries can be null
		// when a value lacks either node.
		HashSet<TreeItem> ret = new HashSet<TreeItem>();
		EList<Tag> tags = elem.getTags();
		
		for (Tag t : tags) {
			if (t.getClass().equals(TestCaseSpecification.class)) {
				ITestonaExportSource export = (ITestonaExportSource)((TestCaseSpecification)t).getAdapter(ITestonaExportSource.class);
				if (export instanceof TestCaseSpecification.TestCaseSpecificationExportSource) {
					for (TestCaseSpecification.ParamValue pv : ((TestCaseSpecification.TestCaseSpecificationExportSource)export).getDataStructure().getAllChildren()) {
						ret.add(pv.getClsf());
						ret.add(pv.getCls());
					}
				}
			}
		}
		return ret;
	}
}
