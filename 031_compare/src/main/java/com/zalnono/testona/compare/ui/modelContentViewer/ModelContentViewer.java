package com.zalnono.testona.compare.ui.modelContentViewer;

import com.zalnono.testona.compare.ValueHolder;
import com.zalnono.testona.compare.ui.CustomImages;
import com.zalnono.testona.compare.ui.CustomLabels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.compare.contentmergeviewer.ContentMergeViewer;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.ide.ui.internal.configuration.EMFCompareConfiguration;
import org.eclipse.emf.compare.ide.ui.internal.structuremergeviewer.provider.TreeNodeCompareInput;
import org.eclipse.emf.compare.rcp.ui.internal.structuremergeviewer.nodes.TreeNodeImpl;
import org.eclipse.emf.compare.rcp.ui.mergeviewer.IMergeViewer;
import org.eclipse.emf.compare.utils.MatchUtil;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the node chosen in the structure pane side by side as two trees: for a difference, the
 * values of its feature on the left and on the right object of its match, with the value of the
 * difference selected; for a match, its left and right object. The objects can be unfolded to their
 * contents. Labels and icons are those of {@link CustomLabels} and {@link CustomImages}. Copying
 * merges the node's differences.
 */
public class ModelContentViewer extends ContentMergeViewer {

	private final AdapterFactoryItemDelegator labels;

	private TreeViewer left;

	private TreeViewer right;

	public ModelContentViewer(Composite parent, EMFCompareConfiguration configuration) {
		super(SWT.NONE, ResourceBundle.getBundle("org.eclipse.compare.contentmergeviewer.TextMergeViewerResources"),
				configuration);
		labels = new AdapterFactoryItemDelegator(configuration.getAdapterFactory());
		buildControl(parent);
	}

	@Override
	public String getTitle() {
		return "Model Compare";
	}

	@Override
	protected void createControls(Composite composite) {
		left = createSide(composite, IMergeViewer.MergeViewerSide.LEFT);
		right = createSide(composite, IMergeViewer.MergeViewerSide.RIGHT);
	}

	private TreeViewer createSide(Composite composite, IMergeViewer.MergeViewerSide side) {
		TreeViewer viewer = new TreeViewer(composite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return ((List<?>) input).toArray();
			}

			@Override
			public Object[] getChildren(Object element) {
				return element instanceof EObject && !(element instanceof ValueHolder)
						? ((EObject) element).eContents().toArray() : new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				return element instanceof EObject ? ((EObject) element).eContainer() : null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		viewer.setLabelProvider(new SideLabelProvider(side));
		return viewer;
	}

	@Override
	protected void handleResizeAncestor(int x, int y, int width, int height) {
		// a two-way comparison has no ancestor
	}

	@Override
	protected void handleResizeLeftRight(int x, int y, int leftWidth, int centerWidth, int rightWidth, int height) {
		left.getControl().setBounds(x, y, leftWidth, height);
		right.getControl().setBounds(x + leftWidth + centerWidth, y, rightWidth, height);
	}

	/**
	 * The sides are read from the comparison node of the input, not from its text elements.
	 */
	@Override
	protected void updateContent(Object ancestor, Object leftElement, Object rightElement) {
		EObject data = getInput() instanceof TreeNodeCompareInput
				? ((TreeNodeImpl) ((TreeNodeCompareInput) getInput()).getTarget()).getData() : null;
		show(left, data, true);
		show(right, data, false);
	}

	private static void show(TreeViewer viewer, EObject data, boolean leftSide) {
		List<Object> values = new ArrayList<Object>();
		Object selected = null;
		if (data instanceof Match) {
			EObject object = leftSide ? ((Match) data).getLeft() : ((Match) data).getRight();
			if (object != null) {
				values.add(object);
			}
		} else if (data instanceof Diff) {
			Diff diff = (Diff) data;
			Match match = diff.getMatch();
			EObject object = leftSide ? match.getLeft() : match.getRight();
			EStructuralFeature feature = MatchUtil.getStructuralFeature(diff);
			Object value = MatchUtil.getValue(diff);
			if (value instanceof ValueHolder) {
				values.add(value);
			} else if (object != null && object.eClass().getEAllStructuralFeatures().contains(feature)) {
				Object featureValue = object.eGet(feature, false);
				for (Object element : featureValue instanceof List<?> ? (List<?>) featureValue
						: Collections.singletonList(featureValue)) {
					if (element != null) {
						values.add(element);
					}
				}
			}
			selected = value;
			if (value instanceof EObject && match.getComparison() != null
					&& match.getComparison().getMatch((EObject) value) != null) {
				Match valueMatch = match.getComparison().getMatch((EObject) value);
				selected = leftSide ? valueMatch.getLeft() : valueMatch.getRight();
			}
		}
		viewer.setInput(values);
		if (selected != null && values.contains(selected)) {
			viewer.setSelection(new StructuredSelection(selected), true);
		}
	}

	/**
	 * Merges the differences of the shown node.
	 */
	@Override
	protected void copy(boolean leftToRight) {
		if (getInput() instanceof ICompareInput) {
			((ICompareInput) getInput()).copy(leftToRight);
		}
	}

	/**
	 * The sides are never edited as content, so there is nothing to save.
	 */
	@Override
	protected byte[] getContents(boolean leftSide) {
		return null;
	}

	/**
	 * CustomEditorInput reuses the viewer by this name.
	 */
	@Override
	public String toString() {
		return "TESTONA_TREE_CONTENT_MERGE_VIEWER";
	}

	/**
	 * The labels and icons of one side; the icons of tags and marks are made once per file.
	 */
	private final class SideLabelProvider extends LabelProvider {

		private final IMergeViewer.MergeViewerSide side;

		private final Map<String, Image> icons = new HashMap<String, Image>();

		SideLabelProvider(IMergeViewer.MergeViewerSide side) {
			this.side = side;
		}

		@Override
		public String getText(Object element) {
			String label = element instanceof EObject && !(element instanceof ValueHolder) ? labels.getText(element)
					: String.valueOf(element);
			return CustomLabels.getStyledContentLabel(label, element, side);
		}

		@Override
		public Image getImage(Object element) {
			if (!(element instanceof EObject) || element instanceof ValueHolder) {
				return null;
			}
			String iconPath = CustomImages.getIconPathFor((EObject) element);
			if (!iconPath.isEmpty()) {
				return icons.computeIfAbsent(iconPath, path -> CustomImages.getImageOf((EObject) element));
			}
			Object image = labels.getImage(element);
			return image != null ? ExtendedImageRegistry.getInstance().getImage(image) : null;
		}
	}
}
