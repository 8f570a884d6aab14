/*
 * Lists the dependency rules attached to the selected model element in a tabbed property section
 * and highlights the diagram tree items covered by the selected rule. setInput binds the section
 * to a Testona editor and resolves the element, following a reference test step to its original.
 * It then reads an AffectedRules tag for classes and a RuleViolations tag for other elements.
 * update fills the list from that tag, or shows a hint label instead. Listeners on the editing
 * domain, the test case tree and the rule checker status trigger update, and handleEditorRemoved
 * detaches the editor-bound listeners before each new input and on dispose.
 */
package com.zalnono.testona.dependency.ruleviolations.sheet;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.dependency.ruleviolations.RuleViolations;
import com.zalnono.testona.dependency.ruleviolations.impl.AffectedRules;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class RuleViolationsPropertySection extends AbstractPropertySection {

	/**
	 * Compared with KeyEvent.keyCode in the key listener, so pressing Enter on a single selected
	 * entry opens that rule's editor.
	 */
	private static final int ENTER = 13;

	/**
	 * Action contribution items are removed by id, so aboutToBeHidden uses this id to take the
	 * action off the menu and toolbar.
	 */
	private static final String ACTIVE_DEPENDENCY_RULES_ACTION_ID = "ACTIVE_DEPENDENCY_RULES_ACTION";

	private ITestonaEditor editor = null;
	/**
	 * Holds either a RuleViolations tag or an AffectedRules tag (assigned here in setInput, so
	 * AffectedRules is a RuleViolations type); null when the selection is no GlobalSuperType, and
	 * update then hides both widgets.
	 */
	private RuleViolations tag = null;

	/**
	 * Element whose tags are read; for a reference test step this is the step at the same position
	 * in the referenced sequence, not the selected step.
	 */
	private GlobalSuperType gst = null;

	/**
	 * One instance is kept so that handleEditorRemoved can remove exactly the listener that
	 * setInput added.
	 */
	private final ResourceSetListener resourceSetListener = new MyResourceSetListener();

	private Composite parent;
	/**
	 * Entry i of the SWT list shows rules.get(i), because update appends one entry per rule in
	 * order; the selection, focus and key handlers rely on this index match.
	 */
	private List<Object> rules;
	private ListViewer listViewer;
	/**
	 * A label which is used to display a message, if the rule checker is
	 * disabled
	 */
	private Label label;

	/**
	 * Filled by DiagramHelper.highlightTreeItems and emptied through
	 * removelHighlightFormTreeItems, so it always holds the figures to clear before the next
	 * highlight.
	 */
	private final Collection<RectangleFigure> figures = new ArrayList<RectangleFigure>();

	/**
	 * update returns at once while this is false.
	 */
	private boolean updateAllowed = true;
	/**
	 * Registered with the DependencyManagerManager singleton in createControls and removed in
	 * dispose.
	 */
	private final DependencyManagerManager.StatusListener ruleCheckerListener = new RuleCheckerStatusListener();

	/**
	 * A new listener is created on each setInput; handleEditorRemoved removes the previous one
	 * from the old editor before the next is added.
	 */
	private ITestonaTestCaseTree.ITestCaseTreeSelectionListener testCaseTreeSelectionListener;

	/**
	 * This action allows to choose between showing all rule violations or only
	 * rule violations for currently active rules
	 */
	private Action activeRulesAction;

	/**
	 * if this value is true, then only rules that are currently active will be
	 * shown.
	 */
	private static boolean onlyActiveRules;

	/**
	 * These three managers are fetched in createControls and used by aboutToBeShown and
	 * aboutToBeHidden to add and remove the action.
	 */
	private IToolBarManager toolBarManager;

	private IMenuManager menuManager;

	private IActionBars actionBars;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.tabbed.AbstractPropertySection#createControls
	 * (org.eclipse.swt.widgets.Composite,
	 * org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage)
	 */
	// CHECKSTYLE IGNORE MethodLength FOR NEXT 1 LINE
	@Override
	public void createControls(Composite parentComposite,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parentComposite, aTabbedPropertySheetPage);
		// Kept for makeVisible, which relayouts and packs this composite.
		parent = parentComposite;

		actionBars = aTabbedPropertySheetPage.getSite().getActionBars();
		toolBarManager = actionBars.getToolBarManager();
		menuManager = actionBars.getMenuManager();

		// List and label sit side by side; makeVisible keeps only one of them visible at a time.
		parentComposite.setLayout(new RowLayout(SWT.HORIZONTAL));

		listViewer = new ListViewer(parentComposite, SWT.V_SCROLL);
		listViewer.getList().setVisible(true);

		label = new Label(parentComposite, SWT.NONE);
		label.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));
		label.setText("Please activate the rule checker.");
		label.setVisible(false);

		final org.eclipse.swt.widgets.List list = listViewer.getList();

		// Create Action
		RuleViolationsPropertySection.onlyActiveRules = false;
		// onlyActiveRules is static, so the toggle is shared by every section instance and
		// readable through showOnlyActiveRules; it is reset to false just above on each
		// createControls.
		activeRulesAction = new Action("Show Only Active Rules", IAction.AS_CHECK_BOX) {
			public void run() {
				RuleViolationsPropertySection.onlyActiveRules = !RuleViolationsPropertySection.onlyActiveRules;
				update();
			}
		};
		activeRulesAction.setId(ACTIVE_DEPENDENCY_RULES_ACTION_ID);
		activeRulesAction.setImageDescriptor(AbstractUIPlugin
				.imageDescriptorFromPlugin(
						"com.zalnono.testona.dependency",
						"icons/variable_tab.gif"));
		activeRulesAction.setChecked(RuleViolationsPropertySection.onlyActiveRules);
		// It needs to be disabled initially, because currently only active
		// rules of testona class dependencies are supported
		activeRulesAction.setEnabled(false);

		list.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// Only a single selection is handled; its index maps into rules. The old highlight
				// is removed first so that only the current rule's items stay highlighted.
				if (list.getSelectionCount() == 1) {

					IDependencyRule rule = (IDependencyRule) rules.get(list
							.getSelectionIndex());
					Collection<TreeItem> items = rule
							.getIncludedTreeItems(editor
									.getTestonaObject());
					if (!figures.isEmpty()) {
						DiagramHelper
								.removelHighlightFormTreeItems(figures);
					}
					DiagramHelper.highlightTreeItems(editor, items, figures);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				if (list.getSelectionCount() == 1) {
					openRuleEditor((IDependencyRule) rules.get(list
							.getSelectionIndex()));
				}
			}
		});

		list.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
			}

			// Re-applies the selected rule's highlight when the list regains focus, for example
			// after a test case tree selection has cleared the highlights.
			public void focusGained(FocusEvent e) {
				if (list.getSelectionCount() == 1) {
					IDependencyRule rule = (IDependencyRule) rules
					.get(list.getSelectionIndex());
					Collection<TreeItem> items = rule
							.getIncludedTreeItems(editor.getTestonaObject());
					if (!figures.isEmpty()) {
						DiagramHelper
								.removelHighlightFormTreeItems(figures);
					}
					DiagramHelper
					.highlightTreeItems(editor, items,
							figures);
				}
			}
		});

		list.addKeyListener(new KeyListener() {

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				// Setting doit to false stops further handling of the Enter key once the rule
				// editor has been opened.
				if (e.keyCode == ENTER && list.getSelectionCount() == 1) {
					openRuleEditor((IDependencyRule) rules
							.get(list.getSelectionIndex()));
					e.doit = false;
				}
			}
		});

		DependencyManagerManager.getInstance().addStatusListener(
				ruleCheckerListener);
	}

	/**
	 * Null rules are ignored; otherwise the rule edits itself against the editor's model object,
	 * using the editor shell as parent.
	 */
	protected void openRuleEditor(IDependencyRule rule) {
		if (rule == null)
			return;
		rule.edit(editor.getTestonaObject(), editor
				.getSite().getShell());
	}

	/**
	 * 
	 * @return true if only active rules shall be shown, otherwise false
	 */
	public static boolean showOnlyActiveRules() {
		return onlyActiveRules;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.tabbed.ISection#setInput(org.eclipse.ui
	 * .IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		// Detaching first keeps listeners from piling up on an editor when the input changes or a
		// non-editor part is selected.
		handleEditorRemoved();

		// only interested on part inside Testona editor
		if (!(part instanceof ITestonaEditor)) {
			return;
		}
		editor = (ITestonaEditor) part;
		editor.getEditingDomain().addResourceSetListener(resourceSetListener);
		Object obj = SelectionTransformationUtil.transformSelection(selection);
		if (obj instanceof GlobalSuperType) {
			gst = (GlobalSuperType) obj;
			if (obj instanceof TestStep) {
				TestStep testStep = (TestStep) obj;
				// The position of the reference step in its own sequence selects the original,
				// e.g. a reference step at index 2 reads its tags from element 2 of the referenced
				// sequence.
				if (testStep.isReferenceElement()) {
					TestSequence parentSequence =
							(TestSequence) testStep.eContainer();
					int index = parentSequence.getTestSequenceElements().indexOf(
							testStep);
					TestSequenceElement originalTestStep =
							parentSequence.getSequenceReference().getTestSequenceElements().get(index);
					gst = originalTestStep;
				}
			}
			// The test is on the selected object, so only a selected TestonaClass enables the
			// action and reads the AffectedRules tag.
			if (obj instanceof TestonaClass) {
				activeRulesAction.setEnabled(true);
				tag = (AffectedRules) gst.getTagByType(AffectedRules.TAG_TYPE);
				rules = ((AffectedRules) tag).getAffectedRules();
			} else {
				activeRulesAction.setEnabled(false);
				tag = (RuleViolations) gst.getTagByType("RuleViolations");
				rules = tag.getViolatedRules();
			}

		} else {
			gst = null;
			tag = null;
		}
		// On a test case tree selection change, highlights are removed and the section refreshes.
		testCaseTreeSelectionListener = new ITestonaTestCaseTree.ITestCaseTreeSelectionListener() {
			public void handleSelectionChanged(final List<TestItem> selectedItems) {
				DiagramHelper.removelHighlightFormTreeItems(figures);
				refresh();
			}
		};
		editor.getTestCaseTree().addSelectionListener(testCaseTreeSelectionListener);
	}

	/**
	 * @see org.eclipse.ui.views.properties.tabbed.AbstractPropertySection#dispose()
	 */
	@Override
	public void dispose() {
		// Detaches from the editor before removing the status listener and letting the superclass
		// dispose.
		handleEditorRemoved();
		DependencyManagerManager.getInstance().removeStatusListener(
				ruleCheckerListener);
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.tabbed.AbstractPropertySection#aboutToBeShown
	 * ()
	 */
	public void aboutToBeShown() {
		// The action is contributed only while the section is shown; aboutToBeHidden removes it by
		// id.
		menuManager.add(activeRulesAction);
		toolBarManager.add(activeRulesAction);
		actionBars.updateActionBars();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.tabbed.AbstractPropertySection#aboutToBeHidden
	 * ()
	 */
	@Override
	public void aboutToBeHidden() {
		super.aboutToBeHidden();
		menuManager.remove(ACTIVE_DEPENDENCY_RULES_ACTION_ID);
		toolBarManager.remove(ACTIVE_DEPENDENCY_RULES_ACTION_ID);
		// The action bars and the toolbar are updated so the removed button disappears at once.
		actionBars.updateActionBars();
		toolBarManager.update(false);
	}

	/**
	 * Removes the highlights and disconnects the listeners from the current
	 * editor.
	 */
	private void handleEditorRemoved() {
		DiagramHelper.removelHighlightFormTreeItems(figures);
		if (editor != null) {
			editor.getEditingDomain().removeResourceSetListener(
					resourceSetListener);
			editor.getTestCaseTree().removeSelectionListener(testCaseTreeSelectionListener);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.views.properties.tabbed.AbstractPropertySection#
	 * refresh ()
	 */
	@Override
	public void refresh() {
		super.refresh();
		update();
	}

	/**
	 * Updates the control based on the input from the PropertySheetPage.
	 */
	private void update() {
		if (!isUpdateAllowed()) {
			return;
		}
		if (listViewer == null || listViewer.getList().isDisposed()) {
			return;
		}
		// The list is cleared first, so each update rebuilds all entries from the current tag.
		listViewer.getList().removeAll();

		// no editor or no tag has been set yet
		if (editor == null || tag == null) {
			// Without an editor or a tag, neither the list nor the label is shown.
			makeVisible(false, false);
			return;
		}

		// An AffectedRules tag is always taken as current; a RuleViolations tag only while a rule
		// checker is active for the editor's object. With the checker off, makeVisible(false,
		// true) shows the activation hint instead of stale violations.
		final boolean isTagCurrent;
		if (tag instanceof AffectedRules) {
			rules = ((AffectedRules) tag).getAffectedRules();
			isTagCurrent = true;
		} else if (DependencyManagerManager.getInstance().hasActiveRuleChecker(
					editor.getTestonaObject())) {
			rules = tag.getViolatedRules();
			isTagCurrent = true;
		} else {
			isTagCurrent = false;
		}
		if (!isTagCurrent) {
			makeVisible(false, true);
		} else if (!rules.isEmpty()) {

				// Each rule is shown as its name and term in SHORT style, appended in the same
				// order as rules.
				for (Object objRule : rules) {
					IDependencyRule rule =
							(IDependencyRule) objRule;
					String ruleText =
							DependencyHelper.getRuleNameAndTerm(
									rule, editor.getTestonaObject(),RepresentationStyle.SHORT);
					listViewer.getList().add(ruleText);
				}
				makeVisible(true, false);
		} else {
			// An empty rule list hides both the list and the label.
			makeVisible(false, false);
		}
	}

	/**
	 * makes the listViewer and the label visible. only one of these two can be
	 * visible at a time. The relayout has to happen after the change of the
	 * visibility properties of the widgets in order to assure that the
	 * PropertySection does not take more space than needed.
	 * 
	 * @param listVisible
	 *            wether the listViewer shall become visible
	 * @param labelVisible
	 *            wether the label shall become visible
	 */
	private void makeVisible(boolean listVisible, boolean labelVisible) {
		label.setVisible(labelVisible);
		listViewer.getList().setVisible(listVisible);
		if (!listVisible) {
			// A hidden control still takes part in a RowLayout, so its size is zeroed to keep pack
			// from reserving space for it.
			listViewer.getList().setSize(0, 0);
		}
		parent.update();
		parent.layout();
		parent.redraw();
		parent.pack(true);
	}

	/**
	 * @return whether updates of the list are allowed
	 */
	public boolean isUpdateAllowed() {
		return updateAllowed;
	}

	/**
	 * A Resource Set Listener that listens to Changes in the
	 * {@link RuleViolations}s.
	 * 
	 */
	private class MyResourceSetListener implements ResourceSetListener {

		/**
		 * Only notifications whose notifier is a RuleViolations instance reach resourceSetChanged.
		 */
		public NotificationFilter getFilter() {
			NotificationFilter filter =
					NotificationFilter.createNotifierTypeFilter(
							RuleViolations.class);
			return filter;
		}

		/**
		 * All three flags are false, so the listener receives ordinary post-commit
		 * resourceSetChanged calls.
		 */
		public boolean isAggregatePrecommitListener() {
			return false;
		}

		public boolean isPostcommitOnly() {
			return false;
		}

		public boolean isPrecommitOnly() {
			return false;
		}

		public Command transactionAboutToCommit(ResourceSetChangeEvent event) {
			// Returning null adds no trigger command to the transaction.
			return null;
		}

		public void resourceSetChanged(ResourceSetChangeEvent event) {
			// Takes the violated rules of the first RuleViolations notifier and updates once,
			// ignoring the remaining notifications of the event.
			for (Notification notification : event.getNotifications()) {
				Object notifier = notification.getNotifier();
				if (notifier instanceof RuleViolations) {
					RuleViolations rv = (RuleViolations) notifier;
					rules = rv.getViolatedRules();
					update();
					return;
				}
			}
		}
	}

	/**
	 * A status listener used to update this property view
	 * 
	 */
	private final class RuleCheckerStatusListener implements
	com.zalnono.testona.dependency.manager.DependencyManagerManager.StatusListener {

		// CHECKSTYLE IGNORE DesignForExtensionCheck FOR NEXT 5 LINES
		/*
		 * (non-Javadoc)
		 * @see
		 * com.zalnono.testona.dependency.manager.DependencyManagerManager.StatusListener
		 * #activated()
		 */
		public void activated() {
			// Rebuilds the list now that the rule checker is active, so current violations replace
			// the hint label.
			update();
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.zalnono.testona.dependency.manager.DependencyManagerManager.StatusListener
		 * #deactivated()
		 */
		public void deactivated() {
			// Highlights are removed before update, since with the checker off the list gives way
			// to the hint label.
			DiagramHelper.removelHighlightFormTreeItems(figures);
			update();
		}
	}
}
