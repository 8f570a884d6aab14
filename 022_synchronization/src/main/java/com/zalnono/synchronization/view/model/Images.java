/*
 * Classpath-relative paths of the plugin's GIF icons, resolved through
 * Activator.getImageDescriptor. The OVERLAY_ paths are the corner decorations the label provider
 * draws for element change states, and the rest are action and object icons. The class holds only
 * constants.
 */
package com.zalnono.synchronization.view.model;

public class Images {

	public final static String OVERLAY_DIRTY = "/icons/ovr/dirty_ov.gif";

	public final static String OVERLAY_VERSION_CONTROLLED = "/icons/ovr/version_controlled.gif";

	public final static String OVERLAY_OUTGO_SYNCH = "/icons/ovr/outgo_synch.gif";

	public final static String OVERLAY_INCOM_SYNCH = "/icons/ovr/incom_synch.gif";

	public final static String CHECKIN_ACTION = "/icons/elcl16/checkin_action.gif";

	public final static String CHECKOUT_ACTION = "/icons/elcl16/checkout_action.gif";
	
	public final static String SYNCPANE_CO = "/icons/elcl16/syncpane_co.gif";
	
	public final static String COLLAPSEALL = "/icons/elcl16/collapseall.gif";

	public final static String EXPANDALL = "/icons/elcl16/expandall.gif";

	public final static String RELEASE_RLS = "/icons/elcl16/release_rls.gif";

	public final static String CATCHUP_RLS = "/icons/elcl16/catchup_rls.gif";
	
	public final static String REMOTE_ENTRY_TBL = "/icons/obj16/remote_entry_tbl.gif";
	
	public final static String COMMIT_ALL = "/icons/commitAll.gif";
	
	public final static String CHECKOUT_ALL = "/icons/checkoutAll.gif";

	/**
	 * Keeps the constants holder from being instantiated.
	 */
	private Images() {
	}
}
