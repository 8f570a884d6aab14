/*
 * Converts a model element and its contents into a W3C DOM element tree written in an older file
 * vocabulary (cteobject, tree, page, testcasegroup, testsequence, testcase, teststep, activetag,
 * activetagtype). A public serialize call resets the per-call state and hands off to
 * internalSerialize, which recurses through tree items, test elements and tags, picking element
 * names and attributes with a chain of instanceof checks. Three fields are shared across the whole
 * recursion: the list of page ids, the page that tree nodes are currently placed on, and the
 * tag-manager registrations collected for transition marks, which are appended to the result only
 * after traversal. For a whole object, the tree is traversed before page nodes are emitted so that
 * every page id exists by then, and the nextpid attribute is read last, after the other ids have
 * been drawn.
 */
package com.zalnono.testona.files.ctexl1;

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
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.autolayout.AutoLayout;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.impl.tags.DefaultTag;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SerializeValidContentOnly;
import com.zalnono.testona.util.TestonaCSS;
import com.zalnono.testona.util.TestonaResourceImplNew;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.Node;
import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All fields are per-traversal state that init clears at the start of each serialize(elem, doc),
 * so results from one call never leak into the next, but one instance cannot serve two traversals
 * at once.
 */
public class Serializer {

	/**
	 * Page ids in creation order; each one later becomes a page element under cteobject.
	 */
	private Deque<String> pages;
	/**
	 * Pid of the page tree nodes are placed on; null until the first tree node is reached, and
	 * switched while descending into a collapsed subtree.
	 */
	private String currentPage;
	/**
	 * One activetagtype element per transition tag found on a test step; these are appended to the
	 * top-level result node after the whole traversal.
	 */
	private List<Element> transitionsForTagMgr;

	private static final String EMPTY_STRING = "";

	/**
	 * Must run before every traversal, otherwise pages and transition registrations from an
	 * earlier call would appear again in the output.
	 */
	private void init() {
		this.pages = new LinkedList<String>();
		this.transitionsForTagMgr = new LinkedList<Element>();
		this.currentPage = null;
	}

	/**
	 * Draws the next id from the element's resource and prefixes "p", so an id of 42 gives "p42";
	 * the cast requires the element to live in a TestonaResourceImplNew.
	 */
	private String getNextID(GlobalSuperType g) {
		return "p" + ((TestonaResourceImplNew) g.eResource()).nextID();
	}

	/**
	 * Copies diagram styles onto a layoutstyle element: a fill style sets bgcolor, a font style
	 * sets size, colour, family and fontstyle; the two checks are independent, so a style matching
	 * both sets both groups.
	 */
	private void applyStyle(Node diagramNode, Element layoutstyle) {
		EList<?> styleList = diagramNode.getStyles();
		if (styleList != null) {
			for (Object style : styleList) {
				if (style instanceof FillStyle) {
					FillStyle fileStyle = (FillStyle) style;
					layoutstyle.setAttribute("bgcolor", TestonaCSS.ColorToHexString(fileStyle.getFillColor()));
				}
				if (style instanceof FontStyle) {
					FontStyle fontStyle = (FontStyle) style;
					layoutstyle.setAttribute("fontsize", "" + fontStyle.getFontHeight());
					layoutstyle.setAttribute("fgcolor", TestonaCSS.ColorToHexString(fontStyle.getFontColor()));
					layoutstyle.setAttribute("fontfamily", fontStyle.getFontName());
					// Bold and italic concatenate with no separator, so both give "bolditalic",
					// bold alone "bold"; when neither is set the empty result is replaced by
					// "plain".
					String fontstyle = ((fontStyle.isBold()) ? "bold" : "") + ((fontStyle.isItalic()) ? "italic" : "");
					if (fontstyle.length() == 0) {
						fontstyle = "plain";
					}
					layoutstyle.setAttribute("fontstyle", fontstyle);
				}
			}
		}
	}

	/**
	 * Expects nodelayout to already contain a layoutstyle child, which item(0) fetches; if the
	 * element has no diagram node, nodelayout keeps only its empty layoutstyle.
	 */
	private void appendStyleLayout(Element nodelayout, GlobalSuperType elem, String pageID) {
		/*****************************************************
		 * LAYOUTSTYLE ELEMENT
		 *****************************************************/
		Element layoutstyle = (Element) nodelayout.getElementsByTagName("layoutstyle").item(0);

		Node diagramNode = ModelHelper.getNodeByModelElement(elem);
		if (diagramNode != null) {
			LayoutConstraint lc = diagramNode.getLayoutConstraint();
			// The instanceof test already rejects null; position and pagepid are written only for
			// Bounds constraints, while styles below are still applied for any other constraint.
			if (lc != null && lc instanceof Bounds) {
				Bounds bounds = (Bounds) lc;

				nodelayout.setAttribute("xpos", "" + bounds.getX());
				nodelayout.setAttribute("ypos", "" + bounds.getY());
				nodelayout.setAttribute("pagepid", pageID);
			}

			applyStyle(diagramNode, layoutstyle);
		}
	}

	/**
	 * Same style lookup as appendStyleLayout but without position or page attributes, used for
	 * test items that borrow the root node's style.
	 */
	private void appendTCStyleLayout(Element layoutstyle, GlobalSuperType elem) {
		/*****************************************************
		 * LAYOUTSTYLE ELEMENT
		 *****************************************************/
		Node diagramNode = ModelHelper.getNodeByModelElement(elem);
		if (diagramNode != null) {
			applyStyle(diagramNode, layoutstyle);
		}
	}

	/**
	 * Creates a fresh document through JAXP; if no parser can be configured the error is logged
	 * and null is returned instead of a node.
	 */
	public org.w3c.dom.Node serialize(GlobalSuperType elem) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			return serialize(elem, doc);
		} catch (ParserConfigurationException e) {
			Logger.error(e);
			return null;
		}
	}

	/**
	 * A TreeItem passed directly is serialized alone, without its children; every other type
	 * recurses fully. Transition registrations are appended after traversal so they follow all
	 * other children of the result.
	 */
	public org.w3c.dom.Node serialize(GlobalSuperType elem, Document doc) {
		init();
		boolean recursive = !(elem instanceof TreeItem);
		org.w3c.dom.Node resultNode = internalSerialize(elem, doc, recursive);
		for (Element e : transitionsForTagMgr) {
			resultNode.appendChild(e);
		}
		return resultNode;
	}

	/**
	 * The new id goes to the end of the deque, which callers then read back with getLast.
	 */
	private void createNewPage(GlobalSuperType g) {
		pages.add(getNextID(g));
	}

	/**
	 * Builds a page element with the given pid but does not attach it; the caller appends it.
	 */
	private org.w3c.dom.Node createPageNode(String s, Document doc) {
		Element appElement = doc.createElement("page");
		appElement.setAttribute("pid", s);
		return appElement;
	}

	/**
	 * The instanceof blocks are independent, not else-if: a block that creates an element replaces
	 * any created earlier, while blocks that only add attributes or children work on whatever
	 * element earlier blocks chose. Only the Tag branch returns null, which marks a tag that is
	 * not exported; callers in the tag loop below drop such results.
	 */
	private org.w3c.dom.Node internalSerialize(GlobalSuperType elem, Document doc, boolean recursive) {
		Element appElement = null;
		// When true the name attribute is written even for a null or empty name (as ""); cteobject
		// and tags switch it off so they get a name only when one is set.
		boolean includeEmptyName = true;

		/*
		 * override pid of a CustomTagWrapper with the wrapper's id
		 */
		int id = -1;

		/*****************************************************
		 * TESTONAOBJECT ELEMENT
		 *****************************************************/
		if (elem instanceof TestonaObject) {
			// The cteobject element first receives a comment naming the product and its
			// major.minor.micro version, or "DEV BUILD" when the platform reports no product.
			TestonaObject cteObj = (TestonaObject) elem;
			includeEmptyName = false;

			appElement = doc.createElement("cteobject");
			StringBuilder about = new StringBuilder();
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
			appElement.appendChild(doc
					.createComment("Created by " + about.toString()));

			// export RootItem
			for (TreeItem tItem : cteObj.getTree().getItems()) {
				// Only parentless items are started here; their descendants come through
				// recursion, so each tree item is emitted once, nested under its ancestor.
				if (tItem.getParent() == null) {
					appElement.appendChild(internalSerialize(tItem, doc, true));
				}
			}

			// Page nodes must come after the tree traversal because tree serialization is what
			// fills pages.
			for (String s : pages) {
				appElement.appendChild(createPageNode(s, doc));
			}

			// The object's top test element is cast to TestGroup and only its items are
			// serialized, so the top group itself gets no testcasegroup element.
			for (TestElement testElem : ((TestGroup) ((TestonaObject) elem)
					.getTestElement()).getTestItems()) {
				appElement.appendChild(internalSerialize(testElem, doc, true));
			}

			/*
			 * DependencyManager
			 */

			Tag depTag = cteObj.getTagByType("DependencyManagerClassic");
			// Each dependency rule value has the form "flag;expression"; split with limit 2 keeps
			// any further semicolons in the expression, so "1;a;b" gives active "true" and expr
			// "a;b", and any flag other than "1" gives "false".
			if (depTag != null) {
				Map<String, String> contents;
				// Tags implementing SerializeValidContentOnly supply their own filtered map in
				// place of the full serialize() result.
				if (depTag instanceof SerializeValidContentOnly) {
					contents = ((SerializeValidContentOnly) depTag)
							.serializeValidContentOnly();
				} else {
					contents = depTag.serialize();
				}
				Set<Entry<String, String>> entrySet = contents.entrySet();
				for (Entry<String, String> entry : entrySet) {

					Element newElem = doc.createElement("dependencyrule");
					newElem.setAttribute("name", entry.getKey());
					String[] activeAndRule = entry.getValue().split(";", 2);
					// dependencyRule active and condition
					newElem.setAttribute("active", activeAndRule[0].equals("1")
							? "true"
							: "false");
					newElem.setAttribute("expr", activeAndRule[1]);
					// Every rule draws a fresh pid from the dependency tag's resource.
					newElem.setAttribute("pid", getNextID(depTag));
					appElement.appendChild(newElem);
				}
			}

			/*
			 * DEFAULT TAGS
			 */

			for (String s : CteFileConstants.DEFAULT_TAGS) {
				// One activetagtype per fixed default class name, each with an empty tagtype.
				Element defaultTag = doc.createElement("activetagtype");
				defaultTag.setAttribute("tagtype", "");
				defaultTag.setAttribute("classname", s);
				appElement.appendChild(defaultTag);
			}

			// Permissions start forbidden for every class and are then raised to required on
			// TestCase and TestGroup; addPermissionToTag decides which of these entries are
			// actually written.
			Element tcSpecTag = doc.createElement("activetagtype");
			tcSpecTag.setAttribute("tagtype", "TCSpecification");
			tcSpecTag.setAttribute("classname",
					"cte.server.model.MTestCaseSpecificationTag;1");
			TestonaTagPermission permission2 = PermissionFactory.eINSTANCE
					.createTestonaTagPermission();
			permission2.setPermissionForAll(Permission.FORBIDDEN);
			permission2.setPermission(TestCase.class, Permission.REQUIRED);
			permission2.setPermission(TestGroup.class, Permission.REQUIRED);
			addPermissionToTag(permission2, tcSpecTag, doc);
			appElement.appendChild(tcSpecTag);

			// The generator tag type gets a single fixed required permission on testobject,
			// written directly instead of through addPermissionToTag.
			Element newChild = doc.createElement("activetagtype");
			newChild.setAttribute("tagtype", "TestCaseGeneratorTag");
			newChild.setAttribute("classname",
					"cte.generator.model.MTestCaseGeneratorTag;1");

			Element tcPermission = doc.createElement("permission");
			tcPermission.setAttribute("object", "testobject");
			tcPermission.setAttribute("access", "required");
			newChild.appendChild(tcPermission);

			appElement.appendChild(newChild);

			/****************************************************************
			 * Standard Tags for NodeType and common Used tags
			 ****************************************************************/
			// create a list of all from CTE exportable Tags
			// Tagtype, classname, permissionList, icon
			Element tag = null;
			// The tag manager supplies icon paths and directions for both loops below.
			TagManagerTag tagManager = cteObj.getTagManager();
			String tagtype;
			String icon = null;
			EList<Tag> tags = cteObj.getTags();
			// DefaultTag instances with a stored class name are registered here;
			// DependencyManagerClassic was emitted as dependency rules above and the test case
			// specification class was registered explicitly, so both are excluded.
			for (Tag tag1 : tags) {
				if (tag1 instanceof DefaultTag
						&& !tag1.getTagType().equals("DependencyManagerClassic")) {
					String classname = ((DefaultTag) tag1).getCte1classname();
					tagtype = tag1.getTagType();
					if (classname != null && !classname.equals(
							"cte.server.model.MTestCaseSpecificationTag;1")) {
						tag = doc.createElement("activetagtype");
						tag.setAttribute("tagtype", tagtype);
						tag.setAttribute("classname", classname);

						TestonaTagPermission permission = tag1.getPermissions();
						addPermissionToTag(permission, tag, doc);

						// icon
						icon = tagManager.getIconPath(tagtype);
						// Only icons whose path starts with "icons//" are exported; addIconToTag
						// strips that prefix.
						if (icon != null && icon.startsWith("icons//")) {
							addIconToTag(icon,
									tagManager.getIconDirection(tagtype), tag,
									doc);
						}
						appElement.appendChild(tag);
					}
				}
			}

			// Each available tag type is instantiated fresh; a custom tag wrapper, recognised by
			// exact canonical class name, is replaced by its data tag after the wrapper's
			// permissions are copied onto it, so the exported permissions are the wrapper's.
			for (String tagtype1 : tagManager.getAvailableTags()) {
				Tag t = tagManager.getNewTagForName(tagtype1);
				String classname = t.getClass().getCanonicalName();
				if (classname.equals(
						"com.zalnono.testona.customtagwrapper.impl.CustomTagWrapperImpl")) {
					CustomTagWrapper ctw = (CustomTagWrapper) t;
					Tag t2 = ctw.getDataTag();
					t2.getPermissions().copyFrom(t.getPermissions());
					t = t2;
					classname = t.getClass().getCanonicalName();
				}
				// Only supported class names are registered, and DefaultTag is excluded because
				// the previous loop already handled those tags.
				if (Arrays.asList(CteFileConstants.SUPPORTED_TAGS)
						.contains(classname)
						&& !classname.equals(
								"com.zalnono.testona.impl.tags.DefaultTag")) {
					tagtype = tagtype1;
					tag = doc.createElement("activetagtype");
					// The tag type may be translated to an older name, but the icon lookup below
					// uses the untranslated tagtype1 because the tag manager knows tags by their
					// current names.
					if (CteFileConstants.TAG_CTE20TOCTE19_TRANSLATION
							.containsKey(tagtype)) {
						tagtype = CteFileConstants.TAG_CTE20TOCTE19_TRANSLATION
								.get(tagtype);
					}
					tag.setAttribute("tagtype", tagtype);
					// getCte1TagtypeMapping receives the already translated tag type.
					tag.setAttribute("classname",
							getCte1TagtypeMapping(classname, tagtype));

					TestonaTagPermission permission = t.getPermissions();
					addPermissionToTag(permission, tag, doc);

					// icon
					icon = tagManager.getIconPath(tagtype1);
					if (icon != null && icon.startsWith("icons//")) {
						addIconToTag(icon,
								tagManager.getIconDirection(tagtype1), tag, doc);
					}

					appElement.appendChild(tag);
				}
			}
		}

		/*****************************************************
		 * CLASS ELEMENT
		 *****************************************************/
		if (elem instanceof TreeItem) {
			// The type attribute follows the tree item's subtype; a root composition is written as
			// "root", any other composition as "composition".
			appElement = doc.createElement("tree");

			if (elem instanceof TestonaClass) {
				appElement.setAttribute("type", "class");
			}

			if (elem instanceof TestonaClassification) {
				appElement.setAttribute("type", "classification");
			}

			if (elem instanceof TestonaComposition) {
				// root element?
				if (((TestonaComposition) elem).isRoot()) {
					appElement.setAttribute("type", "root");
				} else {
					appElement.setAttribute("type", "composition");
				}
			}
			Element nodeLayout = doc.createElement("nodelayout");
			Element layoutStyle = doc.createElement("layoutstyle");
			nodeLayout.appendChild(layoutStyle);

			// The first tree node reached opens the first page, which then serves as the default
			// page for the rest of the tree.
			if (currentPage == null) {
				createNewPage(elem);
				currentPage = pages.getLast();
			}

			appendStyleLayout(nodeLayout, elem, currentPage);

			appElement.appendChild(nodeLayout);

			// Remembers this node's page so it can be restored after the children of a collapsed
			// node are placed on their own page.
			String localPage = currentPage;

			// A collapsed node gets a second nodelayout on a new page, and its children land on
			// that page. Example: root on p5 with collapsed child C; C opens p9, gets layouts on
			// p5 and p9, its children go on p9, and C's siblings return to p5.
			if (((TreeItem) elem).isCollapsed()) {
				createNewPage(elem);
				currentPage = pages.getLast();

				nodeLayout = doc.createElement("nodelayout");
				layoutStyle = doc.createElement("layoutstyle");
				nodeLayout.appendChild(layoutStyle);

				appendStyleLayout(nodeLayout, elem, currentPage);

				appElement.appendChild(nodeLayout);
			}

			// False only for a TreeItem passed directly to serialize.
			if (recursive) {
				for (TreeItem tItem : ((TreeItem) elem).getChildren()) {
					appElement.appendChild(internalSerialize(tItem, doc, true));
				}
			}

			// Restores the page saved in localPage so siblings after a collapsed subtree stay on
			// the parent's page.
			if (((TreeItem) elem).isCollapsed()) {
				currentPage = localPage;
			}
		}
		/*****************************************************
		 * TESTGROUP ELEMENT
		 *****************************************************/
		if (elem instanceof TestGroup) {
			appElement = doc.createElement("testcasegroup");
			for (TestElement tItem : ((TestGroup) elem).getTestItems()) {
				appElement.appendChild(internalSerialize(tItem, doc, true));
			}
		}

		if (elem instanceof TestSequence) {
			appElement = doc.createElement("testsequence");
			for (TestItem tItem : ((TestSequence) elem).getTestSequenceElements()) {
				appElement.appendChild(internalSerialize(tItem, doc, true));
			}
		}

		/*****************************************************
		 * TESTITEMATOMIC ELEMENT
		 *****************************************************/
		if (elem instanceof TestItemAtomic) {
			// The element name follows the atomic subtype; the mark handling below applies to
			// both.
			if (elem instanceof TestCase) {
				appElement = doc.createElement("testcase");
			}
			if (elem instanceof TestStep) {
				appElement = doc.createElement("teststep");

				// checking the if the TestStep has a Transititon Tag
				EList<Mark> marks = ((TestStep) elem).getMarks();
				for (Mark m : marks) {
					Tag t = m.getTagByType("Transition");
					if (t != null) {
						Transition transTag = (Transition) t;
						Element outerElement = doc.createElement("activetag");
						String transValue = "Transition\\n"
								+ m.getClassificationRef().getId();
						outerElement.setAttribute("tagtype", transValue);
						outerElement.setAttribute("pid", getNextID(t));
						Element innerElement = doc
								.createElement("TRANSITION");
						innerElement.setAttribute("color",
								transTag.getColorString());
						innerElement.setAttribute("type", "" + transTag
								.getTransition().ordinal());

						outerElement.appendChild(innerElement);
						appElement.appendChild(outerElement);

						// die Tags von <activetagtype
						// tagtype="identifikationstring">
						// muessen dann im Tag-Manager
						// registriert werden.
						Element transitionInTagMgr = doc
								.createElement("activetagtype");
						transitionInTagMgr.setAttribute("tagtype", transValue);
						transitionInTagMgr.setAttribute("classname",
								"cte.server.model.MTransition;1");
						Element permission = doc.createElement("permission");
						permission.setAttribute("object", "testcase");
						permission.setAttribute("access", "allowed");
						transitionInTagMgr.appendChild(permission);
						transitionsForTagMgr.add(transitionInTagMgr);
					}
				}
				// end of test, if its a TestStep
			}

			// Each buffer collects pids as "p" plus id followed by a space, so lists keep a
			// trailing space.
			StringBuffer trueMarks = new StringBuffer(EMPTY_STRING);
			StringBuffer dontCareMarks = new StringBuffer(EMPTY_STRING);
			StringBuffer circleMarks = new StringBuffer();
			StringBuffer squareMarks = new StringBuffer();
			StringBuffer solidSquareMarks = new StringBuffer();

			for (Mark tItem : ((TestItemAtomic) elem).getMarks()) {
				// A mark with a class reference is a true mark. Unless its type is solidcircle,
				// every child of its classification is also added to the list for its type.
				// Example: class 12 in a classification with children 12 and 13 under a circle
				// mark gives marksTrue "p12 " and marksCircle "p12 p13 ". Types other than circle,
				// square and solidsquare add nothing.
				if (tItem.getClassRef() != null) {
					// it is true mark
					trueMarks.append("p");
					trueMarks.append(tItem.getClassRef().getId());
					trueMarks.append(' ');
					if (tItem.getMarkType() != null
							&& !tItem.getMarkType().getId()
									.equals("solidcircle")) {
						StringBuffer siblings = new StringBuffer();
						if (tItem.getClassificationRef() != null) {
							for (TreeItem sibling : tItem.getClassificationRef()
									.getChildren()) {
								siblings.append("p");
								siblings.append(sibling.getId());
								siblings.append(' ');
							}
						}

						String markType = tItem.getMarkType().getId();

						if (markType.equals("circle"))
							circleMarks.append(siblings.toString());
						if (markType.equals("square"))
							squareMarks.append(siblings.toString());
						if (markType.equals("solidsquare"))
							solidSquareMarks.append(siblings.toString());
					}

				} else {
					// A mark without a class reference counts as don't care for every child of its
					// classification.
					if (tItem.getClassificationRef() != null) {
						for (TreeItem c : tItem.getClassificationRef()
								.getChildren()) {
							dontCareMarks.append("p");
							dontCareMarks.append(c.getId());
							dontCareMarks.append(' ');
						}
					}
				}

			}

			// Each mark attribute is written only when its list is non-empty.
			String resultingTrue = trueMarks.toString();
			if (!resultingTrue.isEmpty()) {
				appElement.setAttribute("marksTrue", resultingTrue);
			}

			String resultingDontCare = dontCareMarks.toString();
			if (!resultingDontCare.isEmpty()) {
				appElement.setAttribute("marksDontCare", resultingDontCare);
			}

			String resultingCircles = circleMarks.toString();
			if (!resultingCircles.isEmpty()) {
				appElement.setAttribute("marksCircle", resultingCircles);
			}

			String resultingSquares = squareMarks.toString();
			if (!resultingSquares.isEmpty()) {
				appElement.setAttribute("marksSquare", resultingSquares);
			}

			String resultingSolidSquares = solidSquareMarks.toString();
			if (!resultingSolidSquares.isEmpty()) {
				appElement.setAttribute("marksSolidSquare",
						resultingSolidSquares);
			}

		}

		/*****************************************************
		 * TEST ITEM ELEMENT
		 *****************************************************/
		if (elem instanceof TestItem) {
			// Test items borrow the style of the tree's root node; the highlight colour is set
			// afterwards so it overrides any bgcolor copied from that style.
			Element layoutStyle = doc.createElement("layoutstyle");
			// use the style of the tree's root node
			GlobalSuperType layoutElem = ModelHelper.getTestonaObject(elem)
					.getTree().getRootNode();

			appendTCStyleLayout(layoutStyle, layoutElem);

			appElement.appendChild(layoutStyle);

			// if the TestCase/Sequence has a Highlighttag than transmit its
			// background color
			// to CTE1
			if (elem.getTagByType("Highlight") != null) {
				layoutStyle.setAttribute("bgcolor", "#969696");
			}

			// Every test item gets a TCSpecification activetag with a fresh pid; TCSpecification
			// tags in the item's own tag list are skipped in the tag loop below, so none appears
			// twice.
			Element contentElement = doc.createElement("activetag");
			contentElement.setAttribute("tagtype", "TCSpecification");
			contentElement.setAttribute("pid", getNextID((TestItem) elem));
			appElement.appendChild(contentElement);

		}

		/*****************************************************
		 * TAG ELEMENT
		 *****************************************************/
		if (elem instanceof Tag) {
			// For a wrapper the wrapper's id and tag type are kept while elem is reassigned to the
			// data tag, so the content, the name and the nested tag loop below all come from the
			// data tag.
			includeEmptyName = false;
			Tag originalWrapperTag = null;

			if (elem instanceof CustomTagWrapper) {

				// keep the wrapper's pid and tag type, serialize the data tag
				id = elem.getId();

				originalWrapperTag = (Tag) elem;
				elem = (GlobalSuperType) ((CustomTagWrapper) elem).getDataTag();
			}
			String tagType = ((Tag) elem).getTagType();
			String classname = ((Tag) elem).getClass().getCanonicalName();

			// FIX Autolayout Tag
			if (tagType.equals("AutoLayout")) {
				tagType = "Autolayout";
			}

			appElement = doc.createElement("activetag");
			if (originalWrapperTag != null) {
				tagType = originalWrapperTag.getTagType();
			}
			appElement.setAttribute("tagtype", tagType);
			// Computed once before the support check and reused by the attributes and DefaultTag
			// blocks.
			Map<String, String> contents = ((Tag) elem).serialize();

			/***********************
			 * TestcaseGeneratorTag
			 ***********************/
			if (!tagType.equals("TestcaseGeneratorClassic")) {
				if (!Arrays.asList(CteFileConstants.SUPPORTED_TAGS)
						.contains(classname)) {
					// unsupported tag: not exported
					return null;
				}
			} else {
				// Only the attribute is renamed; the local tagType keeps the old value, which the
				// DefaultTag check below relies on.
				appElement.setAttribute("tagtype", "TestCaseGeneratorTag");
				Tag testCaseGeneratorTag = (Tag) elem;
				Map<String, String> genRules = testCaseGeneratorTag
						.serialize();
				Set<Entry<String, String>> entrySet = genRules.entrySet();
				for (Entry<String, String> entry : entrySet) {
					// Create the generation rule
					Element contentElement = doc.createElement("generationrule");

					// set generation term
					contentElement.setAttribute("name", entry.getKey());
					String term = entry.getValue().replace("pairwise",
							"twowise");

					contentElement.setAttribute("term", term);

					// set PID
					contentElement.setAttribute("pid", getNextID((Tag) elem));

					appElement.appendChild(contentElement);
				}
			}

			/*****************************************************
			 * TESTSEQUENCE PROPERTY ELEMENT
			 *****************************************************/
			if (elem instanceof TestSequenceProperty) {
				TestSequenceProperty tsp = (TestSequenceProperty) elem;
				Element contentElement = doc.createElement("TESTSEQ_property");
				// Unit, measure and representation names are translated to older names where the
				// map has an entry and passed through unchanged otherwise; type is always "Any".
				contentElement.setAttribute("unit",
						getCte1TestSequenceMapping(tsp.getUnit().getName()));
				contentElement.setAttribute("measuredVariable",
						getCte1TestSequenceMapping(tsp.getMeasure().getName()));
				contentElement.setAttribute("representation",
						getCte1TestSequenceMapping(tsp.getRepresentation().getName()));
				contentElement.setAttribute("type", "Any");
				appElement.appendChild(contentElement);
			}

			/*****************************************************
			 * TESTSTEP PROPERTY ELEMENT
			 *****************************************************/
			if (elem instanceof TestStepProperty) {
				TestStepProperty tsp = (TestStepProperty) elem;
				Element contentElement = doc.createElement("TESTSTEP_property");
				contentElement.setAttribute("value", tsp.getValue());
				appElement.appendChild(contentElement);
			}

			/*****************************************************
			 * TEXTUAL ELEMENT
			 *****************************************************/
			if (elem instanceof TextualTag) {
				String content = ((TextualTag) elem).getTextContent();
				if (content != null && content.length() != 0) {
					// Each CRLF pair becomes a literal backslash followed by n; a lone LF or CR is
					// left as it is. Null or empty content writes no TEXTUAL element.
					content = content.replaceAll("\r\n", "\\\\n");

					Element contentElement = doc.createElement("TEXTUAL");

					contentElement.setAttribute("ESCcontent", content);

					appElement.appendChild(contentElement);
				}
			}

			/*****************************************************
			 * AUTOLAYOUT ELEMENT
			 *****************************************************/
			if (elem instanceof AutoLayout) {
				AutoLayout al = (AutoLayout) elem;
				Element contentElement = doc.createElement("AUTOLAYOUT");

				contentElement.setAttribute("alignment",
						"" + al.getAlignment());
				contentElement.setAttribute("distParent",
						"" + al.getDistParent());
				contentElement.setAttribute("distX", "" + al.getDistX());
				contentElement.setAttribute("distY", "" + al.getDistY());

				// swap layout types 2 and 3
				int type = ((al.getType() == 2) ? 3
						: ((al.getType() == 3) ? 2
								: al.getType()));
				contentElement.setAttribute("type", "" + type);
				contentElement.setAttribute("fixed", "" + al.isFixed());

				appElement.appendChild(contentElement);

			}

			/*****************************************************
			 * ATTRIBUTES ELEMENT
			 *****************************************************/
			if (elem instanceof AttributesTag) {

				// Every content entry becomes a VARIABLE element carrying its key and value.
				for (Entry<String, String> entry : contents.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					Element contentElement = doc.createElement("VARIABLE");
					contentElement.setAttribute("name", key);
					contentElement.setAttribute("value", value);
					appElement.appendChild(contentElement);
				}
			}

			/*****************************************************
			 * Unsupported CTE 2.0 tags
			 *****************************************************/
			if (elem instanceof DefaultTag
					&& !tagType.equals("TestcaseGeneratorClassic")) {
				if (((Tag) elem).getContent().isEmpty()) {
					// CTE2.0 tag with empty content - no need to transfer to
					// CTE1
					return null;
				}

				if (((Tag) elem).getTagType()
						.equals("DependencyManagerClassic")) {
					return null;
				}

				TestonaObject cteObj = ModelHelper.getTestonaObject(elem);
				ArrayList<String> listOfUnsupportedTags = new ArrayList<String>();
				EList<Tag> tags = cteObj.getTags();
				for (Tag tag : tags) {
					if (tag instanceof DefaultTag) {
						listOfUnsupportedTags
								.add(((DefaultTag) tag).getCte1classname());
					}
				}

				// The element name comes from the NodeName value, so DOM createElement throws if
				// that value is not a valid XML name.
				if (contents != null && !contents.isEmpty()) {
					if (contents.get("NodeName") == null) {
						return null;
					} else {
						Element contentElement = doc
								.createElement(contents.get("NodeName"));

						for (Entry<String, String> entry : contents.entrySet()) {
							String key = entry.getKey();
							String value = entry.getValue();

							if (key.equals("CTE_ClassName") && !listOfUnsupportedTags.contains(value)) {
								// value doesn't match the list of tags that
								// should be exported => return null
								return null;

							} else if (!key.equals("NodeName")
									&& !key.equals("CTE_ClassName")) {
								// skip NodeName and CTE_ClassName keys
								contentElement.setAttribute(key, value);
							}
						}

						appElement.appendChild(contentElement);
					}
				}
			}

		} // end of Tag

		/*****************************************************
		 * NAME ELEMENT
		 *****************************************************/
		if (includeEmptyName
				|| (elem.getName() != null && !elem.getName().isEmpty())) {

			String name = (elem.getName() == null) ? EMPTY_STRING : elem.getName().replaceAll(
					System.getProperty("line.separator"),
					"\\\\n");
			appElement.setAttribute("name", name);
		}

		// -1 means no wrapper id was kept, so the element's own model id is used; the pid is built
		// from that id, not drawn from the resource counter.
		if (id == -1) {
			id = elem.getId();
		}

		/*****************************************************
		 * PID ELEMENT
		 *****************************************************/
		appElement.setAttribute("pid", "p" + id);

		org.w3c.dom.Node tagReturnValue = null;
		// TCSpecification and DefaultTag entries are skipped, and tags that serialize to null are
		// not attached.
		for (Tag t : elem.getTags()) {
			if (t.getTagType().equals("TCSpecification")) {
				continue;
			}

			if (t instanceof DefaultTag) {
				continue;
			} else {
				tagReturnValue = internalSerialize(t, doc, true);
			}

			if (tagReturnValue != null) {
				appElement.appendChild(tagReturnValue);
			}
		}

		/*****************************************************
		 * NEXTPID ELEMENT
		 *****************************************************/
		if (elem instanceof TestonaObject) {
			appElement.setAttribute("nextpid", "" +
					((TestonaResourceImplNew) elem.eResource()).nextID());
		}

		return appElement;
	}

	/**
	 * The position is translated through the icon-position map and the source keeps only what
	 * follows "icons//", so "icons//run.png" becomes "run.png".
	 */
	private void addIconToTag(String icon, String position, Element tag,
			Document doc) {

		Element iconTag = doc.createElement("icon");
		iconTag.setAttribute("type", "String");
		iconTag.setAttribute("position",
				CteFileConstants.ICON_POSITION_CTE20TOCTE19_TRANSLATION
						.get(position));
		iconTag.setAttribute("source",
				icon.substring("icons//".length()));
		tag.appendChild(iconTag);
	}

	/**
	 * Walks the class-to-object-name permission map. Forbidden entries are dropped except for
	 * TestGroup and TestCase, which are compared with TestSequence and TestStep respectively: if
	 * both are equal that value is used, with forbidden omitted, otherwise the group or case value
	 * wins. Example: TestGroup required and TestSequence allowed gives access "required";
	 * TestGroup forbidden and TestSequence required gives "forbidden".
	 */
	private void addPermissionToTag(TestonaTagPermission permission, Element tag,
			Document doc) {

		for (Class<?> c : CteFileConstants.TAG_PERMISSIONS.keySet()) {

			Permission p = permission.getPermission(c);

			// Skip forbidden permissions, except for testGroup and testCase
			if (getPermissionString(p).equals("forbidden")
					&& c != TestGroup.class && c != TestCase.class) {
				continue;
			}

			Element permissionTag = doc.createElement("permission");
			permissionTag.setAttribute("object",
					CteFileConstants.TAG_PERMISSIONS.get(c));

			if (c == TestGroup.class || c == TestCase.class) {

				// permission of testgroup or testcase
				String permGroupCase = getPermissionString(p);

				// permission of testsequence or teststep
				Permission pSequenceStep;
				if (c == TestGroup.class) {
					pSequenceStep = permission.getPermission(TestSequence.class);
				} else {
					pSequenceStep = permission.getPermission(TestStep.class);
				}

				String permSequenceStep = getPermissionString(pSequenceStep);

				// testgroup and testsequence or testcase and teststep
				// have the same permission
				if (permGroupCase.equals(permSequenceStep)) {
					if (getPermissionString(p).equals("forbidden")) {
						// do not export at all
						continue;
					}
					permissionTag.setAttribute("access", permSequenceStep);
				} else {
					permissionTag.setAttribute("access", permGroupCase);
				}

				// skip if a permission for the same object with a different
				// access was already exported
				boolean exist = false;

				// The new permission is not appended if the tag already holds a permission for the
				// same object name whose access differs from the group or case value.
				NodeList nodes = tag.getChildNodes();
				org.w3c.dom.Node n = null;
				for (int i = 0; i < nodes.getLength(); ++i) {
					n = nodes.item(i);
					if (n instanceof Element
							&& n.getNodeName().equals("permission")) {
						String value = n.getAttributes().getNamedItem("object")
								.getNodeValue();
						String access = n.getAttributes()
								.getNamedItem("access").getNodeValue();
						if (value.equals(
								CteFileConstants.TAG_PERMISSIONS.get(c))
								&& !permGroupCase.equals(access)) {
							exist = true;
							break;
						}
					}
				}
				if (!exist)
					tag.appendChild(permissionTag);

			} else {
				// permission is not on testgroup or testcase permissionTag
				permissionTag.setAttribute("access", getPermissionString(p));
				tag.appendChild(permissionTag);
			}
		}
	}

	/**
	 * Maps the three permission constants to their attribute strings; any other value yields null.
	 */
	private String getPermissionString(Permission p) {
		if (p == Permission.REQUIRED) {
			return "required";
		}
		if (p == Permission.ALLOWED) {
			return "allowed";
		}
		if (p == Permission.FORBIDDEN) {
			return "forbidden";
		}
		return null;
	}

	/**
	 * WinRunnerTag gets a fixed class name; otherwise a translated class name gets the ";1"
	 * suffix, so a translation "a.B" gives "a.B;1", and an untranslated name is returned as is,
	 * without the suffix.
	 */
	private String getCte1TagtypeMapping(String cte2Tagtype, String tagtype) {
		if (tagtype.equals("WinRunnerTag")) {
			// export the WinRunner tag type under its CTE1 class name
			return "cte.winrunner.WinRunnerTag;1";
		}
		if (CteFileConstants.TAG_TYPE_TRANSLATION.containsKey(cte2Tagtype)) {
			return CteFileConstants.TAG_TYPE_TRANSLATION.get(cte2Tagtype)
					+ ";1";
		} else {
			return cte2Tagtype;
		}
	}

	/**
	 * Translates a value name to its older form, falling back to the given name when the map has
	 * no entry.
	 */
	private String getCte1TestSequenceMapping(String cte2TestSequence) {
		if (CteFileConstants.TESTSEQUENCE_CTE20TOCTE19_TRANSLATION
				.containsKey(cte2TestSequence)) {
			return CteFileConstants.TESTSEQUENCE_CTE20TOCTE19_TRANSLATION
					.get(cte2TestSequence);
		} else {
			return cte2TestSequence;
		}
	}

}
