/*
 * Supplies EMF adapters for objects of the Testona model package. createAdapter hands the target
 * to modelSwitch, whose case methods each call one create method for a model type, with
 * defaultCase falling back to createEObjectAdapter. Every create method here returns null, so a
 * subclass overrides those for the types it wants to observe, and the rest yield no adapter.
 * isFactoryForType relies on the static modelPackage, which the first constructor call fills in.
 */
package com.zalnono.testona.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class TestonaAdapterFactory extends AdapterFactoryImpl {

	/**
	 * Static, so every instance of this factory and its subclasses shares it. It stays null until
	 * the first constructor runs, and isFactoryForType compares against it by identity.
	 */
	protected static TestonaPackage modelPackage;

	/**
	 * Constructs a new factory, including package adaption 
	 *
	 */
	public TestonaAdapterFactory() {
		super();
		// Assigned only once: later instances find it already set and reuse the same package
		// instance.
		if (modelPackage == null) {
			modelPackage = TestonaPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether the object is the model package or belongs to it
	 */
	public boolean isFactoryForType(Object object) {
		// The package object itself counts as a supported type, so the factory can be asked about
		// the package as a whole.
		if (object == modelPackage) {
			return true;
		}
		// Model objects are accepted only when their class belongs to this exact package instance.
		// Objects of other packages, non-EObjects and null all fall through to false.
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage)
				return true;
			else return false;
		}
		return false;
	}
	
	/**
	 * Handles generic events and maps them to methods that selectively handle
	 * it
	 */
	protected TestonaSwitch<Adapter> modelSwitch =
		new TestonaSwitch<Adapter>() {
			public Adapter caseTestonaObject(TestonaObject object) {
				return createTestonaObjectAdapter();
			}
			public Adapter caseTestonaTree(TestonaTree object) {
				return createTestonaTreeAdapter();
			}
			public Adapter caseGlobalSuperType(GlobalSuperType object) {
				return createGlobalSuperTypeAdapter();
			}
			public Adapter caseTreeItem(TreeItem object) {
				return createTreeItemAdapter();
			}
			public Adapter caseTestonaClass(TestonaClass object) {
				return createTestonaClassAdapter();
			}
			public Adapter caseTestonaClassification(TestonaClassification object) {
				return createTestonaClassificationAdapter();
			}
			public Adapter caseTestonaComposition(TestonaComposition object) {
				return createTestonaCompositionAdapter();
			}
			public Adapter caseTestItem(TestItem object) {
				return createTestItemAdapter();
			}
			public Adapter caseTestCase(TestCase object) {
				return createTestCaseAdapter();
			}
			public Adapter caseTestSequence(TestSequence object) {
				return createTestSequenceAdapter();
			}
			public Adapter caseTestStep(TestStep object) {
				return createTestStepAdapter();
			}
			public Adapter caseTestGroup(TestGroup object) {
				return createTestGroupAdapter();
			}
			public Adapter caseTestItemAtomic(TestItemAtomic object) {
				return createTestItemAtomicAdapter();
			}
			public Adapter caseTestElement(TestElement object) {
				return createTestElementAdapter();
			}
			public Adapter caseMark(Mark object) {
				return createMarkAdapter();
			}
			public Adapter caseTag(Tag object) {
				return createTagAdapter();
			}
			// The case receives the entry typed as Map.Entry<String, Serializable>, so an override
			// of createStringToSerializableMapEntryAdapter applies to those entries.
			public Adapter caseStringToSerializableMapEntry(Map.Entry<String,Serializable> object) {
				return createStringToSerializableMapEntryAdapter();
			}
			public Adapter caseIAdaptableType(IAdaptable object) {
				return createIAdaptableTypeAdapter();
			}
			public Adapter caseTestSequenceElement(TestSequenceElement object) {
				return createTestSequenceElementAdapter();
			}
			public Adapter caseMarkType(MarkType object) {
				return createMarkTypeAdapter();
			}
			// Fallback case of the switch, giving subclasses one hook through createEObjectAdapter
			// for objects the specific cases do not cover.
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
		}
	};

	/**
	 * Maps a generic Notifier to a corresponding Adapter
	 * @param target
	 * @return an Adapter matching target
	 */
	public Adapter createAdapter(Notifier target) {
		// The target must be an EObject, otherwise the cast throws ClassCastException before any
		// case is tried. The result is whatever the chosen create method returns, which is null
		// unless a subclass overrides it.
		return modelSwitch.doSwitch((EObject)target);
	}
	
	/**
	 * Each create method returns null by default. A null result means the factory provides no
	 * adapter for that type, and subclasses override only the methods they need.
	 */
	public Adapter createTestonaObjectAdapter() {
		return null;
	}

	public Adapter createTestonaTreeAdapter() {
		return null;
	}

    public Adapter createGlobalSuperTypeAdapter() {
		return null;
	}

	public Adapter createTreeItemAdapter() {
		return null;
	}

	public Adapter createTestonaClassAdapter() {
		return null;
	}

	public Adapter createTestonaClassificationAdapter() {
		return null;
	}

	public Adapter createTestonaCompositionAdapter() {
		return null;
	}

	public Adapter createTestItemAdapter() {
		return null;
	}

	public Adapter createTestCaseAdapter() {
		return null;
	}

	public Adapter createTestSequenceAdapter() {
		return null;
	}

	public Adapter createTestStepAdapter() {
		return null;
	}

	public Adapter createTestGroupAdapter() {
		return null;
	}

	public Adapter createTestItemAtomicAdapter() {
		return null;
	}

	public Adapter createTestElementAdapter() {
		return null;
	}

	public Adapter createMarkAdapter() {
		return null;
	}

	public Adapter createTagAdapter() {
		return null;
	}

	public Adapter createStringToSerializableMapEntryAdapter() {
		return null;
	}

	public Adapter createIAdaptableTypeAdapter() {
		return null;
	}

	public Adapter createTestSequenceElementAdapter() {
		return null;
	}

	public Adapter createMarkTypeAdapter() {
		return null;
	}

	/**
	 * Fallback for objects outside the specific model types; it returns null here as well.
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}	
}
