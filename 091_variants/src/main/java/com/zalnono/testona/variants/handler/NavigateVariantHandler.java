package com.zalnono.testona.variants.handler;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.variants.util.ActiveVariantListener;
import com.zalnono.testona.variants.util.VariantsManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Handler that selects the previous/next variant of the active editor. Is (by
 * {@link ActiveVariantListener}) linked with the active variant manager.
 * 
 * 
 */
public abstract class NavigateVariantHandler extends AbstractHandler {

	private ActiveVariantListener listener;
	private VariantsManager activeManager;

	/**
	 * invisible constructor
	 */
	NavigateVariantHandler() {
	}

	/**
	 * @return activeManager if not NULL otherwise initializes listener which
	 *         sets an variant manager as active fires an event than reevaluates
	 *         method and returns activeManager (which is set now).
	 *         <p>
	 *         It is important to set listener, so events can be fired in the
	 *         first place.
	 */
	VariantsManager getActiveManager() {
		// While no workbench window is active, the listener stays null and this returns null. The
		// setup is retried on every later call.
		if (listener == null)
			initListener();
		return this.activeManager;
	}

	private void initListener() {
		IWorkbenchWindow w = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (w == null)
			return;
		// The listener is registered before init(). activeManager is only ever set through this
		// listener's callbacks.
		this.listener = new VariantListener(w);
		VariantsManagersManager.getInstance().addActiveEditorListener(
				this.listener);
		this.listener.init();
	}

	@Override
	public void dispose() {
		// The listener is still null here if getActiveManager was never called.
		VariantsManagersManager.getInstance().removeActiveEditorListener(
				this.listener);
		super.dispose();
	}

	/**
	 * Allows extensions to get the following variant to apply.
	 * 
	 * @return the following variant to apply, or null (if no there is no
	 *         following)
	 */
	abstract String getFollowingVariant();

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String nextVariant = this.getFollowingVariant();
		// With no following variant there is nothing to activate. In that case isEnabled also
		// reports false.
		if (nextVariant == null)
			return null;
		// this will in turn trigger a "enabledChanged" of the handlers
		getActiveManager().activateVariant(nextVariant);
		return null;
	}

	@Override
	public boolean isEnabled() {
		if (this.getFollowingVariant() != null)
			return true;
		return false;
	}

	private void notifyEnableChange() {
		// The flags say that the enabled state changed and the handled state did not.
		this.fireHandlerChanged(new HandlerEvent(this, true, false));
	}

	/**
	 * Reports changes of the active variant manager, delegates the methods to
	 * a higher hierarchy (after filtering)
	 * 
	 */
	private class VariantListener extends ActiveVariantListener {

		/**
		 * Bit mask tested against the event flags. Only events with this bit set cause the enabled
		 * state to be re-evaluated.
		 */
		private static final int LISTEN = 8;

		public VariantListener(IWorkbenchWindow window) {
			super(window);
		}

		@Override
		public boolean isFiltered(int event, VariantsManager manager) {
			// Events from any manager other than the one recorded as active are logged and
			// ignored.
			if (manager != NavigateVariantHandler.this.activeManager) {
				Logger
						.error("The variant navigation button is linked with the wrong variant manager.");
				return true;
			}
			// only react to the listened changes
			if ((LISTEN & event) == 0)
				return true;
			return false;
		}

		@Override
		public void onUpdate(int event, VariantsManager manager) {
			NavigateVariantHandler.this.notifyEnableChange();
		}

		@Override
		public void onVariantsManagerChanged(VariantsManager manager) {
			// The manager is stored before notifying, so that isEnabled, when re-evaluated,
			// queries the new manager.
			NavigateVariantHandler.this.activeManager = manager;
			NavigateVariantHandler.this.notifyEnableChange();
		}
	}

}
