/*
 * Runs the HTML export of requirements coverage as a four-page wizard. The pages are the
 * settings-source choice, layout, output file and CSS. performFinish subscribes to one of two
 * shared coverage models, wraps it with the chosen grouping and fills an export configuration from
 * the pages. It then asks FileChecker about the target file and runs HtmlExporter in the wizard
 * container. It always unsubscribes from the same model it subscribed to. Preferences of all four
 * pages are stored, and the file is optionally opened, only when the export succeeded.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.html;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.exporter.html.HtmlCoverageExportConfiguration;
import com.zalnono.testona.export.requirements.coverage.exporter.html.HtmlExporter;
import com.zalnono.testona.export.requirements.coverage.gui.wizard.dialogs.FileChecker;
import com.zalnono.testona.export.requirements.coverage.utils.FileUtils;
import com.zalnono.testona.export.wizard.TestonaWizard;
import com.zalnono.testona.requirements.visualization.data.shared.SharedActiveCoverageModel;
import com.zalnono.testona.requirements.visualization.data.shared.SharedAllCoverageModel;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoverageModel;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.ui.IExportWizard;

/**
 * Exports a coverage matrix to HTML
 *
 */
public class HtmlWizard extends TestonaWizard implements IExportWizard{
	/**
	 * the image shown on the wizard pages
	 */
	private static final String WIZARD_TOP_ICON = "/icons/html_req_export_wiz.png";
	/**
	 * the description of the wizard
	 */
	private static final String EXPORT_WIZARD_DESCRIPTION = "Export requirements coverage as HTML.";
	/**
	 * the title of the wizard
	 */
	private static final String EXPORT_WIZARD_TITLE = "Requirements Coverage HTML Export Wizard";

	/**
	 * The page fields are assigned in addPages, so performFinish depends on addPages having run.
	 */
	private HtmlAltSettingsPage altSettingsPage;
	private HtmlPage savePage;
	private HtmlASLayoutPage layoutPage;
	private HtmlASAdvancedPage advancedPage;

	public HtmlWizard(){
		super(true);
	}

	@Override
	public void addPages() {
		altSettingsPage = new HtmlAltSettingsPage();
		altSettingsPage.setTitle(EXPORT_WIZARD_TITLE);
		altSettingsPage.setDescription(EXPORT_WIZARD_DESCRIPTION);
		altSettingsPage.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.requirements.coverage", WIZARD_TOP_ICON));
		addPage(altSettingsPage);
		
		layoutPage = new HtmlASLayoutPage();
		layoutPage.setTitle(EXPORT_WIZARD_TITLE);
		layoutPage.setDescription(EXPORT_WIZARD_DESCRIPTION);
		layoutPage.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.requirements.coverage", WIZARD_TOP_ICON));
		addPage(layoutPage);
		
		savePage = new HtmlPage();
		savePage.setTitle(EXPORT_WIZARD_TITLE);
		savePage.setDescription(EXPORT_WIZARD_DESCRIPTION);
		savePage.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.requirements.coverage", WIZARD_TOP_ICON));

		addPage(savePage);
		
		advancedPage = new HtmlASAdvancedPage();
		advancedPage.setTitle(EXPORT_WIZARD_TITLE);
		advancedPage.setDescription(EXPORT_WIZARD_DESCRIPTION);
		advancedPage.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.requirements.coverage", WIZARD_TOP_ICON));

		addPage(advancedPage);
		
		// Registers the two pages that implement IHasAltSettings with the choice page.
		altSettingsPage.addPage(layoutPage);
		altSettingsPage.addPage(advancedPage);
				
	}
	@Override
	public boolean performFinish() {
		ICoverageModel model;
		
		boolean pass = true;
		
		// Chooses all open editors or only the active one. The same test selects which singleton
		// to unsubscribe from later, so subscribe and unsubscribe always pair on one model.
		if (layoutPage.bindAllEditors()) {
			model = SharedAllCoverageModel.getInstance().subscribe(false);
		} else {
			model =  SharedActiveCoverageModel.getInstance().subscribe(false);
		}
		
		// Wraps the subscribed model so the export sees it grouped by the layout page's x and y
		// indices.
		GroupedCoverageModel configModel = new GroupedCoverageModel();
		configModel.setModel(model);
		configModel.setGrouping(layoutPage.getGrouping());
		HtmlCoverageExportConfiguration config = new HtmlCoverageExportConfiguration();
		// testonaEditor is inherited from TestonaWizard and supplies the document name.
		config.setDocName(testonaEditor.getTitle());
		config.setOutFile(savePage.getOutFile());
		config.setModel(configModel);
		config.setTipForLinked(layoutPage.tipForCovered());
		config.setTipForUnlinked(layoutPage.tipForUncovered());
		// Depending on the alt-settings flag, this is either the editor's CSS or CSS built from
		// the matrix colors.
		config.setCSS(advancedPage.getCSS());
		config.setStatistics(layoutPage.exportStatistics());
		
		// If FileChecker rejects the target, the subscription is released and false is returned,
		// which keeps the wizard open.
		if (!FileChecker.checkFile(config.getOutFile(),getShell())) {
			if (layoutPage.bindAllEditors()) {
				SharedAllCoverageModel.getInstance().unsubscribe();
			} else {
				SharedActiveCoverageModel.getInstance().unsubscribe();
			}
			return false;
		}
		
		HtmlExporter exporter = new HtmlExporter(config);
		
		try {
			// With fork false the exporter runs in the UI thread, and with cancelable false the
			// user cannot cancel it.
			getContainer().run(false, false, exporter);
		} catch (InvocationTargetException e) {
			Logger.error(e);
			pass = false;
		} catch (InterruptedException e) {
			Logger.error(e);
			pass = false;
		}
		// Runs whether or not the export failed, so the shared model is always released.
		if (layoutPage.bindAllEditors()) {
			SharedAllCoverageModel.getInstance().unsubscribe();
		} else {
			SharedActiveCoverageModel.getInstance().unsubscribe();
		}
		
		// Preferences are saved only after a successful export, so a failed run leaves the stored
		// values as they were.
		if (pass){
			altSettingsPage.savePrefs();
			layoutPage.savePrefs();
			savePage.savePrefs();
			advancedPage.savePrefs();

			if(savePage.openOnFinish()){
				FileUtils.launch(config.getOutFile().getAbsolutePath());
			}
		}
		return pass;
	}

	@Override
	public IExporter createExporter() {
		throw new RuntimeException("Not implemented yet!");
	}

	@Override
	protected Map<String, String> updateConfiguration(
			Map<String, String> configuration) {
		throw new RuntimeException("Not implemented yet!");
	}

	@Override
	protected void storeWizardSettings() {
		throw new RuntimeException("Not implemented yet!");
	}
}
