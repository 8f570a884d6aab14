/*
 * Stand-in for GMF's NotificationListener (bundle org.eclipse.gmf.runtime.diagram.core), written for this project: a
 * listener for model notifications.
 */
package org.eclipse.gmf.runtime.diagram.core.listener;

import org.eclipse.emf.common.notify.Notification;

public interface NotificationListener {

	void notifyChanged(Notification notification);
}
