package com.zalnono.testona.imports.cta;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.imports.tree.DomTreeParserBase;
import com.zalnono.testona.imports.tree.TreeItemNode;
import com.zalnono.testona.util.TestonaCSS;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the CTA file.
 */
public class CtaParser extends DomTreeParserBase {

	/** The tag Name for the description. */
	private static String DESCRIPTION_TAG = "Description"; //$NON-NLS-1$
	
	/** The tag Name for the specification. */
	private static String SPECIFICATION_TAG = "Specification"; //$NON-NLS-1$
	
	/** Creates a new CtaParser for the given file
	 * @param fileName filename
	 */
	public CtaParser(String fileName) {
		super(fileName);
	}

	/* (non-Javadoc)
	 * @see com.zalnono.testona.imports.tree.DomTreeParserBase#doParse(org.w3c.dom.Document)
	 */
	@Override
	protected List<TreeItemNode> doParse(Document doc) {
		List<TreeItemNode> result = new ArrayList<TreeItemNode>();
		
		// getElementsByTagName searches all descendants, so the first "Tree" element anywhere in
		// the document is used. Only its element children become root items.
		NodeList itemRoots = doc.getDocumentElement().getElementsByTagName("Tree").item(0).getChildNodes(); //$NON-NLS-1$
		for (int temp = 0; temp < itemRoots.getLength(); temp++) {
			Node node = itemRoots.item(temp);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				TreeItemNode styledItem = parseElement(element, null);
				if (styledItem != null) {
					result.add(styledItem);
				}
			}
		} 
		return result;
	}
	
	/** Parses the element (top tree item node parsed via parseElement)
	 * @param element the element to parse
	 * @param parent the parent node, null for a top level element
	 * @return TreeItemNode with TreeItemNode as children
	 */
	private static TreeItemNode parseElement(Element element, TreeItemNode parent) {
		TreeItem cteItem = null;
		String style = null;
		// getAttribute returns an empty string for a missing attribute, which createCSS treats as
		// no style.
		style = element.getAttribute("style");
		String elementName = element.getNodeName();
		if (elementName.equals("Composition")) {
			cteItem = TestonaFactory.eINSTANCE.createTestonaComposition();
			
		}
		else if (elementName.equals("Classification")) {
			cteItem = TestonaFactory.eINSTANCE.createTestonaClassification();
			
		}
		else if (elementName.equals("Class")) {
			cteItem = TestonaFactory.eINSTANCE.createTestonaClass();
		}
		else if (elementName.equals(DESCRIPTION_TAG) || elementName.equals(SPECIFICATION_TAG)) {
			createTag(element, parent);
			return null;
		}
		else {
			return null;
		}
		String itemName = element.getAttribute("name");
		TreeItemNode resultNodeItem = new TreeItemNode(itemName);
		// The tree item must be set before processStyle, because processStyle marks the item as
		// collapsed through result.getTreeItem().
		resultNodeItem.setTreeItem(cteItem);
		// The style is resolved before the children are parsed, so each child starts from this
		// node's finished style.
		processStyle(resultNodeItem, style, parent);
		cteItem.setName(itemName);		
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			if (childNode instanceof Element) {
				TreeItemNode childItem = parseElement((Element) childNode, resultNodeItem);
				if (childItem != null) {
					// Each child is added both to the model item and to the node tree, so the two
					// hierarchies stay parallel.
					cteItem.getChildren().add(childItem.getTreeItem());
					resultNodeItem.addChild(childItem);
				}
			}
		}
		return resultNodeItem;
	}
	
	/**
	 * Creates a tag from the given element
	 * 
	 * @param element that contains a tag (specification or description)
	 * @param parent the treeItemNode that the tag is added to as a tag
	 */
	private static void createTag(Element element, TreeItemNode parent) {
		String name = element.getNodeName();
		String content = element.getTextContent();
		TreeItemNode.NodeTag tag = new TreeItemNode.NodeTag(name, content);
		parent.addTag(tag);
	}

	/** Parses the style and collapsed for the given TreeItemNode
	 * @param result the given TreeItemNode
	 * @param styleString the style of result
	 * @param parent the parent of result
	 */
	private static void processStyle(TreeItemNode result, String styleString, TreeItemNode parent) {
		TreeItemNode.Style style = null;
		if (parent == null) {
			// A top-level item starts from the default style. Any other item starts from a copy of
			// its parent's style, so its overrides never change the parent.
			style = new TreeItemNode.Style();
		}
		else {
			style = parent.getStyle().copy();
		}
		
		TestonaCSS css = createCSS(styleString);
	
		// collapsed
		String collapsed = css.getValue("visibility");
		// Only this visibility value collapses the item. Any other value leaves the collapsed
		// state as it is.
		if (collapsed != null && collapsed.equals(TestonaCSS.getStringValue(TestonaCSS.VALUE_VISIBILITY, 1))) {
			result.getTreeItem().setCollapsed(true);
		}

		// fontColor
		if (css.getValue("color") != null) {
			int colorVal = css.getColor("color");
			style.setFontColor(colorVal);
		}		

		// bgcolor
		if (css.getValue("background-color") != null) {
			int colorVal = css.getColor("background-color");
			style.setBgColor(colorVal);
		}			
		
		// fontname
		if (css.getValue("font-family") != null) {
			String fontName = css.getValue("font-family");
			style.setFontName(fontName);
		}
			
		// fontsize, a px, pt or pc unit suffix is stripped
		if (css.getValue("font-size") != null) {
			String fontSize = css.getValue("font-size");
			// Only the last two characters are removed and the number is not converted. So "12pt",
			// "12px" and "12pc" all give 12, and a value with any other unit or a decimal value is
			// logged and leaves the inherited font size.
			if (fontSize.endsWith("px") || fontSize.endsWith("pt") || fontSize.endsWith("pc")) {
				fontSize = fontSize.substring(0, fontSize.length() -2);
			}
			try {
				style.setFontsize(Integer.parseInt(fontSize));
			} catch (NumberFormatException ex) {
				Logger.error(ex);
			}
		}
		
		// italic
		if (css.getValue("font-style") != null) {
			String italic = css.getValue("font-style");
			style.setItalic(TestonaCSS.getBooleanValue(TestonaCSS.VALUE_FONT_STYLE, italic));
		}
		
		// bold
		if (css.getValue("font-weight") != null) {
			String fontWeight = css.getValue("font-weight");
			style.setBold(TestonaCSS.getBooleanValue(TestonaCSS.VALUE_FONT_WEIGHT, fontWeight));
		}
		
		// underline and strikethrough
		if (css.getValue("text-decoration") != null) {
			// The value is searched by substring, so one declaration can set both flags. When the
			// property is present, a decoration it does not list is turned off, even if the parent
			// had it.
			String underlineAndStrikethrough = css.getValue("text-decoration");
			style.setUnderline(underlineAndStrikethrough.contains(TestonaCSS.getStringValue(TestonaCSS.VALUE_TEXT_DECORATION, 1)));
			style.setStrikeThrough(underlineAndStrikethrough.contains(TestonaCSS.getStringValue(TestonaCSS.VALUE_TEXT_DECORATION, 2)));
		}
		
		result.setStyle(style);
	}

	/** Creates a TestonaCSS object with the given string
	 * @param styleString string
	 * @return TestonaCSS object
	 */
	private static TestonaCSS createCSS(String styleString) {
		TestonaCSS css = null;
		if (styleString == null || styleString.equals("")) 
			css = new TestonaCSS();
		else
			css = new TestonaCSS(styleString);
		return css;
	}

	/* (non-Javadoc)
	 * @see com.zalnono.testona.imports.tree.DomTreeParserBase#getSchemaStream()
	 */
	@Override
	protected InputStream getSchemaStream() {
		// This uses the context class loader, and getResourceAsStream returns null if the resource
		// is not found there.
		return Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/cta.xsd");
	}

}
