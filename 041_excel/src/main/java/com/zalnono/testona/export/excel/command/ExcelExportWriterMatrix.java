/*
 * Builds the default matrix-style workbook. createContent first gathers the relevant
 * classifications and test items, then resolves the configured tag names against the editor's tag
 * manager and hands that one resolved list to every sheet it writes. The tree sheet and the test
 * case sheet are each written only when their configuration flag is set, and the global tags sheet
 * is written at most once. addTestItemToRelevantTCs walks groups and sequences recursively and
 * skips any item the exporter filters out, together with everything below it.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.ITestonaExportSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExcelExportWriterMatrix extends AbstractExcelExportWriter {

	private TagManagerTag tagManager;

	public ExcelExportWriterMatrix(ITestonaEditor testonaEditor,
			ExcelExportConfiguration configuration,
			ExcelExporter excelExporter) {
		super(testonaEditor, configuration, excelExporter);
	}

	@Override
	protected void createContent() throws IOException {
		// Both loads must finish before any sheet is built, because the test case sheet receives
		// the relevantCfns and relevantTCs they fill.
		loadRelevantClassifications(testonaObject.getTree().getRootNode());
		loadRelevantTestcases();
		
		// The field must be set here, before computeCleanedTagsToExport, which reads it.
		tagManager = TagRelatedUtils.getTagManager(testonaEditor);
		List<String> cleanedTagsToExport = computeCleanedTagsToExport();

		if(configuration.isExportDiagram){
			new TreeItemsSheet(wb, configuration, tagManager, cleanedTagsToExport,
				excelExporter, testonaEditor, defaultCellStyle,
				headerCellStyle, testCaseCellStyle).writeSheet();
		}
		
		if(configuration.isExportTestCases){
			new TestCasesSheet(wb, configuration, tagManager, cleanedTagsToExport,
				excelExporter, testonaEditor, relevantCfns, relevantTCs, testonaObject,
				defaultCellStyle, headerCellStyle, testCaseCellStyle,
				testGroupCellStyle).writeSheet();
		}
		
		//Only write the global tags sheet if at least one tag exists that contains something that should be exported
		List<String> ruleTags = configuration.ruleTagsToExport;
		// The loop stops at the first rule tag with non-empty text, or at the very first tag when
		// empty tags are not hidden; the sheet itself is given the whole ruleTags list.
		for(String tagName : ruleTags){
			Tag tag = testonaObject.getTagByType(tagName);
			String content = tag.getAdapter(ITestonaExportSource.class).getStringRepresentation();
			if(!content.isEmpty() || !configuration.isHideEmptyTags){
				new GlobalTagsSheet(wb, configuration, tagManager, cleanedTagsToExport,
						excelExporter, testonaEditor, defaultCellStyle, headerCellStyle, testCaseCellStyle, emptyCellStyle, ruleTags).writeSheet();
				// Leaving the loop keeps a second copy of the same sheet from being added to the
				// workbook.
				break;
			}
		}
	}

	/**
	 * Converts the tagnames from the configuration to case sensitive unique tagnames
	 * @return List of tagnames to export 
	 */
	private List<String> computeCleanedTagsToExport() {
		ArrayList<String> cleanedTagsToExport = new ArrayList<String>();
		// A configured name for which the case-insensitive lookup returns null is dropped, so the
		// result can be shorter than the configuration list.
		for(String configurationTagType : configuration.tagsToExport){
			String tagType = TagRelatedUtils.findTagTypeIgnoreCaseOrNull(tagManager, configurationTagType);
			if (tagType != null) {
				cleanedTagsToExport.add(tagType);
			}
		}
		return cleanedTagsToExport;
	}

	@Override
	protected void addTestItemToRelevantTCs(TestItem testCase) {
		// Returning here also skips the whole subtree, because the recursion below is never
		// reached.
		if (excelExporter.isFilteredOut(testonaEditor, testCase)) {
			return;
		}
		// Atomic items add only themselves and their tags. Groups and sequences add themselves
		// before recursing, so relevantTCs holds each parent ahead of its descendants in
		// depth-first order.
		if (testCase instanceof TestItemAtomic) {
			addTagsFromTestItem(testCase);
			relevantTCs.add(testCase);
		}
		if (testCase instanceof TestGroup) {
			relevantTCs.add(testCase);
			addTagsFromTestItem(testCase);
			for (TestElement testElement : ((TestGroup) testCase).getTestItems()) {
				addTestItemToRelevantTCs(testElement);
			}
		}
		if (testCase instanceof TestSequence) {
			relevantTCs.add(testCase);
			addTagsFromTestItem(testCase);
			for (TestItem sequenceElement : ((TestSequence) testCase).getTestSequenceElements()) {
				addTestItemToRelevantTCs(sequenceElement);
			}
		}
	}

}
