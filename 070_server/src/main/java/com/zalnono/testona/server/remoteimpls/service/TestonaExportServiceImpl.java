/*
 * Exposes the registered exporters to remote clients: it lists their names, fetches an exporter's
 * default configuration for an editor, and runs an export. Each method puts its work in an
 * anonymous Dispatcher and casts whatever run returns. Editor stubs from the client are mapped
 * back to local editors through EditorCache.
 */
package com.zalnono.testona.server.remoteimpls.service;

import com.zalnono.testona.export.util.ExportExtensionPointUtil;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.service.IExportService;
import com.zalnono.testona.server.remoteimpls.factory.EditorCache;
import com.zalnono.testona.server.util.Dispatcher;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestonaExportServiceImpl extends UnicastRemoteObject implements IExportService {
	private static final long serialVersionUID = -2315565806663381221L;

	public TestonaExportServiceImpl() throws RemoteException {
	}

	@Override
	public List<String> getExportFormats() throws RemoteException {
		final Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				// The names are copied into a new ArrayList, which is serializable, instead of
				// returning the utility's collection itself.
				final List<String> result = new ArrayList<>();
				result.addAll(ExportExtensionPointUtil.getExporterNames());
				return result;
			}
		};
		return (List<String>) d.run();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getDefaultConfiguration(final ITestonaEditor editor, final String export) throws RemoteException {
		final Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				final Map<String, String> result = new HashMap<>();
				// The remote stub is translated to the local editor part, which is the type the
				// exporter's methods take.
				final com.zalnono.testona.part.editor.ITestonaEditor exportEditor = EditorCache.getEditorForStub(editor);
				// The exporter is looked up by the name passed in as export, and its defaults are
				// copied into a fresh HashMap before being returned.
				result.putAll(ExportExtensionPointUtil.getExporter(export).getDefaultConfiguration(exportEditor));
				return result;
			}
		};
		return (Map<String, String>) d.run();
	}

	@Override
	public void export(final ITestonaEditor editor, final String type, final Map<String, String> configuration) throws RemoteException {
		final Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				final com.zalnono.testona.part.editor.ITestonaEditor exportEditor = EditorCache.getEditorForStub(editor);
				// The exporter is looked up by type, and it is given the local editor and the
				// caller's settings.
				ExportExtensionPointUtil.getExporter(type).export(exportEditor, configuration);
				return null;
			}
		};
		d.run();
	}

}
