/*
 * Shows a view whose only content is a bordered SWT Browser. The browser displays a fixed HTML
 * page saying the feature is supported only in other editions, with a link to the vendor's
 * website.
 */
package com.zalnono.testona.placeholders;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class DefaultPlaceHolderView extends ViewPart {

	@Override
	public void createPartControl(Composite parent) {
		// The browser is created inside the parent and not kept in a field, so setFocus has no
		// control to pass focus to.
		final Browser browser = new Browser(parent, SWT.BORDER);
		browser.setText("<html><body bgcolor=\"#FFFFFF\" style=\"font-family:Arial;\">"
				+ "<br/><p>This feature is only supported  in other editions of TESTONA.</p>"
				+ "<p>Please visit our website <a href=\"http://www.vendor-site.example\" target=\"_blank\">http://www.vendor-site.example</a>"
				+ " to upgrade to a more powerful version.</p> </body></html>");

	}


	@Override
	public void setFocus() {
		// nothing to do
	}


}
