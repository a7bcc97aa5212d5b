/*
 * Twofish keyed by a text key repeated to 16 bytes, one engine per direction.
 */
package com.taldevex.crypto;

import org.bouncycastle.crypto.engines.TwofishEngine;

/**
 * Twofish with a 16-byte key.
 */
public class TwofishCipher extends EngineCipher
{
    public TwofishCipher(String key)
    {
        super(new TwofishEngine(), new TwofishEngine(), 16, key);
    }
}
