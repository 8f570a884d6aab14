/*
 * Represents one link between a source object and a target object, carried by a link module. A
 * link is built from five identifiers, and each module or object is resolved lazily through the
 * database, or through the module's entry map, on first request and then cached. Resolving a
 * source or target object first resolves its module. The setters replace both the resolved item
 * and its identifier, so the identifier getters keep reporting the current item.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;
import com.zalnono.shared.database.exception.ItemNotFoundException;

public class Link implements ILinkAdapter {
	/**
	 * These references stay null until they are resolved by a getter or assigned by a setter.
	 */
	private LinkModule linkModule = null;
	private Module sourceModule = null;
	private Module targetModule = null;
	private DoorsObject sourceObject = null;
	private DoorsObject targetObject = null;
	/**
	 * These identifiers are the keys for lazy resolution, and the setters keep them in step with
	 * the resolved items.
	 */
	private String linkModuleIdentifier;
	private String sourceModuleIdentifier;
	private String targetModuleIdentifier;
	private String sourceObjectIdentifier;
	private String targetObjectIdentifier;
	private final IDatabaseAdapter database;

	public Link(final String linkModuleIdentifier, final String sourceModuleIdentifier,
			final String targetModuleIdentifier, final String sourceObjectIdentifier, final String targetObjectIdentifier,
			final IDatabaseAdapter database) {

		this.linkModuleIdentifier = linkModuleIdentifier;
		this.sourceModuleIdentifier = sourceModuleIdentifier;
		this.targetModuleIdentifier = targetModuleIdentifier;
		this.sourceObjectIdentifier = sourceObjectIdentifier;
		this.targetObjectIdentifier = targetObjectIdentifier;

		this.database = database;
	}

	@Override
	public DoorsObject getSourceTableEntry() throws ConnectionException {

		// resolve source object if not yet known
		if (this.sourceObject == null) {

			if (this.sourceObjectIdentifier == null) {
				throw new InvalidArgumentException("Invalid argument: sourceObjectID can't be null");
			}

			// look up object in the source module
			final Module srcMod = this.getSourceTable();
			if (srcMod != null) {
				// The object identifier is the key into the module's entry map; the cast throws
				// ClassCastException if the stored entry is not a DoorsObject.
				final DoorsObject srcObj = (DoorsObject) srcMod.getEntryMap().get(this.sourceObjectIdentifier);
				if (srcObj != null) {
					this.sourceObject = srcObj;
				}
			}
			// A failed lookup is not cached, so the next call tries again.
			if (this.sourceObject == null) {
				throw new ItemNotFoundException("Item not found");
			}
		}
		return this.sourceObject;
	}

	public void setSourceTableEntry(final ITableEntryAdapter sourceObject) throws InvalidArgumentException {

		// A null argument also fails instanceof and so throws.
		if (sourceObject instanceof DoorsObject) {
			this.sourceObject = (DoorsObject) sourceObject;
			// The identifier is updated so that getSourceEntryIdentifier reports the new object.
			this.sourceObjectIdentifier = sourceObject.getUniqueID();
		} else {
			throw new InvalidArgumentException("Invalid argument: sourceObject must be an instance of DoorsObject");
		}
	}

	@Override
	public DoorsObject getTargetTableEntry() throws ConnectionException {

		// resolve target object if not yet known
		if (this.targetObject == null) {

			if (this.targetObjectIdentifier == null) {
				throw new InvalidArgumentException("Invalid argument: targetObjectID can't be null");
			}

			// look up object in the target module
			final Module tgtMod = this.getTargetTable();
			if (tgtMod != null) {
				final DoorsObject tgtObj = (DoorsObject) tgtMod.getEntryMap().get(this.targetObjectIdentifier);
				if (tgtObj != null) {
					this.targetObject = tgtObj;
				}
			}
			if (this.targetObject == null) {
				throw new ItemNotFoundException("Item not found");
			}
		}
		return this.targetObject;
	}

	public void setTargetTableEntry(final ITableEntryAdapter targetObject) throws InvalidArgumentException {

		if (targetObject instanceof DoorsObject) {
			this.targetObject = (DoorsObject) targetObject;
			this.targetObjectIdentifier = targetObject.getUniqueID();
		} else {
			throw new InvalidArgumentException("Invalid argument: targetObjectID must be an instance of DoorsObject");
		}
	}

	@Override
	public LinkModule getLinkTable() throws ConnectionException {

		// resolve link module if not yet known
		if (this.linkModule == null) {

			if (this.linkModuleIdentifier == null) {
				throw new InvalidArgumentException("Invalid argument: linkModuleID can't be null");
			}

			// get database item, check if existing and of correct type
			final IDatabaseItemAdapter dbItem = this.database.getDatabaseItemByUniqueIdentifier(
					this.linkModuleIdentifier);
			// A missing item and an item of another type both produce the same
			// InvalidArgumentException.
			if ((dbItem != null) && (dbItem instanceof LinkModule)) {
				this.linkModule = (LinkModule) dbItem;
				// The stored identifier is replaced with the one the resolved item reports.
				this.linkModuleIdentifier = dbItem.getUniqueID();
			} else {

				// getting the module from its identifier yields in an error
				throw new InvalidArgumentException("Invalid argument: unknown linkModulID");
			}

		}
		return this.linkModule;
	}

	@Override
	public Module getSourceTable() throws ConnectionException {

		// resolve source module if not yet known
		if (this.sourceModule == null) {

			if (this.sourceModuleIdentifier == null) {
				throw new InvalidArgumentException("Invalid argument: sourceModuleID can't be null");
			}

			// get database item, check if existing and of correct type
			final IDatabaseItemAdapter dbItem = this.database.getDatabaseItemByUniqueIdentifier(
					this.sourceModuleIdentifier);
			if ((dbItem != null) && (dbItem instanceof Module)) {
				this.sourceModule = (Module) dbItem;
			} else {

				// getting the module from its identifier yields in an error
				throw new InvalidArgumentException("Invalid argument: unknown srcModuleID");
			}
		}
		return this.sourceModule;
	}

	/**
	 * Replacing the module does not clear an already resolved sourceObject.
	 */
	public void setSourceTable(final ITableAdapter sourceModule) throws ConnectionException {
		if (sourceModule instanceof Module) {
			this.sourceModule = (Module) sourceModule;
			this.sourceModuleIdentifier = sourceModule.getUniqueID();
		} else {
			throw new InvalidArgumentException("Invalid argument: sourceModule must be instance of Module");
		}
	}

	@Override
	public Module getTargetTable() throws ConnectionException {

		// resolve target module if not yet known
		if (this.targetModule == null) {

			if (this.targetModuleIdentifier == null) {
				throw new InvalidArgumentException("Invalid argument: tgtModuleID cant't be null");
			}

			// get database item, check if existing and of correct type
			final IDatabaseItemAdapter dbItem = this.database.getDatabaseItemByUniqueIdentifier(
					this.targetModuleIdentifier);
			if ((dbItem != null) && (dbItem instanceof Module)) {
				this.targetModule = (Module) dbItem;
			} else {

				// getting the module from its identifier yields in an error
				throw new InvalidArgumentException("Invalid argument: unknown tgtModuleID");
			}
		}
		return this.targetModule;
	}

	public void setTargetTable(final ITableAdapter targetModule) throws ConnectionException {
		if (targetModule instanceof Module) {
			this.targetModule = (Module) targetModule;
			this.targetModuleIdentifier = targetModule.getUniqueID();
		} else {
			throw new InvalidArgumentException("Invalid argument: tgtModule must be instance of Module");
		}
	}

	/**
	 * Returns the stored identifier without resolving anything or contacting the database.
	 */
	public String getSourceTableIdentifier() {
		return this.sourceModuleIdentifier;
	}

	public String getTargetTableIdentifier() {
		return this.targetModuleIdentifier;
	}

	public String getSourceEntryIdentifier() {
		return this.sourceObjectIdentifier;
	}

	public String getTargetEntryIdentifier() {
		return this.targetObjectIdentifier;
	}

	public String getSourceEntryUri() {
		return null;
	}

	public String getTargetEntryUri() {
		return null;
	}

	public String getSourceTableUri() {
		return null;
	}

	public String getTargetTableUri() {
		return null;
	}

	/**
	 * Fixed type tag for every link of this backend.
	 */
	public String getType() {
		return "Doors";
	}
}
