package com.zalnono.testona.dependency.numeric.interpreter.antlr;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;

/**
 * Lexer of NumericDependency.g, written by hand in the shape of an ANTLR 3 lexer. It reads the
 * lower-cased rule text and yields the token types of NumericDependencyParser. IDBOOL and IDTERM
 * have no rule here: the subclasses retype ID tokens into them.
 */
public class NumericDependencyLexer extends Lexer {
    public static final int EOF=-1;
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

    // delegates
    // delegators
    public Lexer[] getDelegates() {
        return new Lexer[] {};
    }

    public NumericDependencyLexer() {
    }
    public NumericDependencyLexer(CharStream input) {
        this(input, new RecognizerSharedState());
    }
    public NumericDependencyLexer(CharStream input, RecognizerSharedState state) {
        super(input,state);
    }
    public String getGrammarFileName() { return "NumericDependency.g"; }

    // $ANTLR start "ABS"
    public final void mABS() throws RecognitionException {
        mLiteral(ABS, "abs");
    }
    // $ANTLR end "ABS"

    // $ANTLR start "ACOS"
    public final void mACOS() throws RecognitionException {
        mLiteral(ACOS, "acos");
    }
    // $ANTLR end "ACOS"

    // $ANTLR start "AND"
    public final void mAND() throws RecognitionException {
        mLiteral(AND, "and");
    }
    // $ANTLR end "AND"

    // $ANTLR start "ASIN"
    public final void mASIN() throws RecognitionException {
        mLiteral(ASIN, "asin");
    }
    // $ANTLR end "ASIN"

    // $ANTLR start "ATAN"
    public final void mATAN() throws RecognitionException {
        mLiteral(ATAN, "atan");
    }
    // $ANTLR end "ATAN"

    // $ANTLR start "BIIM"
    public final void mBIIM() throws RecognitionException {
        mLiteral(BIIM, "<=>");
    }
    // $ANTLR end "BIIM"

    // $ANTLR start "CEIL"
    public final void mCEIL() throws RecognitionException {
        mLiteral(CEIL, "ceil");
    }
    // $ANTLR end "CEIL"

    // $ANTLR start "COS"
    public final void mCOS() throws RecognitionException {
        mLiteral(COS, "cos");
    }
    // $ANTLR end "COS"

    // $ANTLR start "DIV"
    public final void mDIV() throws RecognitionException {
        mLiteral(DIV, "/");
    }
    // $ANTLR end "DIV"

    // $ANTLR start "DIVE"
    public final void mDIVE() throws RecognitionException {
        mLiteral(DIVE, "div");
    }
    // $ANTLR end "DIVE"

    // $ANTLR start "DOUBLE"
    // DOUBLE : ( '0' .. '9' )+ ( '.' ( '0' .. '9' )+ )? ;
    public final void mDOUBLE() throws RecognitionException {
        // The text goes to Double.parseDouble. There is no exponent part, since 'e' is Euler's
        // number: "1e3" is DOUBLE E DOUBLE.
        mDigits();
        if ( input.LA(1)=='.' ) {
            match('.');
            mDigits();
        }
        state.type = DOUBLE;
        state.channel = DEFAULT_TOKEN_CHANNEL;
    }
    // $ANTLR end "DOUBLE"

    // $ANTLR start "E"
    public final void mE() throws RecognitionException {
        mLiteral(E, "e");
    }
    // $ANTLR end "E"

    // $ANTLR start "EGT"
    public final void mEGT() throws RecognitionException {
        mLiteral(EGT, ">=");
    }
    // $ANTLR end "EGT"

    // $ANTLR start "ELT"
    public final void mELT() throws RecognitionException {
        mLiteral(ELT, "<=");
    }
    // $ANTLR end "ELT"

    // $ANTLR start "EQUALS"
    public final void mEQUALS() throws RecognitionException {
        mLiteral(EQUALS, "=");
    }
    // $ANTLR end "EQUALS"

    // $ANTLR start "FLOOR"
    public final void mFLOOR() throws RecognitionException {
        mLiteral(FLOOR, "floor");
    }
    // $ANTLR end "FLOOR"

    // $ANTLR start "GT"
    public final void mGT() throws RecognitionException {
        mLiteral(GT, ">");
    }
    // $ANTLR end "GT"

    // $ANTLR start "ID"
    // ID : 'c' ( '0' .. '9' )+ ;
    public final void mID() throws RecognitionException {
        // A tree item as the rule stores it: 'c' and the item's id, e.g. "c7".
        match('c');
        mDigits();
        state.type = ID;
        state.channel = DEFAULT_TOKEN_CHANNEL;
    }
    // $ANTLR end "ID"

    // $ANTLR start "IMPL"
    public final void mIMPL() throws RecognitionException {
        mLiteral(IMPL, "=>");
    }
    // $ANTLR end "IMPL"

    // $ANTLR start "LOG"
    public final void mLOG() throws RecognitionException {
        mLiteral(LOG, "log");
    }
    // $ANTLR end "LOG"

    // $ANTLR start "LPAREN"
    public final void mLPAREN() throws RecognitionException {
        mLiteral(LPAREN, "(");
    }
    // $ANTLR end "LPAREN"

    // $ANTLR start "LT"
    public final void mLT() throws RecognitionException {
        mLiteral(LT, "<");
    }
    // $ANTLR end "LT"

    // $ANTLR start "MINUS"
    public final void mMINUS() throws RecognitionException {
        mLiteral(MINUS, "-");
    }
    // $ANTLR end "MINUS"

    // $ANTLR start "MOD"
    public final void mMOD() throws RecognitionException {
        mLiteral(MOD, "mod");
    }
    // $ANTLR end "MOD"

    // $ANTLR start "MUL"
    public final void mMUL() throws RecognitionException {
        mLiteral(MUL, "*");
    }
    // $ANTLR end "MUL"

    // $ANTLR start "NAND"
    public final void mNAND() throws RecognitionException {
        mLiteral(NAND, "nand");
    }
    // $ANTLR end "NAND"

    // $ANTLR start "NOR"
    public final void mNOR() throws RecognitionException {
        mLiteral(NOR, "nor");
    }
    // $ANTLR end "NOR"

    // $ANTLR start "NOT"
    public final void mNOT() throws RecognitionException {
        mLiteral(NOT, "not");
    }
    // $ANTLR end "NOT"

    // $ANTLR start "OR"
    public final void mOR() throws RecognitionException {
        mLiteral(OR, "or");
    }
    // $ANTLR end "OR"

    // $ANTLR start "PI"
    public final void mPI() throws RecognitionException {
        mLiteral(PI, "pi");
    }
    // $ANTLR end "PI"

    // $ANTLR start "PLUS"
    public final void mPLUS() throws RecognitionException {
        mLiteral(PLUS, "+");
    }
    // $ANTLR end "PLUS"

    // $ANTLR start "POW"
    public final void mPOW() throws RecognitionException {
        mLiteral(POW, "^");
    }
    // $ANTLR end "POW"

    // $ANTLR start "ROUND"
    public final void mROUND() throws RecognitionException {
        mLiteral(ROUND, "round");
    }
    // $ANTLR end "ROUND"

    // $ANTLR start "RPAREN"
    public final void mRPAREN() throws RecognitionException {
        mLiteral(RPAREN, ")");
    }
    // $ANTLR end "RPAREN"

    // $ANTLR start "SGN"
    public final void mSGN() throws RecognitionException {
        mLiteral(SGN, "sgn");
    }
    // $ANTLR end "SGN"

    // $ANTLR start "SIN"
    public final void mSIN() throws RecognitionException {
        mLiteral(SIN, "sin");
    }
    // $ANTLR end "SIN"

    // $ANTLR start "SQRT"
    public final void mSQRT() throws RecognitionException {
        mLiteral(SQRT, "sqrt");
    }
    // $ANTLR end "SQRT"

    // $ANTLR start "TAN"
    public final void mTAN() throws RecognitionException {
        mLiteral(TAN, "tan");
    }
    // $ANTLR end "TAN"

    // $ANTLR start "UNEQUAL"
    public final void mUNEQUAL() throws RecognitionException {
        mLiteral(UNEQUAL, "!=");
    }
    // $ANTLR end "UNEQUAL"

    // $ANTLR start "WS"
    // WS : ( ' ' | '\t' | '\n' | '\f' | '\r' )+ { skip(); } ;
    public final void mWS() throws RecognitionException {
        do {
            matchAny();
        } while ( isWS(input.LA(1)) );
        // skip() drops the token; NumericDecomposeLexer overrides it to keep the text.
        skip();
        state.type = WS;
        state.channel = DEFAULT_TOKEN_CHANNEL;
    }
    // $ANTLR end "WS"

    // $ANTLR start "XOR"
    public final void mXOR() throws RecognitionException {
        mLiteral(XOR, "xor");
    }
    // $ANTLR end "XOR"

    /**
     * A rule that is one fixed text: matches it and sets the token type. A mismatch throws after
     * match has called recover.
     */
    private void mLiteral(int type, String text) throws RecognitionException {
        match(text);
        state.type = type;
        state.channel = DEFAULT_TOKEN_CHANNEL;
    }

    /**
     * ( '0' .. '9' )+ : a missing first digit throws after matchRange has called recover.
     */
    private void mDigits() throws RecognitionException {
        matchRange('0','9');
        while ( input.LA(1)>='0' && input.LA(1)<='9' ) {
            matchRange('0','9');
        }
    }

    private static boolean isWS(int c) {
        return c==' ' || c=='\t' || c=='\n' || c=='\f' || c=='\r';
    }

    /**
     * Picks the token rule from the next characters. Where one text starts another ("<" "<="
     * "<=>", "=" "=>", ">" ">=") the longest one wins; 'c' followed by a digit is an ID, not
     * "ceil" or "cos". A character that starts no token raises NoViableAltException without
     * consuming it.
     */
    public void mTokens() throws RecognitionException {
        int LA1 = input.LA(1);
        int LA2 = input.LA(2);
        switch ( LA1 ) {
        case 'a':
            switch ( LA2 ) {
            case 'b': mABS(); return;
            case 'c': mACOS(); return;
            case 'n': mAND(); return;
            case 's': mASIN(); return;
            case 't': mATAN(); return;
            }
            break;
        case 'c':
            if ( LA2>='0' && LA2<='9' ) { mID(); return; }
            if ( LA2=='e' ) { mCEIL(); return; }
            if ( LA2=='o' ) { mCOS(); return; }
            break;
        case 'd': mDIVE(); return;
        case 'e': mE(); return;
        case 'f': mFLOOR(); return;
        case 'l': mLOG(); return;
        case 'm': mMOD(); return;
        case 'n':
            if ( LA2=='a' ) { mNAND(); return; }
            if ( LA2=='o' ) {
                int LA3 = input.LA(3);
                if ( LA3=='r' ) { mNOR(); return; }
                if ( LA3=='t' ) { mNOT(); return; }
            }
            break;
        case 'o': mOR(); return;
        case 'p': mPI(); return;
        case 'r': mROUND(); return;
        case 's':
            switch ( LA2 ) {
            case 'g': mSGN(); return;
            case 'i': mSIN(); return;
            case 'q': mSQRT(); return;
            }
            break;
        case 't': mTAN(); return;
        case 'x': mXOR(); return;
        case '0': case '1': case '2': case '3': case '4':
        case '5': case '6': case '7': case '8': case '9':
            mDOUBLE(); return;
        case '=':
            if ( LA2=='>' ) { mIMPL(); } else { mEQUALS(); }
            return;
        case '<':
            if ( LA2=='=' ) {
                if ( input.LA(3)=='>' ) { mBIIM(); } else { mELT(); }
            } else {
                mLT();
            }
            return;
        case '>':
            if ( LA2=='=' ) { mEGT(); } else { mGT(); }
            return;
        case '!': mUNEQUAL(); return;
        case '(': mLPAREN(); return;
        case ')': mRPAREN(); return;
        case '+': mPLUS(); return;
        case '-': mMINUS(); return;
        case '*': mMUL(); return;
        case '/': mDIV(); return;
        case '^': mPOW(); return;
        case ' ': case '\t': case '\n': case '\f': case '\r':
            mWS(); return;
        }
        NoViableAltException nvae = new NoViableAltException("", 4, 0, input);
        throw nvae;
    }
}
