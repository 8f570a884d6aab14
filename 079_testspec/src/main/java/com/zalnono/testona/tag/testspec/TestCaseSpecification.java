/*
 * A tag whose formatting options live as string entries in the inherited content map, and which
 * renders a text specification of the test item it is attached to through its export adapter. The
 * export source resets the shared dataStructure root and then walks the container. An atomic item
 * is walked mark by mark in traverseAtomic. Sequences and groups are walked over every class leaf
 * in traverseGroups, which asks the mark manager for each leaf's state. Both feed build, which
 * hangs nodes under their tree path. ParamValue.toString then renders that tree depth-first,
 * taking newline, tab and delimiter from the object's own TestCaseSpecification tag, and wraps it
 * in the pre and post code blocks when code generation is on.
 */
package com.zalnono.testona.tag.testspec;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.util.permission.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class TestCaseSpecification extends TagImpl implements Tag {
	public static final String TAG_TYPE = "TestCaseSpecification"; //$NON-NLS-1$
	public static final String DELIMITER = " : "; //$NON-NLS-1$
	public static final String NEWLINE = System.getProperty("line.separator"); //$NON-NLS-1$
	public static final String TAB = "\t"; //$NON-NLS-1$
	public static final String DONT_CARE = "$ don't care"; //$NON-NLS-1$
	public static final String MIXED = " * mixed"; //$NON-NLS-1$

	public static final String NEWLINE_KEY = "NEWLINE"; //$NON-NLS-1$
	public static final String TAB_KEY = "TAB"; //$NON-NLS-1$
	public static final String DELIMITER_KEY = "DELIMITER"; //$NON-NLS-1$
	public static final String ADVANCED_TESTSPEC_KEY = "ADVANCED_TESTSPEC"; //$NON-NLS-1$
	public static final String IGNORE_TABS_TESTSPEC_KEY = "IGNORE_TABS_TESTSPEC"; //$NON-NLS-1$
	public static final String USE_TESTCASE_NAME_KEY = "USE_TESTCASE_NAME"; //$NON-NLS-1$
	public static final String USE_CODEGENERATION_KEY = "USE_CODEGENERATION"; //$NON-NLS-1$
	/**
	 * The stored key string is "USE_NEWLINE", so persisted content and setSkipNewline both use
	 * that text rather than the constant's name.
	 */
	public static final String SKIP_NEWLINES_KEY = "USE_NEWLINE"; //$NON-NLS-1$
	public static final String HIDE_MIXED_KEY = "HIDE_MIXED"; //$NON-NLS-1$

	/**
	 * Root of the most recent tree from getDataStructure; build appends beneath it, so it must be
	 * reset before any traversal.
	 */
	private ParamValue dataStructure;

	/**
	 * build dereferences this to decide composition visibility, so each traversal assigns it
	 * before its first build call.
	 */
	private IPreferenceStore preferenceStore = null;

	public int variantFilterNumber;

	/**
	 * Copies every content entry into a new HashMap. A null content gives an immutable empty map
	 * instead.
	 */
	public Map<String, String> serialize() {
		if (content == null)
			return Collections.emptyMap();

		HashMap<String, String> serializeMap = new HashMap<String, String>();
		for (String key : content.keySet()) {
			serializeMap.put(key, content.get(key));
		}

		return serializeMap;
	}

	public Tag unserialize(Map<String, String> attributes) {
		setAdvancedTestSpec(Boolean.getBoolean(attributes.get(ADVANCED_TESTSPEC_KEY)));
		// This loop runs after setAdvancedTestSpec, so an ADVANCED_TESTSPEC_KEY entry in
		// attributes replaces the value that call stored.
		for (String key : attributes.keySet()) {
			content.put(key, attributes.get(key));
		}

		return this;
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {

		// Each call returns a new export source, but all of them read and write this tag's
		// dataStructure and filteredElements.
		if (adapter == ITestonaExportSource.class)
			return new TestCaseSpecificationExportSource();

		// call super class otherwise
		return super.getAdapter(adapter);
	}

	public String getTagType() {
		return TAG_TYPE;
	}

	/**
	 * Everything is forbidden first, then the five listed model types are marked required, so the
	 * order of these calls matters.
	 */
	public TestCaseSpecification() {
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
		getTagPermission().setPermission(TestSequence.class, Permission.REQUIRED);
		getTagPermission().setPermission(TestStep.class, Permission.REQUIRED);
		getTagPermission().setPermission(TestGroup.class, Permission.REQUIRED);
		getTagPermission().setPermission(TestCase.class, Permission.REQUIRED);
	}

	public boolean showInContextMenu() {
		return false;
	}

	public boolean showInTagManagerGui() {
		return false;
	}

	@Override
	public boolean isExtendable() {
		return false;
	}

	public boolean isModifiable() {
		return false;
	}

	/**
	 * Prefers the mark's explicit classification and otherwise uses the parent of its class. Null
	 * from here makes build skip the path and attach the node directly to the root.
	 */
	private TestonaClassification getMarkParent(Mark m) {
		if (m.getClassificationRef() != null)
			return m.getClassificationRef();
		if (m.getClassRef() != null && m.getClassRef().getParent() != null)
			return (TestonaClassification) m.getClassRef().getParent();

		return null;
	}

	/**
	 * Set through the export source and read by build; null means nothing is excluded.
	 */
	private List<TreeItem> filteredElements;

	/**
	 * This adds the marked class, or a don't-care entry for clf when cls is null, beneath the nodes
	 * for its tree path. Path items are taken from the end of the list. A node with the same
	 * classification and class, or the same composition, is reused, so marks sharing a path merge
	 * into one branch.
	 */
	private void build(TestonaClassification clf, TestonaClass cls, TestItem test) {
		ParamValue lastParent = dataStructure;

		if (clf != null) {
			// The path list is consumed by pollLast, so it is not reused after the loop.
			LinkedList<TreeItem> path = (LinkedList<TreeItem>) ModelHelper.getTreePath(clf);

			while (!path.isEmpty()) {
				TreeItem t = path.pollLast();
				if (t instanceof TestonaClass) {
					// Without an active window a fresh FilterManager is used; otherwise the filter
					// comes from the active editor, which is cast to TestonaEditor.
					IWorkbench workbench = PlatformUI.getWorkbench();
					IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
					FilterManager filter = null;

					if (window == null) {
						filter = new FilterManager();
					} else {
						IWorkbenchPage page = window.getActivePage();
						TestonaEditor editor = (TestonaEditor) page.getActiveEditor();
						filter = editor.getFilterManager();
					}

					// This checks cls, not t. When the marked class is filtered out, every class on
					// its path is skipped, but compositions are still added.
					if (filter.isFilteredOut(cls)) {
						continue;
					}

					if (lastParent.hasChild((TestonaClassification) t.getParent(), (TestonaClass) t)) {
						lastParent = lastParent.getChild((TestonaClassification) t.getParent(), (TestonaClass) t);
					} else {
						lastParent = new ParamValue(lastParent, (TestonaClassification) t.getParent(), (TestonaClass) t, test);
					}
				} else if (t instanceof TestonaComposition) {
					// The root composition is shown per "testspec_show_rootnode" and others per
					// "testspec_show_compositions". A hidden composition leaves lastParent
					// unchanged, so its content attaches to the nearest shown ancestor.
					if (((TestonaComposition) t).isRoot() ? preferenceStore.getBoolean("testspec_show_rootnode") : preferenceStore.getBoolean("testspec_show_compositions")) {
						if (lastParent.hasChild((TestonaComposition) t)) {
							lastParent = lastParent.getChild((TestonaComposition) t);
						} else {
							lastParent = new ParamValue(lastParent, (TestonaComposition) t);
							// The composition constructor does not take a test, so it is set here;
							// class nodes receive theirs through their constructor.
							lastParent.setTest(test);
						}
					}
				}
			}
		}

		// skip filtered elements
		if (filteredElements != null && (filteredElements.contains(clf) || filteredElements.contains(cls))) {
			// Path nodes created above stay in the tree even when the final node is skipped here.
			return;
		}

		// The constructor attaches itself to lastParent, so no assignment is needed; it also flags
		// mixed when a sibling shares clf.
		new ParamValue(lastParent, clf, cls, test);
	}

	private void traverseAtomic(TestItem test) {
		// Sorts a copy, so the item's own mark list keeps its order. Children are appended in call
		// order, so this sort sets the output order.
		List<Mark> marks = new ArrayList<Mark>(((TestItemAtomic) test).getMarks());
		ModelHelper.sortMarks(marks);
		preferenceStore = getPreferenceStore();
		for (Mark m : marks) {
			build(getMarkParent(m), m.getClassRef(), test);
		}
	}

	/**
	 * Subclasses can override this to supply a different store.
	 */
	protected IPreferenceStore getPreferenceStore() {
		return Activator.getDefault().getPreferenceStore();
	}

	@SuppressWarnings("rawtypes")
	private void traverseGroups(TestItem test, VisualMarkRepresentation markManager) {
		TestonaObject obj = ModelHelper.getTestonaObject(test);
		// Without an owning object nothing is added and the root stays empty apart from its
		// object.
		if (obj == null)
			return;

		preferenceStore = getPreferenceStore();

		// get leaves
		LinkedList<Class> classes = new LinkedList<Class>();
		classes.add(TestonaClass.class);
		classes.add(TestonaClassImpl.class);
		List<TreeItem> leaves = ModelHelper.getLeaves(obj, classes);

		// Classifications that already received a don't-care node. Lookup is linear.
		LinkedList<TreeItem> dontCareCollector = new LinkedList<TreeItem>();

		// Filter manager
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		FilterManager filter = null;

		if (window == null) {
			filter = new FilterManager();
		} else {
			IWorkbenchPage page = window.getActivePage();
			TestonaEditor editor = (TestonaEditor) page.getActiveEditor();
			filter = editor.getFilterManager();
		}

		// get for each leave, if it is marked or not
		for (TreeItem ti : leaves) {
			VisualMarkState ms = markManager.getMarkState(test, ti);
			// Marked and Mixed leaves both add a class node. DontCare adds at most one null-class
			// node per classification. For example, three unmarked leaves of one classification
			// yield a single "$ don't care" line. Other states add nothing.
			switch (ms) {
			case Marked:
			case Mixed:
				// The leaf is checked against the filter here, and build checks the same class
				// again before adding path classes.
				if (!filter.isFilteredOut(ti)) {
					build((TestonaClassification) ti.getParent(), (TestonaClass) ti, test);
				}
				break;
			case DontCare:
				// don't care for unmarked leaves is only set once for each
				// classification
				if (!dontCareCollector.contains(ti.getParent()) && !filter.isFilteredOut(ti)) {
					build((TestonaClassification) ti.getParent(), null, test);
					dontCareCollector.add(ti.getParent());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @return true, if this is an advanced testspecification; false else
	 */
	public boolean isAdvancedTestSpec() {
		String advanced = getContent().get(ADVANCED_TESTSPEC_KEY);
		if (advanced == null)
			return false;

		return advanced.equals("true"); //$NON-NLS-1$
	}

	/**
	 * @return true, if tabs should not be displayed
	 */
	public boolean isHideTabs() {
		String hide = getContent().get(IGNORE_TABS_TESTSPEC_KEY);
		if (hide == null)
			return false;

		return hide.equals("true"); //$NON-NLS-1$
	}

	/**
	 * Sets whether an advanced testspecification should be used or not.
	 * 
	 * @param advancedTestSpec
	 *            - true: advanced testspec - false: "normal" testspec
	 */
	public void setAdvancedTestSpec(boolean advancedTestSpec) {
		getContent().put(ADVANCED_TESTSPEC_KEY, Boolean.toString(advancedTestSpec));
	}

	public void setHideTabs(boolean hideTabs) {
		getContent().put(IGNORE_TABS_TESTSPEC_KEY, Boolean.toString(hideTabs));
	}

	public void putOnContent(String key, String value) {
		getContent().put(key, value);
	}

	/**
	 * @return new line: either default or advanced if advanced testspecification is active and one is defined
	 */
	public String getNewLine() {
		// Falls back to the platform separator unless the advanced mode is on and a custom value
		// is stored.
		if (!isAdvancedTestSpec() || getContent().get(NEWLINE_KEY) == null) {
			return NEWLINE;
		}

		return getContent().get(NEWLINE_KEY);
	}

	/**
	 * @return delimiter: either default or advanced if advanced testspecification is active and one is defined
	 */
	public String getDelimiter() {
		if (!isAdvancedTestSpec() || getContent().get(DELIMITER_KEY) == null) {
			return DELIMITER;
		}

		return getContent().get(DELIMITER_KEY);
	}

	/**
	 * @return tab: either default or advanced if isHideTabs is true or advanced testspecification is active and one is defined
	 */
	public String getTab() {
		// Hiding tabs wins over any custom tab. An empty tab makes every indentation loop in
		// ParamValue.toString append nothing.
		if (isHideTabs()) {
			return ""; //$NON-NLS-1$
		}

		if (!isAdvancedTestSpec() || getContent().get(TAB_KEY) == null) {
			return TAB;
		}

		return getContent().get(TAB_KEY);

	}

	/**
	 * @return advanced new line
	 */
	public String getAdvancedNewLine() {
		// Unlike getNewLine, this ignores the advanced flag and returns any stored value.
		if (getContent().get(NEWLINE_KEY) == null) {
			return NEWLINE;
		}

		return getContent().get(NEWLINE_KEY);
	}

	/**
	 * @return advanced delimiter
	 */
	public String getAdvancedDelimiter() {
		// Returns a stored delimiter even when the advanced mode is off.
		if (getContent().get(DELIMITER_KEY) == null) {
			return DELIMITER;
		}

		return getContent().get(DELIMITER_KEY);
	}

	/**
	 * @return advanced tab
	 */
	public String getAdvancedTab() {
		// Returns a stored tab even when the advanced mode is off or tabs are hidden.
		if (getContent().get(TAB_KEY) == null) {
			return TAB;
		}

		return getContent().get(TAB_KEY);
	}

	/**
	 * @return true, if whether test case names should be used or not
	 */
	public boolean isUseTestCaseName() {
		// Unlike the other flags, an absent entry means true here.
		String advanced = getContent().get(USE_TESTCASE_NAME_KEY);
		if (advanced == null)
			return true;

		return advanced.equals("true"); //$NON-NLS-1$
	}

	/**
	 * Sets whether test case names should be used or not
	 */
	public void setUseTestCaseName(boolean useTestCaseName) {
		getContent().put(USE_TESTCASE_NAME_KEY, Boolean.toString(useTestCaseName));
	}

	/**
	 * @return true, if whether code generation should be used or not
	 */
	public boolean isUseCodeGeneration() {
		String advanced = getContent().get(USE_CODEGENERATION_KEY);
		if (advanced == null)
			return false;

		return advanced.equals("true"); //$NON-NLS-1$
	}

	/**
	 * Sets whether code generation should be used or not
	 */
	public void setUseCodeGeneration(boolean useTestCaseName) {
		getContent().put(USE_CODEGENERATION_KEY, Boolean.toString(useTestCaseName));
	}

	/**
	 * @return true, if newlines above values should be skipped
	 */
	public boolean isSkipNewLines() {
		// Reads the entry stored under "USE_NEWLINE".
		String advanced = getContent().get(SKIP_NEWLINES_KEY);
		if (advanced == null)
			return false;

		return advanced.equals("true"); //$NON-NLS-1$
	}

	/**
	 * Sets whether newlines above values should be skipped or not
	 */
	public void setSkipNewline(boolean useNewline) {
		getContent().put(SKIP_NEWLINES_KEY, Boolean.toString(useNewline));
	}

	/**
	 * @return true, whether mixed should not be shown in testspecification
	 */
	public boolean isUseHideMixed() {
		String advanced = getContent().get(HIDE_MIXED_KEY);
		if (advanced == null)
			return false;

		return advanced.equals("true"); //$NON-NLS-1$
	}

	/**
	 * Sets whether mixed should not be shown in testspecification
	 */
	public void setUseHideMixed(boolean hideMixed) {
		getContent().put(HIDE_MIXED_KEY, Boolean.toString(hideMixed));
	}

	/**
	 * Non-static, so it reaches the enclosing tag's eContainer, dataStructure and
	 * filteredElements.
	 */
	public class TestCaseSpecificationExportSource implements ITestonaExportSource {

		public TestCaseSpecificationExportSource() {

		}

		/**
		 * The argument is not read; the tree is always built for the tag's container.
		 */
		public ParamValue getDataStructure(TestItem test) {
			dataStructure = getDataStructure();
			return dataStructure;
		}

		/**
		 * Sets up datastructure for given element
		 */
		public ParamValue getDataStructure() {
			// Builds a fresh root on each call. The traversals append to it through the outer
			// field, so this assignment must come before them.
			dataStructure = new ParamValue();

			TestonaObject testonaObject = ModelHelper.getTestonaObject((GlobalSuperType) eContainer);
			if (testonaObject == null)
				return dataStructure;

			// Only the root carries the object, and ParamValue.toString starts from it.
			dataStructure.addTestonaObject(testonaObject);
			VisualMarkRepresentation markManager = (VisualMarkRepresentation) testonaObject.getTagByType("VisualMarkRepresentation"); //$NON-NLS-1$

			// case: this is an atomic testitem
			if (eContainer instanceof TestItemAtomic) {
				TestCaseSpecification.this.traverseAtomic((TestItemAtomic) eContainer);
			}

			// case: this is an testitemgroup
			if (eContainer instanceof TestSequence) {
				TestCaseSpecification.this.traverseGroups((TestSequence) eContainer, markManager);
			}

			// case: this is a test group
			if (eContainer instanceof TestGroup) {
				TestCaseSpecification.this.traverseGroups((TestGroup) eContainer, markManager);
			}

			return dataStructure;
		}

		public String getStringRepresentation() {
			// Rebuilds the whole tree on every call, so filter or mark changes since the last call
			// are reflected.
			return getDataStructure().toString();
		}

		/**
		 * The list is kept by reference and takes effect on the next getDataStructure.
		 */
		public void setFilteredElements(List<TreeItem> filteredElements) {
			TestCaseSpecification.this.filteredElements = filteredElements;
		}
	}

	/**
	 * A node is one of four kinds. A class node has cls set and possibly clsf. A don't-care node
	 * has only clsf. A composition node has only comp. The root has none of these and holds the
	 * testonaObject.
	 */
	public static class ParamValue {

		private TestonaClassification clsf = null;
		private TestonaClass cls = null;
		private TestonaComposition comp = null;

		private ParamValue parent = null;
		private List<ParamValue> children = new LinkedList<ParamValue>();

		private boolean mixed = false;
		private TestonaObject testonaObject;
		private TestItem test;

		public ParamValue(TestonaClassification clsf, TestonaClass cls) {
			this(null, clsf, cls, null);
		}

		/**
		 * Attaches itself to the parent. If an existing sibling has the same classification by
		 * identity, both are flagged mixed. Two marked classes of one classification under the
		 * same node therefore both render with " * mixed". Two null classifications also count as
		 * equal.
		 */
		public ParamValue(ParamValue parent, TestonaClassification clsf, TestonaClass cls, TestItem test) {
			this.parent = parent;
			this.cls = cls;
			this.clsf = clsf;
			this.test = test;

			// set mixedmode
			if (this.parent != null) {
				// Only the first match needs flagging, because any earlier sibling was flagged
				// when the second one arrived.
				for (ParamValue pv : this.parent.getChildren()) {
					if (pv.getClsf() == this.clsf) {
						pv.setMixed(true);
						this.setMixed(true);
						break;
					}
				}

				this.parent.getChildren().add(this);
			}
		}

		/**
		 * No mixed check is done here and the test stays unset.
		 */
		public ParamValue(ParamValue parent, TestonaComposition t) {
			this.comp = t;
			this.parent = parent;

			if (this.parent != null) {
				this.parent.getChildren().add(this);
			}
		}

		public ParamValue() {
			this(null, null, null, null);
		}

		public TestonaClassification getClsf() {
			return clsf;
		}

		public void setClsf(TestonaClassification clsf) {
			this.clsf = clsf;
		}

		public TestonaClass getCls() {
			return cls;
		}

		public void setCls(TestonaClass cls) {
			this.cls = cls;
		}

		public ParamValue getParent() {
			return parent;
		}

		/**
		 * Moves the node from its old parent's list to the new one; the new parent must not be
		 * null.
		 */
		public void setParent(ParamValue parent) {
			if (this.parent != null) {
				this.parent.getChildren().remove(this);
			}
			this.parent = parent;
			this.parent.getChildren().add(this);
		}

		public boolean isMixed() {
			return mixed;
		}

		public void setMixed(boolean mixedMarker) {
			this.mixed = mixedMarker;
		}

		/**
		 * Compares both values by identity and looks only at direct children.
		 */
		public boolean hasChild(TestonaClassification clsf, TestonaClass cls) {
			for (ParamValue pv : getChildren()) {
				if (clsf == pv.clsf && cls == pv.cls) {
					return true;
				}
			}

			return false;
		}

		public boolean hasChild(TestonaComposition composition) {
			for (ParamValue pv : getChildren()) {
				if (composition == pv.comp) {
					return true;
				}
			}

			return false;
		}

		public ParamValue getChild(TestonaClassification clsf, TestonaClass cls) {
			for (ParamValue pv : getChildren()) {
				if (clsf == pv.clsf && cls == pv.cls) {
					return pv;
				}
			}

			return null;
		}

		public ParamValue getChild(TestonaComposition comp) {
			for (ParamValue pv : getChildren()) {
				if (comp == pv.comp) {
					return pv;
				}
			}

			return null;
		}

		/**
		 * Pre-order: each child is followed immediately by all of its descendants.
		 */
		public List<ParamValue> getAllChildren() {
			LinkedList<ParamValue> result = new LinkedList<ParamValue>();

			for (ParamValue pv : getChildren()) {
				result.add(pv);
				result.addAll(pv.getAllChildren());
			}
			return result;
		}

		/**
		 * Replaces the list by reference; later additions through the constructors go into the
		 * given list.
		 */
		public void setChildren(List<ParamValue> children) {
			this.children = children;
		}

		public List<ParamValue> getChildren() {
			return children;
		}

		@Override
		public String toString() {
			//look for testspec
			TestonaObject testonaObject = getTestonaObject();
			// Without a spec tag on the object the recursive call writes nothing, and the pre and
			// post blocks are skipped too. The root starts at level -1, so the top composition
			// renders at level 0.
			TestCaseSpecification globalTestSpec = (TestCaseSpecification) testonaObject.getTagByType(TAG_TYPE);

			StringBuilder sb = new StringBuilder();
			appendPreCodeGeneration(sb);
			toString(sb, -1, globalTestSpec);
			appendPostCodeGeneration(sb);

			return sb.toString();
		}

		/**
		 * Writes GlobalPre then EachPre. The post method writes EachPost then GlobalPost, so the
		 * blocks nest around the body. Both need code generation and the advanced mode.
		 */
		private void appendPreCodeGeneration(StringBuilder sb) {
			TestCaseSpecification globalTestSpec = (TestCaseSpecification) testonaObject.getTagByType(TAG_TYPE);
			if (globalTestSpec != null && globalTestSpec.isUseCodeGeneration() && globalTestSpec.isAdvancedTestSpec()) {
				CustomTagWrapper globalPreCTW = (CustomTagWrapper) testonaObject.getTree().getTagByType("GlobalPre"); //$NON-NLS-1$
				if (globalPreCTW != null) {
					TextualTag globalPre = (TextualTag) globalPreCTW.getDataTag();
					sb.append(globalPre.getTextContent());
				}

				CustomTagWrapper eachPreCTW = (CustomTagWrapper) testonaObject.getTree().getTagByType("EachPre"); //$NON-NLS-1$
				if (eachPreCTW != null) {
					TextualTag eachPre = (TextualTag) eachPreCTW.getDataTag();
					sb.append(eachPre.getTextContent());
				}
			}
		}

		private void appendPostCodeGeneration(StringBuilder sb) {
			TestCaseSpecification globalTestSpec = (TestCaseSpecification) testonaObject.getTagByType(TAG_TYPE);
			if (globalTestSpec != null && globalTestSpec.isUseCodeGeneration() && globalTestSpec.isAdvancedTestSpec()) {

				CustomTagWrapper eachPostCTW = (CustomTagWrapper) testonaObject.getTree().getTagByType("EachPost"); //$NON-NLS-1$
				if (eachPostCTW != null) {
					TextualTag eachPost = (TextualTag) eachPostCTW.getDataTag();
					sb.append(eachPost.getTextContent());
				}

				CustomTagWrapper globalPostCTW = (CustomTagWrapper) testonaObject.getTree().getTagByType("GlobalPost"); //$NON-NLS-1$
				if (globalPostCTW != null) {
					TextualTag globalPost = (TextualTag) globalPostCTW.getDataTag();
					sb.append(globalPost.getTextContent());
				}
			}
		}

		/**
		 * The level is the depth below the root. The root matches none of the three branches and
		 * only recurses.
		 */
		private void toString(StringBuilder sb, int level, TestCaseSpecification globalTestSpec) {
			if (sb == null || globalTestSpec == null) {
				return;
			}

			boolean advanced = globalTestSpec.isAdvancedTestSpec();
			boolean skipNewLines = globalTestSpec.isSkipNewLines();

			if (cls != null) {
				// Each pass leaves one more tab at the end. The advanced pass removes the tab just
				// written and writes it again, so level 2 still gives two tabs.
				for (int i = 0; i < level; i++) {
					if (advanced && i > 0) {
						sb.delete(sb.length() - globalTestSpec.getTab().length(), sb.length());
						sb.append(globalTestSpec.getTab());
					}
					sb.append(globalTestSpec.getTab());
				}

				if (clsf != null) {
					//skip classification - do this before appending classification
					if (skipNewLines && level > 1 && advanced && clsf.getParent().getChildren().size() == 1) {
						//cut out stuff that has been appended before
						sb.delete(sb.length() - (level * globalTestSpec.getTab().length()) - globalTestSpec.getNewLine().length(), sb.length());
						sb.append(globalTestSpec.getDelimiter()); //append delimiter at the end of line
					}

					//do not skip - write classification nomally
					sb.append(getTreeItemText(clsf, globalTestSpec));
				}
				// A class line reads classification, delimiter, class; with no classification the
				// line starts with the delimiter.
				sb.append(globalTestSpec.getDelimiter());
				sb.append(getTreeItemText(cls, globalTestSpec));

				if (mixed && advanced && globalTestSpec.isUseHideMixed()) {
					// This deletes everything after the previous line's end, so the whole line is
					// dropped. Example: "A\nB : x" becomes "A\n". The top composition's line ends
					// with NEWLINE, and the first line has no line end before it.
					int newLine = sb.lastIndexOf(globalTestSpec.getNewLine());
					int separator = sb.lastIndexOf(TestCaseSpecification.NEWLINE);
					sb.setLength(Math.max((newLine < 0) ? 0 : newLine + globalTestSpec.getNewLine().length(), (separator < 0) ? 0 : separator + TestCaseSpecification.NEWLINE.length()));
				} else {
					// The mixed marker comes before the newline, so it stays on the same line as
					// the class.
					if (mixed) {
						sb.append(TestCaseSpecification.MIXED);
					}

					sb.append(globalTestSpec.getNewLine());
				}
			} else if (clsf != null) {
				// Don't-care lines get plain indentation without the advanced re-tabbing. Example:
				// "\tColor : $ don't care".
				for (int i = 0; i < level; i++) {
					sb.append(globalTestSpec.getTab());
				}
				sb.append(getTreeItemText(clsf, globalTestSpec)).append(globalTestSpec.getDelimiter()).append(TestCaseSpecification.DONT_CARE).append(globalTestSpec.getNewLine());
			} else if (comp != null) {
				for (int i = 0; i < level; i++) {
					if (advanced && i > 0) {
						sb.delete(sb.length() - globalTestSpec.getTab().length(), sb.length());
						sb.append(globalTestSpec.getTab());
					}

					sb.append(globalTestSpec.getTab());
				}

				//skip comp
				if (skipNewLines && level > 1 && advanced && comp.getParent().getChildren().size() == 1) {
					//cut out stuff that has been appended before
					sb.delete(sb.length() - (level * globalTestSpec.getTab().length()) - globalTestSpec.getNewLine().length(), sb.length());
					sb.append(globalTestSpec.getDelimiter()); //append delimiter at the end of line
				}

				// In advanced mode the top line can show the test's name, made single-line,
				// instead of the composition's name.
				if (level == 0 && advanced && globalTestSpec.isUseTestCaseName() && test != null) {
					sb.append(StringUtils.toSingleLine(test.getName()));
				} else {
					sb.append(getTreeItemText(comp, globalTestSpec));
				}
				// Only the top composition's line uses the platform separator; deeper lines use
				// the configured newline.
				if (level > 0)
					sb.append(globalTestSpec.getNewLine());
				else
					sb.append(TestCaseSpecification.NEWLINE);
			}

			for (ParamValue pv : getChildren()) {
				// Each child takes this node's test, when there is one, before rendering, replacing
				// the test it was built with.
				if (test != null)
					pv.setTest(test);
				pv.toString(sb, level + 1, globalTestSpec);
			}
		}

		/**
		 * With advanced mode and code generation on, the item's "Code" tag text is used, falling
		 * back to its single-line name, and each "%CLASS%" becomes the raw name. Code
		 * "set(%CLASS%)" on class "Red" gives "set(Red)".
		 */
		private String getTreeItemText(TreeItem treeItem, TestCaseSpecification globalTestSpec) {
			if (globalTestSpec.isAdvancedTestSpec() && globalTestSpec.isUseCodeGeneration()) {
				CustomTagWrapper valueCodeTag = (CustomTagWrapper) treeItem.getTagByType("Code"); //$NON-NLS-1$
				String valueCode = (valueCodeTag != null) ? ((TextualTag) valueCodeTag.getDataTag()).getTextContent() : StringUtils.toSingleLine(treeItem.getName());
				valueCode = valueCode.replace("%CLASS%", treeItem.getName()); //$NON-NLS-1$
				return valueCode;
			} else {
				return StringUtils.toSingleLine(treeItem.getName());
			}
		}

		private TestonaObject getTestonaObject() {
			//root
			if (testonaObject != null)
				return testonaObject;
			//lowest level
			else if (cls != null) {
				return ModelHelper.getTestonaObject(comp);
			}
			//classification
			else if (clsf != null) {
				return ModelHelper.getTestonaObject(comp);
			}
			//composition
			else if (comp != null) {
				return ModelHelper.getTestonaObject(comp);
			}
			//ask the first child
			else {
				// A node without stored object, cls, clsf or comp delegates to its first child;
				// with no children it returns null.
				for (Iterator<ParamValue> it = getChildren().iterator(); it.hasNext();) {
					ParamValue child = it.next();
					return child.getTestonaObject();
				}
			}

			return null;
		}

		public TestonaComposition getComp() {
			return comp;
		}

		public void setComp(TestonaComposition comp) {
			this.comp = comp;
		}

		/**
		 * Adds 1 if mixed, 1 for a composition and 2 for a classification, summed over the
		 * subtree. A mixed class node with a classification counts 3.
		 */
		public int getStyleSize() {
			int result = ((mixed) ? 1 : 0);
			result += (comp != null) ? 1 : 0;
			result += (clsf != null) ? 2 : 0;

			for (ParamValue pv : getChildren()) {
				result += pv.getStyleSize();
			}

			return result;
		}

		/**
		 * In this class only the root built by getDataStructure receives an object.
		 */
		public void addTestonaObject(TestonaObject testonaObject) {
			this.testonaObject = testonaObject;
		}

		public TestItem getTest() {
			return test;
		}

		/**
		 * Also called during rendering, where a parent with a test overwrites each child's test
		 * before the child renders.
		 */
		public void setTest(TestItem test) {
			this.test = test;
		}
	}
}
