/*
 * Finds model elements in the active Testona editor whose ID matches a wildcard pattern. run()
 * turns the pattern into a case-insensitive regular expression and walks every object contained in
 * the editor's model. Elements hidden by the variant filter and certain structural elements are
 * skipped. A display name is built for each match, and the matches are passed to the one
 * SearchResult this query owns. The pattern and matcher fields are rewritten on every run and for
 * every candidate.
 */
package com.zalnono.testona.search;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.util.StringUtils;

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

public class IDSearchQuery implements ISearchQuery
{
	private String query;
	private Pattern pat;
	private Matcher mat;
	
	/**
	 * One result object serves every rerun of this query; a successful run hands it the new set of
	 * findings.
	 */
	private SearchResult result = new SearchResult(this);
	
	
	public IDSearchQuery(String query)
	{
		this.query = query;
	}

	public IStatus run(IProgressMonitor monitor) throws OperationCanceledException
	{
		// LinkedHashSet keeps hits in traversal order and drops equal items.
		Set<SearchResultItem> findings = new LinkedHashSet<SearchResultItem>();
		
		String localQuery = SearchHelper.wildcardToRegexp(query);
		// Example: "ab*" becomes "ab.*", which matches the ID "ABC" because of CASE_INSENSITIVE.
		pat = Pattern.compile(localQuery, Pattern.CASE_INSENSITIVE);
		
		// Only the first workbench window is consulted. The active editor is used only if it is
		// an ITestonaEditor. Otherwise the run returns CANCEL_STATUS and leaves earlier results
		// unchanged.
		Object activeEditor = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().getActiveEditor();
		ITestonaEditor editor = activeEditor instanceof ITestonaEditor ? (ITestonaEditor) activeEditor : null;
		if(editor != null) {
			searchInternal(editor, findings);
			result.setResults(findings);
			
			return Status.OK_STATUS;
		} else {
			return Status.CANCEL_STATUS;
		}
	}

	public String getLabel()
	{
		return query;
	}

	public boolean canRerun()
	{
		return true;
	}

	public boolean canRunInBackground()
	{
		return true;
	}

	public ISearchResult getSearchResult()
	{
		return result;
	}
	
	@SuppressWarnings("null")
	private void searchInternal(ITestonaEditor testonaEditor, Set<SearchResultItem> findings) {
		
		TestonaObject g = testonaEditor.getTestonaObject();		
		TreeIterator<EObject>iter = g.eAllContents();
		
		// Assumes the editor input is a URIEditorInput; every hit points to this one local file.
		URIEditorInput input=(URIEditorInput)testonaEditor.getEditorInput();		
		IFileStore store = EFS.getLocalFileSystem().getStore(Path.fromOSString(input.getURI().toFileString()));
		
		// A null filter means no variant filtering is applied.
		IVariantFilter filter = testonaEditor.getFilterManager().getVariantFilter();		
		
				
		while(iter.hasNext()) {		
			Object o = iter.next();
			
			if(o instanceof GlobalSuperType) {				
				GlobalSuperType e = (GlobalSuperType)o;

				if (filter != null && filter.isFilteredOut(e)) {
					continue;
				}
				
				// Skips the root's test element and tags placed directly under the root.
				if (
					(e.eContainer() == g) && 
					(g.getTestElement() == e || e instanceof Tag)
				) {
					continue;
				}
	
				// Among the test element's direct children, only TestItems are searched.
				if (
					(e.eContainer() == g.getTestElement()) && 
					!(e instanceof TestItem)
				) {
					continue;
				}
				
				String candidate;
				// String concatenation turns a null ID into the text "null", which a pattern can
				// still match.
				candidate = "" + e.getId();
				
				mat = pat.matcher(candidate);
				// The whole ID must match: "1?" matches "12" but not "123".
				if(mat.matches() && mat.regionStart()==0 && mat.regionEnd()==candidate.length()) {
					
					
					String name = e.getName();
					// An unnamed tag is labelled by its tag type plus its parent's name, e.g.
					// "type [Parent]".
					if (e instanceof Tag && name == null) {
						name = ((Tag) e).getTagType();
						if (e.eContainer() != null) {
							GlobalSuperType parent = (GlobalSuperType) e.eContainer();
							String parentName = parent.getName();
							parentName = parentName == null ? "" : parentName;
							name += " [" + parentName + "]";
						}
					}
					// A mark always gets a composed label that replaces its own name; a null class
					// reference is shown as Don't Care.
					if (e instanceof Mark) {
						name = "Mark";
						Mark m = (Mark)e;
						GlobalSuperType parent = (GlobalSuperType) e.eContainer();
						String parentName = parent.getName();
						parentName = parentName == null ? "" : parentName;
						name += " [" + parentName + "]";						
						if (m.getClassRef() == null) {
							name += " Don't Care on [";
						} else {
							name += " '" + m.getClassRef().getName() + "' on [";
						}
						name += m.getClassificationRef().getName() + "]";
					}
					
					// A null name becomes empty; any other name is flattened to one line for the
					// result list.
					name = name == null ? "" : StringUtils.toSingleLine(name);
					
					// Each hit records the file, ID, label and concrete class of the element.
					findings.add(new SearchResultItem(store, e.getId(), name, e.getClass()));
					
				}
			}
		} 
	}	
}
