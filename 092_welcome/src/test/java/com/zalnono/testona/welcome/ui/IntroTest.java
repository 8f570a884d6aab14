/*
 * Creates the intro part with init and createPartControl inside a real SWT shell, then checks its
 * two screens, the image each label shows, click and hover handling, stand-by switching and what
 * saveState writes. The helpers walk the widget tree: the shell's first child has a StackLayout,
 * and its first two children are the full screen and the stand-by screen. Labels are gathered
 * depth-first, so list indices follow child order. An image is identified by finding the registry
 * key that returns the very same Image object. A link launch is seen as a line that a shell script
 * appends to a file, which launched polls after the clicks.
 */
package com.zalnono.testona.welcome.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirono.shared.themeswitching.ThemeSwitching;
import com.zalnono.testona.welcome.Activator;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.eclipse.e4.ui.css.swt.theme.ITheme;
import org.eclipse.e4.ui.css.swt.theme.IThemeEngine;
import org.eclipse.e4.ui.css.swt.theme.IThemeManager;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.XMLMemento;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Behind the licence check: the welcome page as the workbench makes it at start, the intro part
 * initialised and its controls created in a shell, with the plug-in's images (the test stand-in of
 * its Activator) and the theme that the theme manager reports (through the framework helper
 * below). The system that the Web shortcut and the company logo hand their sites to is a recorder
 * registered as the default handler of http links (the XDG folders that the pom sets). The other
 * shortcuts call the running workbench (new-file wizard, help, closing the intro) or the install
 * location, which exist only in the program.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class IntroTest {

	/**
	 * This path is relative to the working directory; the script writes its launched file into
	 * this same folder.
	 */
	private static final Path XDG = Path.of("target/xdg");

	/**
	 * Each theme answer from ThemeBundle reads this flag at the moment it is asked, so a change
	 * takes effect on the next theme query; close resets it after every test.
	 */
	private static volatile boolean dark;

	/**
	 * JUnit creates a new instance for each test method, so each test gets a fresh shell, which
	 * close disposes.
	 */
	private final Shell shell = new Shell(Display.getDefault());

	private final ImageRegistry images = Activator.getDefault().getImageRegistry();

	/**
	 * Gives ThemeSwitching a bundle whose theme manager reports the dark or the light theme.
	 */
	public static class ThemeBundle implements FrameworkUtilHelper {
		@Override
		public Optional<Bundle> getBundle(Class<?> type) {
			// Every method of each proxy in this chain answers the same way whatever its name: the
			// theme answers its id, the engine its theme, the manager its engine, and the bundle
			// its context.
			ITheme theme = proxy(ITheme.class, method -> dark ? ThemeSwitching.ID_DARK_THEME : ThemeSwitching.ID_DEFAULT_THEME);
			IThemeEngine engine = proxy(IThemeEngine.class, method -> theme);
			IThemeManager manager = proxy(IThemeManager.class, method -> engine);
			ServiceReference<?> reference = proxy(ServiceReference.class, method -> null);
			// The cast to Object keeps the nested conditional from unboxing. Any method other than
			// getService and ungetService, such as a reference lookup, gets the reference.
			BundleContext context = proxy(BundleContext.class, method -> method.equals("getService") ? manager
					: method.equals("ungetService") ? (Object) true : reference);
			return Optional.of(proxy(Bundle.class, method -> context));
		}

		/**
		 * The handler ignores the arguments and answers only from the method's name.
		 */
		private static <T> T proxy(Class<T> type, Function<String, Object> answer) {
			return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
					(proxy, method, args) -> answer.apply(method.getName())));
		}
	}

	@BeforeAll
	static void recordLaunches() throws Exception {
		Path record = XDG.resolve("record").toAbsolutePath();
		Files.createDirectories(XDG.resolve("data/applications"));
		Files.createDirectories(XDG.resolve("config"));
		Files.writeString(record, "#!/bin/sh\necho \"$1\" >> \"$(dirname \"$0\")/launched\"\n");
		// The Exec line runs the script directly, so it needs execute permission.
		Files.setPosixFilePermissions(record, PosixFilePermissions.fromString("rwxr-xr-x"));
		Files.writeString(XDG.resolve("data/applications/recorder.desktop"), "[Desktop Entry]\nType=Application\n"
				+ "Name=Recorder\nExec=" + record + " %u\nMimeType=x-scheme-handler/http;\n");
		Files.writeString(XDG.resolve("config/mimeapps.list"), "[Default Applications]\nx-scheme-handler/http=recorder.desktop\n");
		Files.deleteIfExists(XDG.resolve("launched"));
	}

	@AfterEach
	void close() {
		shell.dispose();
		dark = false;
	}

	@Test
	void welcomePageOpensWithItsSixShortcuts() throws Exception {
		Intro intro = open(null);

		assertEquals("Welcome", intro.getTitle());
		assertSame(images.get("icon"), intro.getTitleImage());
		assertSame(screen(0), topScreen());
		List<Label> labels = labels(screen(0));
		// With this order, index 2 is the create shortcut, index 3 the Web shortcut and index 8
		// the company logo.
		assertEquals(List.of("TESTONA", "claimer", "btnCreate", "btnWebresources", "btnSamples", "btnTools", "btnTutorials",
				"btnWorkbench", "expleo"), keys(labels));

		click(labels.get(3));
		assertEquals(List.of("http://www.product-site.example"), launched(1));
	}

	@Test
	void webShortcutsOfBothScreensAndTheCompanyLogoOpenTheirSites() throws Exception {
		open(null);
		// Index 3 on the stand-by screen is btnSmallWebresource, following the order checked in
		// the stand-by test.
		click(labels(screen(1)).get(3));
		click(labels(screen(0)).get(8));

		assertEquals(List.of("http://www.product-site.example", "http://www.company-site.example"), launched(2));
	}

	@Test
	void standbyShowsTheSmallScreenAndIsKeptInTheMemento() throws Exception {
		XMLMemento memento = XMLMemento.createWriteRoot("intro");
		memento.putBoolean("WELCOME_STANDBY", true);
		Intro intro = open(memento);

		// A memento with WELCOME_STANDBY set to true makes the part open on the stand-by screen.
		assertSame(screen(1), topScreen());
		assertEquals(List.of("btnSmallCreate", "btnSmallTools", "btnSmallTutorials", "btnSmallWebresource", "btnSmallSamples",
				"btnSmallWorkbench"), keys(labels(screen(1))));

		intro.standbyStateChanged(false);
		assertSame(screen(0), topScreen());
		XMLMemento saved = XMLMemento.createWriteRoot("intro");
		intro.saveState(saved);
		assertFalse(saved.getBoolean("WELCOME_STANDBY"));

		intro.standbyStateChanged(true);
		assertSame(screen(1), topScreen());
		// Saving into the same memento overwrites the key that was written before.
		intro.saveState(saved);
		assertTrue(saved.getBoolean("WELCOME_STANDBY"));
	}

	@Test
	void switchingToStandbyShowsTheSmallScreenInPlaceOfTheFullOne() throws Exception {
		Intro intro = open(null);
		intro.standbyStateChanged(true);

		assertTrue(screen(1).getVisible());
		assertFalse(screen(0).getVisible());
	}

	@Test
	void resizingTheWelcomePageReleasesTheBackgroundItReplaces() throws Exception {
		open(null);
		// The first child of the full screen is the composite that carries the scaled background.
		Composite background = (Composite) ((Composite) screen(0)).getChildren()[0];
		Image replaced = background.getBackgroundImage();
		// The size differs from the 1000×800 set in open, so the layout pass produces a new
		// background image.
		shell.setSize(1100, 900);
		shell.layout(true, true);

		assertNotSame(replaced, background.getBackgroundImage());
		assertTrue(replaced.isDisposed());
	}

	@Test
	void shortcutsFollowTheThemeAndShowTheirHoverImage() throws Exception {
		// The flag is set before open, so the labels take their dark images when they are created.
		dark = true;
		open(null);
		Label create = labels(screen(0)).get(2);
		Label smallWeb = labels(screen(1)).get(3);
		assertEquals(List.of("btnCreateDark", "btnSmallWebresourceDark"), keys(List.of(create, smallWeb)));
		assertEquals("expleoDark", keys(labels(screen(0))).get(8));

		// MouseEnter swaps in the hover image ending in "A", and MouseExit restores the image of
		// the current theme.
		create.notifyListeners(SWT.MouseEnter, new Event());
		smallWeb.notifyListeners(SWT.MouseEnter, new Event());
		assertEquals(List.of("btnCreateA", "btnSmallWebresourceA"), keys(List.of(create, smallWeb)));
		create.notifyListeners(SWT.MouseExit, new Event());
		assertEquals("btnCreateDark", keys(List.of(create)).get(0));

		dark = false;
		// setTheme asks the theme manager again through ThemeBundle, which now reports the light
		// theme, and the labels follow.
		ThemeSwitching.setTheme();
		assertEquals(List.of("btnCreate", "btnSmallWebresource"), keys(List.of(create, smallWeb)));
		assertEquals("expleo", keys(labels(screen(0))).get(8));
		create.notifyListeners(SWT.MouseEnter, new Event());
		create.notifyListeners(SWT.MouseExit, new Event());
		assertEquals("btnCreate", keys(List.of(create)).get(0));
	}

	private Intro open(XMLMemento memento) throws Exception {
		Intro intro = new Intro();
		// The site is null; a null memento opens the full screen.
		intro.init(null, memento);
		shell.setLayout(new FillLayout());
		intro.createPartControl(shell);
		shell.setSize(1000, 800);
		// Laying out every descendant gives the controls their sizes, which the background depends
		// on.
		shell.layout(true, true);
		return intro;
	}

	private Composite outer() {
		// createPartControl adds this composite as the shell's only child.
		return (Composite) shell.getChildren()[0];
	}

	/** The full screen (0) or the stand-by screen (1). */
	private Control screen(int index) {
		return outer().getChildren()[index];
	}

	private Control topScreen() {
		return ((StackLayout) outer().getLayout()).topControl;
	}

	private static List<Label> labels(Control control) {
		List<Label> labels = new ArrayList<>();
		// A Label has no children. Composites are walked in child order, and other control types
		// contribute nothing.
		if (control instanceof Label) {
			labels.add((Label) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				labels.addAll(labels(child));
			}
		}
		return labels;
	}

	/** The registry key of each label's image. */
	private List<String> keys(List<Label> labels) {
		List<String> keys = new ArrayList<>();
		for (Label label : labels) {
			// Images are compared by identity. If no key matches, the entry is null; if two keys
			// hold the same image, the first one found wins.
			keys.add(Activator.getDefault().keys.stream().filter(key -> images.get(key) == label.getImage()).findFirst().orElse(null));
		}
		return keys;
	}

	private static void click(Label label) {
		// An empty event is enough for listeners that react to a MouseUp as a click.
		label.notifyListeners(SWT.MouseUp, new Event());
	}

	/** The links handed to the system so far, once it has had the given number. */
	private static List<String> launched(int count) throws Exception {
		Path launched = XDG.resolve("launched");
		// Polls up to 100 times at 100 ms, about ten seconds, and stops early once the file has
		// count lines. For example, with a count of 2, a file holding one line keeps the wait
		// going.
		for (int wait = 0; wait < 100 && (!Files.exists(launched) || Files.readAllLines(launched).size() < count); wait++) {
			Thread.sleep(100);
		}
		// If the wait runs out, it returns whatever was recorded, possibly fewer lines, and the
		// caller's assertEquals reports the difference.
		List<String> links = Files.exists(launched) ? Files.readAllLines(launched) : List.of();
		// Deleting the file makes the next call count from zero.
		Files.deleteIfExists(launched);
		return links;
	}
}
