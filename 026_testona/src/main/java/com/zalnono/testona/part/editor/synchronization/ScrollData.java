/*
 * Holds an unchangeable snapshot of one scroll bar: its position, range, thumb size, step sizes,
 * enabled and visible flags and direction. Snapshots can be compared and copied between views.
 */
package com.zalnono.testona.part.editor.synchronization;

public class ScrollData {
    public final int thumb;
    public final int min;
    public final int max;
    public final int selection;
    public final int increment;
    public final int pageIncrement;
    public final boolean enabled;
    public final boolean visible;
    public final ScrollDirection direction;
    
    /**
     * The first six arguments follow SWT's setValues order (selection, min, max, thumb, increment,
     * page increment), then come the flags and the direction.
     */
    public ScrollData(int selection, int min, int max, int thumb, int increment, int pageIncrement, boolean enabled, boolean visible, ScrollDirection direction) {
        this.selection = selection;
        this.min = min;
        this.max = max;
        this.thumb = thumb;
        this.increment = increment;
        this.pageIncrement = pageIncrement;
        this.enabled = enabled;
        this.visible = visible;
        this.direction = direction;
    }
    
    /**
     * Two snapshots are equal only when every field matches, direction included, so a horizontal
     * and a vertical bar with identical numbers still differ; setScroll relies on this to skip
     * writes.
     */
    public boolean equals(Object compareTo) {
        if(!(compareTo instanceof ScrollData))
            return false;
        ScrollData other = (ScrollData) compareTo;
        if(other.selection == this.selection
                && other.min == this.min
                && other.max == this.max
                && other.thumb == this.thumb
                && other.increment == this.increment
                && other.pageIncrement == this.pageIncrement
                && other.enabled == this.enabled
                && other.visible == this.visible
                && other.direction == this.direction) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns a copy at a new position with everything else kept; for example, selection 40 on a
     * bar with min 0, max 100 and thumb 20 keeps that range and thumb.
     */
    public ScrollData modSelection(int selection) {
        return new ScrollData(selection, this.min, this.max, this.thumb, this.increment, this.pageIncrement, this.enabled, this.visible, this.direction);
    }
    
    /**
     * Returns a copy with only the enabled flag replaced; the original is left unchanged.
     */
    public ScrollData modEnabled(boolean val) {
        return new ScrollData(this.selection, this.min, this.max, this.thumb, this.increment, this.pageIncrement, val, this.visible, this.direction);
    }
}
