package com.zalnono.testona.tag.testspec.gui;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.tag.testspec.Activator;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.tag.testspec.TestCaseSpecification.ParamValue;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;
import com.zalnono.testona.utils.EditorHelper;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The TestSpec Property Section, which displays the TestSpecification Tag of a
 * test.
 * Also offers actions to toggle the Advanced TestSpec and to set its
 * parameters.
 *
 */
public class TestSpec extends AbstractPropertySection implements ResourceSetListener {

	/**
	 * These IDs are how aboutToBeHidden removes the actions again, so each must match the setId
	 * call for its action.
	 */
	private static final String ADVANCED_TESTSPEC_ACTION = "ADVANCED_TESTSPEC_ACTION";
	private static final String ADVANCED_HIDE_TABS_ACTION = "ADVANCED_HIDE_TABS_ACTION";
	private static final String SET_ADVANCED_TESTSPEC_ACTION = "SET_ADVANCED_TESTSPEC_ACTION";

	private static final String ADVANCED_TESTSPEC_ICON = "icons/wordwrap.png";
	private static final String ADVANCED_HIDE_TABS_ICON = "icons/unindent_light.png";
	private static final String SET_ADVANCED_TESTSPEC_ICON = "icons/text_edit.gif";

	private TestItem currentTest;

	private StyledText text;

	private ParamValue dataStructure;

	private IPropertyChangeListener propertyChangeListener;

	/** Action toggling the Advanced TestSpec. */
	private Action advancedAction;

	/** Action toggling whether Tabs are ignored in the TestSpec. */
	private Action hideTabsAction;

	/** Indicates that Advanced TestSpec is activated. */
	private boolean advancedTestSpec;

	/** Indicates whether Tabs are to be ignored in TestSpec. */
	private boolean hideTabs;

	/**
	 * ActionBars of the TabbedPropertySheetPage so they can be added to the
	 * MenuManager and the ToolBarManager
	 */
	private IActionBars actionBars;

	/** ToolBarManager of the ActionBars */
	private IToolBarManager toolBarManager;

	/** MenuManager of the ActionBars */
	private IMenuManager menuManager;

	/**
	 * TestonaObject of the test whose TestSpecification is displayed
	 * currently
	 */
	private TestonaObject testonaObject;

	/** TestSpecification Tag currently displayed */
	private TestCaseSpecification globalTestSpec;

	/** Action opening the dialog for the Advanced TestSpec parameters. */
	private Action setAdvancedParametersAction;

	/** {@inheritDoc} */
	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage tabbedPropertySheetPage) {
		// Runs first so the section's base setup exists before the page's action bars are taken.
		super.createControls(parent, tabbedPropertySheetPage);

		actionBars = tabbedPropertySheetPage.getSite().getActionBars();
		toolBarManager = actionBars.getToolBarManager();
		menuManager = actionBars.getMenuManager();

		advancedAction = new Action("Advanced TestSpec", IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				// The flag is flipped before the command runs, so doExecute writes the new state
				// into the model.
				advancedTestSpec = !advancedTestSpec;
				TransactionalEditingDomain domain = EditorHelper.getActiveEditingDomain();

				ModelHelper.executeEMFCommand(domain,
						new RecordingCommand(domain, "Set Advanced TestSpec") {
							@Override
							protected void doExecute() {
								globalTestSpec.setAdvancedTestSpec(advancedTestSpec);
								// Creating the Tag Manager entry inside the same command puts it
								// in the same transaction as the flag change, so both are undone
								// together.
								createAdvanceTestSpecTag();
							}
						});

				// Redraws from the model, which also re-syncs the check state from the stored
				// flag.
				refresh();
			}
		};

		hideTabsAction = new Action("Ignore Tabs in TestSpec", IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				hideTabs = !hideTabs;
				TransactionalEditingDomain domain = EditorHelper.getActiveEditingDomain();

				ModelHelper.executeEMFCommand(domain,
						new RecordingCommand(domain, "Set Ignore Tabs In TestSpec") {
							@Override
							protected void doExecute() {
								globalTestSpec.setHideTabs(hideTabs);
							}
						});

				refresh();
			}
		};

		advancedAction.setId(ADVANCED_TESTSPEC_ACTION);
		advancedAction.setImageDescriptor(
				TestonaDiagramEditorPlugin.getBundledImageDescriptor(ADVANCED_TESTSPEC_ICON));

		hideTabsAction.setId(ADVANCED_HIDE_TABS_ACTION);
		hideTabsAction.setImageDescriptor(
				TestonaDiagramEditorPlugin.getBundledImageDescriptor(ADVANCED_HIDE_TABS_ICON));

		setAdvancedParametersAction = new Action("Set Advanced TestSpec Parameters",
				IAction.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				// Uses the spec and object set by the latest refresh, so the dialog edits whatever
				// test was shown when it was clicked.
				SetAdvancedTestSpecDialog dialog = new SetAdvancedTestSpecDialog(parent.getShell(),
						globalTestSpec, testonaObject);
				dialog.open();
			}
		};

		setAdvancedParametersAction.setId(SET_ADVANCED_TESTSPEC_ACTION);
		setAdvancedParametersAction.setImageDescriptor(
				TestonaDiagramEditorPlugin.getBundledImageDescriptor(SET_ADVANCED_TESTSPEC_ICON));

		// Configure the MultiLine String Field
		text = new StyledText(parent, SWT.READ_ONLY);
		text.setMargins(5, 5, 5, 5);

		// whenever the cursor enters the space of the text tag, change the cursor
		// to a hand
		text.setCursor(text.getDisplay().getSystemCursor(SWT.CURSOR_HAND));

		// Clicking a line selects the matching tree item in the active diagram; the click is
		// handled on mouse-up of the left button only.
		text.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// ignore
			}

			@Override
			public void mouseDown(MouseEvent e) {
				// ignore
			}

			private void button1down(MouseEvent e) {
				StyledText t = (StyledText) e.getSource();

				int offset, lineOffset, lineNumber;

				List<ParamValue> allChildren = dataStructure.getAllChildren();

				// The row comes from the pixel height, e.g. e.y = 37 with a line height of 16
				// gives row 2; this assumes all lines are equally high.
				lineNumber = e.y / t.getLineHeight();

				// The column is taken from the caret offset relative to the row's first character,
				// not from e.x.
				offset = (lineNumber >= t.getLineCount()) ? 0 : t.getCaretOffset() - t.getOffsetAtLine(lineNumber);
				lineOffset = offset;
				// A negative column means the caret lies before the computed row's start; the
				// column is then measured from the previous row's start, while lineNumber keeps
				// its value.
				if (offset < 0) {
					lineNumber = e.y / t.getLineHeight();

					offset = (lineNumber > t.getLineCount()) ? 0 : t.getCaretOffset() - t.getOffsetAtLine(lineNumber - 1);
					lineOffset = offset;
				}

				// Row n corresponds to the n-th entry of getAllChildren; rows past the list select
				// nothing.
				if (lineNumber < allChildren.size()) {

					ParamValue pv = allChildren.get(lineNumber);

					// now decide which tree items we have to mark
					LinkedList<TreeItem> clicked = new LinkedList<TreeItem>();

					if (pv != null) {
						if (pv.getClsf() != null) {

							// The classification name plus the delimiter marks the split. With the
							// name "Speed" (5) and a delimiter of ": " (2), columns up to 7 select
							// the classification and columns from 8 select the class.
							int clsfLength = pv.getClsf().getName().length()
									+ globalTestSpec.getDelimiter().length();

							if (lineOffset > clsfLength) {
								if (pv.getCls() != null) {
									clicked.add(pv.getCls());
								}
							} else {
								if (pv.getClsf() != null) {
									clicked.add(pv.getClsf());
								}
							}
						} else {
							// Rows without a classification can only select their composition.
							if (pv.getComp() != null) {
								clicked.add(pv.getComp());
							}
						}

						if (clicked.size() > 0) {
							// Without an active editor the click has no effect.
							if (EditorHelper.getActiveTestonaEditor() != null) {
								EditorHelper.getActiveTestonaEditor().getTestonaDiagram().selectTreeItems(clicked);
							}
						}
					}
				}
			}

			@Override
			public void mouseUp(MouseEvent e) {
				switch (e.button) {
				case 1:
					button1down(e);
					break;
				default:
					break;
				}
			}
		});

		// Any change in this plugin's preferences, such as a color, redraws the section; dispose
		// removes this listener.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		propertyChangeListener = new IPropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent event) {
				refresh();
			}
		};
		store.addPropertyChangeListener(propertyChangeListener);
	}

	/** {@inheritDoc} */
	@Override
	public void aboutToBeShown() {
		super.aboutToBeShown();

		// Actions are added each time the section is shown and removed by ID when it is hidden, so
		// the add and remove lists must stay in step.
		menuManager.add(advancedAction);
		menuManager.add(hideTabsAction);
		toolBarManager.add(advancedAction);
		toolBarManager.add(hideTabsAction);

		menuManager.add(setAdvancedParametersAction);
		toolBarManager.add(setAdvancedParametersAction);

		actionBars.updateActionBars();
		toolBarManager.update(false);
	}

	/** {@inheritDoc} */
	@Override
	public void aboutToBeHidden() {
		super.aboutToBeHidden();

		menuManager.remove(ADVANCED_TESTSPEC_ACTION);
		toolBarManager.remove(ADVANCED_TESTSPEC_ACTION);
		menuManager.remove(ADVANCED_HIDE_TABS_ACTION);
		toolBarManager.remove(ADVANCED_HIDE_TABS_ACTION);

		menuManager.remove(SET_ADVANCED_TESTSPEC_ACTION);
		toolBarManager.remove(SET_ADVANCED_TESTSPEC_ACTION);

		actionBars.updateActionBars();
		toolBarManager.update(false);
	}

	/**
	 * The TestSpec gets colored in the end, after all Tabs and other
	 * special symbols have been added/removed. This opens the Preference Store and
	 * gets the previously chosen colors for all classes/classifications/etc.
	 * Then this method calculates the Style Ranges that correspond to the text
	 * positions and sets them with the StyledText widget.
	 */
	@SuppressWarnings("deprecation")
	private void applyColoring() {
		// store the start and length of the strings that have to be colored.
		int start, length;
		StyleRange[] ranges;

		String newLine = globalTestSpec.getNewLine();

		String theTab = globalTestSpec.getTab();
		String newLineWithoutTab = (theTab.isEmpty()) ? newLine : newLine.replaceAll(theTab, "");

		// get the preference store and the colors from it
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		RGB compColor = PreferenceConverter.getColor(store, "testspec_composition_color");
		RGB clsfColor = (ThemeSwitching.isDarkModeActive())
				? PreferenceConverter.getColor(store, "testspec_darkmode_classification_color")
				: PreferenceConverter.getColor(store, "testspec_classification_color");

		RGB classColor = PreferenceConverter.getColor(store, "testspec_class_color");
		RGB delimColor = PreferenceConverter.getColor(store, "testspec_delim_color");
		ColorRegistry colorRegistry = ColorRegistry.getInstance();

		// this list holds all StyleRanges which need coloring
		ranges = new StyleRange[dataStructure.getStyleSize()];

		List<ParamValue> allChildren = dataStructure.getAllChildren();
		int i = 0;
		// With code generation in the Advanced TestSpec, the GlobalPre and EachPre text comes
		// first, so coloring starts after it.
		start = (globalTestSpec.isAdvancedTestSpec() && globalTestSpec.isUseCodeGeneration()) ? getPreLength() : 0;
		for (ParamValue pv : allChildren) {
			boolean firstLine;
			if (globalTestSpec.isAdvancedTestSpec() && globalTestSpec.isUseCodeGeneration()) {
				// The first row is recognised by start not having moved from its initial value.
				firstLine = (start == getPreLength());
			} else {
				firstLine = (start == 0);
			}
			// Hidden mixed rows are skipped without advancing start or the range index.
			if (globalTestSpec.isAdvancedTestSpec() && globalTestSpec.isUseHideMixed() && pv.isMixed()) {
				continue;
			}

			// skip the Tab symbol at the beginning of each row.
			while (!theTab.isEmpty() && text.getText(start, start + theTab.length()).startsWith(theTab)) {
				start += theTab.length();
			}

			while (text.getText(start, start + newLineWithoutTab.length()).startsWith(newLineWithoutTab)
					&& (newLineWithoutTab.length() != 0)) {
				start += newLineWithoutTab.length();
			}

			// toSingleLine keeps the length equal to the displayed one-line name. On the first row
			// of an Advanced TestSpec the test's name may stand in for the composition name.
			if (pv.getClsf() != null) {
				length = StringUtils.toSingleLine(pv.getClsf().getName()).length();
			} else if (pv.getComp() != null) {
				if (globalTestSpec.isUseTestCaseName() && firstLine && globalTestSpec.isAdvancedTestSpec()) {
					length = StringUtils.toSingleLine(currentTest.getName()).length();
				} else {
					length = StringUtils.toSingleLine(pv.getComp().getName()).length();
				}
			} else {
				length = 0; // this can happen if for example only a class is specified, but
							// no classification
			}

			// Rows without a composition get the classification color, even when their length is
			// zero.
			if (pv.getComp() == null) {
				ranges[i] = new StyleRange(start, length, colorRegistry.getColor(clsfColor), null);
			} else {
				ranges[i] = new StyleRange(start, length, colorRegistry.getColor(compColor), null);
			}
			ranges[i].underline = true;
			start += length;

			// A classification row continues with the delimiter, then the trimmed class name or
			// the "$ don't care" marker, then an optional " * mixed"; each adds one range. These
			// literal lengths must match the text the data structure writes.
			if (pv.getComp() == null) {
				start += globalTestSpec.getDelimiter().length();
				i++;
				if (pv.getCls() != null) {

					length = StringUtils.toSingleLine(pv.getCls().getName()).trim().length();
					ranges[i] = new StyleRange(start, length, colorRegistry.getColor(classColor), null);
					ranges[i].underline = true;
				} else {
					length = "$ don't care".length();
					ranges[i] = new StyleRange(start, length, colorRegistry.getColor(delimColor), null);
				}
				start += length;
				if (pv.isMixed()) {
					i++;

					length = " * mixed".length();
					ranges[i] = new StyleRange(start, length, colorRegistry.getColor(delimColor), null);
					start += " * mixed".length();
				}
			}
			// The first row always ends with the fixed NEWLINE constant. Later rows end with the
			// delimiter when the newline is skipped, otherwise with the spec's newline.
			if (firstLine) {
				start += TestCaseSpecification.NEWLINE.length();
			} else {
				if (newlineIsToBeSkipped(pv)) {
					start += globalTestSpec.getDelimiter().length();
				} else {
					start += globalTestSpec.getNewLine().length();
				}
				// >= and not == because last line does not need NEWLINE
				if (start >= text.getText().length()) {
					// Clamping keeps the next getText call and the final replace within the text.
					start = text.getText().length() - 1;
				}
			}
			i++;
		}

		// delete NULLs from StyleRange Array before applying coloring
		ranges = deleteNullsInRanges(ranges);
		// Ranges are produced in ascending text order, as the widget expects; only the span up to
		// start is restyled.
		text.replaceStyleRanges(0, start, ranges);
	}

	/**
	 * Removes Null values from a style range array.
	 *
	 * @param ranges
	 *                   An array containing null values.
	 * @return A copy of the original array up to the first null value.
	 */
	private StyleRange[] deleteNullsInRanges(StyleRange[] ranges) {
		// Only entries before the first null are kept; any non-null entries after it are dropped.
		// For [a, b, null, c] the result is [a, b], and an array without nulls is copied whole.
		int newLength = ranges.length;
		for (int i = 0; i < ranges.length; i++) {
			if (ranges[i] == null) {
				newLength = i;
				break;
			}
		}

		StyleRange[] newRanges = new StyleRange[newLength];
		for (int i = 0; i < newRanges.length; i++) {
			newRanges[i] = ranges[i];
		}

		return newRanges;
	}

	/**
	 * Indicates whether the given ParamValue is in a position in a TestSpec where
	 * the NewLine symbol is to be ignored in coloring etc.
	 *
	 * @param pv
	 *               The ParamValue in the TestSpec that is currently examined.
	 * @return True if the TestSpec only displays one child of the given Composition
	 *         and Skipping New Lines is enabled, false otherwise.
	 */
	private boolean newlineIsToBeSkipped(ParamValue pv) {
		// Newlines are only ever skipped in an Advanced TestSpec with Skip New Lines enabled.
		if (globalTestSpec.isAdvancedTestSpec() && globalTestSpec.isSkipNewLines()) {
			TreeItem treeItem = null;

			// only comp+cls and comp+clsf+cls are to be considered, all others need a
			// NewLine character
			if (pv.getComp() != null) {
				treeItem = pv.getComp();

				// A composition with no class skips the newline when it has exactly one child.
				// With a class, that class must also have children.
				if (pv.getCls() == null) {
					if (treeItem.getChildren().size() == 1) {
						return true;
					} else {
						return false;
					}
				} else {
					if (treeItem.getChildren().size() == 1 && !pv.getCls().getChildren().isEmpty()) {
						return true;
					} else {
						return false;
					}
				}
			} else if (pv.getClsf() != null) {
				treeItem = pv.getClsf();

				// A classification with no class skips the newline when it has exactly one child;
				// with a class it skips when that class has children.
				if (pv.getCls() == null) {
					if (treeItem.getChildren().size() == 1) {
						return true;
					} else {
						return false;
					}
				} else {
					return !pv.getCls().getChildren().isEmpty();
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Get how many characters before the local TestSpec where the tags GlobalPre
	 * and EachPre are located.
	 *
	 * @return How many characters before the local TestSpec the tags GlobalPre and
	 *         EachPre are located.
	 */
	private int getPreLength() {
		int globalPreLength = 0;
		int eachPreLength = 0;

		// Missing GlobalPre or EachPre tags count as 0, e.g. 12 characters of GlobalPre and 3 of
		// EachPre give 15.
		CustomTagWrapper globalPreCTW = (CustomTagWrapper) testonaObject.getTree().getTagByType("GlobalPre");
		if (globalPreCTW != null) {
			TextualTag globalPre = (TextualTag) globalPreCTW.getDataTag();
			globalPreLength = globalPre.getTextContent().length();
		}

		CustomTagWrapper eachPreCTW = (CustomTagWrapper) testonaObject.getTree().getTagByType("EachPre");
		if (eachPreCTW != null) {
			TextualTag eachPre = (TextualTag) eachPreCTW.getDataTag();
			eachPreLength = eachPre.getTextContent().length();
		}
		return eachPreLength + globalPreLength;
	}

	/**
	 * Refreshes this view with the currently selected test
	 */
	@Override
	public void refresh() {

		// Nothing is drawn before the controls exist or while no test is selected.
		if ((text == null) || (currentTest == null)) {
			return;
		}

		// Retrieve the TestonaObject we're working on from the current test
		testonaObject = ModelHelper.getTestonaObject(currentTest);

		// Search given test for TestSpec Tag.
		Tag tag = currentTest.getTagByType("TestCaseSpecification");

		// The spec tag on the test supplies the displayed content, while the settings come from
		// the TestonaObject's own TestCaseSpecification tag. If either is missing, the previous
		// text stays.
		if ((testonaObject != null) && (tag != null)) {
			globalTestSpec = (TestCaseSpecification) testonaObject.getTagByType("TestCaseSpecification");

			// If TestSpec is Advanced, Advanced TestSpec Action is checked.
			advancedTestSpec = globalTestSpec.isAdvancedTestSpec();
			hideTabs = globalTestSpec.isHideTabs();
			// Keeps the check boxes in line with the model after undo or edits elsewhere.
			advancedAction.setChecked(advancedTestSpec);
			hideTabsAction.setChecked(hideTabs);

			dataStructure = ((TestCaseSpecification.TestCaseSpecificationExportSource) tag
					.getAdapter(ITestonaExportSource.class)).getDataStructure();

			dataStructure.setTest(currentTest);

			// show the test spec in the text field
			text.setText(dataStructure.toString());

			// Only the standard TestSpec is colored; advanced text is shown without style ranges.
			if (!globalTestSpec.isAdvancedTestSpec()) {
				applyColoring();
			}

			// pack the StyledText field, so it is as large as is required
			text.pack();

			// pack the enclosing composite. this might resize this textfield, therefore
			// it's
			// important that we packed the text field before.
			text.getParent().pack();
			text.setEditable(false);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void setInput(
			IWorkbenchPart part,
			ISelection selection) {
		Object element = SelectionTransformationUtil.transformSelection(selection);

		// Selecting a test subscribes this section to its editing domain so model changes redraw
		// it. Any other selection unsubscribes and clears the test.
		if (element instanceof TestItem) {
			currentTest = (TestItem) element;

			TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(currentTest);
			if (editingDomain != null) {
				editingDomain.addResourceSetListener(this);
			}
		} else {
			if (currentTest != null) {
				// remove possible listeners
				TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(currentTest);
				if (editingDomain != null) {
					editingDomain.removeResourceSetListener(this);
				}
			}
			currentTest = null;
		}
		boolean isReference = false;
		if (currentTest instanceof TestSequenceElement) {
			isReference = ((TestSequenceElement) currentTest).isReferenceElement();
		}
		// Reference elements in a sequence are shown read-only.
		text.setEditable(!isReference);
	}

	/** {@inheritDoc} */
	@Override
	public NotificationFilter getFilter() {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isAggregatePrecommitListener() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isPostcommitOnly() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isPrecommitOnly() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		if (currentTest == null) {
			return;
		}

		TransactionalEditingDomain domain = ModelHelper.getEditingDomain(currentTest);
		// Model changes redraw the section while its text widget exists; once the widget is
		// disposed, the listener removes itself.
		if ((text != null) && !text.isDisposed()) {
			refresh();
		} else {
			if (domain != null) {
				domain.removeResourceSetListener(this);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public Command transactionAboutToCommit(ResourceSetChangeEvent event)
			throws RollbackException {
		// No trigger commands are added to the committing transaction.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void dispose() {

		if (propertyChangeListener != null) {
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			store.removePropertyChangeListener(propertyChangeListener);
		}

		super.dispose();
	}

	/**
	 * Checks whether the "advanced TestSpec" tag is already in the Tag Manager.
	 * If it is not, creates the Tag.
	 */
	private void createAdvanceTestSpecTag() {
		// Expects the TestonaObject to carry a TagManager tag. Must run inside a write
		// transaction, as it does from the Advanced TestSpec command.
		TagManagerTag tagManager = (TagManagerTag) testonaObject.getTagByType("TagManager");

		// If the tag is already in the Tag Manager, do nothing.
		if (tagManager.getTagForName("advanced TestSpec") != null) {
			return;
		}

		// The tag may only be attached to classes, classifications and compositions; every other
		// element type is forbidden.
		TestonaTagPermission permissions = PermissionFactory.eINSTANCE.createTestonaTagPermission();
		permissions.setPermissionForAll(Permission.FORBIDDEN);
		permissions.setPermission(TestonaClass.class, Permission.REQUIRED);
		permissions.setPermission(TestonaClassification.class, Permission.REQUIRED);
		permissions.setPermission(TestonaComposition.class, Permission.REQUIRED);
		tagManager.addCustomTag("advanced TestSpec", "TextualTagImpl", permissions, null, null);
	}
}
