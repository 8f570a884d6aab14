/*
 * Eclipse command handler that takes the current selection, keeps its TestItem elements through
 * TestItemsIterable, and runs a TransmitRequirementsCommand over them in the active EMF
 * transactional editing domain. It returns null on every path, and does nothing when there is no
 * active editing domain, the application context is not an IEvaluationContext, or the default
 * variable is not a List.
 */
package com.zalnono.testona.requirements.handler;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.requirements.commands.TransmitRequirementsCommand;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestItemsIterable;
import com.zalnono.testona.utils.EditorHelper;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class TransmitRequirementsHandler extends AbstractHandler {

	@Override
	@SuppressWarnings("unchecked")
	public Object execute(ExecutionEvent event) throws ExecutionException {
		TransactionalEditingDomain editingDomain = EditorHelper
		.getActiveEditingDomain();
		if (editingDomain == null)
			return null;
		Object context = event.getApplicationContext();
		if (!(context instanceof IEvaluationContext))
			return null;
		IEvaluationContext eContext = (IEvaluationContext) context;
		Object def = eContext.getDefaultVariable();
		if (!(def instanceof List<?>))
			return null;
		
		Iterable<TestItem> selection = new TestItemsIterable((List<?>) def,
				TestItem.class);

		// A RecordingCommand may only change the model inside a transaction of its editing domain,
		// which is why it is executed with the same domain it was built with.
		RecordingCommand command = new TransmitRequirementsCommand(editingDomain, selection);
		ModelHelper.executeEMFCommand(editingDomain, command);

		return null;
	}
}
