/*
 * Stand-in for GEF's EditDomain, written for this project: ties viewers, a command stack and the
 * active tool together; the viewers' events go to the active tool, and a tool that is finished
 * makes way for the default (selection) tool.
 */
package org.eclipse.gef;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;

public class EditDomain {

	private CommandStack commandStack = new CommandStack();

	private Tool defaultTool;

	private Tool activeTool;

	private final List<EditPartViewer> viewers = new ArrayList<>();

	public EditDomain() {
		loadDefaultTool();
	}

	public CommandStack getCommandStack() {
		return commandStack;
	}

	public void setCommandStack(CommandStack stack) {
		commandStack = stack;
	}

	public Tool getDefaultTool() {
		if (defaultTool == null) {
			defaultTool = new SelectionTool();
		}
		return defaultTool;
	}

	public void setDefaultTool(Tool tool) {
		defaultTool = tool;
	}

	public Tool getActiveTool() {
		return activeTool;
	}

	public void setActiveTool(Tool tool) {
		if (activeTool != null) {
			activeTool.deactivate();
		}
		activeTool = tool;
		if (tool != null) {
			tool.setEditDomain(this);
			tool.activate();
		}
	}

	/**
	 * Always activates getDefaultTool, since this stub keeps no palette; GEF's EditDomain instead
	 * activates the palette's default entry when it has a palette viewer and a palette root.
	 */
	public void loadDefaultTool() {
		setActiveTool(getDefaultTool());
	}

	public void addViewer(EditPartViewer viewer) {
		viewer.setEditDomain(this);
		if (!viewers.contains(viewer)) {
			viewers.add(viewer);
		}
	}

	public void removeViewer(EditPartViewer viewer) {
		if (viewers.remove(viewer)) {
			viewer.setEditDomain(null);
		}
	}

	public void mouseDown(MouseEvent me, EditPartViewer viewer) {
		if (activeTool != null) {
			activeTool.mouseDown(me, viewer);
		}
	}

	public void mouseUp(MouseEvent me, EditPartViewer viewer) {
		if (activeTool != null) {
			activeTool.mouseUp(me, viewer);
		}
	}

	public void mouseDoubleClick(MouseEvent me, EditPartViewer viewer) {
		if (activeTool != null) {
			activeTool.mouseDoubleClick(me, viewer);
		}
	}

	public void mouseMove(MouseEvent me, EditPartViewer viewer) {
		if (activeTool != null) {
			activeTool.mouseMove(me, viewer);
		}
	}

	public void mouseDrag(MouseEvent me, EditPartViewer viewer) {
		if (activeTool != null) {
			activeTool.mouseDrag(me, viewer);
		}
	}

	public void keyDown(KeyEvent ke, EditPartViewer viewer) {
		if (activeTool != null) {
			activeTool.keyDown(ke, viewer);
		}
	}

	public void focusLost(FocusEvent event, EditPartViewer viewer) {
		if (activeTool != null) {
			activeTool.focusLost(event, viewer);
		}
	}
}
