/*
 * Checks TestonaDiagramEditorUtil's unique-name helper against files created in a temporary
 * folder. It also checks the creation wizard page on a real shell.
 */
package com.zalnono.testona.part;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestonaTestEnvironment;

import java.nio.file.Files;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The page of File > New proposes a file name no file has yet, adds the extension and starts
 * in the folder used last.
 */
class NewFileWizardTest {

	@TempDir
	java.nio.file.Path dir;

	@BeforeAll
	static void start() throws Exception {
		TestonaTestEnvironment.start();
	}

	@Test
	void proposedNameIsOneNoFileHasYet() throws Exception {
		// The field uses java.nio.file.Path, and this is the Eclipse Path built from it; the two
		// types share a simple name.
		Path folder = new Path(dir.toString());
		// With no base name given, the proposal falls back to default.testona in the still empty
		// folder.
		assertEquals("default.testona", TestonaDiagramEditorUtil.getUniqueFileName(folder, null, "testona"));
		Files.createFile(dir.resolve("tree.testona"));
		Files.createFile(dir.resolve("tree2.testona"));
		// tree.testona and tree2.testona now exist, so the first free number is 3. A base name
		// that already ends in the extension gives the same tree3.testona, without a doubled
		// extension.
		assertEquals("tree3.testona", TestonaDiagramEditorUtil.getUniqueFileName(folder, "tree", "testona"));
		assertEquals("tree3.testona", TestonaDiagramEditorUtil.getUniqueFileName(folder, "tree.testona", "testona"));
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void pageAddsTheExtensionAndNextPageStartsInTheSameFolder() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			TestonaCreationWizardPage page = new TestonaCreationWizardPage("first", StructuredSelection.EMPTY, "testona");
			page.createControl(shell);
			page.setContainerFullPath(new Path(dir.toString()));
			// The name is typed without an extension. getURI appends .testona to it.
			page.setFileName("tree");
			assertEquals(URI.createFileURI(dir.resolve("tree.testona").toString()), page.getURI());

			// The second page is never given a folder. It starts in the one used by the first page
			// and proposes default.testona again.
			TestonaCreationWizardPage next = new TestonaCreationWizardPage("next", StructuredSelection.EMPTY, "testona");
			next.createControl(shell);
			assertEquals(new Path(dir.toString()), next.getContainerFullPath());
			assertEquals("default.testona", next.getFileName());
		} finally {
			// Disposing the shell also disposes the controls that both pages created in it.
			shell.dispose();
		}
	}
}
