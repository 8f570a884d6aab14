package com.zalnono.testona.qualitycenter.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.model.QCEntity;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.view.model.CombinedElement;
import com.zalnono.testona.qualitycenter.QCFixture;
import com.zalnono.testona.qualitycenter.model.QCElement;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The view compares the file's test cases with the ALM tests of the target folder of the
 * stand-in; they are committed, changed on each side, compared again and checked out or committed
 * one by one; local and remote additions are discarded.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class QCSynchronizationViewTest extends QCFixture {

	private QCClient bob;

	@BeforeEach
	void committed() throws Exception {
		synchronizeWithAlm();
		// ALM asks for the mandatory status the test cases have no value for: Design, for all
		when("Select value for mandatory field", ask -> {
			press(ask, "apply for all fields of the same type");
			press(ask, "OK");
		});
		action("Commit All").run();
		settle();
		bob = almUser();
	}

	/** The names of the elements the tree shows, with their state. */
	private Map<String, String> shown() {
		Map<String, String> shown = new TreeMap<>();
		for (TreeItem item : tree().getItems()) {
			CombinedElement element = (CombinedElement) item.getData();
			Element local = element.getElementDiff().getLocalElement();
			Element remote = element.getElementDiff().getRemoteElement();
			shown.put(item.getText(), local == null ? "remote" : remote == null ? "local" : "changed");
		}
		return shown;
	}

	private Tree tree() {
		return find(viewShell, Tree.class, Tree::isVisible);
	}

	/** The ALM tests of the target folder: name -> description. */
	private Map<String, String> remoteTests() throws Exception {
		Map<String, String> tests = new TreeMap<>();
		for (QCEntity entity : bob.getTestFoldersWithTests(new NullProgressMonitor(), "DEFAULT", "Demo", 6)) {
			if (entity.getName().equals("test")) {
				tests.put(entity.getAttribute("name"), entity.getAttribute("description"));
			}
		}
		return tests;
	}

	private String remoteId(String name) throws Exception {
		for (Element element : participant().getQcElementProvider().getRootElements()) {
			if (element.getName().equals(name)) {
				return element.getId();
			}
		}
		throw new AssertionError(name);
	}

	/** Runs the entry of the context menu of the tree's selection, as a right click does. */
	private void menu(String name, String entry) {
		Tree tree = tree();
		for (TreeItem item : tree.getItems()) {
			if (item.getText().equals(name)) {
				select(tree, item);
			}
		}
		Menu menu = tree.getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			if (item.getText().equals(entry)) {
				item.notifyListeners(SWT.Selection, new Event());
				settle();
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	@Test
	void comparesCommitsAndChecksOutTheChangesOfEachSide() throws Exception {
		assertEquals(Map.of(), shown());
		assertEquals(Map.of("Accelerate", "Accelerate uphill", "Brake", "Brake on ice", "Steer", "Steer on gravel"), remoteTests());
		assertEquals("Design", ((QCElement) participant().getQcElementProvider().getRootElements().get(0)).getAttribute("Status"));

		// one change on each side, both in the comparison
		bob.setTestAttributes("DEFAULT", "Demo", remoteId("Brake"), Map.of("description", "Brake on wet ice"));
		describe(second, "Steer on sand");
		action("Synchronize").run();
		settle();
		assertEquals(Map.of("Brake", "changed", "Steer", "changed"), shown());
		CombinedElement brake = (CombinedElement) tree().getItem(0).getData();
		assertEquals("Brake on ice", ((QCElement) brake.getElementDiff().getLocalElement()).getAttribute("Description"));
		assertEquals("Brake on wet ice", ((QCElement) brake.getElementDiff().getRemoteElement()).getAttribute("Description"));

		// the remote change checked out, the local one committed
		menu("Brake", "Checkout");
		assertEquals("Brake on wet ice", description(first));
		assertEquals(Map.of("Steer", "changed"), shown());
		menu("Steer", "Commit");
		assertEquals("Steer on sand", remoteTests().get("Steer"));
		assertEquals(Map.of(), shown());
	}

	@Test
	void discardsTheAdditionsOfEachSide() throws Exception {
		edit(() -> first.setName("Park"));
		bob.addTestWithAttributesbyParentID("Reverse", "6", Map.of("status", "Ready", "description", "Reverse into the garage"));
		action("Synchronize").run();
		settle();
		assertEquals(Map.of("Brake", "remote", "Park", "local", "Reverse", "remote"), shown());

		menu("Park", "Delete Local Changes");
		assertEquals(List.of("Steer", "Accelerate"), group.getTestItems().stream().map(item -> item.getName()).toList());
		menu("Reverse", "Delete Remote Changes");
		assertEquals(List.of("Accelerate", "Brake", "Steer"), List.copyOf(remoteTests().keySet()));
		assertEquals(Map.of("Brake", "remote"), shown());
	}
}
