/*
 * Represents a link module item. Delete permission is fetched from the Communicator once and
 * cached. Read and write permissions are checked through the Communicator on each call. The
 * soft-delete flag flips only after the communicator reports success, and Folder.setDeleted may
 * also set it directly. The constructor rejects a null communicator so that every later call can
 * use comm without a check.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.database.ADatabaseItemAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;
import com.zalnono.shared.database.exception.UnknownErrorException;

public class LinkModule extends ADatabaseItemAdapter implements ILinkTableAdapter, ISoftDeletableAdapter,
		IDatabaseItemAdapter {

	private final Communicator comm;
	private String url;
	/**
	 * Null means the communicator has not yet been asked.
	 */
	private Boolean canDelete = null;
	private boolean isDeleted = false;

	public LinkModule(final String name, final String uniqueID, final IDatabaseItemAdapter parent,
			final boolean isDeleted, final Communicator comm)
			throws InvalidArgumentException {
		super(name, uniqueID, parent);

		if (comm == null) {
			throw new InvalidArgumentException("Invalid argument: communicator can't be null");
		}
		this.comm = comm;
		this.isDeleted = isDeleted;
	}

	public boolean canOpenMode(final IEditableAdapter.OpenMode mode) throws ConnectionException {
		// Checking for null first makes a null mode produce an InvalidArgumentException with a
		// clear message.
		if (mode == null) {
			throw new InvalidArgumentException("Invalid argument: argument can't be null");
		}

		if (mode == IEditableAdapter.OpenMode.READ) {
			return this.comm.canRead(this);
		} else if (mode == IEditableAdapter.OpenMode.WRITE) {
			return this.comm.canEdit(this);
		} else {
			throw new InvalidArgumentException(
					"ERROR in canOpenMode(): unknown not supported openMode for DOORS-backend." +
							" Unknown mode = " + mode.toString());
		}
	}

	/**
	 * Package-private so that the Folder cascade can set it; this class has no children, so the
	 * change stays local.
	 */
	void setDeleted(final boolean isDeleted) {
		if (this.isDeleted == isDeleted) {
			// nothing to do
			return;
		}

		this.isDeleted = isDeleted;
	}

	public boolean openMode(final IEditableAdapter.OpenMode mode) throws ConnectionException {
		if (mode == null) {
			throw new InvalidArgumentException("Invalid argument: argument can't be null");
		}

		// Unlike canOpenMode, this method does not contact the communicator; READ and WRITE both
		// return true directly.
		if (mode == IEditableAdapter.OpenMode.READ) {

			return true;

		} else if (mode == IEditableAdapter.OpenMode.WRITE) {

			return true;
		} else {
			throw new InvalidArgumentException(
					"ERROR in openMode(): unknown not supported \"openMode\" for DOORS-backend." +
							" Unknown mode = " + mode.toString());
		}
	}

	@Override
	public boolean close() throws ConnectionException {
		return true;
	}

	public String getURL() throws ConnectionException {
		if (this.url == null) {
			this.url = this.comm.getDBItemURL(this);
		}
		return this.url;
	}

	@Override
	public boolean canDelete() throws ConnectionException {

		if (this.canDelete != null) {
			return this.canDelete;
		}

		// Asked once; later calls return the cached answer.
		this.canDelete = this.comm.canDelete(this);
		return this.canDelete;
	}

	public boolean deleteDatabaseItem(final IDatabaseItemAdapter children) throws ConnectionException {
		return false;
	}

	public void softDelete() throws ConnectionException {
		// Uses the cached permission; if the communicator reports failure, the flag stays false
		// and nothing is thrown.
		if (this.canSoftDelete()) {

			if (this.comm.softDeleteItem(this)) {
				this.isDeleted = true;
			}
		} else {
			throw new UnknownErrorException("Object cannot be softdeleted");
		}
	}

	public void undelete() throws ConnectionException {
		// Undelete is not permission-checked; the flag is cleared only when the backend reports
		// success.
		if (this.comm.undeleteItem(this)) {
			this.isDeleted = false;
		}
	}

	public boolean isDeleted() {
		return this.isDeleted;
	}

	/**
	 * Returns the same cached answer as canDelete.
	 */
	public boolean canSoftDelete() throws ConnectionException {
		return this.canDelete();
	}
}
