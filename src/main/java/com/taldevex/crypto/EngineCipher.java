/*
 * Adapts a Bouncy Castle block engine to BlockCipher: the constructor turns the text key into
 * keySize bytes and keys one engine to encrypt and one to decrypt, and the block methods hand each
 * block to the matching engine.
 */
package com.taldevex.crypto;

import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;

/**
 * A BlockCipher over an engine of the Bouncy Castle provider, keyed by the bytes of a text key
 * repeated to the key size.
 */
abstract class EngineCipher extends BlockCipher
{
    private org.bouncycastle.crypto.BlockCipher encryptor;
    private org.bouncycastle.crypto.BlockCipher decryptor;

    EngineCipher(org.bouncycastle.crypto.BlockCipher encryptor,
        org.bouncycastle.crypto.BlockCipher decryptor, int keySize, String key)
    {
        super(keySize, encryptor.getBlockSize());
        byte[] text = key.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = new byte[keySize];
        // The UTF-8 bytes repeat and are cut at keySize: key "abc" with size 8 gives abcabcab.
        for (int i = 0; i < keySize && text.length > 0; i++)
            keyBytes[i] = text[i % text.length];
        this.encryptor = encryptor;
        this.decryptor = decryptor;
        // Each engine is fixed to one direction by init.
        encryptor.init(true, new KeyParameter(keyBytes));
        decryptor.init(false, new KeyParameter(keyBytes));
    }

    public void encryptBlock(byte[] inData, int inOffset, byte[] outData, int outOffset)
    {
        encryptor.processBlock(inData, inOffset, outData, outOffset);
    }

    public void decryptBlock(byte[] inData, int inOffset, byte[] outData, int outOffset)
    {
        decryptor.processBlock(inData, inOffset, outData, outOffset);
    }
}
