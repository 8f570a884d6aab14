/*
 * Exposes one worksheet of an Excel workbook as a read-only table, fetching the sheet by name from
 * the owning ExcelDatabase on each access. Attributes are built one per column index, entries one
 * per row index, and a single default view is built from the attributes. Each of these lists is
 * built on first request and cached until cleanUp drops all three. Write, lookup and
 * attribute-management operations report failure with null, false or empty results.
 */
package com.zalnono.shared.database.connectors.excel;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ColumnAdapter;
import com.zalnono.shared.database.IColumnAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.IEntryTypes;
import com.zalnono.shared.database.IFilterAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class ExcelSheet implements ITableAdapter {

	/**
	 * Owning workbook; every sheet access goes through it by name, so no Sheet reference is kept
	 * here.
	 */
	private final ExcelDatabase excelDb;
	/**
	 * Key passed to excelDb.getSheet and returned as both IDs, while getName reports the sheet's
	 * own name.
	 */
	private final String tableName;
	/**
	 * Lazy caches: null means not yet built or dropped by cleanUp.
	 */
	private List<AttributeAdapter> tableEntryAttributes;
	private List<ITableEntryAdapter> tableEntries;
	private List<IViewAdapter> views;

	public ExcelSheet(ExcelDatabase excelDb, String tableName) {
		this.excelDb = excelDb;
		this.tableName = tableName;
	}

	@Override
	public List<AttributeAdapter> getTableEntryAttributes()
			throws ConnectionException {
		if (tableEntryAttributes == null) {
			createTableEntryAttributes();
		}
		return tableEntryAttributes;
	}

	/**
	 * Creates one ExcelAttribute per column index from 0 up to computeNumberOfColumns minus one;
	 * for example, a count of 6 gives indexes 0 to 5.
	 */
	private void createTableEntryAttributes() throws ConnectionException {
		tableEntryAttributes = new ArrayList<AttributeAdapter>();
		for (int i=0; i < computeNumberOfColumns(); i++) {
			tableEntryAttributes.add(new ExcelAttribute(i));
		}
	}

	private Sheet getSheet() throws ConnectionException {
		return excelDb.getSheet(tableName);
	}
	
	/**
	 * Scans rows from the first row number up to lastRowNum plus firstRowNum inclusive, skipping
	 * undefined rows where getRow returns null. It keeps the largest getLastCellNum, which in POI
	 * is the last cell index plus one, or -1 for a row without cells.
	 */
	private int computeNumberOfColumns() throws ConnectionException {
		Sheet sheet = getSheet();
		int columnCount = 0;  
		for (int i=sheet.getFirstRowNum(); 
				i <= sheet.getLastRowNum() + sheet.getFirstRowNum(); i++) {
			Row row = sheet.getRow(i);
			if (row != null) {
				columnCount = Math.max(columnCount, row.getLastCellNum());
			}
		}
		// The result is one more than the largest getLastCellNum; for example, rows reporting 3
		// and 5 give 6, and an empty sheet gives 1.
		columnCount++;
		return columnCount;
	}
	
	/**
	 * Counts rows as the last row index plus one, so undefined rows in gaps are counted too. POI
	 * can report a last row number of 0 both for an empty sheet and for one holding only row 0, so
	 * the physical row count tells them apart: an empty sheet gives 0, a sheet with only row 0
	 * gives 1.
	 */
	private int getNumberOfRows() throws ConnectionException {
		int lastRowNumber = getSheet().getLastRowNum();
		if (lastRowNumber == 0 && getSheet().getPhysicalNumberOfRows() == 0) { 
			return 0;
		} else {
			return lastRowNumber + 1;
		}
	}

	/**
	 * Same cached list as getEntries; no filtering applies.
	 */
	@Override
	public List<ITableEntryAdapter> getAllEntries() throws ConnectionException {
		return getEntries();
	}

	@Override
	public List<ITableEntryAdapter> getEntries() throws ConnectionException {
		if (tableEntries == null) {
			loadTableEntries();
		}
		return tableEntries;
	}
	
	/**
	 * Builds one ExcelRow per index from 0 to getNumberOfRows minus one, including indexes whose
	 * sheet row is undefined.
	 */
	private void loadTableEntries() throws ConnectionException {
		tableEntries = new ArrayList<ITableEntryAdapter>();
		for (int index=0; index < getNumberOfRows(); index++) {
			tableEntries.add(new ExcelRow(this, index));
		}
		}

	/**
	 * Package-level access to a sheet row by zero-based index, the same kind of index each
	 * ExcelRow is built with; POI returns null for an undefined row.
	 */
	Row getRow(int index) throws ConnectionException {
		return getSheet().getRow(index);
	}

	@Override
	public IDatabaseItemAdapter getParent() {
		return excelDb;
	}

	@Override
	public String getName() {
		// On a ConnectionException the trace is printed and null is returned, since this method
		// declares no checked exception.
		try {
			return getSheet().getSheetName();
		} catch (ConnectionException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public IDatabaseAdapter getDatabase() {
		return excelDb;
	}

	@Override
	public List<? extends IViewAdapter> getViews() throws ConnectionException {
		if (views == null) {
			loadViews();
		}
		return views;
	}

	@Override
	public IViewAdapter getDefaultView() throws ConnectionException {
		// loadViews always adds exactly one view, so index 0 is the ExcelView it built.
		return getViews().get(0);
	}

	/**
	 * Builds one column per attribute except any whose id is "index", then wraps them in the
	 * single ExcelView. Because it calls getTableEntryAttributes first, loading views also builds
	 * the attribute cache.
	 */
	private void loadViews() throws ConnectionException {
		List<AttributeAdapter> attributes = getTableEntryAttributes();
		List<IColumnAdapter> columns = new ArrayList<IColumnAdapter>(attributes.size());
		for (AttributeAdapter attribute : attributes) {
			if (attribute.getId().equals("index")) {
				continue;
			}
			columns.add(new ColumnAdapter(attribute.getTitle(), attribute,100));
		}
		views = new ArrayList<IViewAdapter>();
		views.add(new ExcelView(this, columns));
	}

	/**
	 * Same value as getID: the name used to look the sheet up.
	 */
	@Override
	public String getUniqueID() {
		return tableName;
	}

	/**
	 * Only READ is reported as supported, matching the write operations below that always fail.
	 */
	@Override
	public boolean canOpenMode(IEditableAdapter.OpenMode mode) {
		if (mode == IEditableAdapter.OpenMode.READ) {
			return true;
		}
		return false;
	}

	/**
	 * Accepts every mode without checks; nothing is opened or held, so close also just returns
	 * true.
	 */
	@Override
	public boolean openMode(IEditableAdapter.OpenMode mode) {
		return true;
	}

	@Override
	public boolean close() {
		return true;
	}

	/**
	 * Table-level attributes, value lookups and edits are not supported here and return null or
	 * false.
	 */
	@Override
	public Set<AttributeAdapter> getTableAttributes() {
		return null;
	}

	@Override
	public AttributeValueAdapter getTableAttributeValue(
			AttributeAdapter moduleAttribute) {
		return null;
	}

	@Override
	public boolean setTableAttributeValue(AttributeAdapter tableAttribute,
			AttributeValueAdapter value) {
		return false;
	}

	@Override
	public boolean tableAttributeExists(String tableAttributeName) {
		return false;
	}

	@Override
	public boolean tableEntryAttributeExists(String tableAttributeName) {
		return false;
	}

	@Override
	public List<String> getEnumTypeValuesFromAttribute(
			AttributeAdapter attribute) {
		return null;
	}

	@Override
	public List<ITableEntryAdapter> getTableEntriesByValue(
			AttributeAdapter attribute, AttributeValueAdapter value) {
		return null;
	}

	@Override
	public ITableEntryAdapter createTableEntry() {
		return null;
	}

	@Override
	public ITableEntryAdapter createTableEntryAt(int pos) {
		return null;
	}

	@Override
	public AttributeAdapter getTableAttribute(String name) {
		return null;
	}

	@Override
	public AttributeAdapter getTableEntryAttribute(String name) {
		return null;
	}

	@Override
	public boolean deleteTableEntry(ITableEntryAdapter objToDelete) {
		return false;
	}

	@Override
	public boolean deleteTableEntryAt(int pos) {
		return false;
	}

	@Override
	public boolean moveTableEntry(ITableEntryAdapter objToMove, int newPos) {
		return false;
	}

	@Override
	public String getPath() {
		return "";
	}

	@Override
	public String getURL() throws ConnectionException {
		return "";
	}

	@Override
	public AttributeAdapter createAttribute(String name, AttributeAdapter.AttributeAdapterType type, boolean tableLevel, boolean objectLevel) throws ConnectionException {
		return null;
	}

	@Override
	public AttributeAdapter createAttribute(String name, AttributeAdapter.AttributeAdapterType type, boolean tableLevel, boolean objectLevel, List<Object> enumValues) throws ConnectionException {
		return null;
	}

	@Override
	public boolean addEnumTypeValues(String value, List<Object> values) throws ConnectionException {
		return false;
	}

	@Override
	public boolean removeEnumTypeValues(String value, List<Object> values) throws ConnectionException {
		return false;
	}

	@Override
	public boolean deleteAttribute(AttributeAdapter attribute) throws ConnectionException {
		return false;
	}

	@Override
	public List<String> getSystemTableEntryAttributeNames() {
		return Collections.emptyList();
	}

	@Override
	public List<? extends IFilterAdapter> getFilter() throws ConnectionException {
		return Collections.emptyList();
	}

	@Override
	public List<AttributeAdapter> getPrimaryAttribute() throws ConnectionException {
		return null;
	}

	@Override
	public boolean canWriteAttributeValue(AttributeAdapter attribute) throws ConnectionException {
		return false;
	}

	/**
	 * Counts from the sheet on each call rather than from the cached entry list.
	 */
	@Override
	public int getObjectsCount() throws ConnectionException {
		return getNumberOfRows();
	}

	/**
	 * Unlike getObjectsCount, this builds and caches the attribute list if it is not yet present.
	 */
	@Override
	public int getAttributesCount() throws ConnectionException {
		return getTableEntryAttributes().size();
	}

	/**
	 * Drops all three caches so the next getter rebuilds them from the sheet; views are rebuilt
	 * from the rebuilt attributes.
	 */
	@Override
	public void cleanUp() {
		this.tableEntryAttributes = null;
		this.tableEntries = null;
		this.views = null;
	}
	
	/**
	 * Ignored; cached content is only refreshed by cleanUp.
	 */
	@Override
	public void forceReloadContent(boolean status) {
	}
	
	@Override
	public boolean isReloadContentActivated() {
		return false;
	}

	@Override
	public String getID() {
		return tableName;
	}
	
	@Override
	public boolean canDelete() throws ConnectionException {
		return false;
	}
	
	@Override
	public boolean deleteDatabaseItem(IDatabaseItemAdapter children)
			throws ConnectionException {
		return false;
	}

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
	public List<? extends ITableAdapter> getVersions() {
		return null;
	}

	@Override
	public ITableEntryAdapter createTableEntry(Object type)
			throws ConnectionException {
		return null;
	}

	@Override
	public ITableEntryAdapter createTableEntryAt(int pos, Object type)
			throws ConnectionException {
		return null;
	}

	/**
	 * Ignores context and returns a new instance on each call, listing the single type name
	 * "ExcelRow".
	 */
	@Override
	public IEntryTypes getChildEntryTypes(String context) {
		return new IEntryTypes() {
			
			@Override
			public List<Object> getEntryTypes() {
				List<Object> types = new ArrayList<Object>();
				types.add("ExcelRow");
				return types;
			}
		};
	}



}
