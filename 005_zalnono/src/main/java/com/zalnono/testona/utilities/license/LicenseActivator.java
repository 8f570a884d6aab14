package com.zalnono.testona.utilities.license;

import com.zalnono.licence.LicenceException;
import com.zalnono.licence.LicenceValidator;
import com.zalnono.shared.logging.Logger;

import java.io.File;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Abstract Class for Plugin Activator classes, which are required by
 * the licensing system. It will provide methods to request
 * a licence. 
 */
public abstract class LicenseActivator extends AbstractUIPlugin {

	/**
	 * Licence Validator if the validator is null, there is a  problem with 
	 * the licence
	 */
	LicenceValidator licenceValidator = null;

	// BM-Flex specific Code
	static {
		// This runs once, when the class is loaded, and it must come before any native method is
		// called. An architecture other than x86_64 loads the non-64 library.
		if ("x86_64".equals(Platform.getOSArch())) {
			System.loadLibrary("lib/BMSFlexApiCpp_64");
		} else {
			System.loadLibrary("lib/BMSFlexApiCpp");
		}
	}

	/**
	 * The feature relvant to this license. this should be the name of the
	 * current Activator plugin
	 */
	private final String licenseFeature;
	
	/**
	 * Name of the class that aquires the licence. 
	 */
	private final String name;

	/**
	 * Constructor
	 * 
	 * @param licenseFeature the feature to be checked against the license
	 * @param name the name of the class
	 */
	protected LicenseActivator(String licenseFeature, String name) {
		this.licenseFeature = licenseFeature;
		this.name = name;
	}

	/**
	 * Start the plugin. This accesses the dongle and asks for the licence.
	 */
	public void start(BundleContext context) throws Exception, LicenceException {

		/**
		 * Standard Handling
		 */
		super.start(context);

		/**
		 * Ask for License
		 */
		aqcuireLicense();
	}
	

	/**
	 * Method for a licence-Activator
	 * 
	 * Calls {@link #aqcuireLicense(String, String)} with the class's name.
	 * 
	 * @throws LicenceException
	 *             Thrown in case of licence exception.
	 * @throws Exception 
	 */
	protected final void aqcuireLicense() throws LicenceException, Exception {
		// This uses the feature and name given to the constructor.
		aqcuireLicense(this.licenseFeature, this.name);
	}
	
	/**
	 * Main Implementation to request the licence.
	 * 
	 * @throws LicenceException
	 *             Thrown in case of licence exception.
	 * @throws Exception 
	 */
	public final void aqcuireLicense(String licenseFeature, String name) throws LicenceException, Exception {
		try {

			/**
			 * Calculate the absolute licence path from the install location
			 */
			String licencePath = null;
			Location installLocation = Platform.getInstallLocation();
			if (installLocation != null && installLocation.getURL() != null) {
				try {
					Logger.debug("Install location: " + installLocation);					
					// toURI decodes escaped characters. The getPath fallback does not, so a space
					// would stay as "%20" in the path.
					licencePath = new File(installLocation.getURL().toURI()).getAbsolutePath();
				} catch (URISyntaxException e) {
					licencePath = new File(installLocation.getURL().getPath()).getAbsolutePath();
				}
			} else {
				Logger.debug("Install location is null or installLocation.getURL() is null");				
			}

			// Without an install location there is nothing to read licences from, so the method
			// stops before touching the native library.
			if (licencePath == null) {
				throw new LicenceException(name, LicenceException.LicenceErrors.LICENCE_ERROR_LICENCE_PATH_NOT_AVAILABLE);
			}
			
			Logger.debug("Licence source path: "+licencePath);

			/**
			 * Open Validator
			 */
			TestonaLicenceCallback licenceCallback = new TestonaLicenceCallback();
			// The retry count is 5 and no job is passed. Because the validator is a singleton,
			// every activator shares the path and callback of whichever activator got here first.
			licenceValidator = LicenceValidator.getInstance(licencePath, 5, null, licenceCallback);
			Logger.debug("LicenceValidator created successfully.");
			Logger.debug("Licence library version: "+licenceValidator.getVersion());


			/**
			 * Request the licence
			 */
			boolean checkout = false;
			try{
				// A native exception is only logged. checkout stays false, so the error details
				// below are still logged and the start still fails.
				checkout = licenceValidator.checkout(licenseFeature, LicenceInformation.MAJOR + "." + LicenceInformation.MINOR, 1);
			}catch(LicenceException e){
				Logger.error("Licence validator dll exception.", e);
			}

			if (!checkout) {
				if (licenceValidator != null) {
					Logger.error("Licence Error long Text     : " + licenceValidator.getErrorLongText());
					Logger.error("Licence Error Major Number  : " + licenceValidator.getErrorMajorNumber());
					Logger.error("Licence Error Minor Number  : " + licenceValidator.getErrorMinorNumber());
					Logger.error("Licence Error System Number : " + licenceValidator.getErrorSystemNumber());
					Logger.error("Licence Error Short Test    : " + licenceValidator.getErrorShortText());
				}
				Logger.error("There was an issue with the licenceValidator. LicenceFeaure contains: "+licenseFeature);
				throw new LicenceException(name, this.licenceValidator.getErrorShortText());
			}

			/**
			 * Log expiration days if everything was fine
			 */
			try {
				Logger.debug("Checkout for feature " + licenseFeature + " successfully executed.");
				long expireDays = licenceValidator.getExpireDaysOfLastCheckout(licenseFeature);
				Logger.debug("Licence for feature " + licenseFeature + " expires in " + expireDays + "days.");

			} catch (Exception e1) {
				try {
					// The licence that was just checked out is handed back so that a plugin which
					// fails to start does not keep holding it. Errors during this checkin are
					// ignored so that the original exception is the one rethrown.
					licenceValidator.checkin(licenseFeature);
				} catch (Exception e2) {
					// ignore
				}
				throw e1;
			}

		} catch (UnsatisfiedLinkError e) {
			throw new LicenceException(name, LicenceException.LicenceErrors.LICENCE_ERROR_JNI_CONNECTION_ERROR);
		}
	}

	/**
	 * Intentionally empty.
	 */
	@Override
	protected void finalize() {
	}

	/**
	 * Stops the plugin and logs the feature.
	 * 
	 * @param context
	 *            the bundle context
	 * @throws Exception
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		/**
		 * Standard Handling
		 */
		super.stop(context);

		Logger.debug("LicenseActivator.stop " + licenseFeature);
	}
}
