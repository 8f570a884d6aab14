/*
 * Parses a boolean dependency expression over numeric terms and evaluates it in the same pass, and
 * check() returns whether the expression holds. Each rule method returns its value to its caller:
 * check calls boolExpr, whose operands come through orExpr, andExpr and signBoolExpr down to
 * atomBoolExpr. That rule reads a boolean item token, a parenthesised boolean expression, or a
 * comparison of two numeric terms, and those terms descend through termExpr, prodExpr, powExpr and
 * signExpr to atomExpr, so precedence rises with depth. Null stands for an unknown value and
 * mostly propagates, though AND, NOR and IMPL can settle a result from one known operand, and
 * check finally counts unknown as true. The inherited shared state carries the follow stack, the
 * backtracking depth and the failed flag; every semantic action runs only at backtracking depth
 * zero, so the trial parse that decides what a left parenthesis opens computes nothing.
 */
package com.zalnono.testona.dependency.numeric.interpreter.antlr;

import com.zalnono.testona.dependency.numeric.interpreter.utils.Compare;
import com.zalnono.testona.dependency.numeric.interpreter.utils.NumberParser;
import com.zalnono.testona.dependency.numeric.interpreter.validator.BooleanItemToken;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

/**
 * The only evaluation state added to the runtime parser is the optional Compare. check() is the
 * entry point that also demands the end of input; calling an inner rule directly evaluates just a
 * fragment and leaves any remaining tokens unread.
 */
public class NumericDependencyParser extends Parser {
    /**
     * Indexed by token type: position 4 holds "ABS" because ABS is 4, and the first four slots are
     * the runtime's reserved types. The order must track the int constants below, or error text
     * will name the wrong token.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "ABS", "ACOS", "AND", "ASIN", 
        "ATAN", "BIIM", "CEIL", "COS", "DIV", "DIVE", "DOUBLE", "E", "EGT", 
        "ELT", "EQUALS", "FLOOR", "GT", "ID", "IDBOOL", "IDTERM", "IMPL", 
        "LOG", "LPAREN", "LT", "MINUS", "MOD", "MUL", "NAND", "NOR", "NOT", 
        "OR", "PI", "PLUS", "POW", "ROUND", "RPAREN", "SGN", "SIN", "SQRT", 
        "TAN", "UNEQUAL", "WS", "XOR"
    };
    /**
     * The ANTLR runtime reports end of input as type -1; check() matches it so that one expression
     * must cover the whole input.
     */
    public static final int EOF=-1;
    /**
     * Several lookahead tests compare token types as ranges instead of listing them, for example
     * ABS..ACOS as 4..5 and SGN..TAN as 40..43 covering SGN, SIN, SQRT and TAN, so this numbering
     * and its adjacency cannot change without changing those tests.
     */
    public static final int ABS=4;
    public static final int ACOS=5;
    public static final int AND=6;
    public static final int ASIN=7;
    public static final int ATAN=8;
    public static final int BIIM=9;
    public static final int CEIL=10;
    public static final int COS=11;
    public static final int DIV=12;
    public static final int DIVE=13;
    public static final int DOUBLE=14;
    public static final int E=15;
    public static final int EGT=16;
    public static final int ELT=17;
    public static final int EQUALS=18;
    public static final int FLOOR=19;
    public static final int GT=20;
    public static final int ID=21;
    public static final int IDBOOL=22;
    public static final int IDTERM=23;
    public static final int IMPL=24;
    public static final int LOG=25;
    public static final int LPAREN=26;
    public static final int LT=27;
    public static final int MINUS=28;
    public static final int MOD=29;
    public static final int MUL=30;
    public static final int NAND=31;
    public static final int NOR=32;
    public static final int NOT=33;
    public static final int OR=34;
    public static final int PI=35;
    public static final int PLUS=36;
    public static final int POW=37;
    public static final int ROUND=38;
    public static final int RPAREN=39;
    public static final int SGN=40;
    public static final int SIN=41;
    public static final int SQRT=42;
    public static final int TAN=43;
    public static final int UNEQUAL=44;
    public static final int WS=45;
    public static final int XOR=46;

    /**
     * There are no imported sub-grammars: every rule is a method of this class, so the runtime
     * gets an empty array.
     */
    public Parser[] getDelegates() {
        return new Parser[] {};
    }


        /**
         * Starts with a fresh RecognizerSharedState, which holds the follow stack, backtracking
         * depth and failed flag for this parse; compare stays null on this path.
         */
        public NumericDependencyParser(TokenStream input) {
            this(input, new RecognizerSharedState());
        }
        /**
         * A caller-supplied shared state lets the parse record be reused or inspected from
         * outside; compare is not set here, and UNEQUAL then falls back to exact double
         * inequality.
         */
        public NumericDependencyParser(TokenStream input, RecognizerSharedState state) {
            super(input, state);
             
        }
        

    /**
     * The runtime uses these names to render token types when it builds error text, which this
     * parser then discards through its silent emitErrorMessage.
     */
    public String[] getTokenNames() { return NumericDependencyParser.tokenNames; }
    /**
     * Informational for the runtime only; no parsing decision depends on it.
     */
    public String getGrammarFileName() { return "D:\\Projekte\\PE_CTE\\Realisierung\\Implementierung\\CTE\\Work\\CTEXL_2.0\\trunk\\workspace\\com.example.testona.dependency.numeric.interpreter\\src\\com\\example\\cte\\dependency\\numeric\\interpreter\\antlr\\NumericDependency.g"; }



    	/* Constructor needs the Compare class to compare, see below */
    	private Compare compare;
    	public NumericDependencyParser(TokenStream input, Compare compare) {
    		// A call to this(...) has to be the first statement, so the fresh shared state exists
    		// before compare is stored; compare is the only instance field this class adds.
    		this(input);
    		this.compare = compare;
    	}	
    	
    	/* Suppresses ANTLR's error output */
    	public void emitErrorMessage(String msg) {
    	}


    // $ANTLR start "check"
    // check returns [boolean value] : (v1= boolExpr )? EOF ;
    public final boolean check() throws RecognitionException {
        // Defaults to false, which is what callers get when a RecognitionException reaches the
        // catch below; a parse that gets past the EOF match overwrites it.
        boolean value = false;

        // Stays null when the input holds no expression at all, which the final assignment turns
        // into true.
        Boolean v1 = null;


        try {
            // ( (v1= boolExpr )? EOF )
            // (v1= boolExpr )? EOF
            {
            // (v1= boolExpr )?
            int alt1=2;
            // One token of lookahead decides whether an expression is present; a token that cannot
            // start a boolean expression, EOF included, skips straight to the end-of-input match.
            int LA1_0 = input.LA(1);

            // The tested set is every token that can begin a boolean expression: NOT, IDBOOL, a
            // left parenthesis, and every token that can begin a numeric term. The ranges rely on
            // the token numbering, for example DOUBLE..E is 14..15 and IDBOOL..IDTERM is 22..23.
            if ( ((LA1_0>=ABS && LA1_0<=ACOS)||(LA1_0>=ASIN && LA1_0<=ATAN)||(LA1_0>=CEIL && LA1_0<=COS)||(LA1_0>=DOUBLE && LA1_0<=E)||LA1_0==FLOOR||(LA1_0>=IDBOOL && LA1_0<=IDTERM)||(LA1_0>=LOG && LA1_0<=LPAREN)||LA1_0==MINUS||LA1_0==NOT||(LA1_0>=PI && LA1_0<=PLUS)||LA1_0==ROUND||(LA1_0>=SGN && LA1_0<=TAN)) ) {
                alt1=1;
            }
            switch (alt1) {
                case 1 :
                    // v1= boolExpr
                    {
                    // Each sub-rule call is bracketed by pushFollow and a matching decrement of
                    // state._fsp. The stacked follow sets tell the runtime which tokens may
                    // legally come next when it recovers from an error, and an unbalanced pair
                    // would corrupt that stack for every later call.
                    pushFollow(FOLLOW_boolExpr_in_check390);
                    v1=boolExpr();

                    state._fsp--;
                    // state.failed is raised only while backtracking, where rules fail quietly
                    // instead of throwing; here it would return the default false.
                    if (state.failed) return value;

                    }
                    break;

            }


            // Requiring EOF means the whole input must form one expression. A leftover token, such
            // as a stray closing parenthesis after a complete expression, meets this match as a
            // mismatch and goes to the runtime's mismatch handling.
            match(input,EOF,FOLLOW_EOF_in_check393); if (state.failed) return value;

            // Semantic actions run only at backtracking depth zero, the same guard every rule uses
            // so that trial parses compute nothing.
            if ( state.backtracking==0 ) {
              // An empty input and an unknown result both count as satisfied: with no tokens
              // before EOF v1 stays null and value becomes true, and a null from boolExpr, for
              // example when a compared operand is unknown, also yields true. Only a definite
              // false returns false.
              value = (v1==null) ? true : v1;
            }

            }

        }
        	catch (RecognitionException re) {
        		// Because emitErrorMessage is overridden to do nothing, reportError still records
        		// the error in the shared state but prints nothing.
        		reportError(re);
        		// recover discards tokens until one in the current follow sets appears, so parsing
        		// can continue after an error; the method then returns whatever value holds.
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "check"


    // $ANTLR start "boolExpr"
    // boolExpr returns [Boolean value] : v1= orExpr ( IMPL v2= orExpr | BIIM v2= orExpr )* ;
    public final Boolean boolExpr() throws RecognitionException {
        // Null here means unknown; it is also what returns if the first operand fails during
        // backtracking or an error is caught before any assignment.
        Boolean value = null;

        Boolean v1 = null;

        Boolean v2 = null;


        try {
            // (v1= orExpr ( IMPL v2= orExpr | BIIM v2= orExpr )* )
            // v1= orExpr ( IMPL v2= orExpr | BIIM v2= orExpr )*
            {
            // IMPL and BIIM bind loosest of all boolean operators, so each operand is a full
            // OR-level expression; a AND b IMPL c groups as (a AND b) IMPL c.
            pushFollow(FOLLOW_orExpr_in_boolExpr415);
            v1=orExpr();

            state._fsp--;
            if (state.failed) return value;

            if ( state.backtracking==0 ) {
              // The running value accumulates left to right, so a IMPL b BIIM c evaluates as (a
              // IMPL b) BIIM c; the two operators share one precedence level.
              value = v1;
            }

            // ( IMPL v2= orExpr | BIIM v2= orExpr )*
            loop2:
            do {
                // The value 3 means neither IMPL nor BIIM follows, which ends the loop and leaves
                // that token, such as a closing parenthesis or EOF, for the caller.
                int alt2=3;
                int LA2_0 = input.LA(1);

                if ( (LA2_0==IMPL) ) {
                    alt2=1;
                }
                else if ( (LA2_0==BIIM) ) {
                    alt2=2;
                }


                switch (alt2) {
                case 1 :
                    // IMPL v2= orExpr
                    {
                    // The lookahead test above already settled the token type, so this match only
                    // consumes the operator before the right operand is parsed.
                    match(input,IMPL,FOLLOW_IMPL_in_boolExpr428); if (state.failed) return value;

                    pushFollow(FOLLOW_orExpr_in_boolExpr432);
                    v2=orExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Implication with unknowns: a false left side makes the result true
                      // whatever the right side is, a true left side passes the right side
                      // through, and an unknown left side stays unknown. So false IMPL null gives
                      // true, true IMPL null gives null, and null IMPL false stays null.
                      if( value != null ){
                      		value = (value ? v2 : Boolean.TRUE);
                      	} 
                    }

                    }
                    break;
                case 2 :
                    // BIIM v2= orExpr
                    {
                    match(input,BIIM,FOLLOW_BIIM_in_boolExpr444); if (state.failed) return value;

                    pushFollow(FOLLOW_orExpr_in_boolExpr448);
                    v2=orExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Equivalence is strict about unknowns: either side null gives null,
                      // otherwise true exactly when both sides agree, so true BIIM true and false
                      // BIIM false are true while true BIIM false is false.
                      value = ((value == null || v2 == null) ? null : (( value && v2 ) || ( !value && !v2)));
                    }

                    }
                    break;

                default :
                    // Any other token ends the repetition without being consumed.
                    break loop2;
                }
            } while (true);


            }

        }
        	catch (RecognitionException re) {
        		// A caught error leaves the value computed so far, possibly null, for the caller
        		// to combine further.
        		reportError(re);
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "boolExpr"


    // $ANTLR start "orExpr"
    // orExpr returns [Boolean value] : v1= andExpr ( OR v2= andExpr | XOR v2= andExpr | NOR v2= andExpr )* ;
    public final Boolean orExpr() throws RecognitionException {
        Boolean value = null;

        Boolean v1 = null;

        Boolean v2 = null;


        try {
            // (v1= andExpr ( OR v2= andExpr | XOR v2= andExpr | NOR v2= andExpr )* )
            // v1= andExpr ( OR v2= andExpr | XOR v2= andExpr | NOR v2= andExpr )*
            {
            // AND and NAND bind tighter than the OR-level operators, so a OR b AND c groups as a
            // OR (b AND c).
            pushFollow(FOLLOW_andExpr_in_orExpr475);
            v1=andExpr();

            state._fsp--;
            if (state.failed) return value;

            if ( state.backtracking==0 ) {
               value = v1; 
            }

            // ( OR v2= andExpr | XOR v2= andExpr | NOR v2= andExpr )*
            loop3:
            do {
                // The value 4 is the exit choice, kept when the next token is none of OR, XOR and
                // NOR.
                int alt3=4;
                switch ( input.LA(1) ) {
                case OR:
                    {
                    alt3=1;
                    }
                    break;
                case XOR:
                    {
                    alt3=2;
                    }
                    break;
                case NOR:
                    {
                    alt3=3;
                    }
                    break;

                }

                switch (alt3) {
                case 1 :
                    // OR v2= andExpr
                    {
                    match(input,OR,FOLLOW_OR_in_orExpr488); if (state.failed) return value;

                    pushFollow(FOLLOW_andExpr_in_orExpr492);
                    v2=andExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // OR gives a known result only for two known operands: true OR null gives
                      // null, not true.
                      value = ((value == null || v2 == null) ? null : (value || v2));
                    }

                    }
                    break;
                case 2 :
                    // XOR v2= andExpr
                    {
                    match(input,XOR,FOLLOW_XOR_in_orExpr504); if (state.failed) return value;

                    pushFollow(FOLLOW_andExpr_in_orExpr508);
                    v2=andExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Exclusive or on known operands and null if either is unknown; with both
                      // sides true, as in 1 GT 0 XOR 2 GT 0, the result is false.
                      value = ((value == null || v2 == null) ? null : (value ^ v2));
                    }

                    }
                    break;
                case 3 :
                    // NOR v2= andExpr
                    {
                    match(input,NOR,FOLLOW_NOR_in_orExpr519); if (state.failed) return value;

                    pushFollow(FOLLOW_andExpr_in_orExpr523);
                    v2=andExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // NOR follows three-valued logic, where one true operand alone forces false.
                      // With the left side unknown, a true right side gives false and a false or
                      // unknown right side leaves the result unknown.
                      if(value == null){
                      		value = (v2 == null ? null : v2 ? false : null);
                      	}
                      	else if(v2 == null){
                      		// Left side known and right unknown: true gives false, while false
                      		// gives null because the outcome then rests on the unknown side.
                      		value = (value ? false : null);
                      	}
                      	else{
                      		// Both sides known: true only when both are false, so false NOR false
                      		// is true and false NOR true is false.
                      		value = (!value && !v2);
                      	}
                    }

                    }
                    break;

                default :
                    break loop3;
                }
            } while (true);


            }

        }
        	catch (RecognitionException re) {
        		// Same recovery as the other rules: the error is recorded silently and the partial
        		// value is returned.
        		reportError(re);
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "orExpr"


    // $ANTLR start "andExpr"
    // andExpr returns [Boolean value] : v1= signBoolExpr ( AND v2= signBoolExpr | NAND v2= signBoolExpr )* ;
    public final Boolean andExpr() throws RecognitionException {
        Boolean value = null;

        Boolean v1 = null;

        Boolean v2 = null;


        try {
            // (v1= signBoolExpr ( AND v2= signBoolExpr | NAND v2= signBoolExpr )* )
            // v1= signBoolExpr ( AND v2= signBoolExpr | NAND v2= signBoolExpr )*
            {
            // Each operand is one boolean atom, possibly negated; a NOT covers a single atom,
            // never an AND chain.
            pushFollow(FOLLOW_signBoolExpr_in_andExpr550);
            v1=signBoolExpr();

            state._fsp--;
            if (state.failed) return value;

            if ( state.backtracking==0 ) {
               value = v1; 
            }

            // ( AND v2= signBoolExpr | NAND v2= signBoolExpr )*
            loop4:
            do {
                // The value 3 means the next token is neither AND nor NAND, so the chain is
                // finished.
                int alt4=3;
                int LA4_0 = input.LA(1);

                if ( (LA4_0==AND) ) {
                    alt4=1;
                }
                else if ( (LA4_0==NAND) ) {
                    alt4=2;
                }


                switch (alt4) {
                case 1 :
                    // AND v2= signBoolExpr
                    {
                    match(input,AND,FOLLOW_AND_in_andExpr562); if (state.failed) return value;

                    pushFollow(FOLLOW_signBoolExpr_in_andExpr566);
                    v2=signBoolExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // AND keeps a definite false even when the other side is unknown: null AND
                      // false gives false, null AND true gives null, and null AND null gives null.
                      if(value == null){
                      		value = (v2 == null ? null : v2 ? null : false);
                      	}
                      	else if(v2 == null){
                      		// Left side known and right unknown: false settles the result as
                      		// false, true leaves it unknown.
                      		value = (value ? null : false);
                      	}
                      	else{
                      		// Both sides known: ordinary conjunction, and the result feeds the
                      		// next operand, so a AND b AND c is (a AND b) AND c.
                      		value = value && v2;
                      	}
                    }

                    }
                    break;
                case 2 :
                    // NAND v2= signBoolExpr
                    {
                    match(input,NAND,FOLLOW_NAND_in_andExpr577); if (state.failed) return value;

                    pushFollow(FOLLOW_signBoolExpr_in_andExpr581);
                    v2=signBoolExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // NAND is strict: any unknown operand gives null, including null NAND false,
                      // unlike AND, which keeps a known false. Known operands give true unless
                      // both are true.
                      value = ((value == null || v2 == null) ? null : (!value.booleanValue() || !v2.booleanValue()));
                    }

                    }
                    break;

                default :
                    break loop4;
                }
            } while (true);


            }

        }
        	catch (RecognitionException re) {
        		reportError(re);
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "andExpr"


    // $ANTLR start "signBoolExpr"
    // signBoolExpr returns [Boolean value] : ( NOT v1= atomBoolExpr | v1= atomBoolExpr );
    public final Boolean signBoolExpr() throws RecognitionException {
        Boolean value = null;

        Boolean v1 = null;


        try {
            // ( NOT v1= atomBoolExpr | v1= atomBoolExpr )
            int alt5=2;
            // One token decides between a negated and a plain atom.
            int LA5_0 = input.LA(1);

            if ( (LA5_0==NOT) ) {
                alt5=1;
            }
            else if ( ((LA5_0>=ABS && LA5_0<=ACOS)||(LA5_0>=ASIN && LA5_0<=ATAN)||(LA5_0>=CEIL && LA5_0<=COS)||(LA5_0>=DOUBLE && LA5_0<=E)||LA5_0==FLOOR||(LA5_0>=IDBOOL && LA5_0<=IDTERM)||(LA5_0>=LOG && LA5_0<=LPAREN)||LA5_0==MINUS||(LA5_0>=PI && LA5_0<=PLUS)||LA5_0==ROUND||(LA5_0>=SGN && LA5_0<=TAN)) ) {
                alt5=2;
            }
            else {
                // While backtracking, an unusable token marks the attempt failed and returns
                // quietly so the trial can be undone; outside backtracking it becomes a
                // NoViableAltException that the catch at the end of this method reports.
                if (state.backtracking>0) {state.failed=true; return value;}
                NoViableAltException nvae =
                    new NoViableAltException("", 5, 0, input);

                throw nvae;
            }
            switch (alt5) {
                case 1 :
                    // NOT v1= atomBoolExpr
                    {
                    match(input,NOT,FOLLOW_NOT_in_signBoolExpr606); if (state.failed) return value;

                    pushFollow(FOLLOW_atomBoolExpr_in_signBoolExpr610);
                    v1=atomBoolExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Negation keeps unknown as unknown. Because the atom after NOT can be a
                      // whole comparison, NOT x GT 1 means NOT (x GT 1).
                      value = (v1 == null ? null : !v1);
                    }

                    }
                    break;
                case 2 :
                    // v1= atomBoolExpr
                    {
                    pushFollow(FOLLOW_atomBoolExpr_in_signBoolExpr623);
                    v1=atomBoolExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      value = v1;
                    }

                    }
                    break;

            }
        }
        	catch (RecognitionException re) {
        		reportError(re);
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "signBoolExpr"


    // $ANTLR start "atomBoolExpr"
    // atomBoolExpr returns [Boolean value] : ( LPAREN v1= boolExpr RPAREN | IDBOOL | v1= termExpr ( EQUALS v2= termExpr | UNEQUAL v2= termExpr | ELT v2= termExpr | EGT v2= termExpr | LT v2= termExpr | GT v2= termExpr ) );
    public final Boolean atomBoolExpr() throws RecognitionException {
        // Null when an operand is unknown, when no alternative completes, or during backtracking,
        // where no value is computed.
        Boolean value = null;

        // Holds the matched IDBOOL token so its marked state can be read after the match.
        Token IDBOOL2=null;
        // Numeric operands of a comparison; v1_1 holds the boolean result of a parenthesised group
        // separately, since its type differs.
        Double v1 = null;

        Double v2 = null;

        Boolean v1_1 = null;


        try {
            // ( LPAREN v1= boolExpr RPAREN | IDBOOL | v1= termExpr ( EQUALS v2= termExpr | UNEQUAL v2= termExpr | ELT v2= termExpr | EGT v2= termExpr | LT v2= termExpr | GT v2= termExpr ) )
            int alt7=3;
            // IDBOOL and the numeric start tokens decide at once. Only a left parenthesis is
            // ambiguous, because it can open either a boolean group or a numeric term that is then
            // compared.
            switch ( input.LA(1) ) {
            case LPAREN:
                {
                input.LA(2);

                // a parenthesis opens a boolean expression only if one parses, otherwise a term
                if ( (synpred10_NumericDependency()) ) {
                    // The trial parse of LPAREN boolExpr RPAREN succeeded, for example for (x GT
                    // 1) or (a AND b), so the parenthesis is read as a boolean group.
                    alt7=1;
                }
                else {
                    // The trial failed, for example for (x + 1) GT 2: inside the parentheses x + 1
                    // is followed by a closing parenthesis instead of a comparison operator, so
                    // the parenthesis must start a numeric term that is compared afterwards.
                    alt7=3;
                }
                }
                break;
            case IDBOOL:
                {
                // A boolean item token stands for a truth value by itself, with no comparison.
                alt7=2;
                }
                break;
            // These tokens can begin only a numeric term, so the atom must be a comparison of two
            // terms.
            case ABS:
            case ACOS:
            case ASIN:
            case ATAN:
            case CEIL:
            case COS:
            case DOUBLE:
            case E:
            case FLOOR:
            case IDTERM:
            case LOG:
            case MINUS:
            case PI:
            case PLUS:
            case ROUND:
            case SGN:
            case SIN:
            case SQRT:
            case TAN:
                {
                alt7=3;
                }
                break;
            default:
                // Tokens that start neither form, such as RPAREN or an operator, end the attempt:
                // quietly while backtracking, otherwise as a NoViableAltException that this
                // method's catch reports.
                if (state.backtracking>0) {state.failed=true; return value;}
                NoViableAltException nvae =
                    new NoViableAltException("", 7, 0, input);

                throw nvae;
            }

            switch (alt7) {
                case 1 :
                    // LPAREN v1= boolExpr RPAREN
                    {
                    // Reached only after the trial parse confirmed this shape, so the same tokens
                    // are now read again with actions enabled.
                    match(input,LPAREN,FOLLOW_LPAREN_in_atomBoolExpr644); if (state.failed) return value;

                    pushFollow(FOLLOW_boolExpr_in_atomBoolExpr646);
                    v1_1=boolExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    // The closing parenthesis must follow the inner expression; the trial has
                    // already shown that it does.
                    match(input,RPAREN,FOLLOW_RPAREN_in_atomBoolExpr648); if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      value = v1_1;
                    }

                    }
                    break;
                case 2 :
                    // IDBOOL
                    {
                    // match returns the consumed token, which the action below reads.
                    IDBOOL2=(Token)match(input,IDBOOL,FOLLOW_IDBOOL_in_atomBoolExpr662); if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // The cast requires the token source to deliver IDBOOL tokens as
                      // BooleanItemToken objects, since a plain Token here would throw
                      // ClassCastException; the atom's value is that token's marked state.
                      value = ((BooleanItemToken) IDBOOL2).isMarked();
                    }

                    }
                    break;
                case 3 :
                    // v1= termExpr ( EQUALS v2= termExpr | UNEQUAL v2= termExpr | ELT v2= termExpr | EGT v2= termExpr | LT v2= termExpr | GT v2= termExpr )
                    {
                    pushFollow(FOLLOW_termExpr_in_atomBoolExpr676);
                    // The left operand is a full additive term, so x + 1 GT y * 2 compares the two
                    // sides as wholes.
                    v1=termExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    // ( EQUALS v2= termExpr | UNEQUAL v2= termExpr | ELT v2= termExpr | EGT v2= termExpr | LT v2= termExpr | GT v2= termExpr )
                    int alt6=6;
                    // A comparison operator is mandatory after the left term, because a numeric
                    // term alone is not a boolean atom. This requirement is what makes the
                    // parenthesis trial reject a purely numeric group such as (x + 1).
                    switch ( input.LA(1) ) {
                    case EQUALS:
                        {
                        alt6=1;
                        }
                        break;
                    case UNEQUAL:
                        {
                        alt6=2;
                        }
                        break;
                    case ELT:
                        {
                        alt6=3;
                        }
                        break;
                    case EGT:
                        {
                        alt6=4;
                        }
                        break;
                    case LT:
                        {
                        alt6=5;
                        }
                        break;
                    case GT:
                        {
                        alt6=6;
                        }
                        break;
                    default:
                        // Without a comparison operator the atom cannot complete; while
                        // backtracking this quiet failure is how a numeric parenthesis rejects the
                        // boolean reading.
                        if (state.backtracking>0) {state.failed=true; return value;}
                        NoViableAltException nvae =
                            new NoViableAltException("", 6, 0, input);

                        throw nvae;
                    }

                    switch (alt6) {
                        case 1 :
                            // EQUALS v2= termExpr
                            {
                            match(input,EQUALS,FOLLOW_EQUALS_in_atomBoolExpr682); if (state.failed) return value;

                            pushFollow(FOLLOW_termExpr_in_atomBoolExpr686);
                            v2=termExpr();

                            state._fsp--;
                            if (state.failed) return value;

                            if ( state.backtracking==0 ) {
                              // Equality goes through compare, so whether two doubles count as
                              // equal is decided by the Compare supplied at construction; an
                              // unknown operand gives null before compare is consulted.
                              value =  ((v1 == null || v2 == null) ? null : compare.equals(v1.doubleValue(), v2.doubleValue()));
                            }

                            }
                            break;
                        case 2 :
                            // UNEQUAL v2= termExpr
                            {
                            match(input,UNEQUAL,FOLLOW_UNEQUAL_in_atomBoolExpr697); if (state.failed) return value;

                            pushFollow(FOLLOW_termExpr_in_atomBoolExpr701);
                            v2=termExpr();

                            state._fsp--;
                            if (state.failed) return value;

                            if ( state.backtracking==0 ) {
                              // Inequality negates compare.equals when a Compare is present and
                              // otherwise uses the exact double test, under which values differing
                              // only by rounding, such as 0.30000000000000004 and 0.3, count as
                              // unequal.
                              value = ((v1 == null || v2 == null) ? null : (compare == null ? v1.doubleValue() != v2.doubleValue() : !compare.equals(v1.doubleValue(), v2.doubleValue())));
                            }

                            }
                            break;
                        case 3 :
                            // ELT v2= termExpr
                            {
                            match(input,ELT,FOLLOW_ELT_in_atomBoolExpr712); if (state.failed) return value;

                            pushFollow(FOLLOW_termExpr_in_atomBoolExpr716);
                            v2=termExpr();

                            state._fsp--;
                            if (state.failed) return value;

                            if ( state.backtracking==0 ) {
                              // Ordered comparisons use plain double order after unboxing. Any
                              // comparison with NaN, for example from SQRT of a negative value, is
                              // false, so x ELT y and x EGT y can both be false.
                              value = ((v1 == null || v2 == null) ? null : v1 <= v2);
                            }

                            }
                            break;
                        case 4 :
                            // EGT v2= termExpr
                            {
                            match(input,EGT,FOLLOW_EGT_in_atomBoolExpr727); if (state.failed) return value;

                            pushFollow(FOLLOW_termExpr_in_atomBoolExpr731);
                            v2=termExpr();

                            state._fsp--;
                            if (state.failed) return value;

                            if ( state.backtracking==0 ) {
                              // EGT is greater-or-equal, so with both operands 2 the result is
                              // true.
                              value = ((v1 == null || v2 == null) ? null : v1 >= v2);
                            }

                            }
                            break;
                        case 5 :
                            // LT v2= termExpr
                            {
                            match(input,LT,FOLLOW_LT_in_atomBoolExpr742); if (state.failed) return value;

                            pushFollow(FOLLOW_termExpr_in_atomBoolExpr746);
                            v2=termExpr();

                            state._fsp--;
                            if (state.failed) return value;

                            if ( state.backtracking==0 ) {
                              // LT is strict: with both operands 2 the result is false.
                              value = ((v1 == null || v2 == null) ? null : v1 < v2);
                            }

                            }
                            break;
                        case 6 :
                            // GT v2= termExpr
                            {
                            match(input,GT,FOLLOW_GT_in_atomBoolExpr757); if (state.failed) return value;

                            pushFollow(FOLLOW_termExpr_in_atomBoolExpr761);
                            v2=termExpr();

                            state._fsp--;
                            if (state.failed) return value;

                            if ( state.backtracking==0 ) {
                              // GT is strict as well; like the other comparisons it gives null
                              // when either side is unknown and false when either side is NaN.
                              value = ((v1 == null || v2 == null) ? null : v1 > v2);
                            }

                            }
                            break;

                    }


                    }
                    break;

            }
        }
        	catch (RecognitionException re) {
        		reportError(re);
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "atomBoolExpr"


    // $ANTLR start "termExpr"
    // termExpr returns [Double value] : v1= prodExpr ( PLUS v2= prodExpr | MINUS v2= prodExpr )* ;
    public final Double termExpr() throws RecognitionException {
        // Null marks an unknown operand anywhere in the sum; it propagates to the enclosing
        // comparison.
        Double value = null;

        Double v1 = null;

        Double v2 = null;


        try {
            // (v1= prodExpr ( PLUS v2= prodExpr | MINUS v2= prodExpr )* )
            // v1= prodExpr ( PLUS v2= prodExpr | MINUS v2= prodExpr )*
            {
            // Products bind tighter than sums, so 1 + 2 * 3 evaluates to 7.
            pushFollow(FOLLOW_prodExpr_in_termExpr788);
            v1=prodExpr();

            state._fsp--;
            if (state.failed) return value;

            if ( state.backtracking==0 ) {
               value = v1; 
            }

            // ( PLUS v2= prodExpr | MINUS v2= prodExpr )*
            loop8:
            do {
                // A PLUS or MINUS after a complete product is always binary here; a sign at the
                // start of an operand is handled by signExpr.
                int alt8=3;
                int LA8_0 = input.LA(1);

                if ( (LA8_0==PLUS) ) {
                    alt8=1;
                }
                else if ( (LA8_0==MINUS) ) {
                    alt8=2;
                }


                switch (alt8) {
                case 1 :
                    // PLUS v2= prodExpr
                    {
                    match(input,PLUS,FOLLOW_PLUS_in_termExpr801); if (state.failed) return value;

                    pushFollow(FOLLOW_prodExpr_in_termExpr805);
                    v2=prodExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Accumulates left to right; one unknown operand makes the whole sum
                      // unknown.
                      value = ( value == null || v2 == null ? null : value + v2 ); 
                    }

                    }
                    break;
                case 2 :
                    // MINUS v2= prodExpr
                    {
                    match(input,MINUS,FOLLOW_MINUS_in_termExpr816); if (state.failed) return value;

                    pushFollow(FOLLOW_prodExpr_in_termExpr820);
                    v2=prodExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Subtraction is left associative: 10 - 3 - 2 gives 5, not 9. A sign after
                      // the operator is unary, so 2 - -3 gives 5.
                      value = ( value == null || v2 == null ? null : value - v2 ); 
                    }

                    }
                    break;

                default :
                    break loop8;
                }
            } while (true);


            }

        }
        	catch (RecognitionException re) {
        		reportError(re);
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "termExpr"


    // $ANTLR start "prodExpr"
    // prodExpr returns [Double value] : v1= powExpr ( MUL v2= powExpr | DIV v2= powExpr | DIVE v2= powExpr | MOD v2= powExpr )* ;
    public final Double prodExpr() throws RecognitionException {
        Double value = null;

        Double v1 = null;

        Double v2 = null;


        try {
            // (v1= powExpr ( MUL v2= powExpr | DIV v2= powExpr | DIVE v2= powExpr | MOD v2= powExpr )* )
            // v1= powExpr ( MUL v2= powExpr | DIV v2= powExpr | DIVE v2= powExpr | MOD v2= powExpr )*
            {
            // Powers bind tighter than products: 2 * 3 POW 2 is 2 * 9 = 18.
            pushFollow(FOLLOW_powExpr_in_prodExpr847);
            v1=powExpr();

            state._fsp--;
            if (state.failed) return value;

            if ( state.backtracking==0 ) {
               value = v1; 
            }

            // ( MUL v2= powExpr | DIV v2= powExpr | DIVE v2= powExpr | MOD v2= powExpr )*
            loop9:
            do {
                // The value 5 is the exit choice when none of MUL, DIV, DIVE and MOD follows.
                int alt9=5;
                switch ( input.LA(1) ) {
                case MUL:
                    {
                    alt9=1;
                    }
                    break;
                case DIV:
                    {
                    alt9=2;
                    }
                    break;
                case DIVE:
                    {
                    alt9=3;
                    }
                    break;
                case MOD:
                    {
                    alt9=4;
                    }
                    break;

                }

                switch (alt9) {
                case 1 :
                    // MUL v2= powExpr
                    {
                    match(input,MUL,FOLLOW_MUL_in_prodExpr860); if (state.failed) return value;

                    pushFollow(FOLLOW_powExpr_in_prodExpr864);
                    v2=powExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Null from either side gives null; otherwise ordinary double
                      // multiplication.
                      value = ( value == null || v2 == null ? null : value * v2 ); 
                    }

                    }
                    break;
                case 2 :
                    // DIV v2= powExpr
                    {
                    match(input,DIV,FOLLOW_DIV_in_prodExpr876); if (state.failed) return value;

                    pushFollow(FOLLOW_powExpr_in_prodExpr880);
                    v2=powExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Floating division, chained left to right: 7 DIV 2 is 3.5 and 8 DIV 4 DIV 2
                      // is 1. A zero divisor follows double rules, giving Infinity, -Infinity or
                      // NaN instead of an exception.
                      value = ( value == null || v2 == null ? null : value / v2 ); 
                    }

                    }
                    break;
                case 3 :
                    // DIVE v2= powExpr
                    {
                    match(input,DIVE,FOLLOW_DIVE_in_prodExpr891); if (state.failed) return value;

                    pushFollow(FOLLOW_powExpr_in_prodExpr895);
                    v2=powExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // DIVE divides in double, then truncates toward zero through an int cast: 7
                      // DIVE 2 is 3.0 and -7 DIVE 2 is -3.0. The cast saturates, so 7 DIVE 0 turns
                      // Infinity into 2147483647.0, and 0 DIVE 0 turns NaN into 0.0.
                      value = ( value == null || v2 == null ? null : (double) (int) (value / v2)); 
                    }

                    }
                    break;
                case 4 :
                    // MOD v2= powExpr
                    {
                    match(input,MOD,FOLLOW_MOD_in_prodExpr906); if (state.failed) return value;

                    pushFollow(FOLLOW_powExpr_in_prodExpr910);
                    v2=powExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // The double remainder keeps the sign of the left operand: -7 MOD 3 is -1.0
                      // and 7.5 MOD 2 is 1.5; a zero divisor gives NaN.
                      value = ( value == null || v2 == null ? null : value % v2 ); 
                    }

                    }
                    break;

                default :
                    break loop9;
                }
            } while (true);


            }

        }
        	catch (RecognitionException re) {
        		reportError(re);
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "prodExpr"


    // $ANTLR start "powExpr"
    // powExpr returns [Double value] : v1= signExpr ( POW v2= signExpr )? ;
    public final Double powExpr() throws RecognitionException {
        Double value = null;

        Double v1 = null;

        Double v2 = null;


        try {
            // (v1= signExpr ( POW v2= signExpr )? )
            // v1= signExpr ( POW v2= signExpr )?
            {
            // Both operands are signed atoms, so a unary minus binds tighter than POW: -2 POW 2 is
            // (-2) squared, 4.
            pushFollow(FOLLOW_signExpr_in_powExpr936);
            v1=signExpr();

            state._fsp--;
            if (state.failed) return value;

            if ( state.backtracking==0 ) {
              value = v1;
            }

            // ( POW v2= signExpr )?
            int alt10=2;
            // POW may appear at most once: after the right operand the rule ends, so in a POW b
            // POW c the second POW is left unconsumed and the parse reports an error further up
            // unless one power is parenthesised.
            int LA10_0 = input.LA(1);

            if ( (LA10_0==POW) ) {
                alt10=1;
            }
            switch (alt10) {
                case 1 :
                    // POW v2= signExpr
                    {
                    match(input,POW,FOLLOW_POW_in_powExpr949); if (state.failed) return value;

                    pushFollow(FOLLOW_signExpr_in_powExpr953);
                    v2=signExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Math.pow semantics apply: 2 POW -1 is 0.5, and a negative base with a
                      // fractional exponent, such as -8 POW (1 DIV 3), is NaN.
                      value = ( value == null || v2 == null ? null : Math.pow(value, v2) );
                    }

                    }
                    break;

            }


            }

        }
        	catch (RecognitionException re) {
        		reportError(re);
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "powExpr"


    // $ANTLR start "signExpr"
    // signExpr returns [Double value] : ( PLUS v1= atomExpr | MINUS v1= atomExpr | SQRT v1= atomExpr | ABS v1= atomExpr | SIN v1= atomExpr | COS v1= atomExpr | TAN v1= atomExpr | ASIN v1= atomExpr | ACOS v1= atomExpr | ATAN v1= atomExpr | SGN v1= atomExpr | CEIL v1= atomExpr | FLOOR v1= atomExpr | ROUND v1= atomExpr | LOG v1= atomExpr | v1= atomExpr );
    public final Double signExpr() throws RecognitionException {
        Double value = null;

        Double v1 = null;


        try {
            // ( PLUS v1= atomExpr | MINUS v1= atomExpr | SQRT v1= atomExpr | ABS v1= atomExpr | SIN v1= atomExpr | COS v1= atomExpr | TAN v1= atomExpr | ASIN v1= atomExpr | ACOS v1= atomExpr | ATAN v1= atomExpr | SGN v1= atomExpr | CEIL v1= atomExpr | FLOOR v1= atomExpr | ROUND v1= atomExpr | LOG v1= atomExpr | v1= atomExpr )
            int alt11=16;
            // Each prefix operator applies to a single atom, not to a signed expression. So SQRT 4
            // + 5 is 2 + 5 = 7 while SQRT(4 + 5) is 3, and two prefixes in a row, as in - - 3 or
            // SIN -1, are rejected.
            switch ( input.LA(1) ) {
            case PLUS:
                {
                alt11=1;
                }
                break;
            case MINUS:
                {
                alt11=2;
                }
                break;
            case SQRT:
                {
                alt11=3;
                }
                break;
            case ABS:
                {
                alt11=4;
                }
                break;
            case SIN:
                {
                alt11=5;
                }
                break;
            case COS:
                {
                alt11=6;
                }
                break;
            case TAN:
                {
                alt11=7;
                }
                break;
            case ASIN:
                {
                alt11=8;
                }
                break;
            case ACOS:
                {
                alt11=9;
                }
                break;
            case ATAN:
                {
                alt11=10;
                }
                break;
            case SGN:
                {
                alt11=11;
                }
                break;
            case CEIL:
                {
                alt11=12;
                }
                break;
            case FLOOR:
                {
                alt11=13;
                }
                break;
            case ROUND:
                {
                alt11=14;
                }
                break;
            case LOG:
                {
                alt11=15;
                }
                break;
            // Tokens that begin an atom with no prefix operator; a LPAREN reaching this point
            // always opens a numeric group, since boolean parentheses were settled earlier in
            // atomBoolExpr.
            case DOUBLE:
            case E:
            case IDTERM:
            case LPAREN:
            case PI:
                {
                alt11=16;
                }
                break;
            default:
                // Any other token, such as NOT or IDBOOL in a numeric position, cannot start a
                // signed atom.
                if (state.backtracking>0) {state.failed=true; return value;}
                NoViableAltException nvae =
                    new NoViableAltException("", 11, 0, input);

                throw nvae;
            }

            switch (alt11) {
                case 1 :
                    // PLUS v1= atomExpr
                    {
                    match(input,PLUS,FOLLOW_PLUS_in_signExpr979); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr983);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // A leading plus changes nothing: +3 is 3.
                      value = v1;
                    }

                    }
                    break;
                case 2 :
                    // MINUS v1= atomExpr
                    {
                    match(input,MINUS,FOLLOW_MINUS_in_signExpr995); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr999);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Negation multiplies by -1; an unknown atom stays unknown.
                      value = (v1 == null ? null : -1*v1);
                    }

                    }
                    break;
                case 3 :
                    // SQRT v1= atomExpr
                    {
                    match(input,SQRT,FOLLOW_SQRT_in_signExpr1010); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1014);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // The square root of a negative atom is NaN, which later makes every ordered
                      // comparison false.
                      value = (v1 == null ? null : Math.sqrt(v1));
                    }

                    }
                    break;
                case 4 :
                    // ABS v1= atomExpr
                    {
                    match(input,ABS,FOLLOW_ABS_in_signExpr1025); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1029);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Absolute value, so ABS(0 - 5) is 5.
                      value = (v1 == null ? null : Math.abs(v1));
                    }

                    }
                    break;
                case 5 :
                    // SIN v1= atomExpr
                    {
                    match(input,SIN,FOLLOW_SIN_in_signExpr1040); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1044);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Trigonometric functions take radians: SIN PI is about 1.2e-16, not exactly
                      // 0, because PI is only the nearest double to pi.
                      value = (v1 == null ? null : Math.sin(v1));
                    }

                    }
                    break;
                case 6 :
                    // COS v1= atomExpr
                    {
                    match(input,COS,FOLLOW_COS_in_signExpr1055); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1059);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      value = (v1 == null ? null : Math.cos(v1));
                    }

                    }
                    break;
                case 7 :
                    // TAN v1= atomExpr
                    {
                    match(input,TAN,FOLLOW_TAN_in_signExpr1070); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1074);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      value = (v1 == null ? null : Math.tan(v1));
                    }

                    }
                    break;
                case 8 :
                    // ASIN v1= atomExpr
                    {
                    match(input,ASIN,FOLLOW_ASIN_in_signExpr1085); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1089);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Inverse sine and cosine accept only values in [-1, 1]; ASIN 2 is NaN.
                      // Results are in radians.
                      value = (v1 == null ? null : Math.asin(v1));
                    }

                    }
                    break;
                case 9 :
                    // ACOS v1= atomExpr
                    {
                    match(input,ACOS,FOLLOW_ACOS_in_signExpr1100); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1104);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      value = (v1 == null ? null : Math.acos(v1));
                    }

                    }
                    break;
                case 10 :
                    // ATAN v1= atomExpr
                    {
                    match(input,ATAN,FOLLOW_ATAN_in_signExpr1115); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1119);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Arctangent returns radians in [-PI/2, PI/2].
                      value = (v1 == null ? null : Math.atan(v1));
                    }

                    }
                    break;
                case 11 :
                    // SGN v1= atomExpr
                    {
                    match(input,SGN,FOLLOW_SGN_in_signExpr1130); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1134);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Signum yields -1.0, 0.0 or 1.0 for ordinary values, so SGN(0 - 4) is -1.0.
                      value = (v1 == null ? null : Math.signum(v1));
                    }

                    }
                    break;
                case 12 :
                    // CEIL v1= atomExpr
                    {
                    match(input,CEIL,FOLLOW_CEIL_in_signExpr1145); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1149);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Rounds up, so for a value of 2.1 CEIL gives 3.0 and for -2.1 it gives
                      // -2.0.
                      value = (v1 == null ? null : Math.ceil(v1));
                    }

                    }
                    break;
                case 13 :
                    // FLOOR v1= atomExpr
                    {
                    match(input,FLOOR,FOLLOW_FLOOR_in_signExpr1160); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1164);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Rounds down, so for a value of -2.1 FLOOR gives -3.0, not -2.0.
                      value = (v1 == null ? null : Math.floor(v1));
                    }

                    }
                    break;
                case 14 :
                    // ROUND v1= atomExpr
                    {
                    match(input,ROUND,FOLLOW_ROUND_in_signExpr1175); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1179);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Math.round rounds halves toward positive infinity and returns a long, cast
                      // back to double: 2.5 becomes 3.0, -2.5 becomes -2.0, and NaN becomes 0.0.
                      value = (v1 == null ? null : (double) Math.round(v1));
                    }

                    }
                    break;
                case 15 :
                    // LOG v1= atomExpr
                    {
                    match(input,LOG,FOLLOW_LOG_in_signExpr1190); if (state.failed) return value;

                    pushFollow(FOLLOW_atomExpr_in_signExpr1194);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Natural logarithm: LOG E is 1.0, LOG of 0 is -Infinity, and LOG of a
                      // negative value is NaN.
                      value = (v1 == null ? null : Math.log(v1));
                    }

                    }
                    break;
                case 16 :
                    // v1= atomExpr
                    {
                    // No prefix operator: the atom's value passes through unchanged.
                    pushFollow(FOLLOW_atomExpr_in_signExpr1207);
                    v1=atomExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      value = v1;
                    }

                    }
                    break;

            }
        }
        	catch (RecognitionException re) {
        		reportError(re);
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "signExpr"


    // $ANTLR start "atomExpr"
    // atomExpr returns [Double value] : ( DOUBLE | PI | E | IDTERM | LPAREN v1= termExpr RPAREN );
    public final Double atomExpr() throws RecognitionException {
        // Stays null if the token's converted value is null, an inner term is unknown, or the rule
        // stops early.
        Double value = null;

        Token DOUBLE3=null;
        Token IDTERM4=null;
        Double v1 = null;


        try {
            // ( DOUBLE | PI | E | IDTERM | LPAREN v1= termExpr RPAREN )
            int alt12=5;
            // Every alternative starts with a distinct token, so one token of lookahead picks it
            // with no backtracking.
            switch ( input.LA(1) ) {
            case DOUBLE:
                {
                alt12=1;
                }
                break;
            case PI:
                {
                alt12=2;
                }
                break;
            case E:
                {
                alt12=3;
                }
                break;
            case IDTERM:
                {
                alt12=4;
                }
                break;
            case LPAREN:
                {
                alt12=5;
                }
                break;
            default:
                if (state.backtracking>0) {state.failed=true; return value;}
                NoViableAltException nvae =
                    new NoViableAltException("", 12, 0, input);

                throw nvae;
            }

            switch (alt12) {
                case 1 :
                    // DOUBLE
                    {
                    // match hands back the consumed token, whose text is then converted.
                    DOUBLE3=(Token)match(input,DOUBLE,FOLLOW_DOUBLE_in_atomExpr1229); if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // The literal's text is converted by NumberParser.parseValue, and its
                      // result, a possible null included, becomes the atom's value unchanged.
                      value = NumberParser.parseValue((DOUBLE3!=null?DOUBLE3.getText():null));
                    }

                    }
                    break;
                case 2 :
                    // PI
                    {
                    match(input,PI,FOLLOW_PI_in_atomExpr1243); if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // The literal rounds to the double nearest pi; its digits beyond double
                      // precision change nothing.
                      value = 3.141592653589793238D;
                    }

                    }
                    break;
                case 3 :
                    // E
                    {
                    match(input,E,FOLLOW_E_in_atomExpr1256); if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // Euler's number as a double, the same value as Math.E.
                      value = 2.718281828459045D;
                    }

                    }
                    break;
                case 4 :
                    // IDTERM
                    {
                    IDTERM4=(Token)match(input,IDTERM,FOLLOW_IDTERM_in_atomExpr1269); if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      // An IDTERM token's text goes through NumberParser.parseExpr instead of
                      // parseValue, and whatever it returns becomes the atom's value.
                      value = NumberParser.parseExpr((IDTERM4!=null?IDTERM4.getText():null));
                    }

                    }
                    break;
                case 5 :
                    // LPAREN v1= termExpr RPAREN
                    {
                    // A parenthesis at this level can hold only a numeric term; a parenthesised
                    // comparison such as (x GT 1) is taken by atomBoolExpr's trial parse before
                    // control reaches here.
                    match(input,LPAREN,FOLLOW_LPAREN_in_atomExpr1281); if (state.failed) return value;

                    pushFollow(FOLLOW_termExpr_in_atomExpr1283);
                    v1=termExpr();

                    state._fsp--;
                    if (state.failed) return value;

                    match(input,RPAREN,FOLLOW_RPAREN_in_atomExpr1285); if (state.failed) return value;

                    if ( state.backtracking==0 ) {
                      value = v1;
                    }

                    }
                    break;

            }
        }
        	catch (RecognitionException re) {
        		reportError(re);
        		recover(input,re);
        	} 

        return value;
    }
    // $ANTLR end "atomExpr"

    // $ANTLR start synpred10_NumericDependency
    public final void synpred10_NumericDependency_fragment() throws RecognitionException {   
        // ( LPAREN v1= boolExpr RPAREN )
        // LPAREN v1= boolExpr RPAREN
        {
        // Follows the same token pattern as the boolean-group alternative of atomBoolExpr but with
        // no semantic actions, so it only tests whether the tokens fit.
        match(input,LPAREN,FOLLOW_LPAREN_in_synpred10_NumericDependency644); if (state.failed) return ;

        pushFollow(FOLLOW_boolExpr_in_synpred10_NumericDependency646);
        // The return value is ignored; only success matters, and the actions inside boolExpr are
        // skipped because backtracking is above zero.
        boolExpr();

        state._fsp--;
        if (state.failed) return ;

        match(input,RPAREN,FOLLOW_RPAREN_in_synpred10_NumericDependency648); if (state.failed) return ;

        }

    }
    // $ANTLR end synpred10_NumericDependency

    public final boolean synpred10_NumericDependency() {
        // Raising the backtracking depth switches every rule into quiet mode: mismatches set
        // state.failed instead of throwing and semantic actions are skipped, so Compare and
        // NumberParser are never called during the trial.
        state.backtracking++;
        // The mark records the stream position at the left parenthesis.
        int start = input.mark();
        try {
            synpred10_NumericDependency_fragment(); // can never throw exception
        } catch (RecognitionException re) {
            // The exception is printed to standard error instead of propagating, so the caller's
            // decision always gets a boolean back.
            System.err.println("impossible: "+re);
        }
        // The outcome is read before the flag is cleared below.
        boolean success = !state.failed;
        // Rewinding returns to the left parenthesis, so whichever alternative is chosen reads the
        // same tokens again from the start.
        input.rewind(start);
        // Restoring the depth re-enables actions once the outermost trial ends; nested trials,
        // which arise from parentheses inside parentheses, each undo only their own increment.
        state.backtracking--;
        // Clearing failed keeps a failed trial from making the real parse that follows look
        // failed. Nothing is memoized, so each enclosing parenthesis level parses the text inside
        // it again during its own trial.
        state.failed=false;
        return success;
    }


 

    /**
     * Follow sets, one per rule reference or token match, passed to pushFollow or match so the
     * runtime knows which token types may legally come next when it recovers from an error. They
     * are tied to the token numbering above and must change together with it.
     */
    public static final BitSet FOLLOW_boolExpr_in_check390 = new BitSet(new long[]{0x0000000000000000L});
    public static final BitSet FOLLOW_EOF_in_check393 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_orExpr_in_boolExpr415 = new BitSet(new long[]{0x0000000001000202L});
    public static final BitSet FOLLOW_IMPL_in_boolExpr428 = new BitSet(new long[]{0x00000F5A16C8CDB0L});
    public static final BitSet FOLLOW_orExpr_in_boolExpr432 = new BitSet(new long[]{0x0000000001000202L});
    public static final BitSet FOLLOW_BIIM_in_boolExpr444 = new BitSet(new long[]{0x00000F5A16C8CDB0L});
    public static final BitSet FOLLOW_orExpr_in_boolExpr448 = new BitSet(new long[]{0x0000000001000202L});
    public static final BitSet FOLLOW_andExpr_in_orExpr475 = new BitSet(new long[]{0x0000400500000002L});
    public static final BitSet FOLLOW_OR_in_orExpr488 = new BitSet(new long[]{0x00000F5A16C8CDB0L});
    public static final BitSet FOLLOW_andExpr_in_orExpr492 = new BitSet(new long[]{0x0000400500000002L});
    public static final BitSet FOLLOW_XOR_in_orExpr504 = new BitSet(new long[]{0x00000F5A16C8CDB0L});
    public static final BitSet FOLLOW_andExpr_in_orExpr508 = new BitSet(new long[]{0x0000400500000002L});
    public static final BitSet FOLLOW_NOR_in_orExpr519 = new BitSet(new long[]{0x00000F5A16C8CDB0L});
    public static final BitSet FOLLOW_andExpr_in_orExpr523 = new BitSet(new long[]{0x0000400500000002L});
    public static final BitSet FOLLOW_signBoolExpr_in_andExpr550 = new BitSet(new long[]{0x0000000080000042L});
    public static final BitSet FOLLOW_AND_in_andExpr562 = new BitSet(new long[]{0x00000F5A16C8CDB0L});
    public static final BitSet FOLLOW_signBoolExpr_in_andExpr566 = new BitSet(new long[]{0x0000000080000042L});
    public static final BitSet FOLLOW_NAND_in_andExpr577 = new BitSet(new long[]{0x00000F5A16C8CDB0L});
    public static final BitSet FOLLOW_signBoolExpr_in_andExpr581 = new BitSet(new long[]{0x0000000080000042L});
    public static final BitSet FOLLOW_NOT_in_signBoolExpr606 = new BitSet(new long[]{0x00000F5816C8CDB0L});
    public static final BitSet FOLLOW_atomBoolExpr_in_signBoolExpr610 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_atomBoolExpr_in_signBoolExpr623 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LPAREN_in_atomBoolExpr644 = new BitSet(new long[]{0x00000F5A16C8CDB0L});
    public static final BitSet FOLLOW_boolExpr_in_atomBoolExpr646 = new BitSet(new long[]{0x0000008000000000L});
    public static final BitSet FOLLOW_RPAREN_in_atomBoolExpr648 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_IDBOOL_in_atomBoolExpr662 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_termExpr_in_atomBoolExpr676 = new BitSet(new long[]{0x0000100008170000L});
    public static final BitSet FOLLOW_EQUALS_in_atomBoolExpr682 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_termExpr_in_atomBoolExpr686 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_UNEQUAL_in_atomBoolExpr697 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_termExpr_in_atomBoolExpr701 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_ELT_in_atomBoolExpr712 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_termExpr_in_atomBoolExpr716 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_EGT_in_atomBoolExpr727 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_termExpr_in_atomBoolExpr731 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LT_in_atomBoolExpr742 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_termExpr_in_atomBoolExpr746 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_GT_in_atomBoolExpr757 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_termExpr_in_atomBoolExpr761 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_prodExpr_in_termExpr788 = new BitSet(new long[]{0x0000001010000002L});
    public static final BitSet FOLLOW_PLUS_in_termExpr801 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_prodExpr_in_termExpr805 = new BitSet(new long[]{0x0000001010000002L});
    public static final BitSet FOLLOW_MINUS_in_termExpr816 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_prodExpr_in_termExpr820 = new BitSet(new long[]{0x0000001010000002L});
    public static final BitSet FOLLOW_powExpr_in_prodExpr847 = new BitSet(new long[]{0x0000000060003002L});
    public static final BitSet FOLLOW_MUL_in_prodExpr860 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_powExpr_in_prodExpr864 = new BitSet(new long[]{0x0000000060003002L});
    public static final BitSet FOLLOW_DIV_in_prodExpr876 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_powExpr_in_prodExpr880 = new BitSet(new long[]{0x0000000060003002L});
    public static final BitSet FOLLOW_DIVE_in_prodExpr891 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_powExpr_in_prodExpr895 = new BitSet(new long[]{0x0000000060003002L});
    public static final BitSet FOLLOW_MOD_in_prodExpr906 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_powExpr_in_prodExpr910 = new BitSet(new long[]{0x0000000060003002L});
    public static final BitSet FOLLOW_signExpr_in_powExpr936 = new BitSet(new long[]{0x0000002000000002L});
    public static final BitSet FOLLOW_POW_in_powExpr949 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_signExpr_in_powExpr953 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_PLUS_in_signExpr979 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr983 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_MINUS_in_signExpr995 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr999 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_SQRT_in_signExpr1010 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1014 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_ABS_in_signExpr1025 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1029 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_SIN_in_signExpr1040 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1044 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_COS_in_signExpr1055 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1059 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_TAN_in_signExpr1070 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1074 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_ASIN_in_signExpr1085 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1089 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_ACOS_in_signExpr1100 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1104 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_ATAN_in_signExpr1115 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1119 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_SGN_in_signExpr1130 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1134 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_CEIL_in_signExpr1145 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1149 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_FLOOR_in_signExpr1160 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1164 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_ROUND_in_signExpr1175 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1179 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LOG_in_signExpr1190 = new BitSet(new long[]{0x000000080480C000L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1194 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_atomExpr_in_signExpr1207 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DOUBLE_in_atomExpr1229 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_PI_in_atomExpr1243 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_E_in_atomExpr1256 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_IDTERM_in_atomExpr1269 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LPAREN_in_atomExpr1281 = new BitSet(new long[]{0x00000F581688CDB0L});
    public static final BitSet FOLLOW_termExpr_in_atomExpr1283 = new BitSet(new long[]{0x0000008000000000L});
    public static final BitSet FOLLOW_RPAREN_in_atomExpr1285 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * The three sets for the trial parse hold the same values as those of the boolean-group
     * alternative in atomBoolExpr, since both parse the same token pattern.
     */
    public static final BitSet FOLLOW_LPAREN_in_synpred10_NumericDependency644 = new BitSet(new long[]{0x00000F5A16C8CDB0L});
    public static final BitSet FOLLOW_boolExpr_in_synpred10_NumericDependency646 = new BitSet(new long[]{0x0000008000000000L});
    public static final BitSet FOLLOW_RPAREN_in_synpred10_NumericDependency648 = new BitSet(new long[]{0x0000000000000002L});

}
