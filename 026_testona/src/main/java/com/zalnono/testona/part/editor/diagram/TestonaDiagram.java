package com.zalnono.testona.part.editor.diagram;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.DiagramEditorContextMenuProvider;
import com.zalnono.testona.part.Messages;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.IDiagramListener;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaFileTypeSupporter;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.parts.DiagramDocumentEditor;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PartInitException;

/**
 * The diagram part of the Testona editor: a GMF diagram editor on the file of its input that keeps
 * the edit mode, the root of a subtree editor, the shown weights and validity, and the diagram
 * listeners, and that selects tree items.
 */
public abstract class TestonaDiagram extends DiagramDocumentEditor implements ITestonaDiagram {

	/**
	 * No subtree: the editor shows the whole tree.
	 */
	private static final int NO_SUBTREE = -1;

	/**
	 * Space around the tree items in the bounding box, for decorations and the ends of links.
	 */
	private static final int BOUNDING_BOX_MARGIN = 10;

	private EditMode editMode = EditMode.SELECT;

	private int subtreeNodeID = NO_SUBTREE;

	private final Set<String> shownWeights = new HashSet<String>();

	private boolean validityShown = false;

	private final List<IDiagramListener> diagramListeners = new ArrayList<IDiagramListener>();

	private DiagramResourceSetListener resourceSetListener;

	public TestonaDiagram() {
		super(true);
	}

	/**
	 * A file opened from the file system (File > Open, a dropped file, a program argument) comes as
	 * an IURIEditorInput; the editor works on a URIEditorInput of the same URI and name, which the
	 * document provider and EditorHelper expect.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (input instanceof IURIEditorInput) {
			input = new URIEditorInput(URI.createURI(((IURIEditorInput) input).getURI().toString()), input.getName());
		}
		super.init(site, input);
	}

	@Override
	protected IDocumentProvider getDocumentProvider(IEditorInput input) {
		if (input instanceof URIEditorInput) {
			return TestonaDiagramEditorPlugin.getInstance().getDocumentProvider();
		}
		return super.getDocumentProvider(input);
	}

	/**
	 * The context menu of the diagram, registered for contributions.
	 */
	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		DiagramEditorContextMenuProvider provider = new DiagramEditorContextMenuProvider(this,
				getDiagramGraphicalViewer());
		getDiagramGraphicalViewer().setContextMenu(provider);
		getSite().registerContextMenu("org.eclipse.gmf.runtime.diagram.ui.DiagramEditorContextMenu", provider, //$NON-NLS-1$
				getDiagramGraphicalViewer());
		if (this instanceof ITestonaEditor) {
			getDiagramGraphicalViewer().setKeyHandler(
					new NavigationKeyHandler((ITestonaEditor) this).setParent(getKeyHandler()));
		}
	}

	/**
	 * Once the diagram is shown, changes of the model refresh it.
	 */
	@Override
	public void createPartControl(org.eclipse.swt.widgets.Composite parent) {
		super.createPartControl(parent);
		if (this instanceof ITestonaEditor && getEditingDomain() != null) {
			resourceSetListener = new DiagramResourceSetListener((ITestonaEditor) this);
			getEditingDomain().addResourceSetListener(resourceSetListener);
		}
	}

	@Override
	public void dispose() {
		if (resourceSetListener != null && getEditingDomain() != null) {
			getEditingDomain().removeResourceSetListener(resourceSetListener);
		}
		resourceSetListener = null;
		super.dispose();
	}

	/**
	 * The model of the file: the object that holds the diagram's tree.
	 */
	public TestonaObject getTestonaObject() {
		Diagram diagram = getDiagram();
		return diagram == null ? null : ModelHelper.getTestonaObject(diagram.getElement());
	}

	@Override
	public CommandStack getCommandStack() {
		return super.getCommandStack();
	}

	@Override
	public void setPartName(String partName) {
		super.setPartName(partName);
	}

	/**
	 * Closes this editor (later, so it may be called while the editor is being made).
	 */
	public void closeEditor(boolean save) {
		close(save);
	}

	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}

	/**
	 * Asks for the new file and saves the model there; the new file then opens in place of this
	 * editor.
	 */
	@Override
	protected void performSaveAs(IProgressMonitor progressMonitor) {
		FileDialog dialog = new FileDialog(getSite().getShell(), SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.testona" }); //$NON-NLS-1$
		dialog.setOverwrite(true);
		String fileName = dialog.open();
		if (fileName == null) {
			return;
		}
		try {
			if (!EditorHelper.saveEditorAs((ITestonaEditor) this, fileName, true, TestonaFileTypeSupporter.class)) {
				MessageDialog.openError(getSite().getShell(), Messages.CteDiagramEditor_SaveAsErrorTitle,
						Messages.CteDiagramEditor_SaveAsErrorMessage);
			}
		} catch (IOException e) {
			MessageDialog.openError(getSite().getShell(), Messages.CteDiagramEditor_SaveErrorTitle,
					Messages.CteDiagramEditor_SaveErrorMessage);
		}
	}

	public EditMode getEditMode() {
		return editMode;
	}

	public void setEditMode(EditMode editMode) {
		this.editMode = editMode;
	}

	/**
	 * Refreshes the tree items (their figures, visibility and links) and tells the diagram
	 * listeners.
	 */
	public void refreshChildren() {
		if (getDiagramEditPart() == null) {
			return;
		}
		for (Object child : new ArrayList<Object>(getDiagramEditPart().getChildren())) {
			((EditPart) child).refresh();
		}
		for (IDiagramListener listener : new ArrayList<IDiagramListener>(diagramListeners)) {
			listener.onRefresh();
		}
	}

	public int getSubtreeNodeID() {
		return subtreeNodeID;
	}

	public boolean isSubtree() {
		return subtreeNodeID != NO_SUBTREE;
	}

	public void setSubtreeNodeID(int subtreeNodeID) {
		this.subtreeNodeID = subtreeNodeID;
	}

	/**
	 * The box around the visible tree items, in diagram coordinates.
	 */
	public Rectangle getBoundingBox() {
		Rectangle box = null;
		for (TestonaTreeItemEditPart editPart : getTreeItemEditParts()) {
			if (editPart.getFigure().isVisible()) {
				box = box == null ? editPart.getFigure().getBounds().getCopy() : box.union(editPart.getFigure()
						.getBounds());
			}
		}
		if (box == null) {
			return new Rectangle();
		}
		return box.expand(BOUNDING_BOX_MARGIN, BOUNDING_BOX_MARGIN);
	}

	public List<TreeItem> getSelectedTreeItems() {
		List<TreeItem> result = new ArrayList<TreeItem>();
		for (TestonaTreeItemEditPart editPart : getSelectedEditParts()) {
			result.add(DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class));
		}
		return result;
	}

	public List<TestonaTreeItemEditPart> getSelectedEditParts() {
		List<TestonaTreeItemEditPart> result = new ArrayList<TestonaTreeItemEditPart>();
		if (getDiagramGraphicalViewer() != null) {
			for (Object selected : getDiagramGraphicalViewer().getSelectedEditParts()) {
				if (selected instanceof TestonaTreeItemEditPart) {
					result.add((TestonaTreeItemEditPart) selected);
				}
			}
		}
		return result;
	}

	/**
	 * Selects the edit parts of the tree items; items without one are left out.
	 */
	public void selectTreeItems(List<TreeItem> treeItems) {
		List<TestonaTreeItemEditPart> editParts = new ArrayList<TestonaTreeItemEditPart>();
		for (TreeItem item : treeItems) {
			EditPart editPart = DiagramHelper.getEditPartByModelElement(this, item);
			if (editPart instanceof TestonaTreeItemEditPart) {
				editParts.add((TestonaTreeItemEditPart) editPart);
			}
		}
		selectEditParts(editParts);
	}

	/**
	 * Selects the visible ones of the edit parts, the last as the primary selection, and scrolls
	 * it into view.
	 */
	public void selectEditParts(List<TestonaTreeItemEditPart> editParts) {
		List<TestonaTreeItemEditPart> selectable = new ArrayList<TestonaTreeItemEditPart>();
		for (TestonaTreeItemEditPart editPart : editParts) {
			if (editPart != null && editPart.getFigure().isVisible()) {
				selectable.add(editPart);
			}
		}
		getDiagramGraphicalViewer().setSelection(new StructuredSelection(selectable));
		if (!selectable.isEmpty()) {
			getDiagramGraphicalViewer().reveal(selectable.get(selectable.size() - 1));
		}
	}

	/**
	 * Whether another Testona editor (e.g. a subtree editor) is open on the same file.
	 */
	public boolean existEditorWithSameInput() {
		for (ITestonaEditor editor : EditorHelper.getAllOpenTestonaEditors()) {
			if (editor != this && editor.getEditorInput() != null && editor.getEditorInput().equals(getEditorInput())) {
				return true;
			}
		}
		return false;
	}

	public void addDiagramListener(IDiagramListener diagramListener) {
		if (!diagramListeners.contains(diagramListener)) {
			diagramListeners.add(diagramListener);
		}
	}

	public void removeDiagramListener(IDiagramListener diagramListener) {
		diagramListeners.remove(diagramListener);
	}

	public boolean isWeightShown(String weightName) {
		return shownWeights.contains(weightName);
	}

	public void setWeightShown(String weightName, boolean enabled) {
		if (enabled) {
			shownWeights.add(weightName);
		} else {
			shownWeights.remove(weightName);
		}
	}

	public boolean isValidityShown() {
		return validityShown;
	}

	public void setValidityShown(boolean isValidityShown) {
		this.validityShown = isValidityShown;
	}

	private List<TestonaTreeItemEditPart> getTreeItemEditParts() {
		List<TestonaTreeItemEditPart> result = new ArrayList<TestonaTreeItemEditPart>();
		if (getDiagramEditPart() != null) {
			for (Object child : getDiagramEditPart().getChildren()) {
				if (child instanceof TestonaTreeItemEditPart) {
					result.add((TestonaTreeItemEditPart) child);
				}
			}
		}
		return result;
	}
}
