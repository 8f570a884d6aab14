/*
 * Modal title-area dialog with a four-column table of Tag, Type, Permission and Action, which the
 * caller fills. The table is built in createDialogArea, so getTable returns null until create()
 * has run. After that the caller adds one TableItem per row and can disable OK through getButton.
 * The dialog creates its own title image and disposes it in close, and it offers a help control
 * that points at the code generation help page.
 */
package com.zalnono.testona.export.codegen.handler;

import com.zalnono.testona.export.codegen.Activator;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class EnableConGenDialog extends TitleAreaDialog {

	/**
	 * Create the dialog.
	 */
	public EnableConGenDialog(final Shell parentShell) {
		super(parentShell);
		// APPLICATION_MODAL with only TITLE gives a blocking dialog that has a title bar but no
		// close box or resize border.
		setShellStyle(SWT.APPLICATION_MODAL | SWT.TITLE);
		setHelpAvailable(true);
	}

	@Override
	protected Control createContents(final Composite parent) {
		return super.createContents(parent);
	}

	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/code_gen.htm";

	/**
	 * Replaces the inherited help control with one that opens HELP_RESOURCE;
	 * setHelpAvailable(true) in the constructor makes it appear.
	 */
	protected Control createHelpControl(final Composite parent) {
		return TestonaHelpUtil.createHelpControl(parent, HELP_RESOURCE);
	}

	private Table table;
	private Image titleImage;

	/**
	 * Create contents of the dialog.
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {
		setTitle("Enable Code Generation");
		
		titleImage = Activator
				.imageDescriptorFromPlugin("com.zalnono.testona.export.codegen", "icons/CodeGeneration_DLG.png").createImage(); 
		setTitleImage(titleImage);
		
		getShell().setText("Enable Code Generation");
		// super.createDialogArea returns the Composite that holds the table, hence the cast.
		final Control control = super.createDialogArea(parent);

		final Composite composite = new Composite((Composite) control, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		final TableViewer tableViewer = new TableViewer(composite, SWT.BORDER
				| SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table.setHeaderVisible(true);

		// The order in which columns are added here fixes the indices 0 to 3 that EnableCodeGen
		// passes to setText and setImage.
		TableViewerColumn tableViewerColumn = new TableViewerColumn(
				tableViewer, SWT.NONE);
		final TableColumn tblclmnTag = tableViewerColumn.getColumn();
		tblclmnTag.setWidth(100);
		tblclmnTag.setText("Tag"); //$NON-NLS-1$

		TableViewerColumn tableViewerColumn_1 = new TableViewerColumn(
				tableViewer, SWT.NONE);
		final TableColumn tblclmnType = tableViewerColumn_1.getColumn();
		tblclmnType.setWidth(100);
		tblclmnType.setText("Type"); //$NON-NLS-1$

		TableViewerColumn tableViewerColumn_2 = new TableViewerColumn(
				tableViewer, SWT.NONE);
		final TableColumn tblclmnPermission = tableViewerColumn_2.getColumn();
		tblclmnPermission.setWidth(100);
		tblclmnPermission.setText("Permission"); //$NON-NLS-1$

		TableViewerColumn tableViewerColumn_3 = new TableViewerColumn(
				tableViewer, SWT.NONE);
		final TableColumn tblclmnAction = tableViewerColumn_3.getColumn();
		tblclmnAction.setWidth(140);
		tblclmnAction.setText("Action"); //$NON-NLS-1$

		return control;
	}

	public Table getTable() {
		return table;
	}

	/**
	 * Overriding the inherited protected method in this package lets EnableCodeGen, which is in
	 * the same package, call getButton to disable OK.
	 */
	@Override
	protected Button getButton(final int id) {
		return super.getButton(id);
	}

	@Override
	public boolean close() {
		// The null check covers a dialog closed before its area was created, and isDisposed
		// prevents a second dispose.
		if (titleImage != null && !titleImage.isDisposed()) 
			titleImage.dispose();
		return super.close();
	}
}
