/*
 * Presents all tags of one model element as a single property source. It merges the property
 * descriptors of each tag's IPropertySource adapter and reads a value from the first adapter that
 * returns one. It writes a value across the whole current selection. getPropertyDescriptors must
 * run before getPropertyValue or getSources, because it fills the adapter list. For a write, only
 * the wrapper of the first selected element records one command, which asks each selected
 * element's wrapper from the owning section to set the value on every adapter that already holds
 * that property.
 */
package com.zalnono.testona.sheet;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

class PropertySourceWrapper implements IPropertySource {
	private static final String SET_PROP_STRING = "Set Properties";
	/**
	 * Property ids whose whole-number input is converted from percent in setPropertyValue.
	 */
	private static final String GEN_ERROR_PROBABILITY = "PriorityGenError Probability";
	private static final String GEN_OCCURRENCE_PROBABILITY = "PriorityGenOccurrence Probability";
	private GlobalSuperType gst;
	private List<IPropertySource> sources;
	/**
	 * Filled on the first call and then returned unchanged, so tags added afterwards do not
	 * appear.
	 */
	private IPropertyDescriptor[] propDescr;
	private final TransactionalEditingDomain editingDomain;
	/**
	 * Set while a write is handled, so a nested setPropertyValue call returns without acting.
	 */
	private boolean insideHandling;
	private TestonaGenericTagPropertySection testonaGenericTagPropertySection;

	public PropertySourceWrapper(GlobalSuperType gst, TransactionalEditingDomain editingDomain,
			TestonaGenericTagPropertySection testonaGenericTagPropertySection) {
		this.gst = gst;
		this.editingDomain = editingDomain;
		this.testonaGenericTagPropertySection = testonaGenericTagPropertySection;
	}

	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (propDescr != null) {
			return propDescr;
		}

		sources = new ArrayList<IPropertySource>();
		List<IPropertyDescriptor> propDescrList = new ArrayList<IPropertyDescriptor>();
		for (Tag tag : gst.getTags()) {
			IPropertySource propSrc =
				tag.getAdapter(IPropertySource.class);
			if (propSrc == null)
				continue;
			sources.add(propSrc);
			propDescrList.addAll(Arrays.asList(propSrc
					.getPropertyDescriptors()));
		}
		propDescr =
			propDescrList.toArray(new IPropertyDescriptor[propDescrList
					.size()]);
		return propDescr;
	}

	public Object getPropertyValue(Object id) {
		// The first non-null value wins, so when two tags share an id the one earlier in getTags
		// is read.
		for (IPropertySource propSrc : this.sources) {
			Object value = propSrc.getPropertyValue(id);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {

		if (this.insideHandling) {
			return;
		}

		Object resultValueObject;
		String propertyIdString = id.toString();
		if (propertyIdString.equals(GEN_ERROR_PROBABILITY)
				|| propertyIdString.equals(GEN_OCCURRENCE_PROBABILITY)) {
			String stringValue = value.toString();
			float floatValue;
			// Only digit strings are converted: "50" becomes 0.5 and "1" stays 1.0, while "0.3"
			// does not match and is passed on unchanged.
			if (stringValue.matches("[0-9]+")) {
				floatValue = Float.parseFloat(stringValue);
				// values above 1 are treated as percentages
				if (floatValue > 1) {
					floatValue = floatValue / 100;
				}
				resultValueObject = floatValue;
			} else {
				resultValueObject = value;
			}
		} else {
			resultValueObject = value;
		}

		// Set before the selection is read; each early return below clears it again.
		this.insideHandling = true;
		// Delegate it to the correct property source
		ISelection sel = testonaGenericTagPropertySection.getSelection();
		if (sel == null || sel.isEmpty()) {
			this.insideHandling = false;
			return;
		}

		if (!(sel instanceof StructuredSelection)) {
			this.insideHandling = false;
			return;
		}

		StructuredSelection selection = (StructuredSelection) sel;
		if (selection.size() > 0) {
			setPropertyForSelection(selection, id, resultValueObject);
		}

		this.insideHandling = false;

	}

	private void setPropertyForSelection(StructuredSelection selection, Object id, Object resultValueObject) {
		// only the wrapper of the first selected element applies the change to the whole selection
		if (selection.getFirstElement() != this.gst) {
			return;
		}

		if (editingDomain != null) {
			RecordingCommand rc = new RecordingCommand(editingDomain, SET_PROP_STRING) {
				protected void doExecute() {
					// The selection passed in is read when the command executes.
					List list = selection.toList();
					for (Object o : list) {
						if (!(o instanceof GlobalSuperType)) {
							continue;
						}
						GlobalSuperType selected = (GlobalSuperType) o;

						PropertySourceWrapper outerSource =
								(PropertySourceWrapper) (testonaGenericTagPropertySection.getPropertySource(selected));
						// Called so that the other wrapper's adapter list is filled before
						// getSources reads it.
						outerSource.getPropertyDescriptors();
						List<IPropertySource> outerSources = outerSource.getSources();
						for (IPropertySource source : outerSources) {
							// Only adapters that report a value for this id are written, so tags
							// lacking the property are left alone.
							if (source.getPropertyValue(id) != null) {
								source
										.setPropertyValue(id, resultValueObject);
							}
						}
					}
				}
			};
			// Running through the command stack makes the write across all selected elements one
			// undoable step named "Set Properties".
			editingDomain.getCommandStack()
					.execute(rc);
		}
	}

	public List<IPropertySource> getSources() {
		return sources;
	}
}
