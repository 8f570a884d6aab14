/*
 * Writes one worksheet with a header row ("Name", one column per tag type, then optional
 * classification columns) followed by one row per item. writeSheet first gets the rows and base
 * tag types from subclass hooks. When isHideEmptyTags is set, it drops tag types that are empty
 * for every row. It then writes the sheet through ExcelHelper in the order begin sheet, header,
 * rows, end sheet. Subclasses must set sheetName before writeSheet is called.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;

abstract class AbstractSheet {

	protected ExcelExportConfiguration configuration;
	protected ExcelHelper excelHelper;

	protected TagManagerTag tagManager;
	protected List<String> cleanedTagsToExport;
	protected AbstractExporter excelExporter;
	protected ITestonaEditor testonaEditor;

	protected CellStyle headerCellStyle;
	protected CellStyle testCaseCellStyle;
	protected CellStyle defaultCellStyle;
	protected String sheetName;

	protected AbstractSheet(Workbook wb,
			ExcelExportConfiguration configuration, TagManagerTag tagManager,
			List<String> cleanedTagsToExport,
			AbstractExporter excelExporter, ITestonaEditor testonaEditor,
			CellStyle defaultCellStyle, CellStyle headerCellStyle,
			CellStyle testCaseCellStyle) {
		this.configuration = configuration;
		// Each sheet gets its own ExcelHelper wrapping the shared workbook.
		excelHelper = new ExcelHelper(wb);
		this.tagManager = tagManager;
		this.cleanedTagsToExport = cleanedTagsToExport;
		this.excelExporter = excelExporter;
		this.testonaEditor = testonaEditor;
		this.headerCellStyle = headerCellStyle;
		this.testCaseCellStyle = testCaseCellStyle;
		this.defaultCellStyle = defaultCellStyle;
	}

	protected abstract void writeClassificationsHeaderIfNeeded();

	protected abstract void writeClassificationCellsIfNeeded(
			GlobalSuperType rowItem);

	protected abstract CellStyle styleForRowItemName(GlobalSuperType rowItem);

	protected abstract List<String> computeBaseTagTypes();

	protected abstract List<? extends GlobalSuperType> getPossiblyFilteredRowItems();

	public void writeSheet() {
		List<? extends GlobalSuperType> rowItems = getPossiblyFilteredRowItems();
		// The row items are fetched before the tag types, because hiding empty tags needs the rows
		// to decide which columns survive.
		List<String> effectiveTagTypes = computeEffectiveTagTypes(
				computeBaseTagTypes(), rowItems);
		excelHelper.beginSheet(sheetName);

		writeHeader(effectiveTagTypes);

		for (GlobalSuperType rowItem : rowItems) {
			writeRow(defaultCellStyle, rowItem, effectiveTagTypes);
		}
		excelHelper.endSheet();
	}

	/**
	 * With isHideEmptyTags and an empty row list, every tag type counts as always empty, so all
	 * tag columns are dropped.
	 */
	protected List<String> computeEffectiveTagTypes(
			List<String> baseTagTypes,
			List<? extends GlobalSuperType> rowItems) {
		List<String> effectiveTagTypes;
		if (configuration.isHideEmptyTags)
			effectiveTagTypes = tagTypesNotAlwaysEmpty(rowItems, baseTagTypes);
		else
			effectiveTagTypes = baseTagTypes;
		return effectiveTagTypes;
	}

	private void writeHeader(List<String> effectiveTagTypes) {
		excelHelper.beginRow();
		excelHelper.writeCell(8000, headerCellStyle, "Name");
		writeTagTypesHeader(effectiveTagTypes);
		writeClassificationsHeaderIfNeeded();
		excelHelper.endRow();
	}

	protected void writeTagTypesHeader(List<String> tagTypes) {
		for (String tagType : tagTypes) {
			excelHelper.writeCell(8000, headerCellStyle, tagType);
		}
	}


	private List<String> tagTypesNotAlwaysEmpty(
			List<? extends GlobalSuperType> rowItems, List<String> tagTypes) {
		List<String> result = new ArrayList<>();
		for (String tagType : tagTypes) {
			if (!tagTypeAlwaysEmpty(rowItems, tagType))
				result.add(tagType);
		}
		return result;
	}

	private boolean tagTypeAlwaysEmpty(
			List<? extends GlobalSuperType> rowItems, String tagType) {
		for (GlobalSuperType item : rowItems) {
			if (!hasEmptyContentForTagType(item, tagType))
				return false;
		}
		return true;
	}

	/**
	 * Only null or a zero-length string counts as empty; a value of only spaces keeps the column.
	 */
	private boolean hasEmptyContentForTagType(GlobalSuperType rowItem,
			String tagType) {
		String content = contentForTagType(rowItem, tagType);
		if (content == null)
			return true;
		if (content.length() == 0)
			return true;
		return false;

	}

	/**
	 * The Requirement type gets special handling. Without a tag, the result is the indirect
	 * requirements (computed with flag false), or null if those are empty. With a tag, the
	 * indirect requirements (computed with flag true) are appended to the tag text. Every other
	 * type returns null when the row has no tag of that type.
	 */
	protected String contentForTagType(GlobalSuperType rowItem, String tagType) {
		String returnValue;

		Tag tag = rowItem.getTagByType(tagType);
		String tagAsString = TagRelatedUtils.tagAsString(tag);

		if (configuration.isReplaceTabsWithSpaces)
			tagAsString = tagAsString.replaceAll("\t", "  ");

		if (tagType.equals("Requirement")) {
			if (tag == null) {
				String content = ExporterUtil.getIndirectRequirements(
						rowItem, false);
				return content.isEmpty() ? null : content;
			} else {
				tagAsString += ExporterUtil.getIndirectRequirements(
						rowItem, true);
				returnValue = tagAsString;
			}
		} else {
			if (tag == null)
				return null;

			returnValue = tagAsString;
		}

		return returnValue;
	}

	/**
	 * A null content advances past the cell instead of writing to it, which keeps later cells in
	 * their header columns.
	 */
	private void writeTagContent(CellStyle style, GlobalSuperType rowItem,
			String tagType) {
		String content = contentForTagType(rowItem, tagType);
		if (content == null) {
			excelHelper.advanceCell();
		} else {
			excelHelper.writeCell(style, content);
		}
	}

	protected void writeRowItemName(CellStyle style, String name) {
		excelHelper.writeCellWithFixedNewlines(style, name);
	}

	/**
	 * Cells are written in the same order as writeHeader (name, tag types, classifications), so
	 * each value lands under its header.
	 */
	private void writeRow(CellStyle style, GlobalSuperType rowItem,
			List<String> tagTypes) {
		excelHelper.beginRow();
		writeRowItemName(styleForRowItemName(rowItem), rowItem.getName());
		for (String tagType : tagTypes)
			writeTagContent(style, rowItem, tagType);
		writeClassificationCellsIfNeeded(rowItem);

		excelHelper.endRow();
	}

}
