/*
 * Shows the editor's test element hierarchy in a multi-column tree and keeps it in step with the
 * EMF model, the plug-in preferences and the test matrix. The constructor wires everything in a
 * fixed order: content and input, columns, context menu, hotkeys, drag and drop, selection
 * forwarding, color providers, tooltips, model listeners, column restore, preference listeners and
 * finally the theme. Eight resource set listeners on the editor's transactional editing domain
 * react to commits by updating, refreshing, expanding or reselecting rows. Two of them also return
 * pre-commit commands that carry deletions and tag edits over to reference sequences. Row colors
 * come from a stack of providers in which the last one added wins. Columns live in a registry
 * keyed by name, and only registered columns can be shown.
 */
package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.application.TestonaFileDropTargetAdapter;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.dnd.transfer.TagTransfer;
import com.zalnono.testona.edit.commands.InsertTestItemCommand;
import com.zalnono.testona.edit.commands.RenameItemCommand;
import com.zalnono.testona.handler.TestCaseTreeDropListener;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaFilter;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.part.editor.filter.ICopyFilter;
import com.zalnono.testona.part.editor.matrix.HighlightTag;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.part.editor.testcasetree.columns.TagIconColumn;
import com.zalnono.testona.part.editor.testcasetree.columns.TestResultColumn;
import com.zalnono.testona.part.editor.testcasetree.columns.TestSequencePropertyColumn;
import com.zalnono.testona.part.editor.testcasetree.columns.TestWeightColumn;
import com.zalnono.testona.part.editor.testcasetree.reference.ReferenceHelper;
import com.zalnono.testona.providers.TestCaseTreeContentProvider;
import com.zalnono.testona.tagmanager.Icon;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerPackage;
import com.zalnono.testona.testcasetree.state.tag.TestCaseTreeStateTag;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.TestonaTagPermission;
import com.zalnono.testona.utilities.ExtensionPointUtil;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.JFaceTreeViewerHelper;
import com.zalnono.testona.utils.Pair;
import com.zalnono.testona.utils.ToolTipGenerator;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/**
 * While updatesEnabled is false, the update and refresh overrides below do nothing and no model
 * listeners are registered, so callers can batch model changes without repainting.
 */
public class TestonaTestCaseTree extends MultiColumnTree implements ITestonaTestCaseTree {

	/**
	 * Supplies the model root, the editing domain used by every command and listener here, the
	 * test matrix and the editor site.
	 */
	protected ITestonaEditor editor;

	/**
	 * Created with the field so it already exists when the constructor hands it to the base tree;
	 * it stacks ITestItemColorProvider instances and asks only the last one.
	 */
	private ColorProvider colorProvider = new ColorProvider();

	// default colums
	private TestCaseColumn testCaseColumn;

	private TestSequencePropertyColumn testSequencePropertyColumn;

	/**
	 * A HashSet, so adding the same listener twice has no effect and the order in which listeners
	 * are called is not fixed.
	 */
	private Set<ITestCaseTreeSelectionListener> selectionListeners = new HashSet<ITestCaseTreeSelectionListener>();
	/**
	 * Starts false, so the constructor's setUpdatesEnabled(true) call passes the equality check
	 * and registers the model listeners.
	 */
	private boolean updatesEnabled;

	/**
	 * Read by MoveSelectionAfterDeleteResourceSetListener; a drag clears it for its duration so
	 * the removals caused by a move do not shift the selection.
	 */
	private boolean enableAutoSelection;

	/**
	 * Both highlight providers are kept, whichever one is on the color stack, so preference
	 * changes reach the inactive one too and a theme toggle can swap them.
	 */
	private final HighlightColorProvider highlightColorProvider;

	private final DarkModeHighlightColorProvider darkModeHighlightColorProvider;

	/**
	 * Created when the class is initialized through Display.getCurrent(), which returns the
	 * calling thread's display, so the class has to be loaded on the UI thread.
	 */
	private static final Color DARK_MODE_BG_COLOR = new Color(Display.getCurrent(), 81, 86, 88);

	/**
	 * The order of the steps below matters: listeners and columns refer to the input and to the
	 * color provider, and restoreColumns can only show columns registered before it runs.
	 */
	public TestonaTestCaseTree(Composite parent, final ITestonaEditor editor) {
		super(parent);
		this.editor = editor;
		setContentProvider(new TestCaseTreeContentProvider());
		// The root test element is the tree's input, so the content provider starts from it and
		// every listener later compares against it.
		setInput(editor.getTestonaObject().getTestElement());

		super.setColorProvider(colorProvider);

		// Registering the viewer lets the editor site and the context menu see the tree selection.
		editor.registerSelectionProvider(getTreeViewer());

		createDefaultColumns();
		createTagIconColumns();
		createContextMenu();
		enableInsertHotkey();
		enableDeleteHotkey();
		enableGotoMatrixHotkey();
		enableEscHotkey();
		enableDragAndDrop();
		createSelectionChangedHandler();


		// The highlight providers are built only here, after the columns and hotkeys, because
		// their constructors read colors and alpha from the preference store.
		highlightColorProvider = new HighlightColorProvider();
		darkModeHighlightColorProvider = new DarkModeHighlightColorProvider();

		addColorProvider(highlightColorProvider);

		enableToolTips();

		enableAutoSelection = true;
		// Auto selection is enabled before the model listeners are registered, so the first
		// removal after construction already moves the selection.
		setUpdatesEnabled(true);

		// Extension columns must be registered before restoreColumns, because showColumn ignores
		// names that are not in the registry.
		registerColumnsFromEclipseRegistry();
		restoreColumns();

		registerPreferenceListeners();
		
		// Runs last so the provider swap works on the fully built color stack.
		toggleDarkTheme(ThemeSwitching.isDarkModeActive());
	}
	
	/**
	 * Sets the tree background and swaps the highlight providers on the color stack. Example:
	 * after construction the stack is [highlight]; toggleDarkTheme(true) removes highlight
	 * (disposing its color) and adds dark, giving [dark]; toggleDarkTheme(false) then removes dark
	 * and appends highlight again.
	 */
	public void toggleDarkTheme(boolean enable) {
		TreeViewer treeViewer = getTreeViewer() != null ? getTreeViewer() : null;
		Tree tree = treeViewer.getTree() != null ? treeViewer.getTree() : null;
		if (treeViewer == null || tree == null || tree.isDisposed()) {
			return;
		}
		
			tree.setBackground(enable ? DARK_MODE_BG_COLOR : Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			// removeProvider also disposes the removed provider's color; that provider rebuilds it
			// in getBackgroundColor the next time it is active and finds the color disposed.
			this.colorProvider.removeProvider(enable ? this.highlightColorProvider : this.darkModeHighlightColorProvider);
			this.colorProvider.addProvider(enable ? this.darkModeHighlightColorProvider : this.highlightColorProvider);
		
		// A full refresh makes the viewer ask the color provider again for every row.
		treeViewer.refresh();
	}

	/**
	 * The visible set is the state tag's defaults minus the columns hidden in the file plus those
	 * shown in the file. Example: defaults [A, B], file hidden [B], file visible [C] gives [A, C],
	 * and both are shown in that order. Without a state tag the tree keeps only the columns added
	 * directly.
	 */
	private void restoreColumns() {
		TestCaseTreeStateTag tag = DiagramHelper.getTastCaseStateTag(this);
		if (tag == null) {
			return;
		}
		List<String> visibleColumns = new ArrayList<String>(tag.getDefaultVisibleColumns());
		visibleColumns.removeAll(tag.getFileHiddenColumns());
		visibleColumns.addAll(tag.getFileVisibleColumns());
		for (String column : visibleColumns) {
			showColumn(column);
		}

	}


	/**
	 * enables tooltips in the test case tree
	 */
	private void enableToolTips() {
		// One listener serves the whole tree: each mouse move looks up the row under the pointer
		// and sets the tooltip text for the tree as a whole.
		final Tree tree = this.getTreeViewer().getTree();
		tree.addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				String toolTipString = null;
				TreeItem item = tree.getItem(new Point(e.x, e.y));
				if (item != null && item.getData() instanceof TestItem) {
					TestItem tempTestItem = (TestItem) item.getData();
					toolTipString = ToolTipGenerator.getAToolTipString(tempTestItem);
				}
				// Setting null when the pointer is not over a TestItem row clears the previous
				// row's tooltip.
				tree.setToolTipText(toolTipString);
			}
		});
	}

	/**
	 * Reacts to the color preferences: validity colors only need a repaint, while the highlight
	 * color and alpha change the cached Color of both providers and need a viewer refresh.
	 */
	private class TestItemColorPreferenceListener implements IPropertyChangeListener {

		public void propertyChange(PropertyChangeEvent event) {
			switch (event.getProperty()) {
			case "pref.testitem.valid.state.color":
			case "pref.testitem.invalid.state.color":
			case "pref.testitem.unknown.state.color":
				// A redraw is enough here, since no cached Color in this class depends on the
				// validity colors.
				getTreeViewer().getTree().redraw();
				break;
			case "pref.testmatrix.highlight.color":
				// Both providers reload because the inactive one becomes active on the next theme
				// toggle and must not keep the old color.
				highlightColorProvider.reloadColor();
				darkModeHighlightColorProvider.reloadColor();
				getTreeViewer().refresh();
				break;
			case "pref.testmatrix.selection.alpha":
				highlightColorProvider.reloadAlpha();
				darkModeHighlightColorProvider.reloadAlpha();
				getTreeViewer().refresh();
				break;
			}
		}

	}

	private void registerPreferenceListeners() {
		IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();
		// Stored in a field so that dispose can remove exactly this listener from the preference
		// store.
		testItemColorPreferenceListener = new TestItemColorPreferenceListener();
		preferenceStore.addPropertyChangeListener(testItemColorPreferenceListener);
	}

	private void registerColumnsFromEclipseRegistry() {
		// Instantiates the "class" attribute of each contribution to the test case tree column
		// extension point.
		List<IColumn> columns = ExtensionPointUtil.createExecutableExtensions(IColumn.class, "com.zalnono.testona.diagram.TestCaseTreeColumn", "class");
		// contains relies on IColumn.equals; a different instance with a name that is already
		// taken still reaches registerColumn, which throws IllegalArgumentException.
		for (IColumn column : columns) {
			// two columns with the same name can't be registered
			if (!registeredColumns.contains(column)) {
				registerColumn(column);
			}
		}
	}

	/**
	 * Forwards each viewer selection change to the registered tree selection listeners as a list
	 * of TestItems built by getSelectedTestItems.
	 */
	private void createSelectionChangedHandler() {
		getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				List<TestItem> selection = getSelectedTestItems();
				for (ITestCaseTreeSelectionListener listener : selectionListeners) {
					listener.handleSelectionChanged(selection);
				}
			}
		});
	}

	/**
	 * Only the test case column is added to the tree at once; the other default columns are just
	 * registered and appear when showColumn or restoreColumns asks for them by name.
	 */
	private void createDefaultColumns() {
		// TestCase column
		testCaseColumn = new TestCaseColumn(editor);
		addColumn(testCaseColumn);

		// TestProperty column
		testSequencePropertyColumn = new TestSequencePropertyColumn(editor);
		registerColumn(testSequencePropertyColumn);

		TestResultColumn testResultColumn = new TestResultColumn(editor);
		registerColumn(testResultColumn);

		// The three weight columns share one class and differ by the string passed in, so those
		// strings must stay distinct or registerColumn throws.
		TestWeightColumn testCostColumn = new TestWeightColumn(editor, "Cost");
		registerColumn(testCostColumn);
		TestWeightColumn testErrorColumn = new TestWeightColumn(editor, "Error Probability");
		registerColumn(testErrorColumn);
		TestWeightColumn testOccurrenceColumn = new TestWeightColumn(editor, "Occurence Probability");
		registerColumn(testOccurrenceColumn);

	}

	/**
	 * Registers a TagIconColumn for each available tag type that has an icon path and whose
	 * permission allows or requires it on at least one kind of test item; tag types without an
	 * icon get no column.
	 */
	private void createTagIconColumns() {
		TagManagerTag tagManagerTag = editor.getTestonaObject().getTagManager();
		for (String tagTypeName : tagManagerTag.getAvailableTags()) {
			if (tagManagerTag.getIconPath(tagTypeName) == null) {
				continue;
			}

			// customTag permission needed for column creation?
			boolean allowedOrRequired = false;
			// A fresh tag instance is created just to read the permission of this tag type.
			Tag tag = tagManagerTag.getNewTagForName(tagTypeName);
			TestonaTagPermission testonaTagPermission = tag.getTagPermission();
			allowedOrRequired = isTestItemAtLeastAllowed(testonaTagPermission);

			if (allowedOrRequired) {
				TagIconColumn column = new TagIconColumn(tagManagerTag, tagTypeName);
				this.registerColumn(column);
			}
		}
	}


	/**
	 * Brings the icon columns in line with the tag manager in three passes: refresh if a visible
	 * column shows an icon path the manager no longer reports, register columns for newly eligible
	 * tag types, and unregister columns whose tag type lost its icon.
	 */
	protected void updateTagIconColumns() {
		TagManagerTag tagManager = editor.getTestonaObject().getTagManager();
		// refresh when a visible column shows an outdated icon

		SortedMap<IColumn, TreeColumn> visibleColumns = getVisibleColumns();
		for (IColumn column : visibleColumns.keySet()) {
			if (!(column instanceof TagIconColumn)) {
				continue;
			}
			TagIconColumn tagIconColumn = (TagIconColumn) column;
			String tagName = tagIconColumn.getTagTypeName();
			String iconPath = tagIconColumn.getIconPath();
			// A null icon path in the column skips the check, and each mismatching column triggers
			// its own refresh.
			if (iconPath != null && !iconPath.equals(tagManager.getIconPath(tagName))) {
				refresh();
			}
		}

		// An unmodifiable view of the live list, so columns registered or unregistered below show
		// up in it at once.
		List<IColumn> registeredColumns = getRegisteredColumns();
		for (String tagTypeName : tagManager.getAvailableTags()) {
			if (tagManager.getIconPath(tagTypeName) == null) {
				continue;
			}

			// customTag permission needed for column creation?
			boolean allowedOrRequired = false;
			Tag tag = tagManager.getNewTagForName(tagTypeName);
			TestonaTagPermission testonaTagPermission = tag.getPermissions();
			allowedOrRequired = isTestItemAtLeastAllowed(testonaTagPermission);

			if (allowedOrRequired) {
				boolean needToRegister = true;
				// Tag type names identify icon columns here, so a type that already has a column
				// is never registered twice.
				for (IColumn column : registeredColumns) {
					if (column instanceof TagIconColumn) {
						TagIconColumn tagIconColumn = (TagIconColumn) column;
						if (tagIconColumn.getTagTypeName().equals(tagTypeName)) {
							needToRegister = false;
							break;
						}
					}
				}
				if (needToRegister) {
					TagIconColumn column = new TagIconColumn(tagManager, tagTypeName);
					this.registerColumn(column);
				}
			}
		}

		// remove old columns with no tag
		for (int i = registeredColumns.size() - 1; i >= 0; i--) {
			// Walking from the end keeps the remaining indices valid when unregisterColumn removes
			// an entry from the list this view wraps.
			IColumn column = registeredColumns.get(i);
			if (!(column instanceof TagIconColumn)) {
				continue;
			}
			TagIconColumn tagIconColumn = (TagIconColumn) column;
			String tagTypeName = tagIconColumn.getTagTypeName();
			if (tagManager.getIconPath(tagTypeName) == null) {
				unregisterColumn(tagIconColumn.getName());
				refresh();
			}
		}
	}

	/**
	 * Batches insertions while the Insert key is held: the first keyPressed picks the parent,
	 * position and item type, each key repeat adds one more chained InsertTestItemCommand, and
	 * keyReleased executes the chain as one command and resets the state. Example: a step at index
	 * 2 of a sequence is selected and the key repeats twice, so steps are inserted at 3, 4 and 5
	 * and the one at 5 is selected.
	 */
	private final class InsertKeyListener extends KeyAdapter {
		/**
		 * -1 marks that no batch is in progress; any other value is the position for the next
		 * inserted item.
		 */
		private int insertIndex = -1;
		private TestItem testItemParent;
		private Class<? extends TestItem> newItemType;
		private boolean updateSelection;
		/**
		 * Accumulates the chain so one undo removes every item inserted during one key hold.
		 */
		private Command insertCmd;

		public void keyPressed(KeyEvent event) {
			if (event.keyCode == SWT.INSERT) {
				TestItem selectedTestItem = null;
				Tree tree = getTreeViewer().getTree();
				// Only the first press of a hold looks at the selection; repeats reuse the parent
				// and type found then.
				if (insertIndex == -1) {
					int selectionCount = tree.getSelectionCount();
					if (selectionCount >= 1) {
						// With several rows selected, the last one in the tree's selection array
						// decides where the insert happens.
						TreeItem selectedTreeItem = tree.getSelection()[selectionCount - 1];
						selectedTestItem = (TestItem) selectedTreeItem.getData();
					} else {
						// With nothing selected the root test element acts as the selected item,
						// so the new item is appended at the top level.
						selectedTestItem = editor.getTestonaObject().getTestElement();
					}

					// we do not want to edit reference sequences!
					if (selectedTestItem instanceof TestSequenceElement && ((TestSequenceElement) selectedTestItem).isReferenceElement()) {
						// don't process any hotkeys!
						return;
					}

					// A leaf item gets its new sibling right after it in its container, and the
					// new item is selected on release.
					if (!(selectedTestItem instanceof TestGroup || selectedTestItem instanceof TestSequence)) {
						testItemParent = (TestItem) selectedTestItem.eContainer();
						insertIndex = ModelHelper.getTestItemIndex(selectedTestItem) + 1;
						updateSelection = true;
					} else {
						testItemParent = selectedTestItem;
						// Selecting a group or sequence appends the new item as its last child;
						// the selection moves there only when the parent is the root element,
						// otherwise it stays on the container.
						insertIndex = ModelHelper.getTestItems(testItemParent).size();
						if (testItemParent == editor.getTestonaObject().getTestElement()) {
							updateSelection = true;
						} else {
							updateSelection = false;
						}
					}

					// Groups receive test cases and every other parent receives test steps.
					if (testItemParent instanceof TestGroup) {
						newItemType = TestCase.class;
					} else {
						newItemType = TestStep.class;
					}
				} else {
					// A key repeat places the next item after the one queued before.
					insertIndex++;
				}

				InsertTestItemCommand currentInsertCommand = new InsertTestItemCommand(testItemParent, newItemType, insertIndex);
				if (insertCmd != null) {
					insertCmd = insertCmd.chain(currentInsertCommand);
				} else {
					insertCmd = currentInsertCommand;
				}
			}
		}

		public void keyReleased(KeyEvent event) {
			if (event.keyCode == SWT.INSERT) {
				/*
				 * the chained insert command is executed only when the insert key is released; the new item is
				 * selected afterwards, outside of the command
				 */
				if (insertCmd != null) {
					// Runs the whole chain through ModelHelper on the editor's editing domain once
					// per key hold.
					ModelHelper.executeEMFCommand(editor.getEditingDomain(), insertCmd);
				}

				if (insertIndex >= 0 && testItemParent != null) {
					if (updateSelection) {
						// insertIndex is the position of the last queued item, so the last
						// inserted item becomes the selection.
						TestItem newTestItem = ModelHelper.getTestItemAt((TestElement) testItemParent, insertIndex);
						getTreeViewer().setSelection(new StructuredSelection(newTestItem));
					}
				}

				// Refreshes the parent and clears all fields so the next press starts a new batch.
				TestonaTestCaseTree.this.refresh(testItemParent);
				insertIndex = -1;
				testItemParent = null;
				newItemType = null;
				insertCmd = null;
			}
		}
	}

	/**
	 * Colors rows that carry a HighlightTag with the preference highlight color blended against
	 * white by the preference alpha; other rows get white background and black text.
	 */
	private static class HighlightColorProvider implements ITestItemColorProvider {

		private static final Color DEFAULT_BGCOLOR;
		private static final Color DEFAULT_FGCOLOR;
		static {
			// Requires a running workbench when the class is first initialized.
			Display display = PlatformUI.getWorkbench().getDisplay();
			DEFAULT_BGCOLOR = display.getSystemColor(SWT.COLOR_WHITE);
			DEFAULT_FGCOLOR = display.getSystemColor(SWT.COLOR_BLACK);
		}

		private RGB highlightRGB;
		private int alpha;
		private Color highlightColor;

		/**
		 * reloadAlpha runs first; its updateColor finds highlightRGB still null and returns, so
		 * the Color is built once, by reloadColor, with the loaded alpha.
		 */
		private HighlightColorProvider() {
			reloadAlpha();
			reloadColor();
		}

		@Override
		public Color getForegroundColor(TestItem item) {
			return DEFAULT_FGCOLOR;
		}

		@Override
		public Color getBackgroundColor(TestItem item) {
			if (HighlightTag.isHighlight(item)) {
				// The color is disposed when ColorProvider.removeProvider drops this provider, so
				// it is rebuilt from the stored RGB and alpha on the next highlighted row.
				if (highlightColor.isDisposed()) {
					reloadColor();
				}
				return highlightColor;
			}
			return DEFAULT_BGCOLOR;
		}

		@Override
		public int getBackgroundAlpha() {
			return alpha;
		}

		public void reloadColor() {
			highlightRGB = PreferenceConverter.getColor(TestonaDiagramEditorPlugin.getInstance().getPreferenceStore(),
					"pref.testmatrix.highlight.color");
			updateColor();
		}

		private void updateColor() {
			// The previous Color is disposed before it is replaced, so each reload creates exactly
			// one new system resource.
			dispose();
			if (highlightRGB == null) {
				return;
			}
			highlightColor = new Color(Display.getDefault(), getSimulatedAlpha(highlightRGB, alpha));
		}

		public void reloadAlpha() {
			alpha = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore().getInt("pref.testmatrix.selection.alpha");
			updateColor();
		}

		@Override
		public void dispose() {
			if (highlightColor != null) {
				highlightColor.dispose();
			}
		}

        /**
         * Blends each channel against white at full opacity. Example: RGB (255, 0, 0) with alpha
         * 128 gives a = 128/255; red stays 255 and green and blue become round(255 × 127/255) =
         * 127, so the result is (255, 127, 127).
         */
        private static RGB getSimulatedAlpha(RGB rgb, int alpha) {
        	int red = getSimulatedAlphaChannel(rgb.red, alpha, 255, 255);
        	int green = getSimulatedAlphaChannel(rgb.green, alpha, 255, 255);
        	int blue = getSimulatedAlphaChannel(rgb.blue, alpha, 255, 255);
        	return new RGB(red, green, blue);
        }

        private static int getSimulatedAlphaChannel(int cf, int af, int cb, int ab) {
	        return getSimulatedAlphaChannel(cf, af / 255d, cb, ab / 255d);
        }

        /**
         * cf and cb are the foreground and background channels and af and ab their opacities in
         * the range 0 to 1; with ab = 1 this reduces to cf × af + cb × (1 − af).
         */
        private static int getSimulatedAlphaChannel(int cf, double af, int cb, double ab) {
	        return (int) Math.round(cf * af + cb * ab * (1 - af));
        }

	}

	/**
	 * Same behavior as HighlightColorProvider for the dark theme: white text, the dark tree
	 * background for plain rows, and the same white-based blend for highlighted rows.
	 */
	private static class DarkModeHighlightColorProvider implements ITestItemColorProvider {

		private static final Color DEFAULT_BGCOLOR;
		private static final Color DEFAULT_FGCOLOR;
		static {
			Display display = PlatformUI.getWorkbench().getDisplay();
			// Shares the outer class's static color, so that color is initialized first and
			// outlives both providers.
			DEFAULT_BGCOLOR = TestonaTestCaseTree.DARK_MODE_BG_COLOR;
			DEFAULT_FGCOLOR = display.getSystemColor(SWT.COLOR_WHITE);
		}

		private RGB highlightRGB;
		private int alpha;
		private Color highlightColor;

		private DarkModeHighlightColorProvider() {
			reloadAlpha();
			reloadColor();
		}

		@Override
		public Color getForegroundColor(TestItem item) {
			return DEFAULT_FGCOLOR;
		}

		@Override
		public Color getBackgroundColor(TestItem item) {
			if (HighlightTag.isHighlight(item)) {
				// Rebuilt here after removeProvider has disposed the color on a theme switch.
				if (highlightColor.isDisposed()) {
					reloadColor();
				}
				return highlightColor;
			}
			return DEFAULT_BGCOLOR;
		}

		@Override
		public int getBackgroundAlpha() {
			return alpha;
		}

		public void reloadColor() {
			highlightRGB = PreferenceConverter.getColor(TestonaDiagramEditorPlugin.getInstance().getPreferenceStore(),
					"pref.testmatrix.highlight.color");
			updateColor();
		}

		private void updateColor() {
			dispose();
			if (highlightRGB == null) {
				return;
			}
			highlightColor = new Color(Display.getDefault(), getSimulatedAlpha(highlightRGB, alpha));
		}

		public void reloadAlpha() {
			alpha = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore().getInt("pref.testmatrix.selection.alpha");
			updateColor();
		}

		@Override
		public void dispose() {
			if (highlightColor != null) {
				highlightColor.dispose();
			}
		}

        private static RGB getSimulatedAlpha(RGB rgb, int alpha) {
        	int red = getSimulatedAlphaChannel(rgb.red, alpha, 255, 255);
        	int green = getSimulatedAlphaChannel(rgb.green, alpha, 255, 255);
        	int blue = getSimulatedAlphaChannel(rgb.blue, alpha, 255, 255);
        	return new RGB(red, green, blue);
        }

        private static int getSimulatedAlphaChannel(int cf, int af, int cb, int ab) {
	        return getSimulatedAlphaChannel(cf, af / 255d, cb, ab / 255d);
        }

        private static int getSimulatedAlphaChannel(int cf, double af, int cb, double ab) {
	        return (int) Math.round(cf * af + cb * ab * (1 - af));
        }

	}

	/**
	 * True when at least one of groups, sequences, cases or steps has the permission ALLOWED or
	 * REQUIRED; every other value for all four yields false.
	 */
	private static boolean isTestItemAtLeastAllowed(TestonaTagPermission permission) {
		Permission groupPermission = permission.getPermission(TestGroup.class);
		Permission sequencePermission = permission.getPermission(TestSequence.class);
		Permission casePermission = permission.getPermission(TestCase.class);
		Permission stepPermission = permission.getPermission(TestStep.class);
		if (groupPermission != Permission.ALLOWED && groupPermission != Permission.REQUIRED
				&& sequencePermission != Permission.ALLOWED && sequencePermission != Permission.REQUIRED
				&& casePermission != Permission.ALLOWED && casePermission != Permission.REQUIRED
				&& stepPermission != Permission.ALLOWED && stepPermission != Permission.REQUIRED) {
			return false;
		}
		return true;
	}

	/**
	 * Escape clears the viewer selection, which also notifies the selection listeners through the
	 * viewer.
	 */
	private void enableEscHotkey() {
		getTreeViewer().getTree().addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent event) {
				// The escape key clears the selection.
				if (event.keyCode == SWT.ESC) {
					getTreeViewer().setSelection(StructuredSelection.EMPTY);
				}
			}
		});
	}

	/**
	 * enables the hotkeys to jump to the matrix
	 */
	private void enableGotoMatrixHotkey() {
		// Shift plus the right arrow moves focus to the test matrix and places its selected mark
		// at the first selected test item, or at the topmost visible tree row when nothing is
		// selected, paired with the leftmost visible matrix entry.
		getTreeViewer().getTree().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if ((e.stateMask & SWT.SHIFT) != 0 && e.keyCode == SWT.ARROW_RIGHT) {
					List<TestItem> selectedTestItems = getSelectedTestItems();
					ITestMatrix testMatrix = editor.getTestMatrix();
					((Control) testMatrix).setFocus();
					// find first test case on top of the matrix
					com.zalnono.testona.TreeItem leftMostVisibleChild = DiagramHelper.findLeftMostVisibleChild((TestonaEditor) editor, null);

					if (leftMostVisibleChild != null) {
						if (!selectedTestItems.isEmpty()) {
							// set mark to selected test items of tree and the
							// first left visible test case
							testMatrix.setSelectedMark(new Pair<TestItem, com.zalnono.testona.TreeItem>(selectedTestItems.get(0),
									leftMostVisibleChild));
						} else {
							// The item at point (0, 0) is the row at the top of the tree's client
							// area.
							TreeItem item = getTreeViewer().getTree().getItem(new Point(0, 0));
							if (item != null) {
								// if no elements are selected, jump to first
								// element of tree
								testMatrix.setSelectedMark(new Pair<TestItem, com.zalnono.testona.TreeItem>((TestItem) item.getData(),
										leftMostVisibleChild));
							}
						}
						((Control) testMatrix).redraw();
					}
					// Setting doit to false stops the tree from also handling the arrow key, for
					// example by expanding the row.
					e.doit = false;
				}
			}
		});
	}

	/**
	 * The Delete key removes every selected TestItem from its group or sequence inside one
	 * RecordingCommand executed on the editing domain's command stack.
	 */
	private void enableDeleteHotkey() {
		getTreeViewer().getTree().addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent event) {
				if (event.keyCode == SWT.DEL) {
					// The selection is read inside doExecute, that is, when the command stack runs
					// the command within a write transaction.
					RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(), "Delete TestItem") {

						@Override
						protected void doExecute() {
							IStructuredSelection selection = (IStructuredSelection) getTreeViewer().getSelection();
							for (Object obj : selection.toArray()) {
								if (obj instanceof TestItem) {
									TestItem child = (TestItem) obj;
									TestItem parent = (TestItem) child.eContainer();
									// Items whose container is neither a group nor a sequence are
									// left in place.
									if (parent instanceof TestGroup) {
										((TestGroup) parent).removeTestItem((TestElement) child);
									} else if (parent instanceof TestSequence) {
										// we do not want to edit reference
										// sequences!
										if (((TestSequence) parent).isReferenceElement()) {
											// don't process
											continue;
										}
										((TestSequence) parent).removeTestSequenceElement((TestSequenceElement) child);
									}
								}
							}
						}
					};
					// execute Command over command stack to enable Undo/Redo!
					editor.getEditingDomain().getCommandStack().execute(rc);
				}
			}

		});
	}

	/**
	 * Builds the popup menu and registers it with the editor site under a fixed id so other
	 * plug-ins can contribute entries, with the tree viewer as selection provider.
	 */
	private void createContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// With remove-all-when-shown set, the menu is emptied each time before it opens and filled
		// again by the contributions.
		menuMgr.setRemoveAllWhenShown(true);
		Menu menu = menuMgr.createContextMenu(getTreeViewer().getControl());
		getTreeViewer().getControl().setMenu(menu);
		menuMgr.add(new Separator("additions"));
		editor.getEditorSite().registerContextMenu("org.eclipse.ui.views.TestcaseTree", menuMgr, getTreeViewer());
	}

	private void enableInsertHotkey() {
		getTreeViewer().getTree().addKeyListener(new InsertKeyListener());
	}

	/**
	 * Dragging from the tree offers only local transfer and only move; dropping accepts local
	 * items, tags and files with move or link. Three drop listeners are attached: tree reordering,
	 * tag drops unless direct linking is restricted, and file drops.
	 */
	private void enableDragAndDrop() {
		TransactionalEditingDomain domain = editor.getEditingDomain();

		TagTransfer tagTransfer = TagTransfer.getInstance();
		final LocalTransfer localTransfer = LocalTransfer.getInstance();
		final Tree tree = getTreeViewer().getTree();
		Transfer[] sourceTypes = { localTransfer };
		Transfer[] targetTypes = { localTransfer, tagTransfer, FileTransfer.getInstance() };

		int sourceOperations = DND.DROP_MOVE;
		int targetOperations = DND.DROP_MOVE | DND.DROP_LINK;

		// add drag support
		DragSource source = new DragSource(tree, sourceOperations);
		source.setTransfer(sourceTypes);
		
		final List<TreeItem> draggedItems = new ArrayList<TreeItem>();
		final List<TestItem> draggedItemsModel = new ArrayList<TestItem>();
		source.addDragListener(new DragSourceListener() {
			// Holds the auto-selection flag as it was when the drag began, restored when the drag
			// ends or does not start.
			boolean enableAutosSelection;

			@Override
			public void dragStart(DragSourceEvent event) {
				enableAutosSelection = enableAutoSelection;
				// Disabled so the REMOVE notifications of a move do not let
				// MoveSelectionAfterDeleteResourceSetListener jump the selection.
				enableAutoSelection = false;
				draggedItems.clear();
				TreeItem[] selection = tree.getSelection();
				for (TreeItem item : selection) {
					draggedItems.add(item);

					draggedItemsModel.add((TestItem) item.getData());
				}
				// A drag starts only if at least one row is selected; otherwise the flag is
				// restored at once, because dragFinished is not expected to follow.
				event.doit = (selection.length > 0);
				if (!event.doit) {
					enableAutoSelection = enableAutosSelection;
				}
			}

			@Override
			public void dragSetData(DragSourceEvent event) {
				// The transferred data is the list of model objects, read by drop listeners within
				// the same application through LocalTransfer.
				event.data = draggedItemsModel;
			}

			@Override
			public void dragFinished(DragSourceEvent event) {
				enableAutoSelection = enableAutosSelection;
				// Reselects the dragged model items after the move, because the moved rows are new
				// tree items.
				selectTestItems(draggedItemsModel);
				draggedItems.clear();
				draggedItemsModel.clear();
			}
		});

		// add drop support
		DropTarget target = new DropTarget(tree, targetOperations);
		target.setTransfer(targetTypes);
		// The reordering listener gets the dragged tree items and the numeric id of the local
		// transfer type to recognize drags coming from this tree.
		target.addDropListener(new TreeDropTargetListener(tree, draggedItems, (int) localTransfer.getSupportedTypes()[0].type));
		String[] clArguments = Platform.getCommandLineArgs();

		// Tag drops are handled only when the command line arguments do not contain
		// -restrictdirectlinking.
		boolean handleDrop = !Arrays.stream(clArguments).anyMatch("-restrictdirectlinking"::equals);
		if (handleDrop) {
			target.addDropListener(new TestCaseTreeDropListener(domain, tagTransfer.getTypeIds()));
		}
		target.addDropListener(new TestonaFileDropTargetAdapter());

	}

	/**
	 * Combines the color providers for the viewer: only the last provider added is asked, and a
	 * null result or an empty stack falls back to white background and black text.
	 */
	private static class ColorProvider implements IColorProvider {
		private List<ITestItemColorProvider> providers = new ArrayList<ITestItemColorProvider>();

		private static final Color DEFAULT_BGCOLOR;
		private static final Color DEFAULT_FGCOLOR;
		static {
			Display display = PlatformUI.getWorkbench().getDisplay();
			DEFAULT_BGCOLOR = display.getSystemColor(SWT.COLOR_WHITE);
			DEFAULT_FGCOLOR = display.getSystemColor(SWT.COLOR_BLACK);
		}

		@Override
		public Color getForeground(Object element) {
			ITestItemColorProvider lastProvider = getLast();
			if (lastProvider == null) {
				return DEFAULT_FGCOLOR;
			}
			// Assumes every element of the viewer is a TestItem, so the cast holds for the content
			// this tree shows.
			Color color = lastProvider.getForegroundColor((TestItem) element);
			if (color == null) {
				return DEFAULT_FGCOLOR;
			}
			return color;
		}

		@Override
		public Color getBackground(Object element) {
			ITestItemColorProvider lastProvider = getLast();
			if (lastProvider != null) {
				Color c = lastProvider.getBackgroundColor((TestItem) element);
				if (c != null) {
					return c;
				}
			}
			return DEFAULT_BGCOLOR;
		}

		private ITestItemColorProvider getLast() {
			if (!providers.isEmpty()) {
				int lastIndex = providers.size() - 1;
				return providers.get(lastIndex);
			}
			return null;
		}

		public void addProvider(ITestItemColorProvider provider) {
			// null and providers already on the stack are ignored, so adding an existing provider
			// does not move it to the top.
			if (provider != null && !providers.contains(provider)) {
				providers.add(provider);
			}
		}

		public void removeProvider(ITestItemColorProvider provider) {
			if (providers.contains(provider)) {
				providers.remove(provider);
			}
			// The provider is disposed even when it was not on the stack.
			provider.dispose();
		}
	}

	/**
	 * Adds a provider on top of the stack and refreshes so its colors apply to every row at once.
	 */
	@Override
	public void addColorProvider(ITestItemColorProvider provider) {
		colorProvider.addProvider(provider);
		getTreeViewer().refresh();
	}

	/**
	 * Switching on creates and registers fresh listener instances, switching off removes them;
	 * calling with the current value does nothing.
	 */
	@Override
	public void setUpdatesEnabled(boolean enableUpdates) {
		if (updatesEnabled == enableUpdates) {
			return;
		}
		updatesEnabled = enableUpdates;

		if (updatesEnabled) {
			registerModelListeners();
		} else {
			deregisterModelListeners();
		}
	}

	@Override
	public void enableAutomaticSelectionAfterDeletion(boolean enableAutoSelection) {
		this.enableAutoSelection = enableAutoSelection;
	}

	/**
	 * Disposes the provider through removeProvider, then refreshes unless the tree is already
	 * disposed, which is the case during editor shutdown.
	 */
	@Override
	public void removeColorProvider(ITestItemColorProvider provider) {
		colorProvider.removeProvider(provider);
		TreeViewer treeViewer = getTreeViewer();
		if (treeViewer.getTree().isDisposed()) {
			return;
		}
		treeViewer.refresh();
	}

	/**
	 * Ignored while updates are disabled, which also silences the listeners that call update.
	 */
	@Override
	public void update(TestItem item) {
		if (updatesEnabled) {
			super.update(item);
		}
	}

	/**
	 * Delegates to JFaceTreeViewerHelper, which receives the root test element together with the
	 * items to select.
	 */
	@Override
	public void selectTestItems(List<TestItem> itemsToSelect) {
		JFaceTreeViewerHelper.setSelectedItems(this.getTreeViewer(), itemsToSelect, editor.getTestonaObject().getTestElement(), false);
	}

	@Override
	public void selectTestItems(List<TestItem> itemsToSelect, boolean reveal) {
		JFaceTreeViewerHelper.setSelectedItems(this.getTreeViewer(), itemsToSelect, editor.getTestonaObject().getTestElement(), false, reveal);
	}

	/**
	 * Every selected element is cast to TestItem, so the viewer must contain only test items.
	 */
	@Override
	public List<TestItem> getSelectedTestItems() {
		IStructuredSelection treeSelection = (IStructuredSelection) getTreeViewer().getSelection();
		List<TestItem> result = new ArrayList<TestItem>();
		for (Object obj : treeSelection.toArray()) {
			result.add((TestItem) obj);
		}
		return result;
	}

	/**
	 * Maps each editor filter to the viewer filter that wraps it, so removeFilter can remove the
	 * same wrapper instance.
	 */
	private Map<ITestonaFilter, TestCaseFilter> filters= new HashMap<ITestonaFilter, TestCaseFilter>();

	public void addFilter(ITestonaFilter filter) {
		// Copy filters are never applied to this tree.
		if (filter instanceof ICopyFilter) {
			return;
		}

		TestCaseFilter testCaseFilter= new TestCaseFilter(filter);
		getTreeViewer().addFilter(testCaseFilter);
		filters.put(filter, testCaseFilter);
	}

	public void removeFilter(ITestonaFilter filter) {
		// Removing an unknown filter is a no-op because the map returns null.
		TestCaseFilter testCaseFilter= filters.remove(filter);
		if (testCaseFilter != null) {
			getTreeViewer().removeFilter(testCaseFilter);
		}
	}

	/**
	 * Every column that can be shown; visibility is tracked separately by the base tree.
	 */
	private List<IColumn> registeredColumns = new ArrayList<IColumn>();
	/**
	 * The listener fields keep the registered instances so deregisterModelListeners can remove
	 * exactly those from the editing domain.
	 */
	private TestCaseColumnResourceSetListener testCaseColumnListener;
	private MoveSelectionAfterDeleteResourceSetListener moveSelectionAfterDeleteListener;
	private StructuralChangeResourceSetListener structuralChangeListener;
	private ExpandGroupResourceSetListener expandGroupListener;
	private HighlightResourceSetListener highlightListener;
	private TagModifiedResourceSetListener tagModifiedListener;
	private TagAddedOrRemovedResourceSetListener tagAddedOrRemovedListener;
	private TagManagerResourceSetListener tagManagerTagListener;
	private TestItemColorPreferenceListener testItemColorPreferenceListener;


	/**
	 * Names must be unique across all registered columns, compared here with case-sensitive
	 * equals, while show, hide, unregister and isColumnVisible match names ignoring case.
	 */
	@Override
	public void registerColumn(IColumn column) {
		for (IColumn c : registeredColumns) {
			if (c.getName().equals(column.getName())) {
				throw new IllegalArgumentException("Another column with the same name has already been registered. " + "Column names must be unique.");
			}
		}
		if (!registeredColumns.contains(column)) {
			registeredColumns.add(column);
			// The state tag records each registered name so the column setup can be persisted with
			// the file.
			TestCaseTreeStateTag tag = DiagramHelper.getTastCaseStateTag(this);
			if (tag != null) {
				tag.addRegisteredColumn(column.getName());
			}
		}
	}

	/**
	 * Removes the first column whose name matches ignoring case, dropping it from the tree first
	 * if it is visible; unknown names do nothing.
	 */
	@Override
	public void unregisterColumn(String columnName) {
		for (IColumn column : registeredColumns) {
			if (column.getName().equalsIgnoreCase(columnName)) {
				if (isColumnVisible(column)) {
					super.removeColumn(column);
				}
				registeredColumns.remove(column);
				TestCaseTreeStateTag tag = DiagramHelper.getTastCaseStateTag(this);
				if (tag != null) {
					tag.removeRegisteredColumn(columnName);
				}
				// Returning right after the removal keeps the for-each loop from continuing over a
				// list it has just modified.
				return;
			}
		}
	}

	@Override
	public List<IColumn> getRegisteredColumns() {
		// Callers get a read-only view; registerColumn and unregisterColumn are the only ways to
		// change the registry.
		return Collections.unmodifiableList(registeredColumns);
	}

	@Override
	public CellEditor[] getCellEditors() {
		return getTreeViewer().getCellEditors();
	}

	/**
	 * Adds the first registered column whose name matches ignoring case, unless it is already
	 * visible; unknown names do nothing.
	 */
	@Override
	public void showColumn(String columnName) {
		for (IColumn column : registeredColumns) {
			if (column.getName().equalsIgnoreCase(columnName)) {
				if (!isColumnVisible(column)) {
					addColumn(column);
				}
				break;
			}
		}
	}

	/**
	 * Unlike showColumn, every registered column matching the name ignoring case is removed from
	 * the tree, while the registry keeps them.
	 */
	@Override
	public void hideColumn(String columnName) {
		for (IColumn column : getRegisteredColumns()) {
			if (column.getName().equalsIgnoreCase(columnName)) {
				if (isColumnVisible(column)) {
					removeColumn(column);
				}
			}
		}
	}

	/**
	 * Unregistered names always yield false, so callers such as TagModifiedResourceSetListener can
	 * ask about any tag type.
	 */
	@Override
	public boolean isColumnVisible(String columnName) {
		for (IColumn column : getRegisteredColumns()) {
			if (column.getName().equalsIgnoreCase(columnName)) {
				return super.isColumnVisible(column);
			}
		}
		return false;
	}

	/**
	 * listens on model changes related to the test case column and updates
	 * corresponding elements
	 */
	private static class TestCaseColumnResourceSetListener extends ResourceSetListenerImpl {

		private ITestonaTestCaseTree tree;

		public TestCaseColumnResourceSetListener(ITestonaTestCaseTree tree) {
			this.tree = tree;
		}

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			// A set so that several name changes of one item in a transaction cause a single
			// update.
			Set<Object> elementsToUpdate = new HashSet<Object>();
			List<Notification> notifications = event.getNotifications();
			// Validity changes only repaint, so one redraw of the whole tree covers any number of
			// them; once set, further validity notifications are not checked.
			boolean redrawTestCaseTree = false;
			for (Notification n : notifications) {
				Object notifier = n.getNotifier();
				Object feature = n.getFeature();
				if (feature instanceof EAttribute) {
					if (TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME.equals(feature)) {
						if (n.getEventType() == Notification.SET) {
							if (n.getNotifier() instanceof TestItem) {
								elementsToUpdate.add(notifier);
							}
						}
					} else if (!redrawTestCaseTree && TestonaPackage.Literals.TEST_ITEM__VALIDITY.equals(feature)) {
						if (n.getEventType() == Notification.SET) {
							if (n.getNotifier() instanceof TestItem) {
								redrawTestCaseTree = true;
							}
						}
					}
				}
			}
			for (Object element : elementsToUpdate) {
				tree.update((TestItem) element);
			}

			if (redrawTestCaseTree) {
				tree.getTreeViewer().getTree().redraw();
			}
		}
	}

	/**
	 * Keeps the tree in line with structural edits: before commit it removes reference sequences
	 * whose source sequence was removed, and after commit it refreshes each parent whose children
	 * changed.
	 */
	private static class StructuralChangeResourceSetListener extends ResourceSetListenerImpl {

		private TestonaTestCaseTree tree;

		public StructuralChangeResourceSetListener(TestonaTestCaseTree tree) {
			this.tree = tree;
		}

		/**
		 * The command returned here is run by the transactional editing domain inside the same
		 * transaction before it commits, so the removal of a sequence and of its references is one
		 * unit.
		 */
		@Override
		public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {

			Command command = null;

			for (Notification notification : event.getNotifications()) {
				// delete reference sequences if the corresponding sequence was
				// deleted
				if (notification.getEventType() == Notification.REMOVE && notification.getOldValue() instanceof TestSequence) {
					// Only sequences removed directly from a group start the cleanup.
					final TestSequence s = (TestSequence) notification.getOldValue();
					if (notification.getNotifier() instanceof TestGroup) {
						TestonaObject testonaObject = ModelHelper.getTestonaObject((TestGroup) notification.getNotifier());
						// Drag-and-drop moves remove and add the sequence again, so their
						// references are kept.
						if (testonaObject != null && !ReferenceHelper.isDragAndDropAction(event.getNotifications())) {
							List<TestSequence> references = ModelHelper.getReferencesForSpecificSequenceElement(s, testonaObject);
							for (final TestSequence r : references) {
								final RecordingCommand recCommand = new RecordingCommand(event.getEditingDomain()) {

									@Override
									protected void doExecute() {
										TestSequence parent = (TestSequence) r.eContainer();
										// References whose container is itself a reference element
										// are left untouched.
										if (!parent.isReferenceElement()) {
											parent.removeTestSequenceElement(r);
										}
									}
								};
								// All removals are chained into one command; null is returned when
								// nothing has to be removed.
								if (command == null) {
									command = recCommand;
								} else {
									command = command.chain(recCommand);
								}
							}
						}
					}
				}
			}

			return command;
		}

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			Set<TestItem> modifiedItemParents = new HashSet<TestItem>();
			for (Notification n : event.getNotifications()) {
				Object feature = n.getFeature();
				if (feature instanceof EReference
						&& (TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS.equals(feature) || TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS
								.equals(feature))) {
					// Any add, remove or move on the child lists of groups and sequences makes the
					// notifier's subtree stale.
					if (n.getEventType() == Notification.ADD || n.getEventType() == Notification.ADD_MANY
					|| n.getEventType() == Notification.REMOVE || n.getEventType() == Notification.REMOVE_MANY || n.getEventType() == Notification.MOVE) {
						if (n.getNotifier() instanceof TestItem) {
							modifiedItemParents.add((TestItem) n.getNotifier());
						}
						// Column widths are recomputed for each matching notification.
						tree.correctWidth();
					}
				}
			}

			// Each parent is refreshed once however many of its children changed.
			for (TestItem item : modifiedItemParents) {
				tree.refresh(item);
			}
		}

	}

	/**
	 * Expands a non-root parent one level when a single child is added to it, so the new child is
	 * visible at once.
	 */
	private static class ExpandGroupResourceSetListener extends ResourceSetListenerImpl {

		private MultiColumnTree tree;
		private TestGroup rootGroup;

		public ExpandGroupResourceSetListener(MultiColumnTree tree, TestGroup rootGroup) {
			this.tree = tree;
			this.rootGroup = rootGroup;
		}

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			for (Notification n : event.getNotifications()) {
				if (TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS.equals(n.getFeature()) || TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS.equals(n.getFeature())) {
					// Only single ADD notifications count; ADD_MANY does not expand the parent.
					if (n.getEventType() == Notification.ADD && n.getNotifier() instanceof TestItem) {
						TestItem parent = (TestItem) n.getNotifier();
						// The root group is skipped; its children are the tree's top-level rows.
						if (!parent.equals(rootGroup)) {
							boolean isExpanded = tree.getTreeViewer().getExpandedState(parent);
							if (!isExpanded) {
								tree.getTreeViewer().expandToLevel(parent, 1);
								tree.correctWidth();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Refreshes a test item when a HighlightTag is added to or removed from its tags, so the color
	 * providers are asked again for that row.
	 */
	private static class HighlightResourceSetListener extends ResourceSetListenerImpl {

		private TreeViewer treeViewer;

		public HighlightResourceSetListener(TreeViewer treeViewer) {
			this.treeViewer = treeViewer;
		}

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			for (Notification n : event.getNotifications()) {
				Object feature = n.getFeature();
				if (TestonaPackage.Literals.GLOBAL_SUPER_TYPE__TAGS.equals(feature)) {
					if (n.getEventType() == Notification.ADD && n.getNotifier() instanceof TestItem) {
						TestItem notifier = (TestItem) n.getNotifier();
						if (n.getNewValue() instanceof HighlightTag) {
							treeViewer.refresh(notifier);
						}
					}
					if (n.getEventType() == Notification.REMOVE && n.getNotifier() instanceof TestItem) {
						TestItem notifier = (TestItem) n.getNotifier();
						if (n.getOldValue() instanceof HighlightTag) {
							treeViewer.refresh(notifier);
						}
					}
				}
			}
		}
	}

	/**
	 * Propagates tag edits on sequence elements and transition tags on marks to all reference
	 * sequences through pre-commit commands, and after commit updates rows whose tag column is
	 * visible.
	 */
	private static class TagModifiedResourceSetListener extends ResourceSetListenerImpl {

		/**
		 * Maps tag types to the names of the columns that show them; both property tag types map
		 * to the same column, and types without an entry use the tag type itself as column name.
		 */
		private static final Map<String, String> TAG_TO_COLUMN_NAMES;

		static {
			TAG_TO_COLUMN_NAMES = new HashMap<String, String>();
			TAG_TO_COLUMN_NAMES.put("TeststateTag", "Active");
			TAG_TO_COLUMN_NAMES.put("TestStepProperty", "Testsequence Property");
			TAG_TO_COLUMN_NAMES.put("TestSequenceProperty", "Testsequence Property");
		}

		private ITestonaTestCaseTree tree;

		public TagModifiedResourceSetListener(ITestonaTestCaseTree tree) {
			this.tree = tree;
		}

		@Override
		public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
			// Copied because the recording commands run later and read this list to detect drag
			// and drop.
			final List<Notification> notifications = new ArrayList<Notification>(event.getNotifications());
			Command command = null;

			for (final Notification notification : notifications) {

				Object notifier = notification.getNotifier();

				if (!(notifier instanceof EObject)) {
					continue;
				}

				// A change inside a plain tag, such as an attribute of a nested object, is
				// attributed to the enclosing tag; tags wrapped in a CustomTagWrapper keep the
				// changed object as notifier.
				if (((EObject) notifier).eContainer() instanceof Tag && !(((EObject) notifier).eContainer() instanceof CustomTagWrapper)) {
					notifier = ((EObject) notifier).eContainer();
				}
				// ID changes are skipped, which keeps the ID resets done by synchronizeTags from
				// being treated as tag edits.
				if (notifier instanceof Tag && !notification.getFeature().equals(TestonaPackage.Literals.GLOBAL_SUPER_TYPE__ID)) {

					// tag!
					final Tag originalTag = (Tag) notifier;

					EObject eContainerOfTag = originalTag.eContainer();
					// For a wrapped tag the owning item is the wrapper's container.
					if (eContainerOfTag instanceof CustomTagWrapper) {
						eContainerOfTag = originalTag.eContainer().eContainer();
					}
					// synchronize changes
					final EObject eContainer = eContainerOfTag;
					// One recording command is created per matching notification, so a tag changed
					// several times in one transaction is synchronized several times.
					final RecordingCommand recCommand = new RecordingCommand(event.getEditingDomain()) {

						@Override
						protected void doExecute() {

							// Sequence elements synchronize whole tags; other containers fall
							// through to the transition check below.
							if (eContainer != null && eContainer instanceof TestSequenceElement) {

								// check if drag and drop was performed
								// and return if yes
								if (ReferenceHelper.isDragAndDropAction(notifications)) {
									return;
								}

								if (((TestSequenceElement) eContainer).isReferenceElement()) {
									// we do not want to edit reference
									// sequences!
									return;
								}

								TestonaObject testonaObject = ModelHelper.getTestonaObject((GlobalSuperType) eContainer);

								// A step's counterpart in each reference sequence is the element
								// at the same index. Example: the third step (index 2) of sequence
								// S maps to element 2 of every reference to S.
								if (eContainer instanceof TestStep) {

									TestSequence seq = (TestSequence) eContainer.eContainer();
									List<TestSequence> references = ModelHelper.getReferencesForSpecificSequenceElement(seq, testonaObject);
									int index = seq.getTestSequenceElements().indexOf(eContainer);
									for (TestSequence ref : references) {
										TestStep refStep = (TestStep) ref.getTestSequenceElements().get(index);
										synchronizeTags(refStep, originalTag);
									}

								} else if (eContainer instanceof TestSequence) {

									// A sequence synchronizes the tag directly on each of its
									// reference sequences.
									TestSequence seq = (TestSequence) eContainer;
									List<TestSequence> references = ModelHelper.getReferencesForSpecificSequenceElement(seq, testonaObject);
									for (TestSequence refSequence : references) {
										synchronizeTags(refSequence, originalTag);

									}
								}
							}
							// transition tag position changed?
							else if (eContainer instanceof Mark && notification.getEventType() == Notification.SET) {
								// Only transition tags on a mark of a test step are synchronized,
								// and only for SET notifications.
								if (originalTag instanceof Transition) {
									Mark mark = (Mark) eContainer;
									TestItem item = (TestItem) mark.eContainer();
									if (item instanceof TestStep) {
										// we changed a transition tag, we have
										// to synchronize it
										TestSequence sequenceForSync = null;

										// The transition is located in the reference by the index
										// of the tag in its mark and the index of the mark in its
										// step.
										int indexOfTag = mark.getTags().indexOf(originalTag);

										// the transition of the corresponding
										// mark is updated in every reference
										// sequence
										TestStep step = (TestStep) item;

											sequenceForSync = (TestSequence) step.eContainer();
										int indexOfMark = step.getMarks().indexOf(mark);

										Assert.isNotNull(sequenceForSync, "sequence should be set for synchronization. in TestonaTestCaseTree 1252");

										List<TestSequence> references = ModelHelper.getReferencesForSpecificSequenceElement(sequenceForSync,
												ModelHelper.getTestonaObject(item));

										for (TestSequence ref : references) {
											// The step index is looked up in the sequence the
											// reference points to, then applied to the reference's
											// own elements.
											int indexOfStep = ref.getSequenceReference().getTestSequenceElements().indexOf(step);
											Mark refMark = ((TestStep) ref.getTestSequenceElements().get(indexOfStep)).getMarks().get(indexOfMark);

											// References whose mark has fewer tags than the index
											// are skipped; otherwise color, line and transition
											// are copied onto the matching tag.
											if (refMark.getTags().size() > indexOfTag) {
												Tag refTag = refMark.getTags().get(indexOfTag);
												((Transition) refTag).setColor(((Transition) originalTag).getColor());
												((Transition) refTag).setLine(((Transition) originalTag).getLine());
												((Transition) refTag).setTransition(((Transition) originalTag).getTransition());
											}

										}
									}
								}
							}
						}
					};

					// Chained into one command; null is returned when no tag change was found.
					if (command == null) {
						command = recCommand;
					} else {
						command = command.chain(recCommand);
					}
				}
			}

			return command;
		}

        /**
         * Replaces the first tag of the reference whose type equals the original tag's type with a
         * copy of the original that takes over the replaced tag's ID. For a wrapped tag the copy
         * becomes the wrapper's data tag; a plain tag is removed and the copy added.
         */
        final void synchronizeTags(TestItem reference, Tag originalTag) {
	        String originalTagType;
        	
        	// For a wrapped original the type comes from the wrapper rather than from the data
        	// tag.
        	if (originalTag.eContainer() instanceof CustomTagWrapper) {
        		originalTagType = ((CustomTagWrapper) originalTag.eContainer()).getTagType();
        	} else {
        	originalTagType = originalTag.getTagType();
        	}

        	// The tags are copied into a list before the loop, so the remove and add below do not
        	// change the list being iterated.
        	List<Tag> refTags = new ArrayList<Tag>(reference.getTags());
        	Tag matchingRefTag = null;

        	for (Tag refTag : refTags) {
        		if (refTag.getTagType().equals(originalTagType)) {

        			// replace the matching tag by a copy of the original tag that keeps the id of the matching tag
        			if (refTag instanceof CustomTagWrapper) {
        				matchingRefTag = ((CustomTagWrapper) refTag).getDataTag();
        				int refTagId = matchingRefTag.getId();
        				Tag tagCopy = (Tag) ModelHelper.copy(originalTag);
        				// Keeping the reference's ID gives the copy the identity of the tag it
        				// replaces.
        				tagCopy.setId(refTagId);
        				((CustomTagWrapper) refTag).setDataTag(tagCopy);
        			} else {
        				matchingRefTag = refTag;
        				Tag tagCopy = (Tag) ModelHelper.copy(originalTag);
        				int refTagId = matchingRefTag.getId();
        				tagCopy.setId(refTagId);
        				reference.removeTag(matchingRefTag);
        				reference.addTag(tagCopy);
        			}
        			break;
        		}
        	}
        	// Fails with an assertion error when the reference has no tag of the original's type.
        	Assert.isNotNull(matchingRefTag);
        }

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			for (Notification notification : event.getNotifications()) {

				if (notification.getNotifier() instanceof EObject) {
					EObject obj = (EObject) notification.getNotifier();
					Tag tag = null;
					// The changed object is either a tag or an object directly inside one.
					if (obj.eContainer() != null && obj.eContainer() instanceof Tag) {
						tag = (Tag) obj.eContainer();
					} else if (obj instanceof Tag) {
						tag = (Tag) obj;
					}

					if (tag != null) {
						String tagType = tag.getTagType();
						String columnName = TAG_TO_COLUMN_NAMES.get(tagType);
						if (columnName == null) {
							// this is an unknown tag, just take the name
							columnName = tagType;
						}

						// Visible columns are the only ones worth updating; the row is updated
						// only when the tag sits directly on a TestItem.
						if (tree.isColumnVisible(columnName)) {
							// only update when the changed column is visible
							if (tag.eContainer() != null && tag.eContainer() instanceof TestItem) {
								TestItem parentItem = (TestItem) tag.eContainer();
								tree.update(parentItem);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Non-static so it can read the tree's enableAutoSelection flag; when a selected item is
	 * removed it moves the selection to the next row picked by JFaceTreeViewerHelper.
	 */
	private class MoveSelectionAfterDeleteResourceSetListener extends ResourceSetListenerImpl {

		private TestonaTestCaseTree testCaseTree;
		private NotificationFilter filter;

		public MoveSelectionAfterDeleteResourceSetListener(TestonaTestCaseTree testCaseTree) {
			this.testCaseTree = testCaseTree;

			// The filter passes only single REMOVE notifications on the child lists of groups and
			// sequences.
			filter = NotificationFilter.createEventTypeFilter(Notification.REMOVE).and(
					NotificationFilter.createFeatureFilter(TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS)
							.or(NotificationFilter.createFeatureFilter(TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS)));
		}

		@Override
		public NotificationFilter getFilter() {
			return filter;
		}

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			if (!enableAutoSelection) {
				return;
			}

			List<TestItem> selection = testCaseTree.getSelectedTestItems();
			boolean removedElementInSelection = false;
			for (Notification n : event.getNotifications()) {
				// The selection is read before the viewer drops the removed rows, so a removed
				// item can still be found in it.
				removedElementInSelection |= selection.contains(n.getOldValue());
			}

			if (removedElementInSelection) {
				// The next row is chosen now, while the removed row still exists in the widget,
				// but is applied asynchronously after the other listeners have refreshed the tree.
				final TreeItem newSelection = JFaceTreeViewerHelper.getNextSelectedItem(testCaseTree.getTreeViewer().getTree());
				testCaseTree.getTreeViewer().getTree().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						// The chosen TreeItem may have been disposed by that refresh; the
						// selection is then cleared.
						if (newSelection != null && !newSelection.isDisposed()) {
							testCaseTree.getTreeViewer().getTree().setSelection(newSelection);
							List<TestItem> items = new ArrayList<TestItem>();
							items.add((TestItem) newSelection.getData());
							testCaseTree.selectTestItems(items);
						} else {
							testCaseTree.getTreeViewer().getTree().deselectAll();
						}
					}
				});
			}
		}
	}

	/**
	 * Updates a test item's row whenever a tag is added to or removed from its tags.
	 */
	private static class TagAddedOrRemovedResourceSetListener extends ResourceSetListenerImpl {

		ITestonaTestCaseTree tree;

		public TagAddedOrRemovedResourceSetListener(ITestonaTestCaseTree tree) {
			this.tree = tree;
		}

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			for (Notification notification : event.getNotifications()) {
				switch (notification.getEventType()) {
				case Notification.ADD:
				case Notification.REMOVE:
					if (!TestonaPackage.Literals.GLOBAL_SUPER_TYPE__TAGS.equals(notification.getFeature())) {
						break;
					}

					if (notification.getNotifier() instanceof TestItem) {
						final TestItem parentItem = (TestItem) notification.getNotifier();
						// syncExec runs the update on the UI thread and waits for it, so the
						// listener works when a transaction is committed from another thread.
						Display.getDefault().syncExec(new Runnable() {
							@Override
							public void run() {
								tree.update(parentItem);
							}
						});
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Calls updateTagIconColumns once per transaction when icons or the customized tag types of
	 * the tag manager changed.
	 */
	private static class TagManagerResourceSetListener extends ResourceSetListenerImpl {

		private TestonaTestCaseTree tree;

		public TagManagerResourceSetListener(TestonaTestCaseTree tree) {
			this.tree = tree;
		}

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			boolean needColumnUpdate = false;

			for (Notification notification : event.getNotifications()) {
				switch (notification.getEventType()) {
				case Notification.SET:
					// A new Icon value means the icon of some tag type changed.
					if (notification.getNewValue() instanceof Icon) {
						needColumnUpdate = true;
					}
					break;
				case Notification.ADD:
				case Notification.REMOVE:
					if (TagmanagerPackage.Literals.TAG_MANAGER_TAG__CUSTOMIZED_TAGS.equals(notification.getFeature()) && notification.getNotifier() instanceof TagManagerTag) {
						needColumnUpdate = true;
					} else if (notification.getNotifier() instanceof TagManagerTag && notification.getOldValue() == null && notification.getNewValue() instanceof BasicEMap.Entry) {
						needColumnUpdate = true;
					}
					break;
				default:
					break;
				}
			}

			if (needColumnUpdate) {
				tree.updateTagIconColumns();
			}
		}

	}

	/**
	 * The head column showing item names; editing a name issues a RenameItemCommand, and items
	 * inside reference sequences cannot be edited.
	 */
	static class TestCaseColumn implements IColumn {

		private final ILabelProvider labelProvider;
		private final ITestonaEditor editor;
		
		public TestCaseColumn(ITestonaEditor editor) {
			this.editor = editor;
			labelProvider = new TestCaseLabelProvider();
		}
		
		@Override
		public void apply(Object element, Object newValue) {
			if (element instanceof TestItem && newValue instanceof String) {
				TestItem item = (TestItem) element;
				RenameItemCommand renameItemCommand = new RenameItemCommand(editor.getEditingDomain(), item, (String) newValue);
				// Executed on the command stack so the rename can be undone.
				editor.getEditingDomain().getCommandStack().execute(renameItemCommand);
			}
		}
		
		@Override
		public boolean isHeadColumn() {
			return true;
		}
		
		@Override
		public Alignment getAlignment() {
			return IColumn.Alignment.Left;
		}
		
		@Override
		public String getName() {
			return "TestCases";
		}
		
		@Override
		public ILabelProvider getLabelProvider() {
			return labelProvider;
		}
		
		@Override
		public boolean isEditable() {
			return true;
		}
		
		@Override
		public EditorType getEditorType() {
			return IColumn.EditorType.Text;
		}
		
		@Override
		public List<Pair<Image, String>> getComboBoxValues() {
			return null;
		}
		
		@Override
		public Object elementToCellEditorValue(Object element) {
			// The cell editor starts with the same text the label provider shows.
			return labelProvider.getText(element);
		}
		
		@Override
		public boolean canModify(Object element) {
			if (element instanceof TestSequenceElement) {
				return !((TestSequenceElement) element).isReferenceElement();
			}
			return true;
		}
		
		@Override
		public ITestonaEditor getEditor() {
			return editor;
		}
	}

	@Override
    public void addSelectionListener(ITestCaseTreeSelectionListener listener) {
	    selectionListeners.add(listener);
    }

	@Override
    public void removeSelectionListener(ITestCaseTreeSelectionListener listener) {
	    selectionListeners.remove(listener);
    }

	/**
	 * Listeners are removed before the tree is disposed so no notification reaches disposed
	 * widgets; both highlight providers are disposed because either may be off the color stack.
	 */
	@Override
	public void dispose() {
		deregisterModelListeners();
		deregisterPreferenceListeners();
		super.dispose();
		highlightColorProvider.dispose();
		darkModeHighlightColorProvider.dispose();
	}

	private void deregisterPreferenceListeners() {
		IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();
		preferenceStore.removePropertyChangeListener(testItemColorPreferenceListener);
	}

	/**
	 * Does nothing when the editor no longer has an editing domain.
	 */
	private void deregisterModelListeners() {
		TransactionalEditingDomain editingDomain = editor.getEditingDomain();
		if (editingDomain != null) {
			editingDomain.removeResourceSetListener(testCaseColumnListener);
			editingDomain.removeResourceSetListener(moveSelectionAfterDeleteListener);
			editingDomain.removeResourceSetListener(structuralChangeListener);
			editingDomain.removeResourceSetListener(expandGroupListener);
			editingDomain.removeResourceSetListener(highlightListener);
			editingDomain.removeResourceSetListener(tagModifiedListener);
			editingDomain.removeResourceSetListener(tagAddedOrRemovedListener);
			editingDomain.removeResourceSetListener(tagManagerTagListener);
		}
	}

	/**
	 * Each call creates new listener instances and stores them, replacing the ones a previous
	 * registration left.
	 */
	private void registerModelListeners() {
		TransactionalEditingDomain editingDomain = editor.getEditingDomain();
		testCaseColumnListener = new TestCaseColumnResourceSetListener(this);
		editingDomain.addResourceSetListener(testCaseColumnListener);
		moveSelectionAfterDeleteListener = new MoveSelectionAfterDeleteResourceSetListener(this);
		editingDomain.addResourceSetListener(moveSelectionAfterDeleteListener);
		structuralChangeListener = new StructuralChangeResourceSetListener(this);
		editingDomain.addResourceSetListener(structuralChangeListener);
		// The root test element is cast to TestGroup, so the root has to be a group.
		expandGroupListener = new ExpandGroupResourceSetListener(this, (TestGroup) editor.getTestonaObject().getTestElement());
		editingDomain.addResourceSetListener(expandGroupListener);
		highlightListener = new HighlightResourceSetListener(getTreeViewer());
		editingDomain.addResourceSetListener(highlightListener);
		tagModifiedListener = new TagModifiedResourceSetListener(this);
		editingDomain.addResourceSetListener(tagModifiedListener);
		tagAddedOrRemovedListener = new TagAddedOrRemovedResourceSetListener(this);
		editingDomain.addResourceSetListener(tagAddedOrRemovedListener);
		tagManagerTagListener = new TagManagerResourceSetListener(this);
		editingDomain.addResourceSetListener(tagManagerTagListener);
	}

	/**
	 * Refreshes one item's subtree only while updates are enabled.
	 */
	@Override
	public void refresh(TestItem item) {
		if (updatesEnabled) {
			getTreeViewer().refresh(item);
		}
	}

    @Override
    public void refresh() {
        if(updatesEnabled) {
            super.refresh();
        }
    }
    
    /**
     * After the base painting, outlines in red the row whose test item is the first half of the
     * matrix's selected mark, so the tree shows where the matrix cursor is.
     */
    @Override
	protected void doPaint(Event event) {
		super.doPaint(event);
		ITestMatrix testMatrix = editor.getTestMatrix();
		Pair<TestItem, com.zalnono.testona.TreeItem> selectedMark = testMatrix.getSelectedMark();
		TestItem item = (TestItem) event.item.getData();
		TreeColumn[] columns = getTreeViewer().getTree().getColumns();
		// The rectangle spans all columns. Example: widths 200, 60 and 80 give 340, so the outline
		// runs from x 0 to 339.
		int actualWidth = 0;
		for (TreeColumn treeColumn : columns) {
			int width = treeColumn.getWidth();
			actualWidth += width;
		}

		if (selectedMark != null && item != null) {
			// Items are matched by their model ID, not by object identity.
			if (selectedMark.firstValue.getId() == item.getId()) {
				GC gc = event.gc;
				Color oldForeground = gc.getForeground();
				gc.setForeground(event.display.getSystemColor(SWT.COLOR_RED));
				// Width and height are reduced by one so the outline stays inside the row, and the
				// previous foreground is restored afterwards for the following painters.
				gc.drawRectangle(0, event.y, actualWidth - 1, event.height - 1);
				gc.setForeground(oldForeground);
			}
		}
	}


}
