/*
 * Stand-in for GMF's IDiagramPreferenceSupport (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: knows the preference hint of its diagram.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;

public interface IDiagramPreferenceSupport {

	PreferencesHint getPreferencesHint();

	void setPreferencesHint(PreferencesHint preferenceHint);
}
