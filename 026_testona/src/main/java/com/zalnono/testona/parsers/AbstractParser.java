package com.zalnono.testona.parsers;

import com.zalnono.testona.part.Messages;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.command.UnexecutableCommand;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.SetValueCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.SetRequest;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.osgi.util.NLS;

/**
 * Base of the label parsers: a label shows attributes of its element and is refreshed when one of
 * them changes.
 * 
 * @generated
 */
public abstract class AbstractParser implements IParser {

	/**
	 * The attributes the label shows.
	 * 
	 * @generated
	 */
	protected final EAttribute[] features;

	/**
	 * @generated
	 */
	public AbstractParser(EAttribute[] features) {
		this.features = features;
	}

	/**
	 * A change of one of the attributes affects the label.
	 * 
	 * @generated
	 */
	public boolean isAffectingEvent(Object event, int flags) {
		if (event instanceof Notification) {
			Object feature = ((Notification) event).getFeature();
			for (EAttribute attribute : features) {
				if (attribute == feature) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @generated
	 */
	public IContentAssistProcessor getCompletionProcessor(IAdaptable element) {
		return null;
	}

	/**
	 * @generated
	 */
	protected Object[] getValues(EObject element) {
		Object[] values = new Object[features.length];
		for (int i = 0; i < features.length; i++) {
			values[i] = element.eGet(features[i]);
		}
		return values;
	}

	/**
	 * The command that sets the attributes to the values, in the element's editing domain.
	 * 
	 * @generated
	 */
	protected ICommand getParseCommand(IAdaptable adapter, Object[] values, int flags) {
		EObject element = adapter.getAdapter(EObject.class);
		TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(element);
		if (values == null || editingDomain == null) {
			return UnexecutableCommand.INSTANCE;
		}
		CompositeTransactionalCommand command = new CompositeTransactionalCommand(editingDomain, "Set Values"); //$NON-NLS-1$
		for (int i = 0; i < values.length; i++) {
			Object value = getValidNewValue(features[i], values[i]);
			if (value instanceof InvalidValue) {
				return UnexecutableCommand.INSTANCE;
			}
			command.compose(new SetValueCommand(new SetRequest(element, features[i], value)));
		}
		return command;
	}

	/**
	 * The value as the attribute takes it: a string attribute takes the text, an empty one for
	 * none.
	 * 
	 * @generated
	 */
	protected Object getValidNewValue(EAttribute feature, Object value) {
		Class<?> iClass = feature.getEType().getInstanceClass();
		if (String.class.equals(iClass)) {
			if (value == null) {
				value = ""; //$NON-NLS-1$
			} else if (!(value instanceof String)) {
				value = new InvalidValue(NLS.bind(Messages.AbstractParser_UnexpectedValueType, iClass.getName()));
			}
		}
		return value;
	}

	/**
	 * @generated
	 */
	protected class InvalidValue {

		private final String description;

		public InvalidValue(String description) {
			this.description = description;
		}

		@Override
		public String toString() {
			return description;
		}
	}
}
