/*
 * Integer codes naming the token kinds of the dependency expression grammar, such as node ids,
 * names, the keyword literals, operators, whitespace and string literals, so code that matches on
 * token types can refer to them by constant.
 */
package com.zalnono.testona.dependency.classic.common.model;

public interface DependencyExpressionParserTokenTypes {
	static final int EOF = 1;
	static final int NULL_TREE_LOOKAHEAD = 3;
	static final int NODEID = 4;
	static final int NODENAME = 6;
	static final int LITERAL_not = 9;
	static final int LITERAL_or = 16;
	static final int LITERAL_nor = 18;
	static final int LITERAL_xor = 20;
	static final int LITERAL_and = 22;
	static final int LITERAL_nand = 24;
	static final int NUMBER = 25;
	static final int LINK = 26;
	static final int OPERATOR = 27;
	static final int WS = 28;
	static final int NL = 29;
	static final int PARAGRAPH = 30;
	static final int IDENTIFIER = 31;
	static final int STRING_LITERAL = 32;
	static final int ESC_1 = 33;
	static final int ESC_2 = 34;
}
