package com.zalnono.testona.imports;

import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A special implementation of an {@link IImporter} which is also an
 * {@link IRunnableWithProgress}, so that import operations can be run with a
 * progress indicator.
 */
public interface IImporterWithProgress extends IImporter, IRunnableWithProgress {

  /**
   * Sets the Testona editor to run the import operation in. Can be used to
   * append the imported content to an existing model.
   * @param testonaEditor The Testona editor to run the operation in.
   */
  void setEditor(ITestonaEditor testonaEditor);

  /**
   * Sets the configuration for this import, before the actual import operation
   * is executed. This enables the use of the
   * {@link IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)}
   * method within asynchronous (import wizard paradigm) or synchronous
   * (e.g. utility command paradigm) call circumstances. The
   * {@link IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)}
   * method is thereby kept free of arguments.
   * @param configuration The configuration to be used.
   */
  void setConfiguration(Map<String, Serializable> configuration);
}
