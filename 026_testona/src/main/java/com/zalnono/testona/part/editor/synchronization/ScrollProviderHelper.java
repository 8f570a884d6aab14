/*
 * Bridges an SWT scrollable widget to the synchronization interfaces. It reads either bar into a
 * ScrollData snapshot and writes a snapshot back to the bar of matching direction. It also turns
 * widget events into fresh snapshots passed to registered synchronizers. Notifications name the
 * given provider as their source, and listeners are called in registration order.
 */
package com.zalnono.testona.part.editor.synchronization;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;

public class ScrollProviderHelper {
    /**
     * Passed to listeners as the event source, so they see the provider rather than this helper.
     */
    private IScrollProvider provider;
	private Scrollable scrollable;
	/**
	 * Registration order is notification order; a listener added twice is notified twice, and each
	 * remove drops only its first occurrence.
	 */
	private List<ITestonaEditorSynchronizer> listeners;
	
	public ScrollProviderHelper(IScrollProvider provider, Scrollable scrollable) {
		this.provider = provider;
		this.scrollable = scrollable;
		
		// listen for selection on both bars, plus resize and move of the scrollable
		scrollable.getHorizontalBar().addListener(13, new SWTScrollEventListener());
		scrollable.getVerticalBar().addListener(13, new SWTScrollEventListener());
		// Each registration gets its own listener instance, which holds no state of its own, so
		// the instances behave alike.
		scrollable.addListener(11, new SWTScrollEventListener());
        scrollable.addListener(10, new SWTScrollEventListener());
		
		listeners = new ArrayList<>();
	}
	
	/**
	 * Builds a new snapshot from the bar's live values on every call; nothing is cached, so two
	 * calls differ if the bar moved in between.
	 */
	public ScrollData getHScroll() {
		ScrollData result;
		ScrollBar scrollBar;
		scrollBar = scrollable.getHorizontalBar();
		result = new ScrollData(scrollBar.getSelection(), 
                                scrollBar.getMinimum(), 
                                scrollBar.getMaximum(), 
                                scrollBar.getThumb(), 
                                scrollBar.getIncrement(),
                                scrollBar.getPageIncrement(), 
                                scrollBar.getEnabled(),
                                scrollBar.isVisible(),
                                ScrollDirection.Horizontal);
		return result;
	}
	
	/**
	 * Same as getHScroll but reads the vertical bar and tags the result Vertical, the value
	 * setScroll later switches on.
	 */
	public ScrollData getVScroll() {
        ScrollData result;
        ScrollBar scrollBar;
        scrollBar = scrollable.getVerticalBar();
        result = new ScrollData(scrollBar.getSelection(), 
        		 				scrollBar.getMinimum(), 
        		 				scrollBar.getMaximum(), 
        		 				scrollBar.getThumb(), 
        		 				scrollBar.getIncrement(), 
        		 				scrollBar.getPageIncrement(), 
                                scrollBar.getEnabled(), 
                                scrollBar.isVisible(),
                                ScrollDirection.Vertical);
        return result;
    }
	
	public void setScroll(ScrollData data) {
	    ScrollBar scrollBar = null;
	    ScrollData oldData = null;
	    // Reads the current state of the bar named by the snapshot's direction, so the comparison
	    // below sets like against like.
	    switch(data.direction) {
	        case Horizontal:
	            scrollBar = scrollable.getHorizontalBar();
	            oldData = getHScroll();
	            break;
	        case Vertical:
	            scrollBar = scrollable.getVerticalBar();
	            oldData = getVScroll();
	            break;
	        default:
	            break;
	    }
	    // Skips all writes when the bar already shows exactly these values, direction and flags
	    // included.
	    if(!data.equals(oldData)) {
	    	// All values are set at once, so each is checked against the new ones, not the old ones.
	    	scrollBar.setValues(data.selection, data.min, data.max, data.thumb, data.increment, data.pageIncrement);
	        scrollBar.setEnabled(data.enabled);
	        // A thumb as large as the maximum covers the whole range (with min 0, max 100 and
	        // thumb 100 there is nothing to scroll), so the bar is disabled even when the snapshot
	        // says enabled.
	        if(data.thumb == data.max)
	            scrollBar.setEnabled(false);
	        scrollBar.setVisible(data.visible);
	    }
	}
	
	public void addListener(ITestonaEditorSynchronizer listener) {
		listeners.add(listener);
	}

	public void removeListener(ITestonaEditorSynchronizer listener) {
		listeners.remove(listener);
	}

    /**
     * Takes a new snapshot of the named bar at the moment of notification, so listeners get its
     * current state rather than anything carried by the event.
     */
    public void notifyListeners(ScrollDirection direction) {
        ScrollData data = null;
        switch(direction) {
            case Horizontal:
                data = getHScroll();
                break;
            case Vertical:
                data = getVScroll();
                break;
            default:
                break;
        }
        for(ITestonaEditorSynchronizer listener : listeners) {
            listener.handleScrollEvent(provider, data);
        }
    }
	
	/**
	 * Turns each SWT event into one or two notifications: an event on a bar notifies for that
	 * bar's direction, and an event on the scrollable itself notifies horizontal, then vertical.
	 */
	private class SWTScrollEventListener implements Listener {

		@Override
		public void handleEvent(Event event) {
		    ScrollDirection direction;
		    if(event.widget instanceof ScrollBar) {
	            ScrollBar scrollBar = (ScrollBar)event.widget;
	            // Only a style exactly equal to SWT.HORIZONTAL counts as horizontal; any other
	            // style value is treated as vertical.
	            direction = scrollBar.getStyle() == SWT.HORIZONTAL ? ScrollDirection.Horizontal : ScrollDirection.Vertical;
	            notifyListeners(direction);
		    }
		    // An SWT ScrollBar is not a Scrollable, so at most one of these two branches runs for
		    // each event.
		    if(event.widget instanceof Scrollable) {
		        notifyListeners(ScrollDirection.Horizontal);
                notifyListeners(ScrollDirection.Vertical);
		    }
		}
		
	}

}
