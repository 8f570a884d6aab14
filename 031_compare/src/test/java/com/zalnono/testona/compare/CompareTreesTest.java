package com.zalnono.testona.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.compare.ui.CustomEditorInput;
import com.zalnono.testona.compare.ui.diffStructureViewer.StructureSwitchingPane;
import com.zalnono.testona.compare.ui.modelContentViewer.ContentSwitchingPane;
import com.zalnono.testona.compare.ui.modelContentViewer.ModelContentViewer;
import com.zalnono.testona.compare.workbenchMenus.CompareContributionItem;
import com.zalnono.testona.compare.workbenchMenus.PreferencePage;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareViewerPane;
import org.eclipse.compare.internal.CompareUIPlugin;
import org.eclipse.compare.structuremergeviewer.DiffTreeViewer;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.emf.compare.ide.ui.internal.configuration.EMFCompareConfiguration;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

/**
 * The active file compared with another open one in the compare editor of "Compare Trees",
 * one difference merged and seen in the tree.
 */
class CompareTreesTest {

	@TempDir
	Path dir;

	/**
	 * The platform's compare plug-in as far as its editor needs it: its bundle, which holds its
	 * texts and icons. (Without a workbench the icons of tags and the text viewer of the first node,
	 * the renamed class, fail and are logged.)
	 */
	@BeforeAll
	static void start() throws Exception {
		CompareFixture.start();
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getSymbolicName" -> "org.eclipse.compare";
				case "getHeaders" -> new Hashtable<String, String>();
				case "getEntry" -> CompareUIPlugin.class.getResource("/" + args[0]);
				default -> null;
				});
		Field field = Plugin.class.getDeclaredField("bundle");
		field.setAccessible(true);
		field.set(new CompareUIPlugin(), bundle);
	}

	/**
	 * The copy with "fast" renamed and the class "light" added: the structure pane lists both
	 * differences; the added class shows the classes of Rain on both sides; merged from right to left
	 * it is in the left file's tree, its node says so, the left file's undo history calls it "Merge",
	 * and undoing takes it away.
	 */
	@Test
	void theAddedClassIsMergedIntoTheActiveTree() throws Exception {
		CompareFixture.match(PreferencePage.MATCHING_WITH_ID, false);
		CompareFixture compare = new CompareFixture(dir, sample -> {
			sample.fast.setName("very fast");
			CompareFixture.addClass(sample, sample.rain, "light");
		});
		CustomEditorInput input = new CustomEditorInput(
				new EMFCompareConfiguration(new CompareConfiguration(new PreferenceStore())), compare.scope, compare.comparison);
		input.run(new NullProgressMonitor());
		Shell shell = new Shell();
		input.createContents(shell);
		StructureSwitchingPane structure = find(shell, StructureSwitchingPane.class);
		DiffTreeViewer tree = (DiffTreeViewer) structure.getViewer();
		tree.expandAll();
		List<TreeItem> nodes = new ArrayList<TreeItem>();
		collect(tree.getTree().getItems(), nodes);
		assertTrue(nodes.stream().anyMatch(node -> node.getText().equals("fast [Name change]")));
		TreeItem added = nodes.stream().filter(node -> node.getText().contains("name: light")).findFirst().orElseThrow();

		tree.setSelection(new StructuredSelection(added.getData()));
		assertInstanceOf(ModelContentViewer.class, find(shell, ContentSwitchingPane.class).getViewer());
		for (IContributionItem item : CompareViewerPane.getToolBarManager(structure).getItems()) {
			if (item instanceof ActionContributionItem
					&& ((ActionContributionItem) item).getAction().getText().equals("Merge Right to Left")) {
				((ActionContributionItem) item).getAction().run();
			}
		}

		assertEquals(List.of("heavy", "light"), CompareFixture.children(compare.left, "Rain"));
		assertTrue(added.getText().endsWith("(merged)"), added.getText());
		IOperationHistory history = OperationHistoryFactory.getOperationHistory();
		assertEquals("Merge", history.getUndoOperation(IOperationHistory.GLOBAL_UNDO_CONTEXT).getLabel());
		history.undo(IOperationHistory.GLOBAL_UNDO_CONTEXT, null, null);
		assertEquals(List.of("heavy"), CompareFixture.children(compare.left, "Rain"));
		shell.dispose();
	}

	/**
	 * The "Compare Trees" entry disposed, as at shutdown, before its menu was ever shown.
	 */
	@Test
	void theMenuEntryIsDisposedWithoutBeingShown() {
		new CompareContributionItem().dispose();
	}

	private static void collect(TreeItem[] items, List<TreeItem> nodes) {
		for (TreeItem item : items) {
			nodes.add(item);
			collect(item.getItems(), nodes);
		}
	}

	private static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
