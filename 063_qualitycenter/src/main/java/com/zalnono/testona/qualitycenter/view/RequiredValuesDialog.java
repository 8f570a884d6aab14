package com.zalnono.testona.qualitycenter.view;

import com.zalnono.testona.qualitycenter.model.QCElement;
import com.zalnono.testona.qualitycenter.model.QCTestStep;
import com.zalnono.testona.qualitycenter.model.Test;
import com.zalnono.testona.qualitycenter.model.TestFolder;

import java.util.Collection;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that prompts the user to select a value from a list of possible values
 * for a field mapped to a mandatory field in ALM.
 * 
 */
public class RequiredValuesDialog extends Dialog {

	// list of possible values to choose from
	private String[] possibleValues;
	// the field for which the required values are shown
	private String requiredField;
	// the element to which the field belongs to
	private QCElement element;
	// the selected value
	private String selectedValue;
	// should the value be retained for all fields that are mapped to these
	// fields
	private boolean applyForAll;

	// check box containing the apply for all info
	private Button checkBox;
	private Combo combo;
	private Label descriptionLabel;

	public RequiredValuesDialog(Shell parentShell, Collection<String> possibleValues, String requiredField,
			QCElement qcElement) {
		super(parentShell);
		// Combo items are set from this same array, so a selection index maps directly to a value,
		// in the collection's iteration order.
		this.possibleValues = possibleValues.toArray(new String[0]);
		this.requiredField = requiredField;
		this.element = qcElement;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = createMainComposite(parent);

		createDialogText(container);

		createDropdownAndCheckbox(container);

		return container;
	}

	protected void createDropdownAndCheckbox(Composite parent) {
		// Two columns put the combo and the checkbox side by side.
		Composite container = new Composite(parent, SWT.NO_FOCUS);
		container.setLayout(new GridLayout(2, false));

		createDropDownCombo(container);

		createCheckBox(container);
	}

	/**
	 * Null unless the dialog was closed with OK.
	 */
	public String getSelectedValue() {
		return selectedValue;
	}

	public boolean getApplyForAll() {
		return applyForAll;
	}

	private Composite createMainComposite(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return container;
	}

	private void createDropDownCombo(Composite container) {
		GridData layoutData = new GridData();
		// The combo takes half of the dialog's default initial width.
		layoutData.widthHint = getInitialSize().x / 2;
		// create combo box
		combo = new Combo(container, SWT.DROP_DOWN);
		combo.setItems(possibleValues);
		combo.setLayoutData(layoutData);
		// Preselects the first value, so pressing OK without choosing returns possibleValues[0].
		combo.select(0);
	}

	private void createDialogText(Composite container) {
		Composite labelComposite = new Composite(container, SWT.NO_FOCUS);
		// Two columns put the info icon to the left of the text.
		labelComposite.setLayout(new GridLayout(2, false));
		Label imageLabel = new Label(labelComposite, SWT.LEFT);
		imageLabel.setImage(Display.getCurrent().getSystemImage(SWT.ICON_INFORMATION));
		String entityType = getEntityType();
		String dialogText = "The selected value of the field '" + requiredField + "' in the " + entityType
				+ " '" + element.getName() + "' is not permitted by ALM.\n Either it is a mandatory field and no value is "
				+ "selected or the value is not possible." + " \n Please select a possible value or cancel the commitment.";

		descriptionLabel = new Label(labelComposite, SWT.LEFT | SWT.WRAP);
		GridData textLabelLayoutData = new GridData(SWT.BEGINNING, SWT.BEGINNING, true,
				false);
		descriptionLabel.setText(dialogText);
		descriptionLabel.setLayoutData(textLabelLayoutData);
	}

	private void createCheckBox(Composite container) {
		checkBox = new Button(container, SWT.CHECK);
		String checkBoxText = "apply for all fields of the same type";
		checkBox.setText(checkBoxText);
	}

	/**
	 * Saves the user input.
	 */
	private void saveInput() {
		// Uses the index into possibleValues, or the combo text when no item is selected.
		int index = combo.getSelectionIndex();
		selectedValue = index >= 0 ? possibleValues[index] : combo.getText();
		applyForAll = checkBox.getSelection();
	}

	/**
	 * Handles the pressing of the OK button by saving the user input and then
	 * delegating the handling to superclass.
	 */
	@Override
	protected void okPressed() {
		// Input must be read before super.okPressed closes the dialog and disposes the widgets.
		saveInput();
		super.okPressed();
	}

	/**
	 * Returns the size which the shell should use to fit the dialog's contents.
	 */
	@Override
	protected Point getInitialSize() {
		return super.getInitialSize();
	}

	/**
	 * Configures the dialog's shell by setting the title.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Select value for mandatory field");
	}

	private String getEntityType() {
		if (element instanceof Test) {
			return "test";
		}
		if (element instanceof TestFolder) {
			return "testfolder";
		}
		if (element instanceof QCTestStep) {
			return "teststep";
		}
		// Other element types show the class's toString, e.g. "class " followed by the full class
		// name.
		return element.getClass().toString();
	}

}
