/*
 * Token for an id that names a class. Its truth is whether the current test item marks that class,
 * asked of the item provider at each call, and it may be null.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.TreeItem;

import org.antlr.runtime.CharStream;

public class BooleanItemToken extends CommonItemToken {
	private static final long serialVersionUID = -6659210934432499482L;

	public BooleanItemToken(final IItemProvider itemProvider, final TreeItem treeItem, CharStream input, int type, int channel, int start,
			int stop) {
		super(itemProvider, treeItem, input, type, channel, start, stop);
	}

	public Boolean isMarked() {
		return itemProvider.isMarked(treeItem);
	}
}
