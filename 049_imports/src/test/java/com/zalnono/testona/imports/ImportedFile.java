package com.zalnono.testona.imports;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.ImportStyleProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.util.TestonaResourceFactoryNew;

import java.io.Serializable;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.UIPlugin;

/**
 * For the import tests: the registry in which the command line finds the importers by the wizard
 * names this bundle registers on the workbench's import wizard point, the configuration it gives
 * them, and a TESTONA file an import wrote, read back with its diagram.
 */
public final class ImportedFile {

	private static boolean started;

	public final TestonaObject model;

	public final Diagram diagram;

	public ImportedFile(String fileName) throws Exception {
		Resource resource = TestonaTestEnvironment.newResourceSet().getResource(URI.createFileURI(fileName), true);
		model = (TestonaObject) resource.getContents().get(0);
		diagram = (Diagram) resource.getContents().get(1);
	}

	public static synchronized void start() throws Exception {
		if (!started) {
			started = true;
			TestonaTestEnvironment.start();
			// the import wizard point of the workbench, which this bundle's plugin.xml extends
			TestonaTestEnvironment.contribute(UIPlugin.class, "org.eclipse.ui");
			// the wizards are made on the UI thread, where their images are kept
			Display.getDefault();
			// as the model plug-in's extension parser registers it, for the importer's own editing domain
			Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("testona", new TestonaResourceFactoryNew());
		}
	}

	/**
	 * The configuration the command line starts an importer with when the output file does not exist
	 * yet: its defaults, the input file, the new output file, styles imported.
	 */
	public static Map<String, Serializable> configuration(IImporter importer, String input, String output) {
		Map<String, Serializable> configuration = importer.getDefaultConfiguration();
		InputFileNameProp.set(configuration, input);
		OutputFileNameProp.set(configuration, output);
		ImportStyleProp.set(configuration, true);
		FileAlreadyExistsHandlingProp.set(configuration, FileAlreadyExistsHandling.Overwrite);
		return configuration;
	}

	public TreeItem item(String name) {
		return model.getTree().getItems().stream().filter(item -> name.equals(item.getName())).findFirst()
				.orElseThrow(() -> new AssertionError("no item " + name));
	}

	public FontStyle font(String name) {
		return (FontStyle) view(name).getStyle(NotationPackage.Literals.FONT_STYLE);
	}

	public FillStyle fill(String name) {
		return (FillStyle) view(name).getStyle(NotationPackage.Literals.FILL_STYLE);
	}

	private Node view(String name) {
		TreeItem item = item(name);
		for (Object child : diagram.getChildren()) {
			if (((Node) child).getElement() == item) {
				return (Node) child;
			}
		}
		throw new AssertionError("no view of " + name);
	}

	/**
	 * The names below an item, nested in braces, e.g. "Car{Color{red blue} Doors}".
	 */
	public static String shape(TreeItem item) {
		return item.getName() + (item.getChildren().isEmpty() ? ""
				: item.getChildren().stream().map(ImportedFile::shape).collect(Collectors.joining(" ", "{", "}")));
	}
}
