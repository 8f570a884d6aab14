package com.zalnono.testona.metadata;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>File Info Value</b></em>':
 * one key/value entry of the meta information held by a {@link FileInfo}.
 * <!-- end-user-doc -->
 */
public class FileInfoValue extends EObjectImpl
{
	/**
	 * The key of the entry, e.g. {@link MetaDataConstants#LOADER_PLUGIN}.
	 */
	protected String name;

	/**
	 * The value of the entry.
	 */
	protected String value;

	/**
	 * <!-- begin-user-doc -->
	 * Constructor
	 * <!-- end-user-doc -->
	 */
	protected FileInfoValue()
	{
		super();
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		this.name = newName;
	}

	public String getValue_2()
	{
		return value;
	}

	public void setValue(String newValue)
	{
		this.value = newValue;
	}
}
