package com.zalnono.testona.statistic.ui;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.actions.ToggleRuleCheckerAction;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.statistic.Activator;
import com.zalnono.testona.statistic.solver.SimpleChecker3WithModel;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.util.StringComparator;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.ui.util.PartListenerAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The Statistic dialog gives you statistical information about certain elements 
 * of the current editor, such as the number of test cases.
 *
 */
public class TestonaStatisticsDiaglog extends TitleAreaDialog implements ResourceSetListener {
	/** path to the help resource */
	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_stats.htm";
	/** identifier for the column sorted by the user in the table */
	private final static String SETTING_COLUMN_SORT = "dependencyStatisticColumnSort";
	/**  identifier for the sort direction of the selected column sorted by the user in the table */
	private final static String SETTING_COLUMN_SORT_DIR = "dependencyStatisticColumnSortDIR";
	/** Constant displayed when the rule is active. */
	private static final String ACTIVESTRING = "active";
	/** Constant displayed when the rule is not active. */
	private static final String INACTIVESTRING = "inactive";
	
	/** The current Testona editor for this dialog. This may change while the dialog is opened. */
	private ITestonaEditor editor;
	/** The file name of the current TestonaObject. */
	private String filename;
	/** All registered target editing domains. */
	private List<TransactionalEditingDomain> domains = new ArrayList<TransactionalEditingDomain>();
	/** Part listener to get changes on the current editor. */
	private PartListenerAdapter partAdapter = null;
	/** Observes if the rule checker gets (de)activated */
	private RuleCheckerActiveListener ruleCheckerActiveListener;
	
	// general numbers
	private int numberOfNodes = 0; ///< Number of all composition, classification and class nodes.
	private int numberOfCompositionNodes = 0; ///< Number of all composition nodes.
	private int numberOfClassificationNodes = 0; ///< Number of all classification nodes.
	private int numberOfClassNodes = 0; ///< Number of all class nodes.
	private int numberOfTestCases = 0; ///< Number of all test cases in the system. (count of expected results)
	private int numberOfTestCaseReferences = 0; ///< Number of all test case references in the system.
	private int minNumberOfTestCases = 0; ///< Approximate minimum number of test cases, derived from the tree structure.
	private int maxNumberOfTestCases = 0; ///< Maximum number of test cases as computed by the dependency manager.

	/** Label which shows the sum of all composition, classification and class nodes in the system */
	private Label nodeCountValueLabel;
	/** Label which shows the number of all composition nodes in the system */
	private Label compositionNodeCountValueLabel;
	/** Label which shows the number of all classification nodes in the system */
	private Label classificationNodeCountValueLabel;
	/** Label which shows the number of all class nodes in the system */
	private Label classNodeCountValueLabel;
	/** Label which shows the number of all expected results in the system */
	private Label testCaseCountValueLabel;
	/** Label which shows the number of all test case references in the system */
	private Label testCaseReferenceCountValueLabel;
	/** Button which shows the maximum number of test cases in the system. */
	private Control maxTestCaseCountValueLabelButton;
	/** Label which shows the minimum number of all expected results in the system */
	private Label minTestCaseCountValueLabel;
	/** Label which shows the number of variants in the system. */
	private Label variantFilterCount;
	
	/** Table Viewer to manage the Columns of the dependency rule table. */
	private TableViewer tv;
	/** ItemComparator for table */
	private ItemComparator itemComparator;
	/** Label which shows the maximum number of all expected results in the system */
	private Label maxTestCaseCountLabel;
	/** Layout data for the right column. Used while switching from label to button and vice versa. */
	private GridData rightColumnLayoutData;
	/** Button to toggle the rule checker */
	private Button ruleCheckerToggleButton;
	/** Boolean which indicates whether the rule checker is enabled or not. */
	private boolean isRuleCheckerEnabled = false;


	/** color for the background of the dependency table */
	private final static Color lightBlue = new Color(null, 173, 216, 230);
	/** color for the background if the dependency table on rule checker is not activated */
	private final static Color white = new Color(null, 255, 255, 255);

	/**
	 * Creates the statistics dialog for the active editor, as the Statistics command opens it.
	 * 
	 * @param shell parent shell
	 */
	public TestonaStatisticsDiaglog(Shell shell) {
		this(shell, EditorHelper.getActiveTestonaEditor());
	}

	/**
	 * Creates the statistics dialog for the given editor.
	 * 
	 * @param shell parent shell
	 * @param editor the editor whose statistics are shown
	 */
	public TestonaStatisticsDiaglog(Shell shell, ITestonaEditor editor) {
		super(shell);
		// resizable dialog shell with title and close button
		setShellStyle(SWT.CLOSE | SWT.RESIZE | SWT.TITLE);
		
		this.editor = editor;

		partAdapter = new PartListenerAdapter() {
			public void partActivated(IWorkbenchPart part) {
				// Re-activating the editor already shown causes no refresh. Any other part
				// triggers updateParts, which may switch editors or close the dialog.
				if (part != TestonaStatisticsDiaglog.this.editor) {
					updateParts();
				}
			}

			public void partClosed(IWorkbenchPart part) {
				updateParts();
			}
		};
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService().addPartListener(partAdapter);

		setHelpAvailable(true);
	}
	

	/** Updates the rule checker status before opening the dialog. */
	@Override
	public int open () {
		// update current status of the rule checker
		if (this.editor.getTestonaObject() != null) {
			// On first open the toggle button does not exist yet; it is created in
			// createDialogArea during super.open and initialised from this flag.
			isRuleCheckerEnabled = DependencyManagerManager.getInstance().hasActiveRuleChecker(editor.getTestonaObject());
		} else {
			Logger.error("TestonaObject is null.");
		}
		
		// update current status of the rule checker button as well
		if (ruleCheckerToggleButton != null && !ruleCheckerToggleButton.isDisposed()) {
			ruleCheckerToggleButton.setSelection(isRuleCheckerEnabled);
			updateValuesAndGUI();
		}
		
		return super.open();
	}
	

	/** Remove the listeners when the dialog is closed. */
	@Override
	public boolean close() {
		// Listeners are removed before super.close disposes the widgets, so no late event updates
		// disposed controls.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService().removePartListener(partAdapter);
		
		for (TransactionalEditingDomain domain : this.domains) {
			domain.removeResourceSetListener(this);
		}
		// clean observer
		DependencyManagerManager.getInstance().removeStatusListener(ruleCheckerActiveListener);
		
		// Clearing the list lets a later updateParts register the domains again.
		this.domains.clear();
		partAdapter = null;
		return super.close();
	}

	/**
	 * Sets title, minimum size and image of the dialog shell.
	 */
	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);

		parent.getShell().setText("Statistics");
		parent.getShell().setMinimumSize(600, 580);
		final Image shellImage = Activator.imageDescriptorFromPlugin("com.zalnono.testona.statistic", "/icons/tools_statistics.png").createImage();
		parent.getShell().setImage(shellImage);
		parent.getShell().addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				shellImage.dispose();
			}
		});
		setTitle("Statistics");


		return contents;
	}

	@Override
	protected Control createHelpControl(Composite parent) {
		return TestonaHelpUtil.createHelpControl(parent, HELP_RESOURCE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Image titleImage = Activator.imageDescriptorFromPlugin("com.zalnono.testona.statistic", "icons/Statistics_Wiz.png").createImage();
		setTitleImage(titleImage);
		
		GridLayout parentLayout = new GridLayout();
		parentLayout.marginHeight = 0;
		parentLayout.marginWidth = 0;
		parentLayout.verticalSpacing = 0;

		parent.setLayout(parentLayout);
		
		Composite composite = (Composite) super.createDialogArea(parent);
		
		FontData fd = parent.getShell().getFont().getFontData()[0];
		// This font is created here and has to be disposed explicitly; the dispose listener below
		// does that when the parent goes away.
		final Font boldFont = new Font(parent.getDisplay(), fd.getName(), fd.getHeight(), SWT.BOLD);
		
		parent.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				if (boldFont != null && !boldFont.isDisposed()) {
					boldFont.dispose();
				}				
				titleImage.dispose();
			}
		});
		
		GridLayout compositeLayout = new GridLayout();
		compositeLayout.marginWidth = 5;
		compositeLayout.marginHeight = 5;
		compositeLayout.horizontalSpacing = 8;
		composite.setLayout(compositeLayout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));


		/* Statistics */
		GridData defaultLayoutData = new GridData(GridData.FILL, GridData.FILL, true, false);
		
		Group general = new Group(composite, SWT.NONE);
		general.setText("General Statistics");
		general.setLayoutData(defaultLayoutData);
		GridLayout generalStatisticsLayout = new GridLayout(2, false);
		generalStatisticsLayout.marginRight = 8;
		general.setLayout(generalStatisticsLayout);

		
		Label nodeCountLabel = new Label(general, SWT.NONE);
		nodeCountLabel.setText("Nodes:");
		nodeCountLabel.setFont(boldFont);
		nodeCountLabel.setLayoutData(defaultLayoutData);

		// This one GridData is shared by every value control in the right column, including the
		// label and button swapped in updateRuleValuesGuiElements. Changing it affects all of
		// them.
		rightColumnLayoutData = new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false);
		GC gc = new GC(nodeCountLabel);
		// Width of the text of Integer.MAX_VALUE, so any int count fits without resizing the
		// column.
		int minWidth = gc.stringExtent(String.valueOf(Integer.MAX_VALUE)).x;
		// The extent of an empty string gives the height of one text line.
		int minHeight = gc.stringExtent(new String()).y;
		rightColumnLayoutData.widthHint = minWidth;
		rightColumnLayoutData.heightHint = minHeight;
		// A GC holds a native resource and must be disposed once measuring is done.
		gc.dispose();

		nodeCountValueLabel = new Label(general, SWT.RIGHT);
		nodeCountValueLabel.setText(String.valueOf(numberOfNodes));
		nodeCountValueLabel.setLayoutData(rightColumnLayoutData);

		// layout
		Label compositionNodeCountLabel = new Label(general, SWT.NONE);
		compositionNodeCountLabel.setText("Compositions:");
		compositionNodeCountLabel.setFont(boldFont);
		compositionNodeCountLabel.setLayoutData(defaultLayoutData);

		compositionNodeCountValueLabel = new Label(general, SWT.RIGHT);
		compositionNodeCountValueLabel.setText(String.valueOf(numberOfCompositionNodes));
		compositionNodeCountValueLabel.setLayoutData(rightColumnLayoutData);

		// layout
		Label classificationNodeCountLabel = new Label(general, SWT.NONE);
		classificationNodeCountLabel.setText("Classifications:");
		classificationNodeCountLabel.setFont(boldFont);
		classificationNodeCountLabel.setLayoutData(defaultLayoutData);

		classificationNodeCountValueLabel = new Label(general, SWT.RIGHT);
		classificationNodeCountValueLabel.setText(String.valueOf(numberOfClassificationNodes));
		classificationNodeCountValueLabel.setLayoutData(rightColumnLayoutData);

		// layout
		Label classNodeCountLabel = new Label(general, SWT.NONE);
		classNodeCountLabel.setText("Classes:");
		classNodeCountLabel.setFont(boldFont);
		classNodeCountLabel.setLayoutData(defaultLayoutData);
		
		classNodeCountValueLabel = new Label(general, SWT.RIGHT);
		classNodeCountValueLabel.setText(String.valueOf(numberOfClassNodes));
		classNodeCountValueLabel.setLayoutData(rightColumnLayoutData);

		// layout
		Label testCaseCountLabel = new Label(general, SWT.NONE);
		testCaseCountLabel.setText("Number of Testcases:");
		testCaseCountLabel.setFont(boldFont);
		testCaseCountLabel.setLayoutData(defaultLayoutData);
		
		testCaseCountValueLabel = new Label(general, SWT.RIGHT);
		testCaseCountValueLabel.setText(numberOfTestCases + "");
		testCaseCountValueLabel.setLayoutData(rightColumnLayoutData);
		
		// layout
		Label testCaseReferenceCountLabel = new Label(general, SWT.NONE);
		testCaseReferenceCountLabel.setText("Number of Testcase References:");
		testCaseReferenceCountLabel.setFont(boldFont);
		testCaseReferenceCountLabel.setLayoutData(defaultLayoutData);
		
		testCaseReferenceCountValueLabel = new Label(general, SWT.RIGHT);
		testCaseReferenceCountValueLabel.setText(String.valueOf(numberOfTestCaseReferences));
		testCaseReferenceCountValueLabel.setLayoutData(rightColumnLayoutData);
		
		// minimum number of test cases
		// layout
		Label minTestCaseCountLabel = new Label(general, SWT.NONE);
		minTestCaseCountLabel.setText("Minimum Number of Testcases (approx):");
		minTestCaseCountLabel.setFont(boldFont);
		minTestCaseCountLabel.setLayoutData(defaultLayoutData);

		minTestCaseCountValueLabel = new Label(general, SWT.RIGHT);
		minTestCaseCountValueLabel.setText(String.valueOf(minNumberOfTestCases));
		minTestCaseCountValueLabel.setLayoutData(rightColumnLayoutData);
		
		// count of filters if perspective is variant perspective
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId().equals("com.zalnono.testona.TestonaVariantPerspective")) {
			Label variantCountLabel = new Label(general, SWT.NONE);
			variantCountLabel.setText("Number of Variants:");
			variantCountLabel.setFont(boldFont);
			variantCountLabel.setLayoutData(defaultLayoutData);
			
			variantFilterCount = new Label(general, SWT.RIGHT);
			variantFilterCount.setLayoutData(rightColumnLayoutData);
		} else {
			variantFilterCount = null;
		}
		
		// maximum number of test cases by dependency rule checker
		// layout
		maxTestCaseCountLabel = new Label(general, SWT.NONE);
		maxTestCaseCountLabel.setText("Maximum Number of Testcases:");
		maxTestCaseCountLabel.setFont(boldFont);
		maxTestCaseCountLabel.setLayoutData(defaultLayoutData);
		// Button to count with SolverWithModel or undetermined
		if (maxNumberOfTestCases == 0) {
			// At first creation the value is usually still 0, so a label is made here. If the
			// value is still 0 when updateParts runs at the end of this method,
			// updateRuleValuesGuiElements replaces the label with a compute button.
			maxTestCaseCountValueLabelButton = new Label(general, SWT.RIGHT);
		} else {
			maxTestCaseCountValueLabelButton = new Button(general, SWT.RIGHT);
			((Button)maxTestCaseCountValueLabelButton).addSelectionListener(new SimpleChecker3WithModel());
		}
		DiagramHelper.setTextForControl(maxTestCaseCountValueLabelButton, String.valueOf(maxNumberOfTestCases));
		maxTestCaseCountValueLabelButton.setLayoutData(rightColumnLayoutData);
		
		/* Rule Checker Status Information */
		
		Group dependencies = new Group(composite, SWT.NONE);
		dependencies.setText("Considered dependency rules (only when rule checker is enabled)");
		GridData fillingLayoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
		fillingLayoutData.minimumHeight = 150;
		dependencies.setLayoutData(fillingLayoutData);
		dependencies.setLayout(new GridLayout());
		

		this.tv = new TableViewer(dependencies, SWT.BORDER);
		this.tv.getTable().setLayoutData(fillingLayoutData);

		itemComparator = new ItemComparator();
		this.tv.setComparator(new ViewerComparator(itemComparator) {
			@SuppressWarnings("unchecked")
			public int compare(Viewer viewer, Object o1, Object o2) {
				// Bypasses the default label-based comparison. Rows are ordered by the text of the
				// column last set in ItemComparator.
				ItemComparator comparator = (ItemComparator) getComparator();
				return comparator.compare(o1, o2);
			}
		});
		setUpTableViewer();

		// attach observer for rule checker on/off
		ruleCheckerActiveListener = new RuleCheckerActiveListener();
		DependencyManagerManager.getInstance().addStatusListener(ruleCheckerActiveListener);

		// toggle button
		ruleCheckerToggleButton = new Button(dependencies, SWT.CHECK);
		ruleCheckerToggleButton.setText("Enable Rule Checker");
		ruleCheckerToggleButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		ruleCheckerToggleButton.setSelection(isRuleCheckerEnabled);
		// toggle rule checker
		ruleCheckerToggleButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				if (ruleCheckerToggleButton.getSelection()) {
					DependencyManagerManager.getInstance().activateRuleChecker(editor);
					ToggleRuleCheckerAction.updateRuleChecker(true);
				} else {
					DependencyManagerManager.getInstance().deactivateRuleChecker(editor.getTestonaObject());
					ToggleRuleCheckerAction.updateRuleChecker(false);
				}
			}
		});
		
		// Fills the counts and the table for the editor that is active now, which may differ from
		// the one given to the constructor.
		updateParts();
		
		return composite;
	}

	@SuppressWarnings("hiding")
	private class ItemComparator<IDependencyRule> extends StringComparator<IDependencyRule> {
		private int column;

		public void setColumn(int column) {
			this.column = column;
		}

		@Override
		public String getValue(IDependencyRule rule) {
			return TestonaStatisticsDiaglog.this.getColumnText((com.zalnono.testona.dependency.interfaces.IDependencyRule)rule, column);
		}
	}

	/**
	 * Initializes the filter table with all available columns.
	 */
	private void setUpTableViewer() {
		this.tv.setContentProvider(new IStructuredContentProvider() {
			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

			@Override
			public void dispose() {}

			@Override
			public Object[] getElements(Object inputElement) {
				// Anything other than a non-empty list shows an empty table.
				if (inputElement instanceof List<?>) {
					List<?> list = (List<?>) inputElement;
					if (!list.isEmpty()) {
						return list.toArray();
					}
				}
				return new Object[0];
			}
		});

		final Table table = tv.getTable();
		table.setLayoutData(new GridData(GridData.FILL_BOTH));

		Listener sortListener = new Listener() {
			// sort column
			@Override
			public void handleEvent(Event e) {
				// determine new sort column and direction
				TableColumn sortColumn = table.getSortColumn();
				TableColumn currentColumn = (TableColumn) e.widget;
				int dir = table.getSortDirection();
				if (sortColumn == currentColumn) {
					// Clicking the current sort column reverses the direction; clicking a new
					// column always starts ascending with SWT.UP.
					dir = (dir == SWT.UP ? SWT.DOWN : SWT.UP);
				} else {
					table.setSortColumn(currentColumn);
					sortColumn = currentColumn;
					dir = SWT.UP;
				}

				// sort the data based on column and direction
				table.setSortDirection(dir);
				// This index selects a case in getColumnText, so the order of column creation must
				// match those cases.
				int columnIndex = Arrays.asList(table.getColumns()).indexOf(sortColumn);

				itemComparator.setColumn(columnIndex);
				// Descending order is used only when the direction is SWT.DOWN.
				itemComparator.setSortingOrder(dir == SWT.DOWN);
				// The column and direction are stored so the next dialog restores them in
				// setUpTableViewer.
				Activator.getDefault().getDialogSettings().put(SETTING_COLUMN_SORT, columnIndex);
				Activator.getDefault().getDialogSettings().put(SETTING_COLUMN_SORT_DIR, dir);
				tv.refresh();
			}
		};

		/** State: active/inactive */
		TableViewerColumn tc = new TableViewerColumn(tv, SWT.LEFT | SWT.CHECK);
		tc.getColumn().setText("State");
		tc.getColumn().setWidth(100);
		tc.getColumn().addListener(SWT.Selection, sortListener);

		// show editor to edit the state
		tc.setEditingSupport(new EditingSupport(tv) {
			@Override
			protected boolean canEdit(Object element) {
				return true;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element) {
				return new ComboBoxCellEditor(tv.getTable(), new String[] { ACTIVESTRING, INACTIVESTRING});			
			}
			
			@Override
			protected Object getValue(Object element) {
				// The combo index follows the array order in getCellEditor: 0 is active, 1 is
				// inactive.
				return ((com.zalnono.testona.dependency.interfaces.IDependencyRule)element).isActive() ? 0 : 1;
			}
			
			@Override
			protected void setValue(Object element, Object value) {
				com.zalnono.testona.dependency.interfaces.IDependencyRule rule = ((com.zalnono.testona.dependency.interfaces.IDependencyRule)element);
				// Only index 0 means active; any other index counts as inactive.
				boolean active = ((int)value)==0;
				// The model is written and its resource marked modified only when the state
				// actually changes.
				if (active != rule.isActive()) {
					try {
						rule.getType().setActive(rule.getName(), editor.getTestonaObject(), EditorHelper.getActiveTestonaEditor().getEditingDomain(), active);
					} catch (InvalidTreeItemException e) {
						Logger.error(e);
					}
					editor.getTestonaObject().eResource().setModified(true);
				}
				// Recounts even when nothing changed, so the row shows the model's current state.
				updateValuesAndGUI();
			}
		});

		/** Rule Name */
		tc = new TableViewerColumn(tv, SWT.LEFT);
		tc.getColumn().setText("Rule");
		tc.getColumn().setWidth(50);
		tc.getColumn().addListener(SWT.Selection, sortListener);

		/** Rule Description */
		tc = new TableViewerColumn(tv, SWT.LEFT);
		tc.getColumn().setText("Description");
		tc.getColumn().setWidth(50);
		tc.getColumn().addListener(SWT.Selection, sortListener);
		
		/** Rule Type */
		tc = new TableViewerColumn(tv, SWT.LEFT);
		tc.getColumn().setText("Type");
		tc.getColumn().setWidth(50);
		tc.getColumn().addListener(SWT.Selection, sortListener);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// set values
		tv.setLabelProvider(new ITableLabelProvider() {
			@Override
			public void removeListener(ILabelProviderListener listener) {}

			@Override
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			@Override
			public void dispose() {}

			@Override
			public void addListener(ILabelProviderListener listener) {}

			@Override
			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof com.zalnono.testona.dependency.interfaces.IDependencyRule) {
					return TestonaStatisticsDiaglog.this.getColumnText( (com.zalnono.testona.dependency.interfaces.IDependencyRule) element, columnIndex);
				}
				return null;
			}

			@Override
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}
		});

		// pack table
		table.pack();

		IDialogSettings settings = Activator.getDefault().getDialogSettings();

		int sortColumn;
		try {
			// getInt throws NumberFormatException when the setting is absent or not numeric, so
			// the fallback below covers the first run.
			sortColumn = settings.getInt(SETTING_COLUMN_SORT);
			// An index past the last column falls back to column 1, the rule name.
			if (sortColumn >= table.getColumns().length) {
				// stored column index no longer exists
				sortColumn = 1;
			}
		} catch (NumberFormatException e) {
			sortColumn = 1;
		}
		table.setSortColumn(table.getColumns()[sortColumn]);
		itemComparator.setColumn(sortColumn);

		int sortDirection;
		try {
			sortDirection = settings.getInt(SETTING_COLUMN_SORT_DIR);
			// Anything other than SWT.UP or SWT.DOWN falls back to ascending.
			if (sortDirection != SWT.UP && sortDirection != SWT.DOWN) {
				sortDirection = SWT.UP;
			}
		} catch (NumberFormatException e) {
			sortDirection = SWT.UP;
		}
		table.setSortDirection(sortDirection);
		itemComparator.setSortingOrder(sortDirection == SWT.DOWN);
	}

	/**
	 * Returns the text of the given rule for the given table column.
	 * @param rule the dependency rule shown in the row
	 * @param columnIndex
	 */
	private String getColumnText(com.zalnono.testona.dependency.interfaces.IDependencyRule rule, int columnIndex) {
		// The cases follow the column creation order in setUpTableViewer: state, rule,
		// description, type. Any other index yields null.
		switch (columnIndex) {
			case 0:
				return rule.isActive() ? ACTIVESTRING : INACTIVESTRING;
			case 1:
				return rule.getName();
			case 2:
				return rule.getReadableRule(editor.getTestonaObject(), RepresentationStyle.SHORT);
			case 3:
				return rule.getType().getName();				
		}
		return null;
	}

	protected void processApply() {}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	/**
	 * Method called on changes in the TestonaObject or the editor selection.
	 * 
	 * <ul>
	 * <li>Updates the tableViewer content and input.</li>
	 * <li>Updates class counts in the current object.</li>
	 * <li>And finally calls {@link #updateGuiElements()} to set the label text.</li>
	 * </ul>
	 */
	private void updateValuesAndGUI() {
		// check if rule checker was enabled or not.
		isRuleCheckerEnabled = ruleCheckerToggleButton.getSelection();
		
		// All counters are reset before the early returns below, so a later call never adds onto
		// old totals. The maximum is reset separately in updateRuleValues.
		numberOfNodes = 0;
		numberOfCompositionNodes = 0;
		numberOfClassificationNodes = 0;
		numberOfClassNodes = 0;
		numberOfTestCases = 0;
		numberOfTestCaseReferences = 0;
		minNumberOfTestCases = 0;
		
		if (this.editor == null) {
			return;
		}
		
		// ignore if table viewer has no content provider
		if (this.tv.getContentProvider() == null) {
			return;
		}
		TestonaTree tree = this.editor.getTestonaObject().getTree();
		
		// Starts from every tree item and subtracts those removed by the variant filter further
		// down.
		numberOfNodes = tree.getItems().size();

		IVariantFilter variantFilter = this.editor.getFilterManager().getVariantFilter();

		for (TreeItem ti : tree.getItems()) {
			if (ti instanceof TestonaComposition) {
				this.numberOfCompositionNodes++;

				// the filter is applied normally, however the results if the nodes are not hid but only deactivated
				// => if a node is hidden by the filter only the subtree is counted
				if (((TestonaComposition) ti).isRoot()) {
					// root composition is counted always
					minNumberOfTestCases = countMinNumberOfTcClass(ti);
					// if filter is active
					if (variantFilter != null && variantFilter.isFilteredOut(ti)) {
						// node is deactivated, so subtract one from number of compositions
						numberOfCompositionNodes--;
						// A filtered-out root composition is taken off the composition count here;
						// the node count drops in the filter check below. It still provides the
						// minimum computed just above.
					}
				}
			}
			
			// check if node should be counted depending on the active filter.
			if (variantFilter != null) {
				// Filtered items are skipped before classification and class counting.
				// Compositions have already been counted above this check.
				if (variantFilter.isFilteredOut(ti)) {
					numberOfNodes--;
					continue;
				}
			}

			if (ti instanceof TestonaClassification) {
				this.numberOfClassificationNodes++;
			}
			if (ti instanceof TestonaClass) {
				this.numberOfClassNodes++;
			}
		}
		
		// count test cases
		recursiveTestCaseCount(this.editor.getTestonaObject().getTestElement(), variantFilter);
		
		DependencyManagerManager managerManager = DependencyManagerManager.getInstance();
		IDependencyManager manager = managerManager.getPrimaryManager();
		if (manager != null) {
			// Without a primary dependency manager the table keeps its previous input.
			this.tv.setInput(manager.getRules(this.editor.getTestonaObject()));
		}	
		// The table background signals whether the rule checker is on: light blue when enabled,
		// white when not.
		if (isRuleCheckerEnabled) {
			this.tv.getTable().setBackground(lightBlue);
		} else {
			this.tv.getTable().setBackground(white);
		}
		
		updateRuleValues();
		updateGuiElements();
	}

	/**
	 * Updates the values of maxTestCaseCountValueLabel(Button) 
	 * depending on the rule checker has been enabled or not.
	 */
	private void updateRuleValues() {
		maxNumberOfTestCases = 0;
		DependencyManagerManager managerManager = DependencyManagerManager.getInstance();
		IDependencyManager manager = managerManager.getPrimaryManager();
		if (manager == null) {
			return;
		}
		// With an active rule checker the maximum follows the explicit rules, otherwise the
		// implicit ones. A result of 0 turns the value into a compute button, and a negative one
		// is shown as "> 2^31".
		if (managerManager.hasActiveRuleChecker(this.editor.getTestonaObject())) {
			maxNumberOfTestCases = manager.maximumByExplicitRules(editor.getTestonaObject());
		} else {
			maxNumberOfTestCases = manager.maximumByImplicitRules(editor.getTestonaObject());
		}
	}

	/**
	 * Counts the minimum number of test cases for the subtree below the given item.
	 * @param t	TreeItem at the root of the subtree
	 * @return minimum number of test cases
	 */
	private int countMinNumberOfTcClass(TreeItem t) {
		// The queue only walks the direct children; descent into deeper levels happens through
		// recursion.
		Queue<TreeItem> children = new LinkedList<TreeItem>();
		children.addAll(t.getChildren());
		// Starts at 1, so an item with no children counts as one test case. Classifications below
		// add up their class counts and siblings take the maximum. Example: a root with
		// classification A (classes a1, a2, a3) and classification B (classes b1, b2) gives max(1,
		// 3, 2) = 3.
		int result = 1;
		while (!children.isEmpty()) {
			TreeItem child = children.poll();
			// Only items whose eClass is exactly the classification literal are summed. Every
			// other item, class or composition, goes through countMinNumberOfTcClass and takes
			// part in the maximum.
			if (TestonaPackage.Literals.TESTONA_CLASSIFICATION.equals(child.eClass())) {
				result = Math.max(result, countMinNumberOfTcClassification((TestonaClassification)child));
			} else {
				result = Math.max(result, countMinNumberOfTcClass(child));
			}
		}
		
		return result;
	}

	/**
	 * Count the minimum number of test cases per subtree
	 * respecting the occurring combinations of TestonaClassification and TestonaClass
	 * @param t	TestonaClassification at the root of the sub tree
	 * @return minimum number of test cases
	 */
	private int countMinNumberOfTcClassification(TestonaClassification t) {
		Queue<TreeItem> children = new LinkedList<TreeItem>();
		children.addAll(t.getChildren());
		// Starts at 0 and sums the counts of the child classes, so a classification without
		// classes yields 0. The enclosing max in countMinNumberOfTcClass still keeps the result at
		// least 1.
		int result = 0;
		while (!children.isEmpty()) {
			TreeItem child = children.poll();
			result += countMinNumberOfTcClass(child);
		}
		
		return result;
	}

	/**
	 * Counts the number of referenced and standard test cases in the component model. 
	 * @param testelement TestElement which should be recursively checked
	 * @param filter the variant manager filter on which test elements should not be included in the count
	 */
	private void recursiveTestCaseCount(TestElement testelement, IVariantFilter filter) {
		if (testelement instanceof TestItemAtomic) {
			// References are counted whatever the filter says; only plain items are checked
			// against the variant filter.
			if (testelement instanceof TestSequenceElement && ((TestSequenceElement) testelement).isReferenceElement()) {
				this.numberOfTestCaseReferences++;
			} else {
				// item is not filtered out, so count it
				if (filter == null || !filter.isFilteredOut(testelement)) {
					this.numberOfTestCases++;
				}
			}
		} else if (testelement instanceof TestGroup) {
			// continue with children of test group
			for (TestElement te : ((TestGroup)testelement).getTestItems()) {
				recursiveTestCaseCount(te, filter);
			}
		}else { // standard TestSequence
			// Any element that is neither atomic nor a group is cast to TestSequence. Each
			// non-reference step counts as one test case, but the filter is checked on the
			// sequence, not on the step.
			for (TestStep ts : ModelHelper.getAllTestSteps((TestSequence) testelement)) {
				if (ts.isReferenceElement()) {
					this.numberOfTestCaseReferences++;
				} else {
					// item is not filtered out, so count it
					if (filter == null || !filter.isFilteredOut(testelement)) {
						this.numberOfTestCases++;
					}
				}
			}
		}
	}

	/**
	 * Method called on changes in the TestonaObject or the editor selection.
	 * 
	 * <ul>
	 * <li>Closes the dialog if there is no active Testona editor</li>
	 * <li>Switches to the active editor and registers its editing domain</li>
	 * <li>And finally calls {@link #updateValuesAndGUI()}.</li>
	 * </ul>
	 */
	private void updateParts() {
		// Part and resource events can arrive before the dialog area exists or after it is
		// disposed; both cases are ignored.
		if (this.tv == null || this.tv.getTable() == null || this.tv.getTable().isDisposed()) {
			return;
		}
		
		// ignore if table viewer has no content provider
		if (this.tv.getContentProvider() == null) {
			return;
		}
		
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null || window.getActivePage() == null) {
			return;
		}
		
		ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();
		// With no active Testona editor there is nothing to show, so the dialog closes itself.
		if (activeEditor == null) {
			this.close();
			return;
		} else if (this.editor != activeEditor || !domains.contains(activeEditor.getEditingDomain())) {
			this.editor = activeEditor;
			if (this.editor != null) {
				this.filename = this.editor.getTitle();
				TransactionalEditingDomain domain = this.editor.getEditingDomain();

				// check if domain has already been added to the list, add it if necessary
				if (!domains.contains(domain)) {
					domain.addResourceSetListener(this);
					domains.add(domain);
				}
			} else {
				this.filename = "none";
			}
		}

		updateValuesAndGUI();
	}
	
	/**
	 * Updates all label texts
	 * and packs the table columns.
	 */
	private void updateGuiElements() {
		// check if there is still an variant filter and print dialog message accordingly
		IVariantFilter variantFilter = this.editor.getFilterManager().getVariantFilter();
		if (variantFilter == null) {
			this.setMessage("Statistics for " + this.filename, IMessageProvider.NONE);
		} else {
			this.setMessage("Statistics for variant " + variantFilter.getName() + " in " + this.filename,
					IMessageProvider.NONE);
		}

		// number of found filters
		if (variantFilterCount != null) {
			// Without a variant filter the count cannot be determined and "unknown" is shown.
			if (variantFilter == null) {
				variantFilterCount.setText("unknown");
			} else {
				variantFilterCount.setText(String.valueOf(getVariantFiltersSize(variantFilter)));
			}
		}

		nodeCountValueLabel.setText(numberOfNodes + "");
		compositionNodeCountValueLabel.setText(numberOfCompositionNodes + "");
		classificationNodeCountValueLabel.setText(numberOfClassificationNodes + "");
		classNodeCountValueLabel.setText(numberOfClassNodes + "");
		testCaseCountValueLabel.setText(numberOfTestCases + "");
		testCaseReferenceCountValueLabel.setText(numberOfTestCaseReferences + "");
		minTestCaseCountValueLabel.setText(minNumberOfTestCases + "");

		// pack table columns
		for (int i = 1; i < tv.getTable().getColumnCount(); i++) {
			this.tv.getTable().getColumns()[i].pack();
		}

		updateRuleValuesGuiElements();
	}
	
	/**
	 * Updates the control next to the maximum number of test cases,
	 * switching between a label and a button to compute the value.
	 */
	private void updateRuleValuesGuiElements() {
		if (maxTestCaseCountValueLabelButton == null) {
			return;
		}
		Composite parent = maxTestCaseCountValueLabelButton.getParent();
		
		// A maximum of 0 means no value is known, so a button is offered. It runs
		// SimpleChecker3WithModel and then recounts everything.
		if (maxNumberOfTestCases == 0 && maxTestCaseCountValueLabelButton instanceof Label) {
			
			// The replacement control is appended at the end of the parent's grid. It lands in the
			// right place only because the maximum row is the last row of the general group.
			maxTestCaseCountValueLabelButton.dispose();
			maxTestCaseCountValueLabelButton = new Button(parent, SWT.RIGHT);
			((Button)maxTestCaseCountValueLabelButton).addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					SimpleChecker3WithModel checker = new SimpleChecker3WithModel();
					checker.widgetSelected(e);
					updateValuesAndGUI();
				}
			});
			maxTestCaseCountValueLabelButton.setLayoutData(rightColumnLayoutData);
		}
		// Once a non-zero maximum is known, the button gives way to a plain label with the number.
		if (maxNumberOfTestCases != 0 && maxTestCaseCountValueLabelButton instanceof Button) {
			maxTestCaseCountValueLabelButton.dispose();
			maxTestCaseCountValueLabelButton = new Label(parent, SWT.RIGHT);
			
			maxTestCaseCountValueLabelButton.setLayoutData(rightColumnLayoutData);
		}
		// Any negative maximum is shown as "> 2^31" instead of its numeric value.
		if (maxNumberOfTestCases < 0) {
			DiagramHelper.setTextForControl(maxTestCaseCountValueLabelButton, "> 2^31");
		} else {
			DiagramHelper.setTextForControl(maxTestCaseCountValueLabelButton, maxNumberOfTestCases + "");
		}
		
		// Packing the shell gives the newly created control its size; relayout alone would keep
		// the old bounds.
		parent.getShell().pack();
		parent.layout();
	}
	
	/**
	 * Filter used for notifications. The dialog will be updated on all events
	 * except touch notifications.
	 */
	@Override
	public NotificationFilter getFilter () {
		return new NotificationFilter.Custom() {
			@Override
			public boolean matches (Notification notification) {
				// do not take touch messages into account
				if (!notification.isTouch()) {
					return true;
				}
				return false;
			}
		};
	}
	
	/**
	 * Not an aggregate precommit listener.
	 */
	@Override
	public boolean isAggregatePrecommitListener() {
		return false;
	}

	/**
	 * Used for rollback: not needed here.
	 */
	@Override
	public boolean isPostcommitOnly() {
		// Only post-commit events are delivered, so resourceSetChanged sees committed changes.
		return true;
	}

	/**
	 * Used for rollback: not needed here.
	 */
	@Override
	public boolean isPrecommitOnly() {
		return false;
	}
	
	/**
	 * Used for any resource set changes including save.
	 */
	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		// Every matching change re-runs the full count of the tree and the test elements.
		updateParts();
	}

	/**
	 * Does nothing but is required to fulfill {@link ResourceSetListener} contract.
	 */
	@Override
	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		return null;
	}
	
	/**
	 * Returns the number of variants of the given filter.
	 * @param filter VariantFilter object containing different filters
	 * @return number of available variants
	 */
	private int getVariantFiltersSize(IVariantFilter filter) {
		return filter.getSize();
	}
	
	/**
	 * Observes if the rule checker gets (de)activated.
	 */
	public class RuleCheckerActiveListener implements DependencyManagerManager.StatusListener {
	    public void activated() {
	    	// Set the button first, because updateValuesAndGUI reads the rule checker state from
	    	// it. A programmatic setSelection sends no selection event in SWT, so this does not
	    	// re-trigger activateRuleChecker.
	    	ruleCheckerToggleButton.setSelection(true);
			updateValuesAndGUI();
	    }
	    public void deactivated() {
	    	ruleCheckerToggleButton.setSelection(false);
			updateValuesAndGUI();
	    }
	}
}
