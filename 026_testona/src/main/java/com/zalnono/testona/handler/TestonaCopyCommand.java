/*
 * Copies selected diagram edit parts or test items to the system clipboard as XML plus an image.
 * copyToClipboard widens the selection: it adds the descendants of collapsed items, or of all
 * items under the Subtree remove policy, through getSubtree. On tree diagrams it also adds the
 * connecting parent edges through addMissingEdges. It then renders an image of the parts and
 * passes that image, with the XML built by copyToString, to the AWT clipboard helper. Running the
 * command also clears TestonaPasteCommand's paste cache for a diagram context.
 */
package com.zalnono.testona.handler;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.preferences.DiagramEditPreferencePage;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaSerializer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.ui.util.CustomData;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.internal.commands.ClipboardCommand;
import org.eclipse.gmf.runtime.diagram.ui.render.clipboard.AWTClipboardHelper;
import org.eclipse.gmf.runtime.diagram.ui.render.clipboard.DiagramImageGenerator;
import org.eclipse.gmf.runtime.diagram.ui.render.internal.l10n.DiagramUIRenderMessages;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.impl.EdgeImpl;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;
import org.eclipse.jface.dialogs.MessageDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TestonaCopyCommand extends ClipboardCommand
{
    /**
     * Selection captured at construction; it may hold edit parts or model objects such as
     * TestItem.
     */
    List<?> source = null;
    /**
     * Used to render the clipboard image; edges are added only when it is a TestonaTreeEditPart.
     */
    DiagramEditPart diagramEditPart = null;

    public TestonaCopyCommand(final TransactionalEditingDomain editingDomain, final String label,
            final View viewContext, final List<?> source, final DiagramEditPart diagramEditPart) {
        super(editingDomain, label, viewContext);
        this.diagramEditPart = diagramEditPart;
        this.source = source;
    }

    @Override
    protected CommandResult doExecuteWithResult(IProgressMonitor monitor, final IAdaptable info)
            throws ExecutionException {
        copyToClipboard(source);
        // The paste cache is cleared only when the view context is a Diagram; other contexts leave
        // it as it is.
        if (getViewContext() instanceof Diagram) {
            TestonaPasteCommand.clearPasteCache((Diagram) getViewContext());
        }
        return CommandResult.newOKCommandResult();
    }

    protected void copyToClipboard(List source) {
        // With a null or empty selection nothing is copied and the clipboard keeps its content.
        if (source == null || source.size() == 0) {
            return;
        }

        // Copy of the selection so that descendants and edges can be appended without changing
        // source. Despite its element type it can hold non-edit-part objects such as TestItem.
        final List<GraphicalEditPart> editParts = new ArrayList<>(source);
        boolean isTestItemSelection = false;
        for (final Object part : source) {
            if (part instanceof TestonaTreeItemEditPart) {
                /*
                 * If the item is collapsed or removepolicy == subtree we need to add all elements from the current
                 * subtree. Otherwise we go on.
                 */
                final TreeItem itm = (TreeItem) ((NodeImpl) ((EditPart) part).getModel()).getElement();
                // Descendants are included when the item is collapsed, which hides its children,
                // or when the remove policy is Subtree.
                if (itm.isCollapsed() || DiagramEditPreferencePage.RemovePolicy
                        .getRemovePolicyPreference() == DiagramEditPreferencePage.RemovePolicy.Subtree) {
                    for (final GraphicalEditPart subPart : getSubtree((TestonaTreeItemEditPart) part)) {
                        // The contains check prevents a descendant that was also selected directly
                        // from appearing twice.
                        if (!editParts.contains(subPart)) {
                            editParts.add(subPart);
                        }
                    }
                }
            } else
                if (part instanceof TestItem) {
                    // A TestItem anywhere in the selection stops the scan. Remaining tree items
                    // are not expanded, and no edges are added.
                    isTestItemSelection = true;
                    break;
                }
        }
        if (!isTestItemSelection && diagramEditPart instanceof TestonaTreeEditPart) {
            addMissingEdges(editParts);
        }

        DiagramImageGenerator imageGenerator = new DiagramImageGenerator(diagramEditPart);
        Image image = null;
        try {
            if (isTestItemSelection) {
                // Test item selections get an empty 32 by 32 grayscale image instead of a
                // rendering of the parts.
                image = new BufferedImage(32, 32, BufferedImage.TYPE_BYTE_GRAY);
            } else {
                image = imageGenerator.createAWTImageForParts(new ArrayList<EditPart>(editParts));
            }
        } catch (final OutOfMemoryError e) {
            // When rendering runs out of memory, the error is logged and shown to the user. The
            // image stays null, but the XML is still copied.
            String eMsg = DiagramUIRenderMessages.CopyAction_UnableToCopyImageMessage;
            Logger.error(eMsg);
            MessageDialog.openInformation(null, DiagramUIRenderMessages.CopyAction_ErrorDialogTitle, eMsg);
        }

        CustomData data = null;
        try {
            // create clipboardcontent
            data = new CustomData("Drawing Surface", copyToString(editParts).getBytes("UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            Logger.error(e);
        }

        // data stays null only if UTF-8 encoding failed; in that case nothing reaches the
        // clipboard.
        if (data != null) {
            AWTClipboardHelper.getInstance().copyToClipboard(data, image);
        }
    }

    /**
     * Collects the edges and child items below the given tree item recursively.
     */
    private List<? extends GraphicalEditPart> getSubtree(final TestonaTreeItemEditPart part) {
        // Each incoming parent edge leads from a child item, and each child is followed
        // recursively. For a root with children A and B, where A has child C, the result is edge
        // A, A, edge C, C, edge B, B.
        final List<GraphicalEditPart> parts = new ArrayList<GraphicalEditPart>();
        for (final Object edge : part.getTargetConnections()) {
            if (edge instanceof TreeItemParentEditPart) {
                final TestonaTreeItemEditPart target = (TestonaTreeItemEditPart) ((TreeItemParentEditPart) edge)
                        .getSource();
                parts.add((TreeItemParentEditPart) edge);
                parts.add(target);
                parts.addAll(getSubtree(target));
            }
        }
        return parts;
    }

    /**
     * Adds the edges between the given parts that are not part of the list yet.
     */
    private List<? extends GraphicalEditPart> addMissingEdges(final List<GraphicalEditPart> editParts) {
        // For every non-edge part, each outgoing parent edge whose target is also in the list is
        // collected once and appended after the scan. For example, selecting child A and its
        // parent P without their edge adds that edge.
        final List<TreeItemParentEditPart> edges = new ArrayList<TreeItemParentEditPart>();
        // iterate nodes
        for (final GraphicalEditPart part : editParts) {
            if (part instanceof TreeItemParentEditPart) {
                continue;
            }
            for (final Object srcCon : part.getSourceConnections()) {
                if (srcCon instanceof TreeItemParentEditPart) {
                    final TreeItemParentEditPart edgePart = (TreeItemParentEditPart) srcCon;
                    if (editParts.contains(edgePart.getTarget()) && !edges.contains(edgePart)
                            && !editParts.contains(edgePart)) {
                        edges.add(edgePart);
                    }
                }
            }
        }

        editParts.addAll(edges);
        return edges;
    }

    /**
     * Serializes the given elements and the edges between them into an XML string.
     */
    private String copyToString(final List<?> source) {
        String serializedItems = "";
        final DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
        // Selected test items are gathered first so that each item can check whether another item
        // on its path is selected too.
        final Set<TestItem> selectedTestItems = new HashSet<TestItem>();
        for (final Object obj : source) {
            if (obj instanceof TestItem) {
                selectedTestItems.add((TestItem) obj);
            }
        }

        try {
            final Document doc = df.newDocumentBuilder().newDocument();
            final Element docRoot = doc.createElement("CTECustomCopy");
            doc.appendChild(docRoot);

            for (final Object obj : source) {
                GlobalSuperType t = null;
                if (obj instanceof TestonaTreeItemEditPart) {
                    final NodeImpl ni = (NodeImpl) ((TestonaTreeItemEditPart) obj).getModel();
                    t = (GlobalSuperType) ni.getElement();
                }

                if (obj instanceof GlobalSuperType) {
                    t = (GlobalSuperType) obj;
                }

                if (t != null) {
                    if (t instanceof TestItem) {
                        boolean parentSelected = false;
                        // t is written only when no other item on its test path is also selected.
                        // For items X and Y, where X lies on Y's path, only X is serialized.
                        for (final TestItem item : (List<TestItem>) (List<?>) ModelHelper.getTestPath((TestItem) t)) {
                            if (item != t && selectedTestItems.contains(item)) {
                                parentSelected = true;
                                break;
                            }
                        }
                        // serialize element to xml representation and add to document
                        if (!parentSelected) {
                            final Node n = new TestonaSerializer().serialize(t, doc);
                            if (n != null) {
                                docRoot.appendChild(n);
                            }
                        }
                    } else {
                        final TestonaSerializer serializer = new TestonaSerializer();
                        // The static setter is called before each element that is not a TestItem
                        // is serialized.
                        TestonaSerializer.setSkipCSSStyleReducteDefault(true);
                        final Node n = serializer.serialize(t, doc);
                        docRoot.appendChild(n);
                    }

                } else if (obj instanceof TreeItemParentEditPart) {
                    final EdgeImpl edge = (EdgeImpl) ((TreeItemParentEditPart) obj).getModel();
                    // An edge is written only when both its source and target edit parts are in
                    // the list. It stores the ids of both model elements as attributes.
                    if (source.contains(((TreeItemParentEditPart) obj).getSource())
                            && source.contains(((TreeItemParentEditPart) obj).getTarget())) {
                        final Element edgeElem = doc.createElement("Edge");
                        edgeElem.setAttribute("source",
                                "" + ((GlobalSuperType) edge.getSource().getElement()).getId());
                        edgeElem.setAttribute("target",
                                "" + ((GlobalSuperType) edge.getTarget().getElement()).getId());
                        docRoot.appendChild(edgeElem);
                    }
                }
            }

            final StringWriter sw = new StringWriter();
            final TransformerFactory tf = TransformerFactory.newInstance();
            final Transformer transformer = tf.newTransformer();
            // The output keeps the XML declaration, is indented and is encoded as UTF-8.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

            transformer.transform(new DOMSource(doc), new StreamResult(sw));
            serializedItems = sw.toString();
        } catch (final TransformerException | ParserConfigurationException e) {
            // On a parser or transformer failure the error is logged, and the method returns the
            // empty string it started with.
            Logger.error(e);
        }
        return serializedItems;
    }
}
