/*
 * Checks ByteArrays.createCipher: each listed name, including " TwoFish " with spaces and mixed
 * case, must give a cipher whose encrypt changes one block and whose decrypt restores it, and an
 * unknown name must give null.
 */
package com.taldevex.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ByteArraysTest {

    @Test
    public void everyNamedCipherDecryptsWhatItEncrypts() {
        String[] names = {"blowfish", "des", "des3", "tea", "idea", " TwoFish ", "defaultAlg"};
        for (int n = 0; n < names.length; n++) {
            BlockCipher cipher = ByteArrays.createCipher(names[n], "secret key");
            byte[] plain = new byte[cipher.getBlockSize()];
            // Fills one block with a pattern offset by the name's index, e.g. for the third name
            // (n = 2) byte 3 is 3 * 7 + 2 = 23.
            for (int i = 0; i < plain.length; i++)
                plain[i] = (byte) (i * 7 + n);
            byte[] coded = new byte[plain.length];
            byte[] back = new byte[plain.length];
            cipher.encrypt(plain, coded);
            cipher.decrypt(coded, back);
            // An identity cipher would pass the round trip below, so the coded block must differ.
            assertFalse(names[n], Arrays.equals(plain, coded));
            assertArrayEquals(names[n], plain, back);
        }
    }

    @Test
    public void unknownCipherNameGivesNull() {
        assertNull(ByteArrays.createCipher("rot13", "key"));
    }
}
