/*
 * Converts a model element and everything under it into a DOM tree for the CteX2 format. The
 * public serialize methods reset the per-call style map and hand off to internalSerialize, which
 * recurses through object, tree, tree items, test groups, sequences, steps, marks and tags. It
 * builds one element per model element, and a null result means the element is left out.
 * appendStyleLayout turns diagram bounds and styles into x/y/size and CSS attributes, reducing
 * each item's CSS against its parent's entry in the shared style map. Marks without tags are
 * gathered by internalSerializeMarks, and isTagNeededToStore decides whether a tag with no content
 * is written.
 */
package com.zalnono.testona.files.ctexl2;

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
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaCSS;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.utilities.XmlValidChars;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.Node;
import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The CteSerializer is used to serialize objects into the CteX2 format.
 */
public class CteSerializer
{
	private static final String EMPTY_STRING = "";
	/**
	 * Written as x and y on every tree item before appendStyleLayout runs, so an item whose
	 * diagram node has Bounds gets them overwritten, and an item without a node keeps 10/10.
	 */
	private static final String DEFAULT_POS = "10";
	/**
	 * Filled during one serialize call and keyed by model element; each entry holds the unreduced
	 * CSS, so a child reduces against its parent's full style. It is replaced with a new map on
	 * each call to serialize(elem, doc).
	 */
	private Map<GlobalSuperType, TestonaCSS> styleMap = null;
	/**
	 * When true, a tree item whose parent has no entry in the style map keeps its full CSS instead
	 * of being reduced against the defaults.
	 */
	private boolean skipCSSStyleReducteDefault = false;


	public boolean isSkipCSSStyleReducteDefault()
	{
		return this.skipCSSStyleReducteDefault;
	}

	public void setSkipCSSStyleReducteDefault(boolean val)
	{
		this.skipCSSStyleReducteDefault = val;
	}

	/**
	 * Appends layout information, represented by style objects and {@link Bounds} ({@link
	 * LayoutConstraint}) to the given element if any were found.
	 * 
	 * @param appElement The element to be modified (if needed)
	 * @param elem The element to be serialized
	 */
	private void appendStyleLayout(Element appElement, GlobalSuperType elem)
	{
		// Elements with no diagram node get no layout or style attributes at all, and no entry in
		// the style map.
		Node diagramNode = ModelHelper.getNodeByModelElement(elem);
		if (diagramNode == null)
		{
			return;
		}

		LayoutConstraint lc = diagramNode.getLayoutConstraint();
		if (lc != null && lc instanceof Bounds)
		{
			Bounds bounds = (Bounds) lc;
			// x and y are always written from the bounds, while height and width are left out when
			// they are -1.
			appElement.setAttribute("x", "" + bounds.getX());
			appElement.setAttribute("y", "" + bounds.getY());
			if (bounds.getHeight() != -1)
				appElement.setAttribute("height", "" + bounds.getHeight());
			if (bounds.getWidth() != -1)
				appElement.setAttribute("width", "" + bounds.getWidth());
		}

		EObjectContainmentEList styleList = (EObjectContainmentEList) diagramNode.getStyles();
		TestonaCSS css = new TestonaCSS();
		if (styleList != null)
		{
			for (Object style : styleList)
			{
				if (style instanceof FontStyle)
				{
					FontStyle fontStyle = (FontStyle) style;
					// The font height becomes a pixel size, e.g. 9 gives "9px".
					String fontHeight = fontStyle.getFontHeight() + "px";
					css.setColor("color", fontStyle.getFontColor());
					css.setValue("font-family", fontStyle.getFontName());
					css.setValue("font-size", fontHeight);
					css.setValue("font-style", fontStyle.isItalic());
					css.setValue("font-weight", fontStyle.isBold());
					// Underline and strike-through can both be set and give two values, and with
					// neither set the list gets the value at index 0, so text-decoration is never
					// empty.
					List<String> textDecoration = new LinkedList<>();
					if (fontStyle.isUnderline())
					{
						textDecoration.add(TestonaCSS.getStringValue(
								TestonaCSS.VALUE_TEXT_DECORATION, 1));
					}
					if (fontStyle.isStrikeThrough())
					{
						textDecoration.add(TestonaCSS.getStringValue(
								TestonaCSS.VALUE_TEXT_DECORATION, 2));
					}
					if (textDecoration.size() == 0)
					{
						textDecoration.add(TestonaCSS.getStringValue(
								TestonaCSS.VALUE_TEXT_DECORATION, 0));
					}
					css.setValue("text-decoration", textDecoration);
				}
				else if (style instanceof FillStyle)
				{
					FillStyle fillStyle = (FillStyle) style;
					css.setColor("background-color", fillStyle.getFillColor(),
							fillStyle.getTransparency());
				}
				else
				{
					// Style types other than font and fill are logged and skipped, and the CSS
					// gets nothing from them.
					Logger.warn("TestonaSerializer.appendStyleLayout: Found illegal style.");
				}
			}
		}
		// The full CSS is stored before any reduction, so children of this element compare against
		// everything set here and not just the reduced part.
		styleMap.put(elem, css);

		TestonaCSS finalCSS = css;
		if (elem instanceof TreeItem)
		{
			TreeItem t = (TreeItem) elem;
			// The parent's entry exists only if the parent was styled earlier in this call, which
			// internalSerialize ensures by styling an item before recursing into its children. An
			// item serialized alone, with its parent not in the map, falls to the default
			// reduction.
			if (t.getParent() != null && styleMap.containsKey(t.getParent()))
			{
				finalCSS = css.reduceFromParent(styleMap.get(t.getParent()));
			}
			else if (!skipCSSStyleReducteDefault)
			{
				finalCSS = css.reduceDefault();
			}
			if (t.isCollapsed())
			{
				// A collapsed item is marked by setting visibility on the reduced CSS, so the flag
				// is written even when the reduction removed everything else.
				finalCSS.setValue("visibility", true);
			}
		}
		String styleString = finalCSS.toCSS();
		// When nothing is left after reduction, no style attribute is written.
		if (styleString.length() != 0)
			appElement.setAttribute("style", styleString);
	}

	/**
	 * Serializes the given {@link GlobalSuperType} and returns the serialized object.
	 * 
	 * @param elem Object to serialize
	 * @return Serialized object
	 */
	public org.w3c.dom.Node serialize(GlobalSuperType elem)
	{
		// Each call builds a new empty Document; if no builder can be configured, the error is
		// logged and null is returned.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			return serialize(elem, doc);
		}
		catch (ParserConfigurationException e)
		{
			Logger.error(e);
		}
		return null;
	}

	/**
	 * Serializes the element into an org.w3c.dom.Node using the given {@link Document}.
	 * 
	 * @param elem Object to serialize
	 * @param doc DOM-document
	 * @return Serialized object
	 */
	public org.w3c.dom.Node serialize(GlobalSuperType elem, Document doc)
	{
		styleMap = new HashMap<>();
		// A single tree item is serialized without its children, while every other element type,
		// such as a tree or a test group, brings its whole subtree.
		boolean recursive = !(elem instanceof TreeItem);
		return internalSerialize(elem, doc, recursive);
	}

	/**
	 * Does the actual serialization by going through the model element by element.
	 * 
	 * @param elem A GlobalSuperType element to serialize
	 * @param doc DOM-document
	 * @param recursive If set to true, all children will be serialized too
	 * @return The serialized node, or null if the element is not stored
	 */
	private org.w3c.dom.Node internalSerialize(GlobalSuperType elem, Document doc, boolean recursive)
	{
		// The type checks below are separate ifs, not else-ifs, so an element matching several
		// types passes through each matching block, and later blocks add to or replace the element
		// chosen earlier.
		Element appElement = null;
		boolean includeEmptyName = true;
		boolean skipAllTags = false;
		if (elem instanceof TestonaObject)
		{
			includeEmptyName = false;
			appElement = doc.createElement("CteObject");

			StringBuilder about = new StringBuilder();
			// The comment reads product name plus major.minor.micro, e.g. a bundle version 4.2.1
			// gives "Created by <name> 4.2.1", or "DEV BUILD" when no product is running.
			if (Platform.getProduct() != null)
			{
				about.append(Platform.getProduct().getName());
				about.append(' ');
				Version v = Platform.getProduct().getDefiningBundle().getVersion();
				about.append(v.getMajor());
				about.append('.');
				about.append(v.getMinor());
				about.append('.');
				about.append(v.getMicro());
			}
			else
			{
				about.append("DEV BUILD");
			}
			appElement.appendChild(doc.createComment("Created by " + about.toString()));

			appElement.appendChild(internalSerialize(((TestonaObject) elem).getTree(), doc, true));
			appElement
					.appendChild(internalSerialize(((TestonaObject) elem).getTestElement(), doc, true));
		}
		if (elem instanceof TestonaTree)
		{
			appElement = doc.createElement("Tree");
			if (((TestonaTree) elem).getRootNode() != null)
				appElement.setAttribute("root", "c" + ((TestonaTree) elem).getRootNode().getId());
			for (TreeItem tItem : ((TestonaTree) elem).getItems())
			{
				// Only top-level items are serialized here; their descendants come from the
				// recursion in the TreeItem block.
				if (tItem.getParent() == null)
					appElement.appendChild(internalSerialize(tItem, doc, true));
			}
		}
		if (elem instanceof TreeItem)
		{
			if (elem instanceof TestonaClass)
				appElement = doc.createElement("Class");
			if (elem instanceof TestonaClassification)
				appElement = doc.createElement("Classification");
			if (elem instanceof TestonaComposition)
				appElement = doc.createElement("Composition");
			// The position defaults are set first and appendStyleLayout may then overwrite them
			// from the diagram bounds.
			appElement.setAttribute("x", DEFAULT_POS);
			appElement.setAttribute("y", DEFAULT_POS);
			appendStyleLayout(appElement, elem);

			if (recursive)
			{
				for (TreeItem tItem : ((TreeItem) elem).getChildren())
					appElement.appendChild(internalSerialize(tItem, doc, true));
			}
		}
		if (elem instanceof TestGroup)
		{
			appElement = doc.createElement("TestGroup");

			if (recursive)
			{
				for (TestElement tItem : ((TestGroup) elem).getTestItems())
					appElement.appendChild(internalSerialize(tItem, doc, true));
			}
		}
		if (elem instanceof TestSequence)
		{
			// A reference sequence whose container is also a reference sequence skips this branch
			// and is serialized as a plain TestSequence.
			if (((TestSequence) elem).isReferenceElement() && !(elem.eContainer() instanceof TestSequence
					&& ((TestSequence) elem.eContainer()).isReferenceElement()))
			{
				// reference sequence: serialize it as a TestSequenceReference tag
				TestSequence parent = (TestSequence) elem.eContainer();
				// small hack to only save the last of the reference sequences.
				if (parent.getTestSequenceElements().size() - 1 != parent.getTestSequenceElements()
						.indexOf(elem))
				{
					return null;
				}

				appElement = doc.createElement("Tag");
				appElement.setAttribute("type", "TestSequenceReference");
				Element contentElement = doc.createElement("Content");
				contentElement.setAttribute("key", "seqId");
				contentElement.setAttribute("value", "c" + ((TestSequence) elem)
						.getSequenceReference().getId());
				appElement.appendChild(contentElement);

				// don't add Tags of this reference element
				skipAllTags = true;
			}
			else
			{
				appElement = doc.createElement("TestSequence");
				if (recursive)
				{
					for (TestItem tItem : ((TestSequence) elem).getTestSequenceElements())
					{
						org.w3c.dom.Node child = internalSerialize(tItem, doc, true);
						// A null child is a left-out element, such as a reference sequence not at
						// the end, and is skipped.
						if (child != null)
						{
							appElement.appendChild(child);
						}
					}
				}
			}
		}
		if (elem instanceof TestItemAtomic)
		{
			if (elem instanceof TestCase)
				appElement = doc.createElement("TestCase");
			if (elem instanceof TestStep)
				appElement = doc.createElement("TestStep");

			// marks with tags are stored one by one, the others are collected into one Marks element
			List<Mark> marksWithoutTags = new LinkedList<>();

			for (Mark tItem : ((TestItemAtomic) elem).getMarks())
			{
				if (tItem.getTags().isEmpty())
				{
					marksWithoutTags.add(tItem);
				}
				else
				{
					org.w3c.dom.Node markResult = internalSerialize(tItem, doc, true);
					if (markResult != null)
					{
						// A null result here is a mark whose classification is missing or
						// detached.
						appElement.appendChild(markResult);
					}
				}
			}

			if (!marksWithoutTags.isEmpty())
			{
				org.w3c.dom.Node markResult = internalSerializeMarks(marksWithoutTags, doc);
				appElement.appendChild(markResult);
			}

			// a TestStep directly after a TestSequence gets a TestSequenceReference tag
			if (elem instanceof TestStep)
			{
				// The container is cast to TestSequence, so a TestStep must be contained in a test
				// sequence.
				TestSequence parent = (TestSequence) elem.eContainer();
				// Matches a step whose previous sibling is a reference sequence, where the parent
				// is not itself nested in a reference sequence. The step then carries that
				// sequence's reference tag, with the sequence's id, which covers the case where
				// internalSerialize returned null for it.
				if (parent.getTestSequenceElements().indexOf(elem) > 0 && parent
						.getTestSequenceElements()
						.get(parent.getTestSequenceElements().indexOf(elem) - 1) instanceof TestSequence
						&& ((TestSequence) parent.getTestSequenceElements()
								.get(parent.getTestSequenceElements().indexOf(elem) - 1)).isReferenceElement()
						&& !(parent.eContainer() instanceof TestSequence
								&& ((TestSequence) parent.eContainer()).isReferenceElement()))
				{
					Element referenceElement = doc.createElement("Tag");
					referenceElement.setAttribute("type", "TestSequenceReference");
					Element contentElement = doc.createElement("Content");
					contentElement.setAttribute("key", "seqId");
					contentElement.setAttribute("value", "c" + ((TestSequence) parent
							.getTestSequenceElements()
							.get(parent.getTestSequenceElements().indexOf(elem) - 1))
							.getSequenceReference().getId());
					referenceElement.setAttribute("id", "c" + ((TestSequence) parent
							.getTestSequenceElements()
							.get(parent.getTestSequenceElements().indexOf(elem) - 1)).getId());
					referenceElement.appendChild(contentElement);
					appElement.appendChild(referenceElement);

					// A step carrying a reference tag does not also get its own tags.
					skipAllTags = true;
				}
			}
		}
		if (elem instanceof TestItem
				&& !(elem instanceof TestSequence && ((TestSequence) elem).isReferenceElement()))
		{
			TestItem t = (TestItem) elem;
			// Validity is written only when it is set and not UNKNOWN.
			if (t.getValidity() != null && t.getValidity() != ValidityType.UNKNOWN)
				appElement.setAttribute("validity", t.getValidity().toString());
		}
		if (elem instanceof Mark)
		{
			appElement = doc.createElement("Mark");
			includeEmptyName = false;
			Mark mark = (Mark) elem;
			TestonaClass classRef = mark.getClassRef();

			if (classRef != null)
			{
				appElement.setAttribute("classRef", "c" + classRef.getId());
				// The mark type is written only when it differs from the default, which is
				// solidcircle for class marks; a null mark type is also treated as the default.
				if (mark.getMarkType() != null && !mark.getMarkType().getId().equals("solidcircle"))
				{
					appElement.setAttribute("type", mark.getMarkType().getId());
				}
			}
			else
			{
				TestonaClassification classificationRef = mark.getClassificationRef();

				// A mark whose classification is missing or no longer contained in the model is
				// dropped by returning null.
				if (classificationRef == null || classificationRef.eContainer() == null)
				{
					return null;
				}
				appElement.setAttribute("classRef", "c" + classificationRef.getId());
				// For classification marks the default left out is solidtriangle.
				if (mark.getMarkType() != null && !mark.getMarkType().getId().equals("solidtriangle"))
				{
					appElement.setAttribute("type", mark.getMarkType().getId());
				}
			}
		}
		if (elem instanceof Tag)
		{
			includeEmptyName = false;
			appElement = doc.createElement("Tag");
			appElement.setAttribute("type", ((Tag) elem).getTagType());
			Map<String, String> contents = ((Tag) elem).serialize();
			boolean tagContentIsEmpty = true;

			if (contents != null)
			{
				for (Map.Entry<String, String> entry : contents.entrySet())
				{
					// The flag turns false as soon as any entry has a non-empty value. With no
					// entries at all, it stays true.
					Element contentElement = doc.createElement("Content");
					String key = entry.getKey();
					// Values pass through XmlValidChars before use, so the emptiness check and the
					// package rewrite both see the replaced text.
					String value = XmlValidChars.replaceAll(entry.getValue());
					if (value != null && value.length() != 0)
					{
						tagContentIsEmpty = false;
					}
					if (value != null && value.length() != 0 && elem instanceof TagManagerTag)
					{
						// map the package prefix to the CTE one
						value = value.replace("com.zalnono.testona.",
								"com.zalnono.cte.");
					}
					contentElement.setAttribute("key", key);
					contentElement.setAttribute("value", value);
					appElement.appendChild(contentElement);
				}
			}
			// The tag element has already been built, but it is dropped here when
			// isTagNeededToStore says it need not be stored.
			if (!isTagNeededToStore(tagContentIsEmpty, (Tag) elem))
			{
				return null;
			}
		}
		// CteObject, Mark and Tag elements get a name only when it is non-empty, while all other
		// elements always get the name attribute.
		if (includeEmptyName || (elem.getName() != null && !elem.getName().isEmpty()))
			appElement.setAttribute("name", elem.getName());

		appElement.setAttribute("id", "c" + elem.getId());

		org.w3c.dom.Node tagReturnValue = null;
		if (!skipAllTags)
		{
			// Tags are appended after any children added above, so in the output they follow the
			// element's child elements.
			for (Tag t : elem.getTags())
			{
				tagReturnValue = internalSerialize(t, doc, true);
				if (tagReturnValue != null)
				{
					appElement.appendChild(tagReturnValue);
				}
			}
		}

		return appElement;

	}

	/**
	 * Creates a single <code>Marks</code> element holding the references of all given marks.
	 * 
	 * @param marksWithoutTags Marks that have no tags
	 * @param doc DOM-document
	 * @return The <code>Marks</code> element
	 */
	private org.w3c.dom.Node internalSerializeMarks(List<Mark> marksWithoutTags, Document doc)
	{
		Element appElement;
		appElement = doc.createElement("Marks");
		// CTE value for "marked" is "true"
		StringBuilder marked = new StringBuilder();
		StringBuilder dontCare = new StringBuilder();

		// Keyed by mark type id, each value holds the ids of marks of that non-default type, and
		// each key later becomes an attribute name.
		Map<String, StringBuilder> otherTypes = new HashMap<>();
		for (Mark m : marksWithoutTags)
		{
			TestonaClass classRef = m.getClassRef();

			if (classRef != null)
			{
				// Class marks of the default or a null type go to the "true" list. Example: class
				// marks on ids 5 and 7 give true="c5 c7 " with a trailing space.
				if (m.getMarkType() != null && !m.getMarkType().getId().equals("solidcircle"))
				{
					StringBuilder other = otherTypes.get(m.getMarkType().getId());
					if (other == null)
					{
						other = new StringBuilder();
					}
					other.append("c" + ((TreeItem) classRef).getId() + " ");
					otherTypes.put(m.getMarkType().getId(), other);
				}
				else
				{
					marked.append("c" + ((TreeItem) classRef).getId() + " ");
				}
			}
			else
			{
				TreeItem classificationRef = m.getClassificationRef();
				// Missing or detached classifications are skipped here, just as internalSerialize
				// drops such a mark.
				if (classificationRef == null || classificationRef.eContainer() == null)
				{
					continue;
				}
				if (m.getMarkType() != null && !m.getMarkType().getId().equals("solidtriangle"))
				{
					StringBuilder other = otherTypes.get(m.getMarkType().getId());
					if (other == null)
					{
						other = new StringBuilder();
					}
					other.append("c" + classificationRef.getId() + " ");
					otherTypes.put(m.getMarkType().getId(), other);
				}
				else
				{
					// Classification marks of the default or a null type form the dontCare list.
					dontCare.append("c" + classificationRef.getId() + " ");
				}
			}
		}
		// Empty lists write no attribute, so if every mark was skipped the Marks element is still
		// returned, without any attributes.
		if (marked.length() > 0)
		{
			appElement.setAttribute("true", marked.toString());
		}
		if (dontCare.length() > 0)
		{
			appElement.setAttribute("dontCare", dontCare.toString());
		}

		// The order in which the type attributes are added follows HashMap iteration and is not
		// fixed.
		for (String s : otherTypes.keySet())
		{
			StringBuilder other = otherTypes.get(s);
			if (other.length() > 0)
			{
				appElement.setAttribute(s, other.toString());
			}
		}
		return appElement;
	}

	/**
	 * Checks the permission for this tag.
	 * 
	 * @param tagContentIsEmpty Whether the tag has no content
	 * @param tag The tag to check
	 * @return false if an empty tag does not need to be stored
	 */
	public boolean isTagNeededToStore(boolean tagContentIsEmpty, Tag tag)
	{
		// A tag with content is always stored, and only an empty tag reaches the permission check.
		if (tagContentIsEmpty)
		{
			if (tag.eContainer() == null)
			{
				// An empty tag must be contained in a model element, because its permission is
				// looked up by that container's class.
				throw new RuntimeException("Model inconsistent!");
			}
			Permission p = tag.getPermissions().getPermission(tag.eContainer().getClass());

			// An empty tag is left out only under REQUIRED; ALLOWED, any other permission or a
			// null lookup all keep it.
			if (p == Permission.REQUIRED)
			{
				return false;
			}

			if (p == Permission.ALLOWED)
			{
				return true;
			}
		}
		return true;
	}
}
