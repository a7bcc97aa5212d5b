package com.taldevex.crypto;

import org.bouncycastle.crypto.engines.IDEAEngine;

/**
 * IDEA with a 16-byte key.
 */
public class IdeaCipher extends EngineCipher
{
    public IdeaCipher(String key)
    {
        super(new IDEAEngine(), new IDEAEngine(), 16, key);
    }
}
