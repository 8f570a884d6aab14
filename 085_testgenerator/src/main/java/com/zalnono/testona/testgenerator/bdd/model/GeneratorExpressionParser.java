/*
 * Parses generator rule text from an ANTLR 2 token stream into GeneratorRule.Expression trees by
 * recursive descent. ruleList reads either one or more named rules ("name := expr ;") or a single
 * unnamed rule ("expr ;"). Each expression is built from '+' over '*' over atoms, where an atom is
 * a node reference, a parenthesised expression, or pairwise/threewise with an argument list. While
 * parsing, the methods append a rebuilt text of the rule to the shared term field, with node names
 * replaced by numeric ids. Node names are resolved through the nodenames map, and error text is
 * kept in message before being thrown.
 */
package com.zalnono.testona.testgenerator.bdd.model;

import antlr.LLkParser;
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
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule.Expression;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;

/** Diese Klasse kann Generatorausdrücke verstehen.
 *
 */
public class GeneratorExpressionParser extends LLkParser       implements GeneratorExpressionParserTokenTypes
 {
  /**
   * Shared by all parse methods: unnamedRule resets it to "" and every matched token appends its
   * text, so it holds the term of the rule being parsed.
   */
  private String term=null;
  /**
   * Keys are cast to String and matched by prefix in gettreeItem; values are cast to TreeItem.
   */
  private java.util.Map nodenames=null;
  /**
   * Holds the text of the last error, which is also the message of the RuntimeException thrown
   * with it.
   */
  private String message="";
  private TestonaObject testobject;
  
  /**
   * Uses a lookahead of 2 and keeps the model and name map that node-name lookups need.
   */
  public GeneratorExpressionParser(TokenStream lexer, TestonaObject testobject, java.util.Map nodenames) {
    this(lexer, 2);
    this.nodenames=nodenames;
    this.testobject = testobject;
  }
  
  /**
   * Returns null when no element has this id or the element is not a TreeItem.
   */
  TreeItem getTreeNode(int pid){
    TreeItem result=null;
    Object o = ModelHelper.getElementById(testobject, pid);
    if(o instanceof TreeItem)
    	result = (TreeItem) o;
    return result;
    
  }
  /**
   * Resolves a name by prefix match over all keys, so an exact name loses to ambiguity: keys
   * "Speed" and "SpeedLimit" with NodeName "Speed" fail, while NodeName "Spe" with only "Speed"
   * present succeeds.
   */
  TreeItem gettreeItem(String NodeName){
    TreeItem ni = null;
    try{
      Object[] keys = nodenames.keySet().toArray();
      int length= keys.length;
      for(int i=0; i<length; i++){
        if(((String) keys[i]).startsWith(NodeName)){
          // A second matching key means the prefix is ambiguous, and the lookup stops with an
          // error.
          if(ni != null){
            message = "Node name "+NodeName+" is ambiguous";
            throw new RuntimeException(message);
          }
          ni = (TreeItem) nodenames.get(keys[i]);
        }
      }
      
      if(ni == null){
        message="Node name "+NodeName+" not found";
        throw new RuntimeException(message);   
      }
    }catch(Exception e){
      // This catch also receives the ambiguous and not-found exceptions thrown above, so every
      // failure reaches the caller prefixed with "Error finding the node".
      message="Error finding the node "+NodeName+"'.\n" + e.getMessage();
      throw new RuntimeException(message); 
    }
    return ni;
  }
  /**
   * Lets lookup failures from gettreeItem propagate as RuntimeException.
   */
  int getPID(String NodeName){
    TreeItem ni = gettreeItem(NodeName);
    return ni.getId();
  } 

  
/**
 * Result of one parsed rule: name is "" for an unnamed rule, term is the rebuilt text, and rule is
 * the expression tree.
 */
public class Rule {
       public String name;
       public String term;
       public Expression rule;
       Rule(String theName, String theTerm, Expression theRule) 
       {
            name=theName;
            term=theTerm;
            rule=theRule;
       }
}
protected GeneratorExpressionParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  // Token names let ANTLR error reports print a readable token instead of a number.
  tokenNames = _tokenNames;
}

public GeneratorExpressionParser(TokenBuffer tokenBuf) {
  this(tokenBuf,4);
}

protected GeneratorExpressionParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public GeneratorExpressionParser(TokenStream lexer) {
  this(lexer,4);
}

/**
 * Continues on input state shared with another parser, with a lookahead of 4.
 */
public GeneratorExpressionParser(ParserSharedInputState state) {
  super(state,4);
  tokenNames = _tokenNames;
}

	/**
	 * Parses one unnamed rule and returns only its expression, dropping the rebuilt term.
	 */
	public final Expression  generatorRule() throws RecognitionException, TokenStreamException {
		Expression  expr=null;
		
		
			Rule parsedRule = null;
			expr=null;
		
		
		parsedRule=unnamedRule();
		expr=parsedRule.rule;
		
		return expr;
	}
	
	/**
	 * Parses an expression that must be followed by token 7, which _tokenNames lists as ";". The
	 * returned Rule's term gets ";" appended, but the field itself does not. Any failure,
	 * including the errors from name lookup, is rethrown wrapped as "Error evaluating the term".
	 */
	public final Rule  unnamedRule() throws RecognitionException, TokenStreamException {
		Rule  result=null;
		
		Expression expr;
		term="";
		
		try{
				expr=additive_expression();
		        match(7);
		        result=new Rule("",term+";",expr);
		        
		}catch(Exception e){
		        message = "Error evaluating the term\n" + e.getMessage();
		        throw new RuntimeException(message);
		}
		
		return result;
	}
	
	public final ArrayList  ruleList() throws RecognitionException, TokenStreamException {
		ArrayList  result= new ArrayList();
		
		Rule r = null;
		
		
		{
		// Two-token lookahead: a node id or name followed by token 5 (":=" in _tokenNames) selects
		// the named-rule list; anything else must start an unnamed rule.
		if (((LA(1)==NODEID || LA(1)==NODENAME)) && (LA(2)==5)) {
			{ // ( ... )+
			int _cnt4=0;
			for (;;) {
				if ((LA(1)==NODEID||LA(1)==NODENAME)) {
					r=namedRule();
					result.add(r);
				}
				else {
					// The surrounding check guarantees that the first pass finds a rule, so the
					// loop ends once the next token is not a node id or name.
					if ( _cnt4>=1 ) { break; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt4++;
			}
			}
		}
		else if ((_tokenSet_0.member(LA(1))) && (_tokenSet_1.member(LA(2)))) {
			r=unnamedRule();
		    result.add(r);
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return result;
	}
	
	/**
	 * The name is the raw token text, so a NODENAME rule keeps its name rather than an id. term
	 * here is the field as unnamedRule left it, without the trailing ";".
	 */
	public final Rule  namedRule() throws RecognitionException, TokenStreamException {
		Rule  result=null;
		
		Token  n1 = null;
		Token  n2 = null;
		Rule parsedRule=null;
		
		
		try{
		{
		switch ( LA(1)) {
		case NODEID:
		{
			n1 = LT(1);
			match(NODEID);
			match(5);
			parsedRule = unnamedRule();
			result = new Rule(n1.getText(), term, parsedRule.rule );
			break;
		}
		case NODENAME:
		{
			n2 = LT(1);
			match(NODENAME);
			match(5);
			parsedRule = unnamedRule();
			result = new Rule(n2.getText(), term, parsedRule.rule);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		            
		}catch(Exception e){
		        message = "Error evaluating the rule\n" + e.getMessage();
		        throw new RuntimeException(message);
		}
		            
		
		return result;
	}
	
	/**
	 * Builds left-associative trees with operator 2: "a + b + c" becomes Expression(2,
	 * Expression(2, a, b), c). On a recognition error it reports, skips tokens up to a member of
	 * _tokenSet_2, and returns whatever was built so far, possibly null.
	 */
	public final Expression  additive_expression() throws RecognitionException, TokenStreamException {
		Expression  expr=null;
		
		
		Expression left=null;
		Expression right=null;
		expr=null;
		int operator;
		
		
		try {      // for error handling
			left = multiplicative_expression();
			expr=left;
			{
			_loop10:
			do {
				if ((LA(1)==13)) {
					operator=additive_operator();
					right = multiplicative_expression();
					{
					try{
					// left becomes the tree just built, so the next '+' nests it as its left
					// operand.
					expr= new Expression(operator,left,right);
					left = expr;
					}catch(Exception e){
					      message = "Error creating expression\n" + e.getMessage();
					      throw new RuntimeException(message);
					}
					}
				}
				else {
					break _loop10;
				}
				
			} while (true);
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_2);
		}
		return expr;
	}
	
	/**
	 * Same scheme with operator 1. Because atoms are grouped here first, "a + b * c" becomes
	 * Expression(2, a, Expression(1, b, c)).
	 */
	public final Expression  multiplicative_expression() throws RecognitionException, TokenStreamException {
		Expression  expr=null;
		
		
		Expression left=null;
		Expression right=null;
		expr=null;
		int operator;
		
		
		try {      // for error handling
			left = atom();
			expr=left;
			{
			_loop14:
			do {
				if ((LA(1)==14)) {
					operator=multiplicative_operator();
					right = atom();
					{
					try{
					expr= new Expression(operator, left, right);
					left = expr;
					}catch(Exception e){
					      message = "Error creating expression\n" + e.getMessage();
					      throw new RuntimeException(message);
					}
					}
				}
				else {
					break _loop14;
				}
				
			} while (true);
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_3);
		}
		return expr;
	}
	
	/**
	 * Appends " + " to term and returns 2. After an error it skips input and returns 0.
	 */
	public final int  additive_operator() throws RecognitionException, TokenStreamException {
		int result=0;
		
		
		try {      // for error handling
			match(13);
			term += " + ";
			result = 2;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_0);
		}
		return result;
	}
	
	/**
	 * Unlike the other rules, a recognition error here is not recovered: it becomes a
	 * RuntimeException "atom expected."
	 */
	public final Expression  atom() throws RecognitionException, TokenStreamException {
		Expression  expr=null;
		
		
		int id;
		int operator;
		ArrayList arguments;
		expr = null;
		
		try {      // for error handling
			{
			switch ( LA(1)) {
			case NODEID:
			case NODENAME:
			case NUMBER:
			case LINK:
			{
				id=node();
				try{
				        expr=new Expression(id);
				}catch(Exception e){
				        message = "Error creating class variables\n" + e.getMessage();
				        throw new RuntimeException(message);
				}
				break;
			}
			// Token 8 is "(" in _tokenNames. The nested expression appends its own text between
			// the parentheses added to term.
			case 8:
			{
				match(8);
				term += "(";
				expr = additive_expression();
				match(9);
				term += ")";
				break;
			}
			case LITERAL_pairwise:
			case LITERAL_threewise:
			{
				// The n-wise operator value, 2 or 3, is passed with the argument expressions to
				// the Expression constructor.
				operator=nwise_operator();
				arguments=argumentList();
				{
				try{
				      expr= new Expression(operator,arguments);
				}catch(Exception e){
				      message = "Error creating expression\n" + e.getMessage();
				      throw new RuntimeException(message);
				}
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
		}
		catch (RecognitionException ex) {
			throw new RuntimeException("atom expected.");
		}
		return expr;
	}
	
	/**
	 * Appends " * " to term and returns 1.
	 */
	public final int  multiplicative_operator() throws RecognitionException, TokenStreamException {
		int result=0;
		
		
		try {      // for error handling
			match(14);
			term += " * ";
			result = 1;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_0);
		}
		return result;
	}
	
	/**
	 * NODEID, NUMBER and LINK text is read with Integer.parseInt, which throws
	 * NumberFormatException for text that is not an int. A NODENAME is resolved to its id, and the
	 * id rather than the name goes into term: a node named "Speed" with id 42 adds "42".
	 */
	public final int  node() throws RecognitionException, TokenStreamException {
		int result=0;
		
		
		Token  n = null;
		Token  n1 = null;
		Token  n2 = null;
		Token  n3 = null;
		result = 0;
		
		
		try {      // for error handling
			{
			switch ( LA(1)) {
			case NODEID:
			{
				n = LT(1);
				match(NODEID);
				result = Integer.parseInt(n.getText());
				term+=n.getText();
				break;
			}
			case NODENAME:
			{
				n1 = LT(1);
				match(NODENAME);
				result = getPID(n1.getText());
				term += Integer.toString(result);
				break;
			}
			case NUMBER:
			{
				n2 = LT(1);
				match(NUMBER);
				result=Integer.parseInt(n2.getText());
				term+=n2.getText();
				break;
			}
			case LINK:
			{
				n3 = LT(1);
				match(LINK);
				result = Integer.parseInt(n3.getText());
				term+=n3.getText();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
		}
		catch (RecognitionException ex) {
			throw new RuntimeException("nodename expected.");
		}
		return result;
	}
	
	/**
	 * Maps pairwise to 2 and threewise to 3, appending the keyword to term.
	 */
	public final int  nwise_operator() throws RecognitionException, TokenStreamException {
		int result=0;
		
		
		try {      // for error handling
			{
			switch ( LA(1)) {
			case LITERAL_pairwise:
			{
				match(LITERAL_pairwise);
				term+="pairwise";
				result=2;
				break;
			}
			case LITERAL_threewise:
			{
				match(LITERAL_threewise);
				term+="threewise";
				result=3;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_4);
		}
		return result;
	}
	
	/**
	 * Reads "(" expr { "," expr } ")" into a list in source order: pairwise(A, B, C) yields three
	 * expressions.
	 */
	public final ArrayList  argumentList() throws RecognitionException, TokenStreamException {
		ArrayList  result = new ArrayList();
		
		
		Expression expr;
		
		
		try {      // for error handling
			match(8);
			term+="(";
			expr=additive_expression();
			result.add(expr);
			{
			_loop19:
			do {
				if ((LA(1)==10)) {
					match(10);
					term += ",";
					expr=additive_expression();
					result.add(expr);
				}
				else {
					break _loop19;
				}
				
			} while (true);
			}
			match(9);
			term+=")";
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_5);
		}
		return result;
	}
	
	
	/**
	 * Indexed by token type, so entries line up with the constants in
	 * GeneratorExpressionParserTokenTypes (for example, NODEID is 4). Types without a constant,
	 * such as 5, 7, 8, 9, 10, 13 and 14, appear here as their literal text.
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
		"\"(\"",
		"\")\"",
		"\",\"",
		"\"pairwise\"",
		"\"threewise\"",
		"\"+\"",
		"\"*\"",
		"NUMBER",
		"LINK",
		"OPERATOR",
		"WS",
		"NL",
		"PARAGRAPH",
		"IDENTIFIER",
		"STRING_LITERAL",
		"ESC_1",
		"ESC_3",
		"ESC_2"
	};
	
	/**
	 * Bit sets of token types used for two-token lookahead in ruleList and as stop sets for
	 * consumeUntil during error recovery.
	 */
	private static final long[] _tokenSet_0_data_ = { 104784L, 0L };
	public static final BitSet _tokenSet_0 = new BitSet(_tokenSet_0_data_);
	private static final long[] _tokenSet_1_data_ = { 129488L, 0L };
	public static final BitSet _tokenSet_1 = new BitSet(_tokenSet_1_data_);
	private static final long[] _tokenSet_2_data_ = { 1664L, 0L };
	public static final BitSet _tokenSet_2 = new BitSet(_tokenSet_2_data_);
	private static final long[] _tokenSet_3_data_ = { 9856L, 0L };
	public static final BitSet _tokenSet_3 = new BitSet(_tokenSet_3_data_);
	private static final long[] _tokenSet_4_data_ = { 256L, 0L };
	public static final BitSet _tokenSet_4 = new BitSet(_tokenSet_4_data_);
	private static final long[] _tokenSet_5_data_ = { 26240L, 0L };
	public static final BitSet _tokenSet_5 = new BitSet(_tokenSet_5_data_);
	
	}
