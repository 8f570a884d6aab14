/*
 * Searches a table for entries whose flat attribute value contains a search string, walking the
 * entries and their sub entries depth-first and adding each match to a SearchResult as soon as it
 * is found. Call setAttributes, if needed, before calling find once. find runs on the calling
 * thread and marks the result complete when the walk ends. cancel may be called from another
 * thread to stop the walk early, and readers on other threads take matches from getResult while
 * the walk is still running.
 */
package com.zalnono.shared.database.utils;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.List;

/**
 * This is a simple search in the attributes of the entries of a table and their sub entries (flat values will be
 * searched).
 */
public class TableEntrySearch implements IDatabaseSearch<ITableEntryAdapter> {

    private final ITableAdapter table;
    private final String searchString;
    private final SearchResult<ITableEntryAdapter> result;
    private List<AttributeAdapter> attributes;
    private boolean isCalled;
    /**
     * Volatile so that a cancel from another thread is seen by the walk running in find.
     */
    private volatile boolean isCanceled;
    private final int options;
    
    /**
    *
    * @param table
    *            The table to search in.
    * @param searchString
    *            The searching string.
    * @param options
    *            A bit based options. See {@link #OPT_CASESENSITIVE}.
    */
    public TableEntrySearch(ITableAdapter table, String searchString,
            int options) {
        this.table = table;
        this.searchString = searchString;
        this.result = new SearchResult<ITableEntryAdapter>();
        this.options = options;
    }
    
    public void setAttributes(List<AttributeAdapter> attributes) {
        this.attributes = attributes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void find() throws ConnectionException {
        // The assertion only runs when assertions are enabled; the flag records that the single
        // search has started.
        assert (!isCalled);
        isCalled = true;

        // Without an explicit attribute list, every attribute the table reports for its entries is
        // searched.
        if (attributes == null)
            attributes = table.getTableEntryAttributes();
        
        find(table.getEntries());

        // Marking the result complete wakes readers blocked in SearchResult.next or previous,
        // which otherwise keep waiting for more matches.
        result.setComplete();
    }
    
    private void find(List<? extends ITableEntryAdapter> entries) throws ConnectionException {
        for (ITableEntryAdapter entry : entries) {
            for (AttributeAdapter attr : attributes) {
                // Checked once per attribute, so cancellation takes effect within the current
                // entry; the return ends this level, and each enclosing level returns at its own
                // next check.
                if (isCanceled)
                    return;
                
                final AttributeValueAdapter val = entry.getAttributeValue(attr);
                if (val == null)
                    continue; // the entry has no value for this attribute
                // Only the flat form of a value is compared; an entry whose flat value is null for
                // every attribute is never matched.
                final Object flatVal = val.getValue("flat");
                if (flatVal != null) {
                    if (find(flatVal.toString())) {
                        result.add(entry);
                        // Leaving the attribute loop after the first hit adds an entry at most
                        // once, and the walk still descends into its sub entries afterwards.
                        break;
                    }
                }
            }
            
            find(entry.getEntries());
        }
    }
    
    private boolean find(String candidate) {
        String target;
        // Without the case-sensitive bit both sides are lowercased, so searching "ab" matches
        // "xABy"; with options set to 1 it does not.
        if ((options & OPT_CASESENSITIVE) != OPT_CASESENSITIVE) {
            candidate = candidate.toLowerCase();
            target = this.searchString.toLowerCase();
        } else {
            target = this.searchString;
        }
        
        return candidate.contains(target);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SearchResult<ITableEntryAdapter> getResult() {
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancel() {
        isCanceled  = true;
    }

}
