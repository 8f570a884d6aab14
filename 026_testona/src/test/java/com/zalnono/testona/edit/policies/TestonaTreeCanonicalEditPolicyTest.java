/*
 * Builds a three-level tree inside a recorded command and creates its diagram through the view
 * service. It then runs the canonical policy's refresh and reads back the views it produced. Each
 * tree item should get a node whose first child is its label, and each parent reference should get
 * an edge of type 4002 from child to parent, since the model files keep no such links. A second
 * refresh after a reparent checks that the edges follow the model.
 */
package com.zalnono.testona.edit.policies;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.providers.TestonaViewProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.service.ProviderPriority;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The diagram of an opened file: a node for each tree item and a link from each item to its
 * parent, which the files do not keep.
 */
class TestonaTreeCanonicalEditPolicyTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	@BeforeAll
	static void start() throws Exception {
		TestonaTestEnvironment.start();
		// The plugin's view provider is registered once for the class, so the view service can
		// make the diagram and the node and edge views for the Testona types.
		ViewService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaViewProvider());
	}

	@Test
	void makesTheNodesAndTheParentLinksOfTheTree() {
		// Changes to this domain's resources must run inside a write transaction, which is why
		// every change goes through run.
		TransactionalEditingDomain domain = GMFEditingDomainFactory.INSTANCE.createEditingDomain();
		Resource resource = new ResourceImpl(URI.createURI("memory:/model.testona"));
		TestonaTree tree = FACTORY.createTestonaTree();
		TestonaComposition root = FACTORY.createTestonaComposition();
		TestonaClassification speed = FACTORY.createTestonaClassification();
		TestonaClass slow = FACTORY.createTestonaClass();
		// A one-element array lets the lambda hand the created diagram out.
		Diagram[] diagram = new Diagram[1];
		run(domain, () -> {
			TestonaObject model = FACTORY.createTestonaObject();
			model.setTree(tree);
			// The resource joins the domain's resource set before the model is added, so the model
			// belongs to the transactional domain.
			domain.getResourceSet().getResources().add(resource);
			resource.getContents().add(model);
			tree.addItem(root);
			tree.addItem(speed);
			tree.addItem(slow);
			speed.setParent(root);
			slow.setParent(speed);
			diagram[0] = ViewService.createDiagram(tree, "Testona", new PreferencesHint("com.zalnono.testona.diagram"));
			resource.getContents().add(diagram[0]);
		});
		TestonaTreeCanonicalEditPolicy policy = new TestonaTreeCanonicalEditPolicy();
		// The host edit part is built straight on the diagram view, with no viewer around it.
		policy.setHost(new TestonaTreeEditPart(diagram[0]));

		policy.refresh();

		List<String> nodes = new ArrayList<>();
		for (Object child : diagram[0].getChildren()) {
			View view = (View) child;
			// Each entry pairs a node's type with its first child's type, for example "2005 5005"
			// for the composition and its name label.
			nodes.add(view.getType() + " " + ((View) view.getChildren().get(0)).getType());
		}
		// Nodes follow the tree's item order: root, then speed, then slow.
		assertEquals(List.of("2005 5005", "2006 5006", "2004 5004"), nodes);
		assertEquals(List.of("speed->root", "slow->speed"), links(diagram[0], root, speed, slow));

		// a new parent: the old link goes, the new one comes
		run(domain, () -> slow.setParent(root));
		// After slow moves below root, the refresh drops the slow->speed edge and adds slow->root.
		policy.refresh();
		assertEquals(List.of("speed->root", "slow->root"), links(diagram[0], root, speed, slow));
	}

	/**
	 * Runs the change as a recorded command on the domain's command stack, which opens the write
	 * transaction the domain requires.
	 */
	private static void run(TransactionalEditingDomain domain, Runnable change) {
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				change.run();
			}
		});
	}

	/**
	 * Checks that every edge has the parent-link type and renders each as "source->target", using
	 * the elements of the edge's end views.
	 */
	private static List<String> links(Diagram diagram, Object root, Object speed, Object slow) {
		List<String> links = new ArrayList<>();
		for (Object o : diagram.getEdges()) {
			Edge edge = (Edge) o;
			assertEquals("4002", edge.getType());
			links.add(name(edge.getSource().getElement(), root, speed, slow) + "->"
					+ name(edge.getTarget().getElement(), root, speed, slow));
		}
		return links;
	}

	private static String name(Object element, Object root, Object speed, Object slow) {
		// Compares by identity, and returns "?" for any element that is not one of the three.
		return element == root ? "root" : element == speed ? "speed" : element == slow ? "slow" : "?";
	}
}
