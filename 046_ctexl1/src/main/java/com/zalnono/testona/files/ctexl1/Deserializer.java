/*
 * Builds an in-memory test model from a W3C DOM element tree and can also build a diagram holding
 * node positions and styles. Callers use deserialize, or deserializeToInternal and later
 * deserializeToDiagram with the returned result. Each entry point first calls init, which resets
 * the per-run state kept in fields. internalDeserialize walks the elements recursively and fills
 * the target object with a flattened classification tree, a root test group with nested test
 * elements, and object-wide tags. Layout data captured while reading the tree orders siblings and
 * later becomes diagram nodes, and requirement tags have their ids rewritten once requirement
 * sources are read.
 */
package com.zalnono.testona.files.ctexl1;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.autolayout.AutoLayout;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.impl.tags.DefaultTag;
import com.zalnono.testona.managers.MarkTypeManager;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.transition.LineType;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionType;
import com.zalnono.testona.util.TestonaCSS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.impl.BoundsImpl;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for generating the models from the elements of a file.
 * It works with the W3C DOM.
 */
public class Deserializer {
    /**
     * internal helper class
     * used to sort styles and sequence number of siblings
     *
     */
    protected class SimpleSiblingCollector implements Comparable<SimpleSiblingCollector> {
        /**
         * Horizontal position used as the sort key for the wrapped tree item.
         */
        protected int x;
        protected TreeItem tItem;

        protected SimpleSiblingCollector(TreeItem tItem, int x) {
            this.x = x;
            this.tItem = tItem;
        }

        @Override
        public int compareTo(SimpleSiblingCollector arg0) {
            // Sign of the difference gives ascending x order for Arrays.sort in sortSiblings: x 20
            // sorts before x 80.
            return x - arg0.x;
        }
    }

    /**
     * Tree whose items calculateMarks looks up by id; it is replaced by a fresh tree when a
     * cteobject element is read.
     */
    private TestonaTree ctetree = null;
    /**
     * Factory for every tag created in a run; init reuses the target's existing TagManager tag or
     * creates a new one.
     */
    private TagManagerTag tagManager;
    /**
     * Object that receives the tree, the root group and object-wide tags; addTagToCteObject and
     * the DefaultTag lookup read its tag list.
     */
    private TestonaObject cteObj;
    /**
     * Requirement tags created so far by addTags, kept so handleRequirementsTag can rewrite their
     * old pid references.
     */
    private ArrayList<RequirementTag> reqList = new ArrayList<>();
    /**
     * Per-page offsets keyed by pagepid; collectStyles adds them to the positions of items whose
     * style is collected after calculateDelta stored them.
     */
    private HashMap<String, Integer> deltaX = new HashMap<>();
    private HashMap<String, Integer> deltaY = new HashMap<>();
    /**
     * Requirements read from every recognized source, tied to their source through connectID.
     */
    private ArrayList<Cte1Requirement> cte1Requirements = new ArrayList<>();
    /**
     * Number given to the next recognized requirement source; it prefixes that source's
     * requirement ids and rises by one per source.
     */
    private int lastID = 0;
    /**
     * Separator in composite requirement ids: source 0 and name R1 give 0@R1.
     */
    private char SPLITTER = '@';
    
	/**
	 * Turns one collected style into a diagram node with bounds, fill style and font style, plus
	 * one inner node whose type is the outer type plus 3000.
	 */
	private org.eclipse.gmf.runtime.notation.Node attachStyleToModel(
			StyleContainer container) {
		org.eclipse.gmf.runtime.notation.impl.NodeImpl diagramNode = (NodeImpl) org.eclipse.gmf.runtime.notation.NotationFactory.eINSTANCE
				.createNode();
		org.eclipse.gmf.runtime.notation.impl.BoundsImpl bounds = (BoundsImpl) NotationFactory.eINSTANCE
				.createBounds();
		// An empty position leaves that bound unset; width and height are set to -1 in every case.
		if (container.x.length() != 0)
			bounds.setX(new Integer(container.x));
		if (container.y.length() != 0)
			bounds.setY(new Integer(container.y));
		bounds.setHeight(-1);
		bounds.setWidth(-1);
		diagramNode.setLayoutConstraint(bounds);
		// Links the node to the model element, so the diagram can draw that element at the stored
		// bounds.
		diagramNode.setElement(container.resourceElem);

		NodeImpl diagramNodeEdit = (NodeImpl) NotationFactory.eINSTANCE
				.createNode();

		// The type depends on the element kind: a class gives 2004 and its inner node 2004 + 3000
		// = 5004. If none of the three kinds matches, parsing the empty string throws, the error
		// is logged, and the inner node gets no type here.
		try {
			String elementType = "";
			if (container.resourceElem instanceof TestonaClass)
				elementType = "2004";
			if (container.resourceElem instanceof TestonaComposition)
				elementType = "2005";
			if (container.resourceElem instanceof TestonaClassification)
				elementType = "2006";
			diagramNode.setType(elementType);
			String editElementType = new StringBuilder().append(
					new Integer(elementType).intValue() + 3000).toString();
			diagramNodeEdit.setType(editElementType);
		} catch (Exception ex) {
			Logger.error(ex);
		}

		// The inner node is added whether or not the type step succeeded.
		diagramNode.insertChild(diagramNodeEdit);

		org.eclipse.gmf.runtime.notation.FillStyle fillStyle = NotationFactory.eINSTANCE
				.createFillStyle();
		org.eclipse.gmf.runtime.notation.FontStyle fontStyle = NotationFactory.eINSTANCE
				.createFontStyle();

		// Each style value is applied only when a layoutstyle child supplied it; otherwise the
		// StyleContainer field is null.
		if (container.fgcolor != null)
			fontStyle.setFontColor(TestonaCSS
					.hexStringToColor(container.fgcolor));
		if (container.bgcolor != null)
			fillStyle.setFillColor(TestonaCSS
					.hexStringToColor(container.bgcolor));
		if (container.fontfamily != null)
			fontStyle.setFontName(container.fontfamily);
		// The font size text must parse as an integer, because new Integer throws on any other
		// text.
		if (container.fontsize != null)
			fontStyle.setFontHeight(new Integer(container.fontsize));
		// Both flags can be set: a value containing both italic and bold sets each one.
		if (container.fontstyle != null) {
			if (container.fontstyle.contains("italic"))
				fontStyle.setItalic(true);
			if (container.fontstyle.contains("bold"))
				fontStyle.setBold(true);
		}

		// Fill style and font style are added to the outer node only, never to the inner one.
		diagramNode.getStyles().add(fillStyle);
		diagramNode.getStyles().add(fontStyle);

		return diagramNode;
	}

	/**
	 * Resets all per-run state so one instance can be reused. It must run before
	 * internalDeserialize, because addTags, calculateMarks and the requirement handling read these
	 * fields.
	 */
	private void init(TestonaObject target) {
		cteObj = target;
		styleCollector = new LinkedList<StyleContainer>();
		reqList = new ArrayList<RequirementTag>();
		cte1Requirements = new ArrayList<Cte1Requirement>();
		lastID = 0;

		tagManager = null;
		// A null target leaves ctetree as it was, and a new TagManager tag is still created.
		if (target != null) {
			ctetree = target.getTree();
			for (Tag t : target.getTags())
				if (t.getTagType().equals("TagManager"))
					tagManager = (TagManagerTag) t;
		}

		if (tagManager == null)
			tagManager = TagmanagerFactory.eINSTANCE.createTagManagerTag();

		deltaX = new HashMap<String, Integer>();
		deltaY = new HashMap<String, Integer>();
	}

	/**
	 * Reads a whole model into target and returns the deserialized root; for a cteobject element
	 * that root is target itself.
	 */
	public GlobalSuperType deserialize(Element elem, TestonaObject target) {
		init(target);
		return internalDeserialize(elem);
	}

	/**
	 * Reads the model like deserialize, but also returns the styles gathered on the way so that
	 * deserializeToDiagram can build the diagram later.
	 */
	public DeserializationResult deserializeToInternal(Element elem,
			TestonaObject cteObj) {
		init(cteObj);
		GlobalSuperType model = internalDeserialize(elem);
		return new DeserializationResult(model,styleCollector);
	}
	
	/**
	 * Builds a diagram for an earlier result. The result's styles replace the empty list that init
	 * just made, and each style becomes one child node. If ViewService returns null, null is
	 * returned.
	 */
	public Diagram deserializeToDiagram(DeserializationResult result, TestonaObject target) {
	    init(target);
	    GlobalSuperType model = result.model;
		styleCollector = result.styleCollector;
		Diagram diagram = ViewService.createDiagram(model, "Testona",
				new PreferencesHint("com.zalnono.testona.diagram"));

		if (diagram != null) {
			diagram.setElement(model);
			// Nodes are inserted in list order, which is newest style first.
			for (StyleContainer container : styleCollector) {
				diagram.insertChild(attachStyleToModel(container));
			}
			return diagram;
		}
		return diagram;
	}

	// style classes

	public class StyleContainer{
	    /**
	     * Model element this style belongs to; sortSiblings and calculateDelta find a container by
	     * identity with this field.
	     */
	    public GlobalSuperType resourceElem;
	    /**
	     * Never null when built by collectStyles, but empty when the file had no xpos;
	     * calculateDelta and sortSiblings parse it as an integer.
	     */
	    public String x = null;
	    public String y = null;
	    public String pid = null;
	    /**
	     * Colour and font values come from a layoutstyle child and stay null when the nodelayout
	     * element had none.
	     */
	    public String fgcolor = null;
	    public String fontstyle = null;
	    public String fontfamily = null;
	    public String bgcolor = null;
	    public String fontsize = null;
	    
	    /**
	     * Copies the values of eight known keys; any key missing from styles leaves its field
	     * null.
	     */
	    public StyleContainer(GlobalSuperType g,HashMap<String,String> styles){
	        resourceElem = g;
	        x = styles.get("xpos");
	        y = styles.get("ypos");
	        pid = styles.get("pagepid");
	        fgcolor = styles.get("fgcolor");
	        fontstyle = styles.get("fontstyle");
	        fontfamily = styles.get("fontfamily");
	        bgcolor = styles.get("bgcolor");
	        fontsize = styles.get("fontsize");
	    }
	}
	
	/**
	 * Styles of tree items, newest first because collectStyles inserts at the head.
	 */
	private LinkedList<StyleContainer> styleCollector; 
	
	/**
	 * Pairs a model with the styles gathered while reading it, so that the diagram can be built
	 * later by deserializeToDiagram.
	 */
	public class DeserializationResult{
	    public GlobalSuperType model;
	    public LinkedList<StyleContainer> styleCollector; 
	    
	    public DeserializationResult(GlobalSuperType model, LinkedList<StyleContainer> styleCollector){
		this.model = model;
		this.styleCollector = styleCollector;
	    }
	}

	/**
	 * Settings of one requirement source element as read from the file; only the fields of its own
	 * kind are filled, the rest stay null.
	 */
	class Cte1RequirementsSource {
		// content type of the requirements source
		public String type;
		// assign requirements to that source
		public int id;
		// File path
		public String filePath;
		// name of the table (in the access file)
		public String accessTable;
		// column name for the requirements id
		public String accessKeyColumn;
		// column name for the requirements description
		public String accessDescriptionColumn;
		// location of the doors link
		public String doorsLocation;
		// module name of the doors module which contains the requirements
		public String doorsModule;
		public String doorsView;
	}

	/**
	 * One requirement read under a source, holding both its composite id and its plain name.
	 */
	class Cte1Requirement {
		// unique id taken from the Cte1RequirmentSource.id + SPLITTER + reqID
		public String id;
		// id of the source this requirement belongs to
		public int connectID;
		/**
		 * Name attribute of the requirement element, used as the requirement id inside its module.
		 */
		public String reqID;
		public String description;
	}

	/**
	 * handles requirements tag
	 * @param childElem
	 * @param cte1RequirementSources
	 */
	private void handleRequirementsTag(Element childElem, ArrayList<Cte1RequirementsSource> cte1RequirementSources) {
		// Reads each child element in document order; unknown element names are skipped and do not
		// use up a source number.
		NodeList children = childElem.getChildNodes();
		for (int k = 0; k < children.getLength(); k++) {
			org.w3c.dom.Node nodeReq = children.item(k);
			if (nodeReq instanceof Element) {
				Element reqElem = (Element) nodeReq;
				boolean foundKnownStuff = false;

				Cte1RequirementsSource reqSource = new Cte1RequirementsSource();
				// The two recognized element names fill different fields, and both take the
				// current lastID as their source number.
				if (reqElem.getNodeName().equals("REQSRC_ODBC")) {
					reqSource.type = "access";
					reqSource.id = lastID;
					reqSource.filePath = reqElem.getAttribute("xlink:href");
					reqSource.accessTable = reqElem.getAttribute("table");
					reqSource.accessDescriptionColumn = reqElem.getAttribute("descriptionColumn");
					reqSource.accessKeyColumn = reqElem.getAttribute("keyColumn");
					foundKnownStuff = true;
				}
				if (reqElem.getNodeName().equals("REQSRC_DOORS")) {
					reqSource.type = "doors";
					reqSource.id = lastID;
					reqSource.doorsLocation = reqElem.getAttribute("doorsLocation");
					reqSource.doorsModule= reqElem.getAttribute("doorsModule");
					reqSource.doorsView = reqElem.getAttribute("doorsView");
					foundKnownStuff = true;
				}

				// Only a recognized source contributes requirements; every element child of it
				// counts as one requirement.
				if (foundKnownStuff) {
					cte1RequirementSources.add(reqSource);
					NodeList reqChilds = reqElem.getChildNodes();
					for (int l = 0; l < reqChilds.getLength(); l++) {
						org.w3c.dom.Node req = reqChilds.item(l);
						if (req instanceof Element) {
							Element rElem = (Element) req;
							Cte1Requirement reqCte1 = new Cte1Requirement();
							// Composite id: lastID 2 and name R7 give 2@R7.
							reqCte1.id = new StringBuilder().append(lastID).append(SPLITTER).append(rElem.getAttribute("name")).toString();
							reqCte1.connectID = lastID;
							reqCte1.reqID = rElem.getAttribute("name");
							reqCte1.description = rElem.getAttribute("description");
							cte1Requirements.add(reqCte1);

							// change Id's in RequirementTags
							for (RequirementTag rt : reqList) {
								// Tags that referred to this requirement by its pid switch to the
								// composite id. Only tags already in reqList are changed, which
								// means those read before this activetag.
								ArrayList<String> addList = new ArrayList<String>();
								ArrayList<String> removeList = new ArrayList<String>();
								// remove old entry, add new one
								for (String id : rt.getIds()) {
									String pid = rElem.getAttribute("pid");
									if (id.equals(pid)){
										removeList.add(id);
										addList.add(reqCte1.id);
									}
								}
								// Changes are collected first and applied afterwards, so the id
								// list is not modified while it is being iterated.
								for (String id : removeList) {
									rt.removeReq(id);
								}
								for (String id : addList) {
									rt.addReq(id);
								}
							}
						}
					}
					// Advances only after a recognized source, so source numbers are consecutive
					// from 0.
					lastID++;
				}
			}
		}

		// add the generated requirements to the file
		// create RequirementConnectionsTag
		RequirementsConnectionsTag reqConTag = (RequirementsConnectionsTag) tagManager.getNewTagForName("RequirementConnections");
		// Created even when no source was recognized, replacing any tag of the same type already
		// on the object.
		addTagToCteObject(reqConTag);

		// create RequirementsListTag
		RequirementsListTag reqListTag = (RequirementsListTag) tagManager.getNewTagForName("RequirementsList");
		addTagToCteObject(reqListTag);

		// Each source is handled on its own; an exception is logged and the next source is still
		// processed.
		for (Cte1RequirementsSource source : cte1RequirementSources) {
			try {

				// get the uri from the connection
				String url;
				if (source.type.equals("access")) {
					// Drops the first six characters and turns forward slashes into backslashes,
					// so file:/C:/r/q.db becomes C:\r\q.db, and then the table name is appended as
					// a query.
					String path = source.filePath.substring(6);
					path = path.replace("/", "\\"); // use "\" instead of "/"
					url = new StringBuilder("access://").append(path).append("?table=").append(source.accessTable).toString();
				} else if (source.type.equals("doors")) {
					// Location and module name are joined with no separator between them.
					url = new StringBuilder("doors://").append(source.doorsLocation).append(source.doorsModule).toString();
				} else {
					// no valid source
					url = null;
				}

				if (url != null) {
					// generate module and add to connections tag
					IndieModule indieModule = TagUtils.getModule(reqConTag, url, true);

					// generate requirements for the module
					for (Cte1Requirement cr : cte1Requirements) {
						// Only requirements whose connectID equals this source's number belong to
						// its module.
						if (cr.connectID == source.id){
							IndieRequirement indieReq = TagUtils.createRequirement(indieModule.getModuleNbr(), cr.reqID, cr.description);
							reqListTag.addReq(indieReq);
						}
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}

	}

	/**
	 * Takes an element and returns a model item created from the values in that element.
	 * The element is read recursively in depth, children are added to the deserialized object 
	 * @param elem
	 * @return
	 */
	private GlobalSuperType internalDeserialize(Element elem ){
		//Globale Eigenschaften
		String elementTag = elem.getNodeName();
		String elementName = elem.getAttribute("name");
		String elementIDString = elem.getAttribute("pid");
		// pid is a one-character prefix followed by digits: n42 gives id 42, and text that does
		// not parse as a number throws NumberFormatException.
		int elementID = (new Integer(elementIDString.substring(1))).intValue();
		GlobalSuperType result = null;
		NodeList nodes = elem.getChildNodes();

		// Filled only when a cteobject holds a RequirementsManager activetag.
		ArrayList<Cte1RequirementsSource> cte1RequirementSources = new ArrayList<Cte1RequirementsSource>();

		// An activetag passed in directly yields null; parents read activetags themselves.
		if (elementTag.equals("activetag")){
		    return null;
		}
        // The top-level result is the target itself, so its tree, root test group and tags are
        // replaced in place.
        if (elementTag.equals("cteobject")) {
            result = cteObj;

            // Der Tagmanager
            result.addTag(tagManager);

            // Tree + Rootelement für diesen Baum
            TestonaTree tree = TestonaFactory.eINSTANCE.createTestonaTree();
            // Set before the children are read so calculateMarks uses this tree; test elements
            // that come before the tree element in the file find no classes to mark.
            ctetree = tree;
            TestGroup testRootGroup = TestonaFactory.eINSTANCE.createTestGroup();
            testRootGroup.setName("");
            ((TestonaObject) result).setTree(tree);
            ((TestonaObject) result).setTestElement(testRootGroup);

            // DependencyManager Tag
            // Da müssen die Dependencies versammelt & behandelt werden
            Tag dependencyMgrTag = tagManager.getNewTagForName("DependencyManagerClassic");
            // Rules gathered from dependencyrule children, all unserialized into one tag after the
            // loop.
            HashMap<String,String> dependencyRules = new HashMap<>();

            // Alle Elemente an
            for (int i = 0; i < nodes.getLength(); i++) {
            	org.w3c.dom.Node child = elem.getChildNodes().item(i);
                if (child instanceof Element) {
                		Element childElem = (Element) child;
                    String childNodeName = childElem.getNodeName();
                    // The flattened list holds every item of the subtree, and each one is added to
                    // the tree directly.
                    if (childNodeName.equals("tree")) {
                    	Collection<TreeItem> col = internalDeserializeTree(childElem, null);
                    	
                    	for (TreeItem titem : col){
                    		tree.addItem(titem);
                    	}
                    }
                    if (childNodeName.equals("testcasegroup") || childNodeName.equals("testcase") || childNodeName.equals("testsequence")) {
                        // Groups, cases and sequences at top level are built recursively in
                        // document order under the unnamed root group.
                        testRootGroup.addTestItem((TestElement) internalDeserialize(childElem));
                    }
                    if (childNodeName.equals("activetag")) {
                        // Each child gives a name and term pair; a term containing twowise is
                        // rewritten to pairwise.
                        if (childElem.getAttribute("tagtype").equals("TestCaseGeneratorTag")){
                            NodeList children = childElem.getChildNodes();
                            Tag t = tagManager.getNewTagForName("TestcaseGeneratorClassic");
                            HashMap<String, String> attributes = new HashMap<>();
    
                            for (int k = 0; k < children.getLength(); k++) {
                            	org.w3c.dom.Node child2 = children.item(k);
                                if (child2 instanceof Element) {
                                    Element childElem2 = (Element) child2;
                                    String key = childElem2.getAttribute("name");
                                    String value = childElem2.getAttribute("term");
                                    if (value.contains("twowise")){
                                        value = value.replace("twowise", "pairwise");
                                    }
                                    attributes.put(key, value);
                                }
                            }
                            // The unserialized tag, not the blank one from the factory, replaces
                            // any tag of its type on the object.
                            Tag resultTag = t.unserialize(attributes);
                            addTagToCteObject(resultTag);
                        }
                        	
						if (childElem.getAttribute("tagtype").equals(
								"RequirementsManager")) {
							handleRequirementsTag(childElem, cte1RequirementSources);
						}
                    }
                    if (childNodeName.equals("dependencyrule")){
                        //key -> name, value -> active:expr
                        String active = childElem.getAttribute("active");
                        StringBuffer value = new StringBuffer();
                        // With active true and expr a && b the stored value is 1;a && b; — any
                        // other active value gives 0;, and a missing trailing semicolon is added.
                        value.append(active.equals("true")?"1;":"0;");
                        value.append(childElem.getAttribute("expr"));
                        if (value.charAt(value.length()-1) != ';'){
                            value.append(';');
                        }
                        String key = childElem.getAttribute("name");
                        dependencyRules.put(key, value.toString());
                    }
                    if (childNodeName.equals("activetagtype")){
                        
                    }
                }
            }
            // Runs after all children, so a file with no rules still installs a dependency tag
            // built from an empty map.
            Tag resultTag = dependencyMgrTag.unserialize(dependencyRules);
            addTagToCteObject(resultTag);

            // set root
            for (TreeItem t : tree.getItems()) {
                // The first composition flagged as root while reading the tree becomes the root
                // node; without one, setRootNode is not called.
                if (t instanceof TestonaComposition && ((TestonaComposition) t).isRoot()) {
                    tree.setRootNode((TestonaComposition) t);
                    break;
                }
            }

        }
		// A lone tree element returns the last item of the flattened list, which is its own item
		// because each item is appended after its subtree.
		if (elementTag.equals("tree")) {
			LinkedList<TreeItem> col = internalDeserializeTree(elem, null);
			return col.getLast();
		}

		// Groups may nest other groups, cases and sequences, each built recursively in document
		// order.
		if (elementTag.equals("testcasegroup")) {
			result = TestonaFactory.eINSTANCE.createTestGroup();
			processInnerTags(nodes, result);

			//Weiter recurse, hier müssen dann evtl drunter liegende TGs werden! 
            for (int i = 0; i < nodes.getLength(); i++) {
                org.w3c.dom.Node child = elem.getChildNodes().item(i);
                if (child instanceof Element) {
                    Element childElem = (Element) child;
                    String childNodeName = childElem.getNodeName();
                    if (childNodeName.equals("activetag")) {
                        addTags(childElem, result);
                    }
                    if (childNodeName.equals("testcasegroup") || childNodeName.equals("testcase") || childNodeName.equals("testsequence")) {
                        ((TestGroup)result).addTestItem((TestElement)internalDeserialize(childElem));
                    }
                }
            }
		}

		if (elementTag.equals("testcase")) {
			result = TestonaFactory.eINSTANCE.createTestCase();
			// Marks are made before the inner tags are read, because Transition tags attach to
			// marks that must already exist.
			calculateMarks((TestItemAtomic) result, elem);
			processInnerTags(nodes, result);
		}

		// A sequence reads only teststep children as elements; other test elements under it are
		// ignored.
		if (elementTag.equals("testsequence")) {
			result = TestonaFactory.eINSTANCE.createTestSequence();
			processInnerTags(nodes, result);
			
			//Weiter recurse, hier müssen dann evtl drunter liegende TestSteps werden! 
            for (int i = 0; i < nodes.getLength(); i++) {
                org.w3c.dom.Node child = elem.getChildNodes().item(i);
                if (child instanceof Element) {
                    Element childElem = (Element) child;
                    String childNodeName = childElem.getNodeName();
                    if (childNodeName.equals("activetag")) {
                        addTags(childElem, result);
                    }
                    if (childNodeName.equals("teststep")) {
                        ((TestSequence)result).addTestSequenceElement((TestSequenceElement)internalDeserialize(childElem));
                    }
                }
            }
		}

		if (elementTag.equals("teststep")) {
			result = TestonaFactory.eINSTANCE.createTestStep();
			// Marks come first here too, so transition tags on the step can find their mark.
			calculateMarks((TestItemAtomic) result, elem);
			processInnerTags(nodes,result);
		}

		// erstelltes Object name, id, pid, etc geben
		result.setName(elementName);
		result.setId(elementID);		
		
		return result;
	}

	/**
	 * Reads only direct children: layoutstyle can add a highlight, and activetags become tags on
	 * result.
	 */
	private void processInnerTags(NodeList nodes, GlobalSuperType result){
        for (int i = 0; i < nodes.getLength(); i++) {
            org.w3c.dom.Node child = nodes.item(i);
            if (child instanceof Element) {
                Element childElem = (Element) child;
                String childNodeName = childElem.getNodeName();
                if (childNodeName.equals("layoutstyle")) {
                    String bgColor = childElem.getAttribute("bgcolor");
                    // A background other than #ffffff, compared without regard to letter case,
                    // adds a Highlight tag.
                    if (!bgColor.equalsIgnoreCase("#ffffff")) {
                        // Nicht Standard Hinterlegung, dann highlight
                        Tag t = tagManager.getNewTagForName("Highlight");
                        result.addTag(t);
                    }
                }

                if (childNodeName.equals("activetag")) {
                    // TCSpecification activetags are skipped; every other tagtype goes through
                    // addTags.
                    String tagtype = childElem.getAttribute("tagtype");
                    // Zusammenfassungsinformationen werden hier nicht übernommen
                    if (!tagtype.equals("TCSpecification")) {
                        addTags(childElem, result);
                    }
                }
            }
        }
	}
	
	/**
	 * Turns one activetag element into a tag on result, or on one of its marks when it is a
	 * transition.
	 */
	private void addTags(Element childElem,GlobalSuperType result){
        String tagtype = childElem.getAttribute("tagtype");
        int classificationID = 0;
        // A transition tagtype carries the classification id after the two characters backslash
        // and n: Transition\n7 gives id 7, and the tagtype is cut back to the prefix.
        if (tagtype.startsWith("Transition\\n"))
        {
        	String classificationRef = tagtype.substring("Transition\\n".length()) ;
        	classificationID = Integer.valueOf(classificationRef);
        	tagtype = "Transition\\n"; 
        }
        // Old tag type names are mapped to current ones when the translation table has an entry;
        // other names pass through unchanged.
        if (CteFileConstants.TAG_CTE19TOCTE20_TRANSLATION.containsKey(tagtype))
        {
        	tagtype = CteFileConstants.TAG_CTE19TOCTE20_TRANSLATION.get(tagtype);
        }
        Tag t = tagManager.getNewTagForName(tagtype);
        HashMap<String,String> attributes = new HashMap<>();
        // A transition goes to the first mark whose classification has the parsed id. When result
        // is not atomic or no mark matches, the tag is dropped.
        if (t instanceof Transition){
            if (result instanceof TestItemAtomic){
                TestItemAtomic test = (TestItemAtomic) result;
                for (Mark m : test.getMarks()){
                    if (m.getClassificationRef().getId() == classificationID){
                        // this mark gets this tag
                        getAttributes(childElem, attributes, t);
                        t.unserialize(attributes);
                        m.addTag(t);
                        break;
                    }
                }
            }
            return;//dont add directly to result
        }
        // For a wrapped custom tag, the inner data tag is filled from the element, and result
        // receives the wrapper.
        if (t instanceof CustomTagWrapper){
            Tag dataTag = ((CustomTagWrapper)t).getDataTag();
            getAttributes(childElem,attributes,dataTag);
            dataTag = dataTag.unserialize(attributes);
            result.addTag(t);
        } else {
            getAttributes(childElem,attributes,t);
            Tag t2 = t.unserialize(attributes);
            // Requirement tags are kept so their ids can be remapped when a requirements source is
            // read later.
            if (t2 instanceof RequirementTag){
                reqList.add((RequirementTag) t2);
            }
            result.addTag(t2);
        }
	}
	
	/**
     * This method is used to set all new tags to the overall tree object
     */
    private void addTagToCteObject(Tag tagToAdded) {
        // If several tags share the new tag's type, the loop keeps the last match, and only that
        // one is removed.
        Tag tagToRemove = null;
        for (Tag tagContained : cteObj.getTags()) {
            if (tagContained.getTagType().equals(tagToAdded.getTagType())) {
                tagToRemove = tagContained;
            }
        }
        if (tagToRemove != null) {
            cteObj.removeTag(tagToRemove);
        }
        cteObj.addTag(tagToAdded);
    }

	/**
	 * Builds the item for a tree element and returns it after all its descendants as one flat
	 * list; parent is null for a top-level item.
	 */
	private LinkedList<TreeItem> internalDeserializeTree(Element elem, TreeItem parent) {
		LinkedList<TreeItem> result = new LinkedList<TreeItem>();

		String elementTag = elem.getNodeName();
		String elementName = elem.getAttribute("name");
		String elementIDString = elem.getAttribute("pid");
		String elementType = elem.getAttribute("type");
		// Same pid rule as internalDeserialize: the first character is dropped and the rest is
		// parsed.
		int elementID = (new Integer(elementIDString.substring(1)))
				.intValue();
		Object created = null;
		NodeList childNodes = elem.getChildNodes();

		// activetagtype children of a tree yield an empty list, so nothing is added.
		if (elementTag.equals("activetagtype")) {
			return new LinkedList<TreeItem>();
		}

		// The type attribute picks the item kind; root makes a composition with the root flag set.
		if (elementTag.equals("tree")) {
			if (elementType.equals("root")) {
				created = TestonaFactory.eINSTANCE.createTestonaComposition();
				((TestonaComposition) created).setRoot(true);
			}
			if (elementType.equals("composition"))
				created = TestonaFactory.eINSTANCE.createTestonaComposition();
			if (elementType.equals("classification"))
				created = TestonaFactory.eINSTANCE
						.createTestonaClassification();
			if (elementType.equals("class"))
				created = TestonaFactory.eINSTANCE.createTestonaClass();
			if (created != null) {
				// Only the first nodelayout child defines the item's style; each later one records
				// a page offset and collapses the item.
				boolean styleCollected = false;
				
				for (int i = 0; i < childNodes.getLength(); i++) {
					org.w3c.dom.Node child = elem.getChildNodes().item(i);
					if (child instanceof Element) {
						Element childElem = (Element) child;
						if (childElem.getNodeName().equals("tree"))
							// creates a flattened list of the subtree
							result.addAll(internalDeserializeTree(childElem,(TreeItem) created));
						if (childElem.getNodeName().equals("nodelayout")) {
								if (!styleCollected) {
									collectStyles(childElem,
											(GlobalSuperType) created);
									styleCollected = true;
								} else {
									// The style taken from the first nodelayout is the reference
									// for this page's offset.
									calculateDelta((GlobalSuperType) created,
											childElem);
									((TreeItem)created).setCollapsed(true);
								}
						}
						if (childElem.getNodeName().equals("activetag")) {
						    addTags(childElem,(GlobalSuperType) created);
						}
					}
				}
			}
		}

		// Escaped line breaks in the name become the platform line separator. The backslash-r
		// backslash-n form is replaced first so it gives one separator and leaves no backslash-r
		// behind.
		elementName = elementName.replaceAll("\\\\r\\\\n",System.getProperty("line.separator"));
		elementName = elementName.replaceAll("\\\\n",System.getProperty("line.separator"));
		((TreeItem) created).setName(elementName);
		((TreeItem) created).setId(elementID);

		((TreeItem) created).setParent(parent);
		
		// The item's nodelayout style is collected in the loop above, before this point, so its
		// position is known when the parent's children are sorted.
		if (parent != null){
		    EList<TreeItem> siblings = parent.getChildren();
		    if (siblings != null && siblings.size() > 1){
			this.sortSiblings(siblings);
		    }
		}
		result.add((TreeItem) created);
		return result;
	}
	
	/**
	 * sorts a list of siblings of a treeItem according their x position
	 * @param siblings
	 */
	private void sortSiblings(EList<TreeItem> siblings){
	    // One slot per sibling, holding the x position of the style container found for it by
	    // identity.
	    SimpleSiblingCollector[] siblingCollection = new SimpleSiblingCollector[siblings.size()];
	    
	    int i=0;
	    for (TreeItem sibling : siblings) {
		for (StyleContainer c : styleCollector){
		    if (c.resourceElem == sibling){
			siblingCollection[i++] = new SimpleSiblingCollector(sibling, new Integer(c.x));
			break;
		    }
		}
	    }
	    
	    // Ascending x: siblings at x 300, 50 and 120 end up in the order 50, 120, 300.
	    Arrays.sort(siblingCollection);
	    int count = siblingCollection.length;
	    // Moving each item to index j in sorted order leaves the list sorted, because the slots
	    // before j are already final.
	    for (int j = 0 ; j < count ; j++){
		siblings.move(j, siblingCollection[j].tItem);
	    }
	}

	private void getAttributes(org.w3c.dom.Node childElem,
			HashMap<String, String> attributes, Tag t) {
		// Each tag kind reads its own child element names; a tag that passes several instanceof
		// checks gets entries from each of them.
		if (t instanceof TextualTag) {
			for (int j = 0; j < childElem.getChildNodes().getLength(); j++) {
				if (childElem.getChildNodes().item(j) instanceof Element) {
					Element n = (Element) childElem.getChildNodes().item(j);
					if (n.getNodeName().equals("TEXTUAL")) {
						// Escaped content is preferred; an empty value falls back to the HTML
						// content with its markup removed.
						String value = n.getAttribute("ESCcontent");
						if (value.length() == 0)// did not find an ESC Tag, so
												// there should be a HTML tag
						{
							value = n.getAttribute("HTMLcontent");
							value = removeHTML(value);
						}
						String key = "textcontent";
						// Literal backslash-n sequences become CRLF line breaks in the stored
						// text.
						value = value.replaceAll("\\\\n", "\r\n");
						attributes.put(key, value);
					}
				}
			}
		}

		if (t instanceof AttributesTag) {
			for (int j = 0; j < childElem.getChildNodes().getLength(); j++) {
				if (childElem.getChildNodes().item(j) instanceof Element) {
					Element n = (Element) childElem.getChildNodes().item(j);
					// Each VARIABLE child adds a name-to-value entry; a repeated name keeps its
					// last value.
					if (n.getNodeName().equals("VARIABLE")) {
						String key = n.getAttribute("name");
						String value = n.getAttribute("value");
						attributes.put(key, value);
					}
				}
			}
		}

		if (t instanceof AutoLayout) {
			for (int j = 0; j < childElem.getChildNodes().getLength(); j++) {
				if (childElem.getChildNodes().item(j) instanceof Element) {
					Element n = (Element) childElem.getChildNodes().item(j);
					if (n.getNodeName().equals("AUTOLAYOUT")) 
					{

						String alignment = n.getAttribute("alignment");
						String distParent = n.getAttribute("distParent");
						String distY = n.getAttribute("distY");
						String distX = n.getAttribute("distX");
						String type = n.getAttribute("type");
						
						String fixed = n.getAttribute("fixed");
						// fixed true selects the second allowed value, and any other value selects
						// the first.
						fixed = fixed.equals("true") ? AutoLayout.VALUE_FIXED[1] : AutoLayout.VALUE_FIXED[0];
						// Type codes 2 and 3 are swapped and other codes are kept: 2 becomes 3, 3
						// becomes 2, and 1 stays 1.
						type = type.equals("2")? "3" : type.equals("3") ? "2" : type;

						
						// All fields are packed into one style string, such as position:<fixed>;
						// alignment:a; distParent:p; distY:y; distX:x; type:3.
						String value = "position:"+ fixed +"; " +
								"alignment"+":"+alignment + "; " +
								"distParent"+":"+distParent + "; " +
								"distY"+":"+distY + "; " +
								"distX"+":"+distX + "; "+
								"type"+":"+type;
						
						String key = "style";
						attributes.put(key, value);
					}
				}
			}
		}

		if (t instanceof TestStepProperty) {
			for (int j = 0; j < childElem.getChildNodes().getLength(); j++) {
				if (childElem.getChildNodes().item(j) instanceof Element) {
					Element n = (Element) childElem.getChildNodes()
							.item(j);
					if (n.getNodeName().equals("TESTSTEP_property")) {
						String value = n.getAttribute("value");
						String key = "value";
						if (value != null) {
							attributes.put(key, value);
						}
					}
				}
			}
		}

		if (t instanceof TestSequenceProperty) {
			for (int j = 0; j < childElem.getChildNodes().getLength(); j++) {
				if (childElem.getChildNodes().item(j) instanceof Element) {
					Element n = (Element) childElem.getChildNodes()
							.item(j);
					if (n.getNodeName().equals("TESTSEQ_property")) {
						String unit = n.getAttribute("unit");
						String measuredVariable = n.getAttribute("measuredVariable");
						String representation = n.getAttribute("representation");
						// Each of the three values goes through the translation table and is kept
						// unchanged when the table has no entry.
						attributes.put("unit", getCte20TestSequenceMapping(unit));
						attributes.put("measure", getCte20TestSequenceMapping(measuredVariable));
						attributes.put("representation", getCte20TestSequenceMapping(representation));
					}
				}
			}
		}
		
		if (t instanceof Transition) {
			for (int j = 0; j < childElem.getChildNodes().getLength(); j++) {
				if (childElem.getChildNodes().item(j) instanceof Element) {
					Element n = (Element) childElem.getChildNodes().item(j);
					if (n.getNodeName().equals("TRANSITION")) {
						String color = n.getAttribute("color");
						String type = n.getAttribute("type");
						// The same number indexes both enums, so type 1 selects the second
						// constant of TransitionType and of LineType.
						int intType = Integer.valueOf(type);
						String transitionType = TransitionType.values()[intType].getName();
						String lineType = LineType.values()[intType].getName();
						attributes.put("value", "transition:"+ transitionType + "; " + "line:"+lineType + "; " + "color:"+color+";");
					}
				}
			}
		}
		
		if (t instanceof RequirementTag) {
			for (int j = 0; j < childElem.getChildNodes().getLength(); j++) {
				if (childElem.getChildNodes().item(j) instanceof Element) {
					Element n = (Element) childElem.getChildNodes()
							.item(j);
					if (n.getNodeName().equals("REQUIREMENTS")) {
					    // reqs are seperated by ',' and not by ' '
					    String reqs = n.getAttribute("requirements").replace(' ', ',');
					    // The requirements value R1 R2 is stored as the id list R1,R2.
					    attributes.put("RequirementId", reqs);
					}
				}
			}
		}
		
		// Only the first element child is read: its name goes to NodeName, and each of its
		// attributes becomes its own entry.
		if (t instanceof DefaultTag) {
			for (int j = 0; j < childElem.getChildNodes().getLength(); j++) {
				if (childElem.getChildNodes().item(j) instanceof Element) {
					Element n = (Element) childElem.getChildNodes()
							.item(j);
					attributes.put("NodeName", n.getNodeName());
					EList<Tag> tags = cteObj.getTags();
                    for (Tag tag : tags) {
                        if (tag instanceof DefaultTag) {
                            // CTE_ClassName comes from the first DefaultTag on the object whose
                            // type equals this element's tagtype.
                            if (tag.getTagType().equals(childElem.getAttributes().getNamedItem("tagtype").getTextContent())) {
                                attributes.put("CTE_ClassName", ((DefaultTag)tag).getCte1classname());
                                break;
                            }
                        }
                    }
					NamedNodeMap nnm = n.getAttributes();
					int size = nnm.getLength();
					for (int i=0;i<size;i++){
					    attributes.put(nnm.item(i).getNodeName(),nnm.item(i).getNodeValue());
					}
					break;
				}
			}
		}
	}

	/**
	 * Strips markup by deleting each span from a < to the next >, so <b>Hi</b> gives Hi, and then
	 * trims the result.
	 */
	private String removeHTML(String value) {
		// removes all HTML tags from the file
		// doesnt care about character sets

		if (value.length() == 0)
			return value;
		// drop the escaped newlines
		value = value.replace("\\n", "");
		StringBuilder ret = new StringBuilder(value);
		int start, end;
		start = ret.indexOf("<");
		// indexOf returns -1 when no > follows, so end becomes 0, the loop stops, and an unclosed
		// < stays in the text.
		end = ret.indexOf(">", start) + 1;

		while (start != -1 && end > 0) {
			ret.delete(start, end);
			start = ret.indexOf("<");
			end = ret.indexOf(">", start) + 1;
		}

		return ret.toString().trim();
	}

	/**
	 * Records the item's position and its layoutstyle values, shifting xpos and ypos by any offset
	 * already stored for the page.
	 */
	private void collectStyles(Element elem, GlobalSuperType resultItem) {
		HashMap<String, String> styles = new HashMap<String, String>();
		String page = elem.getAttribute("pagepid");
		styles.put("pagepid", page);

		String xPos;
		// With deltaX 60 for the page and xpos 10, the stored x is 70.
		if (deltaX.containsKey(page)) {
			xPos = new StringBuilder().append(
					(new Integer(elem.getAttribute("xpos")).intValue()) + deltaX.get(page).intValue()).toString();
		} else {
			xPos = elem.getAttribute("xpos");
		}
		styles.put("xpos", xPos);

		String yPos;
		if (deltaY.containsKey(page)) {
			yPos = new StringBuilder().append(
					(new Integer(elem.getAttribute("ypos")).intValue())+ deltaY.get(page).intValue()).toString();
		} else {
			yPos = elem.getAttribute("ypos");
		}
		styles.put("ypos", yPos);

		NodeList a = elem.getChildNodes();

		for (int i = 0; i < a.getLength(); i++) {
			org.w3c.dom.Node child = elem.getChildNodes().item(i);
			if (child instanceof Element) {
				Element childElem = (Element) child;
				if (childElem.getNodeName().equals("layoutstyle")) {
					styles.put("fgcolor", childElem.getAttribute("fgcolor"));
					styles.put("fontstyle", childElem.getAttribute("fontstyle"));
					styles.put("fontfamily", childElem.getAttribute("fontfamily"));
					styles.put("bgcolor", childElem.getAttribute("bgcolor"));
					styles.put("fontsize", childElem.getAttribute("fontsize"));
				}
			}
		}
		// Inserted at the head, so a search by item finds the most recent entry first.
		styleCollector.add(0, new StyleContainer(resultItem,styles));
	}

	/**
	 * Stores, per page, the item's collected position minus this later layout's position:
	 * collected x 100 and xpos 40 give 60.
	 */
	private void calculateDelta(GlobalSuperType item, Element elem) {
		// items offset is calculated based on the first element (the one,
		// written to the file
		// first) in the tree
		String page = elem.getAttribute("pagepid");
		// The item's style must already be collected; without a matching entry, the offsets stay
		// unchanged.
		for (StyleContainer sc : styleCollector) {
			if (sc.resourceElem == item) {
				Integer dX = new Integer(sc.x).intValue()
						- new Integer(elem.getAttribute("xpos")).intValue();
				deltaX.put(page,dX);
				Integer dY = new Integer(sc.y).intValue()
						- new Integer(elem.getAttribute("ypos")).intValue();
				deltaY.put(page, dY);
				break;
			}
		}

	}

	/**
	 * Drops the first character and parses the rest, so c15 gives 15. An empty token returns -1
	 * without logging, and text that does not parse is logged and also gives -1.
	 */
	private int getClassRefFromString(String m) {
		int classRef = -1;
		if (m.length() != 0)
			try {
				classRef = (new Integer(m.substring(1))).intValue();
			} catch (NumberFormatException e) {
				Logger.error(e);
			} catch (NullPointerException e) {
				Logger.error(e);
			}
		return classRef;
	}

	/**
	 * Builds the marks of an atomic test from space-separated lists of references into ctetree.
	 */
	private void calculateMarks(TestItemAtomic test, Element elem) {
		String marks = elem.getAttribute("marksTrue");
		// A missing attribute splits into one empty token, which getClassRefFromString turns into
		// -1, so it is skipped.
		String allMarks[] = marks.split(" ");

		String marksCircle = elem.getAttribute("marksCircle");
		List<String> allCircles = Arrays.asList((marksCircle.split(" ")));

		String marksSolidSquare = elem.getAttribute("marksSolidSquare");
		List<String> allSolidSquares = Arrays.asList((marksSolidSquare
				.split(" ")));

		String marksSquare = elem.getAttribute("marksSquare");
		List<String> allSquares = Arrays.asList((marksSquare
				.split(" ")));

		// couple all treeitems with id
		Hashtable<String, TreeItem> treeItemLockUp = new Hashtable<String, TreeItem>();
		// Ids are keyed as decimal strings to match the parsed references.
		for (TreeItem t : ctetree.getItems())
			treeItemLockUp.put(new StringBuilder().append(t.getId()).toString(), t);

		for (String m : allMarks) {
			int classRef = getClassRefFromString(m);
			if (classRef != -1) {
				Mark result = TestonaFactory.eINSTANCE.createMark();
				TreeItem t = treeItemLockUp.get(new StringBuilder().append(classRef).toString());
				// Only a reference to a class makes a usable mark; its parent is linked as the
				// classification when the parent is one.
				if (t instanceof TestonaClass) {
					// we found the pointed classification, hookup!
					result.setClassRef((TestonaClass) t);
					TreeItem parent = t.getParent();

					if (parent instanceof TestonaClassification) {
						result.setClassificationRef((TestonaClassification) parent);
					}
				}
				// The lists are checked in this order, so a token found in several ends with the
				// last match: square wins over solidsquare, which wins over circle.
				if (allCircles.contains(m))
					result.setMarkType(MarkTypeManager.getInstance().getMarkType("circle"));
				if (allSolidSquares.contains(m))
					result.setMarkType(MarkTypeManager.getInstance().getMarkType("solidsquare"));
				if (allSquares.contains(m))
					result.setMarkType(MarkTypeManager.getInstance().getMarkType("square"));
				// A mark whose reference did not resolve to a class is discarded.
				if (result.getClassRef() != null)
					test.addMark(result);
			}
		}

		// calculate all don't care marks
		marks = elem.getAttribute("marksDontCare");
		allMarks = marks.split(" ");

		// some classifications are marked more then once
		// but that is gonna leed to problems
		LinkedList<TestonaClassification> foundDontCares = new LinkedList<TestonaClassification>();

		// Don't-care marks hold only a classification, and each classification gets at most one,
		// taken from the first token that resolves to it.
		for (String m : allMarks) {
			int classRef = getClassRefFromString(m);
			if (classRef != -1) {
				Mark result = TestonaFactory.eINSTANCE.createMark();
				TreeItem t = treeItemLockUp.get(new StringBuilder().append(classRef).toString());
				if (t instanceof TestonaClass) {
					TreeItem parent = t.getParent();
					if (parent instanceof TestonaClassification) {
						result.setClassificationRef(((TestonaClassification) parent));
					}
				}
				if (result.getClassificationRef() != null && !foundDontCares.contains(result.getClassificationRef())) {
					test.addMark(result);
					foundDontCares.add(result.getClassificationRef());
				}
			}
		}
	}

    /**
     * Maps an old test sequence value through the translation table and returns the input
     * unchanged when the table has no entry.
     */
    private String getCte20TestSequenceMapping(String cte1TestSequence) 
    {
    	if (CteFileConstants.TESTSEQUENCE_CTE19TOCTE20_TRANSLATION.containsKey(cte1TestSequence))
    	{
    		return CteFileConstants.TESTSEQUENCE_CTE19TOCTE20_TRANSLATION.get(cte1TestSequence);
    	}
    	return cte1TestSequence;
    }
 
}
