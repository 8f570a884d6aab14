package com.zalnono.shared.database.ui;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Test support: source adapters as proxies that answer the named methods with the given values,
 * whatever their arguments; a Function value is applied to the arguments and a Throwable value is
 * thrown. Other methods answer null, false or 0; equality is identity.
 */
public final class Fake {

	private Fake() {
	}

	/**
	 * @param answers method name, value, method name, value, ...
	 */
	public static <T> T of(Class<T> type, Object... answers) {
		return type.cast(of(new Class<?>[] { type }, answers));
	}

	@SuppressWarnings("unchecked")
	public static Object of(Class<?>[] types, Object... answers) {
		final Map<String, Object> values = new HashMap<>();
		for (int i = 0; i < answers.length; i += 2) {
			values.put((String) answers[i], answers[i + 1]);
		}
		return Proxy.newProxyInstance(Fake.class.getClassLoader(), types, (proxy, method, args) -> {
			final Object value = values.get(method.getName());
			if (value instanceof Function) {
				return ((Function<Object[], ?>) value).apply(args);
			}
			if (value instanceof Throwable) {
				throw (Throwable) value;
			}
			if (values.containsKey(method.getName())) {
				return value;
			}
			switch (method.getName()) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return String.valueOf(values.get("getName"));
			default:
				final Class<?> r = method.getReturnType();
				if (r == boolean.class) {
					return Boolean.FALSE;
				}
				return r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
			}
		});
	}
}
