/*
 * Parses dependency expressions over the tree items of a test object into DependencyRule trees,
 * using two tokens of lookahead. The grammar methods descend by precedence: relational_expression
 * handles => and <=>, additive_expression handles or, nor and xor, multiplicative_expression
 * handles and and nand, and unary handles not and %, with each loop folding operands left to right
 * through DependencyManagerImpl. All of them share the fTerm string, appending a normalized text
 * of the rule in which node names are replaced by numeric ids; unnamedRule resets it at the start
 * of each rule. Syntax and lookup failures mostly surface as RuntimeException carrying a readable
 * message.
 */
package com.zalnono.testona.dependency.classic.common.model;

import antlr.LLkParser;
import antlr.MismatchedTokenException;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DependencyExpressionParser extends LLkParser       implements DependencyExpressionParserTokenTypes
 {
    // grammar members
    private TestonaObject   fTestObject = null;         // the test object
    /**
     * Builds every rule node; the three-argument constructor creates it from the test object, and
     * the other constructors leave it null.
     */
    private DependencyManagerImpl  fManager = null;         // expression manager
    /**
     * Appended to by the operator and node methods in parse order; each operator adds its
     * uppercase word padded with spaces.
     */
    private String          fTerm = null;               // current term stored as a string
    /**
     * Keys are matched by prefix in gettreeItem(String); values are cast to TreeItem.
     */
    private Map             fNodenames = null;          // map with (nodename, treeItem) pairs
    /**
     * Set to the error text just before a RuntimeException is thrown; otherwise it keeps its
     * previous value.
     */
    private String          fMessage = "";              // message

    /**
        Creates a new DependencyExpressionParser.
    */
    public DependencyExpressionParser(TokenStream lexer, TestonaObject testobject, Map nodenames) {
        // Two tokens of lookahead let ruleList tell a node followed by ':=' apart from a node that
        // starts an unnamed rule.
        this (lexer, 2);
        fTestObject = testobject;
        fNodenames = nodenames;
        fManager = new DependencyManagerImpl (fTestObject);
    }//DependencyExpressionParser(TokenStream, TestonaObject, Map)

    /**
        Returns the tree item with the given id; throws if there is none.
    */
    TreeItem gettreeItem (int pid) {
        // Searches the whole test object by id; a missing element and an element that is not a
        // TreeItem each get their own message.
        Object object = ModelHelper.getElementById (fTestObject, pid);
        if (object == null) {
            fMessage = new StringBuilder(Library.getString("treeItem with ID '")).append(pid).append(Library.getString("' not found.")).toString();
            throw new RuntimeException (fMessage);
        }//if
        if (!(object instanceof TreeItem)) {
            fMessage = new StringBuilder(Library.getString("Object with ID '")).append(pid).append(Library.getString("' isn't a treeItem.")).toString();
            throw new RuntimeException (fMessage);
        }//if
        return (TreeItem)object;
    }//gettreeItem (int)

    /**
        Returns the only tree item whose nodename starts with the given name;
        throws if there is none or more than one.
    */
    TreeItem gettreeItem (String name) {
        TreeItem        result = null;
        // Every key is visited, so the name must be a prefix of exactly one key: with keys 'Color'
        // and 'ColorDepth', 'Color' matches both and is ambiguous, while 'ColorD' resolves to
        // 'ColorDepth'.
        Iterator        i = fNodenames.keySet ().iterator ();
        while (i.hasNext ()) {
            String node = i.next ().toString ();
            if (node.startsWith (name)) {
                // A second match throws at once, without looking at the remaining keys.
                if (result!=null) {
                    // The name is ambigious.
                    fMessage = new StringBuilder(Library.getString("Nodename '")).append(name).append(Library.getString("' is ambigious.")).toString();
                    throw new RuntimeException (fMessage);
                }//if
                // Get the treeItem.
                result = (TreeItem)fNodenames.get (node);
            }//if
        }//while()
        if (result==null) {
            fMessage = new StringBuilder(Library.getString("Nodename '")).append(name).append(Library.getString("' not found.")).toString();
            throw new RuntimeException (fMessage);
        }//if
        return result;
    }//gettreeItem (String)


    /**
        Returns the tree item id of a nodename.
    */
    int getPID (String name) {
        // Throws the same RuntimeException as gettreeItem(String) when the name is unknown or
        // ambiguous.
        return gettreeItem (name).getId ();
    }//getPID (String)

//
// DependencyExpressionParser grammar -- parser rules start here.
//
protected DependencyExpressionParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  // Installs _tokenNames so the base parser can print token names in its error messages.
  tokenNames = _tokenNames;
}

/**
 * These public constructors leave fTestObject, fNodenames and fManager null; only the
 * three-argument constructor sets them, and any rule with a variable or operator needs them.
 */
public DependencyExpressionParser(TokenBuffer tokenBuf) {
  this(tokenBuf,2);
}

protected DependencyExpressionParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public DependencyExpressionParser(TokenStream lexer) {
  this(lexer,2);
}

public DependencyExpressionParser(ParserSharedInputState state) {
  super(state,2);
  tokenNames = _tokenNames;
}

/**
        Parses a dependency rule statement and returns a dependency rule.
*/
	public final DependencyRule  dependencyRule() throws RecognitionException, TokenStreamException {
		DependencyRule rule;
		
		DependencyExpressionParserRule	type = null;
		rule = null;
		
		
		type=unnamedRule();
		// The term text built in fTerm is dropped here; only the rule tree is returned.
		rule = type.fRule;
		return rule;
	}
	

	public final DependencyExpressionParserRule  unnamedRule() throws RecognitionException, TokenStreamException {
		DependencyExpressionParserRule type;
		
		DependencyRule         rule = null;
		
		// Reset the current term.
		fTerm = "";
		type = null;
		
		
		// On success the stored term is the trimmed fTerm plus ';': for 'Color & !Size;' with ids
		// 12 and 40, fTerm grows as '12', '12 AND ', '12 AND  NOT ', '12 AND  NOT 40', and the
		// name is empty.
		try {      // for error handling
			rule=relational_expression();
			// The rule must end with ';'; any other token raises MismatchedTokenException, handled
			// below.
			match(7);   // ';'
			// Create the return rule.
			type = new DependencyExpressionParserRule ( "", new StringBuilder(String.valueOf(fTerm.trim ())).append(";").toString(), rule);
		}
		catch (MismatchedTokenException ex) {
			
			// The wrong token is reported as "expected ';'" only when an expression was built;
			// with rule still null the exception is swallowed and null is returned.
			if (rule!=null) {
			  String token = ex.token.getText();
			  try {
			      // Check if the token is a node id.
			      int pid = Integer.parseInt (token);
			      ModelHelper.getElementById (fTestObject, pid);
			  } catch (Exception exx) {
			  }//catch
			
			  // There is a syntax error.
			  throw new RuntimeException (new StringBuilder(Library.getString("Syntax error; expected ';' found '")).append(token).append("'.").toString());
			
			}//if
		} catch (Exception x) {
			// Every other exception, including the RuntimeExceptions thrown by the lower methods,
			// is rethrown as a new RuntimeException carrying only its message.
			throw new RuntimeException(x.getMessage());
		}//catch
		return type;
	}
	

	public final ArrayList  ruleList() throws RecognitionException, TokenStreamException {
		ArrayList rules;
		
		DependencyExpressionParserRule	type = null;
		rules = new ArrayList ();
		
		
		{
			// A node followed by ':=' starts a list of named rules.
			if ((LA(1)==NODEID||LA(1)==NODENAME) && LA(2)==5) {
				{
					// count ensures at least one named rule; the loop stops at the first token
					// that is not a node, and that token is left unread.
					int count=0;
					namedRules:
					do {
						if (LA(1)==NODEID||LA(1)==NODENAME) {
							type=namedRule();
							rules.add (type);
						}
						else {
							if ( count>=1 ) { break namedRules; } else {throw new NoViableAltException(LT(1), getFilename());}
						}
						
						count++;
					} while (true);
				}
			}
			else if ((_tokenSet_0.member(LA(1))) && (_tokenSet_1.member(LA(2)))) {
				// Otherwise the two lookahead tokens must fit the sets that can start an unnamed
				// rule, and exactly one unnamed rule is parsed.
				type=unnamedRule();
				rules.add (type);
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		return rules;
	}
	

	public final DependencyExpressionParserRule  namedRule() throws RecognitionException, TokenStreamException {
		DependencyExpressionParserRule e = null;
		
		Token name = null;
		Token id = null;
		e = null;
		
		
		try {      // for error handling
			{
				// The node token's text becomes the rule name as written, digits or name; the term
				// is fTerm after unnamedRule, untrimmed and without the ';' that unnamedRule added
				// to its own copy.
				switch ( LA(1)) {
				case NODEID:
				{
					id = LT(1);
					match(NODEID);
					match(5);   // ':='
					e=unnamedRule();
					// Rename the expression.
					e = new DependencyExpressionParserRule (id.getText(), fTerm, e.fRule);
					break;
				}
				case NODENAME:
				{
					name = LT(1);
					match(NODENAME);
					match(5);   // ':='
					e=unnamedRule();
					// Rename the expression.
					e = new DependencyExpressionParserRule (name.getText(), fTerm, e.fRule);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
		}
		catch (Exception ex) {
			// Any failure, including a missing ':=', is turned into a RuntimeException with the
			// original message.
			throw new RuntimeException(ex.getMessage());
		}
		return e;
	}
	

	public final DependencyRule  relational_expression() throws RecognitionException, TokenStreamException {
		DependencyRule result;
		
		DependencyRule					left = null;
		DependencyRule					right = null;
		result = null;
		
		int						operator;
		
		try {      // for error handling
			// Operands come from additive_expression, so 'a | b => c' groups as (a | b) => c; each
			// result becomes the next left operand, so 'a => b <=> c' folds to (a => b) <=> c.
			left=additive_expression();
			result = left;
			{
				_loop14:
				do {
					// '=>' or '<=>'
					if ((LA(1)==13||LA(1)==14)) {
						operator=relational_operator();
						right=additive_expression();
						try {
						  result = left = fManager.createExpression (operator, left, right);
						} catch (Exception e) {
						  fMessage = Library.getString("Error creating expression:")+"\n"+e.getMessage();
						  throw new RuntimeException (fMessage);
						}//catch
					}
					else {
						break _loop14;
					}
					
				} while (true);
			}
		}
		catch (RecognitionException ex) {
			// Recovery reports the error, skips the offending token, then skips until a token in
			// _tokenSet_2; result keeps whatever was built before, possibly null.
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_2);
		}
		return result;
	}
	

	public final DependencyRule  additive_expression() throws RecognitionException, TokenStreamException {
		DependencyRule result;
		
		DependencyRule					left = null;
		DependencyRule					right = null;
		result = null;
		
		int						operator;
		
		try {      // for error handling
			// Binds tighter than => and <=>: 'a & b | c' folds to (a & b) | c, because
			// multiplicative_expression consumes 'a & b' first.
			left=multiplicative_expression();
			result = left;
			{
				_loop17:
				do {
					// or, nor and xor operators
					if (((LA(1) >= 15 && LA(1) <= 20))) {
						operator=additive_operator();
						right=multiplicative_expression();
						try {
						  result = left = fManager.createExpression (operator, left, right);
						} catch (Exception e) {
						  fMessage = Library.getString("Error creating expression:")+"\n"+e.getMessage();
						  throw new RuntimeException (fMessage);
						}//catch
					}
					else {
						break _loop17;
					}
					
				} while (true);
			}
		}
		catch (RecognitionException ex) {
			// Same recovery as relational_expression, skipping until a token in _tokenSet_3.
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_3);
		}
		return result;
	}
	

	public final int  relational_operator() throws RecognitionException, TokenStreamException {
		int result;
		
		result = 0;
		
		
		try {      // for error handling
			// Returns the operator code that is passed to createExpression; a token that is
			// neither '=>' nor '<=>' becomes a RuntimeException, not a RecognitionException, so
			// the callers' recovery handlers never see it.
			switch ( LA(1)) {
			case 13:
			{
				match(13);
				result = 6;   // implication
				fTerm += " => ";
				break;
			}
			case 14:
			{
				match(14);
				result = 7;   // equivalence
				fTerm += " <=> ";
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			throw new RuntimeException(Library.getString("Syntax error; operator expected."));
		}
		return result;
	}
	

	public final DependencyRule  multiplicative_expression() throws RecognitionException, TokenStreamException {
		DependencyRule result;
		
		DependencyRule					left = null;
		DependencyRule					right = null;
		result = null;
		
		int						operator;
		
		try {      // for error handling
			// The tightest binary level: 'a & b ~& c' folds to (a & b) ~& c.
			left=unary();
			result = left;
			{
				_loop20:
				do {
					// and and nand operators
					if (((LA(1) >= 21 && LA(1) <= 24))) {
						operator=multiplicative_operator();
						right=unary();
						try {
						  result = left = fManager.createExpression (operator, left, right);
						} catch (Exception e) {
						  fMessage = Library.getString("Error creating expression:")+"\n"+e.getMessage();
						  throw new RuntimeException (fMessage);
						}//catch
					}
					else {
						break _loop20;
					}
					
				} while (true);
			}
		}
		catch (RecognitionException ex) {
			// Same recovery as the levels above, skipping until a token in _tokenSet_4.
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_4);
		}
		return result;
	}
	

	public final int  additive_operator() throws RecognitionException, TokenStreamException {
		int result;
		
		result = 0;
		
		
		try {      // for error handling
			// Both spellings of each operator, '|' or 'or', '~|' or 'nor', '^|' or 'xor', give the
			// same code and the same word in fTerm, so the stored term is spelling-independent.
			switch ( LA(1)) {
			case 15:
			case 16:
			{
				switch ( LA(1)) {
				case 15:
				{
					match(15);
					break;
				}
				case 16:
				{
					match(16);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				result = 3;   // disjunction
				fTerm += " OR ";
				break;
			}
			case 17:
			case 18:
			{
				switch ( LA(1)) {
				case 17:
				{
					match(17);
					break;
				}
				case 18:
				{
					match(18);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				result = 4;   // neither nor
				fTerm += " NOR ";
				break;
			}
			case 19:
			case 20:
			{
				switch ( LA(1)) {
				case 19:
				{
					match(19);
					break;
				}
				case 20:
				{
					match(20);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				result = 5;   // exclusive disjunction
				fTerm += " XOR ";
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			throw new RuntimeException(Library.getString("Syntax error; operator expected."));
		}
		return result;
	}
	

	public final DependencyRule  unary() throws RecognitionException, TokenStreamException {
		DependencyRule result;
		
		result = null;
		
		
		try {      // for error handling
			// Negation covers a single classvar, so '!a & b' is (!a) & b; a compound operand needs
			// parentheses, which classvar parses as a full expression.
			switch ( LA(1)) {
			case NODEID:
			case NODENAME:
			case 11:
			case NUMBER:
			case LINK:
			{
				result=classvar();
				break;
			}
			case 8:
			case 9:
			{
				// '!' and 'not' are interchangeable and both append ' NOT '.
				switch ( LA(1)) {
				case 8:
				{
					match(8);
					break;
				}
				case 9:
				{
					match(9);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				fTerm += " NOT ";
				result=classvar();
				try {
				  result = fManager.createExpression (8, result);   // negation
				} catch (Exception e) {
				  fMessage = Library.getString("Error creating expression:")+"\n"+e.getMessage();
				  throw new RuntimeException (fMessage);
				}//catch
				break;
			}
			case 10:
			{
				// '%' takes a classificationvar rather than a classvar, so the operand becomes a
				// classification variable before it is wrapped with code 9.
				match(10);
				fTerm += " % ";
				result=classificationvar();
				try {
				  result = fManager.createExpression (9, result);   // don't care
				} catch (Exception e) {
				  fMessage = Library.getString("Error creating expression:")+"\n"+e.getMessage();
				  throw new RuntimeException (fMessage);
				}//catch
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			throw new RuntimeException(Library.getString("Syntax error; atom, negation or dontcare expected."));
		}
		return result;
	}
	

	public final int  multiplicative_operator() throws RecognitionException, TokenStreamException {
		int result;
		
		result = 0;
		
		
		try {      // for error handling
			// '&' or 'and' give code 1, '~&' or 'nand' give code 2.
			switch ( LA(1)) {
			case 21:
			case 22:
			{
				switch ( LA(1)) {
				case 21:
				{
					match(21);
					break;
				}
				case 22:
				{
					match(22);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				result = 1;   // conjunction
				fTerm += " AND ";
				break;
			}
			case 23:
			case 24:
			{
				switch ( LA(1)) {
				case 23:
				{
					match(23);
					break;
				}
				case 24:
				{
					match(24);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				result = 2;   // not both
				fTerm += " NAND ";
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			throw new RuntimeException(Library.getString("Syntax error; operator expected."));
		}
		return result;
	}
	

	public final DependencyRule  classvar() throws RecognitionException, TokenStreamException {
		DependencyRule result;
		
		result = null;
		
		int			id;
		
		try {      // for error handling
			// A node becomes a class variable through its tree item; '(' starts a nested
			// relational_expression, so parentheses restart precedence from the lowest level.
			switch ( LA(1)) {
			case NODEID:
			case NODENAME:
			case NUMBER:
			case LINK:
			{
				id=node();
				try {
				  // gettreeItem throws for a missing or non-TreeItem id; the catch rewraps that
				  // under 'Error creating variable:'.
				  result = fManager.createClassVar (gettreeItem (id));
				} catch (Exception e) {
				  fMessage = Library.getString("Error creating variable:")+"\n"+e.getMessage();
				  throw new RuntimeException (fMessage);
				}//catch
				break;
			}
			case 11:
			{
				match(11);   // '('
				fTerm += "(";
				result=relational_expression();
				match(12);   // ')'
				fTerm += ")";
				break;
			}
			// Token 28, WS in _tokenNames, only adds a space to fTerm and yields a null rule;
			// unary never routes token 28 here.
			case 28:
			{
				fTerm += " ";
				match(28);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			throw new RuntimeException(Library.getString("Syntax error; class or expression expected."));
		}
		return result;
	}
	

	public final DependencyRule  classificationvar() throws RecognitionException, TokenStreamException {
		DependencyRule result;
		
		result = null;
		
		int			number;
		
		try {      // for error handling
			// Unlike classvar, parentheses here can only wrap another classification: '%((7))' is
			// accepted, while '%(7 & 8)' fails where ')' is expected but '&' follows.
			switch ( LA(1)) {
			case NODEID:
			case NODENAME:
			case NUMBER:
			case LINK:
			{
				number=node();
				try {
				  result = fManager.createClassificationVar (gettreeItem (number));
				} catch (Exception e) {
				  fMessage = Library.getString("Error creating variable:")+"\n"+e.getMessage();
				  throw new RuntimeException (fMessage);
				}//catch
				break;
			}
			case 11:
			{
				match(11);   // '('
				fTerm += "(";
				result=classificationvar();
				match(12);   // ')'
				fTerm += ")";
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			throw new RuntimeException(Library.getString("Syntax error; classification expected."));
		}
		return result;
	}
	

	public final int  node() throws RecognitionException, TokenStreamException {
		int result;
		
		Token  href = null;
		Token  name = null;
		Token  number = null;
		Token  link = null;
		result = 0;
		
		try {      // for error handling
			// NODEID, NUMBER and LINK text goes through Integer.parseInt, whose
			// NumberFormatException is not a RecognitionException and so passes the catch below
			// unchanged.
			switch ( LA(1)) {
			case NODEID:
			{
				href = LT(1);
				match(NODEID);
				result = Integer.parseInt (href.getText());
				fTerm += (href.getText());
				break;
			}
			case NODENAME:
			{
				name = LT(1);
				match(NODENAME);
				// The name is resolved right away, and fTerm records the resolved id rather than
				// the name as typed.
				result = getPID (name.getText());
				fTerm += Integer.toString (result);
				break;
			}
			case NUMBER:
			{
				number = LT(1);
				match(NUMBER);
				result = Integer.parseInt (number.getText());
				fTerm += (number.getText());
				break;
			}
			case LINK:
			{
				link = LT(1);
				match(LINK);
				result = Integer.parseInt (link.getText());
				fTerm += (link.getText());
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			throw new RuntimeException(Library.getString("Syntax error; operator expected."));
		}
		return result;
	}
	
	/**
	 * Indexed by token type: the integer literals matched above are positions in this array, for
	 * example 5 is ':=', 7 is ';' and 13 is '=>'.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"NODEID",
		"\":=\"",
		"NODENAME",
		"\";\"",
		"\"!\"",
		"\"not\"",
		"\"%\"",
		"\"(\"",
		"\")\"",
		"\"=>\"",
		"\"<=>\"",
		"\"|\"",
		"\"or\"",
		"\"~|\"",
		"\"nor\"",
		"\"^|\"",
		"\"xor\"",
		"\"&\"",
		"\"and\"",
		"\"~&\"",
		"\"nand\"",
		"NUMBER",
		"LINK",
		"OPERATOR",
		"WS",
		"NL",
		"PARAGRAPH",
		"IDENTIFIER",
		"STRING_LITERAL",
		"ESC_1",
		"ESC_2"
	};
	
	/**
	 * Bit sets of token types, each token a member by its bit position; ruleList uses two of them
	 * for lookahead and the expression levels use the others for recovery.
	 */
	private static final long[] _tokenSet_0_data_ = { 100667216L, 0L };
	public static final BitSet _tokenSet_0 = new BitSet(_tokenSet_0_data_);
	private static final long[] _tokenSet_1_data_ = { 134213584L, 0L };
	public static final BitSet _tokenSet_1 = new BitSet(_tokenSet_1_data_);
	private static final long[] _tokenSet_2_data_ = { 4224L, 0L };
	public static final BitSet _tokenSet_2 = new BitSet(_tokenSet_2_data_);
	private static final long[] _tokenSet_3_data_ = { 28800L, 0L };
	public static final BitSet _tokenSet_3 = new BitSet(_tokenSet_3_data_);
	private static final long[] _tokenSet_4_data_ = { 2093184L, 0L };
	public static final BitSet _tokenSet_4 = new BitSet(_tokenSet_4_data_);
	
	/**
	    Message lookup; returns the given text unchanged.
	*/
	public static class Library {
		public static String getString(String s) {
			return s;
		}
	}
	
	}
