package com.zalnono.testona.files.ctexl2;

import com.zalnono.testona.TestonaTestEnvironment;

import java.nio.file.Paths;

import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * The model plug-in and this plug-in as the platform would start them, without OSGi: the model's
 * test environment (its registry then also holds this module's plugin.xml, the ctexl2 file type),
 * and this plug-in's activator started on a bundle whose entries are the files of this module.
 */
final class CteTestEnvironment {

	private static boolean started;

	private CteTestEnvironment() {
	}

	static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		TestonaTestEnvironment.start();
		new Activator().start(TestonaTestEnvironment.context(Paths.get("").toUri().toString()));
	}

	/**
	 * A resource set that makes .cte resources as the model's extension parser registration does.
	 */
	static ResourceSet newResourceSet() throws Exception {
		start();
		return TestonaTestEnvironment.newResourceSet();
	}
}
