/*
 * Shows a minimal welcome screen as the workbench intro part. createPartControl draws a small
 * title image with text and builds a centered welcome label on a composite colored with the system
 * title-gradient color. dispose releases both the image and the label. The remaining interface
 * methods are either empty or return null or fixed values, so the part keeps no site, listeners or
 * saved state.
 */
package com.zalnono.testona.application.intro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.intro.IIntroPart;
import org.eclipse.ui.intro.IIntroSite;

public class TestonaIntro implements IIntroPart {

	private Label label;

	/**
	 * Created in createPartControl, so getTitleImage returns null until the control has been
	 * built.
	 */
	private Image titleImage;

	@Override
	public void addPropertyListener(IPropertyListener listener) {
	}

	@Override
	public void dispose() {
		// Both fields stay null if dispose runs before createPartControl, and either may already
		// be disposed, so each is checked before it is released.
		if (titleImage != null && !titleImage.isDisposed()) {
			titleImage.dispose();
		}
		if (label != null && !label.isDisposed()) {
			label.dispose();
		}
	}

	@Override
	public IIntroSite getIntroSite() {
		return null;
	}

	@Override
	public String getTitle() {
		return "Welcome to Cte";
	}

	@Override
	public Image getTitleImage() {
		return titleImage;
	}

	@Override
	public void init(IIntroSite site, IMemento memento)
			throws PartInitException {
	}

	@Override
	public void removePropertyListener(IPropertyListener listener) {
	}

	@Override
	public void saveState(IMemento memento) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void standbyStateChanged(boolean standby) {
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public void createPartControl(Composite container) {
		// The image is a fixed 25x15 pixels; the GC is disposed right after drawing because it
		// holds a native graphics resource that the image does not need once painted.
		titleImage = new Image(container.getDisplay(), 25, 15);
		GC gc = new GC(titleImage);
		gc.drawString("CTE", 0, 0);
		gc.dispose();

		Composite outerContainer = new Composite(container, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		outerContainer.setLayout(gridLayout);

		outerContainer.setBackground(outerContainer.getDisplay()
				.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));

		label = new Label(outerContainer, SWT.CENTER);
		label.setText("WELCOME TO CTE XL");

		// The grab flags give the label all spare space in the one-column grid, and the CENTER
		// alignments keep its text centered within that space.
		GridData gd = new GridData(GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL);
		gd.horizontalAlignment = GridData.CENTER;
		gd.verticalAlignment = GridData.CENTER;
		label.setLayoutData(gd);

		label.setBackground(outerContainer.getDisplay().getSystemColor(
				SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
	}

}
