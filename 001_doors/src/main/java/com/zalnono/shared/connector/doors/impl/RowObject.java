/*
 * A row entry that is read-only and inert. Every attribute read returns one shared "<Row>" value,
 * and attribute writes and parent changes are ignored. The create methods return null, and every
 * permission check, delete and move returns false. Soft delete and undelete always throw, and both
 * link lists are empty.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.UnknownErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RowObject extends DoorsObject {
	
	/**
	 * Shared by every row and every attribute, so each read yields the same object.
	 */
	private static final AttributeValueAdapter STATIC_ATTR_VALUE = new AttributeValueAdapter("<Row>");
	
	public RowObject(Module module, String absoluteNumber, DoorsObject parent, boolean isDeleted, Communicator comm, String number) throws ConnectionException {
		// Always starts with an empty child list.
		super(module, absoluteNumber, parent, isDeleted, comm, number, "Row","", new LinkedList<DoorsObject>());
	}

	@Override
	public AttributeValueAdapter getAttributeValue(AttributeAdapter attribute) throws ConnectionException {
		return STATIC_ATTR_VALUE;
	}
	
	@Override
	@Deprecated
	public AttributeValueAdapter getAttributeValueFlat(AttributeAdapter attribute) throws ConnectionException {
		return STATIC_ATTR_VALUE;
	}

	
	@Override
	public List<AttributeValueAdapter> getAttributeValues(List<AttributeAdapter> attList) throws ConnectionException {
		// Keeps the result aligned with attList: one entry per requested attribute, all holding
		// the same shared value. An empty list gives an empty result.
		List<AttributeValueAdapter> result = new ArrayList<>(attList.size());
		for(int i=0; i<attList.size(); i++)
			result.add(STATIC_ATTR_VALUE);
		return result;
	}
	
	@Override
	public void setAttribute(AttributeAdapter attribute, AttributeValueAdapter attVal) throws ConnectionException {}

	
	@Override
	public boolean canAddEntries() throws ConnectionException {
		return false;
	}
	
	
	@Override
	public boolean canCreateEntries() throws ConnectionException {
		return false;
	}

	
	@Override
	public ITableEntryAdapter createTableEntry() throws ConnectionException {
		// Callers must handle null, since no entry is ever created; canCreateEntries reports false
		// beforehand.
		return null;
	}

	@Override
	public ITableEntryAdapter createTableEntryAt(int index) throws ConnectionException {
		return null;
	}
	
	@Override
	public boolean canCreateAttributes() {
		return false;
	}

	
	@Override
	public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType,
			boolean tableAttribute, boolean objectAttribute) throws ConnectionException {
		// Returns null, in line with canCreateAttributes reporting false.
		return null;
	}

	
	@Override
	public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute, boolean objectAttribute,
			List<Object> enumValues) throws ConnectionException {
		return null;
	}

	
	@Override
	public boolean canDelete() throws ConnectionException {
		return false;
	}

	@Override
	public boolean deleteTableEntry(ITableEntryAdapter entry) {
		return false;
	}

	
	@Override
	public boolean canSoftDelete() throws ConnectionException {
		return false;
	}

	@Override
	public void softDelete() throws ConnectionException {
		// Throws on every call, so callers should check canSoftDelete first, which is always
		// false.
		throw new UnknownErrorException("Object cannot be softdeleted");
	}

	@Override
	public void undelete() throws ConnectionException {
		// Rows are never deleted, so undelete fails without contacting the backend.
		throw new UnknownErrorException("Error in undelete: cannot undelete object");
	}


	@Override
	public boolean canWriteAttributeValue(AttributeAdapter attribute) throws ConnectionException {
		return false;
	}

	@Override
	public boolean canWrite() throws ConnectionException {
		return false;
	}

	@Override
	public boolean addEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException {
		return false;
	}

	@Override
	public boolean removeEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException {
		return false;
	}
	
	
	@Override
	public List<ILinkAdapter> getIncomingLinks() throws ConnectionException{
		// Rows take part in no links, so both link lists are empty and immutable.
		return Collections.emptyList();
	}
	
	
	@Override
	public List<ILinkAdapter> getOutgoingLinks() throws ConnectionException{
		return Collections.emptyList();
	}
	
	
	@Override
	public void setParent(ITableEntryAdapter parent) throws ConnectionException{
	}
	
	
	@Override
	public boolean moveTableEntry(ITableEntryAdapter entryToMove, int index) throws ConnectionException{
		return false;
	}
	
	@Override
	public boolean deleteTableEntryAt(int index) throws ConnectionException {
		return false;
	}
}
