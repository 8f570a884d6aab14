/*
 * Stand-in for the IBM DOORS 9 client, not part of the program: the DOORS database it serves (users, projects,
 * folders, formal modules with attributes, views, objects and baselines, link modules with their links), read
 * from the XML data file. Changes made through the connector stay in memory for the client's session.
 */
package com.zalnono.stubs.doorsclient;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The database: a tree of items under the root, users and favorites.
 */
final class DoorsData {

	static final String PROJECT = "project";
	static final String FOLDER = "folder";
	static final String MODULE = "module";
	static final String LINK = "link";

	/** Ids of the attributes every formal module has. */
	static final String NUMBER = "internal-number-attribute-id";
	static final String ABSNO = "Absolute Number";
	static final String HEADING = "Object Heading";
	static final String TEXT = "Object Text";
	static final String PICTURE = "internal-objimg-attribute-id";
	static final String NAME = "Name";
	static final String DESCRIPTION = "Description";
	static final String PREFIX = "Prefix";
	static final String CREATED_ON = "Created On";
	static final String CREATED_BY = "Created By";
	static final String MODIFIED_ON = "Last Modified On";
	static final String MODIFIED_BY = "Last Modified By";

	/** The two date forms DOORS writes: "15 May 2013" and "05/15/13 15:06:00". */
	static final String DATE_PATTERN = "dd MMMM yyyy";
	static final String DATE_TIME_PATTERN = "MM/dd/yy HH:mm:ss";

	/** Database server as the client is started with it: port@host. */
	final String server;
	final String databaseId;
	final File baseDir;
	final Map<String, String> users = new LinkedHashMap<>();
	final List<String> favorites = new ArrayList<>();
	final Item root = new Item("database", "/", "");
	private long lastId;

	/** A project, folder, formal module or link module. */
	static final class Item {
		final String kind;
		String id;
		String name;
		String description = "";
		boolean deleted;
		/** Rights of the logged-in user as DOORS letters (R, M, C, D, A); null: as the parent. */
		String access;
		/** Edit lock held outside this session (a user name), or null. */
		String lockedBy;
		Item parent;
		final List<Item> children = new ArrayList<>();
		/** Formal modules only. */
		Module module;
		/** Link modules only. */
		final List<Link> links = new ArrayList<>();

		Item(final String kind, final String id, final String name) {
			this.kind = kind;
			this.id = id;
			this.name = name;
		}

		String path() {
			return parent == null ? "" : parent.path() + "/" + name;
		}

		String rights() {
			if (access != null) {
				return access;
			}
			return parent == null ? "RMCDA" : parent.rights();
		}

		boolean may(final char right) {
			return rights().indexOf(right) >= 0;
		}
	}

	/** Contents of a formal module. */
	static final class Module {
		final List<AttrDef> attributes = new ArrayList<>();
		/** Module attribute values by attribute id. */
		final Map<String, String> values = new LinkedHashMap<>();
		final List<View> views = new ArrayList<>();
		final List<Obj> objects = new ArrayList<>();
		final List<Baseline> baselines = new ArrayList<>();
		int lastAbsno;

		AttrDef attribute(final String idOrName) {
			for (final AttrDef def : attributes) {
				if (def.id.equals(idOrName) || def.name.equals(idOrName)) {
					return def;
				}
			}
			return null;
		}
	}

	/** An attribute definition; one definition may serve module and objects. */
	static final class AttrDef {
		String id;
		String name;
		/** DOORS type name: String, Text, Integer, Real, Date, Boolean, SINGLEENUM, MULTIENUM, filepath. */
		String type;
		boolean module;
		boolean object;
		boolean hidden;
		boolean write = true;
		boolean system;
		String defaultValue = "";
		final List<String> enumValues = new ArrayList<>();

		AttrDef(final String id, final String name, final String type) {
			this.id = id;
			this.name = name;
			this.type = type;
		}

		AttrDef copy() {
			final AttrDef copy = new AttrDef(id, name, type);
			copy.module = module;
			copy.object = object;
			copy.hidden = hidden;
			copy.write = write;
			copy.system = system;
			copy.defaultValue = defaultValue;
			copy.enumValues.addAll(enumValues);
			return copy;
		}
	}

	/** A view: its columns (title, attribute id, width) and an optional filter. */
	static final class View {
		String name;
		String filter;
		final List<String[]> columns = new ArrayList<>();
	}

	/** An object of a module or baseline. */
	static final class Obj {
		int absno;
		/** o: object, t: table, r: table row, c: table cell. */
		String kind = "o";
		boolean deleted;
		/** Lock held by another user in shared mode, or null. */
		String lockedBy;
		Obj parent;
		final List<Obj> children = new ArrayList<>();
		final Map<String, String> values = new LinkedHashMap<>();
		/** Picture files embedded in attribute values, by attribute id. */
		final Map<String, List<String>> pictures = new LinkedHashMap<>();

		Obj copy(final Obj newParent) {
			final Obj copy = new Obj();
			copy.absno = absno;
			copy.kind = kind;
			copy.deleted = deleted;
			copy.parent = newParent;
			copy.values.putAll(values);
			for (final Map.Entry<String, List<String>> pics : pictures.entrySet()) {
				copy.pictures.put(pics.getKey(), new ArrayList<>(pics.getValue()));
			}
			for (final Obj child : children) {
				copy.children.add(child.copy(copy));
			}
			return copy;
		}

		int level() {
			return parent == null ? 1 : parent.level() + 1;
		}
	}

	/** A baseline: a frozen copy of the module's objects. */
	static final class Baseline {
		int major;
		int minor;
		String suffix = "";
		final List<Obj> objects = new ArrayList<>();
	}

	/** A link, held by a link module, from an object of one module to an object of another. */
	static final class Link {
		String source;
		int sourceObject;
		String target;
		int targetObject;
	}

	private DoorsData(final String server, final String databaseId, final File baseDir) {
		this.server = server;
		this.databaseId = databaseId;
		this.baseDir = baseDir;
	}

	static DoorsData load(final File file) throws Exception {
		final Element db = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		final DoorsData data = new DoorsData(db.getAttribute("server"), db.getAttribute("id"),
				file.getAbsoluteFile().getParentFile());
		for (final Element child : elements(db)) {
			switch (child.getTagName()) {
			case "user":
				data.users.put(child.getAttribute("name"), child.getAttribute("password"));
				break;
			case "favorite":
				data.favorites.add(child.getAttribute("item"));
				break;
			default:
				data.readItem(child, data.root);
			}
		}
		return data;
	}

	private void readItem(final Element element, final Item parent) {
		final String kind = "linkmodule".equals(element.getTagName()) ? LINK : element.getTagName();
		final Item item = new Item(kind, element.getAttribute("id"), element.getAttribute("name"));
		item.description = element.getAttribute("description");
		item.deleted = Boolean.parseBoolean(element.getAttribute("deleted"));
		item.access = optional(element, "access");
		item.lockedBy = optional(element, "lockedBy");
		item.parent = parent;
		parent.children.add(item);
		noteId(item.id);
		if (MODULE.equals(kind)) {
			item.module = newModule();
		}
		for (final Element child : elements(element)) {
			switch (child.getTagName()) {
			case "attribute":
				readAttribute(child, item.module);
				break;
			case "value":
				item.module.values.put(child.getAttribute("name"), child.getTextContent());
				break;
			case "view":
				final View view = new View();
				view.name = child.getAttribute("name");
				view.filter = optional(child, "filter");
				for (final Element column : elements(child)) {
					view.columns.add(new String[] { column.getAttribute("title"), column.getAttribute("attribute"),
							column.getAttribute("width") });
				}
				item.module.views.add(view);
				break;
			case "object":
				item.module.objects.add(readObject(child, null, item.module));
				break;
			case "baseline":
				final Baseline baseline = new Baseline();
				baseline.major = Integer.parseInt(child.getAttribute("major"));
				baseline.minor = Integer.parseInt(child.getAttribute("minor"));
				baseline.suffix = child.getAttribute("suffix");
				for (final Element object : elements(child)) {
					baseline.objects.add(readObject(object, null, item.module));
				}
				item.module.baselines.add(baseline);
				break;
			case "link":
				final Link link = new Link();
				link.source = child.getAttribute("source");
				link.sourceObject = Integer.parseInt(child.getAttribute("sourceObject"));
				link.target = child.getAttribute("target");
				link.targetObject = Integer.parseInt(child.getAttribute("targetObject"));
				item.links.add(link);
				break;
			default:
				readItem(child, item);
			}
		}
	}

	private static void readAttribute(final Element element, final Module module) {
		final String name = element.getAttribute("name");
		final AttrDef def = new AttrDef(name, name, element.getAttribute("type"));
		def.module = Boolean.parseBoolean(element.getAttribute("module"));
		def.object = Boolean.parseBoolean(element.getAttribute("object"));
		def.hidden = Boolean.parseBoolean(element.getAttribute("hidden"));
		def.write = !"false".equals(element.getAttribute("write"));
		def.defaultValue = element.getAttribute("default");
		for (final Element value : elements(element)) {
			def.enumValues.add(value.getTextContent());
		}
		module.attributes.add(def);
	}

	private Obj readObject(final Element element, final Obj parent, final Module module) {
		final Obj obj = new Obj();
		obj.absno = Integer.parseInt(element.getAttribute("absno"));
		module.lastAbsno = Math.max(module.lastAbsno, obj.absno);
		if (!element.getAttribute("kind").isEmpty()) {
			obj.kind = element.getAttribute("kind");
		}
		obj.deleted = Boolean.parseBoolean(element.getAttribute("deleted"));
		obj.lockedBy = optional(element, "lockedBy");
		obj.parent = parent;
		for (final Element child : elements(element)) {
			switch (child.getTagName()) {
			case "value":
				obj.values.put(child.getAttribute("name"), child.getTextContent());
				break;
			case "picture":
				// The object picture, or with an attribute a picture embedded in that attribute's value.
				final String file = new File(baseDir, child.getAttribute("file")).getPath();
				if (child.getAttribute("attribute").isEmpty()) {
					obj.values.put(PICTURE, file);
				} else {
					obj.pictures.computeIfAbsent(child.getAttribute("attribute"), a -> new ArrayList<>()).add(file);
				}
				break;
			default:
				obj.children.add(readObject(child, obj, module));
			}
		}
		return obj;
	}

	/** A formal module with the attributes every module has. */
	static Module newModule() {
		final Module module = new Module();
		module.attributes.add(standard(NUMBER, "Object Number", "String", false, true, false));
		module.attributes.add(standard(ABSNO, ABSNO, "Integer", false, true, false));
		module.attributes.add(standard(HEADING, HEADING, "String", false, true, true));
		module.attributes.add(standard(TEXT, TEXT, "Text", false, true, true));
		module.attributes.add(standard(PICTURE, "Object Picture", "filepath", false, true, true));
		module.attributes.add(standard(NAME, NAME, "String", true, false, false));
		module.attributes.add(standard(DESCRIPTION, DESCRIPTION, "String", true, false, true));
		module.attributes.add(standard(PREFIX, PREFIX, "String", true, false, true));
		module.attributes.add(standard(CREATED_ON, CREATED_ON, "Date", true, true, false));
		module.attributes.add(standard(CREATED_BY, CREATED_BY, "String", true, true, false));
		module.attributes.add(standard(MODIFIED_ON, MODIFIED_ON, "Date", true, true, false));
		module.attributes.add(standard(MODIFIED_BY, MODIFIED_BY, "String", true, true, false));
		return module;
	}

	private static AttrDef standard(final String id, final String name, final String type, final boolean module,
			final boolean object, final boolean write) {
		final AttrDef def = new AttrDef(id, name, type);
		def.module = module;
		def.object = object;
		def.write = write;
		def.system = true;
		return def;
	}

	/** A new unique item id, in the eight-digit form of the data file's ids. */
	String newId() {
		lastId++;
		return String.format("%08d", lastId);
	}

	private void noteId(final String id) {
		try {
			lastId = Math.max(lastId, Long.parseLong(id));
		} catch (final NumberFormatException e) {
			// ids that are not numbers take no part in numbering
		}
	}

	Item item(final String idOrPath) {
		if ("/".equals(idOrPath)) {
			return root;
		}
		if (idOrPath.startsWith("/")) {
			Item current = root;
			for (final String name : idOrPath.substring(1).split("/")) {
				Item next = null;
				for (final Item child : current.children) {
					if (child.name.equals(name)) {
						next = child;
						break;
					}
				}
				if (next == null) {
					return null;
				}
				current = next;
			}
			return current;
		}
		return find(root, idOrPath);
	}

	private static Item find(final Item item, final String id) {
		if (id.equals(item.id)) {
			return item;
		}
		for (final Item child : item.children) {
			final Item found = find(child, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** All link modules of the database. */
	List<Item> linkModules() {
		final List<Item> result = new ArrayList<>();
		collect(root, LINK, result);
		return result;
	}

	private static void collect(final Item item, final String kind, final List<Item> result) {
		if (kind.equals(item.kind)) {
			result.add(item);
		}
		for (final Item child : item.children) {
			collect(child, kind, result);
		}
	}

	static String today() {
		return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
	}

	/** A date value in either DOORS form, or null. */
	static Date parseDate(final String value) {
		for (final String pattern : new String[] { DATE_PATTERN, DATE_TIME_PATTERN }) {
			try {
				final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
				format.setLenient(false);
				return format.parse(value);
			} catch (final ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	private static String optional(final Element element, final String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	private static List<Element> elements(final Element parent) {
		final List<Element> result = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				result.add((Element) node);
			}
		}
		return result;
	}
}
