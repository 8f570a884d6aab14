/*
 * Builds a separate cache that is filled on demand with copies of entries from another cache. copy
 * walks the children of a tree item for a test element, then repeats for each enclosing group or
 * sequence. For each child, the entry is taken from the original cache and stored as a new Mark
 * carrying only a rebuilt mark type, together with the original state. refresh empties only this
 * cache and leaves the original untouched.
 */
package com.zalnono.testona.marks.visuals;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.MarkTypeImpl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * This cache has an original cache from wherever it is initialized. The user can use this 
 * cache to make a copy of mark cache entries.
 */
public class VisualMarkCacheOffshoot extends VisualMarkCache{
	
	private VisualMarkCache originalCache;
	
	public VisualMarkCacheOffshoot(VisualMarkCache originalCache){
		this.originalCache = originalCache;
	}
	

	public void copy(TestItem testElem, TreeItem parent){
		EList<TreeItem> children = parent.getChildren();
		for(TreeItem child : children){
			int testItemID = testElem.getId();
			int treeItemID = child.getId();
			// Entries already copied are skipped, so repeated copy calls do not overwrite them.
			if(contains(testItemID, treeItemID)) continue;
			copyEntry(testItemID, treeItemID);
		}
		
		EObject testElemParent = testElem.eContainer();
		if(testElemParent instanceof TestGroup || testElemParent instanceof TestSequence){
			// The walk climbs to the enclosing group or sequence and stops once that ancestor
			// already holds an entry for the first child.
			if(!contains(((TestItem)testElemParent).getId(), parent.getChildren().get(0).getId())){
				copy((TestItem) testElemParent, parent);
			}
		}
	}


	private void copyEntry(Integer testItemID, Integer treeItemID) {
		VisualMarkCache.MarkCacheEntry originalEntry = originalCache.getEntry(testItemID, treeItemID);
		// When the original has no entry, nothing is stored, so a later copy call tries again.
		if(originalEntry == null) return;
		VisualMarkState originalState = originalEntry.state;
		Mark mark = TestonaFactory.eINSTANCE.createMark();
		MarkTypeImpl impl = null;
		// The new mark type copies the id, name and icon descriptor; if the original mark or its
		// type is null, the copy has no mark type.
		if(originalEntry.mark != null && originalEntry.mark.getMarkType() != null){
			impl = new MarkTypeImpl(originalEntry.mark.getMarkType().getId(),
					(originalEntry.mark.getMarkType().getName()), false,
					(originalEntry.mark.getMarkType().getIconDescriptor()));
		}
		mark.setMarkType(impl);
		put(testItemID, treeItemID, new MarkCacheEntry(mark, originalState));
	}
	
	public void refresh(){
		clear();
	}
}
