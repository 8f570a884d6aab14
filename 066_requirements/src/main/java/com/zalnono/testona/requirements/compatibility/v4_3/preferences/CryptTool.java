package com.zalnono.testona.requirements.compatibility.v4_3.preferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the "logins" preference of version 4.3 (PreferencesManagment): AES in CBC
 * mode with a random initialization vector put before the cipher text, all in Base64. The empty
 * string, the value of a preference never written, stays empty both ways.
 */
public final class CryptTool {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding"; //$NON-NLS-1$
    private static final String KEY_PHRASE = "com.zalnono.testona.requirements/logins"; //$NON-NLS-1$
    private static final int IV_LENGTH = 16;

    private CryptTool() {
    }

    public static String encrypt(final String plain) throws GeneralSecurityException, IOException {
        if (plain.isEmpty()) {
            return plain;
        }
        final byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        final byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        final byte[] all = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
        return Base64.getEncoder().encodeToString(all);
    }

    /**
     * @throws IOException when the text is no Base64 or too short to hold a cipher text
     * @throws GeneralSecurityException when it does not decrypt with the key
     */
    public static String decrypt(final String encrypted) throws GeneralSecurityException, IOException {
        if (encrypted.isEmpty()) {
            return encrypted;
        }
        final byte[] all;
        try {
            all = Base64.getDecoder().decode(encrypted);
        } catch (final IllegalArgumentException e) {
            throw new IOException(e);
        }
        if (all.length <= IV_LENGTH) {
            throw new IOException("Encrypted logins too short"); //$NON-NLS-1$
        }
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, IV_LENGTH));
        return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        final byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_PHRASE.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"); //$NON-NLS-1$
    }
}
