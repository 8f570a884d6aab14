/*
 * Checks which test items the MATLAB wizard's first page reports as left out of the export. The
 * model has a sequence holding a step and a nested sequence with its own step. It is opened in a
 * stubbed editor that answers only the model and the domain, and the workbench is started with
 * that editor. The page is added to a minimal wizard, its control is built on a shell, and after
 * moving to the next page the deselected list must be empty.
 */
package com.zalnono.testona.export.matlab.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The wizard's first page behind the licence check (the plug-in's activator is never loaded): the
 * test items it hands on as left out of the export, on a file open in the active editor.
 */
class ExportTestItemSelectionPageTest {

	@Test
	void aCheckedSequenceInsideASequenceIsNotLeftOut() throws Exception {
		FileTestModel sample = new FileTestModel();
		TestSequence overtaking = FileTestModel.FACTORY.createTestSequence();
		sample.group.addTestItem(overtaking);
		overtaking.addTestSequenceElement(FileTestModel.FACTORY.createTestStep());
		TestSequence again = FileTestModel.FACTORY.createTestSequence();
		overtaking.addTestSequenceElement(again);
		again.addTestSequenceElement(FileTestModel.FACTORY.createTestStep());
		TransactionalEditingDomain domain = TransactionalEditingDomain.Factory.INSTANCE
				.createEditingDomain(TestonaTestEnvironment.newResourceSet());
		sample.addTo(domain.getResourceSet().createResource(URI.createFileURI("drive.testona")));
		// Only getTestonaObject and getEditingDomain are answered; every other method returns
		// null.
		ITestonaEditor active = TestonaTestEnvironment.stub((method, args) -> switch (method) {
		case "getTestonaObject" -> sample.model;
		case "getEditingDomain" -> domain;
		default -> null;
		}, ITestonaEditor.class);
		TestonaTestEnvironment.runWorkbench(() -> active);
		Shell shell = new Shell(Display.getDefault());
		ExportTestItemSelectionPage page = new ExportTestItemSelectionPage();
		// Wizard is abstract in performFinish, so a minimal subclass gives the page a wizard to
		// belong to.
		Wizard wizard = new Wizard() {
			@Override
			public boolean performFinish() {
				return true;
			}
		};
		// The page must belong to the wizard before createControl builds its tree.
		wizard.addPage(page);

		page.createControl(shell);
		// Called as the wizard does on moving on; the deselected list is read after this step.
		page.getNextPage();

		// Both sequences start checked, so the nested one must not be reported as left out.
		assertEquals(List.of(), page.getDeSelectedTestCases());
		shell.dispose();
	}
}
