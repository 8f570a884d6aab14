/*
 * Implements the packed permission flags. Each type's Permission occupies two bits at the offset
 * FLAG_POSITION gives it, and every change goes through setPermissionFlags, so EMF listeners hear
 * one notification per call. New objects start with every type ALLOWED. A read by class tries an
 * exact FLAG_POSITION match, then a cached interface, then the interfaces the class implements
 * directly, and caches the first hit in a static map shared by all instances. A class with no
 * match reads as FORBIDDEN. The eGet, eSet, eUnset and eIsSet overrides expose the flags as EMF
 * feature 0.
 */
package com.zalnono.testona.util.permission.impl;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionPackage;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class TestonaTagPermissionImpl extends EObjectImpl implements TestonaTagPermission {

	/**
	 * Maps an implementation class to the model interface found for it, is filled only by
	 * getPermission, and is never cleared.
	 */
	private static Map<Class, Class> interfaces = new HashMap<Class, Class>();


	protected static final int PERMISSION_FLAGS_EDEFAULT = 0;

	protected int permissionFlags = PERMISSION_FLAGS_EDEFAULT;

	protected TestonaTagPermissionImpl() {
		setPermissionForAll(Permission.ALLOWED);
	}

	@Override
	protected EClass eStaticClass() {
		return PermissionPackage.Literals.TESTONA_TAG_PERMISSION;
	}

	public int getPermissionFlags() {
		return this.permissionFlags;
	}

	public void setPermissionFlags(int newPermissionFlags) {
		int oldPermissionFlags = this.permissionFlags;
		this.permissionFlags = newPermissionFlags;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 0, oldPermissionFlags, this.permissionFlags));
	}


	public void copyFrom(TestonaTagPermission tagPermission) {
		// Copies the whole int, covering every type at once with a single notification.
		setPermissionFlags(tagPermission.getPermissionFlags());
	}

	public void setPermissionForAll(Permission perm)
	{
		// Starts from the current flags, so bits outside the listed two-bit fields are kept.
		int newPermissionFlags = permissionFlags;

		// The result is accumulated locally and written once, giving one notification rather than
		// nine.
		for (Integer flagPosition : FLAG_POSITION.values())
			newPermissionFlags = updatePermission(newPermissionFlags, flagPosition, perm);

		setPermissionFlags(newPermissionFlags);
	}

	private static final int updatePermission(int newPermissionFlags, int flagPosition, Permission perm)
	{
		// For example, a value of 2 at position 4 clears mask 0x30 and then ORs in 2<<4, which is
		// 0x20.
		newPermissionFlags &= ~(0x3 << flagPosition);
		newPermissionFlags |= (perm.getValue() << flagPosition);

		return newPermissionFlags;
	}

	public Permission getPermission(Class<?> clazz)
	{
		// An exact hit happens only for the interface classes listed in FLAG_POSITION, and
		// implementation classes fall through.
		Integer flagPosition = FLAG_POSITION.get(clazz);
		if (flagPosition != null) {
			return getPermission(flagPosition.intValue());
		}
		Class<?> actualClass = interfaces.get(clazz);
		if (actualClass != null) {
			flagPosition = FLAG_POSITION.get(actualClass);
			if (flagPosition != null) {
				return getPermission(flagPosition.intValue());
			}
		}
		// Checks only the interfaces the class declares directly, not its superclass or inherited
		// super-interfaces.
		for (Class<?> candidate : clazz.getInterfaces()) {
			flagPosition = FLAG_POSITION.get(candidate);
			if (flagPosition != null){
				interfaces.put(clazz, candidate);
				return getPermission(flagPosition.intValue());
			}
		}
		// A miss is not cached, so the interface scan repeats on every call for that class.
		return Permission.FORBIDDEN;
	}

	private final Permission getPermission(int flagPosition)
	{
		// For example, flags 0x20 at position 4 give (0x20 & 0x30) >> 4 = 2, which Permission.get
		// then maps to a literal.
		int permValue = (permissionFlags & (0x3 << flagPosition)) >> flagPosition;
		return Permission.get(permValue);
	}


	public void setPermission(Class<? extends GlobalSuperType> clazz, Permission perm)
	{
		Integer newPermissionFlags = permissionFlags;

		Integer flagPosition = FLAG_POSITION.get(clazz);
		// Unlike getPermission, this has no interface fallback, so a class missing from
		// FLAG_POSITION changes nothing and sends no notification.
		if( flagPosition == null )
			return;

		newPermissionFlags = updatePermission(newPermissionFlags, flagPosition, perm);

		setPermissionFlags(newPermissionFlags);
	}


	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case PermissionPackage.TESTONA_TAG_PERMISSION__PERMISSION_FLAGS:
			return Integer.valueOf(getPermissionFlags());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case PermissionPackage.TESTONA_TAG_PERMISSION__PERMISSION_FLAGS:
			setPermissionFlags(((Integer)newValue).intValue());
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case PermissionPackage.TESTONA_TAG_PERMISSION__PERMISSION_FLAGS:
			// Unsetting writes 0, the declared default, not the all-ALLOWED state the constructor
			// sets up.
			setPermissionFlags(0);
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case PermissionPackage.TESTONA_TAG_PERMISSION__PERMISSION_FLAGS:
			// Only a non-zero value counts as set.
			if (this.permissionFlags != 0)
				return true;
			return false;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy prints only the base description, without the flags.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (permissionFlags: ");
		result.append(this.permissionFlags);
		result.append(')');
		return result.toString();
	}
}
