/*
 * Displays and edits, as free text, the property tags of test sequences and test steps. A sequence
 * cell shows its measure followed by its unit in square brackets; a step cell shows its property
 * value string. elementToCellEditorValue reuses that label text, and apply parses the edited text
 * back, splitting a sequence's text at " [" into measure and unit names and storing a step's text
 * unchanged. Changes run as RecordingCommands on the editor's editing domain command stack.
 */
package com.zalnono.testona.part.editor.testcasetree.columns;

import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testsequenceproperty.Measure;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.testsequenceproperty.Unit;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.utils.Pair;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class TestSequencePropertyColumn implements IColumn {
	private static class TestSequencePropertyLabelProvider implements ILabelProvider {

		@Override
		public void addListener(final @Nullable ILabelProviderListener listener) {

		}

		@Override
		public void dispose() {

		}

		@Override
		public boolean isLabelProperty(final @Nullable Object element, final @Nullable String property) {
			return false;
		}

		@Override
		public void removeListener(final @Nullable ILabelProviderListener listener) {

		}

		@Override
		public @Nullable Image getImage(final @Nullable Object element) {
			return null;
		}

		@Override
		public @Nullable String getText(final @Nullable Object obj) {
			if (obj instanceof TestSequence) {
				TestSequence sequence = (TestSequence) obj;
				TestSequenceProperty tag = (TestSequenceProperty) sequence.getTagByType("TestSequenceProperty"); //$NON-NLS-1$
				// This "measure [unit]" format is what apply parses, so the two must change
				// together.
				return tag.getMeasure() + " [" + tag.getUnit() + "]"; //$NON-NLS-1$
			} else if (obj instanceof TestStep) {
				TestStep step = (TestStep) obj;
				TestStepProperty tag = (TestStepProperty) step.getTagByType("TestStepProperty"); //$NON-NLS-1$
				return tag.getValue();
			} else {
				// Any other element shows an empty cell.
				return ""; //$NON-NLS-1$
			}
		}

	}

	private final ILabelProvider labelProvider;
	private final ITestonaEditor editor;

	public TestSequencePropertyColumn(final ITestonaEditor editor) {
		this.editor = editor;
		labelProvider = new TestSequencePropertyLabelProvider();
	}

	@Override
	public Alignment getAlignment() {
		return Alignment.Right;
	}

	@Override
	public String getName() {
		return "TestSequence Property"; //$NON-NLS-1$
	}

	@Override
	public ILabelProvider getLabelProvider() {
		return labelProvider;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public void apply(final @Nullable Object element, final @Nullable Object newValue) {
		// The text cell editor supplies a String.
		final String newStringValue = (String) newValue;
		if (element instanceof TestSequence) {
			// Any exception while parsing or applying, such as substring failing because the text
			// has no " [", is caught and the edit dropped.
			try {
				final TestSequence sequence = (TestSequence) element;
				final TestSequenceProperty tag = (TestSequenceProperty) sequence.getTagByType("TestSequenceProperty"); //$NON-NLS-1$
				// Measure is everything before the first " [": for "A [b]" it is "A", and the unit
				// runs from two characters after that to one before the end, giving "b".
				String measureString = newStringValue.substring(0, newStringValue.indexOf(" [")); //$NON-NLS-1$
				final Measure measure = Measure.getByName(measureString);
				// An unrecognized measure name discards the edit.
				if (measure == null) {
					// measure not recognized
					return;
				}
				String unitString = newStringValue.substring(newStringValue.indexOf(" [") + 2, newStringValue.length() - 1); //$NON-NLS-1$
				final Unit unit = Unit.getByName(unitString);
				if (unit == null) {
					// unit not recognized
					return;
				}
				// The unit must be one the tag allows for the chosen measure; otherwise the edit
				// is discarded.
				if (tag.getAllowedUnits(measure).contains(unit)) {
					// Cell was correctly modified
					if (measure.equals(tag.getMeasure()) && unit.equals(tag.getUnit())) {
						// if measure and unit dont differ, there is no need to
						// do anything
						return;
					}
					// Measure and unit are set together in one recorded command.
					RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(),
							"Modify TestSequenceProperty") { //$NON-NLS-1$
								@Override
								protected void doExecute() {
									tag.setMeasure(measure);
									tag.setUnit(unit);
								}
							};
					editor.getEditingDomain().getCommandStack().execute(rc);
				} else {
					// invalid unit for this measure
					return;
				}
			} catch (Exception e) {
			}
		} else if (element instanceof TestStep) {
			final TestStep step = (TestStep) element;
			final TestStepProperty tag = (TestStepProperty) step.getTagByType("TestStepProperty"); //$NON-NLS-1$
			// Step values are stored as typed, with no comparison to the old value, so each apply
			// on a step executes a command.
			RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(),
					"Modify TestStepProperty") { //$NON-NLS-1$
						@Override
						protected void doExecute() {
							tag.setValue(newStringValue);
						}
					};
			editor.getEditingDomain().getCommandStack().execute(rc);
		}
	}

	@Override
	public EditorType getEditorType() {
		return EditorType.Text;
	}

	@Override
	public List<Pair<Image, String>> getComboBoxValues() {
		return null;
	}

	@Override
	public @Nullable Object elementToCellEditorValue(final @Nullable Object element) {
		// The editor starts from the displayed text, so an unmodified edit parses back to the same
		// measure and unit and makes no change.
		return labelProvider.getText(element);
	}

	@Override
	public boolean canModify(final @Nullable Object element) {
		// Only sequences and steps are editable; other rows are read-only.
		if (element instanceof TestSequence || element instanceof TestStep) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isHeadColumn() {
		return false;
	}

	@Override
	public ITestonaEditor getEditor() {
		return editor;
	}
}
