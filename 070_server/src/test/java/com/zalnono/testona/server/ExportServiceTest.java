package com.zalnono.testona.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Behind the licence check, the README's example client opens
 * the file, adds a class, generates pairwise test cases, adds a rule and exports the file to HTML.
 */
class ExportServiceTest extends ServerFixture {

	@Test
	void theExampleClientChangesGeneratesAddsARuleAndExportsToHtml() throws Exception {
		int before = group.getTestItems().size();

		client(() -> {
			ExampleClient.main(new String[] { "localhost", String.valueOf(port), file.toString() });
			return null;
		});

		TreeItem snow = weather.getChildren().get(2);
		assertEquals("snow", snow.getName());
		TestGroup pairs = last();
		assertEquals(before + 1, group.getTestItems().size());
		// Speed x Color x Weather with "red => fast": every allowed pair of classes, snow too
		List<List<String>> cases = cases(pairs).stream().map(c -> List.of(c.split("-"))).toList();
		List<List<String>> classes = List.of(List.of("fast", "slow"), List.of("red", "blue", "green"), List.of("rain", "sun", "snow"));
		for (int i = 0; i < 3; i++) {
			for (int j = i + 1; j < 3; j++) {
				for (String a : classes.get(i)) {
					for (String b : classes.get(j)) {
						boolean allowed = !(a.equals("slow") && b.equals("red"));
						assertEquals(allowed, cases.stream().anyMatch(c -> c.contains(a) && c.contains(b)), a + " " + b);
					}
				}
			}
		}
		DependencyRule rule = ((DependencyManagerClassicTag) model.getTagByType(DependencyManagerClassicTag.TAG_TYPE)).getRules()
				.stream().filter(r -> r.getName().equals("no snow when fast")).findFirst().get();
		assertTrue(rule.isActive());
		String html = Files.readString(dir.resolve("car.html"));
		assertTrue(html.contains(">snow</th>"), html);
	}
}
