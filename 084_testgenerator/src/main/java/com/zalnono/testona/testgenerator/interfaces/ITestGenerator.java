package com.zalnono.testona.testgenerator.interfaces;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Every generator added to Testona needs to implement this interface.
 * Classes implementing this interface must also be registered at the
 * extension point given by CTEGENERATOR_ID.
 * 
 */
public interface ITestGenerator {
	/**
	 * Initialize a generator GUI contained in the control returned by this
	 * method. Your generator must not perform long running tasks in this
	 * method, as it will be called for all generators, even if just one
	 * generator is shown.
	 * 
	 * @param parent
	 *            Parent of the new control
	 * @param editor
	 *            Editor part to access the TestonaObject
	 * @param testonaObject
	 *            Object to be read and changed
	 * @return The control containing your generator specific GUI
	 */
	Control init(Composite parent, ITestonaEditor editor, final TestonaObject testonaObject);

	/**
	 * This method is called if the user selects the OK button. If your
	 * generator decides that it allows the GUI to be closed right away, return
	 * true, otherwise return false.
	 * 
	 * @return If the Generator Dialog GUI can be closed after the call
	 */
	boolean okMayClose();

	/**
	 * This method gets called if the content of the tab containing this
	 * generator is selected by the user. Return a resource to be shown in the
	 * help view. Otherwise, return null.
	 * 
	 * @return Either a resource to be displayed by the help view or null to
	 *         display nothing
	 */
	String getHelpResource();

	/**
	 * This method is called if the user selects the generate button. If all
	 * generators need to notify there is a generation running, return true,
	 * otherwise return false.
	 * 
	 * @return If all generator tabs need to be deactivated after the generation
	 */
	boolean doGenerate();
}
