package com.zalnono.shared.database.utils;

import java.util.ArrayList;

/**
 * This class wraps the result of a search. Additional it provides next/previous methods, that wraps around as desired.
 * Note: The search is maybe ongoing, so the results might not be complete yet in the background.
 * 
 * If the next call comes at the end of the list, the call blocks till it's possible to give some results or the
 * search is completed.
 */
public class SearchResult<T> {
    
    /**
     * Every access to these fields is synchronized on this object, and add and setComplete wake
     * waiting readers.
     */
    private final ArrayList<T> results = new ArrayList<T>();
    private boolean isComplete = false;
    private int index = -1;
    
    public SearchResult() {
    }
    
    public synchronized void add(T result) {
        results.add(result);
        notifyAll();
    }
    
    public synchronized void setComplete() {
        isComplete = true;
        notifyAll();
    }
    
    public synchronized T next() {
        waitForNext();
        
        if (results.isEmpty())
            return null;
        
        // This wraps past the end. For example, with 3 results and index 2, the next index is 0.
        index = (index + 1) % results.size();
        return results.get(index);
    }
    
    public synchronized T previous() {
        waitForPrevious();
        
        if (results.isEmpty())
            return null;
        
        // Java's % keeps the sign, so a negative index is shifted back into range. For example,
        // with 3 results and index 0, -1 becomes 2.
        index = (Math.max(index, 0) - 1) % results.size();
        if (index < 0)
            index += results.size();
        
        return results.get(index);
    }
    
    private synchronized void waitForNext() {
        // This blocks while no result beyond the current index exists and the search is still
        // running.
        while (index + 1 >= results.size() && !isComplete) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
    
    private synchronized void waitForPrevious() {
        // Previous needs the full list to wrap backwards, so it waits until the search is
        // complete.
        while (!isComplete) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

}
