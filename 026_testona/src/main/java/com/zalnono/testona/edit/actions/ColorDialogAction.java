/*
 * Workbench action that lets the user choose any color in the system color dialog and writes it as
 * the fill color of the first style of each selected tree item's notation node. The constructor
 * used decides where the items come from: the outline's current selection, a selection passed in,
 * or, with neither, the selected edit parts of the active editor's diagram. The shell comes from
 * the outline, or is fetched from the active editor on the first run. Enablement requires exactly
 * one tree item edit part selected in the active diagram.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.outline.TestonaOutline;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n.DiagramUIActionsMessages;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.ShapeStyle;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;

public class ColorDialogAction extends AbstractActionHandler {

	private TestonaOutline outline;
	
	private Shell shell;
	
	private IStructuredSelection sel = null;

	public ColorDialogAction(TestonaOutline outline, IWorkbenchPage page) {
		super (page);

		this.outline = outline;
		// Outline variant: the selection is read again from the outline on each run.
		shell = outline.getSite().getShell();
		
		setId("colorDialogAction");
		setText(DiagramUIActionsMessages.ColorPropertyChangeAction_moreColors);
	}

	public ColorDialogAction(IStructuredSelection sel, IWorkbenchPage page) {
		super (page);

		outline = null;
		
		// Fixed-selection variant: exactly these elements are colored.
		this.sel = sel;
		shell = null;
				
		setId("colorDialogAction");
		setText(DiagramUIActionsMessages.ColorPropertyChangeAction_moreColors);
	}
	/**
	 * Diagram variant: outline and sel both stay null, so doRun falls through to the active
	 * diagram's selection.
	 */
	public ColorDialogAction(IWorkbenchPage page) {
		super (page);

		outline = null;
		
		shell = null;
				
		setId("colorDialogAction");
		setText(DiagramUIActionsMessages.ColorPropertyChangeAction_moreColors);
	}
	
	public void doRun(IProgressMonitor progressMonitor) {
		//get shell
		if (shell == null)
			this.shell = EditorHelper.getActiveTestonaEditor().getSite().getShell();
		
		//open colorDialog
		final ColorDialog colorDialog = new ColorDialog(shell);
		// open() blocks until the dialog closes and returns null on cancel, which ends the run
		// before any selection is read or any model is changed.
		final RGB color = colorDialog.open();

		// stop if user canceled
		if (color == null)
			return;
		
		TestonaTreeItemEditPart ep = null;
		//get selected editparts

		if (outline != null)
			sel = (TreeSelection) outline.getSelection();	
		
		// Precondition: the first element must be a TestonaTreeItemEditPart, because it decides
		// whether anything is colored and supplies the editing domain.
		if (sel != null)
			ep = (TestonaTreeItemEditPart)sel.getFirstElement();
		
		if (ep != null) {
			//color selected items
			ModelHelper.executeEMFCommand(ep.getEditingDomain(), new RecordingCommand(ep.getEditingDomain(),"Color") {
				@Override
				protected void doExecute() {
					// Every selected element is visited and those that are not tree item edit
					// parts are skipped; each node's first style is treated as its ShapeStyle and
					// gets the color packed into an int by FigureUtilities.
					for (Object o : sel.toArray()) {
						if (o instanceof TestonaTreeItemEditPart) 
						{
							TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart) o;
							((ShapeStyle) ((Node) ep.getModel()).getStyles().get(0)).setFillColor(FigureUtilities.RGBToInteger(color));
						} 
					}
				}
			});
		}
		
		//without selection or outline, color the edit parts selected in the active diagram
		if (sel == null && outline == null) {
			// Reached only by the diagram variant, where sel stays null; the first edit part
			// supplies the editing domain for the command.
			List<TestonaTreeItemEditPart> eps = EditorHelper.getActiveTestonaEditor().getTestonaDiagram().getSelectedEditParts();
			ep = eps.get(0);
			ModelHelper.executeEMFCommand(ep.getEditingDomain(), new RecordingCommand(ep.getEditingDomain(),"Color") {
				@Override
				protected void doExecute() {
					// Colors every selected diagram edit part inside one recording command.
					for (Object o : eps) {
						if (o instanceof TestonaTreeItemEditPart) 
						{
							TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart) o;
							((ShapeStyle) ((Node) ep.getModel()).getStyles().get(0)).setFillColor(FigureUtilities.RGBToInteger(color));
						} 
					}
				}
			});
		}
	}

	public void refresh() {
		setEnabled(calculateEnabled());
	}

	/**
	 * Any exception while querying the editor, diagram or viewer counts as disabled. For example,
	 * two selected items give a size of 2, so the result is false.
	 */
	private boolean calculateEnabled() {
		try {
			if (EditorHelper.getActiveTestonaEditor() == null)
				return false;
			if (EditorHelper.getActiveTestonaEditor().getTestonaDiagram() == null)
				return false;
			final ITestonaDiagram diagram = EditorHelper.getActiveTestonaEditor().getTestonaDiagram();
			final IStructuredSelection selection = (IStructuredSelection) diagram.getDiagramGraphicalViewer().getSelection();
			if (selection.size() != 1
					|| !(selection.getFirstElement() instanceof TestonaTreeItemEditPart))
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True makes the handler follow selection changes, so refresh keeps enablement in step with
	 * the diagram selection.
	 */
	protected boolean isSelectionListener() {
		return true;
	}
}
