/*
 * Validates the whole expression on each full reconcile and reports the result in two ways. Up to
 * two error descriptions go out through IMessageOut, and each error becomes an annotation of type
 * error that NumericAnnotationModel paints as a red squiggle. Incremental reconcile and
 * setDocument do nothing.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.numeric.interpreter.validator.NumericRuleValidator;
import com.zalnono.testona.dependency.numeric.interpreter.validator.ValidationError;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;

public class NumericReconcilingStrategy implements IReconcilingStrategy {
	
	private static final int MAX_ERROR_MSGS = 2;

	private final IMessageOut msgOut;

	private final NumericSourceViewer sourceViewer;

	public NumericReconcilingStrategy(final IMessageOut msgOut,
		final NumericSourceViewer sourceViewer) {
		this.msgOut = msgOut;
		this.sourceViewer = sourceViewer;
	}

	/**
	 * The expression is read from the viewer rather than from this document.
	 */
	public void setDocument(final IDocument document) {}

	public void reconcile(final DirtyRegion dirtyRegion,
		final IRegion subRegion) {}

	public void reconcile(final IRegion partition) {
		// Get cte object and expression
		String expr = this.sourceViewer.getExpr();
		TestonaObject cteObj = this.sourceViewer.getTestonaObject();

		// Validate expression
		List<ValidationError> errors = new LinkedList<ValidationError>();
		NumericRuleValidator validator = new NumericRuleValidator(cteObj, expr, 0.0,
			errors);
		// validateRule adds to errors; when the list is empty, error(null) is sent instead of a
		// message.
		validator.validateRule();

		// Display error messages
		if(errors.isEmpty())
			this.msgOut.error(null);
		else
			this.msgOut.error(this.buildErrorMsg(errors));

		// Draw error annotations
		this.updateAnnotations(errors);
	}

	/**
	 * Update currently drawn annotations to given errors.
	 * 
	 * @param errors
	 * 			current errors
	 */
	private void updateAnnotations(final List<ValidationError> errors) {
		IAnnotationModel model = this.sourceViewer.getAnnotationModel();

		// Annotations are redrawn only on models that can remove all of them at once; any other
		// model is left untouched.
		if(!(model instanceof IAnnotationModelExtension))
			return;

		((IAnnotationModelExtension)model).removeAllAnnotations();

		for(ValidationError error : errors) {
			Annotation annotation = new Annotation(NumericAnnotationModel.ERROR,
				false, error.getDescription());
			// Each annotation marks one character at the error index, passed through
			// translateIndex so that an index in the c-plus-id form lands on the document text.
			Position position = new Position(this.sourceViewer
				.getItemMapper().translateIndex(error.getIndex()), 1);
			model.addAnnotation(annotation, position);
		}
	}

	/**
	 * Build message from given errors. Only include up to max error
	 * messages.
	 * 
	 * @param errors
	 * 			current errors
	 * @return An error message
	 */
	private String buildErrorMsg(final List<ValidationError> errors) {
		// Build error message from up to max messages
		StringBuilder sb = new StringBuilder();
		// Joins at most MAX_ERROR_MSGS descriptions with newlines, so errors A, B and C give A and
		// B on two lines.
		int i = 0;
		Iterator<ValidationError> iter = errors.iterator();
		while(i < MAX_ERROR_MSGS && iter.hasNext()) {
			if(sb.length() != 0)
				sb.append('\n');
			ValidationError error = iter.next();
			sb.append(error.getDescription());
			i++;
		}

		return sb.toString();
	}

}
