/*
 * Integer token type codes used by the parser, which implements this interface; punctuation types
 * without a constant are matched by number.
 */
package com.zalnono.testona.testgenerator.bdd.model;

public interface GeneratorExpressionParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int NODEID = 4;
	int NODENAME = 6;
	int LITERAL_pairwise = 11;
	int LITERAL_threewise = 12;
	int NUMBER = 15;
	int LINK = 16;
	int OPERATOR = 17;
	int WS = 18;
	int NL = 19;
	int PARAGRAPH = 20;
	int IDENTIFIER = 21;
	int STRING_LITERAL = 22;
	int ESC_1 = 23;
	int ESC_3 = 24;
	int ESC_2 = 25;
}
