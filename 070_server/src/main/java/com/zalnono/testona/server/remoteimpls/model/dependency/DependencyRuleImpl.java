/*
 * Exposes a dependency rule of the model to remote clients and builds new rules from rule text.
 * Reads go through a Dispatcher, and changes go through a CommandDispatcher named after the
 * action. Activation writes the flag in two places: on the rule itself, and in the active-state
 * map of the rule's containing tag, keyed by rule name. Editing the text does not modify the rule
 * in place. createModelDependencyRule parses the text into a new rule under the same name, and
 * this object is then switched to back that new element.
 */
package com.zalnono.testona.server.remoteimpls.model.dependency;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionLexer;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParser;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParserRule;
import com.zalnono.testona.remoteclient.model.dependency.IDependencyRule;
import com.zalnono.testona.server.remoteimpls.model.RemoteModelElement;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.HashMap;

import org.eclipse.emf.common.util.EList;

public class DependencyRuleImpl extends RemoteModelElement implements IDependencyRule {
	private static final long serialVersionUID = 8396823285950173182L;

	public DependencyRuleImpl(DependencyRule modelElement) throws RemoteException {
		super(modelElement);
	}	
	
	public String getName() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				return getModelElement().getName();
			}
		};
		return (String) d.run();
	}
	
	public boolean isActive() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				return getModelElement().isActive();
			}
		};
		return (Boolean) d.run();
	}
	/**
	 * The command name only labels the change; for example, setActive(false) runs as "Deactivate
	 * Dependency Rule". The rule must sit directly inside a DependencyManagerClassicTag, because
	 * its container is cast to that type.
	 */
	public void setActive(final boolean activated) throws RemoteException {
		String commandName;
		if(activated) {
			commandName = "Activate Dependency Rule";
		} else {
			commandName = "Deactivate Dependency Rule";
		};
		CommandDispatcher d = new CommandDispatcher(commandName, getModelElement()) {
			protected Object doExecute() throws Exception {
				getModelElement().setStatus(activated);
				// the tag keeps the state in the file, and the rule checker takes it from there
				((DependencyManagerClassicTag) getModelElement().eContainer()).getActiveState().put(getModelElement().getName(), activated);
				return null;
			}
		};
		d.execute();
	}

	public String getRuleText() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				return getModelElement().getTerm();
			}
		};
		return (String) d.run();
	}
	/**
	 * The new rule comes back already active, even when the rule being edited was inactive. A null
	 * result from parsing or creation is turned into an IllegalArgumentException thrown inside the
	 * command, so the backing element is replaced only when a rule was actually made.
	 */
	public void setRuleText(final String ruleText) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Edit Dependency Rule", getModelElement()) {
			protected Object doExecute() throws Exception {
				TestonaObject testonaObj = getTestonaObject();
				String ruleName = getModelElement().getName();
				
				DependencyRule newRule = createModelDependencyRule(ruleName, ruleText, testonaObj);
				if (newRule == null) {
					throw new IllegalArgumentException("Dependency rule could not be created from the given text.");
				}
				setModelElement(newRule);
				
				return null;
			}
		};
		d.execute();
	}
	
	public DependencyRule getModelElement() {
		return (DependencyRule) super.getModelElement();
	};

	/**
	 * Node names in the text are resolved through a map from the reverse-path representation of
	 * each classification, and of each class that has a parent, to the item itself. Classes
	 * without a parent are not entered, so the text cannot name them through this map. Only the
	 * first parsed rule is used, and its name is replaced by ruleName. Parse errors, a null rule,
	 * a missing DependencyManagerClassic tag and creation errors are all logged and give null.
	 */
	public static DependencyRule createModelDependencyRule(String ruleName, String ruleText, TestonaObject testonaObj) {
		HashMap<String, TreeItem> nodeMap = new HashMap<String,TreeItem>();
		EList<TreeItem> nodes = testonaObj.getTree().getItems();
		for (TreeItem node : nodes) {
			if (node instanceof TestonaClassification || (node instanceof TestonaClass && node.getParent() != null)) {
				nodeMap.put(ModelHelper.buildRepresentation(node, RepresentationStyle.REVERSE_PATH), node);
			}
		}
		// The check runs on the trimmed text, but the semicolon is appended to the original, so
		// "A;  " stays as it is while "A  " becomes "A  ;".
		if (!ruleText.trim().endsWith(";")) {
			ruleText = ruleText + ";";
		}
		DependencyExpressionLexer lexer = new DependencyExpressionLexer(new StringReader(ruleText));
		DependencyExpressionParser parser = new DependencyExpressionParser(lexer, testonaObj, nodeMap);
		DependencyExpressionParserRule parserRule;
		try {
			// An empty rule list makes get(0) throw; that exception is caught here and also gives
			// null.
			parserRule = (DependencyExpressionParserRule) parser.ruleList().get(0);
		} catch (Exception e) {
			Logger.error("Error parsing dependency rule: " + e.getMessage());
			return null;
		}
		if(parserRule == null) {
			Logger.error("Parsed rule is null. Rule creation aborted.");
			return null;
		}
		parserRule.fName = ruleName;
		
		DependencyManagerClassicTag dependencyTag = (DependencyManagerClassicTag) testonaObj.getTagByType("DependencyManagerClassic");
		if(dependencyTag == null) {
			Logger.error("Dependency manager tag not found. Cannot create rule.");
			return null;
		}
		try {
			DependencyRule newRule = dependencyTag.createNewRule(parserRule.fName, parserRule.fTerm, parserRule.fRule);
			if(newRule == null) {
				Logger.error("Failed to create dependency rule.");
				return null;
			}
			newRule.setStatus(true);
			Logger.info("New dependency rule '" + ruleName + "' created and activated.");
			return newRule;
		} catch (Exception e) {
			Logger.error("Error creating dependency rule: " + e.getMessage());
			return null;
		}
	}
}
