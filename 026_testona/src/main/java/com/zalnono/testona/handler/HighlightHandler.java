/*
 * Relies on AbstractTestTreeHandler's collection of selected items. addItem records whether any
 * collected item already has a Highlight tag, and execute() then runs either the remove command or
 * the add command on selectedItems.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.edit.commands.AddHighlightTagCommand;
import com.zalnono.testona.edit.commands.RemoveHighlightTagCommand;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Toggles the highlight tag on the selected test items: removes it if any
 * selected item is highlighted, otherwise adds it.
 */
public class HighlightHandler extends AbstractTestTreeHandler {
    
    /**
     * Once set to true by addItem, it stays true for the rest of the run.
     */
    private boolean isHighlighted = false;

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        // The flag is reset before super.execute(event) so that the previous selection's result
        // does not decide this run.
        isHighlighted = false;
        return super.execute(event);
    }

    @Override
    void addItem(final TestItem item) {
        super.addItem(item);
        if (isHighlighted == false) {
            if (item.getTagByType("Highlight") != null) {
                isHighlighted = true;
            }
        }
    }

    @Override
    public Object execute() throws ExecutionException {
        final TransactionalEditingDomain domain = editor.getEditingDomain();

        // A single command covers all selected items. Which command runs depends only on whether
        // any item was found highlighted.
        if (isHighlighted) {
            ModelHelper.executeEMFCommand(domain, new RemoveHighlightTagCommand(domain, selectedItems));
        } else {
            ModelHelper.executeEMFCommand(domain, new AddHighlightTagCommand(domain, selectedItems));
        }
     
        return null;
    }
}
