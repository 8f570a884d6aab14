/*
 * Holds localized message strings loaded through Eclipse NLS.
 */
package com.zalnono.shared.database;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

  private static final String BUNDLE_NAME = "com.zalnono.shared.database.messages"; //$NON-NLS-1$
  
  /**
   * NLS fills this from the bundle key of the same name, so it must stay public, static and
   * non-final.
   */
  public static String ConnectionTesterFailMessage;


  private Messages() {
  }

  static {
    // initialize resource bundle
    NLS.initializeMessages( BUNDLE_NAME, Messages.class );
  }
}
