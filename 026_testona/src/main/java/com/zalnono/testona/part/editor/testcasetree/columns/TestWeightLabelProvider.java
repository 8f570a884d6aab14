package com.zalnono.testona.part.editor.testcasetree.columns;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;

import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Shows one weight (cost, error or occurrence probability) of a test item, read from the property
 * source of its "PriorityGen" tag under the id tag type + property name, e.g. "PriorityGenCost".
 * Items without the tag, or without a property source for it, show nothing.
 */
public class TestWeightLabelProvider extends LabelProvider {

	/**
	 * Property names by column name. The occurrence column is named "Occurence Probability", as
	 * the exports know it, while its property is spelt "Occurrence Probability".
	 */
	private static final Map<String, String> PROPERTIES = Map.of("Cost", "Cost", "Error Probability", "Error Probability", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Occurence Probability", "Occurrence Probability"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String property;

	public TestWeightLabelProvider(final String columnName) {
		this.property = PROPERTIES.getOrDefault(columnName, columnName);
	}

	@Override
	public String getText(final Object element) {
		if (!(element instanceof GlobalSuperType)) {
			return ""; //$NON-NLS-1$
		}
		final Tag tag = ((GlobalSuperType) element).getTagByType("PriorityGen"); //$NON-NLS-1$
		if (tag == null) {
			return ""; //$NON-NLS-1$
		}
		final IPropertySource source = tag.getAdapter(IPropertySource.class);
		final Object value = source == null ? null : source.getPropertyValue(tag.getTagType() + property);
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}
}
