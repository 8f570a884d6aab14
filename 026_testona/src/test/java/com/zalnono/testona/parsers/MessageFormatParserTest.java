/*
 * Builds a one-classification model in a fresh GMF editing domain and drives MessageFormatParser
 * over its name attribute. The print and edit strings are read from the current name. The parse
 * command writes the typed text back, and its own undo restores the old name.
 */
package com.zalnono.testona.parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TestonaTree;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Renaming a classification or composition in place (F2): the label's text and the command made
 * from the edited text.
 */
class MessageFormatParserTest {

	@BeforeAll
	static void start() throws Exception {
		TestonaTestEnvironment.start();
	}

	@Test
	void theEditedTextBecomesTheNameUndoably() throws Exception {
		// A new domain brings its own resource set and command stack, so nothing is shared with
		// the other tests.
		TransactionalEditingDomain domain = GMFEditingDomainFactory.INSTANCE.createEditingDomain();
		// The in-memory resource is never saved; it only gives the model a container inside the
		// domain's resource set.
		Resource resource = new ResourceImpl(URI.createURI("memory:/model.testona"));
		TestonaClassification speed = TestonaFactory.eINSTANCE.createTestonaClassification();
		// The model is built inside a RecordingCommand because a transactional editing domain only
		// accepts changes to its resources within a transaction.
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				TestonaObject model = TestonaFactory.eINSTANCE.createTestonaObject();
				TestonaTree tree = TestonaFactory.eINSTANCE.createTestonaTree();
				model.setTree(tree);
				// The resource is added to the domain's resource set before the model goes into
				// it, so the classification ends up inside this domain.
				domain.getResourceSet().getResources().add(resource);
				resource.getContents().add(model);
				speed.setName("Speed");
				tree.addItem(speed);
			}
		});
		// The parser is given a single attribute, the name that the classification inherits from
		// GlobalSuperType, so both strings below are just that name.
		MessageFormatParser parser = new MessageFormatParser(
				new EAttribute[] { TestonaPackage.eINSTANCE.getGlobalSuperType_Name() });
		EObjectAdapter element = new EObjectAdapter(speed);
		assertEquals("Speed", parser.getPrintString(element, 0));
		assertEquals("Speed", parser.getEditString(element, 0));

		// The braces in the typed text are MessageFormat argument syntax. The assertion below
		// shows the text is stored unchanged, not read as a pattern.
		ICommand command = parser.getParseCommand(element, "Top speed {km/h}", 0);
		// The command is run directly rather than through the command stack, so the undo checked
		// next is the command's own.
		command.execute(new NullProgressMonitor(), null);
		assertEquals("Top speed {km/h}", speed.getName());
		command.undo(new NullProgressMonitor(), null);
		assertEquals("Speed", speed.getName());
	}
}
