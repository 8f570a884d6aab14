/*
 * Stand-in for GMF's ITextAwareEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: an
 * edit part whose text is edited in place through a parser.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.viewers.ICellEditorValidator;

public interface ITextAwareEditPart extends IGraphicalEditPart {

	String getEditText();

	void setLabelText(String text);

	ICellEditorValidator getEditTextValidator();

	IContentAssistProcessor getCompletionProcessor();

	IParser getParser();

	int getParserOptions();
}
