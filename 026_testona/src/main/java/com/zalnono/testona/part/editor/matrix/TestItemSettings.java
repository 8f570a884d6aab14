/*
 * Pairs one test item with two flags, selected and highlighted. The item stays fixed, while both
 * flags can be changed directly.
 */
package com.zalnono.testona.part.editor.matrix;

import com.zalnono.testona.TestItem;

class TestItemSettings {
    
    public final TestItem testItem;     
    public boolean isSelected;
    public boolean isHighlighted;
    
    public TestItemSettings(TestItem testItem, boolean isSelected, boolean isHighlighted) {        
        this.testItem = testItem;
        this.isSelected = isSelected;
        this.isHighlighted = isHighlighted;
    }

}
