package com.zalnono.testona.tag.teststatetag.impl;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.tag.teststatetag.TeststateTag;
import com.zalnono.testona.tag.teststatetag.TeststatetagPackage;
import com.zalnono.testona.util.permission.Permission;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Teststate Tag</b></em>'. Its presence marks a test
 * case, step or nested sequence inactive; it holds no content of its own. It is set and removed
 * through the "Active" column and its own command, not through the tag menu.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class TeststateTagImpl extends TagImpl implements TeststateTag {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public TeststateTagImpl() {
		super();
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestCase.class, Permission.ALLOWED);
		getTagPermission().setPermission(TestStep.class, Permission.ALLOWED);
		getTagPermission().setPermission(TestSequence.class, Permission.ALLOWED);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TeststatetagPackage.Literals.TESTSTATE_TAG;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean showInContextMenu() {
		return false;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean isExtendable() {
		return false;
	}

} // TeststateTagImpl
