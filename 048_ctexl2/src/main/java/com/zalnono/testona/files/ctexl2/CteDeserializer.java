/*
 * Rebuilds a Testona model from a DOM element tree, dispatching on each element's node name and
 * recursing into child elements. Every public entry point first calls init, which must run before
 * parsing because createMark resolves class references against ctetree and collectTags creates
 * tags through tagManager. Tree items (compositions, classifications, classes) go through
 * internalDeserializeTree, which returns them flattened in post-order, while test items go through
 * internalDeserialize. Layout and style attributes are gathered as ViewContainers in
 * styleCollector, which the deserializeToDiagram methods later turn into diagram children.
 * deserialize also replaces sequence-reference tags with copied reference sequences.
 */
package com.zalnono.testona.files.ctexl2;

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
import com.zalnono.testona.util.DeserializationResult;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaCSS;
import com.zalnono.testona.util.ViewContainer;

import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CteDeserializer {
	/**
	 * Created empty by init and handed to every attachStyleToModel call while one diagram is
	 * built.
	 */
	private HashMap<GlobalSuperType, TestonaCSS> styleMap = null;
	/**
	 * ViewContainers filled by collectStyles; each new entry goes to the front of the list.
	 */
	private List<ViewContainer> styleCollector;
	/**
	 * Taken from the target in init; createMark searches its items for the class or classification
	 * a mark points to.
	 */
	private TestonaTree ctetree = null;
	/**
	 * Kept between calls: if the new target has no "TagManager" tag, the previous manager stays in
	 * use, and only when none was ever set is a fresh one created.
	 */
	private TagManagerTag tagManager;

	/**
	 * Resets both style collections for a new run. If the target carries several "TagManager"
	 * tags, the last one in its tag list wins.
	 */
	private void init(TestonaObject target) {
		styleMap = new HashMap<>();
		styleCollector = new LinkedList<>();
		if(target != null) {
			ctetree = target.getTree();
			for(Tag t : target.getTags()) {
				if(t.getTagType().equals("TagManager")) {
					tagManager = (TagManagerTag) t;
				}
			}
		}
		if(tagManager == null) {
			tagManager = TagmanagerFactory.eINSTANCE.createTagManagerTag();
		}
	}

	/**
	 * After building the model, every descendant test item is scanned for sequence-reference tags,
	 * which are turned into reference sequences using the target for ID lookup.
	 */
	public GlobalSuperType deserialize(Element elem, TestonaObject target) {
		init(target);
		GlobalSuperType superType = internalDeserialize(elem);
		if(superType instanceof TestItem) {
			List<TestItem> items = ModelHelper.getAllTestChildren((TestItem)superType);
			for(TestItem item : items) {
				if(item != null) {
					createReferenceSequenceForTags(item, items, target);
				}
			}
			return superType;
		}
		return superType;
	}

	/**
	 * Walks the tags by index because matching tags are removed while looping; each removal is
	 * followed by i-- so the tag that slides into the freed slot is not skipped. A resolved
	 * reference becomes a new TestSequence copy of the referenced sequence, and an unresolved one
	 * is just dropped.
	 */
	private void createReferenceSequenceForTags(TestItem item, List<TestItem> items, TestonaObject target) {
		for(int  i = 0; i < item.getTags().size(); i++) {
			Tag t = item.getTags().get(i);
			if(t.getTagType().equals(CteFileConstants.TAGNAME_TESTSEQUENCE_REFERENCE)) {
				String referenceString = t.getContent().get(CteFileConstants.ATTRIBUTE_SEQUENCE_REF_ID);
				if(referenceString != null && referenceString.length() > 0) {
					// The stored ID carries the one-letter prefix, so "c12" becomes "12" and then
					// 12.
					int sequenceID = Integer.parseInt(referenceString.substring(CteFileConstants.ID_FIRST_LETTER.length()));
					TestSequence seq = null;
					TestItem itemById = (TestItem)ModelHelper.getElementById(target, sequenceID);
					if(itemById != null && itemById instanceof TestSequence) {
						seq = (TestSequence)itemById;
					}
					if(seq == null) {
				           // Falls back to the freshly parsed items; with no break, the last
				           // matching sequence in the list wins.
				           for (int  j = 0; j < items.size(); j++) {
							TestItem testItem = items.get(j);
							if(testItem.getId() == sequenceID && testItem instanceof TestSequence) {
								seq = (TestSequence) testItem;
							}
						}
					}
					if(seq != null) {
						TestSequence reference = TestonaFactory.eINSTANCE.createTestSequence();
						// The reference sequence takes over the ID of the tag it replaces.
						reference.setId(t.getId());
						for (java.util.Iterator<? extends TestItem> iterator = seq.getTestSequenceElements().iterator(); iterator.hasNext();) {
							TestItem child = iterator.next();
							// Steps are copied field by field, marks and tags included; every
							// other child is cast to TestSequence and copied through
							// ModelHelper.createReferenceSequence.
							if(child instanceof TestStep) {
								TestStep step = (TestStep)child;
								TestStep refStep = TestonaFactory.eINSTANCE.createTestStep();
								for (java.util.Iterator<Mark> iterator2 = step.getMarks().iterator(); iterator2
										.hasNext();) {
									Mark mark = iterator2.next();
									Mark refMark = TestonaFactory.eINSTANCE.createMark();
									refMark.setClassificationRef(mark.getClassificationRef());
									refMark.setClassRef(mark.getClassRef());
									refMark.setMarkType(mark.getMarkType());
									refMark.setName(mark.getName());
									for (java.util.Iterator<Tag> iterator3 = mark.getTags().iterator(); iterator3
											.hasNext();) {
										Tag tag = iterator3.next();
										Tag tagCopy = (Tag)ModelHelper.copy(tag);
										// A throwaway factory Tag supplies a fresh ID so the copy
										// does not share its ID with the original tag.
										tagCopy.setId(TestonaFactory.eINSTANCE.createTag().getId());
										refMark.addTag(tagCopy);
									}
									refStep.addMark(refMark);
								}
								refStep.setName(step.getName());
								for (java.util.Iterator<Tag> iterator2 = step.getTags().iterator(); iterator2
										.hasNext();) {
									Tag tag = iterator2.next();
									Tag tagCopy = (Tag)ModelHelper.copy(tag);
									tagCopy.setId(TestonaFactory.eINSTANCE.createTag().getId());
									refStep.addTag(tagCopy);
								}
								refStep.setValidity(step.getValidity());
								reference.addTestSequenceElement(refStep);
							}
							else {
								TestSequence referenceSequenceChild = ModelHelper.createReferenceSequence((TestSequence)child);
								reference.addTestSequenceElement(referenceSequenceChild);
							}
						}
						// Sequence tags additionally carry over permissions, type, name and the
						// original's adapters.
						for (java.util.Iterator<Tag> iterator2 = seq.getTags().iterator(); iterator2.hasNext();) {
							Tag tag = iterator2.next();
							Tag tagCopy = (Tag)ModelHelper.copy(tag);
							tagCopy.setId(TestonaFactory.eINSTANCE.createTag().getId());
							tagCopy.setPermissions(tag.getPermissions());
							tagCopy.setTagType(tag.getTagType());
							tagCopy.setName(tag.getName());
							tagCopy.eAdapters().addAll(tag.eAdapters());
							reference.addTag(tagCopy);
						}
						reference.setName(seq.getName());
						item.removeTag(t);   //XXX better do this via command?
						i--;
						reference.setValidity(seq.getValidity());
						reference.setSequenceReference(seq);
						// A sequence receives the reference as its last child; any other item gets
						// it inserted into its containing sequence at the item's own index, so
						// just before the item.
						if(item instanceof TestSequence) {
							((TestSequence)item).addTestSequenceElement(reference);
						}
						else {
							// Assumes the item's container is a TestSequence.
							TestSequence sequenceParent = (TestSequence)item.eContainer();
							sequenceParent.addTestSequenceElementAt(reference, sequenceParent.getTestSequenceElements().indexOf(item));
						}
						// Skips the removal below, which is only for references whose sequence was
						// not found.
						continue;
					}
					item.removeTag(t);  //XXX better do this via command?? 
					i--;
				}
			}
		}
	}

	/**
	 * Returns the model together with its collected styles without building a diagram and without
	 * expanding sequence references.
	 */
	public DeserializationResult deserializeToInternal(Element elem, TestonaObject target) {
		init(target);
		GlobalSuperType model = internalDeserialize(elem);
		return new DeserializationResult(model, styleCollector);
	}

	/**
	 * Combines several parse results into one diagram over the target's tree; styleCollector is
	 * overwritten with each result's list in turn. Returns null when ViewService creates no
	 * diagram.
	 */
	public Diagram deserializeToDiagram(List<DeserializationResult> result, TestonaObject target) {
		init(target);
		Diagram diagram = ViewService.createDiagram(target.getTree(), "Testona", new PreferencesHint("com.zalnono.testona.diagram"));
		if(diagram!=null){
			diagram.setElement(target.getTree());
			for (DeserializationResult dResult : result) {
				styleCollector = dResult.styleCollector;
				for (ViewContainer e : styleCollector) {
					diagram.insertChild(e.attachStyleToModel(styleMap));	
				}
			}
			return diagram;
		}
		return diagram;
	}

	/**
	 * Unlike the list overload, the diagram is built over the result's own model, not over the
	 * target's tree.
	 */
	public Diagram deserializeToDiagram(DeserializationResult result, TestonaObject target) {
		init(target);
		GlobalSuperType model = result.model;
		styleCollector = result.styleCollector;
		Diagram diagram = ViewService.createDiagram(model, "Testona", new PreferencesHint("com.zalnono.testona.diagram"));
		if(diagram!=null){
			diagram.setElement(model);
			for (ViewContainer e : styleCollector) {
				diagram.insertChild(e.attachStyleToModel(styleMap));	
			}
			return diagram;
		}
		return diagram;
	}

	/**
	 * Builds one model element from elem and recurses into children. The ID attribute must hold
	 * the prefix plus a number: "c7" gives 7, while a missing ID gives an empty string whose
	 * substring(1) throws.
	 */
	private GlobalSuperType internalDeserialize(Element elem) {
		String elementTag = elem.getNodeName();
		String elementName = elem.getAttribute(CteFileConstants.ATTRIBUTE_NAME);
		String elementIDString = elem.getAttribute(CteFileConstants.ATTRIBUTE_ID);
		int elementID = Integer.parseInt(elementIDString.substring(CteFileConstants.ID_FIRST_LETTER.length()));

		Object created = null;
		NodeList childNodes = elem.getChildNodes();

		// Tag elements yield null, which the child loops skip; their content is read later by
		// collectTags on the parent element.
		if(elementTag.equals(CteFileConstants.TAGNAME_TAG)) {
			//TODO Parse Tags!?
			return null;
		}
		// internalDeserializeTree adds each item after its descendants, so the last deque entry is
		// the element passed in here.
		if(elementTag.equals(CteFileConstants.TAGNAME_CLASS) || elementTag.equals(CteFileConstants.TAGNAME_CLASSIFICATION) || elementTag.equals(CteFileConstants.TAGNAME_COMPOSITION)) {
			Deque<TreeItem> col = internalDeserializeTree(elem, null);
			return col.getLast();//XXX last item in this queue is always the root
		}
		// Every element child is flattened into the tree's item list; the optional root attribute
		// then picks the root by ID, for example "c1" selects the item with ID 1.
		if(elementTag.equals(CteFileConstants.TAGNAME_TREE)) {
			created = TestonaFactory.eINSTANCE.createTestonaTree();
			for(int i = 0; i < childNodes.getLength(); i++) {
				Node child = elem.getChildNodes().item(i);
				if(child instanceof Element) {
					Element childElem = (Element)child;
					Collection<TreeItem> col = internalDeserializeTree(childElem, null);
					for (TreeItem titem : col) {
						((TestonaTree)created).addItem(titem);
					}
				}
			}
			String rootIDString = elem.getAttribute(CteFileConstants.ATTRIBUTE_ROOT);
			if(rootIDString.length() != 0) {
				int rootID = Integer.parseInt(rootIDString.substring(CteFileConstants.ID_FIRST_LETTER.length()));
				TestonaTree tree = (TestonaTree) created;
				for (java.util.Iterator<TreeItem> iterator = tree.getItems().iterator(); iterator
						.hasNext();) {
					TreeItem t = iterator.next();
					if(t.getId() == rootID) {
						// An ID match that is not a composition sets no root, yet the break still
						// ends the search.
						if(t instanceof TestonaComposition) {
							((TestonaComposition) t).setRoot(true);
							tree.setRootNode((TestonaComposition) t);
						}
						break;
					}
				}
			}
		}
		if(elementTag.equals(CteFileConstants.TAGNAME_TESTGROUP)) { 
			created = TestonaFactory.eINSTANCE.createTestGroup();		
			for(int i = 0; i < childNodes.getLength(); i++) {
				Node child = elem.getChildNodes().item(i);
				if(child instanceof Element) {
					Element childElem = (Element)child;
					TestElement childtype = (TestElement)internalDeserialize(childElem);
					if(childtype != null) {
						((TestGroup)created).addTestItem(childtype);
					}
				}
			}
		}   
		if(elementTag.equals(CteFileConstants.TAGNAME_TESTSEQUENCE)) {
			created = TestonaFactory.eINSTANCE.createTestSequence();		
			for(int i = 0; i < childNodes.getLength(); i++) {
				Node child = elem.getChildNodes().item(i);
				if(child instanceof Element) {
					Element childElem = (Element)child;
					// Children are cast without a check, so any child element must produce a
					// TestSequenceElement or null.
					TestSequenceElement childtype = (TestSequenceElement)internalDeserialize(childElem);
					if(childtype != null) {
						((TestSequence)created).addTestSequenceElement(childtype);
					}
				}
			}   
		}	    
		if(elementTag.equals(CteFileConstants.TAGNAME_TESTCASE)) {
			created = TestonaFactory.eINSTANCE.createTestCase(); 
			internalDeserializeTestItemAtomic(elem, (TestItemAtomic)created);
		}	
		if(elementTag.equals(CteFileConstants.TAGNAME_TESTSTEP)) {
			created = TestonaFactory.eINSTANCE.createTestStep();
			internalDeserializeTestItemAtomic(elem, (TestItemAtomic)created);
		}   
		// A single Mark element: createMark gets a null target so the caller attaches it. The type
		// attribute is read but not used; null comes back only when the reference cannot be
		// parsed.
		if(elementTag.equals(CteFileConstants.TAGNAME_MARK)) {
			String classRef = elem.getAttribute(CteFileConstants.ATTRIBUTE_CLASS_REF);			
			String markType = elem.getAttribute(CteFileConstants.ATTRIBUTE_MARK_TYPE);
			created = createMark(classRef, null, markType);
			if(created == null) {
				return null;
			}
		}		
		// Validity is set only on test items, and only when the attribute is present.
		if(created instanceof TestItem) {
			String validityString = elem.getAttribute(CteFileConstants.ATTRIBUTE_VALIDITY);
			if(validityString.length() != 0) {
				((TestItem)created).setValidity(ValidityType.get(validityString));
			}
		}
		((GlobalSuperType)created).setName(elementName);
		((GlobalSuperType)created).setId(elementID);

		// Runs after name and ID are set, and after all children were parsed, which orders the
		// style list so parents precede their children.
		collectStyles(elem, (GlobalSuperType)created);
		collectTags(elem, (GlobalSuperType)created, tagManager);

		return (GlobalSuperType)created;
	}

	/**
	 * Marks of a test case or step come either from Mark child elements or from one Marks element
	 * whose attributes each list class references for one mark type.
	 */
	private void internalDeserializeTestItemAtomic(Element elem, TestItemAtomic result) {
		NodeList childNodes = elem.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) {
			Node child = elem.getChildNodes().item(i);
			if(child instanceof Element) {
				Element childElem = (Element)child;
				if(childElem.getNodeName().equals(CteFileConstants.TAGNAME_MARK)) {
					Mark childtype = (Mark)internalDeserialize(childElem);
					if(childtype != null) {
						result.addMark(childtype);
					}
				}
				else if(childElem.getNodeName().equals(CteFileConstants.TAGNAME_MARKS)) {
					// An empty type string makes createMark leave the mark type unset.
					createMarks(childElem.getAttribute(CteFileConstants.ATTRIBUTE_MARK_TRUE), result, "");
					createMarks(childElem.getAttribute(CteFileConstants.ATTRIBUTE_CIRCLE), result, "circle");
					createMarks(childElem.getAttribute(CteFileConstants.ATTRIBUTE_SQUARE), result, "square");
					createMarks(childElem.getAttribute(CteFileConstants.ATTRIBUTE_SOLID_SQUARE), result, "solidsquare");
					//TODO dont care is read like true for now
					createMarks(childElem.getAttribute(CteFileConstants.ATTRIBUTE_MARK_DONTCARE), result, "");
					createMarks(childElem.getAttribute(CteFileConstants.ATTRIBUTE_TRIANGLE), result, "triangle");

				}
				}
			}

	}

	/**
	 * The list is split on whitespace, so "c3 c5" creates two marks of the same type.
	 */
	private void createMarks(String list, TestItemAtomic target, String type){
		if (!list.isEmpty() ){
			StringTokenizer st = new StringTokenizer(list);
			while (st.hasMoreTokens()){
				createMark(st.nextToken(), target, type);
			}
		}
	}

	/**
	 * Resolves the prefixed reference to a tree item by ID: a class sets the class reference plus
	 * its parent classification, while a classification sets only the classification. The mark
	 * type is applied only in those two cases. If no item has the ID, a bare mark is still
	 * returned and attached.
	 */
	private Mark createMark(String ref, TestItemAtomic target, String type) {
		if (ref == null) {
			Logger.error("ref may not be null.");
			return null;
		}
		int classRef = -1;
		try {
			classRef = Integer.parseInt(ref.substring(CteFileConstants.ID_FIRST_LETTER.length()));
		} catch (NumberFormatException e) {
			Logger.error(e);
		}
		// -1 doubles as the failure flag, so a reference such as "c-1" is also rejected.
		if (classRef == -1) {
			return null;
		}
		Mark m = TestonaFactory.eINSTANCE.createMark();

		for (TreeItem t : ctetree.getItems()) {
			if (t.getId() != classRef) {
				continue;
			}
			if (t instanceof TestonaClass) {
				m.setClassRef((TestonaClass) t);
				TreeItem parent = t.getParent();
				if (parent instanceof TestonaClassification) {
					m.setClassificationRef((TestonaClassification) parent);
				}
				if(!type.isEmpty()){
					m.setMarkType(MarkTypeManager.getInstance().getMarkType(type));
				}
			} else if (t instanceof TestonaClassification) {
				m.setClassificationRef((TestonaClassification) t);
				if(!type.isEmpty()){
					m.setMarkType(MarkTypeManager.getInstance().getMarkType(type));
				}
			}
			break;
		}
		if(target != null)
			target.addMark(m);
		return m;
	}

	/**
	 * Returns this item and all its descendants in post-order: children are gathered first and the
	 * item itself is appended last. Tag child elements contribute an empty deque.
	 */
	private Deque<TreeItem> internalDeserializeTree(Element elem, TreeItem parent){
		Deque<TreeItem> result = new LinkedList<>();
		String elementTag = elem.getNodeName();
		String elementName = elem.getAttribute(CteFileConstants.ATTRIBUTE_NAME);
		String elementIDString = elem.getAttribute(CteFileConstants.ATTRIBUTE_ID);
		int elementID = Integer.parseInt(elementIDString.substring(CteFileConstants.ID_FIRST_LETTER.length()));

		Object created = null;
		NodeList childNodes = elem.getChildNodes();

		if(elementTag.equals(CteFileConstants.TAGNAME_TAG)) {
			//TODO Parse Tags!?
			return new LinkedList<>();
		}
		if(elementTag.equals(CteFileConstants.TAGNAME_COMPOSITION)) {
			created = TestonaFactory.eINSTANCE.createTestonaComposition();
			for(int i = 0; i < childNodes.getLength(); i++) {
				Node child = elem.getChildNodes().item(i);
				if(child instanceof Element) {
					Element childElem = (Element)child;
					result.addAll(internalDeserializeTree(childElem, (TreeItem) created));
				}
			}
		}
		if(elementTag.equals(CteFileConstants.TAGNAME_CLASSIFICATION)) {
			created = TestonaFactory.eINSTANCE.createTestonaClassification();
			for(int i = 0; i < childNodes.getLength(); i++) {
				Node child = elem.getChildNodes().item(i);
				if(child instanceof Element) {
					Element childElem = (Element)child;
					result.addAll(internalDeserializeTree(childElem, (TreeItem) created));
				}
			}
		}
		if(elementTag.equals(CteFileConstants.TAGNAME_CLASS)) {
			created = TestonaFactory.eINSTANCE.createTestonaClass();
			for(int i = 0; i < childNodes.getLength(); i++) {
				Node child = elem.getChildNodes().item(i);
				if(child instanceof Element) {
					Element childElem = (Element)child;
					result.addAll(internalDeserializeTree(childElem, (TreeItem) created));
				}
			}
		}
		((TreeItem)created).setName(elementName);
		((TreeItem)created).setId(elementID);
		((TreeItem)created).setParent(parent);

		// Called after the children's recursion has finished, as in internalDeserialize.
		collectStyles(elem, (GlobalSuperType)created);
		collectTags(elem, (GlobalSuperType)created, tagManager);
		result.add((TreeItem) created);

		return result;
	}
	/**
	 * An element gets a ViewContainer if any of the style, x, y, width or height attributes is
	 * non-empty. Inserting at index 0 reverses visit order: a class B parsed inside A gives [B],
	 * then A is added to get [A, B].
	 */
	private void collectStyles(Element elem, GlobalSuperType resultItem) {
		String styleContent = elem.getAttribute(CteFileConstants.ATTRIBUTE_STYLE);
		String layoutX = elem.getAttribute(CteFileConstants.ATTRIBUTE_X);
		String layoutY = elem.getAttribute(CteFileConstants.ATTRIBUTE_Y);
		String layoutW = elem.getAttribute(CteFileConstants.ATTRIBUTE_WIDTH);
		String layoutH = elem.getAttribute(CteFileConstants.ATTRIBUTE_HEIGHT);    
		if(styleContent.length() != 0 || layoutX.length() != 0 || layoutY.length() != 0 || layoutW.length() != 0 || layoutH.length() != 0) {
			styleCollector.add(0,new ViewContainer(resultItem, styleContent, layoutX, layoutY, layoutW, layoutH));
		}	
	}   

	/**
	 * Reads the direct Tag children of elem into tags on where, skipping "TagManager" tags. Each
	 * tag is created from its type name and filled from the key/value attributes of its own child
	 * elements.
	 */
	public void collectTags(Element elem, GlobalSuperType where, TagManagerTag tagManagerTag) {
		NodeList nodes = elem.getChildNodes();
		for(int index=0;index<nodes.getLength();index++) {
			Node node = nodes.item(index);
			if(node instanceof Element) {
				Element el = (Element) node;
				NodeList childNodes = el.getChildNodes();
				String elementTag = el.getNodeName();
				if(elementTag.equals(CteFileConstants.TAGNAME_TAG)) {
					String elementIDString = el.getAttribute(CteFileConstants.ATTRIBUTE_ID);
					int elementID = Integer.parseInt(elementIDString.substring(CteFileConstants.ID_FIRST_LETTER.length()));
					String tagtype = el.getAttribute(CteFileConstants.ATTRIBUTE_TAGTYPE);
					if(!tagtype.equals("TagManager")) {
						Tag t = tagManagerTag.getNewTagForName(tagtype);
						HashMap<String , String> attributes = new HashMap<>();
						for(int i = 0; i < childNodes.getLength(); i++) {
							Node child = el.getChildNodes().item(i);
							if(child instanceof Element) {
								Element childElem = (Element)child;
								String key = childElem.getAttribute(CteFileConstants.ATTRIBUTE_TAGCONTENT_KEY);
								String value = childElem.getAttribute(CteFileConstants.ATTRIBUTE_TAGCONTENT_VALUE);
								// Repeated keys keep the last value.
								attributes.put(key, value);

							}
						}
						Tag result = t.unserialize(attributes);
						// Custom icons with a null value are dropped from both the tag manager's
						// icon map (matched by path) and the IconManager tag; both loops run
						// backwards because entries are removed during the walk.
						if(result instanceof IconManager) {
							for (int j = ((IconManager)result).getCustomIcons().entrySet().size() - 1; j >= 0; j--) {
								java.util.Map.Entry<String,String> entry = ((IconManager)result).getCustomIcons().get(j);
								if(entry.getValue()==null){
									for (int i = tagManagerTag.getIcons().entrySet().size() - 1; i >= 0; i--) {
										java.util.Map.Entry<String, Icon> e = tagManagerTag.getIcons().get(i);
										if(e.getValue().getPath().equals(entry.getKey())){
											tagManagerTag.getIcons().remove(e.getKey());       										
											((IconManager)result).removeCustomIcon(entry.getKey());
										}
									}
								}
							}			
						}
						// On a classification, a DefaultClassTag is kept only if its defaultID
						// matches the decimal ID of one of the classification's children, for
						// example "4".
						if(result.getTagType().equals("DefaultClassTag")){
							String idCandidate = result.serialize().get("defaultID");
							if(where instanceof TestonaClassification) {
								boolean foundItem = false;
								for (TreeItem child : ((TestonaClassification)where).getChildren()) {
									if(idCandidate.equals(""+child.getId())) {
										foundItem = true;
										break;
									}
								}
								if(!foundItem) {
									// Only this tag is skipped; later Tag siblings of this element
									// are still read.
									continue;
								}
							}
						}
						result.setId(elementID);
						// Any existing tag of the same type is replaced, so this pass leaves at
						// most one tag of each type it reads.
						Tag tagToRemove = null;
						for (Tag tagContained : where.getTags()) {
							if (tagContained.getTagType().equals(result.getTagType())) {
								tagToRemove = tagContained;
							}
						}
						if (tagToRemove != null) {
							where.removeTag(tagToRemove);
						}
						where.addTag(result);
					}
				}
			}
		}

	}
}
