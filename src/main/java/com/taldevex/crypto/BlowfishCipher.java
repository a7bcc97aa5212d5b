/*
 * Blowfish keyed by a text key repeated to 16 bytes, one engine per direction.
 */
package com.taldevex.crypto;

import org.bouncycastle.crypto.engines.BlowfishEngine;

/**
 * Blowfish with a 16-byte key.
 */
public class BlowfishCipher extends EngineCipher
{
    public BlowfishCipher(String key)
    {
        super(new BlowfishEngine(), new BlowfishEngine(), 16, key);
    }
}
