/*
 * Menu contribution that adds a cascading color menu to a Testona editor and applies the chosen
 * color to the selected model elements. fill builds a submenu with a Clear item, a fixed palette,
 * a configurable default entry and a More Colors item that opens the system color dialog. Each
 * color item stores its ColoringEntry as data, with null standing for Clear. The shared listeners
 * read that data and call setColor, which takes the editor's current selection and asks
 * ChangeColoringHandler to set or remove coloring in the editor's editing domain.
 */
package com.zalnono.testona.diagram.coloring.menu;

import static org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n.DiagramUIActionsMessages.*;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.diagram.coloring.Activator;
import com.zalnono.testona.diagram.coloring.commands.ChangeColoringHandler;
import com.zalnono.testona.diagram.coloring.preferences.ColoringPreferences;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.ClearColorImageDescriptor;
import com.zalnono.testona.utils.ColorImageDescriptor;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ColoringMenuContributionItem extends ContributionItem {
  
  /**
   * Label and RGB pair stored as a menu item's data and read back when the item is chosen.
   */
  private static class ColoringEntry {
    public final String name;
    public final RGB rgb;

    private ColoringEntry (String name, RGB rgb) {
      this.name = name;
      this.rgb = rgb;
    }
  }

  public static final String BGCOLOR_LABEL = "Background Color";
  public static final String SUBTREE_LABEL = "Subtree Color";

  /**
   * Palette shown between Clear and the separator, in this order; the labels come from the GMF
   * diagram UI action messages.
   */
  private static final ColoringEntry[] COLORING_ENTRIES = {
    new ColoringEntry(ColorPropertyChangeAction_white    , new RGB(0xFF,0xFF,0xFF)),
    new ColoringEntry(ColorPropertyChangeAction_black    , new RGB(0x00,0x00,0x00)),
    new ColoringEntry(ColorPropertyChangeAction_lightGray, new RGB(0xC0,0xC0,0xC0)),
    new ColoringEntry(ColorPropertyChangeAction_gray     , new RGB(0x80,0x80,0x80)),
    new ColoringEntry(ColorPropertyChangeAction_darkGray , new RGB(0x40,0x40,0x40)),
    new ColoringEntry(ColorPropertyChangeAction_red      , new RGB(0xE3,0xA4,0x9C)),
    new ColoringEntry(ColorPropertyChangeAction_green    , new RGB(0xA6,0xC1,0x98)),
    new ColoringEntry(ColorPropertyChangeAction_blue     , new RGB(0x98,0xA8,0xBF)),
    new ColoringEntry(ColorPropertyChangeAction_yellow   , new RGB(0xE1,0xE1,0x87)),
    new ColoringEntry(ColorPropertyChangeAction_magenta  , new RGB(0xB8,0x97,0xC0)),
    new ColoringEntry(ColorPropertyChangeAction_cyan     , new RGB(0x9B,0xC7,0xCC)),
    new ColoringEntry(ColorPropertyChangeAction_pink     , new RGB(0xE4,0xB3,0xE5)),
    new ColoringEntry(ColorPropertyChangeAction_orange   , new RGB(0xED,0xC9,0x7A))
  };

  /**
   * Null when no Testona editor was active; the selection-based setColor then does nothing.
   */
  private final TestonaEditor editor;
  private final ChangeColoringHandler commandFactory;
  private final ColoringEntry defaultColoringEntry;
  private final String menuName;

  /**
   * Binds to the active Testona editor found by EditorHelper, with white as the default color and
   * the background label.
   */
  public ColoringMenuContributionItem() {
    this(
        null, 
        (TestonaEditor) EditorHelper.getActiveTestonaEditor(), 
        new ChangeColoringHandler(), 
        new RGB(255, 255, 255),
        BGCOLOR_LABEL);
  }
  
  /**
   * Finds the editor through the workbench; editor stays null when there is no active window, no
   * active page or no active Testona editor. The label is always the subtree label.
   */
  public ColoringMenuContributionItem(String id, ChangeColoringHandler commandFactory, RGB defaultColor){
    super(id);
    this.defaultColoringEntry = new ColoringEntry(ColorPropertyChangeAction_default, defaultColor);
    this.menuName = SUBTREE_LABEL;
    this.commandFactory = commandFactory;
    
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    if (window == null){
      editor = null;
      return;
    }
    IWorkbenchPage workbenchPage = window.getActivePage();
    if (workbenchPage == null){
      editor = null;
      return;
    }
    IEditorPart editorPart = workbenchPage.getActiveEditor();
    if (!(editorPart instanceof TestonaEditor)){
      editor = null;
      return;
    }
    this.editor = (TestonaEditor) editorPart;
  }

  public ColoringMenuContributionItem(String id, TestonaEditor editor, ChangeColoringHandler commandFactory, RGB defaultColor, String menuName) {
    super(id);
    this.defaultColoringEntry = new ColoringEntry(ColorPropertyChangeAction_default, defaultColor);
    this.menuName = menuName;
    this.editor = editor;
    this.commandFactory = commandFactory;
  }

  @Override
  public void fill(Menu parent, int index) {
    // The cascade item is inserted at the requested index and carries the whole color submenu.
    final MenuItem colorItem = new MenuItem(parent, SWT.CASCADE, index);
    colorItem.setText(menuName);
    colorItem.setImage(Activator.getDefault().getImageRegistry().get("subtree-color"));
    final Menu colorMenu = new Menu(parent);
    colorItem.setMenu(colorMenu);

    // One listener of each kind is shared by all color items; they tell the items apart by the
    // data each one carries.
    final Listener coloringListener = new SetColorListener();

    final Listener disposeListener = new MenuItemDisposeListener();

    // Clear stores null data, which SetColorListener turns into a removal.
    createColoringMenuItem(colorMenu, "Clear", null, new ClearColorImageDescriptor(), coloringListener, disposeListener);

    for (ColoringEntry entry : COLORING_ENTRIES) {
      createColoringMenuItem(colorMenu, entry.name, entry, new ColorImageDescriptor(entry.rgb), coloringListener,
          disposeListener);
    }

    new MenuItem(colorMenu, SWT.SEPARATOR);

    createColoringMenuItem(colorMenu, defaultColoringEntry.name, defaultColoringEntry, new ColorImageDescriptor(defaultColoringEntry.rgb),
        coloringListener, disposeListener);

    // More Colors gets no data, no image and no dispose listener; it picks its color from a dialog
    // instead.
    final MenuItem moreColorsItem = new MenuItem(colorMenu, SWT.PUSH);
    moreColorsItem.setText(ColorPropertyChangeAction_moreColors);
    moreColorsItem.addListener(SWT.Selection, new MoreColorsListener());
  }

  /**
   * Does nothing when the editor, its site or its selection provider is missing; otherwise only
   * GlobalSuperType elements of the selection are passed on.
   */
  private void setColor(RGB rgb) {
    if (editor == null) {
      return;
    }
    IWorkbenchPartSite site = editor.getSite();
    if (site == null) {
      return;
    }

    ISelectionProvider selectionProvider = site.getSelectionProvider();
    if (selectionProvider == null) {
      return;
    }

    ISelection selection = selectionProvider.getSelection();
    List<GlobalSuperType> selectedGsts = SelectionTransformationUtil.transformMultiSelection(selection, GlobalSuperType.class);
    setColor(rgb, selectedGsts);
  }
  
  /**
   * Example: with two tree items and one other element selected, only the two tree items are
   * colored; with that other element selected alone, it is colored, because a single item is
   * passed through whatever its type. A null rgb removes coloring, and alpha always comes from
   * preferences.
   */
  public void setColor(RGB rgb, List<? extends GlobalSuperType> items) {
    if (items.isEmpty()) {
      return;
    }
    int alpha = ColoringPreferences.INSTANCE.getDefaultAlpha();
    if (items.size() != 1) {
      // With several selected elements only tree items are colored
      List<TreeItem> selectedTis = new ArrayList<TreeItem>(items.size());
      for (GlobalSuperType gst : items) {
        if (gst instanceof TreeItem) {
          selectedTis.add((TreeItem) gst); 
        }
      }
      if (selectedTis.isEmpty()) {
        return;
      }
      if (rgb == null){
        commandFactory.removeColoring(getEditingDomain(), selectedTis);
        return;
      }
      commandFactory.setColoring(getEditingDomain(), selectedTis, rgb, alpha);
      return;
    } 
    
    if (rgb == null){
      commandFactory.removeColoring(getEditingDomain(), items.get(0));
    } else {
      commandFactory.setColoring(getEditingDomain(), items.get(0), rgb, alpha);
    }
  }

  private TransactionalEditingDomain getEditingDomain() {
      // Yields null when no editor is bound.
      return editor == null ? null : editor.getEditingDomain();
  }

  private static void createColoringMenuItem(final Menu colorMenu, final String name, final ColoringEntry entry,
      final ImageDescriptor imageDescr, Listener coloringListener, Listener disposeListener) {
    MenuItem item = new MenuItem(colorMenu, SWT.PUSH);
    item.setText(name);
    item.setData(entry);
    // Each item gets its own Image, which the dispose listener must free, since SWT images hold
    // operating system resources.
    item.setImage(imageDescr.createImage());

    item.addListener(SWT.Selection, coloringListener);
    item.addListener(SWT.Dispose, disposeListener);
  }

  // Releases the image created for a color menu item
  private static class MenuItemDisposeListener implements Listener {
    public void handleEvent(Event event) {
      Image image = ((MenuItem) event.widget).getImage();
      image.dispose();
    }
  }

  private class SetColorListener implements Listener {
    public void handleEvent(Event event) {
      // The data is the ColoringEntry set in createColoringMenuItem; null marks the Clear item.
      ColoringEntry entry = (ColoringEntry) event.widget.getData();
      if (entry == null) {
        ColoringMenuContributionItem.this.setColor(null);
        return;
      }

      ColoringMenuContributionItem.this.setColor(entry.rgb);
    }
  }

  private class MoreColorsListener implements Listener {
    public void handleEvent(Event event) {
      ColorDialog colorDialog = new ColorDialog(Display.getCurrent().getActiveShell());
      // open blocks until the dialog closes and returns null if it is cancelled, in which case
      // nothing changes.
      final RGB rgb = colorDialog.open();

      if (rgb == null) {
        return;
      }

      ColoringMenuContributionItem.this.setColor(rgb);
    }
  }

}
