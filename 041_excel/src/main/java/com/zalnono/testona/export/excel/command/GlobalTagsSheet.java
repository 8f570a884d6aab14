/*
 * Writes the global tag descriptions sheet, one block per tag type in ruleTags, read from the
 * editor's object. Tags whose content is empty are skipped when isHideEmptyTags is set. The sheet
 * is begun only when the first block is about to be written. Three rule-holding tag types become a
 * small table: a header row, then one writeRuleRow line per rule structure. Other tags become a
 * single cell of their string content. Each block starts with a "name:" row and ends with two
 * spacer rows.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.ExportUtils;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ITestonaExtendedExportSource;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;

class GlobalTagsSheet extends AbstractSheet {

	/**
	 * Tag type names to visit, in order, taken from the constructor's tagNames; each one is looked
	 * up on the editor's object in writeSheet.
	 */
	List<String> ruleTags;
	/**
	 * Style used only for the spacer rows written by writeEmptyRow.
	 */
	CellStyle emptyCellStyle;

	public GlobalTagsSheet(	Workbook wb,
							ExcelExportConfiguration configuration,
							TagManagerTag tagManager,
							List<String> cleanedTagsToExport,
							AbstractExporter excelExporter,
							ITestonaEditor editor,
							CellStyle defaultCellStyle,
							CellStyle headerCellStyle,
							CellStyle testCaseCellStyle,
							CellStyle emptyCellStyle,
							List<String> tagNames)
	{
		super(wb, configuration, tagManager, cleanedTagsToExport, excelExporter, editor, defaultCellStyle, 
				headerCellStyle, testCaseCellStyle);
		sheetName ="Global Tag Descriptions";
		
		this.ruleTags = tagNames;
		this.emptyCellStyle = emptyCellStyle;
	}

	@Override
	protected List<String> computeBaseTagTypes() {
		// Keeps only those exported tag types that the tag manager allows or requires on classes,
		// classifications or compositions.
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

	@Override
	protected List<? extends GlobalSuperType> getPossiblyFilteredRowItems() {
		return null;
	}

	// writes a rule where the rule's term may be written into one cell
	protected void writeRuleRow(ExportUtils.RuleStructure rule) {
		// Column order is name, then Active (not for test case generator rules), then the term,
		// matching the header list built in writeSheet.
		excelHelper.beginRow();

		excelHelper.writeCell(defaultCellStyle, rule.getName());
		
		// Test Case Generator rules have no "Active" column
		if(!(rule instanceof ExportUtils.TestCaseGenRuleStructure))
			excelHelper.writeCell(defaultCellStyle, Boolean.toString(rule.getActive()));

		// Term elements are joined with no separator: a tree element is rendered with the
		// configured naming convention, and any other element is appended as its raw string. For
		// example, a tree element, the string " and " and another tree element give the two
		// representations joined by " and ".
		StringBuilder readableRule = new StringBuilder();
		for(ExportUtils.RuleElement elem : rule.getTerm()) {
			if(elem.getIsTreeElement()) {
				String rep = ModelHelper.buildRepresentation(elem.getTreeElement(), configuration.namingConvention);
				readableRule.append(rep);
			}
			else 
				readableRule.append(elem.getStringElement());
		}

		String styledTerm = readableRule.toString();

		excelHelper.writeCell(defaultCellStyle, styledTerm);

		excelHelper.endRow();
	}
	
	private void writeTagRow(String content) {
		excelHelper.beginRow();
		
		excelHelper.writeCell(defaultCellStyle, content);
		
		excelHelper.endRow();
	}
	
	/**
	 * Spacer row: one empty-string cell in emptyCellStyle; writeSheet writes two after each tag
	 * block.
	 */
	private void writeEmptyRow() {
		excelHelper.beginRow();
		
		excelHelper.writeCell(emptyCellStyle,"");
		
		excelHelper.endRow();
	}
	
	/**
	 * The classifications hook is empty in this class, so the header row holds only the given
	 * column titles.
	 */
	private void writeHeader(List<String> effectiveTagTypes) {
		excelHelper.beginRow();
		
		writeTagTypesHeader(effectiveTagTypes);
		
		//If needed, write header for classifications
		writeClassificationsHeaderIfNeeded();
		
		excelHelper.endRow();
	}
	
	@Override
	public void writeSheet() {
		TestonaObject to = testonaEditor.getTestonaObject();

		// Rebuilt for each rule tag, because the Active column depends on the tag type.
		ArrayList<String> effectiveTagTypes = null;
		
		//Flag to know whether at least 1 not-empty tag description is available
		boolean areNotEmptyTagAvailable = false;
		/* for each tagName, pick its content and write in excel
		 * for the rule tags, build the rules with the excelHelper. */
		for(String tagName: ruleTags) {
			Tag tag = to.getTagByType(tagName);
			// The export source supplies the content string; for rule tags it is also cast to the
			// extended source further down.
			ITestonaExportSource exp = tag.getAdapter(ITestonaExportSource.class);
			String content = exp.getStringRepresentation();
			
			//If the content is empty and hide empty values (descriptions) is checked, go to next description
			if (content.isEmpty() && configuration.isHideEmptyTags)
				continue;
			
			//Begining of the sheet if at least one not empty description is available
			if (!areNotEmptyTagAvailable) {
				// Begins the sheet lazily, at most once, on the first tag that is not skipped.
				excelHelper.beginSheet(sheetName);
				areNotEmptyTagAvailable = true;
			}

			writeTagRow(tagName + ":");
						
			// These three tag types are exported as rule tables instead of as plain text.
			if(tagName.equals("DependencyManagerClassic")
				|| tagName.equals("NumericDependencyRules")
				|| tagName.equals("TestcaseGeneratorClassic")) {

				//Create the headers for tables with Active and Rule description columns
				effectiveTagTypes = new ArrayList<>();
				effectiveTagTypes.add("Rule name"); 

				if (!tagName.equals("TestcaseGeneratorClassic"))
					effectiveTagTypes.add("Active");

				effectiveTagTypes.add("Rule description");

				writeHeader(effectiveTagTypes);


				// For rule tags, getTagStructure yields rule objects; each one is cast to the
				// structure class matching the tag name before it is written.
				ITestonaExtendedExportSource exsr = (ITestonaExtendedExportSource) exp;
				List<?> ruleList = exsr.getTagStructure();

				for(Object ruleObj : ruleList) {
					ExportUtils.RuleStructure rule;

					if(tagName.equals("DependencyManagerClassic"))
						rule = (ExportUtils.DepRuleStructure) ruleObj;
					else if(tagName.equals("NumericDependencyRules"))
						rule = (ExportUtils.NumRuleStructure) ruleObj;
					else rule = (ExportUtils.TestCaseGenRuleStructure) ruleObj;

					writeRuleRow(rule);
				}
			}
			else {

				// Any other tag writes its whole content into one cell after
				// excelHelper.fixNewlines.
				writeTagRow(excelHelper.fixNewlines(content));
			}

			// Two empty rows separate this block from the next tag's name row.
			writeEmptyRow();
			writeEmptyRow();
		}

		excelHelper.endSheet();
	}

	
}
