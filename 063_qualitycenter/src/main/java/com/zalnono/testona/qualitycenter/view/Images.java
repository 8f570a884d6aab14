/*
 * Plugin-relative icon paths looked up through the activator's getImage; TITLE is a plain key, not
 * a path.
 */
package com.zalnono.testona.qualitycenter.view;

public interface Images {

 String REMOVE_SYNC = "/icons/dlcl16/rem.gif";
 String SYNC = "/icons/elcl16/sync.gif";
 String MAPPING = "/icons/obj16/mapping.gif";

 String UPLOAD = "/icons/upload.png";
 String TEST = "/icons/obj16/test.gif";
 String TSUITE = "/icons/obj16/tsuite.gif";
 String PUBLIC_CO = "/icons/obj16/public_co.gif";
 String TITLE = "title";

}
