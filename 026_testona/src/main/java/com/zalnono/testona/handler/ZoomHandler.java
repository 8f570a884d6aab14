/*
 * Zooms the active Testona editor in or out by adapting it to a GEF ZoomManager and choosing the
 * direction from the id of the executed command.
 */
package com.zalnono.testona.handler;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler that hooks either global zoom-in or global zoom-out,
 * depending on the command of the current event.
 */
public class ZoomHandler extends AbstractHandler  {

	/**
	 * {@inheritDoc}
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		IEditorPart activeEditor = HandlerUtil.getActiveEditor(event);

		if (!(activeEditor instanceof ITestonaEditor)) {
			return null;
		}
		// An editor that does not adapt to ZoomManager yields null, and nothing happens.
		ZoomManager zoomManager = activeEditor.getAdapter(ZoomManager.class);
		if (zoomManager == null) {
			return null;
		}

		String commandId = event.getCommand().getId();
		
		// Only the two GEF zoom command ids are recognised; any other command bound to this
		// handler is logged as an error and changes nothing.
		if ("org.eclipse.gef.zoom_in".equals(commandId)) {	
			zoomManager.zoomIn();
		} else if ("org.eclipse.gef.zoom_out".equals(commandId)) {		
			zoomManager.zoomOut();
		} else {
			Logger.error("ZoomHandler: Invalid CommandID '" + commandId + "'");
		} 		

		return null;
	}
}
