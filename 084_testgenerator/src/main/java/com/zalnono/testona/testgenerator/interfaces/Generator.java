package com.zalnono.testona.testgenerator.interfaces;

import com.zalnono.testona.TestGroup;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface defining the generation method to be used from outside the
 * generation component.
 * 
 */
public interface Generator {
	/**
	 * Generation method. Generates the test cases based on the
	 * implementing classes parameters.
	 * 
	 * @param monitor
	 *            ProgressMonitor to track generation progress.
	 * @param cache
	 *            Cache will be queried if this argument is true
	 * @throws Exception
	 */
	TestGroup generate(IProgressMonitor monitor, boolean cache) throws Exception;
}
