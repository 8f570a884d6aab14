/*
 * Shows and edits the AutoLayout tags of the selected diagram elements in a tabbed property sheet
 * section. setInput gathers the AutoLayout tags of each selected GlobalSuperType into currentTags
 * and hooks a resource-set listener onto the active editor's editing domain. refresh copies tag
 * values into the widgets. The widget listeners write values back through RecordingCommands on
 * that domain's command stack and then rerun the layout with applyLayout. Later changes to
 * AutoLayout objects in the domain reach the listener, which calls refresh again, and dispose
 * unhooks the listener.
 */
package com.zalnono.testona.sheet;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.autolayout.AutoLayout;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.providers.TestonaLayoutProvider;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.ResetableTimer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.SelectionManager;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class AutoLayoutPropertySection extends AbstractPropertySection {

	/**
	 * One listener instance is kept so the same object can be removed from the old domain when the
	 * editor changes, and again in dispose.
	 */
	private ResourceSetListener resourceSetListener = new MyResourceSetListener();

	private ITestonaEditor testonaEditor;

	/**
	 * Shared by refresh and by every command built in this class; each command writes its value to
	 * all of these tags at once.
	 */
	private AutoLayout[] currentTags = null;

	private Button fixedCheckBox;

	private Group layoutTypeGroup;
	/**
	 * Button i stands for layout type i + 1, so the four buttons cover types 1 to 4; layoutImages
	 * and layoutToolTips use the same indexes.
	 */
	private Button[] layoutButtons = new Button[4];

	private Group positionGroup;
	private Scale positionScale;

	private Group gapsGroup;
	/**
	 * Index 0 holds distX, 1 holds distY and 2 holds distParent, matching gapLabel.
	 */
	private Spinner[] gaps = new Spinner[3];
	private Label[] hintLabel = new Label[2];

	/**
	 * The gap listener clears this flag so the refresh that follows its own command leaves the
	 * spinners untouched; that refresh then sets the flag back to true.
	 */
	private boolean refreshGaps = true;

	/**
	 * Static, so the images are created once for the class and shared by every section instance.
	 */
	private static final Image[] layoutImages = new Image[] {
			TestonaDiagramEditorPlugin
					.findImageDescriptor(
							"/com.zalnono.testona.diagram/icons/layout_plain_button.gif")
					.createImage(),
			TestonaDiagramEditorPlugin
					.findImageDescriptor(
							"/com.zalnono.testona.diagram/icons/layout_descending_button.gif")
					.createImage(),
			TestonaDiagramEditorPlugin
					.findImageDescriptor(
							"/com.zalnono.testona.diagram/icons/layout_ascending_button.gif")
					.createImage(),
			TestonaDiagramEditorPlugin
					.findImageDescriptor(
							"/com.zalnono.testona.diagram/icons/layout_round_button.gif")
					.createImage() };

	private String[] layoutToolTips = new String[] {
			"Hierarchical Alignment", "Diagonal Alignment",
			"Reversed Diagonal Alignment", "Circular Alignment" };

	private static final String[] gapLabel = new String[] {
			"horizontal between children", "vertical between children",
			"vertical" };

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {

		// currentTags is rebuilt even when the part is not an ITestonaEditor; only the listener
		// wiring below needs an editor.
		Object[] objs = SelectionTransformationUtil
				.transformMultiSelection(selection);
		LinkedList<AutoLayout> tags = new LinkedList<AutoLayout>();
		for (Object o : objs) {
			if (!(o instanceof GlobalSuperType))
				continue;
			for (Tag t : ((GlobalSuperType) o).getTags()) {
				if (t instanceof AutoLayout)
					tags.add((AutoLayout) t);
			}
		}
		// An element that carries several AutoLayout tags contributes each of them, and an element
		// with none contributes nothing.
		currentTags = tags.toArray(new AutoLayout[tags.size()]);

		if (!(part instanceof ITestonaEditor)) {
			return;
		}

		// Reference comparison: the listener moves only when a different editor arrives, so it is
		// never added twice to the same domain.
		if (testonaEditor != (ITestonaEditor) part) {
			if (testonaEditor != null)
				testonaEditor.getEditingDomain().removeResourceSetListener(
						resourceSetListener);
			testonaEditor = (ITestonaEditor) part;
			testonaEditor.getEditingDomain().addResourceSetListener(
					resourceSetListener);
		}

	}

	@Override
	public void refresh() {
		super.refresh();

		// Resets the grey mixed-value marking that the multi-tag branch below may apply.
		for (Spinner gap : gaps) {
			gap.setForeground(ColorConstants.menuForeground);
		}

		if (currentTags.length == 1) {

			// The tree hint is shown only when the single tag sits directly inside a TestonaTree.
			boolean visible = currentTags[0].eContainer() instanceof TestonaTree;

			for (Label label : hintLabel) {
				label.setVisible(visible);
			}

			if (fixedCheckBox != null)
				fixedCheckBox.setSelection(currentTags[0].isFixed());
			for (int i = 0; i < layoutButtons.length; i++) {
				layoutButtons[i].setSelection((i + 1) == currentTags[0]
						.getType());
			}
			// Maps alignment in the range -1..1 onto the scale's 0..20; for example, alignment 0.5
			// gives 10 + 5 = 15. PositionScaleCommand applies the inverse.
			positionScale
					.setSelection((int) (10.0f + currentTags[0].getAlignment() * 10.0f));
			if (refreshGaps) {
				gaps[0].setSelection(currentTags[0].getDistX());
				gaps[1].setSelection(currentTags[0].getDistY());
				gaps[2].setSelection(currentTags[0].getDistParent());
			} else {
				refreshGaps = true;
			}
		} else {
			for (Label label : hintLabel) {
				label.setVisible(false);
			}

			// With no tags, the widgets keep their previous values.
			if (currentTags.length == 0)
				return;
			// The first tag is the reference; any tag that differs from it marks that field as
			// mixed.
			boolean multiFixed = currentTags[0].isFixed();
			int multiType = currentTags[0].getType();
			float multiPosition = currentTags[0].getAlignment();
			int multiDx = currentTags[0].getDistX();
			int multiDy = currentTags[0].getDistY();
			int multiDp = currentTags[0].getDistParent();
			boolean mixedType = false;
			for (AutoLayout t : currentTags) {
				if (multiFixed != t.isFixed() && fixedCheckBox != null) {
					fixedCheckBox.setSelection(true);
					fixedCheckBox.setGrayed(true);
				}
				// Once any tag has a different type, mixedType stays true and all four buttons
				// show as pressed. Otherwise the buttons show the shared type.
				if (mixedType || multiType != t.getType()) {
					mixedType = true;
					for (int i = 0; i < layoutButtons.length; i++) {
						layoutButtons[i].setSelection(true);
					}
				} else {
					for (int i = 0; i < layoutButtons.length; i++) {
						layoutButtons[i].setSelection((i + 1) == t.getType());
					}
				}
				if (multiPosition != t.getAlignment()) {
					// mixed alignments keep showing the first tag's position
				}
				// A mixed gap keeps the first tag's value but is drawn light grey.
				if (multiDx != t.getDistX()) {
					gaps[0].setForeground(ColorConstants.lightGray);
					gaps[0].redraw();
				}
				if (multiDy != t.getDistY()) {
					gaps[1].setForeground(ColorConstants.lightGray);
					gaps[1].redraw();
				}
				if (multiDp != t.getDistParent()) {
					gaps[2].setForeground(ColorConstants.lightGray);
					gaps[2].redraw();
				}
			}

			positionScale.setSelection((int) (10.0f + multiPosition * 10.0f));

			if (refreshGaps) {
				gaps[0].setSelection(multiDx);
				gaps[1].setSelection(multiDy);
				gaps[2].setSelection(multiDp);
			} else {
				refreshGaps = true;
			}
		}
	}

	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);

		// Stacks the settings composite above the hint composite.
		parent.setLayout(new FillLayout(SWT.VERTICAL));

		Composite composite = getWidgetFactory().createFlatFormComposite(parent);
		// Four columns, one per group created below on this composite.
		final GridLayout layoutLayout = new GridLayout(4, false);
		composite.setLayout(layoutLayout);

		Composite hintComposite = getWidgetFactory().createFlatFormComposite(
				parent);
		hintComposite.setLayout(new GridLayout(1, false));

		hintLabel[0] = getWidgetFactory()
				.createLabel(
						hintComposite,
						"The tree's Autolayout is the default layout for new elements inserted directly into the tree. To layout all existing elements in the tree, ");
		hintLabel[1] = getWidgetFactory().createLabel(hintComposite,
				"select all items.");
		hintLabel[1].setForeground(ColorConstants.blue);

		hintLabel[1].setCursor(hintLabel[1].getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		hintLabel[1].addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent e) {
			}
			// Selects the visible edit part of each item in the editor's tree, then returns focus
			// to the editor and refreshes this section.
			public void mouseDown(MouseEvent e) {
				if (testonaEditor == null)
					return;
				ITestonaDiagram diagram = testonaEditor.getTestonaDiagram();
				SelectionManager manager = diagram
						.getDiagramGraphicalViewer().getSelectionManager();
				for (TreeItem desc : testonaEditor.getTestonaObject()
						.getTree().getItems()) {
					// The cast assumes each tree item has a TestonaTreeItemEditPart in the
					// diagram.
					TestonaTreeItemEditPart descPart = (TestonaTreeItemEditPart) DiagramHelper
							.getEditPartByModelElement(diagram, desc);
					if (descPart.getFigure().isVisible()) {
						manager.appendSelection(descPart);
					}
				}
				testonaEditor.setFocus();
				refresh();
			}
			public void mouseDoubleClick(MouseEvent e) {
			}
		});

		if (fixedCheckBox != null) {
			fixedCheckBox.addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					fixedCheckBox.setGrayed(false);

					TransactionalEditingDomain editingDomain = testonaEditor
							.getEditingDomain();
					RecordingCommand rc = new RecordingCommand(editingDomain,
							"Set Fixed Layout") {
						@Override
						protected void doExecute() {
							for (AutoLayout t : currentTags) {
								t.setFixed(fixedCheckBox.getSelection());
							}

							applyLayout();
						}
					};
					editingDomain.getCommandStack().execute(rc);
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
		}

		layoutTypeGroup = getWidgetFactory().createGroup(composite,
				"Layout type");
		layoutTypeGroup.setLayout(new GridLayout(layoutButtons.length, true));
		// Acts like a radio group: the clicked button stays pressed and the rest are cleared. The
		// command changes only tags whose type differs and runs the layout only if one changed, so
		// clicking the active type again triggers no layout.
		SelectionListener layoutButtonListener = new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				for (int i = 0; i < layoutButtons.length; i++) {
					if (layoutButtons[i] == e.getSource()) {
						layoutButtons[i].setSelection(true);
						final int index = i;
						if (testonaEditor != null) {
							TransactionalEditingDomain editingDomain = testonaEditor
									.getEditingDomain();
							RecordingCommand rc = new RecordingCommand(
									editingDomain, "Set Layout Type") {
								@Override
								protected void doExecute() {
									boolean isDirty = false;
									for (AutoLayout t : currentTags) {
										if (t.getType() != (index + 1)) {
											t.setType(index + 1);
											isDirty = true;
										}
									}
									if (isDirty) {
										applyLayout();
									}
								}
							};
							editingDomain.getCommandStack().execute(rc);
						}
					} else {
						layoutButtons[i].setSelection(false);
					}
				}

			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		};

		// Button i gets image i and tooltip i, which keeps the index-to-type mapping intact.
		for (int i = 0; i < layoutButtons.length; i++) {
			layoutButtons[i] = getWidgetFactory().createButton(layoutTypeGroup,
					null, SWT.TOGGLE);

			layoutButtons[i].setImage(layoutImages[i]);
			layoutButtons[i].addSelectionListener(layoutButtonListener);
			layoutButtons[i].setToolTipText("");
			layoutButtons[i].setToolTipText(layoutToolTips[i]);
		}

		positionGroup = getWidgetFactory().createGroup(composite, "Position");
		positionGroup.setLayout(new GridLayout(2, false));
		// Range 0..20 in steps of 1, so each step is 0.1 of alignment.
		positionScale = new Scale(positionGroup, SWT.HORIZONTAL);
		positionScale.setMinimum(0);
		positionScale.setMaximum(20);
		positionScale.setPageIncrement(1);
		positionScale.setLayoutData(new GridData(GridData.FILL_BOTH));

		positionScale.addListener(SWT.Selection, new PositionScaleListener());

		gapsGroup = getWidgetFactory().createGroup(composite, "Gaps");
		gapsGroup.setLayout(new GridLayout(2, false));

		// Clears the grey marking and writes all three spinner values to every tag. A gap that was
		// mixed therefore becomes the value shown in its spinner.
		SelectionListener gapListener = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				gaps[0].setForeground(ColorConstants.menuForeground);
				gaps[1].setForeground(ColorConstants.menuForeground);
				gaps[2].setForeground(ColorConstants.menuForeground);
				gaps[0].redraw();
				gaps[1].redraw();
				gaps[2].redraw();
				refreshGaps = false;
				if (testonaEditor != null) {
					TransactionalEditingDomain editingDomain = testonaEditor
							.getEditingDomain();
					RecordingCommand rc = new RecordingCommand(editingDomain,
							"Set Layout Gaps") {
						@Override
						protected void doExecute() {
							for (AutoLayout t : currentTags) {
								t.setDistX(gaps[0].getSelection());
								t.setDistY(gaps[1].getSelection());
								t.setDistParent(gaps[2].getSelection());
							}
							applyLayout();
						}
					};
					editingDomain.getCommandStack().execute(rc);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		};
		for (int i = 0; i < gaps.length; i++) {
			gaps[i] = new Spinner(gapsGroup, SWT.NONE);
			
			// Only the horizontal gap between children may be negative, down to -50. The two
			// vertical gaps range from 1 to 100.
			if (i == 0) {
				gaps[i].setMaximum(100);
				gaps[i].setMinimum(-50);
			} else {
				gaps[i].setMaximum(100);
				gaps[i].setMinimum(1);
			}

			gaps[i].addSelectionListener(gapListener);
			 getWidgetFactory().createLabel(gapsGroup, gapLabel[i]);
		}
	}

	/**
	 * Each scale selection event calls reset on a ResetableTimer built with this object as its
	 * task and 500 as its delay. When the timer fires run, Display.syncExec runs the command on
	 * the UI thread and waits for it to finish.
	 */
	private class PositionScaleListener implements Listener, Runnable {

		private ResetableTimer timer;

		public PositionScaleListener() {
			timer = new ResetableTimer(this, 500);
		}

		@Override
		public void handleEvent(Event event) {
			timer.reset();
		}

		@Override
		public void run() {
			Display.getDefault().syncExec(new PositionScaleCommand());
		}

	}

	private class PositionScaleCommand implements Runnable {

		public PositionScaleCommand() {
		}

		@Override
		public void run() {

			if (testonaEditor == null)
				return;
			TransactionalEditingDomain domain = testonaEditor
					.getEditingDomain();
			RecordingCommand rc = new RecordingCommand(domain,
					"Set Layout Position") {
				@Override
				protected void doExecute() {
					// Inverse of the mapping in refresh; for example, scale value 15 gives 1.5 - 1
					// = 0.5, and 0 gives -1.
					float position = (positionScale.getSelection() / 10.0f) - 1.0f;
					for (AutoLayout t : currentTags) {
						t.setAlignment(position);
					}
					applyLayout();
				}
			};
			domain.getCommandStack().execute(rc);
		}

	}

	/**
	 * Called inside each command's doExecute, so the layout changes are recorded in the same
	 * command as the tag changes. The empty-selection branch reads currentTags[0], so at least one
	 * tag must be present.
	 */
	private void applyLayout() {
		TestonaLayoutProvider layoutProvider = new TestonaLayoutProvider();
		List<TestonaTreeItemEditPart> selection = testonaEditor
				.getTestonaDiagram().getSelectedEditParts();
		if (selection.isEmpty()) {
			// With nothing selected, no layout runs; the first resource of the tag's resource set
			// is only marked modified.
			currentTags[0].eResource().getResourceSet().getResources().get(0)
					.setModified(true);
		} else {
			// Adds descendants of the selected items that are not already in the list, each once,
			// so the layout also moves the subtrees below the selection.
			List<TestonaTreeItemEditPart> children = new ArrayList<TestonaTreeItemEditPart>();
			for (TestonaTreeItemEditPart ep : selection) {
				NodeImpl node = (NodeImpl) ep.getModel();
				TreeItem item = (TreeItem) node.getElement();
				for (TreeItem child : ModelHelper.getDescendants(item)) {
					TestonaTreeItemEditPart childEditPart = (TestonaTreeItemEditPart) DiagramHelper
							.getEditPartByModelElement(
									testonaEditor.getTestonaDiagram(), child);
					if (!selection.contains(childEditPart)
							&& !children.contains(childEditPart)) {
						children.add(childEditPart);
					}
				}
			}
			selection.addAll(children);
			// Runs the layout provider's command directly, inside the enclosing recording
			// transaction.
			layoutProvider.layoutEditParts(selection, null).execute();
		}
	}

	@Override
	public void dispose() {
		// Detaches from the last editor's domain before the section goes away.
		if (testonaEditor != null)
			testonaEditor.getEditingDomain().removeResourceSetListener(
					resourceSetListener);

		super.dispose();
	}

	private class MyResourceSetListener extends ResourceSetListenerImpl {

		public void resourceSetChanged(ResourceSetChangeEvent event) {
			// A notification counts when an AutoLayout is its old value, new value or notifier.
			// break keeps it to one refresh per event, however many notifications match.
			for (Notification notification : event.getNotifications()) {
				if ((notification.getOldValue() instanceof AutoLayout)
						|| (notification.getNewValue() instanceof AutoLayout)
						|| (notification.getNotifier() instanceof AutoLayout)) {
					refresh();
					break;
				}
			}
		}

		public Command transactionAboutToCommit(ResourceSetChangeEvent event)
				throws RollbackException {
			// Returning null adds no pre-commit command to the transaction.
			return null;
		}

	}
}
