/*
 * Identifies an item by data-set and data index and gathers linked items as index pairs; equals
 * and hashCode ignore the description and the gathered pairs.
 */
package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization;

import java.util.LinkedList;
import java.util.List;

public class Trace {
	public final int dataSetIndex;
	public final int dataIndex;
	
	public String description;
	
	public List<int[]> traces;
	
	
	public Trace(int dataSetIndex, int dataIndex) {
		this.dataSetIndex=dataSetIndex;
		this.dataIndex=dataIndex;
		traces=new LinkedList<int[]>();
	}
	
	
	
	
	public void addTrace(int dataSetIndex, int dataIndex) {
		traces.add(new int[]{dataSetIndex,dataIndex});
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof Trace))
			return false;
		Trace trace=(Trace)obj;
		if(trace.dataIndex==dataIndex && trace.dataSetIndex==dataSetIndex)
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same two indices as equals, so equal traces hash alike; e.g. (2,5) gives 31*2+5
		// = 67.
		return 31*dataSetIndex+dataIndex;
	}
	
	
}
