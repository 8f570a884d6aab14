/*
 * Holds global generation flags as public fields; the last-valid and one-step-outside flags are
 * final and true, one-step-inside starts true, the rest false.
 */
package com.zalnono.testona.boundaryanalysis.dataModel;

public class GenerationSettingsGlobal {
	public boolean generateOneStepInsideLastValid = true;
	public final boolean generateLastValid = true;
	public final boolean generateOneStepOutsideLastValid = true;
	public boolean automaticallyUseMinValue = false;
	public boolean automaticallyUseMaxValue = false;
	public boolean allowGenericValues = false;
	public boolean automaticallyUseZero = false;

	public GenerationSettingsGlobal(){ }
}
