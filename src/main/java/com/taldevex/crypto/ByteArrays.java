/*
 * Static helpers for byte arrays used by the cipher code: clearing, random filling, XOR, copying,
 * comparing and filling ranges, converting between bytes and big-endian 32-bit or 16-bit values,
 * and hex formatting. Each ranged method works on an offset and a length, and its short overload
 * covers a whole array. createCipher maps a cipher name and key string to a BlockCipher subclass.
 */
package com.taldevex.crypto;

import java.security.SecureRandom;

public class ByteArrays
{
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Clears length bytes starting at offset, and a length of 0 writes nothing. A range past the
     * end throws ArrayIndexOutOfBoundsException after the earlier bytes are already cleared.
     */
    public static void zeroFill(byte[] buf, int offset, int length)
    {
        for (int i = offset; i < (offset + length); i++)
            buf[i] = 0;
    }

    public static void zeroFill(byte[] buf)
    {
        zeroFill(buf, 0, buf.length);
    }

    public static void randomFill(byte[] buf, int offset, int length)
    {
        // Each byte comes from the shared SecureRandom: nextInt(256) gives 0..255, and the cast
        // turns 128..255 into negative byte values.
        for (int i = offset; i < (offset + length); i++)
            buf[i] = (byte)RANDOM.nextInt(256);
    }

    public static void randomFill(byte[] buf)
    {
        randomFill(buf, 0, buf.length);
    }

    public static void xorBlocks(byte[] inData1, int inOffset1, byte[] inData2,
        int inOffset2, byte[] outData, int outOffset, int length)
    {
        for (int i = 0; i < length; i++)
            outData[outOffset + i] = (byte)(inData1[inOffset1 + i] ^
                inData2[inOffset2 + i]);
    }

    public static void xorBlocks(byte[] inData1, byte[] inData2, byte[] outData)
    {
        // The length is taken from inData1, so inData2 and outData must be at least that long.
        // outData may be one of the inputs, because each index is read before it is written.
        xorBlocks(inData1, 0, inData2, 0, outData, 0, inData1.length);
    }

    public static void copyBytes(byte[] inBytes, int inOffset, byte[] outBytes,
        int outOffset, int length)
    {
        for (int i = 0; i < length; i++)
            outBytes[outOffset + i] = inBytes[inOffset + i];
    }

    public static void copyBytes(byte[] inBytes, byte[] outBytes)
    {
        copyBytes(inBytes, 0, outBytes, 0, inBytes.length);
    }

    public static boolean equalBytes(byte[] data1, int offset1, byte[] data2,
        int offset2, int length)
    {
        // Returns at the first differing byte, and a length of 0 returns true.
        for (int i = 0; i < length; i++) {
            if (data1[offset1 + i] != data2[offset2 + i])
                return false;
        }
        return true;
    }

    public static boolean equalBytes(byte[] data1, byte[] data2)
    {
        return equalBytes(data1, 0, data2, 0, data1.length);
    }

    public static void fillBytes(byte[] data, int offset, byte value, int length)
    {
        for (int i = offset; i < (offset + length); i++)
            data[i] = value;
    }

    public static void fillBytes(byte[] data, byte value)
    {
        fillBytes(data, 0, value, data.length);
    }

    public static void bytesToInts(byte[] inBytes, int inOffset, int[] outInts,
        int outOffset, int length)
    {
        for (int i = 0; i < length; i++) {
            // Packs four bytes per int, most significant first, so length counts ints and 4*length
            // bytes are read. For example, bytes 01 02 03 04 give 0x01020304. The & 0xff stops
            // negative bytes from sign-extending into the higher bits.
            outInts[outOffset + i] =
                ((inBytes[inOffset + (i * 4)] & 0xff) << 24) |
                ((inBytes[inOffset + (i * 4) + 1] & 0xff) << 16) |
                ((inBytes[inOffset + (i * 4) + 2] & 0xff) << 8) |
                (inBytes[inOffset + (i * 4) + 3] & 0xff);
        }
    }

    public static void intsToBytes(int[] inInts, int inOffset, byte[] outBytes,
        int outOffset, int length)
    {
        for (int i = 0; i < length; i++) {
            // This reverses bytesToInts: the unsigned shifts emit the most significant byte first.
            outBytes[outOffset + (i * 4)] = (byte)(inInts[inOffset + i] >>> 24);
            outBytes[outOffset + (i * 4) + 1] = (byte)(inInts[inOffset + i] >>> 16);
            outBytes[outOffset + (i * 4) + 2] = (byte)(inInts[inOffset + i] >>> 8);
            outBytes[outOffset + (i * 4) + 3] = (byte)inInts[inOffset + i];
        }
    }

    public static void bytesToShorts(byte[] inBytes, int inOffset,
        int[] outShorts, int outOffset, int length)
    {
        for (int i = 0; i < length; i++) {
            // Each pair of bytes becomes a value from 0 to 65535 held in an int; for example,
            // bytes FF 01 give 0xFF01, which is 65281.
            outShorts[outOffset + i] =
                ((inBytes[inOffset + (i * 2)] & 0xff) << 8) |
                (inBytes[inOffset + (i * 2) + 1] & 0xff);
        }
    }

    public static void shortsToBytes(int[] inShorts, int inOffset,
        byte[] outBytes, int outOffset, int length)
    {
        for (int i = 0; i < length; i++) {
            outBytes[outOffset + (i * 2)] = (byte)(inShorts[inOffset + i] >>> 8);
            outBytes[outOffset + (i * 2) + 1] = (byte)inShorts[inOffset + i];
        }
    }

    public static String toHex(byte[] data, int offset, int length)
    {
        String hexDigits = "0123456789abcdef";
        StringBuffer resultBuffer = new StringBuffer();

        for (int i = offset; i < (offset + length); i++)
        {
            // The >>> 4 acts on the sign-extended int, so the & 0xf is needed to keep only the
            // high nibble. For example, byte 0xA5 appends "a5", and the whole result is wrapped as
            // "[a5]".
            resultBuffer.append(hexDigits.charAt((data[i] >>> 4) & 0xf));
            resultBuffer.append(hexDigits.charAt(data[i] & 0xf));
        }
        return "[" + resultBuffer + "]";
    }

    public static String toHex(byte[] data)
    {
        return toHex(data, 0, data.length);
    }

    public static BlockCipher createCipher(String cipherName, String key) {
        
        // Names are matched after trimming and ignoring case. An unknown name returns null, and a
        // null name throws NullPointerException from trim(). "defaultAlg" builds the same class as
        // "blowfish".
        if (cipherName.trim().equalsIgnoreCase("blowfish")) {
            return new BlowfishCipher(key);
        }
        if (cipherName.trim().equalsIgnoreCase("des")) {
            return new DesCipher(key);
        }
        if (cipherName.trim().equalsIgnoreCase("des3")) {
            return new Des3Cipher(key);
        }
        if (cipherName.trim().equalsIgnoreCase("tea")) {
            return new TeaCipher(key);
        }
        if (cipherName.trim().equalsIgnoreCase("idea")) {
            return new IdeaCipher(key);
        }
        if (cipherName.trim().equalsIgnoreCase("twofish")) {
            return new TwofishCipher(key);
        }
        if (cipherName.trim().equalsIgnoreCase("defaultAlg")) {
            return new BlowfishCipher(key);
        }

        return null;
    }
}
