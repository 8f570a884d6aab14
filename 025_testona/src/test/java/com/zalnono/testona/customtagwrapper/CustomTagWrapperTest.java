/*
 * Checks that a custom tag wrapper takes its tag type from the name it is built with and passes
 * data, serialisation and export text to the textual tag it contains. A new instance keeps the
 * type but gets a fresh, empty data tag, and handing the data tag to another wrapper moves its
 * containment.
 */
package com.zalnono.testona.customtagwrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalnono.testona.customtagwrapper.impl.CustomTagWrapperImpl;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.textualtag.TextualTagFactory;
import com.zalnono.testona.util.ITestonaExportSource;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CustomTagWrapperTest {

	@Test
	void wrapperIsTheCustomTypeOfItsContainedDataTag() {
		TextualTag text = TextualTagFactory.eINSTANCE.createTextualTag();
		CustomTagWrapper wrapper = new CustomTagWrapperImpl("Review", text);
		assertEquals("Review", wrapper.getTagType());
		assertSame(wrapper, text.eContainer());
		// The wrapped tag name is the implementation class of the contained tag, not its
		// interface.
		assertEquals("com.zalnono.testona.textualtag.impl.TextualTagImpl", wrapper.getWrappedTagName());

		wrapper.unserialize(Map.of("textcontent", "__DEFAULT__"));
		assertEquals("__DEFAULT__", text.getTextContent());
		assertEquals(Map.of("textcontent", "__DEFAULT__"), wrapper.serialize());
		// The export adapter gives the contained tag's text, which here is the value just read in
		// through unserialize.
		assertEquals("__DEFAULT__", ((ITestonaExportSource) wrapper.getAdapter(ITestonaExportSource.class)).getStringRepresentation());

		CustomTagWrapper fresh = (CustomTagWrapper) wrapper.getNewWrappedTagInstance();
		assertEquals("Review", fresh.getTagType());
		assertInstanceOf(TextualTag.class, fresh.getDataTag());
		assertNotSame(text, fresh.getDataTag());
		// The fresh data tag starts with an empty text and does not copy the first wrapper's
		// content.
		assertEquals("", ((TextualTag) fresh.getDataTag()).getTextContent());

		// moving the data tag to another wrapper takes it out of the first
		fresh.setDataTag(text);
		assertSame(fresh, text.eContainer());
		// EMF containment is single, so setting the tag on the second wrapper leaves the first one
		// with null.
		assertEquals(null, wrapper.getDataTag());
	}
}
