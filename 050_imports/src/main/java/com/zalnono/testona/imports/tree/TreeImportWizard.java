package com.zalnono.testona.imports.tree;

import com.zalnono.testona.imports.Activator;
import com.zalnono.testona.imports.TestonaImportWizard;

import java.util.List;

import org.eclipse.ui.IImportWizard;

/**
 * A generic basic import wizard for tree import wizards.
 */
public abstract class TreeImportWizard extends TestonaImportWizard implements IImportWizard {

  

  protected TreeImportWizardPage mainPage;
  protected TreeSelectionPage treeSelectionPage;


  /**
   * When false, treeSelectionPage stays null and is never added.
   */
  private boolean treeSelectionPageEnabled;
  
  /**
   * Default initialization of TestonaImportWizard with treeSelectionPageEnabled=true
   * 
   * @param windowTitle The title of this dialog
   */
  public TreeImportWizard(final String windowTitle) {
    // The tree selection page is on by default.
    this(windowTitle, true);
  }
  
  /**
   * Instantiate this import wizard, including a {@link TreeImportWizardPage}
   * 
   * @param windowTitle The title of this dialog
   * @param treeSelectionPageEnabled Enables the user to select a single tree node instead of all 
   */
  public TreeImportWizard(final String windowTitle, final boolean treeSelectionPageEnabled) {
    super(windowTitle);
    this.treeSelectionPageEnabled = treeSelectionPageEnabled;
  }
 
  
  /**
   * Creates the main page and, if enabled, the tree selection page.
   */
  @Override
  public void afterInit() {
    // Must run before addPages, which dereferences mainPage and, if enabled, treeSelectionPage.
    mainPage = createTreeImportWizardPage();
    if (treeSelectionPageEnabled) {
      treeSelectionPage = new TreeSelectionPage();
    }
  }

  @Override
  public void addPages() {
    super.addPages();

    // The icon is set before the page is added; the selection page gets the same plug-in icon.
    mainPage.setImageDescriptor(Activator.imageDescriptorFromPlugin(getPlugInId(), getWizardTopIcon()));
    addPage(mainPage);

    if (treeSelectionPageEnabled) {
      treeSelectionPage.setImageDescriptor(Activator.imageDescriptorFromPlugin(getPlugInId(), getWizardTopIcon()));
      addPage(treeSelectionPage);
    }

  }

  public abstract String getWizardTopIcon();  
  public abstract String getPlugInId();
  
  /**
   * Read the TreeNodes from the file selected on the main page.
   * 
   * @return the root nodes of the parsed file
   * @throws ITreeParser.ParserException 
   */
  public List<TreeItemNode> getTreeRootNodes() throws ITreeParser.ParserException {
    // The cast below requires the importer created here to be an AbstractTreeImporter, or it
    // throws ClassCastException.
    ensureImporter();    
    String file = mainPage.getFileName();    
    // Parsing also caches the nodes in the importer, so a later runImport reuses this result
    // instead of reading the file again.
    return ((AbstractTreeImporter) importer).getRootNodes(file);
  }
  
  /**
   * Get the file extension which was used to determine the format 
   * @param fileName
   * @return file extension in lowercase
   */
  protected static String getFileExtension(String fileName) {
    // Same rule as in AbstractTreeImporter: "Tree.XML" becomes "xml", and a name without a dot is
    // returned whole in lowercase.
    return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();   
  }    
  
  /**
   * Called from afterInit; the page it returns supplies the file name read by getTreeRootNodes.
   */
  protected abstract TreeImportWizardPage createTreeImportWizardPage();

}
