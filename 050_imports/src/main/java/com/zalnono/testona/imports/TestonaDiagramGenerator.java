/*
 * Turns a tree of imported TreeItemNode entries into Testona model items and GMF diagram nodes,
 * either in a new file or in an open editor. For a new file, createNewEditor builds and saves a
 * resource through createResource, which seeds an empty Testona object, root composition and test
 * group, then adds the selected nodes to the model and, when formatting is on, to the diagram. It
 * then opens the file in an editor, arranges it and saves it. For an open editor, addToEditor adds
 * the nodes to the editor's existing model and diagram in one undoable command. In both paths
 * addToModel and addToDiagram walk the same node tree recursively, each inside a transactional
 * command.
 */
package com.zalnono.testona.imports;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.imports.tree.TreeItemNode;
import com.zalnono.testona.part.Messages;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.TestonaDiagramEditorUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.TestonaResourceImplNew;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.util.ObjectAdapter;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.commands.ArrangeCommand;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;

/**
 * Creates Diagram elements for nodes created by importers.
 */
public final class TestonaDiagramGenerator {

  // utility class
  private TestonaDiagramGenerator() {
    // intentionally empty
  }

  /**
   * Creates one notation node per selected node at any depth, each with one child node, a fill
   * style and a font style. Unselected nodes get no view, but their descendants are still visited.
   */
  static void addToDiagram(Diagram diagram, List<TreeItemNode> children, Boolean format) {
    for (TreeItemNode node : children) {
      if (node.isSelected()) {
        Node gmfNode = NotationFactory.eINSTANCE.createNode();
        gmfNode.setElement(node.getTreeItem());
        Bounds bounds = NotationFactory.eINSTANCE.createBounds();
        gmfNode.setLayoutConstraint(bounds);
        Node diagramNodeEdit = NotationFactory.eINSTANCE.createNode();
        try {
          // An item that is none of the three kinds keeps an empty type, so the parse below fails;
          // the exception is logged and the node is still inserted with its child untyped.
          String elementType = "";
          if (node.getTreeItem() instanceof TestonaClass) {
            elementType = "2004";
          }
          if (node.getTreeItem() instanceof TestonaComposition) {
            elementType = "2005";
          }
          if (node.getTreeItem() instanceof TestonaClassification) {
            elementType = "2006";
          }

          gmfNode.setType(elementType);
          // The child's type is the parent's type plus 3000, so "2004" gives "5004".
          String editElementType = "" + (Integer.valueOf(elementType).intValue() + 3000);
          diagramNodeEdit.setType(editElementType);
        } catch (Exception ex) {
          Logger.error(ex);
        }
        gmfNode.insertChild(diagramNodeEdit);

        // set formatting
        FillStyle fillStyle = NotationFactory.eINSTANCE.createFillStyle();
        FontStyle fontStyle = NotationFactory.eINSTANCE.createFontStyle();
        // With formatting off, both styles are still added, but with their default values.
        if (format) {
          // Only positive colours and font sizes of zero or more are copied; anything else keeps
          // the style default.
          if (node.getStyle().getFontColor() > 0) {
            fontStyle.setFontColor(node.getStyle().getFontColor());
          }
          if (node.getStyle().getBgColor() > 0) {
            fillStyle.setFillColor(node.getStyle().getBgColor());
          }
          fontStyle.setFontName(node.getStyle().getFontName());
          if (node.getStyle().getFontsize() > -1) {
            fontStyle.setFontHeight(node.getStyle().getFontsize());
          }
          fontStyle.setItalic(node.getStyle().isItalic());
          fontStyle.setBold(node.getStyle().isBold());
          fontStyle.setUnderline(node.getStyle().isUnderline());
          fontStyle.setStrikeThrough(node.getStyle().isStrikeThrough());
        }
        gmfNode.getStyles().add(fillStyle);
        gmfNode.getStyles().add(fontStyle);
        diagram.insertChild(gmfNode);
      }
      // Recursion does not depend on selection, so a selected child under an unselected parent
      // still gets a view.
      addToDiagram(diagram, node.getChildren(), format);
    }
  }

  /**
   * Add new items (mapped to treenode) into "cteObj"
   * @param resource The resource of the model
   * @param cteObj TestonaObject model element to store tree items
   * @param treeItemNode List of tree items to be added
   * @param connectWithRoot True if parentless items should be attached to the root node
   */
  static void addToModel(TestonaResourceImplNew resource, TestonaObject cteObj, List<TreeItemNode> treeItemNode, boolean connectWithRoot) {
    // Each selected item is added to the tree and given its tags. An unselected item is cut loose
    // instead: its item children are cleared and its parent is nulled, so it does not hang on the
    // model. Only the top call can attach parentless items to the root, because the recursion
    // always passes false.
    for (TreeItemNode node : treeItemNode) {
      if (node.isSelected()) {
        cteObj.getTree().addItem(node.getTreeItem());

        // Needs an existing root node. The item is linked in both directions, as parent and as a
        // child of the root.
        if (connectWithRoot && node.getTreeItem().getParent() == null && cteObj.getTree().getRootNode() != null) {
          node.getTreeItem().setParent(cteObj.getTree().getRootNode());
          cteObj.getTree().getRootNode().getChildren().add(node.getTreeItem());
        }

        for (TreeItemNode.NodeTag tag : node.getTags()) {
          createTag(tag, node.getTreeItem(), cteObj);
        }
      } else {
        node.getTreeItem().getChildren().clear();
        node.getTreeItem().setParent(null);
      }
      addToModel(resource, cteObj, node.getChildren(), false);
    }
  }

  /**
   * Required to let model creators attach user defined tags to items.
   * @param nodeTag The tag name and content to attach
   * @param item The tree item receiving the tag
   * @param cteObj The model holding the tag manager
   */
  private static void createTag(TreeItemNode.NodeTag nodeTag, TreeItem item, TestonaObject cteObj) {
    // Finds the model's TagManager tag, or adds one when it is missing, so the tag name can be
    // registered.
    TagManagerTag tagManagerTag = (TagManagerTag) cteObj.getTagByType("TagManager");
    if (tagManagerTag == null) {
      tagManagerTag = TagmanagerFactory.eINSTANCE.createTagManagerTag();
      cteObj.addTag(tagManagerTag);
    }

    boolean found = false;
    // A name already known to the tag manager is not registered again. A new name becomes a
    // textual custom tag that everyone may use.
    for (String availableTag : tagManagerTag.getAvailableTags()) {
      if (availableTag.equals(nodeTag.getName())) {
        found = true;
        break;
      }
    }
    if (!found) {
      TestonaTagPermission permission = PermissionFactory.eINSTANCE.createTestonaTagPermission();
      permission.setPermissionForAll(Permission.ALLOWED);
      tagManagerTag.addCustomTag(nodeTag.getName(),"TextualTagImpl", permission, null, null);
    }

    // If the item already has a tag of this name, that tag is reused, so a repeated tag name on
    // one node overwrites the earlier content.
    Tag newTag = item.getTagByType(nodeTag.getName());
    if (newTag == null) {
      newTag = tagManagerTag.getNewTagForName(nodeTag.getName());
      item.addTag(newTag);
    }
    // The text is set either on a plain textual tag or on the textual data tag inside a wrapper.
    // Any other tag kind is left without content.
    if (newTag instanceof TextualTag) {
      ((TextualTag) newTag).setTextContent(nodeTag.getContent());
    } else if(newTag instanceof CustomTagWrapper){
      CustomTagWrapper ctw=(CustomTagWrapper)newTag;
      if (ctw.getDataTag() instanceof TextualTag){
        ((TextualTag) ctw.getDataTag()).setTextContent(nodeTag.getContent());
      }
    }
  }

  /**
   * Creates resource.
   * @param cteFileName Filename to store model
   * @param rootNodes Input data to be processed
   * @param format True when formatting (color etc.) should be set
   * @param connectWithRoot True if parentless items should be attached to the root node
   * @return the created resource
   * @throws Exception on error
   */
  private static Resource createResource(final String cteFileName, final List<TreeItemNode> rootNodes, final boolean format, final boolean connectWithRoot) throws Exception {
    // Each new file gets its own editing domain; the resource is created for a file URI of the
    // given name and cast to the Testona resource type.
    TransactionalEditingDomain editingDomain = GMFEditingDomainFactory.INSTANCE.createEditingDomain();
    URI diagramURI = URI.createFileURI(cteFileName);

    @SuppressWarnings("boxing")
    final TestonaResourceImplNew resource = (TestonaResourceImplNew) editingDomain.getResourceSet().createResource(diagramURI);

    AbstractTransactionalCommand command = new AbstractTransactionalCommand(editingDomain, Messages.CteDiagramEditorUtil_CreateDiagramCommandLabel, Collections.EMPTY_LIST) {
      @Override
      protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        final TestonaObject cteObj = createTestonaObjectInResource(cteFileName, resource);
        TestonaTree tree = cteObj.getTree();

        // A lone selected composition at the top is merged into the generated root rather than
        // added beside it. Any other input is added with the caller's connectWithRoot choice.
        boolean hasSingleRootComp = rootNodes.size() == 1 && rootNodes.get(0).isSelected() && rootNodes.get(0).getTreeItem() instanceof TestonaComposition;
        if (hasSingleRootComp) {
          TestonaComposition newRoot = (TestonaComposition) rootNodes.get(0).getTreeItem();
          TestonaComposition oldRoot = addAsRootComposition(tree, newRoot);
          // The node now points at the existing root, so the diagram pass draws the root and not
          // the discarded composition. The node itself is not passed to addToModel, so the root is
          // not added twice.
          rootNodes.get(0).setTreeItem(oldRoot);
          // the merged composition's tags (e.g. its description) go to the root that takes its place
          for (TreeItemNode.NodeTag tag : rootNodes.get(0).getTags()) {
            createTag(tag, oldRoot, cteObj);
          }
          // The merged composition's children are added with root attachment on, so parentless
          // items hang under the root.
          addToModel(resource, cteObj, rootNodes.get(0).getChildren(), true);
        } else {
          addToModel(resource, cteObj, rootNodes, connectWithRoot);
        }

        // The diagram is built only after the model is complete, because it is created for the
        // finished tree.
        createDiagram(rootNodes, format, tree, resource);

        // A failed save is logged and handed on, so no editor is opened on a file never written.
        try {
          resource.save(TestonaDiagramEditorUtil.getSaveOptions());
        } catch (IOException e) {
          TestonaDiagramEditorPlugin.getInstance().logError("Unable to store model and diagram resources", e); //$NON-NLS-1$
          throw new ExecutionException("Unable to store model and diagram resources", e); //$NON-NLS-1$
        }
        return CommandResult.newOKCommandResult();
      }

    };
    // The command runs at once, so the resource is filled and saved before it is returned.
    OperationHistoryFactory.getOperationHistory().execute(command, new NullProgressMonitor(), null);

    return resource;
  }

  /**
   * Adds imported nodes in given testona editor.
   * @param editor The editor to add the nodes to
   * @param rootNodes Input data to be processed
   * @param format True when formatting (color etc.) should be set
   * @param connectWithRoot True if parentless items should be attached to the root node
   * @param cmdLabel Name of command for undo/redo
   * @return the editor's model resource
   * @throws Exception on error
   */
  public static Resource addToEditor(final ITestonaEditor editor, final List<TreeItemNode> rootNodes, final boolean format, final boolean connectWithRoot, String cmdLabel) throws Exception {
    // Precondition: the editor's resource set holds a Testona resource. The first such resource is
    // used; without one, the index reaches the list size and the lookup below fails.
    TransactionalEditingDomain editingDomain = editor.getEditingDomain();
    int index = 0;

    for (Resource res : editingDomain.getResourceSet().getResources()) {
      if (res instanceof TestonaResourceImplNew) {
        break;
      }
      index++;
    }

    final TestonaResourceImplNew resource = (TestonaResourceImplNew) editingDomain.getResourceSet().getResources().get(index);
    final Diagram diagram = editor.getTestonaDiagram().getDiagram();

    AbstractTransactionalCommand command = new AbstractTransactionalCommand(editingDomain, cmdLabel, Collections.EMPTY_LIST) {
      @Override
      protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        addToModel(resource, editor.getTestonaObject(), rootNodes, connectWithRoot);
        // Here the diagram nodes are always added; the format flag only decides whether styles are
        // filled.
        addToDiagram(diagram, rootNodes, format);
        // refresh the diagram policies asynchronously on the UI thread
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            DiagramHelper.refreshDiagramPolicies(diagram);
          }
        };

        Display display = editor.getTestonaDiagram().getDiagramGraphicalViewer().getControl().getDisplay();
        // asyncExec queues the refresh on the viewer's UI thread to run later, not inside this
        // command.
        display.asyncExec(runnable);
        return CommandResult.newOKCommandResult();
      }

    };
    // Runs under the given label in the operation history, so the model and diagram additions can
    // be undone in one step.
    OperationHistoryFactory.getOperationHistory().execute(command, new NullProgressMonitor(), null);
    return resource;
  }

  private static Diagram createDiagram(List<TreeItemNode> nodes, boolean format, TestonaTree model, Resource resource) {
    // When no diagram is created, nothing is added to the resource and null is returned.
    Diagram diagram = ViewService.createDiagram(model, "Testona", TestonaDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);
    if (diagram != null) {
      // Without formatting, the new file's diagram gets no nodes from here; they are left for the
      // editor to lay out.
      if (format) {        // add nodes only when formatting is set
        addToDiagram(diagram, nodes, format);
      }
      resource.getContents().add(diagram);
    }
    return diagram;
  }

  private static TestonaComposition addAsRootComposition(TestonaTree model, TestonaComposition newRoot) {
    // The existing root keeps its identity, takes the imported composition's name and adopts its
    // children, whose parent is then set to it.
    TestonaComposition oldRoot = model.getRootNode();
    oldRoot.setName(newRoot.getName());
    oldRoot.getChildren().addAll(newRoot.getChildren());
    for (TreeItem child : newRoot.getChildren()) {
      child.setParent(oldRoot);
    }
    return oldRoot;
  }

  private static TestonaObject createTestonaObjectInResource(String filename, TestonaResourceImplNew resource) {
    // The folder is stripped at either separator. Example: "C:\\x\\Demo.CTE" gives tree "Demo.CTE" and
    // root composition "Demo".
    String treeName = filename.substring(Math.max(filename.lastIndexOf('\\'), filename.lastIndexOf('/')) + 1);
    // The extension is stripped without regard to case, so "Suite.Cte" gives "Suite"; a name
    // without ".cte" is used whole.
    String rootCompName = treeName.toLowerCase().endsWith(".cte") ? treeName.substring(0, treeName.length() - ".cte".length()) : treeName;

    TestonaFactory factory = TestonaFactory.eINSTANCE;

    TestonaObject cteObj = factory.createTestonaObject();
    // The object, the tree and the root test group each take the next ID from the resource, in
    // this order; the root composition gets none here.
    cteObj.setId(resource.nextID());
    // Ensures a TagManager tag exists from the start, which createTag relies on later.
    TagManagerTag tagManagerTag = (TagManagerTag) cteObj.getTagByType("TagManager");
    if (tagManagerTag == null) {
      tagManagerTag = TagmanagerFactory.eINSTANCE.createTagManagerTag();
      cteObj.addTag(tagManagerTag);
    }
    resource.getContents().add(cteObj);

    TestonaTree testonaTree = factory.createTestonaTree();
    testonaTree.setId(resource.nextID());
    testonaTree.setName(treeName);
    cteObj.setTree(testonaTree);

    TestonaComposition rootComposition = factory.createTestonaComposition();
    rootComposition.setName(rootCompName);
    rootComposition.setRoot(true);
    testonaTree.setRootNode(rootComposition);
    // The root composition is both the tree's root node and one of its items.
    testonaTree.addItem(rootComposition);

    TestGroup rootGroup = factory.createTestGroup();
    rootGroup.setId(resource.nextID());
    cteObj.setTestElement(rootGroup);

    return cteObj;
  }

  /**
   * Builds and saves the file, opens it, arranges the diagram and saves again. An exception from
   * building the resource propagates before any editor is opened.
   */
  public static void createNewEditor(final List<TreeItemNode> rootNodes, final String cteFileName, boolean format, boolean connectWithRoot) throws Exception {
    Resource diagramResource = createResource(cteFileName, rootNodes, format, connectWithRoot);
    ITestonaEditor editor = null;
    try {
      editor = (ITestonaEditor) TestonaDiagramEditorUtil.openDiagram(diagramResource);
    } catch (PartInitException e) {
      Logger.error(e);
      throw e;
    }
    // If opening fails, the error is logged and handed on, and no arrange or save follows.
    if (editor != null) {

      // The arrange command gets the hint "DEFAULT" and the diagram edit part, and it covers all
      // top-level edit parts.
      EditPart treeEP = editor.getTestonaDiagram().getDiagramEditPart();
      List<Object> hints = new ArrayList<Object>(2);
      hints.add("DEFAULT");
      hints.add(treeEP);
      IAdaptable layoutHint = new ObjectAdapter(hints);
      ArrangeCommand arrangeCommand = new ArrangeCommand(editor.getEditingDomain(), "Arrange All", Collections.EMPTY_LIST, treeEP.getChildren(), layoutHint, false);
      try {
        OperationHistoryFactory.getOperationHistory().execute(arrangeCommand, new NullProgressMonitor(), null);
        // Flushing undo, redo and the contexts themselves keeps the automatic layout out of the
        // user's undo history.
        IUndoContext[] contexts = arrangeCommand.getContexts();
        for (IUndoContext iUndoContext : contexts) {
          // dispose the undo history of the arrange command
          OperationHistoryFactory.getOperationHistory().dispose(iUndoContext, true, true, true);
        }
      } catch (ExecutionException e) {
        Logger.error(e);
      }
      // Reached even when arranging failed and was only logged, so the editor is always saved once
      // it is open.
      EditorHelper.saveEditor(editor);
    }
  }

}
