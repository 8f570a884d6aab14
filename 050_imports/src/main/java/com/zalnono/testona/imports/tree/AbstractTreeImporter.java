package com.zalnono.testona.imports.tree;

import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Imports treeish file format into a Testona tree structure 
 * 
 * @see IImporter
 */
public abstract class AbstractTreeImporter implements IImporter {

  /**
   * Cached parse result: set by getRootNodes and reused by runImport, so a file parsed earlier is
   * not parsed again.
   */
  private List<TreeItemNode> rootNodes;

  
  public AbstractTreeImporter() {    
  }


  @Override
  public boolean runImport(Map<String, Serializable> configuration) throws Exception {
    // Runs before the input file name is read, so that read happens only after validation.
    validateConfiguration(configuration);
    
    // Nodes already parsed, e.g. through the wizard's tree selection, are imported without
    // re-reading the file.
    if(rootNodes == null) {
      String inputFile = InputFileNameProp.get(configuration);
      rootNodes = getRootNodes(inputFile);
    }
    return importRootNodes(rootNodes, configuration);
  }

  protected abstract ITreeParser createParser(String input);

  protected abstract boolean importRootNodes(List<TreeItemNode> rootNodes, Map<String, Serializable> configuration) throws Exception;
    
  /**
   * Each call parses afresh and replaces the cached nodes used by a later runImport.
   */
  public List<TreeItemNode> getRootNodes(String input) throws ITreeParser.ParserException {
    ITreeParser parser = createParser(input);
    parser.parse();
    rootNodes = parser.getRootNodes();    
    return rootNodes;
  }  
  
  /**
   * Get the file extension which was used to determine the format 
   * @param fileName
   * @return file extension in lowercase
   */
  protected static String getFileExtension(String fileName) {
    // Without a dot, lastIndexOf gives -1 and the whole name is returned: "Tree.XML" becomes
    // "xml", "README" becomes "readme", "a.tar.gz" becomes "gz".
    return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();   
  }

  protected abstract String getImportCommandName();

}
