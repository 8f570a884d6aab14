package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

/**
 * A false from isDeleted() or canSoftDelete() can also mean the backend has no soft delete. So
 * false alone does not prove the entry is live or that soft delete is supported.
 */
public interface ISoftDeletableAdapter {

    /**
     * Soft deletes an object.
     *
     * @throws ConnectionException
     *             if a connection error occurs
     */
    public void softDelete() throws ConnectionException;

    /**
     * Undeletes an object.
     *
     * @throws ConnectionException
     *             if a connection error occurs
     */
    public void undelete() throws ConnectionException;

    /**
     * @return true if object is soft deleted, false if object is not soft
     *         deleted or if case of no soft delete.
     */
    public boolean isDeleted();

    /**
     * @return true if softDelete is currently a valid operation for this entry,
     *         false if not or a case of non support of soft delete.
     */
    public boolean canSoftDelete() throws ConnectionException;
}
