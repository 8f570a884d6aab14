/*
 * Builds a small test model in a temporary folder, opens it with its diagram in a proxied active
 * editor, runs the "matlab" exporter through the export extension point as command-line options
 * would, and checks lines of the written MATLAB script. workbench() runs once: it registers the
 * diagram providers and starts the workbench with a supplier that reads the static editor field.
 * openFile() runs before each test and rebuilds the model, tags, diagram and editor. closeFile()
 * disposes the shell, and some tests call the pair again to start over. step, specify, times and
 * transition change the model; export configures and runs the exporter; lines and block read parts
 * of the script.
 */
package com.zalnono.testona.export.matlab.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.edit.policies.TestonaTreeCanonicalEditPolicy;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.util.ExportExtensionPointUtil;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.providers.TestonaEditPartProvider;
import com.zalnono.testona.providers.TestonaViewProvider;
import com.zalnono.testona.testsequenceproperty.Measure;
import com.zalnono.testona.testsequenceproperty.Representation;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.testsequenceproperty.Unit;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionFactory;
import com.zalnono.testona.transition.TransitionType;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.service.ProviderPriority;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.UIPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Behind the licence check (the plug-in's activator is never loaded): the MATLAB exporter as
 * the command line runs it, found under the name "matlab" among the export wizards this plug-in
 * registers, on a file open in the active editor with its diagram: System / Speed (slow = 30,
 * fast = 120), Weather / Rain (heavy = 8, light = 2), the values being the classes'
 * specifications, and the test sequence "overtaking" in seconds: start (slow, spline to the
 * next step, heavy rain) at 0, pass (fast, linear, heavy rain) at 2, back (slow, heavy rain) at 5.
 */
class MatlabExporterTest {

	/**
	 * Static because the supplier given to the workbench in the static setup reads it on each
	 * call, so it always returns the editor made by the latest openFile.
	 */
	private static ITestonaEditor active;

	/**
	 * A new folder for each test; it holds the model's URI and the drive.m script, and export()
	 * puts its path in place of "$dir".
	 */
	@TempDir
	Path dir;

	/**
	 * The model rebuilt before each test; its fields give the tree, the Speed and Rain
	 * classifications, their classes, the test group and the model root.
	 */
	private FileTestModel sample;

	/**
	 * The sequence under test; its steps are start, pass and back, in that order.
	 */
	private TestSequence overtaking;

	/**
	 * Owns the viewer's control; closeFile() disposes it.
	 */
	private Shell shell;

	/**
	 * Adds the platform's export wizard contribution, the view and edit part providers, and the
	 * workbench before any test runs, because the exporter lookup and the diagram need them.
	 */
	@BeforeAll
	static void workbench() throws Exception {
		// the platform's export wizard extension point this plug-in's wizard extends
		TestonaTestEnvironment.contribute(UIPlugin.class, "org.eclipse.ui");
		// Without this provider ViewService.createDiagram in openFile() would have nothing to
		// build the "Testona" diagram.
		ViewService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaViewProvider());
		// Lets EditPartService make the root and node edit parts for the viewer in openFile().
		EditPartService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaEditPartProvider());
		// The lambda is called whenever the workbench asks for the active editor, so tests see the
		// editor set by the current openFile().
		TestonaTestEnvironment.runWorkbench(() -> active);
		TestonaTestEnvironment.installProduct();
	}

	/** An object of the type that answers the named method, and null or false to others. */
	private static <T> T proxy(Class<T> type, String method, Object answer) {
		// The handler answers by method name alone, whatever the arguments; boolean methods get
		// false because a proxy cannot return null for a primitive boolean.
		return type.cast(Proxy.newProxyInstance(MatlabExporterTest.class.getClassLoader(), new Class<?>[] { type },
				(proxy, m, args) -> m.getName().equals(method) ? answer : m.getReturnType() == boolean.class ? false : null));
	}

	@BeforeEach
	void openFile() throws Exception {
		// Starts each test from a fresh model, so changes made by earlier tests or by the
		// Runnables in the simulation test never carry over.
		sample = new FileTestModel();
		// Gives Rain a second class, light, after heavy; the script lists it as Class(2) of
		// Input(2).
		TestonaClass light = FileTestModel.FACTORY.createTestonaClass();
		light.setName("light");
		sample.tree.addItem(light);
		light.setParent(sample.rain);
		overtaking = FileTestModel.FACTORY.createTestSequence();
		overtaking.setName("overtaking");
		sample.group.addTestItem(overtaking);
		// The first child of Speed is slow, so slow is Class(1) and fast Class(2) in the script.
		TestonaClass slow = (TestonaClass) sample.speed.getChildren().get(0);
		// Each step marks one Speed class first and heavy rain second; transition() relies on this
		// order when it takes the first mark.
		step(overtaking, "start", slow);
		step(overtaking, "pass", sample.fast);
		step(overtaking, "back", slow);
		// A transactional domain, so that adding the diagram later must go through its command
		// stack.
		TransactionalEditingDomain domain = TransactionalEditingDomain.Factory.INSTANCE
				.createEditingDomain(TestonaTestEnvironment.newResourceSet());
		// The script is expected beside this file as drive.m in the same folder.
		URI uri = URI.createFileURI(dir.resolve("drive.testona").toString());
		sample.addTo(domain.getResourceSet().createResource(uri));

		// Forbids the Specification tag for every element type, then allows it for classes only.
		TestonaTagPermission onClasses = PermissionFactory.eINSTANCE.createTestonaTagPermission();
		onClasses.setPermissionForAll(Permission.FORBIDDEN);
		onClasses.setPermission(TestonaClass.class, Permission.ALLOWED);
		// Registers "Specification" as a textual custom tag; specify() later makes instances of it
		// by that name.
		sample.model.getTagManager().addCustomTag("Specification", "TextualTagImpl", onClasses, null, null);
		// The signal values: slow 30 and fast 120 for Speed, heavy 8 and light 2 for Rain.
		specify(slow, "30");
		specify(sample.fast, "120");
		specify(sample.heavy, "8");
		specify(light, "2");
		// Absolute times of 0, 2 and 5 seconds, so the segments are 0–2 and 2–5 and the last step
		// stands alone at 5.
		times(overtaking, Measure.TIME, Unit.SECOND, Representation.ABSOLUTE, "0", "2", "5");
		// Step 0's Speed mark uses spline and step 1's uses linear; step 2 has no transition
		// because there is no next step.
		transition(overtaking, 0, TransitionType.SPLINE);
		transition(overtaking, 1, TransitionType.LINEAR);

		// the diagram as the editor shows it
		shell = new Shell(Display.getDefault());
		// A one-element array lets the anonymous command hand the diagram back, since it cannot
		// assign a local variable.
		Diagram[] view = new Diagram[1];
		// Changes to a transactional domain's resources must be made inside a write transaction,
		// which executing a RecordingCommand provides.
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				view[0] = ViewService.createDiagram(sample.tree, "Testona", new PreferencesHint("com.zalnono.testona.diagram"));
				// Puts the diagram in the model's own resource, next to the model root.
				sample.model.eResource().getContents().add(view[0]);
			}
		});
		// Refreshing a canonical policy hosted on the tree's edit part creates the notation views
		// for the tree's elements, so the diagram has nodes before it is shown.
		TestonaTreeCanonicalEditPolicy nodes = new TestonaTreeCanonicalEditPolicy();
		nodes.setHost(new TestonaTreeEditPart(view[0]));
		nodes.refresh();
		DiagramGraphicalViewer viewer = new DiagramGraphicalViewer();
		// Only getDiagramGraphicalViewer is answered; every other method of this proxy returns
		// null or false.
		ITestonaDiagram diagram = proxy(ITestonaDiagram.class, "getDiagramGraphicalViewer", viewer);
		URIEditorInput input = new URIEditorInput(uri);
		FilterManager filters = new FilterManager();
		// Answers the six methods the export path calls on the editor; isDirty is answered false
		// because a primitive boolean cannot be null.
		active = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getTestonaObject" -> sample.model;
				case "getEditingDomain" -> domain;
				case "getEditorInput" -> input;
				case "getTestonaDiagram" -> diagram;
				case "getFilterManager" -> filters;
				case "isDirty" -> false;
				default -> null;
				});
		// The control must exist on the shell before contents are set; setContents then uses the
		// root edit part and factory set just before it to build the edit parts.
		viewer.createControl(shell);
		viewer.setEditDomain(new DiagramEditDomain(active));
		viewer.setRootEditPart(EditPartService.getInstance().createRootEditPart(view[0]));
		viewer.setEditPartFactory(EditPartService.getInstance());
		viewer.setContents(view[0]);
	}

	/**
	 * Also called directly by the simulation test before it calls openFile() again, so that each
	 * model gets its own shell.
	 */
	@AfterEach
	void closeFile() {
		shell.dispose();
	}

	/**
	 * Appends a named step and marks the given Speed class under its parent classification, then
	 * heavy rain; the cast assumes the class's parent is a classification.
	 */
	private void step(TestSequence sequence, String name, TestonaClass speed) {
		TestStep step = FileTestModel.FACTORY.createTestStep();
		step.setName(name);
		sequence.addTestSequenceElement(step);
		FileTestModel.mark(step, (TestonaClassification) speed.getParent(), speed);
		FileTestModel.mark(step, sample.rain, sample.heavy);
	}

	/** Gives the class the specification, its signal value. */
	private void specify(TestonaClass clazz, String value) {
		// Reuses an existing tag, so a second call replaces the value instead of adding a tag; the
		// "120 km/h" case relies on this.
		CustomTagWrapper specification = (CustomTagWrapper) clazz.getTagByType("Specification");
		if (specification == null) {
			specification = (CustomTagWrapper) sample.model.getTagManager().getNewTagForName("Specification");
			clazz.addTag(specification);
		}
		((TextualTag) specification.getDataTag()).setTextContent(value);
	}

	/**
	 * Sets the sequence's measure, unit and representation, then gives the i-th value to the i-th
	 * element; every element covered must be a TestStep, and there must be at least as many
	 * elements as values.
	 */
	private static void times(TestSequence sequence, Measure measure, Unit unit, Representation representation,
			String... values) {
		TestSequenceProperty property = (TestSequenceProperty) sequence.getTagByType("TestSequenceProperty");
		property.setMeasure(measure);
		property.setUnit(unit);
		property.setRepresentation(representation);
		for (int i = 0; i < values.length; i++) {
			((TestStepProperty) ((TestStep) sequence.getTestSequenceElements().get(i)).getTagByType("TestStepProperty"))
					.setValue(values[i]);
		}
	}

	/** Gives the first mark of the step the transition to the next step. */
	private static void transition(TestSequence sequence, int step, TransitionType type) {
		// The first mark is the Speed mark added by step(), so every transition set here applies
		// to the Speed signal.
		Mark mark = ((TestStep) sequence.getTestSequenceElements().get(step)).getMarks().get(0);
		Transition transition = (Transition) mark.getTagByType("Transition");
		// The transition is created only when the mark has none yet, so a later call changes its
		// type; the SINE case replaces the SPLINE set in openFile().
		if (transition == null) {
			transition = TransitionFactory.eINSTANCE.createTransition();
			mark.addTag(transition);
		}
		transition.setTransition(type);
	}

	/** Exports as "-e matlab drive.testona -eo option;option..." does, after the options are validated. */
	private boolean export(String... options) throws Exception {
		// Starts from the defaults derived from the active editor; each option then overrides one
		// key.
		IExporter exporter = ExportExtensionPointUtil.getExporter("matlab");
		Map<String, String> configuration = exporter.getDefaultConfiguration(active);
		for (String option : options) {
			// Splitting at the first "=" only keeps any later "=" in the value; every option must
			// contain "=", or keyValue[1] does not exist.
			String[] keyValue = option.split("=", 2);
			exporter.setRawProperty(configuration, keyValue[0], keyValue[1].replace("$dir", dir.toString()));
		}
		// Validation comes first, so invalid options throw IllegalArgumentException before
		// anything is written.
		exporter.validateConfiguration(configuration);
		return exporter.export(active, configuration);
	}

	/** The script's lines that start with the given text. */
	private static List<String> lines(Path script, String start) throws IOException {
		// The try closes the file handle that Files.lines keeps open.
		try (Stream<String> lines = Files.lines(script)) {
			return lines.filter(line -> line.startsWith(start)).collect(Collectors.toList());
		}
	}

	/** The script's lines from the one that starts with the given text up to the next blank line or the end. */
	private static List<String> block(Path script, String start) throws IOException {
		// Appending an empty line guarantees that indexOf("") finds an end even when the block
		// runs to the end of the file.
		List<String> lines = Files.readAllLines(script);
		lines.add("");
		// Throws NoSuchElementException if no line starts with the text; the block runs from the
		// first such line.
		List<String> block = lines.subList(lines.indexOf(lines.stream().filter(line -> line.startsWith(start)).findFirst().get()),
				lines.size());
		return block.subList(0, block.indexOf(""));
	}

	/**
	 * With the default sampling the segment 0–2 gives 0.0:0.2:1.8 (10 points), 2–5 gives
	 * 2.0:0.3:4.7 (10 points), and the last step adds 5.0, so Rain, constant 8 on every step, has
	 * 21 rows.
	 */
	@Test
	void overtakingIsWrittenAsAnMScriptHoldingItsStepsMarksAndSimulation() throws Exception {
		assertTrue(export("createsimulink=true"));

		Path script = dir.resolve("drive.m");
		assertEquals(List.of("%% TestCase/TestSequence: overtaking"), lines(script, "%% TestCase/"));
		assertEquals(List.of("testona.export.Input(1).Name = 'Speed';", "testona.export.Input(1).Class(1).Name = 'slow';",
				"testona.export.Input(1).Class(2).Name = 'fast';", "testona.export.Input(2).Name = 'Rain';",
				"testona.export.Input(2).Class(1).Name = 'heavy';", "testona.export.Input(2).Class(2).Name = 'light';"),
				lines(script, "testona.export.Input(").stream().filter(line -> line.contains(".Name ="))
						.collect(Collectors.toList()));
		// Only the fifth to eighth TestSeq lines are compared, those that come from times() and
		// the step count.
		assertEquals(List.of("testona.export.TestSeq.Type = 'Time';", "testona.export.TestSeq.Unit = 'Second';",
				"testona.export.TestSeq.Representation = 'Absolute';", "testona.export.TestSeq.NoOfTestSteps = 3;"),
				lines(script, "testona.export.TestSeq.").subList(4, 8));
		assertEquals(List.of("testona.export.TestSeq.TestStep(1).Value = '0';", "testona.export.TestSeq.TestStep(2).Value = '2';",
				"testona.export.TestSeq.TestStep(3).Value = '5';"), lines(script, "testona.export.TestSeq.TestStep(").stream()
						.filter(line -> line.contains("Value")).collect(Collectors.toList()));
		// Table(1,2) is Input 1 (Speed) at step 2 (pass): fast is its ClassNo 2, and the LINEAR
		// transition set on step index 1 shows up here.
		assertEquals(List.of("testona.export.TestSeq.Table(1,2).ClassNo = 2;",
				"testona.export.TestSeq.Table(1,2).MarkType = 'SolidCircle';",
				"testona.export.TestSeq.Table(1,2).TransitionType = 'Linear';",
				"testona.export.TestSeq.Table(1,2).TransitionDescription = {''};",
				"testona.export.TestSeq.Table(1,2).TransitionSpecification = {''};"),
				block(script, "testona.export.TestSeq.Table(1,2)"));
		assertEquals(List.of("time_1 = (0.0:0.2:1.8);", "time_2 = (2.0:0.3:4.7);", "time_3 = (5.0);",
				"time = [time_1'; time_2'; time_3'];"), block(script, "time_1"));
		assertEquals(List.of("Rain = 8*ones(21, 1);"), block(script, "Rain ="));
		// The first segment interpolates from 30 at 0.0 to 120 at 2.0 with spline, as set on step
		// 0.
		assertEquals(List.of("Speed_step_time1 = [0.0; 2.0];", "Speed_spec_1 = [30; 120];",
				"Speed_time_sampling_points_1 = (0.0:0.2:1.8)';",
				"Speed_interp1 = interp1(Speed_step_time1, Speed_spec_1, Speed_time_sampling_points_1, 'spline');"),
				block(script, "Speed_step_time1"));
		// The last step has no next step, so Speed is the constant 30 of slow at time 5 and ends
		// the concatenated signal.
		assertEquals(List.of("Speedtime3 = (30);", "Speed = [Speed_interp1; Speed_interp2; Speedtime3];"),
				block(script, "Speedtime3"));
		assertEquals(List.of("% Run the simulation", "modelname = testona.export.Root.Name;", "load_system(modelname)",
				"sim(modelname)", "close_system(modelname)"), block(script, "% Run"));
	}

	/**
	 * With relative values 0, 2 and 3 the simulation uses the sums 0, 2 and 5; with 4 sampling
	 * points 2/4 gives 0.5 and 3/4 gives 0.75, so there are 4 + 4 + 1 = 9 rows.
	 */
	@Test
	void relativeStepTimesAddUpInTheMeasureAndSamplingOfTheSequence() throws Exception {
		times(overtaking, Measure.LENGTH, Unit.METER, Representation.RELATIVE, "0", "2", "3");

		assertTrue(export("createsimulink=true", "samplingpoints=4"));

		Path script = dir.resolve("drive.m");
		assertEquals(List.of("testona.export.TestSeq.Type = 'Length';", "testona.export.TestSeq.Unit = 'Meter';",
				"testona.export.TestSeq.Representation = 'Relative';"), lines(script, "testona.export.TestSeq.").subList(4, 7));
		// the steps keep their values as given; the simulation runs on their sums
		assertTrue(lines(script, "testona.export.TestSeq.TestStep(3).Value").contains(
				"testona.export.TestSeq.TestStep(3).Value = '3';"));
		assertEquals(List.of("length_1 = (0.0:0.5:1.5);", "length_2 = (2.0:0.75:4.25);", "length_3 = (5.0);",
				"length = [length_1'; length_2'; length_3'];"), block(script, "length_1"));
		assertEquals(List.of("Rain = 8*ones(9, 1);"), block(script, "Rain ="));
		// The second segment goes linearly from fast (120) at 2.0 to slow (30) at 5.0.
		assertEquals(List.of("Speed_step_length2 = [2.0; 5.0];", "Speed_spec_2 = [120; 30];",
				"Speed_length_sampling_points_2 = (2.0:0.75:4.25)';",
				"Speed_interp2 = interp1(Speed_step_length2, Speed_spec_2, Speed_length_sampling_points_2, 'linear');"),
				block(script, "Speed_step_length2"));
		assertEquals(List.of("Speedlength3 = (30);", "Speed = [Speed_interp1; Speed_interp2; Speedlength3];"),
				block(script, "Speedlength3"));
	}

	/**
	 * Each Runnable applies one change on a fresh model: a sine transition, a zero-length segment
	 * from times 2 and 2, or a specification that is not a number; each still writes all three
	 * step values but no run block.
	 */
	@Test
	void simulationIsLeftOutWhenNotAskedOrWhenTheSequenceCannotBeSimulated() throws Exception {
		Path script = dir.resolve("drive.m");
		Runnable[] unsimulatable = { () -> transition(overtaking, 0, TransitionType.SINE),
				() -> times(overtaking, Measure.TIME, Unit.SECOND, Representation.ABSOLUTE, "0", "2", "2"),
				() -> specify(sample.fast, "120 km/h") };

		// Without createsimulink the run block is left out even for a model that could be
		// simulated.
		assertTrue(export());
		assertEquals(List.of(), lines(script, "% Run the simulation"));
		for (Runnable change : unsimulatable) {
			// Rebuilds model, diagram and editor so that only this change is in effect, then
			// exports again into the same drive.m.
			closeFile();
			openFile();
			change.run();

			assertTrue(export("createsimulink=true"));

			assertEquals(List.of(), lines(script, "% Run the simulation"));
			assertEquals(3, lines(script, "testona.export.TestSeq.TestStep(").stream().filter(line -> line.contains("Value"))
					.count());
		}
	}

	/**
	 * A nested sequence "again" becomes element 1 of overtaking and gets its own times and a sine
	 * transition on its first step.
	 */
	@Test
	void aSineTransitionInANestedSequenceLeavesTheSimulationOut() throws Exception {
		TestSequence again = FileTestModel.FACTORY.createTestSequence();
		again.setName("again");
		overtaking.addTestSequenceElementAt(again, 1);
		step(again, "pass", sample.fast);
		step(again, "back", (TestonaClass) sample.speed.getChildren().get(0));
		// Run after the structural change so that the new sequence and steps have their ids and
		// tags before times() reads the property tags.
		sample.model.updateChildIdsAndTags();
		times(again, Measure.TIME, Unit.SECOND, Representation.ABSOLUTE, "0", "2");
		transition(again, 0, TransitionType.SINE);

		assertTrue(export("createsimulink=true"));

		assertEquals(List.of(), lines(dir.resolve("drive.m"), "% Run the simulation"));
	}

	/**
	 * ExtendFilename numbers the files in sequence order: overtaking goes to drive_1.m and braking
	 * to drive_2.m, inside out/new, which the export creates.
	 */
	@Test
	void eachSequenceGetsItsFileInAMadeFolderAndNothingIsWrittenWithoutFolderSequenceOrSamplingPoints() throws Exception {
		TestSequence braking = FileTestModel.FACTORY.createTestSequence();
		braking.setName("braking");
		sample.group.addTestItem(braking);
		step(braking, "fast", sample.fast);
		step(braking, "slow", (TestonaClass) sample.speed.getChildren().get(0));
		sample.model.updateChildIdsAndTags();

		assertTrue(export("filename=$dir/out/new/drive", "ExtendFilename=true"));

		assertEquals(List.of("%% TestCase/TestSequence: overtaking"), lines(dir.resolve("out/new/drive_1.m"), "%% TestCase/"));
		assertEquals(List.of("%% TestCase/TestSequence: braking"), lines(dir.resolve("out/new/drive_2.m"), "%% TestCase/"));

		// A plain file named notes keeps the folder notes/out from being created, which gives the
		// IOException below.
		Files.writeString(dir.resolve("notes"), "");
		assertEquals("Could not create folder: " + dir.resolve("notes/out"), assertThrows(IOException.class,
				() -> export("filename=$dir/notes/out/drive.m")).getMessage());
		// Zero sampling points is rejected at validation.
		assertEquals("The NumSamplingPoints property must be 1 or greater.", assertThrows(IllegalArgumentException.class,
				() -> export("createsimulink=true", "samplingpoints=0")).getMessage());
		// With no sequences left the export throws before writing anything.
		sample.group.removeTestItem(overtaking);
		sample.group.removeTestItem(braking);
		assertEquals("No Testsequence is available for the matlab export.",
				assertThrows(Exception.class, () -> export()).getMessage());
		// Only notes and out remain, so none of the failing exports wrote a script into the
		// folder.
		try (Stream<Path> files = Files.list(dir)) {
			assertEquals(List.of("notes", "out"), files.map(file -> file.getFileName().toString()).sorted()
					.collect(Collectors.toList()));
		}
	}
}
