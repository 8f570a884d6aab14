/*
 * Feeds rule text through the generated lexer and parser against the fixture model, renders parsed
 * expressions in prefix form, and normalizes rules into rows of tree items to show which
 * combinations a rule covers. Errors are checked both as exception messages from the parser and as
 * dialog messages when Apply meets a rule it cannot read. The default rules the tag offers are
 * checked against the top classifications.
 */
package com.zalnono.testona.testgenerator.bdd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.testgenerator.bdd.model.GenerationRuleHelper;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionLexer;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionParser;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorRuleImpl;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule.Expression;
import com.zalnono.testona.testgenerator.utils.TestGeneratorHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import antlr.Token;
import antlr.TokenStreamRecognitionException;

/**
 * The rule language: the lexer's tokens as the parser expects them, the parser's terms and
 * expressions, its messages, the rules the tag offers and the combinations a rule stands for.
 */
class RuleLanguageTest extends ConventionalFixture {

	/**
	 * Reads tokens until EOF and records each as "type text", so the expectations pin the parser's
	 * numeric token types.
	 */
	private static List<String> tokens(String text) throws Exception {
		GeneratorExpressionLexer lexer = new GeneratorExpressionLexer(new StringReader(text));
		List<String> tokens = new ArrayList<String>();
		for (Token token = lexer.nextToken(); token.getType() != Token.EOF_TYPE; token = lexer.nextToken()) {
			tokens.add(token.getType() + " " + token.getText());
		}
		return tokens;
	}

	/**
	 * The model and its node map let the parser turn names into ids while it parses.
	 */
	private GeneratorExpressionParser parser(String text) {
		return new GeneratorExpressionParser(new GeneratorExpressionLexer(new StringReader(text)), model,
				TestGeneratorHelper.getNodeMap(model));
	}

	private GeneratorExpressionParser.Rule parse(String text) throws Exception {
		// ruleList returns an untyped list; only the first rule is used.
		return (GeneratorExpressionParser.Rule) parser(text).ruleList().get(0);
	}

	/**
	 * Atoms print their tree node UID; operation 1 prints "*", 2 prints "+", and 3 prints the
	 * suboperation count followed by "wise", so pairwise(a, b, c) becomes "(2wise a b c)".
	 */
	private static String show(Expression expression) {
		if (expression.getOperation() == Expression.ATOM) {
			return String.valueOf(expression.getTreeNodeUID());
		}
		String operands = expression.getOperands().stream().map(RuleLanguageTest::show).collect(Collectors.joining(" "));
		return "(" + new String[] { "", "*", "+", expression.getSuboperation() + "wise" }[expression.getOperation()] + " "
				+ operands + ")";
	}

	/**
	 * Each normalized row is printed as its item names joined by spaces, so a test can compare the
	 * rows as plain strings.
	 */
	private List<String> normalized(String term) throws Exception {
		List<List<TreeItem>> rows = new GenerationRuleHelper(model)
				.normalize(new GeneratorRuleImpl(null, "r", term, parse(term).rule));
		return rows.stream().map(row -> row.stream().map(TreeItem::getName).collect(Collectors.joining(" ")))
				.collect(Collectors.toList());
	}

	@Test
	void theLexerGivesTheTokenTypesOfTheParser() throws Exception {
		// Trace: "#12" gives type 4 with text 12, without the '#'; "[4]" gives 16 with text 4. The
		// quoted string comes back without its quotes and with its escapes resolved. PairWise (11)
		// and threewise (12) are separate types, and spaces, tabs and CRLF produce no tokens.
		assertEquals(List.of("4 12", "5 :=", "15 3", "14 *", "16 4", "13 +", "11 PairWise", "8 (", "6 red::Color", "10 ,",
				"6 a \"b\" \\c", "9 )", "10 ,", "6 gear2", "12 threewise", "7 ;"),
				tokens("#12 := 3 * [4] +\r\n PairWise(red::Color, \"a \\\"b\\\" \\\\c\"),\tgear2 threewise;"));
		// '%' matches no token, so the lexer throws.
		assertThrows(TokenStreamRecognitionException.class, () -> tokens("Speed % Color;"));
	}

	@Test
	void namesResolveToIdsAndStarBindsTighterThanPlus() throws Exception {
		GeneratorExpressionParser.Rule rule = parse("Speed + \"Color\" * Weather;");
		String s = String.valueOf(speed.getId()), c = String.valueOf(color.getId()), w = String.valueOf(weather.getId());
		// Names become ids and quotes are dropped, but the spaces and the ';' stay: Speed +
		// "Color" * Weather; becomes s + c * w;.
		assertEquals(s + " + " + c + " * " + w + ";", rule.term);
		assertEquals("(+ " + s + " (* " + c + " " + w + "))", show(rule.rule));
		// Names and raw ids may be mixed, and parentheses group a sum as a single operand; "sun"
		// resolves to Weather's second child.
		rule = parse("pairwise(fast, (Color + " + w + "), sun) * Speed;");
		assertEquals("(* (2wise " + fast.getId() + " (+ " + c + " " + w + ") " + weather.getChildren().get(1).getId() + ") " + s
				+ ")", show(rule.rule));

		// "#id :=" names the rule; this term is stored without spaces after the commas.
		rule = parse("#" + s + " := threewise(Speed, Color, Weather);");
		assertEquals(s, rule.name);
		assertEquals("threewise(" + s + "," + c + "," + w + ")", rule.term);
	}

	@Test
	void anUnknownOrAmbiguousNameAndAMissingOperandAreReported() {
		assertEquals("Error evaluating the term\nError finding the node purple'.\nNode name purple not found",
				assertThrows(RuntimeException.class, () -> parse("Speed * purple;")).getMessage());
		// A name that matches more than one node in the model is rejected as ambiguous.
		assertEquals("Error evaluating the term\nError finding the node s'.\nNode name s is ambiguous",
				assertThrows(RuntimeException.class, () -> parse("s;")).getMessage());
		assertEquals("Error evaluating the term\natom expected.",
				assertThrows(RuntimeException.class, () -> parse("Speed * ;")).getMessage());
		// A threewise operation needs at least three operands.
		assertEquals("Error evaluating the term\nError creating expression\nToo few arguments for 3-wise operation !",
				assertThrows(RuntimeException.class, () -> parse("threewise(Speed, Color);")).getMessage());
	}

	@Test
	void theTabStoresNoRuleItCannotRead() {
		openDialog();
		answerName("broken");
		press("New");
		// A name, an id and an empty text are each rejected with a different message, so no rule
		// is stored.
		type("Speed * purple");
		press("Apply");
		type("Speed * 999");
		press("Apply");
		type("");
		press("Apply");
		assertEquals(List.of("Error: Error evaluating the term\nError finding the node purple'.\nNode name purple not found",
				"Error: Error!\nNode with ID 999 not found\n", "Information: Empty rules cannot be saved."), messages);
		assertEquals(Set.of(), rules.getRules());
	}

	@Test
	void aRuleStandsForTheCombinationsOfItsOperands() throws Exception {
		// * keeps items in one row and + starts a new row; pairwise gives one row per pair of
		// operands, and threewise over three operands gives a single row.
		assertEquals(List.of("Speed Color", "Speed Weather", "Color Weather"), normalized("pairwise(Speed, Color, Weather);"));
		assertEquals(List.of("Speed Color Weather"), normalized("threewise(Speed, Color, Weather);"));
		assertEquals(List.of("Speed Weather", "Color"), normalized("Speed * Weather + Color;"));
		// * distributes over a bracketed sum: fast * (rain + sun) gives the rows "fast rain" and
		// "fast sun".
		assertEquals(List.of("fast rain", "fast sun", "Color"), normalized("fast * (rain + sun) + Color;"));
	}

	@Test
	void aClassRefinedByThreeClassificationsStandsForEachOfThem() throws Exception {
		// Puts three refining classifications, each with two classes, under the class blue.
		for (String name : List.of("Shade", "Gloss", "Size")) {
			TestonaClassification refinement = item(FACTORY.createTestonaClassification(), blue);
			refinement.setName(name);
			item(FACTORY.createTestonaClass(), refinement).setName(name.toLowerCase() + "1");
			item(FACTORY.createTestonaClass(), refinement).setName(name.toLowerCase() + "2");
		}
		model.updateChildIdsAndTags();
		// The refined class normalizes into one row for each classification that refines it.
		assertEquals(List.of("Shade", "Gloss", "Size"), normalized("blue;"));
	}

	@Test
	void theTagOffersTheDefaultRulesTheTopClassificationsAllow() {
		String s = String.valueOf(speed.getId()), c = String.valueOf(color.getId()), w = String.valueOf(weather.getId());
		assertEquals(List.of("Default Minimal Combination", "Default Pairwise Combination", "Default Threewise Combination",
				"Default Maximal Combination"), rules.getPreDefRules());
		// The default terms use ids separated by ", ", unlike the terms of parsed rules.
		assertEquals(s + " + " + c + " + " + w, rules.getPreDefRule("Default Minimal Combination").getTerm());
		assertEquals("pairwise(" + s + ", " + c + ", " + w + ")", rules.getPreDefRule("Default Pairwise Combination").getTerm());
		assertEquals("threewise(" + s + ", " + c + ", " + w + ")", rules.getPreDefRule("Default Threewise Combination").getTerm());
		assertEquals(s + " * " + c + " * " + w, rules.getPreDefRule("Default Maximal Combination").getTerm());

		// With Weather detached only two top classifications remain, so the threewise default is
		// no longer offered.
		edit(() -> weather.setParent(null));
		assertEquals(List.of("Default Minimal Combination", "Default Pairwise Combination", "Default Maximal Combination"),
				rules.getPreDefRules());
	}
}
