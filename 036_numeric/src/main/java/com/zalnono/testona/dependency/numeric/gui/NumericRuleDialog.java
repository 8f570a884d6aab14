/*
 * Edits a rule's name and expression in a NumericSourceViewer and keeps the results for the
 * caller, who reads them through getRuleName and getExpr once open returns. The name and
 * expression only change on a successful OK, so after Cancel both getters return the constructor's
 * values. The dialog also receives the viewer's messages through info and error and shows them in
 * the title area.
 */
package com.zalnono.testona.dependency.numeric.gui;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.numeric.gui.editor.IMessageOut;
import com.zalnono.testona.dependency.numeric.gui.editor.NumericSourceViewer;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the name and the expression of one numeric dependency rule. The expression is shown with
 * item labels in a {@link NumericSourceViewer}: Ctrl+Space proposes tree items, operators and
 * functions, and the viewer's check of the rule is shown as the dialog's error message.
 */
public class NumericRuleDialog extends TitleAreaDialog implements IMessageOut {

	private final TestonaObject cteObj;

	private String ruleName;

	private String expr;

	private Text nameText;

	private NumericSourceViewer viewer;

	public NumericRuleDialog(final Shell parentShell, final TestonaObject cteObj, final String ruleName,
			final String expr) {
		super(parentShell);
		// RESIZE is added so the user can enlarge the shell; the viewer, laid out with FILL_BOTH,
		// then grows with it.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.cteObj = cteObj;
		this.ruleName = ruleName;
		this.expr = expr;
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		getShell().setText("Numeric Dependency Rule");
		setTitle("Edit numeric dependency rule");
		setMessage("Compare the values of classifications, e.g. Speed <= Limit. Ctrl+Space proposes tree items and operators.",
				IMessageProvider.NONE);
		final Composite area = (Composite) super.createDialogArea(parent);
		final Composite composite = new Composite(area, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		new Label(composite, SWT.NONE).setText("Name:");
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.setText(ruleName);

		final Label ruleLabel = new Label(composite, SWT.NONE);
		ruleLabel.setText("Rule:");
		ruleLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		// The dialog passes itself as the IMessageOut, so the viewer's messages arrive through
		// info and error below.
		viewer = new NumericSourceViewer(composite, null, this, cteObj);
		final GridData viewerData = new GridData(GridData.FILL_BOTH);
		viewerData.widthHint = 450;
		viewerData.heightHint = 100;
		viewer.getControl().setLayoutData(viewerData);
		viewer.setExpr(expr);
		return area;
	}

	@Override
	protected void okPressed() {
		// A blank name, such as "   " (empty after trim), keeps the dialog open with an error, and
		// neither stored field is updated.
		if (nameText.getText().trim().isEmpty()) {
			setErrorMessage("The rule needs a name.");
			return;
		}
		ruleName = nameText.getText().trim();
		// The expression is read from the viewer only here, while its control still exists.
		expr = viewer.getExpr();
		super.okPressed();
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getExpr() {
		return expr;
	}

	/**
	 * The viewer checks the rule in the background, so its messages reach the dialog through the
	 * display thread.
	 */
	@Override
	public void info(final String s) {
		show(s, false);
	}

	@Override
	public void error(final String s) {
		show(s, true);
	}

	private void show(final String s, final boolean error) {
		// The shell is null before the dialog is created or after it closes; messages arriving
		// then are dropped.
		final Shell shell = getShell();
		if (shell == null || shell.isDisposed())
			return;
		shell.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				// This is checked again because the dialog can close between posting the runnable
				// and its running on the display thread.
				if (getShell() == null || getShell().isDisposed())
					return;
				if (error)
					setErrorMessage(s);
				else
					setMessage(s);
			}
		});
	}
}
