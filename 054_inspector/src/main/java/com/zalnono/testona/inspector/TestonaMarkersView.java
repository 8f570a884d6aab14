package com.zalnono.testona.inspector;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.inspector.handler.AddMarker;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.utils.EditorHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gmf.runtime.common.ui.util.PartListenerAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

//Testona inspector plugin markers view
public class TestonaMarkersView extends ViewPart
{
  /**
   * Extension point id
   */
  public static final String INSPECTIONS_EXTENSION = "com.zalnono.testona.Inspections";
  /**
   * Inspection extension name
   */
  public static final String INSPECTION_EXTENSION_NAME = "Name";
  /**
   * Inspection extension implementation
   */
  public static final String INSPECTION_EXTENSION_CLASS = "Inspection";
  /**
   * Plugin ID
   */
  private static final String ID = "com.zalnono.testona.inspector";
  /**
   * Preference key for saving the column width
   */
  private static final String COLUMN0_WIDTH = "Column0Width";
  private static final String COLUMN1_WIDTH = "Column1Width";
  /**
   * Viewer that contains the markers
   */
  private TreeViewer viewer;
  /**
   * List containing all result groups
   */
  private List<IInspector> groups = new ArrayList<>();
  /**
   * List containing all result items
   */
  private List<InspectorFinding> items = new ArrayList<>();
  /**
   * Reference to current editor
   */
  private ITestonaEditor currentEditor;
  /**
   * Listener to remove associated result items if the editor is closed
   */
  private IPartListener partListener;

  //Selects the element of a double clicked result item in the associated editor
  private void selectInEditor(GlobalSuperType item)
  {
    if (item != null)
    {
      //Get active testcase tree editor
      ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
      //Get result items root object
      TestonaObject rootObject = ModelHelper.getTestonaObject(item);
      //Check that the result items root object is from the current editor
      if(editor != null && editor.getTestonaObject().equals(rootObject))
      {
        //Select result item in editor
        if (item instanceof TreeItem)
          editor.getTestonaDiagram().selectTreeItems(Collections.singletonList((TreeItem) item));
        else if (item instanceof TestItem)
          editor.getTestCaseTree().selectTestItems(Collections.singletonList((TestItem) item));
      }
    }
  }

  @Override
  public void createPartControl(Composite parent)
  {
    //Initialize the view
    parent.setLayout(new FillLayout());
    // FULL_SELECTION lets a double click anywhere in the row select that row.
    final Tree tree = new Tree(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
    tree.setHeaderVisible(true);
    tree.addMouseListener(new MouseAdapter()
    {
      /**
       * Double clicking on a result item selects its location in the active editor
       */
      @Override
      public void mouseDoubleClick(MouseEvent e)
      {
        Tree tree = (Tree)e.getSource();
        if (tree.getSelection().length == 0)
          return;
        org.eclipse.swt.widgets.TreeItem selectedItem = tree.getSelection()[0];
        if (selectedItem.getData() instanceof InspectorFinding)
        {
          //Get original object
          InspectorFinding resultItem = (InspectorFinding)selectedItem.getData();
          // This selects only when the finding belongs to the model of the active editor.
          selectInEditor(resultItem.getLocation());
          // This selects the location, or a tag's container, in the active editor when the
          // finding belongs to the model of that editor.
          performSelection(resultItem);
        }
      }
    });
    viewer = new TreeViewer(tree);
    //Create listener for sorting the columns
    SelectionAdapter sortListener = new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent event)
      {
        //Retrieve sorted column and the current direction
        final TreeColumn sortColumn = tree.getSortColumn();
        final TreeColumn currentColumn = (TreeColumn)event.widget;
        int dir = tree.getSortDirection();
        //Check if the column was selected before and if so revert just the direction
        if (sortColumn == currentColumn)
        {
          // Clicking the column that is already sorted only flips the direction.
          dir = (dir == SWT.UP) ? SWT.DOWN : SWT.UP;
        }
        //A other/new column has been selected
        else
        {
          tree.setSortColumn(currentColumn);
          dir = SWT.UP; //Default asc/up sort direction
        }
        // The anonymous comparator needs a final copy of the direction chosen above.
        final int finalDirection = dir;
        //Comparator class that can compare table rows
        ViewerComparator comparator = new ViewerComparator()
        {
          @Override
          public int compare(Viewer viewer, Object arg0, Object arg1)
          {
            // The column is looked up on every compare. Column 0 sorts by message, any other
            // column by location name.
            int columnIndex = Arrays.asList(tree.getColumns()).indexOf(currentColumn);
            //First check correct type
            if (arg0 instanceof InspectorFinding && arg1 instanceof InspectorFinding)
            {
              //Compare index value by column index: current sort column
              int comparison;
              if (columnIndex == 0)
                comparison = Collator.getInstance().compare(
                    ((InspectorFinding)arg0).getMessage(),
                    ((InspectorFinding)arg1).getMessage());
              else
                comparison = Collator.getInstance().compare(
                    ((InspectorFinding)arg0).getLocation().getName(),
                    ((InspectorFinding)arg1).getLocation().getName());
              //Down direction, just multiply with -1
              return comparison * ((finalDirection == SWT.UP) ? 1 : -1);
            }
            // Anything other than two findings compares as equal. Groups at the top level are
            // therefore not reordered, and only findings inside a group are sorted.
            return 0;
          }
        };
        // The sort indicator is set before the comparator. Setting the comparator re-sorts the
        // viewer.
        tree.setSortDirection(dir);
        viewer.setComparator(comparator);
      }
    };
    //Listener for resizing the columns
    ControlListener resizeListener = new ControlListener()
    {
      @Override
      public void controlResized(ControlEvent e)
      {
        //Get the new column width and the corresponding settings identifier
        int width = ((TreeColumn)e.getSource()).getWidth();
        int pos = Arrays.asList(tree.getColumns()).indexOf((TreeColumn)e.getSource());
        // Position 0 stores under the first key. Every other position stores under the second key.
        String key = (pos == 0) ? COLUMN0_WIDTH : COLUMN1_WIDTH;
        //Save the value to the plugin dialog settings
        Activator.getDefault().getDialogSettings().put(key, width);
      }
      @Override
      public void controlMoved(ControlEvent e)
      {
      }
    };
    //Create the table-tree, colums and set their text and width
    TreeColumn column1 = new TreeColumn(tree, SWT.LEFT);
    tree.setLinesVisible(true);
    column1.setAlignment(SWT.LEFT);
    column1.setText("Description");
    int w;
    try
    {
      // A width that was never saved, or is not a number, throws NumberFormatException. That case
      // falls back to 420 pixels.
      w = Activator.getDefault().getDialogSettings().getInt(COLUMN0_WIDTH);
    }
    catch (NumberFormatException e1)
    {
      w = 420;
    }
    column1.setWidth(w);
    column1.addSelectionListener(sortListener);
    column1.addControlListener(resizeListener);
    TreeColumn column2 = new TreeColumn(tree, SWT.RIGHT);
    column2.setAlignment(SWT.LEFT);
    column2.setText("Location");
    try
    {
      w = Activator.getDefault().getDialogSettings().getInt(COLUMN1_WIDTH);
    }
    catch (NumberFormatException e1)
    {
      w = 420;
    }
    column2.setWidth(w);
    column2.addSelectionListener(sortListener);
    column2.addControlListener(resizeListener);
    //Set the content/label providers used for the tree-table and input
    viewer.setContentProvider(new TreeContentProvider());
    viewer.setLabelProvider(new TableLabelProvider());
    // The content provider ignores this input and reads the groups and items fields directly.
    // Those lists must be changed in place and never replaced.
    viewer.setInput(items);
    //Create the action that updates the markers and assign its properties
    Action refreshAction = new Action("Refresh")
    {
      public void run()
      {
        try
        {
          //Update the markers via the add marker handler
          new AddMarker().execute(null);
        }
        catch (ExecutionException e)
        {
          Logger.error(e);
        }
      }
    };
    refreshAction.setToolTipText(refreshAction.getText());
    refreshAction.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(ID, "icons/refresh_tab.gif"));
    //Add the action to the toolbar
    getViewSite().getActionBars().getToolBarManager().add(refreshAction);
    //Add a listener that check if there are closed editors and in this case remove their markers
    partListener = new PartListenerAdapter()
    {
      public void partClosed(IWorkbenchPart part)
      {
        //The current editor was closed, remove associated markers
        if (currentEditor == part)
        {
          clearItems();
          viewer.refresh();
          // Cleared after the refresh, so a later close of some other part cannot match.
          currentEditor = null;
        }
      }
    };
    getSite().getWorkbenchWindow().getPartService().addPartListener(partListener);
    //Refresh the values
    refresh();
  }

  @Override
  public void dispose()
  {
    super.dispose();
    getSite().getWorkbenchWindow().getPartService().removePartListener(partListener);
    currentEditor = null;
    partListener = null;
  }

  @Override
  public void setFocus()
  {
  }

  //Select the currently selected result item in its corresponding editor
  private void performSelection(InspectorFinding resultItem)
  {
    //Rule item 1: Tags are focused via their container
    GlobalSuperType itemToFocus = resultItem.getLocation();
    //Only select when the finding belongs to the model of the active editor
    ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();
    if (activeEditor == null || !activeEditor.getTestonaObject().equals(ModelHelper.getTestonaObject(itemToFocus)))
      return;
    // A tag cannot be selected itself, so its containing element is focused instead.
    if ( itemToFocus instanceof Tag ) {
      itemToFocus = (GlobalSuperType) itemToFocus.eContainer();
    }
    //Rule item 2: Focus on test item
    //Check if the currently selected item is a TestItem
    if ( itemToFocus instanceof TestItem ) {
      //Retrieve current tree editor part
      ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
      //Make the item the new selection
      List< TestItem > selection = new ArrayList<>();
      selection.add((TestItem)itemToFocus);
      editor.getTestCaseTree().selectTestItems(selection);
    }

    //Rule item 3: Focus on tree item
    //Check if the currently selected item is a TreeItem
    if (itemToFocus instanceof TreeItem) {
      //Retrieve current diagram editor part
      ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
      //Make the item the new selection
      List< TreeItem> selection = new ArrayList<>();
      selection.add((TreeItem)itemToFocus);
      editor.getTestonaDiagram().selectTreeItems(selection);
    }
  }

  public void clearItems()
  {
    // Groups are derived from items, so both lists are always cleared together.
    items.clear();
    groups.clear();
  }

  /**
   * Groups keep the order in which their inspector first appears. Duplicates are detected with
   * equals.
   */
  private void addAll(List<InspectorFinding> findings)
  {
    //Create groups
    for(InspectorFinding f : findings)
      if( !groups.contains(f.getInspector()))
        groups.add(f.getInspector());

    items.addAll(findings);
  }

  /**
   * Refresh all markers
   */
  public void refresh()
  {
    //Get current editor
    currentEditor = EditorHelper.getActiveTestonaEditor();
    //Check if the current editor is not available
    if (currentEditor == null)
    {
      //Clear the current markers and refresh the viewer
      clearItems();
      // With no active Testona editor the view is emptied, and currentEditor stays null.
      viewer.refresh();
      return;
    }
    //Get the test model of the current editor
    TestonaObject cte = currentEditor.getTestonaObject();
    //First removes all remaining markers
    clearItems();
    //Iterate all inspection point extensions
    IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(INSPECTIONS_EXTENSION);
    // A null model leaves the view empty while still keeping currentEditor set.
    if( cte != null )
      for (IConfigurationElement e : config)
        try
        {
          //Use the configuration element to get a instantiate its extension (with default constructor)
          Object extension = e.createExecutableExtension(INSPECTION_EXTENSION_CLASS);
          //Also get the group name attribute to know whenever to update the markers at all
          String name = e.getAttribute(INSPECTION_EXTENSION_NAME);
          //Check the object is valid (and compatible) and that the group name is set
          if ((extension instanceof IInspector) && !name.isEmpty())
          {
            IInspector inspector = (IInspector)extension;
            List<InspectorFinding> findings = inspector.visit(currentEditor);
            addAll(findings);
          }
        }
        catch (CoreException e1)
        {
          Logger.error(e1);
        }
    //Refresh the viewer
    viewer.refresh();
    // Everything is expanded so that findings are visible without opening each group.
    viewer.expandAll();
  }

  /**
   * Content provider for the TestonaMarkersView
   */
  private class TreeContentProvider implements ITreeContentProvider
  {
    @Override
    public Object[] getChildren(Object parentElement)
    {
      if (parentElement instanceof IInspector)
      {
        List<InspectorFinding> result = new ArrayList<>();
        for(InspectorFinding f : items)
          if(f.getInspector() == parentElement)
            result.add(f);
        return result.toArray();
      }
      else
        return null;
    }
    @Override
    public Object getParent(Object element)
    {
      // Parents are not tracked, because only groups have children.
      return null;
    }
    @Override
    public boolean hasChildren(Object element)
    {
      // A group exists only if it received at least one finding, so it always has children.
      if (element instanceof IInspector)
        return true;
      else
        return false;
    }
    @Override
    public Object[] getElements(Object inputElement)
    {
      // Only the inspector groups appear at the top level.
      return groups.toArray();
    }
    @Override
    public void dispose()
    {
    }
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }
  }

  /**
   * Label provider for the TestonaMarkersView
   */
  private class TableLabelProvider implements ITableLabelProvider
  {
    /**
     * Names of the icons that are availabe for drawing by the plug-in (i.e. the warning or error icon)
     */
    private final String[] iconNames = { "icons/info_tsk.gif", "icons/warn_tsk.gif", "icons/error_tsk.gif" };
    /**
     * Mapping of the paths of the icon files to cached images
     */
    private Map<String, Image> icons = new HashMap<>();

    /**
     * Default constructor that load all icons into the icons map
     */
    private TableLabelProvider()
    {
      //Iterate all available icons and retrieve the corresponding image object
      for (String s : iconNames)
        icons.put(s, AbstractUIPlugin.imageDescriptorFromPlugin(ID, s).createImage());
    }
    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
      switch (columnIndex)
      {
        case 0: //Inspection severity/group (i.e. Info, Warning or Error)
        {
          //Check if this is a marker or a marker group
          int severity;
          if (element instanceof InspectorFinding)
            severity = ((InspectorFinding)element).getSeverity();
          else
            severity = ((IInspector)element).getSeverity();
          //Retrieve the image for the severity key
          if (severity < iconNames.length)
            return icons.get(iconNames[severity]);
          else
            return null;
        }
        case 1: //Result item location
          if (element instanceof InspectorFinding)
          {
            // Location icons are cached per class name, in the same map as the severity icons. If
            // no descriptor is found, nothing is cached and the lookup runs again on the next
            // call.
            String globalSuperTypeClass = ((InspectorFinding)element).getLocation().getClass().toString();
            if (icons.containsKey(globalSuperTypeClass))
              return icons.get(globalSuperTypeClass);
            else
            {
              //If the icon is not in the cache, create it and cache it for later use
              ImageDescriptor d = TestonaDiagramEditorPlugin.getInstance()
                  .getItemImageDescriptor(((InspectorFinding)element).getLocation());
              if (d != null)
              {
                Image image = d.createImage();
                icons.put(globalSuperTypeClass, image);
                return image;
              }
            }
          }
          break;
      }
      return null;
    }
    @Override
    public String getColumnText(Object element, int columnIndex)
    {
      if (element instanceof IInspector)
      {
        switch (columnIndex)
        {
          case 0: //Inspection group title with the number of its findings
            // The count comes from the content provider, so it matches the number of children
            // shown under the group.
            int size = ((TreeContentProvider)viewer.getContentProvider()).getChildren(element).length;
            // For example, "Title (1 item)" for one finding and "Title (3 items)" for three.
            return ((IInspector)element).getGroupTitle() + " (" + size + " " +
                   ((size == 1) ? "item" : "items") + ")";
          case 1: //Do nothing
          default:
            return null;
        }
      }
      else
      {
        switch (columnIndex)
        {
          case 0:   //Finding information
          {
            String msg = ((InspectorFinding)element).getMessage();
            //Check if this is a multi-line text, if so make it a single line
            msg = StringUtils.toSingleLine(msg);
            return msg;
          }
          case 1: //Location of the item
          {
            String name = ((InspectorFinding)element).getLocation().getName();
            //Check if this is a multi-line text, if so make it a single line
            name = StringUtils.toSingleLine(name);
            return name;
          }
          default:
            return null;
        }
      }
    }
    @Override
    public void addListener(ILabelProviderListener listener)
    {
    }
    @Override
    public void dispose()
    {
      // Every image in the cache was created by this provider with createImage, so this provider
      // must dispose it.
      for (Image i : icons.values())
        if (i != null && !i.isDisposed())
          i.dispose();
      icons.clear();
    }
    @Override
    public boolean isLabelProperty(Object element, String property)
    {
      return false;
    }
    @Override
    public void removeListener(ILabelProviderListener listener)
    {
    }
  }
}
