package com.zalnono.testona.welcome;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Test stand-in for the welcome plug-in's licence-gated Activator, which it shadows on the test
 * class path: the plug-in as it is once its licence check has let it start. Its image registry
 * holds the images that the real Activator puts under each key, read from that Activator's source,
 * from this bundle's res/ folder. The real Activator, and with it the licence check, is never
 * loaded by the tests.
 */
public class Activator extends AbstractUIPlugin {

	private static final Pattern PUT = Pattern.compile("registry\\.put\\(\"(\\w+)\", getImageDescriptor\\(\"([^\"]+)\"\\)\\)");

	private static final Activator plugin = new Activator();

	/** The keys put in the image registry. */
	public final List<String> keys = new ArrayList<>();

	public static Activator getDefault() {
		return plugin;
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		try {
			Matcher put = PUT.matcher(Files.readString(Path.of("src/main/java/com/zalnono/testona/welcome/Activator.java")));
			while (put.find()) {
				// a missing image file fails here, as the bundle entry that the real Activator reads would
				keys.add(put.group(1));
				registry.put(put.group(1), ImageDescriptor.createFromURL(Path.of(put.group(2)).toRealPath().toUri().toURL()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
