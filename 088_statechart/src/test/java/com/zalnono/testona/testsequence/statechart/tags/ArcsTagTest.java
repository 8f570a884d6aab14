/*
 * Checks the Arcs tag that each classification carries. Its arcs, starts and stops must survive a
 * save and a fresh load, its string edits must keep a comma-separated form, and its property
 * source must expose the three texts in a fixed order and write them back. The save test moves the
 * model's resource to a temporary file and reloads it in a new resource set, so the compared
 * values come from disk.
 */
package com.zalnono.testona.testsequence.statechart.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.testsequence.statechart.StatechartFixture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Arcs tag: saved and read back with the file, its texts edited as the graph and the
 * Properties tab do.
 */
class ArcsTagTest extends StatechartFixture {

	@Test
	void theTagIsSavedWithTheFileAndReadBack(@TempDir Path dir) throws Exception {
		// The stop is added within an edit, so it is part of the model when the file is saved.
		edit(() -> tag(weather).addStop(sun.getId()));
		URI file = URI.createFileURI(dir.resolve("seq.testona").toString());
		model.eResource().setURI(file);
		model.eResource().save(null);
		// The stop is stored in the file text as a key/value attribute pair.
		assertTrue(Files.readString(dir.resolve("seq.testona")).contains("key=\"stop\" value=\"" + sun.getId() + "\""));

		TestonaObject loaded = (TestonaObject) TestonaTestEnvironment.newResourceSet().getResource(file, true)
				.getContents().get(0);
		// Collects the three texts of every tree item that has an Arcs tag, in item order. The
		// match with speed, color and weather means these are the only tagged items and come in
		// this order.
		List<String> texts = loaded.getTree().getItems().stream().map(i -> i.getTagByType("Arcs")).filter(t -> t != null)
				.map(t -> ((Arcs) t).getArcs() + " / " + ((Arcs) t).getStarts() + " / " + ((Arcs) t).getStops())
				.collect(Collectors.toList());
		assertEquals(Stream.of(speed, color, weather).map(c -> tag(c).getArcs() + " / " + tag(c).getStarts() + " / "
				+ tag(c).getStops()).collect(Collectors.toList()), texts);
		TreeItem loadedWeather = loaded.getTree().getItems().stream().filter(i -> i.getName().equals("Weather"))
				.findFirst().get();
		// The reloaded weather tag keeps both directions between rain and sun, in their stored
		// order.
		assertEquals(rain.getId() + "-" + sun.getId() + "," + sun.getId() + "-" + rain.getId(),
				((Arcs) loadedWeather.getTagByType("Arcs")).getArcs());
	}

	@Test
	void arcsAndStartsAreCommaSeparatedIds() {
		Arcs arcs = ArcsFactory.eINSTANCE.createArcs();
		arcs.addArc(1, 2);
		arcs.addArc(2, 3);
		assertEquals("1-2,2-3", arcs.getArcs());
		assertTrue(arcs.hasArc(1, 2));
		assertFalse(arcs.hasArc(2, 1));
		// Removing an arc that is not there, here 2-1, leaves the text unchanged.
		arcs.removeArc(2, 1);
		arcs.removeArc(1, 2);
		assertEquals("2-3", arcs.getArcs());
		arcs.removeArc(2, 3);
		assertEquals("", arcs.getArcs());

		arcs.addStart(3);
		arcs.addStart(5);
		// Adding 3 again is ignored, so starts keep their first-insertion order: 3, 5, 7.
		arcs.addStart(3);
		arcs.addStart(7);
		assertEquals("3,5,7", arcs.getStarts());
		arcs.removeStart(5);
		assertEquals("3,7", arcs.getStarts());
		assertTrue(arcs.hasStart(7));
		assertFalse(arcs.hasStart(5));
		arcs.removeStart(3);
		arcs.removeStart(7);
		assertEquals("", arcs.getStarts());
	}

	@Test
	void thePropertiesTabShowsAndEditsTheThreeTexts() {
		Arcs arcs = tag(speed);
		IPropertySource source = (IPropertySource) arcs.getAdapter(IPropertySource.class);
		IPropertyDescriptor[] descriptors = source.getPropertyDescriptors();
		assertEquals(List.of("Allowed Arcs", "Start States", "Stop States"),
				Stream.of(descriptors).map(IPropertyDescriptor::getDisplayName).collect(Collectors.toList()));
		assertEquals(arcs.getStarts(), source.getPropertyValue(descriptors[1].getId()));
		// Values go in as raw texts, in the same "from-to" and comma form that the tag stores.
		edit(() -> source.setPropertyValue(descriptors[0].getId(), slow.getId() + "-" + fast.getId()));
		assertEquals(slow.getId() + "-" + fast.getId(), arcs.getArcs());
		edit(() -> source.setPropertyValue(descriptors[2].getId(), String.valueOf(slow.getId())));
		assertTrue(arcs.hasStop(slow.getId()));
	}
}
