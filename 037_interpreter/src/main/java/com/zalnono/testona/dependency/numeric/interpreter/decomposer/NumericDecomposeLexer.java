/*
 * Lexes the expression with the shared dependency grammar without losing any character: skipped
 * tokens are kept, error messages are dropped, and a recognition failure becomes a whitespace
 * token so lexing carries on.
 */
package com.zalnono.testona.dependency.numeric.interpreter.decomposer;

import com.zalnono.testona.dependency.numeric.interpreter.antlr.NumericDependencyLexer;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;

class NumericDecomposeLexer extends NumericDependencyLexer {
	private static class MissMatchException extends RuntimeException {
		private static final long serialVersionUID = -3786181185899488796L;
	}

	NumericDecomposeLexer(CharStream input) {
		super(input);
	}

	@Override
	public void emitErrorMessage(String msg) {
		// don't care
	}

	@Override
	public void skip() {
		// keep otherwise skipped tokens so that no text gets lost
	}

	/**
	 * The recover() override throws after the base recovery, and the token built here runs from
	 * the token's start to the last consumed character, with an inclusive stop index.
	 */
	@Override
	public Token nextToken() {
		try {
			return super.nextToken();
		} catch (MissMatchException e) {
			/*
			 * This is a little bit hacky
			 */
			return new CommonToken(input, WS, state.channel, state.tokenStartCharIndex, getCharIndex() - 1);
		}
	}

	@Override
	public void recover(RecognitionException re) {
		super.recover(re);
		throw new MissMatchException();
	}
}
