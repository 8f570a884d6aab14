/*
 * Provides a view made of one bordered SWT Browser. The browser shows a fixed HTML notice that the
 * feature is supported only in other editions, with a link to the vendor's website.
 */
package com.zalnono.testona.placeholders;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class VariantViewPlaceHolder extends ViewPart {

	@Override
	public void createPartControl(Composite parent) {
		// The browser takes the parent composite, and no reference to it is kept, so setFocus has
		// nothing to forward focus to.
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
