package com.zalnono.testona.inspector;

import com.zalnono.testona.GlobalSuperType;

import java.util.Objects;

/**
 * A InspectorFinding is the information about an object (i.e. a string) that will be displayed on the tree
 * in TestonaMarkersView. Therefore you need to provide a String for the Message, a Object as location and
 * if necessary you can provide a more detailed String for further detail.
 *
 */
public class InspectorFinding {

  /**
   * Text of the finding
   */
  private String message;
  /**
   * Its location
   */
  private GlobalSuperType location;
  /**
   * Text of the finding details
   */
  private String details;
  /**
   * Severity
   */
  private int severity;
  /**
   * Inspector
   */
  private IInspector inspector;

  /**
   * Constructor
   * @param message Message
   * @param location Object location, i.e. a TestItem
   * @param details Details information. Leave empty if you don't have details.
   * @param severity Severity
   * @param inspection Inspector
   */
  public InspectorFinding(String message, GlobalSuperType location, String details, int severity, IInspector inspection) {
    // References are stored as given, with no copy or null check. Details may be an empty string
    // when there is nothing more to say.
    this.message = message;
    this.location = location;
    this.details = details;
    this.severity = severity;
    this.inspector = inspection;
  }

  /**
   * The inspection
   *
   * @return Inspection
   */
  public IInspector getInspector() {
    return inspector;
  }

  /**
   * The message
   *
   * @return Message
   */
  public String getMessage() {
    return message;
  }

  /**
   * The location
   *
   * @return Location
   */
  public GlobalSuperType getLocation() {
    return location;
  }

  /**
   * The details
   *
   * @return Details
   */
  public String getDetails() {
    return details;
  }

  /**
   * Severity
   * @return The severity
   */
  public int getSeverity() {
    return severity;
  }

  /**
   * Value equality over all five fields, so two findings with the same text, location, details,
   * severity and inspector count as the same finding. Null fields compare equal to null.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof InspectorFinding)) return false;
    InspectorFinding that = (InspectorFinding)o;
    return severity == that.severity &&
           Objects.equals(message, that.message) &&
           Objects.equals(location, that.location) &&
           Objects.equals(details, that.details) &&
           Objects.equals(inspector, that.inspector);
  }

  /**
   * Hashes the same five fields as equals, so equal findings always share a hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(message, location, details, severity, inspector);
  }
}
