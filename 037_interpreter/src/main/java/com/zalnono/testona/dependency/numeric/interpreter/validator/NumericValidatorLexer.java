/*
 * Resolves each id in a rule against the model. An id naming a class becomes a boolean item token,
 * any other known element becomes a numeric item token, and an unknown id stays a plain id.
 * Recognition errors go into the given list when there is one; other emitted messages abort lexing
 * with an exception.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.numeric.interpreter.antlr.NumericDependencyLexer;
import com.zalnono.testona.util.ModelHelper;

import java.util.List;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;

public class NumericValidatorLexer extends NumericDependencyLexer {
	private final IItemProvider itemProvider;
	private final List<ValidationError> errors;

	NumericValidatorLexer(CharStream input, IItemProvider itemProvider, final List<ValidationError> errors) {
		super(input, new RecognizerSharedState());
		this.itemProvider = itemProvider;
		this.errors = errors;
	}

	/**
	 * Throwing turns any reported message into an exception, which NumericRuleValidator catches.
	 */
	@Override
	public void emitErrorMessage(String msg) {
		throw new RuntimeException(msg);
	}

	/**
	 * Without an error list, the base reporting runs, which calls emitErrorMessage and so throws.
	 */
	@Override
	public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
		if (errors == null) {
			super.displayRecognitionError(tokenNames, e);
			return;
		} else {
			errors.add(new ValidationError(e.line, e.charPositionInLine, getCharIndex(), getErrorHeader(e), getErrorMessage(e, tokenNames)));
		}
	}

	/**
	 * Clears the collected errors and rewinds the input, so the same text is lexed again.
	 */
	public void reset() {
		if (errors != null) {
			errors.clear();
		}
		super.reset();
	}

	public List<ValidationError> getErrors() {
		return errors;
	}

	@Override
	public Token emit() {
		if (state.type != ID) {
			return super.emit();
		}
		// The element number is the id text after its first character; if the remaining text is
		// "12", element 12 is looked up. A non-numeric rest makes Integer.valueOf throw.
		final GlobalSuperType gst = getGst(itemProvider.getTestonaObject(), getText().substring(1));
		if (gst == null) {
			return super.emit();
		}
		if (gst instanceof TestonaClass) {
			final Token itemToken = new BooleanItemToken(itemProvider, (TreeItem) gst, input, IDBOOL, state.channel, state.tokenStartCharIndex,
					getCharIndex() - 1);
			itemToken.setLine(state.tokenStartLine);
			itemToken.setText(state.text);
			itemToken.setCharPositionInLine(state.tokenStartCharPositionInLine);
			// Makes this custom token the one nextToken() returns, in place of the default token.
			emit(itemToken);
			return itemToken;
		} else {
			final Token itemToken = new NumericItemToken(itemProvider, (TreeItem) gst, input, IDTERM, state.channel, state.tokenStartCharIndex,
					getCharIndex() - 1);
			itemToken.setLine(state.tokenStartLine);
			itemToken.setText(state.text);
			itemToken.setCharPositionInLine(state.tokenStartCharPositionInLine);
			emit(itemToken);
			return itemToken;
		}
	}

	private GlobalSuperType getGst(final TestonaObject cteObj, final String id) {
		return getGst(cteObj, Integer.valueOf(id).intValue());
	}

	/**
	 * Without a model object no lookup happens, so every id stays a plain id token.
	 */
	private GlobalSuperType getGst(final TestonaObject cteObj, final int id) {
		if (cteObj != null) {
			return ModelHelper.getElementById(cteObj, id);
		}
		return null;
	}
}
