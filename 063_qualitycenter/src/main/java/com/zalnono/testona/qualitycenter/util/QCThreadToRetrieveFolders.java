package com.zalnono.testona.qualitycenter.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.model.Element;
import com.zalnono.testona.qualitycenter.model.TestFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used to retrieve the test folder structure from HP ALM in a background thread
 */
public class QCThreadToRetrieveFolders extends Thread {

 private QCClient qcClient;
 /**
  * Filled in place by run(), so the caller must read it only after the thread has finished.
  * Nothing is added unless the whole tree is built and the attachment scan succeeds.
  */
 private List<Element> rootElements;
 private String ERROR_NAME;
 private Set<String> qcPathsWithCteFiles;
 private boolean checkForTestonaFiles;

 /**
  * Constructor
  * @param qcClient
  * @param rootElements
  * @param errorName
  * @param qcPathsWithCteFiles
  * @param checkForTestonaFiles
  */
 public QCThreadToRetrieveFolders(QCClient qcClient, List<Element> rootElements, String errorName,
   Set<String> qcPathsWithCteFiles, boolean checkForTestonaFiles) {
  this.qcClient = qcClient;
  this.rootElements = rootElements;
  ERROR_NAME = errorName;
  this.qcPathsWithCteFiles = qcPathsWithCteFiles;
  this.checkForTestonaFiles = checkForTestonaFiles;
 }

 @Override
 public void run() {
  try {
   List<com.zalnono.shared.qualitycenter.model.Folder> testFolderList =
     qcClient.getTestFolderStructure(qcClient.getDomain(), qcClient.getProject());
   List<Element> rootElems = getTestFolderStructure(testFolderList);
   // This costs one server call per folder in the tree, because every folder is checked for
   // attachments.
   if (checkForTestonaFiles) {
    setQcPathsWithCteFiles(rootElems);
   }
   // On a QualityCenterException, the call is skipped and the list keeps its previous contents.
   rootElements.addAll(rootElems);
  }
  catch (final QualityCenterException e) {
   Logger.error(e);
   // The error dialog must open on the UI thread; syncExec blocks this thread until the dialog
   // closes.
   PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

    @Override
    public void run() {
     MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), ERROR_NAME, e.getMessage());
    }
   });
  }
 }

 /**
  * Transforms a list of Quality Center folders to a corresponding list of {@link TestFolder} instances.
  * @param testFolderList
  * @return
  * @throws QualityCenterException
  */
 private List<Element> getTestFolderStructure(List<com.zalnono.shared.qualitycenter.model.Folder> testFolderList)
   throws QualityCenterException {
  List<Element> retList = new ArrayList<Element>();
  for (com.zalnono.shared.qualitycenter.model.Folder folder : testFolderList) {
   // The numeric folder id becomes the element id as a string. Children are converted first, so
   // each folder is complete before it is added. Recursion depth equals the folder nesting depth.
   TestFolder testFolder = new TestFolder(folder.getName(), String.valueOf(folder.getId()));
   List<Element> children = getTestFolderStructure(folder.getChildren());
   for (Element child : children) {
    testFolder.add(child);
   }
   retList.add(testFolder);
  }
  return retList;
 }

 /**
  * Adds the paths of the HP ALM folders (recursively) that have a file attachment to qcPathsWithCteFiles.
  * @param elements
  * @throws QualityCenterException
  */
 private void setQcPathsWithCteFiles(List<Element> elements) throws QualityCenterException {
  for (Element e : elements) {
   // Children are scanned whether or not the parent has an attachment, so every matching folder
   // path is collected.
   if (qcClient.hasFileAttachment(e.getId(), "test-folder")) {
    qcPathsWithCteFiles.add(e.getPath());
   }
   setQcPathsWithCteFiles(e.getChildren());
  }
 }
}
