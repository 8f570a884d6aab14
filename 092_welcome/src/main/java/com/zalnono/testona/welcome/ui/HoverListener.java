/*
 * Sets the event's Label to the registry image under a fixed key, for whichever event it is added
 * to, such as mouse enter or exit.
 */
package com.zalnono.testona.welcome.ui;

import com.zalnono.testona.welcome.Activator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

final class HoverListener implements Listener {

	String nameImg;
	
	public HoverListener(String nameImg) {
		this.nameImg = nameImg;
	}

	@Override
	public void handleEvent(Event event) {
		((Label) event.widget).setImage(Activator.getDefault().getImageRegistry().get(nameImg));
	}

}
