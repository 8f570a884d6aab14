package com.zalnono.testona.requirements.tagsanitizer;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.requirements.commands.LoadRequirementViewsCommand;
import com.zalnono.testona.requirements.commands.LoadRequirementsCommand;
import com.zalnono.testona.requirements.commands.RemoveAllRequirementsCommand;
import com.zalnono.testona.requirements.commands.RemoveRequirementViewsCommand;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.TagsPackage;
import com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;

/**
 * This is a TagSanitizer, which listens to add and removal of tables (module map in
 * RequirementsConnectionsTag).
 * 
 * If a table is added, we automatically load the requirements and requirement views of the
 * table.
 * 
 * If a table is removed, we remove all the requirements of the table and the requirement
 * views.
 * 
 */

public class RequirementTablesTagSanitizer implements ResourceSetListener {

    public RequirementTablesTagSanitizer() {
        Logger.trace("Started Requirements Tag Sanitizer.");
    }

    /**
     * Only single ADD and REMOVE changes of the module map reach this listener. ADD_MANY and
     * REMOVE_MANY are not matched, so bulk changes of the map trigger no loading or removal.
     */
    public NotificationFilter getFilter() {
        NotificationFilter filter = NotificationFilter
                .createFeatureFilter(TagsPackage.eINSTANCE
                        .getRequirementsConnectionsTag_ModuleMap());
        filter = filter.and(NotificationFilter
                .createEventTypeFilter(Notification.ADD).or(
                        NotificationFilter.createEventTypeFilter(Notification.REMOVE)));
        return filter;
    }

    public Command transactionAboutToCommit(ResourceSetChangeEvent event)
            throws RollbackException {
        // Contains the Load/Remove commands of the indies
        final CompoundCommand compCmd = new CompoundCommand();

        // Each map change appends a pair of commands, which run in the order appended:
        // requirements before their views.
        for (Notification notification : event.getNotifications()) {

            // if a table is added, we must load the requirements
            // of that table and create the requirement view
            if (notification.getEventType() == Notification.ADD) {

                // The notifier owns the module map. Changes on a map that is not reachable from a
                // TestonaObject are skipped.
                TestonaObject testonaObj = ModelHelper.getTestonaObject((EObject) notification
                        .getNotifier());
                if (testonaObj == null) {
                    continue;
                }

                // For ADD the new value is the map entry, so the module is read from that entry.
                IndieModule indieModule = ((IntToIndieModuleMapEntryImpl) notification
                        .getNewValue()).getValue();

                compCmd.append(new LoadRequirementsCommand(event.getEditingDomain(),
                        testonaObj, indieModule));

                compCmd.append(new LoadRequirementViewsCommand(event.getEditingDomain(),
                        testonaObj, indieModule));
            }
            // if a table is removed, we delete all the requirements and
            // views belonging to it.
            else if (notification.getEventType() == Notification.REMOVE) {

                TestonaObject testonaObj = ModelHelper.getTestonaObject((EObject) notification
                        .getNotifier());
                if (testonaObj == null) {
                    continue;
                }

                // For REMOVE the removed map entry is the old value.
                IndieModule indieModule = ((IntToIndieModuleMapEntryImpl) notification
                        .getOldValue()).getValue();

                compCmd.append(new RemoveAllRequirementsCommand(event.getEditingDomain(),
                        testonaObj, indieModule));

                compCmd.append(new RemoveRequirementViewsCommand(event.getEditingDomain(),
                        testonaObj, indieModule));

            }
        }

        // The returned command runs inside the same transaction, before it commits.
        return compCmd;
    }

    public void resourceSetChanged(ResourceSetChangeEvent event) {
        // No reaction needed (but has to be implemented)

    }

    /**
     * Not aggregate, so this runs at every nested transaction commit, not once for the whole root
     * transaction.
     */
    public boolean isAggregatePrecommitListener() {
        return false;
    }

    /**
     * Precommit only, so resourceSetChanged is never called.
     */
    public boolean isPrecommitOnly() {
        return true;
    }

    public boolean isPostcommitOnly() {
        return false;
    }
}
