/*
 * Writes a single sheet from the children of every unfiltered classification, one block per child.
 * Each child name is read as "path:value": the path is split on dots into one row per segment, and
 * each segment is indented one column further than the one before. calcTestCaseCell must run
 * before writeHeader and writeRows, because it fills the attributeNames field that writeRows
 * walks. It also returns the largest dot count, which fixes the column where the test case header
 * and every value line up. The sheet is given an empty tag list, and no test items are collected.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.ModelHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelExportWriterTosca extends AbstractExcelExportWriter {

	private String headerText = "Object/Attribute";
	private String testCaseName = "TestCase";
	/**
	 * Reset to zero in the ToscaSheet constructor and pre-incremented once in writeHeader, so one
	 * sheet's header reads "TestCase1".
	 */
	private int testCaseCounter;
	/**
	 * Null until getAttributeNames runs inside calcTestCaseCell; writeRows depends on that earlier
	 * call.
	 */
	private List<String> attributeNames;
	
	protected ExcelExportWriterTosca(ITestonaEditor testonaEditor, ExcelExportConfiguration configuration, ExcelExporter excelExporter){
		super(testonaEditor, configuration, excelExporter);
	}

	@Override
	protected void createContent() throws IOException {
		TagManagerTag tagManager = TagRelatedUtils.getTagManager(testonaEditor);
		List<String> cleanedTagsToExport = new ArrayList<>();
		new ToscaSheet(wb, configuration, tagManager, cleanedTagsToExport,
				excelExporter, testonaEditor, defaultCellStyle,
				yellowHeaderCellStyle, testCaseCellStyle).writeToscaSheet();
	}

	@Override
	protected void addTestItemToRelevantTCs(TestItem testCase) {
		//test items are not collected for this export
	}
	
	
	/**
	 * Uses the inherited excelHelper, sheetName and headerCellStyle, but writes its layout through
	 * writeToscaSheet rather than the parent's own sheet writing.
	 */
	protected class ToscaSheet extends TreeItemsSheet{

		protected ToscaSheet(Workbook workbook,
				ExcelExportConfiguration configuration, TagManagerTag tagManager,
				List<String> cleanedTagsToExport, AbstractExporter excelExporter,
				ITestonaEditor testonaEditor, CellStyle defaultCellStyle,
				CellStyle headerCellStyle, CellStyle testCaseCellStyle) {
			super(workbook, configuration, tagManager, cleanedTagsToExport, excelExporter,
					testonaEditor, defaultCellStyle, headerCellStyle, testCaseCellStyle);
			testCaseCounter = 0;
		}
		
		@Override
		protected List<TreeItem> getPossiblyFilteredRowItems() {
			List<TreeItem> result = new ArrayList<>();
			// Copying into a List<TreeItem> lets the list of classifications be iterated as tree
			// items.
			List<TreeItem> treeItems = new ArrayList<>(getTreeClassificationItems());
			for (TreeItem treeItem : treeItems) {
				if (!excelExporter.isFilteredOut(testonaEditor, treeItem)) {
					result.add(treeItem);
				}
			}
			return result;
		}
		
		private List<TestonaClassification> getTreeClassificationItems(){
			TestonaObject cteObj = testonaEditor.getTestonaObject();
			TestonaComposition rootNode = cteObj.getTree().getRootNode();
			
			return ModelHelper.getAllClassifications(rootNode);
		}
		
		private void writeToscaSheet() throws IOException{
			List<TreeItem>rowItems = getPossiblyFilteredRowItems();
			// Must run before writeRows, since it fills attributeNames as a side effect.
			int testCaseCellCounter = calcTestCaseCell(rowItems);
			excelHelper.beginSheet(sheetName);
			writeHeader(testCaseCellCounter);
			writeRows(testCaseCellCounter);
			excelHelper.endSheet();
		}
		
		private void writeHeader(int testCaseCellCounter){
			excelHelper.beginRow();
			excelHelper.writeCell(5000, headerCellStyle, headerText);
			// Column 0 holds the header text, so the cursor sits at 1; skipping 4 + depth places
			// the test case title at column 5 + depth, which is 7 for a depth of 2.
			excelHelper.advanceCells(4 + testCaseCellCounter);
			excelHelper.writeCell(5000, headerCellStyle, testCaseName + ++testCaseCounter);
			excelHelper.endRow();
		}
		
		private void writeRows(int testCaseCellCounter){
			for(String attributeName : attributeNames){
				// The limit of 2 keeps any later colons in the value: "a.b:1:2" gives the name
				// "a.b" and the value "1:2". A name without a colon gets an empty value.
				String name = attributeName.split(":", 2)[0];
				String value = attributeName.contains(":")? attributeName.split(":", 2)[1] : "";

				// The dot is escaped because split takes a regular expression.
				String[] names = name.split("\\.");
				writeSubItemNamesToExcel(names);
				writeSubItemValuesToExcel(names.length, value, testCaseCellCounter);
			}
		}
		
		private void writeSubItemValuesToExcel(int range, String value, int testCaseCellCounter){
			// After the last segment the cursor is at column range, so this skip lands at 5 +
			// depth. With "a.b.c:x" and depth 2, c is at column 2, the cursor moves from 3 to 7,
			// and x sits under the header.
			excelHelper.advanceCells(4 + testCaseCellCounter - (range - 1));
			excelHelper.writeCell(5000, ExcelExportWriterTosca.this.emptyCellStyle, value);
			excelHelper.endRow();
		}
		
		private void writeSubItemNamesToExcel(String[] names){
			for (int i = 0; i < names.length; i++) {
				excelHelper.beginRow();
				excelHelper.advanceCells(i);
				excelHelper.writeCell(5000, ExcelExportWriterTosca.this.emptyCellStyle, names[i]);
				// The last segment's row stays open so the value is written on that same row.
				if(i != names.length - 1){
					excelHelper.endRow();
				}
			}
		}
			
		private int calcTestCaseCell(List<TreeItem>rowItems) throws IOException{
			long structureCounter = 0;
			List<String> attNames = getAttributeNames(rowItems);
			for(String attName : attNames){
				if(attName != null){
					String name = attName.split(":", 2)[0];
					if(name.contains(".")){
						// Depth is the number of dots, so "a.b.c" counts 2; the maximum over all
						// names is kept.
						long tempcounter = name.codePoints().filter(c -> c == '.').count();
						if(tempcounter > structureCounter){
							structureCounter = tempcounter;
						}
					}
				}else{
					throw new IOException("Could not find a valid name in" + attName);
				}
			}
			
			// toIntExact throws when the count exceeds the int range, and the result is then
			// clamped to Integer.MAX_VALUE.
			try{
				return Math.toIntExact(structureCounter);
			}catch(ArithmeticException e){
				return Integer.MAX_VALUE;
			}
		}
		
		private List<String> getAttributeNames(List<TreeItem>rowItems){
			// Replaces the field on each call, listing the children of each row item in order.
			attributeNames = new ArrayList<>();
			for(TreeItem rowItem : rowItems){
				List<TreeItem> attributes = rowItem.getChildren();
				for(TreeItem attribute : attributes){
					attributeNames.add(attribute.getName());
				}
			}	
			return attributeNames;
		}
	}
}
