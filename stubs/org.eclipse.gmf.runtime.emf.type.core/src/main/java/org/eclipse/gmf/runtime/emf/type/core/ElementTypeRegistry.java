/*
 * Stand-in for GMF's ElementTypeRegistry (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project:
 * the element types by id. Under OSGi it reads the extension point org.eclipse.gmf.runtime.emf.type.core.elementTypes
 * (metamodel: nsURI; metamodelType: id, name, icon, eclass, edithelper, kind; specializationType: id, name, icon,
 * edithelper, kind, specializes; param semanticHint); types can also be registered directly. Element type bindings
 * (client contexts, advice) are not read: every type applies everywhere.
 */
package org.eclipse.gmf.runtime.emf.type.core;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.IEditHelper;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.IEditHelperAdvice;
import org.osgi.framework.Bundle;

public class ElementTypeRegistry {

	public static final String EXTENSION_POINT_ID = "org.eclipse.gmf.runtime.emf.type.core.elementTypes"; //$NON-NLS-1$

	/** The id of the type that specializations with no metaclass of their own specialize. */
	public static final String NULL_TYPE_ID = "org.eclipse.gmf.runtime.emf.type.core.null"; //$NON-NLS-1$

	private static final ElementTypeRegistry INSTANCE = new ElementTypeRegistry();

	private final Map<String, IElementType> types = new LinkedHashMap<>();

	private boolean configured;

	protected ElementTypeRegistry() {
		types.put(NULL_TYPE_ID, new MetamodelType(NULL_TYPE_ID, null, "Null", null, null)); //$NON-NLS-1$
	}

	public static ElementTypeRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds a type, e.g. where no extension registry runs.
	 *
	 * @return false where a type of the id is registered already
	 */
	public synchronized boolean register(IElementType type) {
		configure();
		if (types.containsKey(type.getId())) {
			return false;
		}
		types.put(type.getId(), type);
		return true;
	}

	public synchronized IElementType getType(String id) {
		configure();
		return types.get(id);
	}

	public synchronized IElementType[] getElementTypes() {
		configure();
		return types.values().toArray(new IElementType[types.size()]);
	}

	/**
	 * @param object an element type, a model element, a metaclass or an adaptable to one of them
	 * @return the type itself, or the metamodel type of the element's metaclass (or of its nearest supertype that
	 *         has one), or <code>null</code>
	 */
	public IElementType getElementType(Object object) {
		if (object instanceof IElementType) {
			return (IElementType) object;
		}
		if (object instanceof EObject && !(object instanceof EClass)) {
			return getElementType(((EObject) object).eClass());
		}
		if (object instanceof EClass) {
			return getElementType((EClass) object);
		}
		if (object instanceof IAdaptable) {
			IAdaptable adaptable = (IAdaptable) object;
			IElementType type = adaptable.getAdapter(IElementType.class);
			if (type != null) {
				return type;
			}
			EObject element = adaptable.getAdapter(EObject.class);
			if (element != null) {
				return getElementType(element);
			}
		}
		return null;
	}

	public synchronized IElementType getElementType(EClass eClass) {
		configure();
		if (eClass == null) {
			return null;
		}
		for (IElementType type : types.values()) {
			if (type instanceof IMetamodelType && type.getEClass() == eClass) {
				return type;
			}
		}
		for (EClass superType : eClass.getESuperTypes()) {
			IElementType type = getElementType(superType);
			if (type != null) {
				return type;
			}
		}
		return null;
	}

	/**
	 * @return the advice bound to the type: none, since bindings are not read
	 */
	public IEditHelperAdvice[] getEditHelperAdvice(Object elementOrType) {
		return new IEditHelperAdvice[0];
	}

	private void configure() {
		if (configured) {
			return;
		}
		configured = true;
		try {
			configureFromExtensions();
		} catch (LinkageError e) {
			// no extension registry on the class path: only registered types
		}
	}

	private void configureFromExtensions() {
		IConfigurationElement[] elements = Service.configurationElements(EXTENSION_POINT_ID);
		List<IConfigurationElement[]> specializations = new ArrayList<>();
		for (IConfigurationElement element : elements) {
			if (!"metamodel".equals(element.getName())) { //$NON-NLS-1$
				continue;
			}
			EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(element.getAttribute("nsURI")); //$NON-NLS-1$
			for (IConfigurationElement child : element.getChildren()) {
				if ("metamodelType".equals(child.getName())) { //$NON-NLS-1$
					EClassifier classifier = ePackage == null ? null
							: ePackage.getEClassifier(child.getAttribute("eclass")); //$NON-NLS-1$
					String hint = semanticHint(child);
					EClass eClass = classifier instanceof EClass ? (EClass) classifier : null;
					IElementType type = hint != null || isHinted(child)
							? new MetamodelType.Hinted(child.getAttribute("id"), icon(child), name(child), eClass, //$NON-NLS-1$
									editHelper(child), hint)
							: new MetamodelType(child.getAttribute("id"), icon(child), name(child), eClass, //$NON-NLS-1$
									editHelper(child));
					types.put(type.getId(), type);
				} else if ("specializationType".equals(child.getName())) { //$NON-NLS-1$
					specializations.add(new IConfigurationElement[] { child });
				}
			}
		}
		for (IConfigurationElement element : elements) {
			if ("specializationType".equals(element.getName())) { //$NON-NLS-1$
				specializations.add(new IConfigurationElement[] { element });
			}
		}
		// specializations may specialize each other: add those whose specialized types are known until none is left
		boolean progress = true;
		while (progress && !specializations.isEmpty()) {
			progress = false;
			for (int i = 0; i < specializations.size(); i++) {
				IConfigurationElement child = specializations.get(i)[0];
				List<IElementType> specialized = new ArrayList<>();
				boolean known = true;
				for (IConfigurationElement s : child.getChildren("specializes")) { //$NON-NLS-1$
					IElementType t = types.get(s.getAttribute("id")); //$NON-NLS-1$
					if (t == null) {
						known = false;
					}
					specialized.add(t);
				}
				if (!known) {
					continue;
				}
				IElementType[] supers = specialized.toArray(new IElementType[specialized.size()]);
				String hint = semanticHint(child);
				IElementType type = hint != null || isHinted(child)
						? new SpecializationType.Hinted(child.getAttribute("id"), icon(child), name(child), supers, //$NON-NLS-1$
								editHelper(child), hint)
						: new SpecializationType(child.getAttribute("id"), icon(child), name(child), supers, //$NON-NLS-1$
								editHelper(child));
				types.put(type.getId(), type);
				specializations.remove(i--);
				progress = true;
			}
		}
		for (IConfigurationElement[] left : specializations) {
			System.err.println("Element type " + left[0].getAttribute("id") //$NON-NLS-1$ //$NON-NLS-2$
					+ " specializes an unknown type"); //$NON-NLS-1$
		}
	}

	private static boolean isHinted(IConfigurationElement element) {
		return IHintedType.class.getName().equals(element.getAttribute("kind")); //$NON-NLS-1$
	}

	private static String semanticHint(IConfigurationElement element) {
		for (IConfigurationElement param : element.getChildren("param")) { //$NON-NLS-1$
			if ("semanticHint".equals(param.getAttribute("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
				return param.getAttribute("value"); //$NON-NLS-1$
			}
		}
		return null;
	}

	private static String name(IConfigurationElement element) {
		String name = element.getAttribute("name"); //$NON-NLS-1$
		return name == null ? element.getAttribute("id") : name; //$NON-NLS-1$
	}

	private static IEditHelper editHelper(IConfigurationElement element) {
		if (element.getAttribute("edithelper") == null) { //$NON-NLS-1$
			return null;
		}
		try {
			return (IEditHelper) element.createExecutableExtension("edithelper"); //$NON-NLS-1$
		} catch (CoreException | RuntimeException | LinkageError e) {
			System.err.println("Edit helper of " + element.getAttribute("id") + " could not be made: " + e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return null;
		}
	}

	private static URL icon(IConfigurationElement element) {
		String path = element.getAttribute("icon"); //$NON-NLS-1$
		if (path == null) {
			return null;
		}
		try {
			Bundle bundle = Platform.getBundle(element.getContributor().getName());
			return bundle == null ? null : bundle.getEntry(path);
		} catch (RuntimeException | LinkageError e) {
			return null;
		}
	}
}
