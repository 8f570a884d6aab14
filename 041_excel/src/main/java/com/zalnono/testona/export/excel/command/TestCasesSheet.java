/*
 * Writes the test cases sheet, one row per given test item. Tag columns come straight from
 * cleanedTagsToExport. When isExportTestMatrix is set, one extra column per relevant
 * classification shows which class each test case marks, taken from the object's
 * VisualMarkRepresentation tag. Test groups get no matrix cells and use the group style for their
 * name; test cases use the test case style.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;
import org.eclipse.emf.common.util.EList;

class TestCasesSheet extends AbstractSheet {

	/**
	 * Row items, passed through unchanged by getPossiblyFilteredRowItems.
	 */
	private List<TestItem> relevantTCs;
	protected CellStyle testGroupCellStyle;
	private GlobalSuperType cteObject;
	/**
	 * Gives the column order for both the matrix header and the matrix cells, so the two stay
	 * aligned.
	 */
	private List<TestonaClassification> relevantCfns;

	public TestCasesSheet(Workbook wb,
			ExcelExportConfiguration configuration,
			TagManagerTag tagManager,
			List<String> cleanedTagsToExport,
			AbstractExporter excelExporter,
			ITestonaEditor editor,
			List<TestonaClassification> relevantCfns,
			List<TestItem> relevantTCs,
			GlobalSuperType cteObject,
			CellStyle defaultCellStyle,
			CellStyle headerCellStyle,
			CellStyle testCaseCellStyle,
			CellStyle testGroupCellStyle) {
		super(wb, configuration, tagManager, cleanedTagsToExport, 
				excelExporter, editor, defaultCellStyle, 
				headerCellStyle, testCaseCellStyle);

		this.relevantTCs = relevantTCs;
		this.testGroupCellStyle = testGroupCellStyle;
		this.cteObject = cteObject;
		this.relevantCfns = relevantCfns;
		
		sheetName = "Test Cases";
	}

	@Override
	protected List<? extends GlobalSuperType> getPossiblyFilteredRowItems() {
		return relevantTCs;
	}

	@Override
	protected List<String> computeBaseTagTypes() {
		return cleanedTagsToExport;
	}

	@Override
	protected void writeClassificationsHeaderIfNeeded() {
		if (!configuration.isExportTestMatrix)
			return;
		
		for (TestonaClassification relevantCfn : relevantCfns)
			excelHelper.writeCellWithFixedNewlines(8000, headerCellStyle, relevantCfn.getName());
	}

	@Override
	protected void writeClassificationCellsIfNeeded(GlobalSuperType rowItem) {
		// Non-atomic items (test groups) get no classification cells, and nothing is written when
		// the matrix is off.
		if (!(rowItem instanceof TestItemAtomic)
				|| !configuration.isExportTestMatrix)
			return;
		
		for (TestonaClassification relevantCfn : relevantCfns) {
			writeTestCaseClassificationCell(rowItem, relevantCfn);
		}	
	}

	private void writeTestCaseClassificationCell(GlobalSuperType rowItem, TestonaClassification cfn) {
		EList<TreeItem> classes = cfn.getChildren();

		String content = cellContentForClasses(rowItem, classes);

		// A null result advances past the cell, leaving it blank while keeping the later columns
		// in place.
		if (content == null)
			excelHelper.advanceCell();
		else {
			excelHelper.writeCellWithFixedNewlines(defaultCellStyle, content);
		}       
	}

	private String cellContentForClasses(GlobalSuperType rowItem, EList<TreeItem> classes) {
		List<VisualMarkState> states = getMarkStatesForClasses(rowItem, classes);
		String content;

		if(states.contains(VisualMarkState.DontKnow))
			content = "?"; //$NON-NLS-1$
		else if(states.contains(VisualMarkState.DontCare))
			content = "\u2206"; //$NON-NLS-1$
		else if(states.contains(VisualMarkState.Marked)) {
			// Only the first marked class is used; its index maps back into classes because the
			// states list is built in the same order.
			int markedIndex = states.indexOf(VisualMarkState.Marked);
			TreeItem clazz = classes.get(markedIndex);
			boolean filteredOut = excelExporter.isFilteredOut(testonaEditor, clazz);
			if (filteredOut) {
				content = null;
			} else {
				content = classes.get(markedIndex).getName();
			}
		}
		else if(states.contains(VisualMarkState.NoMark))
			content = null;
		else throw new RuntimeException("unknown mark states of the classes of a configuration"); 

		return content;
	}

	private List<VisualMarkState> getMarkStatesForClasses(GlobalSuperType rowItem, EList<TreeItem> classes) {
		// One state per class, in the classes' order, so list indexes match.
		List<VisualMarkState> states = new ArrayList<>(classes.size());
		for (TreeItem clazz: classes) {
			states.add(getMarkState(rowItem, clazz));
		}

		return states;
	}

	private VisualMarkState getMarkState(GlobalSuperType rowItem, TreeItem treeItem) {
		
		// Looks up the mark tag on each call and casts the row item to TestItem for the query.
		VisualMarkRepresentation rep = 
				(VisualMarkRepresentation) cteObject.getTagByType("VisualMarkRepresentation"); //$NON-NLS-1$
		return rep.getMarkState((TestItem)rowItem, treeItem);
	}
	
	@Override
	protected CellStyle styleForRowItemName(GlobalSuperType rowItem) {
		if (rowItem instanceof TestItemAtomic)
			return testCaseCellStyle;
		else
			return testGroupCellStyle;
	}

}
