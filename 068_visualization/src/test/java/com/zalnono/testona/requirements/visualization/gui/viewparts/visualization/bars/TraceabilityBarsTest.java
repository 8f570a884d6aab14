package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.bars;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.visualization.VisualizationFixture;
import com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.RequirementsModel;
import com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.Trace;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * Window > Traceability Bars shows the bars view; its model, on the view's default display of
 * tree and test cases, gives a bar of tree items, one of requirements and one of test items with
 * the number of links of each entry and the traces of a requirement; the bars paint each tick in
 * the colour of its count, hovering a tick shows its trace, and the view's Copy Image puts the
 * picture on the clipboard.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TraceabilityBarsTest extends VisualizationFixture {

	static List<Integer> counts(RequirementsModel model, int dataSet) {
		final List<Integer> counts = new ArrayList<>();
		for (int i = 0; i < model.countEntries(dataSet); i++) {
			counts.add(model.countTraces(dataSet, i));
		}
		return counts;
	}

	static List<String> links(Trace trace) {
		final List<String> links = new ArrayList<>();
		trace.traces.forEach(link -> links.add(link[0] + ":" + link[1]));
		return links;
	}

	/** The bars of the model, filling the 400 x 300 test shell, painted once. */
	private VisualBars showBars(RequirementsModel model) {
		shell.setLayout(new FillLayout());
		final VisualBars bars = new VisualBars(shell, SWT.NONE, new TestBarsLayout());
		bars.setModel(model);
		shell.setSize(400, 300);
		shell.layout();
		paint(bars);
		return bars;
	}

	/** Paints the bars as the display asks them to, on an image of their size. */
	static void paint(VisualBars bars) {
		final Image screen = new Image(bars.getDisplay(), bars.getSize().x, bars.getSize().y);
		final Event paint = new Event();
		paint.gc = new GC(screen);
		paint.width = screen.getBounds().width;
		paint.height = screen.getBounds().height;
		bars.notifyListeners(SWT.Paint, paint);
		paint.gc.dispose();
		screen.dispose();
	}

	@Test
	void showsTheLinksOfEachRequirementAndCopiesThePicture() throws Exception {
		assertEquals(BarsView.class.getName(), openFromWindowMenu("Traceability Bars"));
		assertEquals(List.of(BarsView.VIEWID), SHOWN_VIEWS);

		final RequirementsModel model = new RequirementsModel(false);
		model.setDisplay(RequirementsModel.DISPLAY_CLASS | RequirementsModel.DISPLAY_TESTCASES);
		assertEquals(3, model.countDataSets());
		// Car, Speed, fast, slow, Color, red and the unnamed class; fast, red and slow have a link
		assertEquals(List.of(0, 0, 1, 1, 0, 1, 0), counts(model, 0));
		// R1 is linked to fast and first, R2 to red, R3 to slow
		assertEquals(List.of(2, 1, 1, 0), counts(model, 1));
		// the link of second through its mark is no trace
		assertEquals(List.of(1, 0), counts(model, 2));
		final Trace r1 = model.getTraces(1, 0);
		assertEquals(List.of("0:2", "2:0"), links(r1));
		assertEquals("Requirement R1 is linked with \nTree Item: fast\nTest Item: first", r1.description);

		final VisualBars bars = showBars(model);
		// three bars of 30 pixels; the spare height is shared by the two gaps below the first two
		final int width = bars.getClientArea().width;
		final int requirementsY = 80 + (bars.getClientArea().height - 190) / 2 + 15;
		final ImageData picture = bars.getImage().getImageData();
		final List<RGB> ticks = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			ticks.add(picture.palette.getRGB(picture.getPixel(width * i / 4 + width / 8, requirementsY)));
		}
		assertEquals(List.of(TestBarsLayout.TICKS[2], TestBarsLayout.TICKS[1], TestBarsLayout.TICKS[1], TestBarsLayout.TICKS[0]),
				ticks);

		final Event hover = new Event();
		hover.x = width / 8;
		hover.y = requirementsY;
		bars.notifyListeners(SWT.MouseMove, hover);
		paint(bars);
		assertEquals(r1.description, bars.getToolTipText());

		// the view's Copy Image on these bars
		final BarsView view = new BarsView();
		final Field visualBars = BarsView.class.getDeclaredField("visualBars");
		visualBars.setAccessible(true);
		visualBars.set(view, bars);
		final Constructor<?> copyImage = Class.forName(BarsView.class.getName() + "$CopyImageListener")
				.getDeclaredConstructor(BarsView.class);
		copyImage.setAccessible(true);
		((Listener) copyImage.newInstance(view)).handleEvent(new Event());
		final Clipboard clipboard = new Clipboard(Display.getDefault());
		final ImageData copied = (ImageData) clipboard.getContents(ImageTransfer.getInstance());
		clipboard.dispose();
		assertEquals(picture.width, copied.width);
		assertEquals(TestBarsLayout.TICKS[2], copied.palette.getRGB(copied.getPixel(width / 8, requirementsY)));
		assertEquals(TestBarsLayout.TICKS[0], copied.palette.getRGB(copied.getPixel(width * 7 / 8, requirementsY)));
	}

	@Test
	void theDisplayModesLayTheTreeAndTheTestItemsBesideTheRequirements() {
		final RequirementsModel model = new RequirementsModel(false);

		model.setDisplay(RequirementsModel.DISPLAY_CLASS);
		assertEquals(List.of(7, 4), List.of(model.countEntries(0), model.countEntries(1)));
		assertEquals(List.of("0:2"), links(model.getTraces(1, 0)));

		model.setDisplay(RequirementsModel.DISPLAY_TESTCASES);
		assertEquals(List.of(2, 4), List.of(model.countEntries(0), model.countEntries(1)));
		assertEquals(List.of("0:0"), links(model.getTraces(1, 0)));

		// on a single line the test items follow the tree items after an empty entry
		model.setDisplay(RequirementsModel.DISPLAY_CLASS | RequirementsModel.DISPLAY_TESTCASES);
		model.setSingleLine(true);
		assertEquals(List.of(10, 4), List.of(model.countEntries(0), model.countEntries(1)));
		assertEquals(-1, model.countTraces(0, 7));
		assertEquals(List.of("0:2", "0:8"), links(model.getTraces(1, 0)));
		assertEquals(List.of("0:2", "0:8"), links(model.getLinks(1, 0)));
	}

	@Test
	void theTraceOfAnItemLeadsToItsRequirementsInEveryModule() {
		final IndieRequirement s1 = module(model, "excel:///second.xlsx?table=Requirements", "S1").get(0);
		link(slow, s1);
		final RequirementsModel model = new RequirementsModel(false);
		model.setDisplay(RequirementsModel.DISPLAY_CLASS);

		assertEquals(List.of(1, 1, 1, 0, 1), counts(model, 1));
		final Trace slowTrace = model.getTraces(0, 3);
		assertEquals(List.of("1:2", "1:4"), links(slowTrace));
		assertEquals("Tree Item slow is linked with \nRequirement: R3\nRequirement: S1", slowTrace.description);
	}

	@Test
	void theBarsFollowEditsTheActiveEditorAndAllEditors() throws Exception {
		final RequirementsModel model = new RequirementsModel(false);
		model.setDisplay(RequirementsModel.DISPLAY_CLASS | RequirementsModel.DISPLAY_TESTCASES);
		final List<String> changes = new ArrayList<>();
		model.addListener(() -> changes.add("changed"));

		link(second, r4);
		assertEquals(List.of(2, 1, 1, 1), counts(model, 1));
		assertEquals(List.of("changed"), changes);

		final ITestonaEditor copy = copyOfFile("Other");
		open(copy);
		assertEquals(copy, model.getTestonaEditor());
		assertEquals("Tree Item Other is linked with ", model.getTraces(0, 0).description);

		// with all editors, the items of both files link to the requirements of the active one
		model.bindAllEditors(true);
		assertEquals(14, model.countEntries(0));
		assertEquals(List.of(4, 2, 2, 2), counts(model, 1));
	}

	@Test
	void closingTheBoundEditorReleasesIt() {
		final RequirementsModel model = new RequirementsModel(false);
		model.setDisplay(RequirementsModel.DISPLAY_CLASS);

		close(editor);
		assertNull(model.getTestonaEditor());
		assertEquals(0, model.countDataSets());
	}

	@Test
	void aTraceCheckedOnTheBarsGoesWithTheirModel() {
		final RequirementsModel model = new RequirementsModel(false);
		model.setDisplay(RequirementsModel.DISPLAY_CLASS | RequirementsModel.DISPLAY_TESTCASES);
		final VisualBars bars = showBars(model);

		// a click on first, in the bar of test items below the requirements
		final Event click = new Event();
		click.x = bars.getClientArea().width / 8;
		click.y = 160 + (bars.getClientArea().height - 190) / 2 * 2 + 15;
		click.button = 1;
		bars.notifyListeners(SWT.MouseMove, click);
		bars.notifyListeners(SWT.MouseDown, click);

		// a new model with the tree and the requirements only
		final RequirementsModel treeOnly = new RequirementsModel(true);
		treeOnly.setDisplay(RequirementsModel.DISPLAY_CLASS);
		bars.setModel(treeOnly);
		assertDoesNotThrow(() -> paint(bars));
	}

	@Test
	void aDisposedModelNoLongerFollowsTheEditors() throws Exception {
		final RequirementsModel model = new RequirementsModel(false);
		model.dispose();

		open(copyOfFile("Other"));
		assertEquals(editor, model.getTestonaEditor());
	}
}
