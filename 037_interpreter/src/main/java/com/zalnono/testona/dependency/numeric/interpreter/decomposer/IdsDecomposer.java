package com.zalnono.testona.dependency.numeric.interpreter.decomposer;

import com.zalnono.testona.dependency.numeric.interpreter.antlr.NumericDependencyLexer;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

/*
 * Zerlegt den Ausdruck in einzelne Komponenten:
 * die gefundenen Objekt-IDs und die Textteile dazwischen.
 */
public class IdsDecomposer implements Runnable {
	private final String expr;

	/* After run() is called, this list contains all parts of the original
	   predicate / expr with length 1 bigger than ids.size() */
	private List<String> text;

	/* Contains all object ids found. Empty if none */
	private List<Integer> ids;

	/**
	 * Lower-cases the expression, so every entry of getText is lower case, whatever the caller's
	 * casing.
	 */
	public IdsDecomposer(String expr) {
		this.expr = expr.toLowerCase();
	}

	public void run() {
		text = new ArrayList<String>();
		ids = new ArrayList<Integer>();

		StringBuilder sb = new StringBuilder();
		NumericDependencyLexer lexer = new NumericDecomposeLexer(new ANTLRStringStream(expr));
		Token token;
		// Each id closes the current text segment, so text ends up one longer than ids; with no
		// ids, text holds the whole expression as its only entry.
		while ((token = lexer.nextToken()) != null && token.getType() != Token.EOF) {
			if (token.getType() == NumericDependencyLexer.ID) {
				text.add(sb.toString());
				sb.delete(0, sb.length());
				// Parses the id text after its first character as a decimal int; a non-numeric
				// rest throws NumberFormatException.
				ids.add(Integer.valueOf(token.getText().substring(1))); // Token != Text
			} else {
				sb.append(token.getText());
			}
		}
		text.add(sb.toString());
	}

	public List<Integer> getIds() {
		return ids;
	}

	public List<String> getText() {
		return text;
	}
}
