/*
 * Static predicates that sort EMF objects into Testona categories by comparing their exact EClass
 * with literals of the Testona package, each returning false for null. isMainItem combines the
 * test-item and tree-item checks with two more classes, while isTag alone also walks supertypes.
 */
package com.zalnono.testona.compare;

import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class Utilities {

	public static boolean isMainItem(EObject object) {
		if(object == null) return false;
		// Only exact classes match here, so a subclass of one of these literals is not a main
		// item, unlike the supertype walk in isTag.
		return (
				   isTestItem(object) 
				|| isTreeItem(object)
				|| object.eClass().equals(TestonaPackage.Literals.TESTONA_OBJECT)
				|| object.eClass().equals(TestonaPackage.Literals.TESTONA_TREE)
				);
	}
	
	public static boolean isTreeItem(EObject object) {
		if(object == null) return false;
		return (
				   object.eClass().equals(TestonaPackage.Literals.TESTONA_CLASSIFICATION)
				|| object.eClass().equals(TestonaPackage.Literals.TESTONA_COMPOSITION)
				|| object.eClass().equals(TestonaPackage.Literals.TESTONA_CLASS)
				);
	}
	
	public static boolean isTestItem(EObject object) {
		if(object == null) return false;
		return(
				   object.eClass().equals(TestonaPackage.Literals.TEST_CASE)
				|| object.eClass().equals(TestonaPackage.Literals.TEST_GROUP)
				|| object.eClass().equals(TestonaPackage.Literals.TEST_SEQUENCE)
				|| object.eClass().equals(TestonaPackage.Literals.TEST_STEP)
				);
	}
	
	// An object is a tag if its class or any of its super types is TAG
	public static boolean isTag(EObject object) {
		if(object == null) return false;
		boolean isTag = false;
		
		if(object.eClass().equals(TestonaPackage.Literals.TAG)) isTag = true;
		else{
			// getEAllSuperTypes includes indirect ancestors too, so a class two levels below TAG
			// still counts; the loop stops at the first match.
			for (EClass eClass : object.eClass().getEAllSuperTypes()) {
				if(eClass.equals(TestonaPackage.Literals.TAG)){
					isTag = true;
					break;
				}
			}
		}
		
		return isTag;
	}
	
	

}
