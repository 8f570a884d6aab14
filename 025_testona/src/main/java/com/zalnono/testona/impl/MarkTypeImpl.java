package com.zalnono.testona.impl;

import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Mark Type</b></em>'. Its values are fixed when it
 * is created.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.impl.MarkTypeImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.MarkTypeImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.MarkTypeImpl#isClassType <em>Class Type</em>}</li>
 * </ul>
 *
 * @generated
 */
public class MarkTypeImpl extends EObjectImpl implements MarkType {
	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected static final String ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected String id = ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #isClassType() <em>Class Type</em>}' attribute.
	 * @see #isClassType()
	 * @generated
	 * @ordered
	 */
	protected static final boolean CLASS_TYPE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isClassType() <em>Class Type</em>}' attribute.
	 * @see #isClassType()
	 * @generated
	 * @ordered
	 */
	protected boolean classType = CLASS_TYPE_EDEFAULT;

	/**
	 * The icon of this mark type; it is not part of the model.
	 */
	private ImageDescriptor iconDescriptor;

	/**
	 * The icon made from {@link #iconDescriptor} on first use.
	 */
	private Image icon;

	/**
	 * @generated
	 */
	protected MarkTypeImpl() {
		super();
	}

	/**
	 * Creates a mark type with the given values.
	 * @generated NOT
	 */
	public MarkTypeImpl(String id, String name, boolean classType, ImageDescriptor iconDescriptor) {
		super();
		this.id = id;
		this.name = name;
		this.classType = classType;
		this.iconDescriptor = iconDescriptor;
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.MARK_TYPE;
	}

	/**
	 * @generated
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 * @generated
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @generated
	 */
	@Override
	public boolean isClassType() {
		return classType;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public ImageDescriptor getIconDescriptor() {
		return iconDescriptor;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public Image getIcon() {
		if (icon == null && iconDescriptor != null) {
			icon = iconDescriptor.createImage();
		}
		return icon;
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestonaPackage.MARK_TYPE__ID:
				return getId();
			case TestonaPackage.MARK_TYPE__NAME:
				return getName();
			case TestonaPackage.MARK_TYPE__CLASS_TYPE:
				return isClassType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestonaPackage.MARK_TYPE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case TestonaPackage.MARK_TYPE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case TestonaPackage.MARK_TYPE__CLASS_TYPE:
				return classType != CLASS_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(", classType: ");
		result.append(classType);
		result.append(')');
		return result.toString();
	}

} //MarkTypeImpl
