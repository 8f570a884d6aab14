/*
 * Presents a TestSequenceProperty's measure, unit and representation as three combo-box rows in
 * the properties view, each value being an index into that row's list of names. Row ids are the
 * tag type with the constants below appended. The same concatenation is repeated in
 * getPropertyValue, needToModify and ModifyTestSequencePropertyCommand to tell the rows apart.
 * Edits that change something run as a ModifyTestSequencePropertyCommand on the editing domain's
 * command stack, so they can be undone.
 */
package com.zalnono.testona.propertysources;

import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.testsequenceproperty.Measure;
import com.zalnono.testona.testsequenceproperty.Representation;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.testsequenceproperty.Unit;
import com.zalnono.testona.util.ModelHelper;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class TestSequencePropertySource implements IPropertySource {

	private final TestSequenceProperty tag;

	/**
	 * Suffixes appended to the tag type to form row ids; they double as the row labels.
	 */
	final static String MEASURE_SERIALISATION_VIEW = "Measure";

	final static String REPRESENTATION_SERIALISATION_VIEW = "Representation";

	final static String UNIT_SERIALISATION_VIEW = "Unit";

	/**
	 * Only these three measures are offered, and combo indexes refer to positions in this array.
	 * Reordering it changes which measure each index selects in both getPropertyValue and
	 * ModifyTestSequencePropertyCommand.
	 */
	final static String[] measures = { Measure.TIME.getName(), Measure.LENGTH.getName(), Measure.ANGLE.getName() };

	final static String[] representations = {Representation.ABSOLUTE.getName(), Representation.RELATIVE.getName()};

	public TestSequencePropertySource(final TestSequenceProperty sequenceProperty) {
		tag = sequenceProperty;
	}

	@Override
	public Object getEditableValue() {
		return this;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {

		final ComboBoxPropertyDescriptor measureDescriptor = new ComboBoxPropertyDescriptor(tag
				.getTagType() + TestSequencePropertySource.MEASURE_SERIALISATION_VIEW,
				TestSequencePropertySource.MEASURE_SERIALISATION_VIEW, TestSequencePropertySource.measures) {
			@Override
			public CellEditor createPropertyEditor(Composite parent) {
				// A reference element gets no cell editor, so the row is read-only; the cast
				// assumes the property's container is a TestSequenceElement.
				if (((TestSequenceElement) tag.eContainer()).isReferenceElement()) {
					return null;
				}
				return super.createPropertyEditor(parent);
			}
		};

		// The unit choices depend on the current measure, so the unit list is rebuilt each time
		// descriptors are requested, and after a measure change the new measure's units are
		// offered.
		final Measure currentMeasure = tag.getMeasure();
		final List<Unit> allowedUnits = tag.getAllowedUnits(currentMeasure);
		final int size = allowedUnits.size();
		final String[] units = new String[size];
		for (int i = 0; i < allowedUnits.size(); i++) {
			units[i] = allowedUnits.get(i).getName();
		}

		final ComboBoxPropertyDescriptor unitDescriptor = new ComboBoxPropertyDescriptor(tag
				.getTagType() + TestSequencePropertySource.UNIT_SERIALISATION_VIEW,
				TestSequencePropertySource.UNIT_SERIALISATION_VIEW, units) {
			@Override
			public CellEditor createPropertyEditor(Composite parent) {
				if (((TestSequenceElement) tag.eContainer()).isReferenceElement()) {
					return null;
				}
				return super.createPropertyEditor(parent);
			}
		};

		final ComboBoxPropertyDescriptor representationDescriptor = new ComboBoxPropertyDescriptor(tag
				.getTagType() + TestSequencePropertySource.REPRESENTATION_SERIALISATION_VIEW,
				TestSequencePropertySource.REPRESENTATION_SERIALISATION_VIEW, TestSequencePropertySource.representations) {
			@Override
			public CellEditor createPropertyEditor(Composite parent) {
				if (((TestSequenceElement) tag.eContainer()).isReferenceElement()) {
					return null;
				}
				return super.createPropertyEditor(parent);
			}
		};

		final IPropertyDescriptor[] descriptors = { measureDescriptor, unitDescriptor, representationDescriptor };

		// All three rows are grouped under the tag type as their category.
		for (final IPropertyDescriptor d : descriptors) {
			((PropertyDescriptor) d).setCategory(tag.getTagType());
		}

		return descriptors;
	}

	@Override
	public Object getPropertyValue(final Object id) {
		final String id_part = tag.getTagType();
		// Each branch returns the position of the current value's name in its combo list; a value
		// missing from the list falls through to null.
		if ((id_part + TestSequencePropertySource.MEASURE_SERIALISATION_VIEW).equals(id)) {
			for (int i = 0; i < TestSequencePropertySource.measures.length; i++) {
				if (TestSequencePropertySource.measures[i].equals(tag.getMeasure().getName())) {
					return i;
				}
			}
		}
		if ((id_part + TestSequencePropertySource.REPRESENTATION_SERIALISATION_VIEW).equals(id)) {
			for (int i = 0; i < TestSequencePropertySource.representations.length; i++) {
				if (TestSequencePropertySource.representations[i].equals(tag.getRepresentation().getName())) {
					return i;
				}
			}
		}
		// The unit index is counted within the allowed units of the current measure, matching the
		// list getPropertyDescriptors built; e.g. the second allowed unit yields 1.
		if ((id_part + TestSequencePropertySource.UNIT_SERIALISATION_VIEW).equals(id)) {
			final List<Unit> units = tag.getAllowedUnits(tag.getMeasure());
			for (int i = 0; i < units.size(); i++) {
				if (units.get(i).equals(tag.getUnit())) {
					return i;
				}
			}
			return null;
		}
		return null;
	}

	@Override
	public boolean isPropertySet(final Object id) {
		return false;
	}

	@Override
	public void resetPropertyValue(final Object id) {
	}

	@Override
	public void setPropertyValue(final Object id, final Object value) {
		// Skipping unchanged selections keeps no-op commands off the undo stack.
		if (TestSequencePropertySource.needToModify(id, value, tag)) {
			final RecordingCommand rc = new ModifyTestSequencePropertyCommand(ModelHelper.getEditingDomain(tag), tag, id,
					value);
			ModelHelper.getEditingDomain(tag).getCommandStack().execute(rc);
		}
	}

	/**
	 * Compares the current value with the entry at the chosen index and returns true only when
	 * they differ; an unknown id, or a unit row whose allowed-unit list is null, returns false.
	 */
	private static boolean needToModify(final Object id, final Object value, final TestSequenceProperty tag) {
		final Integer index = (Integer) value;
		final String id_part = tag.getTagType();
		if ((id_part + TestSequencePropertySource.MEASURE_SERIALISATION_VIEW).equals(id)) {
			return !tag.getMeasure().getName().equals(TestSequencePropertySource.measures[index]);
		}
		if ((id_part + TestSequencePropertySource.REPRESENTATION_SERIALISATION_VIEW).equals(id)) {
			return !tag.getRepresentation().getName().equals(TestSequencePropertySource.representations[index]);
		}
		if ((id_part + TestSequencePropertySource.UNIT_SERIALISATION_VIEW).equals(id)) {
			final List<Unit> units = tag.getAllowedUnits(tag.getMeasure());
			if (units != null) {
				return !tag.getUnit().equals(units.get(index));
			}
		}
		return false;
	}
}
