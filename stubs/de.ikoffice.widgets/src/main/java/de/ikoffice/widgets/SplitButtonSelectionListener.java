/*
 * Stand-in for the IKOffice widget listener de.ikoffice.widgets.SplitButtonSelectionListener,
 * written for this project from its one implementor.
 */
package de.ikoffice.widgets;

/**
 * Told which part of a {@link SplitButton} was clicked.
 */
public interface SplitButtonSelectionListener {

	/**
	 * The button part was clicked.
	 */
	void buttonSelected();

	/**
	 * The arrow part was clicked: returns whether the drop-down menu may open.
	 */
	boolean showMenu();
}
