/*
 * Checks the name parser and the comparator built on it. The plug-in is started first so the
 * localization preferences exist, and their defaults are restored after each test. A comparator
 * made before a preference changes still follows the new value.
 */
package com.zalnono.testona.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.ui.preferences.LocalizationPreferenceUtils;
import com.zalnono.testona.util.NameParser.Token;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sorting of names (used for tree items, test items and tables): names split into text and
 * number tokens, numbers by value, text by the collator of the sorting locale and strength from
 * the localization preferences.
 */
class StringComparatorTest {

	@BeforeAll
	static void startPlugin() throws Exception {
		TestonaTestEnvironment.start();
	}

	@AfterEach
	void restoreDefaults() {
		LocalizationPreferenceUtils.initializeDefaults();
	}

	/**
	 * Returning the string itself lets the comparator sort plain strings; the flag reverses the
	 * order.
	 */
	private static StringComparator<String> comparator(boolean descending) {
		return new StringComparator<String>(descending) {
			@Override
			public String getValue(String value) {
				return value;
			}
		};
	}

	private static List<String> sorted(StringComparator<String> comparator, String... names) {
		List<String> result = new ArrayList<>(Arrays.asList(names));
		result.sort(comparator);
		return result;
	}

	@Test
	void namesAreSplitIntoTextAndNumberTokens() {
		List<String> tokens = NameParser.parse("Test-1,5x.25 007").stream().map(Token::toString)
				.collect(Collectors.toList());
		// A minus sign or a leading point belongs to the number, and a comma works as a decimal
		// separator. 007 comes out as the three tokens 0, 0 and 7.
		assertEquals(List.of("String Test", "Number -1,5", "String x", "Number .25", "String  ", "Number 0",
				"Number 0", "Number 7"), tokens);
		// The comma form 1,5 is read as the value 1.5.
		assertEquals(1.5, NameParser.parse("1,5").get(0).getAsNumber());
	}

	@Test
	void numbersSortByValueAndShorterNamesFirst() {
		// Class 10 comes before Class 10a, the shorter name first once their tokens tie. Class
		// 10.5 sorts last because its single number, 10.5, is above 10.
		assertEquals(List.of("Class 2", "Class 9", "Class 10", "Class 10a", "Class 10.5"),
				sorted(comparator(false), "Class 10a", "Class 10", "Class 9", "Class 10.5", "Class 2"));
		assertEquals(List.of("b", "a2", "a1"), sorted(comparator(true), "a1", "b", "a2"));
	}

	@Test
	void localeAndStrengthComeFromThePreferences() {
		StringComparator<String> ascending = comparator(false);
		// With the default preferences, ö sorts next to o.
		assertEquals(List.of("ofen", "öl", "zebra"), sorted(ascending, "zebra", "öl", "ofen"));
		LocalizationPreferenceUtils.setLocale(new Locale("sv"));
		// Under Swedish collation, ö sorts after z.
		assertEquals(List.of("ofen", "zebra", "öl"), sorted(ascending, "zebra", "öl", "ofen"));

		LocalizationPreferenceUtils.setStrength(Collator.PRIMARY);
		// At primary strength case is ignored; at tertiary strength lower case sorts before upper
		// case.
		assertEquals(0, ascending.compare("Tree", "tree"));
		LocalizationPreferenceUtils.setStrength(Collator.TERTIARY);
		assertEquals(-1, Integer.signum(ascending.compare("tree", "Tree")));
	}
}
