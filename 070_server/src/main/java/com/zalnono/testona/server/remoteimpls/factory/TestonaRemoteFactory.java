/*
 * Builds RMI-exported server-side counterparts for editors and model elements, and reuses an
 * existing counterpart when one is already cached. Editors are looked up in and registered with
 * EditorCache. Model elements go through ModelCache, which keys them by element and by stub within
 * a per-TestonaObject instance. A request for a model element first checks the cache, then picks
 * an implementation class by the element's type, and only then registers the new object. The
 * result is that repeated calls for the same element hand clients the same remote object.
 */
package com.zalnono.testona.server.remoteimpls.factory;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.server.remoteimpls.TestonaEditorImpl;
import com.zalnono.testona.server.remoteimpls.model.RemoteModelElement;
import com.zalnono.testona.server.remoteimpls.model.TestonaObjectImpl;
import com.zalnono.testona.server.remoteimpls.model.dependency.DependencyRuleImpl;
import com.zalnono.testona.server.remoteimpls.model.diagram.TestonaClassImpl;
import com.zalnono.testona.server.remoteimpls.model.diagram.TestonaClassificationImpl;
import com.zalnono.testona.server.remoteimpls.model.diagram.TestonaCompositionImpl;
import com.zalnono.testona.server.remoteimpls.model.diagram.TestonaTreeImpl;
import com.zalnono.testona.server.remoteimpls.model.generator.ArcsImpl;
import com.zalnono.testona.server.remoteimpls.model.generator.PriorityGenImpl;
import com.zalnono.testona.server.remoteimpls.model.generator.TestCaseGenerationRuleImpl;
import com.zalnono.testona.server.remoteimpls.model.tags.AttributesImpl;
import com.zalnono.testona.server.remoteimpls.model.tags.CustomAttributesTagImpl;
import com.zalnono.testona.server.remoteimpls.model.tags.CustomTextualTagImpl;
import com.zalnono.testona.server.remoteimpls.model.tags.DescriptionImpl;
import com.zalnono.testona.server.remoteimpls.model.tags.TagImpl;
import com.zalnono.testona.server.remoteimpls.model.tags.TestResultImpl;
import com.zalnono.testona.server.remoteimpls.model.tags.TestSequencePropertyImpl;
import com.zalnono.testona.server.remoteimpls.model.testitems.MarkImpl;
import com.zalnono.testona.server.remoteimpls.model.testitems.TestCaseImpl;
import com.zalnono.testona.server.remoteimpls.model.testitems.TestGroupImpl;
import com.zalnono.testona.server.remoteimpls.model.testitems.TestSequenceImpl;
import com.zalnono.testona.server.remoteimpls.model.testitems.TestStepImpl;
import com.zalnono.testona.server.remoteimpls.model.testitems.TransitionImpl;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testsequence.statechart.tags.Arcs;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.transition.Transition;

import java.rmi.RemoteException;

import org.eclipse.emf.ecore.EObject;

/**
 * Creates remote implementations for the given model element.
 */
public class TestonaRemoteFactory{

	/*
	 * Hide from the outside
	 */
	private TestonaRemoteFactory() throws RemoteException {
	}
	
	/**
	 * 
	 * @param editor the editor which should be backed by a remote counterpart
	 * @return the cached or newly created remote editor
	 * @throws RemoteException 
	 */
	public static ITestonaEditor createEditor(com.zalnono.testona.part.editor.ITestonaEditor editor) throws RemoteException{
		// The lookup scans every cached remote editor and compares its wrapped editor with equals,
		// so a second call for the same editor returns the already exported object.
		TestonaEditorImpl result = EditorCache.getRemoteForEditor(editor);
		if(result == null){
			// The new object is registered under its own RMI stub, which is what later lookups by
			// client-supplied stubs compare against.
			result = new TestonaEditorImpl(editor);
			EditorCache.addRemoteEditor(result);
		}
		return result;
	}
	
	/**
	 * 
	 * Returns the cached remote counterpart of the model element or creates and caches a new one.
	 * 
	 * @param model
	 * @return
	 * @throws RemoteException
	 */
	public static RemoteModelElement createRemoteModelElement(EObject model) throws RemoteException{
		// The lookup only finds something if the element's root container is a TestonaObject that
		// already has a ModelCache instance.
		RemoteModelElement result = ModelCache.getRemoteForModelInstance(model);
		if(result == null){
			// Creating the implementation before touching the cache means an unsupported type
			// throws here and leaves every cache unchanged.
			result = internalCreateRemoteModelElement(model);
			// A TestonaObject gets a fresh cache instance registered before it is added. Otherwise
			// addRemoteModel would fall back to getCacheInstance for it. Both paths throw
			// IllegalArgumentException when the object is not open in any editor.
			if(model instanceof TestonaObject){
				ModelCache.createCacheInstance((TestonaObject)model);
			}
			// This stores the result under its stub and under its model element in the cache of
			// the TestonaObject it belongs to.
			ModelCache.addRemoteModel(result);
		}
		return result;
	}
	
	/*
	 * Internally maps the different model types and actually instantiates their remote implementations.
	 */
	private static RemoteModelElement internalCreateRemoteModelElement(EObject model) throws RemoteException{
		// The instanceof tests run top to bottom and the first match wins. A model that is an
		// instance of several listed types gets the earliest one's implementation. For example,
		// anything that is both a TextualTag and a Tag is handled by the TextualTag branch and
		// never reaches TagImpl.
		RemoteModelElement result = null;
		
		if(model instanceof TestonaObject){
			result = new TestonaObjectImpl((TestonaObject)model);
		}else if(model instanceof TestonaTree){
			result = new TestonaTreeImpl((TestonaTree)model);
		}else if(model instanceof TestonaComposition){
			result = new TestonaCompositionImpl((TestonaComposition)model);
		}else if(model instanceof TestonaClassification){
			result = new TestonaClassificationImpl((TestonaClassification)model);
		}else if(model instanceof TestonaClass){
			result = new TestonaClassImpl((TestonaClass)model);
		} else if(model instanceof TestGroup){
			result = new TestGroupImpl((TestGroup)model);
		}else if(model instanceof TestCase){
			result = new TestCaseImpl((TestCase)model);
		} else if(model instanceof TestStep){
			result = new TestStepImpl((TestStep)model);
		} else if(model instanceof TestSequence){
			result = new TestSequenceImpl((TestSequence)model);
		} else if(model instanceof Mark){
			result = new MarkImpl((Mark)model);
		} else if(model instanceof TestSequenceProperty){
			result = new TestSequencePropertyImpl((TestSequenceProperty)model);
		} else if(model instanceof TestonaPriorityGenTag){
			result = new PriorityGenImpl((TestonaPriorityGenTag)model);
		} else if(model instanceof TestResult){
			result = new TestResultImpl((TestResult)model);
		} else if(model instanceof Transition){
			result = new TransitionImpl((Transition)model);
		}else if(model instanceof GeneratorRule){
			result = new TestCaseGenerationRuleImpl((GeneratorRule)model);
		} else if(model instanceof Arcs){
			result = new ArcsImpl((Arcs)model);
		} else if(model instanceof DependencyRule){
			result = new DependencyRuleImpl((DependencyRule)model);
		}
		else if(model instanceof TextualTag){
			// Containment decides the variant. A textual tag whose direct container is a
			// CustomTagWrapper is always treated as custom, whatever its tag type.
			if(model.eContainer() instanceof CustomTagWrapper){
				result = new CustomTextualTagImpl((TextualTag)model);
			}
			else if (((TextualTag)model).getTagType().equals("Description")){
				// A textual tag outside a wrapper gets an implementation only when its tag type
				// equals "Description". For any other type, result stays null and null is
				// returned.
				result = new DescriptionImpl((TextualTag)model);
			}
		} 
		else if(model instanceof AttributesTag){
			if(model.eContainer() instanceof CustomTagWrapper){
				// Attribute tags follow the same rule as textual tags: wrapper containment first,
				// then the tag type must equal "Attributes", or result stays null.
				result = new CustomAttributesTagImpl((AttributesTag)model);
			}
			else if (((AttributesTag)model).getTagType().equals("Attributes")){
				result = new AttributesImpl((AttributesTag)model);
			}
		}
		else if(model instanceof Tag){
			result = new TagImpl((Tag)model);
		}
		else{
			// This is reached only when the model matches none of the listed types.
			throw new IllegalArgumentException("Unsupported model type.");
		}
		return result;
	}
	
}
