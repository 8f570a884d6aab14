package com.zalnono.testona.metadata;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>File Info</b></em>'.
 * <!-- end-user-doc -->
 */
public class FileInfo extends EObjectImpl
{
	/**
	 * The cached value of the '{@link #getItems() <em>Has Item</em>}' containment reference list.
	 * @generated NOT
	 */
	protected EList<FileInfoValue> hasItem;

	/**
	 * <!-- begin-user-doc -->
	 * Constructor
	 * <!-- end-user-doc -->
	 */
	protected FileInfo()
	{
		super();
	}

	EList<FileInfoValue> getHasItem()
	{
		if (hasItem == null)
		{
			this.hasItem = new EObjectContainmentEList<FileInfoValue>(FileInfoValue.class, this, 1);
		}
		return hasItem;
	}

	/**
	 *  Returns a (unmodifieable) list of the relaition.
	 * 	Use {@link #addItem(FileInfoValue)} and {@link #removeItem(FileInfoValue)} for modification
	 */
	public EList<FileInfoValue> getItems()
	{
		return ECollections.unmodifiableEList(getHasItem());
	}

	/** 
	 *   Add the given item to this object.
	 *   @return true if the collection of items changed as a result of the call.
	 */
	public boolean addItem(FileInfoValue newChild)
	{
		boolean result = getHasItem().add(newChild);
		return result;
	}

	/**
	 *  Removes the given item from this object.
	 *  @return true if the collection of items changed as a result of the call.
	 */
	public boolean removeItem(FileInfoValue childToRemove)
	{
		return getHasItem().remove(childToRemove);
	}
}
