package com.zalnono.licence;

/**
 * The LicenceJob "represents a one to one checkin/checkout connection to the
 * licence mechanism"
 * 
 */
public abstract class LicenceJob {

    /**
     * The pointer to the native object
     */
    private long m_licenceJobHandle;

    /**
     * Default constructor for a LicenceJob
     */
    public LicenceJob() {
        // Zero means no native object is referenced yet. The error getters below report on the
        // last library call made through this job's native state, so they only make sense after a
        // native call has been made.
        this.m_licenceJobHandle = 0;
    }

    /**
     * Returns the major error number of the last library call
     * 
     * @return the major error number
     * @throws LicenceException
     *             an exception occurred when reading the value
     */
    public native int getErrorMajorNumber() throws LicenceException;

    /**
     * Returns the minor error number of the last library call
     * 
     * @return the minor error number
     * @throws LicenceException
     *             an exception occurred when reading the value
     */
    public native int getErrorMinorNumber() throws LicenceException;

    /**
     * Returns the system error number of the last library call
     * 
     * @return the system error number
     * @throws LicenceException
     *             an exception occurred when reading the value
     */
    public native int getErrorSystemNumber() throws LicenceException;

    /**
     * Returns the error context depending on the function where the error
     * occurred
     * 
     * @return The error context
     * @throws LicenceException
     *             an exception occurred when reading the value
     */
    public native String getErrorContext() throws LicenceException;

    /**
     * Returns a short error description
     * 
     * @return a short error description
     * @throws LicenceException
     *             an exception occurred when reading the value
     */
    public native String getErrorShortText() throws LicenceException;

    /**
     * Returns a longer error description
     * 
     * @return a longer error description
     * @throws LicenceException
     *             an exception occurred when reading the value
     */
    public native String getErrorLongText() throws LicenceException;

    /**
     * Returns the host id of the affected PC if available.
     * 
     * @return the host id
     * @throws LicenceException
     *             an exception occurred when reading the value
     */
    public native String getHostId() throws LicenceException;
}
