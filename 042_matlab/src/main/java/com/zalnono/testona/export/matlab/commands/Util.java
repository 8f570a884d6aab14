/*
 * Static helpers that read test steps and sequences of a classification tree for export. They find
 * which class a step marks within a given classification and read tags on steps, sequences and
 * classes: specification text, step value, transition and description. They also decide whether a
 * sequence can be simulated, using four validators that recurse into nested sequences. Input
 * classifications and classes can be ordered by the horizontal position of their figures in the
 * editor's diagram, through TreeItemComparator.
 */
package com.zalnono.testona.export.matlab.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testsequenceproperty.Representation;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.GraphicalEditPart;

final class Util {

	/**
	 * Returns the specification text of the first marked class whose direct parent is the given
	 * classification. Returns an empty string if the step marks no class of it or that class has
	 * no specification.
	 */
	static String getSpecification(TestStep step, TestonaClassification input) {
		for (Mark m : step.getMarks()) {
			if (m.getClassRef() != null) {
				TestonaClass cl = m.getClassRef();

				// check if the found class is part of the current input category
				if (cl.getParent() != null && cl.getParent() == input) {
					return Util.getSpecificationTagContent(cl);
				}
			}
		}

		return "";
	}

	/**
	 * Reads the step's first TestStepProperty tag. A missing tag and an unparseable value both
	 * give 0, so "2.5" yields 2.5f and "abc" yields 0.
	 */
	static float getTestStepValue(TestStep step) {
		TestStepProperty tag = getTestStepPropertyTag(step);
		if (tag != null) {
			String valueString = tag.getValue();
			try {
				return Float.parseFloat(valueString);
			} catch (Exception e) {
			}
		}
		return 0;
	}

	/**
	 * Compares each mark's class id with the ids of the classification's direct children. Returns
	 * the Transition tag of a matching mark, or null when no matching mark carries one.
	 */
	static Transition getTransition(TestStep teststep, TestonaClassification classification) {
		Transition transition = null;
		EList<Mark> marks = teststep.getMarks();
		EList<TreeItem> classes = classification.getChildren();
		for (TreeItem ti : classes) {
			for (Mark m : marks) {
				TestonaClass cl = m.getClassRef();
				if (cl != null) {
					int classID = cl.getId();
					if (ti.getId() == classID) {
						transition = (Transition) m.getTagByType("Transition");
						break;
					}
				}
				if (transition != null) {
					break;
				}
			}
		}
		return transition;
	}

	/**
	 * True when every step, nested sequences included, marks the same class of the input
	 * classification. Each recursive call has its own lastClass, so a nested sequence only has to
	 * agree with itself. Steps without a mark for the input are ignored, so an empty sequence
	 * counts as constant.
	 */
	static boolean isConstant(TestSequence seq, TestonaClassification input) {
		TestonaClass lastClass = null;
		for (TestItem step : seq.getTestSequenceElements()) {
			// Any element that is not a step is cast to a nested sequence, and the cast throws if
			// it is some other kind of item.
			if (!(step instanceof TestStep)) {
				if (!isConstant((TestSequence) step, input)) {
					return false;
				}
				continue;
			}

			for (Mark m : ((TestStep) step).getMarks()) {
				if (m.getClassRef() != null && m.getClassRef().getParent() == input) {
					if (lastClass == null) {
						lastClass = m.getClassRef();
					} else {
						if (lastClass != m.getClassRef()) {
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Returns the text of the first Specification custom tag whose data tag is textual, or an
	 * empty string if there is none.
	 */
	static String getSpecificationTagContent(GlobalSuperType obj) {
		for (Tag t : obj.getTags()) {
			if (t instanceof CustomTagWrapper) {
				CustomTagWrapper wrapper = (CustomTagWrapper) t;
				if (wrapper.getTagType().equals("Specification")
						&& wrapper.getDataTag() instanceof TextualTag) {
					TextualTag specificationTag = (TextualTag) wrapper.getDataTag();
					return specificationTag.getTextContent();
				}
			}
		}

		return "";
	}

	/**
	 * The checks short-circuit in this order, with validateTestSequenceProperty running first.
	 */
	static boolean canSimulateModel(TestSequence parentSequence) {
		if(validateTestSequenceProperty(parentSequence) && 
				validateTestStepProperty(parentSequence) && 
				validateSpecification(parentSequence) &&
				validateTransitionTag(parentSequence)) {
			return true;
		}
		
		return false;
	}

	private static boolean validateTransitionTag(TestSequence sequence) {
		List<TestSequenceElement> testSteps = sequence.getTestSequenceElements();
		// The bound size() - 1 leaves out the last element, so a transition on the final step or
		// final nested sequence is not examined, and a one-element sequence always passes.
		for (int i = 0; i < testSteps.size() - 1; i++) {
			TestItem step = (TestItem) testSteps.get(i);

			// -----TestStep---------------------------------------------

			if (step instanceof TestStep) {
				List<Mark> marks = ((TestStep) step).getMarks();
				for (Mark m : marks) {
					Transition transitionTag = (Transition) m.getTagByType("Transition");
					if (transitionTag != null) {
						switch (transitionTag.getTransition()) {
						case SINE:
							return false;
						case COSINE:
							return false;
						default:
							// This continue belongs to the mark loop, so a transition of any other
							// kind moves on to the next mark.
							continue;
						}
					}
				}
			} else {
				if (!validateTransitionTag((TestSequence) step)) {
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Returns the first TestStepProperty among the step's tags, or null. A step with several such
	 * tags is read only through the first one.
	 */
	static TestStepProperty getTestStepPropertyTag(TestStep step) {
		for (Tag t : step.getTags()) {
			if (t instanceof TestStepProperty) {
				return (TestStepProperty) t;
			}
		}
		return null;
	}

	static TestSequenceProperty getTestSequencePropertyTag(TestSequence sequence) {
		for (Tag t : sequence.getTags()) {
			if (t instanceof TestSequenceProperty) {
				return (TestSequenceProperty)t;
			}
		}
		return null;
	}

	/**
	 * Needs a TestSequenceProperty on this sequence with a measure and a unit that are both
	 * non-null and have non-empty names. Nested sequences are not examined here.
	 */
	private static boolean validateTestSequenceProperty(TestSequence sequence) {
		TestSequenceProperty testSequenceProperty = getTestSequencePropertyTag(sequence);
		if (testSequenceProperty == null) {
			return false;
		} else {
			if (testSequenceProperty.getMeasure() == null || testSequenceProperty.getMeasure().getName().isEmpty()) {
				return false;
			} else if (testSequenceProperty.getUnit() == null || testSequenceProperty.getUnit().getName().isEmpty()) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Without a TestSequenceProperty, order is not checked. Every direct step needs a
	 * parseable value. Under ABSOLUTE, values must strictly increase: 0, 1.5, 3 passes, while 0,
	 * 2, 2 fails.
	 */
	private static boolean validateTestStepProperty(TestSequence parentSequence) {
		List<TestSequenceElement> testSteps = parentSequence.getTestSequenceElements();
		TestSequenceProperty testSequenceProperty = Util.getTestSequencePropertyTag(parentSequence);
		boolean checkAbsolute = (testSequenceProperty != null && testSequenceProperty.getRepresentation() == Representation.ABSOLUTE);
		// lastVal is local to each call, so values inside a nested sequence are never compared
		// with the steps around it in the outer sequence.
		float lastVal = Float.NaN;
		for (int i = 0; i < testSteps.size(); i++) {
			TestItem item = (TestItem)testSteps.get(i);

			// -----TestSequence---------------------------------------------
			if(!(item instanceof TestStep)) {
				if (!validateTestStepProperty((TestSequence)item)) {
					return false;
				}
			}
			else {
				// -----TestStep---------------------------------------------
				TestStepProperty testStepPropertyTag = Util.getTestStepPropertyTag((TestStep)item);
				if (testStepPropertyTag == null) {
					return false;
				} else {
					// NaN marks a failed parse. A value text of "NaN" also parses to NaN, so it
					// fails too.
					float val = Float.NaN;
					try {
						val = Float.parseFloat(testStepPropertyTag.getValue());
					} catch (Exception e) {}
					if (Float.isNaN(val)) {
						return false;
					} else {
						if (!Float.isNaN(lastVal) && checkAbsolute && val <= lastVal) {
							return false;
						}
						lastVal = val;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Fails if any mark of any step, nested steps included, has no class. It also fails if a
	 * marked class has a Specification text tag that does not parse as a float: "12.5" passes and
	 * "high" fails. A class without such a tag passes.
	 */
	private static boolean validateSpecification(TestSequence sequence) {
		List<TestSequenceElement> testSteps = sequence.getTestSequenceElements();
		for (int i = 0; i < testSteps.size(); i++) {
			TestItem item = (TestItem)testSteps.get(i);

			// -----TestSequence---------------------------------------------
			if(!(item instanceof TestStep)) {
				if (!validateSpecification((TestSequence)item)) {
					return false;
				}
			}
			else {
				// -----TestStep---------------------------------------------
				List<Mark> marks = ((TestStep)item).getMarks();
				for (Mark m : marks) {
					TestonaClass currentClass = m.getClassRef();
					if (currentClass == null) {
						return false;
					} else {
						for (Tag t : currentClass.getTags()) {
							if (t instanceof CustomTagWrapper) {
								CustomTagWrapper wrapper = (CustomTagWrapper) t;
								if (wrapper.getTagType().equals("Specification")
										&& wrapper.getDataTag() instanceof TextualTag) {
									TextualTag specificationTag = (TextualTag) wrapper.getDataTag();
									float classSpec = Float.NaN;
									try {
										classSpec = Float.parseFloat(specificationTag.getTextContent());
									} catch (Exception e) {}
									if (Float.isNaN(classSpec)) {
										return false;
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns the item's 1-based position among its parent's children, matched by id. The third
	 * child gives 3. An id that is not found gives one past the child count, and a parent that is
	 * neither a TestGroup nor a TestSequence gives 1.
	 */
	static int getTestItemIndex(TestItem ti) {
		int ret = 1;

		TestElement parent = getTestItemParent(ti);

		if(parent instanceof TestGroup){
			for(TestElement te:((TestGroup)parent).getTestItems()){
				if(te.getId() == ti.getId()) break;
				ret++;
			}
		}

		if(parent instanceof TestSequence){
			for(TestItem ts:((TestSequence)parent).getTestSequenceElements()){
				if(ts.getId() == ti.getId()) break;
				ret++;
			}
		}

		return ret;
	}

	/**
	 * Returns the EMF container when it is a TestElement, and null otherwise.
	 */
	static TestElement getTestItemParent(TestItem ti) {
		EObject container = ti.eContainer();
		if(container instanceof TestElement) return (TestElement)container;
		else return null;
	}

	/**
	 * Escapes single quotes and turns each line break into ', ' so the text can sit inside a
	 * quoted, comma-separated list of strings. For example, a'b followed by a newline and c
	 * becomes a\'b', 'c. The Description tag is cast to TextualTag, so a tag of another type
	 * throws.
	 */
	static String getDescriptionTagContent(GlobalSuperType obj) {
		String description = "";
		Tag t = obj.getTagByType("Description");
		if(t == null)
			return description;
		description = ((TextualTag)t).getTextContent();
		description = description.replace("'", "\\'");
        // CRLF is replaced before LF and CR, so a Windows line break gives one separator rather
        // than two.
        description = description.replace("\r\n", "', '");
        description = description.replace("\n", "', '");
        description = description.replace("\r", "', '");

		return description;
	}

	/**
	 * Collects leaf classifications: a classification is added only if no classification is found
	 * beneath it. For example, A containing classifications B and C yields B and C, not A. Only
	 * the top level is sorted by diagram position, because the recursive calls pass false.
	 */
	static List<TestonaClassification> getInputClassifications(TreeItem parentItem, boolean sort,
			ITestonaEditor editor) {
		List<TestonaClassification> inputs = new ArrayList<TestonaClassification>();
		// The child list is copied, so sorting leaves the model's own order unchanged.
		List<TreeItem> children = new ArrayList<>(parentItem.getChildren());
		if (sort) {
			Collections.sort(children, new TreeItemComparator(editor));
		}
		for (int i = 0; i < children.size(); i++) {
			inputs.addAll(getInputClassifications(children.get(i), false, editor));
		}
		if (parentItem instanceof TestonaClassification && inputs.isEmpty()) {
			inputs.add((TestonaClassification) parentItem);
		}
		return inputs;
	}

	/**
	 * Returns only the direct TestonaClass children, ordered left to right by diagram position.
	 */
	static List<TestonaClass> getSortedClasses(TestonaClassification classification, ITestonaEditor editor) {
		List<TestonaClass> result = new ArrayList<>();
		for (TreeItem item : classification.getChildren()) {
			if (item instanceof TestonaClass) {
				result.add((TestonaClass) item);
			}
		}
		Collections.sort(result, new TreeItemComparator(editor));
		return result;
	}

	/**
	 * Returns the 1-based position, counting all children, of the first child whose id matches a
	 * class the step marks, or 0 if none matches. Any exception also gives 0, including the one
	 * thrown for a mark without a class reference.
	 */
	static int getClassIndex(TestStep step, TestonaClassification classification) {
		try {
			List<TreeItem> children = classification.getChildren();
			int index = 0;
			for (TreeItem ti : children) {
				index++;

				EList<Mark> marks = step.getMarks();
				for (Mark m : marks) {
					int classID = m.getClassRef().getId();
					if (classID == ti.getId()) {
						return index;
					}
				}
			}

			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Needs the editor's diagram and compares the figures of the parent edit parts of the items'
	 * edit parts.
	 */
	private static class TreeItemComparator implements Comparator<TreeItem> {
		private ITestonaEditor editor;

		public TreeItemComparator(ITestonaEditor editor) {
			this.editor = editor;
		}

		@Override
		public int compare(TreeItem item1, TreeItem item2) {
			GraphicalEditPart gep1 = (GraphicalEditPart) DiagramHelper
					.getEditPartByModelElement(this.editor.getTestonaDiagram(), item1).getParent();

			GraphicalEditPart gep2 = (GraphicalEditPart) DiagramHelper
					.getEditPartByModelElement(this.editor.getTestonaDiagram(), item2).getParent();

			// the x position in the diagram decides the order
			return gep1.getFigure().getBounds().x - gep2.getFigure().getBounds().x;
		}
	}
}
