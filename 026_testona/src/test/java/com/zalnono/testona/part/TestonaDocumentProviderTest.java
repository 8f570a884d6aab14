/*
 * Runs TestonaDocumentProvider against real files in a temporary folder. createDiagram writes a
 * new file, connect loads it into an editing domain, and saveDocument writes changes back. Each
 * test disconnects in a finally block. The read-only test places a URI handler in front of the
 * file handler to change the answer about the file. The failure test starts a plug-in instance
 * whose preference store lives in memory.
 */
package com.zalnono.testona.part;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.providers.TestonaViewProvider;
import com.zalnono.testona.util.TestonaResourceFactoryNew;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.FileURIHandlerImpl;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.service.ProviderPriority;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocument;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;

/**
 * Opening a new file in the editor's document provider, changing it and saving it (File > New,
 * Save).
 */
class TestonaDocumentProviderTest {

	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		TestonaTestEnvironment.start();
		// Files ending in .testona are loaded and saved with TestonaResourceFactoryNew through the
		// global registry.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("testona", new TestonaResourceFactoryNew());
		ViewService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaViewProvider());
	}

	@Test
	void aChangedModelMakesTheDocumentSavableUntilItIsSaved() throws Exception {
		URI uri = URI.createFileURI(dir.resolve("model.testona").toString());
		// Writes a new model and diagram file at the URI before any editor input refers to it.
		TestonaDiagramEditorUtil.createDiagram(uri, null);
		URIEditorInput input = new URIEditorInput(uri);
		TestonaDocumentProvider provider = new TestonaDocumentProvider();
		// The document is only read between connect and disconnect; the finally block below always
		// releases it.
		provider.connect(input);
		try {
			IDiagramDocument document = provider.getDiagramDocument(input);
			Diagram diagram = document.getDiagram();
			assertNotNull(diagram);
			TestonaTree tree = (TestonaTree) diagram.getElement();
			// A file that has just been loaded is not dirty, so there is nothing to save yet.
			assertFalse(provider.canSaveDocument(input));

			TransactionalEditingDomain domain = document.getEditingDomain();
			// The change goes through the domain's command stack, and that is what turns the
			// document dirty.
			domain.getCommandStack().execute(new RecordingCommand(domain) {
				@Override
				protected void doExecute() {
					TestonaClassification classification = TestonaFactory.eINSTANCE.createTestonaClassification();
					classification.setName("Speed");
					tree.addItem(classification);
					// Without a parent the classification would not be a child of the root node,
					// which is what the check after reloading looks for.
					classification.setParent(tree.getRootNode());
				}
			});
			assertTrue(provider.canSaveDocument(input));

			// The last argument allows the existing file to be overwritten.
			provider.saveDocument(null, input, document, true);
			assertFalse(provider.canSaveDocument(input));
		} finally {
			provider.disconnect(input);
		}

		// Reloads from disk with a fresh resource set, so the check sees what was written, not
		// what is in memory.
		Resource saved = TestonaTestEnvironment.newResourceSet().getResource(uri, true);
		TestonaTree tree = ((TestonaObject) saved.getContents().get(0)).getTree();
		// findFirst with orElse(null) makes a missing child show up as a failed comparison rather
		// than an exception.
		assertEquals("Speed", tree.getRootNode().getChildren().stream().map(TreeItem::getName).findFirst().orElse(null));
	}

	/**
	 * Save asks the editing domain whether the file is read-only before it turns to Save As,
	 * and the domain answers from the file; a read-only file is never written over. The tests run as
	 * root, who may write any file, so a URI handler gives the file system's answer here.
	 */
	@Test
	void theDomainTellsAReadOnlyFileWhichIsLeftUnwritten() throws Exception {
		URI uri = URI.createFileURI(dir.resolve("locked.testona").toString());
		TestonaDiagramEditorUtil.createDiagram(uri, null);
		// The file's bytes are kept so they can be compared after the attempted save.
		byte[] before = Files.readAllBytes(dir.resolve("locked.testona"));
		URIEditorInput input = new URIEditorInput(uri);
		TestonaDocumentProvider provider = new TestonaDocumentProvider();
		provider.connect(input);
		try {
			IDiagramDocument document = provider.getDiagramDocument(input);
			TransactionalEditingDomain domain = document.getEditingDomain();
			TestonaTree tree = (TestonaTree) document.getDiagram().getElement();
			// Before the handler is added, the domain reports the real file as writable.
			assertFalse(domain.isReadOnly(tree.eResource()));
			// Inserted at index 0 so it is asked before the standard file handler. It reports
			// every URI as read-only.
			domain.getResourceSet().getURIConverter().getURIHandlers().add(0, new FileURIHandlerImpl() {
				@Override
				public Map<String, ?> getAttributes(URI file, Map<?, ?> options) {
					return Map.of(URIConverter.ATTRIBUTE_READ_ONLY, true);
				}
			});
			assertTrue(domain.isReadOnly(tree.eResource()));

			domain.getCommandStack().execute(new RecordingCommand(domain) {
				@Override
				protected void doExecute() {
					tree.getRootNode().setName("renamed");
				}
			});
			// Save is called although the file is read-only; the byte comparison after disconnect
			// shows that nothing was written.
			provider.saveDocument(null, input, document, true);
		} finally {
			provider.disconnect(input);
		}
		assertArrayEquals(before, Files.readAllBytes(dir.resolve("locked.testona")));
	}

	/**
	 * A new file that cannot be written gives no resource, so File > New neither reports
	 * success nor opens the missing file (here its folder is a plain file). The plug-in logs the
	 * failure.
	 */
	@Test
	void aNewFileThatCannotBeWrittenGivesNoResource() throws Exception {
		// Replaces the plug-in's preference store with a fresh in-memory PreferenceStore.
		TestonaDiagramEditorPlugin plugin = new TestonaDiagramEditorPlugin() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return new PreferenceStore();
			}
		};
		// Starts the plug-in with a bundle context built from the location of the plug-in's class,
		// so the logged failure has a running plug-in to go to.
		BundleContext context = TestonaTestEnvironment.context(TestonaTestEnvironment.root(TestonaDiagramEditorPlugin.class));
		plugin.start(context);
		try {
			// A plain file named folder sits where the new file's directory would be, so
			// folder/model.testona cannot be created.
			Files.createFile(dir.resolve("folder"));
			URI uri = URI.createFileURI(dir.resolve("folder").resolve("model.testona").toString());
			assertNull(TestonaDiagramEditorUtil.createDiagram(uri, null));
		} finally {
			// Stopped in finally so the started plug-in does not outlive the test.
			plugin.stop(context);
		}
	}
}
