package com.zalnono.licence;

/**
 * An Exception that may occur during use of the licence-sensitive components.
 * Each exception includes a reason, that contains detailed information on the
 * cause of this exception
 */
public class LicenceException extends Exception {

    /**
     * Default Serial Version UID
     */
    private static final long serialVersionUID = 1610986724511024366L;

    /**
     * Possible causes for this exception
     */
    public enum LicenceErrors {
        /**
         * Each constant has its own text in getMessage; a constant added without a matching case
         * produces only the header line and "Reason:".
         */
        LICENCE_ERROR_NOT_SPECIFIED,
        LICENCE_ERROR_JNI_CONNECTION_ERROR,
        LICENCE_ERROR_NO_LICENCE_AVAILABLE,
        LICENCE_ERROR_LICENCE_PATH_NOT_AVAILABLE,
        LICENCE_ERROR_DLL,
        LICENCE_ERROR_WRONG_COMPONENTS,
        LICENCE_ERROR_COMSERVER_LOST;
    }

    /**
     * A reason as to why the exception occured
     */
    private final LicenceErrors reason;

    /**
     * Optional additional info about the exception that occured in the dll
     */
    private final String additionalInfo;

    /**
     * @param jniMessage
     *            The additional info about the exception that occured in the
     *            dll
     */
    private LicenceException(String jniMessage) {
        // Private, so no Java code in this package builds it. It fixes the reason to
        // LICENCE_ERROR_DLL, which is the only enum case whose message also appends the additional
        // info.
        super("License error in Licence communication");
        this.reason = LicenceErrors.LICENCE_ERROR_DLL;
        this.additionalInfo = jniMessage;
    }

    /**
     * Creates a new LicencEexception
     * 
     * @param name
     *            Name of the affected component
     * @param reason
     *            The reason as to why the exception occured
     */
    public LicenceException(String name, LicenceErrors reason) {
        super("License error for " + name);
        this.reason = reason;
        this.additionalInfo = "";
    }

    /**
     * Creates a new LicenceException with a textual reason
     * 
     * @param name
     *            Name of the affected component
     * @param reason2
     *            The reason as text
     */
    public LicenceException(String name, String reason2) {
        // The reason stays null here. getMessage then prints this text instead of an enum
        // description.
        super("License error for " + name);
        this.additionalInfo = reason2;
        this.reason = null;
    }

    /**
     * The result is the header, a blank line, "Reason:", and then the reason text. For example,
     * name "X" with LICENCE_ERROR_NO_LICENCE_AVAILABLE gives "License error for X\n\nReason:\nNo
     * license available."
     */
    @Override
    public String getMessage() {
        String ret = super.getMessage() + "\n\nReason:\n";
        // A null reason must be handled before the switch, because switching on a null enum throws
        // NullPointerException.
        if (this.reason == null) {
            return ret + this.additionalInfo;
        }
        switch (this.reason) {
        case LICENCE_ERROR_COMSERVER_LOST:
            ret += "Communication to licence server lost.";
            break;
        case LICENCE_ERROR_DLL:
            ret += "Error in licence handling.";
            ret += "\n";
            ret += this.additionalInfo;
            break;
        case LICENCE_ERROR_JNI_CONNECTION_ERROR:
            ret += "Connection to licence mechanism failed.";
            break;
        case LICENCE_ERROR_LICENCE_PATH_NOT_AVAILABLE:
            ret += "Licence path could not be detected.";
            break;
        case LICENCE_ERROR_NO_LICENCE_AVAILABLE:
            ret += "No license available.";
            break;
        case LICENCE_ERROR_NOT_SPECIFIED:
            ret += "Licence error occured.";
            break;
        case LICENCE_ERROR_WRONG_COMPONENTS:
            ret += "Error in licence component handling.";
            break;
        default:
            break;
        }
        return ret;
    }

}
