/*
 * Stand-in for GEF's tools.AbstractTool, written for this project: base of the tools. It keeps the
 * edit domain, the viewer of the last event, the mouse input, a state (initial, drag, drag in
 * progress, invalid, terminal) and the command to execute, turns the viewer's events into
 * handle...() calls, and makes way for the default tool when finished if so told.
 */
package org.eclipse.gef.tools;

import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Tool;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.util.FlagSupport;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;

public abstract class AbstractTool extends FlagSupport implements Tool {

	public static final Object PROPERTY_UNLOAD_WHEN_FINISHED = "unloadWhenFinished"; //$NON-NLS-1$

	protected static final int STATE_INITIAL = 1;

	protected static final int STATE_DRAG = 2;

	protected static final int STATE_DRAG_IN_PROGRESS = 4;

	protected static final int STATE_INVALID = 8;

	protected static final int STATE_TERMINAL = 1 << 30;

	/**
	 * The mouse position and the modifier keys of the last event.
	 */
	public static class Input {

		private final Point location = new Point();

		private int stateMask;

		public Point getMouseLocation() {
			return location;
		}

		public boolean isModKeyDown(int mask) {
			return (stateMask & mask) != 0;
		}
	}

	private final Input input = new Input();

	private int state;

	private EditDomain domain;

	private EditPartViewer viewer;

	private Command command;

	private boolean unloadWhenFinished = true;

	public void activate() {
		state = STATE_INITIAL;
		command = null;
	}

	public void deactivate() {
		command = null;
	}

	public void setEditDomain(EditDomain domain) {
		this.domain = domain;
	}

	protected EditDomain getDomain() {
		return domain;
	}

	public void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
	}

	protected EditPartViewer getCurrentViewer() {
		return viewer;
	}

	public void setProperties(Map properties) {
		if (properties == null) {
			return;
		}
		for (Object key : properties.keySet()) {
			applyProperty(key, properties.get(key));
		}
	}

	protected void applyProperty(Object key, Object value) {
		if (PROPERTY_UNLOAD_WHEN_FINISHED.equals(key) && value instanceof Boolean) {
			setUnloadWhenFinished((Boolean) value);
		}
	}

	public void setUnloadWhenFinished(boolean value) {
		unloadWhenFinished = value;
	}

	protected abstract String getCommandName();

	protected int getState() {
		return state;
	}

	protected void setState(int state) {
		this.state = state;
	}

	protected boolean isInState(int mask) {
		return (state & mask) != 0;
	}

	/**
	 * Moves to the end state if the tool is in one of the start states.
	 */
	protected boolean stateTransition(int start, int end) {
		if (isInState(start)) {
			state = end;
			return true;
		}
		return false;
	}

	protected Input getCurrentInput() {
		return input;
	}

	/** The mouse position of the last event, in the viewer's control. */
	protected Point getLocation() {
		return input.location.getCopy();
	}

	protected Command getCommand() {
		return UnexecutableCommand.INSTANCE;
	}

	protected Command getCurrentCommand() {
		return command;
	}

	protected void setCurrentCommand(Command command) {
		this.command = command;
	}

	/**
	 * Executes the current command on the domain's command stack, if it can execute, and forgets it.
	 */
	protected void executeCurrentCommand() {
		Command current = command;
		command = null;
		if (current != null && current.canExecute()) {
			domain.getCommandStack().execute(current);
		}
	}

	/**
	 * The tool is done: the default tool takes over, or this tool starts over.
	 */
	protected void handleFinished() {
		if (unloadWhenFinished) {
			domain.loadDefaultTool();
		} else {
			deactivate();
			activate();
		}
	}

	private void update(MouseEvent me, EditPartViewer eventViewer) {
		setViewer(eventViewer);
		input.location.setLocation(me.x, me.y);
		input.stateMask = me.stateMask;
	}

	public void mouseDown(MouseEvent me, EditPartViewer eventViewer) {
		update(me, eventViewer);
		handleButtonDown(me.button);
	}

	public void mouseUp(MouseEvent me, EditPartViewer eventViewer) {
		update(me, eventViewer);
		handleButtonUp(me.button);
	}

	public void mouseDoubleClick(MouseEvent me, EditPartViewer eventViewer) {
		update(me, eventViewer);
		handleDoubleClick(me.button);
	}

	public void mouseMove(MouseEvent me, EditPartViewer eventViewer) {
		update(me, eventViewer);
		handleMove();
	}

	/**
	 * A move with a button down; a drag that was started is then in progress.
	 */
	public void mouseDrag(MouseEvent me, EditPartViewer eventViewer) {
		update(me, eventViewer);
		stateTransition(STATE_DRAG, STATE_DRAG_IN_PROGRESS);
		handleDrag();
		if (isInState(STATE_DRAG_IN_PROGRESS)) {
			handleDragInProgress();
		}
	}

	public void keyDown(KeyEvent ke, EditPartViewer eventViewer) {
		setViewer(eventViewer);
		input.stateMask = ke.stateMask;
		handleKeyDown(ke);
	}

	public void focusLost(FocusEvent event, EditPartViewer eventViewer) {
		setViewer(eventViewer);
		handleFocusLost();
	}

	protected boolean handleButtonDown(int button) {
		return false;
	}

	protected boolean handleButtonUp(int button) {
		return false;
	}

	protected boolean handleDoubleClick(int button) {
		return false;
	}

	protected boolean handleMove() {
		return false;
	}

	protected boolean handleDrag() {
		return false;
	}

	protected boolean handleDragInProgress() {
		return false;
	}

	protected boolean handleKeyDown(KeyEvent e) {
		return false;
	}

	protected boolean handleFocusLost() {
		return false;
	}
}
