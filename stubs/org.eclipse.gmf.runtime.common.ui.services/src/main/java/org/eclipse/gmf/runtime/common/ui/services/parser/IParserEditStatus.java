/*
 * Stand-in for GMF's IParserEditStatus (bundle org.eclipse.gmf.runtime.common.ui.services), written for this
 * project: whether an edit string can be parsed.
 */
package org.eclipse.gmf.runtime.common.ui.services.parser;

import org.eclipse.core.runtime.IStatus;

public interface IParserEditStatus extends IStatus {

	int EDITABLE = 0;

	int UNEDITABLE = 1;
}
