package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

import java.util.List;

/**
 * Since {@link IDatabaseItemAdapter}s can be put in a tree-structured hierarchy
 * their parents get the iterface {@link IContainerAdapter} to abstract them.
 * </p> for defining any class as a MeRAN-Database (as {@link IDatabaseAdapter}
 * ). Extend this interface.
 *
 * @see {@link IContainerAdapter}
 */
public interface IContainerAdapter extends IDatabaseItemAdapter {
    /**
     * If the {@link IContainerAdapter} is already loaded, this func should be called.
     */
    // TODO ueberpruefen warum man es braucht
    void forceReloadIfLoaded() throws ConnectionException;

    /**
     * @return a {@link List} of all children of the instance
     * @throws {@link ConnectionException} on fail. Even if some children are returned 
     * 										an exception could be thrown
     */
    List<? extends IDatabaseItemAdapter> getChildren() throws ConnectionException;
}
