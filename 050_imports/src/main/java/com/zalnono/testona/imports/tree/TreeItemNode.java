package com.zalnono.testona.imports.tree;

import com.zalnono.testona.TreeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree read by an {@link ITreeParser}: its name, style, tags and
 * children, the model item created for it, and whether it is to be imported.
 */
public class TreeItemNode {

	/**
	 * The formatting of a node. Colors of 0 or below and a font size of -1 mean "not set".
	 */
	public static class Style {
		private int bgColor = -1;
		private int fontColor = -1;
		private String fontName = "Tahoma"; //$NON-NLS-1$
		private int fontsize = -1;
		private boolean bold;
		private boolean italic;
		private boolean underline;
		private boolean strikeThrough;

		public int getBgColor() {
			return bgColor;
		}

		public void setBgColor(int bgColor) {
			this.bgColor = bgColor;
		}

		public int getFontColor() {
			return fontColor;
		}

		public void setFontColor(int fontColor) {
			this.fontColor = fontColor;
		}

		public String getFontName() {
			return fontName;
		}

		public void setFontName(String fontName) {
			this.fontName = fontName;
		}

		public int getFontsize() {
			return fontsize;
		}

		public void setFontsize(int fontsize) {
			this.fontsize = fontsize;
		}

		public boolean isBold() {
			return bold;
		}

		public void setBold(boolean bold) {
			this.bold = bold;
		}

		public boolean isItalic() {
			return italic;
		}

		public void setItalic(boolean italic) {
			this.italic = italic;
		}

		public boolean isUnderline() {
			return underline;
		}

		public void setUnderline(boolean underline) {
			this.underline = underline;
		}

		public boolean isStrikeThrough() {
			return strikeThrough;
		}

		public void setStrikeThrough(boolean strikeThrough) {
			this.strikeThrough = strikeThrough;
		}

		/**
		 * Returns a new style with the same values, so a child can start from its parent's style.
		 */
		public Style copy() {
			Style style = new Style();
			style.bgColor = bgColor;
			style.fontColor = fontColor;
			style.fontName = fontName;
			style.fontsize = fontsize;
			style.bold = bold;
			style.italic = italic;
			style.underline = underline;
			style.strikeThrough = strikeThrough;
			return style;
		}
	}

	/**
	 * A tag to attach to the node's item: its name and text content.
	 */
	public static class NodeTag {
		private final String name;
		private final String content;

		public NodeTag(String name, String content) {
			this.name = name;
			this.content = content;
		}

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}
	}

	private String name;
	private final List<TreeItemNode> children = new ArrayList<TreeItemNode>();
	private final List<NodeTag> tags = new ArrayList<NodeTag>();
	private Style style = new Style();
	private TreeItem treeItem;
	/** Every node is imported unless it is unchecked on the tree selection page. */
	private boolean selected = true;

	public TreeItemNode() {
	}

	public TreeItemNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<TreeItemNode> getChildren() {
		return children;
	}

	public void addChild(TreeItemNode child) {
		children.add(child);
	}

	/**
	 * Appends the nodes of the list; the list itself is not kept, so the caller may clear it.
	 */
	public void addChildren(List<TreeItemNode> nodes) {
		children.addAll(nodes);
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public List<NodeTag> getTags() {
		return tags;
	}

	public void addTag(NodeTag tag) {
		tags.add(tag);
	}

	public TreeItem getTreeItem() {
		return treeItem;
	}

	public void setTreeItem(TreeItem treeItem) {
		this.treeItem = treeItem;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
