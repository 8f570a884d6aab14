/*
 * Builds a TreeItemNode tree from the SAX events of a MindManager map, which is zipped or plain
 * XML depending on the extension. A level counter tracks the depth of every element, and each
 * Topic node is stored under the depth at which it opens. A finished topic goes into a pending
 * list when its element closes. The list is handed to the owning topic when the next sibling Topic
 * opens, when a SubTopics or FloatingTopics element opens, or when SubTopics closes. Colour and
 * font elements style the current topic, and default texts for the first three subtopic levels are
 * captured and given to unnamed topics in getRootNodes.
 */
package com.zalnono.testona.imports.mindmap;

import com.zalnono.testona.imports.tree.TreeItemNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public class MindManagerParser extends MindMapParserBase {

    /**
     * Fixed by the constructor from the extension and reported through isZippedXml.
     */
    private final boolean isZipped;
    /**
     * Maps element depth to the Topic that most recently opened at that depth; the smallest key
     * marks the outermost topic.
     */
    private Map<Integer, TreeItemNode> lastLevelNode = new HashMap<Integer, TreeItemNode>();
    /**
     * During startElement this equals the depth of the element being started. During endElement it
     * is one more than the depth of the element being ended, because it is raised only at the end
     * of startElement and lowered only at the end of endElement.
     */
    int level = 0;
    /**
     * The topic that text, colour and font elements currently apply to; null after its Topic
     * element closes.
     */
    private TreeItemNode lastNode;

    /**
     * Topics already closed whose owning topic has not yet received them as children.
     */
    private List<TreeItemNode> lastNodes = new ArrayList<TreeItemNode>();

    /**
     * Level attribute of the open RootSubTopicDefaultsGroup: null outside one, and "-1" once the
     * level 2 text has been taken.
     */
    private String rootSubTopicDefaultsGroupLevel = null;
    private String rootSubTopicDefaultsGroup0 = null;
    private String rootSubTopicDefaultsGroup1 = null;
    private String rootSubTopicDefaultsGroup2 = null;

    /**
     * Creates an instance of the MindManager parser
     *
     * @param fileName parse the MindManager file given by the fileName
     */
    public MindManagerParser(String fileName) {
        super(fileName);
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
        if (extension.equals("mmap")) {
            isZipped = true;
        } else if (extension.equals("xmmap")) {
            isZipped = false;
        } else {
            throw new IllegalArgumentException("Invalid extension for MindManager files");
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        if (qName.equals("ap:Topic")) {
            // For a Topic at depth t, the topic stored at depth t-2 owns the SubTopics element
            // around it. Pending siblings are flushed to it before the new topic replaces
            // lastNode.
            lastNode = lastLevelNode.get(level - 2);
            if (lastNodes.size() > 0 && lastNode != null) {
                lastNode.addChildren(lastNodes);
                lastNodes.clear();
            }
            lastNode = new TreeItemNode();
            lastLevelNode.put(level, lastNode);
        }

        if (qName.equals("ap:Text")) {
            // A Text element at depth 3 renames the topic stored at depth 2 even if it already has
            // a name. Other Text elements only name the current topic while it has no name, so the
            // first one wins.
            if (level == 3) {
                TreeItemNode ln = lastLevelNode.get(2);
                ln.setName(atts.getValue(atts.getIndex("PlainText")));
            }
            if (lastNode != null) {
                if (lastNode.getName() == null) {
                    lastNode.setName(atts.getValue(atts.getIndex("PlainText")));
                }
            }
        }

        if (qName.equals("ap:SubTopics")) {
            // A SubTopics element at depth d belongs to the topic at d-1, so pending topics are
            // attached there before its children start.
            lastNode = lastLevelNode.get(level - 1);
            if (lastNodes.size() > 0) {
                lastNode.addChildren(lastNodes);
                lastNodes.clear();
            }
        }

        if (qName.equals("ap:FloatingTopics")) {
            lastNode = lastLevelNode.get(level - 1);
            if (lastNodes.size() > 0) {
                lastNode.addChildren(lastNodes);
                lastNodes.clear();
            }
        }

        if (qName.equals("ap:Color")) {
            if (lastNode != null) {
                String bg = atts.getValue(atts.getIndex("FillColor"));
                if (bg != null) {
                    // Once the two-digit prefix is gone, a value such as "ff102030" becomes
                    // "#102030", the layout hexStringToColor reads.
                    bg = bg.substring(2); // remove the alpha value
                    bg = "#" + bg; // add a leading '#' for color parsing
                    int bgColor = hexStringToColor(bg);
                    lastNode.getStyle().setBgColor(bgColor);
                }
            }
        }

        if (qName.equals("ap:Font")) {
            if (lastNode != null) {
                String color = atts.getValue(atts.getIndex("Color"));
                if (color != null) {
                    color = color.substring(2); // remove the alpha value
                    color = "#" + color; // add a leading '#' for color parsing
                    int fontColor = hexStringToColor(color);
                    lastNode.getStyle().setFontColor(fontColor);
                }

                String fontName = atts.getValue(atts.getIndex("Name"));
                if (fontName != null) {
                    lastNode.getStyle().setFontName(fontName);
                }

                String size = atts.getValue(atts.getIndex("Size"));
                if (size != null) {
                    int val = -1;
                    try {
                        // The last character of Size is cut off before parsing; if the rest is not
                        // an integer, val stays -1 and -1 is stored as the font size.
                        val = Integer.parseInt(size.substring(0, size.length() - 1));
                    } catch (NumberFormatException e) {
                        // ignore the exception and continue
                    }
                    lastNode.getStyle().setFontsize(val);
                }

                String bold = atts.getValue(atts.getIndex("Bold"));
                if (bold != null) {
                    boolean val = false;
                    if (bold.equalsIgnoreCase("TRUE")) {
                        val = true;
                    }
                    lastNode.getStyle().setBold(val);
                }

                String italic = atts.getValue(atts.getIndex("Italic"));
                if (italic != null) {
                    boolean val = false;
                    if (italic.equalsIgnoreCase("TRUE")) {
                        val = true;
                    }
                    lastNode.getStyle().setItalic(val);
                }
            }
        }

        // Remembers which default group is open, so the DefaultText inside it is stored under that
        // level.
        if (qName.equals("ap:RootSubTopicDefaultsGroup")) {
            rootSubTopicDefaultsGroupLevel = atts.getValue(atts.getIndex("Level"));
        }
        if (qName.equals("ap:DefaultText") && rootSubTopicDefaultsGroupLevel != null) {
            String text = atts.getValue(atts.getIndex("PlainText"));
            if (rootSubTopicDefaultsGroupLevel.equals("0")) {
                rootSubTopicDefaultsGroup0 = text;
            }
            if (rootSubTopicDefaultsGroupLevel.equals("1")) {
                rootSubTopicDefaultsGroup1 = text;
            }
            if (rootSubTopicDefaultsGroupLevel.equals("2")) {
                rootSubTopicDefaultsGroup2 = text;
                // Setting "-1" makes any later DefaultText in this group match no level, so only
                // the first level-2 text is kept.
                rootSubTopicDefaultsGroupLevel = "-1";
            }
        }

        // Raised for every element whatever its name, so depths count all XML nesting, not just
        // topics.
        level++;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("ap:Topic")) {
            if (lastNode != null) {
                // A closed topic waits in the pending list until the next flush hands it to its
                // owner.
                lastNodes.add(lastNode);
                lastNode = null;
            }
        }

        if (qName.equals("ap:SubTopics")) {
            // Here level is one more than the SubTopics depth d, so level-2 is d-1, the owning
            // topic, which takes every pending child when the group closes.
            lastNode = lastLevelNode.get(level - 2);
            lastNode.addChildren(lastNodes);
            lastNodes.clear();
        }

        if (qName.equals("ap:RootSubTopicDefaultsGroup")) {
            // Closing the group ends the capture of default texts.
            rootSubTopicDefaultsGroupLevel = null;
        }

        level--;
    }

    /**
     * returns the rootsNodes. Mindmap only has one root node yet. List with root nodes is used for common parent class of all parsers.
     */
    public List<TreeItemNode> getRootNodes() {
        if (lastLevelNode.isEmpty()) {
            return null;
        }

        // The shallowest stored depth holds the outermost topic, which becomes the single root.
        int min = Collections.min(lastLevelNode.keySet());
        TreeItemNode node = lastLevelNode.get(min);
        // The base parser may call this more than once; setDefaultNames only fills names that are
        // still null, so repeated calls yield the same names.
        setDefaultNames(node, 0);
        List<TreeItemNode> rootNodes = new ArrayList<TreeItemNode>(1);
        rootNodes.add(node);
        return rootNodes;
    }

    /**
     * Walks the tree depth first, where level is the depth below the root. Direct children of the
     * root take the level 0 default, grandchildren take level 1, and anything deeper takes the
     * level 2 default.
     */
    private void setDefaultNames(TreeItemNode node, int level) {
        List<TreeItemNode> nodes = node.getChildren();
        for (TreeItemNode c : nodes) {
            if (c.getName() == null) {
                switch (level) {
                    case 0:
                        c.setName(rootSubTopicDefaultsGroup0);
                        break;
                    case 1:
                        c.setName(rootSubTopicDefaultsGroup1);
                        break;
                    case 2:
                        c.setName(rootSubTopicDefaultsGroup2);
                        break;
                    default:
                        if (level > 2) {
                            c.setName(rootSubTopicDefaultsGroup2);
                        }
                }
            }
            setDefaultNames(c, level + 1);
        }
    }

    @Override
    public boolean isZippedXml() {
        return isZipped;
    }
}
