/*
 * Three tests drive editors over RMI and then check the local model. The first test edits the tree
 * and a test case remotely and saves; it then compares the fixture's `weather`, `group` and a
 * fresh load of the saved file. Next it creates, finds and closes "bike.testona" and checks that
 * the services reject the closed editor. The second test shows that remote handles still work
 * after a second editor on the same model closes. The third shows that a step keeps one transition
 * per mark.
 */
package com.zalnono.testona.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaTree;
import com.zalnono.testona.remoteclient.model.diagram.ITreeItem;
import com.zalnono.testona.remoteclient.model.testitems.IMark;
import com.zalnono.testona.remoteclient.model.testitems.ITestCase;
import com.zalnono.testona.remoteclient.model.testitems.ITestStep;
import com.zalnono.testona.remoteclient.model.testitems.ITransition;
import com.zalnono.testona.remoteclient.service.IDependencyService;
import com.zalnono.testona.remoteclient.service.IWorkbenchService;
import com.zalnono.testona.textualtag.TextualTag;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: an outside client lists, opens, changes, saves, creates and closes
 * files of the program over RMI.
 */
class WorkbenchServiceTest extends ServerFixture {

	@Test
	void aClientOpensTheFileChangesItsTreeAndTestCasesSavesAndClosesIt() throws Exception {
		IWorkbenchService workbench = lookup(IWorkbenchService.class);

		client(() -> {
			// `getTitle` throws a checked exception, which a stream lambda cannot pass on, so it
			// is wrapped; exactly one open editor, "car.testona", is expected.
			assertEquals(List.of("car.testona"), workbench.getAllOpenTestonaEditors().stream().map(e -> {
				try {
					return e.getTitle();
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			}).toList());
			ITestonaEditor car = workbench.openEditor(file.toString());
			assertEquals(file.toString(), car.getFullFileName());
			ITestonaTree remoteTree = car.getTestonaObject().getTree();
			// The loop keeps the last item named "Weather" and casts it, so that item must be a
			// classification.
			ITestonaClassification weather = null;
			for (ITreeItem item : remoteTree.getItems()) {
				if ("Weather".equals(item.getName())) {
					weather = (ITestonaClassification) item;
				}
			}
			// `addClass` only creates the class; `addChild` then makes it Weather's third child,
			// after "rain" and "sun".
			ITestonaClass snow = remoteTree.addClass("snow");
			weather.addChild(snow);
			snow.getDescription().setValue("falls in winter");
			ITestCase winter = car.getTestonaObject().getRootTestGroup().addTestCase("winter");
			winter.clickMark(snow);
			// `clickMark` on the class adds a mark whose class is "snow".
			assertEquals("snow", winter.getMarks().get(0).getTestonaClass().getName());
			assertTrue(car.save());
			return null;
		});

		// These checks read the local objects after `client` returns, so the remote edits must
		// already be applied to the same model; index 2 is the place after "rain" and "sun".
		TreeItem snow = weather.getChildren().get(2);
		assertEquals("snow", snow.getName());
		assertEquals("falls in winter", ((TextualTag) snow.getTagByType("Description")).getTextContent());
		// The new test case is appended, so it is the group's last item.
		TestCase winter = (TestCase) group.getTestItems().get(group.getTestItems().size() - 1);
		// `assertSame` shows the mark points at the very `TreeItem` in the tree, not an equal
		// copy.
		assertSame(snow, winter.getMarks().get(0).getClassRef());
		// the saved file holds the change
		TestonaObject saved = (TestonaObject) TestonaTestEnvironment.newResourceSet()
				.getResource(URI.createFileURI(file.toString()), true).getContents().get(0);
		// A fresh resource set reads the file from disk, so this checks what `save` wrote, not the
		// model in memory; the filter keeps Weather's children in tree order.
		assertEquals(List.of("rain", "sun", "snow"), saved.getTree().getItems().stream()
				.filter(item -> item.getParent() != null && "Weather".equals(item.getParent().getName()))
				.map(TreeItem::getName).toList());

		String created = dir.resolve("bike.testona").toString();
		IDependencyService rules = lookup(IDependencyService.class);
		client(() -> {
			ITestonaEditor bike = workbench.createEditor(created, false);
			assertEquals("bike.testona", bike.getTitle());
			assertTrue(workbench.isEditorOpen(created));
			// After `init`, `getEditorByPath` must still return the editor created before it.
			workbench.init();
			assertEquals(bike, workbench.getEditorByPath(created));
			// Refocusing car before bike closes leaves car active, which the check on `activePart`
			// at the end relies on.
			workbench.openEditor(file.toString()).setFocus();
			assertTrue(bike.close());
			assertFalse(workbench.isEditorOpen(created));
			assertNull(workbench.getEditorByPath(created));
			// the services no longer know the closed editor
			assertThrows(RemoteException.class, () -> rules.getDependencyRules(bike));
			return null;
		});
		assertEquals(List.of(carEditor), open);
		assertSame(carEditor, activePart);
	}

	@Test
	void aClientKeepsWorkingOnTheFileWhenASecondEditorOnItCloses() throws Exception {
		IWorkbenchService workbench = lookup(IWorkbenchService.class);
		// A lambda can capture only effectively final locals, so the handles go into array slots
		// that the second `client` block reads.
		ITreeItem[] weatherAndSnow = new ITreeItem[2];
		client(() -> {
			ITestonaTree remoteTree = workbench.getActiveTestonaEditor().getTestonaObject().getTree();
			for (ITreeItem item : remoteTree.getItems()) {
				if ("Weather".equals(item.getName())) {
					weatherAndSnow[0] = item;
				}
			}
			// "snow" is created here but is attached only after the second editor closes.
			weatherAndSnow[1] = remoteTree.addClass("snow");
			return null;
		});
		// a second editor on the same model, as a subtree editor is, opens and closes
		com.zalnono.testona.part.editor.ITestonaEditor subtree = (com.zalnono.testona.part.editor.ITestonaEditor) Proxy
				.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { com.zalnono.testona.part.editor.ITestonaEditor.class },
						(proxy, method, args) -> switch (method.getName()) {
						// Identity `equals` and `hashCode` make the page treat the proxy as a
						// separate editor, while every other call goes to `carEditor`, so both
						// share one model.
						case "equals" -> proxy == args[0];
						case "hashCode" -> System.identityHashCode(proxy);
						default -> method.invoke(carEditor, args);
						});
		open.add(subtree);
		// Closing this editor must not invalidate handles that the remote client got from the
		// shared model.
		page.closeEditor(subtree, false);

		client(() -> {
			((ITestonaClassification) weatherAndSnow[0]).addChild((ITestonaClass) weatherAndSnow[1]);
			return null;
		});
		// The attachment made through the handles from before the close shows up in the local
		// tree.
		assertEquals("snow", weather.getChildren().get(2).getName());
	}

	@Test
	void aSecondTransitionOnAMarkOfATestStepReplacesTheFirst() throws Exception {
		IWorkbenchService workbench = lookup(IWorkbenchService.class);
		client(() -> {
			ITestonaEditor car = workbench.getActiveTestonaEditor();
			// The sequence "drive" is inserted at index 0 and holds one step, "start".
			ITestStep start = car.getTestonaObject().getRootTestGroup().addTestSequence("drive", 0).addTestStep("start");
			for (ITreeItem item : car.getTestonaObject().getTree().getItems()) {
				if ("fast".equals(item.getName())) {
					start.clickMark((ITestonaClass) item);
				}
			}
			IMark mark = start.getMarks().get(0);
			// The same mark gets two transitions; `getTransition` must return the second, so the
			// first is replaced rather than kept beside it.
			start.addTransition(mark);
			ITransition second = start.addTransition(mark);
			assertEquals(second, start.getTransition(mark));
			return null;
		});
	}
}
