/*
 * Turns one extension configuration element into a T, which PluginUtils applies to each element.
 */
package com.zalnono.shared.utilities;

import org.eclipse.core.runtime.IConfigurationElement;

public interface IConfigurationElementToObjectMapper<T> {
	public T map(IConfigurationElement el);
}
