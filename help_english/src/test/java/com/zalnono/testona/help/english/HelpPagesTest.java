package com.zalnono.testona.help.english;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Every help page that a dialog's "?" button or F1 names in the code (/com.zalnono.testona.help.english/PATH#ANCHOR)
 * is in this bundle, with the anchor it jumps to, and in the table of contents the help window shows. The path of the
 * bundle root alone names no page.
 */
class HelpPagesTest {

	private static final Pattern HELP_PATH = Pattern.compile("\"/com\\.zalnono\\.testona\\.help\\.english/([^\"#]+)(?:#([^\"]+))?\"");

	@Test
	void everyHelpPathTheCodeNamesHasItsPageAnchorAndTocEntry() throws IOException {
		String toc = Files.readString(Path.of("toc.xml"));
		int named = 0;
		try (Stream<Path> sources = Files.walk(Path.of(".."), 12)) {
			for (Path source : (Iterable<Path>) sources.filter(p -> p.toString().endsWith(".java")
					&& p.toString().contains("/src/main/java/"))::iterator) {
				Matcher m = HELP_PATH.matcher(Files.readString(source));
				while (m.find()) {
					named++;
					Path page = Path.of(m.group(1));
					assertTrue(Files.isRegularFile(page), source + " names " + page);
					if (m.group(2) != null) {
						assertTrue(Files.readString(page).contains("id=\"" + m.group(2) + "\""), source + " jumps to " + m.group(0));
					}
					assertTrue(toc.contains("href=\"" + m.group(1) + "\""), page + " is not in toc.xml");
				}
			}
		}
		assertTrue(named > 0, "no help path found in the sources");
	}
}
