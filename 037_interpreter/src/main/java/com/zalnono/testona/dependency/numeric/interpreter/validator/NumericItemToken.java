/*
 * Token for an id naming a non-class element. Its text is that element's value for the current
 * test item, not the rule's characters, and may be null.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.TreeItem;

import org.antlr.runtime.CharStream;

public class NumericItemToken extends CommonItemToken {
	private static final long serialVersionUID = -8587764976429452537L;

	public NumericItemToken(final IItemProvider itemProvider, final TreeItem treeItem, CharStream input, int type, int channel, int start,
			int stop) {
		super(itemProvider, treeItem, input, type, channel, start, stop);
	}

	@Override
	public String getText() {
		return itemProvider.getValue(treeItem);
	}
}
