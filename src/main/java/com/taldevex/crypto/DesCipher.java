package com.taldevex.crypto;

import org.bouncycastle.crypto.engines.DESEngine;

/**
 * DES with a 8-byte key.
 */
public class DesCipher extends EngineCipher
{
    public DesCipher(String key)
    {
        super(new DESEngine(), new DESEngine(), 8, key);
    }
}
