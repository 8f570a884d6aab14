/*
 * Customises workbench startup and the Preferences dialog. It opens windows in the Testona
 * perspective and saves and restores workbench state between sessions. It sorts one diagram
 * preference page first and drops an EMF Compare page once startup completes. Each window gets a
 * DiagramEditorWorkbenchWindowAdvisor.
 */
package com.zalnono.testona.application;

import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.dialogs.WorkbenchPreferenceNode;
import org.eclipse.ui.model.ContributionComparator;
import org.eclipse.ui.model.IComparableContribution;

public class DiagramEditorWorkbenchAdvisor extends WorkbenchAdvisor {
	public static final String PERSPECTIVE_ID = "com.zalnono.testona.TestonaPerspective";

	@Override
	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

	@Override
	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// With save and restore on, the workbench records window and perspective layout at
		// shutdown and brings it back on the next start.
		configurer.setSaveAndRestore(true);
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new DiagramEditorWorkbenchWindowAdvisor(configurer);
	}

	@SuppressWarnings("restriction")
	@Override
	public ContributionComparator getComparatorFor(String contributionType) {
		// Only the "preference" contribution type gets the custom ordering. Any other type uses
		// the inherited comparator.
		if (contributionType.equals("preference")) {
			return new ContributionComparator() {
				public int category(IComparableContribution c) {
					// Sort the general diagram preference page before all others
					if (c instanceof WorkbenchPreferenceNode) {
						String id = ((WorkbenchPreferenceNode) c).getId();
						if ("com.zalnono.testona.diagram.general".equals(id)) {
							// Category is compared before label, so -1 puts this node ahead of
							// every node whose inherited category is higher.
							return -1;
						} else {
							return super.category(c);
						}
					} else {
						return super.category(c);
					}
				}
			};
		}
		return super.getComparatorFor(contributionType);
	}

	@Override
	public void postStartup() {
		super.postStartup();
		// This runs after startup so the page is already registered when it is taken out of the
		// shared preference manager.
		PreferenceManager pm = PlatformUI.getWorkbench().getPreferenceManager();
		pm.remove("org.eclipse.emf.compare.rcp.ui.preferencePage.global");
	}
}
