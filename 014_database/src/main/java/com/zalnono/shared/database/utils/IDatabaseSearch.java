package com.zalnono.shared.database.utils;

import com.zalnono.shared.database.exception.ConnectionException;

/**
 * An interface to search in some database - whatever is search in,
 * or to whatever the results lead is up to the concrete implementation.
 * 
 * The initial search is triggered by {@link #find()}, and the results are
 * provided asynchronally.
 * @param <T> The type of elements searched for.
 */
public interface IDatabaseSearch<T> {
    
    /** The search should be case sensitive */
    public final static int OPT_CASESENSITIVE = 1;

    /**
     * Performes the search. The result might be provided asynchronally.
     * @throws ConnectionException
     */
    public abstract void find() throws ConnectionException;
    
    /**
     * The returned result may still be filling while the search runs, and its next and previous
     * calls may block.
     */
    public abstract SearchResult<T> getResult();
    
    /**
     * Cancels the current search.
     */
    public abstract void cancel();
    
}
