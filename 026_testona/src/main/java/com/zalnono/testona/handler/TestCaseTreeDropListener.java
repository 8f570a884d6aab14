/*
 * Accepts tags dragged onto a test case tree and attaches them to the model element of the item
 * they are dropped on. Each callback first checks the transfer type against the configured ids.
 * dragOver stores the event, cursor point and hovered item, then allows a link drop only over
 * items that are not reference sequence elements. On drop, the tag is added through a recording
 * command that ModelHelper runs on the editing domain. An existing Requirement tag is merged with
 * the new one instead.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.TreeItem;

public class TestCaseTreeDropListener implements DropTargetListener
{
    /**
     * mouseLocation and item cache the last cursor position and item; dragOver recomputes the drop
     * detail on every event.
     */
    private Point mouseLocation = null;
    /**
     * Transfer type ids accepted by this listener; validateDrop compares the event's current data
     * type against each of them.
     */
    private final int[] typeIds;
    /**
     * Event last passed to dragOver or drop. checkLocationChanged, setDetail and handleDrop read
     * it, so it must be assigned before any of them is called.
     */
    private DropTargetEvent event;
    private TreeItem item;
    private final TransactionalEditingDomain domain;

    public TestCaseTreeDropListener(final TransactionalEditingDomain domain, final int[] typeIds)
    {
        this.domain = domain;
        this.typeIds = typeIds;
    }

    @Override
    public void dragEnter(final DropTargetEvent event)
    {}

    @Override
    public void dragLeave(final DropTargetEvent event)
    {}

    @Override
    public void dragOperationChanged(final DropTargetEvent event)
    {}

    @Override
    public void dragOver(final DropTargetEvent event)
    {
        if (!validateDrop(event))
        {
            return;
        }

        this.event = event;

        // The cached position and item are updated, and the detail is set on every event.
        checkLocationChanged();
        // event.item is null when the cursor is over no item; setDetail then refuses the drop.
        checkEditPart((TreeItem) event.item);
        setDetail();
    }

    @Override
    public void drop(final DropTargetEvent event)
    {
        if (!validateDrop(event))
        {
            return;
        }
        this.event = event;
        handleDrop();
    }

    @Override
    public void dropAccept(final DropTargetEvent event)
    {
        if (!validateDrop(event))
        {
            return;
        }
    }

    /**
     * Checks if the location of the current event differs from mouseLocation. If this is the case updates
     * mouseLocation and returns true.
     * 
     * @return true if the location has changed.
     */
    private boolean checkLocationChanged()
    {
        // On the first call a new point is stored and the call reports a change.
        if (mouseLocation == null)
        {
            mouseLocation = new Point(event.x, event.y);
            return true;
        }

        if (mouseLocation.x == event.x && mouseLocation.y == event.y)
        {
            return false;
        }
        else
        {
            mouseLocation.x = event.x;
            mouseLocation.y = event.y;
            return true;
        }
    }

    private boolean checkEditPart(final TreeItem item)
    {
        // Items are compared by reference, so the same TreeItem found again counts as unchanged.
        if (this.item != item)
        {
            this.item = item;
            return true;
        }
        return false;
    }

    private void setDetail()
    {
        // For example, hovering an ordinary element gives DROP_LINK, while hovering a reference
        // TestSequenceElement or empty space gives DROP_NONE.
        if (item != null
                && !((item.getData() instanceof TestSequenceElement) && ((TestSequenceElement) item.getData())
                        .isReferenceElement()))
        {
            event.detail = DND.DROP_LINK;
        }
        else
        {
            event.detail = DND.DROP_NONE; // no drop possible on reference elements or outside of items
        }
    }

    private void handleDrop()
    {
        // A drop carrying no data is ignored.
        if (event.data != null)
        {
            // item is taken from this drop event.
            item = (TreeItem) event.item;
            // Items whose data is not a GlobalSuperType are ignored. The dropped data is cast to
            // Tag, so accepted transfer types must deliver Tag objects.
            if (item != null && item.getData() instanceof GlobalSuperType)
            {
                ModelHelper.executeEMFCommandInJob(domain,
                        new TagAddCommand(domain, (GlobalSuperType) item.getData(), (Tag) event.data));
            }
        }
    }

    /**
     * Undoable change that adds one tag to one element. Its label reads "Link Requirement" for
     * Requirement tags and "Add Tag" for all others.
     */
    private class TagAddCommand extends RecordingCommand
    {
        private final GlobalSuperType element;
        private final Tag newTag;

        public TagAddCommand(final TransactionalEditingDomain domain, final GlobalSuperType element,
                final Tag cteTag)
        {
            super(domain);
            this.element = element;
            this.newTag = cteTag;

            if (newTag.getTagType().equals("Requirement"))
            {
                setLabel("Link Requirement");
            }
            else
            {
                setLabel("Add Tag");
            }
        }

        @Override
        protected void doExecute()
        {
            // Only one tag per type is looked up. With none, the new tag is added. With an
            // existing Requirement tag, the two are merged. An existing tag of any other type
            // leaves the element unchanged.
            final Tag oldTag = element.getTagByType(newTag.getTagType());
            if (oldTag == null) // element does not have a tag of this type
            {
                element.addTag(newTag);
            }
            else if (oldTag.getTagType().equals("Requirement"))
            {
                MergeRequirementTagsHack.merge(oldTag, newTag);
            }
        }
    }

    private boolean validateDrop(final DropTargetEvent event)
    {
        // An event whose data type matches none of the ids is rejected; the callbacks then return
        // without changing event.detail.
        for (final int id : typeIds)
        {
            if (event.currentDataType.type == id)
            {
                return true;
            }
        }
        return false;
    }
}
