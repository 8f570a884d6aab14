/*
 * Exposes numbered data sets, each with named entries carrying link and trace data, plus listener
 * registration and disposal for change notification.
 */
package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization;

@Deprecated
public interface IVisualModel {
	int countDataSets();
	
	String getDataSetName(int dataSet);
	
	int countEntries(int dataSet);
	
	Trace getLinks(int dataSet, int entry);
	
	Trace getTraces(int dataSet, int entry);
	
	int countTraces(int dataSet, int entry);
	
	void addListener(IVisualListener listener);
	
	void removeListener(IVisualListener listener);
	
	void dispose();
}
