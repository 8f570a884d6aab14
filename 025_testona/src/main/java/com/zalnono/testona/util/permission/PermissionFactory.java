/*
 * EMF factory interface whose shared instance, obtained from the implementation's init, creates
 * tag-permission objects and returns the permission package.
 */
package com.zalnono.testona.util.permission;

import com.zalnono.testona.util.permission.impl.PermissionFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface PermissionFactory extends EFactory {

	PermissionFactory eINSTANCE = PermissionFactoryImpl.init();

	TestonaTagPermission createTestonaTagPermission();

	PermissionPackage getPermissionPackage();
}
