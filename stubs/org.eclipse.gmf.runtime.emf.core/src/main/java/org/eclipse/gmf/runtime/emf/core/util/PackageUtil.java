/*
 * Stand-in for GMF's PackageUtil (bundle org.eclipse.gmf.runtime.emf.core), written for this project: finds
 * registered model elements by qualified name ("package.Class.feature").
 */
package org.eclipse.gmf.runtime.emf.core.util;

import java.util.ArrayList;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EPackage;

public class PackageUtil {

	private PackageUtil() {
		super();
	}

	/**
	 * @param qualifiedName a package name (nested packages joined by '.'), then a classifier and a feature name
	 * @return the registered package, classifier or feature of that name, or <code>null</code>
	 */
	public static ENamedElement getElement(String qualifiedName) {
		if (qualifiedName == null) {
			return null;
		}
		String[] names = qualifiedName.split("\\."); //$NON-NLS-1$
		for (Object key : new ArrayList<>(EPackage.Registry.INSTANCE.keySet())) {
			EPackage pkg;
			try {
				pkg = EPackage.Registry.INSTANCE.getEPackage((String) key);
			} catch (RuntimeException e) {
				continue;
			}
			if (pkg != null && pkg.getESuperPackage() == null && names[0].equals(pkg.getName())) {
				ENamedElement found = find(pkg, names, 1);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static ENamedElement find(EPackage pkg, String[] names, int i) {
		if (i == names.length) {
			return pkg;
		}
		for (EPackage sub : pkg.getESubpackages()) {
			if (names[i].equals(sub.getName())) {
				ENamedElement found = find(sub, names, i + 1);
				if (found != null) {
					return found;
				}
			}
		}
		EClassifier classifier = pkg.getEClassifier(names[i]);
		if (classifier == null) {
			return null;
		}
		if (i + 1 == names.length) {
			return classifier;
		}
		if (i + 2 == names.length && classifier instanceof EClass) {
			return ((EClass) classifier).getEStructuralFeature(names[i + 1]);
		}
		return null;
	}
}
