/*
 * Stand-in for GMF's ILabelDelegate (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: how an
 * edit part's label behaves (here: whether its text wraps).
 */
package org.eclipse.gmf.runtime.diagram.ui.label;

public interface ILabelDelegate {

	/** A label delegate with the defaults (no wrapping); subclasses override what differs. */
	class Stub implements ILabelDelegate {

		public Stub() {
			super();
		}

		public boolean isTextWrapOn() {
			return false;
		}

		public void setTextWrapOn(boolean textWrapOn) {
			// no wrapping state of its own
		}
	}

	boolean isTextWrapOn();

	void setTextWrapOn(boolean textWrapOn);
}
