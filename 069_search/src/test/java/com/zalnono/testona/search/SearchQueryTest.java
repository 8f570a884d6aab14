/*
 * Runs both search queries against a fixed small model and checks the names, ids, types and labels
 * of their hits. The @BeforeAll method builds the workbench once, as a chain of proxies whose
 * suppliers read the static editor field at call time. Each openFile then builds a new model and
 * editor and stores it in that field, so the shared chain serves every test. Queries run
 * synchronously on the test thread through run. Scopes are picked by OR-ing the bit constants into
 * the criteria int.
 */
package com.zalnono.testona.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.attributestag.AttributestagFactory;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.search.SearchPage.SearchScopeEnum;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The text search and the id search run over the file of the active editor, as the
 * search dialog's pages start them, and hand their hits to the Search view; then the rules they
 * rest on. The file: System / Speed (slow, fast with the attribute unit km/h), Weather / Rain
 * (heavy); the test case "fast in the rain" marked fast and Rain, with the custom tag Priority
 * (high) and the attribute note (high load).
 */
class SearchQueryTest {

	/**
	 * Each scope constant sets only the bit at its enum constant's ordinal, so OR-ing constants,
	 * as in TEST_CASE_NAME | TREE_ITEM_NAME, asks for several scopes in one int.
	 */
	private static final int TEST_CASE_NAME = 1 << SearchScopeEnum.TEST_ITEM_NAME.ordinal();

	private static final int TEST_CASE_TAGS = 1 << SearchScopeEnum.TEST_ITEM_TAG.ordinal();

	private static final int TREE_ITEM_NAME = 1 << SearchScopeEnum.TREE_ITEM_NAME.ordinal();

	private static final int TREE_ITEM_TAGS = 1 << SearchScopeEnum.TREE_ITEM_TAG.ordinal();

	/**
	 * A new instance per test, so each test starts from the unedited model; its testCase, rain and
	 * heavy fields are the elements the assertions name.
	 */
	private final FileTestModel file = new FileTestModel();

	/**
	 * Handed out by the editor's getFilterManager; only the variant filter test adds a filter to
	 * it.
	 */
	private final FilterManager filters = new FilterManager();

	private static IEditorPart editor;

	/**
	 * The running program as the queries see it: the first workbench window, whose page has the
	 * editor of the test active, and the platform's adapter manager, which tags are asked through.
	 */
	@BeforeAll
	static void workbench() throws Exception {
		Workbench workbench = TestonaTestEnvironment.allocate(Workbench.class);
		// Page, window, context, model window and application each answer one method; every other
		// call returns null.
		IWorkbenchPage page = proxy(IWorkbenchPage.class, "getActiveEditor", () -> editor);
		IWorkbenchWindow window = proxy(IWorkbenchWindow.class, "getActivePage", () -> page);
		// Any get on the context returns the window, whatever key is asked for.
		IEclipseContext context = proxy(IEclipseContext.class, "get", () -> window);
		MWindow model = proxy(MWindow.class, "getContext", () -> context);
		set(Workbench.class, workbench, "application", proxy(MApplication.class, "getChildren", () -> List.of(model)));
		set(Workbench.class, null, "instance", workbench);
		set(InternalPlatform.class, InternalPlatform.getDefault(), "initialized", true);
		// the local file system that names the hits' file, as the platform registers it; outside OSGi
		// the platform reads the operating system from this property
		System.setProperty("osgi.os", Platform.OS_LINUX);
		TestonaTestEnvironment.contribute(EFS.class, "org.eclipse.core.filesystem");
	}

	/**
	 * The supplier runs on each call to the named method, so the answer tracks later changes to
	 * what it reads; every other method, Object's included, answers null.
	 */
	private static <T> T proxy(Class<T> type, String method, Supplier<Object> answer) {
		return type.cast(Proxy.newProxyInstance(SearchQueryTest.class.getClassLoader(), new Class<?>[] { type },
				(proxy, called, args) -> called.getName().equals(method) ? answer.get() : null));
	}

	/**
	 * Reflective write that also reaches private fields; pass a null target for a static field, as
	 * is done for the workbench instance.
	 */
	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@BeforeEach
	void openFile() throws Exception {
		// This file URI gives the hits' file store the name model.testona, which the first test
		// checks.
		file.addTo(TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI("/tmp/search/model.testona")));
		// This attribute's value "high load" is what "hi?h" finds as the second tag hit, labelled
		// "Attributes [fast in the rain]".
		AttributesTag note = AttributestagFactory.eINSTANCE.createAttributesTag();
		note.setAttribute("note", "high load");
		file.testCase.addTag(note);
		file.model.updateChildIdsAndTags();
		URIEditorInput input = new URIEditorInput(file.model.eResource().getURI());
		// Only the model, the input and the filter manager are answered; these are all the queries
		// are shown to need from the editor.
		editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getTestonaObject" -> file.model;
				case "getEditorInput" -> input;
				case "getFilterManager" -> filters;
				default -> null;
				});
	}

	/** Runs the query as the search dialog starts it, on the active editor of the first window. */
	private SearchResult run(ISearchQuery query) {
		// Any other status, such as the cancel from a foreign editor, fails here, so the
		// cancelling test calls query.run itself.
		assertEquals(Status.OK_STATUS, query.run(new NullProgressMonitor()));
		return (SearchResult) query.getSearchResult();
	}

	private static List<String> names(SearchResult result) {
		// Keeps the order of getResults, so list comparisons also check the order of hits.
		return result.getResults().stream().map(SearchResultItem::getName).collect(Collectors.toList());
	}

	private List<String> search(int criteria, String[] tagFilter, String text) throws Exception {
		return names(run(new SearchQuery(criteria, tagFilter, text)));
	}

	private List<String> searchId(String text) throws Exception {
		return names(run(new IDSearchQuery(text)));
	}

	@Test
	void aWildcardSearchOfNamesListsTestCasesAndTreeItemsInTheFile() throws Exception {
		// '?' stands for one character, case is ignored and a match may sit anywhere in a name, so
		// "Rain" and "fast in the rain" match and the classification Rain comes first.
		SearchResult result = run(new SearchQuery(TEST_CASE_NAME | TREE_ITEM_NAME, null, "ra?n"));

		assertEquals(List.of("Rain", "fast in the rain"), names(result));
		SearchResultItem hit = result.getResults().iterator().next();
		assertEquals(file.rain.getId(), hit.getId());
		assertEquals("model.testona", hit.getFileStore().getName());
		assertTrue(TestonaClassification.class.isAssignableFrom(hit.getType()));
		assertEquals("'ra?n' - 2 matches", result.getLabel());

		// With no hits, the label says "no matches in the active file" instead of a count.
		assertEquals("'snow' - no matches in the active file", run(new SearchQuery(TEST_CASE_NAME, null, "snow")).getLabel());
	}

	@Test
	void aTagSearchWithTheTagFilterListsTheTagsOfThatNameOnly() throws Exception {
		// Priority's "high" and the note's "high load" both match; a tag hit is labelled by its
		// name, or its type when unnamed, with its parent's name in brackets.
		assertEquals(List.of("Priority [fast in the rain]", "Attributes [fast in the rain]"),
				search(TEST_CASE_TAGS, null, "hi?h"));
		assertEquals(List.of("Priority [fast in the rain]"), search(TEST_CASE_TAGS, new String[] { "Priority" }, "hi?h"));
		// the filter names a tag exactly, case and all
		assertEquals(List.of(), search(TEST_CASE_TAGS, new String[] { "priority" }, "hi?h"));
		// names are never held against the tag filter
		assertEquals(List.of("fast in the rain"), search(TEST_CASE_NAME | TEST_CASE_TAGS, new String[] { "Priority" }, "rain"));
	}

	@Test
	void anIdFindsItsElement() throws Exception {
		// The id is given as its decimal text, as the id page passes it.
		SearchResult result = run(new IDSearchQuery(String.valueOf(file.testCase.getId())));

		assertEquals(List.of("fast in the rain"), names(result));
		assertEquals(file.testCase.getId(), result.getResults().iterator().next().getId());
		assertTrue(TestCase.class.isAssignableFrom(result.getResults().iterator().next().getType()));
		// The model holds no element with id 999.
		assertEquals("'999' - no matches in the active file", run(new IDSearchQuery("999")).getLabel());
	}

	@Test
	void wildcardsBecomeRegularExpressionsAndEverythingElseStandsForItself() {
		// "." is escaped and "*" becomes ".*", so "a.b*" becomes a\.b.* in the regex.
		assertEquals("a\\.b.*", SearchHelper.wildcardToRegexp("a.b*"));
		// Every regex metacharacter gets a backslash, the lone backslash becomes an escaped pair,
		// and the trailing "?" becomes ".".
		assertEquals("\\(x\\)\\[1\\]\\{2\\}\\\\\\|\\^\\$\\+.", SearchHelper.wildcardToRegexp("(x)[1]{2}\\|^$+?"));
	}

	@Test
	void textMatchesAnywhereInANameAndIgnoresCaseButAnIdMustMatchWhole() throws Exception {
		// "SL" finds "slow" because case is ignored and the match need not start the name.
		assertEquals(List.of("slow"), search(TREE_ITEM_NAME, null, "SL"));
		assertEquals(List.of("fast in the rain"), search(TEST_CASE_NAME, null, "IN THE"));
		// a dot is a dot, not any character
		assertEquals(List.of(), search(TREE_ITEM_NAME, null, "sl.w"));

		// For an id such as 1234, head is "123": it misses because an id must match whole, while
		// "123?" and "*234" match.
		String id = String.valueOf(file.heavy.getId());
		String head = id.substring(0, id.length() - 1);
		assertFalse(searchId(head).contains("heavy"));
		assertTrue(searchId(head + "?").contains("heavy"));
		assertTrue(searchId("*" + id.substring(1)).contains("heavy"));
	}

	@Test
	void eachScopeSearchesItsOwnKindOfElementAndTag() throws Exception {
		// The same text finds the class "fast" only under tree item names and the test case only
		// under test case names.
		assertEquals(List.of("fast"), search(TREE_ITEM_NAME, null, "fast"));
		assertEquals(List.of("fast in the rain"), search(TEST_CASE_NAME, null, "fast"));
		// The km/h unit is an attribute tag of the class fast, so only the tree item tag scope
		// finds it.
		assertEquals(List.of("Attributes [fast]"), search(TREE_ITEM_TAGS, null, "km*"));
		assertEquals(List.of(), search(TEST_CASE_TAGS, null, "km*"));
	}

	@Test
	void theIdSearchAlsoFindsTagsAndMarksUnderTheirParents() throws Exception {
		// The first mark is on the class fast and the second on the classification Rain; the tag
		// under test is the first tag of the second mark.
		Mark fastMark = file.testCase.getMarks().get(0);
		Mark rainMark = file.testCase.getMarks().get(1);
		Tag markTag = rainMark.getTags().get(0);

		// A mark on a class shows that class in quotes; a mark on a classification shows Don't
		// Care, each followed by the classification in brackets.
		assertEquals(List.of("Mark [fast in the rain] 'fast' on [Speed]"), searchId(String.valueOf(fastMark.getId())));
		assertEquals(List.of("Mark [fast in the rain] Don't Care on [Rain]"), searchId(String.valueOf(rainMark.getId())));
		// a mark has no name: its unnamed tag is labelled by its type and an empty parent name
		assertEquals(List.of("Attributes []"), searchId(String.valueOf(markTag.getId())));
	}

	@Test
	void elementsTheVariantFilterHidesAreNotFound() throws Exception {
		// The filter answers true only to isFilteredOut for the test case itself; && stops before
		// args[0] is read for any other method.
		filters.add((IVariantFilter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IVariantFilter.class },
				(proxy, method, args) -> method.getName().equals("isFilteredOut") && args[0] == file.testCase));

		// The hidden test case drops out, and only the classification Rain is left.
		assertEquals(List.of("Rain"), search(TEST_CASE_NAME | TREE_ITEM_NAME, null, "rain"));
		// The id search applies the same filter.
		assertEquals(List.of(), searchId(String.valueOf(file.testCase.getId())));
		// its tags are judged on their own
		assertEquals(List.of("Priority [fast in the rain]"), search(TEST_CASE_TAGS, new String[] { "Priority" }, "high"));
	}

	@Test
	void aSearchWhileAnotherKindOfEditorIsActiveIsCancelledAndKeepsTheEarlierHits() throws Exception {
		// Both queries run once first, so each holds one hit before the editor changes.
		SearchQuery text = new SearchQuery(TEST_CASE_NAME, null, "rain");
		IDSearchQuery id = new IDSearchQuery(String.valueOf(file.testCase.getId()));
		run(text);
		run(id);
		// A plain IEditorPart, not an ITestonaEditor; the next test's openFile replaces it.
		editor = proxy(IEditorPart.class, "getTitle", () -> "notes.txt");

		assertEquals(Status.CANCEL_STATUS, text.run(new NullProgressMonitor()));
		assertEquals(Status.CANCEL_STATUS, id.run(new NullProgressMonitor()));
		// The cancelled runs leave the earlier results in place.
		assertEquals(List.of("fast in the rain"), names((SearchResult) text.getSearchResult()));
		assertEquals(List.of("fast in the rain"), names((SearchResult) id.getSearchResult()));
	}
}
