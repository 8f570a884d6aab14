/*
 * Extends the diagram editor's colors-and-fonts property section with a button that clears the
 * fill, fill-transparency handling, and toggle buttons for the orientation and text alignment of
 * tree items. initializeControls builds the inherited controls and then adds the orientation and
 * alignment groups. setInput stores the selection, which both refresh and the button listeners
 * later read. refresh redraws the fill-color button icon and sets each toggle from the styles on
 * the selected items' notation nodes. Pressing a toggle runs model commands in the items' editing
 * domain, then forces each affected figure to lay out and repaint again.
 */
package com.zalnono.testona.properties;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.commands.AlignmentCommand;
import com.zalnono.testona.edit.commands.RotationCommand;
import com.zalnono.testona.edit.parts.RotatableRectangleFigure;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.styles.RotationStyle;
import com.zalnono.testona.styles.StylesFactory;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.internal.properties.Properties;
import org.eclipse.gmf.runtime.diagram.ui.properties.internal.l10n.DiagramUIPropertiesImages;
import org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance.ColorsAndFontsPropertySection;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.TextStyle;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPart;

public class EditPartAppearance extends ColorsAndFontsPropertySection {

   /**
    * Controls both the creation of the orientation buttons and refreshRotation. The two must
    * agree, because refreshRotation reads every entry of orientationButtons.
    */
   private static final boolean ROTATION_CONTROLS_ENABLED = true;
   DiagramAppearanceAdapterWidgetBuilder widgetBuilder;
   private Group orientationGroup;
   private Group alignmentGroup;
   /**
    * Indices map to degrees as follows: 0 is 270, 1 is 0, 2 is 90 and 3 is 180. The switch in
    * refreshRotation and the switch in the orientation listener both depend on this order.
    */
   private Button[] orientationButtons = new Button[4];
   /**
    * Index 0 is left, 1 is center and 2 is right, matching alignmentToolTips and alignmentImage,
    * which both use the same index.
    */
   private Button[] alignmentButtons = new Button[3];
   /**
    * Entry i is the tooltip for orientationButtons[i], so it must follow the same order as the
    * array of degrees.
    */
   private static final String[] orientationToolTips = { "90°  left", "0° ", "90°  right", "180° " };
   private static final String[] alignmentToolTips = { "left", "center", "right" };
   // Order Matters here!
   private static final String[] orientationImage = { "orientationB", "orientationA", "orientationD", "orientationC" };
   private static final String[] alignmentImage = { "align-left", "align-center", "align-right" };
   /**
    * Holds the raw selection from setInput. The rotation and alignment code reads this instead of
    * getInput(), and it only uses the TestonaTreeItemEditPart elements in it.
    */
   private ISelection selection;

   public EditPartAppearance() {
      super();
      widgetBuilder = new DiagramAppearanceAdapterWidgetBuilder();
   }

   /**
    * Adds a push button to the inherited font group that clears the fill. It also hides the
    * line-color button, enables the fill button only when the section is not read-only, and sends
    * fill-button clicks to changeFillColor.
    */
   @Override
   protected Composite createFontsGroup(Composite contents) {
      Button button;
      Composite rc = super.createFontsGroup(contents);
      // If the layout is not a GridLayout, a warning is logged and the clear button is still added
      // with the existing layout.
      if (rc.getLayout() instanceof GridLayout) {
         GridLayout layout = (GridLayout) rc.getLayout();
         layout.numColumns = 8;
      } else {
         Logger.warn("EditPartAppearance.createFontsGroup(): toolBar composite was exptected to have a grid layout.");
      }

      button = new Button(rc, SWT.PUSH);
      button.setImage(TestonaDiagramEditorPlugin.getInstance().getBundledImage("icons/clear.gif"));
      button.addListener(SWT.Selection, new Listener() {
         @Override
         public void handleEvent(final Event event) {
            List<ICommand> commands = new LinkedList<ICommand>();
            // Uses alpha 0, so each selected part becomes transparent and its color is reset. The
            // action name differs from FILL_COLOR_COMMAND_NAME, so the override below adds no
            // opaque commands to this batch.
            addTransparencyCommands("Clear Fill Color", commands, 0);
            executeAsCompositeCommand("Clear Fill Color", commands);
         }
      });

      super.lineColorButton.setVisible(false);
      super.fillColorButton.setEnabled(!isReadOnly());
      super.fillColorButton.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent event) {
            changeFillColor(event);
         }
      });
      return rc;
   }

   /**
    * When the action is a fill-color change, this appends one command per input part that sets
    * transparency to 255. The list is the one the superclass runs as a single composite, so
    * choosing a color also makes an earlier cleared fill opaque again.
    */
   @Override
   protected CommandResult executeAsCompositeCommand(String actionName, List commands) {
      if (FILL_COLOR_COMMAND_NAME.equals(actionName)) {
         addTransparencyCommands(actionName, commands, 255);
      }

      return super.executeAsCompositeCommand(actionName, commands);
   }

   /**
    * Adds one command per edit part in getInput() to the caller's list. Each command is bound to
    * the resource of that part's view and sets the fill transparency to alpha. An empty input adds
    * nothing.
    */
   private void addTransparencyCommands(String actionName, List<ICommand> commands, int alpha) {
      final EStructuralFeature transFeature = (EStructuralFeature) PackageUtil
            .getElement(Properties.ID_FILLTRANSPARENCY);
      final EStructuralFeature colorFeature = (EStructuralFeature) PackageUtil.getElement(Properties.ID_FILLCOLOR);

      ListIterator<?> iter = getInput().listIterator();
      while (iter.hasNext()) {
         final IGraphicalEditPart ep = (IGraphicalEditPart) iter.next();
         commands.add(createCommand(actionName, ((View) ep.getModel()).eResource(), new Runnable() {
            public void run() {
               ep.setStructuralFeatureValue(transFeature, alpha);
               if (alpha == 0) {
                  // reset the fill color to white
                  ep.setStructuralFeatureValue(colorFeature, 16777215);
               }
            }
         }));
      }
   }

   /**
    * Reads the fill color of the single input inside a read action and replaces the cached value.
    * Any input that is not a GraphicalEditPart, including no input, falls back to
    * DEFAULT_PREF_COLOR.
    */
   protected void updateColorCache() {
      super.updateColorCache();

      executeAsReadAction(new Runnable() {
         public void run() {
            IGraphicalEditPart input = getSingleInput();
            fillColor = input instanceof GraphicalEditPart
                  ? FigureUtilities.integerToRGB((Integer) input
                        .getStructuralFeatureValue(NotationPackage.eINSTANCE.getFillStyle_FillColor()))
                  : DEFAULT_PREF_COLOR;
         }
      });
   }

   /**
    * Saves the current color as an integer in previousColor before changeColor runs, then caches
    * the RGB value that changeColor returns. If fillColor is null, previousColor keeps whatever
    * value it already had.
    */
   protected void changeFillColor(SelectionEvent event) {

      if (fillColor != null) {
         previousColor = FigureUtilities.RGBToInteger(fillColor);
      }

      fillColor = changeColor(event, fillColorButton, "Appearance.fillColor", //$NON-NLS-1$
            Properties.ID_FILLCOLOR, FILL_COLOR_COMMAND_NAME, DiagramUIPropertiesImages.DESC_FILL_COLOR);

   }

   /**
    * Does nothing more once the section is disposed. After that it rebuilds the fill button icon
    * from the cached color and then syncs the builder, the orientation toggles and the alignment
    * toggles.
    */
   @Override
   public void refresh() {
      super.refresh();
      if (isDisposed())
         return;
      // Disposes the image from the previous refresh before a new one is created, so repeated
      // refreshes do not pile up undisposed SWT images.
      disposeImage(fillColorButton.getImage());
      Image overlayedImage = new ColorOverlayImageDescriptor(DiagramUIPropertiesImages.DESC_FILL_COLOR.getImageData(),
            fillColor).createImage();
      fillColorButton.setImage(overlayedImage);
      widgetBuilder.refresh(getSingleInput(), (IStructuredSelection) getSelection());

      refreshRotation();
      refreshAlignmentButtonSelection();
   }

   /**
    * Counts the selected items at each rotation and presses every button whose count is non-zero,
    * so a mixed selection can press several buttons. For example, two items at 0 and one at 90
    * give {0,2,1,0}, which presses buttons 1 and 2. Any angle outside the four cases is not
    * counted.
    */
   private void refreshRotation() {
      if (ROTATION_CONTROLS_ENABLED) {
         int count[] = { 0, 0, 0, 0 };
         if (selection instanceof IStructuredSelection) {
            Iterator<?> iter = ((IStructuredSelection) selection).iterator();
            while (iter.hasNext()) {
               Object o = iter.next();
               if (o instanceof TestonaTreeItemEditPart) {

                  TreeItem t = DiagramHelper.getModelElementByEditPart(o, TreeItem.class);
                  // With false, this never returns null and never adds a style to the node, so
                  // refreshing does not change the model.
                  RotationStyle rotationStyle = getRotationStyle(t, false);
                  if (rotationStyle != null) {
                     int intRotation = RotatableRectangleFigure.getIntRotation(rotationStyle);
                     switch (intRotation) {
                     case 0:
                        count[1]++;
                        break;
                     case 90:
                        count[2]++;
                        break;
                     case 180:
                        count[3]++;
                        break;
                     case 270:
                        count[0]++;
                        break;
                     }
                  }

               }
            }
         }
         for(int i=0; i < 4; i++) {
            Button b = orientationButtons[i];
            b.setSelection(count[i] > 0);
         }
      }
   }
   
   /**
    * Clears all three toggles first, then presses one for each item's alignment. A mixed selection
    * can therefore press more than one toggle.
    */
   private void refreshAlignmentButtonSelection() {
      for (Button b : alignmentButtons) {
         b.setSelection(false);
      }

      if (selection instanceof IStructuredSelection) {
         Iterator<?> iter = ((IStructuredSelection) selection).iterator();
         while (iter.hasNext()) {
            Object o = iter.next();
            if (o instanceof TestonaTreeItemEditPart) {

               TreeItem t = DiagramHelper.getModelElementByEditPart(o, TreeItem.class);
               // A node that has no TextStyle yields a new center-aligned style, so such items
               // press the center button.
               TextStyle textStyle = getTextStyle(t);

               // The buttons are ordered left, center, right, not in the order of the enum values.
               switch (textStyle.getTextAlignment().getValue()) {
               case TextAlignment.LEFT:
                  alignmentButtons[0].setSelection(true);
                  break;
               case TextAlignment.RIGHT:
                  alignmentButtons[2].setSelection(true);
                  break;
               case TextAlignment.CENTER:
                  alignmentButtons[1].setSelection(true);
                  break;
               }

            }
         }
      }

   }

   /**
    * Returns the first RotationStyle among the node's styles. If there is none, it creates a new
    * one and attaches it to the node only when createIfMissing is true. The result is never null.
    */
   private RotationStyle getRotationStyle(TreeItem t, boolean createIfMissing) {
      Node node = ModelHelper.getNodeByModelElement(t);
      for (Object style : node.getStyles()) {
         if (style instanceof RotationStyle) {
            return (RotationStyle) style;
         }
      }

      RotationStyle rotationStyle = StylesFactory.eINSTANCE.createRotationStyle();
      if (createIfMissing) {
         node.getStyles().add(rotationStyle);
      }
      return rotationStyle;
   }

   /**
    * Returns the first TextStyle on the node. Otherwise it returns a new center-aligned style that
    * is never attached to the node.
    */
   private TextStyle getTextStyle(TreeItem t) {
      Node node = ModelHelper.getNodeByModelElement(t);
      for (Object style : node.getStyles()) {
         if (style instanceof TextStyle) {
            return (TextStyle) style;
         }
      }

      TextStyle textStyle = StylesFactory.eINSTANCE.createTextAlignmentStyle();
      textStyle.setTextAlignment(TextAlignment.CENTER_LITERAL);
      return textStyle;
   }

   /**
    * Places the group inside the parent's first child and attaches its left edge to that
    * composite's first child. The grid has one equal-width column per button, so all four toggles
    * sit in one row.
    */
   private void createOrientationGroup(Composite parent) {
      if (ROTATION_CONTROLS_ENABLED) {
         orientationGroup = getWidgetFactory().createGroup((Composite) parent.getChildren()[0],
               "Orientation");
         FormData formData = new FormData();
         formData.left = new FormAttachment(((Composite) parent.getChildren()[0]).getChildren()[0]);
         orientationGroup.setLayoutData(formData);
         orientationGroup.setLayout(new GridLayout(orientationButtons.length, true));

         SelectionListener orientationButtonListener = new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
               // SWT.TOGGLE buttons do not exclude one another, so every button other than the
               // pressed one is deselected here to make them behave like radio buttons.
               for (Button b : orientationButtons) {
                  if (b != e.getSource()) {
                     b.setSelection(false);
                  }
               }
               // Turns the button index back into degrees using the order of orientationButtons.
               // An index that is not found (-1) falls through to the default, which is 0.
               int button = Arrays.asList(orientationButtons).indexOf(e.getSource());
               int dir;
               switch (button) {
               case 0:
                  dir = 270;
                  break;
               case 2:
                  dir = 90;
                  break;
               case 3:
                  dir = 180;
                  break;
               case 1:
               default:
                  dir = 0;
                  break;
               }

               // Collects every selected tree item and runs a single RotationCommand for all of
               // them in the editing domain of the first item. Nothing runs when no tree items are
               // selected.
               if (selection instanceof IStructuredSelection) {
                  Iterator<?> iter = ((IStructuredSelection) selection).iterator();
                  List<TreeItem> treeItems = new ArrayList<TreeItem>();
                  List<TestonaTreeItemEditPart> editParts = new ArrayList<TestonaTreeItemEditPart>();
                  while (iter.hasNext()) {
                     Object o = iter.next();
                     if (o instanceof TestonaTreeItemEditPart) {
                        editParts.add((TestonaTreeItemEditPart) o);
                        TreeItem t = DiagramHelper.getModelElementByEditPart(o, TreeItem.class);
                        treeItems.add(t);
                     }
                  }
                  if (!treeItems.isEmpty()) {
                     TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(treeItems.get(0));
                     ModelHelper.executeEMFCommand(editingDomain, new RotationCommand(editingDomain, "Set Rotation",
                           dir, treeItems));
                  }
                  // Invalidates the layout, refreshes and repaints each part so its figure shows
                  // the new rotation right away.
                  if (!editParts.isEmpty()) {
                     for (TestonaTreeItemEditPart t : editParts) {
                        t.getFigure().getLayoutManager().invalidate();
                        t.refresh();
                        t.getFigure().repaint();
                     }
                  }
               }
            }

            // Handles default selection the same way as a normal click.
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
               widgetSelected(e);
            }
         };

         // Creates each toggle with the image and tooltip at the same index, and all of them share
         // one listener.
         for (int i = 0; i < orientationButtons.length; i++) {
            orientationButtons[i] = getWidgetFactory().createButton(orientationGroup, "", SWT.TOGGLE);
            orientationButtons[i].setImage(TestonaDiagramEditorPlugin.getInstance()
                  .getBundledImage("icons/" + orientationImage[i] + ".png"));
            orientationButtons[i].addSelectionListener(orientationButtonListener);
            orientationButtons[i].setToolTipText(orientationToolTips[i]);
         }
      }
   }

   /**
    * Built the same way as the orientation group, but its left edge is attached to the second
    * child of the parent's first composite.
    */
   private void createAlignmentGroup(Composite parent) {
      alignmentGroup = getWidgetFactory().createGroup((Composite) parent.getChildren()[0],
            "Alignment");

      FormData formData = new FormData();
      formData.left = new FormAttachment(((Composite) parent.getChildren()[0]).getChildren()[1]);
      alignmentGroup.setLayoutData(formData);
      alignmentGroup.setLayout(new GridLayout(alignmentButtons.length, true));

      SelectionListener alignmentButtonListener = new SelectionListener() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            for (Button b : alignmentButtons) {
               if (b != e.getSource()) {
                  b.setSelection(false);
               }
            }
            // Maps index 0, 1 and 2 to left, center and right in TextAlignment.
            int button = Arrays.asList(alignmentButtons).indexOf(e.getSource());
            TextAlignment alignment = null;
            switch (button) {
            case 0:
               alignment = TextAlignment.LEFT_LITERAL;
               break;
            case 1:
               alignment = TextAlignment.CENTER_LITERAL;
               break;
            case 2:
               alignment = TextAlignment.RIGHT_LITERAL;
               break;
            }

            // Unlike rotation, alignment runs one AlignmentCommand per item, each in the editing
            // domain that item belongs to.
            if (selection instanceof IStructuredSelection) {
               Iterator<?> iter = ((IStructuredSelection) selection).iterator();
               List<TestonaTreeItemEditPart> editParts = new ArrayList<TestonaTreeItemEditPart>();
               while (iter.hasNext()) {
                  Object o = iter.next();
                  if (o instanceof TestonaTreeItemEditPart) {
                     editParts.add((TestonaTreeItemEditPart) o);
                     TreeItem t = DiagramHelper.getModelElementByEditPart(o, TreeItem.class);
                     TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(t);
                     ModelHelper
                           .executeEMFCommand(editingDomain, new AlignmentCommand(editingDomain, alignment, t));
                  }
                  if (!editParts.isEmpty()) {
                     for (TestonaTreeItemEditPart t : editParts) {
                        t.getFigure().getLayoutManager().invalidate();
                        t.refresh();
                        t.getFigure().repaint();
                     }
                  }
               }
            }
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e) {
            widgetSelected(e);
         }
      };

      for (int i = 0; i < alignmentButtons.length; i++) {
         alignmentButtons[i] = getWidgetFactory().createButton(alignmentGroup, "", SWT.TOGGLE);
         alignmentButtons[i].setImage(TestonaDiagramEditorPlugin.getInstance().getBundledImage(
               "icons/" + alignmentImage[i] + ".png"));
         alignmentButtons[i].addSelectionListener(alignmentButtonListener);
         alignmentButtons[i].setToolTipText(alignmentToolTips[i]);
      }
   }

   /**
    * The superclass must run first, because both groups index into parent.getChildren()[0], which
    * the inherited controls create. The alignment group is created after the orientation group.
    */
   @Override
   protected void initializeControls(Composite parent) {
      super.initializeControls(parent);
      createOrientationGroup(parent);
      createAlignmentGroup(parent);
      widgetBuilder.init(parent);
   }

   /**
    * Stores the selection before any refresh or button press reads it.
    */
   public void setInput(IWorkbenchPart part, ISelection selection) {
      super.setInput(part, selection);
      this.selection = selection;
   }

}
