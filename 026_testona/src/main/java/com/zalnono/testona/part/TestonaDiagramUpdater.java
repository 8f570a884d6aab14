package com.zalnono.testona.part;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaClassEditPart;
import com.zalnono.testona.edit.parts.TestonaClassificationEditPart;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TreeItemChildrenEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.providers.TestonaElementTypes;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class TestonaDiagramUpdater {

	/**
	 * @generated
	 */
	public static List<TestonaNodeDescriptor> getSemanticChildren(View view) {
		switch (TestonaVisualIDRegistry.getVisualID(view)) {
		case TestonaTreeEditPart.VISUAL_ID:
			return getCteTree_1000SemanticChildren(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<TestonaNodeDescriptor> getCteTree_1000SemanticChildren(
			View view) {
		if (!view.isSetElement()) {
			return Collections.emptyList();
		}
		TestonaTree modelElement = (TestonaTree) view.getElement();
		LinkedList<TestonaNodeDescriptor> result = new LinkedList<TestonaNodeDescriptor>();
		for (Iterator<?> it = modelElement.getItems().iterator(); it.hasNext();) {
			TreeItem childElement = (TreeItem) it.next();
			int visualID = TestonaVisualIDRegistry.getNodeVisualID(view,
					childElement);
			if (visualID == TestonaClassEditPart.VISUAL_ID) {
				result.add(new TestonaNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == TestonaCompositionEditPart.VISUAL_ID) {
				result.add(new TestonaNodeDescriptor(childElement, visualID));
				continue;
			}
			if (visualID == TestonaClassificationEditPart.VISUAL_ID) {
				result.add(new TestonaNodeDescriptor(childElement, visualID));
				continue;
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getContainedLinks(View view) {
		switch (TestonaVisualIDRegistry.getVisualID(view)) {
		case TestonaTreeEditPart.VISUAL_ID:
			return getCteTree_1000ContainedLinks(view);
		case TestonaClassEditPart.VISUAL_ID:
			return getCteClass_2004ContainedLinks(view);
		case TestonaCompositionEditPart.VISUAL_ID:
			return getCteComposition_2005ContainedLinks(view);
		case TestonaClassificationEditPart.VISUAL_ID:
			return getCteClassification_2006ContainedLinks(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getIncomingLinks(View view) {
		switch (TestonaVisualIDRegistry.getVisualID(view)) {
		case TestonaClassEditPart.VISUAL_ID:
			return getCteClass_2004IncomingLinks(view);
		case TestonaCompositionEditPart.VISUAL_ID:
			return getCteComposition_2005IncomingLinks(view);
		case TestonaClassificationEditPart.VISUAL_ID:
			return getCteClassification_2006IncomingLinks(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getOutgoingLinks(View view) {
		switch (TestonaVisualIDRegistry.getVisualID(view)) {
		case TestonaClassEditPart.VISUAL_ID:
			return getCteClass_2004OutgoingLinks(view);
		case TestonaCompositionEditPart.VISUAL_ID:
			return getCteComposition_2005OutgoingLinks(view);
		case TestonaClassificationEditPart.VISUAL_ID:
			return getCteClassification_2006OutgoingLinks(view);
		}
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getCteTree_1000ContainedLinks(
			View view) {
		return Collections.emptyList();
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getCteClass_2004ContainedLinks(
			View view) {
		TestonaClass modelElement = (TestonaClass) view.getElement();
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Parent_4002(modelElement));
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Children_4003(modelElement));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getCteComposition_2005ContainedLinks(
			View view) {
		TestonaComposition modelElement = (TestonaComposition) view
				.getElement();
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Parent_4002(modelElement));
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Children_4003(modelElement));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getCteClassification_2006ContainedLinks(
			View view) {
		TestonaClassification modelElement = (TestonaClassification) view
				.getElement();
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Parent_4002(modelElement));
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Children_4003(modelElement));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getCteClass_2004IncomingLinks(
			View view) {
		TestonaClass modelElement = (TestonaClass) view.getElement();
		Map<EObject, Collection<EStructuralFeature.Setting>> crossReferences = EcoreUtil.CrossReferencer
				.find(view.eResource().getResourceSet().getResources());
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		result.addAll(getIncomingFeatureModelFacetLinks_TreeItem_Parent_4002(
				modelElement, crossReferences));
		result.addAll(getIncomingFeatureModelFacetLinks_TreeItem_Children_4003(
				modelElement, crossReferences));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getCteComposition_2005IncomingLinks(
			View view) {
		TestonaComposition modelElement = (TestonaComposition) view
				.getElement();
		Map<EObject, Collection<EStructuralFeature.Setting>> crossReferences = EcoreUtil.CrossReferencer
				.find(view.eResource().getResourceSet().getResources());
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		result.addAll(getIncomingFeatureModelFacetLinks_TreeItem_Parent_4002(
				modelElement, crossReferences));
		result.addAll(getIncomingFeatureModelFacetLinks_TreeItem_Children_4003(
				modelElement, crossReferences));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getCteClassification_2006IncomingLinks(
			View view) {
		TestonaClassification modelElement = (TestonaClassification) view
				.getElement();
		Map<EObject, Collection<EStructuralFeature.Setting>> crossReferences = EcoreUtil.CrossReferencer
				.find(view.eResource().getResourceSet().getResources());
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		result.addAll(getIncomingFeatureModelFacetLinks_TreeItem_Parent_4002(
				modelElement, crossReferences));
		result.addAll(getIncomingFeatureModelFacetLinks_TreeItem_Children_4003(
				modelElement, crossReferences));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getCteClass_2004OutgoingLinks(
			View view) {
		TestonaClass modelElement = (TestonaClass) view.getElement();
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Parent_4002(modelElement));
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Children_4003(modelElement));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getCteComposition_2005OutgoingLinks(
			View view) {
		TestonaComposition modelElement = (TestonaComposition) view
				.getElement();
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Parent_4002(modelElement));
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Children_4003(modelElement));
		return result;
	}

	/**
	 * @generated
	 */
	public static List<TestonaLinkDescriptor> getCteClassification_2006OutgoingLinks(
			View view) {
		TestonaClassification modelElement = (TestonaClassification) view
				.getElement();
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Parent_4002(modelElement));
		result.addAll(getOutgoingFeatureModelFacetLinks_TreeItem_Children_4003(modelElement));
		return result;
	}

	/**
	 * @generated
	 */
	private static Collection<TestonaLinkDescriptor> getIncomingFeatureModelFacetLinks_TreeItem_Parent_4002(
			TreeItem target,
			Map<EObject, Collection<EStructuralFeature.Setting>> crossReferences) {
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		for (EStructuralFeature.Setting setting : crossReferences.get(target)) {
			if (setting.getEStructuralFeature() == TestonaPackage.eINSTANCE
					.getTreeItem_Parent()) {
				result.add(new TestonaLinkDescriptor(setting.getEObject(),
						target, TestonaElementTypes.TreeItemParent_4002,
						TreeItemParentEditPart.VISUAL_ID));
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	private static Collection<TestonaLinkDescriptor> getIncomingFeatureModelFacetLinks_TreeItem_Children_4003(
			TreeItem target,
			Map<EObject, Collection<EStructuralFeature.Setting>> crossReferences) {
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		for (EStructuralFeature.Setting setting : crossReferences.get(target)) {
			if (setting.getEStructuralFeature() == TestonaPackage.eINSTANCE
					.getTreeItem_Children()) {
				result.add(new TestonaLinkDescriptor(setting.getEObject(),
						target, TestonaElementTypes.TreeItemChildren_4003,
						TreeItemChildrenEditPart.VISUAL_ID));
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	private static Collection<TestonaLinkDescriptor> getOutgoingFeatureModelFacetLinks_TreeItem_Parent_4002(
			TreeItem source) {
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		TreeItem destination = source.getParent();
		if (destination == null) {
			return result;
		}
		result.add(new TestonaLinkDescriptor(source, destination,
				TestonaElementTypes.TreeItemParent_4002,
				TreeItemParentEditPart.VISUAL_ID));
		return result;
	}

	/**
	 * @generated
	 */
	private static Collection<TestonaLinkDescriptor> getOutgoingFeatureModelFacetLinks_TreeItem_Children_4003(
			TreeItem source) {
		LinkedList<TestonaLinkDescriptor> result = new LinkedList<TestonaLinkDescriptor>();
		for (Iterator<?> destinations = source.getChildren().iterator(); destinations
				.hasNext();) {
			TreeItem destination = (TreeItem) destinations.next();
			result.add(new TestonaLinkDescriptor(source, destination,
					TestonaElementTypes.TreeItemChildren_4003,
					TreeItemChildrenEditPart.VISUAL_ID));
		}
		return result;
	}

}
