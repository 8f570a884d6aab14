/*
 * Stand-in for GMF's AWTClipboardHelper (bundle org.eclipse.gmf.runtime.diagram.ui.render), written for this
 * project: puts custom data (with an image) on the system clipboard through AWT and reads it back. Where AWT has no
 * clipboard (headless), the data is kept in this program only.
 */
package org.eclipse.gmf.runtime.diagram.ui.render.clipboard;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.eclipse.gmf.runtime.common.ui.util.CustomData;
import org.eclipse.gmf.runtime.common.ui.util.ICustomData;

public class AWTClipboardHelper {

	private static final AWTClipboardHelper INSTANCE = new AWTClipboardHelper();

	private static final DataFlavor CUSTOM_FLAVOR = new DataFlavor(CustomData.class, "GMF custom data"); //$NON-NLS-1$

	/** What this program put on the clipboard last, for a headless clipboard. */
	private ICustomData localData;

	private final ClipboardOwner owner = (clipboard, contents) -> localData = null;

	protected AWTClipboardHelper() {
		super();
	}

	public static AWTClipboardHelper getInstance() {
		return INSTANCE;
	}

	private static Clipboard systemClipboard() {
		try {
			return Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (UnsupportedOperationException e) {
			return null;
		}
	}

	public void copyToClipboard(final CustomData data, final Image image) {
		localData = data;
		Clipboard clipboard = systemClipboard();
		if (clipboard == null) {
			return;
		}
		Transferable transferable = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return image == null ? new DataFlavor[] { CUSTOM_FLAVOR }
						: new DataFlavor[] { CUSTOM_FLAVOR, DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return CUSTOM_FLAVOR.equals(flavor) || image != null && DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (CUSTOM_FLAVOR.equals(flavor)) {
					return data;
				}
				if (image != null && DataFlavor.imageFlavor.equals(flavor)) {
					return image;
				}
				throw new UnsupportedFlavorException(flavor);
			}
		};
		try {
			clipboard.setContents(transferable, owner);
		} catch (IllegalStateException e) {
			// the clipboard is busy: the data stays local
		}
	}

	public boolean hasCustomData() {
		Clipboard clipboard = systemClipboard();
		if (clipboard == null) {
			return localData != null;
		}
		try {
			return clipboard.isDataFlavorAvailable(CUSTOM_FLAVOR);
		} catch (IllegalStateException e) {
			return localData != null;
		}
	}

	/**
	 * @return the custom data on the clipboard, or <code>null</code>
	 */
	public ICustomData getCustomData() {
		Clipboard clipboard = systemClipboard();
		if (clipboard == null) {
			return localData;
		}
		try {
			if (clipboard.isDataFlavorAvailable(CUSTOM_FLAVOR)) {
				return (ICustomData) clipboard.getData(CUSTOM_FLAVOR);
			}
			return null;
		} catch (IllegalStateException | UnsupportedFlavorException | IOException e) {
			return localData;
		}
	}
}
