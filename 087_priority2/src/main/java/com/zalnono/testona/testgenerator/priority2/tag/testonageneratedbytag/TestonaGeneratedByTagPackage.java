/*
 * Metadata interface for the generated-by tag model. It holds the model's name, namespace URI and
 * prefix, and the integer IDs that the factory switches on for classifiers and features. It also
 * gives accessors for the EClass, its three attributes and the two enums. The shared eINSTANCE is
 * built by the implementation's init, and the nested Literals constants are read from it, so the
 * first use of Literals triggers that initialization.
 */
package com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag;

import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.impl.TestonaGeneratedByTagPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

public interface TestonaGeneratedByTagPackage extends EPackage {

	String eNAME = "ctegeneratedbytag";

	String eNS_URI = "http://www.berner-mattner.com/cte/ctegeneratedbytag";

	String eNS_PREFIX = "ctegeneratedbytag";

	TestonaGeneratedByTagPackage eINSTANCE = TestonaGeneratedByTagPackageImpl.init();

	/**
	 * Classifier IDs: the tag class is 0 and the two enums are 1 and 2; the factory's switches
	 * rely on these matching getClassifierID of the registered classifiers.
	 */
	int CTE_GENERATED_BY_TAG = 0;

	/**
	 * Feature IDs 0 to 5 cover features this interface does not declare itself; the tag's own
	 * three attributes follow at 6, 7 and 8.
	 */
	int CTE_GENERATED_BY_TAG__ID = 0;

	int CTE_GENERATED_BY_TAG__NAME = 1;

	int CTE_GENERATED_BY_TAG__TAGS = 2;

	int CTE_GENERATED_BY_TAG__TAG_TYPE = 3;

	int CTE_GENERATED_BY_TAG__CONTENT = 4;

	int CTE_GENERATED_BY_TAG__PERMISSIONS = 5;

	int CTE_GENERATED_BY_TAG__OPTIMIZATION_ENABLED_KEY = 6;

	int CTE_GENERATED_BY_TAG__OPTIMIZATION_CRITERION = 7;

	int CTE_GENERATED_BY_TAG__ALGORITHM = 8;

	/**
	 * One past the highest feature ID, 8 + 1 = 9, so adding an attribute means raising this count.
	 */
	int CTE_GENERATED_BY_TAG_FEATURE_COUNT = 9;

	int OPTIMIZATION_CRITERION = 1;

	int GENERATION_ALGORITHM = 2;


	EClass getTestonaGeneratedByTag();

	EAttribute getTestonaGeneratedByTag_OptimizationEnabledKey();

	EAttribute getTestonaGeneratedByTag_OptimizationCriterion();

	EAttribute getTestonaGeneratedByTag_Algorithm();

	EEnum getOptimizationCriterion();

	EEnum getGenerationAlgorithm();

	TestonaGeneratedByTagFactory getTestonageneratedbytagFactory();

	public interface Literals {

		EClass CTE_GENERATED_BY_TAG = TestonaGeneratedByTagPackage.eINSTANCE.getTestonaGeneratedByTag();

		EAttribute CTE_GENERATED_BY_TAG__OPTIMIZATION_ENABLED_KEY = TestonaGeneratedByTagPackage.eINSTANCE.getTestonaGeneratedByTag_OptimizationEnabledKey();

		EAttribute CTE_GENERATED_BY_TAG__OPTIMIZATION_CRITERION = TestonaGeneratedByTagPackage.eINSTANCE.getTestonaGeneratedByTag_OptimizationCriterion();

		EAttribute CTE_GENERATED_BY_TAG__ALGORITHM = TestonaGeneratedByTagPackage.eINSTANCE.getTestonaGeneratedByTag_Algorithm();

		EEnum OPTIMIZATION_CRITERION = TestonaGeneratedByTagPackage.eINSTANCE.getOptimizationCriterion();

		EEnum GENERATION_ALGORITHM = TestonaGeneratedByTagPackage.eINSTANCE.getGenerationAlgorithm();

	}

}
