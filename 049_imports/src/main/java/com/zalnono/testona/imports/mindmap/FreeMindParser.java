/*
 * Builds a TreeItemNode tree from the SAX events of a FreeMind XML file. Each node element becomes
 * a TreeItemNode carrying its text and style attributes, and is attached as a child of the
 * innermost open node element. That parent is found through a depth-indexed array and a level
 * counter, which startElement raises and endElement lowers. A font element inside a node refines
 * the style of that innermost node, and the top-level node is returned as the single root.
 */
package com.zalnono.testona.imports.mindmap;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.imports.tree.TreeItemNode;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class FreeMindParser extends MindMapParserBase {

    /**
     * Bounds how deeply node elements may nest, since lastLevelNode has one slot per nesting
     * level.
     */
    private static final int MAX_TREE_DEPTH = 100;

    /**
     * Slot i holds the most recently opened node at nesting depth i; while a node is open, the
     * slot below its own still holds its parent.
     */
    private TreeItemNode[] lastLevelNode = new TreeItemNode[MAX_TREE_DEPTH];
    int level = 0;

    private TreeItemNode rootNode = null;


    public FreeMindParser(String fileName) {
        super(fileName);
        // Takes the text after the last dot, so "map.mm" yields "mm"; a name without any dot is
        // compared whole.
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
        if (!extension.equals("mm")) {
            throw new IllegalArgumentException("Invalid extension for FreeMind files");
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("node")) {
            // For an absent attribute getIndex gives -1 and getValue returns null, so a node
            // without TEXT gets a null name, and each style step below is skipped when its
            // attribute is missing.
            TreeItemNode node = new TreeItemNode(attributes.getValue(attributes.getIndex("TEXT")));

            String color = attributes.getValue(attributes.getIndex("BACKGROUND_COLOR"));
            if (color != null) {
                int bgColor = hexStringToColor(color);
                node.getStyle().setBgColor(bgColor);
            }

            String bold = attributes.getValue(attributes.getIndex("BOLD"));
            if (bold != null) {
                node.getStyle().setBold(bold.equalsIgnoreCase("TRUE"));
            }

            String italic = attributes.getValue(attributes.getIndex("ITALIC"));
            if (italic != null) {
                node.getStyle().setItalic(italic.equalsIgnoreCase("TRUE"));
            }

            String fontColor = attributes.getValue(attributes.getIndex("COLOR"));
            if (fontColor != null) {
                node.getStyle().setFontColor(hexStringToColor(fontColor));
            }

            if (level == 0) {
                rootNode = node;
            }
            // A node at depth d is added to the node in slot d-1, which is still open because
            // level only drops when a node element closes.
            if (level > 0) {
                lastLevelNode[level - 1].addChild(node);
            }
            lastLevelNode[level] = node;
            level++;
        }

        // Font settings go to the innermost open node, held in slot level-1.
        if (qName.equals("font")) {
            String bold = attributes.getValue(attributes.getIndex("BOLD"));
            if (bold != null) {
                lastLevelNode[level - 1].getStyle().setBold(bold.equalsIgnoreCase("TRUE"));
            }

            String italic = attributes.getValue(attributes.getIndex("ITALIC"));
            if (italic != null) {
                lastLevelNode[level - 1].getStyle().setItalic(italic.equalsIgnoreCase("TRUE"));
            }

            lastLevelNode[level - 1].getStyle().setFontName(attributes.getValue(attributes.getIndex("NAME")));

            int size;
            try {
                // A missing SIZE hands null to parseInt, which also throws NumberFormatException,
                // so the size is left unchanged and only a warning is logged. SIZE "12" is stored
                // as 9, while 3 or less is stored unchanged.
                size = Integer.parseInt(attributes.getValue(attributes.getIndex("SIZE")));
                if (size > 3) // correction of the FreeMind font size value, which has an offset of 3 to a normal font size
                {
                    size -= 3;
                }
                lastLevelNode[level - 1].getStyle().setFontsize(size);
            } catch (NumberFormatException nfe) {
                Logger.warn(nfe.getMessage());
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("node")) {
            // Only node elements change the depth, so font and other nested elements leave the
            // parent lookup intact.
            level--;
        }
    }

    @Override
    public boolean isZippedXml() {
        return false;
    }

    @Override
    public List<TreeItemNode> getRootNodes() {
        // Always a one-element list, holding null if no node element was seen.
        List<TreeItemNode> rootNodes = new ArrayList<TreeItemNode>(1);
        rootNodes.add(rootNode);
        return rootNodes;
    }
}
