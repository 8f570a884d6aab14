/*
 * Shared base for the mind map parsers. After the inherited parse has run, each root node and its
 * descendants are turned into Testona model items. Each node becomes a composition, classification
 * or class depending on how many child levels it has and what type its parent received, and is
 * linked to its parent's item. hexStringToColor gives subclasses a common colour conversion.
 */
package com.zalnono.testona.imports.mindmap;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TestonaFactoryImpl;
import com.zalnono.testona.imports.tree.ITreeParser;
import com.zalnono.testona.imports.tree.SaxTreeParserBase;
import com.zalnono.testona.imports.tree.TreeItemNode;

import java.util.ArrayList;
import java.util.List;

public abstract class MindMapParserBase extends SaxTreeParserBase
{

	/**
	 * Creates a parser-instance, base constructor for inheritance
	 * 
	 * @param filename
	 *            parse the file given by the filename
	 */
	public MindMapParserBase(String filename)
	{
		super(filename);
	}

	@Override
	public void parse() throws ITreeParser.ParserException
	{
		super.parse();
		List<TreeItemNode> nodes = getRootNodes();
		// a map without any topics has no root nodes
		if (nodes == null)
		{
			return;
		}
		for (TreeItemNode node : nodes)
		{
			createTreeItems(node);
		}
	}

	/**
	 * Rules in order: a node with grandchildren is a composition, and a node with children but no
	 * grandchildren is a classification. A leaf is a classification when its parent is a
	 * composition or when it is no node's child, and otherwise a class. For root A with child B
	 * and grandchild C, A is a composition, B a classification and C a class.
	 */
	private void createTreeItems(TreeItemNode node)
	{
		TreeItem item = null;
		if (hasTwoOrMoreChildLevel(node))
		{
			item = (TreeItem) TestonaFactoryImpl.init().createTestonaComposition();
		}
		else if (hasOneChildLevel(node))
		{
			item = (TreeItem) TestonaFactoryImpl.init().createTestonaClassification();
		}
		else if (nodeIsChildOfComposition(node))
		{
			item = (TreeItem) TestonaFactoryImpl.init().createTestonaClassification();
		}
		else
		{
			item = (TreeItem) TestonaFactoryImpl.init().createTestonaClass();
		}
		item.setName(node.getName());
		// The item is stored on the node before its children are visited, because
		// nodeIsChildOfComposition reads the parent's item.
		node.setTreeItem(item);
		for (TreeItemNode child : node.getChildren())
		{
			createTreeItems(child);
			item.getChildren().add(child.getTreeItem());
			child.getTreeItem().setParent(item);
		}
	}

	/**
	 * Scans every node reachable from getRootNodes for one listing n as a child, matched with
	 * equals. Returns false only when n has such parents and none of them holds a composition.
	 */
	private boolean nodeIsChildOfComposition(TreeItemNode n)
	{
		// if node is a child of a composition return true
		// if the node is not a child, return true
		boolean isChild = false;
		List<TreeItemNode> roots = getRootNodes();
		for (TreeItemNode root : roots)
		{
			List<TreeItemNode> nodes = getAllNodes(root);
			for (TreeItemNode node : nodes)
			{
				List<TreeItemNode> children = node.getChildren();
				for (TreeItemNode child : children)
				{
					if (child.equals(n))
					{
						isChild = true;
						if (node.getTreeItem() instanceof TestonaComposition)
						{
							return true;
						}
					}
				}
			}
		}
		if (!isChild)
		{
			return true;
		}
		return false;
	}

	/**
	 * Collects the node and all its descendants in pre-order.
	 */
	private List<TreeItemNode> getAllNodes(TreeItemNode node)
	{
		List<TreeItemNode> all = new ArrayList<TreeItemNode>();
		all.add(node);
		for (TreeItemNode child : node.getChildren())
		{
			all.addAll(getAllNodes(child));
		}
		return all;
	}

	private boolean hasChild(TreeItemNode node)
	{
		if (node.getChildren().size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean hasOneChildLevel(TreeItemNode node)
	{
		if (hasChild(node))
		{
			boolean childfound = false;
			List<TreeItemNode> children = node.getChildren();
			for (TreeItemNode c : children)
			{
				if (hasChild(c))
				{
					childfound = true;
				}
			}
			return !childfound;
		}
		return false;
	}

	private boolean hasTwoOrMoreChildLevel(TreeItemNode node)
	{
		if (hasChild(node))
		{
			boolean childfound = false;
			List<TreeItemNode> children = node.getChildren();
			for (TreeItemNode c : children)
			{
				if (hasChild(c))
				{
					childfound = true;
				}
			}
			return childfound;
		}
		return false;
	}

	/**
	 * Reads "#RRGGBB" and packs it with red in the low byte, so "#102030" gives 48*65536 + 32*256
	 * + 16 = 3153936. Strings shorter than seven characters give -1.
	 */
	protected static int hexStringToColor(String s)
	{
		if (s.length() < 7)
		{
			return -1;
		}
		else
		{
			int red = Integer.parseInt(s.substring(1, 3), 16);
			int green = Integer.parseInt(s.substring(3, 5), 16);
			int blue = Integer.parseInt(s.substring(5, 7), 16);
			return (blue * 256 * 256 + green * 256 + red);
		}
	}
}
