/*
 * Holds the inputs of one test item export: the target table, an optional parent entry, the items
 * and attribute mappings, the requirement-table-to-link-table map and the tag selection flags.
 * Everything passed to the constructor is stored by reference, not copied. The key/value
 * configuration arrives later through loadConfiguration, and the two link queries read it, so it
 * must be loaded before they are called.
 */
package com.zalnono.testona.export.database.tests.exporter;

import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.testona.TestItem;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TestItemExportConfiguration {

	public static final String CREATE_OUT_LINKS_ID = "createOutLinks";
	public static final String CREATE_IN_LINKS_ID = "createInLinks";

	private final ITableAdapter table;
	private final ITableEntryAdapter entry;
	private final List<TestItem> exportElements;
	private final List<SimpleMappingEntry> mappings;
	/**
	 * Null until loadConfiguration runs; isCreateOutLinks and isCreateInLinks dereference it.
	 */
	private Map<String, String> configuration;
	/**
	 * TestItemExporter copies this reference in its constructor, so replacing it afterwards
	 * through the setter does not reach an existing exporter.
	 */
	private HashMap<String, Boolean> globalTagSelection;

	private final LinkedHashMap<ITableAdapter, ILinkTableAdapter> reqModuleToLinkModuleMappings;
	/**
	 * Independent of the createInLinks and createOutLinks values in the configuration map; the
	 * exporter's link creation reads only the map.
	 */
	private boolean createIncomingLinks = false;
	private boolean createOutgoingLinks = false;

	public TestItemExportConfiguration(ITableAdapter selectedTable,
			ITableEntryAdapter selectedEntry, List<TestItem> exportElements,
			List<SimpleMappingEntry> mappings, LinkedHashMap<ITableAdapter, ILinkTableAdapter> reqModuleToLinkModuleMappings, HashMap<String, Boolean> globalTagSelection) {
		super();
		table = selectedTable;
		entry = selectedEntry;
		this.exportElements = exportElements;
		this.mappings = mappings;
		this.globalTagSelection = globalTagSelection;

		this.reqModuleToLinkModuleMappings = reqModuleToLinkModuleMappings;
	}

	public LinkedHashMap<ITableAdapter, ILinkTableAdapter> getReqModuleToLinkModuleMappings() {
		return reqModuleToLinkModuleMappings;
	}

	public boolean isCreateIncomingLinks() {
		return createIncomingLinks;
	}

	public void setCreateIncomingLinks(boolean createIncomingLinks) {
		this.createIncomingLinks = createIncomingLinks;
	}

	public boolean isCreateOutgoingLinks() {
		return createOutgoingLinks;
	}

	public void setCreateOutgoingLinks(boolean createOutgoingLinks) {
		this.createOutgoingLinks = createOutgoingLinks;
	}

	public ITableAdapter getTable() {
		return table;
	}

	public ITableEntryAdapter getEntry() {
		return entry;
	}

	public List<TestItem> getExportElements() {
		return exportElements;
	}

	public List<SimpleMappingEntry> getMappings() {
		return mappings;
	}

	public void loadConfiguration(Map<String, String> configuration) {
		this.configuration = configuration;
	}

	public HashMap<String, Boolean> getGlobalTagSelection() {
		return globalTagSelection;
	}

	public void setGlobalTagSelection(HashMap<String, Boolean> globalTagSelection) {
		this.globalTagSelection = globalTagSelection;
	}

	public boolean isCreateOutLinks() {
		// Boolean.parseBoolean yields true only for "true" in any letter case; a missing key gives
		// null and so false.
		return Boolean.parseBoolean(configuration.get(CREATE_OUT_LINKS_ID));
	}

	public boolean isCreateInLinks() {
    	return Boolean.parseBoolean(configuration.get(CREATE_IN_LINKS_ID));
	}

}
