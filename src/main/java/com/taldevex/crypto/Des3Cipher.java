package com.taldevex.crypto;

import org.bouncycastle.crypto.engines.DESedeEngine;

/**
 * Triple DES with a 24-byte key.
 */
public class Des3Cipher extends EngineCipher
{
    public Des3Cipher(String key)
    {
        super(new DESedeEngine(), new DESedeEngine(), 24, key);
    }
}
