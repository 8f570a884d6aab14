package com.zalnono.testona.graph;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.autolayout.AutoLayout;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * Represents a single node in a directed graph.
 */
public class Node {

	/**
	 * Visited marker set by ParentAlignment.moveRight, so a node is shifted at most once per pass.
	 */
	boolean flag = false;

	/**
	 * Neighbours in the same rank, linked by RankHorizontal. They are null at the ends of a rank.
	 */
	Node left;
	Node right;

	Object data;

	/** The width. */
	public int width = 50;

	/** The height. */
	public int height = 40;

	private int _x;

	private int _y;

	int rank;

	private Subgraph parent;
	int index;

	int nestingIndex = -1;
	
	LinkedList<Edge> incoming = new LinkedList<Edge>();

	/** offset on incoming edge */
	public int incomingOffset = -1;

	LinkedList<Edge> outgoing = new LinkedList<Edge>();

	/** offset on outgoing edge */
	public int outgoingOffset = -1;

	private Insets padding;

	/**
	 * These are the defaults used when the item has no AutoLayout tag. The constructor overrides
	 * them from the tag.
	 */
	private int distY = 16;
	private float alignment = 0.0f;
	private int layoutType = 1;
	/**
	 * When true, setX and setY are ignored, so every layout visitor leaves this node in place.
	 */
	private boolean fixedPosition = false;

	/**
	 * -1 is the default and is passed unchanged to and from the draw2d node.
	 */
	int rowOrder = -1;

	/**
	 * Constructs an empty instance of Node.
	 */
	public Node() {
		this(null, null);
	}

	/**
	 * Constructs a node containing the given Object as its Data value.
	 * 
	 * @param data
	 *            the data object
	 */
	public Node(Object data) {
		this(data, null);
	}

	/**
	 * Constructs a Node contained within the given subgraph.
	 * 
	 * @param subgraph
	 *            the parent subgraph
	 */
	public Node(Subgraph subgraph) {
		this(null, subgraph);
	}

	/**
	 * Constructs a Node containing the given data object within the given
	 * subgraph.
	 * 
	 * @param data
	 *            the data object
	 * @param subgraph
	 *            the parent subgraph
	 */
	public Node(Object data, Subgraph subgraph) {
		this.data = data;
		this.parent = subgraph;
		// Every side starts at 16. The AutoLayout values below replace this, and bottom becomes 0.
		padding = new Insets(16);
		if (subgraph != null)
			subgraph.addMember(this);

		if (getData() instanceof TestonaTreeItemEditPart) {
			TreeItem t = DiagramHelper.getModelElementByEditPart(getData(),
					TreeItem.class);
			if (t != null) {
				// Fixed, distY, type and alignment come from the item's own tag. Spacing comes
				// from the parent's tag, falling back to the item's own tag for roots or when the
				// parent has none.
				Tag al = t.getTagByType("AutoLayout");
				Tag parentAl = al;
				if (t.getParent() != null) {
					parentAl = t.getParent().getTagByType("AutoLayout");
					if (parentAl == null)
						parentAl = al;
				}
				// Padding and flags change only when the item itself carries an AutoLayout tag.
				if (al != null && al instanceof AutoLayout) {
					padding.top = ((AutoLayout) parentAl).getDistParent();
					padding.right = ((AutoLayout) parentAl).getDistX();
					padding.left = ((AutoLayout) parentAl).getDistX();
					padding.bottom = 0;
					this.fixedPosition = ((AutoLayout) al).isFixed();
					this.distY = ((AutoLayout) al).getDistY();
					this.layoutType = ((AutoLayout) al).getType();
					this.alignment = ((AutoLayout) al).getAlignment();
				}
			}
		}
	}

	/**
	 * Returns the offset on the incoming edge.
	 * 
	 * @return offset on incoming edge
	 */
	public int getOffsetIncoming() {
		// -1 means unset, so the edge attaches at the horizontal centre. For example, width 50
		// gives 25.
		if (incomingOffset == -1)
			return width / 2;
		return incomingOffset;
	}

	/**
	 * Returns the offset on the outgoing edge.
	 * 
	 * @return offset on outgoing edge
	 */
	public int getOffsetOutgoing() {
		if (outgoingOffset == -1)
			return width / 2;
		return outgoingOffset;
	}

	/**
	 * Returns the padding for this node.
	 * 
	 * @return the node padding
	 */
	public Insets getPadding() {
		return padding;
	}

	/**
	 * Sets the padding for this node. This method is for internal graphing
	 * purposes only.
	 * 
	 * @param padding
	 *            The padding to set
	 */
	public void setPadding(Insets padding) {
		this.padding = padding;
	}

	/**
	 * Returns the parent subgraph for this node. This method is for internal
	 * graphing purposes only.
	 * 
	 * @return the parent subgraph
	 */
	public Subgraph getParent() {
		return parent;
	}
	
	/**
	 * Sets the parent container for this node, overriding an explicitly defined
	 * parent from constructor. This method is for internal graphing purposes
	 * only.
	 * 
	 * @param parent
	 *            The parent subgraph to set
	 */
	public void setParent(Subgraph parent) {
		this.parent = parent;
	}

	public int getRowConstraint() {
		return rowOrder;
	}

	/**
	 * Sets the integer constraint order in a Y direction.
	 * @param i order constraint
	 */
	public void setRowConstraint(int i) {
		rowOrder = i;
	}

	/**
	 * Sets the {@link org.eclipse.draw2d.geometry.Dimension} of this node.
	 * 
	 * @param d
	 *            dimension to set
	 */
	public void setSize(Dimension d) {
		width = d.width;
		height = d.height;
	}
	
	/**
	 * String Representation of the Node.
	 * 
	 * @return Node Representation
	 */
	public String toString() {
		return "N(" + data + ")";		
	}
	

	/**
	 * Yields the node at the far end of each outgoing edge, then of each incoming edge. hasNext
	 * switches lists lazily, so callers must check it before each next. Removal is not supported.
	 */
	Iterator<Node> iteratorNeighbors() {
		return new Iterator<Node>() {

			int offset;
			LinkedList<Edge> list = outgoing;

			@Override
			public Node next() {
				Edge edge = list.get(offset++);
				if (offset < list.size())
					return edge.opposite(Node.this);
				if (list == outgoing) {
					list = incoming;
					offset = 0;
				} else {
					list = null;
				}
				return edge.opposite(Node.this);
			}

			@Override
			public boolean hasNext() {
				if (list == null) {
					return false;
				}
				if (offset < list.size()) {
					return true;
				}
				if (list == outgoing) {
					list = incoming;
					offset = 0;
				}
				if (offset < list.size()) {
					return true;
				}

				return false;

			}

			@Override
			public void remove() {
				throw new RuntimeException("Remove not supported");
			}
		};
	}

	public Node getLeft() {
		return left;
	}
	
	public Node getRight() {
		return right;
	}
	
	/**
	 * @return data
	 */
	public Object getData() {
		return data;
	}
	
	/**
	 * @param data to be set
	 */
	public void setData(Object data) {
		this.data = data;
	}
	
	/**
	 * Constructor for creating Testona Node onto a draw2d node.
	 * @param n the node to be used as base
	 */
	public Node(org.eclipse.draw2d.graph.Node n) {
		// Coordinates are assigned directly, so a fixed node still receives them. Padding is not
		// copied; it comes from the constructor.
		this(n.data, null);
		this._x = n.x;
		this._y = n.y;
		this.width = n.width;
		this.height = n.height;
		this.incomingOffset = n.incomingOffset;
		this.outgoingOffset = n.outgoingOffset;
		this.rowOrder = n.getRowConstraint();
		
	}

	/**
	 * Width needed for the alternative matrix view: the widest joined mark label among the atomic
	 * test items, never less than node.width. Collapsed items and items without the tag keep
	 * node.width.
	 */
	private int getWidthWithAlternativeView(org.eclipse.draw2d.graph.Node node) {
		TreeItem item = DiagramHelper.getModelElementByEditPart(
				node.data, TreeItem.class);
		if (item.isCollapsed()) {
			return node.width;
		}
		Tag alternativeViewTag = item.getTagByType("TestMatrixAltView");
		if (alternativeViewTag == null) {
			return node.width;
		} else {
			GC gc = new GC(Display.getDefault());
			TestonaObject testonaObject = ModelHelper
					.getTestonaObject(item);
			List<TestItem> allTestChildren = ModelHelper
					.getAllTestChildren(testonaObject
							.getTestElement());
			int maxWidth = 0;
			// Identical label strings are measured only once.
			Map<String, Integer> widthCache = new HashMap<String, Integer>();
			for (TestItem testItem : allTestChildren) {
				if (testItem instanceof TestItemAtomic) {
					List<Mark> marks = ModelHelper.getMarksRecursive(
							item, (TestItemAtomic) testItem);
					StringBuilder sb = new StringBuilder();
					for (Mark mark : marks) {
						if (mark.getClassRef() != null) {
							sb.append(StringUtils.toSingleLine(mark
									.getClassRef().getName()));
							sb.append(';');
						}
					}
					String marksString = sb.toString();
					Integer cachedWidth = widthCache
							.get(marksString);
					if (cachedWidth == null) {
						cachedWidth = gc.textExtent(marksString).x;
						widthCache.put(marksString, cachedWidth);
					}
					maxWidth = Math.max(maxWidth, cachedWidth);
				}
			}
			// The GC holds a native resource and must be disposed after measuring.
			gc.dispose();
			return Math.max(node.width, maxWidth);
		}

		
	}
	
	/**
	 * @return Draw2d Node corresponding to Testona Node
	 */
	public org.eclipse.draw2d.graph.Node toDraw2dNode() {
		org.eclipse.draw2d.graph.Node n = new org.eclipse.draw2d.graph.Node(data);
		n.x = this._x;
		n.y = this._y;
		n.width = this.width;
		n.height = this.height;
		n.incomingOffset = this.incomingOffset;
		n.outgoingOffset = this.outgoingOffset;
		n.setRowConstraint(this.rowOrder);
		n.setPadding(this.padding);
		return n;
	}

	public int getX() {
		return _x;
	}

	/**
	 * Ignored for fixed nodes, as is setY.
	 */
	public void setX(int _x) {
		if (!fixedPosition)
			this._x = _x;
	}

	public int getY() {
		return _y;
	}

	public void setY(int _y) {
		if (!fixedPosition)
			this._y = _y;
	}

	public int getDistY() {
		return distY;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public float getAlignment() {
		return alignment;
	}
	
	
}
