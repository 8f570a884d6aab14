package com.zalnono.testona.remoteclient.model.testitems;

import com.zalnono.testona.remoteclient.model.tags.ITag;

import java.rmi.RemoteException;

/**
 * Interface to the test sequence property tag. Test sequence property tags are available from the base package and
 * can be used to characterize test sequences by measures, along with their unit and representation types.
 * This allows to describe these sequences e.g. running 5 minutes, starting at an angle of 90 degrees. 
 */
public interface ITestSequenceProperty extends ITag {
	
	/**
	 * The kind of quantity that describes the sequence.
	 */
	public enum Measure {
		Time,
		Length,
		Angle
	}
	
	public enum Representation {
		Absolute,
		Relative
	}
	
	/**
	 * All measures share one flat list of units, so these types never tie a unit to a measure, for
	 * example Angle to Degree or Radian.
	 */
	public enum Unit {
		MilliSecond,
		Second,
		Minute,
		Hour,
		MilliMeter,
		CentiMeter,
		Meter,
		Degree,
		Radian
	}
	
	public Measure getMeasure() throws RemoteException;
	
	public void setMeasure(Measure measure) throws RemoteException;
	
	public Unit getUnit() throws RemoteException;
	
	public void setUnit(Unit unit) throws RemoteException;
	
	public Representation getRepresentation() throws RemoteException;
	
	public void setRepresentation(Representation representation) throws RemoteException;
}
