/*
 * Serves conventional test-case generation to remote clients. Rules are kept in the
 * "TestcaseGeneratorClassic" tag of the editor's model object, rule text is parsed into
 * expressions, and the BDD generator runs inside an EMF recording command. Editor stubs are
 * resolved through EditorCache and rule or group stubs through ModelCache, and model results are
 * wrapped for the client by TestonaRemoteFactory. Adding and removing rules go through
 * CommandDispatcher, while listing and generation go through Dispatcher. Both generate overloads
 * call doGenerate, which turns the option enums into booleans and hands them to internalGenerate,
 * which runs on the editing domain's command stack.
 */
package com.zalnono.testona.server.remoteimpls.service;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.generator.ITestCaseGenerationRule;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.service.IConventionalTCGenService;
import com.zalnono.testona.server.remoteimpls.factory.EditorCache;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.remoteimpls.model.generator.TestCaseGenerationRuleImpl;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.testgenerator.bdd.generator.TestonaBDDTestCaseGenerator;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionLexer;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionParser;
import com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.testgenerator.interfaces.ITestCaseSorter;
import com.zalnono.testona.testgenerator.sorter.DefaultSorter;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

public class ConventionalTCGenServiceImpl extends UnicastRemoteObject implements IConventionalTCGenService {

	private static final long serialVersionUID = 8545311661802448816L;

	public ConventionalTCGenServiceImpl() throws RemoteException {
		super();
	}

	@Override
	public ITestCaseGenerationRule addRule(final ITestonaEditor editor, final String ruleName, final String ruleText)
		throws RemoteException {

		final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache.getEditorForStub(editor);
		// The rule text is forced to end in a semicolon, so "a AND b" becomes "a AND b;" while
		// "x;" is kept as is; this terminated text is what gets parsed and stored, and a null
		// ruleText throws here.
		final String finalRuleText = ruleText.endsWith(";") ? ruleText : ruleText + ";";
		CommandDispatcher d =
			new CommandDispatcher("Add Generation Rule", localEditor.getTestonaObject()) {
				protected Object doExecute() throws Exception {
					TestonaObject cteObj = localEditor.getTestonaObject();
					// The generator tag is expected to exist on the model object, and the cast
					// assumes it is a TestCaseGeneratorTag.
					TestCaseGeneratorTag tag = (TestCaseGeneratorTag) cteObj.getTagByType("TestcaseGeneratorClassic");
					GeneratorExpressionLexer lexer = new GeneratorExpressionLexer(new StringReader(finalRuleText));
					// The parser resolves names in the rule against the map built by
					// collectClasses, whose keys are reverse-path representations of tree items.
					GeneratorExpressionParser parser =
						new GeneratorExpressionParser(lexer, cteObj, collectClasses(cteObj));
					GeneratorExpressionParser.Rule parsedRule = null;
					try {
						// Only the first parsed rule is used. Recognition and token-stream errors
						// are logged, so a malformed rule makes the method return null instead
						// of throwing.
						parsedRule = (GeneratorExpressionParser.Rule) parser.ruleList().get(0);
					} catch (RecognitionException e1) {
						Logger.error(e1);
					} catch (TokenStreamException e1) {
						Logger.error(e1);
					}

					if (parsedRule != null) {
						GeneratorRule.Expression exp = parsedRule.rule;
						// The rule is created under the given name with the terminated text and
						// the parsed expression, and the client receives a remote wrapper of the
						// new model rule.
						GeneratorRule rule = tag.createNewRule(ruleName, finalRuleText, exp);
						TestCaseGenerationRuleImpl remoteRule =
							(TestCaseGenerationRuleImpl) TestonaRemoteFactory.createRemoteModelElement(rule);
						return remoteRule;
					} else {
						return null;
					}
				}

				// Collects every classification, plus every class that has a parent, keyed by its
				// reverse-path representation. Classes without a parent are left out. The
				// containsValue check scans the whole map, so it keeps a node from being added
				// twice at the cost of quadratic time. Two different nodes with the same
				// representation share a key, and the later one overwrites the earlier.
				private HashMap<String, TreeItem> collectClasses(TestonaObject cteObj) {
					HashMap<String, TreeItem> nodeMap = new HashMap<String, TreeItem>();
					EList<TreeItem> nodes = null;
					TreeItem node = null;

					nodes = cteObj.getTree().getItems();
					int node_count = nodes.size();

					// The size is read once before the loop, so the list must not change while the
					// map is built.
					for (int j = 0; j < node_count; j++) {
						node = nodes.get(j);

						if ((node instanceof TestonaClassification
								|| (node instanceof TestonaClass && node.getParent() != null))
								&& !nodeMap.containsValue(node)) {

							nodeMap.put(
								ModelHelper.buildRepresentation(node, RepresentationStyle.REVERSE_PATH),
								node);
						}
					}
					return nodeMap;
				}
			};

		return (ITestCaseGenerationRule) d.execute();
	}

	@Override
	public List<ITestCaseGenerationRule> getRules(final ITestonaEditor editor) throws RemoteException {
		Dispatcher d =
			new Dispatcher() {
				protected Object doRun() throws Exception {
					com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache.getEditorForStub(editor);
					TestonaObject cteObj = localEditor.getTestonaObject();
					TestCaseGeneratorTag tag = (TestCaseGeneratorTag) cteObj.getTagByType("TestcaseGeneratorClassic");

					List<ITestCaseGenerationRule> result = new ArrayList<ITestCaseGenerationRule>();
					// One remote wrapper is created for each rule name, in the order the tag
					// returns its names, and each rule is looked up by name.
					for (String name : tag.getRules()) {
						GeneratorRule localRule = tag.getRule(name);
						ITestCaseGenerationRule remoteRule =
							(ITestCaseGenerationRule) TestonaRemoteFactory.createRemoteModelElement(localRule);
						result.add(remoteRule);
					}
					return result;
				}
			};

		// The cast is unchecked; doRun always builds an ArrayList of remote rules, so the element
		// type holds.
		return (List<ITestCaseGenerationRule>) d.run();
	}

	@Override
	public boolean removeRule(final ITestonaEditor editor, final ITestCaseGenerationRule rule) throws RemoteException {
		final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache.getEditorForStub(editor);
		CommandDispatcher d =
			new CommandDispatcher("Remove Generation Rule", localEditor.getTestonaObject()) {
				protected Object doExecute() throws Exception {
					GeneratorRule modelRule =
						(GeneratorRule) ModelCache.getModelForStub(rule);
					TestonaObject cteObj = localEditor.getTestonaObject();
					TestCaseGeneratorTag tag = (TestCaseGeneratorTag) cteObj.getTagByType("TestcaseGeneratorClassic");
					// Removal is keyed by the rule's name, not by object identity, so a stub whose
					// name is no longer in the tag yields false and changes nothing.
					if (tag.getRules().contains(modelRule.getName())) {
						tag.deleteRule(modelRule.getName());
						return true;
					} else {
						return false;
					}
				}
			};

		// The boxed Boolean from doExecute is unboxed here, which relies on doExecute always
		// returning true or false.
		return (Boolean) d.execute();
	}

	@Override
	public ITestGroup generate(final ITestonaEditor editor, final ITestCaseGenerationRule rule) throws RemoteException {
		Dispatcher d =
			new Dispatcher() {
				protected Object doRun() throws Exception {
					// The short overload fixes the defaults: a new group is created, there is no
					// group to complement, unreferenced classifications are FilledSimple, and
					// there is no additional variation and no requirement transmission.
					ITestGroup result =
						doGenerate(
							editor,
							rule,
							IConventionalTCGenService.ComplementOpt.CreateNew,
							null,
							IConventionalTCGenService.UnreferencedClassificationsOpt.FilledSimple,
							IConventionalTCGenService.AdditionalVariationOpt.No,
							IConventionalTCGenService.TransmitRequirementsOpt.No);
					return result;
				}
			};

		return (ITestGroup) d.run();
	}

	@Override
	public ITestGroup generate(
		final ITestonaEditor editor,
		final ITestCaseGenerationRule rule,
		final IConventionalTCGenService.ComplementOpt comOpt,
		final ITestGroup groupToComplement,
		final IConventionalTCGenService.UnreferencedClassificationsOpt unrefClfOpt,
		final IConventionalTCGenService.AdditionalVariationOpt addVarOpt,
		final IConventionalTCGenService.TransmitRequirementsOpt transReqOpt)
		throws RemoteException {

		Dispatcher d =
			new Dispatcher() {
				protected Object doRun() throws Exception {
					ITestGroup result =
						doGenerate(editor, rule, comOpt, groupToComplement, unrefClfOpt, addVarOpt, transReqOpt);
					return result;
				}
			};

		return (ITestGroup) d.run();
	}

	private ITestGroup doGenerate(
		final ITestonaEditor editor,
		final ITestCaseGenerationRule rule,
		IConventionalTCGenService.ComplementOpt comOpt,
		final ITestGroup groupToComplement,
		IConventionalTCGenService.UnreferencedClassificationsOpt unrefClfOpt,
		IConventionalTCGenService.AdditionalVariationOpt addVarOpt,
		IConventionalTCGenService.TransmitRequirementsOpt transReqOpt)
		throws RemoteException {

		final com.zalnono.testona.part.editor.ITestonaEditor localEditor =
			EditorCache.getEditorForStub(editor);
		final TestonaObject modelTestonaObject = localEditor.getTestonaObject();
		final GeneratorRule modelRule = (GeneratorRule) ModelCache.getModelForStub(rule);
		// Only ComplementExisting turns complementing on, and only in that case is
		// groupToComplement resolved, so callers creating a new group may pass null for it.
		final boolean complement = comOpt == IConventionalTCGenService.ComplementOpt.ComplementExisting;
		TestGroup modelGroupToComplement = null;
		if (complement) {
			modelGroupToComplement = (TestGroup) ModelCache.getModelForStub(groupToComplement);
		}
		// Only the Skipped option sets the flag; FilledSimple and any other value mean
		// unreferenced classifications are not skipped.
		final boolean skipped =
			unrefClfOpt == IConventionalTCGenService.UnreferencedClassificationsOpt.Skipped;
		// Each remaining option likewise becomes true only for its Yes constant.
		final boolean additionalVariation =
			addVarOpt == IConventionalTCGenService.AdditionalVariationOpt.Yes;
		final boolean requirements =
			transReqOpt == IConventionalTCGenService.TransmitRequirementsOpt.Yes;

		TestGroup modelTestGroup =
			internalGenerate(
				localEditor,
				modelTestonaObject,
				modelRule,
				complement,
				modelGroupToComplement,
				skipped,
				additionalVariation,
				requirements);

		ITestGroup remoteTestGroup =
			(ITestGroup) TestonaRemoteFactory.createRemoteModelElement(modelTestGroup);
		return remoteTestGroup;
	}

	private TestGroup internalGenerate(
		final com.zalnono.testona.part.editor.ITestonaEditor editor,
		final TestonaObject testonaObject,
		final GeneratorRule rule,
		final boolean complement,
		final TestGroup groupToComplement,
		final boolean skipUnreferencedClassifications,
		final boolean additionalVariation,
		final boolean requirements) {

		// Without an editing domain the model cannot be changed through a command, so the error is
		// logged and null is returned before any generator is built.
		TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(testonaObject);
		if (domain == null) {
			Logger.error("TransactionalEditingDomain is null. Cannot modify the model.");
			return null;
		}

		// The holder lets the anonymous command hand its result back, since captured locals must
		// be effectively final and cannot be assigned inside doExecute.
		final AtomicReference<TestGroup> modelTestGroupRef = new AtomicReference<TestGroup>(null);

		try {
			// Running the generator inside a RecordingCommand on the domain's command stack
			// records its model changes as one command on that stack.
			domain.getCommandStack().execute(new RecordingCommand(domain) {
				protected void doExecute() {
					TestonaBDDTestCaseGenerator generator =
						new TestonaBDDTestCaseGenerator(testonaObject);
					// The generator is set up before generate is called: rule and skip flag,
					// additional variation, the group to complement when complementing, and then
					// the sorter.
					generator.setRuleAndSkipUnreferencedClassifications(rule, skipUnreferencedClassifications);
					generator.setAdditionalVariation(additionalVariation);
					if (complement) {
						generator.setTestCaseGroup(groupToComplement);
					}
					// The default sorter is bound to the same model object as the generator, which
					// uses it to order the produced test cases.
					ITestCaseSorter sorter = new DefaultSorter();
					sorter.setTestonaObject(testonaObject);
					generator.setTestCaseSorter(sorter);
					// Progress reports are discarded, because the remote call has no monitor to
					// forward them to.
					IProgressMonitor progressMonitor = new NullProgressMonitor();
					try {
						// A generator failure is logged and the result is reset to null. The
						// failure is then rethrown so the recording command is rolled back.
						modelTestGroupRef.set(generator.generate(progressMonitor, true));
					} catch (Exception e) {
						Logger.error(e);
						modelTestGroupRef.set(null);
						throw new RuntimeException(e);
					}
				}
			});
		} catch (Exception e) {
			// Any exception escaping the command stack, including the one rethrown inside the
			// command, is logged and swallowed here, so callers see a null group instead of an
			// exception.
			Logger.error("Failed to generate test cases: " + e.getMessage(), e);
		}

		// On success this holds the group returned by the generator; after a failure it holds the
		// null set in the inner catch.
		return modelTestGroupRef.get();
	}
}
