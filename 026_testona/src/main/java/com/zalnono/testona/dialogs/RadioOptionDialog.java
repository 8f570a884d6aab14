package com.zalnono.testona.dialogs;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * Modal dialog with one radio button per option. It can only be created and opened through
 * showDialog.
 */
public final class RadioOptionDialog extends TitleAreaDialog {

	private final String title;
	private final String msg;
	private final List<String> options;
	private Button[] buttons;

	private int option;

	/**
	 * Creates a new modal text dialog with radio buttons that shuts down after the "OK" or "Cancel" button
	 * is pressed. If the dialogs return code is CANCEL ({@link Window#CANCEL}) the returned value is -1.
	 *
	 * @param title The dialogs title.
	 * @param msg The message of the dialog.
	 * @param options List of the option Strings.
	 * @return The index of the selected option.
	 */
	public static int showDialog(String title, String msg, List<String> options) {
		RadioOptionDialog dialog = new RadioOptionDialog(title, msg, options);
		dialog.setBlockOnOpen(true);
		// open() blocks until the dialog closes. Cancel yields -1. After OK the result is also -1
		// when no radio button was chosen.
		if (dialog.open() == Window.CANCEL) {
			return -1;
		}
		return dialog.getOption();
	}

	/**
	 * Creates a new modal RadioOptionDialog with the active shell as parent.
	 *
	 * @param title The dialogs title.
	 * @param msg The message of the dialog.
	 * @param options List of the option Strings.
	 */
	private RadioOptionDialog(String title, String msg, List<String> options) {
		super(PlatformUI.getWorkbench().getDisplay().getActiveShell());
		this.title = title;
		this.msg = msg;
		this.options = options;
	}

	@Override
	public void create() {
		// The title and message are set after super.create, because the title area exists only
		// from then on.
		super.create();
		setTitle(title);
		setMessage(msg);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(layout);
		
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = true;
		comp.setLayoutData(layoutData);
		
		layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;
		// The array and options have the same order, so buttons[i] shows options.get(i).
		buttons = new Button[options.size()];
		int i = 0;
		for (String option : options) {
			buttons[i] = new Button(comp, SWT.RADIO);
			buttons[i].setText(option);
			// The option index is stored on the button and read back by MyDisposeListener.
			buttons[i].setData(i);
			buttons[i].setLayoutData(layoutData);
			i++;
		}
		// The selection is captured while the composite is disposed. After open() returns, the
		// buttons are gone and only option remains.
		comp.addListener(SWT.Dispose, new MyDisposeListener());

		return comp;
	}

	/**
	 * If a cancel button was pressed, this method returns -1 else the number of the selected option
	 * starting at 0.
	 * @return -1 or the selected option number starting at 0.
	 */
	public int getOption() {
		return (getReturnCode() == SWT.CANCEL) ? -1 : option;
	}

	/**
	 *  This class implements a Listener that sets the selected option.
	 *  It is attached to the dialog area's {@link Composite}.
	 */
	private class MyDisposeListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			// Stays -1 when no button is selected.
			option = -1;
			for (Button button : buttons) {
				if (button.getSelection()) {
					option = (Integer)button.getData();
					break;
				}
			}
		}
	}
}
