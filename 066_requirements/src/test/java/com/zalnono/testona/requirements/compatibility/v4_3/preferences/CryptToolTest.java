/*
 * Checks that CryptTool round-trips the logins preference, hides its plain content, and maps the
 * empty string to itself both ways. It also checks that decrypting text it never produced throws
 * the checked exceptions the caller handles.
 */
package com.zalnono.testona.requirements.compatibility.v4_3.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Base64;

import org.junit.jupiter.api.Test;

/**
 * The 4.3 logins preference as PreferencesManagment reads and writes it through CryptTool.
 */
class CryptToolTest {

	@Test
	void decryptsWhatItEncryptedAndKeepsAnUnsetPreferenceEmpty() throws Exception {
		// The doubled backslashes and the escaped @ inside the value must come back byte for byte,
		// so the assertion after decrypting also covers these characters.
		final String logins = "Specs@access@C:\\\\specs.mdb@C:\\\\specs.mdb@anna@se\\@cret@,Doors@doors@h;1@client@h@1@anna@pw@,";
		final String encrypted = CryptTool.encrypt(logins);
		assertFalse(encrypted.contains("anna"));
		assertEquals(logins, CryptTool.decrypt(encrypted));
		assertEquals("", CryptTool.encrypt(""));
		assertEquals("", CryptTool.decrypt(""));
	}

	@Test
	void aValueItDidNotEncryptFailsAsTheCallerExpects() {
		// PreferencesManagment logs these and reads the stored text as it is
		assertThrows(IOException.class, () -> CryptTool.decrypt("Specs@access@,"));
		// The input is well-formed Base64, so decoding succeeds and the failure has to come from
		// the decryption step itself.
		assertThrows(GeneralSecurityException.class,
				() -> CryptTool.decrypt(Base64.getEncoder().encodeToString(new byte[40])));
	}
}
