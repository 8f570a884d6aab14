/*
 * Holds the EMF metadata constants for the permission model: its name, namespace and prefix, plus
 * the numeric ids of the tag-permission class (0), its single flags feature (0, with a feature
 * count of 1) and the Permission enum (1). Its accessors return the matching meta-objects.
 */
package com.zalnono.testona.util.permission;

import com.zalnono.testona.util.permission.impl.PermissionPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

public interface PermissionPackage extends EPackage {
	String eNAME = "permission";

	String eNS_URI = "http://www.berner-mattner.com/cte/util/permission";

	String eNS_PREFIX = "permission";

	PermissionPackage eINSTANCE = PermissionPackageImpl.init();

	int TESTONA_TAG_PERMISSION = 0;

	int TESTONA_TAG_PERMISSION__PERMISSION_FLAGS = 0;

	int TESTONA_TAG_PERMISSION_FEATURE_COUNT = 1;

	int PERMISSION = 1;

	EClass getTestonaTagPermission();

	EAttribute getTestonaTagPermission_PermissionFlags();

	EEnum getPermission();

	PermissionFactory getPermissionFactory();

	/**
	 * Each constant goes through eINSTANCE, so the first use of Literals forces the package to
	 * initialize.
	 */
	public interface Literals {
		EClass TESTONA_TAG_PERMISSION = eINSTANCE.getTestonaTagPermission();

		EAttribute TESTONA_TAG_PERMISSION__PERMISSION_FLAGS = eINSTANCE.getTestonaTagPermission_PermissionFlags();

		EEnum PERMISSION = eINSTANCE.getPermission();
	}
}
