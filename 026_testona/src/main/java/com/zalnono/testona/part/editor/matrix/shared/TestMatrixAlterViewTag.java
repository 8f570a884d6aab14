/*
 * Defines a marker tag that carries no data: its presence on a tree item flags that item for an
 * alternative matrix view. It serializes to an empty map, unserializing returns the same instance,
 * and it stays out of context menus and the tag manager.
 */
package com.zalnono.testona.part.editor.matrix.shared;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TagImpl;

import java.util.Collections;
import java.util.Map;

public class TestMatrixAlterViewTag extends TagImpl {

	public final static String TAGTYPE = "TestMatrixAltView";
	
	@Override
	public String getTagType() {
		return TAGTYPE ;
	}

	public boolean showInContextMenu() {
		return false;
	}

	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	@Override
	public boolean isExtendable() {
		return false;
	}

	public boolean isModifiable() {
		return false;
	}

	@Override
	public Map<String, String> serialize() {
		return Collections.emptyMap();
	}

	@Override
	public Tag unserialize(Map<String, String> properties) {
		return this ;
	}
	
	/**
	 * Looks the tag up by its type string, so any tag that reports this type counts, not only
	 * instances of this class.
	 */
	public static boolean isAlternativeView(TreeItem treeItem) {
		
		if(treeItem.getTagByType(TAGTYPE)!=null) {
			return true ;
		}
		return false;
	}

	
}
