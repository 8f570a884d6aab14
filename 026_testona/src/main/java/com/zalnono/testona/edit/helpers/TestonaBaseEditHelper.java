package com.zalnono.testona.edit.helpers;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.AbstractEditHelper;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

/**
 * Base of the edit helpers of the diagram's element types. The semantic edit policies hand their
 * own command to the helper as the request parameter EDIT_POLICY_COMMAND; that command is carried
 * out instead of the helper's default one.
 * 
 * @generated
 */
public class TestonaBaseEditHelper extends AbstractEditHelper {

	/**
	 * @generated
	 */
	public static final String EDIT_POLICY_COMMAND = "edit policy command"; //$NON-NLS-1$

	/**
	 * The command of the edit policy replaces the default command of the helper, so e.g. a new
	 * class is made by the policy's create command, not by a plain EMF create.
	 * 
	 * @generated NOT
	 */
	@Override
	protected ICommand getInsteadCommand(IEditCommandRequest req) {
		ICommand epCommand = (ICommand) req.getParameter(EDIT_POLICY_COMMAND);
		req.setParameter(EDIT_POLICY_COMMAND, null);
		if (epCommand != null) {
			return epCommand;
		}
		return super.getInsteadCommand(req);
	}
}
