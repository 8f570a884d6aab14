/*
 * Property tester that is true for test sequences, test cases, tree items and any test group other
 * than the active editor's test element. The property, the arguments and the expected value are
 * not used.
 */
package com.zalnono.testona.variants.util;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.expressions.PropertyTester;

public class VariantElementTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		// A receiver that matches none of these cases yields false.
		if(receiver instanceof TestItem){
			if(receiver instanceof TestGroup){
				if(!receiver.equals(EditorHelper.getActiveTestonaEditor().getTestonaObject().getTestElement())){
					return true;
				}
			}
			else if(receiver instanceof TestSequence || receiver instanceof TestCase){
				return true;
			}
		}
		if(receiver instanceof TreeItem){
			return true;
		}
		return false;
	}
}
