package com.zalnono.testona.tag.teststatetag;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Answers "checked", "unchecked", "intermediate" or "enable", compared ignoring case, for the
 * current tree selection. "checked" is true when no Teststate tag is found, and "unchecked" when
 * it is.
 */
public class TeststatePropertyTester extends PropertyTester {
	
	private static final String ENABLE = "enable";
	private static final String UNCHECKED = "unchecked";
	private static final String INTERMEDIATE = "intermediate";
	private static final String CHECKED = "checked";
	/**
	 * These are fields because checkChildren clears them while recursing; test resets both to true
	 * on every call.
	 */
	boolean onlyEmptyGroups;
	boolean onlySeqRef;

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		if (args[0] == null) {
			return false;
		}
		String arg = (String) args[0];
		
		//initialize both properties for the selection in the tree view
		onlyEmptyGroups = true;
		onlySeqRef = true;
		
		ITestonaEditor editor = EditorHelper
				.getActiveTestonaEditor();
		if (editor == null) {
			return false;
		}
		ISelection selection = editor.getTestCaseTree().getTreeViewer().getSelection();
		if(selection instanceof IStructuredSelection) {
			List<?> selectionList = ((IStructuredSelection)selection).toList();
			// An empty or non-structured selection answers false for every property.
			if(selectionList.size() > 1 ) {
				return testForMultiSelection(selectionList,arg);
			}
			else if(selectionList.size() == 1){
				return testForSingleSelection(selectionList,arg);
			}
		}
		return false;
	}

	private boolean testForSingleSelection(List<?> selectionList, String arg) {
		boolean teststateTagfound = false;
		boolean teststateTagfoundOverall = true;
		boolean isReferenceOfSequence = false;
		// Every selected element must be a TestItem, otherwise this cast fails.
		TestItem receiver = (TestItem) selectionList.get(0);
		if (receiver instanceof TestCase || receiver instanceof TestStep ) {
			//In this case the TreeView is not filled with an empty TestGroup
			onlyEmptyGroups = false;
			TestItem ti = receiver;
			if(ti instanceof TestStep && ti.eContainer() instanceof TestSequence) {
				TestSequence ts = (TestSequence) ti.eContainer();
				isReferenceOfSequence = ts.isReferenceElement();
				if(!isReferenceOfSequence) {
					//In this case only valid TestSequences are present
					onlySeqRef = false;
				}
			} else {
				//In this case there is any other TestItem than a TestStep in a TestSequence
				onlySeqRef = false;
			}
			for (Tag t : ti.getTags()) {
				if (t.getTagType().equals(TeststateTag.TAG_TYPE)) {
					teststateTagfound = true;
				}
			}
			// For a single TestCase or TestStep "intermediate" is never true; unmatched properties
			// fall through to the "enable" check.
			if (!teststateTagfound && arg.equalsIgnoreCase(CHECKED)) {
				return true;
			} else if (teststateTagfound && arg.equalsIgnoreCase(UNCHECKED)) {
				return true;
			} else if (!teststateTagfound
					&& arg.equalsIgnoreCase(INTERMEDIATE)) {
				return false;
			}
			
		} 
		// checkChildren finds any tagged descendant and checkAllChildren requires all of them, so
		// "intermediate" means some but not all.
		if(receiver instanceof TestGroup){
			onlySeqRef = false;
			//Check if in group all children are TestSteps with Teststate Tag or not
			TestGroup tg = (TestGroup) receiver;
			teststateTagfound = checkChildren(tg);
			teststateTagfoundOverall = checkAllChildren(tg);
			if(!teststateTagfound && arg.equalsIgnoreCase(CHECKED)) {
				return true;
			}
			else if (teststateTagfound && !teststateTagfoundOverall && arg.equalsIgnoreCase(INTERMEDIATE)){
				return true;
			}
			else if(teststateTagfoundOverall && arg.equalsIgnoreCase(UNCHECKED)){
				// An empty group makes checkAllChildren return true, so without this guard
				// "unchecked" would be true for it.
				if(onlyEmptyGroups){
					return false;
				} else {
					return true;
				}
			}
		} 
		if(receiver instanceof TestSequence) {
			TestSequence ts = (TestSequence) receiver;
			isReferenceOfSequence = ts.isReferenceElement();
			teststateTagfound = checkChildren(ts);
			teststateTagfoundOverall = checkAllChildren(ts);
			if(!teststateTagfound && arg.equalsIgnoreCase(CHECKED)) {
				return true;
			}
			else if (teststateTagfound && !teststateTagfoundOverall && arg.equalsIgnoreCase(INTERMEDIATE)){
				return true;
			}
			else if(teststateTagfoundOverall && arg.equalsIgnoreCase(UNCHECKED)){
				if(onlyEmptyGroups){
					return false;
				} else {
					return true;
				}
			}
		} 
		
		// "enable" is false for only empty groups, a reference sequence, or only steps of
		// reference sequences.
		if(arg.equalsIgnoreCase(ENABLE)) {
			if(onlyEmptyGroups) {
				// Only empty groups are selected
				return false; 
			}
			if(isReferenceOfSequence) {
				// The reference of a TestSequence was selected
				return false;
			}
			if(onlySeqRef) {
				// Only references of TestSequences are present
				return false;
			} else {
				//In this case we have some other selection than the reference of a TestSequence
				return true;
			}
		}
		return false;
	}
	

	/**
	 * The flag is set per item; whether any item set it is remembered for the final answer.
	 */
	private boolean testForMultiSelection(List<?> selectionList, String arg) {
		boolean teststateTagfound = false;
		boolean teststateTagfoundOverall = true;
		boolean isReferenceOfSequence = false;
		boolean teststateTagfoundAny = false;
		Iterator<?> iterator = selectionList.iterator();
		while(iterator.hasNext()){
			TestItem ti =  (TestItem)iterator.next();
			if (ti instanceof TestCase || ti instanceof TestStep ) {
				//In this case the TreeView is not filled with an empty TestGroup
				onlyEmptyGroups = false;
				teststateTagfound = false;
				for (Tag t : ti.getTags()) {
					if (t.getTagType().equals(TeststateTag.TAG_TYPE)) {
						teststateTagfound = true;
					}
				}	
				if(ti instanceof TestStep && ti.eContainer() instanceof TestSequence) {
					TestSequence ts = (TestSequence) ti.eContainer();
					isReferenceOfSequence = ts.isReferenceElement();
					if(!isReferenceOfSequence) {
						//In this case only valid TestSequences are present
						onlySeqRef = false;
					}
				} else {
					//In this case there is any other TestItem than a TestStep in a TestSequence
					onlySeqRef = false;
				}
			}
			if(ti instanceof TestGroup){
				onlySeqRef = false;
				TestGroup tg1 = (TestGroup) ti;
				teststateTagfound = checkChildren(tg1);
				// After this break the remaining items change no flag.
				if(teststateTagfound) {
					// Leave the loop if a Teststate Tag was found
					// that means that in at least one of the selected TestGroups
					// a TestCase contains Teststate Tag
					break;
				}
			}
			if(ti instanceof TestSequence) {
				TestSequence ts = (TestSequence) ti;
				teststateTagfound = checkChildren(ts);
				isReferenceOfSequence = ts.isReferenceElement();
			}
		
			// Once any item leaves the flag false, the total stays false. Example: an untagged
			// case then a tagged case give found true and overall false, so "intermediate" is
			// true.
			if(!teststateTagfound) {
				teststateTagfoundOverall = false;
			} else {
				teststateTagfoundAny = true;
			}
		}
		teststateTagfound = teststateTagfound || teststateTagfoundAny;
		if(!teststateTagfound && arg.equalsIgnoreCase(CHECKED)) {
			return true;
		}
		else if (teststateTagfound && !teststateTagfoundOverall && arg.equalsIgnoreCase(INTERMEDIATE)){
			return true;
		}
		else if(teststateTagfoundOverall && arg.equalsIgnoreCase(UNCHECKED)){
			if(onlyEmptyGroups){
				return false;
			} else {
				return true;
			}
		}
		if(arg.equalsIgnoreCase(ENABLE)) {
			if(onlyEmptyGroups) {
				// Only empty groups are selected
				return false; 
			}
			if(isReferenceOfSequence) {
				// The reference of a TestSequence was selected
				return false;
			}
			if(onlySeqRef) {
				// Only references of TestSequences are present
				return false;
			} else {
				//In this case we have some other selection than the reference of a TestSequence
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns at once only for a directly contained tagged TestCase. Nested results just set ret,
	 * so the loop goes on and keeps clearing onlyEmptyGroups.
	 */
	private boolean checkChildren(TestGroup tg) {
		boolean ret = false;
		for(TestElement te : tg.getTestItems()) {
			if(te instanceof TestCase) {
				onlyEmptyGroups = false;
				Tag tag = te.getTagByType(TeststateTag.TAG_TYPE);
	
				if(tag != null) {
					//Found Teststate Tag
					return true;
				}
			}
			if(te instanceof TestGroup) {
				//Repeat checkChildren() for all subgroups on the current TestGroup
				if(checkChildren((TestGroup)te)) {
					ret = true;
				}
			}
			if(te instanceof TestSequence) {
				//Repeat checkChildren() for all elements of the current TestSequence
				if(checkChildren((TestSequence)te)) {
					ret = true;
				}
			}
		}
		return ret;
	}
	
	/**
	 * No early return, so onlyEmptyGroups and onlySeqRef reflect every element. A tag on any
	 * element, nested sequences included, counts.
	 */
	private boolean checkChildren(TestSequence ts) {
		boolean ret = false;
		for(TestSequenceElement tsp : ts.getTestSequenceElements()) {
			
			//Found an element, that means that it's not an empty TestSequence
			onlyEmptyGroups = false;
			
			if(tsp instanceof TestSequence && !((TestSequence) tsp).isReferenceElement()) {
				//Found a valid TestSequence
				onlySeqRef = false;
			}
			if(tsp instanceof TestSequence) {
				//Repeat checkChildren() for all elements of the current TestSequence
				if(checkChildren((TestSequence)tsp)) {
					ret = true;
				}
			}
			if(tsp instanceof TestStep) {
				onlySeqRef = false;
			}
			Tag tag = tsp.getTagByType(TeststateTag.TAG_TYPE);
			if(tag != null) {
				//Found Teststate Tag
				ret = true;
			}
		}
		
		return ret;
	}

	/**
	 * This method checks if every TestCase inside the current TestGroup has a Teststate Tag on it
	 * @param tg TestGroup
	 * @return true if no TestCase without Teststate Tag was found
	 */
	private boolean checkAllChildren(TestGroup tg) {
		// A false from any subgroup or sequence stays false because of the &&.
		boolean ret = true;
		for(TestElement te : tg.getTestItems()) {
			if(te instanceof TestCase) {
				Tag tag = te.getTagByType(TeststateTag.TAG_TYPE);
				if(tag == null){
					//Found TestCase without Teststate Tag so we can return false here
					return false;
				}
			}
			if(te instanceof TestGroup) {
				//Repeat checkAllChildren() for all subgroups on the current TestGroup
				ret = checkAllChildren((TestGroup)te) && ret;
			}
			if(te instanceof TestSequence) {
				//Repeat checkAllChildren() for all elements of the current TestSequence
				ret = checkAllChildren((TestSequence)te) && ret;
			}
			
		}
		return ret;
	}
	
	/**
	 * Only TestSteps must carry the tag and nested sequences are searched. An empty sequence
	 * counts as fully tagged.
	 */
	private boolean checkAllChildren(TestSequence ts) {
		for(TestSequenceElement tsp : ts.getTestSequenceElements()) {
			if(tsp instanceof TestSequence) {
				//Repeat checkAllChildren() for all elements of the current TestSequence
				if(!checkAllChildren((TestSequence)tsp)) {
					return false;
				}
			}
			if(tsp instanceof TestStep) {
				Tag tag = tsp.getTagByType(TeststateTag.TAG_TYPE);
				if(tag == null){
					//Found TestStep without Teststate Tag so we can return false here
					return false;
				}
			}
		}
		return true;
	}
}
