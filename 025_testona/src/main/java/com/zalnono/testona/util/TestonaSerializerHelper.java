package com.zalnono.testona.util;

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
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.defaultcontent.DefaultContentTagManager;
import com.zalnono.testona.styles.RotationStyle;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.utilities.XmlValidChars;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.command.AbortExecutionException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.TextStyle;
import org.osgi.framework.Version;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helperclass for TestonaSerializer
 * 
 */
@SuppressWarnings("restriction")
public class TestonaSerializerHelper {

	private TestonaSerializerHelper() {

	}

	private static final String EMPTY_STRING = "";
	private static final String DEFAULT_POS = "10";

	private static final String ELEMENT_NULL = "Element is null!";
	private static final String DOC_NULL = "Doc is null!";
	private static final String APPELEM_NULL = "AppElem is null!";

	/**
	 * Used to store the style of the Tree Item. The style of a parent is used to reduce the style of its children.
	 */
	private static Map<GlobalSuperType, TestonaCSS> styleMap = new HashMap<>();

	/**
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @param recursive
	 *            iff true, the TestGroups and TestSequences are serialized recursively.
	 * @return returns a newly created DOM node
	 * @throws DOMException
	 */
	public static Node internalSerialize(GlobalSuperType elem, Document doc, boolean recursive) throws DOMException {

		Element appElement = null;
		boolean includeEmptyName = true;
		// To skip Tags to serialization
		boolean skipAllTags = false;

		if (elem == null) {
			throw new IllegalArgumentException(ELEMENT_NULL);
		}
		if (doc == null) {
			throw new IllegalArgumentException(DOC_NULL);
		}

		if (elem instanceof TestonaObject) {
			includeEmptyName = false;
			appElement = doc.createElement("TestonaObject");
			serializeTestonaObject(elem, doc, appElement);
		}
		// These checks are independent ifs, not else-ifs. A type that matches several of them
		// passes through each one, and a later branch may replace appElement. The order of the
		// checks therefore decides the final element. For example, a TestStep also passes the
		// TestItem check below.
		if (elem instanceof TestonaTree) {
			appElement = serializeTestonaTree(elem, doc);
		}
		if (elem instanceof TreeItem) {
			appElement = serializeTreeItem(elem, doc, recursive, appElement);
		}
		if (elem instanceof TestGroup) {
			appElement = serializeTestGroup(elem, doc, recursive);
		}
		if (elem instanceof TestSequence) {
			// A reference sequence placed directly inside another reference sequence is written as
			// a normal TestSequence, not as a reference tag.
			if (((TestSequence) elem).isReferenceElement()
					&& !(elem.eContainer() instanceof TestSequence && ((TestSequence) elem.eContainer())
							.isReferenceElement())) {
				boolean check = belowReferrencedTestStep(elem);
				if (!check) {
					appElement = serializeReferenceTestSequence(elem, doc);
					// If sequence is serialized no tags are needed
					skipAllTags = true;
				} else {
					// A reference sequence with a TestStep anywhere after it is not written here
					// and yields null. The following step writes it as a TestSequenceReference Tag
					// instead, so nothing is written twice.
					return null;
				}
			} else {
				appElement = serializeNonReferenceTestSequence(elem, doc, recursive);
			}
		}
		if (elem instanceof TestItemAtomic) {
			if (elem instanceof TestCase) {
				appElement = doc.createElement("TestCase");
			}
			if (elem instanceof TestStep) {
				appElement = doc.createElement("TestStep");
			}
			serializeMarksWithoutTag(elem, doc, appElement);
			if (elem instanceof TestStep) {
				// Check if referenced TestSequence of a Step is available
				TestSequence parent = (TestSequence) elem.eContainer();
				// indexOf > 0 excludes both a step at position 0, which has no predecessor, and a
				// step missing from its parent, which gives -1.
				if (parent != null && parent.getTestSequenceElements().indexOf(elem) > 0) {
					TestSequenceElement previous = parent.getTestSequenceElements().get(parent.getTestSequenceElements().indexOf(elem) - 1);
					if (previous instanceof TestSequence && ((TestSequence) previous).isReferenceElement()) {

						// Check if TestSequences is a reference Element
						if ((!(parent.eContainer() instanceof TestSequence) || !((TestSequence) parent.eContainer())
								.isReferenceElement())) {
							// if YES store TestSequenceRef as Tags
							serializeReferenceSequenceAsTestStepTag(elem, doc, appElement, parent);
							// Skip Tags Serialization
							skipAllTags = true;
						}
					}
				}
			}
		}
		if (elem instanceof TestItem) {
			// Reference sequences get no validity attribute because they are written as Tag
			// elements.
			if (!(elem instanceof TestSequence) || !((TestSequence) elem).isReferenceElement()) {
				serializeTestItem(elem, appElement);
			}
		}
		if (elem instanceof Mark) {
			appElement = doc.createElement("Mark");
			includeEmptyName = false;
			Mark mark = (Mark) elem;
			TestonaClass classRef = mark.getClassRef();
			if (classRef != null) {
				serializeSolidCircleMarks(appElement, mark, classRef);
			} else {
				TestonaClassification classificationRef = mark.getClassificationRef();
				if (classificationRef != null && classificationRef.eContainer() != null) {
					serializeDontCareMarks(appElement, mark, classificationRef);
				} else {
					// A mark with no class and no attached classification yields null. Every
					// caller skips null results.
					return null;
				}
			}
		}
		if (elem instanceof Tag) {
			
			includeEmptyName = false;
			appElement = doc.createElement("Tag");
			if (((Tag) elem).getTagType() != null) {
				appElement.setAttribute("type", ((Tag) elem).getTagType());
			}
			
			Map<String, String> contents = ((Tag) elem).serialize();
			boolean tagContentIsEmpty = true;
			if (contents != null) {
				tagContentIsEmpty = serializeTag(elem, doc, appElement, contents, tagContentIsEmpty);
			}
			// A tag is dropped only when its content is empty and its permission is REQUIRED.
			// Every other case keeps it.
			if(isTagNeededToStore(tagContentIsEmpty, (Tag)elem) == false) {
				return null;
			}
		}
		// Trees, tree items and test items always get a name attribute. TestonaObject, Mark and
		// Tag get one only when the name is non-empty.
		if (includeEmptyName == true || (elem.getName() != null && !elem.getName().isEmpty())) {

			appElement.setAttribute("name", elem.getName());
		}
		// Ids are prefixed with "c", so id 42 becomes "c42". The classRef, root and seqId
		// references use the same form, so they resolve to these ids.
		appElement.setAttribute("id", "c" + elem.getId());

		appendTags(elem, doc, appElement, skipAllTags);

		return appElement;
	}

	/**
	 * Loop through tags of the element and add them to the serialized version of the element
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @param appElement
	 *            serialized app element to which the tags are added to
	 * @param skipAllTags
	 * @throws DOMException
	 */
	private static void appendTags(GlobalSuperType elem, Document doc, Element appElement, boolean skipAllTags)
			throws DOMException {
		// Tags that serialize to null, such as empty required tags, are not appended.
		Node tagReturnValue = null;
		if (!skipAllTags) {
			for (Tag t : elem.getTags()) {
				tagReturnValue = internalSerialize(t, doc, true);
				if (tagReturnValue != null) {
					appElement.appendChild(tagReturnValue);
				}
			}
		}
	}

	/**
	 * Check if a TestStep follows the element in its parent sequence
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @return boolean which tells whether a TestStep follows the element or not
	 * @throws DOMException
	 */
	private static boolean belowReferrencedTestStep(GlobalSuperType elem) throws DOMException {
		boolean check = false;
		TestSequence parent = (TestSequence) elem.eContainer();
		EList<TestSequenceElement> testSequenceElements = parent.getTestSequenceElements();
		// The scan starts at elem's own index. Any TestStep at or after that position makes the
		// result true.
		for (int i = testSequenceElements.indexOf(elem); i < testSequenceElements.size(); i++) {
			if ((testSequenceElements.get(i) instanceof TestStep)) {
				check = true;
			}
		}
		return check;
	}

	/**
	 * Serialize Element of Type SolidCircle
	 * 
	 * @param appElement
	 *            Element which is to be serialized
	 * @param mark
	 *            Element of type Mark to serialize
	 * @param classRef
	 *            referenced TestonaClass of the solid circle
	 * @throws DOMException
	 */
	private static void serializeSolidCircleMarks(Element appElement, Mark mark, TestonaClass classRef)
			throws DOMException {
		appElement.setAttribute("classRef", "c" + classRef.getId());
		// solidcircle is the default type for class marks, so the type attribute is written only
		// for other types.
		if (mark.getMarkType() != null && !mark.getMarkType().getId().equals("solidcircle")) {
			appElement.setAttribute("type", mark.getMarkType().getId());
		}
	}

	/**
	 * Serialize Element of Type DontCare
	 * 
	 * @param appElement
	 *            Element which is to be serialized
	 * @param mark
	 *            Element of type Mark to serialize
	 * @param classificationRef
	 *            Classification Reference
	 * @throws DOMException
	 */
	private static void serializeDontCareMarks(Element appElement, Mark mark, TestonaClassification classificationRef)
			throws DOMException {
		appElement.setAttribute("classRef", "c" + classificationRef.getId());
		// solidtriangle is the default type for classification marks, so the type attribute is
		// written only for other types.
		if (mark.getMarkType() != null && !mark.getMarkType().getId().equals("solidtriangle")) {
			appElement.setAttribute("type", mark.getMarkType().getId());
		}
	}

	/**
	 * Serialize Element of Type Mark without Tags
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @param appElement
	 *            serialized app element to which the marks are added to
	 * @throws DOMException
	 */
	private static void serializeMarksWithoutTag(GlobalSuperType elem, Document doc, Element appElement)
			throws DOMException {
		List<Mark> marksWithoutTags = new LinkedList<>();
		// Marks that carry tags need their own Mark element so their Tag children can be attached.
		// Untagged marks are merged into a single Marks element.
		for (Mark mark : ((TestItemAtomic) elem).getMarks()) {
			if (mark.getTags().isEmpty()) {
				marksWithoutTags.add(mark);
			} else {
				Node markResult = internalSerialize(mark, doc, true);
				if (markResult != null) {
					appElement.appendChild(markResult);
				}
			}
		}
		if (!marksWithoutTags.isEmpty()) {
			Node markResult = internalSerializeMarks(marksWithoutTags, doc);
			appElement.appendChild(markResult);
		}
	}

	/**
	 * Serialize Tag
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @param appElement
	 *            serialized app element to which the marks are added to
	 * @param tagContentIsEmpty
	 *            content of the tag
	 * @return boolean based on whether the tag content is empty or not
	 * @throws DOMException
	 */
	private static boolean serializeTag(GlobalSuperType elem, Document doc, Element appElement,
			Map<String, String> contents, boolean tagContentIsEmpty) throws DOMException {
		
		// A null TestonaObject turns off the default-value check, and every value is then written
		// literally.
		TestonaObject to = ModelHelper.getTestonaObject(elem);
		
		for (Map.Entry<String, String> entry : contents.entrySet()) {
			// The flag turns false as soon as any entry has a non-empty value. An empty map
			// returns the value passed in.
			Element contentElement = doc.createElement("Content");
			String key = entry.getKey();
			String value = XmlValidChars.replaceAll(entry.getValue());
			if (value != null && value.length() != 0) {
				tagContentIsEmpty = false;
			}
			String finalValue = value;
			if(to != null) {
				DefaultContentTagManager defcontag = (DefaultContentTagManager) to.getTagByType("DefaultContentTagManager");
				if(defcontag != null && !defcontag.getContent().isEmpty()) {
					// The default is looked up by the tag's type, not by the entry key. The
					// comparison uses the value after XmlValidChars has replaced characters.
					String defValue = (String) defcontag.getContent().get(((Tag)elem).getTagType());
					if(defValue != null && defValue.equals(value)) {
						// The "__DEFAULT__" marker stands in for a value that equals the stored
						// default for this tag type.
						finalValue = "__DEFAULT__";
					}
				}
			}
			
			contentElement.setAttribute("key", key);
			contentElement.setAttribute("value", finalValue);
			appElement.appendChild(contentElement);
		}
		return tagContentIsEmpty;
	}

	/**
	 * Serialize TestItem
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param appElement
	 *            serialized app element to which the marks are added to
	 * @throws DOMException
	 */
	private static void serializeTestItem(GlobalSuperType elem, Element appElement) throws DOMException {
		if (elem instanceof TestItem) {

			if (((TestItem) elem).getValidity() != null && ((TestItem) elem).getValidity() != ValidityType.UNKNOWN) {
				appElement.setAttribute("validity", ((TestItem) elem).getValidity().toString());
			}
		}
	}

	/**
	 * Serializes the references of the TestSequences preceding the TestStep as Tags
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @param appElement
	 *            serialized app element to which the marks are added to
	 * @param parent
	 *            Parent TestSequence
	 * @throws DOMException
	 */
	private static void serializeReferenceSequenceAsTestStepTag(GlobalSuperType elem, Document doc,
			Element appElement, TestSequence parent) throws DOMException {
		EList<TestSequenceElement> testSequenceElements = parent.getTestSequenceElements();
		int lastStepIndex = 0;
		for (int i = 0; i < testSequenceElements.indexOf(elem); i++) {
			if ((testSequenceElements.get(i) instanceof TestStep)) {
				lastStepIndex = i;
			}
		}
		// The scan starts at the last step before elem, or at 0 if there is none. Only
		// TestSequence entries become tags. For [S0, T1, S2, T3]: T1 tags S0; T3 starts at index 1
		// and tags S2.
		for (int i = lastStepIndex; i < testSequenceElements.indexOf(elem); i++) {
			Element referenceElement = doc.createElement("Tag");
			if (testSequenceElements.get(i) instanceof TestSequence) {
				referenceElement.setAttribute("type",
						"TestSequenceReference");
				Element contentElement = doc.createElement("Content");
				contentElement.setAttribute("key", "seqId");
				// Without a sequence reference, the Content has no value and the Tag has no id.
				if (((TestSequence) parent.getTestSequenceElements().get(i)).getSequenceReference() != null) {
					contentElement.setAttribute(
							"value",
							"c"
									+ ((TestSequence) parent.getTestSequenceElements().get(i)).getSequenceReference()
											.getId());
					referenceElement.setAttribute("id",
							"c" + ((TestSequence) parent.getTestSequenceElements().get(i)).getId());
				}
				referenceElement.appendChild(contentElement);
				appElement.appendChild(referenceElement);

			}
		}
	}

	/**
	 * Serialize the non-Reference sequence from a sequence element
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @param recursive
	 *            iff true, the sequence elements are serialized recursively
	 * @return Element with serialized content
	 * @throws DOMException
	 */
	private static Element serializeNonReferenceTestSequence(GlobalSuperType elem, Document doc, boolean recursive)
			throws DOMException {
		Element appElement = doc.createElement("TestSequence");
		if (recursive && ((TestSequence) elem).getTestSequenceElements() != null) {
			for (TestSequenceElement sequenceElement : ((TestSequence) elem).getTestSequenceElements()) {
				TestItem tItem = (TestItem) sequenceElement;
				// A reference followed by a step yields null; that step writes it as a Tag.
				Node child = internalSerialize(tItem, doc, true);
				if (child != null) {
					appElement.appendChild(child);
				}
			}
		} else {
			return appElement;
		}
		return appElement;
	}

	/**
	 * Serialize the reference sequence from a sequence element
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @return Element with serialized content
	 * @throws DOMException
	 */
	private static Element serializeReferenceTestSequence(GlobalSuperType elem, Document doc) throws DOMException {
		Element appElement = null;
		appElement = doc.createElement("Tag");
		appElement.setAttribute("type", "TestSequenceReference");
		Element contentElement = doc.createElement("Content");
		contentElement.setAttribute("key", "seqId");
		// Without a sequence reference, the Tag is written with no Content child.
		if (((TestSequence) elem).getSequenceReference() != null) {
			contentElement.setAttribute("value", "c"
					+ ((TestSequence) elem).getSequenceReference().getId());
			appElement.appendChild(contentElement);
		}
		return appElement;
	}

	/**
	 * Serialize the TestGroup from an elem
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @param recursive
	 *            iff true, the TestGroup is serialized recursively
	 * @return Element with serialized content
	 * @throws DOMException
	 */
	private static Element serializeTestGroup(GlobalSuperType elem, Document doc, boolean recursive) throws DOMException {
		Element appElement = null;
		appElement = doc.createElement("TestGroup");
		if (recursive && ((TestGroup) elem).getTestItems() != null) {
			for (TestElement tItem : ((TestGroup) elem).getTestItems()) {
				appElement.appendChild(internalSerialize(tItem, doc, true));
			}
		} else {
			return appElement;
		}
		return appElement;
	}

	/**
	 * Serialize the TreeItem from an elem
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @param recursive
	 *            iff true, the TreeItem is serialized recursively
	 * @param appElement
	 *            serialized app element to which the marks are added to
	 * @return Element with serialized content
	 * @throws DOMException
	 */
	private static Element serializeTreeItem(GlobalSuperType elem, Document doc, boolean recursive, Element appElement)
			throws DOMException {
		if (elem instanceof TestonaClass) {
			appElement = doc.createElement("Class");
		}
		if (elem instanceof TestonaClassification) {
			appElement = doc.createElement("Classification");
		}
		if (elem instanceof TestonaComposition) {
			appElement = doc.createElement("Composition");
		}
		// "10" is a fallback position. layoutConstraintBounds overwrites it when the diagram node
		// has Bounds.
		appElement.setAttribute("x", DEFAULT_POS);
		appElement.setAttribute("y", DEFAULT_POS);
		appendStyleLayout(appElement, elem);
		// recurse
		if (recursive && ((TreeItem) elem).getChildren() != null) {
			for (TreeItem tItem : ((TreeItem) elem).getChildren()) {
				appElement.appendChild(internalSerialize(tItem, doc, true));
			}
		} else {
			return appElement;
		}
		return appElement;
	}

	/**
	 * Serialize the TestonaTree from an elem
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @return Element with serialized content
	 * @throws DOMException
	 */
	private static Element serializeTestonaTree(GlobalSuperType elem, Document doc) throws DOMException {
		Element appElement = doc.createElement("Tree");
		if (((TestonaTree) elem).getRootNode() != null) {
			appElement.setAttribute("root",
					"c" + ((TestonaTree) elem).getRootNode().getId());
		}
		// Only items without a parent are appended here. Their children come in through recursion,
		// so each item appears once.
		for (TreeItem tItem : ((TestonaTree) elem).getItems()) {
			if (tItem.getParent() == null) {
				appElement.appendChild(internalSerialize(tItem, doc, true));
			}
		}
		return appElement;
	}

	/**
	 * Serialize TestonaObject and appends it to appElement
	 * 
	 * @param elem
	 *            Element which is to be serialized
	 * @param doc
	 *            XML Document to store the serialized element
	 * @param appElement
	 *            serialized app element to which the comment and Tree is added to
	 * @throws DOMException
	 */
	private static void serializeTestonaObject(GlobalSuperType elem, Document doc, Element appElement)
			throws DOMException {
		StringBuilder about = new StringBuilder();
		// The comment reads "Created by <name> major.minor.micro", or "Created by DEV BUILD" when
		// no product is running.
		if (Platform.getProduct() != null) {
			about.append(Platform.getProduct().getName());
			about.append(' ');
			Version v = Platform.getProduct().getDefiningBundle().getVersion();
			about.append(v.getMajor());
			about.append('.');
			about.append(v.getMinor());
			about.append('.');
			about.append(v.getMicro());
		} else {
			about.append("DEV BUILD");
		}
		appElement.appendChild(doc.createComment("Created by " + about.toString()));
		// The tree and the test element are written only when both are present.
		if (((TestonaObject) elem).getTree() != null && ((TestonaObject) elem).getTestElement() != null) {
			appElement.appendChild(internalSerialize(((TestonaObject) elem).getTree(), doc, true));
			appElement.appendChild(internalSerialize(((TestonaObject) elem).getTestElement(), doc, true));
		}
	}

	/**
	 * Internally serializes the Node of type Mark from a group of them without any tags
	 * 
	 * @param marksWithoutTags
	 *            recursively goes through marks
	 * @param doc
	 *            XML Document to store the serialized element
	 * @return Node which is the serialized Mark
	 */
	private static Node internalSerializeMarks(List<Mark> marksWithoutTags, Document doc) {
		Element appElement = doc.createElement("Marks");
		StringBuilder marked = new StringBuilder();
		StringBuilder dontCare = new StringBuilder();
		Map<String, StringBuilder> otherTypes = new HashMap<>();
		for (Mark m : marksWithoutTags) {
			TreeItem classRef = m.getClassRef();
			if (classRef != null) {
				// Default marks are grouped into space-separated id lists. Class marks of type
				// solidcircle go to "true", and classification marks of type solidtriangle go to
				// "dontCare". For classes 3 and 7 this gives true="c3 c7 ", with a trailing space.
				if (m.getMarkType() != null && !m.getMarkType().getId().equals("solidcircle")) {
					serializeNonDefaultMarks(otherTypes, m, classRef);
				} else {
					marked.append("c" + classRef.getId() + " ");
				}
			} else {
				TreeItem classificationRef = m.getClassificationRef();
				if (classificationRef != null && classificationRef.eContainer() != null) {
					if (m.getMarkType() != null && !m.getMarkType().getId().equals("solidtriangle")) {
						serializeNonDefaultMarks(otherTypes, m, classificationRef);
					} else {
						dontCare.append("c" + classificationRef.getId() + " ");
					}
				}
			}
		}
		if (marked.length() > 0) {
			appElement.setAttribute("true", marked.toString());
		}
		if (dontCare.length() > 0) {
			appElement.setAttribute("dontCare", dontCare.toString());
		}
		for (Map.Entry<String, StringBuilder> typeEntry : otherTypes.entrySet()) {
			StringBuilder other = typeEntry.getValue();
			if (other.length() > 0) {
				appElement.setAttribute(typeEntry.getKey(), other.toString());
			}
		}
		return appElement;
	}

	/**
	 * Helper method for internalSerializeMarks Stores the Classreference of Non Default Marks
	 * 
	 * @param otherTypes
	 *            Map of otherTypes in the Tag
	 * @param m
	 *            Mark which is to be added to otherTypes Map
	 * @param classRef
	 *            The Class Reference to be stored
	 */
	private static void serializeNonDefaultMarks(Map<String, StringBuilder> otherTypes, Mark m, TreeItem classRef) {
		// Other mark types are grouped by type id, and that id becomes the attribute name itself.
		StringBuilder other = otherTypes.get(((Mark) m).getMarkType().getId());
		if (other == null) {
			other = new StringBuilder();
		}
		other.append("c" + classRef.getId() + " ");
		otherTypes.put(((Mark) m).getMarkType().getId(), other);
	}

	/**
	 * Method to check whether the Tag has to be stored or not
	 * 
	 * @param tagContentIsEmpty
	 *            content of the Tag
	 * @param tag
	 *            current Tag to check
	 * @return boolean based on whether tag is stored or not
	 * @throws AbortExecutionException
	 */
	private static boolean isTagNeededToStore(boolean tagContentIsEmpty, Tag tag) throws AbortExecutionException {
		if (tagContentIsEmpty) {
			// An empty tag with no container cannot be checked against its permissions, so
			// serialization is aborted.
			if(tag.eContainer() == null) {
				throw new AbortExecutionException("TAG is CustomTag");
			}
			Permission p = tag.getPermissions().getPermission(tag.eContainer().getClass());
			if (p == Permission.REQUIRED) {
				return false;
			} else if (p == Permission.ALLOWED) {
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Method to append th style layout of the element to the serialized Node
	 * 
	 * @param appElement
	 *            Node to which the stylelayout is to be added
	 * @param elem
	 *            GlobalSuperType on which the style is to be appended
	 */
	@SuppressWarnings("unchecked")
	private static void appendStyleLayout(Element appElement, GlobalSuperType elem) {
		// create css for all the elements
		org.eclipse.gmf.runtime.notation.Node diagrammNode = ModelHelper.getNodeByModelElement(elem);
		if (diagrammNode != null) {
			// LAYOUT
			LayoutConstraint lc = diagrammNode.getLayoutConstraint();
			if (lc != null && lc instanceof Bounds) {
				layoutConstraintBounds(appElement, lc);
			}
			// STYLE create CSS
			EObjectContainmentEList styleList = (EObjectContainmentEList) diagrammNode.getStyles();
			TestonaCSS css = new TestonaCSS();
			if (styleList != null) {
				styleNode(styleList, css);
			}
			// store all filtered styles in css
			styleTreeItem(appElement, elem, css);
		}
	}

	/**
	 * Method to append the NodeStyle of the element to the serialized Node
	 * 
	 * @param styleList
	 *            List of Styles of the Object
	 * @param css
	 *            Current TestonaCSS Object
	 */
	@SuppressWarnings("rawtypes")
	private static void styleNode(EObjectContainmentEList styleList, TestonaCSS css) {
		for (Object style : styleList) {
			if (style instanceof FontStyle) {
				cssFontStyle(css, style);
			} else if (style instanceof TextStyle) {
				cssTextStyle(css, style);
			} else if (style instanceof FillStyle) {
				cssFillStyle(css, style);
			} else if (style instanceof RotationStyle) {
				cssRotationStyle(css, style);
			} else {
				// Unknown style types are logged and otherwise ignored.
				Logger.warn("TestonaSerializer.appendStyleLayout: Found illegal style: " + style.getClass().getName());
			}
		}
	}

	/**
	 * Method to append the TreeItem of the element to the serialized Node
	 * 
	 * @param appElement
	 *            Node to which the stylelayout is to be added
	 * @param elem
	 *            GlobalSuperType on which the style is to be appended
	 * @param css
	 *            Current TestonaCSS Object
	 * @throws DOMException
	 */
	private static void styleTreeItem(Element appElement, GlobalSuperType elem, TestonaCSS css) throws DOMException {
		// The css is stored before the children are visited. serializeTreeItem styles the parent
		// before it recurses, so each child finds its parent's css here and can be reduced against
		// it.
		styleMap.put(elem, css);
		TestonaCSS finalCSS = css;
		if (elem instanceof TreeItem) {
			boolean skipCSSStyleReducteDefault = TestonaSerializer.skipCSSStyleReducteDefault;
			finalCSS = cssTreeItem(elem, css, finalCSS,
					skipCSSStyleReducteDefault);
		}
		String styleString = finalCSS.toCSS();
		if (styleString.length() != 0) {
			appElement.setAttribute("style", styleString);
		}
	}

	/**
	 * Method to append the CSS of the TreeItem of the element to the serialized Node
	 * 
	 * @param elem
	 *            GlobalSuperType on which the CSS is to be appended
	 * @param css
	 *            Current TestonaCSS Object
	 * @param finalCSS
	 *            Finished CSS
	 * @param skipCSSStyleReducteDefault
	 *            iff true, the reduction to the default style is skipped
	 * @return finalCSS TestonaCSS that is created
	 */
	private static TestonaCSS cssTreeItem(GlobalSuperType elem, TestonaCSS css, TestonaCSS finalCSS,
			boolean skipCSSStyleReducteDefault) {
		TreeItem t = (TreeItem) elem;
		// Items whose parent has no stored css are reduced against the defaults, unless the skip
		// flag is set.
		if (t.getParent() != null && styleMap.containsKey(t.getParent())) {
			TestonaCSS parentCSS = styleMap.get(t.getParent());

			finalCSS = css.reduceFromParent(parentCSS);
		} else if (!skipCSSStyleReducteDefault) {
			finalCSS = css.reduceDefault();
		}
		// A collapsed item always gets a visibility value, even after reduction.
		if (t.isCollapsed()) {
			finalCSS.setValue("visibility", true);
		}
		return finalCSS;
	}

	/**
	 * Method to append the CSS RotationStyle of the element to the serialized Node
	 * 
	 * @param css
	 *            Current TestonaCSS Object
	 * @param style
	 *            RotationStyle to be stored in css
	 */
	private static void cssRotationStyle(TestonaCSS css, Object style) {
		RotationStyle rotationStyle = (RotationStyle) style;
		int rotationDeg = rotationStyle.getRotationDeg();
		String rotationCssString;
		// 0 gives "none", and 90 gives "rotate(90deg)".
		if (rotationDeg == 0) {
			rotationCssString = "none";
		} else {
			rotationCssString = "rotate(" + rotationDeg + "deg)";
		}
		css.setValue("transform", rotationCssString);
	}

	/**
	 * Method to append the FillStyle of the element to the serialized Node
	 * 
	 * @param css
	 *            Current TestonaCSS Object
	 * @param style
	 *            FillStyle to be stored in css
	 */
	private static void cssFillStyle(TestonaCSS css, Object style) {
		FillStyle fillStyle = (FillStyle) style;
		css.setColor("background-color", ((FillStyle) style).getFillColor(),
				fillStyle.getTransparency());
	}

	/**
	 * Method to append the TextStyle of the element to the serialized Node
	 * 
	 * @param css
	 *            Current TestonaCSS Object
	 * @param style
	 *            TextStyle to be stored in css
	 */
	private static void cssTextStyle(TestonaCSS css, Object style) {
		TextStyle textStyle = (TextStyle) style;
		css.setValue("text-align", textStyle.getTextAlignment().getName());
	}

	/**
	 * Method to append the FontStyle of the element to the serialized Node
	 * 
	 * @param css
	 *            Current TestonaCSS Object
	 * @param style
	 *            FontStyle to be stored in css
	 */
	private static void cssFontStyle(TestonaCSS css, Object style) {
		FontStyle fontStyle = (FontStyle) style;
		// A font height of 12 gives "12px".
		String fontHeight = fontStyle.getFontHeight() + "px";
		css.setColor("color", fontStyle.getFontColor());
		css.setValue("font-family", fontStyle.getFontName());
		css.setValue("font-size", fontHeight);
		css.setValue("font-style", fontStyle.isItalic());
		css.setValue("font-weight", fontStyle.isBold());
		List<String> textDecoration = new LinkedList<>();
		if (fontStyle.isUnderline()) {
			// Underline adds index 1 and strike-through adds index 2.
			textDecoration.add(TestonaCSS.getStringValue(TestonaCSS.VALUE_TEXT_DECORATION,
					1));
		}
		if (fontStyle.isStrikeThrough()) {
			textDecoration.add(TestonaCSS.getStringValue(TestonaCSS.VALUE_TEXT_DECORATION,
					2));
		}
		// Index 0 is added when neither is set, so text-decoration never gets an empty list.
		if (textDecoration.isEmpty()) {
			textDecoration.add(TestonaCSS.getStringValue(TestonaCSS.VALUE_TEXT_DECORATION,
					0));
		}
		css.setValue("text-decoration", textDecoration);
	}

	/**
	 * Method to append the Bounds of the element to the serialized Node
	 * 
	 * @param appElement
	 *            Node to which the stylelayout is to be added
	 * @param lc
	 *            LayoutConstrains of the Node
	 * @throws DOMException
	 */
	private static void layoutConstraintBounds(Element appElement, LayoutConstraint lc) throws DOMException {
		Bounds bounds = (Bounds) lc;
		appElement.setAttribute("x", EMPTY_STRING + bounds.getX());
		appElement.setAttribute("y", EMPTY_STRING + bounds.getY());
		// A value of -1 is left out, so only explicit sizes are written.
		if (bounds.getHeight() != -1) {
			appElement.setAttribute("height", EMPTY_STRING + bounds.getHeight());
		}
		if (bounds.getWidth() != -1) {
			appElement.setAttribute("width", EMPTY_STRING + bounds.getWidth());
		}
	}

}
