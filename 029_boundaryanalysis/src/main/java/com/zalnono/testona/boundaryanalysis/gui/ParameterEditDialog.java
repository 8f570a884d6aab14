package com.zalnono.testona.boundaryanalysis.gui;

import com.zalnono.testona.boundaryanalysis.Activator;
import com.zalnono.testona.boundaryanalysis.dataModel.BoundaryAnalysisConstants;
import com.zalnono.testona.boundaryanalysis.dataModel.DataTypes;
import com.zalnono.testona.boundaryanalysis.dataModel.ParameterSet;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleInterval;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalDataTypeException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalIntervalException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalParameterException;
import com.zalnono.testona.boundaryanalysis.gui.intervalTableViewerClasses.IntervalTableCellEditors;
import com.zalnono.testona.boundaryanalysis.gui.intervalTableViewerClasses.IntervalTableColumnViewerSorter;
import com.zalnono.testona.boundaryanalysis.gui.intervalTableViewerClasses.IntervalTableContentProvider;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * This class represents the dialog a user have to use to enter or edit a
 * parameter and it's intervals.
 * 
 */
public class ParameterEditDialog extends TitleAreaDialog implements
		GuiConstantsAndStrings, BoundaryAnalysisConstants {

	/**
	 * The parameter set which contains the parameter edited here.
	 */
	private ParameterSet actualParameterSet;

	/**
	 * The original parameter that has to be edited.
	 */
	private SingleParameter originalParameter;

	/**
	 * The parameter which has to be edited. This parameter is no reference
	 * object. This is to edit all intervals and all other parameter data with
	 * the possibility of canceling the process. The changes of the edited
	 * parameter will just be saved if OK is pressed
	 */
	private SingleParameter parameterToEdit;

	/**
	 * The position of the parameter to put the edited parameter in the table
	 * for parameter.
	 */
	private int positionToInsertAt = 0;

	/**
	 * The actual data type.
	 */
	private DataTypes.DATA_TYPE actualDataType;

	/**
	 * Indicates if just a new parameter has to be entered or an existing one
	 * has to be edited
	 */
	private boolean inEditMode = false;

	/**
	 * The main container object, which contains all other containers,
	 * tables, buttons and other GUI elements.
	 */
	private Composite mainComposite;

	/**
	 * The group which contains all setup data for this dialog.
	 */
	private Group setupGroup;

	/**
	 * The {@link Label} for the name of the parameter.
	 */
	private Label parameterNameLabel;
	/**
	 * The {@link Text} for the name of the parameter.
	 */
	private Text parameterNameText;
	/**
	 * The {@link Label} for the data type of the parameter.
	 */
	private Label dataTypeLabel;
	/**
	 * The {@link Combo} for the data type of the parameter.
	 */
	private Combo dataTypeCombo;
	/**
	 * The {@link Label} for the step width.
	 */
	private Label stepWidthLabel;
	/**
	 * The {@link Text} for the step width.
	 */
	private Text stepWidthText;

	/**
	 * The composite object which contains the table viewer of the intervals.
	 */
	private Composite intervalComposite;

	/**
	 * The table viewer to show the intervals and it's values in a table.
	 */
	private TableViewer intervalTableViewer;
	/**
	 * The table inside the table viewer to show the intervals and it's values.
	 */
	private Table intervalTable;
	/**
	 * The column where the names of the intervals have to be set.
	 */
	private TableViewerColumn intervalNameColumn;
	/**
	 * The column which represents the lower border value of the interval.
	 */
	private TableViewerColumn leftBorderColumn;
	/**
	 * The column (start point) where you can choose if the left border is open
	 * or closed.
	 */
	private TableViewerColumn leftOpenColumn;
	/**
	 * The column which represents the upper border value of the interval.
	 */
	private TableViewerColumn rightBorderColumn;
	/**
	 * The column (end point) where you can choose if the right border is open
	 * or closed.
	 */
	private TableViewerColumn rightOpenColumn;
	/**
	 * The column where it shows the complete string of the whole interval.
	 */
	private TableViewerColumn previewColumn;

	/**
	 * The composite to hold the buttons which deal with the intervals of the
	 * parameter.
	 */
	private Composite tableViewerButtonBar;

	/**
	 * The button to add a new interval to the parameter.
	 */
	private Button addIntervalBtn;
	/**
	 * The button to delete the selected interval of the parameter.
	 */
	private Button deleteIntervalBtn;

	/**
	 * The listener to react on button clicks inside this dialog.
	 */
	private SelectionListener myButtonClickListener;

	/**
	 * The listener to react on modifications inside this dialog.
	 */
	private ModifyListener myModifyListener;

	/**
	 * The listener to react on focus events inside on the contained GUI
	 * elements.
	 */
	private FocusListener myFocusListener;

	/**
	 * Indicates if generic values shall be allowed.
	 */
	private boolean genericValuesAllowed = false;

	/**
	 * The reference to the main dialog. The main dialog is notified if this
	 * dialog changed some data.
	 */
	private BoundaryAnalysisMainDialog baMainDialog;

	/**
	 * Indicates if this dialog changed any data.
	 */
	private boolean stateChanged = false;

	/**
	 * A null newParameterToEdit creates a new parameter. Otherwise a copy of it is edited and
	 * newPositionToInsertAfter is not used.
	 */
	public ParameterEditDialog(final Shell parentShell,
			final ParameterSet newParameterSet, final int newPositionToInsertAfter,
			final SingleParameter newParameterToEdit,
			final BoundaryAnalysisMainDialog baMainDialog) {
		super(parentShell);
		this.baMainDialog = baMainDialog;
		// Read whether generic values are allowed from the dialog settings

		IDialogSettings dialogSettings = Activator.getDefault()
				.getDialogSettings();
		// Without a stored setting the flag keeps its default false, so intervals with generic
		// borders are rejected in okPressed().
		if (dialogSettings.get("ALLOW_GENERIC_VALUES") != null) {
			this.genericValuesAllowed = dialogSettings
					.getBoolean("ALLOW_GENERIC_VALUES");
		}

		this.setShellStyle(SWT.TITLE | SWT.CLOSE | SWT.BORDER
				| SWT.RESIZE | SWT.APPLICATION_MODAL);
		// The caller passes the index to insert after, so the parameter goes into the following
		// slot: 2 becomes 3, -1 becomes 0. Only the add path in okPressed() uses it.
		this.positionToInsertAt = newPositionToInsertAfter + 1;
		this.actualParameterSet = newParameterSet;
		this.actualDataType = DataTypes.DEFAULT_DATA_TYPE;
		if (newParameterToEdit == null) {
			// There is no actual parameter given. Now create a new parameter.
			this.originalParameter = null;
			this.parameterToEdit = new SingleParameter();

			this.actualDataType = this.parameterToEdit.getDataType();
			this.inEditMode = false;
		} else {
			// Edit the parameter newParameterToEdit
			this.originalParameter = newParameterToEdit;
			// Edits go to a deep copy so Cancel leaves originalParameter untouched. The copy
			// replaces the original only in okPressed().
			this.parameterToEdit = this.originalParameter.getADeepCopy();
			this.actualDataType = this.parameterToEdit.getDataType();
			this.inEditMode = true;
		}
		// This is applied to both a new and a copied parameter, so the current setting wins over
		// whatever the copy carried.
		this.parameterToEdit
				.setGenericValuesAllowed(this.genericValuesAllowed);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {

		// Set the title, message, image and shell of the dialog
		parent.getShell().addListener(SWT.Close, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				ParameterEditDialog.this.handleClose();
			}
		});

		parent.getShell().setText("Boundary Value Analysis Wizard");

		ImageDescriptor imageDescriptor = Activator
				.imageDescriptorFromPlugin("com.zalnono.testona.boundaryanalysis",
						"/icons/Intervall01.png");
		if (imageDescriptor != null) {
			final Image shellImage = imageDescriptor.createImage();
			parent.getShell().setImage(shellImage);
			parent.getShell().addListener(SWT.Dispose, new Listener() {
				@Override
				public void handleEvent(final Event event) {
					shellImage.dispose();
				}
			});
		}

		this.setMessage("Use the table viewer to create edit or delete intervals");
		// Setting this here still takes effect, because the help control is created with the
		// button bar, which the dialog builds after createDialogArea() returns.
		this.setHelpAvailable(true);

		if (!this.inEditMode) {
			this.setTitle("Create a new parameter and its interval data");
		} else {
			this.setTitle("Edit this existing parameter and its interval data");
		}

		// Set the whole main layout for the main composite of the dialog.
		this.mainComposite = (Composite) super.createDialogArea(parent);
		this.mainComposite.setLayout(new GridLayout(1, false));

		// Set the group for all abstract boundary data stuff.
		this.setupGroup = new Group(this.mainComposite, SWT.NONE);
		this.setupGroup.setText("Setup");
		this.setupGroup.setLayout(new GridLayout(2, false));
		this.setupGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false));

		// Set the label and the text field for the parameter name.
		this.parameterNameLabel = new Label(this.setupGroup, SWT.NONE);
		this.parameterNameLabel.setText("Parameter name");
		this.parameterNameText = new Text(this.setupGroup, SWT.BORDER);
		this.parameterNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1));
		// The text is filled before setDataModifyListeners() runs, so this initial text raises no
		// modify event and does not mark the dialog as changed.
		this.parameterNameText.setText(this.parameterToEdit.getName());
		this.parameterNameText.setToolTipText(
				"Enter or edit the name of this parameter. The name can just be edited if the parameter is not loaded from the CTE.");

		// Set the label, the combo box and the selected data type from the
		// parameter.
		this.dataTypeLabel = new Label(this.setupGroup, SWT.NONE);
		this.dataTypeLabel.setText("Data type");
		this.dataTypeCombo = new Combo(this.setupGroup, SWT.READ_ONLY);
		this.dataTypeCombo.setItems(DataTypes.DATA_TYPE_STRINGS);
		this.dataTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1));
		this.dataTypeCombo.setToolTipText(
				"Selects a data type for this parameter. All intervals of the parameter will be of the same data type.\n"+
						"Changing the data is just possible if no intervals are existing.");

		// Set the label and the text field for the step width of the
		// parameter.
		this.stepWidthLabel = new Label(this.setupGroup, SWT.NONE);
		this.stepWidthLabel.setText("Step width");
		this.stepWidthText = new Text(this.setupGroup, SWT.BORDER);
		this.stepWidthText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, false, 1, 1));
		this.stepWidthText.setText(this.parameterToEdit.getStepWidth()
				.toString());
		this.stepWidthText.setToolTipText(
				"Enter the step width to be used for the calculation of boundary values for this parameter. The step\n"+
						"width depends on the data type and can just be changed if there are no boundary values added to any\n"+
						"of this parameters intervals");

		// Create the group for all intervals related stuff.
		this.intervalComposite = new Composite(this.mainComposite, SWT.NONE);
		this.intervalComposite.setLayout(new GridLayout(1, false));
		this.intervalComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, true));

		// Create the table viewer and the table.
		this.intervalTableViewer = new TableViewer(this.intervalComposite,
				SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);

		this.intervalTableViewer.setColumnProperties(new String[] {});

		// Create the table from the table viewer.
		this.intervalTable = this.intervalTableViewer.getTable();
		this.intervalTable.setLinesVisible(true);
		this.intervalTable.setHeaderVisible(true);
		this.intervalTable.setLayout(new GridLayout(1, true));
		this.intervalTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		// Set the columns of the table.
		this.intervalNameColumn = new TableViewerColumn(
				this.intervalTableViewer, SWT.NONE);
		this.intervalNameColumn.getColumn().setText("Interval name");

		this.leftOpenColumn = new TableViewerColumn(this.intervalTableViewer,
				SWT.NONE);
		this.leftOpenColumn.getColumn().setText("Start point");

		this.leftBorderColumn = new TableViewerColumn(this.intervalTableViewer,
				SWT.NONE);
		this.leftBorderColumn.getColumn().setText("Lower Border");

		this.rightBorderColumn = new TableViewerColumn(
				this.intervalTableViewer, SWT.NONE);
		this.rightBorderColumn.getColumn().setText("Upper Border");

		this.rightOpenColumn = new TableViewerColumn(this.intervalTableViewer,
				SWT.NONE);
		this.rightOpenColumn.getColumn().setText("End point");

		this.previewColumn = new TableViewerColumn(this.intervalTableViewer,
				SWT.NONE);
		this.previewColumn.getColumn().setText("Preview");

		// Set the buttons for the table viewer on the table.
		this.tableViewerButtonBar = new Composite(this.mainComposite, SWT.None);
		this.tableViewerButtonBar.setLayout(new GridLayout(2, true));
		this.tableViewerButtonBar.setLayoutData(new GridData(SWT.RIGHT,
				SWT.BOTTOM, false, false));

		this.addIntervalBtn = new Button(this.tableViewerButtonBar, SWT.NONE);
		this.addIntervalBtn.setText("Add");
		this.addIntervalBtn.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false));

		this.deleteIntervalBtn = new Button(this.tableViewerButtonBar, SWT.NONE);
		this.deleteIntervalBtn.setText("Delete");
		// The button starts disabled. setTheGUI() decides from the initial selection, because
		// selecting rows in code does not notify the selection listener.
		this.deleteIntervalBtn.setEnabled(false);
		this.deleteIntervalBtn.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false));

		// Set the table viewer texts, listeners and the table itself
		this.setTheTableViewer();

		// Set listeners
		this.setButtonClickListeners();
		this.setDataModifyListeners();
		this.setFocusListeners();

		// Set the complete filled values for the GUI.
		this.setTheGUI();

		return this.mainComposite;
	}

	@Override
	// Override to add some additional help information to this dialog.
	protected Control createHelpControl(final Composite parent) {
		// This opens the help page at its Setup anchor.
		return TestonaHelpUtil.createHelpControl(parent,"/com.zalnono.testona.help.english/tools/tool_bva.htm#Setup");
	}

	/**
	 * Method to one time initialize the table viewer.
	 */
	private void setTheTableViewer() {
		this.intervalTableViewer
				.setContentProvider(new IntervalTableContentProvider());

		// Add a selection listener to enable the Delete button just for
		// intervals which are not associated with a CTE class.
		this.intervalTableViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {

					@Override
					public void selectionChanged(final SelectionChangedEvent event) {
						IStructuredSelection actualSelection = (IStructuredSelection) ParameterEditDialog.this.intervalTableViewer
								.getSelection();

						if ((actualSelection != null)
								&& !actualSelection.isEmpty()) {
							SingleInterval actualInterval = (SingleInterval) actualSelection
									.getFirstElement();

							if (actualInterval.getIntervalCTEClass() == null) {
								ParameterEditDialog.this.deleteIntervalBtn
										.setEnabled(true);
							} else {
								ParameterEditDialog.this.deleteIntervalBtn
										.setEnabled(false);
							}

						} else {
							ParameterEditDialog.this.deleteIntervalBtn
									.setEnabled(false);
						}
					}
				});

		// This is needed for the getToolTipText() overrides below to show. NO_RECREATE keeps a
		// tooltip while the mouse stays in the same cell.
		ColumnViewerToolTipSupport.enableFor(this.intervalTableViewer, ToolTip.NO_RECREATE);
		// Set the displayed string for each interval
		this.intervalNameColumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(final Object element) {
				SingleInterval interval = (SingleInterval) element;
				return interval.getName();
			}

			@Override
			public String getToolTipText(final Object element) {
				return "Enter or edit the name for this interval.";
			}

			// Each column's tooltip is shifted 5 pixels right and down from the cursor, appears
			// after 100 ms and stays for 5000 ms.
			@Override
			public org.eclipse.swt.graphics.Point getToolTipShift(final Object object) {
				return new org.eclipse.swt.graphics.Point(5, 5);
			}

			@Override
			public int getToolTipDisplayDelayTime(final Object object) {
				return 100;
			}

			@Override
			public int getToolTipTimeDisplayed(final Object object) {
				return 5000;
			}

			@Override
			public Font getFont(final Object element) {
				// Elements that are not intervals get null, which means the viewer's default font.
				if (!(element instanceof SingleInterval)) {
					return null;
				}
				Font returnedFont = JFaceResources.getFontRegistry()
						.defaultFont();
				// Italic marks intervals associated with a Testona interval, the same ones
				// setTheGUI() keeps from being deleted.
				if (((SingleInterval) element).isATestonaIntervalAssociated()) {
					returnedFont = JFaceResources
							.getFontRegistry()
							.getItalic(JFaceResources.DIALOG_FONT);
				}

				return returnedFont;
			}
		});

		this.leftOpenColumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(final Object element) {
				SingleInterval interval = (SingleInterval) element;
				return interval.getLeftOpenString();
			}

			@Override
			public String getToolTipText(final Object element) {
				return "Select whether the lower border is open or closed. For an open border the specified border value\n"+
						"is not included in the valid values of the interval.";
			}

			@Override
			public org.eclipse.swt.graphics.Point getToolTipShift(final Object object) {
				return new org.eclipse.swt.graphics.Point(5, 5);
			}

			@Override
			public int getToolTipDisplayDelayTime(final Object object) {
				return 100;
			}

			@Override
			public int getToolTipTimeDisplayed(final Object object) {
				return 5000;
			}

			@Override
			public Font getFont(final Object element) {
				if (!(element instanceof SingleInterval)) {
					return null;
				}
				Font returnedFont = JFaceResources.getFontRegistry()
						.defaultFont();
				if (((SingleInterval) element).isATestonaIntervalAssociated()) {
					returnedFont = JFaceResources
							.getFontRegistry()
							.getItalic(JFaceResources.DIALOG_FONT);
				}

				return returnedFont;
			}
		});

		this.leftBorderColumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(final Object element) {
				SingleInterval interval = (SingleInterval) element;
				return interval.getLeftBorder();
			}

			@Override
			public String getToolTipText(final Object element) {
				return "Enter the value for the lower border of this interval. This value shall be less or equal than the upper\n"+
						"border and it must match the selected data type. If you want to specify just a single value as interval\n"+
						"you can enter the same value for the lower and upper border. But than the interval has to be closed on\n"+
						"both sides.";
			}

			@Override
			public org.eclipse.swt.graphics.Point getToolTipShift(final Object object) {
				return new org.eclipse.swt.graphics.Point(5, 5);
			}

			@Override
			public int getToolTipDisplayDelayTime(final Object object) {
				return 100;
			}

			@Override
			public int getToolTipTimeDisplayed(final Object object) {
				return 5000;
			}

			@Override
			public Font getFont(final Object element) {
				if (!(element instanceof SingleInterval)) {
					return null;
				}
				Font returnedFont = JFaceResources.getFontRegistry()
						.defaultFont();
				if (((SingleInterval) element).isATestonaIntervalAssociated()) {
					returnedFont = JFaceResources
							.getFontRegistry()
							.getItalic(JFaceResources.DIALOG_FONT);
				}

				return returnedFont;
			}

		});

		this.rightBorderColumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(final Object element) {
				SingleInterval interval = (SingleInterval) element;
				return interval.getRightBorder();
			}
			@Override
			public String getToolTipText(final Object element) {
				return "Enter the value for the upper border of this interval. This value shall be more or equal than the lower\n"+
						"border and it must match the selected data type. If you want to specify just a single value as interval\n"+
						"you can enter the same value for the lower and upper border. But than the interval has to be closed on\n"+
						"both sides.";
			}

			@Override
			public org.eclipse.swt.graphics.Point getToolTipShift(final Object object) {
				return new org.eclipse.swt.graphics.Point(5, 5);
			}

			@Override
			public int getToolTipDisplayDelayTime(final Object object) {
				return 100;
			}

			@Override
			public int getToolTipTimeDisplayed(final Object object) {
				return 5000;
			}

			@Override
			public Font getFont(final Object element) {
				if (!(element instanceof SingleInterval)) {
					return null;
				}
				Font returnedFont = JFaceResources.getFontRegistry()
						.defaultFont();
				if (((SingleInterval) element).isATestonaIntervalAssociated()) {
					returnedFont = JFaceResources
							.getFontRegistry()
							.getItalic(JFaceResources.DIALOG_FONT);
				}

				return returnedFont;
			}
		});

		this.rightOpenColumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(final Object element) {
				SingleInterval interval = (SingleInterval) element;
				return interval.getRightOpenString();
			}

			@Override
			public String getToolTipText(final Object element) {
				return "Select whether the upper border is open or closed. For an open border the specified border value\n"+
						"is not included in the valid values of the interval.";
			}

			@Override
			public org.eclipse.swt.graphics.Point getToolTipShift(final Object object) {
				return new org.eclipse.swt.graphics.Point(5, 5);
			}

			@Override
			public int getToolTipDisplayDelayTime(final Object object) {
				return 100;
			}

			@Override
			public int getToolTipTimeDisplayed(final Object object) {
				return 5000;
			}

			@Override
			public Font getFont(final Object element) {
				if (!(element instanceof SingleInterval)) {
					return null;
				}
				Font returnedFont = JFaceResources.getFontRegistry()
						.defaultFont();
				if (((SingleInterval) element).isATestonaIntervalAssociated()) {
					returnedFont = JFaceResources
							.getFontRegistry()
							.getItalic(JFaceResources.DIALOG_FONT);
				}

				return returnedFont;
			}
		});

		this.previewColumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(final Object element) {
				SingleInterval interval = (SingleInterval) element;
				return interval.getIntervalString();
			}

			@Override
			public Font getFont(final Object element) {
				if (!(element instanceof SingleInterval)) {
					return null;
				}
				Font returnedFont = JFaceResources.getFontRegistry()
						.defaultFont();
				if (((SingleInterval) element).isATestonaIntervalAssociated()) {
					returnedFont = JFaceResources
							.getFontRegistry()
							.getItalic(JFaceResources.DIALOG_FONT);
				}

				return returnedFont;
			}
		});

		// Set the test data, set the table layout and pack the table columns
		// width.
		this.intervalTableViewer.setInput(this.parameterToEdit);
		// This preselects the first interval; on an empty table the index is ignored.
		// Table.select() sends no selection event, so the Delete button state is set in
		// setTheGUI() instead.
		this.intervalTable.select(0);
		this.intervalTable.pack();
		
		TableColumnLayout tableLayout = new TableColumnLayout();
		
		// TableColumnLayout must be the layout of the table's direct parent, and that parent must
		// hold only the table. intervalComposite contains nothing else; the button bar lives in
		// mainComposite.
		this.intervalTable.getParent().setLayout(tableLayout);
		
		// The weights add up to 100 (22+9+15+15+9+30), so each one is a percentage of the table
		// width. The name column also keeps its packed width as a minimum.
		tableLayout.setColumnData(intervalNameColumn.getColumn(), new ColumnWeightData(22, intervalNameColumn.getColumn().getWidth()));
		tableLayout.setColumnData(leftOpenColumn.getColumn(), new ColumnWeightData(9));
		tableLayout.setColumnData(leftBorderColumn.getColumn(), new ColumnWeightData(15));
		tableLayout.setColumnData(rightBorderColumn.getColumn(), new ColumnWeightData(15));
		tableLayout.setColumnData(rightOpenColumn.getColumn(), new ColumnWeightData(9));
		tableLayout.setColumnData(previewColumn.getColumn(), new ColumnWeightData(30));
		
		// set the sorter for the column table
		this.intervalNameColumn.getColumn().pack();
		IntervalTableColumnViewerSorter cSorter = new IntervalTableColumnViewerSorter(
				this.intervalTableViewer, this.intervalNameColumn) {
			@Override
			protected int doCompare(final Viewer viewer, final Object e1, final Object e2) {
				SingleInterval firstInterval = (SingleInterval) e1;
				SingleInterval secondInterval = (SingleInterval) e2;
				// Case is ignored, so "a2" sorts before "B1".
				return firstInterval.getName().compareToIgnoreCase(
						secondInterval.getName());
			}
		};
		cSorter.setSorter(cSorter, IntervalTableColumnViewerSorter.NONE);

		// Editor indices 0 to 4 follow the visual column order (name, start point, lower border,
		// upper border, end point), not the field declaration order. The preview column gets no
		// editor and stays read-only.
		this.intervalNameColumn
				.setEditingSupport(new IntervalTableCellEditors(this,
						this.intervalTableViewer, 0));
		this.leftOpenColumn.setEditingSupport(new IntervalTableCellEditors(this,
				this.intervalTableViewer, 1));
		this.leftBorderColumn.setEditingSupport(new IntervalTableCellEditors(
				this, this.intervalTableViewer, 2));
		this.rightBorderColumn.setEditingSupport(new IntervalTableCellEditors(
				this, this.intervalTableViewer, 3));
		this.rightOpenColumn.setEditingSupport(new IntervalTableCellEditors(
				this, this.intervalTableViewer, 4));
	}
	
	/**
	 * Update the input of the interval table viewer to reflect the new data.
	 */
	public void refreshTableViewer() {
		// Setting the input again redraws every row from parameterToEdit.
		this.intervalTableViewer.setInput(this.parameterToEdit);
	}

	/**
	 * Update the GUI elements from the edited parameter. Furthermore this
	 * method enables or disables the delete button depending on the actual
	 * selected interval.
	 */
	private void setTheGUI() {
		// An italic name mirrors the italic rows: the parameter is tied to a Testona
		// classification.
		if (this.parameterToEdit.getTestonaClassification() != null) {
			this.parameterNameText
					.setFont(JFaceResources.getFontRegistry().getItalic(
							JFaceResources.DIALOG_FONT));
		}

		IStructuredSelection actualSelection = (IStructuredSelection) this.intervalTableViewer
				.getSelection();
		if ((actualSelection != null) && !actualSelection.isEmpty()) {
			// Check if the actual selected interval is associated with a
			// testona interval
			SingleInterval actualInterval = (SingleInterval) actualSelection
					.getFirstElement();

			// An interval linked to a Testona interval cannot be deleted here.
			if (actualInterval.isATestonaIntervalAssociated()) {
				this.deleteIntervalBtn.setEnabled(false);
			} else {
				this.deleteIntervalBtn.setEnabled(true);
			}

		} else {
			this.deleteIntervalBtn.setEnabled(false);
		}

		// Set the right combo entries for the data type
		this.dataTypeCombo.select(DataTypes
				.getTheIndexOfADataType(this.parameterToEdit.getDataType()));

		this.validateTheInputData();
	}

	/**
	 * Validates the parameter which is edited
	 * @return true if the parameter is valid.
	 */
	public boolean validateTheInputData() {
			try {
				this.parameterToEdit.validateThisParameter();
			} catch (IllegalIntervalException validateException) {
				this.setErrorMessage("Please enter just valid intervals or close this dialog with cancel! ( "
						+ validateException.getMessage() + ")");
				return false;
			} catch (IllegalParameterException validateException) {
				this.setErrorMessage("Please enter a valid parameter name or close this dialog with cancel! ( "
						+ validateException.getMessage() + ")");
				return false;
			}
			
			// This fails whenever the combo shows a different type than the one stored in the
			// parameter. It runs only after the interval and name checks have passed.
			DataTypes.DATA_TYPE tempType = DataTypes.getTheDataTypeOfAnIndex(this.dataTypeCombo.getSelectionIndex());
			if (this.parameterToEdit.getDataType() != tempType){
				this.setErrorMessage(
						"The entered step width value is not between the min. step width and the max. value of the selected data type ("+
						this.dataTypeCombo.getText()+").");

				return false;				
			}
			
			try {
				// The raw text is checked, not the stored step width, because the text is
				// committed to the parameter only when the field loses focus.
				DataTypes.isAStepWidthInValidRange(this.stepWidthText.getText(),this.parameterToEdit.getDataType());
			} catch (IllegalDataTypeException e) {
				this.setErrorMessage(
						"The entered step width value is not between the min. step width and the max. value of the selected data type ("+
						this.stepWidthText.getText()+").");

				return false;
			}

			// This clears any message left by the listeners once every check passes.
			this.setErrorMessage(null);
			return true;
	}

	/**
	 * Add a listener to all necessary buttons
	 */
	private void setButtonClickListeners() {
		this.myButtonClickListener = new SelectionListener() {

			SingleInterval intervalToDelete;

			@Override
			public void widgetSelected(final SelectionEvent e) {
				int oldSelection = ParameterEditDialog.this.intervalTable
						.getSelectionIndex();
				// Add inserts right after the selected row, or at the top when nothing is
				// selected: selection 2 gives 3, no selection (-1) gives 0.
				int newSelection = 0;
				if (oldSelection == -1) {
					newSelection = 0;
				} else {
					newSelection = oldSelection+1;
				}

				if (e.getSource() == ParameterEditDialog.this.addIntervalBtn) {
					SingleInterval newInterval = new SingleInterval(
							ParameterEditDialog.this.parameterToEdit.getDataType());
					try {
						ParameterEditDialog.this.parameterToEdit
								.addAnIntervalAtPosition(newSelection, newInterval);
						ParameterEditDialog.this.intervalTable.select(newSelection);
					} catch (IllegalIntervalException e1) {

					}
				} else if (e.getSource() == ParameterEditDialog.this.deleteIntervalBtn) {
					// With nothing selected this returns before the refresh and before
					// setTheGUI().
					if (oldSelection == -1) {
						// Do nothing. There is nothing to delete
						return;
					} else {
						IStructuredSelection actualSelection = (IStructuredSelection) ParameterEditDialog.this.intervalTableViewer
								.getSelection();
						this.intervalToDelete = (SingleInterval) actualSelection
								.getFirstElement();					

						try {
							ParameterEditDialog.this.parameterToEdit
									.deleteAnInterval(this.intervalToDelete);
						} catch (IllegalIntervalException e1) {
							
						}

						// Set the position which have to be selected
						if (oldSelection == (ParameterEditDialog.this.intervalTable
								.getItemCount() - 1)) {
							// The item count is still the one before deletion, because the table
							// is refreshed only below. Deleting the last row selects the row
							// above; otherwise the same index is kept, which then shows the next
							// interval. With 3 rows, deleting index 2 selects 1, and deleting
							// index 1 also selects 1.
							newSelection = oldSelection - 1;
						} else {
							newSelection = oldSelection;
						}
						
						// Deleting the only row would give -1. This forces 0, which is ignored on
						// the now empty table.
						if (oldSelection < 1) {
							newSelection = 0;
						}
					}
				}

				// Refresh the values
				ParameterEditDialog.this.intervalTableViewer
						.setInput(ParameterEditDialog.this.parameterToEdit);
				// The whole input is reloaded so added or removed intervals appear, then the row
				// is reselected by index. setTheGUI() then updates the Delete button, since
				// select() raises no selection event.
				ParameterEditDialog.this.intervalTable.select(newSelection);
				
				ParameterEditDialog.this.setTheGUI();
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		};
		this.addIntervalBtn.addSelectionListener(this.myButtonClickListener);
		this.deleteIntervalBtn.addSelectionListener(this.myButtonClickListener);
	}

	/**
	 * Set the listeners to react if something focus change.
	 */
	private void setFocusListeners() {
		this.myFocusListener = new FocusListener() {

			@Override
			public void focusGained(final FocusEvent e) {
			}

			@Override
			public void focusLost(final FocusEvent e) {
				if (e.getSource() == ParameterEditDialog.this.stepWidthText) {
					String newStepwidthString = ParameterEditDialog.this.stepWidthText
							.getText();
					String originalStepWidthString = ParameterEditDialog.this.parameterToEdit
							.getStepWidth().toString();

					// Only text that differs from the stored value counts as a change. The change
					// is registered even if the value is then rejected.
					if (!newStepwidthString.equals(originalStepWidthString)) {
						ParameterEditDialog.this.registerStateChange();
						try {
							ParameterEditDialog.this.parameterToEdit
									.setANewStepWidth(newStepwidthString);

							ParameterEditDialog.this.setErrorMessage(null);
						} catch (IllegalParameterException e1) {
							ParameterEditDialog.this.setErrorMessage(
									"Please enter just valid values for the step width. "
											+ e1.getMessage());
							// On rejection the field is reset to the stored value, so the text and
							// the parameter agree again.
							ParameterEditDialog.this.stepWidthText
									.setText(originalStepWidthString);
						}
					}
				}
			}
		};

		this.stepWidthText.addFocusListener(this.myFocusListener);
	}

	/**
	 * Add a listener to listen to change actions.
	 */
	private void setDataModifyListeners() {

		this.myModifyListener = new ModifyListener() {

			@Override
			public void modifyText(final ModifyEvent e) {
				if (e.getSource() == ParameterEditDialog.this.parameterNameText) {
					// Check here if the name of this parameter was adopted
					try {
						String newParameterName = ParameterEditDialog.this.parameterNameText
								.getText();
						String oldParameterName = ParameterEditDialog.this.parameterToEdit
								.getName();
						// The lookup runs only when the text differs from the name already stored
						// in the copy. The copy is updated on every accepted keystroke.
						if (!newParameterName.equals(oldParameterName)) {
							if (ParameterEditDialog.this.actualParameterSet
									.isAParameterWithThisNameExisting(newParameterName)
									&& (ParameterEditDialog.this.originalParameter == null || !newParameterName
											.equals(ParameterEditDialog.this.originalParameter.getName()))) {
								ParameterEditDialog.this
										.setErrorMessage(
												"Can not set this name to this parameter. "
														+ "A parameter with the same name is already existing.");
								return;
							}
						}

						// Check if the new parameter name contains , or ; to
						// parse them successfully
						if (!ParameterEditDialog.this.parameterNameText
								.getText().contains(",")
								&& !ParameterEditDialog.this.parameterNameText
										.getText().contains(";")) {

							// A name containing ',' or ';' is never stored. The copy keeps the
							// last accepted name while the error is shown.
							ParameterEditDialog.this.registerStateChange();
							ParameterEditDialog.this.parameterToEdit
									.setName(ParameterEditDialog.this.parameterNameText
											.getText());
							ParameterEditDialog.this.setErrorMessage(null);
						} else {
							ParameterEditDialog.this
									.setErrorMessage("The name of the parameter may not contain \",\" or \";\" characters");
						}

					} catch (IllegalParameterException e1) {
						ParameterEditDialog.this.setErrorMessage(e1
								.getMessage());
					}
				} else if (e.getSource() == ParameterEditDialog.this.dataTypeCombo) {
					// Change the data type of an existing parameter. Even if
					// the parameter
					// already has an associated data type, just if the user
					// clicked
					// another (different one) data type, the data type shall be
					// changed

					ParameterEditDialog.this.actualDataType = DataTypes
							.getTheDataTypeOfAnIndex(ParameterEditDialog.this.dataTypeCombo
									.getSelectionIndex());

					// Only a real type switch counts as a change, so selecting the current type
					// again, for example from setTheGUI(), leaves the dialog unchanged.
					if (ParameterEditDialog.this.parameterToEdit.getDataType() != ParameterEditDialog.this.actualDataType) {
						ParameterEditDialog.this.registerStateChange();
					}

					try {
						// The step width field is refreshed from the parameter afterwards, because
						// the stored step width can follow the new type.
						ParameterEditDialog.this.parameterToEdit
								.setDataType(ParameterEditDialog.this.actualDataType);

						// Show the step width of the parameter
						ParameterEditDialog.this.stepWidthText
								.setText(ParameterEditDialog.this.parameterToEdit
										.getStepWidth().toString());

						// Update the table
						ParameterEditDialog.this.intervalTableViewer
								.setInput(ParameterEditDialog.this.parameterToEdit);

						ParameterEditDialog.this.setErrorMessage(null);

					} catch (IllegalParameterException e2) {
						// When the parameter rejects the type, the combo is set back to the stored
						// type so the two agree.
						ParameterEditDialog.this.dataTypeCombo
								.select(DataTypes
										.getTheIndexOfADataType(ParameterEditDialog.this.parameterToEdit
												.getDataType()));
						ParameterEditDialog.this.setErrorMessage(e2
								.getMessage());
					}
				}
			}
		};

		this.parameterNameText.addModifyListener(this.myModifyListener);
		this.dataTypeCombo.addModifyListener(this.myModifyListener);
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// Set the text on the OK and Cancel buttons
		this.createButton(parent, IDialogConstants.OK_ID, "OK", true);
		this.createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
	}

	@Override
	protected Point getInitialSize() {
		// The dialog always opens at 650 by 500 pixels, whatever its content.
		return new Point(650, 500);
	}

	// Override to check the parameter name
	@Override
	protected void okPressed() {
		// Check the user defined parameter name
		String newName = this.parameterNameText.getText();
		// The text field is checked here, because a rejected name stays only in the field. The
		// placeholder "[No name set]", the reserved "Boundary Values" and an empty name all keep
		// the dialog open.
		if (newName.equals("[No name set]")) {
			this.setErrorMessage("Can not set the name of this parameter to: "
					+ newName + "." + ' '
					+ "A parameter must have a name.");
			return;
		} else if (newName.equals("Boundary Values")) {
			this.setErrorMessage("Can not set the name of this parameter to: "
					+ newName + "." + ' '
					+ "A parameter shall not have a reserved string as name.");
			return;
		} else if (newName.equals("")) {
			this.setErrorMessage("Can not set the name of this parameter to:  nothing. A parameter must have a name.");
			return;
		} else if (!newName.equals(this.parameterToEdit.getName())
				&& this.actualParameterSet.isAParameterWithThisNameExisting(newName)) {
			// the name listener did not store a name of another parameter
			this.setErrorMessage("Can not set this name to this parameter. "
					+ "A parameter with the same name is already existing.");
			return;
		}		
		
		// Check if generic values are in a parameter and shall not be there
		if (!this.parameterToEdit.isGenericValuesAllowed()){
			ArrayList<SingleInterval> intervals = this.parameterToEdit.getIntervals();
			if ((intervals != null) && (intervals.size() > 0)) {
				for (SingleInterval si : intervals) {
					if (si.hasGenericBorder()){
						this.setErrorMessage("Generic values are not allowed. "+
								"Generic values can be activated in Boundary Value Analysis Wizard advanced options.");
						return;
					}
				}
			}			
		}

		// Check all other stuff more detailed.
		boolean dataIsValid = this.validateTheInputData();
		// Validation runs again because a listener may have cleared an earlier error message while
		// the data is still invalid.
		if (dataIsValid == false) {
			return;
		}

		// Take over the order of the intervals shown in the table
		this.sortTheIntervals();

		// Everything is OK. Now insert the parameter in an empty space or just
		// correct
		// the changed parameter
		if (!this.inEditMode) {
			// A new parameter is inserted at positionToInsertAt, while an edited one replaces
			// originalParameter. On IllegalParameterException the dialog stays open showing the
			// message.
			try {
				this.actualParameterSet.addAParameter(
						this.positionToInsertAt, this.parameterToEdit);
				this.setErrorMessage(null);
				// The inherited okPressed() sets the OK return code and calls close(), which this
				// class turns into a no-op. So the dialog stays open until super.close() below,
				// and the state change reaches the main dialog first.
				super.okPressed();
			} catch (IllegalParameterException e) {
				this.setErrorMessage("Please enter just valid parameters with unique associated CTE-elements. ("
						+ e.getMessage() + ")");
				return;
			}
		} else {
			try {
				this.actualParameterSet.replaceAParameter(this.originalParameter,
						this.parameterToEdit);
				this.setErrorMessage(null);
				super.okPressed();
			} catch (IllegalParameterException e) {
				this.setErrorMessage("Please enter just valid parameters with unique associated CTE-elements. ("
						+ e.getMessage() + ")");
				return;
			}
		}
		
		// The main dialog learns of changes only when OK succeeds. Cancel or a rejected OK never
		// notifies it.
		if (this.stateChanged) {
			this.baMainDialog.registerStateChange();
		}
		
		// This call actually closes the dialog. It is reached only after the parameter was added
		// or replaced without an exception.
		super.close();
	}

	/**
	 * Method to get the new order of intervals and to set it in the associated
	 * parameter. After this call all intervals of the parameter are in the
	 * order shown in the table.
	 */
	private void sortTheIntervals() {
		// The item data holds the interval objects themselves, so the list holds the same
		// instances in display order.
		TableItem[] items = this.intervalTableViewer.getTable().getItems();
		ArrayList<SingleInterval> sortedIntervals = new ArrayList<SingleInterval>();
		for (int i = 0; i < items.length; i++) {
			sortedIntervals.add((SingleInterval) items[i].getData());
		}
		try {
			this.parameterToEdit.setIntervals(sortedIntervals);
		} catch (IllegalParameterException e) {
		}
	}

	/**
	 * Let this dialog know that some data has changed.
	 */
	public void registerStateChange(){
		this.stateChanged = true;
	}
	
	// Override to use just one close method
	@Override
	protected void cancelPressed() {
		// Cancel goes through the same confirmation as the window's close button instead of
		// closing directly.
		this.handleClose();
	}

	// Override to use just one close method
	@Override
	public boolean close() {
		// Every plain close() call becomes a no-op here. That includes the call inside the
		// inherited okPressed() and the one JFace makes when the shell's close button is used. The
		// dialog really closes only through super.close() in handleClose() and at the end of
		// okPressed(). Callers still get true back.
		return true;
	}

	/**
	 * Method to handle the closing of this dialog as central point.
	 */
	private void handleClose() {
		// Without registered changes the dialog closes without asking. Answering No keeps it open
		// with all edits still in the copy.
		if (this.stateChanged) {
			if (MessageDialog
					.openQuestion(
							this.getShell(),
							"Confirm",
							"All changes will be discarded. Do you really want to close window?")) {
				super.close();
			}
		} else {
			super.close();
		}
	}
}
