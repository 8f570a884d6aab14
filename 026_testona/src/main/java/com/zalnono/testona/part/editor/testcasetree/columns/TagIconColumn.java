package com.zalnono.testona.part.editor.testcasetree.columns;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.iconmanager.IconManager;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.Icon;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.Pair;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * <p>
 * This column does not create editing fields, it only displays the tag icon of a given tag type.
 * Its cells are non clickable and can never be edited.
 * </p>
 */
public class TagIconColumn implements IColumn {

	/**
	 * Provides the tag icons.
	 */
	private static class TagIconLabelProvider implements ILabelProvider {

		/**
		 * Tag type whose icon is shown; it is also the key for the custom icon lookup.
		 */
		private @Nullable String tagTypeName;
		private @Nullable TagManagerTag tagManagerTag;
		/**
		 * Owned by this provider and shared by all rows; it is disposed when replaced and in
		 * dispose().
		 */
		private @Nullable Image icon;
		/**
		 * Path of the last icon loaded; a new icon is loaded only when
		 * the path differs from it.
		 */
		private @Nullable String iconPath;

		public TagIconLabelProvider(@Nullable final String tagTypeName,
				final @Nullable TagManagerTag tagManagerTag) {
			this.tagTypeName = tagTypeName;
			this.tagManagerTag = tagManagerTag;
		}

		@Override
		public void addListener(@Nullable final ILabelProviderListener listener) {
		}

		@Override
		public void dispose() {
			if (icon != null) {
				if (!icon.isDisposed()) {
					icon.dispose();
				}
				icon = null;
			}
		}

		@Override
		public boolean isLabelProperty(@Nullable final Object element, @Nullable final String property) {
			return false;
		}

		@Override
		public void removeListener(@Nullable final ILabelProviderListener listener) {
		}

		@Override
		public @Nullable Image getImage(final @Nullable Object element) {
			// Only elements that carry a tag of this type get an icon; all other rows show
			// nothing.
			if (element instanceof GlobalSuperType) {
				GlobalSuperType gst = (GlobalSuperType) element;
				Tag tag = gst.getTagByType(tagTypeName);
				if (tag != null) {
					// Checked on every image request, so a changed icon path takes effect on the
					// next repaint.
					updateIcon();
					return icon;
				}
			}
			return null;
		}

		@Nullable
		private static IconManager getIconManager(final TestonaObject testonaObject) {
			for (EObject eobject : testonaObject.eContents()) {
				if (eobject instanceof IconManager)
					return (IconManager) eobject;
			}
			return null;
		}

		/**
		 * Returns null when there is no active editor, no icon entry or path for the type, or no
		 * icon manager; the caller owns the returned image.
		 */
		@Nullable
		private static Image getCustomIconImage(final @Nullable String tagTypeName) {
			// Get the icon manager used in the editor.
			ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
			if (editor == null)
				return null;
			TestonaObject testonaObject = editor.getTestonaObject();
			EMap<String, Icon> icons = testonaObject.getTagManager().getIcons();
			Icon icon = icons.get(tagTypeName);
			IconManager iconManager = getIconManager(testonaObject);
			if (icon != null && icon.getPath() != null && iconManager != null) {
				// The first six characters of the URL are dropped to get the path; the null device
				// makes SWT use the current display.
				return new Image(null, iconManager.getCustomIconUrl(icon.getPath()).substring(6)); //$NON-NLS-1$
			}
			return null;
		}

		/**
		 * If a new custom icon is set or the icon is set to default, updates the currently used icon.
		 */
		private void updateIcon() {
			String newIconPath = tagManagerTag.getIconPath(tagTypeName);

			// With no path the icon is disposed and iconPath is cleared.
			if (newIconPath == null) {
				if (icon != null && !icon.isDisposed()) {
					icon.dispose();
					icon = null;
				}
				iconPath = null;
			} else if (!newIconPath.equals(iconPath)) {
				File newIconFile = new File(newIconPath);
				URL url = null;
				// An existing file is loaded from the file system; otherwise only paths starting
				// with "icons//" are resolved inside the plugin bundle.
				if (newIconFile.exists()) {
					URI uri = newIconFile.toURI();
					try {
						url = uri.toURL();
					} catch (MalformedURLException e) {
						Logger.error("Error parsing icon url in TestCaseTree tag icon column."); //$NON-NLS-1$
					}
				} else if (newIconPath.startsWith("icons//")) { //$NON-NLS-1$
					url = FileLocator.find(TestonaDiagramEditorPlugin.getInstance().getBundle(),
							new Path(newIconPath), null);
				}
				if (url != null) {
					ImageDescriptor imgDesc = ImageDescriptor.createFromURL(url);
					Image newIcon = imgDesc.createImage();
					// If the image cannot be created, the old icon and path are kept.
					if (newIcon != null) {
						if (icon != null && !icon.isDisposed()) {
							icon.dispose();
						}
						icon = newIcon;
						iconPath = newIconPath;
					}
				} else {
					if (icon != null && !icon.isDisposed()) {
						icon.dispose();
					}
					// iconPath is updated only when the custom icon was loaded, so a failed load
					// is retried on a later call.
					icon = getCustomIconImage(tagTypeName);
					if (icon != null) {
						iconPath = newIconPath;
					}
				}
			}
		}

		@Override
		public @Nullable String getText(@Nullable final Object element) {
			// Empty text, so the cell shows only the icon.
			return ""; //$NON-NLS-1$
		}

	}

	private String tagTypeName;
	private TagIconLabelProvider labelProvider;

	public TagIconColumn(final TagManagerTag tagManagerTag, final String tagTypeName) {
		this.tagTypeName = tagTypeName;
		this.labelProvider = new TagIconLabelProvider(tagTypeName, tagManagerTag);
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public void apply(final @Nullable Object element, final @Nullable Object newValue) {
		// Should never be called
	}

	@Override
	public EditorType getEditorType() {
		// Should never be called
		return null;
	}

	@Override
	public Alignment getAlignment() {
		return Alignment.Center;
	}

	@Override
	public String getName() {
		return tagTypeName + " Icon"; //$NON-NLS-1$
	}

	@Override
	public ILabelProvider getLabelProvider() {
		return labelProvider;
	}

	@Override
	public List<Pair<Image, String>> getComboBoxValues() {
		return null;
	}

	@Override
	public @Nullable Object elementToCellEditorValue(final @Nullable Object element) {
		return null;
	}

	@Override
	public boolean canModify(final @Nullable Object element) {
		return false;
	}

	@Override
	public boolean isHeadColumn() {
		return false;
	}

	public @Nullable String getIconPath() {
		// Null until an icon has been loaded.
		return labelProvider.iconPath;
	}

	public String getTagTypeName() {
		return tagTypeName;
	}

	@Override
	public ITestonaEditor getEditor() {
		return null;
	}
}
