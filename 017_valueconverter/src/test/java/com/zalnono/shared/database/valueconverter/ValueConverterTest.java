/*
 * Checks the three default value converters for plain, flat and html against entries built as JDK
 * proxies rather than fakes. Each entry answers only getAttributeValue: it wraps the given value
 * in an AttributeValueAdapter, or throws the value when it is a ConnectionException. Every other
 * method throws. The attribute passed is null throughout, since the proxy ignores its arguments.
 */
package com.zalnono.shared.database.valueconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.valueconverter.flat.FlatValueConverter;
import com.zalnono.shared.database.valueconverter.html.HtmlValueConverter;
import com.zalnono.shared.database.valueconverter.plain.PlainValueConverter;

/**
 * The default converters registered for "plain", "flat" and "html".
 */
class ValueConverterTest {

	/** An entry whose getAttributeValue gives the value, or throws it when it is an exception. */
	private static ITableEntryAdapter entry(Object value) {
		return (ITableEntryAdapter) Proxy.newProxyInstance(ValueConverterTest.class.getClassLoader(),
				new Class<?>[] { ITableEntryAdapter.class }, (proxy, method, args) -> {
					if (method.getName().equals("getAttributeValue")) {
						if (value instanceof ConnectionException) {
							throw (ConnectionException) value;
						}
						return new AttributeValueAdapter(value);
					}
					// Any other method throws, so a converter that calls more than
					// getAttributeValue fails the test.
					throw new UnsupportedOperationException(method.getName());
				});
	}

	@Test
	void plainKeepsTheValueAsItsString() {
		PlainValueConverter converter = new PlainValueConverter();
		assertEquals("a\nb", converter.getValue(null, entry("a\nb")));
		assertEquals("42", converter.getValue(null, entry(42)));
		// A null value still yields an adapter, which gives empty text rather than null.
		assertEquals("", converter.getValue(null, entry(null)));
	}

	@Test
	void flatPutsTheValueOnOneLine() {
		FlatValueConverter converter = new FlatValueConverter();
		// Each newline becomes a space while a carriage return is kept, so a, newline, b, CR LF, c
		// turns into "a b", CR, " c".
		assertEquals("a b\r c", converter.getValue(null, entry("a\nb\r\nc")));
		assertEquals("42", converter.getValue(null, entry(42)));
	}

	@Test
	void htmlEscapesTheValueAndBreaksLines() {
		HtmlValueConverter converter = new HtmlValueConverter();
		// Markup characters are escaped and a newline becomes a br tag; a null value gives empty
		// text.
		assertEquals("&lt;b&gt; &amp; c<br />d", converter.getValue(null, entry("<b> & c\nd")));
		assertEquals("", converter.getValue(null, entry(null)));
	}

	@Test
	void aMissingAttributeGivesNoValue() {
		ITableEntryAdapter without = (ITableEntryAdapter) Proxy.newProxyInstance(ValueConverterTest.class.getClassLoader(),
				new Class<?>[] { ITableEntryAdapter.class }, (proxy, method, args) -> null);
		assertNull(new PlainValueConverter().getValue(null, without));
		assertNull(new FlatValueConverter().getValue(null, without));
		assertNull(new HtmlValueConverter().getValue(null, without));
	}

	@Test
	void aFailedReadGivesNullSoTheDefaultIsTried() {
		// The read throws ConnectionException; each converter is expected to catch it and return
		// null.
		ITableEntryAdapter failing = entry(new ConnectionException("down"));
		assertNull(new PlainValueConverter().getValue(null, failing));
		assertNull(new FlatValueConverter().getValue(null, failing));
		assertNull(new HtmlValueConverter().getValue(null, failing));
	}
}
