package com.zalnono.testona.variants.filter;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.impl.TestonaCompositionImpl;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.util.VariantsManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.draw2d.IFigure;

/**
 * Class which implements the general behavior of the variant filter. A filter 
 * has a name and an activation flag storing if 
 * <ol>
 * <li><code>activate</code> - The filter is activated, so that is will be used.</li> 
 * <li><code>deactivate</code> - The filter is not to be used.</li>
 * </ol>
 * 
 */
public class VariantFilter implements IVariantFilter {

	/**
	 * Name of the variant for this filter.
	 */
	private String tagName;
	
	/**
	 * The variants manager containing the variants of the context diagram.
	 */
	private final VariantsManager manager;
	
	/**
	 * Flag to store if the filter is activate or not.
	 */
	private boolean fIsActive;

	
	/**
	 * The constructor for the filter. The given manager will be stored and
	 * a name of <tt>Generic</tt> will be assigned to the filter.
	 * 
	 * @param manager The variants manager containing the variant tree.
	 * 
	 */
	public VariantFilter(VariantsManager manager){
		// The manager is kept for the object's lifetime and supplies the editor, the variants and
		// the visualization.
		this.manager = manager;
		// "Generic" is the name that turns filtering off. See the first check in isFilteredOut.
		this.tagName = "Generic";
	}
	
	/**
	 * This method defines how a filter will have to act. The filter
	 * will act on each element on its own and check whether the element
	 * carries a variant tag that refers to the variant of this filter.
	 * 
	 * @param gst the input element to be tested
	 * 
	 * @return <code>True</code> if the element belongs to the variant of this filter,
	 * <code>False</code> otherwise.
	 */
	@Override
	public boolean isFilteredOut(GlobalSuperType gst) {
		// With the name "Generic", every element passes, whether or not the filter is active. This
		// check is case-sensitive, unlike the variant name check below.
		if (tagName.equals("Generic")) return false;
		
		//will not filter out the root composition TestonaComposition
		if (gst instanceof TestonaCompositionImpl && ((TestonaCompositionImpl) gst).isRoot()) {
			return false;
		}
		
		// A tag is replaced by its container until a non-tag element is reached, so a tag is
		// judged by the element that owns it. Each container is cast to GlobalSuperType.
		while (gst instanceof Tag) {
			gst = (GlobalSuperType) ((Tag) gst).eContainer();
		}
		
		// The tag found for type "Variant" is cast to VariantTag below.
		Tag tag = gst.getTagByType("Variant");
		if (tag == null){ 
			return false;
		}else {
			// The tag stores variant ids, which are resolved to variants through the editor's
			// variant list. The filter name is compared to the variant name, not the id.
			VariantListTag vlTag = VariantTagManager.getVariantListTag(manager.getEditor());
			for (String s : ((VariantTag)tag).getVariantIds()){
				Variant v = vlTag.getVariantById(s);
				// An id with no variant in the list is skipped rather than treated as an error.
				if (v == null) continue;
				
				// The comparison ignores case, so a filter named "base" matches a variant named
				// "Base". The first match decides.
				if (v.getVariantName().equalsIgnoreCase(tagName)) return true;
			}
			return false;
		}
	}	
	
	/**
	 * Sets the name of the filter. 
	 * 
	 * @param tagName The name to be set. Must not be <code>null</code>.
	 */
	public void setName(String tagName) {
		// This is only checked when assertions are enabled. A null name would make isFilteredOut
		// fail on its first line.
		assert (tagName != null);
		this.tagName = tagName;
	}

	/**
	 * Method to get the name of the current filter.
	 * 
	 * @return The name of the filter.
	 * 
	 */
	@Override
	public String getName() {
		return this.tagName;
	}

	/**
	 * Method to be used to collect all the figures of the
	 * variant visualization of the diagram.
	 * 
	 * @return A list containing all variant visualization <code>IFigure</code>s.
	 */
	public Collection<IFigure> getDiagramVariantFigures() {
		// A new list is returned, so callers can change it without touching the visualization's
		// own collection.
		Collection<IFigure> figures = new ArrayList<IFigure>();
		figures.addAll(manager.getVisualization().getDiagramVariantVisualizationFigures());
		return figures;
	}
	
	/**
	 * 
	 * @return <code>True</code> if the filter is activated, <code>False</code> otherwise.
	 */
	@Override
	public boolean isActive() {
		// False until activate(true) is called.
		return this.fIsActive;
	}
	
	/**
	 * Method to set the activation flag, in order to determine
	 * the filters which should be taken into account.
	 * 
	 * @param activate <code>True</code> if the filter is to be activated, <code>False</code> otherwise.
	 */
	public void activate(boolean activate) {
		this.fIsActive = activate;	
	}

	
	/**
	 * A method retrieving the number of variants known to the variants manager.
	 * 
	 * @return The number of variants.
	 */
	public int getSize() {
		// Counts all variants known to the manager, not only those this filter matches.
		return manager.getVariants().size();
	}
	
}
