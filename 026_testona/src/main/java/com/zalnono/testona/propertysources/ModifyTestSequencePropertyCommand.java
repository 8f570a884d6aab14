/*
 * Records a change to a TestSequenceProperty made in the properties view as one undoable
 * editing-domain command. The id selects measure, representation or unit by the same
 * tag-type-plus-suffix scheme that TestSequencePropertySource uses. The value is the combo index,
 * either into that class's measures or representations arrays or into the allowed units of the
 * current measure.
 */
package com.zalnono.testona.propertysources;

import com.zalnono.testona.testsequenceproperty.Measure;
import com.zalnono.testona.testsequenceproperty.Representation;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.testsequenceproperty.Unit;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

class ModifyTestSequencePropertyCommand extends RecordingCommand {
	private TestSequenceProperty tag;
	private Object id;
	private Object value;

	public ModifyTestSequencePropertyCommand(final TransactionalEditingDomain domain,
			final TestSequenceProperty tag,
			final Object id,
			final Object value) {
		super(domain, "Change Testsequence Property");
		this.tag = tag;
		this.id = id;
		this.value = value;
	}

	@Override
	protected void doExecute() {
		final Integer index = (Integer) value;
		final String id_part = tag.getTagType();
		if ((id_part + TestSequencePropertySource.MEASURE_SERIALISATION_VIEW).equals(id)) {
			final Measure newMeasure = Measure.getByName(TestSequencePropertySource.measures[index]);
			tag.setMeasure(newMeasure);
			// A new measure can leave a unit that belongs to the old measure, so when the current
			// unit is not among the new measure's allowed units it is replaced by that measure's
			// default unit.
			if (!tag.getAllowedUnits(newMeasure).contains(tag.getUnit())) {
				tag.setUnit(tag.getDefaultUnit(newMeasure));
			}
		}
		if ((id_part + TestSequencePropertySource.REPRESENTATION_SERIALISATION_VIEW).equals(id)) {
			final Representation newRepresentation = Representation.getByName(TestSequencePropertySource.representations[index]);
			tag.setRepresentation(newRepresentation);
		}
		if ((id_part + TestSequencePropertySource.UNIT_SERIALISATION_VIEW).equals(id)) {
			final List<Unit> units = tag.getAllowedUnits(tag.getMeasure());
			if (units != null) {
				tag.setUnit(units.get(index));
			}
		}
	}
}
