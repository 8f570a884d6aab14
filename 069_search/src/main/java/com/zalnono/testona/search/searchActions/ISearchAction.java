package com.zalnono.testona.search.searchActions;

import com.zalnono.testona.search.SearchResultItem;

import java.util.Set;

/**
 * Interface for actions on search results
 * 
 */
public interface ISearchAction {

	/**
	 * @return Name of the action to be shown in the view
	 */
	String getName();

	/**
	 * The action to execute.
	 * 
	 * @param selectedArtifacts
	 *            The selected artifacts that are selected from the search View.
	 */
	void doAction(Set<SearchResultItem> selectedArtifacts);

}
