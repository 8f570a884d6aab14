/*
 * Resizable SWT window that shows a long, read-only, scrollable text with a single Close button,
 * used for command-line output such as the importer list. The constructor only stores the title
 * and text. open builds the shell and then runs its own event loop, so it returns only after the
 * window is disposed. Under unit testing nothing is shown and the text is logged instead.
 */
package com.zalnono.testona.commandline.utilities;

import com.zalnono.shared.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import swing2swt.layout.BorderLayout;

public class MessageDialog extends Dialog {

	private String title;
	private String text;
	/**
	 * createContents makes a fresh shell on each open, and both the Close handler and the event
	 * loop in open use it.
	 */
	private Shell shell;

	public MessageDialog(final Shell parent, final String title, final String text) {

		// Callers pass the display's active shell, which is null while no window of the application
		// has focus; SWT's Dialog rejects a null parent, so the workbench window is the parent then.
		super(parent != null ? parent : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				SWT.DIALOG_TRIM | SWT.RESIZE);
		this.title = title;
		this.text = text;
	}

	public void open() {

		if (CommandLineUtil.isUnitTesting()) {
			Logger.info("Would have displayed:\n" + text);
		} else {
			createContents();
			shell.open();
			shell.layout();

			final Display display = getParent().getDisplay();
			// This nested event loop keeps dispatching UI events until the Close button or the
			// window frame disposes the shell.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		}
	}

	private void createContents() {

		shell = new Shell(getParent(), getStyle());
		// The window starts at 600 by 400 pixels and cannot be shrunk below 500 by 350.
		shell.setMinimumSize(new Point(500, 350));
		shell.setSize(600, 400);
		shell.setText(title);
		// This BorderLayout takes string constraints, so "Center" lets the text fill the free
		// space and "South" pins the button row below it.
		shell.setLayout(new BorderLayout(0, 0));

		final Text textField = new Text(shell,
				SWT.BORDER | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		textField.setLayoutData("Center");
		textField.setText(text);

		// Right-to-left orientation makes the row layout place the Close button at the right edge.
		final Composite composite = new Composite(shell, SWT.RIGHT_TO_LEFT);
		composite.setLayoutData("South");

		final RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
		rowLayout.marginRight = 15;
		rowLayout.marginBottom = 15;
		rowLayout.marginTop = 15;
		rowLayout.marginLeft = 15;
		composite.setLayout(rowLayout);

		final Button button = new Button(composite, SWT.PUSH);
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {

				shell.close();
			}
		});
		button.setLayoutData(new RowData());
		button.setText("Close");

	}

}
