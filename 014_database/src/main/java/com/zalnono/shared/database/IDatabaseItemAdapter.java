package com.zalnono.shared.database;

import com.zalnono.meran.utils.urlprovider.IURLProvider;
import com.zalnono.shared.database.exception.ConnectionException;

/**
 * For defining any class as a MeRAN-database extend this interface. To map a
 * database 1:1 use a {@link BasicDatabaseMarshaller}.
 */
public interface IDatabaseItemAdapter extends IEditableAdapter, IURLProvider<ConnectionException> {

    /**
     * Null for a top-level item. In that case ADatabaseItemAdapter also returns null from
     * getDatabase.
     */
    IDatabaseItemAdapter getParent();

    /**
     * Moves this item below another parent. Items whose parent is fixed do not support it.
     */
    default void setParent(IDatabaseItemAdapter parent) {
        throw new UnsupportedOperationException();
    }

    IDatabaseAdapter getDatabase();

    /**
     * @return this database path, with '/' as seperator regardless of the used
     * system. First char is '/'
     */
    String getPath();

    /**
     * @return readable name
     */
    String getName();

    /**
     * @return a unique identifiyer that can be always used to identify this database item
     */
    String getUniqueID();

    /**
     * Fixes the IURLProvider failure type to ConnectionException.
     */
    @Override
    String getURL() throws ConnectionException;

    /**
     * Asked about this item, whereas deleteDatabaseItem takes the item to remove as an argument.
     */
    boolean canDelete() throws ConnectionException;

    /**
     * @return whether the item was deleted or not
     */
    boolean deleteDatabaseItem(IDatabaseItemAdapter item) throws ConnectionException;

}
