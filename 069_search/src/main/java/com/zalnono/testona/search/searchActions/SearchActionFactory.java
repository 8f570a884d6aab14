package com.zalnono.testona.search.searchActions;

import java.util.Arrays;
import java.util.List;

public class SearchActionFactory {

	/**
	 * Return a list with all search actions
	 * 
	 * @return search actions
	 */
	public static List<ISearchAction> getSearchActions() {

		ISearchAction[] searchActions = new ISearchAction[] { new ShowSearchInEditorAction() };

		// Arrays.asList gives a fixed-size list, so callers cannot add or remove actions.
		return Arrays.asList(searchActions);
	}
}
