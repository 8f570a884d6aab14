package com.zalnono.testona.inspector;

import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.List;

/**
 * Inspection plugin interface
 *
 */
public interface IInspector {

  /**
   * Visits the test model of the given editor and returns a list of InspectorFindings
   *
   * @param testModel The editor whose test model is to be visited
   * @return A list of InspectorFindings
   */
  List<InspectorFinding> visit(ITestonaEditor testModel);

  /**
   * This returns the group title under which the InspectorFindings from this inspection will be grouped.
   *
   * @return A String
   */
  String getGroupTitle();

  /**
   * This returns the severity of the current inspection plugin.
   *
   * @return An integer enumeration
   */
  int getSeverity();

}
