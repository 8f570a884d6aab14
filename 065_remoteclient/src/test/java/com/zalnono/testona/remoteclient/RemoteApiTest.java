/*
 * Tests two behaviors of the remote contract without a server. Interfaces are implemented by
 * dynamic proxies whose handlers give fixed answers, and the result object is sent through Java
 * serialization in memory.
 */
package com.zalnono.testona.remoteclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.zalnono.testona.remoteclient.model.testevaluation.EvaluationResult;
import com.zalnono.testona.remoteclient.model.testitems.ITestCase;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroupElement;
import com.zalnono.testona.remoteclient.model.testitems.ITestSequence;

/**
 * The two pieces of the remote contract that carry logic of their own: the default filter of a test group and the
 * evaluation result that travels by value.
 */
class RemoteApiTest {

	@SuppressWarnings("unchecked")
	private static <T> T remote(Class<T> type, InvocationHandler handler) {
		// Every call on the proxy, equals and hashCode included, goes to the handler. The
		// unchecked cast holds because the proxy implements only type.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	@Test
	void testGroupListsOnlyItsSequencesInOrder() throws Exception {
		// Handlers that answer every call with null give distinct elements with no behavior of
		// their own.
		ITestSequence first = remote(ITestSequence.class, (p, m, a) -> null);
		ITestSequence second = remote(ITestSequence.class, (p, m, a) -> null);
		ITestCase testCase = remote(ITestCase.class, (p, m, a) -> null);
		ITestGroup subGroup = remote(ITestGroup.class, (p, m, a) -> null);
		// A test case and a subgroup sit between the sequences, so the filter must drop them and
		// keep the sequences' order.
		List<ITestGroupElement> elements = List.of(testCase, first, subGroup, second);
		// Default methods such as getTestSequences run their own body on the proxy. Every other
		// method returns the element list, which that body then filters.
		ITestGroup group = remote(ITestGroup.class, (p, m, a) -> m.isDefault()
				? InvocationHandler.invokeDefault(p, m, a)
				: elements);

		assertEquals(List.of(first, second), group.getTestSequences());
	}

	@Test
	void evaluationResultShowsFailedOverTotalAfterCrossingTheWire() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new EvaluationResult(2, 3));
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			// The values 2 and 3 come back as "3 of 5", the second value over their sum, read from
			// the copy rebuilt from the bytes.
			assertEquals("[3 of 5]", in.readObject().toString());
		}
	}
}
