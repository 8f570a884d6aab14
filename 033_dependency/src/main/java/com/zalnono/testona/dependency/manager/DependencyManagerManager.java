package com.zalnono.testona.dependency.manager;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gmf.runtime.common.ui.util.PartListenerAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Singleton for registered dependency managers.
 * It gets its entries either by plug-in extension point, or by calls to {@link #registerGenerator(String, IDependencyManager)}
 */
public class DependencyManagerManager {

	/**
	 * Listens to the active state changes of the currently selected editor's {@link RuleChecker}
	 *
	 */
	public static interface StatusListener {
		void activated();
		void deactivated();
	}
	
	/**
	 * Runs at workbench startup outside the UI thread, so all workbench access goes through
	 * Display.syncExec.
	 */
	public static final class RuleCheckerInitializer implements IStartup{
		
		/**
		 * Replaces any checker already stored for the same Testona object. Every new checker
		 * starts deactivated, which installs its UnValidateHandler.
		 */
		final void createRuleChecker(final ITestonaEditor activeEditor){
			final RuleChecker checker = new RuleChecker(activeEditor);
			final RuleChecker previous = getInstance().ruleCheckers.put(activeEditor.getTestonaObject(), checker);
			if (previous != null) {
				previous.remove();
			}
			//Initially all editors should be deactivated
			checker.deactivate();
		}
		
		@Override
		public void earlyStartup() {
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					final IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					// check the currently open editors 
					for(final IEditorReference ref : activePage.getEditorReferences()){
						final IEditorPart editor = ref.getEditor(false);
						if(editor instanceof ITestonaEditor){
							createRuleChecker((ITestonaEditor)editor);
						}
					}
					activePage.addPartListener(new PartListenerAdapter(){
						@Override
						public void partClosed(IWorkbenchPart part) {
							if(part instanceof ITestonaEditor){
								URIEditorInput input = (URIEditorInput) ((ITestonaEditor)part).getEditorInput();
								URI uri = input.getURI();
								// The checker is dropped only when no editor remains open on the
								// same file, so a second editor on that file keeps validating.
								if(!EditorHelper.isEditorOpen(uri.toFileString())){
									getInstance().ruleCheckers.remove(((ITestonaEditor)part).getTestonaObject());
								} 
							}
						}
						@Override
						public void partOpened(IWorkbenchPart part) {
							if(part instanceof ITestonaEditor){
								createRuleChecker((ITestonaEditor)part);
							}
						}
						@Override
						public void partActivated(IWorkbenchPart part) {
							// create an checker for the editor part if none exists 
							if(part instanceof ITestonaEditor && getInstance().ruleCheckers.get(((ITestonaEditor)part).getTestonaObject()) == null){
								createRuleChecker((ITestonaEditor)part);
							}
						}
					});
				}
			});
		}
		
	}
	
	/**
	 * Keyed by TestonaObject. Several keys may share one checker after cloneActiveRuleChecker.
	 */
	Map<TestonaObject, RuleChecker> ruleCheckers = new HashMap<TestonaObject, RuleChecker>();
	// singleton
	private static DependencyManagerManager INSTANCE;
	// extension ID of the registered dependency managers
	public static final String CTEDEPENDENCY_ID = "com.zalnono.testona.TestonaDependencyManager";
	public static final String CTEDEPMANAGER_NAME_ATTRIB = "DependencyManagerName";
	public static final String CTEDEPMANAGER_CLASS_ATTRIB = "DependencyManagerClass";
	
	private Map<String, IDependencyManager> entries = new HashMap<String, IDependencyManager>();
	private List<StatusListener> statusListeners = new LinkedList<StatusListener>();
	
	/**
	 * Registers each <code>IDependencyManager</code> from the Extension Point to the Manager.
	 */
	private DependencyManagerManager() {
		super();
		
		try {
			final IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(
					CTEDEPENDENCY_ID);
			for (final IConfigurationElement e : config) {
				try {
				final Object o = e.createExecutableExtension(CTEDEPMANAGER_CLASS_ATTRIB);
				final String name = e.getAttribute(CTEDEPMANAGER_NAME_ATTRIB);
				// Only IDependencyManager instances with a non-empty name are registered.
				if (o instanceof IDependencyManager && !name.isEmpty()) {
					ISafeRunnable runnable = new ISafeRunnable() {
						
						@Override
						public void handleException(Throwable exception) {
							Logger.error(exception);
						}
						
						@Override
						public void run() throws Exception {
							registerGenerator(name, (IDependencyManager) o);
						}
					};
					// SafeRunner logs a failing registration and continues with the remaining
					// extensions.
					SafeRunner.run(runnable);
				}
				} catch (Exception ex) {
					Logger.error(ex);
				}
			}
		} catch (Exception ex) {
			Logger.error(ex);
		}
		
	}
	
	/**
	 * Returns the one and only instance.
	 * @return One and only (singleton) registry instance.
	 */
	public static DependencyManagerManager getInstance () {
		if(INSTANCE == null) {
			INSTANCE = new DependencyManagerManager ();
		}
		return INSTANCE;
	}

	/**
	 * Registers a dependency manager must be registered to become visible to the program.
	 * @param name the unique name
	 * @param o the dependency generator
	 */
	protected void registerGenerator(String name, IDependencyManager o) {
		// A later registration under the same name replaces the earlier manager.
		this.entries.put(name, o);
		
	}
	/**
	 * Returns the identifiers of all registered dependency managers.
	 * @return the identifier
	 */
	public Set<String> getEntries() {
		// Live key view of the registry: later registrations show up in it.
		return this.entries.keySet();
	}
	
	/**
	 * Returns the desired dependency manager instance.
	 * @param name The String identifier
	 * @return The desired dependency manager instance
	 */
	public IDependencyManager getGenerator(final String name) {
		return this.entries.get(name);
	}
	
	/**
	 * Returns all registered dependency managers.
	 * @return the registered dependency managers
	 */
	public Collection<IDependencyManager> getGenerators() {
		return this.entries.values();
	}
	
	/**
	 * Returns all rules corresponding to the given Testona object.
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @return the corresponding rules
	 */
	public Collection<IDependencyRule> getRules(final TestonaObject _cteObj) {
		Collection<IDependencyRule> result = new LinkedList<IDependencyRule>();
		// HashMap order, so the order of rules across managers is unspecified.
		for (final String s : this.getEntries()) {
			final IDependencyManager dManager = this.getGenerator(s);
			final Collection<IDependencyRule> candidates = dManager.getRules(_cteObj);
			if (candidates != null) {
				result.addAll(candidates);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns all active rules corresponding to the given Testona object.
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @return the corresponding rules
	 */
	public Collection<IDependencyRule> getActiveRules(final TestonaObject _cteObj) {
		Collection<IDependencyRule> result = new LinkedList<IDependencyRule>();
		for (final String s : this.getEntries()) {
			final IDependencyManager dManager = this.getGenerator(s);
			final Collection<IDependencyRule> candidates = dManager.getActiveRules(_cteObj);
			if (candidates != null) {
				result.addAll(candidates);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the primary dependency manager, ie. the one  identified by "Logical".
	 * @return the primary dependency manager
	 */
	public IDependencyManager getPrimaryManager() {
		// Null if no manager is registered under "Logical".
		return this.entries.get("Logical");
	}
	
	/**
	 * Activates the {@link RuleChecker} of the given editor's Testona object
	 * @param editor 
	 */
	public void activateRuleChecker(final ITestonaEditor editor) {
		final TestonaObject _cteObj = editor.getTestonaObject();
		RuleChecker checker;
		// Creates a checker for editors the part listener has not seen yet.
		if (!ruleCheckers.containsKey(_cteObj)) {
			checker = new RuleChecker(editor);
			ruleCheckers.put(_cteObj, checker);
		} else {
			checker = ruleCheckers.get(_cteObj);
		}
		
		checker.activate();
		// Listeners are notified on every call, even if the checker was already active.
		callStatusListeners(true);
	}
	

	/**
	 * Determines if the {@link RuleChecker} of the given editor's Testona object is active
	 * @param editor 
	 */
	public boolean isRuleCheckerActive(final ITestonaEditor editor) {
		final TestonaObject testonaObject = editor.getTestonaObject();
		if(ruleCheckers.containsKey(testonaObject)){
			final RuleChecker checker = ruleCheckers.get(testonaObject);
			return checker.isRegistered();
		}
		return false;
	}
	
	/**
	 * Deactivates the {@link RuleChecker} of the given Testona object
	 * @param _cteObj 
	 */
	public void deactivateRuleChecker(final TestonaObject _cteObj) {
		if (this.ruleCheckers.containsKey(_cteObj)) {
			final RuleChecker checker = this.ruleCheckers.get(_cteObj);
			checker.deactivate();
			// Listeners are notified only when a checker exists for the object.
			callStatusListeners(false);
		}
	}
	
	/**
	 * Calls the {@link StatusListener#activated()} or {@link StatusListener#deactivated()} method, depending on the given bool
	 * @param active
	 */
	private void callStatusListeners(boolean active) {
		for (StatusListener listener : statusListeners) {
			if (active) {
				listener.activated();
			} else {
				listener.deactivated();
			}
		}
	}
	
	/**
	 * Adds a StatusListener to this manager
	 * @param listener
	 */
	public void addStatusListener(StatusListener listener) {
		statusListeners.add(listener);
	}
	
	/**
	 * Removes a StatusListener from this manager
	 * @param listener
	 */
	public void removeStatusListener(StatusListener listener) {
		statusListeners.remove(listener);
	}
	
	/**
	 * Determines if the {@link RuleChecker} for the given model is active.
	 * @param _cteObj
	 * @return The active status
	 */
	public boolean hasActiveRuleChecker(final TestonaObject _cteObj) {
		if (ruleCheckers.containsKey(_cteObj)) {
			RuleChecker checker = ruleCheckers.get(_cteObj);
			return checker.isRegistered();
		} else {
			return false;
		}
	}
	
	/**
	 * Shares the {@link RuleChecker} of the first Testona object with the second one.
	 * @param cteObj1 the object whose checker is shared
	 * @param cteObj2 the object that receives the checker
	 */
	public void cloneActiveRuleChecker(final TestonaObject cteObj1, final TestonaObject cteObj2) {
		// Both objects then share one checker instance, so activating or deactivating it through
		// either affects both. Does nothing if the first object has no checker.
		if (ruleCheckers.containsKey(cteObj1)) {
			RuleChecker checker = ruleCheckers.get(cteObj1);
			ruleCheckers.put(cteObj2, checker);
		}
	}

}
