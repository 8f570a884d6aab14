/*
 * Builds a Testona model from SAX events and afterwards a GMF diagram of its concept tree.
 * startElement creates a model object for each supported element, links it to the object on top of
 * parentQueue and pushes it, and endElement removes it again, so the deque follows the element
 * nesting. Tag and Content elements are buffered in tagCreation and become Tag objects only when
 * the TestonaObject element closes. Test-sequence references are then resolved against the
 * complete model. The Tree element must be read before tree items and marks, because they use tree
 * and rootID; after parsing, getTestonaObject and deserializeToDiagram give the results.
 */
package com.zalnono.testona.util;

import static com.zalnono.testona.util.TestonaFileConstants.*;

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
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.customtagwrapper.impl.CustomTagWrapperImpl;
import com.zalnono.testona.impl.GlobalSuperTypeImpl;
import com.zalnono.testona.managers.MarkTypeManager;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.textualtag.impl.TextualTagImpl;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Deserialize a Testona-Object from XML (ContentHandler of the SAX-API). */
public class TestonaDesirializerSAX extends DefaultHandler {
    /**
     * Pushed for every element that yields no model object, so each push in startElement still has
     * the poll in endElement that matches it.
     */
    private static final GlobalSuperType UNSUPPORTED_ELEMENT = new GlobalSuperTypeImpl() {};

    /**
     * Buffers Tag elements in four parallel stacks: target, tag type, id and key/value content.
     * addTag and pop always change all four together, so equal positions describe the same tag.
     * The top entry is the tag that is currently receiving Content elements.
     */
    private class TagCreation{
    	
    	private Stack<GlobalSuperType> targets=new Stack<GlobalSuperType>();
    	private Stack<String> tagNames=new Stack<String>();
    	private Stack<Integer> tagIDs=new Stack<Integer>();
    	
    	private Stack<Map<String,String>> tagContents=new Stack<Map<String,String>>();
    	
		public TagCreation() {
		}
		
		/**
		 * Target is whatever was on top of parentQueue when the Tag element opened; the content
		 * map starts empty and is filled by following Content elements.
		 */
		public void addTag(GlobalSuperType target,String tagName,int id){
			targets.add(target);
			tagNames.add(tagName);
			tagIDs.add(id);
			Map<String,String> attributes=new HashMap<String,String>();
			tagContents.add(attributes);
		}
		
		/**
		 * Writes into the most recently opened tag, so a tag must be open or peek throws
		 * EmptyStackException. For a TagManager tag, each occurrence of "com.zalnono.cte." in the
		 * value is rewritten to "com.zalnono.testona." first.
		 */
		public void addContent(String key,String value){
			Map<String, String> existing = tagContents.peek();
			if(peekTagName().equals("TagManager")) {
				value = value.replace("com.zalnono.cte.", "com.zalnono.testona.");
			}
			existing.put(key, value);
		}
		
		/**
		 * Merges a whole content map into the top entry; used to move a buffered tag into another
		 * TagCreation without losing its key/value pairs.
		 */
		public void addContent(Map<String, String> map){
			Map<String, String> existing = tagContents.peek();
			existing.putAll(map);
		}
		
		public String peekTagName() {
			return tagNames.peek();
		}
		
		public int peekTagID() {
			return tagIDs.peek();
		}
		
		public GlobalSuperType peekTarget() {
			return targets.peek();
		}
		
		public Map<String, String> peekContent() {
			return tagContents.peek();
		}
		
		/**
		 * Removes the top entry from all four stacks so they stay the same size.
		 */
		public void pop() {
			tagNames.pop();
			targets.pop();
			tagContents.pop();
			tagIDs.pop();
		}
		
		/**
		 * Checking tagNames alone is enough because all four stacks always have equal size.
		 */
		public boolean hasMore() {
			return !(tagNames.isEmpty()) ;
		}
    }


    /**
     * Objects will be pushed to parentQueue, but not necessarily for all types.
     * Current receiver of classRef must be defined before the mark is created and attached to it.
     */
    private Deque<GlobalSuperType> parentQueue = new ArrayDeque<GlobalSuperType>();

    /** The ID of the loaded tree root. */
    private int rootID = -1;

    /** Collected style and layout information of the tree items. */
    private List<ViewContainer> styleCollector = new ArrayList<ViewContainer>();

    /**
     * Handed to ViewContainer.attachStyleToModel for each collected style when the diagram is
     * built.
     */
    private Map<GlobalSuperType, TestonaCSS> styleMap = new HashMap<GlobalSuperType, TestonaCSS>();

    /** The deserialized Testona object. */
    private TestonaObject testonaObject;

    /** Represents the concept tree in the GUI. */
    private TestonaTree tree;

	/**
	 * Tags buffered over the whole parse. TagManager tags are applied when their own Tag element
	 * ends, and all others when the TestonaObject element ends.
	 */
	private TagCreation tagCreation;

    public TestonaDesirializerSAX() {
    	tagCreation=new TagCreation();
    }

	@Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // character data is not used
    }

    /**
     * Dispatches on the local name. Marks, Content and Tag return early without pushing, and
     * endElement returns early for the same names. Every other element pushes exactly one entry,
     * its model object or UNSUPPORTED_ELEMENT.
     */
    @Override
    public void startElement(String uri, String elementTag, String qName, Attributes atts) throws SAXException {
        Logger.debug("START: " + elementTag);

        // Object of the nearest enclosing element that pushed; null at the document root.
        GlobalSuperType peek = parentQueue.peek();

		if (elementTag.equals(TAGNAME_MARKS)) {
            if (peek instanceof TestItemAtomic) {
                TestItemAtomic testItem = (TestItemAtomic) peek;

				// Each attribute holds a list of class ids. The "true" and "dontCare" lists create
				// marks without a mark type; the other lists pass the type name that the mark type
				// manager resolves.
				createMarks(atts.getValue(ATTRIBUTE_MARK_TRUE), testItem, "");
                createMarks(atts.getValue(ATTRIBUTE_CIRCLE), testItem, "circle");
                createMarks(atts.getValue(ATTRIBUTE_SQUARE), testItem, "square");
                createMarks(atts.getValue(ATTRIBUTE_SOLID_SQUARE), testItem, "solidsquare");
                createMarks(atts.getValue(ATTRIBUTE_MARK_DONTCARE), testItem, "");
                createMarks(atts.getValue(ATTRIBUTE_TRIANGLE), testItem, "triangle");
            }
            return; // no name or id here (this tag contains only references)
        }
        
		// Content belongs to the tag opened most recently, the top of tagCreation.
		if (elementTag.equals(TAGNAME_TAGCONTENT)) {
			tagCreation.addContent(atts.getValue(ATTRIBUTE_TAGCONTENT_KEY), atts.getValue(ATTRIBUTE_TAGCONTENT_VALUE));       
            return;
        }

        String elementName = atts.getValue(ATTRIBUTE_NAME);
        String elementIDString = atts.getValue(ATTRIBUTE_ID);
        int elementID;
        if(elementIDString == null){
        	elementID = -1;
        }else {
 	        // Ids carry a one-letter prefix that substring(1) drops, so "c42" gives 42. A missing
 	        // id gives -1, and a non-numeric rest throws NumberFormatException.
 	        elementID = Integer.parseInt(elementIDString.substring(1));
        }
        GlobalSuperType result = null;

		
		// The Tag is recorded against the current parent and not pushed; its Tag object is built
		// later in endElement.
		if (elementTag.equals(TAGNAME_TAG)) {
        	tagCreation.addTag(peek,atts.getValue(ATTRIBUTE_TAGTYPE),elementID);
        	return;
        }

        // The tag names are distinct constants, so at most one of the following branches sets
        // result.
        if (elementTag.equals(TAGNAME_CLASS)) {
            result = TestonaFactory.eINSTANCE.createTestonaClass();
        }
        if (elementTag.equals(TAGNAME_CLASSIFICATION)) {
            result = TestonaFactory.eINSTANCE.createTestonaClassification();
        }
        if (elementTag.equals(TAGNAME_COMPOSITION)) {
            result = TestonaFactory.eINSTANCE.createTestonaComposition();
            // Only the composition whose id matches the Tree's root attribute becomes the root, so
            // this needs tree and rootID from an earlier Tree element.
            if (rootID == elementID) {
                tree.setRootNode((TestonaComposition) result);
                ((TestonaComposition) result).setRoot(true);
            }
        }
        // A new tree item is registered in the tree, attached both ways to an enclosing tree item
        // if there is one, and its style and layout attributes are recorded for the diagram.
        if (result instanceof TreeItem) {
            tree.addItem((TreeItem) result);

            if (peek instanceof TreeItem) {
                ((TreeItem) result).setParent((TreeItem) peek);
                ((TreeItem) peek).getChildren().add((TreeItem) result);
            }
            collectStyles(atts, result);
        }
        // The fresh TagManagerTag is later filled by a TagManager Tag element when that element
        // ends.
        if (elementTag.equals(TAGNAME_TESTONA_OBJECT)) {
            result = TestonaFactory.eINSTANCE.createTestonaObject();
            testonaObject = (TestonaObject) result;
            TagManagerTag tagManagerTag = TagmanagerFactory.eINSTANCE.createTagManagerTag();
            testonaObject.addTag(tagManagerTag);
        }
        // Assumes the parent is the TestonaObject and that a root attribute exists; it is parsed
        // like ids, so "c7" gives rootID 7.
        if (elementTag.equals(TAGNAME_TREE)) {
            result = TestonaFactory.eINSTANCE.createTestonaTree();
            ((TestonaObject) peek).setTree((TestonaTree) result);

            String rootIDString = atts.getValue(ATTRIBUTE_ROOT);
            rootID = Integer.parseInt(rootIDString.substring(1));
            tree = (TestonaTree) result;
        }

        // A group inside a group is added to it; directly under the TestonaObject it becomes the
        // top test element; otherwise it is left unattached.
        if (elementTag.equals(TAGNAME_TESTGROUP)) {
            result = TestonaFactory.eINSTANCE.createTestGroup();
            if (peek instanceof TestGroup) {
            	((TestGroup) peek).addTestItem((TestElement) result);
            } else if (peek instanceof TestonaObject) {
            	((TestonaObject) peek).setTestElement((TestElement) result);
            } 
        }

        if (elementTag.equals(TAGNAME_TESTSEQUENCE)) {
            result = TestonaFactory.eINSTANCE.createTestSequence();
            if (peek instanceof TestGroup) {
            	((TestGroup) peek).addTestItem((TestElement) result);
            }
        }
        if (elementTag.equals(TAGNAME_TESTCASE)) {
            result = TestonaFactory.eINSTANCE.createTestCase();
            if (peek instanceof TestGroup) {
            	((TestGroup) peek).addTestItem((TestElement) result);
            }
        }

        if (elementTag.equals(TAGNAME_TESTSTEP)) {
            result = TestonaFactory.eINSTANCE.createTestStep();
            if (peek instanceof TestSequence) {
            	((TestSequence) peek).addTestSequenceElement((TestStep) result);
            }
        }

        // A missing type attribute becomes "", which means no mark type. createMark returns null
        // for a missing or invalid classRef, and that null makes the element count as unsupported
        // below.
        if (elementTag.equals(TAGNAME_MARK)) {
            String classRef = atts.getValue(ATTRIBUTE_CLASS_REF);
            String markType = atts.getValue(ATTRIBUTE_MARK_TYPE);
			if (markType == null) {
				markType = "";
			}
            
			result = createMark(classRef, (TestItemAtomic) peek,markType);
        }

		// Validity is changed only when the attribute is present.
		if (result instanceof TestItem) {
			String validityString = atts.getValue(ATTRIBUTE_VALIDITY);

			if (validityString != null) {
				((TestItem) result).setValidity(ValidityType.get(validityString));
            }
        }

        // add new element
        // unsupported Elements
        // like TagManagerImpl (parent is a textual tag but not relevant)
        // shall be ignored
        if (result != null) {
            // Name and id from the attributes overwrite whatever creation set, with -1 when there
            // is no id.
            result.setName(elementName);
            result.setId(elementID);
            parentQueue.push(result);
        } else {
            Logger.warn("Unsupported Element: " + elementTag);
            parentQueue.push(UNSUPPORTED_ELEMENT);
        }
    }

    /**
     * Mirrors startElement: Marks and Content pushed nothing, so they return without polling, and
     * a Tag pops only tagCreation. Every other element polls the object it pushed.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        if (localName.equals(TAGNAME_MARKS)) {
            return; // nothing to do here
        }

		if (localName.equals(TAGNAME_TAGCONTENT)) {
            return;
        }
	      
        // Holds TestSequenceReference tags so they are resolved after all other tags; the lookup
        // by id in buildTestSequenceReferencesFromTag needs the complete model.
        TagCreation sequenceRefCreation=new TagCreation();
        
        if (localName.equals(TAGNAME_TESTONA_OBJECT)) {
        
        	// Drains from the tag opened last to the one opened first.
        	while(tagCreation.hasMore()) {
        	String tagName=tagCreation.peekTagName();
        	// TagManager entries are skipped here because they are applied when their own Tag
        	// element ends.
        	if(tagName.equals("TagManager")) {
        		tagCreation.pop();
        		continue;
        	}
			if (tagName.equals(TAGNAME_TESTSEQUENCE_REFERENCE)) {
        		// Moving the entries reverses their order: tags A then B come off tagCreation as
        		// B, A, and sequenceRefCreation ends with A on top, so the references are resolved
        		// in document order.
        		sequenceRefCreation.addTag(tagCreation.peekTarget(), tagCreation.peekTagName(), tagCreation.peekTagID());
        		sequenceRefCreation.addContent(tagCreation.peekContent());
        		tagCreation.pop();
        		continue;
        	}
        	
        	// The tag manager creates a tag for the type name; it receives the buffered id and
        	// content and is attached to the element that enclosed the Tag element.
        	Tag tag=testonaObject.getTagManager().getNewTagForName(tagName);
        	tag.setId(tagCreation.peekTagID());
        	tag.unserialize(tagCreation.peekContent());
        	tagCreation.peekTarget().addTag(tag);
        	tagCreation.pop();
        	}
        	while(sequenceRefCreation.hasMore()) {
        		Map<String, String> map = sequenceRefCreation.peekContent();

				String refID = map.get(ATTRIBUTE_SEQUENCE_REF_ID);
				GlobalSuperType target = sequenceRefCreation.peekTarget();
        		int tagID=sequenceRefCreation.peekTagID();
				buildTestSequenceReferencesFromTag(target,refID,tagID);
        		sequenceRefCreation.pop();
        	}
        	
        }

		if (localName.equals(TAGNAME_TAG)) {
        	
        	// Only a TagManager tag is consumed here. Its id and content go into the TagManagerTag
        	// made with the TestonaObject, and other tags stay buffered.
        	if(tagCreation.peekTagName().equals("TagManager")) {
        		TagManagerTag tmt = testonaObject.getTagManager();
        		tmt.setId(tagCreation.peekTagID());
				tmt.unserialize(tagCreation.peekContent());
            	tagCreation.pop();
        	}
        	
        	return;
        }
		
        // Removes the object pushed by the matching startElement.
        GlobalSuperType g = parentQueue.poll();
        Logger.debug("STOP: " + localName + " pulled " + g.getClass());
    }

	/**
	 * Resolves a reference such as "c12" to the element with id 12 and returns if it is missing or
	 * is not a TestSequence. Otherwise it builds a new sequence with the tag's id that copies the
	 * source's steps, tags, name and validity and points back to the source through
	 * setSequenceReference.
	 */
	private void buildTestSequenceReferencesFromTag(GlobalSuperType target,String referenceString,int tagID) {
        if (referenceString == null || referenceString.isEmpty()) {
            return;
        }
        int sequenceID = Integer.parseInt(referenceString.substring(1));

        TestSequence seq = null;
        TestItem byID = (TestItem) ModelHelper.getElementById(this.testonaObject, sequenceID);
        if (byID != null && byID instanceof TestSequence) {
            seq = (TestSequence) byID;
        }
        if (seq == null) {
            return;
        }
        TestSequence reference = TestonaFactory.eINSTANCE.createTestSequence();
        reference.setId(tagID);	

        // copy the elements of the referenced sequence into the reference
        for (Iterator<?> iterator = seq.getTestSequenceElements().iterator(); iterator.hasNext();) {
            TestItem testItem = (TestItem) iterator.next();
            if (testItem instanceof TestStep) {
                TestStep step = (TestStep) testItem;

                TestStep newStep = TestonaFactory.eINSTANCE.createTestStep();
                // adding all marks
                for (Mark mark : step.getMarks()) {
                    Mark newMark = TestonaFactory.eINSTANCE.createMark();
                    newMark.setClassificationRef(mark.getClassificationRef());
                    newMark.setClassRef(mark.getClassRef());
					newMark.setMarkType(mark.getMarkType());
                    newMark.setName(mark.getName());
                    // copy tags
                    for (Tag tag : mark.getTags()) {
						Tag copy = (Tag) ModelHelper.copy(tag);
                        // Each copy takes the id of a freshly created Tag, so copies never reuse
                        // the ids of the originals.
                        copy.setId(TestonaFactory.eINSTANCE.createTag().getId());
						newMark.addTag(copy);
                    }

					newStep.addMark(newMark);

                }
                newStep.setName(step.getName());
                // copy tags
                for (Tag tag : step.getTags()) {
					Tag copy = (Tag) ModelHelper.copy(tag);
                    copy.setId(TestonaFactory.eINSTANCE.createTag().getId());
					newStep.addTag(copy);
                }
				newStep.setValidity(step.getValidity());

                reference.addTestSequenceElement(newStep);
            } else {
                // Any element that is not a step is treated as a TestSequence and duplicated as a
                // reference sequence of its own.
                TestSequence duplicate = ModelHelper.createReferenceSequence((TestSequence) testItem);
                reference.addTestSequenceElement(duplicate);
            }
        }
        // copy tags
        for (Tag tag : seq.getTags()) {
			Tag copy = (Tag) ModelHelper.copy(tag);
            copy.setId(TestonaFactory.eINSTANCE.createTag().getId());
			// Permissions, type, name and adapters are copied explicitly on top of
			// ModelHelper.copy.
			copy.setPermissions(tag.getPermissions());
			copy.setTagType(tag.getTagType());
			copy.setName(tag.getName());
			copy.eAdapters().addAll(tag.eAdapters());
			reference.addTag(copy);
        }

        reference.setName(seq.getName());
        reference.setValidity(seq.getValidity());
        reference.setSequenceReference(seq);

		// A sequence target gets the reference appended. Any other target, such as a step, has it
		// inserted into its containing sequence at the target's index: a target at index 2 gets
		// the reference at 2 and itself moves to 3.
		if (target instanceof TestSequence) {
			((TestSequence) target).addTestSequenceElement(reference);
        } else {
            TestSequence sequenceParent = (TestSequence) target.eContainer();
			sequenceParent.addTestSequenceElementAt(reference, sequenceParent.getTestSequenceElements().indexOf(target));
        }
    }

    /**
     * Stores the style string, "" when absent, with the raw x, y, width and height strings, which
     * are null when absent. styleContent is never null at the check, so every call adds a
     * ViewContainer.
     */
    private void collectStyles(Attributes atts, GlobalSuperType resultItem) {
        String styleContent = atts.getValue(ATTRIBUTE_STYLE);
        if (styleContent == null) {
            styleContent = "";
        }
        String layoutX = atts.getValue(ATTRIBUTE_X);
        String layoutY = atts.getValue(ATTRIBUTE_Y);
        String layoutW = atts.getValue(ATTRIBUTE_WIDTH);
        String layoutH = atts.getValue(ATTRIBUTE_HEIGHT);
        if (styleContent != null || layoutX != null || layoutY != null || layoutW != null || layoutH != null) {
            styleCollector.add(new ViewContainer(resultItem, styleContent, layoutX, layoutY, layoutW, layoutH));
        }
    }

    public TestonaObject getTestonaObject() {
        return testonaObject;
    }

    /**
     * 
     * @param list
     *            : can be null if no elements of this type are saved
     * @param target
     *            : the testitem which receives the marks
     * @param markType
     *            : name of the mark type, empty for none
     */
    private void createMarks(String list, TestItemAtomic target, String markType) {
        // The list is split on whitespace, so "c3 c5" creates two marks; a null or empty list
        // creates none.
        if (list == null || list.isEmpty()) {
            return;
        }
        StringTokenizer st = new StringTokenizer(list);
        while (st.hasMoreTokens()) {
            String string = st.nextToken();
            createMark(string, target,markType);
        }
    }

	/**
	 * Parses the id like element ids and scans the tree items for the first one with that id. A
	 * class sets the class reference and also its parent classification if there is one. A
	 * classification sets only the classification reference. Any other item sets nothing.
	 */
	private Mark createMark(String ref,TestItemAtomic target,String markType) {
        if (ref == null) {
            Logger.error("ref may not be null.");
            return null;
        }
        // -1 marks a failed parse; an id that parses to -1 is also rejected.
        int classRef = -1;
        try {
            classRef = Integer.parseInt(ref.substring(1));
        } catch (NumberFormatException e) {
            Logger.error(e);
        }
        if (classRef == -1) {
            return null;
        }
        Mark m = TestonaFactory.eINSTANCE.createMark();
        for (TreeItem t : tree.getItems()) {
            if (t.getId() == classRef) {
                if (t instanceof TestonaClass) {
                    m.setClassRef((TestonaClass) t);
                    TreeItem parent = t.getParent();
                    if (parent instanceof TestonaClassification) {
                        m.setClassificationRef((TestonaClassification) parent);
                    }
					// A mark type is set only for a non-empty name and only once a class or
					// classification matched.
					if (!markType.isEmpty()) {
						m.setMarkType(MarkTypeManager.getInstance().getMarkType(markType));
					}
                    break;
                }
                if (t instanceof TestonaClassification) {
                    m.setClassificationRef((TestonaClassification) t);
					if (!markType.isEmpty()) {
						m.setMarkType(MarkTypeManager.getInstance().getMarkType(markType));
					}
                    break;
                }
                // Stops at the first id match whatever its type; with no match at all, a mark
                // without references is still created.
                break;
            }
        }
        // With a null target the mark is returned but not attached to anything.
        if (target != null) {
            target.addMark(m);
        }

        return m;
    }

    /**
     * Needs a finished parse. For each key/value pair in the content of the
     * DefaultContentTagManager tag, tree items and test cases whose custom tag of that type still
     * holds "__DEFAULT__" receive the value. Only after that is the diagram created, with one
     * child view inserted per collected style.
     */
    public Diagram deserializeToDiagram() {

    	Iterator<?> it = testonaObject.getTagByType("DefaultContentTagManager").getContent().iterator();
    	while(it.hasNext()) {
    		Map.Entry<String, String> tagWithDefVal = (Map.Entry<String, String>) it.next();
    		
			for (TreeItem ti : tree.getItems()) {
				setDefaultContent(tagWithDefVal, ti);
	        }
    		
    		for(TestCase tc : ModelHelper.getAllTestCases(getTestonaObject()) ) {

    			setDefaultContent(tagWithDefVal, tc);
    		}
    		
    	}
    	
        Diagram diagram = ViewService.createDiagram(tree, "Testona", new PreferencesHint(
                "com.zalnono.testona.diagram"));
    	
        // createDiagram can return null; then no styles are applied and null is returned.
        if (diagram != null) {
            diagram.setElement(this.tree);
            for (ViewContainer e : styleCollector) {
                diagram.insertChild(e.attachStyleToModel(styleMap));
            }
        }

        return diagram;
    }

	/**
	 * The entry key is a tag type. The item's tag of that type is assumed to be a
	 * CustomTagWrapperImpl with a TextualTagImpl data tag, and its text is replaced only when some
	 * serialized value equals "__DEFAULT__".
	 */
	private void setDefaultContent(Map.Entry<String, String> tagWithDefVal, GlobalSuperType item) {
		CustomTagWrapperImpl customTagWrapper = (CustomTagWrapperImpl) item
				.getTagByType(tagWithDefVal.getKey());
		
		if (customTagWrapper != null && customTagWrapper.serialize().containsValue("__DEFAULT__")) {
			TextualTagImpl dataTag = (TextualTagImpl) customTagWrapper.getDataTag();
			dataTag.setTextContent(tagWithDefVal.getValue());
		}
	}
}
