/*
 * Reads the line-based .es text format from a BufferedReader into a Testona model, then builds a
 * GMF notation diagram for its tree. deserializeToInternal resets the shared state in init and
 * hands the input to analyzeMain, which dispatches Frame, TestCase and TestSequence blocks to
 * nested parsers; each parser consumes lines up to its own End. While frames are parsed, elements
 * are registered by id in treeItems, their parent ids in parentMap, and their layout and color
 * strings in styleCollector. Marks in test blocks are resolved against those maps, so frames must
 * appear in the file before the tests that mark them. deserializeToDiagram later turns each
 * collected container into a styled node, in collector order.
 */
package com.zalnono.testona.files.ctees;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.attributestag.AttributestagFactory;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.managers.MarkTypeManager;
import com.zalnono.testona.tag.teststatetag.TeststatetagFactory;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testresult.TestresultFactory;
import com.zalnono.testona.testsequenceproperty.Measure;
import com.zalnono.testona.testsequenceproperty.Representation;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.testsequenceproperty.TestsequencepropertyFactory;
import com.zalnono.testona.testsequenceproperty.Unit;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.teststepproperty.TeststeppropertyFactory;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.textualtag.TextualTagFactory;
import com.zalnono.testona.transition.LineType;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionFactory;
import com.zalnono.testona.transition.TransitionType;
import com.zalnono.testona.util.DeserializationResult;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaCSS;
import com.zalnono.testona.util.ViewContainer;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

public class EsLoader {
	/**
	 * Keys are compared after trimming, mostly with startsWith, so a key that begins another key
	 * catches both: Variable also matches Variables, and Type also matches "Type :" lines. The
	 * block keywords in analyzeMain and the line-style names are compared with equals, so they
	 * don't overlap.
	 */
	private static final String COLOR = "color:#";
	private static final String BACKGROUND_COLOR = "background-color:#";
	private static final String TEXT_COLOR = "TextColor";
	private static final String DASH_DOT = "DashDot";
	private static final String DASH = "Dash";
	private static final String DOT = "Dot";
	private static final String SOLID = "Solid";
	private static final String ATTRIBUTES = "Attributes";
	private static final String TRANSITION = "Transition";
	private static final String MARK_LINE = "Mark";
	private static final String VALUE_LINE = "Value";
	private static final String CUSTOM = "Custom";
	private static final String DURATION = "Duration";
	private static final String DISTANCE = "Distance";
	private static final String RELATIVE = "Relative";
	private static final String ABSOLUTE = "Absolute";
	private static final String TEST_STEP = "TestStep";
	private static final String UNIT_LINE = "Unit";
	private static final String TYPE_LINE = "Type";
	private static final String REPRESENTATION_LINE = "Representation";
	private static final String ID_LINE = "Id";
	private static final String NO_VALUE = "No";
	private static final String FLAG_LINE = "Flag";
	private static final String MARKS_LINE = "Marks";
	private static final String EXPECTED_REACTION_LABEL = "ExpectedReaction :";
	private static final String RESULT_LABEL = "Result :";
	private static final String STATE_LABEL = "State :";
	private static final String BK_COLOR = "BkColor";
	private static final String VARIABLE = "Variable";
	private static final String BEGIN = "Begin";
	private static final String SPECIFICATION_LABEL = "Specification :";
	private static final String DESCRIPTION_LABEL = "Description :";
	private static final String NAME_LABEL = "Name :";
	private static final String PARENT_ID = "ParentId :";
	private static final String ID_LABEL = "Id :";
	private static final String TYPE_LABEL = "Type :";
	private static final String END = "End";
	private static final String ELEMENT = "Element";
	private static final String FONT_LINE = "Font";
	private static final String LAYOUT = "Layout";
	private static final String STATE = "State";
	private static final String PAPER_ORIENTATION = "PaperOrientation";
	private static final String PAPER_SIZE = "PaperSize";
	private static final String SIZE = "Size";
	private static final String POSITION = "Position";
	private static final String QUOTE = "\"";
	private static final String TEST_SEQUENCE = "TestSequence";
	private static final String TEST_CASE = "TestCase";
	private static final String FRAME = "Frame";
	private static final String DESCRIPTION_LINE = "Description";
	private static final String TESTCASE_FONT = "Testcase Font";
	private static final String FRAME_FONT = "Frame Font";
	private static final String VERSION = "Version";
	private static final String LAST_CHANGED = "Last Changed";
	private static final String CREATED = "Created";
	private static final String AUTHOR = "Author";
	private static final String FILE_VERSION = "File Version";
	private static final String EXPECTED_REACTION = "ExpectedReaction";
	private static final String RESULT_TEXT = "ResultText";
	private static final String TEXTUAL_TAG_IMPL = "TextualTagImpl";
	private static final String SPECIFICATION = "Specification";

	/**
	 * Holds one container per built tree item with its position and style strings, in the order
	 * the elements were read. The diagram inserts nodes in this order, and style inheritance
	 * depends on it.
	 */
	private List<ViewContainer> styleCollector;

	/**
	 * The model being filled; init attaches the root test group to it, and analyzeMain sets its
	 * tree from the frame that holds the root element.
	 */
	private TestonaObject cteObj = null;
	private TestonaTree ctetree = null;
	/**
	 * Unnamed group that receives every top-level test case and test sequence parsed from the
	 * file.
	 */
	private TestGroup rootGroup = null;
	/**
	 * Found on, or added to, the target in init; createSpecificationTag, createResultTag and
	 * createExpectedReactionTag ask it for new tags by registered name.
	 */
	private TagManagerTag tagManager;
	/**
	 * Shared by all nodes, so each node gets the font of the last frame whose Font line was
	 * non-empty; it stays null when no frame had one.
	 */
	private String fontString = null;
	/**
	 * Lets attachStyleToModel find the node already built for an item's parent. It is filled
	 * during deserializeToDiagram and is not cleared between calls.
	 */
	private Map<TreeItem, Node> treeItemMap = new HashMap<TreeItem, Node>();
	
	/**
	 * Parses the whole reader in one pass. init must run before analyzeMain because it creates the
	 * id and parent maps and the root test group that the parsers fill. The model is null when no
	 * frame holds a root element. The collector is returned with it so that deserializeToDiagram
	 * can lay out the same elements later.
	 */
	public DeserializationResult deserializeToInternal(BufferedReader buf) throws IOException {
        cteObj = TestonaFactory.eINSTANCE.createTestonaObject();
        init(cteObj);

        GlobalSuperType model = analyzeMain(buf);

        return new DeserializationResult(model, styleCollector);
    }
	
	/**
	 * Expects a result from deserializeToInternal with a non-null model, since the model is cast
	 * and asked for its tree. attachStyleToModel lets a node inherit colors from its parent's
	 * node, which must already be in treeItemMap. Inheritance therefore only works when a parent's
	 * container comes before its children's in the collector.
	 */
	public Diagram deserializeToDiagram(DeserializationResult result) {
	    GlobalSuperType model = result.model;
	    styleCollector = result.styleCollector;
	    
        ctetree = ((TestonaObject) model).getTree();
        
        Diagram diagram;
        diagram = ViewService.createDiagram(ctetree, "Testona", new PreferencesHint("com.zalnono.testona.diagram"));
        if (diagram != null) {
            diagram.setElement(ctetree);

            for (ViewContainer e : styleCollector) {
                diagram.insertChild(attachStyleToModel(e));
            }
        }
        
        return diagram;
    }
	
	/**
	 * Turns one collected container into a notation node. The node gets numeric bounds from the
	 * layout strings, a type chosen by the element's kind, and a child node whose type is that
	 * number plus 3000. Fill and font styles are read from the style string or inherited from the
	 * parent's node. Registering tree items in treeItemMap here is what lets later children find
	 * this node.
	 */
	@SuppressWarnings({"all"})
    private View attachStyleToModel(ViewContainer e) {
        Node diagramNode = NotationFactory.eINSTANCE.createNode();
        Bounds bounds = NotationFactory.eINSTANCE.createBounds();
        // An empty x or y string leaves that bound at its default. A non-numeric string throws
        // NumberFormatException, which is not caught here.
        if (e.x.length() != 0) {
            bounds.setX(new Integer(e.x));
        }
        if (e.y.length() != 0) {
            bounds.setY(new Integer(e.y));
        }
        // A missing height or width is stored as -1 instead of a measured size.
        if (e.height.length() != 0) {
            bounds.setHeight(new Integer(e.height));
        } else {
            bounds.setHeight(-1);
        }
        if (e.width.length() != 0) {
            bounds.setWidth(new Integer(e.width));
        } else {
            bounds.setWidth(-1);
        }
        diagramNode.setLayoutConstraint(bounds);

        GlobalSuperType resourceElem = e.resourceElem;

        diagramNode.setElement(resourceElem);

        if (resourceElem instanceof TreeItem) {
            treeItemMap.put((TreeItem) resourceElem, diagramNode);
        }

        Node diagramNodeEdit = NotationFactory.eINSTANCE.createNode();

        // The three kind checks are independent ifs, so the last matching one wins. For a class
        // the node type is "2004" and the child gets 2004 + 3000 = "5004". For any other element
        // the type stays empty and parsing it throws. The exception is logged, and the child node
        // is left without a type.
        try {
            String elementType = ""; //$NON-NLS-1$
            if (resourceElem instanceof TestonaClass)
                {elementType = "2004"; //$NON-NLS-1$
            }
            if (resourceElem instanceof TestonaComposition)
                {elementType = "2005"; //$NON-NLS-1$
            }
            if (resourceElem instanceof TestonaClassification)
                {elementType = "2006"; //$NON-NLS-1$
            }
            diagramNode.setType(elementType);
            String editElementType = "" + (new Integer(elementType).intValue() + 3000); //$NON-NLS-1$
            diagramNodeEdit.setType(editElementType);
        } catch (Exception ex) {
            Logger.error(ex);
        }
        diagramNode.insertChild(diagramNodeEdit);

        FillStyle fillStyle = NotationFactory.eINSTANCE.createFillStyle();
        FontStyle fontStyle = NotationFactory.eINSTANCE.createFontStyle();

        // fill background
        int index_bk = e.styleString.indexOf(BACKGROUND_COLOR);
        // Example: for the style "background-color:#AABBCC color:#112233 " the match is at 0 and
        // index_bk becomes 18. The slice from 17 to 25 is "#AABBCC ", which includes the
        // separating space.
        if (index_bk > -1) {
            index_bk += BACKGROUND_COLOR.length();
            String bkColor = e.styleString.substring(index_bk - 1, index_bk + 7);
            fillStyle.setFillColor(TestonaCSS.hexStringToColor(bkColor));
        } else {
            // Without its own background the element takes the first fill style of its parent's
            // node. A root, or an element whose parent has no node yet, keeps the fill style's
            // default.
            if (resourceElem instanceof TreeItem) {
                TreeItem pivot = (TreeItem) resourceElem;
                TreeItem parent = pivot.getParent();
                Node parentNode = treeItemMap.get(parent);
                if (parentNode != null) {
                    for (Object o : parentNode.getStyles()) {
                        if (o instanceof FillStyle) {
                            fillStyle.setFillColor(((FillStyle) o).getFillColor());
                            break;
                        }
                    }
                }
            }
        }

        // fontcolor
        boolean performFontColor = false;
        int index_c = e.styleString.indexOf(COLOR);
        // "color:#" is also the tail of "background-color:#". When the first match is that tail,
        // the text color is looked for after it.
        if (index_c > -1 && index_c + COLOR.length() == index_bk) {
            index_c = e.styleString.indexOf(COLOR, index_bk);
        }
        // Continuing the example above: the first match at 11 ends at 18, which equals index_bk,
        // so the search restarts at 18 and finds 25. Adding 7 gives 32, and the slice from 31 to
        // 39 is "#112233 ". If there is no second match, index_c is -1 and the parent's font color
        // is used instead.
        if (index_c > -1) {
            index_c += COLOR.length();
            if (index_c != index_bk) {
                String color = e.styleString.substring(index_c - 1, index_c + 7);
                fontStyle.setFontColor(TestonaCSS.hexStringToColor(color));
            } else {
                performFontColor = true;
            }
        } else {
            performFontColor = true;
        }

        // inherit the parent's font color if none is set for this element
        if (performFontColor) {
            if (resourceElem instanceof TreeItem) {
                TreeItem pivot = (TreeItem) resourceElem;
                TreeItem parent = pivot.getParent();
                Node parentNode = treeItemMap.get(parent);
                if (parentNode != null) {
                    for (Object o : parentNode.getStyles()) {
                        if (o instanceof FontStyle) {
                            fontStyle.setFontColor(((FontStyle) o).getFontColor());
                            break;
                        }
                    }
                }
            }
        }

        // font
        if (fontString != null) {
            // Field 1 is the height, with 10 used when it isn't a number. Field 4 at 700 or more
            // sets bold, and field 6 equal to 255 sets italic. A non-numeric value in either of
            // those fields clears the flag.
            String[] fontData = fontString.split(","); //$NON-NLS-1$
            fontStyle.setFontName(fontData[0]);
            try {
                fontStyle.setFontHeight(Integer.valueOf(fontData[1]));
            } catch (NumberFormatException e1) {
                fontStyle.setFontHeight(10);
            }
            try {
                Integer.valueOf(fontData[4]);
                if (Integer.valueOf(fontData[4]) >= 700) {
                    fontStyle.setBold(true);
                }
            } catch (NumberFormatException e1) {
                fontStyle.setBold(false);
            }
            try {
                Integer.valueOf(fontData[6]);
                if (Integer.valueOf(fontData[6]) == 255) {
                    fontStyle.setItalic(true);
                }
            } catch (NumberFormatException e1) {
                fontStyle.setItalic(false);
            }
        }

        // Both styles are always added, even when nothing was set on them, so that children can
        // inherit from this node through getStyles.
        diagramNode.getStyles().add(fillStyle);
        diagramNode.getStyles().add(fontStyle);

        return diagramNode;
    }
	
	/**
	 * Resets the per-load maps and collector, then finds the target's TagManager tag or adds a new
	 * one. It registers the three textual custom tags that the create methods later request by
	 * name. It then installs an unnamed root test group on the cteObj field, not on the parameter;
	 * every parsed test case and sequence is added to that group.
	 */
	private void init(TestonaObject target) {
	    styleCollector = new ArrayList<ViewContainer>();
	    parentMap = new HashMap<TreeItem, Integer>();
	    treeItems = new HashMap<Integer, TreeItem>();
	    
	    if (target != null) {
	        ctetree = target.getTree();

	        // If several tags have the type TagManager, the last one wins.
	        for (Tag t : target.getTags()) {
	            if (t.getTagType().equals("TagManager"))
	                tagManager = (TagManagerTag) t;
	        }
	        if (tagManager == null) {
	            tagManager = TagmanagerFactory.eINSTANCE.createTagManagerTag();
	            target.addTag(tagManager);
	        }
	    }
        // One permission object, allowing everything, is shared by all three custom tag
        // registrations.
        TestonaTagPermission permission = PermissionFactory.eINSTANCE.createTestonaTagPermission();
        permission.setPermissionForAll(Permission.ALLOWED);
        tagManager.addCustomTag(SPECIFICATION, TEXTUAL_TAG_IMPL, permission, null, null);
        tagManager.addCustomTag(RESULT_TEXT, TEXTUAL_TAG_IMPL, permission, null, null);
        tagManager.addCustomTag(EXPECTED_REACTION, TEXTUAL_TAG_IMPL, permission, null, null);

        rootGroup = TestonaFactory.eINSTANCE.createTestGroup();
        rootGroup.setName(""); //$NON-NLS-1$
        cteObj.setTestElement(rootGroup);
	}
	
	/**
	 * Reuses the item's existing Specification tag if it has one, so the text is overwritten
	 * instead of a second tag being created. Otherwise a fresh tag from the manager is attached to
	 * the item here. Text is only set when the tag wraps a textual data tag.
	 */
	private Tag createSpecificationTag(TreeItem t, String content) {
        Tag newTag = t.getTagByType(SPECIFICATION);
        if (newTag == null) {
            newTag = tagManager.getNewTagForName(SPECIFICATION);
            t.addTag(newTag);
        }
        if (newTag instanceof CustomTagWrapper) {
            CustomTagWrapper ctw = (CustomTagWrapper) newTag;
            if (ctw.getDataTag() instanceof TextualTag) {
                ((TextualTag) ctw.getDataTag()).setTextContent(content);
            }
        }
        return newTag;
    }

    /**
     * Unlike the item overload, the new tag is not attached to anything; analyzeTransition adds it
     * to a mark.
     */
    private Tag createSpecificationTag(String content) {
        Tag newTag = tagManager.getNewTagForName(SPECIFICATION);
        if (newTag instanceof CustomTagWrapper) {
            CustomTagWrapper ctw = (CustomTagWrapper) newTag;
            if (ctw.getDataTag() instanceof TextualTag) {
                ((TextualTag) ctw.getDataTag()).setTextContent(content);
            }
        }
        return newTag;
    }

    /**
     * Builds a ResultText tag through the tag manager registered in init and fills its text; the
     * caller attaches it.
     */
    private Tag createResultTag(String content) {
        Tag newTag = tagManager.getNewTagForName(RESULT_TEXT);
        if (newTag instanceof CustomTagWrapper) {
            CustomTagWrapper ctw = (CustomTagWrapper) newTag;
            if (ctw.getDataTag() instanceof TextualTag) {
                ((TextualTag) ctw.getDataTag()).setTextContent(content);
            }
        }
        return newTag;
    }
    
    
    /**
     * Same pattern as createResultTag, for the ExpectedReaction custom tag.
     */
    private Tag createExpectedReactionTag(String content) {
        Tag newTag = tagManager.getNewTagForName(EXPECTED_REACTION);
        if (newTag instanceof CustomTagWrapper) {
            CustomTagWrapper ctw = (CustomTagWrapper) newTag;
            if (ctw.getDataTag() instanceof TextualTag) {
                ((TextualTag) ctw.getDataTag()).setTextContent(content);
            }
        }
        return newTag;
    }
    
    /**
     * Matches by identity, not equals, and scans the whole collector. It returns null for an
     * element that never got a container, such as a comment.
     */
    private ViewContainer getViewContainer(TreeItem t) {
        for (ViewContainer vc : styleCollector) {
            if (vc.resourceElem == t) {
                return vc;
            }
        }
        return null;
    }
    
	/**
	 * Reads top-level lines until end of input, handing each block to its parser, which consumes
	 * lines up to the block's own End. Afterwards it merges the frames into one tree. The frame
	 * with a root becomes the model's tree, and items of the other frames are moved into it. They
	 * are hung under placeholders created beneath the element whose id matches their frame's id,
	 * and their positions are shifted to sit below it. Finally it prunes redundant marks and
	 * stores the project description.
	 */
	private TestonaObject analyzeMain(BufferedReader buf) throws IOException {
		// Einlesen der .es-Datei
		String line = ""; //$NON-NLS-1$
		String description = ""; //$NON-NLS-1$
		List<TestonaTree> frames = new ArrayList<TestonaTree>();
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			// Header lines are matched by prefix and skipped; their values are not kept.
			if ((line.startsWith(FILE_VERSION))
					|| (line.startsWith(AUTHOR))
					|| (line.startsWith(CREATED))
					|| (line.startsWith(LAST_CHANGED))
					|| (line.startsWith(VERSION))
					|| (line.startsWith(FRAME_FONT))
					|| (line.startsWith(TESTCASE_FONT))) {
				// FIXME: Was hier mit den Daten machen ?
			} else {
				// A Description line starts the project description. Quoted lines that follow
				// anywhere at top level are appended to it without a separator.
				if (line.startsWith(DESCRIPTION_LINE)) {
					// TODO TextualTag
					description = extractString(line);
				} else {
					// Block keywords are compared with equals, so a line with extra text after
					// Frame, TestCase or TestSequence is ignored.
					if (line.equals(FRAME)) {
						TestonaTree tree = analyzeFrame(buf);
						frames.add(tree);
					} else {
						if (line.equals(TEST_CASE)) {
							TestElement te = analyzeTestCase(buf);
							if (te != null)
								rootGroup.addTestItem(te);
						} else {
							if (line.equals(TEST_SEQUENCE)) {
								TestElement te = analyzeTestSequence(buf);
								if (te != null)
									rootGroup.addTestItem(te);
							} else {
								if (line.startsWith(QUOTE)) {
									/*
									 * mehrzeilige Beschreibung des gesamten
									 * Projekts
									 */
									// TODO TextualTag
									description = description
											+ readString(line);
								}
							}
						}
					}
				}
			}
		}

		List<TreeItem> treeItems = new ArrayList<TreeItem>();
		Map<TreeItem, TestonaTree> oldFrame = new HashMap<TreeItem, TestonaTree>();
		// If more than one frame has a root node, the last one becomes the tree. Items of root
		// frames are not added to the list, since they already live in their tree.
		for (TestonaTree frame : frames) {
			if (frame.getRootNode() != null) {
				cteObj.setTree(frame);
				continue;
			} else {
				// add all existing Items to list
				for (TreeItem t : frame.getItems()) {
					treeItems.add(t);
				}
			}
		}
		// if no frame with a root is available return no object
		if (cteObj.getTree() == null) {
			return null;
		}

		// to properly display folded class items make new parents
		for (TreeItem t : treeItems) {
			oldFrame.put(t, (TestonaTree) t.eContainer());
			cteObj.getTree().addItem(t);
		}
		// For each non-root frame, the element with the frame's id is the folded element. A new
		// element of the other kind, with the same name, is made its child, so classes and
		// classifications keep alternating. Its container is inserted right after the parent's and
		// 48 units lower, so it is laid out after the parent and can inherit its styles.
		for (TestonaTree frame : frames) {
			if (frame == cteObj.getTree())
				continue;
			GlobalSuperType foldedParent = ModelHelper.getElementById(cteObj,
					frame.getId());
			if (foldedParent instanceof TreeItem) {
				TreeItem parent = (TreeItem) foldedParent;
				Object o = null;
				if (parent instanceof TestonaClass)
					o = TestonaFactory.eINSTANCE.createTestonaClassification();
				if (parent instanceof TestonaClassification)
					o = TestonaFactory.eINSTANCE.createTestonaClass();
				if (o == null)
					continue;
				((TreeItem) o).setName(parent.getName());
				((TreeItem) o).setParent(parent);
				cteObj.getTree().addItem((TreeItem) o);
				ViewContainer parentCollector = getViewContainer(parent);
				// For a parent at y "120" the new child's y is "168". Its height and width strings
				// are empty, which attachStyleToModel turns into -1.
				String childY = ""
						+ ((new Integer(parentCollector.y).intValue()) + 48);
				int pos = styleCollector.indexOf(parentCollector) + 1;
				styleCollector.add(
						pos,
						new ViewContainer((GlobalSuperType) o,
								parentCollector.styleString, parentCollector.x,
								childY, "", "")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// there still are the old frame files for every orphaned element,
		// maybe not needed

		Map<TestonaTree, Integer> xDeltas = new HashMap<TestonaTree, Integer>();
		Map<TestonaTree, Integer> yDeltas = new HashMap<TestonaTree, Integer>();
		// Moved items without a parent are the top items of a folded frame; each is hung under the
		// first child of the folded element. One offset per old frame is computed so that the item
		// lands at that child's x and 48 below its y. Example: with the child at (100, 200) and
		// the item at (10, 20), deltaX is 90 and deltaY is 200 - 20 + 48 = 228.
		for (TreeItem t : treeItems) {
			if (t.getParent() != null)
				continue;
			GlobalSuperType foldedParent = ModelHelper.getElementById(cteObj,
					oldFrame.get(t).getId());
			if (foldedParent instanceof TreeItem) {
				TreeItem parent = ((TreeItem) foldedParent).getChildren().get(0);
				t.setParent(parent);
				ViewContainer tCollector = getViewContainer(t);
				ViewContainer pCollector = getViewContainer(parent);
				Integer deltaX = (new Integer(pCollector.x).intValue())
						- (new Integer(tCollector.x).intValue());
				xDeltas.put(oldFrame.get(t), deltaX);
				Integer deltaY = (new Integer(pCollector.y).intValue())
						- (new Integer(tCollector.y).intValue()) + 48;
				yDeltas.put(oldFrame.get(t), deltaY);
			}
		}
		// Every moved item is shifted by its old frame's offset, so the frame's subtree keeps its
		// relative layout. Continuing the example, an item at (30, 70) in the same frame moves to
		// (120, 298). When a frame has several top items, the last one's offset is used for all of
		// them.
		for (TreeItem t : treeItems) {
			ViewContainer tCollector = getViewContainer(t);
			String newX = "" + ((new Integer(tCollector.x).intValue()) + (xDeltas.get(oldFrame.get(t)).intValue()));
			String newY = "" + ((new Integer(tCollector.y).intValue()) + (yDeltas.get(oldFrame.get(t)).intValue()));
			tCollector.x = newX;
			tCollector.y = newY;
		}
		
		// Only top-level test cases and the test steps directly inside top-level sequences are
		// collected for pruning.
		List<TestItemAtomic> testsToProcess = new ArrayList<>();
		for (TestItem testItem : rootGroup.getTestItems()) {
		    if (testItem instanceof TestCase)
		        testsToProcess.add((TestItemAtomic) testItem);
		    else if (testItem instanceof TestSequence)
		        for (TestSequenceElement seqChild : ((TestSequence) testItem).getTestSequenceElements())
		            if (seqChild instanceof TestStep)
		                testsToProcess.add((TestItemAtomic) seqChild);
		}
		
		// For every ordered pair of distinct marks on one test, m2 is dropped when its class lies
		// on the tree path of m1's class. Removal waits until both loops finish, so the mark list
		// is not changed while it is being iterated.
		for (TestItemAtomic testItemAtomic : testsToProcess) {
		    List<Mark> obsolete = new ArrayList<>();
		    for (Mark m1 : testItemAtomic.getMarks())
		        for (Mark m2 : testItemAtomic.getMarks()) {
		            if (m1 == m2) continue;
		            if (ModelHelper.getTreePath(m1.getClassRef()).contains(m2.getClassRef()))
		                obsolete.add(m2);
		        }
		    for (Mark m1 : obsolete) {
                testItemAtomic.removeMark(m1);
            }
		}
		
		// A project description is appended to the tree's existing Description tag with a blank
		// line between, or stored in a new textual tag.
		if (!description.isEmpty()) {
			TextualTag tagOne = (TextualTag) cteObj.getTree().getTagByType(
					"Description");
			if (tagOne != null) {
				String txt = tagOne.getTextContent();
				tagOne.setTextContent(txt + System.lineSeparator()
						+ System.lineSeparator() + description);
			} else {
				TextualTag text = TextualTagFactory.eINSTANCE
						.createTextualTag();
				text.setTextContent(description);
				cteObj.getTree().addTag(text);
			}
		}

		return cteObj;
	}

	/**
	 * Reads one frame block into a new tree until End. Elements are registered in the shared id
	 * map as they are read, but parents are linked only at End. Linking covers only this frame's
	 * items, and only parents already in the map, so a parent that is in a later frame stays
	 * unlinked here. A non-empty Font line overwrites the shared fontString at End.
	 */
	private TestonaTree analyzeFrame(BufferedReader buf) throws IOException {
		TestonaTree tree = TestonaFactory.eINSTANCE.createTestonaTree();
		String line = ""; //$NON-NLS-1$
		String font = ""; //$NON-NLS-1$
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			if (line.startsWith(ID_LINE)) {
				// analyzeMain uses this id to find the element whose content this frame holds.
				String idValue = line.split(":", 2)[1].trim(); //$NON-NLS-1$
				tree.setId(new Integer(idValue));
			} else {
				if ((line.startsWith(POSITION)) || (line.startsWith(SIZE))
						|| (line.startsWith(PAPER_SIZE))
						|| (line.startsWith(PAPER_ORIENTATION))
						|| (line.startsWith(STATE)) || (line.startsWith(LAYOUT))) {
					// FIXME: Rahmendaten werden nicht ausgewertet
				} else {
					if (line.startsWith(FONT_LINE)) {
						font = extractString(line);
					} else {
						if (line.equals(ELEMENT)) {
							GlobalSuperType g = analyzeElement(buf, tree);
							// An element whose id was already seen replaces the earlier entry in
							// the id map.
							if (g instanceof TreeItem) {
								TreeItem t = (TreeItem) g;
								treeItems.put(t.getId(), t);
								tree.addItem(t);
								if (t instanceof TestonaComposition)
									if (((TestonaComposition) t).isRoot())
										tree.setRootNode((TestonaComposition) t);
							}
							// Comment elements come back as textual tags. When the tree already
							// has a Description tag, the comment's text is appended to it with a
							// blank line between; otherwise the comment is added as a tag.
							if (g instanceof Tag) {
								Tag t = (Tag) g;
								if (t instanceof TextualTag) {
									TextualTag tagOne = (TextualTag) tree
											.getTagByType("Description");
									if (tagOne != null) {
										String txt = tagOne.getTextContent();
										tagOne.setTextContent(txt
												+ System.lineSeparator()
												+ System.lineSeparator()
												+ ((TextualTag) t)
														.getTextContent());
										continue;
									}
								}
								tree.addTag((Tag) g);
							}

						} else {
							if (line.startsWith(END)) {
								if (!font.equals(""))
									fontString = font;
								for (TreeItem t : tree.getItems()) {
									Integer parentId = parentMap.get(t);
									if (parentId != null) {
										TreeItem parent = treeItems.get(parentId);
										if (parent != null) {
											t.setParent(parent);
										}									}

								}
								return tree;
							}
						}
					}

				}
			}
		}
		// Reaching end of input without End still returns the tree, but parents are not linked and
		// the font is not stored.
		return tree;
	}

	/**
	 * Collects the fields of one Element block and builds the model object only when End is
	 * reached, so field lines may come in any order. The type decides the object: refinements
	 * become collapsed classes or classifications, and Root becomes a composition flagged as root.
	 * Comment becomes a bare textual tag holding the name, and any other type yields null. Each
	 * built tree item gets one style container with its position and colors.
	 */
	private GlobalSuperType analyzeElement(BufferedReader buf, TestonaTree tree)
			throws IOException {
		String line = ""; //$NON-NLS-1$
		ElementType type = ElementType.Unknown;
		int id = -1;
		int parentId = -1;
		String name = ""; //$NON-NLS-1$
		String description = ""; //$NON-NLS-1$
		String specification = ""; //$NON-NLS-1$
		LastItem lastItem = LastItem.Initial;
		String layoutX = ""; //$NON-NLS-1$
		String layoutY = ""; //$NON-NLS-1$
		String styleString = ""; //$NON-NLS-1$
		// we need to save a maximum of two attributes element tags
		AttributesTag attributes = null;
		AttributesTag variables = null;
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			// End is tested first, so any line starting with End closes the element.
			if (line.startsWith(END)) {
				TreeItem result;
				Object o;
				switch (type) {
				case Classification:
					TestonaClassification testonaClassification = TestonaFactory.eINSTANCE.createTestonaClassification();
					o = testonaClassification;
					break;
				case Class:
					TestonaClass testonaClass = TestonaFactory.eINSTANCE.createTestonaClass();
					o = testonaClass;
					break;
				case Composition:
					TestonaComposition testonaComposition = TestonaFactory.eINSTANCE.createTestonaComposition();
					o = testonaComposition;
					break;
				case Root:
					TestonaComposition rootNode = TestonaFactory.eINSTANCE.createTestonaComposition();
					rootNode.setRoot(true);
					o = rootNode;
					break;
				case Comment:
					TextualTag text = TextualTagFactory.eINSTANCE.createTextualTag();
					text.setTextContent(name);
					return text;
				case ClassRefinement:
					TestonaClass classRefinement = TestonaFactory.eINSTANCE.createTestonaClass();
					classRefinement.setCollapsed(true);
					o = classRefinement;
					break;
				case ClassificationRefinement:
					TestonaClassification classificationRefinement = TestonaFactory.eINSTANCE.createTestonaClassification();
					classificationRefinement.setCollapsed(true);
					o = classificationRefinement;
					break;
				default:
					return null;
				}
				((TreeItem) o).setName(name);
				((TreeItem) o).setId(id);
				// The root never gets a parent entry. parentId stays -1 when no ParentId line was
				// read, and then no entry is made either.
				if ((!(parentId == -1)) && (type != ElementType.Root)) {
					parentMap.put((TreeItem) o, parentId);
				}
				if (attributes != null) {
					((TreeItem) o).addTag(attributes);
				}
				if (variables != null) {
					((TreeItem) o).addTag(variables);
				}
				if (!description.isEmpty()) {
					TextualTag text = TextualTagFactory.eINSTANCE
							.createTextualTag();
					text.setTextContent(description);
					((TreeItem) o).addTag(text);
				}
				if (!specification.isEmpty()) {
					Tag text = createSpecificationTag((TreeItem) o, specification);
					((TreeItem) o).addTag(text);
				}
				// Height and width are left empty here, which becomes -1 in the diagram.
				styleCollector.add(new ViewContainer((GlobalSuperType) o,
						styleString, layoutX, layoutY, "", "")); //$NON-NLS-1$ //$NON-NLS-2$
				return (GlobalSuperType) o;
			} else {
				if (line.startsWith(TYPE_LABEL)) {
					type = extractElementType(line);
				} else {
					if (line.startsWith(ID_LABEL)) {
						id = extractId(line);
					} else {
						if (line.startsWith(PARENT_ID)) {
							parentId = extractId(line);
						} else {
							if (line.startsWith(NAME_LABEL)) {
								name = extractString(line);
								lastItem = LastItem.Name;
							} else {
								if (line.startsWith(DESCRIPTION_LABEL)) {
									description = extractString(line);
									lastItem = LastItem.Description;
								} else {
									if (line.startsWith(SPECIFICATION_LABEL)) {
										specification = extractString(line);
										lastItem = LastItem.Specification;
									} else {
										// A quoted line continues whichever of name, description
										// or specification was read last; before any of them it is
										// dropped.
										if (line.startsWith(QUOTE)) {
											/*
											 * mehrzeilige Beschreibung oder
											 * Spezifikation
											 */
											switch (lastItem) {
											case Name:
												name = name + readString(line);
												break;
											case Description:
												description = description
														+ readString(line);
												break;
											case Specification:
												specification = specification
														+ readString(line);
												break;
											}
										} else {
											if (line.startsWith(BEGIN)) {
												attributes = analyzeBegin(buf);
											} else {
												// This prefix also matches a Variables line, which
												// is where analyzeVariables starts reading.
												if (line.startsWith(VARIABLE)) {
													variables = analyzeVariables(buf);
												} else {
													if (line.startsWith(POSITION)) {
														String[] coordinates = extractPosition(line);
														layoutX = coordinates[0].trim(); //$NON-NLS-1$
														layoutY = coordinates[1].trim(); //$NON-NLS-1$
													} else {
														// Colors are appended in the order read, each
														// followed by a space. attachStyleToModel relies on
														// the fixed prefixes and the characters that follow
														// them.
														if (line.startsWith(BK_COLOR)) {
															styleString += BACKGROUND_COLOR
																	+ extractColor(line) + " "; //$NON-NLS-1$
														} else {
															if (line.startsWith(TEXT_COLOR)) {
																styleString += COLOR
																		+ extractColor(line) + " "; //$NON-NLS-1$
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return null;

	}

	/**
	 * Joins all lines up to End into one string, then splits it on commas and each entry on
	 * colons. Entries that don't split into exactly two parts, such as ones whose value holds a
	 * colon, are skipped. Returns null if input ends before End.
	 */
	private AttributesTag analyzeBegin(BufferedReader buf) throws IOException {
		String line = ""; //$NON-NLS-1$
		String lineResult = ""; //$NON-NLS-1$
		AttributesTag aTag = AttributestagFactory.eINSTANCE
				.createAttributesTag();
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			if (!line.startsWith(END))
				lineResult = lineResult + line;
			if (line.startsWith(END)) {
				String[] lines = lineResult.split(",");
				for (String l : lines) {
					String[] v = l.split(":");
					if (v.length == 2) {
						v[0] = v[0].trim();
						// The key loses its first character and its last two; the value loses its
						// first two and its last one. For example, "(Color)=" becomes "Color" and
						// "=(Red)" becomes "Red".
						v[0] = v[0].substring(1, v[0].length() - 2);
						v[1] = v[1].trim();
						v[1] = v[1].substring(2, v[1].length() - 1);
						aTag.setAttribute(v[0], v[1]);
					}
				}
				return aTag;
			}
		}
		return null;
	}

	/*
	 * A Variables block contains nested Variable blocks, each read as one
	 * attribute.
	 */
	private AttributesTag analyzeVariables(BufferedReader buf)
			throws IOException {
		// Returns the tag at the first End not consumed by analyzeVariable, or null when input
		// ends first.
		AttributesTag aTag = AttributestagFactory.eINSTANCE
				.createAttributesTag();
		String line = ""; //$NON-NLS-1$
		StringBuilder key;
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			if (line.startsWith(VARIABLE)) {
				key = new StringBuilder();
				String[] var = analyzeVariable(buf);
				if (var != null) {
					// The first part is the key, and every later part is appended after ", ". So
					// parts ["Speed", "10", "20"] store ", 10, 20" under "Speed", and a single
					// part stores an empty value. Parts are not trimmed.
					for (int i = 1; i < var.length; i++) {
						key.append(", ");
						key.append(var[i]);
					}
					aTag.setAttribute(var[0], key.toString());
				}
			} else {
				if (line.startsWith(END)) {
					return aTag;
				}
			}
		}
		return null;
	}

	/**
	 * Joins lines up to End without separators and splits the result on commas, leaving the parts
	 * untrimmed. Returns null at end of input, in which case analyzeVariables stores nothing.
	 */
	private String[] analyzeVariable(BufferedReader buf) throws IOException {
		String line = ""; //$NON-NLS-1$
		String lineResult = ""; //$NON-NLS-1$
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			if (!line.startsWith(END))
				lineResult = lineResult + line;
			if (line.startsWith(END)) {
				String[] parts = lineResult.split(",");
				return parts;
			}
		}
		return null;

	}

	/**
	 * Collects a TestCase block and builds the test case at End, so field order doesn't matter.
	 * Marks are resolved through treeItems and parentMap, which only hold elements from frames
	 * read earlier in the file. Id lines are read and ignored.
	 */
	private TestElement analyzeTestCase(BufferedReader buf) throws IOException {
		String line = ""; //$NON-NLS-1$
		String name = ""; //$NON-NLS-1$
		String description = ""; //$NON-NLS-1$
		String resultText = ""; //$NON-NLS-1$
		String expectedReaction = ""; //$NON-NLS-1$
		String flag = ""; //$NON-NLS-1$
		LastItem lastItem = LastItem.Initial;
		TestState state = TestState.Empty;
		List<EsMark> marks = new LinkedList<EsMark>();
		AttributesTag attributes = null;
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			if (line.startsWith(ID_LINE)) {
			} else {
				if (line.startsWith(NAME_LABEL)) {
					name = extractString(line);
					lastItem = LastItem.Name;
				} else {
					if (line.startsWith(DESCRIPTION_LABEL)) {
						description = extractString(line);
						lastItem = LastItem.Description;
					} else {
						if (line.startsWith(STATE_LABEL)) {
							state = extractState(line);
						} else {
							if (line.startsWith(RESULT_LABEL)) {
								resultText = extractString(line);
								lastItem = LastItem.Result;
							} else {
								if (line.startsWith(EXPECTED_REACTION_LABEL)) {
									expectedReaction = extractString(line);
									lastItem = LastItem.ExpectedReaction;
								} else {
									if (line.startsWith(QUOTE)) {
										/*
										 * Fortsetzungszeile des zuletzt
										 * gelesenen Eintrags
										 */
										switch (lastItem) {
										case Name:
											name = name + readString(line);
											break;
										case Description:
											description = description
													+ readString(line);
											break;
										case Result:
											resultText = resultText
													+ readString(line);
											break;
										case ExpectedReaction:
											expectedReaction = expectedReaction
													+ readString(line);
											break;
										}
									} else {
										if (line.startsWith(MARKS_LINE)) {
											marks = analyzeMarks(buf);
										} else {
											if (line.startsWith(BEGIN)) {
												attributes = analyzeBegin(buf);
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Flag and End are checked on every line after the field chain, so a Flag line reaches
			// this test even though nothing above matches it.
			if (line.startsWith(FLAG_LINE)) {
				flag = extractString(line);
			}

			if (line.startsWith(END)) {
				TestCase testCase = TestonaFactory.eINSTANCE.createTestCase();
				testCase.setName(name);
				if (attributes != null) {
					testCase.addTag(attributes);
				}
				// A mark is kept only when its id names a class whose parent id names a
				// classification; other ids are skipped silently. Circle, SolidSquare and Square
				// get a mark type, while SolidCircle and the triangle kinds fall through the
				// switch. Tags collected by analyzeTransition are not copied to test case marks,
				// unlike in analyzeTestStep.
				for (EsMark mark : marks) {
					TreeItem ref = treeItems.get(mark.id);
					if (ref != null) {
						if (ref instanceof TestonaClass) {
							Integer parentId = parentMap.get(ref);
							if (parentId == null)
								continue;
							TreeItem parentRef = treeItems.get(parentId);
							if (parentRef != null) {
								if (parentRef instanceof TestonaClassification) {
									Mark m = TestonaFactory.eINSTANCE
											.createMark();
									m.setClassRef((TestonaClass) ref);
									m.setClassificationRef((TestonaClassification) parentRef);
									switch (mark.type) {
									case Circle:
										m.setMarkType(MarkTypeManager
												.getInstance()
												.getMarkType("circle")); //$NON-NLS-1$
										break;
									case SolidSquare:
										m.setMarkType(MarkTypeManager
												.getInstance()
												.getMarkType("solidsquare")); //$NON-NLS-1$
										break;
									case Square:
										m.setMarkType(MarkTypeManager
												.getInstance().getMarkType(
														"square")); //$NON-NLS-1$
										break;
									}
									testCase.addMark(m);
								}
							}
						}
					}
				}
				// State maps Passed, Failed and None to result types; with no State line no result
				// tag is added.
				if (state != TestState.Empty) {
					TestResult result = TestresultFactory.eINSTANCE
							.createTestResult();
					switch (state) {
					case Passed:
						result.setResult(ResultType.PASSED);
						break;
					case Failed:
						result.setResult(ResultType.FAILED);
						break;
					case None:
						result.setResult(ResultType.NO_RUN);
						break;
					}
					testCase.addTag(result);
				}
				if (!description.isEmpty()) {
					TextualTag text = TextualTagFactory.eINSTANCE
							.createTextualTag();
					text.setTextContent(description);
					testCase.addTag(text);
				}
				if (!resultText.isEmpty()) {
					testCase.addTag(createResultTag(resultText));
				}
				if (!expectedReaction.isEmpty()) {
					testCase.addTag(createExpectedReactionTag(expectedReaction));
				}
				// Only a flag equal to No, in any case, adds a test state tag; other flag values
				// are ignored.
				if (!flag.isEmpty()) {
					if (flag.equalsIgnoreCase(NO_VALUE)) {
						testCase.addTag(TeststatetagFactory.eINSTANCE
								.createTeststateTag());
					}
				}
				return testCase;
			}
		}
		return null;
	}

	/**
	 * Collects a TestSequence block and builds the sequence at End. Each TestStep sub-block is
	 * parsed by analyzeTestStep in file order. Representation, Type and Unit fill a sequence
	 * property tag that is always attached, even when none of them was present.
	 */
	private TestElement analyzeTestSequence(BufferedReader buf)
			throws IOException {
		String line = ""; //$NON-NLS-1$
		String name = ""; //$NON-NLS-1$
		String description = ""; //$NON-NLS-1$
		String resultText = ""; //$NON-NLS-1$
		String expectedReaction = ""; //$NON-NLS-1$
		String representation = ""; //$NON-NLS-1$
		String type = ""; //$NON-NLS-1$
		String unit = ""; //$NON-NLS-1$
		LastItem lastItem = LastItem.Initial;
		TestState state = TestState.Empty;
		TestSequenceProperty testSequencePropertyTag = TestsequencepropertyFactory.eINSTANCE
				.createTestSequenceProperty();
		List<TestSequenceElement> steps = new LinkedList<TestSequenceElement>();
		AttributesTag attributes = null;
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			if (line.startsWith(ID_LINE)) {
			} else {
				if (line.startsWith(NAME_LABEL)) {
					name = extractString(line);
					lastItem = LastItem.Name;
				} else {
					if (line.startsWith(DESCRIPTION_LABEL)) {
						description = extractString(line);
						lastItem = LastItem.Description;
					} else {
						if (line.startsWith(STATE_LABEL)) {
							state = extractState(line);
						} else {
							if (line.startsWith(QUOTE)) {
								/*
								 * Fortsetzungszeile des zuletzt gelesenen
								 * Eintrags
								 */
								switch (lastItem) {
								case Name:
									name = name + readString(line);
									break;
								case Description:
									description = description
											+ readString(line);
									break;
								case Result:
									resultText = resultText + readString(line);
									break;
								case ExpectedReaction:
									expectedReaction = expectedReaction
											+ readString(line);
									break;
								}
							} else {
								if (line.startsWith(RESULT_LABEL)) {
									resultText = extractString(line);
									lastItem = LastItem.Result;
								} else {
									if (line.startsWith(EXPECTED_REACTION_LABEL)) {
										expectedReaction = extractString(line);
										lastItem = LastItem.ExpectedReaction;
									} else {
										if (line.startsWith(BEGIN)) {
											attributes = analyzeBegin(buf);
										} else {
											// Representation is tested before Type and Unit, and
											// any line starting with Type sets the measure type.
											if (line.startsWith(REPRESENTATION_LINE)) {
												representation = extractString(line);
											} else {
												if (line.startsWith(TYPE_LINE)) {
													type = extractString(line);
												} else {
													if (line.startsWith(UNIT_LINE)) {
														unit = extractString(line);
													} else {
														if (line.startsWith(TEST_STEP)) {
															// Steps are kept in file order and added to the
															// sequence together at End.
															steps.add(analyzeTestStep(buf));
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			if (line.startsWith(END)) {
				TestSequence testSequence = TestonaFactory.eINSTANCE
						.createTestSequence();
				testSequence.setName(name);
				testSequence.addTestSequenceElements(steps);
				if (attributes != null) {
					testSequence.addTag(attributes);
				}
				if (state != TestState.Empty) {
					TestResult result = TestresultFactory.eINSTANCE
							.createTestResult();
					switch (state) {
					case Passed:
						result.setResult(ResultType.PASSED);
						break;
					case Failed:
						result.setResult(ResultType.FAILED);
						break;
					case None:
						result.setResult(ResultType.NO_RUN);
						break;
					}
					testSequence.addTag(result);
				}
				if (!description.isEmpty()) {
					TextualTag text = TextualTagFactory.eINSTANCE
							.createTextualTag();
					text.setTextContent(description);
					testSequence.addTag(text);
				}
				if (!resultText.isEmpty()) {
					testSequence.addTag(createResultTag(resultText));
				}
				if (!expectedReaction.isEmpty()) {
					testSequence
							.addTag(createExpectedReactionTag(expectedReaction));
				}
				// Representation values other than Absolute or Relative, in any case, leave the
				// property at its default.
				if (!representation.isEmpty()) {
					if (representation.equalsIgnoreCase(ABSOLUTE)) {
						testSequencePropertyTag
								.setRepresentation(Representation.ABSOLUTE);
					}
					if (representation.equalsIgnoreCase(RELATIVE)) {
						testSequencePropertyTag
								.setRepresentation(Representation.RELATIVE);
					}
				}
				// The unit is lower-cased and matched exactly first, then by prefix, so "m" alone
				// means meter for Distance but minute for Duration. For example, Distance with
				// "CM" becomes "cm" and then centimeter through the "c" prefix. An unrecognised
				// unit falls back to meter.
				if (!type.isEmpty()) {
					unit = unit.toLowerCase();
					if (type.equalsIgnoreCase(DISTANCE)) {
						testSequencePropertyTag.setMeasure(Measure.LENGTH);
						if (unit.equals("m")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.METER);
						} else if (unit.equals("mm")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.MILLIMETER);
						} else if (unit.startsWith("me")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.METER);
						} else if (unit.startsWith("mi")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.MILLIMETER);
						} else if (unit.startsWith("c")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.CENTIMETER);
						} else if (unit.startsWith("z")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.CENTIMETER);
						} else {
							testSequencePropertyTag.setUnit(Unit.METER);
						}
					}
					// Duration follows the same scheme. "s" and the prefix "se" give seconds, "h"
					// and "st" give hours, and "m", "mi" and anything else give minutes.
					if (type.equalsIgnoreCase(DURATION)) {
						testSequencePropertyTag.setMeasure(Measure.TIME);
						if (unit.equals("m")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.MINUTE);
						} else if (unit.equals("s")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.SECOND);
						} else if (unit.startsWith("mi")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.MINUTE);
						} else if (unit.startsWith("h")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.HOUR);
						} else if (unit.startsWith("st")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.HOUR);
						} else if (unit.startsWith("se")) { //$NON-NLS-1$
							testSequencePropertyTag.setUnit(Unit.SECOND);
						} else {
							testSequencePropertyTag.setUnit(Unit.MINUTE);
						}
					}
					// Custom is matched by a case-sensitive prefix, unlike the other types, and it
					// sets only the measure, not a unit.
					if (type.startsWith(CUSTOM)) {
						testSequencePropertyTag.setMeasure(Measure.ANGLE);
					}
				}
				testSequence.addTag(testSequencePropertyTag);
				return testSequence;
			}
		}
		return null;
	}

	/**
	 * Reads a step block the same way analyzeTestCase reads a test case, plus a Value line that is
	 * stored as a step property tag. Unlike test cases, each resolved mark also takes over the
	 * tags that analyzeTransition collected for it.
	 */
	private TestStep analyzeTestStep(BufferedReader buf) throws IOException {
		String line = ""; //$NON-NLS-1$
		String name = ""; //$NON-NLS-1$
		String description = ""; //$NON-NLS-1$
		String value = ""; //$NON-NLS-1$
		String resultText = ""; //$NON-NLS-1$
		String expectedReaction = ""; //$NON-NLS-1$
		String flag = ""; //$NON-NLS-1$
		LastItem lastItem = LastItem.Initial;
		TestState state = TestState.Empty;
		List<EsMark> marks = new LinkedList<EsMark>();
		AttributesTag attributes = null;
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			if (line.startsWith(ID_LINE)) {
			} else {
				if (line.startsWith(NAME_LABEL)) {
					name = extractString(line);
					lastItem = LastItem.Name;
				} else {
					if (line.startsWith(DESCRIPTION_LABEL)) {
						description = extractString(line);
						lastItem = LastItem.Description;
					} else {
						if (line.startsWith(STATE_LABEL)) {
							state = extractState(line);
						} else {
							if (line.startsWith(RESULT_LABEL)) {
								resultText = extractString(line);
								lastItem = LastItem.Result;
							} else {
								if (line.startsWith(EXPECTED_REACTION_LABEL)) {
									expectedReaction = extractString(line);
									lastItem = LastItem.ExpectedReaction;
								} else {
									if (line.startsWith(BEGIN)) {
										attributes = analyzeBegin(buf);
									} else {
										if (line.startsWith(QUOTE)) {
											/*
											 * Fortsetzungszeile des zuletzt
											 * gelesenen Eintrags
											 */
											switch (lastItem) {
											case Name:
												name = name + readString(line);
												break;
											case Description:
												description = description
														+ readString(line);
												break;
											case Result:
												resultText = resultText
														+ readString(line);
												break;
											case ExpectedReaction:
												expectedReaction = expectedReaction
														+ readString(line);
												break;
											}
										} else {
											// check für Value/Marks
											if (line.startsWith(VALUE_LINE)) {
												value = extractString(line);
											} else {
												if (line.startsWith(MARKS_LINE)) {
													marks = analyzeMarks(buf);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			if (line.startsWith(FLAG_LINE)) {
				flag = extractString(line);
			}

			if (line.startsWith(END)) {
				TestStep testStep = TestonaFactory.eINSTANCE.createTestStep();
				testStep.setName(name);
				if (attributes != null) {
					testStep.addTag(attributes);
				}
				// Resolution follows the same rule as for test cases: a class under a
				// classification, with both ids already registered from frames.
				for (EsMark mark : marks) {
					TreeItem ref = treeItems.get(mark.id);
					if (ref != null) {
						if (ref instanceof TestonaClass) {
							Integer parentId = parentMap.get(ref);
							if (parentId == null)
								continue;
							TreeItem parentRef = treeItems.get(parentId);
							if (parentRef != null) {
								if (parentRef instanceof TestonaClassification) {
									Mark m = TestonaFactory.eINSTANCE
											.createMark();
									m.setClassRef((TestonaClass) ref);
									m.setClassificationRef((TestonaClassification) parentRef);
									switch (mark.type) {
									case Circle:
										m.setMarkType(MarkTypeManager
												.getInstance()
												.getMarkType("circle")); //$NON-NLS-1$
										break;
									case SolidSquare:
										m.setMarkType(MarkTypeManager
												.getInstance()
												.getMarkType("solidsquare")); //$NON-NLS-1$
										break;
									case Square:
										m.setMarkType(MarkTypeManager
												.getInstance().getMarkType(
														"square")); //$NON-NLS-1$
										break;
									}
									// tags stays null for a mark without Transition blocks, so
									// this check is needed before copying.
									if (mark.tags != null) {
										for (Tag t : mark.tags)
											m.addTag(t);
									}
									testStep.addMark(m);
								}
							}
						}
					}
				}
				if (state != TestState.Empty) {
					TestResult result = TestresultFactory.eINSTANCE
							.createTestResult();
					switch (state) {
					case Passed:
						result.setResult(ResultType.PASSED);
						break;
					case Failed:
						result.setResult(ResultType.FAILED);
						break;
					case None:
						result.setResult(ResultType.NO_RUN);
						break;
					}
					testStep.addTag(result);
				}
				if (!description.isEmpty()) {
					TextualTag text = TextualTagFactory.eINSTANCE
							.createTextualTag();
					text.setTextContent(description);
					testStep.addTag(text);
				}
				if (!value.isEmpty()) {
					TestStepProperty tag = TeststeppropertyFactory.eINSTANCE
							.createTestStepProperty();
					tag.setValue(value);
					testStep.addTag(tag);
				}
				if (!resultText.isEmpty()) {
					testStep.addTag(createResultTag(resultText));
				}
				if (!expectedReaction.isEmpty()) {
					testStep.addTag(createExpectedReactionTag(expectedReaction));
				}
				if (!flag.isEmpty()) {
					if (flag.equalsIgnoreCase(NO_VALUE)) {
						testStep.addTag(TeststatetagFactory.eINSTANCE
								.createTeststateTag());
					}
				}
				return testStep;
			}
		}
		return null;
	}

	/**
	 * Collects Mark sub-blocks until End; marks rejected by analyzeMark are left out. Returns null
	 * if input ends before End.
	 */
	private List<EsMark> analyzeMarks(BufferedReader buf) throws IOException {
		String line = ""; //$NON-NLS-1$
		List<EsMark> marks = new LinkedList<EsMark>();
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			if (line.startsWith(MARK_LINE)) {
				EsMark mark = analyzeMark(buf);
				if (mark != null) {
					marks.add(mark);
				}
			} else {
				if (line.startsWith(END)) {
					return marks;
				}
			}
		}
		return null;
	}

	/**
	 * Reads one Mark block. Transition sub-blocks add tags to the mark as they are read. At End
	 * the mark is returned only if it has an id and a type other than Unknown; otherwise it is
	 * dropped along with any transition tags.
	 */
	private EsMark analyzeMark(BufferedReader buf) throws IOException {
		String line = ""; //$NON-NLS-1$
		EsMark mark = new EsMark();
		int id = -1;
		MarkType type = null;
		while ((line = buf.readLine()) != null) {
			line = line.trim();
			if (line.startsWith(TRANSITION)) {
				analyzeTransition(buf, mark);
			} else {
				if (line.startsWith(TYPE_LABEL)) {
					type = extractMarkType(line);
				} else {
					if (line.startsWith(ID_LABEL)) {
						id = extractId(line);
					} else {
						if (line.startsWith(END)) {
							if ((type != MarkType.Unknown) && (id != -1)) {
								mark.id = id;
								mark.type = type;
								return mark;
							}
							return null;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds one transition, starting as linear with a red color, and attaches its tags to the
	 * mark at End. The Type line sets the line style and a matching shape: Solid gives linear,
	 * Dash spline, Dot sine and DashDot cosine.
	 */
	private Transition analyzeTransition(BufferedReader buf, EsMark mark)
			throws IOException {
		String line = ""; //$NON-NLS-1$
		AttributesTag attributes = null;
		String description = ""; //$NON-NLS-1$
		String specification = ""; //$NON-NLS-1$
		TextualTag text = null;
		Transition ret = TransitionFactory.eINSTANCE.createTransition();

		ret.setTransition(TransitionType.LINEAR);
		RgbColor rgbColorRed = TransitionFactory.eINSTANCE.createRgbColor();
		rgbColorRed.setRed(255);
		rgbColorRed.setGreen(0);
		rgbColorRed.setBlue(0);
		ret.setColor(rgbColorRed);

		while ((line = buf.readLine()) != null) {
			line = line.trim();
			if (line.startsWith(TYPE_LABEL)) {
				ret.setLine(extractTransitionType(line));
				if (extractTransitionType(line) == LineType.SOLID)
					ret.setTransition(TransitionType.LINEAR);
				if (extractTransitionType(line) == LineType.DASHED)
					ret.setTransition(TransitionType.SPLINE);
				if (extractTransitionType(line) == LineType.DOTTED)
					ret.setTransition(TransitionType.SINE);
				if (extractTransitionType(line) == LineType.DASH_DOT)
					ret.setTransition(TransitionType.COSINE);
			} else {
				// Attributes blocks are read by analyzeBegin, which consumes their End, so the End
				// test below only sees the transition's own End.
				if (line.startsWith(ATTRIBUTES)) {
					attributes = analyzeBegin(buf);
				} else {
					if (line.startsWith(DESCRIPTION_LABEL)) {
						description = extractString(line);
					} else {
						if (line.startsWith(SPECIFICATION_LABEL)) {
							specification = extractString(line);
						}
					}
				}
			}
			if (line.startsWith(END)) {
				// The list is created on the mark's first Transition block, so later blocks add
				// to it.
				if (mark.tags == null)
					mark.tags = new ArrayList<Tag>();
				// Tags are added in a fixed order: attributes, description, specification, then
				// the transition itself.
				if (attributes != null) {
					mark.addTag(attributes);
				}
				if (!description.isEmpty()) {
					// text is local to this call, so each Transition block with a description adds
					// its own textual tag to the mark.
					if (text == null) {
						text = TextualTagFactory.eINSTANCE.createTextualTag();
						mark.addTag(text);
					}
					text.setTextContent(description);
				}
				if (!specification.isEmpty()) {
					mark.addTag(createSpecificationTag(specification));
				}
				mark.addTag(ret);

				return ret;
			}
		}
		return null;
	}

	/**
	 * Only the part after the first colon counts, and it must match exactly, so "Dash" does not
	 * match "DashDot". Anything unknown becomes solid.
	 */
	private LineType extractTransitionType(String line) {
		String type = line.split(":", 2)[1].trim(); //$NON-NLS-1$
		if (type.equals(SOLID))
			return LineType.SOLID;
		if (type.equals(DOT))
			return LineType.DOTTED;
		if (type.equals(DASH))
			return LineType.DASHED;
		if (type.equals(DASH_DOT))
			return LineType.DASH_DOT;
		return LineType.SOLID;
	}

	/**
	 * For "Position : 10, 20" this returns "10" and " 20"; the caller trims each part.
	 */
	private String[] extractPosition(String line) {
		String candidate = line.split(":", 2)[1].trim(); //$NON-NLS-1$
		String[] coordinates = candidate.split(","); //$NON-NLS-1$
		return coordinates;
	}

	/**
	 * Removing potential leading and trailing "; makes the string fit for
	 * display. Replacing \r and \n makes the string show multiple lines
	 */
	private String readString(String candidate) {
		// Quotes are stripped only when both ends have one, so a lone leading quote stays in the
		// text.
		if (candidate.startsWith(QUOTE) && candidate.endsWith(QUOTE)) {
			candidate = candidate.substring(1, candidate.length() - 1);
		}
		// The patterns match a literal backslash followed by r or n, so the two-character escape
		// \n written in the file becomes a real line break.
		candidate = candidate.replaceAll("\\\\r", "\r").replaceAll("\\\\n",
				"\n");
		return candidate;
	}

	/**
	 * Splits at the first colon only, so colons inside the value survive: Name : "a:b" gives a:b.
	 */
	private String extractString(String line) {
		String candidate = line.split(":", 2)[1].trim(); //$NON-NLS-1$
		candidate = readString(candidate);
		return candidate;
	}

	/**
	 * A non-numeric id throws NumberFormatException, which propagates out of the load.
	 */
	private int extractId(String line) {
		String candidate = line.split(":", 2)[1].trim(); //$NON-NLS-1$
		return Integer.valueOf(candidate);
	}

	/**
	 * valueOf needs the exact, case-sensitive constant name; any other text throws
	 * IllegalArgumentException and aborts the load.
	 */
	private ElementType extractElementType(String line) {
		String candidate = line.split(":", 2)[1].trim(); //$NON-NLS-1$
		return ElementType.valueOf(candidate);
	}

	/**
	 * Same exact-name rule as extractElementType, for mark kinds.
	 */
	private MarkType extractMarkType(String line) {
		String candidate = line.split(":", 2)[1].trim(); //$NON-NLS-1$
		return MarkType.valueOf(candidate);
	}

	/**
	 * Same exact-name rule, for Empty, Passed, Failed or None.
	 */
	private TestState extractState(String line) {
		String candidate = line.split(":", 2)[1].trim(); //$NON-NLS-1$
		return TestState.valueOf(candidate);
	}

	/**
	 * Only values starting with 0x00 are accepted, and the three character pairs after that prefix
	 * are reversed, so "0x00112233" becomes "332211". Any other value gives an empty string, and
	 * the caller still appends its color prefix to the style string.
	 */
	private String extractColor(String line) {
		String candidate = line.split(":", 2)[1].trim(); //$NON-NLS-1$
		if (candidate.startsWith("0x00")) { //$NON-NLS-1$
			return candidate.substring(8, 10) + candidate.substring(6, 8)
					+ candidate.substring(4, 6);
		}
		return ""; //$NON-NLS-1$
	}

	// cache for already seen objects
	private Map<Integer, TreeItem> treeItems = null;
	/**
	 * treeItems maps element ids to items across every frame read, and parentMap maps each
	 * non-root item to its ParentId. Both are filled by analyzeFrame and analyzeElement and read
	 * when resolving parents and marks. init creates both, so the parsers must not run before it.
	 */
	private Map<TreeItem, Integer> parentMap = null;

	/**
	 * Holds a mark as read from the file, with its target element id and kind, until
	 * analyzeTestCase or analyzeTestStep resolves it to model objects.
	 */
	private static class EsMark {
		int id;
		MarkType type;
		ArrayList<Tag> tags;

		/**
		 * tags is null until analyzeTransition creates the list, so this is only called after
		 * that.
		 */
		void addTag(Tag tag) {
			this.tags.add(tag);
		}
	}

	/**
	 * Records which text field a quoted continuation line extends.
	 */
	enum LastItem {
		Initial, Name, Description, Specification, Result, ExpectedReaction
	}

	/**
	 * Constant names must equal the Type values in the file exactly, since extractElementType uses
	 * valueOf.
	 */
	enum ElementType {
		Unknown, Comment, Root, Classification, Class, Composition, ClassRefinement, ClassificationRefinement, Information
	}

	/**
	 * When a mark is resolved, only Circle, SolidSquare and Square get a mark type; Unknown makes
	 * analyzeMark drop the mark.
	 */
	enum MarkType {
		Unknown, SolidCircle, Circle, SolidSquare, Square, SolidTriangle, Triangle
	}

	/**
	 * Empty means no State line was read, and then no result tag is made.
	 */
	enum TestState {
		Empty, Passed, Failed, None
	}
}
