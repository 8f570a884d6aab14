package com.zalnono.testona.marks.visuals;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.Map;

public class VisualMarkRepresentation extends TagImpl {
	public static final String TAG_TYPE = "VisualMarkRepresentation";
	private VisualMarkCache cache;
	private VisualMarkCacheOffshoot initialCache;
	private VisualMarkCalculator calculator;

	public VisualMarkRepresentation() {
		super();

		// Forbidden for every type except TestonaObject, which is required.
		this.getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		this.getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
		cache = new VisualMarkCache();
		calculator = new VisualMarkCalculator(cache);		
	}

	/**
	 * The calculator's recursion writes to its own cache, so it should wrap the same cache passed
	 * here. Unlike the no-argument constructor, this one sets no tag permissions.
	 */
	public VisualMarkRepresentation(VisualMarkCache cache, VisualMarkCalculator calculator) {
		super();
		this.cache = cache;
		this.calculator = calculator;
	}
	
	// functions with entries
	// ////////////////////////////////////////////////////////////////////////
	
	protected VisualMarkCache.MarkCacheEntry getEntry(TestItem testItem, TreeItem treeItem) {
		VisualMarkCache.MarkCacheEntry entry;
		if (!cache.contains(testItem.getId(), treeItem.getId())) {
			entry = calculator.calculateMarkEntry(testItem, treeItem);
			cache.put(testItem.getId(), treeItem.getId(), entry);
		} else {
			entry = cache.getEntry(testItem.getId(), treeItem.getId());
		}
		
		// The initial cache only exists after the first entry request, so getInitialMark, refresh
		// and entryChanged throw NullPointerException before that.
		if (initialCache == null) {
			// the initial cache is created on the first entry retrieval
			initialCache = new VisualMarkCacheOffshoot(cache);
		}
		
		return entry;
	}
	
	private VisualMarkCache.MarkCacheEntry getInitialEntry(TestItem testItem, TreeItem treeItem) {		
		if (initialCache.contains(testItem.getId(), treeItem.getId())) {
			return initialCache.getEntry(testItem.getId(), treeItem.getId());
		}

		return null;
	}

	// functions for state
	// ////////////////////////////////////////////////////////////////////////

	public VisualMarkState getMarkState(TestItem testItem, TreeItem treeItem) {
		return getEntry(testItem, treeItem).state;
	}
	
	private VisualMarkState getInitialMarkState(TestItem testItem, TreeItem treeItem) {
		if (initialCache.contains(testItem.getId(), treeItem.getId())) {
			return getInitialEntry(testItem, treeItem).state;
		}

		return null;
	}

	// functions for mark type if needed
	// ////////////////////////////////////////////////////////////////////////

	public MarkType getMarkType(TestItem testItem, TreeItem treeItem) {
		return getMarkType(getMark(testItem, treeItem), treeItem);
	}
	
	public MarkType getMarkType(Mark mark, TreeItem treeItem) {
		if (mark == null) {
			return null;
		}
		
		MarkType type = mark.getMarkType();
		
		if (type == null)
			return null;
		
		// A class-type mark is shown only on the tree item it refers to, and a non-class type only
		// when the mark refers to no class.
		if ((type.isClassType() && mark.getClassRef() == treeItem && treeItem != null) || (!type.isClassType() && mark.getClassRef() == null))
			return type;
		
		return null;
	}

	// function for sending the right mark
	// ////////////////////////////////////////////////////////////////////////

	public Mark getMark(TestItem testItem, TreeItem treeItem) {
		return getEntry(testItem, treeItem).mark;
	}
	
	public Mark getInitialMark(TestItem testItem, TreeItem treeItem) {
		if (getInitialEntry(testItem, treeItem) == null) {
			return null;
		}
		
		return getInitialEntry(testItem, treeItem).mark;
	}

	// standard functions
	// ///////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean isExtendable() {
		return false;
	}

	@Override
	public boolean isModifiable() {
		return false;
	}

	@Override
	public boolean showInContextMenu() {
		return false;
	}

	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	@Override
	public boolean hasOwnPropertyTab() {
		return false;
	}

	@Override
	public Map<String, String> serialize() {
		// Nothing is stored and unserialize returns this unchanged, so both caches are rebuilt on
		// demand.
		return new HashMap<String, String>();
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		return this;
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	// other functions
	// ///////////////////////////////////////////////////////////////////////////////////

	public VisualMarkCache getCache() {
		return cache;
	}
	
	public VisualMarkCacheOffshoot getInitialCache() {
		return initialCache;
	}

	/**
	 * updates the initial cache
	 */
	public void refresh() {
		initialCache.refresh();
	}

	/**
	 * Returns true if the state or mark type at TestItem testItem at TreeItem treeItem differs from the initial cache, false otherwise
	 */
	public boolean entryChanged(TestItem testItem, TreeItem treeItem) {

		// Both start true, so a pair without an initial entry never counts as changed. The state
		// comparison calls getMarkState first, which computes and stores the current entry that
		// the cache reads below rely on.
		boolean sameState = true;
		boolean sameType = true;

		// test case id's and model id's
		int testItemID = testItem.getId();
		int treeItemID = treeItem.getId();

		// check if an initial cache entry exists. If not -> no modification to compare against.
		if (initialCache.getEntry(testItemID, treeItemID) != null) {

			// Comparing states:

			sameState = getMarkState(testItem, treeItem) == getInitialMarkState(testItem, treeItem);

			// Comparing types if both entries carry a mark:

			if (cache.getEntry(testItemID, treeItemID) != null && initialCache.getEntry(testItemID, treeItemID) != null) {

				if (cache.getEntry(testItemID, treeItemID).mark != null && initialCache.getEntry(testItemID, treeItemID).mark != null) {

					// old and new mark are both explicitly set to some type:
					if (cache.getEntry(testItemID, treeItemID).mark.getMarkType() != null && initialCache.getEntry(testItemID, treeItemID).mark.getMarkType() != null) {

						// compare both types
						sameType = cache.getEntry(testItemID, treeItemID).mark.getMarkType().getId().equals(
							initialCache.getEntry(testItemID, treeItemID).mark.getMarkType().getId());

					}

					// old mark is not explicitly set to some mark but the new one is (= default circle set)
					if (cache.getEntry(testItemID, treeItemID).mark.getMarkType() != null && initialCache.getEntry(testItemID, treeItemID).mark.getMarkType() == null) {

						// compare the new mark with the default circle mark (id hardcoded here)
						sameType = cache.getEntry(testItemID, treeItemID).mark.getMarkType().getId().equals("solidcircle");

					}

				}

			}

		}

		if (!sameState || !sameType)
			return true;
		else
			return false;
	}
	
}
