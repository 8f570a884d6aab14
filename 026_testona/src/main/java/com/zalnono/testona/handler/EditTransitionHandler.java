/*
 * Lets the user edit the Transition tag on the mark selected in the active Testona editor's test
 * matrix. If the editor, matrix, selection, mark or tag is missing, execute returns null and shows
 * nothing. Otherwise it opens a TransitionConfigurationDialog filled with the tag's transition
 * type, line type and colour. Unless the dialog is cancelled, those choices are written into the
 * tag through the editor's command stack. The same choices are then stored as the editor's last
 * transition, which RedoLastTransitionHandler reads to apply them to another mark.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.Mark;
import com.zalnono.testona.dialogs.TransitionConfigurationDialog;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.TestMatrixSelection;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.transition.LineType;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionFactory;
import com.zalnono.testona.transition.TransitionType;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class EditTransitionHandler extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		final IEditorPart editor = HandlerUtil.getActiveEditor(event);
		if (!(editor instanceof ITestonaEditor)) {
			return null;
		}
		final ITestonaEditor testonaEditor = (ITestonaEditor) editor;
		final ITestMatrix testMatrix = testonaEditor.getTestMatrix();
		if (testMatrix == null) {
			return null;
		}
		final TestMatrixSelection selection = testMatrix.getSelection();
		if (selection == null) {
			return null;
		}
		final Mark mark = selection.getMark();
		if (mark == null) {
			return null;
		}

        // A mark without a Transition tag is skipped before any dialog opens.
        final Transition oldTag = (Transition) mark.getTagByType("Transition");
        if (oldTag == null) {
            return null;
        }

        final RgbColor oldColor = oldTag.getColor();
        // The model stores colour as an RgbColor, but the dialog takes an SWT RGB, so the three
        // channels are copied across.
        final RGB rgb = new RGB(oldColor.getRed(), oldColor.getGreen(), oldColor.getBlue());

		final TransitionConfigurationDialog dialog = new TransitionConfigurationDialog(testonaEditor.getSite().getShell(), oldTag.getTransition(), oldTag.getLine(), rgb);
		dialog.open();
		// Only CANCEL_ID aborts; any other return code applies the dialog's values.
		if (dialog.getReturnCode() == IDialogConstants.CANCEL_ID) {
			return null;
		}

		final RGB color = dialog.getColor();
		final LineType line = dialog.getLineType();
		final TransitionType transition = dialog.getTransitionType();

		final TransactionalEditingDomain domain = testonaEditor.getEditingDomain();
		// The change runs as a RecordingCommand on the editor's command stack. This gives it the
		// write transaction that the transactional domain requires and makes it undoable under the
		// label "Edit Transition".
		final RecordingCommand changeCommand = new RecordingCommand(domain, "Edit Transition") {
			@Override
			protected void doExecute() {

                // The tag is looked up again when the command runs, instead of reusing oldTag.
                final Transition tag= (Transition) mark.getTagByType("Transition");
                tag.setTransition(transition);
                tag.setLine(line);

                final RgbColor rgbColor = TransitionFactory.eINSTANCE.createRgbColor();
                rgbColor.setRed(color.red);
                rgbColor.setGreen(color.green);
                rgbColor.setBlue(color.blue);

                tag.setColor(rgbColor);
			}
		};
		domain.getCommandStack().execute(changeCommand);

        // save last transition
        final Transition previousTransition = TransitionFactory.eINSTANCE.createTransition();
        // The remembered transition is a separate object with its own RgbColor, so later edits of
        // the tag do not change what RedoLastTransitionHandler replays. It is set outside the
        // command, so undoing the edit keeps it.
        previousTransition.setLine(line);
        previousTransition.setTransition(transition);

        final RgbColor previousColor = TransitionFactory.eINSTANCE.createRgbColor();
        previousColor.setRed(color.red);
        previousColor.setGreen(color.green);
        previousColor.setBlue(color.blue);
        previousTransition.setColor(previousColor);

        testonaEditor.setLastTransition(previousTransition);

        return null;
	}

	@Override
	public boolean isEnabled() {

		return true;
	}
}
