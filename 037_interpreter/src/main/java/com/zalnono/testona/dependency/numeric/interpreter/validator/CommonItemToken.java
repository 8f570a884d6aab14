/*
 * Base token that ties an id in the rule text to a model tree item and to the provider that
 * answers questions about it.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.TreeItem;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonToken;

public class CommonItemToken extends CommonToken {
	private static final long serialVersionUID = 3949301130665387547L;

	TreeItem treeItem;
	final IItemProvider itemProvider;

	public CommonItemToken(final IItemProvider itemProvider, final TreeItem treeItem, CharStream input, int type, int channel, int start,
			int stop) {
		// The range starts one character late, so the token's own text leaves out the id's leading
		// character.
		super(input, type, channel, start + 1, stop);
		this.treeItem = treeItem;
		this.itemProvider = itemProvider;
	}

	public int getId() {
		// Without a tree item, the id is parsed from the token text.
		return treeItem != null ? treeItem.getId() : Integer.parseInt(super.getText());
	}
}
