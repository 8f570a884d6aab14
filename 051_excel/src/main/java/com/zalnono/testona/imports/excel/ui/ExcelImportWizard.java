/*
 * Builds a three-page import wizard on the JFace wizard framework. addPages creates three logic
 * page objects, each later one built on its predecessor, shares one ActivationManager among them,
 * and wraps each one in a wizard page with the same top icon. The second page receives a factory
 * that makes a RowColumnSelectionManager for whatever Dimensions it is given. createImporter hands
 * the importer an adapter over the model factory's shared instance, and fillConfiguration passes
 * the configuration map to all three pages.
 */
package com.zalnono.testona.imports.excel.ui;

import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.TestonaImportWizard;
import com.zalnono.testona.imports.excel.Activator;
import com.zalnono.testona.imports.excel.activation.ActivationManager;
import com.zalnono.testona.imports.excel.firstPage.FirstPage;
import com.zalnono.testona.imports.excel.impl.SecondPage;
import com.zalnono.testona.imports.excel.impl.ThirdPage;
import com.zalnono.testona.imports.excel.logic.ExcelImporter;
import com.zalnono.testona.imports.excel.selection.RowColumnSelectionManager;
import com.zalnono.testona.imports.excel.ui.pages.first.FirstWizardPage;
import com.zalnono.testona.imports.excel.ui.pages.second.SecondWizardPage;
import com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces.ISecondPageSelectionManager;
import com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces.ISecondPageSelectionManagerFactory;
import com.zalnono.testona.imports.excel.ui.pages.third.ThirdWizardPage;
import com.zalnono.testona.imports.excel.utils.Dimensions;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class ExcelImportWizard extends TestonaImportWizard {

	/** The wizard title. */
	private static final String WIZARD_TITLE = "Excel Import Wizard";
	
	/** The wizard top icon. */
	private static final String WIZARD_TOP_ICON = "/icons/Excel_Import_Wiz.png";

	private FirstWizardPage wpage1;
	private SecondWizardPage wpage2;
	private ThirdWizardPage wpage3;
	
	private FirstPage firstPage;
	private SecondPage secondPage;
	private ThirdPage thirdPage;

	public ExcelImportWizard() {
		super(WIZARD_TITLE);
	}

	/**
	 * The workbench and the current selection are not used.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(WIZARD_TITLE);
		setNeedsProgressMonitor(true);
	}

	/**
	 * Pages are added in display order; firstPage, secondPage and thirdPage stay null until this
	 * runs, and fillConfiguration dereferences all three.
	 */
	public void addPages() {
		this.firstPage = new FirstPage();
		this.secondPage = new SecondPage(firstPage);
		this.thirdPage = new ThirdPage(secondPage);
		
		ActivationManager activationManager = new ActivationManager();
		firstPage.setActivationManager(activationManager);
		secondPage.setActivationManager(activationManager);
		thirdPage.setActivationManager(activationManager);
		
		wpage1 = new FirstWizardPage(firstPage);
		wpage1.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.imports.excel", WIZARD_TOP_ICON));
		addPage(wpage1);
		
		// The page creates its selection manager through this factory, because the row and column
		// counts are known only from the Dimensions the page passes in.
		wpage2 = new SecondWizardPage(secondPage, new ISecondPageSelectionManagerFactory() {
			@Override
			public ISecondPageSelectionManager create(Dimensions dimensions) {
				return new RowColumnSelectionManager(dimensions);
			}
		}, firstPage);
		wpage2.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.imports.excel", WIZARD_TOP_ICON));
		addPage(wpage2);
		
		wpage3 = new ThirdWizardPage(thirdPage);
		wpage3.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.imports.excel", WIZARD_TOP_ICON));
		addPage(wpage3);
	}

	@Override
	protected void afterInit() {
		// There's nothing to do after this method is called here...
	}

	@Override
	protected IImporter createImporter() {
		return new ExcelImporter(new TestonaFactoryAdapter(TestonaFactory.eINSTANCE));
	}

	/**
	 * Delegates to the pages from last to first, passing each one the same map.
	 */
	@Override
	protected void fillConfiguration(Map<String, Serializable> configuration) {
		thirdPage.fillConfigurationFromPage(configuration);
		secondPage.fillConfigurationFromPage(configuration);
		firstPage.fillConfigurationFromPage(configuration);
	}
}
