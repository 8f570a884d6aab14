/*
 * A container that never offers entries of its own: it has no unique ID and no URL, refuses
 * deletion, and ignores reloads.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.database.ADatabaseItemAdapter;
import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This is a restricted (empty and RO) folder.
 * The class behaves like a normal folder, only without the possibility to add or read elements
 */
public class RestrictedFolder extends ADatabaseItemAdapter implements IContainerAdapter {

	/**
	 * Package-visible backing list. Nothing in this class adds to it, and getChildren exposes it
	 * only through the unmodifiable view built in the constructor.
	 */
	final List<IDatabaseItemAdapter>	children		= new LinkedList<>();
	private final List<IDatabaseItemAdapter> childrenRO;
	
	protected RestrictedFolder(String name, IDatabaseItemAdapter parent) {
		super(name, null, parent);
		
		childrenRO = Collections.unmodifiableList(children);
	}

	
	public String getURL() throws ConnectionException {
		return null;
	}
	
	@Override
	public boolean canDelete() throws ConnectionException {
		return false;
	}
	
	public boolean deleteDatabaseItem(IDatabaseItemAdapter children) throws ConnectionException {
		return false;
	}

	@Override
	public List<? extends IDatabaseItemAdapter> getChildren() throws ConnectionException {
		return childrenRO;
	}

	@Override
	public void forceReloadIfLoaded() throws ConnectionException {
		
	}
}
