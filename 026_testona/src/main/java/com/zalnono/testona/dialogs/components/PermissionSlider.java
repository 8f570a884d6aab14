/*
 * Builds one row of a permission editor in the given parent: a name label, an image label that
 * draws a three-segment slider, and an empty trailing label. The current Permission is kept in a
 * shared field that mouse drags, clicks and arrow keys all rewrite. Each change goes through
 * onPermissionChanged, which swaps the image and notifies the change listener. Mouse and focus
 * handling do nothing until setPermission has been called with editable true, and the image chosen
 * depends on both the permission and the editable flag.
 */
package com.zalnono.testona.dialogs.components;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.dialogs.TagManagerDialog;
import com.zalnono.testona.managers.TestonaTagIconManager;
import com.zalnono.testona.util.permission.Permission;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class PermissionSlider {

	private static final String TOOLTIP_STATUS_REQUIRED = "Required";
	private static final String TOOLTIP_STATUS_ALLOWED = "Allowed";
	private static final String TOOLTIP_STATUS_FORBIDDEN = "Forbidden";
	private static final String TOOLTIP_EMPTY = "";

	/**
	 * Loaded once in the static block and shared by every slider; enabled variants are shown when
	 * editable, disabled variants otherwise.
	 */
	private static final Image IMAGE_SLIDER_ENABLED_GREEN;
	private static final Image IMAGE_SLIDER_ENABLED_YELLOW;
	private static final Image IMAGE_SLIDER_ENABLED_RED;
	private static final Image IMAGE_SLIDER_DISABLED_GREEN;
	private static final Image IMAGE_SLIDER_DISABLED_YELLOW;
	private static final Image IMAGE_SLIDER_DISABLED_RED;
	private static final Image IMAGE_SLIDER_DISABLED_NO_SELECTION;
	
	/**
	 * Background of the image label while it has keyboard focus in editable mode; it is built from
	 * the workbench display, so the workbench must be running when this class is first loaded.
	 */
	static final Color SLIDER_BACKGROUND;
	
	private final Class<? extends GlobalSuperType> clazz;
	private final Listener hasChangeAdapter;
	
	Label imageWrapper;

	/**
	 * Null means no selection, which shows the no-selection image and an empty tooltip.
	 */
	Permission permission;
	
	boolean editable = false;
	
	/**
	 * Lets mouseUp tell a drag from a plain click: the drag listener sets it, and each mouseDown
	 * clears it.
	 */
	private boolean slided = false;

	static {
		String IMAGE_PATH_SLIDER_ENABLED_GREEN = "icons////permission//slider_enabled_green.png";
		IMAGE_SLIDER_ENABLED_GREEN = TestonaTagIconManager.createImage(IMAGE_PATH_SLIDER_ENABLED_GREEN);
		String IMAGE_PATH_SLIDER_ENABLED_YELLOW = "icons////permission//slider_enabled_yellow.png";
		IMAGE_SLIDER_ENABLED_YELLOW = TestonaTagIconManager.createImage(IMAGE_PATH_SLIDER_ENABLED_YELLOW);
		String IMAGE_PATH_SLIDER_ENABLED_RED = "icons////permission//slider_enabled_red.png";
		IMAGE_SLIDER_ENABLED_RED = TestonaTagIconManager.createImage(IMAGE_PATH_SLIDER_ENABLED_RED);

		String IMAGE_PATH_SLIDER_DISABLED_GREEN = "icons////permission//slider_disabled_green.png";
		IMAGE_SLIDER_DISABLED_GREEN = TestonaTagIconManager.createImage(IMAGE_PATH_SLIDER_DISABLED_GREEN);
		String IMAGE_PATH_SLIDER_DISABLED_YELLOW = "icons////permission//slider_disabled_yellow.png";
		IMAGE_SLIDER_DISABLED_YELLOW = TestonaTagIconManager.createImage(IMAGE_PATH_SLIDER_DISABLED_YELLOW);
		String IMAGE_PATH_SLIDER_DISABLED_RED = "icons////permission//slider_disabled_red.png";
		IMAGE_SLIDER_DISABLED_RED = TestonaTagIconManager.createImage(IMAGE_PATH_SLIDER_DISABLED_RED);

		String IMAGE_PATH_SLIDER_DISABLED_NO_SELECTION = "icons////permission//slider_disabled_no_selection.png";
		IMAGE_SLIDER_DISABLED_NO_SELECTION = TestonaTagIconManager.createImage(IMAGE_PATH_SLIDER_DISABLED_NO_SELECTION);
		
		SLIDER_BACKGROUND = new Color(PlatformUI.getWorkbench().getDisplay(), 200, 226, 246);
	}

	/**
	 * Registered only between mouseDown and mouseUp, so moving the pointer without a pressed
	 * button changes nothing. Each move maps x to a segment, redraws, notifies, and clears the
	 * tooltip so a stale status isn't shown mid-drag.
	 */
	private class MouseSliderListener implements MouseMoveListener {
		
		@Override
		public void mouseMove(MouseEvent event) {
			if (event.getSource() instanceof Label) {
				Label label = (Label)event.getSource();
				Image image = label.getImage();
				permission = getPermission(event, image);
				slided = true;
				onPermissionChanged();
				setToolTipText(null);
			}
		}
		
	}
	
	public PermissionSlider(Composite parent, TagManagerDialog.PermissionEntry entry, Listener hasChangeAdapter){
		this.clazz = entry.clazz;
		this.hasChangeAdapter = hasChangeAdapter;
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);

		//NAME
		Label label = new Label(parent, SWT.NONE);
		label.setText(entry.name);
		label.setLayoutData(layoutData);

		imageWrapper = new Label(parent, SWT.NONE);
		imageWrapper.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
		// One move listener instance is added on press and removed on release, so drag tracking
		// ends when the button comes up.
		imageWrapper.addMouseListener(new MouseListener() {
			
			private MouseMoveListener listener = new MouseSliderListener();

			@Override
			public void mouseUp(MouseEvent event) {
				if (!editable) {
					return;
				}
				imageWrapper.removeMouseMoveListener(listener);
				// A press and release with no movement in between counts as a click.
				if (!slided) {
					changePermissionByClick(event);
				}
				setToolTipText(permission);
			}
			
			@Override
			public void mouseDown(MouseEvent event) {
				if (!editable) {
					return;
				}
				slided  = false;
				setToolTipText(null);
				imageWrapper.addMouseMoveListener(listener);
			}
			
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				//nothing
			}
			
			// Clicking a segment other than the current one selects it directly; clicking the
			// current one steps it instead, so with REQUIRED set, a click in the left third gives
			// ALLOWED.
			private void changePermissionByClick(MouseEvent event){
				if (event.getSource() instanceof Label) {
					Label label = (Label)event.getSource();
					Image image = label.getImage();
					Permission p = getPermission(event, image);
					if (p == permission) {
						permission = getNextPermission(p);
					} else {
						permission = p;
					}
					onPermissionChanged();
				}
			}
			
			// Re-click cycle: required and allowed swap with each other, and forbidden goes to
			// allowed.
			private Permission getNextPermission(Permission permission) {
				switch (permission) {
				case REQUIRED:
					return Permission.ALLOWED;
				case ALLOWED:
					return Permission.REQUIRED;
				case FORBIDDEN:
					return Permission.ALLOWED;
				default:
					return null;
				}
			}
			
		});
		
		// Keys are listened to only while the label holds focus and the slider is editable; the
		// tinted background marks that state.
		imageWrapper.addFocusListener(new FocusListener() {
			
			KeyListener keyListener = new KeyListener() {
				
				@Override
				public void keyReleased(KeyEvent e) {
					//nothing
				}
				
				@Override
				public void keyPressed(KeyEvent e) {
					// Left and Home move one step toward required, right and End one step toward
					// forbidden, and each end stays put. Other keys return before
					// onPermissionChanged, so they neither redraw nor notify. Both step methods
					// switch on the field, so it must be non-null here.
					switch (e.keyCode) {
					case SWT.ARROW_LEFT:
					case SWT.HOME:
						permission = getNextPermissionLeftDirection();
						break;
					case SWT.ARROW_RIGHT:
					case SWT.END:
						permission = getNextPermissionRightDirection();
						break;
					default:
						return;
					}
					onPermissionChanged();
				}
			};
			
			@Override
			public void focusLost(FocusEvent e) {
				if (!editable) {
					return;
				}
				imageWrapper.setBackground(null);
				imageWrapper.removeKeyListener(keyListener);
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				if (!editable) {
					return;
				}
				imageWrapper.setBackground(SLIDER_BACKGROUND);
				imageWrapper.addKeyListener(keyListener);
			}
			
			final Permission getNextPermissionRightDirection() {
				switch (permission) {
				case REQUIRED:
					return Permission.ALLOWED;
				case ALLOWED:
					return Permission.FORBIDDEN;
				case FORBIDDEN:
					return Permission.FORBIDDEN;
				default:
					return null;
				}
			}
			
			final Permission getNextPermissionLeftDirection() {
				switch (permission) {
				case REQUIRED:
					return Permission.REQUIRED;
				case ALLOWED:
					return Permission.REQUIRED;
				case FORBIDDEN:
					return Permission.ALLOWED;
				default:
					return null;
				}
			}
		});
	
		// Never given text or kept in a field; it only fills a cell in the parent's layout after
		// the name and slider.
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		Label selectionText = new Label(parent, SWT.NONE);
		selectionText.setLayoutData(layoutData);
	}

	// The slider image is split into three equal parts: required, allowed, forbidden
	private Permission getPermission(MouseEvent event, Image image) {
		// Integer division sets the boundaries: with width 100, part is 33, so x 0 to 32 is
		// required, 33 to 65 allowed, and 66 upward forbidden, including the remainder pixel.
		// Negative x counts as required.
		int width = image.getBounds().width;
		int part = width / 3;
		int x = event.x;
		if (x < part) {
			return Permission.REQUIRED;
		} else if (x >= part && x < (part * 2)) {
			return Permission.ALLOWED;
		} else if (x >= (part * 2)) {
			return Permission.FORBIDDEN;
		}
		return null;
	}

	/**
	 * Null maps to the no-selection image whatever the editable flag; otherwise the colour follows
	 * the permission and the variant follows editable.
	 */
	private Image getImage (Permission permission){
		if(permission == null){
			return IMAGE_SLIDER_DISABLED_NO_SELECTION;
		}
		switch (permission) {
		case REQUIRED:
			return editable ? IMAGE_SLIDER_ENABLED_GREEN : IMAGE_SLIDER_DISABLED_GREEN;
		case ALLOWED:
			return editable ? IMAGE_SLIDER_ENABLED_YELLOW : IMAGE_SLIDER_DISABLED_YELLOW;
		case FORBIDDEN:
			return editable ? IMAGE_SLIDER_ENABLED_RED : IMAGE_SLIDER_DISABLED_RED;
		default:
			return IMAGE_SLIDER_DISABLED_NO_SELECTION;
		}
	}
	
	public Class<? extends GlobalSuperType> getElement() {
		return clazz;
	}
	
	/**
	 * Editable is stored before the redraw so the image variant matches it; this call also
	 * notifies the change listener.
	 */
	public void setPermission(Permission permission, boolean editable) {
		this.permission = permission;
		this.editable = editable;
		onPermissionChanged();
		setToolTipText(permission);
	}
	
	public Permission getPermission() {
		return this.permission;
	}
	
	/**
	 * Only the image label reacts to input, so it is the one to give focus to.
	 */
	public Label getFocusableElement() {
		return this.imageWrapper;
	}
	
	/**
	 * Passes a null event, so the listener can't read anything from it. During a drag this runs on
	 * every mouse move, so the listener fires once per move.
	 */
	final void onPermissionChanged () {
		Image image = getImage(permission);
		imageWrapper.setImage(image);
		hasChangeAdapter.handleEvent(null);
	}

	/**
	 * Reads its parameter rather than the field, so callers pass null to hide the tooltip while a
	 * drag is in progress.
	 */
	private void setToolTipText (Permission permission) {
		if (permission == null) {
			imageWrapper.setToolTipText(TOOLTIP_EMPTY);
			return;
		}
		switch (permission) {
		case REQUIRED:
			imageWrapper.setToolTipText(TOOLTIP_STATUS_REQUIRED);
			break;
		case ALLOWED:
			imageWrapper.setToolTipText(TOOLTIP_STATUS_ALLOWED);
			break;
		case FORBIDDEN:
			imageWrapper.setToolTipText(TOOLTIP_STATUS_FORBIDDEN);
			break;
		default:
			imageWrapper.setToolTipText(TOOLTIP_EMPTY);
			break;
		}
	}
}
