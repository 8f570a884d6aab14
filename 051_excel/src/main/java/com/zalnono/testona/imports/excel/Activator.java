package com.zalnono.testona.imports.excel;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in activator. The Excel import wizard takes its page images through the static
 * {@link #imageDescriptorFromPlugin(String, String)} with this bundle's symbolic name.
 */
public class Activator extends AbstractUIPlugin {
}
