package com.zalnono.testona.welcome.ui;

import com.zalnono.testona.application.DiagramEditorActionBarAdvisor;
import com.zalnono.testona.welcome.Activator;
import com.mirono.shared.themeswitching.IThemeChangedListener;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.part.IntroPart;

/**
 * The initial Welcome window that opens for the first time.
 * 
 */
public class Intro extends IntroPart implements IThemeChangedListener {

	private Composite outerContainer = null;
	private ScrolledComposite maxiScrolledContainer;
	private ScrolledComposite miniScrolledContainer;

	/**
	 * Set by init() and standbyStateChanged(); read when building the screen and after the
	 * new-diagram wizard.
	 */
	private boolean standby = false; // Default value.

	// Store the 'standby' state.
	private final String STORE_STANDBY = "WELCOME_STANDBY";

	/**
	 * Shared by the large and small Web labels.
	 */
	private static String urlText = "http://www.product-site.example";
	private Label lblCreate;
	private Label lblWeb;
	private Label lblSamples;
	private Label lblTools;
	private Label lblTutorials;
	private Label lblWorkbench;
	private Label lblPic;
	
	private Label lblCreateSmall;
	private Label lblToolsSmall;
	private Label lblTutorialsSmall;
	private Label lblWebSmall;
	private Label lblSamplesSmall;
	private Label lblWorkbenchSmall;

	/**
	 * This is a callback that will allow us to create the incorporating view
	 * (BackgroundComposite) and initialize its space.
	 *
	 * @param container
	 */
	public void createPartControl(Composite container) {

		ThemeSwitching.addListener(this);

		outerContainer = new Composite(container, SWT.NONE);
		// Both screens are built once up front; standby only changes which one is the
		// StackLayout's top control.
		StackLayout stackLayout = new StackLayout();
		outerContainer.setLayout(stackLayout);

		// standby must already hold the value restored by init(), since it picks the first screen
		// below.
		maxiScrolledContainer = createMaxiScrolledContainer(outerContainer);
		miniScrolledContainer = createMiniScrolledContainer(outerContainer);

		// Show screen appropriate screen, depending on 'standby' state.
		if (standby)
			stackLayout.topControl = miniScrolledContainer;
		else
			stackLayout.topControl = maxiScrolledContainer;
	}

	/**
	 * Create a standard layout for a screen with full width.
	 * 
	 * @param parent
	 * @return
	 */
	private ScrolledComposite createMaxiScrolledContainer(Composite parent) {

		final ScrolledComposite scrolledContainer = new ScrolledComposite(parent,
				SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledContainer.setExpandHorizontal(true);
		scrolledContainer.setExpandVertical(true);
		// Below 900 x 720 the scroll bars appear; above it the content expands to fill the view.
		scrolledContainer.setMinSize(900, 720);
		scrolledContainer.setLayout(new GridLayout(1, false));

		final BackgroundComposite backgroundContainer = new BackgroundComposite(scrolledContainer,
				SWT.NONE);
		scrolledContainer.setContent(backgroundContainer);
		// Children inherit this composite's background, so the scaled background image shows
		// behind the labels.
		backgroundContainer.setBackgroundMode(SWT.INHERIT_DEFAULT);

		final GridData gdInnerContainer = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gdInnerContainer.widthHint = 600;
		gdInnerContainer.heightHint = 400;

		backgroundContainer.setLayoutData(gdInnerContainer);
		final GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 10;
		backgroundContainer.setLayout(gridLayout);

		// Order matters: onThemeChange takes the first child of the background composite as the
		// header, so createHeader must stay first.
		createHeader(backgroundContainer);
		createMainContent(backgroundContainer);
		createBottomLogo(backgroundContainer);

		return scrolledContainer;
	}

	/**
	 * Create a standard layout for a narrow 'stand-by' screen.
	 * 
	 * @param parent
	 * @return
	 */
	private ScrolledComposite createMiniScrolledContainer(Composite parent) {

		miniScrolledContainer = new ScrolledComposite(parent, SWT.H_SCROLL
				| SWT.V_SCROLL);
		miniScrolledContainer.setExpandHorizontal(true);
		miniScrolledContainer.setExpandVertical(true);

		// The stand-by screen scrolls below 200 x 400.
		miniScrolledContainer.setMinSize(200, 400);
		miniScrolledContainer.setLayout(new GridLayout(1, false));
		final BackgroundComposite miniBackgroundContainer = new BackgroundComposite(
				miniScrolledContainer, SWT.NONE);

		final GridData gdInnerContainerMini = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gdInnerContainerMini.widthHint = 600;
		gdInnerContainerMini.heightHint = 400;
		miniScrolledContainer.setLayoutData(gdInnerContainerMini);
		final GridLayout gridLayoutMini = new GridLayout();
		gridLayoutMini.marginWidth = 0;
		gridLayoutMini.marginRight = 20;
		gridLayoutMini.marginLeft = 20;
		gridLayoutMini.marginHeight = 20;
		gridLayoutMini.verticalSpacing = 10;
		gridLayoutMini.horizontalSpacing = 10;

		miniBackgroundContainer.setLayout(gridLayoutMini);
		miniScrolledContainer.setContent(miniBackgroundContainer);
		
		// Just a temporary container with a two-fold column text so the buttons
		// are shown in a space of 2 colums width.
		final Composite miniContainer = new Composite(miniBackgroundContainer, SWT.NONE);
		// Two columns: the six small labels fill three rows in creation order.
		miniContainer.setLayout(new GridLayout(2, false));

		lblCreateSmall = createMiniLabel(miniContainer, "btnSmallCreate", "btnSmallCreateDark", "btnSmallCreateA", this::createNewDiagram);
		lblToolsSmall = createMiniLabel(miniContainer, "btnSmallTools", "btnSmallToolsDark", "btnSmallToolsA", this::openHelpTools);
		lblTutorialsSmall = createMiniLabel(miniContainer, "btnSmallTutorials", "btnSmallTutorialsDark", "btnSmallTutorialsA",	this::openHelpTutorials);
		lblWebSmall = createMiniLabel(miniContainer, "btnSmallWebresource", "btnSmallWebresourceDark", "btnSmallWebresourceA", () -> openWebRessources(urlText));
		lblSamplesSmall = createMiniLabel(miniContainer, "btnSmallSamples", "btnSmallSamplesDark", "btnSmallSamplesA",	this::openSamples);
		lblWorkbenchSmall = createMiniLabel(miniContainer, "btnSmallWorkbench", "btnSmallWorkbenchDark", "btnSmallWorkbenchA",	this::closeIntro);

		return miniScrolledContainer;
	}

	/**
	 * The MouseExit listener added by setImageBasedOnTheme restores the themed image that the
	 * MouseEnter listener replaces with the hover image.
	 */
	private Label createMiniLabel(final Composite parent, final String regularImageKey, final String darkImageKey,
			final String hoverImageKey, final Runnable action) {
		final Label label = new Label(parent, SWT.NONE);
		setImageBasedOnTheme(label, regularImageKey, darkImageKey);
		label.addListener(SWT.MouseEnter, new HoverListener(hoverImageKey));
		
		// The action runs on mouse up only; mouse down and double click are ignored.
		label.addMouseListener(new MouseUpListener() {
			public void mouseUp(MouseEvent e) {
				action.run();
			}
		});
		return label;
	}
	
	/**
	 * Build the header with a BackgroundComposite and two Labels: logo image and
	 * claimer image.
	 *
	 * @param parent
	 */
	private void createHeader(BackgroundComposite parent) {

		// This image is also set on parent at the end; parent's copy is replaced by the scaled
		// theme background on its first resize.
		final Image headerBackground = Activator.getDefault().getImageRegistry().get("headerBackground");
		final Composite headerComposite = new Composite(parent, SWT.NONE);
		headerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		headerComposite.setBackgroundImage(headerBackground);

		final GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		headerComposite.setLayout(gridLayout);

//		logo
		final Image logo = Activator.getDefault().getImageRegistry().get("TESTONA");
		final Composite logoComposite = new Composite(headerComposite, SWT.NONE);
		// Logo on the left and claimer on the right; both columns grab extra width so the two are
		// pushed to opposite sides.
		logoComposite.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, true, 1, 8));

		final GridLayout logoLayout = new GridLayout(1, false);
		logoLayout.marginWidth = 20;
		logoLayout.marginHeight = 20;
		logoComposite.setLayout(logoLayout);

		final Label lblLogo = new Label(logoComposite, SWT.NONE);
		lblLogo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		lblLogo.setImage(logo);

//		claimer inside the header_background-Image
		final Composite claimerComposite = new Composite(headerComposite, SWT.NONE);
		claimerComposite.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, true, 1, 8));

		final GridLayout claimerLayout = new GridLayout(1, false);
		claimerLayout.marginWidth = 20;
		claimerLayout.marginHeight = 30;
		claimerComposite.setLayout(claimerLayout);

		final Label lblClaimer = new Label(claimerComposite, SWT.NONE);
		lblClaimer.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, true, 1, 2));
		lblClaimer.setImage(Activator.getDefault().getImageRegistry().get("claimer"));  

//		Background in the parent
		parent.setBackgroundImage(headerBackground);
	}

	/**
	 * Six Labels
	 * <ul>
	 * <li>Create a new diagram
	 * <li>Web Resources
	 * <li>Samples
	 * <li>Tools
	 * <li>Tutorials
	 * <li>Workbench
	 * </ul>
	 * a callback for every option is beeing built up:
	 * <ul>
	 * <li>mouse up event - the chosen action
	 * <li>mouse entered event - sets a new image
	 * <li>mouse exited event - sets the background image
	 * </ul>
	 *
	 * @param parent
	 */
	private void createMainContent(final BackgroundComposite parent) {
		final Composite compoMainCenter = new Composite(parent, SWT.NONE);
		compoMainCenter.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
		final GridLayout glCompoMainCenter = new GridLayout(1, false);
		glCompoMainCenter.horizontalSpacing = 50;
		compoMainCenter.setLayout(glCompoMainCenter);

		final Composite compoMain = new Composite(compoMainCenter, SWT.NONE);
		// Three columns: the six labels fill two rows in creation order, Create, Web, Samples
		// above Tools, Tutorials, Workbench.
		final GridLayout glCompoMain = new GridLayout(3, false);
		glCompoMain.verticalSpacing = 10;
		glCompoMain.marginHeight = 0;
		glCompoMain.marginWidth = 0;
		glCompoMain.horizontalSpacing = 10;
		compoMain.setLayout(glCompoMain);

		lblCreate = createLabel(compoMain, "Create", "btnCreate", "btnCreateDark", "btnCreateA", this::createNewDiagram);
		lblWeb = createLabel(compoMain, "Web", "btnWebresources", "btnWebresourcesDark", "btnWebresourceA", () -> openWebRessources(urlText));
		lblSamples = createLabel(compoMain, "Samples", "btnSamples", "btnSamplesDark", "btnSamplesA", this::openSamples);
		lblTools = createLabel(compoMain, "Tools", "btnTools", "btnToolsDark", "btnToolsA", this::openHelpTools);
		lblTutorials = createLabel(compoMain, "Tutorials", "btnTutorials", "btnTutorialsDark", "btnTutorialsA", this::openHelpTutorials);
		lblWorkbench = createLabel(compoMain, "Workbench", "btnWorkbench", "btnWorkbenchDark", "btnWorkbenchA", this::closeIntro);
		parent.redraw();
	}
	
	private Label createLabel(final Composite parent, final String labelText, final String regularImageKey,
			final String darkImageKey, final String hoverImageKey, final Runnable action) {
		Label label = new Label(parent, SWT.NONE);
		// An SWT Label shows either its image or its text, so the text only appears when the
		// registry has no image for the key.
		label.setText(labelText);

		final GridData gdLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// All six buttons get the same 254 x 254 cell, so the three columns stay equal.
		gdLabel.widthHint = 254;
		gdLabel.heightHint = 254;
		label.setLayoutData(gdLabel);

		setImageBasedOnTheme(label, regularImageKey, darkImageKey);

		label.addListener(SWT.MouseEnter, new HoverListener(hoverImageKey));

		label.addMouseListener(new MouseUpListener() {
			public void mouseUp(MouseEvent e) {
				action.run();
			}
		});
		return label;
	}

	/**
	 * The two-fold column composite with the logo labels.
	 *
	 * @param parent
	 */
	private void createBottomLogo(BackgroundComposite parent) {

		final Composite compoBottomLogo = new Composite(parent, SWT.NONE);
		compoBottomLogo.setLayout(new GridLayout(2, true));
		final GridData compoBottomLogoGridData = new GridData(SWT.FILL, SWT.BOTTOM, true, false, 1, 1);
		compoBottomLogoGridData.heightHint = 60;
		compoBottomLogo.setLayoutData(compoBottomLogoGridData);
		
		lblPic = new Label(compoBottomLogo, SWT.NONE);
		final GridData lblPicGridData = new GridData(SWT.LEFT, SWT.BOTTOM, false, false);
		lblPicGridData.horizontalIndent = 25;
		lblPic.setLayoutData(lblPicGridData);
		setImageBasedOnTheme(lblPic, "expleo", "expleoDark");
		lblPic.addMouseListener(new MouseUpListener() {
			public void mouseUp(MouseEvent e) {
				openBMlink();
			}
		});
	}

	/**
	 * Each call adds another MouseExit listener. Listeners run in the order added, so after a
	 * theme change the newest one decides which image returns when the mouse leaves.
	 */
	private void setImageBasedOnTheme(Label label, String regularImageKey, String darkImageKey) {
		// Sets the image and the mouse-exit image matching the current theme
		if (ThemeSwitching.isDarkModeActive()) {
			label.setImage(Activator.getDefault().getImageRegistry().get(darkImageKey));
			label.addListener(SWT.MouseExit, new HoverListener(darkImageKey));
		} else {
			label.setImage(Activator.getDefault().getImageRegistry().get(regularImageKey));
			label.addListener(SWT.MouseExit, new HoverListener(regularImageKey));
		}
	}

	/*
	 * Use the memento to store variables in order to restore them later.
	 */
	public void saveState(final IMemento memento) {
		super.saveState(memento);
		// Read back by init() under the same key the next time the intro opens.
		memento.putBoolean(STORE_STANDBY, standby);
	}

	/*
	 * The standby state has changed; switch the screen and update the state.
	 *
	 * @param standby the new standby state.
	 */
	public void standbyStateChanged(final boolean standby) {
		// Relies on createPartControl having run; outerContainer is null before that.
		final StackLayout layout = (StackLayout) outerContainer.getLayout();
		if (standby)
			layout.topControl = miniScrolledContainer;
		else
			layout.topControl = maxiScrolledContainer;
		outerContainer.layout();

		// Kept so saveState can store it and createNewDiagram can keep the intro open in stand-by.
		this.standby = standby;
	}

	/*
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
	}

	/*
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	public void dispose() {
		ThemeSwitching.removeListener(this);
		super.dispose();
	}

	/*
	 * Returns the title image.
	 *
	 * @see org.eclipse.ui.part.WorkbenchPart#getTitleImage()
	 */
	public Image getTitleImage() {
		return Activator.getDefault().getImageRegistry().get("icon");
	}

	/*
	 * @see org.eclipse.ui.part.WorkbenchPart#getTitle()
	 */
	public String getTitle() {
		return "Welcome";
	}

	/*
	 * Initialize the 'standby' state according to the one stored in the memento.
	 * @see org.eclipse.ui.intro.IIntroPart#init(IIntroSite, IMemento)
	 *
	 *@param site
	 *
	 *@param memento
	 *
	 *@throws PartInitException
	 */
	public void init(IIntroSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// A missing memento or a missing key both mean the full screen, standby false.
		if (memento == null)
			standby = false;
		else {
			if (memento.getBoolean(STORE_STANDBY) == null)
				standby = false;
			else
				standby = memento.getBoolean(STORE_STANDBY);
		}
	}

	/**
	 * Mouse listener that only reacts to mouse up events
	 *
	 */
	private abstract class MouseUpListener implements MouseListener {
		/**
		 * Empty so that subclasses only have to implement mouseUp.
		 */
		public void mouseDoubleClick(MouseEvent e) {}
		public void mouseDown(MouseEvent e) {}
	}

	private void closeIntro() {
		final IIntroManager introManager = PlatformUI.getWorkbench().getIntroManager();
		introManager.closeIntro(this);
	}

	/**
	 * Opens the tutorials from the help
	 */
	private void openHelpTutorials() {
		// Help resources are addressed as the plug-in ID followed by the path inside that plug-in.
		String HELP_RESOURCE = "/com.zalnono.testona.help.english/tutorial/tutorial.htm";
		PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(HELP_RESOURCE);
	}

	/**
	 * Opens the tools from the help
	 */
	private void openHelpTools() {
		String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_cont.htm";
		PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(HELP_RESOURCE);
	}

	/**
	 * Opens the new diagram wizard and waits for the user to select the wizard which he wants to open
	 */
	private void createNewDiagram() {
		// The intro is closed only when the wizard ends with OK and the intro is not in stand-by;
		// cancelling leaves it open.
		int ret = DiagramEditorActionBarAdvisor.openNewDiagramWizard();
		// If wizard is ended normally then close the intro screen (if not in standby)
		if (ret != Window.OK || standby)
			return;
		PlatformUI.getWorkbench().getIntroManager().closeIntro(this);
	}

	/**
	 * opens the listed Web Ressources
	 */
	private void openWebRessources(String urlText) {
		Program.launch(urlText);
	}

	/**
	 * Opens the browser with the company website
	 */
	private void openBMlink() {
		Program.launch("http://www.company-site.example");
	}

	/**
	 * Opens the samples folder in the install location
	 */
	private void openSamples() {
		// The folder's path from the install URL's path, which keeps the leading "/" of a Unix path.
		Program.launch(new File(Platform.getInstallLocation().getURL().getPath(), "samples").getPath());
	}

	/**
	 * Can be called while the widgets are not built yet or are already disposed, hence the checks.
	 */
	@Override
	public void onThemeChange(boolean isDarkModeActive) {
		// Nothing to update if the main container is not available
		if (maxiScrolledContainer == null || maxiScrolledContainer.isDisposed() || maxiScrolledContainer.getChildren().length == 0)
			return;
		// Nothing to update if the background composite has no content
		BackgroundComposite bgCompo = ((BackgroundComposite) maxiScrolledContainer.getChildren()[0]);
		if (bgCompo == null || bgCompo.getChildren().length == 0)
			return;
		// Relies on createMaxiScrolledContainer: child 0 of the scrolled container is the
		// BackgroundComposite, and its child 0 is the header.
		final Composite headerComposite = ((Composite) bgCompo.getChildren()[0]);
		// The header uses the same image in both themes.
		Image background1 = Activator.getDefault().getImageRegistry().get("headerBackground");

		headerComposite.setBackgroundImage(background1);
		headerComposite.redraw();

		setImageBasedOnTheme(lblPic, "expleo", "expleoDark");

		setImageBasedOnTheme(lblCreate, "btnCreate", "btnCreateDark");
		setImageBasedOnTheme(lblWeb, "btnWebresources", "btnWebresourcesDark");
		setImageBasedOnTheme(lblSamples, "btnSamples", "btnSamplesDark");
		setImageBasedOnTheme(lblTools, "btnTools", "btnToolsDark");
		setImageBasedOnTheme(lblTutorials, "btnTutorials", "btnTutorialsDark");
		setImageBasedOnTheme(lblWorkbench, "btnWorkbench", "btnWorkbenchDark");

		// The small labels are updated too, although only one container is visible at a time.
		setImageBasedOnTheme(lblCreateSmall, "btnSmallCreate", "btnSmallCreateDark");
		setImageBasedOnTheme(lblToolsSmall, "btnSmallTools", "btnSmallToolsDark");
		setImageBasedOnTheme(lblTutorialsSmall, "btnSmallTutorials", "btnSmallTutorialsDark");
		setImageBasedOnTheme(lblWebSmall, "btnSmallWebresource", "btnSmallWebresourceDark");
		setImageBasedOnTheme(lblSamplesSmall, "btnSmallSamples", "btnSmallSamplesDark");
		setImageBasedOnTheme(lblWorkbenchSmall, "btnSmallWorkbench", "btnSmallWorkbenchDark");
	}
}
