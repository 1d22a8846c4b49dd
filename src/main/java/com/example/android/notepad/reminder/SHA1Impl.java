/*
 * Computes a SHA-1 style hash over a caller-owned int array that holds all of the state. Words 0
 * to 15 are the current 64-byte block packed big-endian, and 16 to 79 are the expanded schedule.
 * Word 81 counts bytes modulo 64, and 82 to 86 are the five chaining words. updateHash packs the
 * incoming bytes into block words and calls computeHash each time 16 words are full; computeHash
 * then adds the results of 80 rounds into the chaining words.
 */
package com.example.android.notepad.reminder;

public class SHA1Impl {
    /**
     * The array needs at least 87 entries; words 0 to 15 must already hold a full block.
     */
    static void computeHash(int[] context) {
        int count = 20;
        int s0 = context[82];
        int s1 = context[83];
        int s_imm = context[84];
        int s3 = context[85];
        int s2 = context[86];
        int temp;
        int i = 16;
        // Each schedule word is the XOR of four earlier words, rotated left by one bit.
        for(; i < 80; ++i) {
            temp = context[i - 3] ^ context[i - 8] ^ context[i - 14] ^ context[i - 16];
            context[i] = temp << 1 | temp >>> 31;
        }

        // Each of the four 20-round groups has its own constant and mixing function: choose,
        // parity, majority, then parity. The fifth chaining word lives in s2 and is added into
        // each round.
        for(i = 0; i < count; ++i) {
            temp = (s0 << 5 | s0 >>> 27) + (s1 & s_imm | ~s1 & s3) + (s2 + context[i] + 1518500249);
            s2 = s3;
            s3 = s_imm;
            s_imm = s1 >>> 2 | s1 << 30;
            s1 = s0;
            s0 = temp;
        }

        for(i = 20; i < 40; ++i) {
            temp = (s0 << 5 | s0 >>> 27) + (s1 ^ s_imm ^ s3) + (s2 + context[i] + 1859775393);
            s2 = s3;
            s3 = s_imm;
            s_imm = s1 >>> 2 | s1 << 30;
            s1 = s0;
            s0 = temp;
        }

        for(i = 40; i < 60; ++i) {
            temp = (s0 << 5 | s0 >>> 27) + (s1 & s_imm | s1 & s3 | s_imm & s3) + (s2 + context[i] + -1894007588);
            s2 = s3;
            s3 = s_imm;
            s_imm = s1 >>> 2 | s1 << 30;
            s1 = s0;
            s0 = temp;
        }

        for(i = 60; i < 80; ++i) {
            temp = (s0 << 5 | s0 >>> 27) + (s1 ^ s_imm ^ s3) + (s2 + context[i] + -899497514);
            s2 = s3;
            s3 = s_imm;
            s_imm = s1 << 30 | s1 >>> 2;
            s1 = s0;
            s0 = temp;
        }

        // The working values are added back into the chaining words, so each block builds on the
        // ones before it.
        context[82] += s0;
        context[83] += s1;
        context[84] += s_imm;
        context[85] += s3;
        context[86] += s2;
    }

    /**
     * The finish index is inclusive, so bytes start to finish are hashed; word 81 tells where in
     * the block they land.
     */
    static void updateHash(int[] context, byte[] block, int start, int finish) {
        int offset = context[81];
        int curPos = offset >> 2;
        int offset4 = offset & 3;
        // Advances the byte count modulo 64 first: an offset of 62 plus 5 bytes gives 67 & 63 = 3.
        context[81] = offset + finish - start + 1 & 63;
        int iter;
        // Completes a partly filled word first. At offset 6 the word index is 1 and 2 bytes are
        // done, so the next bytes fill bits 8 and 0 and the index moves to 2.
        if (offset4 != 0) {
            iter = offset4;

            for(offset = start; offset <= finish && iter < 4; ++iter) {
                context[curPos] |= (block[offset] & 255) << (3 - iter << 3);
                ++offset;
            }

            if (iter == 4) {
                ++curPos;
                if (curPos == 16) {
                    computeHash(context);
                    curPos = 0;
                }
            }

            if (offset > finish) {
                return;
            }

            start = offset;
        }
        // Counts the whole 4-byte words left in the input.
        iter = finish - start + 1 >> 2;

        for(offset4 = 0; offset4 < iter; ++curPos) {
            context[curPos] = (block[start++] & 255) << 24 | (block[start++] & 255) << 16 | (block[start++] & 255) << 8 | block[start++] & 255;
            if (curPos == 15) {
                computeHash(context);
                // Set to -1 so that the loop's increment brings the word index back to 0 for the
                // next block.
                curPos = -1;
            }

            ++offset4;
        }

        // Between 1 and 3 bytes are left over; they go into the high-order bytes of the current
        // word, and the next call fills in the rest.
        offset4 = finish - start + 1;
        if (offset4 == 0) {
            return;
        }

        iter = (block[start++] & 255) << 24;
        int iterNext = iter;
        if (offset4 != 1) {
            iterNext = iter | (block[start++] & 255) << 16;
            if (offset4 != 2) {
                iterNext |= (block[start] & 255) << 8;
            }
        }

        context[curPos] = iterNext;
    }
}
