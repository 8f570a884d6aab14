/*
 * Records syntax errors instead of printing them: with an error list, each recognition error
 * becomes a ValidationError; without one, the default path reaches emitErrorMessage, which throws,
 * so the first error aborts parsing.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.dependency.numeric.interpreter.antlr.NumericDependencyParser;
import com.zalnono.testona.dependency.numeric.interpreter.utils.Compare;

import java.util.List;

import org.antlr.runtime.Lexer;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenStream;

public class NumericValidatorParser extends NumericDependencyParser {
	
	private final List<ValidationError> errors;
	private final Lexer lexer;
	
    public NumericValidatorParser(TokenStream input, Compare compare,
    		List<ValidationError> errorMsgs, Lexer lexer) {
		super(input, compare);
    	errors = errorMsgs;
    	this.lexer = lexer;
	}
    
    @Override
    public void emitErrorMessage(String msg) {
        // Throwing here stops parsing at the first error reported through the default path.
        throw new RuntimeException(msg);
    }
    
    @Override
    public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
    	if(errors == null) {
    		super.displayRecognitionError(tokenNames, e);
    	} else {
    		// The index is the lexer's current character index minus one, not a position taken
    		// from the token.
    		errors.add(new ValidationError(e.line, e.charPositionInLine, lexer.getCharIndex()-1, 
    				getErrorHeader(e), getErrorMessage(e, tokenNames)));
    	}
    }
    
    @Override
    public void reset() {
    	if(errors != null) {
    		// The list belongs to the caller, so it is emptied in place rather than replaced.
    		errors.clear();
    	}
    	super.reset();
    }
    
    public List<ValidationError> getErrors() {
    	return errors;
    }

}
