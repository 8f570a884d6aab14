package com.zalnono.testona.variants.filter;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.part.editor.filter.ICopyFilter;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.Iterator;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class defines the behavior of copying elements 
 * filtering from the general filter rules.
 *
 */
public class VariantCopyFilter implements ICopyFilter {

	/**
	 * Checks, if a given element should be filtered out. There are two cases where 
	 * the element should be filtered out::
	 * <ol>
	 * <li>If the element itself is of type <code>Tag</code> and the <tt>VariantTag</tt>.</li>
	 * <li>If the element contains <tt>VariantTag</tt>s in any of its tags 
	 * </ol>
	 * If none of the above cases is possible, <tt>false</tt> will be returned.
	 * 
	 * @param gst The element that needs to be tested.
	 * 
	 * @return <code>True</code> if the element is or has a tag of type <code>VariantTag</code>.
	 * <code>False</code> otherwise.
	 */
	public boolean isFilteredOut(GlobalSuperType gst) {
		// A tag is judged by its own type alone. Tags nested inside it are not searched.
		if (gst instanceof Tag) {
			boolean b = gst instanceof VariantTag;
			if (b)
				return true;
			else
				return false;
		}
		else {
			// Each tag goes through the Tag branch above, so only direct tags are checked. An
			// element with an empty tag list is never filtered out.
			for (Tag tag : gst.getTags()) {
				if (isFilteredOut(tag))
					return true;
			}
			return false;
		}
	}
	
	/**
	 * Removes a filtered node from the given node. If the given node contains sub elements 
	 * they will be processed too recursively, if they contain attributes.
	 * 
	 * @param fromNode The <code>Node</code> from which to remove the filtered node.
	 * @param inputElement The filtered element.
	 * 
	 */
	public void removeFilteredNodeFromNode(Node fromNode, GlobalSuperType inputElement) {
		// The child list length is read again on each pass, so removed children shorten the loop
		// bound.
		for (int i = 0; i < fromNode.getChildNodes().getLength(); i++) {
			Node node_child = fromNode.getChildNodes().item(i);
			if (node_child != null && node_child.getAttributes() != null) {
				NamedNodeMap attributes = node_child.getAttributes();
				for (int j = 0; j < attributes.getLength(); j++) {
					if (isNodeAttributeVariantTag(attributes.item(j))) {
						fromNode.removeChild(node_child);
						i--;
						break;
					}
				}
				// Only children that carry attributes are descended into. inputElement is passed
				// along but never read.
				if (node_child.getAttributes().getLength() > 0) removeFilteredNodeFromNode(node_child, inputElement);
			}
		}
	}

	/**
	 * Checks, if a child node is a node representing an element of type <code>Variant</code>
	 * 
	 * @param node_child The child node which needs to be checked if it is a <code>VariantTag</code> or not.
	 * 
	 * @return <tt>True</tt> if the given child node represents an element of type "VariantTag".
	 */
	private boolean isNodeAttributeVariantTag(Node node_child) {
		// Matches an attribute named "type" whose value is "Variant", both ignoring case, so
		// type="VARIANT" matches too.
		if ("type".equalsIgnoreCase(node_child.getNodeName()) 
			&& "Variant".equalsIgnoreCase(node_child.getNodeValue())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns an alias name for the filter, that is <tt>copyFilter</tt>.
	 * 
	 * @return An alias name for the filter.
	 */
	public String getName() {
		return "copyFilter";
	}

	/**
	 * The name of this filter is fixed, so the given name is ignored.
	 */
	public void setName(String name) {
	}
}
