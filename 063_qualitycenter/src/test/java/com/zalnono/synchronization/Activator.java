package com.zalnono.synchronization;

import com.zalnono.synchronization.view.presentation.SynchronizationPage;
import com.zalnono.testona.TestonaTestEnvironment;

import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Test stand-in for the synchronization plug-in's Activator, which it shadows on the test class
 * path: that Activator is a licence activator too (its class loads the licence library, so it is
 * refused in the program as the ALM plug-in is), and the synchronization page of the ALM view
 * asks it for the plug-in's images and bundle name. This one answers as the plug-in would once
 * started: the images of that bundle's icons folder, and a bundle context of its symbolic name.
 */
public class Activator {

	public static final String PLUGIN_ID = "com.zalnono.synchronization";

	private static final Activator plugin = new Activator();

	private static final BundleContext context = (BundleContext) Proxy.newProxyInstance(
			Activator.class.getClassLoader(), new Class<?>[] { BundleContext.class },
			(proxy, method, args) -> method.getName().equals("getBundle") ? Proxy.newProxyInstance(
					Activator.class.getClassLoader(), new Class<?>[] { Bundle.class },
					(p, m, a) -> m.getName().equals("getSymbolicName") ? PLUGIN_ID : null) : null);

	private ImageRegistry images;

	public static BundleContext getContext() {
		return context;
	}

	public static Activator getDefault() {
		return plugin;
	}

	public ImageRegistry getImageRegistry() {
		if (images == null) {
			images = new ImageRegistry(Display.getDefault());
		}
		return images;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		try {
			return ImageDescriptor.createFromURL(
					new URL(TestonaTestEnvironment.root(SynchronizationPage.class) + path.replaceFirst("^/", "")));
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
