/*
 * Writes the tree items sheet. It has one row per element of the editor's tree, in the order
 * produced by ModelHelper.generateSortedTreeItemsList from the root composition, minus items the
 * exporter reports as filtered out. Tag columns are limited to types the tag manager allows or
 * requires on tree elements. There are no classification columns, and every name cell uses the
 * test case style.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;

class TreeItemsSheet extends AbstractSheet {

	public TreeItemsSheet(Workbook wb,
			ExcelExportConfiguration configuration,
			TagManagerTag tagManager,
			List<String> cleanedTagsToExport,
			AbstractExporter excelExporter,
			ITestonaEditor editor,
			CellStyle defaultCellStyle,
			CellStyle headerCellStyle,
			CellStyle testCaseCellStyle)
	{
		super(wb, configuration, tagManager, cleanedTagsToExport, 
				excelExporter, editor, defaultCellStyle, 
				headerCellStyle, testCaseCellStyle);
		
		sheetName = "Tree Items";
	}

	@Override
	protected List<? extends GlobalSuperType> getPossiblyFilteredRowItems() {
		// Builds a fresh list each call, keeping the sorted order and dropping filtered-out items.
		List<TreeItem> result = new ArrayList<>();
		for (TreeItem treeItem : getTreeItems()) {
			boolean filteredOut = excelExporter.isFilteredOut(testonaEditor, treeItem);
			if (!filteredOut)
				result.add(treeItem);
		}
		return result;
	}


	private List<TreeItem> getTreeItems() {
		TestonaObject cteObj = testonaEditor.getTestonaObject();
		// The sorted list covers the tree starting from the root composition of the editor's
		// object.
		TestonaComposition rootNode = cteObj.getTree().getRootNode();
		return  ModelHelper.generateSortedTreeItemsList(rootNode);
	}

	@Override
	protected List<String> computeBaseTagTypes() {
		return TagRelatedUtils.neededTagTypes(tagManager, cleanedTagsToExport);
	}

	@Override
	protected void writeClassificationsHeaderIfNeeded() {
		
	}


	@Override
	protected void writeClassificationCellsIfNeeded(GlobalSuperType rowItem) {
		
	}

	@Override
	protected CellStyle styleForRowItemName(GlobalSuperType rowItem) {
		return testCaseCellStyle;
	}
	
}
