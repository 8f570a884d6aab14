/*
 * Bridges the remote ITestSequenceProperty interface to a TestSequenceProperty model tag by
 * translating between two parallel sets of enums for measure, unit and representation. Each getter
 * does its read inside an anonymous Dispatcher and casts the Object returned by run back to the
 * client enum. Each setter does its write inside an anonymous CommandDispatcher built with a
 * command label and the model element, then calls execute. All methods share one piece of state,
 * the model element passed to the constructor, which they fetch through the inherited
 * getModelElement and cast to TestSequenceProperty on every access.
 */
package com.zalnono.testona.server.remoteimpls.model.tags;

import com.zalnono.testona.remoteclient.model.testitems.ITestSequenceProperty;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;

import java.rmi.RemoteException;

public class TestSequencePropertyImpl extends TagImpl implements
		ITestSequenceProperty {

	private static final long serialVersionUID = -3001682616916745948L;

	public TestSequencePropertyImpl(TestSequenceProperty tag) throws RemoteException {
		super(tag);
	}

	/**
	 * Maps the model's uppercase constant to the client's mixed-case one, so TIME gives
	 * Measure.Time. Any model value other than TIME, LENGTH or ANGLE falls to the default branch
	 * and returns null.
	 */
	public Measure getMeasure() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				TestSequenceProperty modelTag = (TestSequenceProperty) TestSequencePropertyImpl.this.getModelElement();
				Measure result = null;
				// Switching on an enum throws NullPointerException when the value is null, so a
				// model tag with no measure set fails here instead of returning null.
				switch (modelTag.getMeasure()) {
				case TIME:
					result = Measure.Time;
					break;
				case LENGTH:
					result = Measure.Length;
					break;
				case ANGLE:
					result = Measure.Angle;
					break;
				default:
					break;
				}
				return result;
			}
		};
		return (Measure) dispatcher.run();
	}

	/**
	 * The parameter is final so the anonymous command can read it when doExecute runs. A null
	 * measure throws NullPointerException at the switch, and a constant with no case leaves the
	 * model unchanged.
	 */
	public void setMeasure(final Measure measure) throws RemoteException {
		CommandDispatcher dispatcher = new CommandDispatcher("Set Measure", this.getModelElement()) {
			@Override
			protected Object doExecute() throws Exception {
				TestSequenceProperty modelTag = (TestSequenceProperty) TestSequencePropertyImpl.this.getModelElement();
				switch (measure) {
				case Time:
					modelTag.setMeasure(com.zalnono.testona.testsequenceproperty.Measure.TIME);
					break;
				case Length:
					modelTag.setMeasure(com.zalnono.testona.testsequenceproperty.Measure.LENGTH);
					break;
				case Angle:
					modelTag.setMeasure(com.zalnono.testona.testsequenceproperty.Measure.ANGLE);
					break;
				}
				return null;
			}
		};
		dispatcher.execute();
	}

	/**
	 * Applies the same one-to-one translation as getMeasure to the nine units, for example
	 * MILLISECOND gives Unit.MilliSecond. A model unit with no matching case leaves result null.
	 */
	public Unit getUnit() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				TestSequenceProperty modelTag = (TestSequenceProperty) TestSequencePropertyImpl.this.getModelElement();
				Unit result = null;
				switch (modelTag.getUnit()) {
				case MILLISECOND:
					result = Unit.MilliSecond;
					break;
				case SECOND:
					result = Unit.Second;
					break;
				case MINUTE:
					result = Unit.Minute;
					break;
				case HOUR:
					result = Unit.Hour;
					break;
				case MILLIMETER:
					result = Unit.MilliMeter;
					break;
				case CENTIMETER:
					result = Unit.CentiMeter;
					break;
				case METER:
					result = Unit.Meter;
					break;
				case DEGREE:
					result = Unit.Degree;
					break;
				case RADIAN:
					result = Unit.Radian;
					break;
				}
				return result;
			}
		};
		return (Unit) dispatcher.run();
	}

	/**
	 * Writes the model constant that matches the client one, so Unit.CentiMeter sets CENTIMETER.
	 * Changing the unit here does not change the measure.
	 */
	public void setUnit(final Unit unit) throws RemoteException {
		CommandDispatcher dispatcher = new CommandDispatcher("Set Unit", this.getModelElement()) {
			@Override
			protected Object doExecute() throws Exception {
				TestSequenceProperty modelTag = (TestSequenceProperty) TestSequencePropertyImpl.this.getModelElement();
				// A null unit throws NullPointerException at this switch before anything is
				// written.
				switch (unit) {
				case MilliSecond:
					modelTag.setUnit(com.zalnono.testona.testsequenceproperty.Unit.MILLISECOND);
					break;
				case Second:
					modelTag.setUnit(com.zalnono.testona.testsequenceproperty.Unit.SECOND);
					break;
				case Minute:
					modelTag.setUnit(com.zalnono.testona.testsequenceproperty.Unit.MINUTE);
					break;
				case Hour:
					modelTag.setUnit(com.zalnono.testona.testsequenceproperty.Unit.HOUR);
					break;
				case MilliMeter:
					modelTag.setUnit(com.zalnono.testona.testsequenceproperty.Unit.MILLIMETER);
					break;
				case CentiMeter:
					modelTag.setUnit(com.zalnono.testona.testsequenceproperty.Unit.CENTIMETER);
					break;
				case Meter:
					modelTag.setUnit(com.zalnono.testona.testsequenceproperty.Unit.METER);
					break;
				case Degree:
					modelTag.setUnit(com.zalnono.testona.testsequenceproperty.Unit.DEGREE);
					break;
				case Radian:
					modelTag.setUnit(com.zalnono.testona.testsequenceproperty.Unit.RADIAN);
					break;
				}
				return null;
			}
		};
		dispatcher.execute();
	}

	/**
	 * Maps ABSOLUTE to Representation.Absolute and RELATIVE to Representation.Relative. Any other
	 * model value leaves null.
	 */
	public Representation getRepresentation() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				TestSequenceProperty modelTag = (TestSequenceProperty) TestSequencePropertyImpl.this.getModelElement();
				Representation result = null;
				switch (modelTag.getRepresentation()) {
				case ABSOLUTE:
					result = Representation.Absolute;
					break;
				case RELATIVE:
					result = Representation.Relative;
					break;
				}
				return result;
			}
		};
		return (Representation) dispatcher.run();
	}

	/**
	 * Runs under the "Set Representation" label. A null argument throws NullPointerException at
	 * the switch, and the model is written only for Absolute or Relative.
	 */
	public void setRepresentation(final Representation representation) throws RemoteException {
		CommandDispatcher dispatcher = new CommandDispatcher("Set Representation", this.getModelElement()) {
			@Override
			protected Object doExecute() throws Exception {
				TestSequenceProperty modelTag = (TestSequenceProperty) TestSequencePropertyImpl.this.getModelElement();
				switch (representation) {
				case Absolute:
					modelTag.setRepresentation(com.zalnono.testona.testsequenceproperty.Representation.ABSOLUTE);
					break;
				case Relative:
					modelTag.setRepresentation(com.zalnono.testona.testsequenceproperty.Representation.RELATIVE);
					break;
				}
				return null;
			}
		};
		dispatcher.execute();
	}

}
