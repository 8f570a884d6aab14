/*
 * Walks an ItemMapper's own block list against the rule string and splits it into the text pieces
 * between items and the items themselves, which is the shape ItemMapper.set accepts. run must be
 * called before the getters, which return null until then.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.numeric.gui.editor.ItemMapper.Block;

import java.util.LinkedList;
import java.util.List;

public class ItemMapperDecomposer implements Runnable {
	
	private final List<Block> blocks;
	
	private List<TreeItem> items;
	
	private List<String> text;
	
	private String rule;
	
	ItemMapperDecomposer(final List<Block> blocks, final String rule) {
		this.blocks = blocks;
		this.rule = rule;
	}

	@Override
	public void run() {
		items = new LinkedList<TreeItem>();
		text = new LinkedList<String>();
		int blockStart = 0;
		int blockEnd = 0;
		String s = "";
		for(Block block : blocks) {
			blockEnd += block.getLength();
			TreeItem item = block.getItem();
			if(item == null) {
				s = rule.substring(blockStart, blockEnd);
			} else {
				text.add(s);
				items.add(block.getItem());
				s = "";
			}
			blockStart = blockEnd;
		}
		// text always ends with one entry more than items: the text after the last item, which may
		// be empty.
		text.add(s);
	}
	
	protected List<TreeItem> getItems() {
		return this.items;
	}
	
	protected List<String> getText() {
		return this.text;
	}

}
