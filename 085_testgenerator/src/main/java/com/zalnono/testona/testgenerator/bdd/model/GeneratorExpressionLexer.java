package com.zalnono.testona.testgenerator.bdd.model;

import antlr.ANTLRHashString;
import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.CharStreamIOException;
import antlr.InputBuffer;
import antlr.LexerSharedInputState;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

import java.io.Reader;
import java.util.Hashtable;

/**
 * Lexer of the generation rules, written by hand in the shape of an ANTLR 2 lexer. It yields the
 * token types of GeneratorExpressionParser:
 * <ul>
 * <li>an id, as the rule editor keeps it, "12": NUMBER; "#12": NODEID, which may also name a rule
 * ("#12 := ..."); "[12]": LINK. The token text is the digits alone.</li>
 * <li>a word that starts with a letter or '_' and goes on with letters, digits, '_' and "::" (e.g.
 * red::Color), or any text in double quotes with \" and \\ as escapes: NODENAME, the start of a
 * node's reverse path. The words pairwise and threewise are the n-wise operators, in any case.</li>
 * <li>the symbols := ; ( ) , + * (OPERATOR, typed by the literals table).</li>
 * </ul>
 * Blanks and line breaks are skipped.
 */
public class GeneratorExpressionLexer extends CharScanner implements GeneratorExpressionParserTokenTypes, TokenStream {

	public GeneratorExpressionLexer(Reader in) {
		this(new CharBuffer(in));
	}

	public GeneratorExpressionLexer(InputBuffer ib) {
		this(new LexerSharedInputState(ib));
	}

	public GeneratorExpressionLexer(LexerSharedInputState state) {
		super(state);
		caseSensitiveLiterals = false;
		setCaseSensitive(true);
		literals = new Hashtable();
		// The parser's literals ("\":=\"", "\"pairwise\"", ...) at their token types.
		String[] names = GeneratorExpressionParser._tokenNames;
		for (int type = 0; type < names.length; type++) {
			if (names[type].startsWith("\"")) {
				literals.put(new ANTLRHashString(names[type].substring(1, names[type].length() - 1), this), Integer.valueOf(type));
			}
		}
	}

	public Token nextToken() throws TokenStreamException {
		tryAgain:
		for (;;) {
			resetText();
			_returnToken = null;
			try {   // for char stream error handling
				try {   // for lexical error handling
					switch (LA(1)) {
					case ' ': case '\t': case '\f':
						mWS(true);
						break;
					case '\n': case '\r':
						mNL(true);
						break;
					case '0': case '1': case '2': case '3': case '4':
					case '5': case '6': case '7': case '8': case '9':
						mNUMBER(true);
						break;
					case '#':
						mNODEID(true);
						break;
					case '[':
						mLINK(true);
						break;
					case '"':
						mSTRING_LITERAL(true);
						break;
					case ':': case ';': case '(': case ')': case ',': case '+': case '*':
						mOPERATOR(true);
						break;
					default:
						if (Character.isLetter(LA(1)) || LA(1) == '_') {
							mIDENTIFIER(true);
						} else if (LA(1) == EOF_CHAR) {
							uponEOF();
							_returnToken = makeToken(Token.EOF_TYPE);
						} else {
							throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
						}
					}
					if (_returnToken == null) {
						continue tryAgain; // found SKIP token
					}
					return _returnToken;
				} catch (RecognitionException e) {
					throw new TokenStreamRecognitionException(e);
				}
			} catch (CharStreamException cse) {
				if (cse instanceof CharStreamIOException) {
					throw new TokenStreamIOException(((CharStreamIOException) cse).io);
				}
				throw new TokenStreamException(cse.getMessage());
			}
		}
	}

	public final void mWS(boolean _createToken) throws RecognitionException, CharStreamException {
		do {
			match(LA(1));
		} while (LA(1) == ' ' || LA(1) == '\t' || LA(1) == '\f');
		_returnToken = null; // Token.SKIP
	}

	public final void mNL(boolean _createToken) throws RecognitionException, CharStreamException {
		if (LA(1) == '\r') {
			match('\r');
			if (LA(1) == '\n') {
				match('\n');
			}
		} else {
			match('\n');
		}
		newline();
		_returnToken = null; // Token.SKIP
	}

	public final void mNUMBER(boolean _createToken) throws RecognitionException, CharStreamException {
		int _begin = text.length();
		do {
			matchRange('0', '9');
		} while (LA(1) >= '0' && LA(1) <= '9');
		returnToken(_createToken, NUMBER, _begin);
	}

	/** '#'! NUMBER */
	public final void mNODEID(boolean _createToken) throws RecognitionException, CharStreamException {
		int _begin = text.length();
		match('#');
		text.setLength(_begin);
		mNUMBER(false);
		returnToken(_createToken, NODEID, _begin);
	}

	/** '['! NUMBER ']'! */
	public final void mLINK(boolean _createToken) throws RecognitionException, CharStreamException {
		int _begin = text.length();
		match('[');
		text.setLength(_begin);
		mNUMBER(false);
		int _saveIndex = text.length();
		match(']');
		text.setLength(_saveIndex);
		returnToken(_createToken, LINK, _begin);
	}

	/** A word; a literal's word gets the literal's type, any other is a NODENAME. */
	public final void mIDENTIFIER(boolean _createToken) throws RecognitionException, CharStreamException {
		int _begin = text.length();
		match(LA(1));
		for (;;) {
			if (Character.isLetterOrDigit(LA(1)) || LA(1) == '_') {
				match(LA(1));
			} else if (LA(1) == ':' && LA(2) == ':') {
				match("::");
			} else {
				break;
			}
		}
		returnToken(_createToken, testLiteralsTable(NODENAME), _begin);
	}

	/** '"'! (ESC_1 | ESC_2 | ~('"'|'\\'|'\n'|'\r'))* '"'!, a NODENAME. */
	public final void mSTRING_LITERAL(boolean _createToken) throws RecognitionException, CharStreamException {
		int _begin = text.length();
		match('"');
		text.setLength(_begin);
		for (;;) {
			if (LA(1) == '\\') {
				// ESC_1 and ESC_2: an escaped quote or backslash stands for itself
				int _saveIndex = text.length();
				match('\\');
				text.setLength(_saveIndex);
				if (LA(1) == '"') {
					match('"');
				} else {
					match('\\');
				}
			} else if (LA(1) != '"' && LA(1) != '\n' && LA(1) != '\r' && LA(1) != EOF_CHAR) {
				match(LA(1));
			} else {
				break;
			}
		}
		int _saveIndex = text.length();
		match('"');
		text.setLength(_saveIndex);
		returnToken(_createToken, NODENAME, _begin);
	}

	/** One of the operator symbols; the literals table gives its type. */
	public final void mOPERATOR(boolean _createToken) throws RecognitionException, CharStreamException {
		int _begin = text.length();
		if (LA(1) == ':') {
			match(":=");
		} else {
			match(LA(1));
		}
		returnToken(_createToken, testLiteralsTable(OPERATOR), _begin);
	}

	/** Makes the rule's token from the text it matched, as a generated rule's epilogue does. */
	private void returnToken(boolean _createToken, int _ttype, int _begin) {
		Token _token = null;
		if (_createToken) {
			_token = makeToken(_ttype);
			_token.setText(new String(text.getBuffer(), _begin, text.length() - _begin));
		}
		_returnToken = _token;
	}
}
