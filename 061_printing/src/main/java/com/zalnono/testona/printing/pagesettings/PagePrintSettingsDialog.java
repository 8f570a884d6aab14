/*
 * Shows a modal page setup dialog that edits a PagePrintSettings object and hands back a new one.
 * The constructor stores the incoming settings. createDialogArea builds the widgets, fills them
 * from those settings, and only then attaches the behaviour and validation listeners. While the
 * dialog is open, the listeners track radio state in a DialogState instance, convert the margins
 * when the unit changes, keep header and footer mutually exclusive, and rerun validateControls so
 * the OK button is enabled only for valid input. okPressed assembles a fresh settings object from
 * the widgets, cancelPressed clears the field, and getPrintOptions returns whichever result is
 * left.
 */
package com.zalnono.testona.printing.pagesettings;

import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Orientation;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.PrintSelection;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Scale;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Unit;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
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
import org.eclipse.swt.widgets.Text;

/**
 * Both OK and Cancel close the dialog, so callers tell the outcomes apart by the return code or by
 * a null result from getPrintOptions.
 */
public class PagePrintSettingsDialog extends TitleAreaDialog {
	
	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/filehandling/file_print.htm";

	/**
	 * Holds the caller's settings until the dialog closes. It is then replaced by a new object on
	 * OK or set to null on Cancel.
	 */
	private PagePrintSettings pagePrintSettings = null;

	/**
	 * Records the last handled radio selection and unit, so listeners can tell a real change from
	 * a repeated or deselection event.
	 */
	private DialogState dialogState = new DialogState();

	private Button portraitButton;
	private Button landscapeButton;
	private Button scaleToPercentageButton;
	private Text scalePercentageTextfield;
	private Button scaleToPagesButton;
	private Text scaleToPagesXTextfield;
	private Text scaleToPagesYTextfield;
	private Combo unitCombo;
	private Text topMarginTextfield;
	private Text leftMarginTextfield;
	private Text rightMarginTextfield;
	private Text bottomMarginTextfield;
	private Button printDiagramButton;
	private Button printTestcasesButton;
	private Button printTestSpecificationButton;
	private Button printHeaderButton;
	private Button printFooterButton;

	/**
	 * Shown in the title area by create() whenever no error message is set.
	 */
	private String defaultMessageString = "Adjust the print settings.";

	public PagePrintSettingsDialog(Shell parentShell, PagePrintSettings printOptions) {
		super(parentShell);
		this.pagePrintSettings = printOptions;
        // Only a title bar and close box are requested, so the shell has no resize or maximize
        // trim.
        this.setShellStyle(SWT.TITLE | SWT.CLOSE);
        setHelpAvailable(true);
    }
	
	@Override
	protected Control createHelpControl(Composite parent) {
		return TestonaHelpUtil.createHelpControl(parent, HELP_RESOURCE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Two columns: Orientation and Scale share the first row, Margins spans the whole second
		// row, and Print Selection and Header and Footer share the third row.
		Composite dialogAreaComposite = new Composite(parent, SWT.NONE);
		GridLayout dialogAreaLayout = new GridLayout();
		dialogAreaLayout.marginWidth = 15;
		dialogAreaLayout.marginHeight = 10;
		dialogAreaLayout.numColumns = 2;
		dialogAreaComposite.setLayout(dialogAreaLayout);
		dialogAreaComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		// Orientation group and elements
		Group orientationGroup = new Group(dialogAreaComposite, SWT.NONE);
		// This single GridData instance is also handed to the page-count fields, the unit combo
		// and every check button below.
		GridData horizontalFillGridData = new GridData(GridData.FILL, GridData.FILL, true, false);
		orientationGroup.setLayoutData(horizontalFillGridData);
		orientationGroup.setText("Orientation");
		orientationGroup.setLayout(new GridLayout());

		portraitButton = new Button(orientationGroup, SWT.RADIO);
		portraitButton.setText("Portrait");

		landscapeButton = new Button(orientationGroup, SWT.RADIO);
		landscapeButton.setText("Landscape");

		// Scale group and elements
		Group scaleGroup = new Group(dialogAreaComposite, SWT.NONE);
		scaleGroup.setText("Scale");
		GridData scaleGroupGridData = new GridData(GridData.FILL, GridData.FILL, true, false);
		scaleGroup.setLayoutData(scaleGroupGridData);
		GridLayout scaleGroupLayout = new GridLayout();
		// Five columns fit the pages row of radio, X field, "x", Y field and "y". The percentage
		// row fills them with the radio, a field spanning three cells, and "%".
		scaleGroupLayout.numColumns = 5;
		scaleGroup.setLayout(scaleGroupLayout);

		scaleToPercentageButton = new Button(scaleGroup, SWT.RADIO);
		scaleToPercentageButton.setText("Scale to Percentage");
		scalePercentageTextfield = new Text(scaleGroup, SWT.SINGLE | SWT.BORDER | SWT.RIGHT);
		GridData scalePercentageTextfieldGridData = new GridData(GridData.FILL, SWT.CENTER, true, false);
		scalePercentageTextfieldGridData.horizontalSpan = 3;
		scalePercentageTextfield.setLayoutData(scalePercentageTextfieldGridData);
		Label scalePercentageLabel = new Label(scaleGroup, SWT.NONE);
		scalePercentageLabel.setText("%");

		scaleToPagesButton = new Button(scaleGroup, SWT.RADIO);
		scaleToPagesButton.setText("Scale to Pages");
		scaleToPagesXTextfield = new Text(scaleGroup, SWT.SINGLE | SWT.BORDER | SWT.RIGHT);
		scaleToPagesXTextfield.setLayoutData(horizontalFillGridData);
		Label scaleToPagesXLabel = new Label(scaleGroup, SWT.NONE);
		scaleToPagesXLabel.setText("x");
		scaleToPagesYTextfield = new Text(scaleGroup, SWT.SINGLE | SWT.BORDER | SWT.RIGHT);
		scaleToPagesYTextfield.setLayoutData(horizontalFillGridData);
		Label scaleToPagesYLabel = new Label(scaleGroup, SWT.NONE);
		scaleToPagesYLabel.setText("y");

		// Unit and margins group and elements
		Group unitAndMarginsGroup = new Group(dialogAreaComposite, SWT.NONE);
		unitAndMarginsGroup.setText("Margins");
		GridData sizeAndMarginsGroupGridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		sizeAndMarginsGroupGridData.horizontalSpan = 2;
		unitAndMarginsGroup.setLayoutData(sizeAndMarginsGroupGridData);
		GridLayout sizeAndMarginsLayout = new GridLayout();
		sizeAndMarginsLayout.numColumns = 2;
		unitAndMarginsGroup.setLayout(sizeAndMarginsLayout);

		Composite unitComposite = new Composite(unitAndMarginsGroup, SWT.NONE);
		GridData unitGridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		unitComposite.setLayoutData(unitGridData);
		GridLayout unitLayout = new GridLayout();
		unitLayout.numColumns = 2;
		unitComposite.setLayout(unitLayout);

		Label unitLabel = new Label(unitComposite, SWT.NONE);
		unitLabel.setText("Unit");
		unitCombo = new Combo(unitComposite, SWT.READ_ONLY);
		unitCombo.setLayoutData(horizontalFillGridData);

		Composite marginsComposite = new Composite(unitAndMarginsGroup, SWT.NONE);
		GridData marginsCompositeGridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		marginsComposite.setLayoutData(marginsCompositeGridData);
		GridLayout marginsLayout = new GridLayout();
		// Four columns give a cross shape: Top in the middle of the first row, Left and Right on
		// the second row, Bottom in the middle of the third row. Empty labels pad the corners.
		marginsLayout.numColumns = 4;
		marginsComposite.setLayout(marginsLayout);

		// Every margin label and field shares this object, so the width hint set a few lines down
		// applies to all of them, including those already assigned.
		GridData marginsCellGridData = new GridData(SWT.END, SWT.CENTER, true, false);

		// Empty labels fill the unused cells of the margins grid
		@SuppressWarnings("unused")
		Label nothingLabel = new Label(marginsComposite, SWT.NONE);
		Label topMarginLabel = new Label(marginsComposite, SWT.RIGHT);
		topMarginLabel.setLayoutData(marginsCellGridData);
		topMarginLabel.setText("Top");
		topMarginTextfield = new Text(marginsComposite, SWT.BORDER | SWT.SINGLE | SWT.RIGHT);
		topMarginTextfield.setLayoutData(marginsCellGridData);
		GC gc = new GC(topMarginTextfield);
		// Sizes each margin cell to the pixel width of a ten-character number in the text field's
		// font, measured through a temporary GC that is disposed straight away.
		marginsCellGridData.widthHint = gc.stringExtent("1000000.00").x;
		gc.dispose();
		nothingLabel = new Label(marginsComposite, SWT.NONE);

		Label leftMarginLabel = new Label(marginsComposite, SWT.RIGHT);
		leftMarginLabel.setLayoutData(marginsCellGridData);
		leftMarginLabel.setText("Left");
		leftMarginTextfield = new Text(marginsComposite, SWT.BORDER | SWT.SINGLE | SWT.RIGHT);
		leftMarginTextfield.setLayoutData(marginsCellGridData);
		Label rightMarginLabel = new Label(marginsComposite, SWT.RIGHT);
		rightMarginLabel.setLayoutData(marginsCellGridData);
		rightMarginLabel.setText("Right");
		rightMarginTextfield = new Text(marginsComposite, SWT.BORDER | SWT.SINGLE | SWT.RIGHT);
		rightMarginTextfield.setLayoutData(marginsCellGridData);

		nothingLabel = new Label(marginsComposite, SWT.NONE);
		Label bottomMarginLabel = new Label(marginsComposite, SWT.RIGHT);
		bottomMarginLabel.setLayoutData(marginsCellGridData);
		bottomMarginLabel.setText("Bottom");
		bottomMarginTextfield = new Text(marginsComposite, SWT.BORDER | SWT.SINGLE | SWT.RIGHT);
		bottomMarginTextfield.setLayoutData(marginsCellGridData);
		nothingLabel = new Label(marginsComposite, SWT.NONE);

		// Print selection group and elements
		Group printSelectionGroup = new Group(dialogAreaComposite, SWT.NONE);
		printSelectionGroup.setText("Print Selection");
		GridData printSelectionGridData = new GridData(GridData.FILL, SWT.BEGINNING, false, false);
		printSelectionGroup.setLayoutData(printSelectionGridData);
		printSelectionGroup.setLayout(new GridLayout());

		printDiagramButton = new Button(printSelectionGroup, SWT.CHECK);
		printDiagramButton.setLayoutData(horizontalFillGridData);
		printDiagramButton.setText("Diagram");

		printTestcasesButton = new Button(printSelectionGroup, SWT.CHECK);
		printTestcasesButton.setLayoutData(horizontalFillGridData);
		printTestcasesButton.setText("Testcases");

		printTestSpecificationButton = new Button(printSelectionGroup, SWT.CHECK);
		printTestSpecificationButton.setLayoutData(horizontalFillGridData);
		printTestSpecificationButton.setText("Test Specification");

		// Header and footer group and elements
		Group headerAndFooterGroup = new Group(dialogAreaComposite, SWT.NONE);
		headerAndFooterGroup.setText("Header and Footer");
		GridData headerFooterGridData = new GridData(GridData.FILL, SWT.BEGINNING, true, false);
		headerAndFooterGroup.setLayoutData(headerFooterGridData);
		headerAndFooterGroup.setLayout(new GridLayout());

		printHeaderButton = new Button(headerAndFooterGroup, SWT.CHECK);
		printHeaderButton.setLayoutData(horizontalFillGridData);
		printHeaderButton.setText("Header");

		printFooterButton = new Button(headerAndFooterGroup, SWT.CHECK);
		printFooterButton.setLayoutData(horizontalFillGridData);
		printFooterButton.setText("Footer");

		// Initial values are filled in before any listener exists. Otherwise each setText would
		// fire the modify listeners, and validateControls would call getButton before the button
		// bar is created, since JFace builds the dialog area first.
		setInitialDialogData();

		createCallbacks();

		createInputValidation();

		return parent;
	}

	private void setInitialDialogData() {
		// Any orientation other than Portrait selects Landscape. The matching DialogState flag is
		// set so the first click on the already-selected button is ignored.
		if (pagePrintSettings.getOrientation() == Orientation.Portrait) {
			portraitButton.setSelection(true);
			dialogState.portraitButton = true;
		} else {
			landscapeButton.setSelection(true);
			dialogState.landscapeButton = true;
		}
		// Only the fields of the active scale mode stay enabled. The other mode's fields still
		// receive their stored values so they can be switched to later.
		if (pagePrintSettings.getScale() == Scale.ScaleToPercentage) {
			scaleToPercentageButton.setSelection(true);
			dialogState.scaleToPercentageButton = true;
			scaleToPagesXTextfield.setEnabled(false);
			scaleToPagesYTextfield.setEnabled(false);
		} else {
			scaleToPagesButton.setSelection(true);
			dialogState.scaleToPagesButton = true;
			scalePercentageTextfield.setEnabled(false);
		}
		// The stored percentage is a fraction, shown multiplied by 100: a stored 0.75 displays as
		// "75.0". okPressed divides by 100 again.
		scalePercentageTextfield.setText(pagePrintSettings.getPercentageScale() * 100.0f + "");

		scaleToPagesXTextfield.setText(pagePrintSettings.getPageScale().x + "");
		scaleToPagesYTextfield.setText(pagePrintSettings.getPageScale().y + "");
		// Items are added in Unit.values() order, so a combo index maps straight back to the enum
		// constant. The unit listener depends on this.
		for (int i = 0; i < Unit.values().length; i++) {
			Unit unit = Unit.values()[i];
			unitCombo.add(unit.toString());

			// Selecting here fires no conversion, because the unit listener is attached later in
			// createCallbacks.
			if (unit == pagePrintSettings.getUnit()) {
				unitCombo.select(i);
				dialogState.unitCombo = unit;
			}
		}
		topMarginTextfield.setText(pagePrintSettings.getTopMargin() + "");
		rightMarginTextfield.setText(pagePrintSettings.getRightMargin() + "");
		bottomMarginTextfield.setText(pagePrintSettings.getBottomMargin() + "");
		leftMarginTextfield.setText(pagePrintSettings.getLeftMargin() + "");

		// Each contained selection entry checks its box. Boxes for absent entries keep their
		// default unchecked state.
		if (pagePrintSettings.getPrintSelection().contains(PrintSelection.Diagram)) {
			printDiagramButton.setSelection(true);
		}
		if (pagePrintSettings.getPrintSelection().contains(PrintSelection.TestcaseTable)) {
			printTestcasesButton.setSelection(true);
		}
		if (pagePrintSettings.getPrintSelection().contains(PrintSelection.TestSpecification)) {
			printTestSpecificationButton.setSelection(true);
		}

		printHeaderButton.setSelection(pagePrintSettings.getPrintHeader());
		printFooterButton.setSelection(pagePrintSettings.getPrintFooter());
	}

	private void createCallbacks() {

		// Callbacks for orientation
		portraitButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT sends a selection event to both the radio being deselected and the one being
				// selected. Requiring a new selection while the stored flag is still false handles
				// only the newly chosen button.
				boolean shouldHandle = (portraitButton.getSelection() && !dialogState.portraitButton);
				if (shouldHandle) {
					dialogState.portraitButton = true;
					dialogState.landscapeButton = false;
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		landscapeButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean shouldHandle = (landscapeButton.getSelection() && !dialogState.landscapeButton);
				if (shouldHandle) {
					dialogState.landscapeButton = true;
					dialogState.portraitButton = false;
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Callbacks for margins
		unitCombo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// The previous unit has to be read from dialogState before it is overwritten,
				// because the combo already shows the new one.
				Unit oldUnit = dialogState.unitCombo;
				Unit newUnit = Unit.values()[unitCombo.getSelectionIndex()];
				dialogState.unitCombo = newUnit;

				// Each margin is converted on its own, so one unparseable field keeps its text
				// while the others still change. The setText calls also trigger validation through
				// the margin modify listeners.
				try {
					float oldTopMargin = Float.parseFloat(topMarginTextfield.getText());
					// For example, 10 in millimeters becomes 10 / 25.4, about 0.3937 inches, and 1
					// inch becomes 25.4 millimeters.
					float newTopMargin = convertUnit(oldTopMargin, oldUnit, newUnit);
					topMarginTextfield.setText(newTopMargin + "");
				} catch (Exception e1) {
					// Do not modify incorrect inputs
				}

				try {
					float oldRightMargin = Float.parseFloat(rightMarginTextfield.getText());
					float newRightMargin = convertUnit(oldRightMargin, oldUnit, newUnit);
					rightMarginTextfield.setText(newRightMargin + "");
				} catch (Exception e1) {
					// Do not modify incorrect inputs
				}

				try {
					float oldBottomMargin = Float.parseFloat(bottomMarginTextfield.getText());
					float newBottomMargin = convertUnit(oldBottomMargin, oldUnit, newUnit);
					bottomMarginTextfield.setText(newBottomMargin + "");
				} catch (Exception e1) {
					// Do not modify incorrect inputs
				}

				try {
					float oldLeftMargin = Float.parseFloat(leftMarginTextfield.getText());
					float newLeftMargin = convertUnit(oldLeftMargin, oldUnit, newUnit);
					leftMarginTextfield.setText(newLeftMargin + "");
				} catch (Exception e1) {
					// Do not modify incorrect inputs
				}
			}
		});

		// Callbacks for scale mode
		scaleToPercentageButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same radio-event filtering as the orientation buttons. Validation runs again
				// because the checks depend on which scale mode is active.
				boolean shouldHandle = (scaleToPercentageButton.getSelection() && !dialogState.scaleToPercentageButton);
				if (shouldHandle) {
					dialogState.scaleToPercentageButton = true;
					dialogState.scaleToPagesButton = false;
					// Only the active mode's fields are editable. Their text is kept, so switching
					// back restores the earlier entries.
					scalePercentageTextfield.setEnabled(true);
					scaleToPagesXTextfield.setEnabled(false);
					scaleToPagesYTextfield.setEnabled(false);
					validateControls();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		scaleToPagesButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean shouldHandle = (scaleToPagesButton.getSelection() && !dialogState.scaleToPagesButton);
				if (shouldHandle) {
					dialogState.scaleToPagesButton = true;
					dialogState.scaleToPercentageButton = false;
					scalePercentageTextfield.setEnabled(false);
					scaleToPagesXTextfield.setEnabled(true);
					scaleToPagesYTextfield.setEnabled(true);
					validateControls();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Callbacks for header and footer
		printHeaderButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checking the header clears the footer, so at most one of the two is ever
				// checked. Both may still be left unchecked.
				if (printHeaderButton.getSelection() && printFooterButton.getSelection()) {
					printFooterButton.setSelection(false);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		printFooterButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (printFooterButton.getSelection() && printHeaderButton.getSelection()) {
					printHeaderButton.setSelection(false);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	private void createInputValidation() {
		// Used by the margin and percentage fields. It allows digits and at most one decimal
		// point, so a minus sign can never be typed.
		Listener floatVerifyListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				// Only single-character inserts such as keystrokes are filtered. Empty text, as
				// from a deletion, and longer inserts pass through, and validateControls then
				// reports anything that fails to parse.
				if (e.text.length() == 1) {
					char[] allowedNumbers = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
					String oldWidgetText = (((Text) e.widget).getText());

					char newChar = e.character;
					// A point is accepted only when the field has none yet: typing '.' after "12"
					// is allowed, but after "12.5" it is rejected.
					if (newChar == '.') {
						if (oldWidgetText.indexOf('.') < 0) {
							return;
						} else {
							e.doit = false;
						}
						return;
					}

					boolean newCharAllowed = false;
					for (char allowedNumber : allowedNumbers) {
						if (newChar == allowedNumber) {
							newCharAllowed = true;
						}
					}
					if (!newCharAllowed) {
						e.doit = false;
					}
				} else if (e.text.length() == 0) {
					// backspace
				}
			}
		};
		topMarginTextfield.addListener(SWT.Verify, floatVerifyListener);
		rightMarginTextfield.addListener(SWT.Verify, floatVerifyListener);
		bottomMarginTextfield.addListener(SWT.Verify, floatVerifyListener);
		leftMarginTextfield.addListener(SWT.Verify, floatVerifyListener);
		scalePercentageTextfield.addListener(SWT.Verify, floatVerifyListener);

		// Used by the page-count fields, which accept digits only. A point or sign is rejected, so
		// values are whole non-negative numbers.
		Listener intVerifyListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				// Any non-empty insert is judged by the event character alone.
				if (e.text.length() > 0) {
					char[] allowedNumbers = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

					char newChar = e.character;
					boolean newCharAllowed = false;
					for (char allowedNumber : allowedNumbers) {
						if (newChar == allowedNumber) {
							newCharAllowed = true;
						}
					}

					if (!newCharAllowed) {
						e.doit = false;
					}
				}
			}
		};
		scaleToPagesXTextfield.addListener(SWT.Verify, intVerifyListener);
		scaleToPagesYTextfield.addListener(SWT.Verify, intVerifyListener);

		// Every numeric field revalidates on each change, so the error text and OK button always
		// follow the current input.
		ModifyListener modifyListener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				validateControls();
			}
		};

		topMarginTextfield.addModifyListener(modifyListener);
		rightMarginTextfield.addModifyListener(modifyListener);
		bottomMarginTextfield.addModifyListener(modifyListener);
		leftMarginTextfield.addModifyListener(modifyListener);
		scalePercentageTextfield.addModifyListener(modifyListener);
		scaleToPagesXTextfield.addModifyListener(modifyListener);
		scaleToPagesYTextfield.addModifyListener(modifyListener);

		// An unchecked print selection can leave nothing to print, so each selection check box
		// triggers validation too.
		SelectionListener printSelectionListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				validateControls();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		};
		printDiagramButton.addSelectionListener(printSelectionListener);
		printTestcasesButton.addSelectionListener(printSelectionListener);
		printTestSpecificationButton.addSelectionListener(printSelectionListener);
	}

	/**
	 * Collects one line per failed check, shows them in the title area, and enables the OK button
	 * only when none failed. Header and footer are not checked.
	 */
	private void validateControls() {
		StringBuilder errorString = new StringBuilder();

		// Starts from -1 so that an unparseable or empty field lands below zero and reports an
		// error. For example, "" fails to parse and reports, while "0" and "12.5" pass.
		float marginTop = -1.0f;
		try {
			marginTop = Float.parseFloat(topMarginTextfield.getText());
		} catch (Exception e) {
			// Error will be emitted below
		}
		if (marginTop < 0.0f) {
			if (errorString.length() > 0) {
				errorString.append('\n');
			}
			errorString.append("The margins must be set to decimal numbers.");
		}
		float marginRight = -1.0f;
		try {
			marginRight = Float.parseFloat(rightMarginTextfield.getText());
		} catch (Exception e) {
			// Error will be emitted below
		}
		if (marginRight < 0.0f) {
			if (errorString.length() > 0) {
				errorString.append('\n');
			}
			errorString.append("The margins must be set to decimal numbers.");
		}
		float marginBottom = -1.0f;
		try {
			marginBottom = Float.parseFloat(bottomMarginTextfield.getText());
		} catch (Exception e) {
			// Error will be emitted below
		}
		if (marginBottom < 0.0f) {
			if (errorString.length() > 0) {
				errorString.append('\n');
			}
			errorString.append("The margins must be set to decimal numbers.");
		}
		float marginLeft = -1.0f;
		try {
			marginLeft = Float.parseFloat(leftMarginTextfield.getText());
		} catch (Exception e) {
			// Error will be emitted below
		}
		if (marginLeft < 0.0f) {
			if (errorString.length() > 0) {
				errorString.append('\n');
			}
			errorString.append("The margins must be set to decimal numbers.");
		}
		// Page counts are checked only while scaling to pages. The fields of the inactive mode may
		// hold anything.
		if (scaleToPagesButton.getSelection()) {
			boolean scaleToPagesErrorIncluded = false;
			int scaleToPagesX = -1;
			try {
				scaleToPagesX = Integer.parseInt(scaleToPagesXTextfield.getText());
			} catch (Exception e) {
				// Error will be emitted below
			}
			// A count must be at least 1: "0" or an empty field reports, "2" passes.
			if (scaleToPagesX < 1) {
				if (errorString.length() > 0) {
					errorString.append('\n');
				}
				errorString.append("The scale to pages values must be positive numbers.");
				scaleToPagesErrorIncluded = true;
			}

			int scaleToPagesY = -1;
			try {
				scaleToPagesY = Integer.parseInt(scaleToPagesYTextfield.getText());
			} catch (Exception e) {
				// Error will be emitted below
			}
			if (scaleToPagesY < 1) {
				if (errorString.length() > 0) {
					errorString.append('\n');
				}
				if (!scaleToPagesErrorIncluded) {
					errorString.append("The scale to pages values must be positive numbers.");
				}
			}
		}
		// The percentage is checked only while its radio is selected.
		if (scaleToPercentageButton.getSelection()) {
			float scaleToPercentage = -1.0f;
			try {
				scaleToPercentage = Float.parseFloat(scalePercentageTextfield.getText());
			} catch (Exception e) {
				// Error will be emitted below
			}
			// Anything below 1 percent is rejected: "0.5" reports, "1" and "150" pass.
			if (scaleToPercentage < 1.0f) {
				if (errorString.length() > 0) {
					errorString.append('\n');
				}
				errorString.append("The percentage scale value must be a positive decimal.");
			}
		}
		// At least one of the three selection boxes must stay checked.
		if (!printDiagramButton.getSelection() && !printTestcasesButton.getSelection()
				&& !printTestSpecificationButton.getSelection()) {
			if (errorString.length() > 0) {
				errorString.append('\n');
			}
			errorString.append("At least the diagram, the testcase table or the testcase specification must "
					+ "be selected in the print selection.");
		}
		if (errorString.length() > 0) {
			setErrorMessage(errorString.toString());
			// Button id 0 is OK, 1 is CANCEL
			getButton(0).setEnabled(false);
		} else {
			setErrorMessage(null);
			// Button id 0 is OK, 1 is CANCEL
			getButton(0).setEnabled(true);
		}

	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Cancel is created first so OK sits to its right, and OK is the default button triggered
		// by Enter.
		createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
		createButton(parent, IDialogConstants.OK_ID, "Ok", true);
	}

	@Override
	protected void okPressed() {
		// Builds a new object rather than changing the caller's instance, so the original is left
		// as it was whatever the outcome.
		PagePrintSettings newPagePrintConfiguration = new PagePrintSettings();

		newPagePrintConfiguration
				.setOrientation(portraitButton.getSelection() ? Orientation.Portrait : Orientation.Landscape);
		newPagePrintConfiguration
				.setScale(scaleToPercentageButton.getSelection() ? Scale.ScaleToPercentage : Scale.ScaleToPages);
		// Parses every field, including those of the scale mode that is not selected. A field of
		// the unselected mode that cannot be parsed keeps its previous value.
		float percentageScale = pagePrintSettings.getPercentageScale();
		try {
			// The field shows a percentage and the settings store a fraction: "80" becomes 0.8.
			percentageScale = Float.parseFloat(scalePercentageTextfield.getText()) / 100.0f;
		} catch (NumberFormatException e) {
			// Keep the previous value
		}
		newPagePrintConfiguration.setPercentageScale(percentageScale);
		// The fallback copies the old page counts. If either field fails to parse, both previous
		// values are kept together.
		Point pageScale = new Point(pagePrintSettings.getPageScale().x, pagePrintSettings.getPageScale().y);
		try {
			pageScale = new Point(Integer.parseInt(scaleToPagesXTextfield.getText()),
					Integer.parseInt(scaleToPagesYTextfield.getText()));
		} catch (NumberFormatException e) {
			// Keep the previous value
		}
		newPagePrintConfiguration.setPageScale(pageScale);
		// The unit is looked up by the combo's item text, which came from toString in
		// setInitialDialogData, so valueOf needs that text to match the constant name.
		newPagePrintConfiguration.setUnit(Unit.valueOf(unitCombo.getItem(unitCombo.getSelectionIndex())));
		// The margins are parsed without a guard. Unlike the scale fields, nothing here catches a
		// parse failure, so OK should be reachable only after validateControls has accepted all
		// four margins.
		newPagePrintConfiguration.setTopMargin(Float.parseFloat(topMarginTextfield.getText()));
		newPagePrintConfiguration.setRightMargin(Float.parseFloat(rightMarginTextfield.getText()));
		newPagePrintConfiguration.setBottomMargin(Float.parseFloat(bottomMarginTextfield.getText()));
		newPagePrintConfiguration.setLeftMargin(Float.parseFloat(leftMarginTextfield.getText()));
		// The selection set is filled through the getter, so it is assumed to return a live,
		// modifiable collection on the new object.
		if (printDiagramButton.getSelection()) {
			newPagePrintConfiguration.getPrintSelection().add(PrintSelection.Diagram);
		}
		if (printTestcasesButton.getSelection()) {
			newPagePrintConfiguration.getPrintSelection().add(PrintSelection.TestcaseTable);
		}
		if (printTestSpecificationButton.getSelection()) {
			newPagePrintConfiguration.getPrintSelection().add(PrintSelection.TestSpecification);
		}
		newPagePrintConfiguration.setPrintHeader(printHeaderButton.getSelection());
		newPagePrintConfiguration.setPrintFooter(printFooterButton.getSelection());

		// From here on, getPrintOptions returns the new settings.
		this.pagePrintSettings = newPagePrintConfiguration;

		super.okPressed();
		// super.okPressed already sets OK and closes the dialog. Setting it again keeps the return
		// code explicit.
		setReturnCode(Window.OK);
	}

	@Override
	protected void cancelPressed() {
		// A null result is how getPrintOptions signals that the dialog was cancelled.
		this.pagePrintSettings = null;

		// The dialog is closed through the OK path, and the CANCEL code is set afterwards so
		// callers still see a cancel.
		super.okPressed();
		setReturnCode(Window.CANCEL);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Page Setup");
	}

	@Override
	public void create() {
		// The title area widgets exist only after super.create(), so the title and message are set
		// afterwards.
		super.create();
		setTitle("Page Setup");
		setMessage(defaultMessageString);
	}

	/**
	 * Returns the caller's original object while the dialog is open, the new object after OK, and
	 * null after Cancel.
	 */
	public PagePrintSettings getPrintOptions() {
		return pagePrintSettings;
	}

	/**
	 * Converts between inches and millimeters using 25.4 millimeters per inch. For example, 2
	 * inches gives 50.8 millimeters and 50.8 millimeters gives 2 inches.
	 */
	private static float convertUnit(float value, Unit oldUnit, Unit newUnit) {
		if (oldUnit == Unit.Inch && newUnit == Unit.Millimeters) {
			return value * 25.4f;
		} else if (oldUnit == Unit.Millimeters && newUnit == Unit.Inch) {
			return value / 25.4f;
		}
		return 0.0f;
	}

	/**
	 * The radio flags start false so that setInitialDialogData can mark the initially selected
	 * buttons. The unit default is replaced there when a combo item matches the stored unit.
	 */
	private class DialogState {
		public boolean portraitButton = false;
		public boolean landscapeButton = false;
		public boolean scaleToPercentageButton = false;
		public boolean scaleToPagesButton = false;
		public Unit unitCombo = Unit.Millimeters;
	}

}
