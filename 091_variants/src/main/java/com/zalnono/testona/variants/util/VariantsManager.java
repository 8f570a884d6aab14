package com.zalnono.testona.variants.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.variants.commands.RenameTreeItemCommand;
import com.zalnono.testona.variants.filter.VariantFilter;
import com.zalnono.testona.variants.gui.visualization.VariantVisualization;
import com.zalnono.testona.variants.variant.datamodel.DatamodelFactory;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;

/**
 * VariantsManager per Editor
 */
public class VariantsManager {

	/**
	 * The name of the variant that contains all non-tagged elements. This
	 * corresponds to the 'general' variant.
	 */
	public static final String GLOBAL_VARIANT_NAME = "Generic";
	/**
	 * This comparator will be used to sort a collection in the sort method. It
	 * will compare all variant names in this manner: "VariantA" <
	 * "VARIANTB".
	 */
	private static final Comparator<Variant> VARIANTS_COMPARATOR = new Comparator<Variant>() {
		// Both names are lower-cased with the default locale, so "VariantA" sorts before
		// "VARIANTB". Names that differ only in case compare as 0, and the stable sort then keeps
		// their incoming order.
		@Override
		public int compare(Variant v1, Variant v2) {
			return v1.getVariantName().toLowerCase().compareTo(v2.getVariantName().toLowerCase());
		}
	};

	private final IPerspectiveListener perspectiveListener;

	private final VariantFilter filter;

	private final ITestonaEditor editor;

	private final VariantResourceListener resourceListener;

	private final VariantVisualization visualization;

	private final VariantsManagersManager.VariantWindowListener windowListener;

	/**
	 * Creates the filter, listeners and visualization, then registers with the window's shared
	 * perspective listener, so later perspective switches turn this manager on or off.
	 */
	protected VariantsManager(ITestonaEditor editor) {
		this.editor = editor;
		filter = new VariantFilter(this);
		perspectiveListener = new IPerspectiveListener() {

			@Override
			public void onDeactivate() {
				deactivate();
			}

			@Override
			public void onActive() {
				activate();
			}
		};
		windowListener = VariantsManagersManager.getInstance().getWindowListener().getPerspectiveListener(editor.getSite().getWorkbenchWindow());
		resourceListener = new VariantResourceListener(this);
		visualization = new VariantVisualization(this);
		windowListener.addListener(perspectiveListener);
		// This must come last because activate() and deactivate() use the filter, the resource
		// listener and the visualization, which have to be assigned first.
		init();
	}

	private void init() {
		if (windowListener.isVariantPerspectiveActive()) {
			activate();
		} else {
			deactivate();
		}
	}

	/**
	 * The filter is installed and the background element added before the refresh calls, so the
	 * tree and visualization redraw in the filtered state.
	 */
	private void activate() {
		filter.activate(true);
		editor.getEditingDomain().addResourceSetListener(resourceListener);
		editor.addFilter(filter);
		editor.getTestMatrix().addBackGroundElement(visualization.getVariantTestMatrixBackgroundElement());
		updateTestTree();
		updateVisualization();

	}

	/**
	 * This mirrors activate(). The refresh runs after the filter and background element are
	 * removed, so the unfiltered state is shown.
	 */
	private void deactivate() {
		filter.activate(false);
		editor.getEditingDomain().removeResourceSetListener(resourceListener);
		editor.removeFilter(filter, false);
		editor.getTestMatrix().removeBackGroundElement(visualization.getVariantTestMatrixBackgroundElement());
		updateTestTree();
		updateVisualization();
	}

	public VariantResourceListener getResourceListener() {
		return resourceListener;
	}

	/**
	 * Add a Variant. Is used to initialize a minimal version of a variant.
	 * 
	 * @param variantName
	 *            the name of the variant that should be added
	 */
	public void addVariant(String variantName) {
		// getVariant reuses an existing variant of that name or builds a new one. The tag manager
		// receives whichever results.
		Variant var = getVariant(variantName);
		VariantTagManager.addVariant(editor, var);
	}

	/**
	 * Remove a List of variant names from the VariantListTag. If the currently
	 * active variant is removed, the generic variant is activated first.
	 * 
	 * @param variantsToRemove
	 *            variantnames that should be removed
	 */
	public void removeVariants(List<String> variantsToRemove) {
		// The filter switches to the generic variant before the removal, so it never names a
		// variant that no longer exists in the list.
		if (variantsToRemove.contains(filter.getName())) { // Is the
															// currently
															// active variant
															// going to be
															// deleted?
			activateVariant(GLOBAL_VARIANT_NAME);
		}
		VariantTagManager.removeVariant(editor, variantsToRemove);
	}

	public void renameVariant(String name, String newName) {
		// The active variant keeps filtering under its new name.
		if (filter.getName().equals(name)) {
			filter.setName(newName);
		}
		VariantTagManager.renameVariant(editor, name, newName);
	}

	/**
	 * Not implemented; only logs a message.
	 */
	public static void addElementsForVariant(List<GlobalSuperType> addElements, Variant variant) {
		Logger.info("NOT IMPLEMTED YET - addElementsForVariant() in VariantCalculation");
	}

	/**
	 * Returns the tree items for a variant. If calcExcluded is false, the items
	 * not tagged with the variant (untagged items included) are returned;
	 * otherwise the items tagged with it, which the variant excludes.
	 * 
	 * @return the list of matching tree items
	 */
	public List<TreeItem> calculateVariantItems(String variantName, boolean calcExcluded) {
		List<TreeItem> result = new ArrayList<TreeItem>();
		List<?> listChildren = editor.getTestonaDiagram().getDiagramEditPart().getChildren();
		if (listChildren.isEmpty()) {
			return result;
		}
		for (Object object : listChildren) {
			final TreeItem item = DiagramHelper.getModelElementByEditPart(object, TreeItem.class);
			// Items without a Variant tag count as generic. They are included only when
			// calcExcluded is false.
			if (item.getTagByType("Variant") != null ) {
				final VariantTag tag = (VariantTag) (item.getTagByType("Variant"));
				final Collection<String> variantIds = tag.getVariantIds();

				final VariantListTag tagList = VariantTagManager.getVariantListTag(editor);
				boolean excluded = false;

				for (String variantId : variantIds) {
					// Ids with no entry in the variant list are logged and skipped rather than
					// failing the whole calculation.
					if (tagList.getVariantById(variantId) == null) {
						Logger.warn("VariantCalculation 107: variantlist id format expection");
						continue;
					}
					
					// The item is excluded when one of its variant ids names variantName, ignoring
					// case. Example: an item tagged A and B with variantName "a" is added once
					// when calcExcluded is true and not at all when false.
					if (tagList.getVariantById(variantId).getVariantName().equalsIgnoreCase(variantName)) {
						excluded = true;
					}
				}
				if (excluded == calcExcluded) {
					result.add(item);
				}
			} else {
				if (!calcExcluded) {
					result.add(item);
				}				
			}
		}

		return result;
	}

	/**
	 * If the entered name is not empty and not yet in the list, the name will
	 * be accepted
	 */
	public boolean verifyName(String variantName) {
		// An empty name is rejected. If there is no variant list yet, any non-empty name is
		// accepted.
		return !variantName.isEmpty() && !hasVariant(editor.getTestonaObject(), variantName);
	}

	private boolean hasVariant(TestonaObject testonaObject, String variantName) {
		final VariantListTag tag = VariantTagManager.getVariantListTag(editor);
		if (tag == null) {
			return false;
		}

		if (tag.getVariant(variantName) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Retrieve ALL variants in the current editor. The resulting list is
	 * unsorted.
	 * 
	 * @return the list of all {@link Variant}s, or an empty collection if there
	 *         is no such {@link VariantListTag}
	 */
	public Collection<Variant> getVariants() {
		final VariantListTag tag = VariantTagManager.getVariantListTag(editor);

		if (tag == null) {
			// there are no variants yet
			return Collections.emptyList();
		}

		return tag.getVariants();

	}

	/**
	 * Retrieve ALL variants in the current editor, but sort them
	 * lexicographically by their name (case insensitive).
	 * 
	 * @return the list of all {@link Variant}s sorted by names, or an empty
	 *         collection if there is no such {@link VariantListTag}
	 */
	public List<Variant> getVariantsByName() {
		Collection<Variant> unsortedVariants = getVariants();
		List<Variant> variants = new ArrayList<Variant>(unsortedVariants);
		Collections.sort(variants, VARIANTS_COMPARATOR);
		return variants;
	}

	/**
	 * This never returns null. An unknown name yields a newly created variant that this method
	 * does not add to the list.
	 */
	public Variant getVariant(String variantName) {
		Variant result = null;

		final VariantListTag tag = VariantTagManager.getVariantListTag(editor);
		
		if(tag != null) {
			result = tag.getVariant(variantName);
		}
		
		// not found: create a new variant with this name
		if(result == null){
			result = DatamodelFactory.eINSTANCE.createVariant(variantName);
		}

		return result;
	}

	/**
	 * Activates the given variant and updates the editor.
	 */
	public void activateVariant(String variantName) {
		filter.setName(variantName);
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		// Parameter-tagged items are renamed for the new variant before the tree refresh, so the
		// refreshed tree shows the new names.
		setNamesWithValues(variantName);
		
		updateTestTree();
		updateVisualization();
		resourceListener.fireChanges(IVariantListener.SELECTION);
		/* force the re-evaluation of properties for this editor */
		if (window != null) {
			// Asks the window's evaluation service to re-evaluate the property tester, so anything
			// depending on the variant property picks up the new active variant.
			IEvaluationService svc = window.getService(IEvaluationService.class);
			if (svc != null) {
				svc.requestEvaluation("com.zalnono.testona.variants.handler.SyncPagePropertyTester");
			}
		}

	}

	/**
	 * Steps forward in case-insensitive name order. If the active name is not in the list (e.g.
	 * the generic variant), index -1 + 1 = 0 gives the first variant. The result is null at the
	 * last variant or when the list is empty.
	 */
	public String getNextVariant() {
		final List<Variant> result = getVariantsByName();
		final int index = getIndexOf(result, filter.getName()) + 1;
		if (index < result.size())
			return result.get(index).getVariantName();
		return null;
	}

	/**
	 * 
	 * returns null if the active variant is not in the list<br>
	 * returns the GLOBAL_VARIANT_NAME if the first variant is selected<br>
	 * else it will return the previous variant
	 */
	public String getPreviousVariant() {
		final List<Variant> result = getVariantsByName();
		int index = getIndexOf(result, filter.getName());
		if (index < 0)
			return null;
		// The generic variant acts as the entry before the first variant in the list.
		if (index == 0)
			return GLOBAL_VARIANT_NAME;
		index--;
		if (index < result.size())
			return result.get(index).getVariantName();
		return null;
	}

	/**
	 * This uses an exact, case-sensitive match, although the list is sorted case-insensitively. It
	 * returns -1 when the name is absent.
	 */
	private int getIndexOf(List<Variant> variants, String variantName) {
		int i = 0;
		for (Variant variant : variants) {
			if (variant.getVariantName().equals(variantName)) {
				return i;
			}
			i++;
		}

		return -1;
	}

	public IVariantFilter getVariantFilter() {
		return filter;
	}

	public ITestonaEditor getEditor() {
		return editor;
	}

	public VariantVisualization getVisualization() {
		return visualization;
	}

	public void updateTestTree() {
		editor.getTestCaseTree().refresh();
	}

	public void updateVisualization() {
		visualization.showExcludedVariantFigures();
	}

	public void close() {
		windowListener.removeListener(perspectiveListener);
	}

	/**
	 * Each parameter-tagged item gets its own rename command, executed through the editing domain.
	 */
	public void setNamesWithValues(String variantName) {
		final List<?> listChildren = editor.getTestonaDiagram().getDiagramEditPart().getChildren();

		for (Object object : listChildren) {
			final TreeItem treeItem = DiagramHelper.getModelElementByEditPart(object, TreeItem.class);
			
			if (treeItem.getTagByType("Parameter") != null) {
				renameTreeItem(editor,variantName, treeItem);
			}
		}
	}
	
	public static void renameTreeItem(ITestonaEditor editor, String variantName, final TreeItem treeItem){
		ModelHelper.executeEMFCommand(editor.getEditingDomain(), getCommandToRenameTreeItem(editor, variantName, treeItem));
	}
	
	private static Command getCommandToRenameTreeItem(ITestonaEditor editor, String variantName, final TreeItem treeItem){
		return new RenameTreeItemCommand(editor, variantName, treeItem);
	}
	
	
}
