package com.zalnono.licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.zalnono.licence.LicenceException.LicenceErrors;

/**
 * The licence check. The native licence library does not exist here, so the gate must refuse: no licensed
 * plug-in's activator can even be loaded, and no validator can be created.
 */
class LicenceGateTest {

    @Test
    void gateRefusesWithoutTheNativeLibrary() {
        assertThrows(UnsatisfiedLinkError.class, () -> Class.forName(
                "com.zalnono.testona.utilities.license.LicenseActivator", true, getClass().getClassLoader()));
        assertThrows(UnsatisfiedLinkError.class, () -> LicenceValidator.getInstance(".", 5, null, () -> { }));
    }

    @Test
    void refusalTellsThePluginAndTheReason() {
        assertEquals("License error for Export\n\nReason:\nConnection to licence mechanism failed.",
                new LicenceException("Export", LicenceErrors.LICENCE_ERROR_JNI_CONNECTION_ERROR).getMessage());
        assertEquals("License error for Export\n\nReason:\nLicence path could not be detected.",
                new LicenceException("Export", LicenceErrors.LICENCE_ERROR_LICENCE_PATH_NOT_AVAILABLE).getMessage());
        assertEquals("License error for Export\n\nReason:\nFeature not found",
                new LicenceException("Export", "Feature not found").getMessage());
    }
}
