package com.zalnono.testona.imports.codegen;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The import side's plug-in class. The import wizard only loads its images through it, from the
 * code generation plug-in, whose activator is {@link com.zalnono.testona.export.codegen.Activator}.
 */
public abstract class Activator extends AbstractUIPlugin {
}
