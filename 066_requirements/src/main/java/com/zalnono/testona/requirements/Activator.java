/*
 * Bundle activator for the requirements plug-in. It extends a license-checking base activator,
 * keeps a static reference to the running instance, and at start connects the shared login and
 * message dialog services to their database-side back ends; getDefault returns null before start
 * and after stop.
 */
package com.zalnono.testona.requirements;

import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.shared.database.ui.dialog.login.LoginDialogService;
import com.zalnono.shared.database.ui.dialog.msg.MsgDialogService;
import com.zalnono.testona.utilities.license.LicenseActivator;

import org.osgi.framework.BundleContext;

public class Activator extends LicenseActivator
{

	public static final String PLUGIN_ID = "com.zalnono.testona.requirements";

	/**
	 * Set only between a completed super.start and the next stop.
	 */
	private static Activator plugin;

	/**
	 * Constructor
	 */
	public Activator() {
		// The first argument is passed to LicenseActivator together with the plug-in id; how it is
		// used is up to that base class.
		super("TESTONA_EXP", PLUGIN_ID);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned after super.start so getDefault never exposes an instance whose base start
		// threw.
		plugin = this;

		// Service initialization
		LoginDialogService.INSTANCE.init(ConnectionManager.INSTANCE);
		MsgDialogService.INSTANCE.init(DbMsgService.INSTANCE);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so callers see null rather than a bundle that is shutting
		// down.
		plugin = null;

		super.stop(context);
	}

	/*
	 * Returns the shared instance
	 * @return the shared instance
	 */
	public static final Activator getDefault() {
		return plugin;
	}

}
