/*
 * Handles a workbench command by opening a new top-level SWT window whose embedded Browser shows
 * an HTML page built in memory. The page starts with the main license text read from
 * license/testona.txt in the activator's bundle. It then lists and prints every external license
 * contributed to the extension point, reading each file from the bundle that contributed it. Two
 * passes over the same configuration element array share a counter, so index links #l0, #l1 and so
 * on match the section anchors. After the page is set, execute runs its own event loop and returns
 * once the window is disposed.
 */
package com.zalnono.testona.license.handler;

import com.zalnono.testona.license.Activator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.Bundle;

@SuppressWarnings("restriction")
public class ShowLicenseHandler extends AbstractHandler {

	// Extensionpoint stuff
   private static final String   EXTENSION_POINT      = "com.zalnono.testona.externallicense";
   /**
    * This is matched against the element name, not an attribute: files from elements with this
    * name are wrapped in pre tags so their line breaks stay visible.
    */
   private static final String   EP_PLAIN_TEXT        = "External_License_plain_text";
   /**
    * Attribute key whose value is a path resolved inside the contributing bundle, not inside this
    * handler's bundle.
    */
   private static final String   EP_LICENSE_FILE      = "LicenseFile";
   private static final String   EP_URL               = "URL";
   private static final String   EP_VERSION           = "Version";
   private static final String   EP_LICENSE_NAME      = "LicenseName";
   
   private static final String   TESTONA_LICENSE      = "TESTONA License";
   private static final String   TESTONA_EXTERNAL_LICENSES = "TESTONA External Licenses";

   @Override
   public Object execute(ExecutionEvent event) throws ExecutionException {

      IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
      Display display = window.getShell().getDisplay();
      // The shell is created directly on the workbench display, so the license window is its own
      // top-level window rather than a child of the workbench shell.
      Shell shell = new Shell(display);
      shell.setText(TESTONA_LICENSE);
      GridLayout gridLayout = new GridLayout();
      // Three columns are used, and the browser's layout data spans all three.
      gridLayout.numColumns = 3;
      shell.setLayout(gridLayout);
      GridData gridData = new GridData();
      Browser browser;
      try {
         // Construction throws SWTError when no native browser can be created; the handler then
         // only logs to stdout and returns.
         browser = new Browser(shell, SWT.NONE);
      } catch (SWTError e) {
         System.out.println("Could not instantiate Browser: " + e.getMessage());
         return null;
      }
      // Let the browser resize with the dialog
      gridData.horizontalAlignment = GridData.FILL;
      gridData.verticalAlignment = GridData.FILL;
      gridData.horizontalSpan = 3;
      gridData.grabExcessHorizontalSpace = true;
      gridData.grabExcessVerticalSpace = true;
      browser.setLayoutData(gridData);

      // Print the licence text in the browser
      StringBuilder sb = new StringBuilder();
      sb.append("<html><head><title>");
      sb.append(TESTONA_LICENSE);
      sb.append("</title></head>\n<body>");
      // The "top" anchor is the target of the back-link printed after each external license.
      sb.append("<h1><a name=\"top\">");
      sb.append(TESTONA_LICENSE);
      sb.append("</a></h1>\n");
      sb.append("<p>");
      sb.append("The following license terms apply for this software. ");
      sb.append("<a href=\"#external\">");
      sb.append("External licenses can be in the second part of this page.");
      sb.append("</a>");
      sb.append("</p>\n");
      sb.append("<pre>");
      try
      {
         Bundle bundle = Activator.getDefault().getBundle();
         IPath path = new Path("license/testona.txt");
         // find yields a bundle-relative URL; toFileURL turns it into a local file URL, which File
         // and FileReader need because they take a filesystem path.
         URL fileURL = FileLocator.find(bundle, path, Collections.EMPTY_MAP);
         fileURL = FileLocator.toFileURL(fileURL);
         File file = new File(fileURL.getPath());
         try (BufferedReader br = new BufferedReader(new FileReader(file))) {
             String line = br.readLine();

            while (line != null) {
              // readLine strips line terminators, so each line is re-terminated with a newline to
              // keep the layout inside the pre block.
              sb.append(line+"\n");
               line = br.readLine();
            }
         }
      }
      catch (IOException e) {
         // On a read failure the page still closes the pre block below, keeping any lines already
         // appended.
         e.printStackTrace();
      }
      sb.append("</pre>\n<hr>\n");
      sb.append("<h1><a name=\"external\">");
      sb.append(TESTONA_EXTERNAL_LICENSES);
      sb.append("</a></h1>\n");
      sb.append("<p>");
      sb.append("TESTONA uses a number of external libraries under different licenses.");
      sb.append("</p>\n<p>");
      sb.append("This build contains software under the following licenses:");
      sb.append("</p>\n<ul>");

      // To get all external license definitions, we have to take a look at the registry
      int i = 0; // to generate unique links in the html text
      IExtensionRegistry registry = Platform.getExtensionRegistry();
      IConfigurationElement[] configElements = registry.getConfigurationElementsFor(EXTENSION_POINT);
      for (IConfigurationElement configElement : configElements) {
         String licenseName = configElement.getAttribute(EP_LICENSE_NAME);
         String version = configElement.getAttribute(EP_VERSION);
         sb.append("<li><a href=\"#l" + i + "\">" +licenseName);
         // A blank version adds no parentheses; for example, name "X" with version "2" is listed
         // as "X (2)".
         if(!version.trim().isEmpty())
            sb.append(" (" + version + ")");
         sb.append("</a></li>\n");
         i++;
      }
      sb.append("</ul>\n<hr>\n");
      
      // Preparation for link generation
      i = 0;

      // Print the external licences
      for (IConfigurationElement configElement : configElements) {
            // Read the attributes of the extension
            String licenseName = configElement.getAttribute(EP_LICENSE_NAME);
            String version = configElement.getAttribute(EP_VERSION);
            String url = configElement.getAttribute(EP_URL);
            String licenseFile = configElement.getAttribute(EP_LICENSE_FILE);

            // Print the extension point header information in the html string
            sb.append("<h2><a name=\"l" + i + "\">" + licenseName + "</a></h2>\n");
            i++;
            sb.append("<p>");
            // The comma is only added when both a version and a URL are present; either one alone
            // is printed without a separator.
            if (!version.trim().isEmpty()) {
               sb.append(version);
               if (url != null && !url.isEmpty()) {
                  sb.append(", ");
               }
            }
            if (url != null && !url.isEmpty()) {
               sb.append("<a href=\"" + url + "\" target=\"_blank\">" + url + "</a>");
            }
            sb.append("</p>\n");

            // Print the license file (plain text licenses are wrapped in a pre tag)
            if (configElement.getName().equals(EP_PLAIN_TEXT)) {
               sb.append("<pre>");
            }
            try {
               // The contributor name is used as a bundle symbolic name to locate the bundle that
               // holds the license file.
               Bundle bundle = Platform.getBundle(configElement.getContributor().getName());
               IPath path = new Path(licenseFile);
               URL fileURL = FileLocator.find(bundle, path, Collections.EMPTY_MAP);
               fileURL = FileLocator.toFileURL(fileURL);
               File file = new File(fileURL.getPath());
               try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                   String line = br.readLine();

                  while (line != null) {
                      sb.append(line+"\n");
                      line = br.readLine();
                  }
               }
            } catch (IOException e) {
               e.printStackTrace();
            }
            // The same name check as above closes the pre tag only when one was opened.
            if (configElement.getName().equals(EP_PLAIN_TEXT)) {
               sb.append("</pre>\n");
            }
            sb.append("<p align=\"right\"><a href=\"#top\">");
            sb.append("top");
            sb.append("</a></p>\n<hr>\n");

      }
      sb.append("</body></html>");

      // Print our html String
      browser.setText(sb.toString());
      shell.open();
      // This nested loop keeps dispatching UI events while the license window is open, so execute
      // does not return until the user closes the shell.
      while (!shell.isDisposed()) {
         if (!display.readAndDispatch()) {
            display.sleep();
         }
      }
      return null;
   }

}
