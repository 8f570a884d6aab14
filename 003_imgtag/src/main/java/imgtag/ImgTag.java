package imgtag;

import com.zalnono.testona.Tag;

import org.eclipse.emf.common.util.EList;

public interface ImgTag extends Tag {  

  /** the type of this tag */
  public static final String TAG_TYPE = "Image";

  /**
   * Containment list: adding a UriPath here detaches it from its previous container.
   */
  EList<UriPath> getPaths();

} // ImgTag
