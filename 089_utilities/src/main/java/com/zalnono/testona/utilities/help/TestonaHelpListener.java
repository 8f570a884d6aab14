package com.zalnono.testona.utilities.help;

import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.ui.PlatformUI;

/**
 * {@link HelpListener}, that emits a {@link PlatformUI} signal to display help resource.
 */
public class TestonaHelpListener implements HelpListener {

  /**
   * Mutable so that TestonaHelpUtil.updateHelpResource can retarget a listener that is already
   * registered.
   */
  private String helpResource;

  /**
   * @param helpResource help resource
   */
  public TestonaHelpListener(final String helpResource) {
    this.helpResource = helpResource;
  }

  @Override
  public void helpRequested(final HelpEvent e) {
    // Reads the field at event time, so setHelpResource applies to later requests.
    PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(helpResource);
  }

  /**
   * @return help resource
   */
  public String getHelpResource() {
    return helpResource;
  }

  /**
   * @param helpResource help resource
   */
  public void setHelpResource(final String helpResource) {
    this.helpResource = helpResource;
  }
}
