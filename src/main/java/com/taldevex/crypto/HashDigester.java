/*
 * Computes an MD5 digest incrementally. Each update call copies bytes into a 64-byte buffer, and
 * whenever the buffer fills it is packed into sixteen little-endian words for transformBlock,
 * which mixes them into the four-word state. A running bit count locates the next free buffer
 * slot, so a partial block carries over between calls. hexDigest runs finish, which appends
 * padding and the length and writes the state back into the buffer as 16 digest bytes; it then
 * formats them and calls reset, so an instance can hash one message after another.
 */
package com.taldevex.crypto;

//=============================================================================
//
//  Class:
//      HashDigester
//  Description:
//      A class to compute a one-way MD5 message digest.
//  Notes:
//      - Implements the RSA Data Security, Inc. MD5 algorithm.
//=============================================================================


public
class HashDigester
{
    //-------------------------------------------------------------------------
    //  Instance Variables
    //-------------------------------------------------------------------------

    private
    static  final   int             DIGEST_BYTES = 16;  //> desired length of digest
    /**
     * Four chaining words: each transformBlock adds its result into them, and finish reads them
     * out as the digest.
     */
    private
    int[]           state;              //> current state of the digest
    /**
     * Holds the unprocessed tail of the message between update calls. After finish, its first 16
     * bytes hold the digest.
     */
    private
    byte[]          buffer;             //> buffer of bytes to be hashed
    /**
     * Because it grows by length << 3, shifting right by 3 and masking with 63 gives the buffer
     * position. finish stores it as the 64-bit length field.
     */
    private
    long            byteCount;          //> total number of bits processed so far


    public
	void update(byte b)
    {
        // Wraps the byte in an array so that single-byte input goes through the same buffering
        // path.
        byte[]  buf = { b };

        update(buf, 0, buf.length);
    }

    public
    String hexDigest()
    {
        // finish leaves the digest in the first 16 bytes of buffer, so it must run before the
        // loop. reset must come after the loop so that the next message starts fresh.
        finish();

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < DIGEST_BYTES; i++)
            buffer.append(Integer.toHexString(toUnsigned(this.buffer[i])));

        reset();

        return buffer.toString().toUpperCase();
    }

    // Helper method to convert a byte (unsigned) to short
    private
    short toUnsigned(byte b) {
        // Masking drops the sign extension, so byte 0xF0 becomes 240 rather than -16.
        return (short)(b & 0xff);
    }

    //-------------------------------------------------------------------------
    //  statics
    //-------------------------------------------------------------------------
    //
    //  PADDING - array of padding bytes
    //
	private
	static  final   byte[]          PADDING =
    {
        (byte)0x80, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
    };

    //-------------------------------------------------------------------------
    //  Statics for Round 1
    //-------------------------------------------------------------------------
    //
    //  ROUND1_SHIFT_A - shift values
    //
	private
	static  final   int             ROUND1_SHIFT_A = 7,
									ROUND1_SHIFT_B = 12,
									ROUND1_SHIFT_C = 17,
									ROUND1_SHIFT_D = 22;

    //-------------------------------------------------------------------------
    //  Statics for Round 2
    //-------------------------------------------------------------------------
    //
    //  ROUND2_SHIFT_A - shift values
    //
	private
	static  final   int             ROUND2_SHIFT_A = 5,
									ROUND2_SHIFT_B = 9,
									ROUND2_SHIFT_C = 14,
									ROUND2_SHIFT_D = 20;

    //-------------------------------------------------------------------------
    //  Statics for Round 3
    //-------------------------------------------------------------------------
    //
    //  ROUND3_SHIFT_A - shift values
    //
	private
	static  final   int             ROUND3_SHIFT_A = 4,
									ROUND3_SHIFT_B = 11,
									ROUND3_SHIFT_C = 16,
									ROUND3_SHIFT_D = 23;

    //-------------------------------------------------------------------------
    //  Statics for Round 4
    //-------------------------------------------------------------------------
    //
    //  ROUND4_SHIFT_A - shift values
    //
	private
	static  final   int             ROUND4_SHIFT_A = 6,
									ROUND4_SHIFT_B = 10,
									ROUND4_SHIFT_C = 15,
									ROUND4_SHIFT_D = 21;

    //-------------------------------------------------------------------------
    //  rounds1234
    //-------------------------------------------------------------------------
    //
    //  combination round functions
    //

    private
    static final int roundF(int A, int B, int C)
    {
        // Bitwise select: where A is set it takes B, and elsewhere it takes C. For example,
        // A=0xFF00FF00, B=0x12345678 and C=0 give 0x12005600.
        return (A & B) | (~A & C);
    }

    private
    static final int roundG(int A, int B, int C)
    {
        // Same selection as roundF with C as the selector: it takes A where C is set, and B
        // elsewhere.
        return (A & C) | (B & ~C);
    }

    private
    static final int roundH(int A, int B, int C)
    {
        // Bitwise parity of the three words.
        return A ^ B ^ C;
    }

    private
    static final int roundI(int A, int B, int C)
    {
        return B ^ (A | ~C);
    }

    //-------------------------------------------------------------------------
    //  rotateLeft() - helper method
    //-------------------------------------------------------------------------
    //
    //  rotate left for shift
    //
    //  params:
    //      w       int to be rotated
    //      shift   bits to rotate
    //

    private
    static final int rotateLeft(int w, int shift) {
        // Java masks shift counts to 5 bits, and the shifts used here are 4..23, so both halves
        // move. For example, rotateLeft(0x80000001, 1) gives 0x00000003.
        return w << shift | w >>> (32 - shift);
    }

    //-------------------------------------------------------------------------
    //  Round steps
    //-------------------------------------------------------------------------
    //
    //  step functions for all 4 rounds
    //

    private
    static final int stepF(int a, int b, int c, int d, int x, int s, int ac)
    {
        // Adds the round function, message word and constant with wrapping int arithmetic, which
        // equals addition modulo 2^32, then rotates the sum and adds b. The other step methods
        // differ only in the round function.
        return rotateLeft(a + roundF(b, c, d) + x + ac, s) + b;
    }

    private
    static final int stepG(int a, int b, int c, int d, int x, int s, int ac)
    {
        return rotateLeft(a + roundG(b, c, d) + x + ac, s) + b;
    }

    private
    static final int stepH(int a, int b, int c, int d, int x, int s, int ac)
    {
        return rotateLeft(a + roundH(b, c, d) + x + ac, s) + b;
    }

    private
    static final int stepI(int a, int b, int c, int d, int x, int s, int ac)
    {
        return rotateLeft(a + roundI(b, c, d) + x + ac, s) + b;
    }

    //-------------------------------------------------------------------------
    //  Constructor
    //-------------------------------------------------------------------------
    //
    //  Default constructor

    public HashDigester()
    {
        // 64 bytes is one input block, and the same array later receives the digest output.
        buffer = new byte[64];
        state = new int[4];

        // reset fills the state and zeroes the count, so update can be called right after
        // construction.
        reset();
    }

    //-------------------------------------------------------------------------
    //  reset() - helper method
    //-------------------------------------------------------------------------
    //
    //  reset digester
    //

    private void reset()
    {
        // A zero count also puts the next buffer index back at 0.
        byteCount = 0;

        // Fixed starting words, so every message begins from these same values.
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;

        /*
         * Initialize buffer to 0.
         */
        for (int i = 0; i < 64; i++)
            buffer[i] = 0;
    }

    //-------------------------------------------------------------------------
    //  update() - byte array
    //-------------------------------------------------------------------------
    //
    //  update an MD5 digest with an array of bytes
    //
    //  params:
    //      ba          input byte array
    //      offset      first byte to start from
    //      length      number of bytes to hash
    //

    public
	void update(byte[] ba, int offset, int length)
    {
        // Since 64 - 1 binds before &, this is the count of bytes so far modulo 64. After 70
        // bytes, byteCount is 560; 560 >> 3 = 70, and 70 & 63 = 6.
        int     index = (int)((byteCount >> 3) & 64 - 1);

        // index was taken from the old count above, so this line must stay after it. The count
        // covers the whole input before any byte is copied.
        byteCount += length << 3;

        while (length-- != 0)
		{
            buffer[index++] = ba[offset++];

            // A full block is packed least significant byte first, so bytes 01 02 03 04 become the
            // word 0x04030201.
            if (index == 64)
            {
                /*
                 * Assemble the full block into little-endian words.
                 */
                int[] long_buffer = new int[16];

                for (int i = 0, j = 0; i < 16; i++, j += 4)
                    long_buffer[i] =
                        ((0xFF & buffer[j + 3]) << 24) |
                        ((0xFF & buffer[j + 2]) << 16) |
                        ((0xFF & buffer[j + 1]) << 8) |
                        (0xFF & buffer[j]);

                transformBlock(long_buffer);

                // Bytes left after the last full block stay in buffer. The next call finds them
                // again because its index comes from byteCount.
                index = 0;
            }
        }
    }

    //-------------------------------------------------------------------------
    //  finish() - helper method
    //-------------------------------------------------------------------------
    //
    //  complete the processing of this mesage digest
    //

    private
    void finish()
    {
        int []  long_buffer = new int[16];


        // The low and high 32 bits of the bit count are captured before padding, because the
        // padding update below raises byteCount. For example, 3 bytes give 24 and 0.
        long_buffer[14] = (int)~0L & (int)byteCount;

        long_buffer[15] = (int)~0L & ((int)0xFFFFFFFF & (int)(byteCount >>> 32));

        int     index = (int)((byteCount >> 3) & 64 - 1);
        // Padding brings the buffer to 56 bytes, leaving 8 for the length. Index 3 gives padlen
        // 53. Index 60 gives 128 - 8 - 60 = 60, which fills and transforms the current block and
        // leaves 56 bytes in a new one.
        int     padlen = index < (64 - 8) ? (64 - 8) - index : (2 * 64 - 8) - index;

        // Going through update lets a padding run that crosses a block boundary flush the full
        // block.
        update(PADDING, 0, padlen);

        // After padding the buffer holds exactly 56 bytes, so only words 0..13 come from it. Words
        // 14 and 15 already hold the length.
        for (int i = 0, j = 0; i < 14; i++, j += 4)
            long_buffer[i] =
                ((0xFF & buffer[j + 3]) << 24) |
                ((0xFF & buffer[j + 2]) << 16) |
                ((0xFF & buffer[j + 1]) << 8) |
                (0xFF & buffer[j]);

        // This is the last block, so afterwards state holds the digest words.
        transformBlock(long_buffer);

        // The state words are written least significant byte first into buffer[0..15], overwriting
        // the final block; hexDigest reads them from there.
        for (int i = 0, j = 0; i < 4; i++, j += 4)
        {
             buffer[j] = (byte)(state[i] & 0xFF);
             buffer[j + 1] = (byte)((state[i] >> 8) & 0xFF);
             buffer[j + 2] = (byte)((state[i] >> 16) & 0xFF);
             buffer[j + 3] = (byte)((state[i] >> 24) & 0xFF);
        }
    }

    //-------------------------------------------------------------------------
    //  transformBlock() - helper method
    //-------------------------------------------------------------------------
    //
    //  message block transform to update state variables
    //
    //  Notes:
    //      - Computes regardless of implementation language word size.
    //

    private void transformBlock(int[] x)
    {
        //
        //  save current state
        int a = state[0];
        // These are working copies: state itself changes only at the end, where each word gets its
        // round result added.
        int b = state[1];
        int c = state[2];
        int d = state[3];

        //
        // round 1
        //
        a = stepF(a, b, c, d, x[0], ROUND1_SHIFT_A, 0xD76AA478);
        // Each step rewrites one register, and the roles rotate a, d, c, b, so each register is
        // rewritten four times per round. Round 1 reads the message words in order 0..15.
        d = stepF(d, a, b, c, x[1], ROUND1_SHIFT_B, 0xE8C7B756);
        c = stepF(c, d, a, b, x[2], ROUND1_SHIFT_C, 0x242070DB);
        b = stepF(b, c, d, a, x[3], ROUND1_SHIFT_D, 0xC1BDCEEE);
        a = stepF(a, b, c, d, x[4], ROUND1_SHIFT_A, 0xF57C0FAF);
        d = stepF(d, a, b, c, x[5], ROUND1_SHIFT_B, 0x4787C62A);
        c = stepF(c, d, a, b, x[6], ROUND1_SHIFT_C, 0xA8304613);
        b = stepF(b, c, d, a, x[7], ROUND1_SHIFT_D, 0xFD469501);
        a = stepF(a, b, c, d, x[8], ROUND1_SHIFT_A, 0x698098D8);
        d = stepF(d, a, b, c, x[9], ROUND1_SHIFT_B, 0x8B44F7AF);
        c = stepF(c, d, a, b, x[10], ROUND1_SHIFT_C, 0xFFFF5BB1);
        b = stepF(b, c, d, a, x[11], ROUND1_SHIFT_D, 0x895CD7BE);
        a = stepF(a, b, c, d, x[12], ROUND1_SHIFT_A, 0x6B901122);
        d = stepF(d, a, b, c, x[13], ROUND1_SHIFT_B, 0xFD987193);
        c = stepF(c, d, a, b, x[14], ROUND1_SHIFT_C, 0xA679438E);
        b = stepF(b, c, d, a, x[15], ROUND1_SHIFT_D, 0x49B40821);

        //
        //  round 2
        //
        a = stepG(a, b, c, d, x[1], ROUND2_SHIFT_A, 0xF61E2562);
        // Round 2 reads the words with stride 5 from 1: 1, 6, 11, 0, 5, and so on.
        d = stepG(d, a, b, c, x[6], ROUND2_SHIFT_B, 0xC040B340);
        c = stepG(c, d, a, b, x[11], ROUND2_SHIFT_C, 0x265E5A51);
        b = stepG(b, c, d, a, x[0], ROUND2_SHIFT_D, 0xE9B6C7AA);
        a = stepG(a, b, c, d, x[5], ROUND2_SHIFT_A, 0xD62F105D);
        d = stepG(d, a, b, c, x[10], ROUND2_SHIFT_B, 0x02441453);
        c = stepG(c, d, a, b, x[15], ROUND2_SHIFT_C, 0xD8A1E681);
        b = stepG(b, c, d, a, x[4], ROUND2_SHIFT_D, 0xE7D3FBC8);
        a = stepG(a, b, c, d, x[9], ROUND2_SHIFT_A, 0x21E1CDE6);
        d = stepG(d, a, b, c, x[14], ROUND2_SHIFT_B, 0xC33707D6);
        c = stepG(c, d, a, b, x[3], ROUND2_SHIFT_C, 0xF4D50D87);
        b = stepG(b, c, d, a, x[8], ROUND2_SHIFT_D, 0x455A14ED);
        a = stepG(a, b, c, d, x[13], ROUND2_SHIFT_A, 0xA9E3E905);
        d = stepG(d, a, b, c, x[2], ROUND2_SHIFT_B, 0xFCEFA3F8);
        c = stepG(c, d, a, b, x[7], ROUND2_SHIFT_C, 0x676F02D9);
        b = stepG(b, c, d, a, x[12], ROUND2_SHIFT_D, 0x8D2A4C8A);

        //
        //  round 3
        //
        a = stepH(a, b, c, d, x[5], ROUND3_SHIFT_A, 0xFFFA3942);
        // Round 3 reads the words with stride 3 from 5: 5, 8, 11, 14, 1, and so on.
        d = stepH(d, a, b, c, x[8], ROUND3_SHIFT_B, 0x8771F681);
        c = stepH(c, d, a, b, x[11], ROUND3_SHIFT_C, 0x6D9D6122);
        b = stepH(b, c, d, a, x[14], ROUND3_SHIFT_D, 0xFDE5380C);
        a = stepH(a, b, c, d, x[1], ROUND3_SHIFT_A, 0xA4BEEA44);
        d = stepH(d, a, b, c, x[4], ROUND3_SHIFT_B, 0x4BDECFA9);
        c = stepH(c, d, a, b, x[7], ROUND3_SHIFT_C, 0xF6BB4B60);
        b = stepH(b, c, d, a, x[10], ROUND3_SHIFT_D, 0xBEBFBC70);
        a = stepH(a, b, c, d, x[13], ROUND3_SHIFT_A, 0x289B7EC6);
        d = stepH(d, a, b, c, x[0], ROUND3_SHIFT_B, 0xEAA127FA);
        c = stepH(c, d, a, b, x[3], ROUND3_SHIFT_C, 0xD4EF3085);
        b = stepH(b, c, d, a, x[6], ROUND3_SHIFT_D, 0x04881D05);
        a = stepH(a, b, c, d, x[9], ROUND3_SHIFT_A, 0xD9D4D039);
        d = stepH(d, a, b, c, x[12], ROUND3_SHIFT_B, 0xE6DB99E5);
        c = stepH(c, d, a, b, x[15], ROUND3_SHIFT_C, 0x1FA27CF8);
        b = stepH(b, c, d, a, x[2], ROUND3_SHIFT_D, 0xC4AC5665);

        //
        //  round 4
        //
        a = stepI(a, b, c, d, x[0], ROUND4_SHIFT_A, 0xF4292244);
        // Round 4 reads the words with stride 7 from 0: 0, 7, 14, 5, and so on.
        d = stepI(d, a, b, c, x[7], ROUND4_SHIFT_B, 0x432AFF97);
        c = stepI(c, d, a, b, x[14], ROUND4_SHIFT_C, 0xAB9423A7);
        b = stepI(b, c, d, a, x[5], ROUND4_SHIFT_D, 0xFC93A039);
        a = stepI(a, b, c, d, x[12], ROUND4_SHIFT_A, 0x655B59C3);
        d = stepI(d, a, b, c, x[3], ROUND4_SHIFT_B, 0x8F0CCC92);
        c = stepI(c, d, a, b, x[10], ROUND4_SHIFT_C, 0xFFEFF47D);
        b = stepI(b, c, d, a, x[1], ROUND4_SHIFT_D, 0x85845DD1);
        a = stepI(a, b, c, d, x[8], ROUND4_SHIFT_A, 0x6FA87E4F);
        d = stepI(d, a, b, c, x[15], ROUND4_SHIFT_B, 0xFE2CE6E0);
        c = stepI(c, d, a, b, x[6], ROUND4_SHIFT_C, 0xA3014314);
        b = stepI(b, c, d, a, x[13], ROUND4_SHIFT_D, 0x4E0811A1);
        a = stepI(a, b, c, d, x[4], ROUND4_SHIFT_A, 0xF7537E82);
        d = stepI(d, a, b, c, x[11], ROUND4_SHIFT_B, 0xBD3AF235);
        c = stepI(c, d, a, b, x[2], ROUND4_SHIFT_C, 0x2AD7D2BB);
        b = stepI(b, c, d, a, x[9], ROUND4_SHIFT_D, 0xEB86D391);

        //
        //  save output
        state[0] += a;
        // Adding rather than assigning carries the previous state forward, so each block's result
        // depends on all earlier blocks. int overflow wraps modulo 2^32.
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }

    public static void main(String[] args)
    {
        HashDigester md = new HashDigester();
        // Hashes the bytes of the first command-line argument in the platform default charset.
        // Running with no arguments throws ArrayIndexOutOfBoundsException.
        md.update(args[0].getBytes(), 0, (args[0]).getBytes().length);

        System.out.println(md.hexDigest());
    }
}
