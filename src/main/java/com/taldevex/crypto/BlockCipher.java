/*
 * Abstract base for ciphers that work on fixed-size blocks: subclasses supply single-block
 * encryption and decryption at given offsets, and encrypt/decrypt apply them once at offset zero
 * of both arrays.
 */
package com.taldevex.crypto;

public abstract class BlockCipher extends CipherBase
{
    private int blockSize;

    public BlockCipher(int keySize, int blockSize)
    {
        super(keySize);

        this.blockSize = blockSize;
    }

    public final int getBlockSize()
    {
        return blockSize;
    }

    public abstract void encryptBlock(byte[] inData, int inOffset,
        byte[] outData, int outOffset);
    public abstract void decryptBlock(byte[] inData, int inOffset,
        byte[] outData, int outOffset);

    public void encrypt(byte[] pt, byte[] ct)
    {
        encryptBlock(pt, 0, ct, 0);
    }

    public void decrypt(byte[] ct, byte[] pt)
    {
        decryptBlock(ct, 0, pt, 0);
    }
}
