package com.zalnono.testona.compare;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.compare.engines.ComparisonProcessor;
import com.zalnono.testona.compare.engines.ScopeFilter;
import com.zalnono.testona.compare.workbenchMenus.DefaultPreferences;
import com.zalnono.testona.compare.workbenchMenus.PreferencePage;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceState;
import org.eclipse.emf.compare.EMFCompare;
import org.eclipse.emf.compare.diff.IDiffEngine;
import org.eclipse.emf.compare.domain.ICompareEditingDomain;
import org.eclipse.emf.compare.domain.impl.EMFCompareEditingDomain;
import org.eclipse.emf.compare.match.IMatchEngine;
import org.eclipse.emf.compare.postprocessor.IPostProcessor;
import org.eclipse.emf.compare.rcp.EMFCompareRCPPlugin;
import org.eclipse.emf.compare.scope.FilterComparisonScope;
import org.eclipse.emf.compare.utils.MatchUtil;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.workspace.WorkspaceEditingDomainFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * Two files of the sample model of the file tests, each changed by the test and written by the
 * program's writer, then each opened in its own editing domain as an editor opens it and compared as
 * "Compare Trees" compares the active file (left) with the chosen one (right): with the engines of
 * {@link ComparisonProcessor}, its mergers in the program's merger registry, under the matching
 * strategy of the plug-in's preferences.
 */
public class CompareFixture {

	public static final PreferenceStore STORE = new PreferenceStore();

	private static boolean started;

	public final Resource left;

	public final Resource right;

	public final FilterComparisonScope scope;

	public final Comparison comparison;

	public CompareFixture(Path dir, Consumer<FileTestModel> leftChange, Consumer<FileTestModel> rightChange)
			throws Exception {
		start();
		left = load(write(dir.resolve("left.testona"), leftChange));
		right = load(write(dir.resolve("right.testona"), rightChange));
		EMFCompare comparator = EMFCompare.builder()
				.setMatchEngineFactoryRegistry((IMatchEngine.Factory.Registry) call("getMatchEngineFactoryRegistry"))
				.setDiffEngine((IDiffEngine) call("getDiffEngine"))
				.setPostProcessorRegistry((IPostProcessor.Descriptor.Registry<?>) call("getPostProcessorRegistry")).build();
		call("registerCustomizeMergers");
		scope = new FilterComparisonScope(left, right, null);
		scope.setResourceContentFilter(ScopeFilter::notNeededModelElements);
		comparison = comparator.compare(scope);
	}

	/**
	 * The sample model on the left, the sample model after the change on the right.
	 */
	public CompareFixture(Path dir, Consumer<FileTestModel> rightChange) throws Exception {
		this(dir, model -> {
		}, rightChange);
	}

	/**
	 * The model plug-in with the rule plug-in's tags, this plug-in with its default preferences, and
	 * the program's merger registry.
	 */
	public static void start() throws Exception {
		if (!started) {
			started = true;
			TestonaTestEnvironment.contribute(DependencyManagerClassicTag.class, "com.zalnono.testona.dependency.classic.common");
			new Activator() {
				@Override
				public IPreferenceStore getPreferenceStore() {
					return STORE;
				}
			}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
			new DefaultPreferences().initializeDefaultPreferences();
			new EMFCompareRCPPlugin().start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(EMFCompareRCPPlugin.class)));
		}
	}

	/**
	 * Chooses the matching as the preference page does.
	 */
	public static void match(String strategy, boolean withName) {
		STORE.setValue(PreferencePage.MATCHING_STRATEGY, strategy);
		STORE.setValue(PreferencePage.MATCHING_WITH_NAME, withName);
	}

	private static Path write(Path file, Consumer<FileTestModel> change) throws Exception {
		FileTestModel sample = new FileTestModel();
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		sample.addTo(resource);
		change.accept(sample);
		resource.save(null);
		return file;
	}

	private static Resource load(Path file) throws Exception {
		ResourceSet resourceSet = TestonaTestEnvironment.newResourceSet();
		WorkspaceEditingDomainFactory.INSTANCE.createEditingDomain(resourceSet);
		return resourceSet.getResource(URI.createFileURI(file.toString()), true);
	}

	private static Object call(String name) throws Exception {
		Method method = ComparisonProcessor.class.getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(null);
	}

	/**
	 * A new class below the given item with an id the other file does not use.
	 */
	public static TestonaClass addClass(FileTestModel sample, TreeItem parent, String name) {
		TestonaClass added = FileTestModel.FACTORY.createTestonaClass();
		added.setName(name);
		sample.tree.addItem(added);
		added.setParent(parent);
		added.setId(500);
		return added;
	}

	public static TestonaObject model(Resource resource) {
		return (TestonaObject) resource.getContents().get(0);
	}

	/**
	 * The names of the children of the item of the given name in the file.
	 */
	public static List<String> children(Resource resource, String name) {
		return model(resource).getTree().getItems().stream().filter(item -> name.equals(item.getName())).findFirst()
				.orElseThrow().getChildren().stream().map(TreeItem::getName).toList();
	}

	/**
	 * The shown differences of the given kind on the feature of the given name.
	 */
	public List<Diff> diffs(DifferenceKind kind, String feature) {
		return comparison.getDifferences().stream().filter(diff -> diff.getKind() == kind
				&& MatchUtil.getStructuralFeature(diff).getName().equals(feature)
				&& diff.getState() != DifferenceState.DISCARDED).toList();
	}

	/**
	 * The values of the shown differences of the given kind on the feature of the given name between
	 * elements found in both files, tree items by their names.
	 */
	public List<String> values(DifferenceKind kind, String feature) {
		return diffs(kind, feature).stream()
				.filter(diff -> diff.getMatch().getLeft() != null && diff.getMatch().getRight() != null)
				.map(CompareFixture::value).toList();
	}

	private static String value(Diff diff) {
		Object value = MatchUtil.getValue(diff);
		return value instanceof TreeItem ? ((TreeItem) value).getName() : String.valueOf(value);
	}

	/**
	 * The shown difference of the given kind on the feature whose value is named so.
	 */
	public Diff diff(DifferenceKind kind, String feature, String value) {
		return diffs(kind, feature).stream().filter(diff -> value.equals(value(diff))).findFirst().orElseThrow();
	}

	/**
	 * Merges the difference as the compare editor does, as one command.
	 */
	public void merge(Diff difference, boolean leftToRight) {
		ICompareEditingDomain domain = EMFCompareEditingDomain.create(left, right, null);
		domain.getCommandStack().execute(domain.createCopyCommand(List.of(difference), leftToRight,
				EMFCompareRCPPlugin.getDefault().getMergerRegistry()));
	}
}
