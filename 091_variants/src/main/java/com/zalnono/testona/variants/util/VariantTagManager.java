/*
 * Static helpers that read the variant list tag from an editor's model, and build and run EMF
 * commands that add, remove, rename and import variants and that add a variant to tree nodes or
 * remove it from them. Most changes build RecordingCommands, join several with Command.chain and
 * pass the result once to ModelHelper.executeEMFCommand on the editor's editing domain. A node
 * counts as excluded for a variant when its "Variant" tag contains that variant's id, taken from
 * the active editor's list tag. Applying a variant to a node covers the node and its
 * not-yet-excluded descendants. Applying it to an already excluded node instead removes it from
 * that node and from its excluded ancestors. It also defines one workbench command per variant
 * name, whose handler applies that variant to the current selection; the handler activations are
 * kept on a static stack so they can be deactivated together.
 */
package com.zalnono.testona.variants.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TestonaCompositionImpl;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.util.TestonaTagManager;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.variants.commands.AddVariantCommand;
import com.zalnono.testona.variants.commands.AddVariantToNodeCommand;
import com.zalnono.testona.variants.commands.RemoveVariantCommand;
import com.zalnono.testona.variants.commands.RemoveVariantFromNodeCommand;
import com.zalnono.testona.variants.commands.RenameVariantCommand;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionInfo;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Holds no instance state; every member is static, and the handler stack below is shared by all
 * editors.
 */
public class VariantTagManager {

    /**
     * Id of the command category that registerCommand defines on first use, using the name and
     * description below.
     */
    private static final String TAG_CATEGORY_STRING = "com.zalnono.testona.tag";
    private static final String TAG_CATEGORY_NAME = "Tags";
    private static final String TAG_CATEGORY_DESCRIPTION = "All CTE Tags.";
    private static final String CREATE_CMD_NAME_STRING_PART = "Create Command for ";
    /**
     * Appended to a variant name to form the id of its workbench command.
     */
    public static final String CREATE_COMMAND_SUFFIX = "CreateCommand";

    protected static final String INVALID_RESOURCE_ERROR_STRING = "Tag could not be created. Target has none or an invalid resource.";

    public static final String ADD_TAG_COMMAND_LABEL = "Add Tag";
    public static final String REMOVE_TAG_COMMAND_LABEL = "Remove Tag";

    @Deprecated
    public static VariantListTag getVariantListTag() {
        // Resolves the editor through the active manager, so getVariantId, variantExists and
        // isVariantElement all depend on which editor is currently active.
        return getVariantListTag(VariantsManagersManager.getInstance().getActiveEditor());
    }

    public static VariantListTag getVariantListTag(ITestonaEditor editor) {
        return getVariantListTag(editor.getTestonaObject());
    }

    /**
     * Returns null when the object has no "VariantsList" tag; a tag of that type is assumed to be
     * a VariantListTag, and any other class makes the cast fail.
     */
    public static VariantListTag getVariantListTag(TestonaObject testonaObject) {
        Tag tag = testonaObject.getTagByType("VariantsList");
        if (tag == null) {
            return null;
        }
        return (VariantListTag) tag;
    }

    /**
     * True only if the list tag exists and holds at least one variant; editor must be non-null.
     */
    public static boolean isVariantListAvailable(ITestonaEditor editor) {
        VariantListTag listTag = getVariantListTag(editor);
        if (listTag == null) {
            return false;
        }
        if (listTag.getVariants().size() > 0) {
            return true;
        }
        return false;
    }

    public static void removeVariantFromNode(ITestonaEditor editor, Variant variant, GlobalSuperType node) {
        ModelHelper.executeEMFCommand(editor.getEditingDomain(), new RemoveVariantFromNodeCommand(editor, variant, node));
    }

    private static Command getCommandToAddVariant(ITestonaEditor editor, Variant variant) {
        return new AddVariantCommand(editor, variant);
    }

    public static void addVariant(ITestonaEditor editor, Variant variant) {
        ModelHelper.executeEMFCommand(editor.getEditingDomain(), getCommandToAddVariant(editor, variant));
    }

    /**
     * Chains one RemoveVariantCommand per name, in iteration order; an empty collection yields
     * null.
     */
    private static Command getCommandToRemoveVariants(ITestonaEditor editor, Collection<String> names) {
        Command command = null;
        for (String name : names) {
            RecordingCommand subCommand = new RemoveVariantCommand(editor, name);
            if (command != null) {
                command = command.chain(subCommand);
            } else {
                command = subCommand;
            }
        }
        return command;
    }

    /**
     * Wraps the single name in a one-element list so both overloads share the chained-command
     * path.
     */
    public static void removeVariant(ITestonaEditor editor, String name) {
        List<String> names = new ArrayList<>(1);
        names.add(name);
        removeVariant(editor, names);
    }

    public static void removeVariant(ITestonaEditor editor, List<String> names) {
        ModelHelper.executeEMFCommand(editor.getEditingDomain(), getCommandToRemoveVariants(editor, names));
    }

    /**
     * Builds the rename from the editor's domain and model object rather than from the editor
     * itself, unlike the other variant commands.
     */
    protected static void renameVariant(ITestonaEditor editor, String name, String newName) {
        TransactionalEditingDomain domain = editor.getEditingDomain();
        TestonaObject obj = editor.getTestonaObject();
        RecordingCommand command = new RenameVariantCommand(domain, obj, name, newName);
        ModelHelper.executeEMFCommand(domain, command);
    }

    /**
     * All nodes are given the editing domain of the first item, so the list is expected to come
     * from one model; an empty list returns null, so callers must handle a null command.
     */
    private static Command excludeNodesForVariant(Variant variant, List<GlobalSuperType> items) {
        Command command = null;
        if (items.size() > 0) {
            TransactionalEditingDomain domain = ModelHelper.getEditingDomain(items.get(0));
            for (GlobalSuperType gst : items) {
                RecordingCommand recCommand = new AddVariantToNodeCommand(domain, variant, gst);
                if (command == null) {
                    command = recCommand;
                } else {
                    command = command.chain(recCommand);
                }
            }
        } else {
            return command;
        }
        return command;
    }

    public static void addVariantToNodes(ITestonaEditor editor, Variant variant, List<GlobalSuperType> items) {
        Collection<Variant> variants = new Vector<Variant>();
        variants.add(variant);
        addVariantsToNodes(editor, variants, items);
    }

    /**
     * Builds one chain: optional removal of a same-named variant, re-adding of the variant object
     * found by name in the active manager, then applying it to every node below the root that is
     * not in variantItems. The whole chain runs through a single executeEMFCommand call.
     */
    public static void importVariant(ITestonaEditor editor, List<GlobalSuperType> variantItems, String variantName, boolean override) {

        Command command = null;
        List<String> names = new ArrayList<String>();
        names.add(variantName);

        if (override) {
            /* remove the existing variant of the same name */
            command = getCommandToRemoveVariants(editor, names);
        }

        TestonaTree tree = editor.getTestonaObject().getTree();
        TreeItem current = null;
        List<GlobalSuperType> treeItems = new ArrayList<GlobalSuperType>();
        List<GlobalSuperType> visibleItems = new ArrayList<GlobalSuperType>();
        List<Variant> variants = new ArrayList<Variant>();

        Variant variant = VariantsManagersManager.getInstance().getActiveManager().getVariant(variantName);
        variants.add(variant);

        GlobalSuperType rootItem = tree.getRootNode();
        // The root is cast to TreeItem; only its descendants are gathered, so the root itself is
        // never passed to the node commands.
        if (!((TreeItem) rootItem).getChildren().isEmpty()) {
            treeItems.addAll(((TreeItem) rootItem).getChildren());
        }

        /* add the imported variant */
        Command addImportedVariantCommand = getCommandToAddVariant(editor, variant);
        if (command == null) {
            command = addImportedVariantCommand;
        } else {
            command = command.chain(addImportedVariantCommand);
        }
        Command addVariantToNodesCommand = null;

        if (!treeItems.isEmpty()) {

            /* get all items */
            for (Iterator<GlobalSuperType> i = treeItems.iterator(); i.hasNext(); i = treeItems.iterator()) {
                current = (TreeItem) i.next();
                if (!current.getChildren().isEmpty()) {
                    treeItems.addAll(current.getChildren());
                }
                visibleItems.add(current);
                treeItems.remove(current);
            }

            /* keep only the items that are not part of the imported variant */
            visibleItems.removeAll(variantItems);
            addVariantToNodesCommand = getCommandToAddVariantToNodes(editor, variants, visibleItems);
        }

        // The node command is built only when at least one node below the root lies outside
        // variantItems; without it the removal and re-adding of the variant still run.
        if (addVariantToNodesCommand != null) {
            if (command == null) {
                command = addVariantToNodesCommand;
            } else {
                command = command.chain(addVariantToNodesCommand);
            }
        }

        ModelHelper.executeEMFCommand(editor.getEditingDomain(), command);
    }

    /**
     * For each variant, then each item, the check runs against the model as it is before any
     * command executes. An item without the variant id adds the variant to it and to its
     * not-yet-excluded descendants. An item that already has it removes the variant from it and
     * from its excluded ancestors. Returns null for a null item list or when nothing is generated.
     */
    private static Command getCommandToAddVariantToNodes(ITestonaEditor editor, Collection<Variant> variants, List<GlobalSuperType> items) {
        boolean variantFlag;
        List<GlobalSuperType> excludeItems;
        List<GlobalSuperType> itemsToInclude;
        Command command = null;

        if (items == null) {
            return command;
        }

        for (Variant variant : variants) {
            for (GlobalSuperType item : items) {
                variantFlag = VariantTagManager.isExcludedInVariant(variant, item);
                if (!variantFlag) {
                    /* if no excludes */
                    excludeItems = getItemsToExcludeFromVariant(variant, item);
                    Command subCommand = VariantTagManager.excludeNodesForVariant(variant, excludeItems);
                    if (command == null) {
                        command = subCommand;
                    } else {
                        command = command.chain(subCommand);
                    }
                } else {
                    /* if excluded */
                    itemsToInclude = VariantTagManager.getItemsToIncludeInVariant(variant, item);
                    for (GlobalSuperType gst : itemsToInclude) {
                        Command subCommand = new RemoveVariantFromNodeCommand(editor, variant, gst);
                        if (command == null) {
                            command = subCommand;
                        } else {
                            command = command.chain(subCommand);
                        }
                    }
                }
            }
        }

        return command;
    }

    public static void addVariantsToNodes(ITestonaEditor editor, Collection<Variant> variants, List<GlobalSuperType> items) {

        // An empty list returns early, so no null command is built for it.
        if (items.isEmpty()) {
            return;
        }

        ModelHelper.executeEMFCommand(editor.getEditingDomain(), getCommandToAddVariantToNodes(editor, variants, items));
    }

    /**
     * Each SWT item's data is mapped to its model TreeItem through DiagramHelper, and one removal
     * command per selected row is chained; an empty selection leaves the command null.
     */
    public static void deleteNodeFromVariant(ITestonaEditor editor, Variant variant, org.eclipse.swt.widgets.TreeItem[] selection) {

        org.eclipse.swt.widgets.TreeItem item;
        TreeItem modelTreeItem;
        Command command = null;

        for (org.eclipse.swt.widgets.TreeItem element : selection) {
            item = element;
            modelTreeItem = DiagramHelper.getModelElementByEditPart(item.getData(), TreeItem.class);
            Command subCommand = new RemoveVariantFromNodeCommand(editor, variant, modelTreeItem);
            if (command == null) {
                command = subCommand;
            } else {
                command = command.chain(subCommand);
            }
        }

        ModelHelper.executeEMFCommand(editor.getEditingDomain(), command);
    }

    /**
     * Depth-first: a node already excluded returns an empty list and its subtree is not visited;
     * otherwise the node is added and the walk goes into TreeItem children or TestGroup test
     * items. Example: untagged A with tagged child B and untagged child C holding untagged D gives
     * [A, C, D].
     */
    public static List<GlobalSuperType> getItemsToExcludeFromVariant(Variant variant, GlobalSuperType node) {
        boolean flag = false;
        List<GlobalSuperType> result = new ArrayList<GlobalSuperType>();

        if (!VariantTagManager.isExcludedInVariant(variant, node)) {
            result.add(node);
            flag = true;
        } else {
            /* if contains, no more process needed */
            return result;
        }

        GlobalSuperType item = node;

        if (flag) {
            /* if item was added to result */

            if (item instanceof TreeItem) {
                /* for tree item */

                if (((TreeItem) item).getChildren().size() > 0) {
                    for (TreeItem treeItem : ((TreeItem) item).getChildren()) {
                        result.addAll(VariantTagManager.getItemsToExcludeFromVariant(variant, treeItem));
                    }
                }
            } else if (item instanceof TestGroup) {
                /* for test group */

                for (TestElement element : ((TestGroup) item).getTestItems()) {
                    result.addAll(VariantTagManager.getItemsToExcludeFromVariant(variant, element));
                }
            }
        }

        return result;
    }

    /**
     * False for a null node, for a node without a "Variant" tag, or when the tag lacks the
     * variant's id; the null case is what ends the upward walk in getItemsToIncludeInVariant.
     */
    public static boolean isExcludedInVariant(Variant variant, GlobalSuperType node) {

        if (node == null) {
            return false;
        }

        String variantId;
        VariantTag currentTag;
        Tag tag = node.getTagByType("Variant");

        if (tag != null) {
            currentTag = (VariantTag) tag;
        } else {
            return false;
        }

        variantId = VariantTagManager.getVariantId(variant, node);

        if (!currentTag.containsVariantId(variantId)) {
            return false;
        }
        return true;
    }

    /**
     * The id is looked up in the active editor's list tag; the node is not consulted.
     */
    public static String getVariantId(Variant variant, GlobalSuperType node) {
        VariantListTag variantList = VariantTagManager.getVariantListTag();
        return variantList.getVariantId(variant);
    }

    /**
     * Walks upward while nodes are excluded, collecting each one. It stops at the first
     * non-excluded ancestor, at a null parent, or at a root composition, which is never collected
     * even if tagged. Example: root > A > B > C, all excluded, gives [C, B, A] from C; if B were
     * not excluded it gives [C].
     */
    public static List<GlobalSuperType> getItemsToIncludeInVariant(Variant variant, GlobalSuperType node) {
        List<GlobalSuperType> result = new ArrayList<GlobalSuperType>();

        if (VariantTagManager.isExcludedInVariant(variant, node)) {
            if (node instanceof TestonaCompositionImpl) {
                if (((TestonaCompositionImpl) node).isRoot()) {
                    return result;
                } else {
                    result.add(node);
                    result.addAll(getItemsToIncludeInVariant(variant, getParent(node)));
                }
            } else {
                result.add(node);
                result.addAll(getItemsToIncludeInVariant(variant, getParent(node)));
            }
        }

        return result;
    }

    /**
     * TreeItems use their tree parent, TestElements their EMF container cast to GlobalSuperType;
     * anything else returns null, which stops the upward recursion.
     */
    private static GlobalSuperType getParent(GlobalSuperType node) {
        if (node instanceof TreeItem) {
            return ((TreeItem) node).getParent();
        } else if (node instanceof TestElement) {
            return (GlobalSuperType) ((TestElement) node).eContainer();
        } else {
            return null;
        }
    }

    /**
     * True when the active editor's list tag returns a variant for the given string.
     */
    public static boolean variantExists(String id) {

        VariantListTag varListTag = VariantTagManager.getVariantListTag();

        if (varListTag.getVariant(id) != null) {
            return true;
        }

        return false;
    }

    /**
     * Unlike isExcludedInVariant there is no null handling: the node must carry a "Variant" tag
     * and the active editor must have a list tag.
     */
    public static boolean isVariantElement(GlobalSuperType node, Variant variant) {
        VariantTag varTag = (VariantTag) node.getTagByType("Variant");
        VariantListTag variantList = VariantTagManager.getVariantListTag();
        String variantId = variantList.getVariantId(variant);

        if (varTag.containsVariantId(variantId)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Pre-order traversal that appends each node carrying a "Variant" tag to the caller's list. It
     * descends only through TreeItem children, and it continues below tagged nodes too.
     */
    public static void getVariantNodes(GlobalSuperType parentElement, ArrayList<GlobalSuperType> variantElements) {

        if (parentElement.getTagByType("Variant") != null) {
            variantElements.add(parentElement);
        }

        if (parentElement instanceof TreeItem) {
            for (TreeItem item : ((TreeItem) parentElement).getChildren()) {
                getVariantNodes(item, variantElements);
            }
        }
    }

    /**
     * Activations created by registerCommand; shared by every editor and emptied only by
     * undefineHandlers.
     */
    private static Stack<IHandlerActivation> handlerStack = new Stack<IHandlerActivation>();

    /**
     * Defines or redefines the command for one variant and activates a handler bound to this
     * editor. If the command already exists, a disabled handler only causes the command to be
     * undefined. An enabled one causes every stacked activation to be deactivated, for all
     * variants and not just this one.
     */
    public static void registerCommand(final ITestonaEditor editor, VariantTag theTag, String name) {
        IHandler handler;
        ICommandService cmdService = PlatformUI.getWorkbench().getService(ICommandService.class);
        if (cmdService == null) {
            Logger.warn("CommandService not available");
            return;
        }
        Category tagCategory = cmdService.getCategory(TAG_CATEGORY_STRING);
        if (!tagCategory.isDefined()) {
            tagCategory.define(TAG_CATEGORY_NAME, TAG_CATEGORY_DESCRIPTION);
        }

        // Example: a variant named "Release" gets the command id "ReleaseCreateCommand".
        String cmdName = name + CREATE_COMMAND_SUFFIX;

        org.eclipse.core.commands.Command newTagCreateCommand = cmdService.getCommand(cmdName);
        if (newTagCreateCommand.isDefined()) {
            if (!newTagCreateCommand.getHandler().isEnabled()) {
                newTagCreateCommand.undefine();
            } else {
                // undefine all registered handlers
                undefineHandlers();
            }
        }
        // The variant name becomes the command's display name; the handler relies on this by
        // reading event.getCommand().getName() to find its variant.
        newTagCreateCommand.define(name, CREATE_CMD_NAME_STRING_PART + "Variant.", tagCategory,
                new IParameter[]{new TestonaTagManager.CheckedParameter()});
        IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
        handler = new AbstractHandler() {
            // Acts only on structured selections, keeps the entries that are GlobalSuperType, and
            // passes them to addVariantToNodes. That call adds the variant where it is missing and
            // removes it where present. Returns null because the handler yields no result.
            public Object execute(ExecutionEvent event) throws ExecutionException {
                ISelection sel = HandlerUtil.getCurrentSelection(event);
                if (sel instanceof IStructuredSelection) {
                    Object[] objs = SelectionTransformationUtil.transformMultiSelection(sel);
                    Variant variant = null;
                    try {
                        variant = VariantTagManager.getVariantListTag(editor).getVariant(event.getCommand().getName());
                    } catch (NotDefinedException e) {
                        // NotDefinedException from reading the command name is rethrown as an
                        // ExecutionException with the same message.
                        throw new ExecutionException(e.getMessage());
                    }
                    List<GlobalSuperType> items = new ArrayList<GlobalSuperType>();
                    for (Object o : objs) {
                        if (o instanceof GlobalSuperType) {
                            GlobalSuperType gst = (GlobalSuperType) o;
                            items.add(gst);
                        }
                    }
                    VariantTagManager.addVariantToNodes(editor, variant, items);
                }
                return null;
            }
        };

        Expression expr = new Expression() {

            // Enables the handler only when the transformed selection is a single GlobalSuperType.
            // When its root container is a TestonaObject, that object's tag manager must also
            // allow "Variant" for the node's class. A node whose root is not a TestonaObject
            // evaluates to TRUE.
            public final EvaluationResult evaluate(final IEvaluationContext context) {
                final Object sel = context.getVariable("selection");
                Object transformed = SelectionTransformationUtil.transformSelection(sel);
                if (!(transformed instanceof GlobalSuperType)) {
                    return EvaluationResult.FALSE;
                }
                GlobalSuperType gst = (GlobalSuperType) transformed;
                EObject rootContainer = EcoreUtil.getRootContainer(gst);
                if (rootContainer instanceof TestonaObject
                        && !((TestonaObject) rootContainer).getTagManager().isAllowed("Variant", gst.getClass())) {
                    return EvaluationResult.FALSE;
                }
                return EvaluationResult.TRUE;

            }

            @Override
            public void collectExpressionInfo(ExpressionInfo info) {
                // Tells the evaluation service that the expression depends on the default
                // variable, which controls when it is evaluated again.
                info.markDefaultVariableAccessed();
            }

        };

        // The activation is pushed so a later undefineHandlers call can deactivate it.
        handlerStack.add(handlerService.activateHandler(cmdName, handler, expr));

    }

    /**
     * Pops and deactivates every stored activation, newest first, leaving the stack empty.
     */
    private static void undefineHandlers() {
        IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
        while (!handlerStack.isEmpty()) {
            IHandlerActivation handler = handlerStack.pop();
            handlerService.deactivateHandler(handler);
        }
    }

}
