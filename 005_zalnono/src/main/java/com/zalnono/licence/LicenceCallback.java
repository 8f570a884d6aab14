package com.zalnono.licence;

/**
 * The implementation of the LicenceCallback interface is called by the native
 * call of the call-back function and must be passed to getInstance method of
 * the LicenceValidator class
 */
public interface LicenceCallback {

    /**
     * This method must exit/shutdown the application Note: only critical
     * resources should be disposed. If for example data have to be stored, this
     * is a good opportunity to do so.
     */
    void exitCallback();

}
