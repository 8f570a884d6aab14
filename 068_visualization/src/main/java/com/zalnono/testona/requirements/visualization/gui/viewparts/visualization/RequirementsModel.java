/*
 * Maintains a visualization model that lines up tree items and test items against the requirements
 * recorded in tags, and reports the links between them to registered visual listeners. It follows
 * the active workbench editor through page and part listeners, and listens to that editor's
 * transactional editing domain. Any setting change, editor switch or relevant model notification
 * goes through updateLinks. updateLinks rebuilds the list of data sets and then fires
 * modelChanged. Each rebuild loads requirements first into reqMap and then walks the tree and test
 * items, so every item entry can append itself to the trace list of each requirement its tag
 * names. The query methods then read the resulting Object[] entries by data set and position.
 */
package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization;

import com.zalnono.shared.connector.doors.impl.ModuleView;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.tags.impl.IndieModuleImpl;
import com.zalnono.testona.requirements.ui.view.TestonaDatabaseView;
import com.zalnono.testona.requirements.utils.RequirementViewHelper;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

@Deprecated
public class RequirementsModel implements IVisualModel {
	/**
	 * Bit flags for the display mask: DISPLAY_CLASS selects tree items and DISPLAY_TESTCASES
	 * selects test items, and either can be set alone or combined with the other.
	 */
	public static final int DISPLAY_CLASS = 0x01;
	public static final int DISPLAY_TESTCASES = 0x02;

	/**
	 * The editor whose editing domain currently carries resourceSetListener; setTestonaEditor
	 * keeps the two in step.
	 */
	private ITestonaEditor activeTestonaEditor;

	private boolean singleLine = false;
	private boolean bindAllEditors = false;
	/**
	 * Starts at zero, so until setDisplay is called only the requirements data set is built.
	 */
	private int display = 0;

	/**
	 * Outer list holds one inner list per displayed column. Item entries are {item, position,
	 * linked requirement count}; requirement entries are {requirement, position, LinkedList of
	 * linked item entries}. A null slot separates tree and test items in single-line mode.
	 */
	private ArrayList<ArrayList<Object[]>> dataSets;
	/**
	 * Indexed by data set position: 0 is the tree column, 1 requirements, 2 the separate test
	 * column; getDataSetName remaps 0 when only test cases are shown.
	 */
	private final String[] dataSetNames = { "Classes", "Requirements",
			"Testcases" };
	/**
	 * Maps TagUtils.getFullId of each loaded requirement to its entry, so tag ids on items can be
	 * resolved to requirement entries; cleared at the start of every loadRequirements.
	 */
	private final Map<String, Object[]> reqMap;

	private final ResourceSetListener resourceSetListener;
	private final List<IVisualListener> listeners;

	/**
	 * Created lazily by the first pageOpened and shared by every page it is added to.
	 */
	private TestonaEditorPartListener partListener;

	private TestonaEditorPageListener pageListener;

	// if set, only Requirements of the Requirement Module which is opened in
	// the Requirement View are visible
	private boolean ignoreOtherModules;

	/**
	 * The data sets are built by updateLinks, which the constructor reaches through pageOpened for
	 * an already open page and through setTestonaEditor for an already active editor.
	 */
	public RequirementsModel(boolean ignoreOtherModules) {
		super();
		resourceSetListener = new ViewResourceSetListener();
		listeners = new LinkedList<IVisualListener>();
		reqMap = new HashMap<String, Object[]>();

		this.ignoreOtherModules = ignoreOtherModules;

		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();

		pageListener = new TestonaEditorPageListener();
		window.addPageListener(pageListener);

		IWorkbenchPage page = window.getActivePage();

		// Pages that exist before the page listener was added produce no pageOpened event, so the
		// current page is registered by hand to get the part listener.
		if (page != null)
			pageListener.pageOpened(page);

		ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();

		if (activeEditor != null)
			setTestonaEditor(activeEditor);
	}

	/**
	 * Sets the bitmask for filtering displayed elements. It consists of bit 0
	 * being the tree, bit 1 being the test cases. Setting these values true
	 * will display them on the left side.
	 */
	public void setDisplay(int display) {
		// Rebuilds and notifies only on a real change, so repeated calls with the same mask are
		// free.
		if (this.display != display) {
			this.display = display;
			updateLinks();
			fireModelChanged();
		}
	}

	/**
	 * Returns the display bitmask.
	 */
	public int getDisplay() {
		return display;
	}

	/**
	 * If set to true, both display elements will share the same line. Otherwise
	 * the second display element will appear one line below the first.
	 */
	public void setSingleLine(boolean singleLine) {
		// Changing this moves test items between their own data set and the tree column, so the
		// data sets are rebuilt.
		if (this.singleLine != singleLine) {
			this.singleLine = singleLine;
			updateLinks();
			fireModelChanged();
		}
	}

	/**
	 * If true, both types will share the same line. Otherwise the second
	 * display element will appear one line below the first.
	 */
	public boolean isSingleLine() {
		return singleLine;
	}

	/**
	 * If set to true, the model will link all available editors.
	 * Warning: The model does not check whether the specified requirement
	 * id's are not redundant. This means that this setting might lead to
	 * unreliable results.
	 */
	public void bindAllEditors(boolean bindAllEditors) {
		// Switches updateLinks between loadActiveLinks and loadAllLinks.
		if (this.bindAllEditors != bindAllEditors) {
			this.bindAllEditors = bindAllEditors;
			updateLinks();
			fireModelChanged();
		}
	}

	/**
	 * If true, the model will use all available editors.
	 * Warning: The model does not check whether the specified requirement
	 * id's are not redundant. This means that this setting might lead to
	 * unreliable results.
	 */
	public boolean isBindAllEditors() {
		return bindAllEditors;
	}

	/**
	 * Sets the editor that the model is supposed to watch. If the given editor
	 * is <code>null</code>, then no updates will occur.
	 */
	public void setTestonaEditor(ITestonaEditor testonaEditor) {
		// Returning early here also skips the rebuild, so passing the already bound editor does
		// not refire modelChanged.
		if (activeTestonaEditor == testonaEditor)
			return;

		// The listener is detached from the old domain first so that only the bound editor's
		// changes trigger rebuilds.
		if (activeTestonaEditor != null) {
			TransactionalEditingDomain editingDomain = activeTestonaEditor
					.getEditingDomain();

			if (editingDomain != null)
				editingDomain.removeResourceSetListener(resourceSetListener);
		}

		if (testonaEditor == null) {
			activeTestonaEditor = null;
		} else {
			activeTestonaEditor = testonaEditor;
			activeTestonaEditor.getEditingDomain().addResourceSetListener(
					resourceSetListener);
		}

		updateLinks();
		fireModelChanged();
	}

	/**
	 * Returns the editor currently bound to the model.
	 */
	public final ITestonaEditor getTestonaEditor() {
		return activeTestonaEditor;
	}

	@Override
	public int countEntries(int dataSetIndex) {
		// Read straight from the last rebuild; the index must name a data set that exists.
		return dataSets.get(dataSetIndex).size();
	}

	@Override
	public int countDataSets() {
		return dataSets.size();
	}

	@Override
	public Trace getLinks(int dataSetIndex, int dataIndex) {
		// Out-of-range positions, missing data sets and the null separator slot all yield null
		// instead of throwing.
		if (dataSetIndex >= dataSets.size())
			return null;

		List<Object[]> dataSet = dataSets.get(dataSetIndex);

		if (dataSet == null)
			return null;

		if (dataIndex >= dataSet.size())
			return null;

		Object[] data = dataSet.get(dataIndex);

		if (data == null)
			return null;

		// links are only collected starting from requirements
		if (data[0] instanceof IndieRequirement) {
			Trace trace = new Trace(dataSetIndex, dataIndex);

			// data[2] of a requirement entry is the list of item entries that reference it, and
			// each item's data[1] is its position in its own data set.
			Iterator<Object[]> iter = ((List<Object[]>) data[2]).iterator();
			while (iter.hasNext()) {
				data = iter.next();

				if (data[0] instanceof TreeItem) {
					trace.addTrace(0, (Integer) data[1]);
				} else if (data[0] instanceof TestItem) {
					// Test items sit in data set 2 only when the three-column layout was built;
					// otherwise they share column 0 with the tree items, after the null separator.
					if (!singleLine && dataSets.size() >= 3)
						trace.addTrace(2, (Integer) data[1]);
					else
						trace.addTrace(0, (Integer) data[1]);
				}
			}

			return trace;
		}

		return null;
	}

	@Override
	public String getDataSetName(int dataSetIndex) {
		// With only test cases displayed, column 0 holds test items, so for display ==
		// DISPLAY_TESTCASES index 0 is named "Testcases" and index 1 "Requirements".
		if (dataSetIndex == 0 && (display & DISPLAY_CLASS) == 0
				&& (display & DISPLAY_TESTCASES) != 0)
			return dataSetNames[2];

		return dataSetNames[dataSetIndex];
	}

	@Override
	public Trace getTraces(int dataSetIndex, int dataIndex) {
		// Unlike getLinks, this also accepts reverse lookups from an item, and builds a text
		// description next to the trace.
		if (dataSetIndex < 0 || dataIndex < 0)
			return null;

		if (dataSetIndex >= dataSets.size())
			return null;

		List<Object[]> dataSet = dataSets.get(dataSetIndex);

		if (dataSet == null)
			return null;

		if (dataIndex >= dataSet.size())
			return null;

		Object[] data = dataSet.get(dataIndex);

		if (data == null)
			return null;

		if (data[0] instanceof IndieRequirement) {
			Trace trace = new Trace(dataSetIndex, dataIndex);
			StringBuilder sb = new StringBuilder();
			sb.append("Requirement ");
			sb.append(((IndieRequirement) data[0]).getId());
			sb.append(" is linked with ");

			// fetching test steps and tests
			Iterator<Object[]> iter = ((List<Object[]>) data[2]).iterator();

			while (iter.hasNext()) {
				data = iter.next();

				if (data[0] instanceof TreeItem) {
					trace.addTrace(0, (Integer) data[1]);
					sb.append('\n');
					sb.append("Tree Item: ");
					sb.append(((TreeItem) data[0]).getName());
				} else if (data[0] instanceof TestItem) {
					if (!singleLine && dataSets.size() >= 3)
						trace.addTrace(2, (Integer) data[1]);
					else
						trace.addTrace(0, (Integer) data[1]);

					sb.append("\nTest Item: ");
					sb.append(((TestItem) data[0]).getName());
				}
			}

			// Item names may carry Windows line breaks; normalising them keeps the description to
			// single newlines.
			trace.description = sb.toString().replace("\r\n", "\n");
			return trace;
		} else if (data[0] instanceof GlobalSuperType) {
			Trace trace = new Trace(dataSetIndex, dataIndex);
			StringBuilder sb = new StringBuilder();

			if (data[0] instanceof TreeItem) {
				sb.append("Tree Item ");
				sb.append(((TreeItem) data[0]).getName());
				sb.append(" is linked with ");
			} else if (data[0] instanceof TestItem) {
				sb.append("Test Item ");
				sb.append(((TestItem) data[0]).getName());
				sb.append(" is linked with ");
			}

			RequirementTag tag = (RequirementTag) ((GlobalSuperType) data[0])
					.getTagByType("Requirement");

			if (tag != null)
				for (String id : tag.getIds()) {
					data = reqMap.get(id);

					if (data != null) {
						// Requirements are always reported in data set 1, the requirements column.
						trace.addTrace(1, (Integer) data[1]);

						sb.append('\n');
						sb.append("Requirement: ");
						sb.append(((IndieRequirement) data[0]).getId());
					}
				}

			trace.description = sb.toString().replace("\r\n", "\n");
			return trace;
		}

		return null;
	}

	@Override
	public int countTraces(int dataSetIndex, int dataIndex) {
		// Returns -1 for any position that does not hold an entry, and 0 for an entry that is
		// neither a requirement nor a GlobalSuperType.
		if (dataSetIndex >= dataSets.size())
			return -1;

		List<Object[]> dataSet = dataSets.get(dataSetIndex);

		if (dataSet == null)
			return -1;

		if (dataIndex >= dataSet.size())
			return -1;

		Object[] data = dataSet.get(dataIndex);

		if (data == null)
			return -1;

		if (data[0] instanceof IndieRequirement) {
			// For a requirement the count is the number of item entries that appended themselves
			// during loading.
			return ((List<Object[]>) data[2]).size();
		} else if (data[0] instanceof GlobalSuperType) {
			// For an item this is the count stored during loading, that is, how many of its tag
			// ids matched a loaded requirement.
			return (Integer) data[2];
		}

		return 0;
	}

	/**
	 * Rebuilds the data sets from the bound editor or from all editors.
	 */
	private void updateLinks() {
		// Discarding the old data sets first means that with no editor or no TestonaObject the
		// model shows zero data sets.
		dataSets = new ArrayList<ArrayList<Object[]>>(3);
		ITestonaEditor activeTestonaEditor = getTestonaEditor();

		if (activeTestonaEditor == null)
			return;

		TestonaObject cte = activeTestonaEditor.getTestonaObject();

		if (cte == null)
			return;

		if (bindAllEditors) {
			loadAllLinks(cte);
		} else {
			loadActiveLinks(cte);
		}
	}

	/**
	 * Retrieves all links from the active editor to all requirements.
	 */
	@SuppressWarnings("unchecked")
	private void loadActiveLinks(TestonaObject testonaObject) {
		assert testonaObject != null;

		// loads all requirements and requirement views
		int i = 0;
		ArrayList<Object[]> itemList = null;
		ArrayList<Object[]> reqItemList = new ArrayList<Object[]>();

		// Requirements must be loaded before any tree or test items, because the item loaders look
		// up reqMap and append to the requirement trace lists.
		loadRequirements(testonaObject, reqItemList);

		if ((display & DISPLAY_CLASS) != 0) {
			itemList = new ArrayList<Object[]>();
			// i receives the first free position after the tree, which single-line mode continues
			// from.
			i = loadTree(testonaObject, itemList, 0);

			dataSets.add(itemList);
		}

		if ((display & DISPLAY_TESTCASES) != 0) {
			// Only test cases are shown, so the layout is {test items, requirements}.
			if (itemList == null) {
				itemList = new ArrayList<Object[]>();
				loadTestItems(testonaObject, itemList, i);

				dataSets.add(itemList);
				dataSets.add(reqItemList);

				return;
			}

			// Single-line layout {tree then null then test items, requirements}; the null takes
			// one position, so a tree of 4 items fills 0 to 3, null sits at 4 and test items start
			// at 5.
			if (singleLine) {
				itemList.add(null);
				i++;
				loadTestItems(testonaObject, itemList, i);

				dataSets.add(reqItemList);
				return;
			}
		}

		// Reached with only the tree shown, giving {tree, requirements}, or with both shown on
		// separate lines, which then appends the test column below.
		dataSets.add(reqItemList);

		if (!singleLine && (display & DISPLAY_TESTCASES) != 0) {
			itemList = new ArrayList<Object[]>();
			i = 0;
			// The separate test column numbers its entries from 0 again, independently of the
			// tree.
			loadTestItems(testonaObject, itemList, i);

			dataSets.add(itemList);
		}
	}

	/**
	 * Retrieves links from all editors.
	 */
	@SuppressWarnings("unchecked")
	private void loadAllLinks(TestonaObject testonaObject) {
		assert testonaObject != null;

		ArrayList<Object[]> treeItemList = null;
		ArrayList<Object[]> testItemList = null;
		int treeIndex = 0;
		int testIndex = 0;

		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();

		if (window == null)
			return;

		IWorkbenchPage page = window.getActivePage();

		if (page == null)
			return;

		// adding requirements first
		ArrayList<Object[]> reqItemList = new ArrayList<Object[]>();
		// Requirements come only from the bound editor's TestonaObject, while items are gathered
		// from every open editor and linked against that one requirement map.
		loadRequirements(testonaObject, reqItemList);

		// only one tree is required for both tree and testcases
		if ((display & DISPLAY_CLASS) != 0
				|| (display & DISPLAY_TESTCASES) != 0) {
			treeItemList = new ArrayList<Object[]>();
			// This single column takes tree items, test items or both, depending on the mask.
			dataSets.add(treeItemList);
		}

		// always add requirements
		dataSets.add(reqItemList);

		// A third column is made only when both kinds are shown on separate lines, giving {tree,
		// requirements, test items}.
		if (!singleLine && (display & DISPLAY_CLASS) != 0
				&& (display & DISPLAY_TESTCASES) != 0) {
			testItemList = new ArrayList<Object[]>();
			dataSets.add(testItemList);
		}

		// loading all test objects
		for (IEditorReference er : page.getEditorReferences()) {
			// getPart(true) restores parts that have not been created yet, so every listed editor
			// is loaded.
			IWorkbenchPart part = er.getPart(true);

			if (part instanceof ITestonaEditor) {
				// The parameter is reused for each open editor in turn; the running indices carry
				// on across editors so positions stay unique within each column.
				testonaObject = ((ITestonaEditor) part).getTestonaObject();

				if ((display & DISPLAY_CLASS) != 0)
					treeIndex = loadTree(testonaObject, treeItemList, treeIndex);

				if ((display & DISPLAY_TESTCASES) != 0) {
					// Without a separate test column, test items continue in the shared column
					// after the tree items, with no null separator.
					if (testItemList == null)
						treeIndex = loadTestItems(testonaObject, treeItemList,
								treeIndex);
					else
						testIndex = loadTestItems(testonaObject, testItemList,
								testIndex);

				}
			}
		}
	}

	/**
	 * Loads the test objects from the tree.
	 */
	private int loadTree(TestonaObject testonaObject,
			ArrayList<Object[]> itemList, int i) {
		// Starts the recursive walk at the tree's root node and returns the next free position.
		return loadTree(testonaObject.getTree().getRootNode(), itemList, i);
	}

	/**
	 * Pre-order walk: the item takes position i, then its children follow. A root with two leaf
	 * children, started at 0, yields 0, 1, 2 and returns 3.
	 */
	private int loadTree(TreeItem treeItem, ArrayList<Object[]> itemList, int i) {
		// entry: item, index, number of linked requirements
		Object[] obj = new Object[3];
		obj[0] = treeItem;
		// Post-increment records the current position and advances i for the children.
		obj[1] = i++;
		itemList.add(obj);

		RequirementTag tag;
		@SuppressWarnings("unchecked")
		List<Object[]> traceList;
		int count = 0;

		tag = (RequirementTag) treeItem.getTagByType("Requirement");

		if (tag != null) {
			for (String id : tag.getIds()) {
				// Ids with no loaded requirement are neither counted nor linked.
				Object[] reqEntry = reqMap.get(id);

				if (reqEntry != null) {
					count++;
					traceList = (List<Object[]>) reqEntry[2];
					// The same entry array is shared with the requirement's trace list, so
					// getLinks reads this item's position from it.
					traceList.add(obj);
				}
			}
		}

		// Set after the tag loop, because the count is only known once every id has been looked
		// up.
		obj[2] = count;

		for (TreeItem child : treeItem.getChildren()) {
			i = loadTree(child, itemList, i);
		}

		return i;
	}

	/**
	 * Loads test objects from the root node in the testItemTab.
	 */
	private int loadTestItems(TestonaObject testonaObject,
			ArrayList<Object[]> testItemList, int i) {
		// The root test element itself gets no entry; only the items of a root TestGroup are
		// walked, and any other root type adds nothing.
		TestItem rootItem = testonaObject.getTestElement();

		if (rootItem instanceof TestGroup)
			for (TestItem testItem : ((TestGroup) rootItem).getTestItems())
				i = loadTestItems(testItem, testItemList, i);

		return i;
	}

	/**
	 * Loads test objects from the given structure AND all underlying objects.
	 */
	private int loadTestItems(TestItem testItem, ArrayList<Object[]> testItemList, int i) {
		// entry: item, index, number of linked requirements
		Object[] obj = new Object[3];
		// Same entry layout and pre-order numbering as loadTree, returning the next free position.
		obj[0] = testItem;
		obj[1] = i++;
		testItemList.add(obj);

		Iterator<TestElement> iterElement;
		Iterator<TestSequenceElement> iterSteps;
		RequirementTag tag;
		@SuppressWarnings("unchecked")
		List<Object[]> traceList;
		int count = 0;

		tag = (RequirementTag) testItem.getTagByType("Requirement");

		if (tag != null) {
			for (String id : tag.getIds()) {
				Object[] reqEntry = reqMap.get(id);

				if (reqEntry != null) {
					count++;
					traceList = (List<Object[]>) reqEntry[2];
					traceList.add(obj);
				}
			}
		}

		obj[2] = count;

		// Groups recurse into their test items, and sequences into their steps, which are cast to
		// TestItem.
		if (testItem instanceof TestGroup) {
			iterElement = ((TestGroup) testItem).getTestItems().iterator();

			while (iterElement.hasNext()) {
				i = loadTestItems(iterElement.next(), testItemList, i);
			}
		} else if (testItem instanceof TestSequence) {
			iterSteps = ((TestSequence) testItem).getTestSequenceElements()
					.iterator();

			while (iterSteps.hasNext()) {
				i = loadTestItems((TestItem) iterSteps.next(), testItemList, i);
			}
		}

		return i;
	}

	/**
	 * Collects all requirements from the user tags.
	 */
	private void loadRequirements(TestonaObject testonaObject,
			ArrayList<Object[]> itemList) {
		assert testonaObject != null;

		// Cleared before the tag checks, so a missing tag leaves an empty map and no item can link
		// to anything.
		reqMap.clear();

		RequirementsConnectionsTag reqConTag = (RequirementsConnectionsTag) testonaObject
				.getTagByType("RequirementConnections");

		if (reqConTag == null)
			return;

		RequirementsListTag reqListTag = (RequirementsListTag) testonaObject
				.getTagByType("RequirementsList");

		if (reqListTag == null)
			return;

		RequirementsViewsTag reqViewsTag = (RequirementsViewsTag) testonaObject
				.getTagByType("RequirementViews");

		if (reqViewsTag == null)
			return;

		TestonaDatabaseView activeRequirementsView = null;
		Set<String> visible = null;
		String moduleUrl = null;
		ModuleView moduleView = null;
		String localViewUrl = null;

		activeRequirementsView = RequirementViewHelper
				.getActiveRequirementsView();

		// When the requirements view shows a remote module, its URL and visible entry ids are
		// taken to match and filter the tag modules.
		if (activeRequirementsView != null
				&& activeRequirementsView.getTableComp() != null
				&& activeRequirementsView.getTableComp().getCurrentInput() instanceof ModuleView) {

			// put ModuleView data into local variables
			moduleView = (ModuleView) activeRequirementsView.getTableComp()
					.getCurrentInput();
			try {
				// Keeps the URL prefix up to the slash after the port, then appends the parent
				// folder name, a slash and the module name, so it can be compared with the module
				// URLs stored in the tags.
				Pattern p = Pattern.compile("^doors://[\\w.-]*:\\w*/");
				Matcher m = p.matcher(moduleView.getModule().getURL());

				if (m.find()) {
					moduleUrl = m.group(0) + moduleView.getModule().getParent().getName()
							+ "/" + moduleView.getModule().getName();
				}
			} catch (ConnectionException e) {
				// On a connection failure moduleUrl stays null, but the visible ids are still read
				// below.
				e.printStackTrace();
			}

			visible = moduleView.getVisibleEntryIds();

		}

		// A locally stored module shown in the view is matched only by its URL and brings no
		// visibility filter.
		if (activeRequirementsView != null
				&& activeRequirementsView.getTableComp() != null
				&& activeRequirementsView.getTableComp().getCurrentInput() instanceof IndieModuleImpl) {
			IndieModuleImpl localView = ((IndieModuleImpl) activeRequirementsView
					.getTableComp().getCurrentInput());
			if (localView != null) {
				localViewUrl = localView.getUrl();
			}
		}

		for (IndieModule indieModule : reqConTag.getModules()) {
			int indieModuleNbr = indieModule.getModuleNbr();
			Collection<String> indieReqIds = reqViewsTag.getView(indieModuleNbr);
			Iterator<String> iterReq = indieReqIds.iterator();

			// every module is taken if no module is opened in the requirement
			// view or other modules are not to be ignored
			if (moduleUrl == null && localViewUrl == null || !ignoreOtherModules) {
				int i = 0;

				while (iterReq.hasNext()) {
					IndieRequirement indieReq = TagUtils.getRequirement(
							reqListTag, indieModuleNbr, iterReq.next());
					// A requirement is kept unless a visibility set exists, this module is the one
					// shown in the view, and the id is not among the visible entries; ids that do
					// not resolve to a requirement are skipped.
					if (indieReq != null && (visible == null || !indieModule.getUrl().equals(moduleUrl) || visible.contains(indieReq.getId()))) {

						Object[] obj = new Object[3];
						obj[0] = indieReq;
						// The position within itemList, where the traces of items point.
						obj[1] = itemList.size();
						obj[2] = new LinkedList<Object[]>();

						itemList.add(obj);
						// Keyed by the full id, so items whose tag ids match that form find this
						// entry.
						reqMap.put(TagUtils.getFullId(indieReq), obj);
					}

					i++;
				}

				// otherwise only the module opened in the requirement view
			} else if (indieModule.getUrl().equals(moduleUrl) || indieModule.getUrl().equals(localViewUrl)) {

				int i = 0;

				while (iterReq.hasNext()) {
					IndieRequirement indieReq = TagUtils.getRequirement(
							reqListTag, indieModuleNbr, iterReq.next());

					if (indieReq != null && (visible == null || !indieModule.getUrl().equals(moduleUrl) || visible.contains(indieReq.getId()))) {
						Object[] obj = new Object[3];
						obj[0] = indieReq;
						obj[1] = itemList.size();
						obj[2] = new LinkedList<Object[]>();

						itemList.add(obj);
						reqMap.put(TagUtils.getFullId(indieReq), obj);
					}

					i++;
				}
			}
		}
	}

	@Override
	public void dispose() {
		// Removes the page listener from every window, and the shared part listener from every
		// page, since either may have been added there.
		for (IWorkbenchWindow window : PlatformUI.getWorkbench()
				.getWorkbenchWindows()) {
			window.removePageListener(pageListener);

			if (partListener != null)
				for (IWorkbenchPage page : window.getPages())
					page.removePartListener(partListener);
		}

		if (activeTestonaEditor == null)
			return;

		TransactionalEditingDomain editingDomain = activeTestonaEditor
				.getEditingDomain();

		if (editingDomain == null)
			return;

		// Detaches from the bound editor's domain so that no rebuild fires after disposal.
		editingDomain.removeResourceSetListener(resourceSetListener);
	}

	/*
	 * ######################################################################
	 * ##########
	 * 
	 * All the following methods are called in case of new values which require
	 * a model update.
	 */
	private void requirementTagUpdates(RequirementTag value) {
		// Every change handler ignores its argument and rebuilds the whole model; the caller in
		// resourceSetChanged fires modelChanged afterwards.
		updateLinks();
	}

	private void addTreeItem(TreeItem value) {
		updateLinks();
	}

	private void removeTreeItem(TreeItem value) {
		updateLinks();
	}

	private void addTestItem(TestItem value) {
		updateLinks();
	}

	private void removeTestItem(TestItem value) {
		updateLinks();
	}

	public void addReqConTag(RequirementsConnectionsTag newValue) {
		updateLinks();
	}

	public void removeReqConTag(RequirementsConnectionsTag oldValue) {
		updateLinks();
	}

	/*
	 * ######################################################################
	 * ##########
	 * 
	 * Listeners
	 */
	private class ViewResourceSetListener implements ResourceSetListener {
		@Override
		public NotificationFilter getFilter() {
			// No filter is returned; resourceSetChanged checks notifier and value types itself.
			return null;
		}

		@Override
		public boolean isAggregatePrecommitListener() {
			return false;
		}

		@Override
		public boolean isPostcommitOnly() {
			return false;
		}

		@Override
		public boolean isPrecommitOnly() {
			return false;
		}

		@Override
		public Command transactionAboutToCommit(ResourceSetChangeEvent event)
				throws RollbackException {
			// No command is added to the committing transaction.
			return null;
		}

		/*
		 * Watches for certain value changes and calls a special method in
		 * response.
		 */
		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			// Handles only the first notification that matches a case and then stops, since one
			// full rebuild covers the whole event; notifications matching no case are passed over.
			for (Notification notification : event.getNotifications()) {
				if (notification.getNotifier() instanceof RequirementsConnectionsTag) {
					if (notification.getEventType() == Notification.REMOVE) {
						removeReqConTag((RequirementsConnectionsTag) notification
								.getNotifier());
						fireModelChanged();
						break;
					} else if (notification.getEventType() == Notification.ADD) {
						addReqConTag((RequirementsConnectionsTag) notification
								.getNotifier());
						fireModelChanged();
						break;
					}
				} else if (notification.getNotifier() instanceof RequirementTag) {
					requirementTagUpdates((RequirementTag) notification
							.getNotifier());
					fireModelChanged();
					break;
				} else if (notification.getNewValue() == null) {
					if (notification.getOldValue() instanceof TreeItem) {
						removeTreeItem((TreeItem) notification.getOldValue());
						fireModelChanged();
						break;
					} else if (notification.getOldValue() instanceof TestItem) {
						removeTestItem((TestItem) notification.getOldValue());
						fireModelChanged();
						break;
					}
				} else if (notification.getOldValue() == null) {
					if (notification.getNewValue() instanceof TreeItem) {
						addTreeItem((TreeItem) notification.getNewValue());
						fireModelChanged();
						break;
					} else if (notification.getNewValue() instanceof TestItem) {
						addTestItem((TestItem) notification.getNewValue());
						fireModelChanged();
						break;
					}
				}
			}
		}
	}

	private void fireModelChanged() {
		// Each listener re-reads the model through the query methods after this call.
		for (IVisualListener visual : listeners)
			visual.modelChanged();
	}

	@Override
	public void addListener(IVisualListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(IVisualListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Adds the shared part listener to each page that opens, so editor activation is tracked on
	 * every page.
	 */
	private class TestonaEditorPageListener implements IPageListener {
		@Override
		public void pageActivated(IWorkbenchPage page) {
		}

		@Override
		public void pageClosed(IWorkbenchPage page) {
			// One part listener is shared by all pages, so it stays available for the others.
			page.removePartListener(partListener);

			// Rebuilds after the page goes away, since editors on it may have been among those
			// loaded.
			updateLinks();
		}

		@Override
		public void pageOpened(IWorkbenchPage page) {
			if (partListener == null)
				partListener = new TestonaEditorPartListener();

			// Also called by the constructor for the page already open at that time.
			page.addPartListener(partListener);
			updateLinks();
		}
	}

	/**
	 * Keeps the bound editor in step with the workbench: activation rebinds, and closing the bound
	 * editor unbinds.
	 */
	private class TestonaEditorPartListener implements IPartListener {
		@Override
		public void partActivated(IWorkbenchPart wp) {
			if (wp instanceof ITestonaEditor)
				setTestonaEditor((ITestonaEditor) wp);
		}

		@Override
		public void partBroughtToTop(IWorkbenchPart wp) {
		}

		@Override
		public void partClosed(IWorkbenchPart wp) {
			// Closing any other editor leaves the binding as it is.
			if (wp instanceof ITestonaEditor && wp == activeTestonaEditor)
				setTestonaEditor(null);
		}

		@Override
		public void partDeactivated(IWorkbenchPart wp) {
		}

		@Override
		public void partOpened(IWorkbenchPart wp) {
			// A newly opened editor changes nothing until activated, except in all-editors mode,
			// where the rebuild picks it up.
			if (wp instanceof ITestonaEditor)
				updateLinks();
		}
	}
}
