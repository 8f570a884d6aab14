/*
 * A test importer built on AbstractTreeImporter. Its configuration holds four properties,
 * createParser supplies a SAX parser over the input file, and importRootNodes passes the parsed
 * roots to TestonaDiagramGenerator.createNewEditor together with the output name, the import style
 * and the connect-with-root flag. The parser builds each TreeItemNode together with its model
 * item, and keeps a stack of open elements so that every node is attached to the element that
 * encloses it.
 */
package com.zalnono.testona.imports;

import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.imports.configproperties.ConnectWithRootProp;
import com.zalnono.testona.imports.configproperties.ImportStyleProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.imports.tree.AbstractTreeImporter;
import com.zalnono.testona.imports.tree.ITreeParser;
import com.zalnono.testona.imports.tree.SaxTreeParserBase;
import com.zalnono.testona.imports.tree.TreeItemNode;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A tree importer as the import plug-ins write one, for the tests: it reads nested
 * {@code <node type="composition|classification|class" name=".." bg=".."/>} elements, from plain XML
 * or from the Document.xml of a .zip, and writes them to a new TESTONA file.
 */
class XmlTreeImporter extends AbstractTreeImporter {

  /**
   * Each call checks one key; these are the same four keys that getDefaultConfiguration fills.
   */
  @Override
  public void validateConfiguration(Map<String, Serializable> configuration) {
    InputFileNameProp.validate(configuration);
    OutputFileNameProp.validate(configuration);
    ImportStyleProp.validate(configuration);
    ConnectWithRootProp.validate(configuration);
  }

  @Override
  public Map<String, Serializable> getDefaultConfiguration() {
    Map<String, Serializable> configuration = new HashMap<String, Serializable>();
    InputFileNameProp.getDefault(configuration);
    OutputFileNameProp.getDefault(configuration);
    ImportStyleProp.getDefault(configuration);
    ConnectWithRootProp.getDefault(configuration);
    return configuration;
  }

  @Override
  protected ITreeParser createParser(String input) {
    return new XmlTreeParser(input);
  }

  @Override
  protected boolean importRootNodes(List<TreeItemNode> rootNodes, Map<String, Serializable> configuration) throws Exception {
    TestonaDiagramGenerator.createNewEditor(rootNodes, OutputFileNameProp.get(configuration),
        ImportStyleProp.get(configuration), ConnectWithRootProp.get(configuration));
    return true;
  }

  @Override
  protected String getImportCommandName() {
    return "Import XML tree";
  }

  /**
   * roots holds the top-level nodes in document order. open is a stack of node elements not yet
   * closed, and its top is the parent of the next node.
   */
  static class XmlTreeParser extends SaxTreeParserBase {
    private final boolean zipped;
    private final List<TreeItemNode> roots = new ArrayList<TreeItemNode>();
    private final Deque<TreeItemNode> open = new ArrayDeque<TreeItemNode>();

    XmlTreeParser(String filename) {
      super(filename);
      // When this is true, the base class reads the archive's Document.xml entry instead of the
      // file itself, as TreeParserTest shows.
      zipped = getFileExtension(filename).equals("zip");
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
      // Elements other than node, such as the tree wrapper, are skipped and never pushed, which
      // keeps the pops in endElement matched to the pushes here.
      if (!qName.equals("node")) {
        return;
      }
      TreeItemNode node = new TreeItemNode(attributes.getValue("name"));
      String type = attributes.getValue("type");
      // Any type value other than composition or classification becomes a class.
      TreeItem item = type.equals("composition") ? TestonaFactory.eINSTANCE.createTestonaComposition()
          : type.equals("classification") ? TestonaFactory.eINSTANCE.createTestonaClassification()
          : TestonaFactory.eINSTANCE.createTestonaClass();
      item.setName(node.getName());
      node.setTreeItem(item);
      // bg is parsed as a decimal int, so bg='255' gives 255; a value that is not a number throws
      // NumberFormatException.
      if (attributes.getValue("bg") != null) {
        node.getStyle().setBgColor(Integer.parseInt(attributes.getValue("bg")));
      }
      // An empty stack means a top-level node. Otherwise the top is the enclosing node, and the
      // child is linked on the node side and the model side, with its parent set.
      if (open.isEmpty()) {
        roots.add(node);
      } else {
        open.peek().addChild(node);
        open.peek().getTreeItem().getChildren().add(item);
        item.setParent(open.peek().getTreeItem());
      }
      // Top-level nodes are pushed too, so nested nodes find their parent, and the pop in
      // endElement removes this node when it closes.
      open.push(node);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
      // Pops only for node, matching the pushes in startElement.
      if (qName.equals("node")) {
        open.pop();
      }
    }

    @Override
    public boolean isZippedXml() {
      return zipped;
    }

    @Override
    public List<TreeItemNode> getRootNodes() {
      return roots;
    }
  }
}
