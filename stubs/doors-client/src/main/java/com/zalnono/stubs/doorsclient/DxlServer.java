/*
 * Stand-in for the IBM DOORS 9 client running the connector's DXL server script (ipc_server.dxl), not part of
 * the program: it answers the connector's socket protocol from the DoorsData it was started with. A request is
 * the command line, its argument lines and the line _SRF_; the reply is its lines and the line DONE_; DISC_ ends
 * the session. In replies <_A>, <_B> and <_C> separate records, fields and sub-fields, <__> is an empty value,
 * <_OK_> is success and <E_R_R_O_R> starts an error ("ERROR 110.2": no write lock, "ERROR 110.8": no such
 * attribute).
 */
package com.zalnono.stubs.doorsclient;

import com.zalnono.stubs.doorsclient.DoorsData.AttrDef;
import com.zalnono.stubs.doorsclient.DoorsData.Baseline;
import com.zalnono.stubs.doorsclient.DoorsData.Item;
import com.zalnono.stubs.doorsclient.DoorsData.Link;
import com.zalnono.stubs.doorsclient.DoorsData.Obj;
import com.zalnono.stubs.doorsclient.DoorsData.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One session of the DXL server: the modules this client has open, its object locks and loaded baselines.
 */
final class DxlServer {

	static final String END_OF_REQUEST = "_SRF_";
	static final String END_OF_REPLY = "DONE_";
	static final String DISCONNECT = "DISC_";

	private static final String SEP_A = "<_A>";
	private static final String SEP_B = "<_B>";
	private static final String SEP_C = "<_C>";
	private static final String OK = "<_OK_>";
	private static final String ERROR = "<E_R_R_O_R>";
	private static final String EMPTY = "<__>";
	private static final String BD_BEGIN = "<BD_BEGIN_>";
	private static final String BD_END = "<BD_END_>";
	private static final String LOCKED = "ERROR 110.2: ";
	private static final String INVALID_ATTRIBUTE = "ERROR 110.8: ";

	private static final String READ = "read";
	private static final String EDIT = "edit";
	private static final String SHARED = "shared";

	private static final List<String> TYPES = Arrays.asList("String", "Text", "Integer", "Real", "Date", "Boolean",
			"filepath");

	/** One condition of a view filter: "Attribute" == "value", != or contains. */
	private static final Pattern CONDITION = Pattern.compile("\"([^\"]*)\"\\s*(==|!=|contains)\\s*\"([^\"]*)\"");

	private final DoorsData data;
	private final String user;
	private final Map<Item, String> modes = new HashMap<>();
	private final Map<Item, TreeSet<Integer>> locks = new HashMap<>();
	private final Map<String, Target> baselines = new HashMap<>();

	/** A failed command: its message goes back after the error prefix. */
	static final class DxlError extends Exception {
		private static final long serialVersionUID = 1L;

		DxlError(final String message) {
			super(message);
		}
	}

	/** A module, or a loaded baseline of it, as a command addresses it. */
	private static final class Target {
		final Item item;
		final List<Obj> objects;
		final boolean baseline;

		Target(final Item item, final List<Obj> objects, final boolean baseline) {
			this.item = item;
			this.objects = objects;
			this.baseline = baseline;
		}
	}

	DxlServer(final DoorsData data, final String user) {
		this.data = data;
		this.user = user;
	}

	/** Serves requests until DISC_ or the end of the stream. */
	void serve(final Socket socket) throws IOException {
		final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		final Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		final List<String> request = new ArrayList<>();
		String line;
		while ((line = in.readLine()) != null) {
			if (request.isEmpty() && DISCONNECT.equals(line)) {
				break;
			}
			if (!END_OF_REQUEST.equals(line)) {
				request.add(line);
				continue;
			}
			final String reply = answer(request);
			request.clear();
			if (!reply.isEmpty()) {
				out.write(reply.replace("\r\n", "\n"));
				out.write('\n');
			}
			out.write(END_OF_REPLY);
			out.write('\n');
			out.flush();
		}
		socket.close();
	}

	String answer(final List<String> request) {
		if (request.isEmpty()) {
			return ERROR + "Empty request";
		}
		try {
			return execute(request.get(0), request.subList(1, request.size()));
		} catch (final DxlError e) {
			return ERROR + e.getMessage();
		} catch (final IndexOutOfBoundsException e) {
			return ERROR + "Missing arguments for " + request.get(0);
		} catch (final NumberFormatException e) {
			return ERROR + "Invalid number: " + e.getMessage();
		} catch (final IOException e) {
			return ERROR + e.getMessage();
		}
	}

	private String execute(final String command, final List<String> a) throws DxlError, IOException {
		switch (command) {
		// database items
		case "getDatabaseChildItems":
			return childItems(a.get(0));
		case "getDatabaseItem": {
			final Item item = item(a.get(0));
			return String.join(SEP_A, item.name, item.id, item.kind, bool(item.deleted));
		}
		case "getItemDesc":
			return item(a.get(0)).description;
		case "getDBItemURL":
			return url(item(a.get(0)));
		case "getFavorites":
			return favorites();
		case "canread":
			return ok(item(a.get(0)).may('R'));
		case "canEdit": {
			final Item item = item(a.get(0));
			return ok(item.may('M') && (item.lockedBy == null || EDIT.equals(modes.get(item))));
		}
		case "canDelete":
			return ok(deletable(item(a.get(0))));
		case "deleteItem":
			return setItemDeleted(a.get(0), true);
		case "undeleteItem":
			return setItemDeleted(a.get(0), false);
		case "hardDeleteItem":
			return hardDeleteItem(a.get(0));
		case "createNewModule":
			return createModule(a.get(0), a.get(1));
		case "copyModule":
			return copyModule(a.get(0), a.get(1));
		case "moveModule":
			return moveModule(a.get(0), a.get(1));

		// opening and closing modules
		case "openReadMode":
			return open(a.get(0), READ);
		case "openEditMode":
			return open(a.get(0), EDIT);
		case "openSharedMode":
			return open(a.get(0), SHARED);
		case "closeModule": {
			final Item item = item(a.get(0));
			modes.remove(item);
			locks.remove(item);
			return OK;
		}
		case "closeEditMode":
			return downgrade(a.get(0), EDIT);
		case "closeSharedMode":
			return downgrade(a.get(0), SHARED);
		case "canShareModule": {
			final Item item = module(a.get(0));
			return ok(item.may('M') && item.lockedBy == null && !EDIT.equals(modes.get(item)));
		}
		case "isModuleLockedByMe":
			return lockedByMe(a.get(0), Boolean.parseBoolean(a.get(1)));

		// objects
		case "getTopObjs":
			return objectRecords(target(a.get(0)), target(a.get(0)).objects);
		case "getChildObjs": {
			final Target t = target(a.get(0));
			return objectRecords(t, object(t, a.get(1)).children);
		}
		case "getTableEntries": {
			final Target t = target(a.get(0));
			final List<String> records = new ArrayList<>();
			tableEntries(t, t.objects, records);
			return String.join(SEP_A, records);
		}
		case "getObjectsCount":
			return String.valueOf(count(target(a.get(0)).objects));
		case "getAttributesCount":
			return String.valueOf(target(a.get(0)).item.module.attributes.stream().filter(d -> !d.hidden).count());
		case "isDeletedObj": {
			final Target t = target(a.get(0));
			return bool(object(t, a.get(1)).deleted);
		}
		case "getObjURL": {
			final Target t = target(a.get(0));
			return url(t.item) + "-O-" + object(t, a.get(1)).absno;
		}
		case "getViews":
			return views(target(a.get(0)));
		case "getFilters":
			return filters(target(a.get(0)));
		case "getVisibleObjectIds":
			return visibleObjects(target(a.get(0)), a.get(1));
		case "createTopObj":
			return createObject(a.get(0), null);
		case "createObj":
			return createObject(a.get(0), a.get(1));
		case "softDeleteObj":
			return setObjectDeleted(a.get(0), a.get(1), true);
		case "undeleteObj":
			return setObjectDeleted(a.get(0), a.get(1), false);
		case "deleteObj":
			return deleteObject(a.get(0), a.get(1));
		case "moveObj":
			return moveObject(a.get(0), a.get(1), a.get(2), Integer.parseInt(a.get(3)));
		case "moveObjToTop":
			return moveObject(a.get(0), a.get(1), null, Integer.parseInt(a.get(2)));
		case "canWriteDoorsObject": {
			final Target t = target(a.get(0));
			return ok(canWrite(t, object(t, a.get(1))));
		}
		case "canDeleteObj": {
			final Target t = target(a.get(0));
			final Obj o = object(t, a.get(1));
			return ok(canWrite(t, o) && t.item.may('D') && incomingLinks(t.item, o).isEmpty());
		}

		// object locks in shared mode
		case "canLockObject": {
			final Target t = target(a.get(0));
			return ok(SHARED.equals(modes.get(t.item)) && t.item.may('M') && lockableBy(object(t, a.get(1))));
		}
		case "canUnlockObject": {
			final Target t = target(a.get(0));
			return ok(myLocks(t.item).contains(object(t, a.get(1)).absno));
		}
		case "lockObject":
			return lock(a.get(0), a.get(1));
		case "unlockObject":
			return unlock(a.get(0), a.get(1));

		// attributes
		case "getAttributes":
			return attributes(target(a.get(0)), "m".equals(a.get(1)));
		case "modAttExists": {
			final AttrDef def = target(a.get(0)).item.module.attribute(a.get(1));
			return bool(def != null && def.module);
		}
		case "objAttExists": {
			final AttrDef def = target(a.get(0)).item.module.attribute(a.get(1));
			return bool(def != null && def.object);
		}
		case "getAttVal": {
			final Target t = target(a.get(0));
			return orEmpty(value(t, object(t, a.get(1)), objectAttribute(t, a.get(2)), false));
		}
		case "getAttValFlat": {
			final Target t = target(a.get(0));
			return orEmpty(value(t, object(t, a.get(1)), objectAttribute(t, a.get(2)), true));
		}
		case "getAttVals":
		case "getAttValsFlat": {
			final Target t = target(a.get(0));
			final Obj o = object(t, a.get(1));
			final List<String> values = new ArrayList<>();
			for (final String id : a.subList(2, a.size())) {
				values.add(orEmpty(value(t, o, objectAttribute(t, id), command.endsWith("Flat"))));
			}
			return String.join(SEP_A, values);
		}
		case "getAttributePictures": {
			final Target t = target(a.get(0));
			final Obj o = object(t, a.get(1));
			final AttrDef def = objectAttribute(t, a.get(2));
			final List<String> paths = new ArrayList<>();
			for (final String file : o.pictures.getOrDefault(def.id, new ArrayList<>())) {
				paths.add(export(file));
			}
			return String.join(SEP_A, paths);
		}
		case "getObjectPicture": {
			final Target t = target(a.get(0));
			return orEmpty(value(t, object(t, a.get(1)), objectAttribute(t, DoorsData.PICTURE), true));
		}
		case "getFormattedAttributes": {
			final Target t = target(a.get(0));
			final Obj o = object(t, a.get(1));
			final List<String> ids = new ArrayList<>();
			for (final AttrDef def : t.item.module.attributes) {
				if (def.object && "Text".equals(def.type) && !value(t, o, def, true).isEmpty()) {
					ids.add(def.id);
				}
			}
			return String.join(SEP_A, ids);
		}
		case "setObjAtt":
			return setObjectAttribute(a.get(0), a.get(1), a.get(2), bigData(a.subList(3, a.size())));
		case "setObjImgAtt":
			return setObjectAttribute(a.get(0), a.get(1), DoorsData.PICTURE, bigData(a.subList(2, a.size())));
		case "getModAtt": {
			final Target t = target(a.get(0));
			return moduleValue(t.item, moduleAttribute(t, a.get(1)));
		}
		case "setModAtt":
			return setModuleAttribute(a.get(0), a.get(1), bigData(a.subList(2, a.size())));
		case "canWriteValue": {
			final Target t = target(a.get(0));
			final AttrDef def = t.item.module.attribute(a.get(1));
			final String mode = modes.get(t.item);
			return ok(!t.baseline && def != null && def.write && t.item.may('M')
					&& (EDIT.equals(mode) || SHARED.equals(mode)));
		}
		case "createAtt":
			return createAttribute(a.get(0), a.get(1), a.get(2), a.get(3), a.get(4), new ArrayList<>());
		case "createEnumAtt":
			return createAttribute(a.get(0), a.get(1), a.get(2), a.get(3), a.get(4), counted(a, 5));
		case "deleteAtt":
			return deleteAttribute(a.get(0), a.get(1));
		case "getEnumTypeVals":
			return String.join(SEP_A, enumAttribute(target(a.get(0)), a.get(1)).enumValues);
		case "addEnumValues":
			return changeEnumValues(a.get(0), a.get(1), counted(a, 2), true);
		case "removeEnumValues":
			return changeEnumValues(a.get(0), a.get(1), counted(a, 2), false);

		// links
		case "createLink":
			return createLink(a.get(0), a.get(1), a.get(2), a.get(3), a.get(4));
		case "deleteLink":
			return deleteLink(a.get(0), a.get(1), a.get(2), a.get(3));
		case "getOutLinks": {
			final Target t = target(a.get(0));
			final List<String> records = new ArrayList<>();
			for (final Item linkModule : data.linkModules()) {
				for (final Link link : linkModule.links) {
					if (link.source.equals(t.item.id) && link.sourceObject == object(t, a.get(1)).absno) {
						records.add(String.join(SEP_B, linkModule.id, link.target, String.valueOf(link.targetObject)));
					}
				}
			}
			return String.join(SEP_A, records);
		}
		case "getInLinks": {
			final Target t = target(a.get(0));
			final List<String> records = new ArrayList<>();
			for (final String[] link : incomingLinks(t.item, object(t, a.get(1)))) {
				records.add(String.join(SEP_B, link));
			}
			return String.join(SEP_A, records);
		}

		// baselines
		case "getBaseLines": {
			final List<String> records = new ArrayList<>();
			for (final Baseline baseline : module(a.get(0)).module.baselines) {
				records.add(String.join(SEP_B, String.valueOf(baseline.major), String.valueOf(baseline.minor),
						baseline.suffix.isEmpty() ? EMPTY : baseline.suffix));
			}
			return String.join(SEP_A, records);
		}
		case "loadBaseline":
			return loadBaseline(a.get(0), Integer.parseInt(a.get(1)), Integer.parseInt(a.get(2)),
					EMPTY.equals(a.get(3)) ? "" : a.get(3));
		case "closeBaseline":
			baselines.remove(a.get(0));
			return OK;
		case "getBaselineURL": {
			final String tail = "_" + a.get(1) + "_" + a.get(2) + "_" + a.get(3);
			final String id = a.get(0).endsWith(tail) ? a.get(0).substring(0, a.get(0).length() - tail.length()) : a.get(0);
			return url(module(id)) + "&baseline=" + a.get(1) + "." + a.get(2) + (a.get(3).isEmpty() ? "" : "." + a.get(3));
		}
		default:
			throw new DxlError("Unknown command: " + command);
		}
	}

	// ------------------------------------------------------------------------------------------ items

	private Item item(final String idOrPath) throws DxlError {
		final Item item = data.item(idOrPath);
		if (item == null) {
			throw new DxlError("Item not found: " + idOrPath);
		}
		return item;
	}

	private Item module(final String id) throws DxlError {
		final Item item = item(id);
		if (!DoorsData.MODULE.equals(item.kind)) {
			throw new DxlError("Not a formal module: " + id);
		}
		return item;
	}

	private static boolean isContainer(final Item item) {
		return item.parent == null || DoorsData.PROJECT.equals(item.kind) || DoorsData.FOLDER.equals(item.kind);
	}

	private String childItems(final String idOrPath) throws DxlError {
		final Item item = item(idOrPath);
		if (!isContainer(item)) {
			throw new DxlError("Not a project or folder: " + idOrPath);
		}
		final List<String> records = new ArrayList<>();
		for (final Item child : item.children) {
			records.add(String.join(SEP_B, child.name, child.id, child.kind, bool(child.deleted)));
		}
		// a single space tells "no children"
		return records.isEmpty() ? " " : String.join(SEP_A, records);
	}

	private String favorites() {
		final List<String> records = new ArrayList<>();
		for (final String id : data.favorites) {
			final Item item = data.item(id);
			if (item != null) {
				records.add(String.join(SEP_B, item.name, item.path(), item.id, item.kind));
			}
		}
		return String.join(SEP_A, records);
	}

	private static boolean deletable(final Item item) {
		if (!item.may('D')) {
			return false;
		}
		for (final Item child : item.children) {
			if (!deletable(child)) {
				return false;
			}
		}
		return true;
	}

	private String setItemDeleted(final String id, final boolean deleted) throws DxlError {
		final Item item = item(id);
		require(item, 'D');
		item.deleted = deleted;
		return OK;
	}

	private String hardDeleteItem(final String id) throws DxlError {
		final Item item = item(id);
		if (!deletable(item)) {
			throw new DxlError("You have no right to delete " + item.path());
		}
		item.parent.children.remove(item);
		modes.remove(item);
		// links from and to objects of a deleted module go with it
		for (final Item linkModule : data.linkModules()) {
			linkModule.links.removeIf(l -> l.source.equals(id) || l.target.equals(id));
		}
		return OK;
	}

	private String createModule(final String containerId, final String name) throws DxlError {
		final Item container = item(containerId);
		if (!isContainer(container) || container.parent == null) {
			throw new DxlError("Modules are created in projects and folders only");
		}
		require(container, 'C');
		requireNewName(container, name);
		final Item item = new Item(DoorsData.MODULE, data.newId(), name);
		item.module = DoorsData.newModule();
		item.module.values.put(DoorsData.CREATED_ON, DoorsData.today());
		item.module.values.put(DoorsData.CREATED_BY, user);
		final View view = new View();
		view.name = "Standard view";
		view.columns.add(new String[] { "", "internal-header-attribute-id", "400" });
		item.module.views.add(view);
		item.parent = container;
		container.children.add(item);
		return item.id;
	}

	private String copyModule(final String sourceId, final String name) throws DxlError {
		final Item source = module(sourceId);
		require(source.parent, 'C');
		requireNewName(source.parent, name);
		final Item copy = new Item(DoorsData.MODULE, data.newId(), name);
		copy.description = source.description;
		copy.module = new DoorsData.Module();
		for (final AttrDef def : source.module.attributes) {
			copy.module.attributes.add(def.copy());
		}
		copy.module.values.putAll(source.module.values);
		copy.module.views.addAll(source.module.views);
		for (final Obj o : source.module.objects) {
			copy.module.objects.add(o.copy(null));
		}
		copy.module.lastAbsno = source.module.lastAbsno;
		copy.parent = source.parent;
		source.parent.children.add(copy);
		return copy.id;
	}

	private String moveModule(final String id, final String parentId) throws DxlError {
		final Item item = module(id);
		final Item parent = item(parentId);
		if (!isContainer(parent) || parent.parent == null) {
			throw new DxlError("Modules are moved into projects and folders only");
		}
		require(item, 'M');
		require(parent, 'C');
		requireNewName(parent, item.name);
		item.parent.children.remove(item);
		item.parent = parent;
		parent.children.add(item);
		return OK;
	}

	private static void requireNewName(final Item container, final String name) throws DxlError {
		for (final Item child : container.children) {
			if (child.name.equals(name)) {
				throw new DxlError("An item named '" + name + "' already exists in " + container.path());
			}
		}
	}

	private static void require(final Item item, final char right) throws DxlError {
		if (!item.may(right)) {
			throw new DxlError("You have no " + right + " access to " + item.path());
		}
	}

	private String url(final Item item) {
		final String[] server = data.server.split("@");
		final String letter = DoorsData.PROJECT.equals(item.kind) ? "P" : DoorsData.FOLDER.equals(item.kind) ? "F" : "M";
		return "doors://" + server[1] + ":" + server[0] + "/?version=2&prodID=0&urn=urn:telelogic::1-" + data.databaseId
				+ "-" + letter + "-" + item.id;
	}

	// ------------------------------------------------------------------------------------------ modules

	/** A module by id, or a loaded baseline by its id (module id, major, minor and suffix joined by "_"). */
	private Target target(final String id) throws DxlError {
		final Target baseline = baselines.get(id);
		if (baseline != null) {
			return baseline;
		}
		final Item item = module(id);
		return new Target(item, item.module.objects, false);
	}

	private String open(final String id, final String mode) throws DxlError {
		final Item item = item(id);
		if (!DoorsData.MODULE.equals(item.kind) && !DoorsData.LINK.equals(item.kind)) {
			throw new DxlError("Not a module: " + id);
		}
		require(item, READ.equals(mode) ? 'R' : 'M');
		if (!READ.equals(mode) && item.lockedBy != null) {
			throw new DxlError(LOCKED + "module " + item.path() + " is locked by " + item.lockedBy
					+ (item.lockedBy.equals(user) ? " in another session" : ""));
		}
		// Edit mode is recorded only in this session's map and never sets item.lockedBy, so
		// another session can still open the module in edit mode here. The real client refuses a
		// second exclusive edit of a module while one is held.
		modes.put(item, mode);
		locks.remove(item);
		return OK;
	}

	private String downgrade(final String id, final String mode) throws DxlError {
		final Item item = item(id);
		if (mode.equals(modes.get(item))) {
			modes.put(item, READ);
			locks.remove(item);
		}
		return OK;
	}

	private String lockedByMe(final String id, final boolean unlock) throws DxlError {
		final Item item = item(id);
		final boolean mine = EDIT.equals(modes.get(item)) || user.equals(item.lockedBy);
		if (mine && unlock) {
			if (user.equals(item.lockedBy)) {
				item.lockedBy = null;
			}
			if (EDIT.equals(modes.get(item))) {
				modes.put(item, READ);
			}
		}
		return mine ? OK : "";
	}

	private boolean canWrite(final Target t, final Obj o) {
		if (t.baseline || o.deleted || !t.item.may('M')) {
			return false;
		}
		final String mode = modes.get(t.item);
		return EDIT.equals(mode) || SHARED.equals(mode) && myLocks(t.item).contains(o.absno);
	}

	private void requireWrite(final Target t, final Obj o) throws DxlError {
		if (!canWrite(t, o)) {
			throw new DxlError(LOCKED + "object " + o.absno + " of " + t.item.path()
					+ " is not open for editing (module not in edit mode or object not locked)");
		}
	}

	private void requireEdit(final Target t) throws DxlError {
		if (t.baseline || !EDIT.equals(modes.get(t.item))) {
			throw new DxlError(LOCKED + "module " + t.item.path() + " is not open for exclusive editing");
		}
	}

	// ------------------------------------------------------------------------------------------ objects

	private static Obj find(final List<Obj> objects, final int absno) {
		for (final Obj o : objects) {
			if (o.absno == absno) {
				return o;
			}
			final Obj found = find(o.children, absno);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Obj object(final Target t, final String absno) throws DxlError {
		final Obj o = find(t.objects, Integer.parseInt(absno));
		if (o == null) {
			throw new DxlError("Object " + absno + " not found in " + t.item.path());
		}
		return o;
	}

	/** The object number from the position: "2.1" is the first child of the second top object. */
	private static String number(final Target t, final Obj o) {
		final List<Obj> siblings = o.parent == null ? t.objects : o.parent.children;
		final String own = String.valueOf(siblings.indexOf(o) + 1);
		return o.parent == null ? own : number(t, o.parent) + "." + own;
	}

	private String objectRecords(final Target t, final List<Obj> objects) throws DxlError, IOException {
		final List<String> records = new ArrayList<>();
		for (final Obj o : objects) {
			records.add(String.join(SEP_B, String.valueOf(o.absno), number(t, o), flat(t, o, DoorsData.HEADING),
					flat(t, o, DoorsData.TEXT), bool(o.deleted)));
		}
		return String.join(SEP_A, records);
	}

	private void tableEntries(final Target t, final List<Obj> objects, final List<String> records)
			throws DxlError, IOException {
		for (final Obj o : objects) {
			records.add(String.join(SEP_B, o.kind, String.valueOf(o.absno), number(t, o), flat(t, o, DoorsData.HEADING),
					flat(t, o, DoorsData.TEXT), bool(o.deleted), String.valueOf(o.level())));
			tableEntries(t, o.children, records);
		}
	}

	private static int count(final List<Obj> objects) {
		int count = 0;
		for (final Obj o : objects) {
			count += (o.deleted ? 0 : 1) + count(o.children);
		}
		return count;
	}

	private String createObject(final String moduleId, final String parentAbsno) throws DxlError {
		final Target t = target(moduleId);
		final Obj parent = parentAbsno == null ? null : object(t, parentAbsno);
		if (parent == null) {
			requireEdit(t);
		} else {
			requireWrite(t, parent);
		}
		final Obj o = new Obj();
		o.absno = ++t.item.module.lastAbsno;
		o.parent = parent;
		o.values.put(DoorsData.CREATED_ON, DoorsData.today());
		o.values.put(DoorsData.CREATED_BY, user);
		touch(o);
		// new objects come first, below the parent or at the top
		(parent == null ? t.objects : parent.children).add(0, o);
		if (parent != null && SHARED.equals(modes.get(t.item))) {
			myLocks(t.item).add(o.absno);
		}
		return String.valueOf(o.absno);
	}

	private String setObjectDeleted(final String moduleId, final String absno, final boolean deleted) throws DxlError {
		final Target t = target(moduleId);
		final Obj o = object(t, absno);
		if (deleted) {
			requireWrite(t, o);
		} else if (t.baseline || !t.item.may('M') || modes.get(t.item) == null || READ.equals(modes.get(t.item))) {
			throw new DxlError(LOCKED + "module " + t.item.path() + " is not open for editing");
		}
		markDeleted(o, deleted);
		return OK;
	}

	private static void markDeleted(final Obj o, final boolean deleted) {
		o.deleted = deleted;
		for (final Obj child : o.children) {
			markDeleted(child, deleted);
		}
	}

	private String deleteObject(final String moduleId, final String absno) throws DxlError {
		final Target t = target(moduleId);
		final Obj o = object(t, absno);
		requireWrite(t, o);
		if (!o.children.isEmpty()) {
			throw new DxlError("Object " + absno + " has children");
		}
		if (!incomingLinks(t.item, o).isEmpty()) {
			throw new DxlError("Object " + absno + " has incoming links");
		}
		(o.parent == null ? t.objects : o.parent.children).remove(o);
		for (final Item linkModule : data.linkModules()) {
			linkModule.links.removeIf(l -> l.source.equals(t.item.id) && l.sourceObject == o.absno);
		}
		return OK;
	}

	private String moveObject(final String moduleId, final String absno, final String parentAbsno, final int index)
			throws DxlError {
		final Target t = target(moduleId);
		final Obj o = object(t, absno);
		final Obj parent = parentAbsno == null ? null : object(t, parentAbsno);
		if (parent == null) {
			requireEdit(t);
		} else {
			requireWrite(t, o);
			requireWrite(t, parent);
		}
		for (Obj up = parent; up != null; up = up.parent) {
			if (up == o) {
				throw new DxlError("Cannot move object " + absno + " below itself");
			}
		}
		(o.parent == null ? t.objects : o.parent.children).remove(o);
		final List<Obj> siblings = parent == null ? t.objects : parent.children;
		siblings.add(Math.max(0, Math.min(index, siblings.size())), o);
		o.parent = parent;
		return OK;
	}

	// ------------------------------------------------------------------------------------------ views

	private static String views(final Target t) {
		// the reply starts with a separator: the text before it is not a view
		final StringBuilder sb = new StringBuilder();
		for (final View view : t.item.module.views) {
			sb.append(SEP_A).append(view.name);
			for (final String[] column : view.columns) {
				sb.append(SEP_B).append(String.join(SEP_C, column));
			}
		}
		return sb.toString();
	}

	private static String filters(final Target t) {
		final List<String> records = new ArrayList<>();
		for (final View view : t.item.module.views) {
			if (view.filter != null) {
				records.add(view.filter + SEP_B + view.name);
			}
		}
		return String.join(SEP_A, records);
	}

	private String visibleObjects(final Target t, final String viewName) throws DxlError, IOException {
		View view = null;
		for (final View candidate : t.item.module.views) {
			if (candidate.name.equals(viewName)) {
				view = candidate;
			}
		}
		if (view == null) {
			throw new DxlError("View not found: " + viewName);
		}
		final StringBuilder sb = new StringBuilder();
		addVisible(t, view, t.objects, sb);
		return sb.toString();
	}

	private void addVisible(final Target t, final View view, final List<Obj> objects, final StringBuilder sb)
			throws DxlError, IOException {
		for (final Obj o : objects) {
			if (!o.deleted && matches(t, o, view.filter)) {
				sb.append(SEP_A).append(o.absno);
			}
			addVisible(t, view, o.children, sb);
		}
	}

	/** A filter is conditions joined by "and": "Attribute" == "value", != or contains. */
	private boolean matches(final Target t, final Obj o, final String filter) throws DxlError, IOException {
		if (filter == null) {
			return true;
		}
		for (final String condition : filter.split("(?i)\\s+and\\s+")) {
			final Matcher m = CONDITION.matcher(condition.trim());
			if (!m.matches()) {
				throw new DxlError("Invalid filter: " + condition);
			}
			final AttrDef def = objectAttribute(t, m.group(1));
			final String value = value(t, o, def, true);
			final boolean holds;
			switch (m.group(2)) {
			case "==":
				holds = value.equals(m.group(3)) || "MULTIENUM".equals(def.type) && value.lines().anyMatch(m.group(3)::equals);
				break;
			case "!=":
				holds = !value.equals(m.group(3));
				break;
			default:
				holds = value.contains(m.group(3));
			}
			if (!holds) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------------------------------ attributes

	private String attributes(final Target t, final boolean moduleAttributes) {
		final List<String> records = new ArrayList<>();
		for (final AttrDef def : t.item.module.attributes) {
			if (moduleAttributes ? def.module : def.object) {
				records.add(String.join(SEP_B, def.id, def.name, def.type, bool(def.module), bool(def.object),
						bool(def.hidden), bool(def.write && !t.baseline && t.item.may('M')), bool(def.system),
						def.defaultValue.isEmpty() ? EMPTY : def.defaultValue));
			}
		}
		return String.join(SEP_A, records);
	}

	private static AttrDef objectAttribute(final Target t, final String id) throws DxlError {
		final AttrDef def = t.item.module.attribute(id);
		if (def == null || !def.object) {
			throw new DxlError(INVALID_ATTRIBUTE + "no object attribute '" + id + "' in " + t.item.path());
		}
		return def;
	}

	private static AttrDef moduleAttribute(final Target t, final String id) throws DxlError {
		final AttrDef def = t.item.module.attribute(id);
		if (def == null || !def.module) {
			throw new DxlError(INVALID_ATTRIBUTE + "no module attribute '" + id + "' in " + t.item.path());
		}
		return def;
	}

	private static AttrDef enumAttribute(final Target t, final String id) throws DxlError {
		final AttrDef def = t.item.module.attribute(id);
		if (def == null || !def.type.endsWith("ENUM")) {
			throw new DxlError(INVALID_ATTRIBUTE + "no enumeration attribute '" + id + "' in " + t.item.path());
		}
		return def;
	}

	private String flat(final Target t, final Obj o, final String id) throws DxlError, IOException {
		return value(t, o, objectAttribute(t, id), true);
	}

	/**
	 * The value of an object attribute; the flat form is plain text, the other one RTF for Text attributes. Files
	 * (pictures, file paths) are handed out as copies in a temporary folder, as DOORS exports them.
	 */
	private String value(final Target t, final Obj o, final AttrDef def, final boolean flat) throws IOException {
		String value;
		switch (def.id) {
		case DoorsData.NUMBER:
			value = number(t, o);
			break;
		case DoorsData.ABSNO:
			value = String.valueOf(o.absno);
			break;
		default:
			value = o.values.getOrDefault(def.id, def.defaultValue);
		}
		if (value.isEmpty()) {
			return value;
		}
		if ("filepath".equals(def.type)) {
			return export(value);
		}
		return !flat && "Text".equals(def.type) ? Rtf.fromPlain(value) : value;
	}

	private static String moduleValue(final Item item, final AttrDef def) {
		switch (def.id) {
		case DoorsData.NAME:
			return item.name;
		case DoorsData.DESCRIPTION:
			return item.description;
		default:
			return item.module.values.getOrDefault(def.id, def.defaultValue);
		}
	}

	private static String export(final String file) throws IOException {
		final String name = new File(file).getName();
		final int dot = name.lastIndexOf('.');
		final Path copy = Files.createTempFile("doors-", dot < 0 ? "" : name.substring(dot));
		Files.copy(new File(file).toPath(), copy, StandardCopyOption.REPLACE_EXISTING);
		return copy.toAbsolutePath().toString();
	}

	/** The value lines of a request: <__> for none, or the lines between <BD_BEGIN_> and <BD_END_>. */
	private static String bigData(final List<String> lines) {
		if (lines.isEmpty() || lines.size() == 1 && EMPTY.equals(lines.get(0))) {
			return "";
		}
		if (BD_BEGIN.equals(lines.get(0)) && BD_END.equals(lines.get(lines.size() - 1))) {
			return String.join("\n", lines.subList(1, lines.size() - 1));
		}
		return String.join("\n", lines);
	}

	/** A count line followed by that many values. */
	private static List<String> counted(final List<String> a, final int index) {
		final int count = Integer.parseInt(a.get(index));
		return new ArrayList<>(a.subList(index + 1, index + 1 + count));
	}

	/** Checks the value against the attribute's type and gives it in the form it is kept in. */
	private static String checked(final AttrDef def, final String value) throws DxlError {
		if (value.isEmpty()) {
			return value;
		}
		try {
			switch (def.type) {
			case "Integer":
				return String.valueOf(Integer.parseInt(value.trim()));
			case "Real":
				return String.valueOf(Double.parseDouble(value.trim()));
			case "Boolean":
				if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
					throw new DxlError("'" + value + "' is no Boolean");
				}
				return value.toLowerCase();
			case "Date":
				if (DoorsData.parseDate(value) == null) {
					throw new DxlError("'" + value + "' is no date");
				}
				return value;
			case "SINGLEENUM":
			case "MULTIENUM":
				for (final String single : value.split("\n")) {
					if (!def.enumValues.contains(single)) {
						throw new DxlError("'" + single + "' is no value of attribute '" + def.name + "'");
					}
				}
				if ("SINGLEENUM".equals(def.type) && value.contains("\n")) {
					throw new DxlError("attribute '" + def.name + "' takes one value");
				}
				return value;
			case "Text":
				return Rtf.isRtf(value) ? Rtf.toPlain(value) : value;
			default:
				return value;
			}
		} catch (final NumberFormatException e) {
			throw new DxlError("'" + value + "' is no " + def.type + " value");
		}
	}

	private void touch(final Obj o) {
		o.values.put(DoorsData.MODIFIED_ON, DoorsData.today());
		o.values.put(DoorsData.MODIFIED_BY, user);
	}

	private String setObjectAttribute(final String moduleId, final String absno, final String id, final String value)
			throws DxlError {
		final Target t = target(moduleId);
		final Obj o = object(t, absno);
		final AttrDef def = objectAttribute(t, id);
		requireWrite(t, o);
		if (!def.write) {
			throw new DxlError("Attribute '" + def.name + "' cannot be written");
		}
		final String newValue = checked(def, value);
		if (newValue.isEmpty()) {
			o.values.remove(def.id);
		} else {
			o.values.put(def.id, newValue);
		}
		touch(o);
		return "";
	}

	private String setModuleAttribute(final String moduleId, final String id, final String value) throws DxlError {
		final Target t = target(moduleId);
		final AttrDef def = moduleAttribute(t, id);
		requireEdit(t);
		if (!def.write) {
			throw new DxlError("Attribute '" + def.name + "' cannot be written");
		}
		final String newValue = checked(def, value);
		if (DoorsData.DESCRIPTION.equals(def.id)) {
			t.item.description = newValue;
		} else if (newValue.isEmpty()) {
			t.item.module.values.remove(def.id);
		} else {
			t.item.module.values.put(def.id, newValue);
		}
		return "";
	}

	private String createAttribute(final String moduleId, final String name, final String type, final String forModule,
			final String forObjects, final List<String> enumValues) throws DxlError {
		final Target t = target(moduleId);
		requireEdit(t);
		if (t.item.module.attribute(name) != null) {
			throw new DxlError("Attribute '" + name + "' already exists");
		}
		if (!TYPES.contains(type) && !type.endsWith("ENUM") || type.endsWith("ENUM") && enumValues.isEmpty()) {
			throw new DxlError("Invalid attribute type: " + type);
		}
		final AttrDef def = new AttrDef(name, name, type);
		def.module = Boolean.parseBoolean(forModule);
		def.object = Boolean.parseBoolean(forObjects);
		def.enumValues.addAll(enumValues);
		t.item.module.attributes.add(def);
		return "";
	}

	private String deleteAttribute(final String moduleId, final String id) throws DxlError {
		final Target t = target(moduleId);
		requireEdit(t);
		final AttrDef def = t.item.module.attribute(id);
		if (def == null) {
			throw new DxlError(INVALID_ATTRIBUTE + "no attribute '" + id + "'");
		}
		if (def.system) {
			throw new DxlError("System attribute '" + def.name + "' cannot be deleted");
		}
		t.item.module.attributes.remove(def);
		t.item.module.values.remove(def.id);
		removeValues(t.objects, def.id);
		return OK;
	}

	private static void removeValues(final List<Obj> objects, final String id) {
		for (final Obj o : objects) {
			o.values.remove(id);
			removeValues(o.children, id);
		}
	}

	private String changeEnumValues(final String moduleId, final String id, final List<String> values, final boolean add)
			throws DxlError {
		final Target t = target(moduleId);
		requireEdit(t);
		final AttrDef def = enumAttribute(t, id);
		for (final String value : values) {
			if (add) {
				if (!def.enumValues.contains(value)) {
					def.enumValues.add(value);
				}
			} else {
				if (inUse(t.objects, def.id, value) || t.item.module.values.getOrDefault(def.id, "").lines().anyMatch(value::equals)) {
					throw new DxlError("Value '" + value + "' of attribute '" + def.name + "' is in use");
				}
				def.enumValues.remove(value);
			}
		}
		return "";
	}

	private static boolean inUse(final List<Obj> objects, final String id, final String value) {
		for (final Obj o : objects) {
			if (o.values.getOrDefault(id, "").lines().anyMatch(value::equals) || inUse(o.children, id, value)) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------------------------------ locks

	private TreeSet<Integer> myLocks(final Item item) {
		return locks.computeIfAbsent(item, i -> new TreeSet<>());
	}

	/** Nobody else holds a lock in the object's section (the object and its descendants). */
	private static boolean lockableBy(final Obj o) {
		if (o.lockedBy != null) {
			return false;
		}
		for (final Obj child : o.children) {
			if (!lockableBy(child)) {
				return false;
			}
		}
		return true;
	}

	private static void section(final Obj o, final List<Integer> absnos) {
		absnos.add(o.absno);
		for (final Obj child : o.children) {
			section(child, absnos);
		}
	}

	/** Locks the object's section; the reply lists every object this session holds locked in the module. */
	private String lock(final String moduleId, final String absno) throws DxlError {
		final Target t = target(moduleId);
		final Obj o = object(t, absno);
		if (!SHARED.equals(modes.get(t.item))) {
			throw new DxlError("Module " + t.item.path() + " is not open in shared mode");
		}
		if (!lockableBy(o)) {
			throw new DxlError(LOCKED + "section of object " + absno + " is locked by another user");
		}
		final List<Integer> section = new ArrayList<>();
		section(o, section);
		// Section locks live only in this session's set and never set Obj.lockedBy, so lockableBy
		// in another session does not see them and can lock the same section. The real client
		// refuses to lock a section another user already holds in shared edit mode.
		myLocks(t.item).addAll(section);
		final List<String> ids = new ArrayList<>();
		for (final Integer locked : myLocks(t.item)) {
			ids.add(String.valueOf(locked));
		}
		return String.join(SEP_A, ids);
	}

	/** Unlocks the object's section; the reply lists the ids (module:number) still locked, or <__>. */
	private String unlock(final String moduleId, final String absno) throws DxlError {
		final Target t = target(moduleId);
		final Obj o = object(t, absno);
		if (!SHARED.equals(modes.get(t.item))) {
			throw new DxlError("Module " + t.item.path() + " is not open in shared mode");
		}
		final List<Integer> section = new ArrayList<>();
		section(o, section);
		myLocks(t.item).removeAll(section);
		final List<String> ids = new ArrayList<>();
		for (final Integer locked : myLocks(t.item)) {
			ids.add(t.item.id + ":" + locked);
		}
		return ids.isEmpty() ? EMPTY : String.join(SEP_A, ids);
	}

	// ------------------------------------------------------------------------------------------ links

	/** Incoming links of an object: link module, source module and source object. */
	private List<String[]> incomingLinks(final Item module, final Obj o) {
		final List<String[]> links = new ArrayList<>();
		for (final Item linkModule : data.linkModules()) {
			for (final Link link : linkModule.links) {
				if (link.target.equals(module.id) && link.targetObject == o.absno) {
					links.add(new String[] { linkModule.id, link.source, String.valueOf(link.sourceObject) });
				}
			}
		}
		return links;
	}

	private String createLink(final String sourceId, final String sourceAbsno, final String linkModuleId,
			final String targetId, final String targetAbsno) throws DxlError {
		final Target source = target(sourceId);
		final Obj sourceObject = object(source, sourceAbsno);
		final Item linkModule = item(linkModuleId);
		if (!DoorsData.LINK.equals(linkModule.kind)) {
			throw new DxlError("Not a link module: " + linkModuleId);
		}
		final Target target = target(targetId);
		final Obj targetObject = object(target, targetAbsno);
		requireWrite(source, sourceObject);
		for (final Link link : linkModule.links) {
			if (link.source.equals(source.item.id) && link.sourceObject == sourceObject.absno
					&& link.target.equals(target.item.id) && link.targetObject == targetObject.absno) {
				throw new DxlError("The link exists already");
			}
		}
		final Link link = new Link();
		link.source = source.item.id;
		link.sourceObject = sourceObject.absno;
		link.target = target.item.id;
		link.targetObject = targetObject.absno;
		linkModule.links.add(link);
		return OK;
	}

	private String deleteLink(final String sourceId, final String sourceAbsno, final String targetId,
			final String targetAbsno) throws DxlError {
		final Target source = target(sourceId);
		final Obj sourceObject = object(source, sourceAbsno);
		final Target target = target(targetId);
		final Obj targetObject = object(target, targetAbsno);
		requireWrite(source, sourceObject);
		boolean removed = false;
		for (final Item linkModule : data.linkModules()) {
			removed |= linkModule.links.removeIf(l -> l.source.equals(source.item.id) && l.sourceObject == sourceObject.absno
					&& l.target.equals(target.item.id) && l.targetObject == targetObject.absno);
		}
		if (!removed) {
			throw new DxlError("No link from object " + sourceAbsno + " to object " + targetAbsno);
		}
		return OK;
	}

	// ------------------------------------------------------------------------------------------ baselines

	private String loadBaseline(final String moduleId, final int major, final int minor, final String suffix)
			throws DxlError {
		final Item item = module(moduleId);
		require(item, 'R');
		for (final Baseline baseline : item.module.baselines) {
			if (baseline.major == major && baseline.minor == minor && baseline.suffix.equals(suffix)) {
				baselines.put(item.id + "_" + major + "_" + minor + "_" + suffix, new Target(item, baseline.objects, true));
				return OK;
			}
		}
		throw new DxlError("No baseline " + major + "." + minor + (suffix.isEmpty() ? "" : " " + suffix) + " of " + item.path());
	}

	// ------------------------------------------------------------------------------------------ replies

	private static String ok(final boolean condition) {
		return condition ? OK : "";
	}

	private static String bool(final boolean value) {
		return String.valueOf(value);
	}

	private static String orEmpty(final String value) {
		return value.isEmpty() ? EMPTY : value;
	}
}
