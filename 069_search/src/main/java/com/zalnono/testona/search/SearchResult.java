package com.zalnono.testona.search;

import java.util.Set;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.SearchResultEvent;

/**
 * The result of a {@link SearchQuery} or an {@link IDSearchQuery}: the items found in the active
 * file. Setting them tells the listeners (the result page in the Search view).
 */
public class SearchResult implements ISearchResult {

	private final ISearchQuery query;

	private final ListenerList<ISearchResultListener> listeners = new ListenerList<>();

	private Set<SearchResultItem> results;

	public SearchResult(ISearchQuery query) {
		this.query = query;
	}

	public Set<SearchResultItem> getResults() {
		return results;
	}

	public void setResults(Set<SearchResultItem> results) {
		this.results = results;
		SearchResultEvent event = new SearchResultEvent(this) {
			private static final long serialVersionUID = 1L;
		};
		for (ISearchResultListener listener : listeners) {
			listener.searchResultChanged(event);
		}
	}

	@Override
	public void addListener(ISearchResultListener l) {
		listeners.add(l);
	}

	@Override
	public void removeListener(ISearchResultListener l) {
		listeners.remove(l);
	}

	/**
	 * The search text and the number of hits, e.g. "'Log*' - 2 matches", or "no matches".
	 */
	@Override
	public String getLabel() {
		if (results == null) {
			return "'" + query.getLabel() + "'";
		}
		if (results.isEmpty()) {
			return "'" + query.getLabel() + "' - no matches in the active file";
		}
		return "'" + query.getLabel() + "' - " + results.size() + (results.size() == 1 ? " match" : " matches");
	}

	@Override
	public String getTooltip() {
		return getLabel();
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public ISearchQuery getQuery() {
		return query;
	}
}
