/*
 * Models a folder node of a DOORS item tree whose contents, URL and delete permission are fetched
 * lazily through the Communicator and then cached. getChildren loads the child list on first use,
 * and later calls reuse it. softDelete and undelete change the flag on this folder and push it
 * down to any loaded children. forceReloadIfLoaded reconciles the cached children with a fresh
 * list by unique ID: it keeps existing instances, adds new ones, closes those that vanished and
 * then recurses into child containers.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.database.ADatabaseItemAdapter;
import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;
import com.zalnono.shared.database.exception.UnknownErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Folder extends ADatabaseItemAdapter implements IContainerAdapter, ISoftDeletableAdapter {
	/**
	 * Stays null until getChildren runs, so null means "not loaded" and is distinct from an empty
	 * list; setDeleted, forceReloadIfLoaded and deleteDatabaseItem all test for it.
	 */
	List<IDatabaseItemAdapter> children;
	private final Communicator comm;
	private String url;
	private boolean isDeleted;
	/**
	 * Null until canDelete first runs; after that the answer is kept for the lifetime of this
	 * object and is not reset by reloads or deletions.
	 */
	private Boolean canDelete;

	public Folder(final String name, final String uniqueID, final IDatabaseItemAdapter parent,
			final boolean isDeleted,
			final Communicator comm) {
		super(name, uniqueID, parent);
		this.isDeleted = isDeleted;
		this.comm = comm;
	}

	@Override
	public List<IDatabaseItemAdapter> getChildren() throws ConnectionException {
		if (this.children == null) {
			// The backend is asked only once; later calls reuse this list until
			// forceReloadIfLoaded replaces it.
			this.children = this.comm.getDatabaseChildElements(this);
		}
		// Callers get a read-only view, so the cached list changes only through addChild,
		// deleteDatabaseItem and forceReloadIfLoaded.
		return Collections.unmodifiableList(this.children);
	}

	public boolean canOpenMode(final IEditableAdapter.OpenMode mode) throws ConnectionException {
		// READ is checked with canRead and WRITE with canEdit; any other mode throws
		// InvalidArgumentException.
		if (mode == IEditableAdapter.OpenMode.READ)
			return this.comm.canRead(this);
		else if (mode == IEditableAdapter.OpenMode.WRITE)
			return this.comm.canEdit(this);
		else
			throw new InvalidArgumentException(
					"ERROR in canOpenMode(): unknown not supported openMode for DOORS-backend." +
							" Unknown mode = " + mode.toString());
	}

	public boolean openMode(final IEditableAdapter.OpenMode mode) throws ConnectionException {
		if (mode == IEditableAdapter.OpenMode.READ)
			return this.comm.canRead(this);
		else if (mode == IEditableAdapter.OpenMode.WRITE)
			return this.comm.canEdit(this);
		else
			throw new InvalidArgumentException(
					"ERROR in canOpenMode(): unknown not supported openMode for DOORS-backend." +
							" Unknown mode = " + mode.toString());
	}

	@Override
	public boolean close() {
		// Holds no open resource here and always reports success.
		return true;
	}

	/**
	 * Appends to the already loaded list, so getChildren must have run first; before that children
	 * is null.
	 */
	public void addChild(final IDatabaseItemAdapter newTable) {
		this.children.add(newTable);
	}

	public String getURL() throws ConnectionException {
		if (this.url == null) {
			// The URL is resolved by the communicator once and cached.
			this.url = this.comm.getDBItemURL(this);
		}
		return this.url;
	}

	public void softDelete() throws ConnectionException {
		// Uses the cached canDelete answer; if the communicator then reports failure, the flag
		// stays unchanged and no exception is thrown.
		if (this.canSoftDelete()) {

			if (this.comm.softDeleteItem(this)) {
				this.setDeleted(true);
			}
		} else {
			throw new UnknownErrorException("Object cannot be softdeleted");
		}
	}

	public void undelete() throws ConnectionException {
		// No permission check is made here; the flag is cleared only when the communicator reports
		// success.
		if (this.comm.undeleteItem(this)) {
			this.setDeleted(false);
		}
	}

	/**
	 * Set state of current object and all child objects to the state given by argument.
	 *
	 * @param isDeleted state of object
	 */
	void setDeleted(final boolean isDeleted) {

		// Returning early when the state already matches avoids walking the whole subtree again.
		if (this.isDeleted == isDeleted) {
			// nothing to do
			return;
		}

		this.isDeleted = isDeleted;

		// With no loaded children there is nothing in memory to propagate to.
		if (this.children == null) {
			// nothing to do
			return;
		}

		for (final IDatabaseItemAdapter curChild : this.children) {

			// Dispatches on the concrete type because setDeleted is package-private on each class
			// rather than part of an interface; child types other than these four are left
			// unchanged.
			if (curChild instanceof Project) {
				((Project) curChild).setDeleted(isDeleted);
			} else if (curChild instanceof Module) {
				((Module) curChild).setDeleted(isDeleted);
			} else if (curChild instanceof LinkModule) {
				((LinkModule) curChild).setDeleted(isDeleted);
			} else if (curChild instanceof Folder) {
				((Folder) curChild).setDeleted(isDeleted);
			}
		}
	}

	public boolean isDeleted() {
		return this.isDeleted;
	}

	@Override
	public void forceReloadIfLoaded() throws ConnectionException {

		// It assumed that reload is only meaningful if children loaded.
		List<IDatabaseItemAdapter> newChilds = null;
		IDatabaseItemAdapter newChild = null;
		IDatabaseItemAdapter oldChild = null;
		final List<IDatabaseItemAdapter> foundInNewChilds = new ArrayList<>();

		// Nothing is cached, so there is nothing to reconcile; the next getChildren call loads a
		// fresh list.
		if (this.children == null) {
			return;
		}

		// Query the current child elements from the communicator
		newChilds = this.comm.getDatabaseChildElements(this);

		// Keep already known children - also children that have changed their name
		for (int i = 0; i < newChilds.size(); i++) {
			newChild = newChilds.get(i);
			oldChild = null;

			// Try to find child in old collection via ID
			if (!this.children.isEmpty()) {
				for (final IDatabaseItemAdapter child : this.children) {
					// Matching by unique ID rather than by name keeps the same instance across a
					// rename; only its name is updated.
					if (child.getUniqueID().equals(newChild.getUniqueID())) {
						oldChild = child;
						if (oldChild instanceof ADatabaseItemAdapter) {
							((ADatabaseItemAdapter) oldChild).setName(newChild.getName());
						}
						break;
					}
				}

				if (oldChild != null) {
					// old child is still present
					foundInNewChilds.add(oldChild);
					// Removing each matched child means that after the loop this.children holds
					// only the children that disappeared.
					this.children.remove(oldChild);
				} else {
					// child is new
					foundInNewChilds.add(newChild);
				}
			} else {
				// children were empty
				foundInNewChilds.add(newChild);
			}
		}

		// close all remaining children, as they disapeard from list
		for (final IDatabaseItemAdapter child : this.children) {
			child.close();
		}

		// The resulting order follows the order returned by the communicator.
		this.children = foundInNewChilds;

		for (final IDatabaseItemAdapter child : this.children) {
			// Only containers are recursed into, and each one returns early if its own children
			// were never loaded.
			if (child instanceof IContainerAdapter) {
				((IContainerAdapter) child).forceReloadIfLoaded();
			}
		}
	}

	public boolean canSoftDelete() throws ConnectionException {
		return this.canDelete();
	}

	@Override
	public boolean canDelete() throws ConnectionException {

		if (this.canDelete != null) {
			return this.canDelete;
		}

		// This folder's own permission is checked first, then each child's; the loop stops at the
		// first false. Example: folder true, children [true, false, true] gives false, and the
		// third child is never asked. getChildren may trigger a load here.
		boolean canDelete = this.comm.canDelete(this);

		// Deletable only if all children can be deleted as well
		for (final IDatabaseItemAdapter child : this
				.getChildren()) {
			if (canDelete == false) {
				// There is a child that cannot be deleted
				break;
			}
			canDelete = child.canDelete() && canDelete;
		}
		// Cached, so later permission changes on the backend are not seen.
		this.canDelete = canDelete;
		return this.canDelete;
	}

	public boolean deleteDatabaseItem(final IDatabaseItemAdapter child) throws ConnectionException {
		// The children must already be loaded, the argument must not be null and it must be in the
		// cached list (tested with contains).
		if (this.children == null) {
			throw new InvalidArgumentException("Invalid Argument: children not found ");
		}
		if (child == null) {
			throw new InvalidArgumentException("Invalid Argument: child cannot be null ");
		}
		if (!this.children.contains(child)) {
			throw new InvalidArgumentException("Invalid Argument: entry doesn't exist");
		}

		// The child leaves the cache only when the backend delete succeeds; on false the list is
		// unchanged.
		if (this.comm.deleteItem(child)) {
			this.children.remove(child);
			return true;
		}
		return false;
	}
}
