/*
 * Model object that holds one image location as an absolute path and an optional relative path
 * string.
 */
package imgtag;

import org.eclipse.emf.ecore.EObject;

public interface UriPath extends EObject {

  public String getAbsolutePath();

  public void setAbsolutePath(String value);

  public String getRelativePath();

  public void setRelativePath(String value);

} // UriPath
