/*
 * Generates a test group from an editor's model with the ECP generator and returns it to a remote
 * client. The client's editor stub is resolved to its remote wrapper through EditorCache, and from
 * there to the model object. Generation runs inside a "Generate Test Cases" CommandDispatcher
 * bound to that model object. The client's generation-basis choice is mapped to the basis name the
 * generator expects. The resulting model test group is wrapped through TestonaRemoteFactory before
 * it is returned.
 */
package com.zalnono.testona.server.remoteimpls.service;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.service.IEcpTCGenService;
import com.zalnono.testona.server.remoteimpls.TestonaEditorImpl;
import com.zalnono.testona.server.remoteimpls.factory.EditorCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.testgenerator.ecp.generator.ECPGenerator;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class EcpTCGenServices extends UnicastRemoteObject implements IEcpTCGenService {

	public EcpTCGenServices() throws RemoteException {
		super();
	}
	
	@Override
	public ITestGroup generate(ITestonaEditor editor, final GenerationBasis generationBasis, final String testGroupname)
			throws RemoteException {
		
		// The editor is resolved through its remote wrapper, and the model object is taken from
		// the wrapped local editor.
		TestonaEditorImpl remoteEditor = EditorCache.getRemoteForStub(editor);
		final TestonaObject cteObj = remoteEditor.getEditor().getTestonaObject();
		
		CommandDispatcher d = new CommandDispatcher("Generate Test Cases",
				cteObj) {
			@Override
			protected Object doExecute() throws Exception {
				String basis="";
				// Each of the two enum constants selects a tag name for the generator. Switching
				// on a null basis throws NullPointerException, as Java does for any enum switch.
				switch (generationBasis) {
				case DefaultTag:
					basis = "DefaultClassTag";
					break;
				case EcpTag:
					basis = "EcpTag";
					break;
				}
				ECPGenerator cteGenerator = new ECPGenerator(cteObj, testGroupname, basis, false, false);

				// Generate the test group model object
				IProgressMonitor progressMonitor = new NullProgressMonitor();
				// A NullProgressMonitor discards all progress reports, so the client sees nothing
				// until generation finishes.
				TestGroup modelTestGroup = cteGenerator.generate(progressMonitor, true);

				// Wrap the model in a remote wrapper before returning
				// so RMI returns the remote representation instead of the raw model
				ITestGroup remoteTestGroup = (ITestGroup) TestonaRemoteFactory.createRemoteModelElement(modelTestGroup);

				return remoteTestGroup;
			}
		};

		return (ITestGroup)d.execute();
	}

}
