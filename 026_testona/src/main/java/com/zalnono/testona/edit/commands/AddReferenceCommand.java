/*
 * Inserts linked copies of test sequences into a target sequence. doExecute serializes the chosen
 * elements to XML with copyToString and parses that text back into new model objects with
 * getPasteContent. For each parsed TestSequence it then clears colliding IDs with fixIdCollision,
 * sets its sequence reference to the matching source element, and inserts it at consecutive
 * positions from insertPos. PasteContent carries the parsed items between these steps.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.util.DeserializationResult;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaDeserializer;
import com.zalnono.testona.util.TestonaResourceImplNew;
import com.zalnono.testona.util.TestonaSerializer;
import com.zalnono.testona.utils.EditorHelper;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.ui.util.CustomData;
import org.eclipse.gmf.runtime.common.ui.util.ICustomData;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.impl.EdgeImpl;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AddReferenceCommand extends RecordingCommand {
	/**
	 * The same charset encodes the serialized text in doExecute and decodes it in getPasteContent,
	 * so non-ASCII names survive the round trip.
	 */
	private static final Charset CHARSET = Charset.forName("UTF-8");

	private final List<TestSequenceElement> items;
	private final TestItem target;
	private final int insertPos;
	private final Diagram diagram;
	
	public AddReferenceCommand(TransactionalEditingDomain domain, List<TestSequenceElement> items, TestItem target, int insertPos) {
		super(domain, "Add Reference");
		// These checks run only when assertions are enabled. target is typed as TestItem but must
		// be a TestSequence, because doExecute casts it.
		assert items != null;
		assert !items.isEmpty();
		assert target != null && target instanceof TestSequence;
		assert insertPos >= 0;
		this.items = items;
		this.target = target;
		this.insertPos = insertPos;
		// The diagram is captured from the active editor when the command is built, so a Testona
		// editor must be open at that point or this line throws.
		diagram = EditorHelper.getActiveTestonaEditor().getTestonaDiagram().getDiagram();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.transaction.RecordingCommand#doExecute()
	 */
	@Override
	protected void doExecute() {
		// The selection is first written to XML text and wrapped as custom data, so that it goes
		// through the same parsing path as any other custom data.
		CustomData data = new CustomData("Drawing Surface", copyToString(items).getBytes(CHARSET));
		// IDs of the copies are checked against this root model object.
		TestonaObject cteObj = (TestonaObject) EcoreUtil.getRootContainer(diagram.getElement());
		try {
			// Collect items to paste
			PasteContent pasteContent = getPasteContent(data, target, diagram);
			// A null result means parsing failed or some element was not a TestItem; in that case
			// nothing is inserted and the model is unchanged.
			if (pasteContent == null)
				return;
			// Items written inside a selected ancestor get no copy of their own, so they are left
			// out of the sources as well.
			List<TestSequenceElement> sources = new ArrayList<TestSequenceElement>();
			// Example: if sequence S and its child C are both selected, only S was serialized, and
			// only S is kept here, so copy 0 pairs with S.
			for (TestSequenceElement item : items) {
				boolean parentSelected = false;
				if (item instanceof TestItem) {
					for (TestItem p : ModelHelper.getTestPath(item)) {
						if (p != item && items.contains(p))
							parentSelected = true;
					}
				}
				if (!parentSelected)
					sources.add(item);
			}
			int pos = insertPos;
			// Copy i is paired with sources.get(i) as its reference, so both lists are read in the
			// same order.
			for (int i = 0; i < pasteContent.testItems.size(); ++i) {
				TestSequence targetSequence = (TestSequence) target;
				if (pasteContent.testItems.get(i) instanceof TestSequence) {
					// IDs are cleared before the copy enters the model, so it never holds an ID
					// already in use.
					fixIdCollision(pasteContent.testItems.get(i), cteObj);
					((TestSequence)pasteContent.testItems.get(i)).setSequenceReference((TestSequence) sources.get(i)); 
					// After the copy is inserted, its new container is asked to update its
					// children's IDs and tags.
					targetSequence.addTestSequenceElementAt((TestSequenceElement) pasteContent.testItems.get(i), pos++);
					((GlobalSuperType)pasteContent.testItems.get(i).eContainer()).updateChildIdsAndTags();
				}
			}
		} catch (ParserConfigurationException e) {	
			// This exception can only come from getPasteContent, which runs before any insertion,
			// so nothing has been added when it is logged.
			Logger.error(e);
		}
	}
	
	/**
	 * Executes all needed parsings on one of the supported data formats.
	 *
	 * @param data
	 * @param target
	 * @param diagram
	 * @return A PasteContent object that contains all the results of performing the expected parsings.
	 * @throws ParserConfigurationException
	 */
	private static PasteContent getPasteContent(ICustomData data, Object target, Diagram diagram) throws ParserConfigurationException {
		// Missing data yields null, which doExecute treats as nothing to insert.
		if (data == null || data.getData() == null)
			return null;
		TestonaObject cteObj = (TestonaObject) EcoreUtil.getRootContainer(diagram.getElement());
		PasteContent pasteContent = new PasteContent();
		List<TestItem> testItems = pasteContent.testItems;
		String xml = new String(data.getData(), CHARSET);
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
		// Turning this feature on makes the parser reject any input that contains a DOCTYPE
		// declaration.
		df.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = null;
		// Parse errors are logged and turned into null instead of being thrown. An empty string
		// from a failed copyToString ends up here as a SAXException.
		try {
			doc = df.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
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
		// Only element children are deserialized, so the whitespace text nodes produced by the
		// indented output of copyToString are skipped.
		for (int i = 0; i < nl.getLength(); ++i) {
			Node child = nl.item(i);
			// If target is not a TestItem, no child is read and an empty PasteContent is returned.
			if (child.getNodeType() == Node.ELEMENT_NODE && target instanceof TestItem) {
				Object obj = deserializer.deserialize((Element) child, cteObj);
				// A single element that does not deserialize to a TestItem discards the whole
				// result, not just that element.
				if (!(obj instanceof TestItem))
					return null;
				testItems.add((TestItem) obj);
			}
		}
		return pasteContent;
	}
	
	/**
	 * Copies the given model objects in a string based XML format.
	 *
	 * @param source
	 * @return the serialized XML, or an empty string if serialization failed
	 */
	private String copyToString(List<?> source) {
		// Stays empty when building or transforming the DOM fails.
		String serializedItems = "";
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
		// Holds the selected test items for the ancestor check below.
		Set<TestItem> selectedTestItems = new HashSet<TestItem>();
		for (Object obj : source) {
			if (obj instanceof TestItem)
				selectedTestItems.add((TestItem) obj);
		}
		try {
			// Build DOM tree that will contain all the items
			Document doc = df.newDocumentBuilder().newDocument();
			Element docRoot = doc.createElement("CTECustomCopy");
			doc.appendChild(docRoot);
			// Add all selected items
			for (Object obj : source) {
				GlobalSuperType t = null;
				// An edit part is resolved to its model element through its notation node.
				if (obj instanceof TestonaTreeItemEditPart) {
					NodeImpl ni = (NodeImpl) ((TestonaTreeItemEditPart) obj).getModel();
					t = (GlobalSuperType) ni.getElement();				}
				if (obj instanceof GlobalSuperType)
					t = (GlobalSuperType) obj;
				if (t != null) {
					if (t instanceof TestItem) {
						// Only add item if no parent has been selected
						boolean parentSelected = false;
						// The path is compared by identity against t, so the item itself does not
						// count as its own selected parent.
						for (TestItem item : ModelHelper.getTestPath((TestItem) t)) {
							if (item != t && selectedTestItems.contains(item)) {
								parentSelected = true;
								break;
							}
						}
						if (!parentSelected) {
							Node n = new TestonaSerializer().serialize(t, doc);
							docRoot.appendChild(n);
						}
					}
					else {
						Node n = new TestonaSerializer().serialize(t, doc);
						docRoot.appendChild(n);
					}
				}
				else if (obj instanceof TreeItemParentEditPart) {
					// Add edges that start and end in selected nodes
					EdgeImpl edge = (EdgeImpl) ((TreeItemParentEditPart) obj).getModel();
					// An edge is written only when both of its endpoint edit parts are part of the
					// source list. Its ends are recorded by the IDs of their model elements.
					if (source.contains(((TreeItemParentEditPart) obj).getSource()) && source.contains(((TreeItemParentEditPart) obj).getTarget())) {
						Element edgeElem = doc.createElement("Edge");
						edgeElem.setAttribute("source", ""+((GlobalSuperType)edge.getSource().getElement()).getId());
						edgeElem.setAttribute("target", ""+((GlobalSuperType)edge.getTarget().getElement()).getId());
						docRoot.appendChild(edgeElem);
					}
				}
			}
			// Internalize DOM tree to string
			StringWriter sw = new StringWriter();
			TransformerFactory tf = TransformerFactory.newInstance();
			// Empty allowed-protocol lists stop the transformer from fetching any external DTD or
			// stylesheet.
			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer transformer = tf.newTransformer();
			// The declaration is kept and names UTF-8, which matches CHARSET used to turn the
			// result into bytes.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(doc), new StreamResult(sw));
			serializedItems = sw.toString();
		} catch (TransformerException | ParserConfigurationException e) {
			Logger.error(e);
		}
		return serializedItems;
	}
	
	/**
	 * Descriptor class to capture a clipboard's content in a structured manner.
	 * 
	 */
	private static class PasteContent {
		
		public List<TestItem> testItems = new ArrayList<TestItem>();
		public List<DeserializationResult> deserializationResults = new ArrayList<DeserializationResult>();
		
		/**
		 * The comparison ignores order. Example: items [a, b] equal [b, a], but [a, b] does not
		 * equal [a, a], because the sizes match and each of the other's items must be found in
		 * this list. A list that is null on either side is skipped.
		 */
		public boolean equals(Object other) {
			if (!(other instanceof PasteContent))
				return false;
			PasteContent lastPasteContent = (PasteContent) other;
			// Compare test items
			if (lastPasteContent.testItems != null && testItems != null) {
				if (lastPasteContent.testItems.size() != testItems.size())
					return false;
				for (TestItem item : lastPasteContent.testItems) {
					if (!testItems.contains(item))
						return false;
				}
			}
			// Compare DeserializationResults
			if (lastPasteContent.deserializationResults != null && deserializationResults != null) {
				if (lastPasteContent.deserializationResults.size() != deserializationResults.size())
					return false;
				for (DeserializationResult lastPasteContentDeserializationResult : lastPasteContent.deserializationResults) {
					if (!deserializationResults.contains(lastPasteContentDeserializationResult))
						return false;
				}
			}
			return true;
		}

	}
	
	/**
	 * Prepares an item for rebasing by
	 * removing its ID and all descendants' IDs
	 * that exist in the given model.
	 * If the item or descendants have an ID that is higher than all
	 * existing IDs in the given model, the ID is also removed to avoid
	 * possible future collision.
	 *
	 * @param objToInsert
	 * @param cteObj
	 */
	private static void fixIdCollision(GlobalSuperType objToInsert, TestonaObject cteObj) {
		// Example: if the resource ID is 50 and the copy's ID is 60 and not found in the model,
		// the ID is cleared to 0. An ID of 30 that is not found is kept.
		GlobalSuperType existingObj = ModelHelper.getElementById(cteObj, objToInsert.getId());
		if (existingObj != null)
			objToInsert.setId(0);
		else if (objToInsert.getId() > ((TestonaResourceImplNew) cteObj.eResource()).getId())
			objToInsert.setId(0);
		// eAllContents walks every descendant at any depth, so each nested GlobalSuperType gets
		// the same check as the top object.
		TreeIterator<EObject> it = objToInsert.eAllContents();
		while (it.hasNext()) {
			EObject eob = it.next();
			if (eob instanceof GlobalSuperType) {
				GlobalSuperType gst = (GlobalSuperType) eob;
				GlobalSuperType other = ModelHelper.getElementById(cteObj, gst.getId());
				if (other != null)
					gst.setId(0);
				else if (gst.getId() > ((TestonaResourceImplNew) cteObj.eResource()).getId())
					gst.setId(0);
			}
		}
	}

}
