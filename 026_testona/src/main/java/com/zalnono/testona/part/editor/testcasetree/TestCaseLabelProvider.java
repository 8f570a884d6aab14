/*
 * Supplies labels for test-tree elements. The text is a test item's name, and the image is chosen
 * from the item's kind and its validity. Three preference values, one per validity, are cut at
 * their first underscore and prefixed with the kind's name to build an image key. Test cases use
 * the preference value unchanged, and referenced sequences get a _linked.png variant. Images are
 * created once from the plugin's image descriptors and then served from the plugin's image
 * registry.
 */
package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class TestCaseLabelProvider implements ILabelProvider {
	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	/**
	 * Nothing is freed here because the images belong to the plugin's image registry, not to this
	 * provider.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * Returning false tells viewers that no property change alone requires relabelling an element.
	 */
	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	@Override
	public Image getImage(Object element) {
		return getImageS(element);
	}
	

	/**
	 * Static so other code can get the same icon without a provider instance. The preferences are
	 * read on every call, so a changed colour takes effect at the next lookup.
	 */
	public static Image getImageS(Object element) {
		ImageRegistry imageRegistry = TestonaDiagramEditorPlugin.getInstance().getImageRegistry();
		IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();
		String unknownColor = preferenceStore.getString("pref.testitem.unknown.state.color");
		String validColor = preferenceStore.getString("pref.testitem.valid.state.color");
		String invalidColor = preferenceStore.getString("pref.testitem.invalid.state.color");
		
		String imageKey = null;
		// The element must be a TestItem, because this cast happens before any type check.
		ValidityType validity = ((TestItem) element).getValidity();
		if (element instanceof TestGroup) {
			switch (validity) {
			case VALID:
				// Example: a preference value A_ok.png gives the key Testgroup_ok.png.
				imageKey = "Testgroup" + validColor.substring(validColor.indexOf('_'));
				break;
			case INVALID:
				imageKey = "Testgroup" + invalidColor.substring(invalidColor.indexOf('_'));
				break;
			case UNKNOWN:
				imageKey = "Testgroup" + unknownColor.substring(unknownColor.indexOf('_'));
				break;
			}
		} else if (element instanceof TestCase) {
			switch (validity) {
			case VALID:
				imageKey = validColor;
				break;
			case INVALID:
				imageKey = invalidColor;
				break;
			case UNKNOWN:
				imageKey = unknownColor;
				break;
			}
		} else if (element instanceof TestSequence && ((TestSequence)element).isReferenceElement()) {
			switch (validity) {
			case VALID:
				// Example: a preference value A_ok.png becomes Testsequence_ok_linked.png.
				imageKey = "Testsequence" + validColor.substring(validColor.indexOf('_')).replace(".png", "_linked.png");
				break;
			case INVALID:
				imageKey = "Testsequence" + invalidColor.substring(invalidColor.indexOf('_')).replace(".png", "_linked.png");
				break;
			case UNKNOWN:
				imageKey = "Testsequence" + unknownColor.substring(unknownColor.indexOf('_')).replace(".png", "_linked.png");
				break;
			}
		} else if (element instanceof TestSequence) {
			switch (validity) {
			case VALID:
				imageKey = "Testsequence" + validColor.substring(validColor.indexOf('_'));
				break;
			case INVALID:
				imageKey = "Testsequence" + invalidColor.substring(invalidColor.indexOf('_'));
				break;
			case UNKNOWN:
				imageKey = "Testsequence" + unknownColor.substring(unknownColor.indexOf('_'));
				break;
			}
		} else if (element instanceof TestStep) {
			switch (validity) {
			case VALID:
				imageKey = "Teststep" + validColor.substring(validColor.indexOf('_'));
				break;
			case INVALID:
				imageKey = "Teststep" + invalidColor.substring(invalidColor.indexOf('_'));
				break;
			case UNKNOWN:
				imageKey = "Teststep" + unknownColor.substring(unknownColor.indexOf('_'));
				break;
			}
		} 
		// A null key means the element matched none of the kinds above, so the workbench's generic
		// element icon is used instead.
		if (imageKey != null) {
			Image image = imageRegistry.get(imageKey);
			if (image == null) {
				// The first use of a key loads the file from the plugin's img folder and stores
				// it, so later calls reuse the same Image.
				image = TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/" + imageKey).createImage();
				imageRegistry.put(imageKey, image);
			}
			return image;
		}
		else {
			return PlatformUI.getWorkbench().getSharedImages()
					.getImage(ISharedImages.IMG_OBJ_ELEMENT);
		}
	
	}

	@Override
	public String getText(Object obj) {
		// Objects that are not test items fall back to toString.
		if (obj instanceof TestItem) {
			return ((TestItem) obj).getName();
		}
		else {
			return obj.toString();
		}
	}
}
