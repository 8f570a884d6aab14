package com.zalnono.testona.license.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What the licence page reads, as the platform would hand it over: this bundle's plugin.xml in an
 * extension registry. The page itself needs a browser widget and running bundles, so it is tried
 * in the program; here the registrations it relies on are checked.
 */
class LicenseRegistrationTest {

	private static final String CONTRIBUTOR = "com.zalnono.testona.license";

	private static IExtensionRegistry registry;

	@BeforeAll
	static void buildRegistry() throws Exception {
		Object token = new Object();
		registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, token);
		try (InputStream pluginXml = Files.newInputStream(Paths.get("plugin.xml"))) {
			registry.addContribution(pluginXml, ContributorFactorySimple.createContributor(CONTRIBUTOR), false,
					CONTRIBUTOR, null, token);
		}
		// the workbench points the command, its handler and the menu item extend
		String workbench = "<plugin><extension-point id=\"commands\" name=\"Commands\"/>"
				+ "<extension-point id=\"handlers\" name=\"Handlers\"/><extension-point id=\"menus\" name=\"Menus\"/></plugin>";
		registry.addContribution(new ByteArrayInputStream(workbench.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("org.eclipse.ui"), false, "org.eclipse.ui", null, token);
	}

	@Test
	void everyRegisteredLicenceCarriesWhatThePageReads() throws Exception {
		// the page asks for the point by its full id
		IConfigurationElement[] licences = registry.getConfigurationElementsFor("com.zalnono.testona.externallicense");
		assertTrue(licences.length > 0);
		for (IConfigurationElement licence : licences) {
			String name = licence.getAttribute("LicenseName");
			assertTrue(Set.of("External_License_plain_text", "External_License_html").contains(licence.getName()), name);
			assertFalse(name == null || name.isBlank());
			// the page trims the version, so it must be present even when blank
			assertNotNull(licence.getAttribute("Version"), name);
			// the licence file is read from the bundle that contributed the licence
			assertEquals(CONTRIBUTOR, licence.getContributor().getName());
			Path file = Paths.get(licence.getAttribute("LicenseFile"));
			assertTrue(Files.size(file) > 0, name);
		}
		assertTrue(Files.size(Paths.get("license/testona.txt")) > 0);
	}

	@Test
	void theShowLicenseCommandRunsTheHandlerFromTheHelpMenu() {
		IConfigurationElement handler = registry.getConfigurationElementsFor("org.eclipse.ui.handlers")[0];
		assertEquals(ShowLicenseHandler.class.getName(), handler.getAttribute("class"));
		String command = handler.getAttribute("commandId");
		List<IConfigurationElement> commands = Arrays.asList(registry.getConfigurationElementsFor("org.eclipse.ui.commands"));
		assertTrue(commands.stream().anyMatch(c -> command.equals(c.getAttribute("id"))));
		IConfigurationElement menu = registry.getConfigurationElementsFor("org.eclipse.ui.menus")[0];
		assertTrue(menu.getAttribute("locationURI").startsWith("menu:help"));
		assertEquals(command, menu.getChildren("command")[0].getAttribute("commandId"));
	}
}
