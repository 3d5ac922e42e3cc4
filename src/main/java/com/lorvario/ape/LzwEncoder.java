package com.lorvario.ape;

import java.io.IOException;
import java.io.OutputStream;

/**
 * LZW-compresses indexed pixels into GIF image data, with codes of up to 12 bits, written as
 * length-prefixed sub-blocks.
 */
class LzwEncoder {
    int maxBits = 12;// maximum code size in bits
    int maxTableSize = 4096; // 12 bit max
    int[] hashKeys = new int[5003]; // encoding table
    int[] hashCodes = new int[5003];
    int hashSize = 5003;// hash table size
    int freeEntry = 0; // first unused entry

    boolean clearFlag = false;

    int codeSize;
    private int remainingBytes;
    private int srcPos;
    int maxCode;
    int clearCode;
    int initCodeSize;
    int endOfInfoCode;
    int curAccum = 0;
    int bitCount = 0;

    int[] bitMasks = {0x0000, 0x0001, 0x0003, 0x0007, 0x000F,
            0x001F, 0x003F, 0x007F, 0x00FF,
            0x01FF, 0x03FF, 0x07FF, 0x0FFF,
            0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};

    // Number of characters so far in this 'packet'
    int bufCount;
    // Packet buffer
    byte[] accumBuf = new byte[256];

    // Source image
    private int width;
    private int height;
    private int colorDepth; // Bits per pixel (at least 2)
    private byte[] pixels; // Source image pixels

    /** Creates a new LzwEncoder.
     * @param width Integer specifies the image width.
     * @param height Integer specifies the image height.
     * @param pixelArray Byte array specifies the pixels to encode.
     * @param colorDepth Integer specifies the number of bits per pixel.
     * */
    LzwEncoder(int width, int height, byte[] pixelArray, int colorDepth) {
        this.width = width;
        this.height = height;
        pixels = pixelArray;
        this.colorDepth = Math.max(2, colorDepth);// ensure bit depth is at least 2
    }

    //write data to buffer
    void storeByte(byte c, OutputStream outs) throws IOException {
        // Add a character to the buffer
        accumBuf[bufCount++] = c;

        // Flushes at 254 bytes, so a packet never outgrows the 256-byte buffer or its one-byte
        // length.
        if (bufCount >= 254) flushPacket(outs);
    }

    /** Method clears the hash table
     * @param hsize Integer specifies size of the hash table to clear.
     * */
    void clearHashTable(int hsize) {
        // -1 marks an empty slot; hashCodes is not cleared because a slot is only read after its
        // key matches.
        for (int i = 0; i < hsize; ++i) {
            hashKeys[i] = -1;
        }
    }

    void flushPacket(OutputStream out) throws IOException {
        if (bufCount > 0) {
            out.write(bufCount);
            out.write(accumBuf, 0, bufCount);
            bufCount = 0;
        }
    }


    //Writes the initial code size, the compressed pixel data and the block terminator
    void writeHeader(OutputStream output) throws IOException {
        // Write "initial code size" byte
        output.write(colorDepth);

        // pixels must hold at least width*height bytes; with 0 pixels the first read is already
        // -1.
        remainingBytes = width*height; // reset navigation variables
        srcPos = 0;

        // Compress and write the pixel data
        encode(colorDepth + 1, output);

        // Write block terminator
        output.write(0);
    }

    void clearBlock(OutputStream output) throws IOException {
        clearHashTable(hashSize);
        // After a clear, new entries restart just past the end code, and clearFlag makes the next
        // output drop back to initCodeSize.
        freeEntry = clearCode + 2;
        clearFlag = true;

        output(clearCode, output);
    }

    //pack tokens tightly in a byte array
    void output(int outputCode, OutputStream out) throws IOException {
        // Maintain a buffer of up to 256 characters
        curAccum &= bitMasks[bitCount];

        if (bitCount > 0)
            curAccum |= (outputCode << bitCount);
        else
            curAccum = outputCode;

        bitCount += codeSize;

        // Whole bytes go out low bits first, as GIF packs codes.
        while (bitCount >= 8) {
            storeByte((byte) (curAccum & 0xFF), out);
            curAccum >>= 8;
            bitCount -= 8;
        }

        // If the next entry is going to be too big for the code size
        // then increase it, if possible.
        if (freeEntry > maxCode || clearFlag) {
            if (clearFlag) {
                maxCode = maxCodeFor(codeSize = initCodeSize);
                clearFlag = false;
            } else {
                ++codeSize;

                if (codeSize == maxBits)
                    maxCode = maxTableSize;
                else
                    maxCode = maxCodeFor(codeSize);
            }
        }

        // Pending bits are written as a final zero-padded byte before the packet is flushed.
        if (outputCode == endOfInfoCode) {
            // At EOF, write the rest of the buffer
            while (bitCount > 0) {
                storeByte((byte) (curAccum & 0xFF), out);
                curAccum >>= 8;
                bitCount -= 8;
            }

            flushPacket(out);
        }
    }

    //LZW-compresses the pixels and writes the codes
    void encode(int initialBits, OutputStream accum) throws IOException {
        initCodeSize = initialBits;

        clearFlag = false;
        codeSize = initCodeSize;
        maxCode = maxCodeFor(codeSize);

        clearCode = 1 << (initialBits - 1);
        endOfInfoCode = clearCode + 1;
        freeEntry = clearCode + 2;

        bufCount = 0; // clear packet

        int ent = readPixel();

        int hshift = 0;
        // 5003 doubles four times before reaching 65536, so hshift ends as 4 and slots stay below
        // 5003, e.g. (255 << 4) ^ 4095 = 4095.
        for (int fcode = hashSize; fcode < 65536; fcode *= 2)
            ++hshift;
        hshift = 8 - hshift; // set hash code range
        int hsize = hashSize; // hash table size

        clearHashTable(hsize);
        output(clearCode, accum);

        test : while (true) {
            int c = readPixel();
            if (c == -1) {
                break test;
            }

            // The prefix is below 4096, so shifting the pixel by 12 bits gives one unique key per
            // pair.
            int fcode = (c << maxBits) + ent;
            int i = (c << hshift) ^ ent; // xor hashing

            if (hashKeys[i] == fcode) {
                ent = hashCodes[i];
                continue;
            } else {
                if (hashKeys[i] >= 0) {// non-empty slot
                    // Collisions probe backwards by hsize - i with wraparound; slot 0 uses step 1
                    // so the probe still moves.
                    int disp = hsize - i; // secondary hash
                    if (i == 0)
                        disp = 1;

                    do {

                        if ((i -= disp) < 0)
                            i += hsize;

                        if (hashKeys[i] == fcode) {
                            ent = hashCodes[i];
                            continue test;
                        }
                    } while (hashKeys[i] >= 0);
                }

                // No stored string matches, so the prefix code is emitted and a new string starts
                // with this pixel.
                output(ent, accum);
                ent = c;
                // Once 4096 codes are used, the table is cleared instead of adding an entry.
                if (freeEntry < maxTableSize) {
                    hashCodes[i] = freeEntry++; // code -> hashtable
                    hashKeys[i] = fcode;
                } else
                    clearBlock(accum);
            }
        }
        // Put out the final code.
        output(ent, accum);
        output(endOfInfoCode, accum);
    }

    private int readPixel() {
        if (remainingBytes == 0)
            return -1;

        --remainingBytes;

        int pix = pixels[srcPos++];

        // Masks the signed byte to 0..255.
        return pix & 0xff;
    }

    final int maxCodeFor(int n_bits) {
        // E.g. 9 bits gives 511.
        return (1 << n_bits) - 1;
    }
}
