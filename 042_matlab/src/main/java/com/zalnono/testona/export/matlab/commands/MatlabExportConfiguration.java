/*
 * Export configuration that, beyond what the base ExportConfiguration reads, takes the number of
 * sampling points and a write-simulation flag from the same string map. It reads them once, in the
 * constructor.
 */
package com.zalnono.testona.export.matlab.commands;

import com.zalnono.testona.export.commands.ExportConfiguration;
import com.zalnono.testona.export.matlab.configproperties.NumSamplingPointsProp;
import com.zalnono.testona.export.matlab.configproperties.WriteSimulationProp;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Map;

public class MatlabExportConfiguration extends ExportConfiguration {

	private int numSamplingPoints;
	private boolean writeSimulation;
	
	public MatlabExportConfiguration(ITestonaEditor editor, Map<String, String> configuration) {
		super(editor, configuration);
		// The property helper objects convert the map's strings when the object is built. Later
		// changes to the map are not seen, but the setters can override either value.
		setNumSamplingPoints(new NumSamplingPointsProp().get(configuration));
		setWriteSimulation(new WriteSimulationProp().get(configuration));
	}

	public int getNumSamplingPoints() {
		return numSamplingPoints;
	}

	public void setNumSamplingPoints(int numSamplingPoints) {
		this.numSamplingPoints = numSamplingPoints;
	}

	public boolean isWriteSimulation() {
		return writeSimulation;
	}

	public void setWriteSimulation(boolean writeSimulation) {
		this.writeSimulation = writeSimulation;
	}
}
