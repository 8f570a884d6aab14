/*
 * Renders each CombinedElement row with its name and an icon chosen from the element's class and
 * its combined change state. Icons are looked up in the plugin's image registry under a key made
 * from the class and the state. On a miss, the base image comes from the element itself if it is
 * IAdaptable, and otherwise from the platform adapter manager. An overlay for the state is then
 * drawn on one corner, and the result is stored in the registry so later rows with the same class
 * and state reuse it.
 */
package com.zalnono.synchronization.view.model;

import com.zalnono.synchronization.Activator;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.ElementDiff;
import com.zalnono.synchronization.util.ElementHelper;
import com.zalnono.synchronization.util.ElementHelper.CombinedElementState;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

public class CombinedElementLabelProvider extends StyledCellLabelProvider {

	/**
	 * Class.toString prefixes "class ", so a class Foo in state CHANGED gives the key "class
	 * FooCHANGED".
	 */
	private String createElementImageKey(Class<?> clazz,
			CombinedElementState elementState) {
		return clazz.toString() + elementState;
	}

	private Image getImage(CombinedElement combinedElement,
			CombinedElementState elementState) {
		Image image = null;
		ImageDescriptor overlay = null;
		int overlayAlignment = IDecoration.TOP_LEFT;
		// Needs a non-null ElementDiff; the local element is preferred, and the remote one is used
		// when only the remote side exists.
		ElementDiff diff = combinedElement.getElementDiff();
		Element localElement = diff.getLocalElement();
		Element remoteElement = diff.getRemoteElement();
		Element realElement = localElement != null ? localElement
				: remoteElement;
		if (realElement == null) {
			realElement = combinedElement.getElementDiff().getRemoteElement();
		}
		String elementImageKey = createElementImageKey(realElement.getClass(),
				elementState);
		// The plugin registry holds the images, which is why dispose() releases no images here.
		image = Activator.getDefault().getImageRegistry().get(elementImageKey);
		if (image != null)
		{
			return image;
		}
		if (realElement instanceof IAdaptable) {
			image = ((IAdaptable) realElement).getAdapter(Image.class);
		} else {
			IAdapterManager manager = Platform.getAdapterManager();
			image = manager.getAdapter(realElement, Image.class);
		}
		// Only LOCAL_ONLY uses the bottom-right corner; a state with no case here gets no overlay,
		// and its base image is cached without decoration.
		switch (elementState) {
		case NO_CHANGES:
			overlay = Activator.getImageDescriptor(Images.OVERLAY_VERSION_CONTROLLED);
			overlayAlignment = IDecoration.BOTTOM_LEFT;
			break;
		case CHANGED:
			overlay = Activator.getImageDescriptor(Images.OVERLAY_DIRTY);
			overlayAlignment = IDecoration.BOTTOM_LEFT;
			break;
		case LOCAL_ONLY:
			overlay = Activator.getImageDescriptor(Images.OVERLAY_OUTGO_SYNCH);
			overlayAlignment = IDecoration.BOTTOM_RIGHT;
			break;
		case REMOTE_ONLY:
			overlay = Activator.getImageDescriptor(Images.OVERLAY_INCOM_SYNCH);
			overlayAlignment = IDecoration.BOTTOM_LEFT;
			break;
		default:
			break;
		}
		if (overlay != null) {
			// Builds a new Image only on a registry miss, and put below is reached only after get
			// has returned null for the key.
			image = new DecorationOverlayIcon(image, overlay, overlayAlignment).createImage();
		}
		Activator.getDefault().getImageRegistry().put(elementImageKey, image);
		return image;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void update(ViewerCell cell) {
		// Only CombinedElement cells get text and an icon; any other element goes straight to the
		// styled provider.
		if (cell.getElement() instanceof CombinedElement) {
			CombinedElement element = (CombinedElement) cell.getElement();
			String cellText = element.getName();
			CombinedElementState elementState = ElementHelper
					.getCombinedElementChangeState(element);
			cell.setText(cellText);
			cell.setImage(getImage(element, elementState));
		}
		super.update(cell);
	}
}
