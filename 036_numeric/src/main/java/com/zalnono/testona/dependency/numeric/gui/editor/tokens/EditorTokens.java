/*
 * Fixed set of operator, function, comparison, logical, bracket and constant tokens known to the
 * numeric editor. Each constant is an EditorToken built from three arguments: the literal text to
 * type, a label that repeats that text followed by a bracketed explanation, and null. The class
 * only holds constants, and its private constructor prevents instances.
 */
package com.zalnono.testona.dependency.numeric.gui.editor.tokens;

public final class EditorTokens {
	private EditorTokens() { }
	
	/**
	 * Arithmetic operators. mod and div are written as words, the others as single symbols.
	 */
	public static final IEditorToken PLUS = new EditorToken("+", "+ [mathematical sum]", null);
	public static final IEditorToken MINUS = new EditorToken("-", "- [mathematical difference]", null);
	public static final IEditorToken MUL = new EditorToken("*", "* [mathematical multiplication]", null);
	public static final IEditorToken DIV = new EditorToken("/", "/ [mathematical division]", null);
	public static final IEditorToken MOD = new EditorToken("mod", "mod [mathematical modulo]", null);
	public static final IEditorToken DIVE = new EditorToken("div", "div [mathematical integer division]", null);
	public static final IEditorToken POW = new EditorToken("^", "^ [mathematical power]", null);
	/**
	 * One-argument functions written as words. Several share first letters: "s" starts sqrt, sin
	 * and sgn, and "a" starts abs, asin, acos and atan, as well as the logical "and". A one-letter
	 * prefix can therefore match several tokens.
	 */
	public static final IEditorToken SQRT = new EditorToken("sqrt", "sqrt [mathematical square root]", null);
	public static final IEditorToken ABS = new EditorToken("abs", "abs [mathematical absolute value]", null);
	public static final IEditorToken SIN = new EditorToken("sin", "sin [mathematical sine]", null);
	public static final IEditorToken COS = new EditorToken("cos", "cos [mathematical cosine]", null);
	public static final IEditorToken TAN = new EditorToken("tan", "tan [mathematical tangent]", null);
	public static final IEditorToken ASIN = new EditorToken("asin", "asin [mathematical arc sine]", null);
	public static final IEditorToken ACOS = new EditorToken("acos", "acos [mathematical arc cosine]", null);
	public static final IEditorToken ATAN = new EditorToken("atan", "atan [mathematical arc tangent]", null);
	public static final IEditorToken SGN = new EditorToken("sgn", "sgn [mathematical signum]", null);
	public static final IEditorToken CEIL = new EditorToken("ceil", "ceil [mathematical round down]", null);
	public static final IEditorToken FLOOR = new EditorToken("floor", "floor [mathematical round up]", null);
	public static final IEditorToken ROUND = new EditorToken("round", "round [mathematical round]", null);
	public static final IEditorToken LOG = new EditorToken("log", "log [mathematical natural logarithm]", null);
	/**
	 * Comparisons. Several texts share prefixes: "<" begins "<=" and "<=>", ">" begins ">=", and
	 * "=" begins "=>". Text typed so far can therefore match more than one token.
	 */
	public static final IEditorToken EQUALS = new EditorToken("=", "= [mathematical equals]", null);
	public static final IEditorToken UNEQUAL = new EditorToken("!=", "!= [mathematical unequals]", null);
	public static final IEditorToken ELT = new EditorToken("<=", "<= [mathematical equals/lower than]", null);
	public static final IEditorToken EGT = new EditorToken(">=", ">= [mathematical equals/greater than]", null);
	public static final IEditorToken LT = new EditorToken("<", "< [mathematical lower than]", null);
	public static final IEditorToken GT = new EditorToken(">", "> [mathematical greater than]", null);
	/**
	 * Logical operators written as words, plus the symbols "=>" for implication and "<=>" for
	 * equivalence.
	 */
	public static final IEditorToken AND = new EditorToken("and", "and [logical and]", null);
	public static final IEditorToken NAND = new EditorToken("nand", "nand [logical not and]", null);
	public static final IEditorToken OR = new EditorToken("or", "or [logical or]", null);
	public static final IEditorToken XOR = new EditorToken("xor", "xor [logical either or]", null);
	public static final IEditorToken NOR = new EditorToken("nor", "nor [logical not or]", null);
	public static final IEditorToken NOT = new EditorToken("not", "not [logical negation]", null);
	public static final IEditorToken IMPL = new EditorToken("=>", "=> [logical implication]", null);
	public static final IEditorToken BIIM = new EditorToken("<=>", "<=> [logical equivalence]", null);
	/**
	 * Brackets for grouping subexpressions.
	 */
	public static final IEditorToken LPAREN = new EditorToken("(", "( [opening bracket]", null);
	public static final IEditorToken RPAREN = new EditorToken(")", ") [closing bracket]", null);
	/**
	 * Named constants typed as words, standing for the numbers given in their labels.
	 */
	public static final IEditorToken PI = new EditorToken("pi", "pi [the numer pi]", null);
	public static final IEditorToken E = new EditorToken("e", "e [euler's number]", null);
}
