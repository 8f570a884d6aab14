/*
 * Saves a TestModel as model.testona in a temporary folder and runs the new-diagram-file wizard on
 * its tree. It then reads model.cte from the same folder through a fresh resource set. Only the
 * written file is checked, because performFinish is expected to end in an IllegalStateException.
 * The test runs only when a display is available.
 */
package com.zalnono.testona.part;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.testona.TestModel;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.providers.TestonaViewProvider;

import java.nio.file.Path;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.common.core.service.ProviderPriority;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Initialize Diagram File writes the model of the chosen tree, with its diagram, into
 * a new diagram file beside the model file.
 */
class InitDiagramFileWizardTest {

	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		TestonaTestEnvironment.start();
		// The view provider is registered with the view service so that notation views can be
		// created for the model's elements when the diagram is built.
		ViewService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaViewProvider());
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void finishWritesTheTreesModelIntoTheDiagramFile() throws Exception {
		// Creates the SWT display on this thread before the wizard builds any page.
		Display.getDefault();
		TestModel m = new TestModel();
		URI modelFile = URI.createFileURI(dir.resolve("model.testona").toString());
		// The model's resource is moved to a file URI and saved, so the wizard starts from a model
		// file that exists on disk.
		m.model.eResource().setURI(modelFile);
		m.model.eResource().save(null);

		TestonaNewDiagramFileWizard wizard = new TestonaNewDiagramFileWizard(modelFile, m.tree, m.domain);
		// The pages are added the way a wizard dialog adds them before Finish can be pressed.
		wizard.addPages();
		// the file is written before the new editor opens, which needs the workbench these tests lack
		assertThrows(IllegalStateException.class, wizard::performFinish);

		// A fresh resource set reads the diagram file from disk rather than finding a cached copy
		// in the test's domain.
		Resource diagramFile = TestonaTestEnvironment.newResourceSet()
				.getResource(URI.createFileURI(dir.resolve("model.cte").toString()), true);
		TestonaObject model = (TestonaObject) diagramFile.getContents().get(0);
		// Both names come from the TestModel. Finding them here shows that the model itself was
		// written into the diagram file.
		assertEquals("System", model.getTree().getRootNode().getName());
		assertEquals("Tests", model.getTestElement().getName());
	}
}
