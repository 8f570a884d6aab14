/*
 * Opens the workbench preference dialog with extra listeners that call ThemeSwitching.setTheme()
 * when Apply or the close button is pressed while a ViewsPreferencePage is selected. run builds
 * the dialog, and addListeners wires the page selected at opening. It also adds a page-changed
 * listener that wires each page the user moves to, and only then is the dialog opened. Buttons are
 * found by fixed child positions in the dialog and page widget trees.
 */
package com.zalnono.testona.preferences;

import com.mirono.shared.themeswitching.ThemeSwitching;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.internal.OpenPreferencesAction;
import org.eclipse.ui.internal.dialogs.ViewsPreferencePage;

public class CustomOpenPreferencesAction extends OpenPreferencesAction {
	private IWorkbenchWindow workbenchWindow;

	public CustomOpenPreferencesAction(IWorkbenchWindow window) {
		super(window);
		this.workbenchWindow = window;
	}

	@Override
	public void run() {
		if (this.workbenchWindow == null) {
			return;
		}

		getPreferenceDialogWithListener().open();
	}

	private PreferenceDialog getPreferenceDialogWithListener() {
		// All-null arguments mean no parent shell, no preselected page, no page filter and no
		// data.
		PreferenceDialog preferenceDialog = PreferencesUtil.createPreferenceDialogOn(null, null, null, null);

		addListeners(preferenceDialog);

		return preferenceDialog;
	}

	private void addListeners(PreferenceDialog preferenceDialog) {

		if (preferenceDialog == null || preferenceDialog.getSelectedPage() == null) {
			return;
		}

		addListenerToApplyButton((DialogPage) preferenceDialog.getSelectedPage());

		preferenceDialog.addPageChangedListener(new IPageChangedListener() {
			@Override
			public void pageChanged(PageChangedEvent event) {
				addListenerToApplyButton((DialogPage) event.getSelectedPage());
			}
		});

		// The close button is the first child of the first child of the button bar; these casts
		// fail if that widget tree differs.
		Composite buttonBar = (Composite) preferenceDialog.buttonBar;
		Composite closeWrapper = (Composite) buttonBar.getChildren()[0];
		Button closeButton = (Button) closeWrapper.getChildren()[0];

		closeButton.addListener(SWT.Selection, e -> {
			if(preferenceDialog.getSelectedPage() instanceof ViewsPreferencePage)
				ThemeSwitching.setTheme();
		});
	}

	private void addListenerToApplyButton(DialogPage selectedPage) {
		if(!(selectedPage instanceof ViewsPreferencePage))
			return;
		if(selectedPage == null || selectedPage.getControl() == null) {
			return;
		}
		Composite control = (Composite) selectedPage.getControl();
		Button defaultButton = (Button) ((Composite) control.getChildren()[1]).getChildren()[1];
		if(defaultButton == null || !defaultButton.getText().equals("&Apply"))
			return;
		// Adding our lambda makes the count 2, so returning to the page through the page-changed
		// listener does not add setTheme a second time.
		if(defaultButton.getListeners(SWT.Selection).length == 1) {
			defaultButton.addListener(SWT.Selection, e -> {
				ThemeSwitching.setTheme();
			});
		}
	}
}
