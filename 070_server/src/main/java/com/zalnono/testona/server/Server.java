package com.zalnono.testona.server;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.remoteclient.service.IConventionalTCGenService;
import com.zalnono.testona.remoteclient.service.IDependencyService;
import com.zalnono.testona.remoteclient.service.IEcpTCGenService;
import com.zalnono.testona.remoteclient.service.IExportService;
import com.zalnono.testona.remoteclient.service.IPrioritizedTCGenService;
import com.zalnono.testona.remoteclient.service.ITagService;
import com.zalnono.testona.remoteclient.service.ITestEvaluationService;
import com.zalnono.testona.remoteclient.service.ITestSeqGenService;
import com.zalnono.testona.remoteclient.service.IWorkbenchService;
import com.zalnono.testona.server.preferences.ServerPreferencesConstants;
import com.zalnono.testona.server.remoteimpls.factory.EditorCache;
import com.zalnono.testona.server.remoteimpls.service.ConventionalTCGenServiceImpl;
import com.zalnono.testona.server.remoteimpls.service.DependencyServiceImpl;
import com.zalnono.testona.server.remoteimpls.service.EcpTCGenServices;
import com.zalnono.testona.server.remoteimpls.service.PrioritizedTCGenServiceImpl;
import com.zalnono.testona.server.remoteimpls.service.TagServiceImpl;
import com.zalnono.testona.server.remoteimpls.service.TestEvaluationServiceImpl;
import com.zalnono.testona.server.remoteimpls.service.TestSeqGenServiceImpl;
import com.zalnono.testona.server.remoteimpls.service.TestonaExportServiceImpl;
import com.zalnono.testona.server.remoteimpls.service.TestonaWorkbenchServiceImpl;

import java.rmi.AccessException;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Singleton class that maintains the RMI-Server. Make sure to start the server using 
 * the <code>startServer(int port)</code> method. Call <code>getInstance()</code> first 
 * to get access to this class.
 *
 */
public final class Server {

	private static Server instance = null;

	private boolean isRunning = false;

	private int port = -1;

	private Registry registry;

	private Map<String, Remote> services = new HashMap<String, Remote>();

	public static Server getInstance() {
		if (instance == null) {
			instance = new Server();
		}

		return instance;
	}

	private Server() {
		try {
			//Create new instances of services
			IWorkbenchService workbench = new TestonaWorkbenchServiceImpl();
			IExportService exportService = new TestonaExportServiceImpl();
			IPrioritizedTCGenService testCaseGeneratorService = new PrioritizedTCGenServiceImpl();
			IEcpTCGenService ecpTestCaseGeneratorService = new EcpTCGenServices();
			IConventionalTCGenService conventionalTCGenService = new ConventionalTCGenServiceImpl();
			ITestSeqGenService testSeqGenService = new TestSeqGenServiceImpl();
			IDependencyService dependencyService = new DependencyServiceImpl();
			ITagService tagService = new TagServiceImpl();
			ITestEvaluationService testEvaluationService = new TestEvaluationServiceImpl();

			//and add them to a map with their names, so we can register them later with the rmi-registry
			services.put(IWorkbenchService.class.getSimpleName(), workbench);
			services.put(IExportService.class.getSimpleName(), exportService);
			services.put(IPrioritizedTCGenService.class.getSimpleName(),testCaseGeneratorService);
			services.put(IEcpTCGenService.class.getSimpleName(),ecpTestCaseGeneratorService);
			services.put(IConventionalTCGenService.class.getSimpleName(), conventionalTCGenService);
			services.put(ITestSeqGenService.class.getSimpleName(),testSeqGenService);
			services.put(IDependencyService.class.getSimpleName(),dependencyService);
			services.put(ITagService.class.getSimpleName(),tagService);
			services.put(ITestEvaluationService.class.getSimpleName(),testEvaluationService);
		} catch (RemoteException e) {
			Logger.error(e);
		}
	}

	public boolean startServer(int port) throws Exception {
		if (isRunning) {
			return false;
		}

		try {
			//if the registry has not been created yet, create a new one.
			if(registry == null){
				registry = LocateRegistry.createRegistry(port);
			}
			//and lastly go through the server-map and bind each service to its name
			for (Map.Entry<String, Remote> entry : services.entrySet()) {
				// a service that an earlier stop or failed start unexported is exported again
				try {
					RemoteObject.toStub(entry.getValue());
				} catch (NoSuchObjectException unexported) {
					UnicastRemoteObject.exportObject(entry.getValue(), 0);
				}
				registry.rebind(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			Logger.error(e);
			isRunning = false;
			for(Map.Entry<String, Remote> entry : services.entrySet()){
				try {
					UnicastRemoteObject.unexportObject(entry.getValue(), true);
					registry.unbind(entry.getKey());
				} catch (Exception e1) {
					//do nothing. we did what we could
				}
			}
			throw e;
		}

		isRunning = true;
		this.port = port;

		EditorCache.initCache();

		Logger.info("TESTONA Server is running now.");

		return true;
	}

	public boolean stopServer() {
		if (!isRunning) {
			return false;
		}

		for (Map.Entry<String, Remote> entry : services.entrySet()) {
			try {
				UnicastRemoteObject.unexportObject(entry.getValue(), true);
				registry.unbind(entry.getKey());
			} catch (Exception e) {
				Logger.error("Cannot unbind service " + entry.getKey() + ".");
				Logger.error(e);
				return false;
			}
		}

		EditorCache.clearCache();

		// the registry goes with the services, so that the next start listens on the port it is given
		try {
			UnicastRemoteObject.unexportObject(registry, true);
		} catch (NoSuchObjectException e) {
			Logger.error(e);
		}
		registry = null;

		isRunning = false;

		//Log the event in the TESTONA Log
		Logger.info("TESTONA Server has been stopped.");

		return true;
	}

	public List<String> getBindingNames() {
		//allows a client to get the names of the services the server has. the list will be unmodifiable
		//since clients should only be able to get the binding names.
		return Collections.unmodifiableList(new ArrayList<String>(services.keySet()));
	}

	/**
	 * returns the port the server is listening on.
	 * @return the port the server was started with. -1 indicates the server is currently not running
	 */
	public int getPort(){
		if (!isRunning) {
			return -1;
		}
		return port;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public static int getTestonaDefaultPort(){
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		return store.getInt(ServerPreferencesConstants.ServerPortPrefName);
	}

	/**
	 * permanently binds a service to the registry. If a service with the given name already exists, it is replaced by the provided
	 * new service. 
	 * <br><br>
	 * The server must be running (see <code>isRunning()</code>), otherwise an <code>IllegalArgumentException</code> is thrown. 
	 * @param serviceName name the service should be bound to
	 * @param service instance of a remote service
	 * @throws AccessException
	 * @throws RemoteException
	 */
	public void bindService(String serviceName, Remote service) throws AccessException, RemoteException {
		if (!isRunning) {
			throw new IllegalArgumentException("Server is not running. Please start the server first before binding services.");
		}
		registry.rebind(serviceName, service);
	}
}
