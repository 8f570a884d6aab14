/*
 * Stand-in for GEF's EditPartListener, written for this project: told of an edit part's children,
 * activation and selection state.
 */
package org.eclipse.gef;

public interface EditPartListener {

	void childAdded(EditPart child, int index);

	void partActivated(EditPart editpart);

	void partDeactivated(EditPart editpart);

	void removingChild(EditPart child, int index);

	void selectedStateChanged(EditPart editpart);

	/**
	 * A listener that ignores everything, for subclasses that care about a part of it.
	 */
	class Stub implements EditPartListener {

		public void childAdded(EditPart child, int index) {
		}

		public void partActivated(EditPart editpart) {
		}

		public void partDeactivated(EditPart editpart) {
		}

		public void removingChild(EditPart child, int index) {
		}

		public void selectedStateChanged(EditPart editpart) {
		}
	}
}
