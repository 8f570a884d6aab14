/*
 * Resolves an icon for Testona marks, mark types and tags and turns it into an SWT Image.
 * getIconPathFor maps the element to a class-path resource path, and getImageOf either loads that
 * resource once into a static cache or, when a Diff is given, composes an EMF Compare overlay onto
 * it through the shared image registry.
 */
package com.zalnono.testona.compare.ui;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.compare.Activator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.provider.EMFCompareEditPlugin;
import org.eclipse.emf.compare.provider.spec.OverlayImageProvider;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * Creation Class for the Images of the tags and marks
 *
 */
public class CustomImages{
	
	/**
	 * The cache is static, so one Image per icon path is shared by all callers for the life of the
	 * class; an entry is only replaced when it is found disposed.
	 */
	private static final Map<String, Image> imageCache = new HashMap<String, Image>();
	
	public static String getIconPathFor(EObject element) {
		// Stays empty for elements that are not a Mark, MarkType or Tag, which makes getImageOf
		// return null.
		String iconPath = "";
		if (element instanceof Mark) {
			Mark mark = (Mark) element;
			if(mark.getMarkType() == null){
				iconPath = "icons/Mark_circle_full.png";
			} else {
				String iconDesc = mark.getMarkType().getIconDescriptor().toString();
				// Takes the text between the last '/' and the last ')' of the descriptor string,
				// so a descriptor ending in "(a/b/foo.png)" gives "foo.png"; without a ')' after
				// the last '/', substring throws.
				String filePart = iconDesc.substring(iconDesc.lastIndexOf("/") + 1, iconDesc.lastIndexOf(")"));
				iconPath = "icons/" + filePart;
			}
		} else if (element instanceof MarkType) {
			MarkType marktype = (MarkType) element;
			String iconDesc = marktype.getIconDescriptor().toString();
			String filePart = iconDesc.substring(iconDesc.lastIndexOf("/") + 1, iconDesc.lastIndexOf(")"));
			iconPath = "icons/" + filePart;
		} else if (element instanceof Tag) {
			Tag tag = (Tag) element;
			// Switching on a String throws NullPointerException when the tag type is null;
			// unlisted types fall to the default tags icon.
			switch (tag.getTagType()) {
		        case "Attributes": iconPath = "icons/properties_view.gif"; break;
				case "Description": iconPath = "icons/tag_text.gif"; break;
				case "Variant": iconPath = "icons/variants_pic.gif"; break;
				case "IconManager": iconPath = "icons/tags.gif"; break;
				case "DependencyManagerClassic": iconPath = "icons/variable_tab.gif"; break;
				case "NumericDependencyRules": iconPath = "icons/variable_tab.gif"; break;
				case "TagManager": iconPath = "icons/tags.gif"; break;
                case "TestCaseTreeState": iconPath = "icons/tags.gif"; break;
				case "TestcaseGeneratorClassic": iconPath = "icons/run_exc.gif"; break;
				case "QCAttributeMappingTag": iconPath = "icons/qc-repositories.gif"; break;
				case "VisualMarkRepresentation": iconPath = "icons/tags.gif"; break;
				case "VariantsList": iconPath = "icons/variants_pic.gif"; break;
				case "RequirementsList": iconPath = "icons/req_view.gif"; break;
				case "RequirementConnections": iconPath = "icons/req_view.gif"; break;
				case "Requirement": iconPath = "icons/req_view.gif"; break;
				case "AutoLayout": iconPath = "icons/autolayout.gif"; break;
				case "RequirementViews": iconPath = "icons/req_view.gif"; break;
				default: iconPath = "icons/tags.gif"; break;
			}
		}
		return iconPath;
	}
	
	private static void addDisposeListener(Display display,
            final Image image) {
        // Disposes the image when the display is disposed, freeing the cached Image at shutdown.
        Listener disposeListener = new Listener() {
            @Override
            public void handleEvent(Event event) {
                image.dispose();
        }
        };
        display.addListener(SWT.Dispose, disposeListener);
    }     

	/**
	 * @param element 
	 * 			The element for which you need the icon
	 * @param diff
	 * 			The diff whose overlay is composed onto the icon, or null for the plain icon
	 * 
	 * @return
	 * 			The image
	 */
	public static Image getImageOf( EObject element, Diff diff ){
		Image dsImage = null;
		String iconPath = getIconPathFor(element);
		if(iconPath.isEmpty()) return dsImage;
		// Without a diff, one Image per icon path is cached and freed only when the display is
		// disposed. With a diff, the composed image comes from ExtendedImageRegistry and gets no
		// dispose listener here.
		if(diff == null) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			Image cached = imageCache.get(iconPath);
			// A cached entry that has been disposed is reloaded and overwritten in the cache.
			if (cached != null && !cached.isDisposed()) return cached;
			// The path is resolved on the Activator's class loader; if the resource is missing the
			// stream is null and SWT's Image constructor rejects it with an exception.
			InputStream in = Activator.class.getClassLoader().getResourceAsStream(iconPath);
			try {
				dsImage = new Image(display, in );
			} finally {
				if (in != null) {
					try { in.close(); } catch (IOException e) { /* ignore */ }
				}
			}
			imageCache.put(iconPath, dsImage);
			addDisposeListener(display, dsImage);
		} else {
			// The overlay provider picks the decoration from the diff and combines it with the
			// icon URL, and the registry turns the composed descriptor into an Image.
			URL imgURL = Activator.class.getClassLoader().getResource(iconPath);
			OverlayImageProvider overlayProvider = new OverlayImageProvider(EMFCompareEditPlugin.INSTANCE);
			Object image = overlayProvider.getComposedImage(diff, imgURL);
			dsImage = ExtendedImageRegistry.getInstance().getImage(image);
		}
		return dsImage;
	}
	
    public static Image getImageOf(EObject obj) {
        return getImageOf(obj, null);
    }
}
