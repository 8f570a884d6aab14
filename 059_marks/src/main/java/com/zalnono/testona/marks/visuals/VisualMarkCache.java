package com.zalnono.testona.marks.visuals;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.ModelHelper;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * Caches mark entries per test item id and tree item id.
 */
public class VisualMarkCache {
	
	/**
	 * Immutable pair of a mark and its visual state.
	 */
	public static final class MarkCacheEntry{
		public MarkCacheEntry(Mark mark, VisualMarkState state) {
			this.mark = mark;
			this.state = state;
		}
		public final Mark mark;
		public final VisualMarkState state;
	}
	
	/**
	 * Outer key is the test item id; inner key is the tree item id.
	 */
	private final Map<Integer, Map<Integer, MarkCacheEntry>> cache;
	public VisualMarkCache(){
		this.cache = new HashMap<Integer, Map<Integer, MarkCacheEntry>>();
	}
	
	public MarkCacheEntry getEntry(Integer testItemID, Integer treeItemID){
		Map<Integer, MarkCacheEntry> treeMap = cache.get(testItemID);
		if(treeMap == null) return null;
		return treeMap.get(treeItemID);
	}
	
	public boolean contains(Integer testItemID, Integer treeItemID){
		Map<Integer, MarkCacheEntry> treeMap = cache.get(testItemID);
		if(treeMap == null) return false;
		return treeMap.containsKey(treeItemID);
	}
	
	/**
	 * True as soon as an inner map exists, even if remove(test, tree) has since emptied it.
	 */
	public boolean contains(Integer testItemID){
		return cache.containsKey(testItemID);
	}

	/**
	 * The inner map is created on the first put for a test item.
	 */
	public void put(Integer testItemID, Integer treeItemID, MarkCacheEntry entry) {
		Map<Integer, MarkCacheEntry> treeMap = cache.get(testItemID);
		if(treeMap == null) {
			treeMap = new HashMap<Integer, VisualMarkCache.MarkCacheEntry>();
			cache.put(testItemID, treeMap);
		}
		treeMap.put(treeItemID, entry);
	}
	
	public void remove(Integer testItemID){
		cache.remove(testItemID);
	}
	
	/**
	 * An emptied inner map stays in place, so contains(testItemID) stays true.
	 */
	public void remove(Integer testItemID, Integer treeItemID){
		Map<Integer, MarkCacheEntry> treeMap = cache.get(testItemID);
		if(treeMap != null){
			treeMap.remove(treeItemID);
		}
	}
	
	public void clear(){
		cache.clear();
	}
	
	public void invalidate(TestItem parent, TestItem testElem){
		invalidate(parent, testElem, null);
		
	}
	/**
	 * This method removes the cache entry of testElem for the treeItem (or all entries of testElem
	 * and its children if treeItem is null) AND the corresponding entries of the test elements
	 * ABOVE testElem.
	 */
	public void invalidate(TestItem parent, TestItem testElem, TreeItem treeItem) {
		
		// Propagation to the ancestors also stops here. The upward walk ends at the first ancestor
		// without an inner map.
		if(!contains(testElem.getId())) return; //returns here because nothing is there
		
		if(treeItem == null){
			cache.remove(testElem.getId());
		}else{
			remove(testElem.getId(), treeItem.getId());
		}
		
		// Climbs while the grandparent is a TestItem, passing the same treeItem, so ancestors lose
		// only the same kind of entry.
		EObject parentsParent = parent.eContainer();
		if(parentsParent instanceof TestItem){ //invalidate cache entries for the parent element, too
			invalidate((TestItem)parentsParent, parent, treeItem);
		}
		
		//if it is not a local invalidation, all children have also to be deleted from the cache
		if(treeItem == null){
			// Descendants are dropped only on a full invalidation, after the ancestors.
			removeChildrenFromCache(testElem);
		}
	}

	private void removeChildrenFromCache(TestItem elem) {
		for(TestItem item : ModelHelper.getAllTestChildren(elem)){
			cache.remove(item.getId());
		}
		
	}
	
	/**
	 * This is the live map, so callers' changes alter the cache directly.
	 */
	public Map<Integer, Map<Integer, MarkCacheEntry>> getCache() {
		return this.cache;
	}
	
}
