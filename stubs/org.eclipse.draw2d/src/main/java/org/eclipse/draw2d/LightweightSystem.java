/*
 * Stand-in for Draw2d's LightweightSystem, written for this project: puts a figure tree on an SWT
 * canvas. Its root figure fills the canvas, takes the canvas' colours and font, and is painted
 * when the canvas paints. The canvas' mouse events go to a contents figure that is an SWT listener.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Listener;

public class LightweightSystem {

	private final class RootFigure extends Figure {

		RootFigure() {
			setOpaque(true);
			setLayoutManager(new StackLayout());
		}

		@Override
		public UpdateManager getUpdateManager() {
			return manager;
		}

		@Override
		public boolean isShowing() {
			return true;
		}
	}

	private final RootFigure root = new RootFigure();

	private final UpdateManager manager = new UpdateManager(root);

	private Canvas canvas;

	private IFigure contents;

	public LightweightSystem() {
	}

	public LightweightSystem(Canvas canvas) {
		setControl(canvas);
	}

	public void setControl(Canvas canvas) {
		this.canvas = canvas;
		manager.setCanvas(canvas);
		root.setBackgroundColor(canvas.getBackground());
		root.setForegroundColor(canvas.getForeground());
		root.setFont(canvas.getFont());
		canvas.addListener(SWT.Paint, e -> manager.paint(e.gc));
		canvas.addListener(SWT.Resize, e -> controlResized());
		// Of the mouse, only a contents figure that listens to SWT events (the scrollable thumbnail) hears.
		for (int type : new int[] { SWT.MouseDown, SWT.MouseMove, SWT.MouseUp }) {
			canvas.addListener(type, e -> {
				if (contents instanceof Listener) {
					((Listener) contents).handleEvent(e);
				}
			});
		}
		controlResized();
	}

	private void controlResized() {
		org.eclipse.swt.graphics.Rectangle r = canvas.getClientArea();
		root.setBounds(new Rectangle(0, 0, r.width, r.height));
		root.revalidate();
	}

	public void setContents(IFigure figure) {
		if (contents != null) {
			root.remove(contents);
		}
		contents = figure;
		if (figure != null) {
			root.add(figure);
		}
	}

	public IFigure getContents() {
		return contents;
	}

	public IFigure getRootFigure() {
		return root;
	}

	public UpdateManager getUpdateManager() {
		return manager;
	}
}
