/*
 * A pre-commit EMF transaction listener that repairs RequirementTags touched in a transaction
 * before it commits. The filter passes ADD notifications on an object's tags feature, plus ADD and
 * REMOVE notifications on a RequirementTag's ids. transactionAboutToCommit collects the dirty
 * tags: those given a short id, those left empty by a removal, and newly added tags holding any
 * short id. For them it returns one RecordingCommand. That command drops empty tags from their
 * container. For other tags it rewrites short ids to full module@id form using the
 * RequirementsConnectionsTag, then may load requirements and views for the modules those ids name.
 */
package com.zalnono.testona.requirements.tagsanitizer;

import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.TagsFactory;
import com.zalnono.testona.requirements.tags.TagsPackage;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;

/**
 * This sanitizer sanitizes RequirementTags with wrong IDs.
 * 
 * It reacts on 3 things: 1) When a new RequirementTag with short ids is added to the model
 * 2) When an id of a RequirementTag is removed and the tag has no ids left
 * 3) When a short id is added to a RequirementTag. If an ID is
 * short, we automatically set the full ID. If no ID is there, we throw out the tag.
 * 
 */
public class RequirementTagSanitizer implements ResourceSetListener {

    public RequirementTagSanitizer() {
        Logger.trace("Started Requirements Tag Sanitizer.");
    }

    public NotificationFilter getFilter() {
        NotificationFilter filterAdd = NotificationFilter
                .createFeatureFilter(TestonaPackage.eINSTANCE.getGlobalSuperType_Tags());
        filterAdd = filterAdd.and(NotificationFilter
                .createEventTypeFilter(Notification.ADD));

        NotificationFilter filterSet = NotificationFilter
                .createFeatureFilter(TagsPackage.eINSTANCE.getRequirementTag_Ids());
        filterSet = filterSet.and(NotificationFilter.createEventTypeFilter(
                Notification.ADD).or(
                NotificationFilter.createEventTypeFilter(Notification.REMOVE)));

        return filterAdd.or(filterSet);
    }

    public Command transactionAboutToCommit(ResourceSetChangeEvent event)
            throws RollbackException {

        // A set, so a tag flagged by several notifications in one transaction is repaired only
        // once.
        final Set<RequirementTag> dirtyTags = new HashSet<RequirementTag>();
        for (Notification notification : event.getNotifications()) {

            Object notifier = notification.getNotifier();
            Object newValue = notification.getNewValue();

            // Notifier of tags
            if (notifier instanceof RequirementTag) {
                RequirementTag tag = (RequirementTag) notifier;
                // For an ADD on the ids feature, getNewStringValue is the id just added, so one
                // short id added is enough to mark the tag. For a REMOVE, the tag is marked only
                // once no ids remain.
                if (notification.getEventType() == Notification.ADD
                        && !TagUtils.isFullId(notification.getNewStringValue())) {
                    dirtyTags.add(tag); // found a dirty tag
                } else if (notification.getEventType() == Notification.REMOVE
                        && tag.isEmpty()) {
                    dirtyTags.add(tag); // found a dirty tag
                }
            } else if (newValue instanceof RequirementTag) { // added a tag
                RequirementTag tag = (RequirementTag) newValue;
                for (String fullId : tag.getIds()) {
                    if (!TagUtils.isFullId(fullId)) {
                        dirtyTags.add(tag); // found a dirty tag
                    }
                }
            }
        }

        // Returning null adds no command to the transaction, so clean transactions commit
        // unchanged.
        if (dirtyTags.isEmpty()) {
            return null;
        }

        // A RecordingCommand records the changes made in doExecute, so the repairs run inside the
        // transaction being committed and undo with it.
        return new RecordingCommand(event.getEditingDomain()) {
            protected void doExecute() {
                for (RequirementTag tag : dirtyTags) {

                    // No Ids tag
                    if (tag.isEmpty()) {
                        removeTag(tag);
                    } else {
                        // cleanupIds runs first, so newTag compares, and addNewTag parses, the
                        // rewritten full ids rather than short ones.
                        cleanupIds(tag);
                        TestonaObject testonaObject = ModelHelper.getTestonaObject(tag);

                        // add IndieRequirement associated with this object

                        if (!TagUtils.getIndieRequirements(testonaObject).isEmpty()
                                && newTag(testonaObject, tag)) { // if list of indie
                            // requirements is not empty (empty: no Tag available)
                            addNewTag(testonaObject, tag);
                        }
                    }
                }
            }

            // Tags whose container is not a GlobalSuperType are left in place.
            private void removeTag(RequirementTag tag) {
                EObject parent = tag.eContainer();
                if (!(parent instanceof GlobalSuperType)) {
                    return;
                }
                ((GlobalSuperType) parent).removeTag(tag);

            }

            // Compares the tag's first id with each IndieRequirement of the object, written as
            // module@id; module 3 and id R1 give "3@R1". A match with any IndieRequirement gives
            // false. True means the tag matches none of them.
            private boolean newTag(TestonaObject testonaObject, RequirementTag tag) {
                // only add tag once

                boolean istrue = true;
                String a, b;
                for (IndieRequirement reqs : TagUtils
                        .getIndieRequirements(testonaObject)) {
                    a = Integer.toString(reqs.getModuleNbr());
                    b = reqs.getId();
                    // Only the first id is compared. The tag cannot be empty here: empty tags took
                    // the removeTag branch, and cleanupIds only removes a short id when its full
                    // id is kept or inserted.
                    if ((a + "@" + b).equals(tag.getIds().iterator().next())) {
                        return false;
                    }
                    // objects are always added at the end !
                }

                return istrue;
            }

            // Walks the tag's full ids. For each module not yet handled, it finds the table entry
            // and that table's IndieModule, then loads requirements and requirement views.
            // Example: ids "3@R1" and "3@R2" load module 3 once, and the second id is skipped.
            private void addNewTag(TestonaObject testonaObject, RequirementTag tag) {
                // add the new tag
                IndieRequirement indieRequirement = TagsFactory.eINSTANCE
                        .createIndieRequirement();

                // Iterates over a copy, so the loop does not depend on the tag's live id list.
                LinkedList<String> ids = new LinkedList<String>(tag.getIds());
                String[] split;
                ArrayList<Integer> handledModules = new ArrayList<Integer>();

                for (String s : ids) {
                    if (!TagUtils.isFullId(s)) {
                        continue;
                    }
                    split = s.split("@");

                    // only add tag once
                    if (handledModules.contains(Integer.parseInt(split[0]))) {
                        continue;
                    } else {

                        // The same IndieRequirement instance is refilled for each id and passed to
                        // getTableEntry as the lookup key.
                        indieRequirement.setModuleNbr(Integer.parseInt(split[0]));
                        indieRequirement.setId(split[1]);

                        try {
                            ITableEntryAdapter tableEntry = TagUtils.getTableEntry(
                                    testonaObject, indieRequirement);
                            if (tableEntry == null) {
                                // No table entry skips only this id; later ids are still tried.
                                continue;
                            }

                            RequirementsListTag reqListTag = testonaObject
                                    .getTag(RequirementsListTag.class);

                            if (reqListTag == null) {
                                // Without a RequirementsListTag the whole method ends, and no
                                // further ids are processed.
                                return;
                            }

                            IndieModule im = TagUtils.getIndieTable(tableEntry
                                    .getTable(), testonaObject);
                            if (im != null) {
                                TagUtils.loadRequirements(testonaObject, im,
                                        ModelHelper.getCurrentMonitor());
                                TagUtils.loadRequirementViews(testonaObject, im);
                                // A module is recorded only after loading, so if a lookup fails, a
                                // later id of the same module can try again.
                                handledModules.add(Integer.parseInt(split[0]));
                            } else {
                                return;
                            }
                        } catch (ExtensionException e) {
                            Logger.error(e);
                        } catch (ConnectionException e) {
                            Logger.error(e);
                        }
                    }
                }
            }

            // Replaces each short id in place with its full id. If the object has no
            // RequirementsConnectionsTag, or no full id is found for a short id, that id stays as
            // it is.
            private void cleanupIds(RequirementTag tag) {
                RequirementsConnectionsTag tablesTag = TagUtils.getTag(tag,
                        RequirementsConnectionsTag.class);
                if (tablesTag == null) {
                    return;
                }

                // move to iterator to add new elements
                ListIterator<String> iter = tag.getIds().listIterator();
                while (iter.hasNext()) {
                    String fullId = iter.next();
                    if (TagUtils.isFullId(fullId)) {
                        continue;
                    }

                    fullId = TagUtils.getFullId(tablesTag, fullId, true);
                    if (fullId == null) {
                        continue;
                    }

                    // ListIterator.remove followed by add puts the full id where the short id was.
                    // The inserted element is not returned by the next call to next.
                    iter.remove();
                    // A full id already present is not added twice. Example: ids "R1" and "3@R1"
                    // become just "3@R1".
                    if (tag.getIds().contains(fullId)) {
                        continue;
                    }

                    iter.add(fullId);
                }
            }
        };
    }

    public void resourceSetChanged(ResourceSetChangeEvent event) {
    }

    public boolean isAggregatePrecommitListener() {
        return false;
    }

    /**
     * Pre-commit only: all work happens in transactionAboutToCommit, and resourceSetChanged stays
     * empty.
     */
    public boolean isPrecommitOnly() {
        return true;
    }

    public boolean isPostcommitOnly() {
        return false;
    }
}
