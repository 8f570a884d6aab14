/*
 * Adds a new Transition tag to the mark selected in the active editor's test matrix. Its line
 * type, transition type and colour are copied from the transition the editor last remembered. If
 * the editor type, matrix, selection, mark or remembered transition is missing, the handler
 * returns quietly. The tag is built and added inside a RecordingCommand labelled "Add Transition",
 * run through ModelHelper.executeEMFCommand.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.Mark;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.TestMatrixSelection;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.transition.LineType;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionFactory;
import com.zalnono.testona.transition.TransitionType;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class RedoLastTransitionHandler extends AbstractHandler {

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
        // Nothing happens until the editor has a remembered transition, such as one stored by
        // EditTransitionHandler after its dialog.
        if (testonaEditor.getLastTransition() == null) {
            return null;
        }

        final Transition previousTransition = testonaEditor.getLastTransition();
        final RgbColor oldColor = previousTransition.getColor();
        // Values are copied out before the command runs, so the new tag gets its own RgbColor and
        // shares no objects with the remembered transition.
        final RGB color = new RGB(oldColor.getRed(), oldColor.getGreen(), oldColor.getBlue());
        final LineType line = previousTransition.getLine();
        final TransitionType transition = previousTransition.getTransition();

        final TransactionalEditingDomain domain = testonaEditor.getEditingDomain();

        ModelHelper.executeEMFCommand(domain, new RecordingCommand(domain, "Add Transition") {
            @Override
            protected void doExecute() {
                final Transition tag = TransitionFactory.eINSTANCE.createTransition();
                tag.setLine(line);
                tag.setTransition(transition);

                final RgbColor rgbColor = TransitionFactory.eINSTANCE.createRgbColor();
                rgbColor.setRed(color.red);
                rgbColor.setGreen(color.green);
                rgbColor.setBlue(color.blue);

                tag.setColor(rgbColor);

                // Any Transition tag the mark already holds is neither looked up nor removed here.
                mark.addTag(tag);
            }
        });

        return null;
    }
}
