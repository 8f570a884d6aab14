/*
 * Represents one row of an Excel sheet as a read-only table entry whose values are read lazily
 * from the Apache POI row and cached per attribute. Attribute column 0 yields the row index
 * itself, and column n reads POI cell n - 1, so column 1, named "A" by ExcelAttribute.toName, maps
 * to the first cell. A numeric cell within epsilon of an integer becomes a whole-number string
 * typed LONG and any other number a decimal string typed DOUBLE. A date-formatted cell becomes
 * yyyy-MM-dd text typed STRING. Write, create, move, delete and link operations return null, false
 * or empty lists, or do nothing.
 */
package com.zalnono.shared.database.connectors.excel;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;

public class ExcelRow implements ITableEntryAdapter {

    /**
     * Passed unchanged to ExcelSheet.getRow, and also used as the entry's name and IDs.
     */
    private final int rowIndex;
    private final ExcelSheet excelSheet;
    /**
     * Keyed by attribute and never cleared, so a row object keeps the values it first read even
     * after the workbook is reloaded.
     */
    private final HashMap<AttributeAdapter, AttributeValueAdapter> attributeValues;
    private final static SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Tolerance for treating a numeric cell as whole: 3.0000004 differs from 3 by 4e-7 and is
     * shown as 3.
     */
    private static double epsilon = 1e-6;

    public ExcelRow(ExcelSheet excelSheet, int rowIndex) {
        this.excelSheet = excelSheet;
        this.rowIndex = rowIndex;
        this.attributeValues = new HashMap<>();
    }

    public AttributeValueAdapter getAttributeValue(AttributeAdapter attribute) throws ConnectionException {
        AttributeValueAdapter attrValue = attributeValues.get(attribute);
        // A value missing from the cache is loaded once and stored, so later calls for the same
        // attribute skip POI.
        if (attrValue == null) {
            attrValue = loadAttributeValue(attribute);
            attributeValues.put(attribute, attrValue);
        }
        return attrValue;
    }

    private AttributeValueAdapter loadAttributeValue(AttributeAdapter attribute) throws ConnectionException {
        // Only ExcelAttribute carries a column index, so other attribute types are rejected.
        if (!(attribute instanceof ExcelAttribute)) {
            throw new ConnectionException("Attribute is exspected to of type " + ExcelAttribute.class.getSimpleName());
        }

        int index = ((ExcelAttribute) attribute).getColumnIndex();
        // Column 0 is the index column, so the sheet is never read for it.
        if(index == 0) {
        	return new AttributeValueAdapter(rowIndex, AttributeAdapter.AttributeAdapterType.NUMBER);
        }
        // Shifted by one because attribute column 1 is POI cell 0.
        Cell cell = getCell(index - 1);
        // A missing row or cell gives an empty string typed UNKNOWN.
        if (cell == null) {
            return new AttributeValueAdapter("", AttributeAdapter.AttributeAdapterType.UNKNOWN);
        }
        // Value and type come from two switches that branch the same way, so a change to one must
        // be made to the other.
        return new AttributeValueAdapter(getCellValue(cell), getCellType(cell));
    }

    private Cell getCell(int columnIndex) throws ConnectionException {
        Row row = getRow();
        // A null row yields a null cell, which loadAttributeValue turns into an empty value.
        if (row == null) {
            return null;
        }
        return row.getCell(columnIndex);
    }

    private Row getRow() throws ConnectionException {
        return excelSheet.getRow(rowIndex);
    }

    private Object getCellValue(Cell cell) {
        switch (cell.getCellType()) {
            case NUMERIC:
                // Date-formatted cells are also NUMERIC, so they are checked first and formatted
                // as yyyy-MM-dd text.
                if (DateUtil.isCellDateFormatted(cell)) {
                    return ISO_DATE_FORMAT.format(cell.getDateCellValue());
                }
                double value = cell.getNumericCellValue();
                // 42.0 rounds to 42 with no difference and gives "42"; 2.5 rounds to 3, is 0.5 off
                // and gives "2.5".
                long rounded = Math.round(value);
                if (Math.abs(value - rounded) < epsilon) {
                    return Long.toString(rounded);
                }
                return Double.toString(value);
            case STRING:
                return cell.getStringCellValue();
            default:
                // Any other cell type, such as boolean, blank, error or formula, falls back to
                // POI's toString text.
                return cell.toString();
        }
    }

    /**
     * Dates are STRING because their value is already formatted text; whole numbers are LONG,
     * other numbers DOUBLE, and anything that is not text is UNKNOWN.
     */
    private AttributeAdapter.AttributeAdapterType getCellType(Cell cell) {
        switch (cell.getCellType()) {
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    return AttributeAdapter.AttributeAdapterType.STRING;
                }
                double value = cell.getNumericCellValue();
                long rounded = Math.round(value);
                if (Math.abs(value - rounded) < epsilon) {
                    return AttributeAdapter.AttributeAdapterType.LONG;
                }
                return AttributeAdapter.AttributeAdapterType.DOUBLE;
            case STRING:
                return AttributeAdapter.AttributeAdapterType.STRING;
            default:
                return AttributeAdapter.AttributeAdapterType.UNKNOWN;
        }
    }

    @Override
    public String getName() {
        // Name, ID and unique ID are all the row index as text, so rows at the same index in
        // different sheets share them.
        return String.valueOf(rowIndex);
    }

    @Override
    public List<ILinkAdapter> getIncomingLinks() throws ConnectionException {
        return Collections.emptyList();
    }

    @Override
    public List<ILinkAdapter> getOutgoingLinks() throws ConnectionException {
        return Collections.emptyList();
    }

    @Override
    public String getUniqueID() {
        return String.valueOf(rowIndex);
    }

    @Override
    public String getID() {
        return String.valueOf(rowIndex);
    }

    @Override
    public List<AttributeValueAdapter> getAttributeValues(List<AttributeAdapter> attributes) throws ConnectionException {
        // Values come back in the order of the requested attributes, each one read through the
        // cache.
        List<AttributeValueAdapter> attributeValues = new ArrayList<>(attributes.size());

        for (AttributeAdapter attribute : attributes) {
            attributeValues.add(getAttributeValue(attribute));
        }

        return attributeValues;
    }

    @Override
    public AttributeValueAdapter getAttributeValueFlat(AttributeAdapter attribute) throws ConnectionException {
        // Rows have no nesting, so the flat value is the ordinary cached one.
        return getAttributeValue(attribute);
    }

    /**
     * Writes are ignored, which matches canWrite and canWriteAttributeValue reporting false.
     */
    @Override
    public void setAttribute(AttributeAdapter attribute, AttributeValueAdapter value) throws ConnectionException {
    }

    @Override
    public ITableEntryAdapter getParent() {
        // Rows form a flat list, with no parent and no child entries.
        return null;
    }

    @Override
    public void setParent(ITableEntryAdapter parent) throws ConnectionException {
        // not supported
    }

    @Override
    public List<? extends ITableEntryAdapter> getEntries() throws ConnectionException {
        return Collections.emptyList();
    }

    @Override
    public ITableAdapter getTable() {
        // The owning sheet serves as the table, and getAttributes below also comes from it.
        return this.excelSheet;
    }

    @Override
    public List<AttributeAdapter> getAttributes() throws ConnectionException {
        return excelSheet.getTableEntryAttributes();
    }

    /**
     * Rows cannot create, move or delete entries; these methods return null or false and change
     * nothing.
     */
    @Override
    public ITableEntryAdapter createTableEntry() throws ConnectionException {
        return null;
    }

    @Override
    public ITableEntryAdapter createTableEntryAt(int index) throws ConnectionException {
        return null;
    }

    @Override
    public boolean moveTableEntry(ITableEntryAdapter entryToMove, int index) throws ConnectionException {
        return false;
    }

    @Override
    public boolean deleteTableEntry(ITableEntryAdapter entry) throws ConnectionException {
        return false;
    }

    @Override
    public boolean deleteTableEntryAt(int index) throws ConnectionException {
        return false;
    }

    @Override
    public boolean canWrite() throws ConnectionException {
        return false;
    }

    @Override
    public boolean addEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException {
        return false;
    }

    @Override
    public boolean removeEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException {
        return false;
    }

    @Override
    public boolean canWriteAttributeValue(AttributeAdapter attribute) throws ConnectionException {
        return false;
    }

    @Override
    public boolean canDelete() throws ConnectionException {
        return false;
    }

    /**
     * Attributes are defined by the sheet, so creating them on a row is not supported.
     */
    @Override
    public AttributeAdapter createAttribute(
        String attributeName,
        AttributeAdapter.AttributeAdapterType attributeType,
        boolean tableAttribute,
        boolean objectAttribute
    ) throws ConnectionException {
        return null;
    }

    @Override
    public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute, boolean objectAttribute, List<Object> enumValues) throws ConnectionException {
        return null;
    }

    @Override
    public String getURL() throws ConnectionException {
        // Rows have no URL of their own, unlike ExcelDatabase, which answers with its unique ID.
        return "";
    }

    /**
     * All capability flags report false, matching the stub operations above.
     */
    @Override
    public boolean canAddEntries() {
        return false;
    }

    @Override
    public boolean canCreateEntries() {
        return false;
    }

    @Override
    public boolean canCreateAttributes() {
        return false;
    }

    @Override
    public ITableEntryAdapter createTableEntry(Object type) throws ConnectionException {
        return null;
    }

    @Override
    public ITableEntryAdapter createTableEntryAt(int index, Object type) throws ConnectionException {
        return null;
    }

    @Override
    public List<AttributeAdapter> getFormattedAttributeValues() throws ConnectionException {
        // No formatted attributes are provided.
        return Collections.emptyList();
    }

    @Override
    public String getType() {
        // Every row reports the same fixed type name.
        return "ExcelRow";
    }

    @Override
    public List<ITableEntryAdapter> getLinkedObjects(List<String> selectedLinkTables) {
        // Rows have no links, so no linked objects are found; a new mutable list is returned each
        // time.
        return new ArrayList<>();
    }

}
