package com.zalnono.testona.export.codegen;

import static com.zalnono.testona.TestonaTestEnvironment.setWorkbenchField;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.export.codegen.handler.EnableCodeGen;
import com.zalnono.testona.export.codegen.handler.EnableCodeGen.TagCheckResult;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.configproperties.ExcludedFromCodeGenerationTestElementsProp;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ModelHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.services.ServiceLocator;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The code generation tests begin behind the licence check: this plug-in's activator is never
 * loaded, so the wizards' first pages and Enable Code Generation's dialog, which come after the
 * check, are not run; the tags are enabled by the command Enable Code Generation runs once its
 * dialog is confirmed. The model of MarkTestFixture, named Car: Speed (fast, slow), Color (red,
 * blue), with the four test cases "slow red", "fast red", "fast blue" and "slow blue" and Speed left
 * of Color in the diagram, is the file
 * dir/car.testona open in the active editor. The running workbench is one window whose page shows
 * that editor, with the missing image for every plug-in image, as for blank icons.
 */
public abstract class CodeGenFixture extends MarkTestFixture {

	private static ITestonaEditor active;

	@TempDir
	protected Path dir;

	protected TestonaClass blue;

	protected TestCase third, fourth;

	protected ITestonaEditor editor;

	protected Shell shell;

	@BeforeAll
	static synchronized void workbench() throws Exception {
		if (Workbench.getInstance() != null) {
			return;
		}
		TestonaTestEnvironment.start();
		new WorkbenchPlugin() {
			@Override
			public ISharedImages getSharedImages() {
				return proxy(ISharedImages.class, method -> method.equals("getImageDescriptor") ? ImageDescriptor.getMissingImageDescriptor() : null);
			}
		};
		final IWorkbenchPage page = proxy(IWorkbenchPage.class, method -> method.equals("getActiveEditor") ? active : null);
		final IWorkbenchWindow window = proxy(IWorkbenchWindow.class, method -> method.equals("getActivePage") ? page : null);
		final Workbench workbench = TestonaTestEnvironment.allocate(Workbench.class);
		setWorkbenchField(workbench, "display", Display.getDefault());
		setWorkbenchField(workbench, "runEventLoop", true);
		setWorkbenchField(workbench, "initializationDone", true);
		// the presentation engine the workbench asks its context for before it hands out its window
		setWorkbenchField(workbench, "e4Context", Proxy.newProxyInstance(CodeGenFixture.class.getClassLoader(), new Class<?>[] { IEclipseContext.class },
				(proxy, method, args) -> args != null && args[0] == IPresentationEngine.class ? window : null));
		setWorkbenchField(workbench, "windowWhileInit", window);
		// no command service: new tags get no Tags menu commands
		setWorkbenchField(workbench, "serviceLocator", new ServiceLocator());
		setWorkbenchField(null, "instance", workbench);
	}

	/** An object of the given type whose methods answer by their name. */
	protected static <T> T proxy(Class<T> type, Function<String, Object> answer) {
		return type.cast(Proxy.newProxyInstance(CodeGenFixture.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> answer.apply(method.getName())));
	}

	@BeforeEach
	void fourTestCasesInTheActiveEditor() {
		blue = (TestonaClass) color.getChildren().get(1);
		final TreeItem root = tree.getRootNode();
		root.setName("Car");
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		blue.setName("blue");
		third = FACTORY.createTestCase();
		fourth = FACTORY.createTestCase();
		group.addTestItem(third);
		group.addTestItem(fourth);
		group.setName("Tests");
		testCase(first, "slow red", slow, red);
		testCase(second, "fast red", fast, red);
		testCase(third, "fast blue", fast, blue);
		testCase(fourth, "slow blue", slow, blue);
		model.updateChildIdsAndTags();
		// the marks are ordered by the x position of their classifications in the diagram
		final Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
		diagram.setElement(tree);
		node(diagram, speed, 10);
		node(diagram, color, 200);
		model.eResource().getContents().add(diagram);
		final URI file = URI.createFileURI(dir.resolve("car.testona").toString());
		model.eResource().setURI(file);
		final URIEditorInput input = new URIEditorInput(file, "car.testona");
		editor = proxy(ITestonaEditor.class, method -> switch (method) {
		case "getTestonaObject" -> model;
		case "getEditingDomain" -> domain;
		case "getEditorInput" -> input;
		default -> null;
		});
		active = editor;
		shell = new Shell();
	}

	private static void node(Diagram diagram, TreeItem element, int x) {
		final Node node = NotationFactory.eINSTANCE.createNode();
		node.setElement(element);
		final Bounds bounds = NotationFactory.eINSTANCE.createBounds();
		bounds.setX(x);
		node.setLayoutConstraint(bounds);
		diagram.insertChild(node);
	}

	/** Names the test case and marks its classes, the colour first. */
	private static void testCase(TestCase testCase, String name, TestonaClass speedClass, TestonaClass colorClass) {
		testCase.setName(name);
		for (TestonaClass marked : List.of(colorClass, speedClass)) {
			final Mark mark = FACTORY.createMark();
			mark.setClassificationRef((TestonaClassification) marked.getParent());
			mark.setClassRef(marked);
			testCase.addMark(mark);
		}
	}

	@AfterEach
	void closeShell() {
		shell.dispose();
	}

	/**
	 * Enable Code Generation on the file after its dialog was confirmed: the tag states it showed,
	 * and the command it runs then.
	 */
	protected List<TagCheckResult> enableCodeGeneration() throws Exception {
		final EnableCodeGen handler = new EnableCodeGen();
		final TagManagerTag tagManager = model.getTagManager();
		final List<TagCheckResult> states = handler.collectTagStates(tagManager);
		final Constructor<?> command = Class.forName(EnableCodeGen.class.getName() + "$1").getDeclaredConstructors()[0];
		command.setAccessible(true);
		final Object[] args = Arrays.stream(command.getParameterTypes()).map(type -> type == EnableCodeGen.class ? handler
				: type == String.class ? "Enable Code Generation" : type == List.class ? states : type == TagManagerTag.class ? tagManager : domain)
				.toArray();
		ModelHelper.executeEMFCommand(domain, (Command) command.newInstance(args));
		return states;
	}

	/**
	 * Exports as the wizards' Finish does: the folder and file of the first page, ask before
	 * overwriting and, for the code, the test cases left unchecked. Returns the file's text.
	 */
	protected String export(AbstractExporter exporter, Path folder, String file, Set<String> unchecked) throws Exception {
		final Map<String, String> configuration = exporter.getDefaultConfiguration(editor);
		new OutputFilenameProp().set(configuration, folder.toString(), file);
		new FileAlreadyExistsHandlingProp().set(configuration, FileAlreadyExistsHandling.Ask);
		if (unchecked != null) {
			new ExcludedFromCodeGenerationTestElementsProp().set(configuration, unchecked);
		}
		assertTrue(exporter.export(editor, configuration));
		return Files.readString(folder.resolve(file));
	}

	/** The text of the item's code generation tag, null where it has none. */
	protected static String code(GlobalSuperType item, String tagType) {
		final CustomTagWrapper tag = (CustomTagWrapper) item.getTagByType(tagType);
		return tag == null ? null : ((TextualTag) tag.getDataTag()).getTextContent();
	}

	/** Types the text into the item's code generation tag, as in its property tab. */
	protected void setCode(GlobalSuperType item, String tagType, String text) {
		edit(() -> ((TextualTag) ((CustomTagWrapper) item.getTagByType(tagType)).getDataTag()).setTextContent(text));
	}
}
