package com.zalnono.testona.impl;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaResourceImplNew;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Global Super Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.impl.GlobalSuperTypeImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.GlobalSuperTypeImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.GlobalSuperTypeImpl#getTags <em>Tags</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class GlobalSuperTypeImpl extends EObjectImpl implements GlobalSuperType {
	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected static final int ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected int id = ID_EDEFAULT;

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
	 * The cached value of the '{@link #getTags() <em>Tags</em>}' containment reference list.
	 * @see #getTags()
	 * @generated
	 * @ordered
	 */
	protected EList<Tag> tags;

	/**
	 * @generated
	 */
	protected GlobalSuperTypeImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.GLOBAL_SUPER_TYPE;
	}

	/**
	 * @generated
	 */
	@Override
	public int getId() {
		return id;
	}

	/**
	 * @generated
	 */
	@Override
	public void setId(int newId) {
		int oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPackage.GLOBAL_SUPER_TYPE__ID, oldId, id));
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
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPackage.GLOBAL_SUPER_TYPE__NAME, oldName, name));
	}

	/**
	 * @generated
	 */
	@Override
	public EList<Tag> getTags() {
		if (tags == null) {
			tags = new EObjectContainmentEList<Tag>(Tag.class, this, TestonaPackage.GLOBAL_SUPER_TYPE__TAGS);
		}
		return tags;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public Tag getTagByType(String type) {
		for (Tag tag : getTags()) {
			if (type != null && type.equals(tag.getTagType())) {
				return tag;
			}
		}
		return null;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public <T extends Tag> T getTag(Class<T> clazz) {
		for (Tag tag : getTags()) {
			if (clazz.isInstance(tag)) {
				return clazz.cast(tag);
			}
		}
		return null;
	}

	/**
	 * A tag without an id gets one (and the element its required tags) once the element belongs to
	 * a resource.
	 * @generated NOT
	 */
	@Override
	public boolean addTag(Tag tag) {
		boolean result = getTags().add(tag);
		if (tag.getId() == 0 && eResource() != null) {
			updateChildIdsAndTags();
		}
		return result;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean removeTag(Tag tag) {
		return getTags().remove(tag);
	}

	/**
	 * First every element of this subtree gets the tags the tag manager of its TestonaObject
	 * requires for its type and it does not have yet; then every element without an id (0, or -1
	 * when a file gave none) gets the next id of its resource, if that is a
	 * {@link TestonaResourceImplNew}.
	 * @generated NOT
	 */
	@Override
	public void updateChildIdsAndTags() {
		TestonaObject testonaObject = ModelHelper.getTestonaObject(this);
		TagManagerTag tagManager = testonaObject == null ? null : testonaObject.getTagManager();
		if (tagManager != null) {
			for (GlobalSuperType element : getSubtree()) {
				for (String tagType : tagManager.getRequiredTagsFor(element.getClass())) {
					if (element.getTagByType(tagType) == null) {
						element.getTags().add(tagManager.getNewTagForName(tagType));
					}
				}
			}
		}

		Resource resource = eResource();
		if (resource instanceof TestonaResourceImplNew) {
			TestonaResourceImplNew testonaResource = (TestonaResourceImplNew) resource;
			Map<String, EObject> idMap = testonaResource.getIDToEObjectMap();
			for (GlobalSuperType element : getSubtree()) {
				if (element.getId() <= 0) {
					idMap.remove(String.valueOf(element.getId()), element);
					element.setId(testonaResource.nextID());
					idMap.put(String.valueOf(element.getId()), element);
				}
			}
		}
	}

	/**
	 * This element and all GlobalSuperTypes it contains, directly or not.
	 */
	private Collection<GlobalSuperType> getSubtree() {
		List<GlobalSuperType> result = new ArrayList<GlobalSuperType>();
		result.add(this);
		for (TreeIterator<EObject> iterator = eAllContents(); iterator.hasNext();) {
			EObject child = iterator.next();
			if (child instanceof GlobalSuperType) {
				result.add((GlobalSuperType) child);
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestonaPackage.GLOBAL_SUPER_TYPE__TAGS:
				return ((InternalEList<?>)getTags()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestonaPackage.GLOBAL_SUPER_TYPE__ID:
				return getId();
			case TestonaPackage.GLOBAL_SUPER_TYPE__NAME:
				return getName();
			case TestonaPackage.GLOBAL_SUPER_TYPE__TAGS:
				return getTags();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestonaPackage.GLOBAL_SUPER_TYPE__ID:
				setId((Integer)newValue);
				return;
			case TestonaPackage.GLOBAL_SUPER_TYPE__NAME:
				setName((String)newValue);
				return;
			case TestonaPackage.GLOBAL_SUPER_TYPE__TAGS:
				getTags().clear();
				getTags().addAll((Collection<? extends Tag>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestonaPackage.GLOBAL_SUPER_TYPE__ID:
				setId(ID_EDEFAULT);
				return;
			case TestonaPackage.GLOBAL_SUPER_TYPE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case TestonaPackage.GLOBAL_SUPER_TYPE__TAGS:
				getTags().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestonaPackage.GLOBAL_SUPER_TYPE__ID:
				return id != ID_EDEFAULT;
			case TestonaPackage.GLOBAL_SUPER_TYPE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case TestonaPackage.GLOBAL_SUPER_TYPE__TAGS:
				return tags != null && !tags.isEmpty();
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
		result.append(')');
		return result.toString();
	}

} //GlobalSuperTypeImpl
