/*
 * Answers the configuration questions the database layer asks about Access tables: which attribute
 * types are supported, what changes when an entry is created, which attributes a new child may
 * write, and a bit mask of permissions for a new entry. The create-time methods treat the table as
 * an AccessTable and single out its attribute with id "ID". That attribute is never writable for
 * new children. The hooks for delete, attribute change and default values return null, and the
 * soft-delete and temporary-attribute hooks return fixed booleans. The only state kept is the
 * cached list of supported types.
 */
package com.zalnono.shared.connector.access.impl.config;

import com.zalnono.shared.connector.access.impl.AccessTable;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.config.IDatabaseConfig;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessConfiguration implements IDatabaseConfig {

	/**
	 * Cached on the first call to getSupportedAttributeTypes and null until then.
	 */
	private List<AttributeAdapter.AttributeAdapterType> types = null;

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.config.IDatabaseConfig#getSupportedAttributeTypes()
	 */
	@Override
	public List<AttributeAdapter.AttributeAdapterType> getSupportedAttributeTypes() {
		// Built once, so later calls get the same fixed-size list, and callers cannot add or
		// remove types.
		if (this.types == null) {
			this.types =
					Arrays.asList(AttributeAdapter.AttributeAdapterType.STRING, AttributeAdapter.AttributeAdapterType.INTEGER,
							AttributeAdapter.AttributeAdapterType.DATE, AttributeAdapter.AttributeAdapterType.DOUBLE,
							AttributeAdapter.AttributeAdapterType.BOOLEAN);
		}
		return this.types;
	}


	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.config.IDatabaseConfig#addTemporaryAttributes(com.zalnono.shared.database
	 * .ITableAdapter, com.zalnono.shared.database.ITableEntryAdapter, java.lang.Object)
	 */
	@Override
	public boolean addTemporaryAttributes(ITableAdapter table, ITableEntryAdapter entry, Object objectType) {
		// Reports success without adding anything.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.config.IDatabaseConfig#unSoftDeleteRecursively(com.zalnono.shared.database
	 * .ITableAdapter, com.zalnono.shared.database.ITableEntryAdapter, java.lang.Object)
	 */
	@Override
	public boolean unSoftDeleteRecursively(ITableAdapter table, ITableEntryAdapter entry, Object objectType) {
		// Reports that nothing was restored.
		return false;
	}


	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.config.IDatabaseConfig#getChangedAttributesOnCreate(com.zalnono.shared.
	 * database .ITableAdapter, com.zalnono.shared.database.ITableEntryAdapter, java.lang.Object)
	 */
	@Override
	public List<AttributeAdapter> getChangedAttributesOnCreate(ITableAdapter table, ITableEntryAdapter entry,
			Object objectType) {
		List<AttributeAdapter> attributes = new ArrayList<AttributeAdapter>();
		// The cast makes any other table type throw ClassCastException. The list holds exactly one
		// element, whatever the attributes map gives for the key "ID".
		AccessTable access = (AccessTable) table;
		attributes.add(access.getAttributesMap().get("ID"));
		return attributes;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.config.IDatabaseConfig#getChangedEntriesOnCreate(com.zalnono.shared.
	 * database.ITableAdapter, com.zalnono.shared.database.ITableEntryAdapter, java.lang.Object)
	 */
	@Override
	public List<ITableEntryAdapter> getChangedEntriesOnCreate(ITableAdapter table, ITableEntryAdapter entry,
			Object objectType) {
		List<ITableEntryAdapter> entries = new ArrayList<ITableEntryAdapter>();
		// Only the created entry itself is reported as changed.
		entries.add(entry);

		return entries;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.config.IDatabaseConfig#getDefaultValuesOnCreate(com.zalnono.shared.
	 * database .ITableAdapter, com.zalnono.shared.database.ITableEntryAdapter, java.lang.Object)
	 */
	@Override
	public Map<AttributeAdapter, AttributeValueAdapter> getDefaultValuesOnCreate(ITableAdapter table,
			ITableEntryAdapter parent, Object objectType) {
		// No defaults are supplied for new entries; the result is null, not an empty map.
		return null;
	}


	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.config.IDatabaseConfig#getNewChildAttributeAdapters(com.zalnono.shared
	 * .database. ITableAdapter, com.zalnono.shared.database.ITableEntryAdapter, java.lang.Object)
	 */
	@Override
	public List<AttributeAdapter> getNewChildAttributeAdapters(ITableAdapter table, ITableEntryAdapter entry,
			Object objectType) {
		List<AttributeAdapter> attributes = new ArrayList<AttributeAdapter>();
		// If the attributes cannot be read, the trace is printed and the empty list made above is
		// returned.
		try {
			attributes = table.getTableEntryAttributes();
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
		return attributes;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.config.IDatabaseConfig#getNewChildAttributeAdaptersWithAccessWrite(com.zalnono
	 * .shared.database.ITableAdapter, com.zalnono.shared.database.ITableEntryAdapter, java.lang.Object)
	 */
	@Override
	public Map<AttributeAdapter, Boolean> getNewChildAttributeAdaptersWithAccessWrite(ITableAdapter table,
			ITableEntryAdapter entry, Object objectType) {
		Map<AttributeAdapter, Boolean> attributesWithAccess = new HashMap<AttributeAdapter, Boolean>();
		try {
			// A failure here is thrown before the loop, so the map comes back empty.
			List<AttributeAdapter> attributes = table.getTableEntryAttributes();

			for (AttributeAdapter attribute : attributes) {
				// The "ID" attribute maps to false and every other attribute maps to true.
				if (attribute.getId().equals("ID")) {
					attributesWithAccess.put(attribute, false);
					continue;
				}
				attributesWithAccess.put(attribute, true);
			}
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
		return attributesWithAccess;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.zalnono.shared.database.config.IDatabaseConfig#getChangedAttributesOnDelete(com.zalnono.shared
	 * .database.ITableEntryAdapter)
	 */
	@Override
	public List<AttributeAdapter> getChangedAttributesOnDelete(ITableEntryAdapter entryToDelete) {
		// This hook and the delete and attribute-change hooks below return null rather than a
		// list.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.zalnono.shared.database.config.IDatabaseConfig#getChangedEntriesOnDelete(com.zalnono.shared.
	 * database .ITableEntryAdapter)
	 */
	@Override
	public List<ITableEntryAdapter> getChangedEntriesOnDelete(ITableEntryAdapter entryToDelete) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.zalnono.shared.database.config.IDatabaseConfig#getChangedAttributesOnAttributeChange(com.zalnono
	 * .shared.database.ITableEntryAdapter, java.util.Map)
	 */
	@Override
	public List<AttributeAdapter> getChangedAttributesOnAttributeChange(ITableEntryAdapter entryToDelete,
			Map<AttributeAdapter, AttributeValueAdapter> changedAttributes) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.zalnono.shared.database.config.IDatabaseConfig#getChangedEntriesOnAttributeChange(com.zalnono
	 * .shared.database.ITableEntryAdapter, java.util.Map)
	 */
	@Override
	public List<ITableEntryAdapter> getChangedEntriesOnAttributeChange(ITableEntryAdapter entryToDelete,
			Map<AttributeAdapter, AttributeValueAdapter> changedAttributes) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.config.IDatabaseConfig#getObjectAccessForNewEntry(com.zalnono.shared.
	 * database.ITableAdapter, com.zalnono.shared.database.ITableEntryAdapter, java.lang.Object)
	 */
	@Override
	public int getObjectAccessForNewEntry(ITableAdapter table, ITableEntryAdapter parent, Object objectType) {
		// The cast runs before the parent check, so a table that is not an AccessTable throws
		// ClassCastException even when a parent is given.
		AccessTable accessTable = (AccessTable) table;
		// Bits are appended from high to low, and each shift makes room for the next one. The
		// seven bits are 64 delete, 32 create attributes, 16 add child, 8 create child, 4 left at
		// zero, 2 always set and 1 write. For example, a parent that can delete, create attributes
		// and write, but cannot add or create children, gives 64+32+2+1 = 99.
		int result = 0;
		result = result << 0;// deletable
		// With a parent, every bit comes from the parent entry's own permissions.
		if (parent != null) {
			try {
				// A ConnectionException is swallowed silently here, leaving the delete bit at
				// zero.
				if (parent.canDelete())
					result += 1;
			} catch (ConnectionException e) {
			}
			result = result << 1;// writable
			result += (parent.canCreateAttributes() ? 1 : 0);

			result = result << 1;// addchild
			try {
				result += (parent.canAddEntries() ? 1 : 0);
			} catch (ConnectionException e) {
				e.printStackTrace();
			}
			result = result << 1;// createchild
			try {
				result += (parent.canCreateEntries() ? 1 : 0);
			} catch (ConnectionException e) {
				e.printStackTrace();
			}
			// Nothing is added after the first of these two shifts, so the 4 bit stays zero, and
			// the 2 bit is set unconditionally.
			result = result << 1;// openable
			result = result << 1;// oleExportable
			result += 1;
			result = result << 1;// connectorCopyable
			try {
				// The last bit follows whether the parent can be written, and a failure leaves it
				// zero.
				if (parent.canWrite())
					result += 1;
			} catch (ConnectionException e) {
			}
		} else {
			try {
				if (table.canDelete())
					result += 1;
			} catch (ConnectionException e1) {
				e1.printStackTrace();
			}
			result = result << 1;// writable
			result += (table.canCreateAttributes() ? 1 : 0);

			result = result << 1;// addchild
			// Because && binds tighter than ||, a child may be added when the table has both a
			// child and a parent column, or when it can create attributes. The create-child bit
			// uses the same test.
			boolean canAddChild = accessTable.getChildColumn() != null && accessTable.getParentColumn() != null
					|| accessTable.canCreateAttributes();
			result += (canAddChild ? 1 : 0);
			result = result << 1;// createchild
			boolean canCreateChild = accessTable.getChildColumn() != null && accessTable.getParentColumn() != null
					|| accessTable.canCreateAttributes();
			result += (canCreateChild ? 1 : 0);
			result = result << 1;// openable
			result = result << 1;// oleExportable
			result += 1;
			result = result << 1;// connectorCopyable
			try {
				// Without a parent, the last bit follows whether the table opens in write mode,
				// and a failure leaves it zero.
				if (table.canOpenMode(IEditableAdapter.OpenMode.WRITE))
					result += 1;
			} catch (ConnectionException e) {
			}
		}
		return result;
	}
	
	/**
	 * Returns false for every table and entry.
	 */
	public boolean supportOfEntrySpecificAttributes(ITableAdapter table, ITableEntryAdapter entry, Object objectType) {
		return false;
	}
}
