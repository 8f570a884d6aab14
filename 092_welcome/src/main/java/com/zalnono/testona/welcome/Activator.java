package com.zalnono.testona.welcome;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.utilities.license.LicenseActivator;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends LicenseActivator {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.zalnono.testona.welcome"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/**
	 * The constructor
	 */
	public Activator() {
		// Both strings are handed to LicenseActivator; PLUGIN_ID is the same value the class
		// exposes as its plug-in ID.
		super("TESTONA_LIGHT", PLUGIN_ID);
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned only after super.start() returns, so getDefault() stays null if the base start
		// throws.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop() so getDefault() returns null as soon as shutdown begins.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		// Null before start() and after stop().
		return plugin;
	}

	private static ImageDescriptor getImageDescriptor(String path) {
		URL imageBundleURL;

		try {
			// getDefault() is dereferenced here, so image lookups only work while the plug-in is
			// started; before start() or after stop() this throws a NullPointerException.
			imageBundleURL = getDefault().getBundle().getEntry(path);
			// FileLocator.toFileURL turns the bundle entry into a file: URL, extracting it to a
			// local cache when the bundle is packed. An IOException is logged and a null
			// descriptor is stored for that key.
			URL imageFileURL = FileLocator.toFileURL(imageBundleURL);
			return ImageDescriptor.createFromURL(imageFileURL);
		} catch (IOException e) {
			Logger.error(e);
			return null;
		}
	}

	/**
	 * The keys put here are the only link to the UI classes, which look images up by these exact
	 * strings. Keys do not always match file names: "btnWebresourceA" and the small Webresource
	 * keys are singular while their files are plural, and Intro uses the key spelling.
	 */
	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		// Each regular image has a "Dark" sibling; the UI picks one of the pair from the current
		// theme.
		registry.put("background", getImageDescriptor("res/backfullNoLogo.png")); // Regular background image.
		registry.put("backgroundDark", getImageDescriptor("res/backfullNoLogoDark.png")); // Dark background image.
		registry.put("icon", getImageDescriptor("res/welcome16.gif")); // The initial welcome window flag image.

		registry.put("expleo", getImageDescriptor("res/expleo.png")); // The company logo image.
		registry.put("expleoDark", getImageDescriptor("res/expleoDark.png")); // The company logo image for the dark layout.

		registry.put("TESTONA", getImageDescriptor("res/TESTONA.png")); // The TESTONA logo image.
		registry.put("headerBackground", getImageDescriptor("res/headerBackground.png")); // The header gradient image.

		registry.put("claimer", getImageDescriptor("res/claimer.png")); // The claimer image.

		registry.put("btnTools", getImageDescriptor("res/btnTools.png")); // The Tools button icon.
		registry.put("btnWebresources", getImageDescriptor("res/btnWebresources.png")); // The Webresources button icon.
		registry.put("btnWorkbench", getImageDescriptor("res/btnWorkbench.png")); // The Workbench button icon.
		registry.put("btnSamples", getImageDescriptor("res/btnSamples.png")); // The Samples button icon.
		registry.put("btnTutorials", getImageDescriptor("res/btnTutorials.png")); // The Tutorials button icon.
		registry.put("btnCreate", getImageDescriptor("res/btnCreate.png")); // The Create button icon.

		registry.put("btnCreateDark", getImageDescriptor("res/btnCreateDark.png")); // The Create button icon for the dark layout.
		registry.put("btnSamplesDark", getImageDescriptor("res/btnSamplesDark.png")); // The Samples button icon for the dark layout.
		registry.put("btnToolsDark", getImageDescriptor("res/btnToolsDark.png")); // The Tools button icon for the dark layout.
		registry.put("btnTutorialsDark", getImageDescriptor("res/btnTutorialsDark.png")); // The Tutorials button icon for the dark layout.
		registry.put("btnWebresourcesDark", getImageDescriptor("res/btnWebresourcesDark.png")); // The Webresources button icon for the dark layout.
		registry.put("btnWorkbenchDark", getImageDescriptor("res/btnWorkbenchDark.png")); // The Workbench button icon for the dark layout.

		// Keys ending in "A" are the hover images that HoverListener sets on MouseEnter.
		registry.put("btnWebresourceA", getImageDescriptor("res/btnWebresourcesA.png")); // The Webresources button icon shown in the mouse-over event.
		registry.put("btnWorkbenchA", getImageDescriptor("res/btnWorkbenchA.png")); // The Workbench button icon shown in the mouse-over event.
		registry.put("btnCreateA", getImageDescriptor("res/btnCreateA.png")); // The Create button icon shown in the mouse-over event.
		registry.put("btnToolsA", getImageDescriptor("res/btnToolsA.png")); // The Tools button icon shown in the mouse-over event.
		registry.put("btnSamplesA", getImageDescriptor("res/btnSamplesA.png")); // The Samples button icon shown in the mouse-over event.
		registry.put("btnTutorialsA", getImageDescriptor("res/btnTutorialsA.png")); // The Tutorials button icon shown in the mouse-over event.

		// Images for the small screen/welcome bar.
		registry.put("btnSmallTools", getImageDescriptor("res/small/btnTools.png")); // The small Tools button icon.
		registry.put("btnSmallWebresource", getImageDescriptor("res/small/btnWebresources.png")); // The small Webresources button icon.
		registry.put("btnSmallWorkbench", getImageDescriptor("res/small/btnWorkbench.png")); // The small Workbench button icon.
		registry.put("btnSmallSamples", getImageDescriptor("res/small/btnSamples.png")); // The small Samples button icon.
		registry.put("btnSmallTutorials", getImageDescriptor("res/small/btnTutorials.png")); // The small Tutorials button icon.
		registry.put("btnSmallCreate", getImageDescriptor("res/small/btnCreate.png")); // The small Create button icon.

		// Small dark and hover keys follow the same naming as the large ones, with "Small" after
		// "btn".
		registry.put("btnSmallCreateDark", getImageDescriptor("res/small/btnCreateDark.png")); // The small Create button icon for the dark layout.
		registry.put("btnSmallSamplesDark", getImageDescriptor("res/small/btnSamplesDark.png")); // The small Samples button icon for the dark layout.
		registry.put("btnSmallToolsDark", getImageDescriptor("res/small/btnToolsDark.png")); // The small Tools button icon for the dark layout.
		registry.put("btnSmallTutorialsDark", getImageDescriptor("res/small/btnTutorialsDark.png")); // The small Tutorials button icon for the dark layout.
		registry.put("btnSmallWebresourceDark", getImageDescriptor("res/small/btnWebresourcesDark.png")); // The small Webresources button icon for the dark layout.
		registry.put("btnSmallWorkbenchDark", getImageDescriptor("res/small/btnWorkbenchDark.png")); // The small Workbench button icon for the dark layout.

		registry.put("btnSmallWebresourceA", getImageDescriptor("res/small/btnWebresourcesA.png")); // The small Webresources button icon shown in the mouse-over event.
		registry.put("btnSmallWorkbenchA", getImageDescriptor("res/small/btnWorkbenchA.png")); // The small Workbench button icon shown in the mouse-over event.
		registry.put("btnSmallCreateA", getImageDescriptor("res/small/btnCreateA.png")); // The small Create button icon shown in the mouse-over event.
		registry.put("btnSmallToolsA", getImageDescriptor("res/small/btnToolsA.png")); // The small Tools button icon shown in the mouse-over event.
		registry.put("btnSmallSamplesA", getImageDescriptor("res/small/btnSamplesA.png")); // The small Samples button icon shown in the mouse-over event.
		registry.put("btnSmallTutorialsA", getImageDescriptor("res/small/btnTutorialsA.png")); // The small Tutorials button icon shown in the mouse-over event.
	}
}
