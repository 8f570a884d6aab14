/*
 * Rebuilds a Testona model from a DOM element tree and can turn the result into a GMF notation
 * diagram. Each deserialize entry point first calls init, which resets the style and tag state
 * and, for a non-null target, takes its tree and TagManager tag. internalDeserialize then walks
 * the elements recursively, handing classification-tree elements to internalDeserializeTree and
 * test-item marks to the atomic and mark helpers, while built elements pass through collectStyles
 * and collectTags. Layout and style attributes are gathered as ViewContainer entries that
 * deserializeToDiagram later attaches to a new diagram. deserialize additionally turns saved
 * TestSequenceReference tags into copied reference sequences once the whole model exists.
 */
package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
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
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.iconmanager.IconManager;
import com.zalnono.testona.managers.MarkTypeManager;
import com.zalnono.testona.tagmanager.Icon;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;

import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for creating the diagram and deserializing the model.
 */
public class TestonaDeserializer {    private HashMap<GlobalSuperType, TestonaCSS> styleMap=null;    private List<ViewContainer> styleCollector;

    /**
     * Classification tree that createMark searches for class and classification ids; only init
     * with a non-null target sets it, so reading marks needs such an init beforehand.
     */
    private TestonaTree ctetree = null;

    /**
     * Tag manager that collectTags uses to create tags by type name: the target's TagManager tag,
     * or a fresh default made by init.
     */
    private TagManagerTag tagManager;



	/**
	 * Must run before any deserialization because internalDeserialize fills styleCollector and
	 * reads tagManager; each call makes a new style map and list, so results from earlier calls
	 * keep their own lists.
	 */
	private void init(TestonaObject target) {
        styleMap = new HashMap<GlobalSuperType,TestonaCSS>();
        styleCollector = new LinkedList<ViewContainer>();
        tagManager = null;
        
		if(target != null){
			// trying to import from existing path - different behavior for mark creation
			this.ctetree = ((TestonaObject) target).getTree();
			// If several tags have the type TagManager, the last one wins because the loop does
			// not stop at a match.
			for(Tag t : target.getTags()){
				if(t.getTagType().equals("TagManager")){
					tagManager = (TagManagerTag) t;
                }
			}
        }            

        // tagManager is cleared by init, so a default one is created unless the new target has a
        // TagManager tag. ctetree is not cleared, so it keeps an earlier one when target is null.
        if (tagManager == null) { //create default tag manager tag
            tagManager = TagmanagerFactory.eINSTANCE.createTagManagerTag();
        }

		
	}
    /**
     * Centralized serialization step. Should only be called once for an import.
     *
     * @param elem SuperTypes
     * @param target Target for the deserialization process.
     * @return the root element of the model of this deserialization
     */
    @SuppressWarnings("unchecked")    public GlobalSuperType deserialize(Element elem, TestonaObject target) {        init(target);        GlobalSuperType superType = internalDeserialize(elem);

        // Only test-item roots get reference handling, and only after internalDeserialize has
        // built every item, so referenced sequences anywhere in the new model can be found.
        if (superType instanceof TestItem) {
            List<TestItem> items = ModelHelper.getAllTestChildren((TestItem) superType); // for lookup of referenced sequences
            for (TestItem item : items) {
                if (item != null) createReferenceSequenceForTags(item, items, target); // creates reference sequences if sequence with corresponding id is found
            }
            return superType;
        }
        return superType;
    }

    /**
     * Turns each TestSequenceReference tag on item into a new TestSequence that copies the
     * referenced sequence's steps, nested sequences and tags and links back to it through
     * setSequenceReference. Once seqId is non-empty the tag is removed whether or not the sequence
     * is found; an empty or missing seqId leaves the tag in place.
     */
    private void createReferenceSequenceForTags(TestItem item, List<TestItem> items, TestonaObject target) {
        // remove saved tag for reference
        for (int i = 0; i < item.getTags().size(); i++) {
            Tag t = (Tag) item.getTags().get(i);
            if (t.getTagType().equals("TestSequenceReference")) {
                // get reference seq id string and parse it
                String referenceString = (String) t.getContent().get("seqId");
                if (referenceString != null && referenceString.length() > 0) {
                    // The first character of seqId is dropped and the rest parsed as a decimal
                    // int, so a value such as "s42" looks up id 42; a non-numeric rest throws
                    // NumberFormatException.
                    int sequenceID = Integer.parseInt(referenceString.substring(1));
                    // find and get referenced testsequence
                    TestSequence seq = null;
                    // The target model is searched first; the freshly deserialized items are
                    // scanned only when that gives no TestSequence.
                    GlobalSuperType itemById = ModelHelper.getElementById(target, sequenceID);
                    if (itemById instanceof TestSequence) {
                        seq = (TestSequence) itemById;
                    }
                    if (seq == null) {
                        // The scan has no break, so if several sequences share the id, the last
                        // one in items is used.
                        for (int j = 0; j < items.size(); j++) {
                            TestItem testItem = items.get(j);
                            if (testItem.getId() == sequenceID && testItem instanceof TestSequence) {
                                seq = (TestSequence) testItem;
                            }
                        }
                    }
                    // if sequence was found create new test sequence for reference
                    if (seq != null) {
                        TestSequence reference = TestonaFactory.eINSTANCE.createTestSequence(); // testseq is a reference
                        reference.setId(t.getId()); // use id of deleted tag
                        //copy child elements of referenced sequence
                        for (TestSequenceElement child : seq.getTestSequenceElements()) {
                            //simple teststep
                            if (child instanceof TestStep) {
                                TestStep step = (TestStep) child;
                                // Steps are rebuilt field by field: each mark becomes a new Mark
                                // pointing at the same class and classification, and every copied
                                // tag gets a new id taken from a throwaway tag made by the
                                // factory.
                                TestStep refStep = TestonaFactory.eINSTANCE.createTestStep();
                                // copy marks
                                for (Mark mark : step.getMarks()) {
                                    Mark refMark = TestonaFactory.eINSTANCE.createMark();
                                    refMark.setClassificationRef(mark.getClassificationRef());
                                    refMark.setClassRef(mark.getClassRef());
                                    refMark.setMarkType(mark.getMarkType());
                                    refMark.setName(mark.getName());
                                    for (Tag tag : mark.getTags()) {
                                        Tag tagCopy = (Tag) ModelHelper.copy(tag); // deep copy
                                        tagCopy.setId(TestonaFactory.eINSTANCE.createTag().getId()); // give a new id
                                        refMark.addTag(tagCopy);
                                    }
                                    refStep.addMark(refMark);
                                }
                                refStep.setName(step.getName());
                                for (Tag tag : step.getTags()) {
                                    Tag tagCopy = (Tag) ModelHelper.copy(tag); // deep copy
                                    tagCopy.setId(TestonaFactory.eINSTANCE.createTag().getId()); // give a new id
                                    refStep.addTag(tagCopy);
                                }
                                refStep.setValidity(step.getValidity());
                                reference.addTestSequenceElement(refStep);
                                //reference Sequence
                            } else {
                                // Any child that is not a TestStep is cast to TestSequence and
                                // passed to ModelHelper.createReferenceSequence, so nested
                                // sequences are turned into references too.
                                TestSequence referenceSequenceChild = ModelHelper.createReferenceSequence((TestSequence) child);
                                reference.addTestSequenceElement(referenceSequenceChild);
                            }
                        }
                        for (Tag tag : seq.getTags()) {
                            Tag tagCopy = (Tag) ModelHelper.copy(tag); // deep copy
                            tagCopy.setId(TestonaFactory.eINSTANCE.createTag().getId()); // create new id for tag
                            // Besides the deep copy and new id, permissions, type, name and the
                            // original tag's adapters are set explicitly on the copy.
                            tagCopy.setPermissions(tag.getPermissions());
                            tagCopy.setTagType(tag.getTagType());
                            tagCopy.setName(tag.getName());
                            tagCopy.eAdapters().addAll(tag.eAdapters());
                            reference.addTag(tagCopy);
                        }
                        // round off deletion of old and creation of new reference seq
                        reference.setName(seq.getName());
                        item.removeTag(t);
                        reference.setValidity(seq.getValidity());
                        reference.setSequenceReference(seq); // reference saves seqId reference
                        if (item instanceof TestSequence) { // item is a sequence --> add reference at bottom
                            ((TestSequence) item).addTestSequenceElement(reference);
                        } else { // otherwise --> add to the parent sequence at the item's index
                            // This branch casts eContainer to TestSequence, so an item that is not
                            // itself a sequence must sit inside one.
                            TestSequence sequenceParent = (TestSequence) item.eContainer();
                            sequenceParent.addTestSequenceElementAt(reference, sequenceParent.getTestSequenceElements().indexOf(item));
                        }
                    } else { // reference seq was not found - delete tag
                        item.removeTag(t);
                    }
                }
            }
        }
    }

	/**
     * Create a deserialization result for further conversions.
	 * @param elem SuperTypes
	 * @param target Target for the deserialization process.
	 * @return the result that represents the diagram of this deserialization
	 */
    @SuppressWarnings("unchecked")
    public DeserializationResult deserializeToInternal(Element elem, TestonaObject target) {
        // Unlike deserialize, no reference sequences are created here; the model is returned with
        // the ViewContainer list that init freshly created, ready for a later deserializeToDiagram
        // call.
        init(target);
        GlobalSuperType model = internalDeserialize(elem);

        return new DeserializationResult(model, styleCollector);
    }
    
    /**
     * Creates a diagram from a list of ResultContainers.
     * @param result The ResultContainers
     * @param target Target model for the deserialization.
     * @return the created diagram, or null if none could be created
     */
    public Diagram deserializeToDiagram(List<DeserializationResult> result, TestonaObject target) {
    	// target must be non-null because its tree becomes the diagram element; init also supplies
    	// a fresh styleMap that all results in this call share.
    	init(target);
		
        // createDiagram may return null, which is handed back to the caller as is.
        Diagram diagram = ViewService.createDiagram(target.getTree(), "Testona", new PreferencesHint("com.zalnono.testona.diagram"));
        if(diagram != null) {
            diagram.setElement(target.getTree());
            
            for(DeserializationResult dResult : result) {
            	// styleCollector is switched to each result's own list in turn, so after the loop
            	// the field holds the last result's list.
            	this.styleCollector = dResult.styleCollector;
            	for(ViewContainer e : this.styleCollector) {
            		// Each ViewContainer builds its view with the shared styleMap, and that view
            		// is inserted as a child of the diagram.
            		diagram.insertChild(e.attachStyleToModel(styleMap));
            	}
            }
            return diagram;
        }
        return diagram;    	
    }
      
    /**
     * Creates a diagram from a ResultContainer.
     * @param result The ResultContainer
     * @param target Target model for the deserialization.
     * @return the created diagram, or null if none could be created
     */
    public Diagram deserializeToDiagram(DeserializationResult result, TestonaObject target) {
    	init(target);
		
        // Here the diagram is built for the result's own model rather than the target's tree;
        // target only feeds init.
        GlobalSuperType model = result.model;
        this.styleCollector = result.styleCollector;
        
        Diagram diagram = ViewService.createDiagram(model, "Testona",new PreferencesHint("com.zalnono.testona.diagram"));
        if(diagram != null) {
            diagram.setElement(model);
            for(ViewContainer e : this.styleCollector) {
            	diagram.insertChild(e.attachStyleToModel(styleMap));
            }
            return diagram;
        }
        return diagram;
    }
    

    /**
     * Internal deserialize method. Recursed.
     *
     * @param elem SuperTypes
     * @return A deserialized top-level element
     */
    private GlobalSuperType internalDeserialize(Element elem) {
    	String elementTag = elem.getNodeName();
    	String elementName = elem.getAttribute("name");
    	String elementIDString = elem.getAttribute("id");
    	// The id is parsed before the element kind is checked, so every element, Tag elements
    	// included, needs an id attribute whose text after the first character is a decimal int;
    	// "x5" gives 5, and a missing id throws.
    	int elementID = Integer.parseInt(elementIDString.substring(1));
    	GlobalSuperType result = null;
    	NodeList childNodes = elem.getChildNodes();

    	if(elementTag.equals("Tag")) {
    		//encountered a tag, tags are handled by collectTags
    		return null;
    	} else if(elementTag.equals("Class") || elementTag.equals("Classification") || 
    			elementTag.equals("Composition")) {
    		// internalDeserializeTree returns descendants first and the element's own item last,
    		// so getLast yields the item built from elem.
    		Deque<TreeItem> col = internalDeserializeTree(elem, null);     		
    		return col.getLast();    	
    	} else if(elementTag.equals("Tree")) {
    		result = TestonaFactory.eINSTANCE.createTestonaTree();
    		// Tree items of every depth are added flat to the tree's item list; parent links are
    		// set inside internalDeserializeTree.
    		for (int i = 0; i < childNodes.getLength(); i++){
    			Node child = elem.getChildNodes().item(i);
    			if (child instanceof Element) {
    				// recursive call
    				Collection<TreeItem> col = internalDeserializeTree((Element)child, null);
    				for(TreeItem titem : col) {
    					((TestonaTree)result).addItem(titem);
    				}
    			}
    		}
			
			// now get the root and set it
			String rootIDString = elem.getAttribute("root");
			// An empty or missing root attribute leaves the tree without a root node.
			if (rootIDString.length() != 0){
				int rootID = Integer.parseInt(rootIDString.substring(1));
				TestonaTree tree = ((TestonaTree)result);
				for(TreeItem t : tree.getItems()) {
					// The first item with the root id ends the search even when it is not a
					// composition, in which case no root is set.
					if(t.getId() == rootID) {
						if(t instanceof TestonaComposition){
							((TestonaComposition)t).setRoot(true);
							tree.setRootNode((TestonaComposition)t);
						}
						break;
    				}
    			}
    		}
    	}
    	// These branches are separate ifs, but each tag matches at most one, and a Tree result
    	// also falls through to the shared name, id, style and tag steps below.
    	if(elementTag.equals("TestGroup")) {
    		result = TestonaFactory.eINSTANCE.createTestGroup();
    		for (int i = 0; i < childNodes.getLength(); i++){
    			Node child = elem.getChildNodes().item(i);
    			if (child instanceof Element) {
    				// recursive call
    				TestElement childtype = (TestElement) internalDeserialize((Element)child);
    				if (childtype != null) {
    					((TestGroup)result).addTestItem(childtype);
    				}
    			}
    		}
    	}
    	if(elementTag.equals("TestSequence")){
    		result = TestonaFactory.eINSTANCE.createTestSequence();
    		for (int i = 0; i < childNodes.getLength(); i++){
    			Node child = elem.getChildNodes().item(i);
    			if (child instanceof Element) {
    				// recursive call
    				TestSequenceElement childtype = (TestSequenceElement) internalDeserialize((Element)child);
    				if (childtype != null) {
    					((TestSequence)result).addTestSequenceElement(childtype);
    				}
    			}
    		}
    	}
    	if(elementTag.equals("TestCase")) {
    		result = TestonaFactory.eINSTANCE.createTestCase();
    		// TestCase and TestStep differ only in the factory call; both read their marks through
    		// internalDeserializeTestItemAtomic.
    		internalDeserializeTestItemAtomic(elem, (TestItemAtomic) result);
    	}
    	
    	if(elementTag.equals("TestStep")) {
    		result = TestonaFactory.eINSTANCE.createTestStep();
    		internalDeserializeTestItemAtomic(elem, (TestItemAtomic) result);
    	}
    	
    	if(elementTag.equals("Mark")) {
    		String classRef = elem.getAttribute("classRef");
    		String markType = elem.getAttribute("type");
    	    // A standalone Mark element is created without a target, so the caller adds it; an
    	    // unparsable classRef gives null and the mark is dropped.
    	    result = createMark(classRef, null, markType);
    	}
    	
    	if(result instanceof TestItem) {
    		String validityString = elem.getAttribute("validity");
    		// Validity is set only when the attribute is present, passing its text to
    		// ValidityType.get unchanged.
    		if (validityString.length() != 0){
    			((TestItem)result).setValidity(ValidityType.get(validityString));
    		}
    	}
    	// This runs after any children were built, so an element's style entry is collected after
    	// its descendants'; a null result from a Tag, an unknown tag or an unparsable Mark gets
    	// nothing.
    	if(result != null) {
    		result.setName(elementName);
    		result.setId(elementID);
    		collectStyles(elem, result);
    		collectTags(elem, result, this.tagManager);
    	}
    	
    	return result;
    }

    @SuppressWarnings("unchecked")
    private void internalDeserializeTestItemAtomic(Element elem, TestItemAtomic result) {
    	NodeList childNodes = elem.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++){
			Node child = elem.getChildNodes().item(i);
			if (child instanceof Element) {
				if(((Element) child).getNodeName().equals("Mark")){
					// recursive call
					Mark childtype = (Mark) internalDeserialize((Element)child);
					if (childtype != null) {
						result.addMark(childtype);
					}
				} else if (((Element)child).getNodeName().equals("Marks")){
					// The attribute name picks the mark type; "true" and "dontCare" pass an empty
					// type, so their marks get no mark type. An absent attribute reads as an empty
					// string and creates nothing.
					createMarks(((Element) child).getAttribute("true"), (TestItemAtomic) result, "");
					createMarks(((Element) child).getAttribute("circle"), (TestItemAtomic) result, "circle");
					createMarks(((Element) child).getAttribute("square"), (TestItemAtomic) result, "square");	
					createMarks(((Element) child).getAttribute("solidsquare"), (TestItemAtomic) result, "solidsquare");	
					createMarks(((Element) child).getAttribute("dontCare"), (TestItemAtomic) result, "");
					createMarks(((Element) child).getAttribute("triangle"), (TestItemAtomic) result, "triangle");
				}
			}
		}
    }
    
    @SuppressWarnings("unchecked")
    private void createMarks(String list, TestItemAtomic target, String type){
		if(!list.isEmpty()){
			// StringTokenizer with default delimiters splits on spaces, tabs and line breaks, so
			// "a1 a2" creates two marks.
			final StringTokenizer st = new StringTokenizer(list);
			while (st.hasMoreTokens()){
				createMark(st.nextToken(), (TestItemAtomic) target, type);
			}
		}
	}
    
    /**
     * Builds a mark for one ref by finding the ctetree item with that id. A class sets the class
     * and, when its parent is a classification, that too; a classification sets only the
     * classification; any other item or no match leaves the mark without references, yet it is
     * still created and added to a non-null target.
     */
    private Mark createMark(String ref, TestItemAtomic target, String type){
		if(ref == null){
			Logger.error("ref may not be null.");
			return null;
		}
		int classRef = -1;
		try {
			// As with ids elsewhere the first character is skipped; a non-numeric rest is logged
			// and leaves -1, which returns null, and a ref whose number is literally -1 returns
			// null as well.
			classRef = Integer.parseInt(ref.substring(1));
        }
        catch (final NumberFormatException e) {
			Logger.error(e);
		}
        if (classRef == -1) return null;

		Mark m = TestonaFactory.eINSTANCE.createMark();

        for(TreeItem t : ctetree.getItems()) {
			if(t.getId() == classRef) {
                if(t instanceof TestonaClass){
					m.setClassRef((TestonaClass) t);
					TreeItem parent = ((TestonaClass)t).getParent();
					if(parent instanceof TestonaClassification){
						m.setClassificationRef((TestonaClassification)parent);
					}
                	// An empty type sets no mark type.
                	if(!type.isEmpty()){
                		m.setMarkType(MarkTypeManager.getInstance().getMarkType(type));
                	}
                } else if(t instanceof TestonaClassification){
                	m.setClassificationRef((TestonaClassification)t);
                	if(!type.isEmpty()){
                		m.setMarkType(MarkTypeManager.getInstance().getMarkType(type));
                	}
                }
                break;
            }
         }
		if(target != null){ 
			target.addMark(m);
		}
		return m;
	}

    /**
     * Internal deserializeTreeElement method. Recursed.
     *
     * @param elem SuperTypes
     * @return Collection with all created TreeItems
     */
    @SuppressWarnings("unchecked")
	private Deque<TreeItem> internalDeserializeTree(Element elem, TreeItem parent) {
    	// Builds one tree item and all its descendants. The deque lists descendants first, each
    	// subtree ending in its own root, then this item last; a composition holding a
    	// classification with classes A and B gives [A, B, classification, composition].
    	Deque<TreeItem> result = new LinkedList<TreeItem>();
    	String elementTag = elem.getNodeName();
    	String elementName = elem.getAttribute("name");
    	String elementIDString = elem.getAttribute("id");
    	int elementID = Integer.parseInt(elementIDString.substring(1));
    	TreeItem resultItem = null;
    	
    	String tagValue = elementTag;        	
    	switch(tagValue){
    	case "Class":
    		resultItem = TestonaFactory.eINSTANCE.createTestonaClass();
    		break;
    	case "Classification":
			resultItem = TestonaFactory.eINSTANCE.createTestonaClassification();
    		break;
    	case "Composition":
			resultItem = TestonaFactory.eINSTANCE.createTestonaComposition();
    		break;
    	// Tag and any unknown element yield an empty deque, so their subtrees are not read here;
    	// tags are handled by collectTags.
    	case "Tag":
		default:
    		return new LinkedList<TreeItem>();	
    	}
    	
    	// Children are built before this item's name and id are set, but they receive resultItem
    	// as parent, so they link to the same object.
    	deserializeChildren(elem, result, resultItem);
		// getAttribute returns an empty string for a missing attribute, so a nameless element is
		// given an empty name.
		if(elementName != null) {
			resultItem.setName(elementName);
		}
		resultItem.setId(elementID);
		resultItem.setParent(parent);
		collectStyles(elem, resultItem);
		// Tags are collected after deserializeChildren, so a DefaultClassTag on a classification
		// is checked against children already built with this item as parent.
		collectTags(elem, resultItem, this.tagManager);
    	
    	result.add(resultItem);      	
    	
    	return result; 
	}

	/**
	 * Appends the deques of every child element in document order, each already ending with that
	 * child's own item.
	 */
	private void deserializeChildren(Element elem, Deque<TreeItem> result, TreeItem resultItem){
		NodeList childNodes = elem.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++){
			Node child = childNodes.item(i);
			if (child instanceof Element) {
				// recursive call
				result.addAll(internalDeserializeTree((Element)child, resultItem));
			}
		}
	}
	
	/**
	 * Records a ViewContainer only when at least one of style, x, y, width or height is non-empty.
	 */
	private void collectStyles(Element elem, GlobalSuperType resultItem){
		String styleContent = elem.getAttribute("style");
		String layoutX = elem.getAttribute("x");
		String layoutY = elem.getAttribute("y");
		String layoutW = elem.getAttribute("width");
		String layoutH = elem.getAttribute("height");

		if(styleContent.length()!=0||layoutX.length()!=0||layoutY.length()!=0||
		   layoutW.length()!=0||layoutH.length()!=0){
			// Inserting at index 0 reverses the order in which elements finish; since each element
			// finishes after its descendants, containers come before their contents in the list.
			styleCollector.add(0, new ViewContainer(resultItem, styleContent, layoutX, layoutY, layoutW, layoutH));
        }              	
	}
    
    /**
     * Reads the direct Tag children of elem, rebuilds each through tagManagerTag and attaches it
     * to where, replacing an existing tag of the same type. TagManager tags are skipped, and a
     * DefaultClassTag whose class no longer exists under the classification is dropped.
     */
    public void collectTags(Element elem, GlobalSuperType where, TagManagerTag tagManagerTag){
		
		NodeList nodes = elem.getChildNodes();
		for(int index = 0; index < nodes.getLength(); index++){
			Node n = nodes.item(index);
			if(n instanceof Element){
								
				Element el = (Element)n;
		    	NodeList childNodes = el.getChildNodes();
		    	
		    	String elementTag = el.getNodeName();
		    	if(elementTag.equals("Tag")) {
		    		String elementIDString = el.getAttribute("id");
		    		// As with other ids, the number after the first character becomes the tag's
		    		// id, which is set only after unserialize.
		    		int elementID = Integer.parseInt(elementIDString.substring(1));
					String tagtype = el.getAttribute("type");

					// skip the TagManager tag when deserializing
					if (tagtype.equals("TagManager")) continue;

					Tag t = tagManagerTag.getNewTagForName(tagtype);
					
		    		HashMap<String, String> attributes = new HashMap<String, String>();
		    		// Each child element gives one key and value pair; a repeated key keeps the
		    		// last value.
		    		for (int i = 0; i < childNodes.getLength(); i++){
		    			Node child = el.getChildNodes().item(i);
		    			if (child instanceof Element) {
		    				Element childElem = (Element)child;
		    				String key = childElem.getAttribute("key");
		    				String value = childElem.getAttribute("value");
		    				attributes.put(key, value);
		    			}
		    		}

					Tag result = t.unserialize(attributes);

					if(result instanceof IconManager){
						// Both loops run from the last index down so removing an entry does not
						// shift entries still to be visited. A custom icon with a null value is
						// one no longer in the manager, so every manager icon whose path equals
						// its key is removed together with that custom icon entry.
						for(int j = ((IconManager)result).getCustomIcons().entrySet().size() - 1; j >= 0; j--){
							Map.Entry<String, String> entry = (Map.Entry<String, String>) ((IconManager)result).getCustomIcons().get(j);
							if(entry.getValue() == null){
								// the custom icon was removed from the tag manager
								for(int i = tagManagerTag.getIcons().entrySet().size() - 1; i >= 0; i--){ // remove all corresponding icons
									Map.Entry<String, Icon> e = (Map.Entry<String, Icon>) tagManagerTag.getIcons().get(i);
									if(e.getValue().getPath().equals(entry.getKey())){
										tagManagerTag.getIcons().remove(e.getKey());
										((IconManager)result).removeCustomIcon(entry.getKey());
									}
								}
							}
						}
					}

					if (result.getTagType().equals("DefaultClassTag")) {
						// The saved default id is compared as text with each child's id, so "12"
						// matches a child with id 12; the check applies only when where is a
						// classification, and elsewhere the tag is kept.
						String idCandidate = (String) result.serialize().get("defaultID");
						if (where instanceof TestonaClassification) {
							boolean foundItem = false;
							for(TreeItem child : ((TestonaClassification)where).getChildren()){
								if(idCandidate.equals(child.getId()+"")) {
									foundItem = true;
									break;
								}
							}
							if (!foundItem) { // delete tag if class for which it was saved as default was deleted in the meantime
                                // let tag naturally be gc'ed, since not added anywhere
								continue;
							}
						}
					}

					result.setId(elementID);
					// delete Tag if one with this type already existed:
        			Tag tagToRemove = null;
        			// If where holds several tags of this type, only the last one found is removed
        			// before the new one is added.
        			for(Tag tagContained : where.getTags()){
        				if(tagContained.getTagType().equals(result.getTagType())){
        					tagToRemove = tagContained;
        				}
        			}
        			if(tagToRemove != null){
        				where.removeTag(tagToRemove);
        			}
					where.addTag(result); // add deserialized tag to object
		    	}
			}
		}
	}


}
