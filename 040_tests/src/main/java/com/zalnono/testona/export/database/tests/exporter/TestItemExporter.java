/*
 * Writes a tree of test items into a database table, one table entry per item, plus optional
 * entries holding dependency and generation rules. run opens the table for writing, looks up the
 * database params and id builder, then walks the editor's root group: export creates an entry per
 * item, fills it from the configured mappings through buildExportValues, links it to requirements
 * in createLinks and recurses into children under the new entry. setEditor and setConfiguration
 * must be called before run, since run and createLinks read the editor, its object and the
 * configuration map. Once the export loop starts, the table is closed and reopened for reading
 * whether or not it succeeds.
 */
package com.zalnono.testona.export.database.tests.exporter;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.manager.IdBuilder;
import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.export.commands.IConfigurationProperty;
import com.zalnono.testona.export.commands.IExporterWithProgress;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.utils.RequirementsInfo;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.ExportUtils;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ITestonaExtendedExportSource;
import com.zalnono.testona.util.ModelHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Export test ITEMS (i.e. test MODULEs, test DIRECTORYs, test CASEs, test STEPs or all of the above)
 */
public class TestItemExporter implements IExporterWithProgress {

	protected final TestItemExportConfiguration config;
	protected ITestonaEditor editor;
	protected TestonaObject testonaObj;
	/**
	 * Set by run and used by export and createLinks for subtasks, cancellation and worked units.
	 */
	protected IProgressMonitor monitor;
	/**
	 * Both set in run from the table's database; createLinks compares each requirement's params
	 * against databaseParams with this builder.
	 */
	protected IdBuilder databaseIdBuilder;
	protected Map<String, String> databaseParams;
	protected HashMap<String, Boolean> globalTagSelection;
	protected ITableEntryAdapter classificationTree;

	/**
	 * These keys name the editor tags read by getRulesAsString, become the heading of the rule
	 * entry and pick which rule structure each element is cast to.
	 */
	public static final String TESTCASE_GENERATION_RULES = "TestcaseGeneratorClassic";
	public static final String NUM_DEPENDENCY_RULES = "NumericDependencyRules";
	public static final String LOG_DEPENDENCY_RULES = "DependencyManagerClassic";

	public TestItemExporter(TestItemExportConfiguration config) {
		this.config = config;
		// Taken once here; run requires it to contain the four selection keys it reads, since each
		// looked-up value is unboxed.
		this.globalTagSelection = config.getGlobalTagSelection();
	}

	public void setEditor(ITestonaEditor editor) {
		this.editor = editor;
		// Cached for createLinks, which resolves requirement info against this object.
		this.testonaObj = editor.getTestonaObject();
	}

	public void setConfiguration(Map<String, String> configuration) {
		config.loadConfiguration(configuration);
	}

	/**
	 * Runs with a NullProgressMonitor, so progress is discarded; a failure wrapped in
	 * InvocationTargetException yields false, while other exceptions propagate to the caller.
	 */
	public boolean export(ITestonaEditor editor, Map<String, String> configuration) throws Exception {
		setEditor(editor);
		setConfiguration(configuration);

		try {
			run(new NullProgressMonitor());
			return true;
		} catch (InvocationTargetException e) {
			// the export failed
		}
		return false;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		this.monitor = monitor;
		ITableAdapter table = config.getTable();
		try {
			// Opening for write happens before the try below, so a failure here leaves nothing to
			// close.
			table.openMode(IEditableAdapter.OpenMode.WRITE);
		} catch (ConnectionException e) {
			throw new InvocationTargetException(e);
		}

		try {
			databaseParams = ConnectionManager.INSTANCE.getParams(table.getDatabase());
			databaseIdBuilder = ConnectionManager.INSTANCE.getIdBuilder(this.databaseParams);
		} catch (ExtensionException e) {
			throw new InvocationTargetException(e);
		}

		// The root element of the editor's object must be a TestGroup; its direct items are
		// exported as top-level entries under the configured parent.
		TestGroup testGroup = (TestGroup)editor.getTestonaObject().getTestElement();

		monitor.beginTask("Export Table Entries", ModelHelper.countTestItems(testGroup) - 1);

		boolean exportImage                   = globalTagSelection.get("Classification Tree").booleanValue();
		boolean exportGenRules                = globalTagSelection.get("Testcase Generation Rules").booleanValue();
		boolean exportNumDepRules             = globalTagSelection.get("Numeric Dependency Rules").booleanValue();
		boolean exportLogDepRules             = globalTagSelection.get("Logical Dependency Rules").booleanValue();
		// Set only after close succeeds, so the finally block closes and reopens the table exactly
		// when the normal path did not reach the close.
		boolean closed = false;
		try {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			List<TestElement> testItems = (List) new ArrayList<>(testGroup.getTestItems());
			if (config.getEntry() == null) {
				// without a parent entry every new entry is placed above the previous ones, so the order is reversed
				Collections.reverse(testItems);
				for (TestItem child : (List<TestItem>) (List) testItems) {
					if (monitor.isCanceled()) {
						break;
					}
					export(child, config.getEntry());
				}
				// These run after the items and in exactly the reverse of the other branch's
				// order, matching the reversed item list above.
				if(exportLogDepRules) {
					exportDependencyRules(TestItemExporter.LOG_DEPENDENCY_RULES, config.getEntry());
				}
				if(exportNumDepRules) {
					exportDependencyRules(TestItemExporter.NUM_DEPENDENCY_RULES, config.getEntry());
				}
				if(exportGenRules) {
					exportDependencyRules(TestItemExporter.TESTCASE_GENERATION_RULES, config.getEntry());
				}
				if(exportImage) {
					exportImage(config.getEntry());
				}

			} else {
				if(exportImage) {
					exportImage(config.getEntry());
				}
				if(exportGenRules) {
					exportDependencyRules(TestItemExporter.TESTCASE_GENERATION_RULES, config.getEntry());
				}
				if(exportNumDepRules) {
					exportDependencyRules(TestItemExporter.NUM_DEPENDENCY_RULES, config.getEntry());
				}
				if(exportLogDepRules) {
					exportDependencyRules(TestItemExporter.LOG_DEPENDENCY_RULES, config.getEntry());
				}
				for (TestItem child : (List<TestItem>) (List) testItems) {
					if (monitor.isCanceled()) {
						break;
					}
					export(child, config.getEntry());
				}
			}

			table.close();
			closed = true;
			// After a successful close, a failure reopening read-only is not retried in finally
			// and surfaces as InvocationTargetException.
			table.openMode(IEditableAdapter.OpenMode.READ);
		} catch (ConnectionException e) {
			throw new InvocationTargetException(e);
		} finally {
			if (!closed) {
				try {
					table.close();
					table.openMode(IEditableAdapter.OpenMode.READ);
				} catch (ConnectionException e) {
					Logger.error(e);
				}
			}
		}
	}

	private void exportImage(ITableEntryAdapter entry) {
		Logger.error("TestItemExporter does not support exporting images by default."); //$NON-NLS-1$
		throw new RuntimeException("exportImage is not implemented!"); //$NON-NLS-1$
	}

	/**
	 * Creates one entry, top-level when parentEntry is null, whose heading is the rule key and
	 * whose text lists the rules built by getRulesAsString.
	 */
	protected void exportDependencyRules(String rule, ITableEntryAdapter parentEntry) throws ConnectionException {

		ITableEntryAdapter entry;
		if (parentEntry == null ) {
			entry = config.getTable().createTableEntry(config.getTable().getChildEntryTypes(null));
		} else {
			entry = parentEntry.createTableEntry(config.getTable().getChildEntryTypes(null));
		}

		//Set name:
		AttributeAdapter headerAttribute = new AttributeAdapter("Object Heading", AttributeAdapter.AttributeAdapterType.RICHTEXT_WITH_OLE, false, true);
		String value = rule;
		AttributeValueAdapter headerAttrValue = new AttributeValueAdapter(value, headerAttribute);
		entry.setAttribute(headerAttribute, headerAttrValue);

		//extract dependency Rules:
		String rules = getRulesAsString(rule);
		AttributeAdapter attribute = new AttributeAdapter("Object Text", AttributeAdapter.AttributeAdapterType.RICHTEXT_WITH_OLE, false, true);
		AttributeValueAdapter attrValue = new AttributeValueAdapter(rules, attribute);
		entry.setAttribute(attribute, attrValue);
	}

	/**
	 * Builds one line per rule as name, colon, space, then all term elements concatenated; rules
	 * R1 with terms a, =, b and R2 with term c give R1: a=b and R2: c joined by a newline.
	 * Requires the editor object to carry a tag of this type whose export source is an
	 * ITestonaExtendedExportSource.
	 */
	private String getRulesAsString(String tagName) {
		Tag tag = editor.getTestonaObject().getTagByType(tagName);
		Object adapter = tag.getAdapter(ITestonaExportSource.class);
		List<?> ruleList = ((ITestonaExtendedExportSource) adapter).getTagStructure();
		String returnString = "";
		for (Object ruleObj : ruleList) {
			if(!returnString.isEmpty()) {
				returnString += "\n";
			}
			ExportUtils.RuleStructure rule = null;
			if(tagName.equals(TestItemExporter.LOG_DEPENDENCY_RULES)) {
				rule = (ExportUtils.DepRuleStructure) ruleObj;
			} else if(tagName.equals(TestItemExporter.NUM_DEPENDENCY_RULES)) {
				rule = (ExportUtils.NumRuleStructure) ruleObj;
			} else {
				rule = (ExportUtils.TestCaseGenRuleStructure) ruleObj;
			}
			returnString += rule.getName() + ": ";
			for (ExportUtils.RuleElement ruleElement : rule.getTerm()) {
				returnString += ruleElement.getStringElement();
			}
		}
		return returnString;
	}

	/**
	 * Export
	 *
	 * @param testItem the testitem to export
	 * @param parentEntry the parent entry that was exported before
	 * @throws ConnectionException a connection problem occurred
	 */
	protected void export(TestItem testItem, ITableEntryAdapter parentEntry) throws ConnectionException {
		monitor.subTask("Export: " + testItem.getName()); //$NON-NLS-1$

		// create new entry
		ITableEntryAdapter entry;
		// A null parent places the entry at the table's top level; otherwise it becomes a child of
		// the entry created for the parent item.
		if (parentEntry == null ) {
			entry = config.getTable().createTableEntry(config.getTable().getChildEntryTypes(null));
		} else {
			entry = parentEntry.createTableEntry(config.getTable().getChildEntryTypes(null));
		}

		// fill attributes
		Map<AttributeAdapter, StringBuilder> exportValues = buildExportValues(testItem, entry);

		// finalize values
		for (Map.Entry<AttributeAdapter, StringBuilder> exportValue : exportValues.entrySet()) {
			// With the default shallExportImage every attribute takes the text branch.
			if (shallExportImage(exportValue.getKey())) {
				exportImage(exportValue, entry);
			} else {
				AttributeAdapter attribute = exportValue.getKey();
				// Escaping applies to the whole merged value, after buildExportValues has joined
				// all mappings for this attribute.
				String value = escapeSpecialCharacters( exportValue.getValue().toString());
				AttributeValueAdapter attrValue = new AttributeValueAdapter(value, attribute);
				entry.setAttribute(attribute, attrValue);
			}
		}

		// create links
		try {
			// Extension failures in link creation are logged and the export continues; connection
			// failures still abort it.
			createLinks(testItem, entry);
		} catch (ExtensionException e) {
			Logger.error(e);
		}

		// One worked unit per item, counted after its own entry and links but before its children.
		monitor.internalWorked(1);
		// export children
		Iterable<?> testItems;
		// Groups and sequences recurse with this entry as parent; any other item is a leaf and
		// ends here.
		if (testItem instanceof TestGroup) {
			testItems = ((TestGroup)testItem).getTestItems();
		} else if (testItem instanceof TestSequence) {
			testItems = ((TestSequence)testItem).getTestSequenceElements();
		} else {
			return;
		}
		for (Object element : testItems) {
			TestItem child = (TestItem) element;
			// Cancellation stops the remaining siblings; each caller's loop also checks and stops
			// its own.
			if (monitor.isCanceled()) {
				break;
			}
			export(child, entry);
		}
	}

	/**
	 * Returning false sends every attribute through escapeSpecialCharacters and setAttribute in
	 * export.
	 */
	public boolean shallExportImage(AttributeAdapter key) {
		return false;
	}

	/**
	 * Its return value is not used by export.
	 */
	public boolean exportImage(Map.Entry<AttributeAdapter, StringBuilder> exportValue, ITableEntryAdapter entry) {
		return false;
	}

	/**
	 * Merges values per attribute: mappings the entry cannot write or that produce null are
	 * skipped, and several mappings to the same attribute are joined with a blank line, so "Step
	 * 1" then "Login" give "Step 1", a blank line, "Login". Merging relies on AttributeAdapter
	 * equality as HashMap keys, and the map gives no attribute order.
	 */
	public Map<AttributeAdapter, StringBuilder> buildExportValues(TestItem testItem, ITableEntryAdapter entry)
			throws ConnectionException {
		Map<AttributeAdapter, StringBuilder> exportValues = new HashMap<>();
		for (SimpleMappingEntry mapping : config.getMappings()) {
			AttributeAdapter attribute = mapping.getAttribute();
			if (!entry.canWriteAttributeValue(attribute)) {
				continue; // nicht erstellen.
			}
			Object rawValue = mapping.getValue(attribute, testItem);
			if (rawValue == null) {
				continue;
			}
			StringBuilder exportValue = exportValues.get(attribute);
			if (exportValue == null) {
				exportValue = new StringBuilder();
				exportValues.put(attribute, exportValue);
			}
			if (exportValue.length() > 0) {
				exportValue.append("\n\n");
			}
			exportValue.append(rawValue);
		}
		return exportValues;
	}


	// escapes backslashes and curly braces for the rich text field
	public String escapeSpecialCharacters(String string) {
		// Backslashes are doubled first so the ones added before braces are not doubled again;
		// a{b}\ becomes a\{b\}\\.
		string = string.replace("\\", "\\\\"); //escape Backslash!!!
		string = string.replace("}", "\\}");
		string = string.replace("{", "\\{");
		return string;
	}

	protected void createLinks(TestItem testItem, ITableEntryAdapter entry) throws ExtensionException, ConnectionException {
		// Both flags come from the configuration map, so setConfiguration must have run before.
		boolean createOutLinks = config.isCreateOutLinks();
		boolean createInLinks = config.isCreateInLinks();
		LinkedHashMap<ITableAdapter, ILinkTableAdapter> reqModuleToLinkModuleMappings = config.getReqModuleToLinkModuleMappings();

		if (!createOutLinks && !createInLinks) {
			return;
		}

		if (reqModuleToLinkModuleMappings == null || reqModuleToLinkModuleMappings.isEmpty()) {
			return;
		}

		// The database used for every link comes from the first non-null link table in the map's
		// insertion order.
		Optional<ILinkTableAdapter> selectedLinkTable = reqModuleToLinkModuleMappings.values().stream().filter(table -> table != null).findFirst();
		if (!selectedLinkTable.isPresent()) {
			Logger.error( "On export the user marked links exports: out -"+createOutLinks+" in-"+createInLinks+". But did not select any link table for any requirement table. This should be blocked by export wizard, but wasn't." ); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		IDatabaseAdapter database = selectedLinkTable.get().getDatabase();

		monitor.subTask("Create Links: " + testItem.getName()); //$NON-NLS-1$

		// A set merges requirements found through the RequirementTag and directly on the item,
		// dropping duplicates by RequirementsInfo equality.
		Set<RequirementsInfo> reqsInfo = new HashSet<>();

		RequirementTag reqTag = testItem.getTag(RequirementTag.class);
		if (reqTag != null) {
			reqsInfo.addAll(TagUtils.getRequirementsInfo(testonaObj, reqTag));
		}
		reqsInfo.addAll(TagUtils.getRequirementsInfo(testonaObj, testItem));

		for (RequirementsInfo reqInfo : reqsInfo) {
			Map<String, String> params = TagUtils.getParams(testonaObj, reqInfo.getIndieReq());
			// Requirements whose params the id builder does not match with the exported table's
			// database params are skipped.
			if (!databaseIdBuilder.equals(databaseParams, params, 0)) {
				continue; // not in that database
			}

			ITableEntryAdapter tableEntry = TagUtils.getTableEntry(testonaObj, reqInfo.getIndieReq());
			if (tableEntry == null) {
				continue;
			}

			ITableAdapter requirementTable = tableEntry.getTable();
			// Only requirement tables with a mapped link table get links, and each link goes into
			// the table mapped for that requirement's table.
			ILinkTableAdapter linkTable = reqModuleToLinkModuleMappings.get(requirementTable);
			if (linkTable == null) {
				continue;
			}

			// An out link runs from the new entry to the requirement entry, an in link the other
			// way; both may be created for the same pair.
			if (createOutLinks) {
				database.createLink(entry, tableEntry, linkTable);
			}
			if (createInLinks) {
				database.createLink(tableEntry, entry, linkTable);
			}
		}
	}

	/**
	 * Configuration hooks are no-ops: any configuration is accepted, no properties are offered and
	 * the default configuration is empty.
	 */
	@Override
	public void validateConfiguration(Map<String, String> configuration) throws IllegalArgumentException {
		return;
	}

	@Override
	public void setRawProperty(Map<String, String> configuration, String key, String data) {
		return;
	}

	@Override
	public List<IConfigurationProperty> getConfigurationProperties() {
		return Collections.emptyList();
	}

	@Override
	public Map<String, String> getDefaultConfiguration(ITestonaEditor editor) {
		return new HashMap<>();
	}

}
