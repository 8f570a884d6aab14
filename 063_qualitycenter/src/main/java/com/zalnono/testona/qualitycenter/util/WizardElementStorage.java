/*
 * Holds a list of root elements and a set of path strings for a wizard. Both start as null and are
 * handed out and replaced as the same references, with no copying.
 */
package com.zalnono.testona.qualitycenter.util;

import com.zalnono.synchronization.model.Element;

import java.util.List;
import java.util.Set;

public class WizardElementStorage {

 /**
  * Marked transient, so Java serialization skips both fields.
  */
 private transient List<Element> wizardRootElements = null;
 private transient Set<String> wizarddPathsWithCteFiles = null;

 /**
  * @return the wizardRootElements
  */
 public List<Element> getWizardRootElements() {
  return wizardRootElements;
 }

 /**
  * @param wizardRootElements
  *         the wizardRootElements to set
  */
 public void setWizardRootElements(List<Element> wizardRootElements) {
  this.wizardRootElements = wizardRootElements;
 }

 /**
  * @return the wizarddPathsWithCteFiles
  */
 public Set<String> getWizardPathsWithCteFiles() {
  return wizarddPathsWithCteFiles;
 }

 /**
  * @param wizarddPathsWithCteFiles
  *         the wizarddPathsWithCteFiles to set
  */
 public void setWizardPathsWithCteFiles(Set<String> wizarddPathsWithCteFiles) {
  this.wizarddPathsWithCteFiles = wizarddPathsWithCteFiles;
 }

}
