/*
 * Builds the wizard page where TESTONA objects are mapped to database attributes, with the editing
 * done by a MappingComposite inside a vertically scrolling container. setTable passes the editor
 * and table to the composite. When the composite accepts them, the page loads either the mapping
 * stored in the editor object's DbMappingTag for that database's name or a built-in default chosen
 * by connector name. The page starts incomplete and becomes complete only once loadMappings runs.
 */
package com.zalnono.testona.export.database.tests.ui.wizard;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.manager.IConnectorFactory;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.export.database.tests.exporter.SimpleMappingEntry;
import com.zalnono.testona.export.database.tests.model.DbMappingState;
import com.zalnono.testona.export.database.tests.model.DbMappingTag;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class DbExportMappingPage extends WizardPage {
	/**
	 * Default mappings keyed by connector name, read by getDefaultMapping when no stored mapping
	 * exists.
	 */
	private static final Map<String, List<Pair<Object, String>>> DEFAULT_MAPPINGS;


	static {
		DEFAULT_MAPPINGS = new HashMap<>();

		// Each pair maps a source, either the TestItem class or a string key, to a target
		// attribute name.
		List<Pair<Object, String>> mappings = new ArrayList<>();
		mappings.add(new Pair<>(TestItem.class, "Object Heading"));
		mappings.add(new Pair<>("TestCaseSpecification", "Object Text"));
		DEFAULT_MAPPINGS.put("Doors", mappings);

		mappings = new ArrayList<>();
		mappings.add(new Pair<>(TestItem.class, "summary"));
		mappings.add(new Pair<>("TestCaseSpecification", "description"));
		DEFAULT_MAPPINGS.put("Jira", mappings);
	}


	/**
	 * Assigned in createControl; loadMappings, setTable and getMappings all need that to have run
	 * first.
	 */
	public MappingComposite mappingsComp;


	public DbExportMappingPage() {
		super("Database Mapping", "Mapping", null);
		setDescription("Determine the mapping between the TESTONA objects and the database attributes.");
	}

	@Override
	public void createControl(Composite parent) {
		ScrolledComposite rootComp = new ScrolledComposite(parent, SWT.V_SCROLL);
		rootComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		rootComp.setExpandHorizontal(true);
		rootComp.setExpandVertical(true);

		mappingsComp = getMappingComposite(rootComp);
		mappingsComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		rootComp.setContent(mappingsComp);

		// Stays incomplete until a mapping list has been loaded into the composite.
		setPageComplete(false);
		setControl(rootComp);
	}

	public MappingComposite getMappingComposite(Composite rootComp) {
		return new MappingComposite(rootComp, getWizard());
	}

	public void loadMappings(List<Pair<Object, String>> mappings) {
		mappingsComp.loadMappings(mappings);
		setPageComplete(true);
	}

	public void setTable(ITestonaEditor editor, ITableAdapter table) {
		// Mappings are loaded only when setInput reports true; otherwise the page keeps its
		// current completeness.
		if (mappingsComp.setInput(editor, table)) {
			loadMappings(getMapping(editor, table));
		}
	}

	/**
	 * Returns false when the tag is missing, when it holds no state for the database's name, or
	 * when that state is empty.
	 */
	private boolean existsMapping(ITestonaEditor editor,
			ITableAdapter table) {
		DbMappingTag tag = (DbMappingTag) editor.getTestonaObject().getTagByType("DbMappingTag");
		DbMappingState mappingState = (tag == null) ?  null : tag.getMappingState(table.getDatabase().getName());
		if ((mappingState == null) || mappingState.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * On the stored path the tag is looked up again and converted to pairs; otherwise it falls
	 * back to the connector default.
	 */
	private List<Pair<Object, String>> getMapping(ITestonaEditor editor,
			ITableAdapter table) {
		return existsMapping(editor, table)
				? ((DbMappingTag) editor.getTestonaObject().getTagByType("DbMappingTag"))
				.getMappingState(table.getDatabase().getName()).asPairsList()
				: getDefaultMapping(table);
	}

	public List<SimpleMappingEntry> getMappings() {
		return mappingsComp.getMappings();
	}

	/**
	 * A null table, a failed connector lookup or an unknown connector name each give an empty
	 * list.
	 */
	private List<Pair<Object, String>> getDefaultMapping(ITableAdapter selectedTable) {
		if (selectedTable == null) {
			return Collections.emptyList();
		}

		IConnectorFactory connector;
		try {
			connector = ConnectionManager.INSTANCE.getConnector(selectedTable.getDatabase());
		} catch (ExtensionException e) {
			return Collections.emptyList();
		}

		List<Pair<Object, String>> mappings = DEFAULT_MAPPINGS.get(connector.getName());
		if (mappings == null) {
			return Collections.emptyList();
		} else {
			// Returns the shared static list itself, so changing it would change the default for
			// later calls.
			return mappings;
		}
	}
}
