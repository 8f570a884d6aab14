package com.zalnono.shared.database;

/**
 * Is used as marker interface. Defines that UI classes which use Adapters which get this interface should be
 * populated asynchronously. This is done as some calls block for a long time (e.g. fetching area list from DOORS).
 * Calling these methods in a background enfores that the calling UI-Element is responding correctly when the
 * backend call itself is slow or blocks entirely (due to connection loss). Methods which can block comprise
 * loading the root elements when a database folder is expanded or fetching the area list.
 */
public interface IShouldLoadAsynchronously {}
