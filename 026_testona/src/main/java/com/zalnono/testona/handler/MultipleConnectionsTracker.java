/*
 * Drags a connection endpoint and carries the selected tree items' connections along with it. When
 * the target's command holds a command proxy inside a nested compound, reconnect commands are
 * appended for the first source connection of each selected item. Feedback erasing and the target
 * search exclusion also cover those items. A mouse move starts the drag, and a button press or
 * release, or loss of focus, ends it and executes the current command.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gef.tools.ConnectionEndpointTracker;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IDiagramPreferenceSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Display;

public class MultipleConnectionsTracker extends ConnectionEndpointTracker {
    /** Bit used for source feedback */
    private static final int FLAG_SOURCE_FEEDBACK = 64;

    /**
     * These are the tree items whose connections move together with the tracked one. They are used
     * for feedback, for extra commands and for the exclusion set.
     */
    private Collection<TestonaTreeItemEditPart> selectedItems;
    
    private List<IFigure> exclusionSet;

    public MultipleConnectionsTracker(ConnectionEditPart trackedEditPart, TestonaTreeItemEditPart trackedTreeItem,
            Collection<TestonaTreeItemEditPart> selectedItems) {
        super(trackedEditPart);
        this.selectedItems = selectedItems;
    }
    
    
    @Override
    protected void eraseSourceFeedback() {

        // The flag is cleared before erasing, so a second call does nothing until the flag is set
        // again.
        if (!getFlag(FLAG_SOURCE_FEEDBACK)){
            return;
        }

        setFlag(FLAG_SOURCE_FEEDBACK, false);
        getConnectionEditPart().eraseSourceFeedback(getTargetRequest());

        // Each selected item gets the same erase call with the shared target request.
        selectedItems
                .forEach(cep -> cep.eraseSourceFeedback(getTargetRequest()));
    }


    /**
     * {@inheritDoc}
     * <p>
     * Gets the command of the target edit part for the current request. If the
     * command is a <code>CompoundCommand</code>, this method searches through
     * the nested <code>CompoundCommand</code>s inside and, for each
     * <code>ICommandProxy</code> found, adds the reconnect commands of the
     * selected tree items to the command.
     *
     * @return The command according to the current request.
     */
    @Override
    protected Command getCommand() {

        if (getTargetEditPart() == null)
            return null;

        // Only a compound command is searched; any other command is returned unchanged.
        Command command = getTargetEditPart().getCommand(getTargetRequest());
        if (!(command instanceof CompoundCommand)){
            return command;
        }

        // At the first command proxy found inside a nested compound, the selected items are
        // processed once on the outer compound and the method returns. Later children are not
        // examined.
        for (Object childCommand : ((CompoundCommand) command).getChildren()) {
            if (childCommand instanceof CompoundCommand) {
                List<Command> subChildCommands = ((CompoundCommand) childCommand).getCommands();
                for (Command subChildCommand : subChildCommands) {
                    if (!(subChildCommand instanceof ICommandProxy)){
                        continue;
                    }
                    this.processSelectedItems((CompoundCommand) command);
                    return command;
                }
            }
        }

        return command;
    }

    private void processSelectedItems(CompoundCommand command) {

        // reconnects the first source connection of each selected item with the current ReconnectRequest
            if (!(getTargetRequest() instanceof ReconnectRequest)){
                return;
            }

            // One ReconnectRequest is reused: its connection is swapped for each item before
            // asking the target, and the tracked connection is restored afterwards.
            Request request = getTargetRequest();
            // A single ReconnectRequest is reused for every item. The tracked connection is saved
            // here and restored after the loop, or later requests would carry the last item's
            // connection.
            ConnectionEditPart trackedConnection = ((ReconnectRequest) request).getConnectionEditPart();
            for (TestonaTreeItemEditPart editPart : this.selectedItems) {

                // Items with no source connections are skipped, and only the first source
                // connection of each item is reconnected.
                if (editPart.getSourceConnections().isEmpty() || !(request instanceof ReconnectRequest)) {
                    continue;
                }
                ((ReconnectRequest) request).setConnectionEditPart(
                        (ConnectionEditPart) editPart.getSourceConnections().get(0));

                // Each item's command is appended to the outer compound. For example, three
                // selected items that each have an outgoing connection add three commands.
                command.add(getTargetEditPart().getCommand(request));
            }
            ((ReconnectRequest) request).setConnectionEditPart(trackedConnection);
        
    }
    
	@Override
	protected Collection<IFigure> getExclusionSet() {
		// The set is built on the first call and cached, so later selection changes aren't
		// reflected.
		if (exclusionSet == null) {
			exclusionSet = new ArrayList<>();
			selectedItems.forEach(cep -> {
				if (cep instanceof AbstractGraphicalEditPart) {
					AbstractGraphicalEditPart curAsEditPart = cep;
					List<?> sourceConnections = curAsEditPart.getSourceConnections();
					for (Object connection : sourceConnections) {
						if (connection instanceof AbstractGraphicalEditPart) {
							AbstractGraphicalEditPart connEditPart = (AbstractGraphicalEditPart) connection;
							// Figures of the selected items' outgoing connections are excluded, so
							// the target search under the pointer skips them.
							exclusionSet.add(connEditPart.getFigure());
						}
					}
					return;
				}
			});
		}
		return exclusionSet;
	}
    
    /**
     * Takes the hint from the root edit part when it supports diagram preferences, otherwise falls
     * back to defaults.
     */
    protected PreferencesHint getPreferencesHint() {
        EditPartViewer viewer = getCurrentViewer();
        if(viewer != null){
            RootEditPart rootEP = viewer.getRootEditPart();
            if (rootEP instanceof IDiagramPreferenceSupport){
                return ((IDiagramPreferenceSupport)rootEP).getPreferencesHint();
            }
        }
        return PreferencesHint.USE_DEFAULTS;
    }

    @Override
    protected boolean handleButtonUp(int button) {
        // This only runs when a drag is in progress. Feedback is erased first, then the command
        // runs synchronously on the UI thread before the tool finishes. True is returned in every
        // case.
        if (stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
            eraseSourceFeedback();
            eraseTargetFeedback();
            
            Display.getDefault().syncExec(() -> 
              	this.executeCurrentCommand()
              );
            handleFinished();
        }
        return true;
    }
    
    @Override
    public void mouseMove(MouseEvent me, EditPartViewer viewer) {

        // A plain move starts the drag without a button press. Any state other than a drag ends
        // the tool, and the move is then handled as a drag.
        if (getState() == STATE_INITIAL)
        	stateTransition(STATE_INITIAL, STATE_DRAG_IN_PROGRESS);
        if (getState() != STATE_DRAG_IN_PROGRESS)
            handleButtonUp(SWT.BUTTON1);
        super.mouseDrag(me, viewer);
    }
    
	@Override
	protected boolean handleButtonDown(int button) {
		// A press ends the drag the same way as a release, so one click places the endpoint.
		return handleButtonUp(button);
	}
	
	@Override
	protected boolean handleFocusLost() {
		// When focus is lost, the pending command is executed rather than discarded.
		eraseSourceFeedback();
		eraseTargetFeedback();
		this.executeCurrentCommand();
		handleFinished();
		return true;
	}
}
