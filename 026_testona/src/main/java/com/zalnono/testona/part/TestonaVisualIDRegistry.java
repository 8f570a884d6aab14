/*
 * Maps Testona notation views and domain elements to integer visual IDs and decides which child
 * views each kind of view may hold. A view's ID is the number stored as its type string, except
 * that a diagram is identified by the type "Testona". A model ID comes from shortcut annotations
 * or from the diagram type. Node lookup and the containment check both first require the
 * container's model ID to be "Testona", then branch on the container's visual ID.
 */
package com.zalnono.testona.part;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.edit.parts.TestonaClassEditPart;
import com.zalnono.testona.edit.parts.TestonaClassNameEditPart;
import com.zalnono.testona.edit.parts.TestonaClassificationEditPart;
import com.zalnono.testona.edit.parts.TestonaClassificationNameEditPart;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaCompositionNameEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

/**
 * This registry is used to determine which type of visual object should be
 * created for the corresponding Diagram, Node, ChildNode or Link represented
 * by a domain model object.
 */
public class TestonaVisualIDRegistry {

	private static final String DEBUG_KEY = "com.zalnono.testona.diagram/debug/visualID"; //$NON-NLS-1$

	/**
	 * A "Testona" diagram maps to the tree ID, any other diagram to -1, and a non-diagram view to
	 * its type parsed as a number.
	 */
	public static int getVisualID(View view) {
		if (view instanceof Diagram) {
			if ("Testona".equals(view.getType())) {
				return TestonaTreeEditPart.VISUAL_ID;
			} else {
				return -1;
			}
		}
		return getVisualID(view.getType());
	}

	/**
	 * Walks up the containers from the view toward its diagram; the first view with a "Shortcut"
	 * annotation supplies its "modelID" detail. With no shortcut on the way, the diagram's type is
	 * the model ID.
	 */
	public static String getModelID(View view) {
		View diagram = view.getDiagram();
		while (view != diagram) {
			EAnnotation annotation = view.getEAnnotation("Shortcut"); //$NON-NLS-1$
			if (annotation != null) {
				return annotation.getDetails().get("modelID"); //$NON-NLS-1$
			}
			view = (View) view.eContainer();
		}
		return diagram != null ? diagram.getType() : null;
	}

	public static int getVisualID(String type) {
		try {
			// "2004" parses to 2004; a non-numeric type such as "Note" gives -1 and is logged only
			// when the DEBUG_KEY debug option reads "true" in any letter case.
			return Integer.parseInt(type);
		} catch (NumberFormatException e) {
			if (Boolean.TRUE.toString().equalsIgnoreCase(
					Platform.getDebugOption(DEBUG_KEY))) {
				TestonaDiagramEditorPlugin.getInstance().logError(
						"Unable to parse view type as a visualID number: "
								+ type);
			}
		}
		return -1;
	}

	/**
	 * Inverse of getVisualID(String): 2004 becomes "2004".
	 */
	public static String getType(int visualID) {
		return Integer.toString(visualID);
	}

	public static int getDiagramVisualID(EObject domainElement) {
		if (domainElement == null) {
			return -1;
		}
		// Because isDiagram returns true, every TestonaTree, subclasses included, maps to the tree
		// diagram ID and every other element to -1.
		if (TestonaPackage.eINSTANCE.getTestonaTree().isSuperTypeOf(
				domainElement.eClass())
				&& isDiagram((TestonaTree) domainElement)) {
			return TestonaTreeEditPart.VISUAL_ID;
		}
		return -1;
	}

	public static int getNodeVisualID(View containerView,
			EObject domainElement) {
		if (domainElement == null) {
			return -1;
		}
		// A container outside the Testona model gives -1 before its visual ID is looked at.
		String containerModelID = getModelID(containerView);
		if (!"Testona".equals(containerModelID)) {
			return -1;
		}
		int containerVisualID;
		if ("Testona".equals(containerModelID)) {
			containerVisualID = getVisualID(containerView);
		} else {
			if (containerView instanceof Diagram) {
				containerVisualID = TestonaTreeEditPart.VISUAL_ID;
			} else {
				return -1;
			}
		}
		switch (containerVisualID) {
		// Only a tree container yields node IDs; the checks run in order, so an element matching
		// several types gets the first match: class, then composition, then classification.
		case TestonaTreeEditPart.VISUAL_ID:
			if (TestonaPackage.eINSTANCE.getTestonaClass().isSuperTypeOf(
					domainElement.eClass())) {
				return TestonaClassEditPart.VISUAL_ID;
			}
			if (TestonaPackage.eINSTANCE.getTestonaComposition().isSuperTypeOf(
					domainElement.eClass())) {
				return TestonaCompositionEditPart.VISUAL_ID;
			}
			if (TestonaPackage.eINSTANCE.getTestonaClassification()
					.isSuperTypeOf(domainElement.eClass())) {
				return TestonaClassificationEditPart.VISUAL_ID;
			}
			break;
		}
		return -1;
	}

	/**
	 * Allowed children: the tree holds class, composition and classification nodes, and each of
	 * those holds only its own name label; any other pair, or a container outside the Testona
	 * model, gives false.
	 */
	public static boolean canCreateNode(View containerView, int nodeVisualID) {
		String containerModelID = getModelID(containerView);
		if (!"Testona".equals(containerModelID)) {
			return false;
		}
		int containerVisualID;
		if ("Testona".equals(containerModelID)) {
			containerVisualID = getVisualID(containerView);
		} else {
			if (containerView instanceof Diagram) {
				containerVisualID = TestonaTreeEditPart.VISUAL_ID;
			} else {
				return false;
			}
		}
		switch (containerVisualID) {
		case TestonaTreeEditPart.VISUAL_ID:
			if (TestonaClassEditPart.VISUAL_ID == nodeVisualID) {
				return true;
			}
			if (TestonaCompositionEditPart.VISUAL_ID == nodeVisualID) {
				return true;
			}
			if (TestonaClassificationEditPart.VISUAL_ID == nodeVisualID) {
				return true;
			}
			break;
		case TestonaClassEditPart.VISUAL_ID:
			if (TestonaClassNameEditPart.VISUAL_ID == nodeVisualID) {
				return true;
			}
			break;
		case TestonaCompositionEditPart.VISUAL_ID:
			if (TestonaCompositionNameEditPart.VISUAL_ID == nodeVisualID) {
				return true;
			}
			break;
		case TestonaClassificationEditPart.VISUAL_ID:
			if (TestonaClassificationNameEditPart.VISUAL_ID == nodeVisualID) {
				return true;
			}
			break;
		}
		return false;
	}

	public static int getLinkWithClassVisualID(EObject domainElement) {
		if (domainElement == null) {
			return -1;
		}
		return -1;
	}

	/**
	 * User can change implementation of this method to handle some specific
	 * situations not covered by default logic.
	 */
	private static boolean isDiagram(TestonaTree element) {
		return true;
	}

}
