/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.ide.ui.internal.structuremergeviewer.provider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.compare.IEncodedStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.IDiffContainer;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceState;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.domain.ICompareEditingDomain;
import org.eclipse.emf.compare.rcp.EMFCompareRCPPlugin;
import org.eclipse.emf.compare.rcp.ui.internal.structuremergeviewer.nodes.TreeNodeImpl;
import org.eclipse.emf.compare.utils.MatchUtil;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * The compare input of a tree node (its adapter target): a node of the structure viewer whose
 * children are the inputs of the node's children.
 * <ul>
 * <li>The name of a match is the label of its left (else right) object; the name of a difference
 * is "value label [Feature kind]", with " (merged)" once it is merged.</li>
 * <li>Left and right are text elements: for a match, the labels of its objects; for a difference,
 * the value of its feature on each side (strings as they are, objects as labels, one value per
 * line).</li>
 * <li>{@link #copy(boolean)} merges the unresolved differences of the node and of all nodes below
 * it, with the program's merger registry, as one command of the editing domain.</li>
 * </ul>
 */
public class TreeNodeCompareInput extends org.eclipse.compare.structuremergeviewer.DiffNode implements Adapter {
	private Notifier target;
	private final ICompareEditingDomain editingDomain;
	private final AdapterFactoryItemDelegator labels;

	public TreeNodeCompareInput(TreeNodeImpl node, IDiffContainer parent, ICompareEditingDomain editingDomain,
			AdapterFactory adapterFactory) {
		super(parent, kindOf(node.getData()));
		this.editingDomain = editingDomain;
		this.labels = new AdapterFactoryItemDelegator(adapterFactory);
		setTarget(node);
		node.eAdapters().add(this);
		EObject data = node.getData();
		if (data instanceof Match) {
			setLeft(new TextElement(((Match)data).getLeft(), null));
			setRight(new TextElement(((Match)data).getRight(), null));
		} else if (data instanceof Diff) {
			Match match = ((Diff)data).getMatch();
			EStructuralFeature feature = MatchUtil.getStructuralFeature((Diff)data);
			setLeft(new TextElement(match.getLeft(), feature));
			setRight(new TextElement(match.getRight(), feature));
		}
		for (TreeNodeImpl child : node.getChildren()) {
			new TreeNodeCompareInput(child, this, editingDomain, adapterFactory);
		}
	}

	private static int kindOf(EObject data) {
		if (data instanceof Diff) {
			DifferenceKind kind = ((Diff)data).getKind();
			return kind == DifferenceKind.ADD ? Differencer.ADDITION
					: kind == DifferenceKind.DELETE ? Differencer.DELETION : Differencer.CHANGE;
		}
		if (data instanceof Match) {
			Match match = (Match)data;
			return match.getRight() == null ? Differencer.ADDITION
					: match.getLeft() == null ? Differencer.DELETION : Differencer.CHANGE;
		}
		return Differencer.NO_CHANGE;
	}

	private EObject data() {
		return ((TreeNodeImpl)target).getData();
	}

	@Override
	public String getName() {
		EObject data = data();
		if (data instanceof Match) {
			Match match = (Match)data;
			return label(match.getLeft() != null ? match.getLeft() : match.getRight());
		}
		if (data instanceof Diff) {
			Diff diff = (Diff)data;
			String featureName = MatchUtil.getStructuralFeature(diff).getName();
			String name = label(MatchUtil.getValue(diff)) + " [" + Character.toUpperCase(featureName.charAt(0))
					+ featureName.substring(1) + " " + diff.getKind().getName().toLowerCase() + "]";
			return diff.getState() == DifferenceState.MERGED ? name + " (merged)" : name;
		}
		return data instanceof Comparison ? "Comparison" : String.valueOf(data);
	}

	@Override
	public Image getImage() {
		EObject data = data();
		Object object = data instanceof Match ? (((Match)data).getLeft() != null ? ((Match)data).getLeft() : ((Match)data).getRight())
				: data instanceof Diff ? MatchUtil.getValue((Diff)data) : null;
		return image(object);
	}

	/**
	 * Merges the unresolved differences of this node and of the nodes below it.
	 */
	@Override
	public void copy(boolean leftToRight) {
		List<Diff> differences = new ArrayList<Diff>();
		collectDifferences((TreeNodeImpl)target, differences);
		if (differences.isEmpty() || editingDomain == null) {
			return;
		}
		editingDomain.getCommandStack().execute(editingDomain.createCopyCommand(differences, leftToRight,
				EMFCompareRCPPlugin.getDefault().getMergerRegistry()));
		fireChange();
	}

	private static void collectDifferences(TreeNodeImpl node, Collection<Diff> differences) {
		if (node.getData() instanceof Diff && ((Diff)node.getData()).getState() == DifferenceState.UNRESOLVED) {
			differences.add((Diff)node.getData());
		}
		for (TreeNodeImpl child : node.getChildren()) {
			collectDifferences(child, differences);
		}
	}

	private String label(Object object) {
		if (object == null) {
			return "";
		}
		if (object instanceof EObject) {
			return labels.getText(object);
		}
		return object instanceof Enumerator ? ((Enumerator)object).getLiteral() : String.valueOf(object);
	}

	private Image image(Object object) {
		Object image = object instanceof EObject ? labels.getImage(object) : null;
		return image != null ? ExtendedImageRegistry.getInstance().getImage(image) : null;
	}

	@Override
	public Notifier getTarget() {
		return target;
	}

	@Override
	public void setTarget(Notifier newTarget) {
		target = newTarget;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// a tree node does not change
	}

	@Override
	public boolean isAdapterForType(Object type) {
		return type == TreeNodeCompareInput.class;
	}

	/**
	 * Each input stands for its own node.
	 */
	@Override
	public boolean equals(Object other) {
		return this == other;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	/**
	 * One side of a node as text: the label of the object, or the value(s) of a feature of it.
	 */
	private final class TextElement implements ITypedElement, IEncodedStreamContentAccessor {
		private final EObject object;
		private final EStructuralFeature feature;

		TextElement(EObject object, EStructuralFeature feature) {
			this.object = object;
			this.feature = feature;
		}

		@Override
		public String getName() {
			return label(object);
		}

		@Override
		public Image getImage() {
			return image(object);
		}

		@Override
		public String getType() {
			return ITypedElement.TEXT_TYPE;
		}

		@Override
		public InputStream getContents() {
			return new ByteArrayInputStream(text().getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public String getCharset() {
			return StandardCharsets.UTF_8.name();
		}

		private String text() {
			if (object == null) {
				return "";
			}
			if (feature == null) {
				return label(object);
			}
			if (!object.eClass().getEAllStructuralFeatures().contains(feature)) {
				return "";
			}
			Object value = object.eGet(feature, false);
			if (!(value instanceof List<?>)) {
				return label(value);
			}
			StringBuilder text = new StringBuilder();
			for (Object element : (List<?>)value) {
				text.append(label(element)).append('\n');
			}
			return text.toString();
		}
	}
}
