package com.zalnono.shared.connector.doors.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.connector.doors.Activator;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter.OpenMode;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.exception.NoWritePermissionException;
import com.zalnono.shared.database.exception.UnknownErrorException;
import com.zalnono.shared.database.manager.IdBuilder;
import com.zalnono.shared.database.msg.DbMsgService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The DOORS source against the DOORS client stand-in (stubs/doors-client), which the connector starts as it
 * starts doors.exe: browse the database, read objects, attributes and a baseline, follow a link, write back in edit
 * mode and lock a section in shared mode. Then the rules of URIs and rights.
 */
class DoorsDatabaseTest {

	private static final Path CLIENT = Path.of("..", "stubs", "doors-client", "doors-client.sh").toAbsolutePath().normalize();

	/**
	 * The connector finds its DXL script and the client timeout through its plug-in: started here on a bundle that
	 * reads this folder, with the timeout in a plain preference store.
	 */
	@BeforeAll
	static void startPlugin() throws Exception {
		File root = new File("").getAbsoluteFile();
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> "getResource".equals(method.getName())
						? new File(root, (String) args[0]).toURI().toURL()
						: "getSymbolicName".equals(method.getName()) ? "com.zalnono.shared.connector.doors" : null);
		BundleContext context = (BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, args) -> "getBundle".equals(method.getName()) ? bundle : null);
		PreferenceStore store = new PreferenceStore();
		store.setValue("client_timeout", 30000);
		new Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		}.start(context);
	}

	/** As the connector factory makes it: init, then the parameters of "doors://localhost:36677" and the login. */
	private static DoorsDatabase database() throws Exception {
		DoorsDatabase db = new DoorsDatabase();
		db.init(DbMsgService.INSTANCE);
		Map<String, String> params = new DoorsIdBuilder().getParams("doors://localhost:36677");
		params.put(DoorsDatabase.ID_CLIENT, CLIENT.toString());
		params.put(DoorsDatabase.ID_USERNAME, "doors");
		params.put(DoorsDatabase.ID_PASSWORD, "doors");
		db.setParams(params);
		return db;
	}

	private static List<String> names(List<? extends IDatabaseItemAdapter> items) {
		List<String> names = new ArrayList<>();
		items.forEach(item -> names.add(item.getName()));
		return names;
	}

	private static List<String> objectNames(List<DoorsObject> objects) throws Exception {
		List<String> names = new ArrayList<>();
		for (DoorsObject object : objects) {
			names.add(object.getName());
		}
		return names;
	}

	@Test
	void browsesReadsWritesAndLocksAModule() throws Exception {
		DoorsDatabase db = database();
		assertTrue(db.connect());

		// browse: projects first, then folders, then the rest, each by name
		Project project = (Project) db.getChildren().get(0);
		assertEquals(List.of("Requirements", "Tests", "verifies"), names(project.getChildren()));
		Module module = db.getDatabaseItemByPath("/Brake System/Requirements/System Requirements", Module.class);
		assertSame(module, db.getDatabaseItemByUniqueIdentifier("00000003"));

		// read: objects with number and heading or text, typed attribute values, a view's filter
		assertTrue(module.openMode(OpenMode.READ));
		List<DoorsObject> top = module.getEntries();
		assertEquals(List.of("1 Service brake", "2 Parking brake", "ABS shall be optional."), objectNames(top));
		assertTrue(top.get(2).isDeleted());
		DoorsObject requirement = top.get(0).getEntries().get(0);
		assertEquals("00000003:2", requirement.getUniqueID());
		AttributeAdapter priority = module.getTableEntryAttribute("Priority");
		assertEquals(AttributeAdapterType.SINGLEENUM, priority.getType());
		assertEquals("High", requirement.getAttributeValue(priority).getValue());
		assertEquals(List.of("Test", "Review"), requirement.getAttributeValue(module.getTableEntryAttribute("Verification")).getValue());
		assertEquals(5, requirement.getAttributeValue(module.getTableEntryAttribute("Effort")).getValue());
		assertEquals("2024-03-14 10:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
				requirement.getAttributeValue(module.getTableEntryAttribute("Review Date")).getDate()));
		AttributeAdapter text = module.getTableEntryAttribute("Object Text");
		AttributeValueAdapter textValue = requirement.getAttributeValue(text);
		assertTrue(textValue.getString().startsWith("{\\rtf1"));
		assertEquals("The service brake shall decelerate the vehicle by at least 8 m/s² on dry asphalt.\n"
				+ "The stopping distance from 100 km/h shall not exceed 40 m.", textValue.getValue("plain"));
		ModuleView highPriority = (ModuleView) module.getViews().get(1);
		assertEquals("\"Priority\" == \"High\"", highPriority.getFilter().getValue());
		assertTrue(highPriority.isVisible(requirement));
		assertFalse(highPriority.isVisible(top.get(0).getEntries().get(1)));

		// a baseline holds the module as it was
		BaselineModule baseline = module.getVersions().get(0);
		assertEquals("System Requirements_1_0_Review", baseline.getName());
		assertTrue(baseline.openMode(OpenMode.READ));
		assertEquals(List.of("The service brake shall decelerate the vehicle by at least 7 m/s²."),
				objectNames(baseline.getEntries().get(0).getEntries()));

		// follow a link to the test that verifies the requirement
		ILinkAdapter link = requirement.getIncomingLinks().get(0);
		assertEquals("verifies", link.getLinkTable().getName());
		assertEquals("Brake from 100 km/h to standstill on dry asphalt and measure the distance.",
				link.getSourceTableEntry().getName());

		// write back in edit mode: the value the client reads back is the stored one; the client checks it
		assertTrue(module.openMode(OpenMode.WRITE));
		requirement.setAttribute(priority, new AttributeValueAdapter("Low"));
		assertEquals("Low", requirement.getAttributeValueFlat(priority).getString());
		assertThrows(UnknownErrorException.class, () -> requirement.setAttribute(priority, new AttributeValueAdapter("Urgent")));

		// shared mode: a section is written after locking it; another user holds the parking brake section
		assertTrue(module.openMode(OpenMode.SHARED));
		assertEquals(List.of("00000003:1", "00000003:2", "00000003:3"), module.lockEntry(top.get(0)));
		DoorsObject locked = top.get(0).getEntries().get(0);
		assertTrue(locked.isLocked());
		locked.setAttribute(text, new AttributeValueAdapter("Two lines\nof text"));
		assertEquals("Two lines\nof text", locked.getAttributeValueFlat(text).getString());
		assertFalse(module.canLockEntry(top.get(1)));
		assertThrows(NoWritePermissionException.class,
				() -> top.get(1).setAttribute(text, new AttributeValueAdapter("x")));

		assertTrue(db.disconnect());
		assertFalse(db.isConnected());
	}

	@Test
	void objectMovedBelowAParentComesLastThereAsOnTheServer() throws Exception {
		DoorsDatabase db = database();
		assertTrue(db.connect());
		Module module = db.getDatabaseItemByPath("/Brake System/Requirements/System Requirements", Module.class);
		assertTrue(module.openMode(OpenMode.WRITE));
		DoorsObject serviceBrake = module.getEntries().get(0);
		assertEquals(2, serviceBrake.getEntries().size());
		module.getEntries().get(1).setParent(serviceBrake);
		List<String> ids = List.of("00000003:2", "00000003:3", "00000003:4");
		assertEquals(ids, serviceBrake.getEntries().stream().map(DoorsObject::getUniqueID).toList());
		module.cleanUp();
		assertEquals(ids, module.getEntries().get(0).getEntries().stream().map(DoorsObject::getUniqueID).toList());
		assertTrue(db.disconnect());
	}

	@Test
	void clientThatDoesNotStartInTimeIsEnded() throws Exception {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		long clients = ProcessHandle.current().children().filter(ProcessHandle::isAlive).count();
		store.setValue("client_timeout", 1);
		try {
			assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(30), () -> database().connect()));
		} finally {
			store.setValue("client_timeout", 30000);
		}
		assertEquals(clients, ProcessHandle.current().children().filter(ProcessHandle::isAlive).count());
	}

	@Test
	void urisCarryServerModuleAndObject() throws Exception {
		DoorsIdBuilder builder = new DoorsIdBuilder();
		Map<String, String> params = builder.getParams("doors://srv:36677/P/Requirements?id=12");
		assertEquals("srv", params.get("host"));
		assertEquals("36677", params.get("port"));
		assertEquals("/P/Requirements", params.get("table"));
		assertEquals("12", params.get("object"));
		assertEquals("doors://srv:36677/P/Requirements?id=12", builder.getId(params));
		assertEquals("***@srv:36677", builder.getDescription(params));

		// The same server is the same source; the login also compares the user.
		Map<String, String> other = builder.getParams("doors://srv:36677");
		other.put("username", "anna");
		assertTrue(builder.equals(params, other, IdBuilder.EQUAL_SRC));
		assertFalse(builder.equals(params, other, IdBuilder.EQUAL_LOGIN));
		assertFalse(builder.equals(params, builder.getParams("doors://srv:36678"), IdBuilder.EQUAL_SRC));
	}

	@Test
	void rightsWordMapsToPermissions() {
		DoorsDatabase db = new DoorsDatabase();
		// write (mode 1) with constraints (bit 4) and one single permission (bit 6)
		assertEquals(0b11111000001, db.getCurrentRights(81, null));
		// deleted: only plain write remains
		assertEquals(0b10010000000, db.getCurrentRights(81 | 8, null));
		// shared mode without lock permission: only the shared-mode permission (bit 11)
		assertEquals(0b00000100000, db.getCurrentRights(2 | 16 | 2048, null));
		// shared mode with lock permission writes like mode 1
		assertEquals(0b11111000001, db.getCurrentRights(2 | 4 | 16 | 64, null));
		assertEquals(0, db.getCurrentRights(-1, null));
	}
}
