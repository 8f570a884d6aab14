/*
 * Saves the model with two parameter tags to a temporary file and loads it into a new resource
 * set. Each tag is read back through its node's id and compared with what was set, covering a
 * parameter with no entries and one whose last entry is empty.
 */
package com.zalnono.testona.variants.variant.tag;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.variants.VariantsFixture;

import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file keeps the parameters of the nodes before every variant has a value: a parameter
 * with no value yet, and one whose last value is empty, load again as they were saved.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class ParameterTagFileTest extends VariantsFixture {

	@TempDir
	Path dir;

	/**
	 * The loaded model holds new objects, so the node is found by the id of the in-memory item and
	 * its Parameter tag is taken from there.
	 */
	private ParameterTag read(TestonaObject loaded, TreeItem item) {
		return (ParameterTag) ModelHelper.getElementById(loaded, item.getId()).getTagByType("Parameter");
	}

	@Test
	void aParameterWithoutValuesOrWithAnEmptyLastValueLoadsAsSaved() throws Exception {
		addSmallAndLarge();
		// noValue gets a name only, with no unit and no entries; it loads with unit "" and empty
		// content.
		final ParameterTag noValue = TagFactory.eINSTANCE.createParameterTag();
		final ParameterTag emptyLast = TagFactory.eINSTANCE.createParameterTag();
		edit(() -> {
			noValue.setName("speed");
			fast.addTag(noValue);
			emptyLast.setName("weight");
			emptyLast.setUnit("kg");
			emptyLast.addEntry("Small", "5");
			// The empty value for Large is the last entry added, the case the file must keep.
			emptyLast.addEntry("Large", "");
			slow.addTag(emptyLast);
		});

		final Resource resource = model.eResource();
		resource.setURI(URI.createFileURI(dir.resolve("model.testona").toString()));
		resource.save(null);
		// A new resource set makes the load read the file rather than reuse the resource just
		// saved.
		final Resource loaded = TestonaTestEnvironment.newResourceSet().createResource(resource.getURI());
		loaded.load(null);
		final TestonaObject file = (TestonaObject) loaded.getContents().get(0);
		assertEquals(Arrays.asList("speed", ""), Arrays.asList(read(file, fast).getName(), read(file, fast).getUnit()));
		assertEquals(0, read(file, fast).getContent().size());
		assertEquals(Arrays.asList("weight", "kg"), Arrays.asList(read(file, slow).getName(), read(file, slow).getUnit()));
		// The empty last value reads back as "" rather than being lost, and Small still reads 5.
		assertEquals(Arrays.asList("5", ""), Arrays.asList(read(file, slow).getParameterValue("Small"), read(file, slow).getParameterValue("Large")));
	}
}
