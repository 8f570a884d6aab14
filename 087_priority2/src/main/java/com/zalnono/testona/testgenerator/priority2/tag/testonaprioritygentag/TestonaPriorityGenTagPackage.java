package com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag;

import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.impl.TestonaPriorityGenTagPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the priority weight tag model: one class, a Tag with three float attributes whose
 * names the diagram's weight labels read (OccurrenceProbability, ErrorProbability, Cost).
 * @generated
 */
public interface TestonaPriorityGenTagPackage extends EPackage {

	String eNAME = "prioritygentag";

	String eNS_URI = "http://www.zalnono.com/cte/prioritygentag";

	String eNS_PREFIX = "prioritygentag";

	TestonaPriorityGenTagPackage eINSTANCE = TestonaPriorityGenTagPackageImpl.init();

	int PRIORITY_GEN_TAG = 0;

	/**
	 * IDs 0 to 5 are the inherited Tag features.
	 */
	int PRIORITY_GEN_TAG__OCCURRENCE_PROBABILITY = 6;

	int PRIORITY_GEN_TAG__ERROR_PROBABILITY = 7;

	int PRIORITY_GEN_TAG__COST = 8;

	int PRIORITY_GEN_TAG_FEATURE_COUNT = 9;

	EClass getTestonaPriorityGenTag();

	EAttribute getTestonaPriorityGenTag_OccurrenceProbability();

	EAttribute getTestonaPriorityGenTag_ErrorProbability();

	EAttribute getTestonaPriorityGenTag_Cost();

	TestonaPriorityGenTagFactory getTestonaPriorityGenTagFactory();

	public interface Literals {

		EClass PRIORITY_GEN_TAG = TestonaPriorityGenTagPackage.eINSTANCE.getTestonaPriorityGenTag();

		EAttribute PRIORITY_GEN_TAG__OCCURRENCE_PROBABILITY = TestonaPriorityGenTagPackage.eINSTANCE.getTestonaPriorityGenTag_OccurrenceProbability();

		EAttribute PRIORITY_GEN_TAG__ERROR_PROBABILITY = TestonaPriorityGenTagPackage.eINSTANCE.getTestonaPriorityGenTag_ErrorProbability();

		EAttribute PRIORITY_GEN_TAG__COST = TestonaPriorityGenTagPackage.eINSTANCE.getTestonaPriorityGenTag_Cost();
	}
}
