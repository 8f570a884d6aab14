/*
 * Text merge viewer for EMF Compare content that keeps the inherited behaviour, except for command
 * stack changes.
 */
package com.zalnono.testona.compare.ui;

import java.util.EventObject;

import org.eclipse.emf.compare.ide.ui.internal.configuration.EMFCompareConfiguration;
import org.eclipse.emf.compare.ide.ui.internal.contentmergeviewer.text.EMFCompareTextMergeViewer;
import org.eclipse.swt.widgets.Composite;

public class TextContentViewer extends EMFCompareTextMergeViewer {

	public TextContentViewer(Composite parent, EMFCompareConfiguration configuration) {
		super(parent, configuration);
	}
	
	/**
	 * Empty body: command stack changes trigger nothing here.
	 */
	@Override
	public void commandStackChanged(EventObject event) {
	}

}
