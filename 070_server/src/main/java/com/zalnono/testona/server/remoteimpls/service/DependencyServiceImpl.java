/*
 * Exposes dependency-rule editing and rule-checker control to remote clients over RMI. Most
 * methods map the client's editor stub to the local editor through EditorCache and then do their
 * work inside a dispatcher. Reads and checker toggling use a plain Dispatcher. Rule creation and
 * removal use a CommandDispatcher, which carries a label and the editor's model object. Rules live
 * in the tag found by type "DependencyManagerClassic" on that model object, and each model rule
 * handed back is wrapped through TestonaRemoteFactory. Removal goes the other way, mapping the
 * client's rule stub back to its model rule through ModelCache.
 */
package com.zalnono.testona.server.remoteimpls.service;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.dependency.IDependencyRule;
import com.zalnono.testona.remoteclient.service.IDependencyService;
import com.zalnono.testona.server.remoteimpls.factory.EditorCache;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.remoteimpls.model.dependency.DependencyRuleImpl;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

public class DependencyServiceImpl extends UnicastRemoteObject implements IDependencyService {

	private static final long serialVersionUID = 1618938932358678210L;

	/**
	 * The no-argument UnicastRemoteObject constructor exports this object on an anonymous port,
	 * which is why construction can throw RemoteException.
	 */
	public DependencyServiceImpl() throws RemoteException {
		super();
	}

	@Override
	public IDependencyRule addDependencyRule(ITestonaEditor editor, final String name, final String ruleText) throws RemoteException {
		final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache.getEditorForStub(editor);

		// The duplicate check runs before and outside the command, reading the rules through the
		// same path that remote clients use.
		List<IDependencyRule> existingRules = getDependencyRules(editor);
		for (IDependencyRule rule : existingRules) {
			// Names are compared with equals, so the match is exact and case-sensitive; "Rule" and
			// "rule" count as two different rules.
			if (rule.getName().equals(name)) {
				Logger.error("Error: Dependency rule with the name '" + name + "' already exists.");
				// A duplicate name reaches the client as null rather than as an exception, and no
				// command is run.
				return null;
			}
		}

		// The work runs as a command named "Add Dependency Rule" on the editor's model object. Its
		// doExecute returns either the new remote rule or null, and the cast at the end relies on
		// that.
		CommandDispatcher d = new CommandDispatcher("Add Dependency Rule",
				localEditor.getTestonaObject()) {

			@Override
			protected Object doExecute() throws Exception {

				Logger.info("Creating new dependency rule: " + name);

				DependencyRule modelRule = DependencyRuleImpl.createModelDependencyRule(name, ruleText, localEditor.getTestonaObject());
				// If the model rule cannot be created, the command returns null, and the client
				// receives null.
				if (modelRule == null) {
					Logger.error("Failed to create the dependency rule: " + name);
					return null;
				}

				IDependencyRule remoteRule = (IDependencyRule) TestonaRemoteFactory
						.createRemoteModelElement(modelRule);

				// Set the new rule as active by default
				remoteRule.setActive(true);
				Logger.info("New rule '" + name + "' set to active.");

				return remoteRule;
			}
		};

		return (IDependencyRule) d.execute();
	}

	@Override
	public List<IDependencyRule> getDependencyRules(final ITestonaEditor editor) throws RemoteException {
		final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache.getEditorForStub(editor);

		// The list is built inside the dispatcher because the tag and its rules are read from the
		// editor's model object.
		Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				List<IDependencyRule> rules = new ArrayList<IDependencyRule>();

				DependencyManagerClassicTag tag = (DependencyManagerClassicTag) localEditor
						.getTestonaObject().getTagByType(
								"DependencyManagerClassic");

				// Both branches return the same list, so an editor without the tag yields an empty
				// list rather than null.
				if (tag != null) {
					for (DependencyRule rule : tag.getRules()) {
						// Create remote representation but don't modify
						// isActive state
						IDependencyRule remoteRule = (IDependencyRule) TestonaRemoteFactory
								.createRemoteModelElement(rule);
						rules.add(remoteRule);
					}
					return rules;
				}
				return rules;
			}
		};

		// The dispatcher returns Object, so this cast is unchecked; doRun only ever returns the
		// ArrayList built above.
		return (List<IDependencyRule>) d.run();
	}

	@Override
	public boolean removeDependencyRule(ITestonaEditor editor, final IDependencyRule rule)
			throws RemoteException {
		final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache.getEditorForStub(editor);

		CommandDispatcher d = new CommandDispatcher("Remove Dependency Rule",
				localEditor.getTestonaObject()) {

			@Override
			protected Object doExecute() throws Exception {

				// the rule is the client's stub: a call on it here, on the UI thread, would wait for
				// the UI thread
				Logger.info("Attempting to remove rule: " + rule);

				// Get stub info
				Remote stub = RemoteObject.toStub(rule);
				Logger.debug("Rule stub before lookup: " + stub.getClass().getName());

				// The model rule is found by looking the stub up in ModelCache rather than by
				// calling it, in keeping with the note above.
				DependencyRule modelRule = (DependencyRule) ModelCache.getModelForStub(rule);
				// A stub that ModelCache does not know gives false and leaves the rules unchanged.
				if (modelRule == null) {
					Logger.error("Model rule could not be retrieved from cache for rule: "
							+ rule);
					return false;
				}

				// Fetch the tag and perform deletion
				DependencyManagerClassicTag tag = (DependencyManagerClassicTag) localEditor
						.getTestonaObject().getTagByType(
								"DependencyManagerClassic");
				// A model object without the dependency tag also gives false, after the model rule
				// has already been resolved.
				if (tag == null) {
					Logger.error("No dependency manager tag found.");
					return false;
				}

				tag.deleteRule(modelRule);
				Logger.info("Successfully removed rule: " + modelRule.getName());
				return true;
			}
		};

		// The Boolean from the command is unboxed here; doExecute returns true or false on every
		// path.
		return (Boolean) d.execute();
	}

	@Override
	public boolean isRuleCheckerActive(ITestonaEditor editor) throws RemoteException {
		final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache.getEditorForStub(editor);

		Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				// Whether the checker is active is held by the DependencyManagerManager singleton
				// per editor, not in this service.
				return DependencyManagerManager.getInstance().isRuleCheckerActive(localEditor);
			};
		};
		return (Boolean) d.run();
	}

	@Override
	public void setRuleCheckerActive(ITestonaEditor editor, final boolean active) throws RemoteException {
		final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache.getEditorForStub(editor);

		Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				DependencyManagerManager manager = DependencyManagerManager.getInstance();
				// Activation is keyed by the local editor, while deactivation below is keyed by
				// the editor's model object.
				if (active) {
					manager.activateRuleChecker(localEditor);
					Logger.info("Rule Checker active");
				} else {
					manager.deactivateRuleChecker(localEditor.getTestonaObject());
					Logger.info("Rule Checker inactive");
				}
				return null;
			};
		};
		d.run();
	}

	@Override
	public void setAllRulesActive(ITestonaEditor editor, final boolean active) throws RemoteException {
		Dispatcher d = new Dispatcher(){
			@Override
			protected Object doRun() throws Exception {
				// The rules come from getDependencyRules, so each setActive call goes to a remote
				// element wrapping one model rule. An editor without the tag changes nothing.
				List<IDependencyRule> rules = getDependencyRules(editor);
				for (IDependencyRule rule : rules) {
					rule.setActive(active);
					Logger.info("Updated rule: " + rule.getName() + " -> isActive: " + active);
				}

				return null;
			}
		};
		d.run();
	}


	/**
	 * Unlike the two-argument overload, this one does no duplicate-name check. It sets the active
	 * state from the caller instead of always true.
	 */
	@Override
	public IDependencyRule addDependencyRule(ITestonaEditor editor, final String name, final boolean activated, final String ruleText)
			throws RemoteException {
		final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache.getEditorForStub(editor);

		CommandDispatcher d = new CommandDispatcher("Add Dependency Rule",
				localEditor.getTestonaObject()) {

			@Override
			protected Object doExecute() throws Exception {
				DependencyRule modelRule = DependencyRuleImpl.createModelDependencyRule(name, ruleText, localEditor.getTestonaObject());
				if (modelRule == null) {
					Logger.error("Failed to create the dependency rule: " + name);
					return null;
				}
				IDependencyRule remoteRule = (IDependencyRule) TestonaRemoteFactory
						.createRemoteModelElement(modelRule);
				// The requested state is applied through the remote wrapper right after creation,
				// inside the same command.
				remoteRule.setActive(activated);
				return remoteRule;
			}
		};

		return (IDependencyRule)d.execute();
	}


}
