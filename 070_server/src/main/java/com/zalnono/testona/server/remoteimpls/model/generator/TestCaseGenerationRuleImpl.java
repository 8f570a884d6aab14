/*
 * Exposes a generator rule to remote clients, whose name and rule text can be read and whose rule
 * text can be replaced. New text is parsed against the TestonaObject the rule belongs to, using a
 * name lookup of the tree's classifications and classes built by collectClasses. The text and its
 * parsed expression are stored only when parsing yields a rule. Reads go through a Dispatcher and
 * the update through a CommandDispatcher.
 */
package com.zalnono.testona.server.remoteimpls.model.generator;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.remoteclient.model.generator.ITestCaseGenerationRule;
import com.zalnono.testona.server.remoteimpls.model.RemoteModelElement;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionLexer;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionParser;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.HashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class TestCaseGenerationRuleImpl extends RemoteModelElement implements
		ITestCaseGenerationRule {

	private static final long serialVersionUID = 8367244241887600611L;

	public TestCaseGenerationRuleImpl(GeneratorRule modelElement) throws RemoteException {
		super(modelElement);
	}

	@Override
	public GeneratorRule getModelElement() {
		return (GeneratorRule)super.getModelElement();
	}
	
	@Override
	public String getName() throws RemoteException {
		Dispatcher d = new Dispatcher(){
			@Override
			protected Object doRun() throws Exception {
				return getModelElement().getName();
			}};
		return (String) d.run();
	}

	@Override
	public String getRuleText() throws RemoteException {
		Dispatcher d = new Dispatcher(){
			@Override
			protected Object doRun() throws Exception {
				// The stored term is the last accepted text, including any semicolon that
				// setRuleText appended.
				return getModelElement().getTerm();
			}};
		return (String) d.run();
	}

	@Override
	public void setRuleText(String ruleText) throws RemoteException {
		// A semicolon is appended when missing, so "A and B" becomes "A and B;" while "A and B;"
		// stays as it is. A null ruleText throws NullPointerException here, before any command
		// runs.
		final String finalRuleText = ruleText.endsWith(";") ? ruleText : ruleText + ";";	
		
		CommandDispatcher d = new CommandDispatcher("Set Generation Rule", getModelElement()){
			@Override
			protected Object doExecute() throws Exception {
				EObject root = EcoreUtil.getRootContainer(getModelElement());
				// A rule not contained under a TestonaObject is left unchanged, since there is no
				// tree to resolve its names against.
				if (root instanceof TestonaObject){
					TestonaObject cteObj = (TestonaObject) root;
					GeneratorExpressionLexer lexer = new GeneratorExpressionLexer(new StringReader(finalRuleText));
					GeneratorExpressionParser parser = new GeneratorExpressionParser(lexer, cteObj, collectClasses(cteObj));
					GeneratorExpressionParser.Rule parsedRule = null;
					try {
						// Only the first rule in the parsed list is used.
						parsedRule = (GeneratorExpressionParser.Rule) parser.ruleList().get(0);
					} catch (RecognitionException ex) {
						/* Exception is deliberately ignored and replaced with a failed parsing */
					  } catch (TokenStreamException ex) {
						/* Exception is deliberately ignored and replaced with a failed parsing */
					  }
					// A parse error leaves parsedRule null, so the term and expression keep their
					// old values and the caller gets no error.
					if (parsedRule != null) {
						// Term and expression are set together, so the stored text and its parsed
						// form always match.
						getModelElement().setTerm(finalRuleText);
						getModelElement().setExpression(parsedRule.rule);
					}
				}
				return null;
			}};
		d.execute();
	}
	
	/**
	 * Maps the reverse-path representation of each classification, and of each class that has a
	 * parent, to that item. The map is handed to the parser as its name lookup.
	 */
	private HashMap<String, TreeItem> collectClasses(TestonaObject cteObj){
		HashMap<String, TreeItem> nodeMap = new HashMap<String, TreeItem>();
		EList<TreeItem> nodes = null;
		TreeItem node = null;

		nodes = cteObj.getTree().getItems();
		int node_count = nodes.size();
		for (int j = 0; j < node_count; j++) {
			node = nodes.get(j);
			// Classes without a parent are skipped, and containsValue keeps an item from being
			// added twice. When two items share a representation, only the later one stays in the
			// map.
			if (((node instanceof TestonaClassification)	|| ((node instanceof TestonaClass) && 
					(node.getParent() != null)))	&& !nodeMap.containsValue(node)) {
				nodeMap.put(ModelHelper.buildRepresentation(node,	RepresentationStyle.REVERSE_PATH), node);
			}
		}
		return nodeMap;
	}

}
