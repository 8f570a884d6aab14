/*
 * Hides setting-id elements whose stored parameters contradict a required set of values, reading
 * each id's parameters through the shared ConnectorContentProvider.
 */
package com.zalnono.shared.database.ui.provider;

import java.util.Map;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ConnectionParamFilter extends ViewerFilter {
    private final ConnectorContentProvider contentProvider;
    private final Map<String, String> reqParamValues;
    
    
    public ConnectionParamFilter(ConnectorContentProvider contentProvider, Map<String, String> reqParamValues) {
    	this.contentProvider = contentProvider;
        this.reqParamValues = reqParamValues;
    }
    
    @Override
    public boolean select(Viewer viewer, Object parentElement,
            Object element) {
        // Only String setting ids can pass the filter.
        if (!(element instanceof String)) return false;
        String settingsId = (String)element;
        Map<String, String> paramValues = contentProvider.getParams(settingsId);
        for (Map.Entry<String, String> reqEntry : reqParamValues.entrySet()) {
        	String value = paramValues.get(reqEntry.getKey());
        	// A parameter missing from the settings does not exclude the id; only a present,
        	// different value does. With required {host=a}, settings {host=b} are hidden and
        	// settings {port=1} are kept.
        	if ((value != null) && (!value.equals(reqEntry.getValue()))) return false; 
        }
        return true;
    }
}
