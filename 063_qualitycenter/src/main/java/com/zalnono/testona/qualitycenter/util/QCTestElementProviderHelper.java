/*
 * Copies attribute names from an attribute mapper into a test element provider, so the provider
 * knows which attributes to use for tests, test steps and test folders. For each of the three
 * model classes, the values of attributeMapper.getMapping are gathered into a new list. When the
 * mapper's flag for mapping QC tests to test cases is set, the test step names come from the name
 * mapper instead. The name mapper itself and all three lists are then set on the provider.
 */
package com.zalnono.testona.qualitycenter.util;

import com.zalnono.testona.qualitycenter.model.QCAttributeMapper;
import com.zalnono.testona.qualitycenter.model.QCAttributeNameMapper;
import com.zalnono.testona.qualitycenter.model.QCTestElementProvider;
import com.zalnono.testona.qualitycenter.model.QCTestStep;
import com.zalnono.testona.qualitycenter.model.Test;
import com.zalnono.testona.qualitycenter.model.TestFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QCTestElementProviderHelper {

 /**
  * Stores the test, test step and test folder attribute names of the given mappings in the given
  * {@link QCTestElementProvider}.
  */
 public static void updateQCTestElementProviderMappings(QCTestElementProvider remoteElementProvider,
   QCAttributeMapper attributeMapper, QCAttributeNameMapper attributeNameMapper) {

  Map<String, String> testMappings = attributeMapper.getMapping(Test.class);
  List<String> testAttributeNames = new ArrayList<String>();
  // Only the mapping's values are kept and its keys are dropped. Copying them into a new ArrayList
  // gives the provider a list that is separate from the map's value view.
  testAttributeNames.addAll(testMappings.values());

  Map<String, String> testStepMappings = attributeMapper.getMapping(QCTestStep.class);
  List<String> testStepAttributeNames = new ArrayList<String>();
  if (attributeMapper.getMapQcTestToTestonaTestCase()) {
    testStepAttributeNames.addAll(attributeNameMapper.getTestStepAttributeNames());
  }
  else {
    testStepAttributeNames.addAll(testStepMappings.values());
  }

  Map<String, String> testFolderMappings = attributeMapper.getMapping(TestFolder.class);
  List<String> testFolderAttributeNames = new ArrayList<String>();
  testFolderAttributeNames.addAll(testFolderMappings.values());

  remoteElementProvider.setAttributeNameMapper(attributeNameMapper);
  remoteElementProvider.setTestAttributeNames(testAttributeNames);
  remoteElementProvider.setTestFolderAttributeNames(testFolderAttributeNames);
  remoteElementProvider.setTestStepAttributeNames(testStepAttributeNames);
 }
}
