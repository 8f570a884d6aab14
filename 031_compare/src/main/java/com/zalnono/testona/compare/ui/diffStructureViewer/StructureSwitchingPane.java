package com.zalnono.testona.compare.ui.diffStructureViewer;

import com.zalnono.testona.compare.ui.CustomImages;
import com.zalnono.testona.compare.ui.CustomLabels;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.CompareViewerSwitchingPane;
import org.eclipse.compare.structuremergeviewer.DiffTreeViewer;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.ide.ui.internal.structuremergeviewer.provider.TreeNodeCompareInput;
import org.eclipse.emf.compare.rcp.ui.internal.structuremergeviewer.nodes.TreeNodeImpl;
import org.eclipse.emf.compare.utils.MatchUtil;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * The upper pane of the compare editor: the tree of the matches and differences of the comparison,
 * labelled by {@link CustomLabels} with the icons of {@link CustomImages}. Its tool bar merges the
 * selected differences (with all differences below a selected match) from left to right or from
 * right to left.
 */
public class StructureSwitchingPane extends CompareViewerSwitchingPane {

	private final CompareEditorInput compareEditorInput;

	public StructureSwitchingPane(Composite parent, int style, boolean visibility, CompareEditorInput compareEditorInput) {
		super(parent, style, visibility);
		this.compareEditorInput = compareEditorInput;
	}

	@Override
	protected Viewer getViewer(Viewer oldViewer, Object input) {
		if (!(input instanceof ICompareInput)) {
			return null;
		}
		if (oldViewer instanceof DiffStructureViewer) {
			return oldViewer;
		}
		return new DiffStructureViewer(this);
	}

	/**
	 * The tree of the comparison nodes.
	 */
	private final class DiffStructureViewer extends DiffTreeViewer {

		DiffStructureViewer(Composite parent) {
			super(parent, compareEditorInput.getCompareConfiguration());
			setLabelProvider(new DelegatingStyledCellLabelProvider(new NodeLabelProvider()));
			// the nodes keep the order of the comparison
			setComparator(null);
			// a click on a node shows it in the content pane
			addSelectionChangedListener(event -> {
				if (!event.getSelection().isEmpty()) {
					fireOpen(new OpenEvent(this, event.getSelection()));
				}
			});
		}

		@Override
		protected void createToolItems(ToolBarManager toolbarManager) {
			toolbarManager.appendToGroup("merge", new MergeAction(true));
			toolbarManager.appendToGroup("merge", new MergeAction(false));
		}

		/**
		 * Merges the selected nodes and shows the merged differences anew.
		 */
		private final class MergeAction extends Action {

			private final boolean leftToRight;

			MergeAction(boolean leftToRight) {
				super(leftToRight ? "Merge Left to Right" : "Merge Right to Left");
				setToolTipText(leftToRight ? "Merge the selected differences from left to right"
						: "Merge the selected differences from right to left");
				this.leftToRight = leftToRight;
			}

			@Override
			public void run() {
				for (Iterator<?> elements = ((IStructuredSelection) getSelection()).iterator(); elements.hasNext();) {
					Object element = elements.next();
					if (element instanceof ICompareInput) {
						((ICompareInput) element).copy(leftToRight);
					}
				}
				refresh();
			}
		}
	}

	/**
	 * The label of a node from its comparison object; the icons of tags and marks are made once per
	 * file.
	 */
	private static final class NodeLabelProvider extends LabelProvider implements IStyledLabelProvider {

		private final Map<String, Image> icons = new HashMap<String, Image>();

		@Override
		public StyledString getStyledText(Object element) {
			TreeNodeCompareInput node = (TreeNodeCompareInput) element;
			return CustomLabels.getStyledLabel(new StyledString(node.getName()), data(node));
		}

		@Override
		public Image getImage(Object element) {
			TreeNodeCompareInput node = (TreeNodeCompareInput) element;
			EObject data = data(node);
			if (data instanceof Diff && MatchUtil.getValue((Diff) data) instanceof EObject) {
				EObject value = (EObject) MatchUtil.getValue((Diff) data);
				if (!CustomImages.getIconPathFor(value).isEmpty()) {
					return CustomImages.getImageOf(value, (Diff) data);
				}
			} else if (data instanceof Match) {
				EObject object = ((Match) data).getLeft() != null ? ((Match) data).getLeft() : ((Match) data).getRight();
				String iconPath = object != null ? CustomImages.getIconPathFor(object) : "";
				if (!iconPath.isEmpty()) {
					return icons.computeIfAbsent(iconPath, path -> CustomImages.getImageOf(object));
				}
			}
			return node.getImage();
		}

		private static EObject data(TreeNodeCompareInput node) {
			return ((TreeNodeImpl) node.getTarget()).getData();
		}
	}
}
