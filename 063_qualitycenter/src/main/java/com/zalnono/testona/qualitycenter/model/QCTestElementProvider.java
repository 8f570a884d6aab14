/*
 * Loads a Quality Center folder subtree through QCClient into a cached tree of TestFolder, Test
 * and QCTestStep elements, and writes additions, updates and deletions back to the server. init
 * logs in and fetches every entity under the sync-target folder. It indexes them by id in three
 * maps, links each to its parent through its parent-id attribute, re-keys attributes to local
 * names through attributeNameMapper, and exposes the target's direct children as roots. The mapper
 * and the attribute-name lists must be set before init, and init must run before the add, update
 * and remove calls, which change both the server and that cached tree. Lookup-list values fetched
 * in init drive a check that can prompt the user on the UI thread for values that are not in a
 * field's list.
 */
package com.zalnono.testona.qualitycenter.model;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.shared.qualitycenter.model.QCEntity;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.ElementProvider;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.synchronization.util.ElementHelper;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.qualitycenter.view.AttributeMappingPage;
import com.zalnono.testona.qualitycenter.view.RequiredValuesDialog;
import com.zalnono.testona.util.ModelHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class QCTestElementProvider implements ElementProvider, Serializable {
	private static final long serialVersionUID = 1;
	private QCClient qcClient; 
	private Element syncTarget;
	/**
	 * Transient, so readObject recreates it empty; it stays empty after deserialization until init
	 * fills it again.
	 */
	private transient List<Element> rootElements; 
	/**
	 * Keyed by the numeric QC id; createEntityMaps replaces all three maps on each init, so they
	 * are null after deserialization until init runs.
	 */
	private transient Map<Integer, QCElement> folderMap;
	private transient Map<Integer, QCElement> testMap;
	private transient Map<Integer, QCElement> stepMap;
	/**
	 * Dereferenced by setAttributes and by every write-back path, so it must be set before init or
	 * any add or update.
	 */
	private QCAttributeNameMapper attributeNameMapper;
	private List<String> testAttributeNames;
	private List<String> testStepAttributeNames;
	private List<String> testFolderAttributeNames;
	private MappingType selectedMappingType;
	private String qcAttName;
	private String qcVersion;
	private boolean isCanceled;
	private static final String HTML_START="<html><body>";
	private static final String HTML_END="</body></html>";
	
	/**
	 * Fields whose empty value still has to be replaced by a lookup-list value in
	 * fillRequiredFieldsWithData.
	 */
	private ArrayList<String> mandatoryFields;
	/**
	 * Only the values of this map are read; they are the field names checked against fieldValues.
	 */
	private Map<String,String> lookUpListFields;
	/**
	 * Allowed values per lookup-list field, fetched from the server in init; it is null until
	 * then.
	 */
	private Map<String,List<String>> fieldValues;
	/**
	 * Holds a value the user chose with apply-for-all, so later elements get it without another
	 * dialog.
	 */
	private Map<String,String> defaultValueForRequiredField;
	private TestonaTestElementProvider localElementProvider;
	/**
	 * fieldValues, the attribute-name lists and the mapper stay unset here; init and the setters
	 * supply them.
	 */
	public QCTestElementProvider(QCClient qcClient, Element syncTarget, MappingType mappingType, Map<String,String> lookupListFields, TestonaTestElementProvider localElementProvider, ArrayList<String> mandatoryFields) {
		this.qcClient = qcClient;
		this.syncTarget = syncTarget;
		this.rootElements = new ArrayList<Element>();
		this.selectedMappingType = mappingType;
		this.lookUpListFields=lookupListFields;
		this.defaultValueForRequiredField = new Hashtable<String, String>();
		this.localElementProvider=localElementProvider;
		this.mandatoryFields=mandatoryFields;
	}

	/**
	 * A ClassCastException during default reading is logged and not rethrown, so deserialization
	 * still completes; the transient roots list is recreated either way.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		try {
			in.defaultReadObject();
		} catch (ClassCastException e) {
			Logger.error(e.getMessage());
		}
		rootElements = new ArrayList<Element>();
	}

	public void init(IProgressMonitor monitor) throws SynchronizationException {
		rootElements.clear(); 
		// Reset before login so that a failed connection leaves no version from an earlier run.
		qcVersion = null;
		monitor.beginTask("Retrieving data from " + qcClient.getServer(), 10);
		monitor.subTask("Logging in...");
		
		try {
			qcClient.login();
			monitor.worked(1);
			String projectDomainString = "project \"" + qcClient.getProject() + "\" in domain \"" + qcClient.getDomain() + "\"";
			monitor.subTask("Connecting to " + projectDomainString);
			qcClient.connect();
			qcVersion = qcClient.getVersion();
			// Must be filled before checkRequiredFieldsAreNotEmpty or fillRequiredFieldsWithData
			// run, since both call get on it.
			this.fieldValues=qcClient.getFieldValues(this.lookUpListFields);
			monitor.worked(1);
			
			List<QCEntity> entries;
			monitor.subTask("Fetching data from " + projectDomainString);
			// Steps are fetched only when the server version is not 11.00 and the mapping is not
			// test-case-to-test; otherwise only folders and tests come back and stepMap stays
			// empty.
			if (!qcVersion.equals("11.00") && selectedMappingType != MappingType.TEST_CASE_TO_TEST) {
				entries = qcClient.getFoldersTestsAndSteps(monitor, qcClient.getDomain(), qcClient.getProject(), Integer.parseInt(syncTarget.getId()));
			} else {
				entries = qcClient.getTestFoldersWithTests(monitor, qcClient.getDomain(), qcClient.getProject(), Integer.parseInt(syncTarget.getId()));
			}
			createEntityMaps(entries);
			
			List<QCElement> entityList = new ArrayList<QCElement>();
			entityList.addAll(folderMap.values());
			entityList.addAll(testMap.values());
			entityList.addAll(stepMap.values());
			
			// Folders and tests look up their parent among folders, and steps look it up among
			// tests. A parent outside the fetched set, such as the target folder's own parent, is
			// absent, so that entry is left unlinked.
			for (QCElement entry : entityList) {
				int parentID = Integer.parseInt(entry.getAttribute("parent-id"));
				QCElement parent;
				if (entry instanceof TestFolder) {
					parent = folderMap.get(parentID);
				}
				else if(entry instanceof Test) {
					parent = folderMap.get(parentID);
				} 
				else  {
					parent = testMap.get(parentID);
				}
				if (parent != null) {
					parent.add(entry);
				}
				
				// setAttributes replaces the raw server attributes with a map keyed by local
				// names, so the parent-id read above has to happen first.
				if (entry instanceof TestFolder) {
					setAttributes(entry, testFolderAttributeNames);
				}
				else if(entry instanceof Test) {
					setAttributes(entry, testAttributeNames);
				}
				else {
					setAttributes(entry, testStepAttributeNames);
				}
			}
				
			
			// The sync-target folder is not itself a root. Its children are detached by setting
			// their parent to null, so removeElement treats them as roots. If the target is
			// missing from the result, the roots stay empty.
			QCElement rootElem = folderMap.get(Integer.parseInt(syncTarget.getId()));
			if (rootElem != null) {
				for (Element rootChild : rootElem.getChildren()) {
					rootChild.setParent(null);
					rootElements.add(rootChild);
				}
			}
			monitor.subTask("Disconnecting...");
			monitor.worked(1);
		} catch (QualityCenterException e) {
			Logger.error(e);
			throw new SynchronizationException(e);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Sorts entities by entity name: 'test-folder' and 'test' go to their own maps, and any other
	 * name is taken as a design step. A duplicate id replaces the earlier entry in the same map.
	 */
	private void createEntityMaps(List<QCEntity> entries) {
		folderMap = new HashMap<Integer, QCElement>();
		testMap = new HashMap<Integer, QCElement>();
		stepMap = new HashMap<Integer, QCElement>();
		QCElement qcElem=null;
		for (QCEntity entry : entries) {
			String id = entry.getAttribute("id");
			String name = entry.getAttribute("name");
			if(entry.getName().equals("test-folder")) {
				qcElem=new TestFolder(name, id);
				qcElem.setAttributes(entry.getAttributes());
				folderMap.put(Integer.parseInt(id), qcElem);
			}
			else if(entry.getName().equals("test")) {
				qcElem=new Test(name, id);
				qcElem.setAttributes(entry.getAttributes());
				testMap.put(Integer.parseInt(id), qcElem);
			}
			else {
				qcElem=new QCTestStep(name, id);
				qcElem.setAttributes(entry.getAttributes());
				stepMap.put(Integer.parseInt(id), qcElem);
			}
		}
	}


	/**
	 * Signals cancellation as an unchecked exception, which addElement catches so it can clear the
	 * cached roots.
	 */
	private void checkCanceled(IProgressMonitor monitor) {
		if (monitor.isCanceled()) {
			throw new CancellationException();
		}
	}

	/**
	 * Each local name is translated to the QC field name for the element's type, and its value is
	 * read from the raw attributes. For the 'attachment' field, the file names are fetched from
	 * the server instead. Example: local 'Desc' mapped to 'description' with value
	 * '<html><body>x</body></html>' gives 'Desc' -> 'x'. Every listed name ends up present, with
	 * an empty string when it has no value.
	 */
	private void setAttributes(QCElement element, List<String> attributeNames) throws QualityCenterException {
		String elemType="";
		String[] qcAttributeNames = new String[attributeNames.size()];
		for (int i = 0; i < qcAttributeNames.length; i++) {
			if (element instanceof TestFolder) {
				qcAttributeNames[i] = attributeNameMapper.getQcTestFolderName(attributeNames.get(i));
				elemType="test-folder";
			} 
			else if(element instanceof Test) {
				qcAttributeNames[i] = attributeNameMapper.getQcTestName(attributeNames.get(i));
				elemType="test";
			}
			else {
				qcAttributeNames[i] = attributeNameMapper.getQcDesignStepName(attributeNames.get(i)); 
				elemType="design-step";
			}
		}

		Map<String, String> newAttrMap = new HashMap<String, String>();
		String attrValue="";
		for (int i = 0; i < qcAttributeNames.length; i++) {
			if(qcAttributeNames[i].toString().equals("attachment")){
				attrValue="";
				String[] attachments =qcClient.getFilesAttachmentNames(element.getId(),elemType);
				for (int k=0 ;k < attachments.length;k++){
					attrValue+=attachments[k];
					attrValue+="\n";
				}
			}
			else{
				attrValue = element.getAttribute(qcAttributeNames[i]);
			}
			if(attrValue!=null && !attrValue.equals("")){
				if(!qcAttributeNames[i].toString().equals("attachment")){
					newAttrMap.put(attributeNames.get(i), deleteHTMLTag(attrValue));
				}
				else{
					// Attachment names lose the HTML wrapper, blank lines are collapsed,
					// backslashes become slashes and %20 becomes a space. Trimming also drops the
					// trailing newline, so 'a\b%20c.txt' followed by a newline becomes 'a/b
					// c.txt'.
					attrValue =attrValue.replaceAll(HTML_START, "");
					attrValue =attrValue.replaceAll(HTML_END, "");
					attrValue =attrValue.replaceAll("\n\n", "\n");
					attrValue =attrValue.replace("\\", "/");
					attrValue =attrValue.replaceAll("%20", " ");
					attrValue =attrValue.trim();
					newAttrMap.put(attributeNames.get(i), attrValue);
				}
			}
			else{
				newAttrMap.put(attributeNames.get(i), "");
			}
		}
		element.setAttributes(newAttrMap);
	}

	/**
	 * This method removes HTML tags from the complete HTML test specification in HP ALM
	 * Additionally it indents keys and values in the test specification 
	 * @param attrValue raw HTML value
	 * @return String clean test specification
	 */
	public String deleteHTMLTag(String attrValue){
		
		String[] testSpecSplit=null;
		if(attrValue.startsWith("<html><body>")) {
			attrValue=attrValue.replaceFirst("<html><body>", "");
		}
		
		if(attrValue.endsWith("</body></html>")) {
			attrValue= attrValue.substring(0, attrValue.lastIndexOf("</body></html>"));
		}
		
		// Only values containing <div> are rebuilt; any other value just loses the outer wrapper
		// and surrounding whitespace. Example: lines '<div>', 'A: 1', 'B: 2', '</div>' give 'A: 1'
		// CRLF '        B: 2', because the final trim strips the indent of the first line.
		if(attrValue.contains("<div>")){
			testSpecSplit=attrValue.split("\n");
			attrValue="";
			// rebuild value line by line, indenting lines that contain a key
			for(int t=0;t<testSpecSplit.length;t++){
				if(testSpecSplit[t].equals("<div>")|| testSpecSplit[t].equals("</div>")){					
					//do not write html tag
				} 
				else if(testSpecSplit[t].equals("")) {
					// dont write line
				}
				else{
					if(testSpecSplit[t].contains(":")==true){
						attrValue +="        "+testSpecSplit[t]+"\r\n";
					}
					else{
						attrValue +=testSpecSplit[t]+"\r\n";
					}
				}
			}
			
			// remove last line end from testspecification
			if(attrValue.endsWith("\r\n")){
				// Only the final CRLF is cut, so inner line breaks remain.
				attrValue= attrValue.substring(0, attrValue.lastIndexOf("\r\n"));
			}
			// remove remaining <div> tags from testspecification value
			if(attrValue.contains("<div>")|| attrValue.contains("</div>")){
				// Lines holding <div> together with other text pass through the loop unchanged, so
				// their inline tags are removed here.
				attrValue=attrValue.replaceAll("<div>", "");
				attrValue=attrValue.replaceAll("</div>", "");
			}
		}
		return attrValue.trim();
	}


	/**
	 * Returns the live cached list, so the caller sees later adds and removals.
	 */
	@Override
	public List<Element> getRootElements() throws SynchronizationException {
		return rootElements;
	}

	/**
	 * Uses a one-String constructor found by reflection, then sets the attributes and the Testona
	 * element id. The QC id is not set here; addToQC assigns the server id. If reflection fails,
	 * the error is logged and null is returned.
	 */
	private QCElement cloneElement(QCElement element) {
		QCElement clonedElement=null;
		try {
			clonedElement =element.getClass().getConstructor(String.class).newInstance(element.getName());
			clonedElement.setAttributes(element.getAttributes());
			clonedElement.setTestElementID(element.getTestElementID());
		} catch (Exception e) {
			Logger.error(e);
		}
		return clonedElement;
	}

	/**
	 * Walks the element's ancestors from the top and makes sure a chain matching by name and class
	 * exists, both in the cached tree and on the server. Returns the deepest ancestor found or
	 * created, or null when the element has no ancestors.
	 */
	private QCElement createMissingParents(QCElement element, IProgressMonitor monitor) throws QualityCenterException, IOException {
		List<Element> pathFromRoot = ElementHelper.getPathFromRoot(element);
		pathFromRoot.remove(element);
		if (pathFromRoot.isEmpty()) {
			return null;
		}

		QCElement root = (QCElement)pathFromRoot.get(0);
		QCElement parentElement = null;
		// If no root matches the top ancestor, a copy of it is created directly under the sync
		// target.
		QCElement matchedElement = getMatchedTestElement(rootElements, root); 
		if (matchedElement == null) {
			parentElement = cloneElement(root);
			checkCanceled(monitor);
			addToQC(null, parentElement);
			rootElements.add(parentElement);
		} else {
			parentElement = matchedElement;
		}

		// The loop restarts at the roots and meets the top ancestor again; it now matches, so only
		// deeper levels are created. Each new level is added to QC before it is linked, so its
		// server id is known to its children.
		List<Element> children = rootElements;
		for (Element pathElement : pathFromRoot) {
			matchedElement = getMatchedTestElement(children, pathElement);
			if (matchedElement == null) {
				matchedElement = cloneElement((QCElement)pathElement);
				checkCanceled(monitor);
				addToQC(parentElement, matchedElement);
				parentElement.add(matchedElement);
			} 
			parentElement = matchedElement;
			children = parentElement.getChildren();
		}
		return parentElement;
	}

	/**
	 * Creates the entity under the parent's QC id, or under the sync target when parent is null,
	 * sending the attributes translated to QC names without attachments.
	 */
	private void addToQC(QCElement parent, QCElement child) throws QualityCenterException, IOException {
		QCEntity newElement;
		String folderId;
		if (parent != null) {
			folderId=parent.getId();
		} else {
			folderId=syncTarget.getId();
		}
		if(child instanceof TestFolder) {
			newElement = qcClient.addTestFolderWithAttributesbyParentID(child.getName(), folderId, getQcAttributesFromElement(child));
		}
		else if(child instanceof Test) {
			newElement = qcClient.addTestWithAttributesbyParentID(child.getName(), folderId, getQcAttributesFromElement(child));
			// For a test, design steps can be rebuilt from the linked test case's marks, using the
			// id just returned.
			addDesignStepsToQC(child,newElement.getAttribute("id"));
		}
		else {
			newElement = qcClient.addDesignStepWithAttributesbyParentID(child.getName(), folderId, getQcAttributesFromElement(child));
		}
		//save new QC ID in element
		child.setId(newElement.getAttribute("id"));
		addAttachmentToQC(child);
	}

	/**
	 * Looks for the attribute whose QC name is 'attachment' and uploads each newline-separated
	 * path it holds. An empty first entry means there are no attachments.
	 */
	private void addAttachmentToQC(QCElement element) throws QualityCenterException, IOException {
		for (Map.Entry<String, String> entry : element.getAttributes().entrySet()) {
			String qcAttributeName = (element instanceof TestFolder) ? attributeNameMapper.getQcTestFolderName(entry.getKey())
					: (element instanceof Test) ? attributeNameMapper.getQcTestName(entry.getKey())
					: attributeNameMapper.getQcDesignStepName(entry.getKey());
			if ("attachment".equals(qcAttributeName)) {
				String[] filePath = entry.getValue().split("\n");
				if(filePath != null && !filePath[0].isEmpty()){
					String  elemType;
					if (element instanceof TestFolder) {
						elemType="test-folder";
					}
					else if(element instanceof Test) {
						elemType="test";

					}
					else  {
						elemType= "design-step";
					}
					addAttachment(element.getId(), filePath,elemType);


				}
			}
		}
	}

	private void addDesignStepsToQC(QCElement element,String parentID) throws QualityCenterException  {
		// Runs only for tests when the global option is set. An element id of -1 means there is no
		// linked test case.
		if((element instanceof Test) && AttributeMappingPage.createDesignStepsForTestCaseMarks){

			int testonaID = element.getTestElementID();
			if(testonaID==-1) {
				return;
			}
			
			ITestonaEditor editor;
			// The test case is looked up in the model of the active editor of the first workbench
			// window; if that editor is not an ITestonaEditor, nothing is added.
			IEditorPart ieditor = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().getActiveEditor();
			if(ieditor instanceof ITestonaEditor){
				editor = (ITestonaEditor) ieditor;
			}
			else{
				return;
			}
			
			GlobalSuperType gst = ModelHelper.getElementById(editor.getTestonaObject(), testonaID);
			if (gst instanceof TestCase) {
				addDesignStepsToQC(element,testonaID,parentID,(TestCase) gst);	
				return;
			} else {
				return;
			}
			
		}

	}

	/**
	 * Replaces every existing design step of the test, then adds one step per mark in sorted
	 * order. Example: test 'Login' with two marks gets 'Login Teststep 1' and 'Login Teststep 2',
	 * each described as 'classification:class'.
	 */
	private void addDesignStepsToQC(QCElement element, int testonaID, String parentID, TestCase testElement) throws QualityCenterException {
		// remove existing designsteps in QC if existing
		String[] stepsID = qcClient.getDesignStepsID(parentID);
		if (stepsID != null) {
			for (int j = 0; j < stepsID.length; j++) {
				qcClient.deleteDesignStep(qcClient.getDomain(), qcClient.getProject(),stepsID[j]);
			}
		}

		int i=1;

		ArrayList<Mark> marks = new ArrayList<Mark>(testElement. getMarks());
		ModelHelper.sortMarks(marks);

		for (Mark mark: marks) {
			Map<String, String> stepfields= new HashMap<String,String>();
			stepfields.put("description",mark.getClassificationRef().getName()+":"+mark.getClassRef().getName());
			qcClient.addDesignStepWithAttributesbyParentID(element.getName()+" Teststep "+i++, parentID, stepfields);
		}


	}

	/**
	 * Updates the existing server entity identified by the element's id, rebuilds design steps for
	 * tests, and then uploads attachments.
	 */
	private void setQcAttributes(QCElement element) throws QualityCenterException, IOException {
		Map<String, String> fields = getQcAttributesFromElement(element);

		if (element instanceof TestFolder) {
			qcClient.setTestFolderAttributes(qcClient.getDomain(),qcClient.getProject(),element.getId(),fields);
		} else if(element instanceof Test) {																											 
			qcClient.setTestAttributes(qcClient.getDomain(),qcClient.getProject(),element.getId(),fields);	
			addDesignStepsToQC(element,element.getId());

		}
		else {
			qcClient.setDesignStepAttributes(qcClient.getDomain(), qcClient.getProject(), element.getId(),fields);	
		}
		addAttachmentToQC(element);
	}

	/**
	 * Translates local names to QC field names for the element's type and leaves out the
	 * attachment field, which is sent separately. If two local names map to the same QC name, the
	 * one iterated last wins.
	 */
	private Map<String, String> getQcAttributesFromElement(QCElement element) throws QualityCenterException, IOException {
		Map<String, String> fields = new HashMap<String, String>();
		Set<Map.Entry<String, String>> entrySet = element.getAttributes().entrySet();
		if (element instanceof TestFolder) {
			for (Map.Entry<String, String> entry : entrySet) {
				String qcAttributeName = attributeNameMapper.getQcTestFolderName(entry.getKey());
				if ("attachment".equals(qcAttributeName)) { 
					continue;
				}
				fields.put(qcAttributeName, entry.getValue());
			}
		} 
		else if(element instanceof Test) {
			for (Map.Entry<String, String> entry : entrySet) {
				String qcAttributeName = attributeNameMapper.getQcTestName(entry.getKey());
				if ("attachment".equals(qcAttributeName)) { 
					continue;
				}
				fields.put(qcAttributeName, entry.getValue());
			}
		}
		else {
			for (Map.Entry<String, String> entry : entrySet) {
				String qcAttributeName = attributeNameMapper.getQcDesignStepName(entry.getKey());
				if ("attachment".equals(qcAttributeName)) { 
					continue;
				}
				fields.put(qcAttributeName, entry.getValue());
			}
		}
		return fields;
	}


	/**
	 * Paths starting with 'http' are sent as URL attachments. Other paths are sent as files, with
	 * slashes turned back into backslashes, undoing the conversion in setAttributes.
	 */
	private void addAttachment(String parentID, String[] path,String elemType) throws QualityCenterException, IOException {
		for(int p=0;p<path.length;p++){
			if(path[p].startsWith("http")){
				qcClient.addURLAttachment(parentID, path[p],elemType);
			}
			else{
				qcClient.addAttachment(parentID, path[p].replace("/", "\\"),elemType);
			}

		}
	}

	/**
	 * Takes the display name of the 'description' test field. On a server error it logs and leaves
	 * qcAttName unchanged.
	 */
	private void loadQCAttributeName() {
		Map<String, String> testFieldNames;
		try {
			testFieldNames = qcClient.getTestFieldNames(true);
		} catch (QualityCenterException e) {
			Logger.error(e);
			return;
		}
		Set<Map.Entry<String, String>> entrySet = testFieldNames.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			String qcName = entry.getKey();
			String displayName = entry.getValue();
			if (qcName.equals("description")) {
				qcAttName = displayName;
				break;
			}
		}
	}

	public String getQcAttName() {
		return qcAttName;
	}
	/**
	 * Follows the element's full path from its root, starting below parent or at the roots when
	 * parent is null. A level with no match leaves children unchanged, so the next level is
	 * searched in the same list. The result is the match for the last path entry, or null.
	 */
	private QCElement getMatchedTestElement(QCElement parent, Element element) {
		QCElement matchedElement = parent;

		List<Element> pathFromRoot = ElementHelper.getPathFromRoot(element);

		List<Element> children;
		if (parent != null) {
			children = parent.getChildren();
		} else {
			children = rootElements;
		}

		for (Element pathElement : pathFromRoot) {
			matchedElement = getMatchedTestElement(children, pathElement);
			if (matchedElement != null) {
				children = matchedElement.getChildren();
			}
		}
		return matchedElement;
	}

	/**
	 * Returns the first element with an equal name and exactly the same class; a subclass does not
	 * match.
	 */
	private QCElement getMatchedTestElement(List<Element> elements, Element elementToBeMatched) {
		for (Element element : elements) {
			if (element.getName().equals(elementToBeMatched.getName()) && element.getClass() == elementToBeMatched.getClass()) {
				return (QCElement)element;
			}
		}
		return null;
	}

	@Override
	public void addElement(Element element, IProgressMonitor monitor) throws SynchronizationException, IOException {
		try {
			String taskName = "Adding element " + element.getName()+ "...";
			monitor.beginTask(taskName, 1);
			monitor.subTask(taskName);
			checkCanceled(monitor);
			// Lookup-list values are corrected before anything is created, because the fill step
			// may prompt the user and cancel.
			if (!this.checkRequiredFieldsAreNotEmpty(element)) {
				fillRequiredFieldsWithData(element,monitor);
			}
			try {
				QCElement parentElement = createMissingParents((QCElement)element, monitor);
				// An element without ancestors goes directly under the sync target, and a test is
				// refused there when the target is named 'Subject'.
				if (parentElement == null && syncTarget.getName().equals("Subject") && element instanceof Test) {
					throw new SynchronizationException("Cannot add Testcase to Subject Folder (HP ALM root).");
				} else {
					add(parentElement, element, monitor);
				}
			} catch (CancellationException e) {
				// The cached tree may be partly extended at this point, so it is cleared and must
				// be rebuilt by init.
				rootElements.clear(); 
				throw e;
			}
			monitor.worked(1);
		} catch (QualityCenterException e) {
			throw new SynchronizationException(e);
		} finally {
			monitor.done();
		}
	}

	/**
	 * A copy is added, not the passed element, so the source tree keeps its own ids while the copy
	 * gets the QC id.
	 */
	private void add(QCElement parentElement, Element element, IProgressMonitor monitor) throws QualityCenterException, IOException {
		QCElement newElement = cloneElement((QCElement)element);
		checkCanceled(monitor);
		if (parentElement != null) {
			addToQC(parentElement, newElement);
			parentElement.add(newElement);
		} else {
			addToQC(null, newElement);
			rootElements.add(newElement);
		}
	}

	@Override
	public void removeElement(Element element, IProgressMonitor monitor) throws SynchronizationException {
		try {
			String taskName = "Removing element " + element.getName() + "...";
			monitor.beginTask(taskName, 1);
			monitor.subTask(taskName);
			checkCanceled(monitor);
			if(element instanceof TestFolder) {
				qcClient.deleteTestFolder(qcClient.getDomain(), qcClient.getProject(), element.getId());
			}
			else if(element instanceof Test){
				qcClient.deleteTest(qcClient.getDomain(), qcClient.getProject(), element.getId());
			}
			else{
				qcClient.deleteDesignStep(qcClient.getDomain(), qcClient.getProject(), element.getId());
			}

			Element parent = element.getParent();
			if (parent == null) {
				rootElements.remove(element);
			} else {
				parent.remove(element);
			}
			monitor.worked(1);
		} catch (QualityCenterException e) {
			throw new SynchronizationException(e);
		} finally {
			monitor.done();
		}
	}

	@Override
	public void updateElement(Element element, boolean replace, IProgressMonitor monitor) throws SynchronizationException, IOException {
		try {
			String taskName = "Updating element " + element.getName() + "...";
			monitor.beginTask(taskName, 1);
			monitor.subTask(taskName);
			checkCanceled(monitor);
			if (!this.checkRequiredFieldsAreNotEmpty(element)) {
				fillRequiredFieldsWithData(element,monitor);
			}
			// The server is written first, and then the cached element found by path gets the same
			// attributes, so later matches compare against current data.
			setQcAttributes((QCElement)element);						
			QCElement matchedTestElement = getMatchedTestElement((QCElement)null, element);
			if (matchedTestElement != null) {
				matchedTestElement.setAttributes(((QCElement)element).getAttributes());
			}
			monitor.worked(1);
		} catch (QualityCenterException e) {
			throw new SynchronizationException(e);
		} finally {
			monitor.done();
		}
	}

	public QCClient getQcClient() {
		// A missing or incorrectly initialised client is replaced by a new one that carries only
		// the old server and user name.
		if ((qcClient == null) || !qcClient.isInitCorrectly()) {
			String server = qcClient != null ? qcClient.getServer() : null;
			String userName = qcClient != null ? qcClient.getUserName() : null;
			qcClient = new QCClient();
			qcClient.setServer(server);
			qcClient.setUserName(userName);
		}
		return qcClient;
	}
	
	/**
	 * check if fields in Element with lookuplist values contain valid field content
	 * @param e element to check
	 * @return false if a lookup list field holds a value that is not in its list
	 */
	public boolean checkRequiredFieldsAreNotEmpty(Element e){
		if(e instanceof QCElement){
			QCElement qcE = (QCElement) e;
			Map<String,String> fields = qcE.getAttributes();
			for(String requiredField: this.lookUpListFields.values()){
				// Fields missing on the element, or without a fetched value list, are skipped, so
				// an element with none of them passes. An empty string that is not in the list
				// fails.
				if(fields.get(requiredField) != null && this.fieldValues.get(requiredField)!=null){
					if(!this.fieldValues.get(requiredField).contains(fields.get(requiredField))){
						return false;
					}
				}
			}		
		}
		return true;
	}

	/**
	 * For each lookup-list field whose value is not allowed and is either non-empty or mandatory,
	 * applies the remembered default or asks the user. Example: 'Urgent' with allowed values
	 * '1-Low' and '2-High' and no default opens the dialog.
	 */
	private void fillRequiredFieldsWithData(Element e, IProgressMonitor monitor) throws SynchronizationException, IOException{
		if(e instanceof QCElement){
			QCElement qcE = (QCElement) e;
			Map<String,String> fields = qcE.getAttributes();
			for(String requiredField: this.lookUpListFields.values()){
				if(fields.get(requiredField) != null && this.fieldValues.get(requiredField)!=null){
					if(!this.fieldValues.get(requiredField).contains(fields.get(requiredField)) 
							&& (!fields.get(requiredField).equals("") || this.mandatoryFields.contains(requiredField))){
						if(this.defaultValueForRequiredField.get(requiredField)==null){
							openRequiredValuesDialog(monitor, qcE, requiredField);
						}
						else{
							this.setValueForMandatoryField(qcE, requiredField, this.defaultValueForRequiredField.get(requiredField), monitor);
						}
					}
				}
			}		
		}
	}

	private void openRequiredValuesDialog(IProgressMonitor monitor,
			QCElement qcE, String requiredField)
					throws SynchronizationException, IOException {
		// syncExec blocks until the dialog closes on the UI thread, so isCanceled is final before
		// it is copied to the monitor.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				isCanceled=false;
				RequiredValuesDialog dialog = new RequiredValuesDialog(Display.getDefault().getActiveShell(), fieldValues.get(requiredField), requiredField, qcE);
				int result=dialog.open();
				// 0 = OK, 1 = Cancel
				if(result==0){
					setValueForMandatoryField(qcE, requiredField, dialog.getSelectedValue(), monitor);
					if(dialog.getApplyForAll()){
						defaultValueForRequiredField.put(requiredField, dialog.getSelectedValue());
					}
				}
				else if(result==1){
					isCanceled=true;
				}
			}
		});
		// A Cancel marks the monitor cancelled, and the next checkCanceled turns that into a
		// CancellationException.
		monitor.setCanceled(this.isCanceled);
	}

	/**
	 * Sets the value and mirrors the element to the local provider with one unit of sub-progress.
	 * A sync failure there is printed and not propagated.
	 */
	private void setValueForMandatoryField(QCElement qcE, String requiredField, String value, IProgressMonitor monitor) {
		qcE.setAttribute(requiredField, value);
		try {
			localElementProvider.updateElement(qcE, true, new SubProgressMonitor(monitor, 1));
		} catch (SynchronizationException e) {
			e.printStackTrace();
		}
	}
	
	public void setQcClient(QCClient qcClient) {
		this.qcClient = qcClient;
	}

	public Element getSyncTarget() {
		return syncTarget;
	}

	public void setSyncTarget(Element syncTarget) {
		this.syncTarget = syncTarget;
	}
	
	public QCAttributeNameMapper getAttributeNameMapper() {
		return attributeNameMapper;
	}
	
	public void setAttributeNameMapper(QCAttributeNameMapper attributeNameMapper) {
		this.attributeNameMapper = attributeNameMapper;
	}
	
	public List<String> getTestAttributeNames() {
		return testAttributeNames;
	}
	
	public void setTestAttributeNames(List<String> testAttributeNames) {
		this.testAttributeNames = testAttributeNames;
	}
	
	public List<String> getTestStepAttributeNames() {
		return testStepAttributeNames;
	}
	
	public void setTestStepAttributeNames(List<String> testStepAttributeNames) {
		this.testStepAttributeNames = testStepAttributeNames;
	}
	
	public List<String> getTestFolderAttributeNames() {
		return testFolderAttributeNames;
	}
	
	public void setTestFolderAttributeNames(List<String> testFolderAttributeNames) {
		this.testFolderAttributeNames = testFolderAttributeNames;
	}

	public void reInit(NullProgressMonitor nullProgressMonitor) throws SynchronizationException {
		// Reloads only when design steps are created for test case marks under the
		// test-case-to-test mapping; otherwise it does nothing.
		if(AttributeMappingPage.createDesignStepsForTestCaseMarks && selectedMappingType.equals(MappingType.TEST_CASE_TO_TEST)){
			this.init(nullProgressMonitor);
		}
	}
}
