/*
 * Classifies the characters of a numeric-expression editor into colored tokens, as a JFace rule
 * that a rule-based scanner calls at each position. evaluate first asks the viewer's item mapper
 * whether a mapped item starts at the current token offset and, if so, consumes it whole.
 * Otherwise a nested character switch recognizes whitespace, operators, digits and
 * case-insensitive keywords, reading ahead one character at a time and unreading on each failed
 * branch. Each result is one of the static tokens, whose TextAttributes combine ColorConstants
 * colors with a font style. getTokenOffset requires the scanner to be a RuleBasedScanner.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.swt.SWT;

public class NumericRule implements IRule {

	/**
	 * Mapped items are the only underlined token; every token shares the ColorConstants.BG
	 * background.
	 */
	protected static final Token ITEM_TOKEN = new Token(new TextAttribute(ColorConstants.ITEM,
		ColorConstants.BG, TextAttribute.UNDERLINE));
	
	/**
	 * TERM_INFIX_TOKEN and TERM_PREFIX_TOKEN carry identical attributes, so they render the same,
	 * but as separate instances they can still be told apart by identity.
	 */
	protected static final Token TERM_INFIX_TOKEN = new Token(new TextAttribute(ColorConstants.MATH,
			ColorConstants.BG, SWT.BOLD));
		
	protected static final Token TERM_PREFIX_TOKEN = new Token(new TextAttribute(ColorConstants.MATH,
			ColorConstants.BG, SWT.BOLD));
	
	/**
	 * The two boolean tokens likewise share one look and differ only as objects.
	 */
	protected static final Token BOOL_INFIX_TOKEN = new Token(new TextAttribute(ColorConstants.LOGIC,
			ColorConstants.BG, SWT.BOLD));
	
	protected static final Token BOOL_PREFIX_TOKEN = new Token(new TextAttribute(ColorConstants.LOGIC,
			ColorConstants.BG, SWT.BOLD));

	protected static final Token CONS_TOKEN = new Token(new TextAttribute(ColorConstants.CONSTANTS,
			ColorConstants.BG, SWT.NORMAL));
	
	/**
	 * Whitespace is drawn exactly like constants; it is a separate instance so that it can be
	 * distinguished from CONS_TOKEN by identity.
	 */
	protected static final Token IGNORE_TOKEN = new Token(new TextAttribute(ColorConstants.CONSTANTS,
			ColorConstants.BG, SWT.NORMAL));
	
	/**
	 * Holds the same four characters as the whitespace case in evaluate, so a change to one set
	 * should be mirrored in the other.
	 */
	private static final char[] IGNORE_TOKENS = new char[] { ' ', '\n', '\t', '\r'};
	
	/**
	 * Scans the four-entry array in order, so each call makes at most four comparisons.
	 */
	public static boolean ignoreChar(char value) {
		for (char ignore : IGNORE_TOKENS) {
			if (value == ignore) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Read on every evaluate call to reach the item mapper; the constructor stores whatever it is
	 * given without checking it.
	 */
	protected final NumericSourceViewer  viewer;

	public NumericRule(NumericSourceViewer viewer) {
		this.viewer = viewer;
	}
	
	/**
	 * Matches mapped items, operators, constants and keywords (case-insensitive).
	 * On a mismatch every character read is unread again before returning UNDEFINED.
	 */
	@Override
	public IToken evaluate(ICharacterScanner scanner) {
		// The first character is consumed before any test; on EOF the rule returns Token.EOF
		// without unreading.
		int readCharacter = scanner.read();
		if (readCharacter == ICharacterScanner.EOF) {
			return Token.EOF;
		}

		// The offset is where that first character sits, because the scanner fixes the token
		// offset before the rule reads. Checking the mapper before the switch lets a mapped item
		// win over any operator or keyword spelled the same way.
		int length = viewer.getItemMapper().getLength(getTokenOffset(scanner));

		if (length > 0) {
			// The first character is already read, so only length - 1 more are consumed. For
			// length 5 the loop runs for 5, 4, 3, 2 and stops at 1, giving 4 reads and a
			// 5-character token.
			for (; length > 1; --length) {
				scanner.read();
			}
			return ITEM_TOKEN;
		}

		// Keywords match as prefixes with no check of the character that follows: "cosh" yields a
		// 3-character "cos" token, and the 'h' is left for the next call.
		switch (readCharacter) {
		case ' ':
		case '\n':
		case '\t':
		case '\r':
			return IGNORE_TOKEN;
		// A lone '!' is not an operator, so both characters are unread here and the common exit is
		// skipped.
		case '!':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case '=':
				return TERM_INFIX_TOKEN;
			}
			scanner.unread();
			scanner.unread();
			return Token.UNDEFINED;
		case '/':
		case '+':
		case '-':
		case '*':
		case '^':
			return TERM_INFIX_TOKEN;
		// "=>" is a boolean operator. Otherwise the lookahead is unread and '=' alone becomes a
		// one-character term operator.
		case '=':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case '>':
				return BOOL_INFIX_TOKEN;
			}
			scanner.unread();
			return TERM_INFIX_TOKEN;
		// '>' and ">=" give the same token. The lookahead only decides whether the token spans one
		// character or two.
		case '>': 
			readCharacter = scanner.read();
			switch (readCharacter) {
			case '=':
				return TERM_INFIX_TOKEN;
			}
			scanner.unread();
			return TERM_INFIX_TOKEN;
		// Three outcomes by length: "<=>" is boolean, while "<=" and "<" are term operators.
		case '<':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case '=':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case '>':
					return BOOL_INFIX_TOKEN;
				}
				scanner.unread();
				return TERM_INFIX_TOKEN;
			}
			scanner.unread();
			return TERM_INFIX_TOKEN;
		case '(':
		case ')':
			return TERM_INFIX_TOKEN;
		// Each call consumes one character, so "12.5" arrives as four separate one-character
		// constant tokens.
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
		case '.':
			return CONS_TOKEN;
		// Each lookahead level unreads its own character and then falls out of its switch to the
		// enclosing unread. For "atax" the reads a, t, a, x are matched by the unreads at 174,
		// 176, 211 and 491.
		case 'a':
		case 'A':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'b':
			case 'B':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 's':
				case 'S':
					return TERM_PREFIX_TOKEN;
				}
				scanner.unread();
				break;
			case 'n':
			case 'N':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'd':
				case 'D':
					return BOOL_INFIX_TOKEN;
				}
				scanner.unread();
				break;
			case 't':
			case 'T':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'a':
				case 'A':
					readCharacter = scanner.read();
					switch (readCharacter) {
					case 'n':
					case 'N':
						return TERM_PREFIX_TOKEN;
					}
					// There is no break here, so control continues to the unread below for the
					// 't'.
					scanner.unread();
				}
				scanner.unread();
				break;
			case 's':
			case 'S':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'i':
				case 'I':
					readCharacter = scanner.read();
					switch (readCharacter) {
					case 'n':
					case 'N':
						return TERM_PREFIX_TOKEN;
					}
					scanner.unread();
				}
				scanner.unread();
				break;
			case 'c':
			case 'C':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'o':
				case 'O':
					readCharacter = scanner.read();
					switch (readCharacter) {
					case 's':
					case 'S':
						return TERM_PREFIX_TOKEN;
					}
					scanner.unread();
				}
				scanner.unread();
				break;
			}
			// Undoes the second character; the first is undone at the common exit.
			scanner.unread();
			break;
		// Handles "ceil" and "cos". This is a separate branch from the "acos" path under 'a'.
		case 'C':
		case 'c':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'e':
			case 'E':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'i':
				case 'I':
					readCharacter = scanner.read();
					switch (readCharacter) {
					case 'l':
					case 'L':
						return TERM_PREFIX_TOKEN;
					}
					scanner.unread();
				}
				scanner.unread();
				break;
			case 'o':
			case 'O':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 's':
				case 'S':
					return TERM_PREFIX_TOKEN;
				}
				scanner.unread();
				break;
			}
			scanner.unread();
			break;
		case 'D':
		case 'd':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'i':
			case 'I':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'v':
				case 'V':
					return TERM_PREFIX_TOKEN;
				}
				scanner.unread();
			}
			scanner.unread();
			break;
		// A single 'e' is returned as a constant without lookahead, so any word starting with 'e'
		// has its first letter colored as a constant.
		case 'e':
		case 'E':
			return CONS_TOKEN;
		case 'f':
		case 'F':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'l':
			case 'L':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'o':
				case 'O':
					readCharacter = scanner.read();
					switch (readCharacter) {
					case 'o':
					case 'O':
						readCharacter = scanner.read();
						switch (readCharacter) {
						case 'r':
						case 'R':
							return TERM_PREFIX_TOKEN;
						}
						scanner.unread();
					}
					scanner.unread();
				}
				scanner.unread();
			}
			scanner.unread();
			break;
		case 'l':
		case 'L':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'o':
			case 'O':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'g':
				case 'G':
					return TERM_PREFIX_TOKEN;
				}
				scanner.unread();
			}
			scanner.unread();
			break;
		case 'm':
		case 'M':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'o':
			case 'O':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'd':
				case 'D':
					return TERM_INFIX_TOKEN;
				}
				scanner.unread();
			}
			scanner.unread();
			break;
		// "not" is the only boolean prefix keyword, while "nor" and "nand" are boolean infix
		// keywords.
		case 'n':
		case 'N':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'o':
			case 'O':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 't':
				case 'T':
					return BOOL_PREFIX_TOKEN;
				case 'r':
				case 'R':
					return BOOL_INFIX_TOKEN;
				}
				scanner.unread();
				break;
			case 'a':
			case 'A':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'n':
				case 'N':
					readCharacter = scanner.read();
					switch (readCharacter) {
					case 'd':
					case 'D':
						return BOOL_INFIX_TOKEN;
					}
					scanner.unread();
				}
				scanner.unread();
				break;
			}
			scanner.unread();
			break;
		// Like '!', an 'o' not followed by 'r' unreads both characters and returns at once instead
		// of reaching the common exit.
		case 'o':
		case 'O':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'r':
			case 'R':
				return BOOL_INFIX_TOKEN;
			}
			scanner.unread();
			scanner.unread();
			return Token.UNDEFINED;
		// "pi" is the only multi-letter constant.
		case 'P':
		case 'p':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'i':
			case 'I':
				return CONS_TOKEN;
			}
			scanner.unread();
			scanner.unread();
			return Token.UNDEFINED;
		// "round" needs five matched characters; each mismatch level unreads one read and falls
		// through to the next.
		case 'r':
		case 'R':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'o':
			case 'O':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'u':
				case 'U':
					readCharacter = scanner.read();
					switch (readCharacter) {
					case 'n':
					case 'N':
						readCharacter = scanner.read();
						switch (readCharacter) {
						case 'd':
						case 'D':
							return TERM_PREFIX_TOKEN;
						}
						scanner.unread();
					}
					scanner.unread();
				}
				scanner.unread();
			}
			scanner.unread();
			break;
		// Handles "sin", "sqrt" and "sgn"; "asin" is matched separately in the 'a' branch.
		case 's':
		case 'S':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'i':
			case 'I':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'n':
				case 'N':
					return TERM_PREFIX_TOKEN;
				}
				scanner.unread();
				break;
			case 'q':
			case 'Q':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'r':
				case 'R':
					readCharacter = scanner.read();
					switch (readCharacter) {
					case 't':
					case 'T':
						return TERM_PREFIX_TOKEN;
					}
					scanner.unread();
				}
				scanner.unread();
				break;
			case 'g':
			case 'G':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'n':
				case 'N':
					return TERM_PREFIX_TOKEN;
				}
				scanner.unread();
				break;
			}
			
			scanner.unread();
			break;
		case 't':
		case 'T':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'a':
			case 'A':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'n':
				case 'N':
					return TERM_PREFIX_TOKEN;
				}
				scanner.unread();
			}
			scanner.unread();
			break;
		// "xor" is classified with the other boolean infix keywords.
		case 'x':
		case 'X':
			readCharacter = scanner.read();
			switch (readCharacter) {
			case 'o':
			case 'O':
				readCharacter = scanner.read();
				switch (readCharacter) {
				case 'r':
				case 'R':
					return BOOL_INFIX_TOKEN;
				}
				scanner.unread();
			}
			scanner.unread();
			break;
		default:
			break;
		}
		
		// The common exit for every branch that breaks out of the switch undoes the first read,
		// leaving the scanner where this call started.
		scanner.unread();
		return Token.UNDEFINED;
	}
	
	/**
	 * The scanner must be a RuleBasedScanner or a subclass, otherwise the cast throws
	 * ClassCastException.
	 */
	protected int getTokenOffset(ICharacterScanner scanner) {
		return ((RuleBasedScanner) scanner).getTokenOffset();
	}
	
}
