package com.taldevex.crypto;

/**
 * Base of the engine's ciphers: a key of a fixed size in bytes.
 */
public abstract class CipherBase
{
    public CipherBase(int keySize)
    {
    }
}
