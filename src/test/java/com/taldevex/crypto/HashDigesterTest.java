/*
 * Holds HashDigester to the platform's MD5, written in the code's own hex form: main must print
 * the digest of its argument, and hexDigest must match over a long input and again after a second
 * update.
 */
package com.taldevex.crypto;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;

import org.junit.Test;

public class HashDigesterTest {

    /** The code's own hex form: upper case, each byte without a leading zero. */
    private static String codeHex(byte[] digest) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++)
            sb.append(Integer.toHexString(digest[i] & 0xff).toUpperCase());
        return sb.toString();
    }

    @Test
    public void mainPrintsTheDigestOfItsArgument() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is caught with autoflush and restored in the finally block, so later tests print
        // normally even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            HashDigester.main(new String[] {"abc"});
        } finally {
            System.setOut(old);
        }
        // The MD5 of "abc" starts 90 01 50; the byte 01 is written as "1", so the expected string
        // has 31 characters, not 32.
        assertEquals("90150983CD24FB0D6963F7D28E17F72", out.toString().trim());
    }

    @Test
    public void digestOfManyBlocksMatchesMd5AndResetsAfterwards() throws Exception {
        // At 1000 bytes the input fills 15 full 64-byte MD5 blocks and leaves 40 bytes over.
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        HashDigester digester = new HashDigester();
        digester.update(data, 0, data.length);
        String expected = codeHex(MessageDigest.getInstance("MD5").digest(data));
        assertEquals(expected, digester.hexDigest());
        // This passes only if hexDigest reset the digester; carried-over state would hash all 2000
        // bytes.
        digester.update(data, 0, data.length);
        assertEquals(expected, digester.hexDigest());
    }
}
