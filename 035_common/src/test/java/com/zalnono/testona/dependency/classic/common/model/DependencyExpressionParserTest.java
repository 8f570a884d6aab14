/*
 * Runs rule texts through the lexer and the parser over the fixture's model and checks the parsed
 * rule. It checks the normalised term (fTerm), the operator node (fRule), the rule name (fName),
 * or the exception message. Names are set before each test, and the ids of fast, slow and red are
 * kept, because the parser writes tree items back as ids.
 */
package com.zalnono.testona.dependency.classic.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.dependency.util.DependencyHelper;

import java.io.StringReader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The logical rule terms as the rule editor and the stored rules parse them, through the lexer and
 * the parser: each operator in its spellings, their precedence, the ways to name a tree item, and
 * the errors of malformed terms that the editor shows. The tree: Car / Speed (fast, slow), Color
 * (red, blue "sky").
 */
class DependencyExpressionParserTest extends MarkTestFixture {

	/**
	 * Ids of fast, slow and red, read after the names are set. The expected terms are built from
	 * them.
	 */
	private int f, s, r;

	@BeforeEach
	void names() {
		tree.getRootNode().setName("Car");
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		// This name contains quotes, so the escape case further down has something to unescape.
		color.getChildren().get(1).setName("blue \"sky\"");
		f = fast.getId();
		s = slow.getId();
		r = red.getId();
	}

	/**
	 * Each call uses a new lexer and parser and the current node map, so renames made in setup are
	 * seen. Only the first rule of the list is returned.
	 */
	private DependencyExpressionParserRule parse(String text) throws Exception {
		DependencyExpressionParser parser = new DependencyExpressionParser(
				new DependencyExpressionLexer(new StringReader(text)), model, DependencyHelper.getNodeMap(model));
		return (DependencyExpressionParserRule) parser.ruleList().get(0);
	}

	private String error(String text) {
		// Takes the message of whatever exception parse throws. If nothing is thrown, the test
		// fails.
		return assertThrows(Exception.class, () -> parse(text)).getMessage();
	}

	@Test
	void eachOperatorInEachSpellingGivesItsNodeAndNormalisedTerm() throws Exception {
		// Each row is the symbol, the word (null where there is none), the normalised spelling and
		// the operation type. For example, "red ~& fast;" must give r + " NAND " + f + ";" and
		// type 2.
		String[][] operators = { { "&", "and", "AND", "1" }, { "~&", "nand", "NAND", "2" }, { "|", "or", "OR", "3" },
				{ "~|", "nor", "NOR", "4" }, { "^|", "xor", "XOR", "5" }, { "=>", null, "=>", "6" },
				{ "<=>", null, "<=>", "7" } };
		for (String[] op : operators) {
			for (String spelling : new String[] { op[0], op[1], op[2] }) {
				if (spelling == null) {
					continue;
				}
				DependencyExpressionParserRule rule = parse("red " + spelling + " fast;");
				assertEquals(r + " " + op[2] + " " + f + ";", rule.fTerm, spelling);
				assertEquals(Integer.parseInt(op[3]), rule.fRule.getOperationType(), spelling);
			}
		}
		for (String not : new String[] { "!", "not", "NOT" }) {
			assertEquals("NOT " + r + ";", parse(not + " red;").fTerm);
			assertEquals(8, parse(not + " red;").fRule.getOperationType());
		}
		// The dontcare operator takes a classification such as Speed. The parentheses around it do
		// not change the type.
		assertEquals("% " + speed.getId() + ";", parse("% Speed;").fTerm);
		assertEquals(9, parse("%(Speed);").fRule.getOperationType());
	}

	@Test
	void notBindsTightestThenAndThenOrThenImplicationsEachFromTheLeft() throws Exception {
		// toString puts parentheses around every binary node, so the nesting shows precedence.
		// Here & is applied before |, and | before =>.
		assertEquals("((" + r + " OR (" + f + " AND " + s + ")) => " + r + ")",
				parse("red | fast & slow => red;").fRule.toString());
		assertEquals("(!" + r + " AND " + f + ")", parse("not red and fast;").fRule.toString());
		assertEquals("((" + r + " => " + f + ") <=> " + s + ")", parse("red => fast <=> slow;").fRule.toString());
		assertEquals("(" + r + " XOR (" + f + " NAND " + s + "))", parse("red ^| fast ~& slow;").fRule.toString());
		assertEquals("((" + r + " OR " + f + ") AND " + s + ")", parse("(red | fast) & slow;").fRule.toString());
		assertEquals("!(" + r + " OR " + f + ")", parse("!(red | fast);").fRule.toString());
	}

	@Test
	void aTreeItemIsNamedByIdOrByTheStartOfItsPath() throws Exception {
		String expected = f + " AND " + r + ";";
		// The same term is written six ways: ids, #id and [id], plain names, reverse paths, quoted
		// name prefixes split by a line break and a tab, and an operator written against ids. In
		// the last one the lexer splits "5AND7" into NUMBER, word, NUMBER, because words contain
		// no digits.
		for (String text : new String[] { f + " & " + r + ";", "#" + f + " & [" + r + "];", "fast & red;",
				"fast::Speed & \"red::Color::Car\";", "\"fa\"\n&\tre;", f + "AND" + r + ";" }) {
			assertEquals(expected, parse(text).fTerm, text);
		}
		TestonaClass blue = (TestonaClass) color.getChildren().get(1);
		// The lexer drops each backslash and keeps the quote after it. The quoted text therefore
		// becomes the name blue "sky".
		assertEquals(blue.getId() + ";", parse("\"blue \\\"sky\\\"\";").fTerm);
		// Only the first of the two rules is returned. Its name is the id's digits, without the
		// '#'.
		DependencyExpressionParserRule named = parse("#" + f + " := fast & red; other := slow;");
		assertEquals(String.valueOf(f), named.fName);
	}

	@Test
	void malformedTermsFailWithTheMessageTheEditorShows() {
		assertEquals("Syntax error; atom, negation or dontcare expected.", error("red & ;"));
		assertEquals("Syntax error; expected ';' found 'fast'.", error("red fast;"));
		assertEquals("Syntax error; class or expression expected.", error("red & not ;"));
		assertEquals("Nodename 'green' not found.", error("green | red;"));
		// The empty quoted string is reported as ambiguous, not as not found. The message is
		// spelled exactly as the parser spells it.
		assertEquals("Nodename '' is ambigious.", error("\"\" & red;"));
		assertEquals("Error creating variable:\nOnly classes can be used as variables, except in DONTCARE operations.",
				error("Color & red;"));
		assertEquals("Error creating variable:\nOnly classifications can be used as variables in DONTCARE operations.",
				error("% red;"));
		// These two messages come from the lexer. '$' matches no case in nextToken. After '=',
		// mOPERATOR requires '>' but finds a blank.
		assertEquals("unexpected char: '$'", error("red $ fast;"));
		assertEquals("expecting '>', found ' '", error("red = fast;"));
	}
}
