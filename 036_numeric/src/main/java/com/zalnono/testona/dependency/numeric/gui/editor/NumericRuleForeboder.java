/*
 * Works out content-assist proposals for a numeric expression. It re-scans the text with the
 * inherited token rules and looks at what kind of token came last. predict drives the scan through
 * a fresh ScannerWrapper and fills the shared subTokens list. After an item it offers infix
 * operators; at the start or after an operator it offers items, prefix functions and constants;
 * after unrecognized trailing text it hands over to calcAlternatives, which matches that text
 * against keyword prefixes. Each proposal is a SubToken pairing a token with the number of
 * characters already matched, which is 0 when nothing has been typed toward it.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.numeric.gui.editor.tokens.EditorTokens;
import com.zalnono.testona.dependency.numeric.gui.editor.tokens.ItemEditorToken;
import com.zalnono.testona.dependency.numeric.gui.editor.tokens.SubToken;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Scanner rule that predicts the proposals for the auto-complete of the
 * content assist.
 */


public class NumericRuleForeboder extends NumericRule {

	/**
	 * Reused by every predict call: it is cleared at the start and the same instance is returned,
	 * so a list a caller got earlier changes on the next call.
	 */
	private final List<SubToken> subTokens = new LinkedList<SubToken>();
	/**
	 * Replaced on each predict call. calcAlternatives and addCompleteItems read from it, so
	 * calling them before any predict call throws NullPointerException.
	 */
	private ScannerWrapper scanner;

	public NumericRuleForeboder(NumericSourceViewer validator) {
		super(validator);

	}

	/**
	 * Small state machine over the token stream. oldToken holds the kind of the last recognized
	 * token. It becomes UNDEFINED once an unrecognized character appears and stays so until an
	 * IGNORE_TOKEN, which turns it into null to mark that an unknown run has ended. After the
	 * loop, that final state picks the proposal groups.
	 */
	public List<SubToken> predict(String text) {
		scanner = new ScannerWrapper(text);
		subTokens.clear();
		int tokenOffset=0;
		IToken token;
		// Starting as an infix token means empty text, or text with only IGNORE_TOKENs, reaches
		// the final branch that offers items, prefix functions and constants.
		IToken oldToken = BOOL_INFIX_TOKEN;// Just anything not null
		while (true) {
			// evaluate is inherited and applies the rule set at the scanner's current position.
			token = evaluate(scanner);

			// skip the character that no rule accepted
			if (token == Token.UNDEFINED)
				scanner.read();
			
			// oldToken is null only when an unknown run was followed by an IGNORE_TOKEN and
			// nothing recognized came after. Then every group is offered, and the post-loop
			// branches all skip null.
			if(token==Token.EOF){				
				if(oldToken==null){					
					addItems();
					addInfix();
					addPrefix();
					addConst();
				}
				break;
			}
			else if(token==IGNORE_TOKEN){
				// The offset is updated even for ignored tokens, so the later tokenOffset+1 starts
				// after the last IGNORE_TOKEN when it came after everything else.
				tokenOffset=scanner.getTokenOffset();
				
				// Only an IGNORE_TOKEN clears the undefined state. Until then, recognized tokens
				// are swallowed by the next branch.
				if(oldToken==Token.UNDEFINED){
					oldToken=null;
				}
				continue;
			}
			else if(oldToken==Token.UNDEFINED)continue;
			else if(token==Token.UNDEFINED)oldToken=Token.UNDEFINED;
			else{
				// The last recognized token's start and kind decide the proposals after the loop.
				tokenOffset=scanner.getTokenOffset();	
				oldToken=token;
			}
		};
		// Trailing text was not recognized. The token offset is set one past the last recorded
		// offset before the keyword prefix matching runs.
		if (oldToken==Token.UNDEFINED) {
				scanner.setTokenOffset(tokenOffset+1);
				calcAlternatives();				

		} else {
			// After an item only operators fit. After a constant, items whose names start with the
			// trailing text are offered too.
			if (oldToken==ITEM_TOKEN) addInfix();
			else if (oldToken==CONS_TOKEN) {addCompleteItems();addInfix();}
			else if (oldToken==TERM_INFIX_TOKEN || 
					oldToken==BOOL_INFIX_TOKEN ||
					oldToken==TERM_PREFIX_TOKEN ||
					oldToken==BOOL_PREFIX_TOKEN) {
				// After an operator or prefix function an operand is expected: items, functions,
				// parenthesis and constants.
				addItems();
				addPrefix();
				addConst();
			}
		}
		// Returns the shared field itself, not a copy.
		return subTokens;

	}

	/**
	 * Hand-written case-insensitive prefix tree over keyword spellings. Each read descends one
	 * character, and when the text ends (EOF) after n matched characters, every keyword with that
	 * prefix is added with count n. For example "co" adds COS with 2, and "c" adds COS and CEIL
	 * with 1. A character with no branch stops matching, as does text going on past a listed
	 * branch. Partial item names from addCompleteItems are always added first.
	 */
	public void calcAlternatives() {
		int thisChar;
		this.addCompleteItems();
		switch (scanner.read()) {
		case 'A':
		case 'a':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				// A single "a" may begin any of five keywords, each added with count 1.
				subTokens.add(new SubToken(EditorTokens.ABS, 1));
				subTokens.add(new SubToken(EditorTokens.ACOS, 1));
				subTokens.add(new SubToken(EditorTokens.AND, 1));
				subTokens.add(new SubToken(EditorTokens.ASIN, 1));
				subTokens.add(new SubToken(EditorTokens.ATAN, 1));
				break;
			case 'N':
			case 'n':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.AND, 2));
					break;
				}
				break;
			case 'B':
			case 'b':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.ABS, 2));
					break;
				}
				break;
			case 'S':
			case 's':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.ASIN, 2));
					break;
				case 'I':
				case 'i':
					thisChar = scanner.read();
					switch (thisChar) {
					case ICharacterScanner.EOF:
						subTokens.add(new SubToken(EditorTokens.ASIN, 3));
						break;
					}
					break;
				}
				break;
			case 'T':
			case 't':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.ATAN, 2));
					break;
				case 'A':
				case 'a':
					thisChar = scanner.read();
					switch (thisChar) {
					case ICharacterScanner.EOF:
						subTokens.add(new SubToken(EditorTokens.ATAN, 3));
						break;
					}
					break;
				}
				break;
			case 'C':
			case 'c':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.ACOS, 2));
					break;
				case 'O':
				case 'o':
					thisChar = scanner.read();
					switch (thisChar) {
					case ICharacterScanner.EOF:
						subTokens.add(new SubToken(EditorTokens.ACOS, 3));
						break;
					}
					break;
				}
				break;
			}
			break;
		case 'C':
		case 'c':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.COS, 1));
				subTokens.add(new SubToken(EditorTokens.CEIL, 1));
				break;
				
			case 'O':
			case 'o':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.COS, 2));
					break;
				}
				break;
			case 'E':
			case 'e':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.CEIL, 2));
					break;
				case 'I':
				case 'i':
					thisChar = scanner.read();
					switch (thisChar) {
					case ICharacterScanner.EOF:
						subTokens.add(new SubToken(EditorTokens.CEIL, 3));
						break;
					}
					break;
				}
				break;
			}
			break;
		case 'D':
		case 'd':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.DIV, 1));
				break;
			case 'I':
			case 'i':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.DIV, 2));
					break;
				}
				break;
			}
			break;
		case 'F':
		case 'f':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.FLOOR, 1));
				break;
			case 'L':
			case 'l':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.FLOOR, 2));
					break;
				case 'O':
				case 'o':
					thisChar = scanner.read();
					switch (thisChar) {
					case ICharacterScanner.EOF:
						subTokens.add(new SubToken(EditorTokens.FLOOR, 3));
						break;
					case 'O':
					case 'o':
						thisChar = scanner.read();
						switch (thisChar) {
						case ICharacterScanner.EOF:
							subTokens.add(new SubToken(EditorTokens.FLOOR, 4));
							break;
						}
						break;
					}
					break;
				}
				break;
			}
			break;

		case 'L':
		case 'l':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.LOG, 1));
				break;
			case 'O':
			case 'o':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.LOG, 2));
					break;
				}
				break;
			}
			break;

		case 'M':
		case 'm':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.MOD, 1));
				break;
			case 'O':
			case 'o':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.MOD, 2));
					break;
				}
				break;
			}
			break;

		case 'N':
		case 'n':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.NAND, 1));
				subTokens.add(new SubToken(EditorTokens.NOR, 1));
				subTokens.add(new SubToken(EditorTokens.NOT, 1));
				break;
			case 'A':
			case 'a':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.NAND, 2));
					break;
				case 'N':
				case 'n':
					thisChar = scanner.read();
					switch (thisChar) {
					case ICharacterScanner.EOF:
						subTokens.add(new SubToken(EditorTokens.NAND, 3));
						break;
					}
					break;
				}
				break;
			case 'O':
			case 'o':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.NOR, 2));
					// "no" still fits both NOR and NOT.
					subTokens.add(new SubToken(EditorTokens.NOT, 2));
					break;
				}
				break;
			}
			break;

		case 'O':
		case 'o':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.OR, 1));
				break;
			}
			break;

		case 'R':
		case 'r':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.ROUND, 1));
				break;
			case 'O':
			case 'o':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.ROUND, 2));
					break;
				case 'U':
				case 'u':
					thisChar = scanner.read();
					switch (thisChar) {
					case ICharacterScanner.EOF:
						subTokens.add(new SubToken(EditorTokens.ROUND, 3));
						break;
					case 'N':
					case 'n':
						thisChar = scanner.read();
						switch (thisChar) {
						case ICharacterScanner.EOF:
							subTokens.add(new SubToken(EditorTokens.ROUND, 4));
							break;
						}
						break;
					}
					break;
				}
				break;
			}
			break;

		case 'S':
		case 's':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.SGN, 1));
				subTokens.add(new SubToken(EditorTokens.SIN, 1));
				subTokens.add(new SubToken(EditorTokens.SQRT, 1));
				break;
			case 'G':
			case 'g':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.SGN, 2));
					break;
				}
				break;
			case 'Q':
			case 'q':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.SQRT, 2));
					break;
				case 'R':
				case 'r':
					thisChar = scanner.read();
					switch (thisChar) {
					case ICharacterScanner.EOF:
						subTokens.add(new SubToken(EditorTokens.SQRT, 3));
						break;
					}
					break;
				}
				break;
			case 'I':
			case 'i':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.SIN, 2));
					break;
				}
				break;

			default:
				scanner.unread();
			}
			break;

		case 'T':
		case 't':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.TAN, 1));
				break;
			case 'A':
			case 'a':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.TAN, 2));
					break;
				}
				break;
			}
			break;

		case 'P':
		case 'p':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.PI, 1));
				break;
			}
			break;

		case 'X':
		case 'x':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.XOR, 1));
				break;
			case 'O':
			case 'o':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.XOR, 2));
					break;
				}
				break;
			}
			break;

		case '<':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				// "<" alone may begin ELT or BIIM, while "<=" narrows it to BIIM.
				subTokens.add(new SubToken(EditorTokens.ELT, 1));
				subTokens.add(new SubToken(EditorTokens.BIIM, 1));
				break;
			case '=':
				thisChar = scanner.read();
				switch (thisChar) {
				case ICharacterScanner.EOF:
					subTokens.add(new SubToken(EditorTokens.BIIM, 2));
					break;
				}
				break;
			}
			break;

		case '=':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.IMPL, 1));
				break;
			}
			break;

		case '!':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.UNEQUAL, 1));
				break;
			}
			break;

		case '>':
			thisChar = scanner.read();
			switch (thisChar) {
			case ICharacterScanner.EOF:
				subTokens.add(new SubToken(EditorTokens.EGT, 1));
				break;
			}
			break;


		}
	}

	/**
	 * Tokens that can start an operand: unary functions, NOT and an opening parenthesis. They get
	 * count 0 because nothing typed is replaced.
	 */
	private void addPrefix() {
		subTokens.add(new SubToken(EditorTokens.ABS,0));
		subTokens.add(new SubToken(EditorTokens.ACOS,0));
		subTokens.add(new SubToken(EditorTokens.ASIN,0));
		subTokens.add(new SubToken(EditorTokens.ATAN,0));
		subTokens.add(new SubToken(EditorTokens.CEIL,0));
		subTokens.add(new SubToken(EditorTokens.COS,0));
		subTokens.add(new SubToken(EditorTokens.FLOOR,0));
		subTokens.add(new SubToken(EditorTokens.LOG,0));
		subTokens.add(new SubToken(EditorTokens.LPAREN,0));
		subTokens.add(new SubToken(EditorTokens.NOT,0));
		subTokens.add(new SubToken(EditorTokens.ROUND,0));
		subTokens.add(new SubToken(EditorTokens.SGN,0));
		subTokens.add(new SubToken(EditorTokens.SIN,0));
		subTokens.add(new SubToken(EditorTokens.SQRT,0));
		subTokens.add(new SubToken(EditorTokens.TAN,0));
	}

	/**
	 * Both constants, with count 0.
	 */
	private void addConst() {
		subTokens.add(new SubToken(EditorTokens.E,0));
		subTokens.add(new SubToken(EditorTokens.PI,0));
	}

	/**
	 * Partial-name completions come first, then every tree item in getItems order with count 0. An
	 * item whose name matches the trailing text therefore appears twice, with different counts.
	 */
	private void addItems() {
		this.addCompleteItems();
		List<TreeItem> items = viewer.getTestonaObject().getTree().getItems();
		for (TreeItem item : items) {
			subTokens.add(new SubToken(new ItemEditorToken(item),0));
		}
	}

	/**
	 * Tries the strings returned by getEndingByBlank and getEndingByToken. The second is only
	 * matched when it differs, so equal endings do not produce the same proposals twice. An item
	 * matching both strings still gets two entries with different counts.
	 */
	public void addCompleteItems(){
		String value=scanner.getEndingByBlank();
		this.addCompleteItems(value);

		String tokenValue=scanner.getEndingByToken();
		if(!value.equals(tokenValue))
			this.addCompleteItems(tokenValue);



	}
	/**
	 * Case-sensitive prefix match against item names, e.g. value "Te" and item "Temp" give
	 * SubToken(item, 2). An empty value returns early because every name starts with the empty
	 * string and would be offered.
	 */
	private void addCompleteItems(String value){
		if(value.isEmpty())return;
		List<TreeItem> items = viewer.getTestonaObject().getTree().getItems();
		for (TreeItem item : items) {
			if(item.getName().startsWith(value))
				subTokens.add(new SubToken(new ItemEditorToken(item),value.length()));
		}

	}
	/**
	 * Tokens that follow a complete operand: binary operators, comparisons and the closing
	 * parenthesis, all with count 0.
	 */
	private void addInfix() {
		subTokens.add(new SubToken(EditorTokens.AND,0));
		subTokens.add(new SubToken(EditorTokens.BIIM,0));
		subTokens.add(new SubToken(EditorTokens.DIV,0));
		subTokens.add(new SubToken(EditorTokens.DIVE,0));
		subTokens.add(new SubToken(EditorTokens.EGT,0));
		subTokens.add(new SubToken(EditorTokens.ELT,0));
		subTokens.add(new SubToken(EditorTokens.EQUALS,0));
		subTokens.add(new SubToken(EditorTokens.GT,0));
		subTokens.add(new SubToken(EditorTokens.IMPL,0));
		subTokens.add(new SubToken(EditorTokens.LT,0));
		subTokens.add(new SubToken(EditorTokens.MINUS,0));
		subTokens.add(new SubToken(EditorTokens.MOD,0));
		subTokens.add(new SubToken(EditorTokens.MUL,0));
		subTokens.add(new SubToken(EditorTokens.NAND,0));
		subTokens.add(new SubToken(EditorTokens.NOR,0));
		subTokens.add(new SubToken(EditorTokens.OR,0));
		subTokens.add(new SubToken(EditorTokens.PLUS,0));
		subTokens.add(new SubToken(EditorTokens.POW,0));
		subTokens.add(new SubToken(EditorTokens.RPAREN,0));
		subTokens.add(new SubToken(EditorTokens.UNEQUAL,0));
		subTokens.add(new SubToken(EditorTokens.XOR,0));
	}


	/**
	 * Casts to ScannerWrapper, so the inherited rules work only with that scanner type, as predict
	 * supplies. Any other scanner throws ClassCastException here.
	 */
	@Override
	protected int getTokenOffset(ICharacterScanner scanner) {
		return ((ScannerWrapper) scanner).getTokenOffset();
	}



}
