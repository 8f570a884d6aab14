/*
 * Single-page wizard for editing the HP ALM attribute mapping of the synchronization view's
 * current participant. On finish it keeps the page's two mappers for callers and stores the page's
 * mapping inside an EMF recording command on that participant's editor's editing domain.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.qualitycenter.model.QCAttributeMapper;
import com.zalnono.testona.qualitycenter.model.QCAttributeNameMapper;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.wizard.Wizard;

public class AttributeMappingWizard extends Wizard {

 private AttributeMappingPage attributeMappingPage;
 private QCClient qcClient;
 private QCAttributeMapper attributeMapper;
 private QCAttributeNameMapper attributeNameMapper;

 public AttributeMappingWizard(QCClient qcClient) {
  setNeedsProgressMonitor(true);
  setWindowTitle("Update Mapping");
  this.qcClient = qcClient;
 }

 @Override
 public void addPages() {
  // The editor is looked up anew on each call rather than captured here, so the page gets the
  // participant that is current when it asks.
  TestonaEditorProvider testonaEditorProvider = new TestonaEditorProvider() { @Override public ITestonaEditor getTestonaEditor() {
   return QCSynchronizationView.getView().getCurrentParticipant().getTestonaTestElementProvider().getTestonaEditor();
  }
  };
  attributeMappingPage = new AttributeMappingPage(testonaEditorProvider, qcClient);
  addPage(attributeMappingPage);
 }

 @Override
 public boolean performFinish() {
  // These are read here so the getters below return them after the dialog closes; until finish
  // both are null.
  attributeMapper = attributeMappingPage.getAttributeMapper();
  attributeNameMapper = attributeMappingPage.getAttributeNameMapper();

  ITestonaEditor testonaEditor =
    QCSynchronizationView.getView().getCurrentParticipant().getTestonaTestElementProvider().getTestonaEditor();

  ModelHelper.executeEMFCommand(testonaEditor.getEditingDomain(),
    new RecordingCommand(testonaEditor.getEditingDomain(), "Change HP ALM Attribute Mapping") {

     @Override protected void doExecute() {
      attributeMappingPage.storeMapping();
     }
    });

  return true;
 }

 public QCAttributeMapper getAttributeMapper() {
  return attributeMapper;
 }

 public QCAttributeNameMapper getAttributeNameMapper() {
  return attributeNameMapper;
 }
}
