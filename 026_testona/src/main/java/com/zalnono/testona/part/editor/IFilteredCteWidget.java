/*
 * Holds ITestonaFilter objects for a widget; removal can skip the refresh.
 */
package com.zalnono.testona.part.editor;

import java.util.List;

public interface IFilteredCteWidget {
	public void addFilter(ITestonaFilter filter);

	public void removeFilter(ITestonaFilter filter, boolean refresh);

	public List<ITestonaFilter> getFilters();
}
