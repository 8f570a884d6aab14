/*
 * Gives the properties view a panel with a colour button, a transparency scale and an "Enable
 * Coloring" toggle for the selected diagram items, and passes each user change to a ColoringEditor
 * that holds those items and their editing domain. init builds the widgets and must run before
 * refresh, because refresh ends in reloadSettings, which writes to them. refresh swaps the editing
 * domain, registers the single resource listener on it, picks the main model element and reloads
 * the widgets from that element's "Coloring" tag. The listener reloads again when a
 * ColoringApproachTag is attached to or detached from that element, and disposing the parent
 * removes the listener.
 */
package com.zalnono.testona.diagram.coloring.properties;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.diagram.coloring.commands.ColoringEditor;
import com.zalnono.testona.diagram.coloring.commands.CompoundColoringHandler;
import com.zalnono.testona.diagram.coloring.manager.IColoring;
import com.zalnono.testona.diagram.coloring.preferences.ColoringPreferences;
import com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.properties.IDiagramAppearanceAdapter;
import com.zalnono.testona.utilities.ui.ColorButton;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scale;

public class ColoringAppearanceAdapter implements IDiagramAppearanceAdapter {

	/*
	 * Inner classes and interfaces
	 */

	private class AlphaScaleListener implements Listener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.
		 * widgets.Event)
		 */
		@Override
		public void handleEvent(Event event) {
			// This runs on every selection event of the scale, so a drag issues one setColoring
			// call per step; the colour argument is null and only the alpha comes from the scale.
			ColoringAppearanceAdapter.this.coloringEditor.setColoring(null,
					ColoringAppearanceAdapter.this.alphaScale.getSelection());
		}

	}

	private class ColorButtonListener implements Listener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.
		 * widgets.Event)
		 */
		@Override
		public void handleEvent(Event event) {
			final ColorDialog colorDialog = new ColorDialog(
					ColoringAppearanceAdapter.this.composite.getShell());
			// After reloadSettings finds no coloring, the button holds no colour, so the dialog is
			// seeded only when there is one.
			RGB rgb = ColoringAppearanceAdapter.this.colorButton.getRGB();
			if (rgb != null) {
				colorDialog.setRGB(rgb);
			}
			// open blocks until the dialog closes and returns null on cancel, in which case
			// nothing is sent to the editor.
			rgb = colorDialog.open();
			if (rgb == null) {
				return;
			}
			// The alpha sent with a newly picked colour is the scale's current value, or the
			// preference default when there is no coloring yet.
			ColoringAppearanceAdapter.this.coloringEditor.setColoring(rgb,
					ColoringAppearanceAdapter.this.alphaScale.getEnabled()
							? ColoringAppearanceAdapter.this.alphaScale.getSelection()
							: ColoringPreferences.INSTANCE.getDefaultAlpha());
		}
	}

	/**
	 * Both isPrecommitOnly and isPostcommitOnly return false, and transactionAboutToCommit adds no
	 * command, so the listener only watches changes and never alters a transaction.
	 */
	private class ColoringResourceListener implements ResourceSetListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.emf.transaction.ResourceSetListener#getFilter()
		 */
		@Override
		public NotificationFilter getFilter() {
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.emf.transaction.ResourceSetListener#
		 * isAggregatePrecommitListener()
		 */
		@Override
		public boolean isAggregatePrecommitListener() {
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.emf.transaction.ResourceSetListener#isPostcommitOnly()
		 */
		@Override
		public boolean isPostcommitOnly() {
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.emf.transaction.ResourceSetListener#isPrecommitOnly
		 * ()
		 */
		@Override
		public boolean isPrecommitOnly() {
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.emf.transaction.ResourceSetListener#
		 * resourceSetChanged
		 * (org.eclipse.emf.transaction.ResourceSetChangeEvent)
		 */
		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			List<Notification> notifications = event.getNotifications();

			for (Notification notification : notifications) {
				// A notification counts only when its notifier is the main selection itself and a
				// ColoringApproachTag is its new or old value, which means a tag was attached or
				// detached; a change made on the tag object has the tag as its notifier and does
				// not match.
				if (notification.getNotifier() == ColoringAppearanceAdapter.this.mainSelection
						&& (notification.getNewValue() instanceof ColoringApproachTag || notification
								.getOldValue() instanceof ColoringApproachTag)) {
					reloadSettings();
					// One reload covers the whole batch, so the loop stops at the first match.
					break;
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.emf.transaction.ResourceSetListener#
		 * transactionAboutToCommit
		 * (org.eclipse.emf.transaction.ResourceSetChangeEvent)
		 */
		@Override
		public Command transactionAboutToCommit(ResourceSetChangeEvent event)
				throws RollbackException {
			return null;
		}

	}

	@SuppressWarnings("synthetic-access")
	private class DisposeListener implements Listener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.
		 * widgets.Event)
		 */
		@Override
		public void handleEvent(Event event) {
			// The listener is removed from whatever domain the editor holds when the parent is
			// disposed, so reloadSettings cannot later run against disposed widgets.
			removeResourceListener();
		}
	}

	@SuppressWarnings("synthetic-access")
	private class ToggleColoringListener implements Listener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.
		 * widgets.Event)
		 */
		@Override
		public void handleEvent(Event event) {
			// A TOGGLE button's selection is its pressed state, so true asks the editor to enable
			// coloring and false asks it to disable coloring.
			ColoringAppearanceAdapter.this.coloringEditor
					.enableColoring(ColoringAppearanceAdapter.this.toggleColoringButton
							.getSelection());
		}

	}

	/*
	 * Fields
	 */

	private final ColoringEditor coloringEditor;
	/**
	 * There is one instance, so every add and remove call, whatever the domain, refers to the same
	 * listener object.
	 */
	private final ResourceSetListener resourceListener;
	private Scale alphaScale;
	private ColorButton colorButton;
	private Button toggleColoringButton;
	private Composite composite;
	private Listener disposeListener;
	/**
	 * This is the model element whose "Coloring" tag the widgets show, and the resource listener
	 * compares notifiers against it.
	 */
	private GlobalSuperType mainSelection;

	/*
	 * Constructors
	 */

	/**
	 * Default constructor - Instantiates a new {@link ColoringAppearanceAdapter} object with default
	 * parameters.
	 */
	public ColoringAppearanceAdapter() {
		this(new ColoringEditor(new CompoundColoringHandler()));
	}

	/**
	 * Instantiates a new {@link ColoringAppearanceAdapter} object.
	 * 
	 * @param coloringEditor
	 *            the coloring editor to be associated with this
	 *            {@link ColoringAppearanceAdapter} object.
	 */
	public ColoringAppearanceAdapter(ColoringEditor coloringEditor) {
		super();
		this.coloringEditor = coloringEditor;
		this.resourceListener = new ColoringResourceListener();
	}

	/*
	 * Methods
	 */

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zalnono.testona.properties.IDiagramAppearanceAdapter#init
	 * (org.eclipse.swt.widgets.Composite, int)
	 */
	@Override
	public void init(Composite parent, int style) {
		this.disposeListener = new DisposeListener();
		// The listener is registered on the parent rather than on this.composite, so cleanup runs
		// when the hosting panel is disposed.
		parent.addListener(SWT.Dispose, this.disposeListener);
		this.composite = new Composite(parent, SWT.NONE);

		this.composite.setBackground(parent.getBackground());

		// Each label sits in the first column beside its widget, and the toggle below spans both
		// columns and is right-aligned.
		GridLayout layout = new GridLayout(2, false);
		this.composite.setLayout(layout);

		// Select colour widgets
		Label label = new Label(this.composite, SWT.NONE);
		label.setBackground(this.composite.getBackground());
		label.setText("Color");
		this.colorButton = new ColorButton(this.composite, SWT.PUSH);
		this.colorButton.setBackground(this.composite.getBackground());
		this.colorButton.addListener(SWT.Selection, new ColorButtonListener());

		label = new Label(this.composite, SWT.NONE);
		label.setBackground(this.composite.getBackground());
		label.setText("Transparency");
		this.alphaScale = new Scale(this.composite, SWT.NONE);
		this.alphaScale.setBackground(this.composite.getBackground());
		// This range matches the transparency spinner on the preference page.
		this.alphaScale.setMinimum(0);
		this.alphaScale.setMaximum(255);
		this.alphaScale.addListener(SWT.Selection, new AlphaScaleListener());
		this.alphaScale.setIncrement(1);
		this.alphaScale.setPageIncrement(15);
		GridData layoutData = new GridData();
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		this.alphaScale.setLayoutData(layoutData);

		// Enable/disable colouring
		this.toggleColoringButton = new Button(this.composite, SWT.TOGGLE);
		this.toggleColoringButton.setText("Enable Coloring");
		this.toggleColoringButton.addListener(SWT.Selection,
				new ToggleColoringListener());
		layoutData = new GridData();
		layoutData.horizontalSpan = 2;
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = SWT.END;
		this.toggleColoringButton.setLayoutData(layoutData);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zalnono.testona.properties.IDiagramAppearanceAdapter#refresh
	 * (org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart,
	 * org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	public void refresh(IGraphicalEditPart editPart,
			IStructuredSelection strucSelection) {

		// An edit part that is outside any Testona editor gives a null domain, and the listener
		// methods then have nothing to register on.
		ITestonaEditor editor = DiagramHelper.getContainingEditor(editPart);
		TransactionalEditingDomain editingDomain = editor == null ? null
				: editor.getEditingDomain();
		setEditingDomain(editingDomain);

		this.mainSelection = DiagramHelper
				.getModelElementByEditPart(editPart, GlobalSuperType.class);

		// Get strucSelection
		List<?> selection;
		// A TestonaTreeEditPart is handed to the editor alone; any other part uses every element
		// of the structured selection.
		if ((Object) editPart instanceof TestonaTreeEditPart) {
			selection = Arrays.asList(editPart);
		} else {
			selection = strucSelection.toList();
		}

		this.coloringEditor.setItems(selection);

		// reloadSettings reads the tag of mainSelection, which was replaced above, so the widgets
		// show the newly selected element.
		reloadSettings();
	}

	private void setEditingDomain(TransactionalEditingDomain editingDomain) {
		// Removal must come first, while the editor still holds the old domain; after the swap,
		// the old domain could no longer be reached to remove the listener.
		removeResourceListener();
		this.coloringEditor.setEditingDomain(editingDomain);
		addResourceListener();
	}

	private void addResourceListener() {
		// Removing first means repeated calls do not register the listener twice on the same
		// domain.
		removeResourceListener();
		TransactionalEditingDomain domain = this.coloringEditor
				.getEditingDomain();

		// With no domain there are no change notifications until a later refresh supplies one.
		if (domain == null) {
			return;
		}
		domain.addResourceSetListener(this.resourceListener);
	}

	private void removeResourceListener() {
		TransactionalEditingDomain domain = this.coloringEditor
				.getEditingDomain();

		if (domain == null) {
			return;
		}
		domain.removeResourceSetListener(this.resourceListener);
	}

	/**
	 * The result is null when there is no main selection; otherwise it is whatever getTagByType
	 * returns for "Coloring", cast to IColoring.
	 */
	private IColoring getMainColoring() {
		return this.mainSelection == null ? null
				: (IColoring) this.mainSelection
						.getTagByType("Coloring");
	}
	
	private void reloadSettings() {
		IColoring coloring = getMainColoring();
		// Without a coloring, the scale is zeroed and disabled, the button shows no colour and the
		// toggle is released. ColorButtonListener reads the disabled scale as no coloring yet and
		// sends the preference alpha instead, for example 180 while the stored alpha is at its
		// default.
		if (coloring == null) {
			this.alphaScale.setSelection(0);
			this.alphaScale.setEnabled(false);
			this.colorButton.setColor(null);
			this.toggleColoringButton.setSelection(false);
		} else {
			this.alphaScale.setSelection(coloring.getAlpha());
			this.alphaScale.setEnabled(true);
			// The colour is stored as an int and unpacked to RGB the same way the preference page
			// does it; the toggle is pressed whenever a coloring exists.
			this.colorButton.setColor(FigureUtilities.integerToRGB(coloring
					.getColor()));
			this.toggleColoringButton.setSelection(true);
		}
	}
}
