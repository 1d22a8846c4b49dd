package com.example.android.notepad.reminder;

import java.io.Serializable;
import java.security.SecureRandomSpi;

/**
 * A deterministic SHA-1 random generator: the same seed always gives the same bytes, which is
 * what EncryptUtil needs to derive the same key on every run. The seed bytes are hashed into a
 * running SHA-1 state (SHA1Impl); output block n is SHA-1(seed bytes || n as 8 big-endian bytes).
 * Seeding again after output has been taken adds to the seed and restarts the block counter.
 */
public class SHA1PRNG_SecureRandomImpl extends SecureRandomSpi implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * SHA1Impl's context: words 0-79 the message schedule, 81 the byte count of the open block,
     * 82-86 the hash state.
     */
    private static final int CONTEXT_SIZE = 87;
    private static final int BYTE_COUNT = 81;
    private static final int HASH_OFFSET = 82;
    private static final int DIGEST_LENGTH = 20;
    /**
     * SHA-1 start state, copied into the hash words by the constructor.
     */
    private static final int[] INITIAL_STATE = {
        0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0
    };

    private int[] seedContext;
    private long seedLength;
    private long counter;
    /**
     * Empty so the first request computes block 0; each block yields 20 bytes.
     */
    private byte[] pending = new byte[0];
    private int pendingOffset;

    public SHA1PRNG_SecureRandomImpl() {
        seedContext = new int[CONTEXT_SIZE];
        System.arraycopy(INITIAL_STATE, 0, seedContext, HASH_OFFSET, INITIAL_STATE.length);
    }

    @Override
    protected synchronized void engineSetSeed(byte[] seed) {
        // Null or empty seeds are ignored and do not reset the counter.
        if (seed == null || seed.length == 0) {
            return;
        }
        // Every updateHash call here passes the index of the last byte, not a length.
        SHA1Impl.updateHash(seedContext, seed, 0, seed.length - 1);
        seedLength += seed.length;
        counter = 0;
        pending = new byte[0];
        pendingOffset = 0;
    }

    @Override
    protected synchronized void engineNextBytes(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Requests continue inside the current block. Taking 30 bytes uses block 0 and 10
            // bytes of block 1, and the next call starts at byte 11 of block 1.
            if (pendingOffset >= pending.length) {
                pending = nextBlock();
                pendingOffset = 0;
            }
            bytes[i] = pending[pendingOffset++];
        }
    }

    @Override
    protected byte[] engineGenerateSeed(int numBytes) {
        // A negative count gives an empty array. The bytes come from the same stream, so this
        // advances it.
        byte[] seed = new byte[numBytes < 0 ? 0 : numBytes];
        engineNextBytes(seed);
        return seed;
    }

    private byte[] nextBlock() {
        // Works on a copy, so the seeded state is the same for every block.
        int[] context = seedContext.clone();
        byte[] count = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Big-endian: counter 1 gives bytes 00 00 00 00 00 00 00 01.
            count[i] = (byte) (counter >>> (56 - 8 * i));
        }
        counter++;
        SHA1Impl.updateHash(context, count, 0, count.length - 1);
        // The message is the seed plus 8 counter bytes; a 20-byte seed gives 28 bytes, 224 bits.
        return finish(context, seedLength + count.length);
    }

    /**
     * Pads the message as SHA-1 does (0x80, zeros, the bit length) and returns the digest.
     */
    private static byte[] finish(int[] context, long messageLength) {
        int used = context[BYTE_COUNT];
        // Pads the open block to 56 bytes before the 8 length bytes. With 10 used bytes there are
        // 46 padding bytes, 64 in all; with 60 used bytes it rolls into a second block, 60 + 60 +
        // 8 = 128.
        int padLength = (used < 56 ? 56 - used : 120 - used);
        byte[] padding = new byte[padLength + 8];
        padding[0] = (byte) 0x80;
        long bits = messageLength * 8;
        for (int i = 0; i < 8; i++) {
            padding[padLength + i] = (byte) (bits >>> (56 - 8 * i));
        }
        SHA1Impl.updateHash(context, padding, 0, padding.length - 1);
        byte[] digest = new byte[DIGEST_LENGTH];
        for (int i = 0; i < 5; i++) {
            int word = context[HASH_OFFSET + i];
            // Each hash word is written big-endian.
            digest[4 * i] = (byte) (word >>> 24);
            digest[4 * i + 1] = (byte) (word >>> 16);
            digest[4 * i + 2] = (byte) (word >>> 8);
            digest[4 * i + 3] = (byte) word;
        }
        return digest;
    }
}
