/*
 * Tests the tree import end to end. XmlTreeImporter parses an XML tree into TreeItemNode objects,
 * and TestonaDiagramGenerator turns them into a model with a classification tree and a GMF
 * diagram, either in a new .testona file or in a model already loaded. start must run first,
 * because reading the written file back through an EMF resource set needs the "testona" extension
 * mapped to its factory. The new-file tests expect runImport to throw IllegalStateException after
 * the file is written, so they check the file on disk rather than an editor.
 */
package com.zalnono.testona.imports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.imports.configproperties.ConnectWithRootProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.imports.tree.TreeItemNode;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.TestonaResourceFactoryNew;
import com.zalnono.testona.util.TestonaResourceImplNew;

import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tree imports (050's share): a tree read from a file becomes the classification tree and diagram
 * of a new TESTONA file, or is added to an open one.
 */
class TreeImportTest {

  /**
   * One composition Car holding the classification Color, whose classes are red and blue. The bg
   * attribute on red is the only style given, and the first test checks that its 255 reaches the
   * fill colour of red's view.
   */
  private static final String TREE = "<tree><node type='composition' name='Car'>"
      + "<node type='classification' name='Color'><node type='class' name='red' bg='255'/>"
      + "<node type='class' name='blue'/></node></node></tree>";

  /**
   * JUnit makes a fresh temporary folder for each test, so input and output files of different
   * tests never meet.
   */
  @TempDir
  Path dir;

  @BeforeAll
  static void start() throws Exception {
    // The factory goes into the global EMF registry, so it holds for every resource set the tests
    // create afterwards, including those from newResourceSet.
    TestonaTestEnvironment.start();
    // as the model plug-in's extension parser registers it
    Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("testona", new TestonaResourceFactoryNew());
  }

  @Test
  void treeFileBecomesANewTestonaFile() throws Exception {
    Path input = Files.writeString(dir.resolve("car.xml"), TREE);
    String output = dir.resolve("car.testona").toString();
    IImporter importer = new XmlTreeImporter();
    // The defaults fill every key that validateConfiguration checks. Only the input and output
    // names are set after that, so the import style and the connect-with-root flag keep their
    // default values.
    Map<String, Serializable> configuration = importer.getDefaultConfiguration();
    InputFileNameProp.set(configuration, input.toString());
    OutputFileNameProp.set(configuration, output);

    // the file is written before its editor opens, which takes the running workbench
    assertThrows(IllegalStateException.class, () -> importer.runImport(configuration));

    // A new resource set loads the file from disk, so the assertions see what was written and not
    // a model held in memory. Content 0 is the model object and content 1 the diagram.
    Resource resource = TestonaTestEnvironment.newResourceSet().getResource(URI.createFileURI(output), true);
    TestonaComposition root = ((TestonaObject) resource.getContents().get(0)).getTree().getRootNode();
    // the single imported composition becomes the root
    assertEquals("Car", root.getName());
    TreeItem color = root.getChildren().get(0);
    assertEquals("Color", color.getName());
    assertSame(root, color.getParent());
    // Children keep the document order of the XML: red comes before blue.
    assertEquals(List.of("red", "blue"), names(color.getChildren()));

    Diagram diagram = (Diagram) resource.getContents().get(1);
    // view fails the test with an AssertionError when the diagram has no node for the item, so
    // these lines also prove that the class and the classification each got a view.
    Node red = view(diagram, color.getChildren().get(0));
    // The view types are compared as literal strings; the first child view of red is checked as
    // well.
    assertEquals("2004", red.getType());
    assertEquals("5004", ((View) red.getChildren().get(0)).getType());
    assertEquals(255, ((FillStyle) red.getStyle(NotationPackage.Literals.FILL_STYLE)).getFillColor());
    // The classification's view has a different type from its classes' views.
    assertEquals("2006", view(diagram, color).getType());
  }

  @Test
  void severalRootsStayBesideTheFileNamedRootUnlessConnected() throws Exception {
    // Two top-level classifications and no composition. With ConnectWithRootProp false, a root
    // named after the output file is made and the two classifications are left beside it,
    // unattached.
    Path input = Files.writeString(dir.resolve("two.xml"),
        "<tree><node type='classification' name='Size'/><node type='classification' name='Weight'/></tree>");
    String output = dir.resolve("two.testona").toString();
    IImporter importer = new XmlTreeImporter();
    Map<String, Serializable> configuration = importer.getDefaultConfiguration();
    InputFileNameProp.set(configuration, input.toString());
    OutputFileNameProp.set(configuration, output);
    ConnectWithRootProp.set(configuration, false);
    assertThrows(IllegalStateException.class, () -> importer.runImport(configuration));

    TestonaTree tree = ((TestonaObject) TestonaTestEnvironment.newResourceSet()
        .getResource(URI.createFileURI(output), true).getContents().get(0)).getTree();
    assertEquals("two.testona", tree.getRootNode().getName());
    assertTrue(tree.getRootNode().getChildren().isEmpty());
    // getItems still lists all three, root first, so the loose classifications belong to the tree
    // even though the root has no children.
    assertEquals(List.of("two.testona", "Size", "Weight"), names(tree.getItems()));
  }

  @Test
  void anOutputFileThatCannotBeWrittenFailsTheImport() throws Exception {
    // the diagram plug-in, which logs the failed save, runs as in the program
    new TestonaDiagramEditorPlugin() {
      // getPreferenceStore is overridden to return the shared test store, so the plug-in started
      // here reads its preferences from that store.
      @Override
      public IPreferenceStore getPreferenceStore() {
        return TestonaTestEnvironment.STORE;
      }
    }.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(TestonaDiagramEditorPlugin.class)));
    Path input = Files.writeString(dir.resolve("size.xml"), "<tree><node type='classification' name='Size'/></tree>");
    // notes is a plain empty file, so size.testona resolved under it has a parent that is not a
    // folder, and writing the output there fails.
    Path notAFolder = Files.writeString(dir.resolve("notes"), "");
    IImporter importer = new XmlTreeImporter();
    Map<String, Serializable> configuration = importer.getDefaultConfiguration();
    InputFileNameProp.set(configuration, input.toString());
    OutputFileNameProp.set(configuration, notAFolder.resolve("size.testona").toString());

    // the import fails with the cause instead of opening an editor on a file never written
    ExecutionException e = assertThrows(ExecutionException.class, () -> importer.runImport(configuration));
    // The IOException of the failed write is kept as the cause of the ExecutionException that
    // runImport throws.
    assertInstanceOf(IOException.class, e.getCause());
  }

  @Test
  void onlySelectedNodesJoinAnOpenModelAndLooseOnesTheRoot() throws Exception {
    // Builds an open model by hand: a tree whose root composition is flagged as root, set as root
    // node and listed among the items, inside a resource that is never saved.
    TestonaResourceImplNew resource = (TestonaResourceImplNew) TestonaTestEnvironment.newResourceSet()
        .createResource(URI.createFileURI(dir.resolve("open.testona").toString()));
    TestonaObject model = TestonaFactory.eINSTANCE.createTestonaObject();
    TestonaTree tree = TestonaFactory.eINSTANCE.createTestonaTree();
    TestonaComposition root = TestonaFactory.eINSTANCE.createTestonaComposition();
    root.setRoot(true);
    tree.setRootNode(root);
    tree.addItem(root);
    model.setTree(tree);
    resource.getContents().add(model);

    // The input forest: A (with tag Origin and font colour 42) has child a1, and B has child b1.
    // Only a1 and B are marked unselected below.
    TreeItemNode a = node("A", TestonaFactory.eINSTANCE.createTestonaClassification(), null);
    a.addTag(new TreeItemNode.NodeTag("Origin", "about A"));
    a.getStyle().setFontColor(42);
    TreeItemNode a1 = node("a1", TestonaFactory.eINSTANCE.createTestonaClass(), a);
    a1.setSelected(false);
    TreeItemNode b = node("B", TestonaFactory.eINSTANCE.createTestonaComposition(), null);
    b.setSelected(false);
    TreeItemNode b1 = node("b1", TestonaFactory.eINSTANCE.createTestonaClassification(), b);
    List<TreeItemNode> nodes = List.of(a, b);

    // The assertions show what addToModel with true does here: A joins the root, a1 and B stay out
    // of the tree's items, and b1 is added to the items although its parent was skipped.
    TestonaDiagramGenerator.addToModel(resource, model, nodes, true);
    assertTrue(tree.getItems().containsAll(List.of(a.getTreeItem(), b1.getTreeItem())));
    assertFalse(tree.getItems().contains(a1.getTreeItem()) || tree.getItems().contains(b.getTreeItem()));
    assertSame(root, a.getTreeItem().getParent());
    // below an unselected node an item is cut loose and does not join the root
    assertNull(b1.getTreeItem().getParent());
    // The NodeTag comes back as a CustomTagWrapper found by its type name; its data tag is a
    // TextualTag that holds the text.
    CustomTagWrapper origin = (CustomTagWrapper) a.getTreeItem().getTagByType("Origin");
    assertEquals("about A", ((TextualTag) origin.getDataTag()).getTextContent());

    // A new diagram with no element. addToDiagram adds exactly two views, one for A and one for
    // b1, the same two items that joined the model.
    Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
    TestonaDiagramGenerator.addToDiagram(diagram, nodes, true);
    assertEquals(2, diagram.getChildren().size());
    // The font colour 42 set on A's node style shows up in the FontStyle of A's view.
    assertEquals(42, ((org.eclipse.gmf.runtime.notation.FontStyle) view(diagram, a.getTreeItem())
        .getStyle(NotationPackage.Literals.FONT_STYLE)).getFontColor());
    assertTrue(view(diagram, b1.getTreeItem()).getElement() instanceof TestonaClassification);
  }

  /**
   * Links a node and its model item the way XmlTreeParser.startElement does: the child is added on
   * the node side and on the item side, and the item's parent points back. With a null parent the
   * node stays a root.
   */
  private static TreeItemNode node(String name, TreeItem item, TreeItemNode parent) {
    TreeItemNode node = new TreeItemNode(name);
    item.setName(name);
    node.setTreeItem(item);
    if (parent != null) {
      parent.addChild(node);
      parent.getTreeItem().getChildren().add(item);
      item.setParent(parent.getTreeItem());
    }
    return node;
  }

  /**
   * Finds the diagram child whose element is the item, comparing by identity. It casts every child
   * to Node, and a missing view fails the test with the item's name.
   */
  private static Node view(Diagram diagram, TreeItem item) {
    for (Object child : diagram.getChildren()) {
      if (((Node) child).getElement() == item) {
        return (Node) child;
      }
    }
    throw new AssertionError("no view of " + item.getName());
  }

  /**
   * Names in list order, so a whole child or item list can be compared in one assertion.
   */
  private static List<String> names(List<TreeItem> items) {
    return items.stream().map(TreeItem::getName).collect(Collectors.toList());
  }
}
