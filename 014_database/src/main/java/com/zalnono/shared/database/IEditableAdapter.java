package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

/**
 * This interface is used by all classes which can be data containers. It should
 * be implemented by the database-specific classes for {@link IDatabaseItemAdapter}.
 * Turning this interface to a concrete instance with sense the implementing
 * class should check if its opened or not, and if many users try to open its
 * concret {@link #openMode(OpenMode)} it has to manage connection requests.
 *
 */
public interface IEditableAdapter {

    /**
     * This enum is used to flag the underlying ITableEntryAdapter
     * as readable, writeable or shared.
     */
    public static enum OpenMode {
        /**
         * Read - this object can just be read.
         */
        READ,

        /**
         * Write - the user have full write access.
         */
        WRITE,

        /**
         * This modus is mostly used by history objects which should be
         * continued by user.
         */
        SHARED,

    }

    /**
     * This function tests if the openMode could be opened. The current
     * implementation should have a simple test if the underlying class could be
     * opened with this mode.
     *
     * @param target
     *            the OpenMode which should be added.
     * @return true if the {@link OpenMode} could be activated, false otherwise.
     * @throws {@link ConnectionException} Connection exception of the data storage.
     */
    boolean canOpenMode(final OpenMode target) throws ConnectionException;

    /**
     * This function opens a {@link IEditableAdapter} with the
     * {@link IEditableAdapter.OpenMode}.
     *
     * @param target
     *            the OpenMode which should be added.
     * @return true if the {@link OpenMode} was added successfully, false otherwise.
     * @throws {@link ConnectionException} Connection exception of the data storage.
     */
    boolean openMode(final OpenMode target) throws ConnectionException;

    /**
     * Frees FULL lock. Only in Table Usable.
     *
     * @return
     * @throws ConnectionException
     */
    boolean close() throws ConnectionException;

}
