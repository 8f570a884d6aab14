/*
 * Stand-in for GMF's AbstractDecorator (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a
 * decorator that shows one decoration at a time on its target.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public abstract class AbstractDecorator implements IDecorator {

	private final IDecoratorTarget decoratorTarget;

	private IDecoration decoration;

	public AbstractDecorator(IDecoratorTarget decoratorTarget) {
		this.decoratorTarget = decoratorTarget;
	}

	protected IDecoratorTarget getDecoratorTarget() {
		return decoratorTarget;
	}

	public IDecoration getDecoration() {
		return decoration;
	}

	public void setDecoration(IDecoration decoration) {
		this.decoration = decoration;
	}

	/**
	 * Takes the current decoration off the target.
	 */
	protected void removeDecoration() {
		if (decoration != null) {
			decoratorTarget.removeDecoration(decoration);
			decoration = null;
		}
	}

	public void deactivate() {
		removeDecoration();
	}
}
