/*
 * Exposes a transition model element to remote clients, translating between the client-facing
 * TransitionType and LineType enums and the model's own enum constants, and between an HTML color
 * string and an RgbColor object. Each getter reads the element inside an anonymous Dispatcher and
 * casts the Object returned by run(). Each setter wraps its change in an anonymous
 * CommandDispatcher, labeled with a name and built on the same model element, and then calls
 * execute().
 */
package com.zalnono.testona.server.remoteimpls.model.testitems;

import com.zalnono.testona.remoteclient.model.testitems.ITransition;
import com.zalnono.testona.server.remoteimpls.model.tags.TagImpl;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionFactory;

import java.rmi.RemoteException;

/**
 * The wrapped element is held by TagImpl and is cast to Transition on every access.
 */
public class TransitionImpl extends TagImpl implements ITransition {

	private static final long serialVersionUID = -6194312861929035646L;

	public TransitionImpl(Transition modelElement) throws RemoteException {
		super(modelElement);
	}

	@Override
	public TransitionType getTransitionType() throws RemoteException {
		Dispatcher d =
			new Dispatcher() {
				protected Object doRun() throws Exception {
					Transition modelTransition = (Transition) getModelElement();
					// Each model constant maps to the client constant of the same meaning; any
					// model value not listed falls to default, and the client receives null.
					switch (modelTransition.getTransition()) {
						case LINEAR:
							return TransitionType.Linear;
						case SPLINE:
							return TransitionType.Spline;
						case SINE:
							return TransitionType.Sine;
						case COSINE:
							return TransitionType.Cosine;
						default:
							return null;
					}
				}
			};

		return (TransitionType) d.run();
	}

	@Override
	public void setTransitionType(final TransitionType transitionType) throws RemoteException {
		CommandDispatcher d =
			new CommandDispatcher("Set Transition Type", getModelElement()) {
				protected Object doExecute() throws Exception {
					// The call is qualified so that it reaches this wrapper's element rather than
					// any same-named member the anonymous dispatcher might inherit.
					Transition modelTransition = (Transition) TransitionImpl.this.getModelElement();
					// Switching on a null transitionType throws NullPointerException inside
					// doExecute, and a value outside the four cases leaves the model unchanged.
					switch (transitionType) {
						case Linear:
							modelTransition.setTransition(com.zalnono.testona.transition.TransitionType.LINEAR);
							break;
						case Spline:
							modelTransition.setTransition(com.zalnono.testona.transition.TransitionType.SPLINE);
							break;
						case Sine:
							modelTransition.setTransition(com.zalnono.testona.transition.TransitionType.SINE);
							break;
						case Cosine:
							modelTransition.setTransition(com.zalnono.testona.transition.TransitionType.COSINE);
							break;
					}
					return null;
				}
			};

		d.execute();
	}

	@Override
	public LineType getLineType() throws RemoteException {
		Dispatcher d =
			new Dispatcher() {
				protected Object doRun() throws Exception {
					Transition modelTransition = (Transition) getModelElement();
					// This uses the same mapping pattern as getTransitionType, so, for example,
					// DASH_DOT becomes DashDot, and any unlisted constant yields null.
					switch (modelTransition.getLine()) {
						case SOLID:
							return LineType.Solid;
						case DASHED:
							return LineType.Dashed;
						case DOTTED:
							return LineType.Dotted;
						case DASH_DOT:
							return LineType.DashDot;
						default:
							return null;
					}
				}
			};

		return (LineType) d.run();
	}

	@Override
	public void setLineType(final LineType lineType) throws RemoteException {
		CommandDispatcher d =
			new CommandDispatcher("Set Transition Line Type", getModelElement()) {
				protected Object doExecute() throws Exception {
					Transition modelTransition = (Transition) TransitionImpl.this.getModelElement();
					// As in setTransitionType, DashDot is stored as DASH_DOT, a null lineType
					// throws, and an unmatched value changes nothing.
					switch (lineType) {
						case Solid:
							modelTransition.setLine(com.zalnono.testona.transition.LineType.SOLID);
							break;
						case Dashed:
							modelTransition.setLine(com.zalnono.testona.transition.LineType.DASHED);
							break;
						case Dotted:
							modelTransition.setLine(com.zalnono.testona.transition.LineType.DOTTED);
							break;
						case DashDot:
							modelTransition.setLine(com.zalnono.testona.transition.LineType.DASH_DOT);
							break;
					}
					return null;
				}
			};

		d.execute();
	}

	@Override
	public String getHtmlColor() throws RemoteException {
		Dispatcher d =
			new Dispatcher() {
				protected Object doRun() throws Exception {
					Transition modelTransition = (Transition) getModelElement();
					// The model supplies its own string form of the color; no RgbColor is read
					// here.
					return modelTransition.getColorString();
				}
			};

		return (String) d.run();
	}

	@Override
	public void setHtmlColor(final String color) throws RemoteException {
		CommandDispatcher d =
			new CommandDispatcher("Set Transition Color", getModelElement()) {
				protected Object doExecute() throws Exception {
					Transition modelTransition = (Transition) TransitionImpl.this.getModelElement();
					// A fresh RgbColor is created on each call and filled by parsing the string
					// with setValues, and it then replaces the transition's color object instead
					// of editing the old one in place.
					RgbColor rgbColor = TransitionFactory.eINSTANCE.createRgbColor();
					rgbColor.setValues(color);
					modelTransition.setColor(rgbColor);
					return null;
				}
			};

		d.execute();
	}
}
