/*
 * Pastes clipboard content into a Testona editor, either custom XML data left by a copy or plain
 * text. The constructor captures the clipboard and the paste target; doExecuteWithResult turns
 * these into a PasteContent, by parsing and deserializing the XML in getPasteContent or by
 * building one new element from the text, and then routes it to pasteIntoTestItem for TestItem
 * targets or pasteIntoDiagram for tree targets. Both paths run fixIdCollision on every inserted
 * object before it joins the model. The static fields lastPasteDiagram, pasteCounter and
 * initialPastePoint are shared by all instances so that repeated pastes into one diagram are
 * staggered, and clearPasteCache resets them.
 */
package com.zalnono.testona.handler;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.preferences.DiagramEditPreferencePage;
import com.zalnono.testona.util.DeserializationResult;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaDeserializer;
import com.zalnono.testona.util.TestonaResourceImplNew;
import com.zalnono.testona.util.ViewContainer;
import com.zalnono.testona.utils.DiagramHelper;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.ui.util.ICustomData;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CanonicalEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.internal.commands.ClipboardCommand;
import org.eclipse.gmf.runtime.diagram.ui.render.clipboard.AWTClipboardHelper;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Handles all paste commands within Testona.
 * Supports:
 * - All standard conform copy & paste operations within the trees and the TestItems, e.g. CTRL-C, CTRL-V, RMB->copy etc.
 * - Pasting plain text as new tree items or TestItems
 */
public class TestonaPasteCommand extends ClipboardCommand {
		
	/**
	 * Custom clipboard data; null when the clipboard held none, in which case
	 * clipboardDataPlainText carries the text instead (itself null if there was no text either).
	 */
	private final ICustomData clipboardData;
	private String clipboardDataPlainText = null;
	private Object pasteTarget;
	private ITestonaEditor editor;
	private Diagram diagram;
	/**
	 * Static, so the remembered diagram, paste count and first offset survive across command
	 * instances; read and written only by fixTreeItemPositions and clearPasteCache.
	 */
	private static Diagram lastPasteDiagram = null;
	private static int pasteCounter = 0;
	private static Point initialPastePoint = null;
	/** key identifies the paste offset in the preferences */
	public static final String PASTE_OFFSET = "PASTE.OFFSET";
	
		
	/**
	 * Creates a paste command using the current clipboard contents (custom data or plain text).
	 * The current workbench selection, if any, overrides the given paste target.
	 * @param editor the editor to paste into
	 * @param label the command label
	 * @param pasteTarget the default target of the paste operation
	 */
	public TestonaPasteCommand(ITestonaEditor editor, String label, Object pasteTarget) {		
		super(editor.getEditingDomain(), label, editor.getTestonaDiagram().getDiagram());
		// Custom data takes precedence, so plain text is only read when no custom data is present.
		if (AWTClipboardHelper.getInstance().hasCustomData())
			clipboardData = AWTClipboardHelper.getInstance().getCustomData();
		else {
			clipboardData = null;
			Display display = Display.getCurrent();                                        
		    // An SWT Clipboard holds native resources, so it is disposed as soon as the text has
		    // been read.
		    Clipboard clipboard = new Clipboard(display);                
		    TextTransfer transfer = TextTransfer.getInstance();     
		    // getContents yields null when no text is available, which later makes
		    // doExecuteWithResult cancel.
		    clipboardDataPlainText = (String)clipboard.getContents(transfer);               
		    clipboard.dispose();
		    
		}
		this.pasteTarget = pasteTarget;
		// A non-empty structured selection in the active workbench window replaces the target
		// passed in; only its first element is used.
		ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
		if (selection instanceof StructuredSelection && !selection.isEmpty())
			this.pasteTarget = ((StructuredSelection) selection).getFirstElement();
		this.editor = editor;
		this.diagram = editor.getTestonaDiagram().getDiagram();
	}
	

	/**
	 * Plain text is turned into one new element by a builder chosen from the target type; for any
	 * other target type pasteContent stays null and the command is cancelled. Custom data is
	 * checked with isPastingPossible, which parses the clipboard once more.
	 */
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		PasteContent pasteContent = null;
		if (clipboardData == null) {
			if (clipboardDataPlainText == null)
				return CommandResult.newCancelledCommandResult();
			if (pasteTarget instanceof TestItem)
				pasteContent = getTestPasteContent(clipboardDataPlainText, (TestItem) pasteTarget);
			if (pasteTarget instanceof EditPart)
				pasteContent = getTreePasteContent(clipboardDataPlainText, (EditPart) pasteTarget);
			if (pasteTarget instanceof TestonaTree)
				pasteContent = getTreePasteContent(clipboardDataPlainText, (TestonaTree) pasteTarget);
		} else {
			pasteContent = getPasteContent(clipboardData, pasteTarget, diagram);
			if (!isPastingPossible()) // no need to call this for plainText-copied stuff
				return CommandResult.newCancelledCommandResult();
		}
		
		if (pasteContent != null) {
			List<TestItem> testItems = pasteContent.testItems;
			// pasteTarget is read here again because getTestPasteContent may have replaced an
			// atomic TestItem with its container.
			if (pasteTarget instanceof TestItem) {
				return pasteIntoTestItem(testItems, (TestItem) pasteTarget, diagram);
			} else
				return pasteIntoDiagram(pasteContent, diagram);
		}
		return CommandResult.newCancelledCommandResult();
	}
	
	/**
	 * Creates a new tree item from plain text, to be pasted below the given model target
	 * @param newItem name of the new tree item
	 * @param modelTarget model element the text is pasted onto
	 * @return the paste content holding the new tree item
	 */
	private PasteContent getTreePasteContent(String newItem, GlobalSuperType modelTarget) {
		PasteContent pasteContent = new PasteContent();
		TreeItem newTreeItem = null;
		
		// The new item is one level below the target: text pasted onto a classification becomes a
		// class, e.g. "Red" on a classification yields a class named Red; on any other target it
		// becomes a classification.
		if (modelTarget instanceof TestonaClassification)
			newTreeItem = TestonaFactory.eINSTANCE.createTestonaClass();
		else 
			newTreeItem = TestonaFactory.eINSTANCE.createTestonaClassification();
		newTreeItem.setName(newItem);
		
		// Wrapping the item in a ViewContainer and DeserializationResult lets pasteIntoDiagram
		// treat it like deserialized clipboard content, so a view gets created for it.
		List<ViewContainer> styleCollector = new ArrayList<>();
		styleCollector.add(new ViewContainer(newTreeItem));
		pasteContent.deserializationResults.add(new DeserializationResult(newTreeItem, styleCollector));
		
		return pasteContent;
	}
	
	
	/**
	 * Creates a new tree item from plain text, to be pasted onto the given EditPart
	 * @param newItem name of the new tree item
	 * @param target edit part the text is pasted onto
	 * @return the paste content holding the new tree item
	 */
	private PasteContent getTreePasteContent(String newItem, EditPart target) {
		GlobalSuperType modelTarget = null;
		
		// A tree edit part's model is a View whose element is the target; other edit parts are
		// resolved through DiagramHelper.
		if (target instanceof TestonaTreeEditPart)
			modelTarget = (GlobalSuperType) ((View)target.getModel()).getElement();
		else
			modelTarget = DiagramHelper.getModelElementByEditPart(target, GlobalSuperType.class);
		
		return getTreePasteContent(newItem, modelTarget);
	}


	/**
	 * Creates a new TestItem to be pasted on name basis only
	 * @param newItem name of the new TestItem
	 * @param target TestItem the text is pasted onto
	 * @return the paste content, or <code>null</code> if no TestItem can be created for the target
	 */
	private PasteContent getTestPasteContent(String newItem, TestItem target) {
		PasteContent pasteContent = new PasteContent();
		TestItem newTestItem = null;
		
		// An atomic item cannot hold new items, so its container becomes the target, and the field
		// is updated so doExecuteWithResult routes the paste there too.
		if (target instanceof TestItemAtomic) {
			target = (TestItem) target.eContainer();
			pasteTarget = target;
		}
		
		// A group gets a new TestCase and a sequence a new TestStep; any other target yields null,
		// which cancels the paste.
		if (target instanceof TestGroup)
			newTestItem = TestonaFactory.eINSTANCE.createTestCase();
		if (target instanceof TestSequence)
			newTestItem = TestonaFactory.eINSTANCE.createTestStep();
		if (newTestItem == null)
			return null;
		
		newTestItem.setName(newItem);
		pasteContent.testItems.add(newTestItem);
		
		return pasteContent;
	}
	
	
	/**
	 * Determines if the clipboard data can be pasted into the pasteTarget.
	 */
	public boolean isPastingPossible() {
		// Parses the clipboard again on each call, so the answer reflects the current clipboard
		// data.
		PasteContent pasteContent = getPasteContent(clipboardData, pasteTarget, diagram);
		
		if (pasteContent == null)
			return false;
		
		// For TestItem targets a TestStep is only allowed under a sequence or step target, and a
		// step target needs all items to be steps. Examples: target sequence with [step, step]
		// gives count 2 equal to size, so true; target group with [step] returns false in the
		// loop; target step with [case] gives count 0 not equal to 1, so false. An empty list
		// counts as only steps, so it is rejected for group and case targets.
		if (pasteTarget instanceof TestItem) {
			boolean isSequence = pasteTarget instanceof TestSequence;
			boolean isTeststep = pasteTarget instanceof TestStep;
			boolean containsOnlyTestSteps = false;
			int testStepCount = 0;
			for (TestItem testItem : pasteContent.testItems) {
				if (testItem instanceof TestStep) {
					if (isSequence || isTeststep)
						testStepCount++;
					else
						return false;
				}
			}
			containsOnlyTestSteps = testStepCount == pasteContent.testItems.size();
			if (isTeststep && !containsOnlyTestSteps || containsOnlyTestSteps && (!isTeststep && !isSequence))
				return false;
			return true;
		} else {
			// Other targets need at least one deserialized object, and every one must be a
			// TreeItem.
			if (pasteContent.deserializationResults.isEmpty())
				return false;
			for (DeserializationResult dsrslt : pasteContent.deserializationResults) {
				if (dsrslt.model instanceof TreeItem)
					continue;
				else {
					return false;
				}
			}
		}

		return true;
	}
	
	
	/**
	 * Returns null when there is no data, when the XML cannot be parsed, or, for a TestItem
	 * target, when any element deserializes to something other than a TestItem. For other targets,
	 * Edge elements become id pairs and every other element becomes a DeserializationResult.
	 */
	private static PasteContent getPasteContent(ICustomData data, Object target, Diagram diagram) {
		if (data != null && data.getData() != null) {
			// The root container of the diagram's model element is the TestonaObject that the
			// deserializer receives as context.
			TestonaObject cteObj = (TestonaObject) EcoreUtil.getRootContainer(diagram.getElement());
			PasteContent pasteContent = new PasteContent();
			List<TestItem> testItems = pasteContent.testItems;
			List<DeserializationResult> deserializationResults = pasteContent.deserializationResults;
			List<Edge> edges = pasteContent.edges;
			
			// The clipboard bytes are decoded as UTF-8, matching the encoding declared on the
			// InputSource.
			String xml = new String(data.getData(), Charset.forName("UTF-8"));
			DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
			Document doc = null;
			try {
				// The parser is configured to reject DOCTYPE declarations, so such input fails
				// with a SAXException, which is logged and yields null.
				df.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				InputSource is = new InputSource(new StringReader(xml));
			    is.setEncoding("UTF-8");
				doc = df.newDocumentBuilder().parse(is);
			} catch (SAXException e) {
				Logger.error(e);
				return null;
			} catch (IOException e) {
				Logger.error(e);
				return null;
			} catch (ParserConfigurationException e) {
				Logger.error(e);
				return null;
			}
			Element docroot = doc.getDocumentElement();
			NodeList nl = docroot.getChildNodes();
			TestonaDeserializer deserializer = new TestonaDeserializer();
			// Only element children of the root are used; whitespace text and comment nodes are
			// skipped.
			for (int i=0; i < nl.getLength(); i++) {
				Node child = nl.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					if (target instanceof TestItem) {
						Object obj = deserializer.deserialize((Element) child, cteObj);
						if (obj instanceof TestItem)
							testItems.add((TestItem) obj);
						else
							return null;
					}
					else {
						if (child.getNodeName().equals("Edge")) {
							// source and target carry model IDs as copied; pasteIntoDiagram
							// matches them against getId() of the deserialized objects.
							int s = Integer.parseInt(((Element) child).getAttribute("source"));
							int t = Integer.parseInt(((Element) child).getAttribute("target"));
							edges.add(new Edge(s, t));
						} else
							deserializationResults.add(deserializer.deserializeToInternal((Element) child, cteObj));
					}
				}
			}
			return pasteContent;

		}
		return null;
	}
	
	private static void pasteIntoTestCase(List<TestItem> testItems, TestCase pasteTarget, TestonaObject testonaObject) {
		// Items go right after the case in its parent group, keeping clipboard order: with the
		// case at index 2 and items A and B, A lands at 3 and B at 4.
		TestGroup parent = (TestGroup) pasteTarget.eContainer();
		int insertPos = parent.getTestItems().indexOf(pasteTarget) +1;
		
		for (int i=0; i < testItems.size(); i++) {
			TestElement item = (TestElement) testItems.get(i);
			// IDs are checked before the item is added, so the lookup only sees objects already in
			// the model.
			fixIdCollision(item, testonaObject);
			parent.addTestItemAt(item, insertPos + i);
			((GlobalSuperType) item.eContainer()).updateChildIdsAndTags();
		}
	}
	
	/**
	 * Items are appended at the end of the group's test items, in clipboard order.
	 */
	private static void pasteIntoTestGroup(List<TestItem> testItems, TestGroup pasteTarget, TestonaObject testonaObject) {
		for (int i=0; i < testItems.size(); i++) {
			TestElement item = (TestElement) testItems.get(i);
			fixIdCollision(item, testonaObject);

			pasteTarget.addTestItem(item);
			((GlobalSuperType) item.eContainer()).updateChildIdsAndTags();
		}
	}
	
	private static void pasteIntoTestSequence(List<TestItem> testItems, TestSequence pasteTarget, TestonaObject testonaObject) {
		// Counts non-step items already placed after the sequence, so each next one goes behind
		// the previous one.
		int placedAfterSequence = 0;
		for (int i=0; i < testItems.size(); i++) {
			if (testItems.get(i) instanceof TestStep) {
				fixIdCollision(testItems.get(i), testonaObject);
				pasteTarget.addTestSequenceElement((TestStep) testItems.get(i));
				((GlobalSuperType) testItems.get(i).eContainer()).updateChildIdsAndTags();
			}
			else
			if (testItems.get(i) instanceof TestElement) {
				TestElement item = (TestElement) testItems.get(i); 
				fixIdCollision(item, testonaObject);
				// Non-step items cannot go into a sequence. They are placed in the sequence's
				// parent group right after it, in clipboard order, so with items A and B the
				// group ends up as sequence, A, B.
				for (int j=0; j < ((TestGroup) pasteTarget.eContainer()).getTestItems().size(); j++) {
					if (pasteTarget == ((TestGroup) pasteTarget.eContainer()).getTestItems().get(j)) {
						((TestGroup) pasteTarget.eContainer()).addTestItemAt(item, j+1+placedAfterSequence);
						placedAfterSequence++;
						break;
					}
				}	
				((GlobalSuperType) item.eContainer()).updateChildIdsAndTags();
			}
		}
	}
	
	private static void pasteIntoTestStep(List<TestItem> testItems, TestStep pasteTarget, TestonaObject testonaObject) {
		// Items go right after the step within its sequence: with the step at index 0 and items X
		// and Y, they land at 1 and 2.
		TestSequence parent = (TestSequence) pasteTarget.eContainer();
		int insertPos = parent.getTestSequenceElements().indexOf(pasteTarget) +1;
		for (int i=0; i < testItems.size(); i++) {
			TestStep item = (TestStep) testItems.get(i);
			fixIdCollision(item, testonaObject);
			parent.addTestSequenceElementAt(item, insertPos + i);
			((GlobalSuperType) item.eContainer()).updateChildIdsAndTags();
		}
	}
	
	
	
	/**
	 * Inserts several TestItems into or after the given TestItem, depending on its type.
	 * @param testItems the TestItems to paste
	 * @param pasteTarget the TestItem to paste into
	 * @param diagram the diagram whose root model object receives the items
	 */
	private static CommandResult pasteIntoTestItem(List<TestItem> testItems, TestItem pasteTarget, Diagram diagram) {	
		TestonaObject cteObj = (TestonaObject) EcoreUtil.getRootContainer(diagram.getElement());
		
		// A mix is refused: [step, case] gives count 1, equal neither to size 2 nor to 0, so an
		// error result is returned. An empty list counts as both only and no steps and passes,
		// inserting nothing.
		int testStepCount = 0;
		for (TestItem testItem : testItems) {
			if (testItem instanceof TestStep)
				testStepCount++;
		}
		boolean containsOnlyTestSteps =  testStepCount == testItems.size();
		boolean containsNoTestSteps = testStepCount == 0;
		
		if (!containsOnlyTestSteps && !containsNoTestSteps)
			return CommandResult.newErrorCommandResult("Cannot paste a mix of TestSteps and other TestItems.");
		
		// The target type picks the insertion strategy; a target matching none of the four types
		// is left unchanged, and the result is still OK.
		if (pasteTarget instanceof TestCase)
			pasteIntoTestCase(testItems, (TestCase) pasteTarget, cteObj);
		else if (pasteTarget instanceof TestGroup)
			pasteIntoTestGroup(testItems, (TestGroup) pasteTarget, cteObj);
		else if (pasteTarget instanceof TestStep)
			pasteIntoTestStep(testItems, (TestStep) pasteTarget, cteObj);
		else if (pasteTarget instanceof TestSequence)
			pasteIntoTestSequence(testItems, (TestSequence) pasteTarget, cteObj);

		return CommandResult.newOKCommandResult();
	}

	
	/**
	 * Restores parent links from the copied edges, adds the pasted tree items to the model tree,
	 * optionally hangs their roots under the selected tree item, builds and positions their views,
	 * renumbers the tree, then selects the new items and refreshes the diagram, both
	 * asynchronously.
	 */
	private CommandResult pasteIntoDiagram(PasteContent pasteContent, Diagram diagram) {
		List<DeserializationResult> deserializationResults = pasteContent.deserializationResults;
		List<Edge> edges = pasteContent.edges;
		TreeItem pasteParent = null;
		// A parent is only taken from a tree item edit part; otherwise pasted roots stay
		// top-level.
		if (pasteTarget instanceof TestonaTreeItemEditPart)
			pasteParent = DiagramHelper.getModelElementByEditPart(pasteTarget, TreeItem.class);
		
		// Links are restored using the IDs as copied, which must happen before fixIdCollision
		// below may reset them to 0. Edges whose ends are not both found, or whose ends are the
		// same object, are ignored; if several objects share an ID, the last match wins.
		for (Edge e : edges) {
			DeserializationResult source = null;
			DeserializationResult target = null;
			for (Object obj : deserializationResults) {
				DeserializationResult dsrslt = (DeserializationResult) obj;
				if (dsrslt.model.getId() == e.source)
					source = dsrslt;
				if (dsrslt.model.getId() == e.target)
					target = dsrslt;
			}
			if (source != target)
			if (source != null && target != null)
				((TreeItem) source.model).setParent((TreeItem) target.model);
		}
		List<DeserializationResult> results = new ArrayList<DeserializationResult>();
		
		TestonaObject cteObj = (TestonaObject) EcoreUtil.getRootContainer(diagram.getElement());
		
		for (DeserializationResult dsrslt : deserializationResults) {
			if (dsrslt.model instanceof TreeItem) {
				TreeItem gst = (TreeItem) dsrslt.model;
				fixIdCollision(gst, cteObj);
				cteObj.getTree().addItem((TreeItem) dsrslt.model);
				// Only roots of the pasted content, i.e. items still without a parent, are
				// attached. Allowed: class under classification, classification under composition
				// or class, composition under composition or class; any other pair stays
				// top-level.
				if (pasteParent != null && gst.getParent() == null) 
					if (gst instanceof TestonaClass && pasteParent instanceof TestonaClassification ||
						gst instanceof TestonaClassification && (pasteParent instanceof TestonaComposition || pasteParent instanceof TestonaClass) ||
						gst instanceof TestonaComposition && (pasteParent instanceof TestonaComposition || pasteParent instanceof TestonaClass)) {
							pasteParent.getChildren().add(gst);
							gst.setParent(pasteParent);
					}
				results.add(dsrslt);
			}
		}

		// Views are built for all deserialization results in a separate diagram, from which they
		// are taken over.
		Diagram d = new TestonaDeserializer().deserializeToDiagram(deserializationResults, cteObj);
		
		// The views are copied into a separate list first, because inserting them into the target
		// diagram takes them out of d and would disturb iteration over its children.
		List<org.eclipse.gmf.runtime.notation.Node> placeholder = new ArrayList();
		for (Object obj : d.getPersistedChildren()) {
			placeholder.add((org.eclipse.gmf.runtime.notation.Node) obj);
		}
		fixTreeItemPositions(diagram, placeholder);	
		


		for (View v : placeholder)
			diagram.insertChild(v);
		
		// Renumbering runs once, after all items have been added.
		cteObj.getTree().updateChildIdsAndTags();

		selectPastedTreeItems(deserializationResults);

		// Canonical edit policies of the diagram's element are refreshed later on the viewer's
		// display thread so that edit parts get created for the new views.
		Runnable runnable = new Runnable() {
			public void run() {
				EObject modelElement = diagram.getElement();
				// CanonicalEditPolicys reacting on updated model elements refresh like so:
				List editPolicies = CanonicalEditPolicy.getRegisteredEditPolicies(modelElement);
				for (Iterator it = editPolicies.iterator(); it.hasNext();) {
					CanonicalEditPolicy nextEditPolicy = (CanonicalEditPolicy) it
						.next();
					nextEditPolicy.refresh();
				}
			}
		};
		Display display = editor.getTestonaDiagram().getDiagramGraphicalViewer().getControl().getDisplay();
		display.asyncExec(runnable);
			
		// The inserted views are returned as the command result.
		return CommandResult.newOKCommandResult(placeholder);
	}


	/**
	 * Shifts all pasted nodes by one offset. For a new diagram, content lying wholly beyond the
	 * diagram's bounding box is pulled to its edge. Example: box (0,0,300,200), content corners at
	 * (500,400) and (700,600), paste offset 20: target becomes (300,200) and offset (300-500+20,
	 * 200-400+20) = (-180,-180), so a node at (500,400) moves to (320,220). Content overlapping
	 * the box just moves by (20,20).
	 */
	private void fixTreeItemPositions(Diagram diagram,
			List<org.eclipse.gmf.runtime.notation.Node> nodes) {
		Point offset = null;
		
		int repasteOffset = DiagramEditPreferencePage.getPasteOffset();
		
		// This handles paste operations into another diagram
		if (diagram != lastPasteDiagram) {
			// Sentinel values make the first node set both corners; the corners span the nodes' x
			// and y positions, not their widths or heights.
			Point pasteContentTopLeftCorner = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
			Point pasteContentBottomRightCorner = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);
			for (org.eclipse.gmf.runtime.notation.Node node : nodes) {
				Bounds pasteItemBounds = (Bounds) node.getLayoutConstraint();
				if (pasteContentTopLeftCorner.x > pasteItemBounds.getX())
					pasteContentTopLeftCorner.x = pasteItemBounds.getX();
				if (pasteContentTopLeftCorner.y > pasteItemBounds.getY())
					pasteContentTopLeftCorner.y = pasteItemBounds.getY();
				if (pasteContentBottomRightCorner.x < pasteItemBounds.getX())
					pasteContentBottomRightCorner.x = pasteItemBounds.getX();
				if (pasteContentBottomRightCorner.y < pasteItemBounds.getY())
					pasteContentBottomRightCorner.y = pasteItemBounds.getY();
			}
			Rectangle diagramBounds = editor.getTestonaDiagram().getBoundingBox();
			offset = new Point(0, 0);
			
			Point targetTopLeftCorner = new Point(pasteContentTopLeftCorner.x, pasteContentTopLeftCorner.y); 
			
			// if paste content is entirely on the right side of the diagram, place it just behind it ...
			if (pasteContentTopLeftCorner.x > diagramBounds.x + diagramBounds.width)
				targetTopLeftCorner.x = diagramBounds.x + diagramBounds.width;
			if (pasteContentTopLeftCorner.y > diagramBounds.y + diagramBounds.height)
				targetTopLeftCorner.y = diagramBounds.y + diagramBounds.height;
			
			// if the paste content is entirely on the left side of the diagram, place it outside the diagram to the left side ...
			if (pasteContentBottomRightCorner.x < diagramBounds.x)
				targetTopLeftCorner.x = diagramBounds.x - (pasteContentBottomRightCorner.x - pasteContentTopLeftCorner.x);
			if (pasteContentBottomRightCorner.y < diagramBounds.y)
				targetTopLeftCorner.y = diagramBounds.y - (pasteContentBottomRightCorner.y - pasteContentTopLeftCorner.y);				
			
			// remember the diagram -->
			offset = new Point(targetTopLeftCorner.x - pasteContentTopLeftCorner.x + repasteOffset, targetTopLeftCorner.y - pasteContentTopLeftCorner.y + repasteOffset);
			lastPasteDiagram = diagram;
			pasteCounter = 1;
			initialPastePoint = offset;
		} else {	// .. now we're on the same diagram
			// Each further paste into the same diagram adds one more paste offset to the first
			// one: with initial (-180,-180), counter 1 and offset 20, this paste moves by
			// (-160,-160) and the counter becomes 2.
			offset = new Point(pasteCounter * repasteOffset + initialPastePoint.x, pasteCounter * repasteOffset + initialPastePoint.y); 
			pasteCounter++;
		}
		
		for (org.eclipse.gmf.runtime.notation.Node node : nodes) {
			Bounds b = (Bounds) node.getLayoutConstraint();
			b.setX(b.getX() + offset.x);
			b.setY(b.getY() + offset.y);
			diagram.insertChild(node);
		}
	}


	/**
	 * Selects the pasted items (if they're not currently collapsed) in order to give a visual feedback
	 * @param deserializationResults result of pasting into the diagram
	 */
	private void selectPastedTreeItems(List<DeserializationResult> deserializationResults) {
		// Items below a collapsed ancestor are not visible, so they are left out of the selection.
		List<TreeItem> itemsToSelect = new ArrayList<TreeItem>();
		for (Object obj : deserializationResults)
			if (obj instanceof DeserializationResult && ((DeserializationResult) obj).model instanceof TreeItem) {
				TreeItem item = (TreeItem)((DeserializationResult) obj).model;
				if (!ModelHelper.isAncestorCollapsed(item))
					itemsToSelect.add(item);
			}
		Display display = PlatformUI.getWorkbench().getDisplay();
		// Selection runs later on the UI thread, after the model changes; any exception is logged
		// instead of reaching the command.
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					editor.getTestonaDiagram().selectTreeItems(itemsToSelect);
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		});
	}
	
	
	/**
	 * Resets the ID of the object and of all its contents to 0 if the ID is already used in the model
	 * or is higher than the current ID of the resource.
	 */
	private static void fixIdCollision(GlobalSuperType objToInsert, TestonaObject cteObj) {
		// Sets the ID of the object and of every GlobalSuperType in its contents to 0 when the ID
		// is already used in the model or exceeds the resource's current ID. Example with resource
		// ID 42: pasted ID 17, already present, becomes 0; ID 50 becomes 0; an unused ID 30 is
		// kept.
		GlobalSuperType existingObj = ModelHelper.getElementById(cteObj, objToInsert.getId());
		if (existingObj != null)
			objToInsert.setId(0);
		else
			if (objToInsert.getId() > ((TestonaResourceImplNew)cteObj.eResource()).getId())
				objToInsert.setId(0);

		for (TreeIterator<EObject> it = objToInsert.eAllContents(); it.hasNext() ;) {
			EObject eob = it.next();
			if (eob instanceof GlobalSuperType) {
				GlobalSuperType gst = (GlobalSuperType) eob;
				GlobalSuperType other = ModelHelper.getElementById(cteObj, gst.getId());
				if (other != null)
					gst.setId(0);
				else
					if (gst.getId() > ((TestonaResourceImplNew)cteObj.eResource()).getId())
						gst.setId(0);
			}
		}
	}

	/**
	 * Resets the remembered paste position, so the next paste is placed as into a new diagram
	 * @param diagram	the diagram whose view changed
	 */
	static void clearPasteCache(Diagram diagram) {
		// With lastPasteDiagram null, the next paste takes the new-diagram branch of
		// fixTreeItemPositions and recomputes its offset.
		lastPasteDiagram = null;
		pasteCounter = 0;
		initialPastePoint = null;
	}


	/**
	 * A copied parent link: pasteIntoDiagram makes the object with ID source a child of the object
	 * with ID target; equals compares both IDs.
	 */
	private static class Edge {
		public final int target;
		public final int source;
		
		public Edge(int source, int target) {
			this.target = target;
			this.source = source;
		}

		@Override
		public boolean equals(Object other) {
			if (other instanceof TestonaPasteCommand.Edge) {
				TestonaPasteCommand.Edge otherEdge = (TestonaPasteCommand.Edge) other;
				if (otherEdge.source == this.source && otherEdge.target == this.target)
					return true;
			}
			return false;
		}
	}
	
	/**
	 * Parsed clipboard content: testItems is filled for TestItem targets, deserializationResults
	 * and edges for all others.
	 */
	private static class PasteContent {
		public List<TestItem> testItems = new ArrayList<>();
		public List<DeserializationResult> deserializationResults = new ArrayList<>();
		public List<Edge> edges = new ArrayList<>();
		
		
		@Override
		public boolean equals(Object other) {
			// Compares both lists by size and membership, ignoring order.
			PasteContent lastPasteContent = (PasteContent) other;
			if (lastPasteContent.testItems != null && this.testItems != null) {
				if (lastPasteContent.testItems.size() != this.testItems.size())
						return false;
				for (TestItem item : lastPasteContent.testItems)
					if (!this.testItems.contains(item))
						return false;
			}
			
			if (lastPasteContent.deserializationResults == null || this.deserializationResults == null)
				return true;
			if (lastPasteContent.deserializationResults.size() != this.deserializationResults.size())
				return false;
			for (DeserializationResult lastPasteContentDeserializationResult : lastPasteContent.deserializationResults)
				if (!this.deserializationResults.contains(lastPasteContentDeserializationResult))
					return false;

			return true;
		}
	}

}
