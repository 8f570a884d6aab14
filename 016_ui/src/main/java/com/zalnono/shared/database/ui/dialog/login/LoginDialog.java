/*
 * Shows a TitleAreaDialog that asks for connection parameters. FormBuilder builds the fields from
 * a list of Param descriptions and fills them from a map of starting values. When a
 * PreferenceSource is given, a combo above the form lists saved connector entries, filtered
 * against the starting values. Picking an entry loads that entry's stored values into the form. On
 * close the form is serialized back into the value map that getParamValues returns, so
 * createDialogArea must have run before close.
 */
package com.zalnono.shared.database.ui.dialog.login;

import com.zalnono.shared.database.manager.Param;
import com.zalnono.shared.database.ui.Images;
import com.zalnono.shared.database.ui.messages.Messages;
import com.zalnono.shared.database.ui.preferences.FormBuilder;
import com.zalnono.shared.database.ui.preferences.PreferenceSource;
import com.zalnono.shared.database.ui.provider.ConnectionParamFilter;
import com.zalnono.shared.database.ui.provider.ConnectorContentProvider;
import com.zalnono.shared.database.ui.provider.ConnectorLabelProvider;
import com.zalnono.shared.ui.utils.SelectionUtils;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

//******************************************************************************
//**  LoginDialog
//******************************************************************************
/**
 *   Dialog used for requesting the login parameter.
 *
 ******************************************************************************/

public class LoginDialog extends TitleAreaDialog {

	/**
	 * Shown in the title area at INFORMATION level by create().
	 */
	private final String message;
	private final List<Param> params;
	/**
	 * Passed unchanged to the FormBuilder constructor, for example FLAG_REQUIRED or NONE from
	 * LoginEventListener.
	 */
	private final int formOptions;
	/**
	 * May be null, in which case no connector combo is built.
	 */
	private final PreferenceSource prefSource;
	/**
	 * Starts as the caller's map and is replaced by the serialized form values when the dialog
	 * closes.
	 */
	private Map<String, String> paramValues;
	private FormBuilder formBuilder;

	/**
	 * paramValues must not be null, because createDialogArea calls paramValues.get("idConnector")
	 * without a check.
	 */
	public LoginDialog(Shell parentShell, String message, int formOptions, 
			List<Param> params, Map<String, String> paramValues, PreferenceSource prefSource) {
		super(parentShell);

		this.message = message;
		this.formOptions = formOptions;
		this.params = params;
		this.paramValues = paramValues;
		this.prefSource = prefSource;
	}

	@Override
	public void create() {
		super.create();
		// super.create() has already run configureShell, so this replaces the loginDialogPagename
		// text set there with loginDialogTitle.
		getShell().setText(Messages.loginDialogTitle);
		setTitle(Messages.loginDialogTitle);

		setMessage(message, IMessageProvider.INFORMATION);
		getShell().setImage(Images.DATABASE);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.loginDialogPagename);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		final ComboViewer comboView;
		if (prefSource != null) {
			final ConnectorContentProvider contentProvider = new ConnectorContentProvider();
			comboView = new ComboViewer(container);
			comboView.setContentProvider(contentProvider);
			comboView.setLabelProvider(new ConnectorLabelProvider(contentProvider));
			comboView.setInput(prefSource);
			// At this point getParamValues() still returns the caller's starting map, so the
			// filter works against the values passed in.
			comboView.setFilters(new ViewerFilter[] {new ConnectionParamFilter(contentProvider, getParamValues())});

			final Combo combo = comboView.getCombo();
			combo.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));

			comboView.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					ISelection selection = event.getSelection();
					if (selection.isEmpty())
						return;

					if (!(selection instanceof IStructuredSelection))
						return;

					IStructuredSelection strucSelection = (IStructuredSelection) selection;
					// Only the first element of a multi-selection is used.
					Object selObj = strucSelection.iterator().next();

					if (!(selObj instanceof String))
						return;

					// The selected String serves as the key for looking up stored values. A null
					// result is ignored by loadParams.
					loadParams(contentProvider.getParams((String) selObj));
				}
			});
		} else {
			comboView = null;
		}

		formBuilder = new FormBuilder(formOptions);
		// The "idConnector" entry of the starting values is passed to init along with the Param
		// list.
		formBuilder.init(container, params, paramValues.get("idConnector"));
		formBuilder.deserialize(paramValues);
		formBuilder.setFocus();

		// setSelection notifies the listener added above. The first entry's stored values, when
		// non-null, are therefore loaded over the ones just deserialized, and formBuilder must
		// already exist for that listener to work.
		if (comboView != null && comboView.getCombo().getItemCount() > 0) {
			comboView.setSelection(SelectionUtils.getSelection(comboView.getElementAt(0)));
		}

		return area;
	}

	/**
	 * A null map means no stored values exist, so the form is left as it is.
	 */
	private void loadParams(Map<String, String> params) {
		if (params == null)
			return;
		formBuilder.deserialize(params);
		formBuilder.setFocus();
	}

	@Override
	public boolean close() {
		// Runs on every close, OK or cancel alike, so getParamValues holds the form contents
		// afterwards either way.
		paramValues = formBuilder.serialize();
		return super.close();
	}

	public Map<String, String> getParamValues() {
		return paramValues;
	}
}
