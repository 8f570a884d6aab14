package com.zalnono.testona.dependency.numeric.gui.editor;

import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.AnnotationPainter;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Sets up drawing for error annotations only; storing them works as in any AnnotationModel.
 */
public class NumericAnnotationModel extends AnnotationModel {

	public static final String ERROR = "error";

	/**
	 * Init annotation model in the given source viewer.
	 * 
	 * @param viewer
	 * 			source viewer
	 */
	public NumericAnnotationModel(final SourceViewer viewer) {
		
		// Init annotation painter
		AnnotationPainter painter = new AnnotationPainter(viewer, null);
		
		// Set error annotations
		painter.addTextStyleStrategy(ERROR,
				new AnnotationPainter.UnderlineStrategy(SWT.UNDERLINE_SQUIGGLE));
		painter.setAnnotationTypeColor(ERROR,
				Display.getDefault().getSystemColor(SWT.COLOR_RED));
		// Links annotation type "error" to the squiggle strategy registered under the same id.
		painter.addAnnotationType(ERROR, ERROR);
		
		// Add painter to source viewer 
		viewer.addPainter(painter);
		// The painter needs both registrations: as painter to draw, and as presentation listener
		// to apply its text styles.
		viewer.addTextPresentationListener(painter);
	}
	
}
