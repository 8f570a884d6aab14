/*
 * Builds a cut as one composite transactional command. A TestonaCopyCommand is composed first, so
 * the clipboard is filled before anything is deleted. Each selected graphical edit part adds its
 * own delete command. In the Testona editor or outline, a part also adds deletions of its children
 * or an unexecutable command. Plain TestItem selections are gathered and removed together by a
 * single DeleteTestItem command.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.commands.DeleteTestItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.DeleteElementAction;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.preferences.DiagramEditPreferencePage;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class TestonaCutCommand extends CompositeTransactionalCommand
{
    public TestonaCutCommand(final TransactionalEditingDomain editingDomain, final IGlobalActionContext cntxt,
            final String label, final View viewContext, final List<?> source, final DiagramEditPart diagramEditPart) {
        super(editingDomain, label);
        compose(new TestonaCopyCommand(editingDomain, label, viewContext, source, diagramEditPart));
        // The deletions come from the action context's selection, while the copy uses the separate
        // source list.
        final List objects = ((IStructuredSelection) cntxt.getSelection()).toList();
        final List<TestItem> testItemsToBeDeleted = new ArrayList<TestItem>();

        for (final Object o : objects) {
            if (o instanceof GraphicalEditPart) {
                final EditPart editPart = (EditPart) o;
                Command deleteCommand = null;

                final GroupRequest deleteReq = new GroupRequest(RequestConstants.REQ_DELETE);
                deleteCommand = editPart.getCommand(deleteReq);

                // A part that gives no command for the delete request adds nothing.
                if (deleteCommand != null) {
                    compose(new CommandProxy(deleteCommand));
                }

                if (cntxt.getActivePart() instanceof ITestonaEditor
                        || cntxt.getActivePart() instanceof ContentOutline) {
                    final TreeItem item = DiagramHelper.getModelElementByEditPart(o, TreeItem.class);

                    // Composing an unexecutable command makes the whole composite unexecutable, so
                    // the cut, copy included, cannot run when a selected part has no TreeItem
                    // model.
                    if (item == null) {
                        compose(new CommandProxy(UnexecutableCommand.INSTANCE));
                        continue;
                    } else
                        if (item.isCollapsed()) {
                            // A collapsed subtree root cannot be cut. Any other collapsed item is
                            // cut together with its hidden children.
                            final boolean isSubtreeRoot = EditorHelper.isEditPartSubTreeRoot(editPart);
                            if (isSubtreeRoot) {
                                compose(new CommandProxy(UnexecutableCommand.INSTANCE));
                            } else {
                                DeleteElementAction.deleteChildren((TestonaTreeItemEditPart) editPart, this, deleteReq);
                            }

                        } else
                            if (DiagramEditPreferencePage.RemovePolicy.getRemovePolicyPreference() == DiagramEditPreferencePage.RemovePolicy.Subtree) {
                                DeleteElementAction.deleteChildren((TestonaTreeItemEditPart) editPart, this, deleteReq);
                            }
                }

            } else if (o instanceof TestItem
                    && !(o instanceof TestSequence && ((TestSequence) o).isReferenceElement())) {
                testItemsToBeDeleted.add((TestItem) o);
            }
        }
        // All collected test items are removed by one command, against the active editor.
        if (!testItemsToBeDeleted.isEmpty()) {
            compose(new CommandProxy(new DeleteTestItem(testItemsToBeDeleted, EditorHelper.getActiveTestonaEditor())));
        }
    }
}
