package com.zalnono.shared.qualitycenter.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The messages of {@link QualityCenterException} and the text shown to the user for each.
 */
public final class QCErrorCode {

	/** no HP ALM server answers at the address (error code "1722") */
	public static final String SERVER_UNAVAILABLE = "qc.server-unavailable";

	/** error code of {@link #SERVER_UNAVAILABLE} */
	public static final String SERVER_UNAVAILABLE_CODE = "1722";

	public static final String AUTHENTICATION_FAILED = "qccore.authentication-failed";

	public static final String SESSION_EXPIRED = "qccore.session-has-expired";

	public static final String ENTITY_NOT_FOUND = "qccore.entity-not-found";

	public static final String PROJECT_NOT_FOUND = "qccore.project-not-found";

	/** message → text for the user */
	public static final Map<String, String> QC_ERROR_CODE;

	static {
		Map<String, String> codes = new HashMap<String, String>();
		codes.put(SERVER_UNAVAILABLE, "The HP ALM server cannot be reached. Check the server URL (e.g. http://almserver:8080/qcbin/).");
		codes.put(AUTHENTICATION_FAILED, "Authentication failed. Check the user name and the password.");
		codes.put(SESSION_EXPIRED, "The HP ALM session has expired. Please log in again.");
		codes.put(ENTITY_NOT_FOUND, "The HP ALM item does not exist (any more).");
		codes.put(PROJECT_NOT_FOUND, "The HP ALM domain or project does not exist.");
		QC_ERROR_CODE = Collections.unmodifiableMap(codes);
	}

	private QCErrorCode() {
	}
}
