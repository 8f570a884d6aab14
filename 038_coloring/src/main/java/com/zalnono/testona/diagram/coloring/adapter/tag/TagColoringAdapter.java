/*
 * Colours diagram subtrees from "Coloring" tags. An item's tag sets its figure's colour, and the
 * tree's own tag sets the test matrix background. An EMF transaction listener is attached to the
 * editor's editing domain between init and close. It maps each model change to the cheapest
 * sufficient refresh: a full figure rebuild, a background update or an in-place style update.
 */
package com.zalnono.testona.diagram.coloring.adapter.tag;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.diagram.coloring.adapter.ColoringAdapter;
import com.zalnono.testona.diagram.coloring.editparts.ColoringFigure;
import com.zalnono.testona.diagram.coloring.editparts.SubtreeColoringFigure;
import com.zalnono.testona.diagram.coloring.manager.ColoringManager;
import com.zalnono.testona.diagram.coloring.manager.IColoring;
import com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag;
import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;

/**
 * Coloring adapter that colors subtrees according to their coloring tags.
 */
public class TagColoringAdapter extends ColoringAdapter {

	private final ITestonaEditor editor;
	private final ResourceSetListener resourceSetListener;

	public TagColoringAdapter(final ITestonaEditor editor) {
		this.editor = editor;
		resourceSetListener = new ColoringTagResourceSetListener();
	}

	@Override
	public void init(final ColoringManager manager) {
		super.init(manager);
		// The listener is added after super.init has set the manager. The figures are then built
		// once for the current model.
		editor.getEditingDomain().addResourceSetListener(resourceSetListener);
		updateFigures();
	}

	@Override
	public void close() {
		// The listener is removed even if the adapter is already closed; super.close then returns
		// early.
		editor.getEditingDomain().removeResourceSetListener(resourceSetListener);
		super.close();
	}

	@Override
	public IColoring getColoring(final GlobalSuperType item) {
		// Null when the item has no such tag, which makes the base class skip it. A found tag is
		// cast to ColoringApproachTag.
		return (ColoringApproachTag) item.getTagByType("Coloring");
	}

	@Override
	public IColoring getBackgroundColoring() {
		// The tree-level tag drives the matrix background; null leaves it uncoloured.
		return (IColoring) editor.getTestonaObject().getTree().getTagByType("Coloring");
	}

	@Override
	public ColoringFigure getNewColoringFigure(final TreeItem item) {
		return new SubtreeColoringFigure(this, item);
	}

	class ColoringTagResourceSetListener implements ResourceSetListener {

		@Override
		public NotificationFilter getFilter() {
			return null;
		}

		@Override
		public Command transactionAboutToCommit(final ResourceSetChangeEvent event) throws RollbackException {
			// No trigger command is contributed before commit.
			return null;
		}

		@Override
		public void resourceSetChanged(final ResourceSetChangeEvent event) {
			// Rebuilds return at once because updateFigures also recreates every figure's style.
			// Style-only changes are gathered in a flag and applied once after the loop.
			boolean updateStyles = false;
			for (final Notification notification : event.getNotifications()) {
				final Object newValue = notification.getNewValue();
				final Object oldValue = notification.getOldValue();
				final Object notifier = notification.getNotifier();

				if (newValue instanceof ColoringApproachTag || oldValue instanceof ColoringApproachTag) {
					// A tag added to or removed from an item changes which figures exist. On the
					// tree itself, it only affects the background, and the loop continues.
					if (!(notifier instanceof TestonaTree)) { // coloring tag added to or removed from an item
						updateFigures();
						return;
					}
					updateBackground();
				} else if (notifier instanceof ColoringApproachTag) {
					// An attribute change on a tag refreshes the background when the tag belongs
					// to the tree, otherwise only the styles.
					if (((Tag) notifier).eContainer() instanceof TestonaTree) { // background
																				// update
						updateBackground();
					} else { // normal style update
						updateStyles = true;
					}
				} else if (notifier instanceof TreeItem) {
					// Collapsing or expanding an item hides or shows descendants, so the figure
					// set changes.
					if (TestonaPackage.Literals.TREE_ITEM__COLLAPSED.equals(notification.getFeature())) {
						// this feature is affected: hide and show
						updateFigures();
						return;
					}
					// A parent SET means the item moved, so the figures must be recreated.
					if (notification.getEventType() == Notification.SET
							&& TestonaPackage.Literals.TREE_ITEM__PARENT.equals(notification.getFeature())) {
						// need to delete and remove
						updateFigures();
						return;
					}
				}
			}

			if (updateStyles) {
				updateFigureStyles();
			}
		}

		@Override
		public boolean isAggregatePrecommitListener() {
			return false;
		}

		@Override
		public boolean isPrecommitOnly() {
			return false;
		}

		@Override
		public boolean isPostcommitOnly() {
			return false;
		}

	}

	@Override
	public void callbackDiagramResized() {
		updateFigureBounds();
	}

}
