package com.taldevex.crypto;

import org.bouncycastle.crypto.engines.TEAEngine;

/**
 * TEA with a 16-byte key.
 */
public class TeaCipher extends EngineCipher
{
    public TeaCipher(String key)
    {
        super(new TEAEngine(), new TEAEngine(), 16, key);
    }
}
