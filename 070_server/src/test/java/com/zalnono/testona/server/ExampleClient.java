package com.zalnono.testona.server;

import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaTree;
import com.zalnono.testona.remoteclient.model.diagram.ITreeItem;
import com.zalnono.testona.remoteclient.model.generator.ITestCaseGenerationRule;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.service.IConventionalTCGenService;
import com.zalnono.testona.remoteclient.service.IDependencyService;
import com.zalnono.testona.remoteclient.service.IExportService;
import com.zalnono.testona.remoteclient.service.IWorkbenchService;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Map;

/**
 * The README's example of an outside client program, built on the remote interfaces alone
 * (com.zalnono.testona.remoteclient): opens a file in the running program, adds the class "snow" to
 * the classification "Weather", generates the pairwise test cases, adds the rule "fast => !snow"
 * and exports the file to HTML beside it. Arguments: host, port, file.
 */
public class ExampleClient {

	public static void main(String[] args) throws Exception {
		Registry server = LocateRegistry.getRegistry(args[0], Integer.parseInt(args[1]));
		IWorkbenchService workbench = (IWorkbenchService) server.lookup("IWorkbenchService");
		ITestonaEditor editor = workbench.openEditor(args[2]);

		ITestonaTree tree = editor.getTestonaObject().getTree();
		ITestonaClass snow = tree.addClass("snow");
		for (ITreeItem item : tree.getItems()) {
			if ("Weather".equals(item.getName())) {
				((ITestonaClassification) item).addChild(snow);
			}
		}

		IConventionalTCGenService generator = (IConventionalTCGenService) server.lookup("IConventionalTCGenService");
		ITestCaseGenerationRule pairwise = generator.addRule(editor, "pairs", "pairwise(Speed, Color, Weather)");
		ITestGroup pairs = generator.generate(editor, pairwise);
		System.out.println(pairs.getName() + ": " + pairs.getElements().size() + " test cases");

		IDependencyService rules = (IDependencyService) server.lookup("IDependencyService");
		rules.addDependencyRule(editor, "no snow when fast", "fast => !snow");

		IExportService export = (IExportService) server.lookup("IExportService");
		Map<String, String> configuration = export.getDefaultConfiguration(editor, "HTML");
		configuration.put("HideAllImages", "true");
		export.export(editor, "HTML", configuration);
		System.out.println("exported to " + configuration.get("OutputFileName"));
	}
}
