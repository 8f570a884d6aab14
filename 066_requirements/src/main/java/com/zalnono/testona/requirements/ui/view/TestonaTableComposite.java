package com.zalnono.testona.requirements.ui.view;

import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.ui.view.IDatabaseViewConfig;
import com.zalnono.shared.database.ui.view.TableComposite;
import com.zalnono.testona.requirements.utils.RequirementViewHelper;

import org.eclipse.swt.widgets.Composite;

/**
 * The entries of the requirements view. A view of a connected module is shown through
 * RequirementViewHelper, which also stores its visible entries in the file the first time.
 */
public class TestonaTableComposite extends TableComposite {

	public TestonaTableComposite(Composite parent, int style, IDatabaseViewConfig config) {
		super(parent, style, config);
	}

	@Override
	public void setInput(Object input, boolean forceUpdate) {
		if (input instanceof IViewAdapter) {
			RequirementViewHelper.updateRequirementViews((IViewAdapter) input, forceUpdate, this);
		} else {
			super.setInput(input, forceUpdate);
		}
	}

	/**
	 * Shows the input as the shared table composite does.
	 */
	public void superSetInput(Object input, boolean forceUpdate) {
		super.setInput(input, forceUpdate);
	}
}
