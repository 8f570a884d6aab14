/*
 * Runs a case-insensitive wildcard search over the model shown in the active editor and stores the
 * matching elements in a SearchResult. run turns the query into a regular expression and takes the
 * active editor of the first workbench window. If that editor is an ITestonaEditor, searchInternal
 * walks every contained GlobalSuperType the variant filter keeps and hands its name or tag text to
 * finder under one of six bit values (1, 2, 4, 8, 16, 32). finder keeps only groups enabled in
 * criteria. The fields pat, mat, store and findings hold per-run state shared by run,
 * searchInternal and finder, so finder only works after run has set them.
 */
package com.zalnono.testona.search;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.StringUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.ui.PlatformUI;

public class SearchQuery implements ISearchQuery {
	/**
	 * Bit mask of the searched groups: 1 TestItem names, 2 textual tags on TestItems, 4 other tags
	 * on TestItems, 8 TreeItem names, 16 textual tags on TreeItems, 32 other tags on TreeItems;
	 * e.g. 9 searches only the two kinds of names.
	 */
	private int criteria;
	/**
	 * Tag names; when non-null, a matching Tag is kept only if its name (or tag type when unnamed)
	 * equals an entry, while non-Tag hits ignore it.
	 */
	private String[] cFilter;
	private String query;
	private SearchResult result = new SearchResult(this);

	private Pattern pat;
	private Matcher mat;
	private IFileStore store;

	/**
	 * Insertion-ordered, so results keep traversal order, and an item equal to an earlier one is
	 * not added twice.
	 */
	private Set<SearchResultItem> findings;

	public SearchQuery(int criteria, String[] pFilter, String query) {
		this.criteria = criteria;
		this.cFilter = pFilter;
		this.query = query;
	}

	public boolean canRerun() {
		return true;
	}

	public boolean canRunInBackground() {
		return true;
	}

	public String getLabel() {
		return query;
	}

	public ISearchResult getSearchResult() {
		return result;
	}

	public IStatus run(IProgressMonitor monitor)
			throws OperationCanceledException {
		// A new set on each run keeps a rerun from piling onto the previous hits.
		findings = new LinkedHashSet<SearchResultItem>();

		String localQuery = SearchHelper.wildcardToRegexp(query);
		// finder uses find(), so the pattern may match anywhere inside the text, not only the
		// whole string.
		pat = Pattern.compile(localQuery, Pattern.CASE_INSENSITIVE);

		// Uses the active editor of the first workbench window if it is an
		// ITestonaEditor.
		Object active = PlatformUI.getWorkbench()
				.getWorkbenchWindows()[0].getActivePage().getActiveEditor();
		ITestonaEditor editor = active instanceof ITestonaEditor ? (ITestonaEditor) active : null;

		if (editor != null) {
			searchInternal(editor, findings);
			result.setResults(findings);
			return Status.OK_STATUS;
		}

		// Without a suitable editor the result is not updated and keeps whatever it held before.
		return Status.CANCEL_STATUS;
	}

	/**
	 * Appends the container's name in brackets, e.g. tag "Prio" inside "Login" gives "Prio
	 * [Login]"; the container is cast to GlobalSuperType.
	 */
	private String getTagNameWithParentName(Tag tag) {
		String name = getTagName(tag);

		if (tag.eContainer() != null) {
			GlobalSuperType parent = (GlobalSuperType) tag.eContainer();
			name += " [" + parent.getName() + "]";
		}

		return name;
	}

	/**
	 * Falls back to the tag type when the name is null or empty.
	 */
	private String getTagName(Tag tag) {
		String name = tag.getName();
		if (name == null || name.isEmpty()) {
			name = tag.getTagType();
		}

		return name;
	}

	/**
	 * Adds the given GlobalSuperType to the findings if the given text
	 * matches the search pattern.
	 * 
	 * @param c
	 *            The group the search refers to (e.g. TI name, tag text...).
	 *            The used int values are bit flags, as the parameter
	 *            "criteria" of
	 *            {@link SearchQuery#SearchQuery(int, String[], String)} is
	 *            used to identify the searched groups.
	 * @param matcher
	 *            the text to check
	 */
	private void finder(int c, GlobalSuperType gst, String matcher) {
		// Every bit of c must be set in criteria: with criteria 6 and c 4, 6 & 4 = 4 passes; with
		// c 1, 6 & 1 = 0 skips.
		if ((criteria & c) == c) {

			mat = pat.matcher(matcher);
			if (mat.find()) {
				// Without a tag filter, or for non-Tag elements, any match is added at once.
				if (this.cFilter == null || !(gst instanceof Tag)) {
					String name = gst instanceof Tag ? getTagNameWithParentName((Tag) gst)
							: gst.getName();
					findings.add(new SearchResultItem(store, gst.getId(),
							StringUtils.toSingleLine(name), gst.getClass()));
					return;
				}
				String tagName = getTagName((Tag) gst);
				// Exact, case-sensitive comparison against the bare tag name, not the bracketed
				// label.
				for (String searchTagName : this.cFilter) {
					if (searchTagName.equals(tagName)) {
						String name = gst instanceof Tag ? getTagNameWithParentName((Tag) gst)
								: gst.getName();

						findings.add(new SearchResultItem(store, gst.getId(),
								StringUtils.toSingleLine(name), gst.getClass()));
						return;
					}
				}
			}
		}
	}

	/**
	 * Checks each string in turn against the same element.
	 */
	private void finder(int c, GlobalSuperType gst, Collection<String> matcher) {
		for (String string : matcher) {
			finder(c, gst, string);
		}
	}

	private void searchInternal(ITestonaEditor testonaEditor,
			Set<SearchResultItem> findings) {
		GlobalSuperType g = (GlobalSuperType) testonaEditor.getTestonaObject();
		TreeIterator<EObject> iter = g.eAllContents();
		URIEditorInput input = (URIEditorInput) testonaEditor.getEditorInput();
		// All items found in this run point at the file of the editor's URIEditorInput.
		store = EFS.getLocalFileSystem().getStore(
				Path.fromOSString(input.getURI().toFileString()));
		IVariantFilter variantFilter = testonaEditor.getFilterManager()
				.getVariantFilter();

		// eAllContents covers every descendant of the root but not the root itself.
		while (iter.hasNext()) {
			Object o = iter.next();
			if (!(o instanceof GlobalSuperType)) {
				continue;
			}
			GlobalSuperType gst = (GlobalSuperType) o;

			// continue does not prune the iterator, so children of a filtered element are still
			// visited.
			if (variantFilter != null && variantFilter.isFilteredOut(gst)) {
				continue;
			}
			// The type checks are independent, so an element that is both kinds is tested under
			// both bits.
			if (o instanceof TestItem) {
				finder(1, gst, gst.getName());
			}
			if (o instanceof TreeItem) {
				finder(8, gst, gst.getName());
			}
			if (o instanceof Tag) {
				Tag t = (Tag) o;

				// Textual tags match on their text; other tags are searched only when they adapt
				// to ITestonaExportSource.
				if (t instanceof TextualTag) {
					if (((Tag) o).eContainer() instanceof TestItem) {
						finder(2, t,
								((TextualTag) t).getTextContent());
					}
					if (((Tag) o).eContainer() instanceof TreeItem) {
						finder(16, t,
								((TextualTag) t).getTextContent());
					}
				} else {

					ITestonaExportSource exportSource = t
							.getAdapter(ITestonaExportSource.class);
					if (((Tag) o).eContainer() instanceof TestItem
							&& exportSource != null) {
						finder(4, t,
								exportSource.getStringRepresentation());
					}
					if (((Tag) o).eContainer() instanceof TreeItem
							&& exportSource != null) {
						finder(32, t,
								exportSource.getStringRepresentation());
					}
				}
			}
		}
	}
}
