package com.zalnono.licence;

/**
 * A LicenceJob that is not relevant to the application and may be loaded
 * finally
 * 
 */
public class LicenceValidator extends LicenceJob {
    /**
     * An instance of the validator.
     */
    private static volatile LicenceValidator licenceValidator = null;

    /**
     * The call-back interface implementation.
     */
    private LicenceCallback licenceCallback = null;

    /**
     * @param licenceSource
     *            Specifies from which source licence information may be read.
     *            If the source is a path to a directory, a default filter takes
     *            only files with the suffix ".lic" or ".prp". If the source is
     *            a file, it may be named arbitrarily, but the whole path must
     *            be specified.
     * @param retryCount
     *            Number of retries in series until it is definitely assumed
     *            that connection to the server cannot be established during
     *            checkout or heartbeat.
     * @param licenceJob
     *            The job that is relevant to the application
     * @param licenceCallback
     *            the implementation of LicenceCallback
     * @throws LicenceException
     *             an exception occurred in the c++ library
     */
    private LicenceValidator(String licenceSource, int retryCount, LicenceJob licenceJob,
            LicenceCallback licenceCallback) throws LicenceException {
        // The callback is stored before the native validator is created. Native code that reaches
        // exitCallback during or right after creation then finds it set instead of taking the
        // exception branch.
        this.licenceCallback = licenceCallback;
        // Any LicenceException thrown here escapes the constructor. getInstance then leaves the
        // shared field null, so a later call tries again.
        this.createLicenceValidator(licenceSource, retryCount, licenceJob);
    }

    /**
     * 
     * @param licenceSource
     *            Specifies from which source licence information may be read.
     *            If the source is a path to a directory, a default filter takes
     *            only files with the suffix ".lic" or ".prp". If the source is
     *            a file, it may be named arbitrarily, but the whole path must
     *            be specified.
     * @param retryCount
     *            Number of retries in series until it is definitely assumed
     *            that connection to the server cannot be established during
     *            checkout or heartbeat.
     * @param licenceJob
     *            The job that is relevant to the application
     * @param licenceCallback
     *            the implementation of LicenceCallback
     * @return a LicenceValidator instance
     * @throws LicenceException
     *             an exception occurred in the c++ library
     */
    public static LicenceValidator getInstance(String licenceSource, int retryCount, LicenceJob licenceJob,
            LicenceCallback licenceCallback) throws LicenceException {
        // Double-checked locking on a volatile field means at most one validator exists per class
        // loader. After the first successful call, the arguments of every later call are ignored:
        // their source, retry count, job and callback never reach the native side.
        if (licenceValidator == null) {
            synchronized (LicenceValidator.class) {
                // This is checked again under the lock because another thread may have created the
                // instance between the first check and entering the block.
                if (licenceValidator == null) {
                    licenceValidator = new LicenceValidator(licenceSource, retryCount, licenceJob, licenceCallback);
                }
            }
        }
        return licenceValidator;
    }

    /**
     * This method will be called when licence is gone. It executes the
     * callback-function.
     * 
     * @throws LicenceException
     *             an exception occurred in the c++ library
     */
    @SuppressWarnings("unused")
    private void exitCallback() throws LicenceException {
        // Its name and signature must stay as they are, because the callback contract has native
        // code invoke it. Without a callback, the lost connection surfaces as a COMSERVER_LOST
        // exception instead of an application exit.
        if (this.licenceCallback != null) {
            licenceCallback.exitCallback();
        } else {
            throw new LicenceException("License error in Licence communication",
                    LicenceException.LicenceErrors.LICENCE_ERROR_COMSERVER_LOST);
        }

    }

    /**
     * @param licenceSource
     *            Specifies from which source licence information may be read.
     *            If the source is a path to a directory, a default filter takes
     *            only files with the suffix ".lic" or ".prp". If the source is
     *            a file, it may be named arbitrarily, but the whole path must
     *            be specified.
     * @param retryCount
     *            Number of retries in series until it is definitely assumed
     *            that connection to the server cannot be established during
     *            checkout or heartbeat.
     * @param licenceJob
     *            The job that is relevant to the application
     * @throws LicenceException
     *             an exception occurred in the c++ library
     */
    private native void createLicenceValidator(String licenceSource, int retryCount, LicenceJob licenceJob)
            throws LicenceException;

    /**
     * Massive calling point. This is a very extensive method that covers most
     * of the BM-Flex functional spectrum. Here, products can be adapted to
     * whether sufficient licences or dongle hosts are available and the
     * products or software components activated for corresponding licences.
     * 
     * @param feature
     *            A unique name or number for identification of the required
     *            feature. The feature names for licences in lic files are
     *            defined by the keyword "FEATURE". The names are always
     *            required like "BMS-CALCULATOR". The feature names for dongles
     *            are case-insensitive decimal or hexadecimal (0x as prefix)
     *            numbers, e.g. "51383689".
     * @param version
     *            The minimum required version of the feature. Is not required
     *            by dongles.
     * @param count
     *            the number of requested checkouts
     * @throws LicenceException
     *             an exception occurred in the c++ library
     * @return true in case of success
     */
    public native boolean checkout(String feature, String version, int count) throws LicenceException;

    /**
     * Method that is used to check whether licences and dongles for a feature
     * it is present. No booking.
     * 
     * @param feature
     *            A unique name or number for identification of the demanded
     *            feature. The name required by a licence entry in the lic file
     *            is given in the keyword "Feature". E.g./p "BMS-Calculator"or
     *            "BMS-DBR"/p./p. For dongles, the name specified by the
     *            rm3-parameter lma-feature in the BMS-Dog config-file is
     *            required. This name can be equal to the feature name rm3
     *            -feature or a loose decimal or hexadecimal dog feature number.
     *            E.g./p "51388416" for BMS-Calculator./p./p. Names are always
     *            case-insensitive.
     * @param version
     *            Version of the requested feature. It is used to check
     *            compatibility between feature version and the required
     *            version. A higher version is always allowed. Not used for
     *            dongles.
     * @param count
     *            Number of requested checkouts.
     * @return true if licence is available
     * @throws LicenceException
     *             an exception occurred in the c++ library
     */
    public native boolean checkAvailability(String feature, String version, int count) throws LicenceException;

    /**
     * Deliver a licence taken for feature.
     * 
     * @param feature
     *            A unique name or number for identification of the demanded
     *            feature. The name required by a licence entry in the lic file
     *            is given in the keyword "FEATURE". E.g.
     *            "BMS-CALCULATOR"or"BMS-DBR". For dongles, the name specified
     *            by the rm3-parameter lma-feature in the BMS-Dog config-file is
     *            required. This name can be equal to the feature name rm3
     *            -feature or a loose decimal or hexadecimal dog feature number.
     *            E.g. "51388416" for BMS-Calculator. Names are always
     *            case-insensitive.
     * @throws LicenceException
     *             an exception occurred in the c++ library
     */
    public native void checkin(String feature) throws LicenceException;

    /**
     * Delivers all licences and dogless products taken by different objects and
     * instances of LicenceValidator. This method is privileged among all other
     * methods.
     * 
     * @throws LicenceException
     *             an exception occurred in the c++ library
     */
    public native void checkinAll() throws LicenceException;

    /**
     * Delivers the number of days left to the expiration date of the last
     * checkout of a feature. The feature is always looked up in all product
     * and/or serial-number entries.
     * 
     * @param feature
     *            A unique name or number for identification of the demanded
     *            feature. The name required by a licence entry in the lic file
     *            is given in the keyword "FEATURE". E.g. "BMS-CALCULATOR". For
     *            dongles, the name specified by the rm3-parameter lma-feature in
     *            the BMS-Dog config-file is required. This name can be equal to
     *            the feature name rm3-feature or a loose decimal or hexadecimal
     *            dog feature number. E.g. "51388416" for BMS-Calculator. Names
     *            are always case-insensitive.
     * @return The days left
     * @throws LicenceException
     *             an exception occurred in the c++ library
     */
    public native long getExpireDaysOfLastCheckout(String feature) throws LicenceException;

    /**
     * Delivers the vendor string configured for the last-called feature.
     * 
     * @return A string in the format: "({VENDOR_STRING} <path>/bms.bat)",where
     *         /p<path> points the main bat-file of BM-Flex. /p/p Or, if
     *         vendor-string is not defined as an argument in BMS-Dog
     *         configuration for feature used in checkout: "(WARNING: Vendor
     *         string not avialable)"
     * @throws LicenceException
     *             an exception occurred in the c++ library
     */
    public native String getLastVendorString() throws LicenceException;

    /**
     * Gets the BM-Flex client library version.
     * 
     * @return The library version
     */
    public native String getVersion();

    /**
     * @param code
     *            A string with a licence code to use and verify, which has to
     *            be generated and encoded by the BM-Software.
     * @throws LicenceException
     *             an exception occurred in the c++ library
     * @return the validated code
     */
    public native String check(String code) throws LicenceException;
}
