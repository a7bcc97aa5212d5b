package com.taldevex.crypto;

/**
 * Base of the engine's ciphers: a key of a fixed size in bytes.
 */
public abstract class CipherBase
{
    private int keySize;

    public CipherBase(int keySize)
    {
        this.keySize = keySize;
    }

    public final int getKeySize()
    {
        return keySize;
    }

    public abstract void encrypt(byte[] pt, byte[] ct);
    public abstract void decrypt(byte[] ct, byte[] pt);
}
