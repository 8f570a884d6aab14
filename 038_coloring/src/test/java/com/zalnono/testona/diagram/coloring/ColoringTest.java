/*
 * Tests the coloring plug-in against a file-backed test model. A stubbed activator serves an
 * in-memory preference store. Each test builds an editor out of dynamic proxies, and its coloring
 * manager records the figures it adds and removes. Colour changes go through the coloring editor
 * on the editing domain. Results are read from the recorded figures and from each item's Coloring
 * tag. STORE is static and outlives each test, so every test first restores the preference
 * defaults.
 */
package com.zalnono.testona.diagram.coloring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.diagram.coloring.adapter.tag.TagColoringAdapter;
import com.zalnono.testona.diagram.coloring.commands.ChangeColoringHandler;
import com.zalnono.testona.diagram.coloring.commands.ColoringEditor;
import com.zalnono.testona.diagram.coloring.editparts.ColoringFigure;
import com.zalnono.testona.diagram.coloring.manager.ColoringManager;
import com.zalnono.testona.diagram.coloring.preferences.ColoringPreferencePage;
import com.zalnono.testona.diagram.coloring.preferences.ColoringPreferences;
import com.zalnono.testona.diagram.coloring.preferences.ColoringPreferencesInitializer;
import com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Subtrees are coloured through the coloring editor and handler the menu and the Appearance
 * section use; the editor's coloring adapter shows one figure per coloured visible item, and the
 * colours are saved and read back. Then the rules: what a colour covers (folded parts),
 * transparency, clear, and the default or random colour of the preferences.
 */
class ColoringTest {

	/**
	 * shown() formats colours with RGB.toString, so expected strings are built as RED + "/alpha".
	 */
	private static final RGB RED = new RGB(0xE3, 0xA4, 0x9C);

	/**
	 * Returned by the stubbed activator's getPreferenceStore; values written here by one test stay
	 * until defaults are restored.
	 */
	private static final PreferenceStore STORE = new PreferenceStore();

	/**
	 * JUnit gives each test a fresh directory, and the model file m.testona lives there, so saving
	 * writes a real file.
	 */
	@TempDir
	Path dir;

	private FileTestModel m;

	private TransactionalEditingDomain domain;

	private ColoringEditor coloring;

	/** the figures on the coloring layer, with the item each was made for */
	private final Map<IFigure, TreeItem> layer = new HashMap<>();

	/**
	 * Filled by the adapter when it creates a figure, and read by addFigure; a figure must be made
	 * before it is added, or its layer entry has a null item and shown() fails.
	 */
	private final Map<ColoringFigure, TreeItem> made = new HashMap<>();

	@BeforeAll
	static void plugin() throws Exception {
		TestonaTestEnvironment.start();
		// Start sets the activator's shared instance to this subclass, so Activator.getDefault()
		// hands out STORE.
		new Activator() {
			@Override
			public PreferenceStore getPreferenceStore() {
				return STORE;
			}
		}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
		// Runs after start, when getDefault no longer returns null.
		new ColoringPreferencesInitializer().initializeDefaultPreferences();
	}

	/**
	 * The cast holds because the proxy implements exactly the given type. A handler that returns
	 * null for a primitive return type makes the proxy throw NullPointerException, so such methods
	 * need real values.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(ColoringTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * The model of the file tests in an editor whose coloring manager has the tag adapter attached,
	 * as the coloring manager manager gives it to every opened editor.
	 */
	@BeforeEach
	void editor() throws Exception {
		ColoringPreferences.INSTANCE.restoreDefaults();
		m = new FileTestModel();
		// A file URI in the temp directory lets the test save and then reload the model.
		m.addTo(TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(dir.resolve("m.testona").toString())));
		domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(m.model.eResource().getResourceSet());
		ITestMatrix matrix = proxy(ITestMatrix.class, (p, method, args) -> null);
		// getSubtreeNodeID has a primitive result, so it gets -1 instead of null; every other call
		// gets null.
		ITestonaDiagram diagram = proxy(ITestonaDiagram.class,
				(p, method, args) -> method.getName().equals("getSubtreeNodeID") ? -1 : null);
		ITestonaEditor editor = proxy(ITestonaEditor.class, (p, method, args) -> switch (method.getName()) {
			case "getTestonaObject" -> m.model;
			case "getEditingDomain" -> domain;
			case "getTestMatrix" -> matrix;
			case "getTestonaDiagram" -> diagram;
			// getZoom is primitive too, hence 1.0 and not the default null.
			case "getZoom" -> 1.0;
			default -> null;
		});
		// Mirrors the real layer into the layer map, keyed by figure, so tests can see what is
		// currently shown.
		ColoringManager manager = new ColoringManager(editor) {
			@Override
			public void addFigure(IFigure figure) {
				super.addFigure(figure);
				layer.put(figure, made.get(figure));
			}

			@Override
			public void removeFigure(IFigure figure) {
				super.removeFigure(figure);
				layer.remove(figure);
			}
		};
		TagColoringAdapter adapter = new TagColoringAdapter(editor) {
			@Override
			public ColoringFigure getNewColoringFigure(TreeItem item) {
				ColoringFigure figure = super.getNewColoringFigure(item);
				made.put(figure, item);
				return figure;
			}
		};
		// Attaches the adapter to the manager, so coloured items get figures on the layer.
		adapter.init(manager);
		coloring = new ColoringEditor(new ChangeColoringHandler());
		// Colour changes then run on this domain's command stack, the same stack the folding test
		// executes and undoes on.
		coloring.setEditingDomain(domain);
	}

	private void select(GlobalSuperType... items) {
		coloring.setItems(List.of(items));
	}

	/**
	 * name of each coloured item shown -> "rgb(r,g,b)/alpha" of its figure
	 */
	private Map<String, String> shown() {
		// A TreeMap keeps the names sorted. For example, after colouring Speed with RED at 180 the
		// map is {Speed=RED/180}.
		Map<String, String> shown = new TreeMap<>();
		layer.forEach((figure, item) -> shown.put(item.getName(),
				figure.getBackgroundColor().getRGB() + "/" + ((ColoringFigure) figure).getAlpha()));
		return shown;
	}

	private static ColoringApproachTag tag(GlobalSuperType item) {
		// The key "Coloring" equals ColoringApproachTag.TAG_TYPE; the result is null when the item
		// has no such tag.
		return (ColoringApproachTag) item.getTagByType("Coloring");
	}

	@Test
	void aColouredSubtreeIsShownAndReadBackFromTheFile() throws Exception {
		select(m.speed);
		coloring.setColoring(RED, ColoringPreferences.INSTANCE.getDefaultAlpha());
		// The expected "/180" relies on the preference default transparency being 180.
		assertEquals(Map.of("Speed", RED + "/180"), shown());

		m.model.eResource().save(null);
		// A new resource set forces the tag to be read from the file. Reading parses the "color"
		// and "alpha" strings back into integers.
		TestonaObject reopened = (TestonaObject) TestonaTestEnvironment.newResourceSet()
				.getResource(m.model.eResource().getURI(), true).getContents().get(0);
		TreeItem speed = reopened.getTree().getItems().stream().filter(item -> item.getName().equals("Speed"))
				.findFirst().orElseThrow();
		// The tag stores the colour as the integer form made by FigureUtilities.RGBToInteger.
		assertEquals(FigureUtilities.RGBToInteger(RED).intValue(), tag(speed).getColor());
		assertEquals(180, tag(speed).getAlpha());
		// Only the selected item gets a tag; its children are drawn under its subtree colour but
		// carry none.
		assertTrue(speed.getChildren().stream().allMatch(child -> tag(child) == null));
	}

	@Test
	void aColourIsShownForEachColouredItemOutsideFoldedParts() {
		select(m.speed, m.fast, m.rain);
		coloring.setColoring(RED, 100);
		assertEquals(Set.of("Speed", "fast", "Rain"), shown().keySet());

		// folding Weather hides Rain below it
		TreeItem weather = m.rain.getParent();
		// The fold runs as a command so the undo at the next step can reverse it.
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				weather.setCollapsed(true);
			}
		});
		assertEquals(Set.of("Speed", "fast"), shown().keySet());
		domain.getCommandStack().undo();
		assertEquals(Set.of("Speed", "fast", "Rain"), shown().keySet());
	}

	@Test
	void transparencyChangesTheColouredItemsAndColoursTheOthersOnlyWhenNoneIs() {
		select(m.speed);
		coloring.setColoring(RED, 180);

		// without a colour, only the coloured one of the selection takes the new transparency
		select(m.speed, m.fast);
		// A null colour means "transparency only". Speed changes from 180 to 60, and uncoloured
		// fast gets no figure.
		coloring.setColoring(null, 60);
		assertEquals(Map.of("Speed", RED + "/60"), shown());

		// a selection without any coloured item is coloured with the tag's default colour
		select(m.heavy);
		coloring.setColoring(null, 30);
		// The tag stores DEFAULT_COLOR as an integer, the same form as the preference constant.
		assertEquals(ColoringPreferences.DEFAULT_COLOR, tag(m.heavy).getColor());
		assertEquals(30, tag(m.heavy).getAlpha());

		// out-of-range values leave the colour and the transparency as they are
		select(m.speed);
		// 256 is past the transparency range, so Speed keeps the 60 set earlier.
		coloring.setColoring(null, 256);
		assertEquals(60, tag(m.speed).getAlpha());
	}

	@Test
	void clearRemovesTheColourOfTheColouredItems() {
		select(m.speed, m.rain);
		coloring.setColoring(RED, 180);
		select(m.speed, m.fast);
		// fast has no tag, so only Speed loses its colour; Rain was not selected and stays.
		coloring.removeColoring();
		assertNull(tag(m.speed));
		assertEquals(Set.of("Rain"), shown().keySet());
	}

	@Test
	void theDefaultColourIsThePreferenceOrRandom() {
		select(m.speed);
		coloring.setColoring(RED, 180);
		RGB green = new RGB(0x20, 0xC0, 0x40);
		// setDefaultColoring reads these values, so Rain gets green at 90 while Speed keeps RED at
		// 180.
		STORE.setValue(ColoringPreferences.ID_COLOR, FigureUtilities.RGBToInteger(green).intValue());
		STORE.setValue(ColoringPreferences.ID_ALPHA, 90);

		// an item that has a colour keeps it
		select(m.speed, m.rain);
		coloring.setDefaultColoring();
		assertEquals(Map.of("Speed", RED + "/180", "Rain", green + "/90"), shown());

		// random colours are never dark
		STORE.setValue(ColoringPreferences.ID_RANDOM, true);
		Set<RGB> drawn = new HashSet<>();
		for (int i = 0; i < 20; i++) {
			RGB rgb = ColoringPreferences.INSTANCE.getDefaultColor();
			// Index 2 of getHSB is brightness; the 0.01 tolerance allows for float rounding around
			// 0.5.
			assertTrue(rgb.getHSB()[2] >= 0.5f - 0.01f, rgb.toString());
			drawn.add(rgb);
		}
		// Twenty draws with at least two distinct colours show the colour is not fixed.
		assertTrue(drawn.size() > 1);

		ColoringPreferences.INSTANCE.restoreDefaults();
		assertEquals(FigureUtilities.integerToRGB(ColoringPreferences.DEFAULT_COLOR),
				ColoringPreferences.INSTANCE.getDefaultColor());
		assertEquals(ColoringPreferences.DEFAULT_ALPHA, ColoringPreferences.INSTANCE.getDefaultAlpha());
	}

	@Test
	void restoringTheDefaultsAndThenCancellingKeepsTheSavedValues() {
		STORE.setValue(ColoringPreferences.ID_ALPHA, 90);
		// createControl needs a parent shell, which the test disposes at the end.
		Shell shell = new Shell();
		ColoringPreferencePage page = new ColoringPreferencePage();
		page.createControl(shell);

		page.performDefaults();
		// Cancel after restoring defaults keeps the stored 90; OK after restoring defaults stores
		// DEFAULT_ALPHA.
		page.performCancel();
		assertEquals(90, ColoringPreferences.INSTANCE.getDefaultAlpha());
		page.performDefaults();
		page.performOk();
		assertEquals(ColoringPreferences.DEFAULT_ALPHA, ColoringPreferences.INSTANCE.getDefaultAlpha());
		shell.dispose();
	}
}
