/*
 * Resets the fill color of selected tree-item nodes to their preferred default fill color, as one
 * recorded EMF command named "Color". The targets come from the outline's current selection when
 * an outline was given, otherwise from a selection fixed at construction, otherwise from the
 * selected parts of the active Testona editor's diagram. Enablement is checked separately: it
 * looks only at the active editor's diagram viewer and is refreshed on selection changes.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.outline.TestonaOutline;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n.DiagramUIActionsMessages;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.ShapeStyle;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IWorkbenchPage;

public class DefaultColorAction extends AbstractActionHandler {
	
	/**
	 * Set only by the first constructor; when non-null, doRun reads its selection again on every
	 * run and overwrites sel with it.
	 */
	private TestonaOutline outline;
	private IStructuredSelection sel = null;

	public DefaultColorAction(TestonaOutline outline, IWorkbenchPage page) {
		super(page);
		this.outline = outline;
		setId("defaultColorAction");
		setText(DiagramUIActionsMessages.ColorPropertyChangeAction_default);
	}
	
	/**
	 * The given selection is kept and reused on every run.
	 */
	public DefaultColorAction(IStructuredSelection sel, IWorkbenchPage page) {
		super(page);
		outline = null;
		this.sel = sel;
		setId("defaultColorAction");
		setText(DiagramUIActionsMessages.ColorPropertyChangeAction_default);
	}
	
	/**
	 * With neither outline nor selection, doRun takes its targets from the active editor's
	 * diagram.
	 */
	public DefaultColorAction(IWorkbenchPage page) {
		super(page);
		outline = null;
		setId("defaultColorAction");
		setText(DiagramUIActionsMessages.ColorPropertyChangeAction_default);
	}

	@Override
	public void doRun(IProgressMonitor progressMonitor) {
		TestonaTreeItemEditPart ep = null;
		if(outline != null) {
			sel = (TreeSelection) outline.getSelection();
		}
		
		if (sel != null) {
			ep = (TestonaTreeItemEditPart) sel.getFirstElement();
		}
		// The notation fill-color feature, used here only to ask the edit part for its preferred
		// value.
		EStructuralFeature feature = (EStructuralFeature) PackageUtil.getElement(
			"notation.FillStyle.fillColor"); //$NON-NLS-1$
			
		// The default color comes from the first selected element only, but the command below
		// writes it to every tree-item part in the selection and skips other elements.
		if(ep != null) {
			Object preferredValue = ep.getPreferredValue(feature);
			final RGB color;
				
			if (preferredValue instanceof Integer)	{
				color = FigureUtilities.integerToRGB((Integer) preferredValue);
			} else {				
				color = new RGB(0,0,0);
			}
			ModelHelper.executeEMFCommand(ep.getEditingDomain(),
					new RecordingCommand(ep.getEditingDomain(),"Color"){

						@Override
						protected void doExecute() {
							
							for(Object o : sel.toArray()) {
								// Assumes the node's first style is a ShapeStyle; the RGB is
								// converted back to the integer form the style stores.
								if(o instanceof TestonaTreeItemEditPart) {
									TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart)o;
									((ShapeStyle)((Node)ep.getModel()).getStyles().get(0)).setFillColor(FigureUtilities.RGBToInteger(color));
								}
							}
						}
				});
		}
		// Reached only through the third constructor; get(0) needs at least one selected part.
		if(sel == null && outline == null) {
			final List<TestonaTreeItemEditPart> eps = EditorHelper.getActiveTestonaEditor().getTestonaDiagram().getSelectedEditParts();
			ep = eps.get(0);
			
			Object preferredValue = ep.getPreferredValue(feature);
			final RGB color;
				
			if (preferredValue instanceof Integer)	{
				color = FigureUtilities.integerToRGB((Integer) preferredValue);
			} else {				
				color = new RGB(0,0,0);
			}
			ModelHelper.executeEMFCommand(ep.getEditingDomain(),
					new RecordingCommand(ep.getEditingDomain(),"Color"){

						@Override
						protected void doExecute() {
							
							for(Object o : eps) {
								if(o instanceof TestonaTreeItemEditPart) {
									TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart)o;
									((ShapeStyle)((Node)ep.getModel()).getStyles().get(0)).setFillColor(FigureUtilities.RGBToInteger(color));
								}
							}
						}
				});
		}
	}
	
	@Override
	public void refresh() {
		setEnabled(calculateEnabled());		
	}
	
	/**
	 * Enabled only when the active editor has a diagram whose viewer selection is exactly one
	 * tree-item part; two selected items, or any exception while looking this up, disable the
	 * action.
	 */
	private boolean calculateEnabled() {
		try {
			if(EditorHelper.getActiveTestonaEditor() == null ||
					EditorHelper.getActiveTestonaEditor().getTestonaDiagram() == null) {
				return false;
			}

			ITestonaDiagram diagram = EditorHelper.getActiveTestonaEditor().getTestonaDiagram();
			IStructuredSelection selection = (IStructuredSelection) diagram.getDiagramGraphicalViewer().getSelection();
			if (selection.size() == 1 && selection.getFirstElement() instanceof TestonaTreeItemEditPart) {
				return true;
			}
			return false;
		} catch(Exception e) {
			return false;
		}
	}
	
	@Override
	protected boolean isSelectionListener() {
		return true;
	}

}
