/*
 * Shows a TestResult's result as a single combo-box row in the properties view and writes edits
 * through the editing domain's command stack so they can be undone. The combo lists every
 * ResultType in declaration order, so the row value is an index into ResultType.values().
 * getPropertyValue turns the current result into that index, and setPropertyValue turns a chosen
 * index back into a ResultType.
 */
package com.zalnono.testona.propertysources;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class TestResultPropertySource implements IPropertySource {
	private TestResult tag;

	/**
	 * Takes the broader GlobalSuperType but accepts only a TestResult, throwing
	 * IllegalArgumentException for anything else.
	 */
	public TestResultPropertySource(final GlobalSuperType element) {
		if (element instanceof TestResult) {
			tag = (TestResult) element;
		} else {
			throw new IllegalArgumentException(
					"The element must be a test result.");
		}
	}

	@Override
	public Object getPropertyValue(final Object id) {
		// The single property's id, shared with the descriptor and with setPropertyValue.
		final String thisId = "TestResult";
		if (thisId.equals(id)) {
			final ResultType result = tag.getResult();
			final Integer index = getIndex(result);
			return index;
		} else {
			return null;
		}
	}

	@Override
	public void setPropertyValue(final Object id, final Object value) {
		final String thisId = "TestResult";
		final Integer intValue = (Integer) value;
		if (thisId.equals(id)) {
			final ResultType newResult = getResult(intValue);
			final ResultType currentResult = tag.getResult();
			// Only a real change is executed, so re-selecting the current entry leaves nothing on
			// the undo stack.
			if (currentResult != newResult) {
				final RecordingCommand rc = new RecordingCommand(
						ModelHelper.getEditingDomain(tag), "Edit TestResult") {
					@Override
					protected void doExecute() {
						tag.setResult(newResult);
					}
				};
				ModelHelper.getEditingDomain(tag).getCommandStack()
						.execute(rc);
			}
		}
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor[] descriptors = {
				new ComboBoxPropertyDescriptor("TestResult",
						"TestResult", TestResultPropertySource
								.getStringValues()) {
					@Override
					public CellEditor createPropertyEditor(Composite parent) {
						// Returning no cell editor makes the row read-only when the result belongs
						// to a reference element.
						if (tag.eContainer() instanceof TestSequenceElement && ((TestSequenceElement) tag
								.eContainer()).isReferenceElement()) {
							return null;
						}
						return super.createPropertyEditor(parent);
					}
				} };
		for (final IPropertyDescriptor d : descriptors) {
			((PropertyDescriptor) d).setCategory("TestResult");
		}
		return descriptors;
	}

	@Override
	public Object getEditableValue() {
		return this;
	}

	@Override
	public boolean isPropertySet(final Object id) {
		return false;
	}

	@Override
	public void resetPropertyValue(final Object id) {
	}

	private static String[] getStringValues() {
		final ResultType[] values = ResultType.values();
		final String[] strings = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			strings[i] = values[i].toString();
		}
		return strings;
	}

	/**
	 * Matches by toString against the same ordered list the combo shows; a null result, or one
	 * with no match, yields index 1.
	 */
	private static int getIndex(final ResultType resultType) {
		final String[] strings = resultTypeStrings();
		for (int i = 0; i < strings.length; i++) {
			if ((resultType != null) && (strings[i].equals(resultType
					.toString()))) {
				return i;
			}
		}
		return 1;
	}

	private static String[] resultTypeStrings() {
		final ResultType[] values = ResultType.values();
		final String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i].toString();
		}
		return result;
	}

	/**
	 * Maps a combo index back to its ResultType, giving null for an index below 0 or at or beyond
	 * the number of values.
	 */
	private ResultType getResult(final int index) {
		final ResultType[] resultTypes = ResultType.values();
		if ((index < 0) || (index >= resultTypes.length)) {
			return null;
		}
		return resultTypes[index];
	}

}
