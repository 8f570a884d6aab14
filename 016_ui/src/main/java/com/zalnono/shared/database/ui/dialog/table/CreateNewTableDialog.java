/*
 * Asks for the name of a new table and lets the user tick any of the offered extra functionalities
 * before confirming. Typing in the name field updates the error label, stores the text in
 * tableName and enables OK only while the field is non-empty. Ticking a checkbox rebuilds the list
 * of chosen properties from the checkbox map. Both results are kept in fields rather than read
 * from widgets, so getNewTableName and getAllCheckedButtonProperties still answer after OK has
 * closed the dialog and disposed its controls.
 */
package com.zalnono.shared.database.ui.dialog.table;

import com.zalnono.shared.database.ui.extension.ExtraFunctionalitiesButtonProperties;
import com.zalnono.shared.database.ui.messages.Messages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CreateNewTableDialog extends Dialog {
	private static final int DEFAULT_DIALOG_WIDTH = 550;
	private static final int DEFAULT_DIALOG_HEIGHT = 200;

	private String tableName;
	private List<ExtraFunctionalitiesButtonProperties> selectedButtonProperties;

	private Composite mainContainer;
	private Text txtNameInput;
	private Label lblError;
	private Set<ExtraFunctionalitiesButtonProperties> allButtonProperties;
	private Map<Button, ExtraFunctionalitiesButtonProperties> checkboxesToProperties;

	public CreateNewTableDialog( Shell parentShell,
								 Set<ExtraFunctionalitiesButtonProperties> buttonProperties ) {
		super(parentShell);
		setShellStyle(SWT.DIALOG_TRIM | SWT.MAX | SWT.RESIZE | SWT.APPLICATION_MODAL);
		selectedButtonProperties = new ArrayList<>();
		// Copied into a set, so duplicates collapse into one checkbox and the checkboxes follow
		// the set's iteration order, not the caller's order.
		allButtonProperties = new HashSet<>(buttonProperties);
		checkboxesToProperties = new ConcurrentHashMap<>();
	}

	@Override
	protected Point getInitialSize() {
		return new Point(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
	}

	/*
	 * Creates the dialog's contents
	 * 
	 * @param parent the parent composite
	 * 
	 * @return Control
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(Messages.selectTablePageDialogTitleCreateNewTable);
		createMainContainer(parent);

		createInputNameLabel();

		createTableNameTextInput();

		createErrorLabel();

		createExtraFunctionalitiesCheckboxes();

		// Centres the dialog on its parent using the shell's current size; for a parent at (100,
		// 50) sized 1000x800 and a 550x200 shell this gives (325, 350).
		getShell().setLocation(calculateCenterPoint());

		return mainContainer;
	}

	@Override
	public void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Runs after createDialogArea, so OK starts disabled to match the empty name field and the
		// error label.
		enableOkButton(false);
	}

	/*
	 * @return String
	 */
	public String getNewTableName() {
		// Null until the name field has produced a key or modify event.
		return tableName;
	}

	/*
	 * @return List<ExtraFunctionalitiesButtonProperties>
	 */
	public List<ExtraFunctionalitiesButtonProperties> getAllCheckedButtonProperties() {
		// Empty until a checkbox has been toggled; after that it holds the list built at the last
		// toggle.
		return selectedButtonProperties;
	}

	private List<ExtraFunctionalitiesButtonProperties> determineCheckedButtonProperties() {
		List<ExtraFunctionalitiesButtonProperties> selectedProperties = new ArrayList<>();

		// The list follows the map's iteration order, not the on-screen order.
		for (Button checkbox : checkboxesToProperties.keySet()) {
			if (checkbox.getSelection()) {
				selectedProperties.add(checkboxesToProperties.get(checkbox));
			}
		}

		return selectedProperties;
	}

	/*
	 * Creates the main container of the dialog area
	 * 
	 * @param parent
	 */
	private void createMainContainer(Composite parent) {
		mainContainer = (Composite) super.createDialogArea(parent);
		mainContainer.setLayout(new GridLayout(1, false));
	}

	private void createInputNameLabel() {
		Label lblTemplatesToImport = new Label(mainContainer, SWT.NONE);
		GridData lblTemplateToImportGridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		lblTemplatesToImport.setLayoutData(lblTemplateToImportGridData);
		lblTemplatesToImport.setText(Messages.selectTablePageDialogMessageCreateNewTable);
	}

	private void createTableNameTextInput() {
		txtNameInput = new Text(mainContainer, SWT.BORDER);
		txtNameInput.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		txtNameInput.addKeyListener(new KeyListener() {
			@Override
			public void keyReleased(KeyEvent e) {}

			@Override
			public void keyPressed(KeyEvent e) {
				// The modify listener below repeats these steps after every text change, so the
				// stored name ends up matching the field.
				refreshErrorLabel();
				tableName = txtNameInput.getText();
				checkPageStatus();
			}
		});
		txtNameInput.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				refreshErrorLabel();
				tableName = txtNameInput.getText();
				checkPageStatus();
			}
		});
	}

	private void createErrorLabel() {
		lblError = new Label(mainContainer, SWT.NONE);
		GridData lblTemplateToImportGridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		lblError.setLayoutData(lblTemplateToImportGridData);
		lblError.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
		// Starts out showing the invalid-name message because the field is empty when it is built.
		lblError.setText(Messages.selectTablePageDialogLabelErrorInvalidName);
	}

	private void createExtraFunctionalitiesCheckboxes() {
		// Five columns, so a sixth checkbox wraps onto a second row.
		Composite compExtra = createComposite(mainContainer, 5);

		for (ExtraFunctionalitiesButtonProperties buttonProperties : allButtonProperties) {
			Button btnExtra = new Button(compExtra, SWT.CHECK);
			btnExtra.setText(buttonProperties.getCheckboxLabel());
			btnExtra.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Rebuilt from every checkbox on each toggle instead of adding or removing a
					// single entry.
					selectedButtonProperties = determineCheckedButtonProperties();
				}
			});

			checkboxesToProperties.put(btnExtra, buttonProperties);
		}
	}

	private Composite createComposite( Composite rootComp,
									   int columnCount ) {
		Composite comp = new Composite(rootComp, SWT.NONE);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		GridLayout compGridLayout = new GridLayout(columnCount, false);
		// Zero vertical spacing and margin keep the checkbox row tight against the controls above
		// it.
		compGridLayout.verticalSpacing = 0;
		compGridLayout.marginHeight = 0;
		comp.setLayout(compGridLayout);

		return comp;
	}

	private void refreshErrorLabel() {
		// Only emptiness is checked; any non-empty text counts as valid.
		if (!txtNameInput.getText().isEmpty()) {
			lblError.setText("");
		}
		else {
			lblError.setText(Messages.selectTablePageDialogLabelErrorInvalidName);
		}
	}

	/*
	 * @return Point
	 */
	private Point calculateCenterPoint() {
		Point parentLocation = getShell().getParent().getLocation();
		Point parentSize = getShell().getParent().getSize();

		Point location = new Point(0, 0);
		location.x = parentLocation.x + parentSize.x / 2 - getShell().getSize().x / 2;
		location.y = parentLocation.y + parentSize.y / 2 - getShell().getSize().y / 2;

		return location;
	}

	private void checkPageStatus() {
		enableOkButton(!txtNameInput.getText().isEmpty());

		// Laying out again lets the error label resize when its text switches between empty and
		// the message.
		mainContainer.layout();
	}

	private void enableOkButton(boolean okButtonEnabled) {
		// Dialog.OK matches the id of the OK button made by the default button bar, which must
		// already exist when this runs.
		getButton(Dialog.OK).setEnabled(okButtonEnabled);
	}
}
