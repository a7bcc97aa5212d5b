/*
 * Abstract base for ciphers that transform one byte at a time: subclasses give
 * encryptByte/decryptByte, and the array methods apply them to each byte of a range, in order.
 */
package com.taldevex.crypto;

/**
 * Stream cipher.
 */
public abstract class ByteSubstitutionCipher extends CipherBase
{
    public ByteSubstitutionCipher(int keySize)
    {
        super(keySize);
    }

    abstract public byte encryptByte(byte ch);
    abstract public byte decryptByte(byte ch);

    public void encrypt(byte[] pt, byte[] ct)
    {
        // The length comes from pt, so ct must be at least as long as pt.
        encryptBlocks(pt, 0, ct, 0, pt.length);
    }

    public void decrypt(byte[] ct, byte[] pt)
    {
        decryptBlocks(ct, 0, pt, 0, ct.length);
    }


    public void encryptBlocks(byte[] inData, int inOffset, byte[] outData,
        int outOffset, int length)
    {
        for (int i = 0; i < length; i++)
            outData[outOffset + i] = encryptByte(inData[inOffset + i]);
    }

    public void decryptBlocks(byte[] inData, int inOffset, byte[] outData,
        int outOffset, int length)
    {
        for (int i = 0; i < length; i++)
            outData[outOffset + i] = decryptByte(inData[inOffset + i]);

    }
}
