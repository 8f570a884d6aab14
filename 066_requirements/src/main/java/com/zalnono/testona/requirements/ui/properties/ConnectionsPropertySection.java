/*
 * A tabbed property section that lists the active editor's module connections. Each IndieModule
 * gets a row with its URL and a delete icon. setInput attaches one ResourceSetListener to the
 * editor's editing domain, moving it when the editor changes. After any commit that includes a
 * notification from a RequirementsConnectionsTag, updateView throws away the rows and rebuilds
 * them. Clicking a delete icon runs a RemoveModuleCommand for the module stored on that label.
 * dispose detaches the listener. createControls must run before setInput, because updateView
 * builds rows inside the stored parent.
 */
package com.zalnono.testona.requirements.ui.properties;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.Images;
import com.zalnono.testona.requirements.commands.RemoveModuleCommand;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Section showing selection of connected modules to this Testona File.
 * 
 */
public class ConnectionsPropertySection extends AbstractPropertySection {

    private Composite parent;
    /**
     * One listener is shared by all delete labels; it learns which module to remove from the
     * clicked widget's data.
     */
    private DeleteListener deleteListener = new DeleteListener();
    private ITestonaEditor testonaEditor;
    /**
     * Final and created once, so the same instance that was added to one editing domain can later
     * be removed from it.
     */
    private final ResourceSetListener resourceSetListener = new MyResourceSetListener();

    @Override
    public void createControls(Composite parent,
            TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);

        this.parent = parent;
        // LineLayout stacks the connection rows vertically at full width.
        this.parent.setLayout(new LineLayout());
    }

    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
        ITestonaEditor testonaEditor;
        // Reselecting in the same editor does nothing, and parts that are not Testona editors
        // leave the current input in place.
        if (this.testonaEditor == part || !(part instanceof ITestonaEditor)) {
            return;
        }

        testonaEditor = (ITestonaEditor) part;

        // move the listener from the previous editor to the new one
        if (this.testonaEditor != null) {
            // Detaching from the previous domain stops its changes from rebuilding this section.
            this.testonaEditor.getEditingDomain().removeResourceSetListener(
                    resourceSetListener);
        }

        this.testonaEditor = testonaEditor;
        if (this.testonaEditor != null) {
            this.testonaEditor.getEditingDomain().addResourceSetListener(
                    resourceSetListener);
        } else {
            return;
        }

        // real update, because of selection changes
        updateView();
    }

    /**
     * Update the view by removing all controls from the parent and enumerate all elements
     * of the RequirementConnections tag.
     */
    private void updateView() {
        TestonaObject tobj = this.testonaEditor.getTestonaObject();
        if (tobj == null) {
            Logger.error("TestonaObject could not be found on update view.");
            return;
        }

        RequirementsConnectionsTag reqConTag = (RequirementsConnectionsTag) tobj
                .getTagByType("RequirementConnections");
        if (reqConTag == null) {
            Logger.error("RequirementConnectionsTag could not be found on update view.");
            return;
        }

        // if the parent was not disposed, it means we need to delete all connections
        // before rebuilding the list because it was modified.
        if (!this.parent.isDisposed()) {
            // The old rows are disposed first, so the rebuilt list does not hold both old and new
            // rows.
            for (Control child : this.parent.getChildren()) {
                child.dispose();
            }
        }

        for (IndieModule indieCon : reqConTag.getModules()) {
            // Each Connection adds itself to parent through its super constructor, so no reference
            // needs to be kept.
            new Connection(indieCon);
        }

        if (!this.parent.isDisposed()) {
            // layout(true, true) flushes cached sizes and lays out all descendants, so the new
            // rows get sizes.
            this.parent.layout(true, true);
        }
    }

    @Override
    public void dispose() {
        if (testonaEditor != null) {
            // Without this, the editing domain would keep calling updateView on a disposed
            // section.
            testonaEditor.getEditingDomain().removeResourceSetListener(resourceSetListener);
        }

        super.dispose();
    }

    /**
     * One row: a wrapping label with the module URL and a clickable delete icon. The icon carries
     * the IndieModule as widget data.
     */
    private class Connection extends Composite {
        public Connection(IndieModule indieCon) {
            super(parent, SWT.TRANSPARENT);

            RowLayout rowLayout = new RowLayout();
            rowLayout.type = SWT.HORIZONTAL;
            rowLayout.center = true;
            setLayout(rowLayout);

            Label label = new Label(this, SWT.WRAP);
            label.setText(indieCon.getUrl());
            label.setBackground(parent.getBackground());

            Label labelDel = new Label(this, SWT.NONE);
            labelDel.addListener(SWT.MouseUp, deleteListener);
            labelDel.setBackground(parent.getBackground());
            labelDel.setImage(Images.DELETE);
            labelDel.setToolTipText("Remove This Module");
            // DeleteListener reads this value back to know which module to remove.
            labelDel.setData(indieCon);
            labelDel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
        }
    }

    private class DeleteListener implements Listener {
        public void handleEvent(Event event) {
            if (testonaEditor == null) {
                return;
            }

            IndieModule indieModule = (IndieModule) event.widget.getData();
            // The removal goes through the editor's editing domain as a command, so it runs as a
            // transaction on the model.
            ModelHelper.executeEMFCommand(testonaEditor.getEditingDomain(),
                    new RemoveModuleCommand(testonaEditor, indieModule));
        }
    }

    /**
     * No filter is supplied; resourceSetChanged picks the relevant changes itself by testing each
     * notifier.
     */
    private class MyResourceSetListener implements ResourceSetListener {

        public void resourceSetChanged(ResourceSetChangeEvent event) {

            for (Notification notification : event.getNotifications()) {
                if (notification.getNotifier() instanceof RequirementsConnectionsTag) {
                    updateView();
                    // The loop stops at the first match, so a commit with many matching
                    // notifications rebuilds the view only once.
                    break;
                }
            }
        }

        public NotificationFilter getFilter() {
            return null;
        }

        public boolean isAggregatePrecommitListener() {
            return false;
        }

        public boolean isPostcommitOnly() {
            return false;
        }

        public boolean isPrecommitOnly() {
            return false;
        }

        public Command transactionAboutToCommit(ResourceSetChangeEvent event)
                throws RollbackException {
            return null;
        }
    }
}
