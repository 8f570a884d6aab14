/*
 * Bookmarks one database item by its path. It copies the owning database's connection parameters,
 * adds the path under the "table" key, and resolves the item through ConnectionManager each time
 * getDatabaseItem is called.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that represents a favorite.
 */
public class Favorite implements IFavoriteAdapter {

    private final IDatabaseAdapter database;
    private final String name;
    private final Map<String, String> params;
    private final Class<?> type;

    public Favorite(IDatabaseAdapter database, String name, String path, String uniqueId,
                    Class<?> type) {
        this.database = database;
        this.name = name;
        this.type = type;
        // The copy lets "table" be set without touching the database's own map.
        // database.getParams() must not return null.
        this.params = new HashMap<>(database.getParams());
        params.put("table", path);
    }

    @Override
    public IDatabaseItemAdapter getDatabaseItem() throws ConnectionException {
        try {
            // Any ExtensionException from the lookup is rethrown wrapped in a ConnectionException.
            return ConnectionManager.INSTANCE.getDatabaseItem(getParams(),
                                                              IDatabaseItemAdapter.class);
        } catch (ExtensionException e) {
            throw new ConnectionException(e);
        }
    }

    @Override
    public IDatabaseAdapter getDatabase() {
        return database;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Class<?> getType() {
        return type;
    }

}
