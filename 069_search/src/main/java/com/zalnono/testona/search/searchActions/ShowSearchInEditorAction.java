/*
 * Search action listed as Show; running it prints a fixed console line and ignores the selected
 * results.
 */
package com.zalnono.testona.search.searchActions;

import com.zalnono.testona.search.SearchResultItem;

import java.util.Set;

public class ShowSearchInEditorAction implements ISearchAction {

	public String getName() {
		return "Show";
	}

	public void doAction(Set<SearchResultItem> selectedArtifacts) {

		System.out.println("HALLO");
	}

}
