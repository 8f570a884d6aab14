package com.zalnono.testona.parsers;

import com.zalnono.testona.part.Messages;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.ParsePosition;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParserEditStatus;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserEditStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Label parser that shows and edits the attributes in the pattern "{0} {1} ...", e.g. the name of
 * a classification or composition.
 * 
 * @generated
 */
public class MessageFormatParser extends AbstractParser {

	/**
	 * @generated
	 */
	private MessageFormat processor;

	/**
	 * @generated
	 */
	public MessageFormatParser(EAttribute[] features) {
		super(features);
	}

	/**
	 * @generated
	 */
	protected MessageFormat getProcessor() {
		if (processor == null) {
			StringBuilder pattern = new StringBuilder();
			for (int i = 0; i < features.length; i++) {
				if (i > 0) {
					pattern.append(' ');
				}
				pattern.append('{').append(i).append('}');
			}
			processor = new MessageFormat(pattern.toString());
		}
		return processor;
	}

	/**
	 * @generated
	 */
	public String getPrintString(IAdaptable adapter, int flags) {
		EObject element = adapter.getAdapter(EObject.class);
		return getProcessor().format(getValues(element), new StringBuffer(), new FieldPosition(0)).toString();
	}

	/**
	 * @generated
	 */
	public String getEditString(IAdaptable adapter, int flags) {
		return getPrintString(adapter, flags);
	}

	/**
	 * @generated
	 */
	public IParserEditStatus isValidEditString(IAdaptable adapter, String editString) {
		ParsePosition pos = new ParsePosition(0);
		Object[] values = getProcessor().parse(editString, pos);
		if (values == null) {
			return new ParserEditStatus(TestonaDiagramEditorPlugin.ID, IParserEditStatus.UNEDITABLE, NLS.bind(
					Messages.MessageFormatParser_InvalidInputError, Integer.valueOf(pos.getErrorIndex())));
		}
		return ParserEditStatus.EDITABLE_STATUS;
	}

	/**
	 * @generated
	 */
	public ICommand getParseCommand(IAdaptable adapter, String newString, int flags) {
		Object[] values = getProcessor().parse(newString, new ParsePosition(0));
		return getParseCommand(adapter, values, flags);
	}
}
