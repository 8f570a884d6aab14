package com.zalnono.testona.providers;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import java.util.IdentityHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * The element types of the diagram, as registered in plugin.xml (extension point
 * org.eclipse.gmf.runtime.emf.type.core.elementTypes), and the images of their metaclasses.
 * 
 * @generated
 */
public class TestonaElementTypes {

	/**
	 * @generated
	 */
	private TestonaElementTypes() {
	}

	/**
	 * @generated
	 */
	private static Map<IElementType, ENamedElement> elements;

	/**
	 * @generated
	 */
	private static ImageRegistry imageRegistry;

	/**
	 * @generated
	 */
	public static final IElementType TestonaTree_1000 = getElementType("com.zalnono.testona.diagram.TestonaTree_1000"); //$NON-NLS-1$

	/**
	 * @generated
	 */
	public static final IElementType TestonaClass_2004 = getElementType("com.zalnono.testona.diagram.TestonaClass_2004"); //$NON-NLS-1$

	/**
	 * @generated
	 */
	public static final IElementType TestonaComposition_2005 = getElementType("com.zalnono.testona.diagram.TestonaComposition_2005"); //$NON-NLS-1$

	/**
	 * @generated
	 */
	public static final IElementType TestonaClassification_2006 = getElementType("com.zalnono.testona.diagram.TestonaClassification_2006"); //$NON-NLS-1$

	/**
	 * @generated
	 */
	public static final IElementType TreeItemParent_4002 = getElementType("com.zalnono.testona.diagram.TreeItemParent_4002"); //$NON-NLS-1$

	/**
	 * @generated
	 */
	public static final IElementType TreeItemChildren_4003 = getElementType("com.zalnono.testona.diagram.TreeItemChildren_4003"); //$NON-NLS-1$

	/**
	 * @generated
	 */
	private static ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
		}
		return imageRegistry;
	}

	/**
	 * @generated
	 */
	private static String getImageRegistryKey(ENamedElement element) {
		return element.getName();
	}

	/**
	 * The image of a metaclass is the one its item provider gives a new instance; a feature (a
	 * link) has the image of its type.
	 * 
	 * @generated
	 */
	private static ImageDescriptor getProvidedImageDescriptor(ENamedElement element) {
		if (element instanceof EStructuralFeature) {
			EStructuralFeature feature = ((EStructuralFeature) element);
			EClass eContainingClass = feature.getEContainingClass();
			if (eContainingClass != null && !eContainingClass.isAbstract()) {
				element = eContainingClass;
			} else if (feature.getEType() instanceof EClass && !((EClass) feature.getEType()).isAbstract()) {
				element = feature.getEType();
			}
		}
		if (element instanceof EClass) {
			EClass eClass = (EClass) element;
			if (!eClass.isAbstract()) {
				return TestonaDiagramEditorPlugin.getInstance().getItemImageDescriptor(
						eClass.getEPackage().getEFactoryInstance().create(eClass));
			}
		}
		return null;
	}

	/**
	 * @generated
	 */
	private static ImageDescriptor getImageDescriptor(ENamedElement element) {
		String key = getImageRegistryKey(element);
		ImageDescriptor imageDescriptor = getImageRegistry().getDescriptor(key);
		if (imageDescriptor == null) {
			imageDescriptor = getProvidedImageDescriptor(element);
			if (imageDescriptor == null) {
				imageDescriptor = ImageDescriptor.getMissingImageDescriptor();
			}
			getImageRegistry().put(key, imageDescriptor);
		}
		return imageDescriptor;
	}

	/**
	 * Returns the image of a metaclass or feature; the registry keeps and disposes it.
	 * 
	 * @generated
	 */
	public static Image getImage(ENamedElement element) {
		String key = getImageRegistryKey(element);
		Image image = getImageRegistry().get(key);
		if (image == null) {
			getImageDescriptor(element);
			image = getImageRegistry().get(key);
		}
		return image;
	}

	/**
	 * Returns the image of the element type the hint adapts to, or null for an element type of
	 * another diagram.
	 * 
	 * @generated
	 */
	public static Image getImage(IAdaptable hint) {
		ENamedElement element = getElement(hint);
		if (element == null) {
			return null;
		}
		return getImage(element);
	}

	/**
	 * Returns the metaclass or feature an element type of this diagram stands for.
	 * 
	 * @generated
	 */
	private static ENamedElement getElement(IAdaptable hint) {
		Object type = hint.getAdapter(IElementType.class);
		if (elements == null) {
			elements = new IdentityHashMap<IElementType, ENamedElement>();

			elements.put(TestonaTree_1000, TestonaPackage.eINSTANCE.getTestonaTree());

			elements.put(TestonaClass_2004, TestonaPackage.eINSTANCE.getTestonaClass());

			elements.put(TestonaComposition_2005, TestonaPackage.eINSTANCE.getTestonaComposition());

			elements.put(TestonaClassification_2006, TestonaPackage.eINSTANCE.getTestonaClassification());

			elements.put(TreeItemParent_4002, TestonaPackage.eINSTANCE.getTreeItem_Parent());

			elements.put(TreeItemChildren_4003, TestonaPackage.eINSTANCE.getTreeItem_Children());
		}
		return type == null ? null : elements.get(type);
	}

	/**
	 * @generated
	 */
	private static IElementType getElementType(String id) {
		return ElementTypeRegistry.getInstance().getType(id);
	}
}
