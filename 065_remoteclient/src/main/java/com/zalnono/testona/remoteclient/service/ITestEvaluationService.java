package com.zalnono.testona.remoteclient.service;

import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.testevaluation.ITestEvaluator;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote service that creates test item evaluators for an editor session and exports their
 * results.
 */
public interface ITestEvaluationService extends Remote {
	/**
	 * The returned evaluator is the input for exportResults.
	 */
	public ITestEvaluator createTestItemEvaluator(ITestonaEditor session) throws RemoteException;

	/**
	 * Exports the results of the given evaluator.
	 * 
	 * @param file - target file of the export
	 * @param title - title of the exported document
	 * @param evaluator - evaluator whose results are exported
	 * @param exportType - format of the export
	 * @param nameStyle - style in which classifications and classes are named
	 * @throws RemoteException
	 */
	public void exportResults(File file, String title, ITestEvaluator evaluator, ExportType exportType,
			NameStyle nameStyle) throws RemoteException;

	/**
	 * The chosen format for exportResults. The File argument there is serialized and opened on the
	 * service side, so its path must be valid where the service runs.
	 */
	public enum ExportType {
		PDF,
		HTML;
	}

	/**
	 * Controls how classifications and classes are named in exported results.
	 */
	public enum NameStyle {
		/**
		 * Only the name of the classification or class will be displayed,
		 * without any address information.
		 */
		SHORT,

		/**
		 * A classification will generate an address like "A", "A 1", "B 2".
		 * All classifications share one common namespace.
		 * IDs will be displayed in parentheses: Mark "Foo" in A: "A ($ID$) : Foo"
		 */
		UNIQUE,

		/**
		 * A classification will generate an address like "A1", "B2", "B3".
		 * IDs will be displayed in parentheses: Mark "Foo" in A: "A1 (Foo)"
		 */
		REVERSE_UNIQUE,

		/**
		 * Each classification-globally unique ID needs to be resolved through classes.
		 * An ordinal number 3.5 address of one class will generate an address like "3.5.2.1".
		 * IDs will be numbers: Mark "Foo" in A: "A.2"
		 */
		PATH,

		/**
		 * Each classification-globally unique ID needs to be resolved through classes.
		 * An ordinal number 3.5 address of one class in a classification with 2.4 classes
		 * will generate an address like "1.5.2.3".
		 * IDs will be numbers: Mark "Foo" in A: "A.2"
		 */
		REVERSE_PATH,

		/**
		 * Class and classification IDs will be displayed.
		 */
		ID;
	}
	
}
