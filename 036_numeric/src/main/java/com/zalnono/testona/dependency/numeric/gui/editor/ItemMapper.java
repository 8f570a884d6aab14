/*
 * Records which spans of the editor text are item labels as an ordered list of blocks. Each block
 * is a length plus a tree item, or null for plain text, and the blocks tile the text from left to
 * right. Queries add up lengths until the offset falls inside a block. The insert overloads split,
 * trim, drop or merge blocks so the tiling still holds after an edit. set rebuilds the list, and
 * serialize and translateIndex convert to and from a form that has c and the item id in place of
 * each label.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import com.zalnono.testona.TreeItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.jface.text.BadLocationException;

public class ItemMapper {

	private final List<Block> blockList = new LinkedList<Block>(); 
	
	ItemMapper() {}
	
	/**
	 * Returns the item of the block that contains index, or null for plain text or an index past
	 * the end.
	 */
	public TreeItem getItem(final int index) {
		int absPos = 0;
		for(Block block : blockList) {
			absPos += block.length;
			if(index < absPos)
				return block.item;
		}
		return null;
	}
	
	public List<TreeItem> getItems(final int start, final int end) {
		Block block = null;
		List<TreeItem> items = new LinkedList<TreeItem>();
		Iterator<Block> iter = blockList.iterator();
		int absPos = 0;
		while(iter.hasNext()) {
			block = iter.next();
			absPos += block.length;
			if(start < absPos) {
				break;
			}
		}
		while(block != null && start < absPos) {
			if(block.item != null) {
				items.add(block.item);
			}
			if(absPos >= end || !iter.hasNext())
				break;
			block = iter.next();
			absPos += block.length;
		}
		return items;
	}
	
	public int getLength(final int index) {
		int absPos = 0;
		for(Block block : blockList) {
			absPos += block.length;
			if(index < absPos) {
				if(block.item == null)
					return 0;
				else
					return (absPos - index);
			}
		}
		return 0;
	}

	/**
	 * True only strictly inside an item block: with [text 3, item 5], index 3 is a boundary and
	 * gives false, while index 4 gives true.
	 */
	public boolean isItem(final int index) {
		int absPos = 0;
		for(Block block : blockList) {
			if(index == absPos)
				return false;
			absPos += block.length;
			if(index < absPos) {
				if(block.item == null)
					return false;
				else
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Widens [start, end) so that an edit never cuts into a label: a start inside an item moves to
	 * the item's start, and an end inside one moves to its end. With [text 3, item 5] and a caret
	 * at 5, the range becomes [3, 8), the whole label.
	 */
	public Indices getValidPositions(final int start, final int end) {
		Block block = null;
		Indices indices = new Indices(start, end);
		Iterator<Block> iter = blockList.iterator();
		int absPos = 0;
		while(iter.hasNext()) {
			block = iter.next();
			absPos += block.length;
			if(start < absPos) {
				if(block.item != null)
					indices.start = absPos - block.length;
				break;
			}
		}
		if(indices.start == end)
			return indices;
		while(block != null) {
			if(absPos >= end) {
				if(block.item != null)
					indices.end = absPos;
				break;
			}
			if(iter.hasNext()) {
				block = iter.next();
				absPos += block.length;
			} else {
				break;
			}
		}
		return indices;
	}
	
	/**
	 * Gives the block that contains start and that block's start offset. Returns null when start
	 * is inside an item but not on its first character; an empty list gives index -1.
	 */
	private Positions getValidBlockIndex(final int start) {
		Positions pos = new Positions();
		int absStart = 0;
		int blockEnd = 0;
		int blockIndex = -1;
		Iterator<Block> iter = blockList.iterator();
		if(iter.hasNext()) {
			blockIndex = 0;
			while(iter.hasNext()) {
				Block block = iter.next();
				blockEnd += block.length;
				if(start < blockEnd) {
					if(block.item != null && absStart != start)
						return null;
					break;
				}
				absStart = blockEnd;
				blockIndex++;
			}
		}
		pos.startBlockIndex = blockIndex;
		pos.startIndex = absStart;
		return pos;
	}
	
	public void insert(final TreeItem item, final String label, final int start, final int end) throws BadLocationException {
		List<TreeItem> items = new ArrayList<TreeItem>(1);
		items.add(item);
		List<String> labels = new ArrayList<String>(3);
		labels.add(null);
		labels.add(label);
		labels.add(null);
		insert(-1, items, labels, start, end);
	}
	
	public void insert(final int length, final int l, final int r) throws BadLocationException {
		insert(length, null, null, l, r);
	}
	
	public void insert(final List<TreeItem> items, final List<String> labels, final int start, final int end) throws BadLocationException {
		insert(-1, items, labels, start, end);
	}
	
	/**
	 * A length of -1 means an item insert; any other value means a text insert of that many
	 * characters.
	 */
	private void insert(final int length, final List<TreeItem> items, final List<String> labels, final int start, final int end) throws BadLocationException {
		boolean isStringInput = length > -1;
		Positions pos = getValidBlockIndex(start);
		if(pos == null)
			throw new BadLocationException();
		Block block = null;
		ListIterator<Block> iter;
		int lengthRight = 0;
		if(pos.startBlockIndex < 0) {
			iter = blockList.listIterator();
		}
		else if(end > start) {
			int max = end - start;
			int i = 0;
			int x = 0;
			int l = start;
			int r = pos.startIndex;
			iter = blockList.listIterator(pos.startBlockIndex);
			while(max > 0 && iter.hasNext()) {
				block = iter.next();
				r += block.length;
				lengthRight = r - l;
				if(max >= lengthRight) {
					max -= lengthRight;
					block.length = block.length - lengthRight;
					lengthRight = 0;
				}
				else {
					block.length = block.length - max;
					lengthRight -= max;
					max = 0;
				}
				if(block.length == 0) {
					i++;
					iter.remove();
				}
				x++;
				l = r;
			}
			// After a block is dropped or a removal spans several blocks, the cursor sits after
			// the last block before the edit point. That block becomes block, or null at the head
			// of the list.
			if(i > 0 || x > 1) {
				if(block.length > 0)
					iter.previous();
				if(iter.hasPrevious()) {
					block = iter.previous(); iter.next();
				} else {
					block = null;
					iter = blockList.listIterator();
				}
					
				lengthRight = 0;
			} 
		} else {
			// At the first character of an item, the insert goes before the item; inside a text
			// block, lengthRight is the part after start.
			iter = blockList.listIterator(pos.startBlockIndex);
			if(iter.hasNext()) {
				block = iter.next();
				if(block.item != null) {
					iter.previous();
					if(iter.hasPrevious()) {
						block = iter.previous(); iter.next();
					} else {
						block = null;
					}
				} else {
					lengthRight = pos.startIndex + block.length - start;
				}
			} else {
				block = iter.previous(); iter.next();
			}
		}
		// Text extends block when block is plain text, otherwise it becomes a new block; block
		// then absorbs a following text block.
		if(isStringInput) {
			if(length > 0) {
				if(block != null && block.item == null) {
					block.length = block.length + length;
				} else {
					iter.add(new Block(null, length));
				}
			}
			if(block != null && block.item == null && iter.hasNext()) {
				Block nextBlock = iter.next();
				if(nextBlock.item == null) {
					block.length = block.length + nextBlock.length;
					iter.remove();
				}
			}
		} else {
			if(lengthRight > 0) {
				block.length = block.length - lengthRight;
				insertItems(iter, items, labels);
				iter.add(new Block(null, lengthRight));
			} else {
				insertItems(iter, items, labels);
			}
		}
	}
	
	/**
	 * labels holds a separator before each item, that item's label, and a final separator, which
	 * is 2n + 1 entries for n items; null separators add no block.
	 */
	private void insertItems(ListIterator<Block> iter, List<TreeItem> items, List<String> labels) {
		Iterator<TreeItem> itemsIter = items.iterator();
		Iterator<String> labelsIter = labels.iterator();
		while(itemsIter.hasNext()) {
			addSeparator(iter, labelsIter.next());
			iter.add(new Block(itemsIter.next(), labelsIter.next().length()));
		}
		addSeparator(iter, labelsIter.next());
	}
	
	private void addSeparator(ListIterator<Block> iter, final String s) {
		if(s != null) {
			iter.add(new Block(null, s.length()));
		}
	}
	
	static final class Block {
		
		private TreeItem item;
		
		private int length;
		
		private Block(final TreeItem item, final int length) {
			this.item = item;
			this.length = length;
		}
		
		TreeItem getItem() {
			return this.item;
		}
		
		int getLength() {
			return this.length;
		}
	}
	
	static final class Positions {
		
		private int startBlockIndex = -1;
		
		private int startIndex = -1;
		
		private Positions() {}
	}
	
	static final class Indices {
		
		private int start;
		
		private int end;
		
		private Indices(final int start, final int end) {
			this.start = start;
			this.end = end;
		}
		
		int getStart() {
			return this.start;
		}
		
		int getEnd() {
			return this.end;
		}
	}
	
	/**
	 * Copies text blocks from exp and writes c plus the id for each item: exp 2*Width+1 with [text
	 * 2, item id 12 length 5, text 2] gives 2*c12+1.
	 */
	public String serialize(final String exp) {
		int blockStart = 0;
		int blockEnd = 0;
		StringBuilder sb = new StringBuilder();
		for(Block block : blockList) {
			blockEnd += block.length;
			if(block.item == null) {
				if(exp.length() < blockEnd) {
					sb.append(exp.subSequence(blockStart, exp.length()));
					break;
				}
				sb.append(exp.subSequence(blockStart, blockEnd));
			} else {
				sb.append('c');
				sb.append(block.item.getId());
				if(exp.length() < blockEnd)
					break;
			}
			blockStart = blockEnd;
		}
		return sb.toString();
	}
	
	/**
	 * text needs one entry more than items, and labels has one entry per item with no separators;
	 * empty text entries add no block.
	 */
	public boolean set(final List<String> text, final List<TreeItem> items, final List<String> labels) {
		Iterator<String> textIter = text.iterator();
		Iterator<TreeItem> itemsIter = items.iterator();
		Iterator<String> labelsIter = labels.iterator();
		blockList.clear();
		while(itemsIter.hasNext()) {
			String s = textIter.next();
			if(s.length() > 0) 
				blockList.add(new Block(null, s.length()));
			blockList.add(new Block(itemsIter.next(), labelsIter.next().length()));
		}
		String s = textIter.next();
		if(s.length() > 0) 
			blockList.add(new Block(null, s.length()));
		return true;
	}
	
	public ItemMapperDecomposer getItemMapperDecomposer(final String rule) {
		return new ItemMapperDecomposer(this.blockList, rule);
	}
	
	/**
	 * Maps an index in the serialized form to a document offset by swapping each earlier item's id
	 * length plus one for its label length. In the serialize example, index 5 becomes 5 - 3 + 5 =
	 * 7, the plus sign.
	 */
	public int translateIndex(final int index) {
		int transIndex = index;
		int indexEnd = 0;
		int blockLength;
		for (Block block : this.blockList) {
			if(block.item == null) {
				blockLength = block.length;
			} else {
				blockLength = getIntLength(block.getItem().getId()) + 1;
				transIndex -= blockLength;
				transIndex += block.length;
			}
			indexEnd += blockLength;
			if(index < indexEnd)
				break;
		}
		if(transIndex < 0)
			transIndex = 0;
		return transIndex;
	}
	
	private static int getIntLength(final int i) {
		return (int)Math.log10(i) + 1;
	}
	
}
