/*
 * Feeds the tabbed Properties view from the tags of selected model elements and adds a Refresh
 * action to the view's toolbar and menu. Each selected element is expanded by
 * SelectionTransformationUtil, and each GlobalSuperType is wrapped in a PropertySourceWrapper tied
 * to the current editing domain. A listener on that domain watches for changes that touch a Tag
 * and posts a refresh to the UI thread. After each refresh, when two or more elements are
 * selected, tree rows whose property values differ between the elements are shown in grey italics.
 */
package com.zalnono.testona.sheet;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.tabbed.AdvancedPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * 
 * This Class redirects the properties View to display Tag-content and adds a refresh action
 * to the toolbar and menu of the properties view
 * 
 *
 */
@SuppressWarnings("deprecation")
public class TestonaGenericTagPropertySection extends AdvancedPropertySection implements IPropertySourceProvider{
    
    private static final String REFRESH_ICON_PATH = "icons/refresh_tab.gif";
    private static final String REFRESH_ACTION_ID = "REFRESH_ACTION";
    private static final String REFRESH_SEPARATOR_ID = "REFRESH_ACTION_SEPARATOR";
    /**
     * One listener instance serves the whole section life, so the same object can be removed from
     * one domain and added to the next.
     */
    private ResourceSetListener resourceSetListener = new MyResourceSetListener();
    /**
     * The domain the listener is currently registered with; null means it is registered nowhere.
     */
    private TransactionalEditingDomain editingDomain;
    private IToolBarManager toolBarManager;
    private IMenuManager menuManager;
    private Action refreshAction;
    private IActionBars actionBars;
    private LocalResourceManager resourceManager;
    private FontDescriptor fontDescriptor;
    private Font font;
    private Color grey;

    /**
     * Objects that are not GlobalSuperType use their own IPropertySource or an adapter, else null.
     * GlobalSuperType objects get a new wrapper on every call, bound to the domain chosen by the
     * latest setInput.
     */
    public IPropertySource getPropertySource(Object object) {
        if (!(object instanceof GlobalSuperType)) {
            if (object instanceof IPropertySource) {
                return (IPropertySource) object;
            }
            if (object instanceof IAdaptable) {
                return ((IAdaptable) object)
                        .getAdapter(IPropertySource.class);
            }
            return null;
        }
        GlobalSuperType container = (GlobalSuperType) object;
        return new PropertySourceWrapper(container, this.editingDomain, this);
    }
    
    protected IPropertySourceProvider getPropertySourceProvider() {
        return this;
    }
    
    
    /**
     * Overriding this method, to unwrap Tagged elements and put all their Tag-contents To the properties View
     */
    public void setInput(IWorkbenchPart part, ISelection selection) {
        // The whole selection is transformed once only to choose the path; if the result is not a
        // GlobalSuperType, the base class gets the selection unchanged.
        Object obj = SelectionTransformationUtil.transformSelection(selection);
        if (!(obj instanceof GlobalSuperType)) {
            super.setInput(part, selection);
            return;
        }
        GlobalSuperType gst = (GlobalSuperType) obj;
        TransactionalEditingDomain newEditingDomain = ModelHelper
                .getEditingDomain(gst);
        // The listener is moved only when the domain changes, so reselecting within one domain
        // does not register it again.
        if (newEditingDomain != editingDomain) {
            removeResourceSetListener();
            editingDomain = newEditingDomain;
            if (editingDomain != null) {
                editingDomain.addResourceSetListener(resourceSetListener);
            }
        }
        // This path assumes the selection is a StructuredSelection whenever it transforms to a
        // GlobalSuperType.
        StructuredSelection structuredSelection = (StructuredSelection) selection;
        List transformedSelection = new ArrayList(
                structuredSelection.size());
        // Each element is transformed on its own, nulls are dropped and collections are flattened;
        // two selected elements where one yields a two-item collection give three inputs.
        for (Iterator it = structuredSelection.iterator(); it.hasNext();) {
            Object transformed = SelectionTransformationUtil.transformSelection(it.next());
            if (transformed != null) {
                if (transformed instanceof Collection)
                    transformedSelection.addAll((Collection) transformed);
                else
                    transformedSelection.add(transformed);
            }
        }
        super.setInput(part, new StructuredSelection(
                transformedSelection));
    }
    
    /**
     * Does nothing while no domain is set.
     */
    private void removeResourceSetListener() {
        if (editingDomain != null)
            editingDomain.removeResourceSetListener(resourceSetListener);
    }
    
    public void dispose() {
        // Detaching first stops the domain from scheduling refreshes on a disposed section.
        removeResourceSetListener();
        super.dispose();
    }
    
    public void createControls(Composite parent,
            TabbedPropertySheetPage tabbedPropertySheetPage) {
        super.createControls(parent, tabbedPropertySheetPage);
        // Makes the sheet ask this class for property sources, so tags get wrapped.
        page.setPropertySourceProvider(this);
        actionBars = tabbedPropertySheetPage.getSite().getActionBars();
        toolBarManager = actionBars.getToolBarManager();
        menuManager = actionBars.getMenuManager();
        
        // Style 1 is IAction.AS_PUSH_BUTTON. Running it focuses the active editor and then
        // refreshes the Properties view.
        refreshAction = new Action("Refresh", 1){
            public void run() {
                EditorHelper.getActiveTestonaEditor().setFocus();
                DiagramHelper.refreshPropertiesView(true);
            }
        };
        refreshAction.setId(REFRESH_ACTION_ID);
        refreshAction.setImageDescriptor(TestonaDiagramEditorPlugin.getBundledImageDescriptor(REFRESH_ICON_PATH));

        // Font and colour belong to the parent of the page control and are freed when that
        // composite is disposed.
        resourceManager = new LocalResourceManager(JFaceResources.getResources(), page.getControl().getParent());
        // Used by changeFont to mark rows whose values differ across a multi-selection.
        fontDescriptor = FontDescriptor.createFrom("Arial", 9, SWT.ITALIC);
        font = resourceManager.createFont(fontDescriptor);
        grey = resourceManager.createColor(new RGB(125, 125, 125));
    }
    
    /**
     * Pairs with aboutToBeHidden. The action is added on each show and removed by its ID on each
     * hide. The font and colour live as long as the section, because a hidden section is refreshed
     * too when tags change.
     */
    public void aboutToBeShown() {
        super.aboutToBeShown();
        menuManager.add(refreshAction);
        // The separator and the action carry fixed IDs so that aboutToBeHidden can remove exactly
        // these entries.
        toolBarManager.add(new Separator(REFRESH_SEPARATOR_ID));
        toolBarManager.add(refreshAction);

        // Applies the new toolbar contents, then pushes the action bar changes to the view.
        toolBarManager.update(false);
        actionBars.updateActionBars();
    }
    
    public void aboutToBeHidden(){
        super.aboutToBeHidden();
        menuManager.remove(REFRESH_ACTION_ID);
        toolBarManager.remove(REFRESH_ACTION_ID);
        toolBarManager.remove(REFRESH_SEPARATOR_ID);
        toolBarManager.update(false);
        actionBars.updateActionBars();
    }
    
    public void refresh() {
    	// The base refresh runs only once the page exists; the styling pass runs after it so it
    	// works on the rebuilt tree items.
    	if(page != null){
    		super.refresh();
    	}
        whileMultiselectedElementsChangeStyleOfTreeitemWhichDifferInValues();
    }

    /**
     * A single selection has nothing to compare with, so styling needs at least two selected
     * elements and at least one tree row.
     */
    private void whileMultiselectedElementsChangeStyleOfTreeitemWhichDifferInValues() {
        ISelection s = getSelection();
        if(s == null || s.isEmpty()) return;

        StructuredSelection selection = null;
        if(s instanceof StructuredSelection){
            selection = (StructuredSelection) s;
        }else return;
        
        // Relies on the page control being a Tree.
        Tree t = (Tree)page.getControl();
        if(selection.size() < 2 || t.getItems().length < 1) return;
        for(TreeItem ti : t.getItems()){
            changeStyleIfItemsDiffer(ti, selection);
        }
    }

    private void changeFont(TreeItem ti) {
        ti.setFont(font);
        ti.setForeground(grey);
    }

    /**
     * Depth-first: children are styled before the row itself. The row text is matched to a
     * property of the first element's tags, and that tag type is then read from every further
     * element. For three elements with values 5, 5 and 7, the first sets 5, the second matches,
     * and the third differs, so the row turns grey and true is returned. Elements that are not
     * GlobalSuperType are skipped.
     */
    private boolean changeStyleIfItemsDiffer(TreeItem ti, StructuredSelection selection) {
        for(TreeItem childItem : ti.getItems()){
            changeStyleIfItemsDiffer(childItem, selection);
        }
        Object propID = null;
        Object value = null;
        String tagtype = null;
        for(Object obj : selection.toArray()){
            if(!(obj instanceof GlobalSuperType)){
                continue;
            }
            
            GlobalSuperType gst = (GlobalSuperType) obj;
            if(tagtype == null){
                for(Tag tag : gst.getTags()){
                    IPropertySource propSource = tag.getAdapter(IPropertySource.class);
                    if(propSource == null) continue;
                    propID = getPropertyID(ti.getText(), propSource);
                    if(propID != null){
                        tagtype = tag.getTagType();
                        value = propSource.getPropertyValue(propID);
                        break;
                    }
                }
                // If the first element has no property with this row's name, the row is left
                // unstyled.
                if(propID == null) return false; //no propID, skip this item
            }else{
                // Relies on every further element having a tag of this type with a property-source
                // adapter.
                Tag tag = gst.getTagByType(tagtype);
                IPropertySource propSource = tag.getAdapter(IPropertySource.class);
                Object newValue = propSource.getPropertyValue(propID);
                // Objects.equals counts two null values as equal, so such rows stay unstyled.
                if(!Objects.equals(value, newValue)){ //value differs
                    changeFont(ti);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the ID of the first descriptor whose display name equals the row text; with
     * duplicate names the first one wins, and null means no match.
     */
    private Object getPropertyID(String displayName, IPropertySource propSource) {
        for(IPropertyDescriptor propDescr : propSource.getPropertyDescriptors()){
            if(propDescr.getDisplayName().equals(displayName)){
                return propDescr.getId();
            }
        }
        return null;
    }

    
    /**
     * Change events may arrive off the UI thread, so the refresh is posted through asyncExec. The
     * break means one event causes at most one refresh, however many tag notifications it holds.
     */
    private class MyResourceSetListener extends ResourceSetListenerImpl {
        public void resourceSetChanged(ResourceSetChangeEvent event) {
            List<Notification> notifications = event.getNotifications();
            for(Notification notification : notifications){
                if(isTagProperty(notification)){
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            TestonaGenericTagPropertySection.this.refresh();
                        }
                    };
                    Display.getDefault().asyncExec(runnable);
                    break;
                }
            }
        }
        
        /**
         * True when a Tag is added or removed as a value, or when the changed object is a Tag or
         * lies inside one, found by walking the eContainer chain up to the root.
         */
        private boolean isTagProperty(Notification notification) {
            if((notification.getOldValue() instanceof Tag) || (notification.getNewValue() instanceof Tag))
                return true;
            if(notification.getNotifier() instanceof EObject){
                EObject testElement = (EObject)notification.getNotifier();
                while(testElement != null){
                    if(testElement instanceof Tag) return true;
                    testElement = testElement.eContainer();
                }
            }
            return false;
        }
    }

}
