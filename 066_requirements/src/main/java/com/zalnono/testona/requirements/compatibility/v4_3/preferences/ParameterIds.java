/*
 * String keys used by the old-store conversion: the OLD_ tags sit at index 0 of old value arrays,
 * the others are connector ids and parameter-map keys.
 */
package com.zalnono.testona.requirements.compatibility.v4_3.preferences;

public class ParameterIds {
    public static final String OLD_ACCESS_ID = "access"; //$NON-NLS-1$
    public static final String OLD_DOORS_ID = "doors"; //$NON-NLS-1$

    /**
     * Old tags and new connector ids hold equal strings, and both connectors use the same user
     * name and password keys.
     */
    public static final String ACCESS_ID = "access"; //$NON-NLS-1$
    public static final String ACCESS_FILEPATH = "file"; //$NON-NLS-1$
    public static final String ACCESS_USERNAME = "username"; //$NON-NLS-1$
    public static final String ACCESS_PASSWORD = "password"; //$NON-NLS-1$

    public static final String DOORS_ID = "doors"; //$NON-NLS-1$
    public static final String DOORS_CLIENT = "client"; //$NON-NLS-1$
    public static final String DOORS_HOST = "host"; //$NON-NLS-1$
    public static final String DOORS_PORT = "port"; //$NON-NLS-1$
    public static final String DOORS_USERNAME = "username"; //$NON-NLS-1$
    public static final String DOORS_PASSWORD = "password"; //$NON-NLS-1$
}
