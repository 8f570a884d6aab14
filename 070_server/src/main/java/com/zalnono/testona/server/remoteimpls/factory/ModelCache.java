package com.zalnono.testona.server.remoteimpls.factory;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.server.remoteimpls.model.RemoteModelElement;
import com.zalnono.testona.utils.EditorHelper;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.ui.PlatformUI;

/**
 * One instance per open TestonaObject. It keeps two lookups onto the same RemoteModelElement: by
 * model element and by RMI stub. The static map of instances is synchronized.
 */
public class ModelCache {

	/*
	 * We hold all global cache instances that are needed for client usage
	 */
	private static Map<TestonaObject, ModelCache> cacheInstances = Collections.synchronizedMap(new HashMap<TestonaObject, ModelCache>());
	
	private ItemRemovedResourceSetListener itemRemovedListener;
	private TransactionalEditingDomain editingDomain;
	
	private Map<EObject, RemoteModelElement> model2RemoteModel;
	public Map<Remote, RemoteModelElement> stub2RemoteModel;
	
	/*
	 * Hide constructor by making it private
	 */
	private ModelCache(TestonaObject testonaObj){
		// Precondition: the object must be open in an editor, because the editing domain is taken
		// from that editor. Otherwise no instance is created and IllegalArgumentException is
		// thrown.
		ITestonaEditor editor = getContainingEditor(testonaObj);
		if(editor != null){
			model2RemoteModel = Collections.synchronizedMap(new HashMap<EObject, RemoteModelElement>());
			stub2RemoteModel = Collections.synchronizedMap(new HashMap<Remote, RemoteModelElement>());	
			editingDomain = editor.getEditingDomain();
			itemRemovedListener = new ItemRemovedResourceSetListener(this);
			// syncExec blocks until the UI thread has registered the listener. Removals committed
			// after construction are therefore always seen.
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable(){
				@Override
				public void run() {
					editingDomain.addResourceSetListener(itemRemovedListener);
				}
			});
		}
		else{
			throw new IllegalArgumentException("The TestonaObject is not open in any editor.");
		}
	}
	
	/**
	 * 
	 * Call this method to add a RemoteModelElement which should be cached.
	 * 
	 * The needed keys are obtained from the model element itself. They are the stub itself and
	 * the containing model element
	 * 
	 * @param remoteModelElement
	 */
	public static void addRemoteModel(RemoteModelElement remoteModelElement){
		TestonaObject testonaObj = remoteModelElement.getTestonaObject();
		if(testonaObj == null){
			throw new IllegalArgumentException("The model element is not part of a TestonaObject.");
		}
		
		// Creates the cache if it is missing. Creation throws when the object is not open in any
		// editor.
		ModelCache instance = getCacheInstance(testonaObj);
		
		try {
			// The stub is obtained before either map is touched. If the element is not exported,
			// both maps stay unchanged.
			Remote stub = RemoteObject.toStub(remoteModelElement);
			instance.stub2RemoteModel.put(stub, remoteModelElement);
			// A second element for the same model element overwrites the model entry. The stub map
			// then holds both stubs.
			instance.model2RemoteModel.put(remoteModelElement.getModelElement(), remoteModelElement);
			Logger.info("Successfully added rule to ModelCache -> " + remoteModelElement.getModelElement());
		}
		catch (NoSuchObjectException e) {
			Logger.error(e);
		}
	}
	
	/**
	 * 
	 * Returns the cache instance for the given TestonaObject, creating it if necessary.
	 * 
	 * @param testonaObj the TestonaObject whose cache is requested
	 * 
	 * @return the cache instance for the given TestonaObject
	 */
	public static ModelCache getCacheInstance(TestonaObject testonaObj){
		ModelCache instance = cacheInstances.get(testonaObj);
		if(instance == null){
			ModelCache created = new ModelCache(testonaObj);
			instance = cacheInstances.putIfAbsent(testonaObj, created);
			if(instance != null){
				created.clearInstance();
			}
			else{
				instance = created;
			}
		}
		return instance;
	}
	
	/**
	 * 
	 * Looks up the underlying model element by comparing the stub of every cached entry
	 * with the stub of the given reference.
	 * 
	 * @param stub
	 * @return the underlying model element or null if the stub is not cached
	 * @throws RemoteException 
	 */
	public static EObject getModelForStub(Remote stub) throws RemoteException{
		Logger.debug("Looking up stub in ModelCache -> " + stub);
		
		synchronized(cacheInstances){
		for(ModelCache instance : cacheInstances.values()){
			synchronized(instance.stub2RemoteModel){
			for(Remote storedStub : instance.stub2RemoteModel.keySet()){
				Logger.debug("Comparing stored stub -> " + storedStub);
				// toStub on a stub returns the stub itself, so implementations and stubs compare
				// alike. RMI stubs are equal when their remote references are equal. Each lookup
				// scans every entry of every instance.
				if(RemoteObject.toStub(storedStub).equals(RemoteObject.toStub(stub))){
					Logger.debug("Found matching stub in cache!");
					return instance.stub2RemoteModel.get(storedStub).getModelElement();
				}
			}
			}
		}
		}
		Logger.error("ModelCache does not contain a rule for this stub!");
		return null;
	}
	
	/**
	 * 
	 * Looks up the remote implementation stored for the given stub in all cache instances.
	 * @param stub
	 * @return the remote implementation or null if none is found
	 * @throws RemoteException
	 */
	public static RemoteModelElement getRemoteForStub(Remote stub) throws RemoteException{
		synchronized(cacheInstances){
		for(ModelCache instance : cacheInstances.values()){
			// Plain hash lookup that depends on the stub's own equals and hashCode. No instance is
			// created here.
			RemoteModelElement impl = instance.stub2RemoteModel.get(stub);
			if(impl != null){
				return impl;
			}
		}
		}
		return null;
	}
	
	
	public static RemoteModelElement getRemoteForModelInstance(EObject model) throws RemoteException{
		// Only elements whose root container is a TestonaObject that already has a cache can be
		// found. Detached elements yield null.
		EObject root = EcoreUtil.getRootContainer(model);
		if(root instanceof TestonaObject){
			TestonaObject cteObj = (TestonaObject)root;
			ModelCache instance = cacheInstances.get(cteObj);
			if(instance != null){
				return instance.model2RemoteModel.get(model);
			}
		}
		return null;
	}
	
	/**
	 * 
	 * Creates and registers a new cache instance.
	 * 
	 * @param testonaObj for which a new cache should be created
	 * @return the newly created instance
	 */
	public static ModelCache createCacheInstance(TestonaObject testonaObj){
		ModelCache instance = new ModelCache(testonaObj);
		cacheInstances.put(testonaObj, instance);
		return instance;
	}
	
	/**
	 * 
	 * Removes the entries of the given item
	 * @param item the EObject whose represenatation should be removed from the cache
	 */
	void removeRemoteInstance(EObject item){
		// The model key is removed first. The stub entry is then found through the stub of the
		// removed element.
		RemoteModelElement remote = model2RemoteModel.remove(item);
		if(remote != null){
			try {
				stub2RemoteModel.remove(RemoteObject.toStub(remote));
			} catch (NoSuchObjectException e) {
				Logger.error(e);
			}
		}
	}
	
	/**
	 * 
	 * Clears a global ModelCache instance.
	 * @param testonaObj the TestonaObject whose global cache should be cleared
	 */
	static void removeCacheInstance(TestonaObject testonaObj){
		ModelCache instance = cacheInstances.get(testonaObj);
		if(instance != null){
			// Clears the instance before unregistering it. Later calls to getCacheInstance build a
			// fresh instance.
			instance.clearInstance();
			cacheInstances.remove(testonaObj);
		}
	}
	
	/*
	 * Clears the contents of this ModelCache. Does not remove the entry from the cacheInstances map.
	 */
	private void clearInstance(){
		model2RemoteModel.clear();
		stub2RemoteModel.clear();
		// The maps are emptied at once, but the listener is removed later on the UI thread.
		// Notifications arriving in between only find empty maps.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable(){
			// the listener is removed asynchronously on the display thread
			@Override
			public void run() {
				editingDomain.removeResourceSetListener(itemRemovedListener);
				editingDomain = null;
				itemRemovedListener = null;
			}
		});
	}
	
	/*
	 * Utility method to get the editor that contains the specified testonaObject.
	 * Necessary for performing tasks on the UI thread.
	 * @return the ITestonaEditor or null if no matching ITestonaEditor is found.
	 */
	private static ITestonaEditor getContainingEditor(TestonaObject cteObj){
		ITestonaEditor result = null;
		for(ITestonaEditor editor : EditorHelper.getAllOpenTestonaEditors()){
			// If several editors show the same object, the first one found supplies the editing
			// domain.
			if(editor.getTestonaObject().equals(cteObj)){
				result = editor;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 
	 * Replaces an existing model element with a new one (altered toString(), compare(), ...) by installing
	 * a new entry in model2RemoteModel (leaving the stub reference as it is)
	 * @param oldElement
	 * @param newElement
	 */
	public static void replaceModel(EObject oldElement, EObject newElement){
		TestonaObject cteObj = null;
		// The old element's root is preferred. The new element's root is used when the old element
		// is already detached.
		EObject oldRoot = EcoreUtil.getRootContainer(oldElement);
		if(oldRoot instanceof TestonaObject){
			cteObj = (TestonaObject)oldRoot;
		}
		else{
			EObject newRoot = EcoreUtil.getRootContainer(newElement);
			if(newRoot instanceof TestonaObject){
				cteObj = (TestonaObject)newRoot;
			}
		}
		if(cteObj != null){
			// May create a new cache, which throws if the object is not open.
			ModelCache instance = getCacheInstance(cteObj);
			RemoteModelElement modelElement = instance.model2RemoteModel.get(oldElement);
			instance.model2RemoteModel.remove(oldElement);
			// The stub map is untouched, so clients keep their stub. If oldElement had no entry,
			// newElement is mapped to null.
			instance.model2RemoteModel.put(newElement, modelElement);
		}
		else{
			throw new IllegalArgumentException("The model element is not part of a TESTONA model.");
		}
	}
	
}
