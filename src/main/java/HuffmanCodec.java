/**
 * Huffman codec built from one code length per symbol. The codes and codeLengths arrays drive
 * encoding, and the flat tree array drives decoding.
 */
public class HuffmanCodec {

    /* Decoding tree: */
    int[] tree;
    static LocDefinition2[] definitionTable;
    byte[] codeLengths;

    public static int instanceCount;
    int[] codes;

    /**
     * Writes each symbol's code most significant bit first, starting at bit outOffset * 8. Bytes
     * past the last partial byte are left as they were. A symbol whose length is zero throws.
     */
    public int encode(byte[] inBuff, int inOffset, int inLength, byte[] outBuff, int outOffset, byte mode){
        /* Temporary storage for packing bits into individual bytes: */
        int bitBuffer = 0;

        /* The current bit position in the output buffer: */
        int encodedIndex = outOffset << 3;

        /* The end of the input range: */
        int eob = inOffset + inLength;

        int temp;
        int outIndex;

        /*
         * Codes are stored left-aligned in an int and written most significant bit first,
         * continuing at the current bit position of the output buffer.
         */
        for(int inIndex = inOffset; inIndex < eob; inIndex++){

            if(mode == 2)
                throw new IllegalStateException();

            /* Get the code corresponding to the inBuff byte at inIndex */
            int code = codes[inBuff[inIndex] & 255];

            /* The number of bits in the code */
            int bitCount = codeLengths[inBuff[inIndex] & 255];
            if(bitCount == 0)
                throw new RuntimeException("");

            /* The index of the byte where we write the MSB */
            outIndex = encodedIndex >> 3;

            /* The bit offset within that byte: */
            int shift = encodedIndex & 7;

            /* Keep the partially written byte unless we start on a byte boundary */
            bitBuffer &= -shift >> 31;

            /* The index of the byte where we write the LSB */
            int lastIndex = outIndex + ((0 - 1 + shift + bitCount) >> 3);

            // The code's top byte is shifted right by the bits already used. Example: shift 3
            // gives a shift of 27, so the code's top 5 bits land below the 3 bits kept in
            // bitBuffer.
            temp = code >>> ( shift += 24 );
            // bitBuffer keeps the last byte written, so the next code can OR onto a byte it only
            // partly fills.
            outBuff[outIndex] = (byte)(bitBuffer |= temp);

            // Example: shift 3 and bitCount 10 give lastIndex = outIndex + 1, so two bytes. A
            // 32-bit code at shift 7 spans five bytes, which is why the nesting goes four levels
            // deep.
            if (outIndex < lastIndex) {

                /* Pack the next 8 bits of the code: */
                temp = code >>> ( shift -= 8 );
                outBuff[++outIndex] = (byte)(bitBuffer = temp);

                if (outIndex < lastIndex) {
                    temp = code >>> ( shift -= 8 );
                    outBuff[++outIndex] = (byte)(bitBuffer = temp);

                    if (outIndex < lastIndex){
                        temp = code >>> ( shift -= 8 );
                        outBuff[++outIndex] = (byte)(bitBuffer = temp);

                        /* Remaining low bits of the code: */
                        if (outIndex < lastIndex){
                            // The shift count has gone negative by now, so the last bits move
                            // left. Java masks shift counts to 5 bits, so a negative right shift
                            // would not work. Example: start shift 3 gives 27, 19, 11, 3, then a
                            // left shift of 5.
                            temp = code << -( shift -= 8 );
                            outBuff[++outIndex] = (byte)(bitBuffer = temp);
                        } else if (mode == 2)
                            throw new IllegalStateException();
                    } else if (mode == 2)
                        throw new IllegalStateException();
                }
            } else if (mode == 2)
                throw new IllegalStateException();

            /* Move to the next codeword in the encodedIndex buffer: */
            encodedIndex += bitCount;
        }

        /* Return the number of output bytes written, rounding up the last partial byte */
        return (encodedIndex + 7 >> 3) - outOffset;
    }

    /**
     * Assigns prefix-free codes in symbol order, with lengths 1 to 32 and 0 meaning the symbol is
     * absent. The lengths array is kept as given, so later changes to it affect encode.
     */
    public HuffmanCodec(byte[] lengths){

        int bitMask;

        /* Initialize the length indexed code array */
        int codeCount = lengths.length;
        codes = new int[codeCount];
        this.codeLengths = lengths;

        /* The next free code for each code length, left-aligned */
        int[] nodes = new int[33];

        /*
         * Decoding tree: a set bit follows the link stored in the current slot,
         * a clear bit moves to the next slot. Leaves hold the complemented symbol.
         */
        tree = new int[8];
        int treeTop = 0, treeIndex;

        /* Build the table of codes, using previous codes to predict the next */
        for(int inIndex = 0; inIndex < codeCount; inIndex++){
            int bitCount = lengths[inIndex];
            if(bitCount != 0){

                /* The lowest bit of a left-aligned code of this length */
                bitMask = 1 << (32 - bitCount);
                int code = nodes[bitCount];

                /* Store the code in the encode table */
                codes[inIndex] = code;

                /* The next free code of this length */
                int family;
                // Example: a length-2 code 00 frees 01. After 01 is taken, the next free code
                // comes from the free code of length 1.
                if((code & bitMask) == 0)
                    family = bitMask | code;
                else
                    family = nodes[bitCount - 1];

                /* Update the free codes of the shorter lengths that shared this code */
                if(bitCount >= 2 && (code & bitMask) == 0){
                    // Shorter lengths whose free code equals this code would now be its prefix.
                    // They move to their sibling or, if already a set bit, to the next shorter
                    // length's free code.
                    for(int newDepth = bitCount - 1; newDepth >= 1; newDepth--) {
                        int newCode = nodes[newDepth];
                        if (newCode != code)
                            break;
                        bitMask = 1 << (32 - newDepth);
                        if ((newCode & bitMask) != 0){
                            nodes[newDepth] = nodes[newDepth - 1];
                            break;
                        }
                        nodes[newDepth] = bitMask | newCode;
                    }
                }

                nodes[bitCount] = family;
                // Longer lengths whose free code starts with this code must move off it. Otherwise
                // a later longer code would have this code as a prefix.
                for(int bitStreamIndex = bitCount + 1; bitStreamIndex <= 32; bitStreamIndex++) {
                    if (nodes[bitStreamIndex] == code)
                        nodes[bitStreamIndex] = family;
                }

                /* Walk the tree along the code, creating links as needed */
                treeIndex = 0;
                for(int scanBit = 0; scanBit < bitCount; scanBit++) {
                    bitMask = Integer.MIN_VALUE >>> scanBit;
                    if((code & bitMask) != 0){
                        // Zero marks a missing link. The first code assigned is all zeros, so
                        // treeTop is above zero before any set bit is seen.
                        if(0 == tree[treeIndex])
                            tree[treeIndex] = treeTop;
                        treeIndex = tree[treeIndex];
                    } else {
                        treeIndex++;
                    }

                    /* Increase tree size if necessary */
                    if(treeIndex >= tree.length) {
                        int[] newTree = new int[tree.length << 1];
                        for (int treeScan = 0; treeScan < tree.length; treeScan++)
                            newTree[treeScan] = tree[treeScan];
                        tree = newTree;
                    }

                    bitMask >>>= 1;
                }

                /* Leaves store the complemented symbol: */
                tree[treeIndex] = ~inIndex;

                /* Update the next free tree slot: */
                if(treeIndex >= treeTop)
                    treeTop = treeIndex + 1;
            }
        }
    }

    /**
     * Walks input bits most significant first and writes exactly length symbols. Bits after the
     * last symbol are ignored. A length of zero returns 0 without reading input.
     */
    public int decode(byte[] in, int index, byte[] out, int outIndex, int length, int task){

        /* Nothing to decode: */
        if(length == 0){
            if(task != -485652506)
                throw new IllegalStateException();
            return 0;
        }

        int maxIndex = outIndex + length;
        int treeIndex = 0;
        int inIndex = index;

        // One byte per pass, unrolled to one block per bit from 0x80 down to 0x1.
        do {
            byte currentByte = in[inIndex];

            // Bytes are signed, so a negative value means the 0x80 bit is set.
            if(currentByte < 0){
                if(task != -485652506)
                    throw new IllegalStateException();
                treeIndex = tree[treeIndex];
            } else {
                treeIndex++;
            }

            int value;
            // Leaves hold the complemented symbol, which is always negative. Links and empty slots
            // are never negative.
            if ((value = tree[treeIndex]) < 0) {
                if(task != -485652506)
                    throw new IllegalStateException();
                out[outIndex++] = (byte) (~ value);
                if (outIndex >= maxIndex) {
                    if(task != -485652506)
                        throw new IllegalStateException();
                    break;
                }
                treeIndex = 0;
            }

            if ((currentByte & 0x40) != 0){
                treeIndex = tree[treeIndex];
            } else {
                treeIndex++;
            }

            if ((value = tree[treeIndex]) < 0) {
                out[outIndex++] = (byte) (~ value);
                if (outIndex >= maxIndex) {
                    if (task != -485652506)
                        throw new IllegalStateException();
                    break;
                }
                treeIndex = 0;
            }

            if(0 != (currentByte & 0x20)) {
                if(task != -485652506)
                    throw new IllegalStateException();
                treeIndex = tree[treeIndex];
            } else {
                treeIndex++;
            }

            if ((value = tree[treeIndex]) < 0) {
                if (task != -485652506)
                    throw new IllegalStateException();
                out[outIndex++] = (byte) (~ value);
                if (outIndex >= maxIndex) {
                    if (task != -485652506)
                        throw new IllegalStateException();
                    break;
                }
                treeIndex = 0;
            }

            if (0 != (currentByte & 0x10)) {
                if(task != -485652506)
                    throw new IllegalStateException();
                treeIndex = tree[treeIndex];
            } else {
                treeIndex++;
            }

            if ((value = tree[treeIndex]) < 0) {
                if(task != -485652506)
                    throw new IllegalStateException();
                out[outIndex++] = (byte) (~ value);
                if (outIndex >= maxIndex)
                    break;
                treeIndex = 0;
            }

            if ((currentByte & 0x8) != 0){
                if(task != -485652506)
                    throw new IllegalStateException();
                treeIndex = tree[treeIndex];
            } else {
                treeIndex++;
            }

            if ((value = tree[treeIndex]) < 0) {
                if (task != -485652506)
                    throw new IllegalStateException();
                out[outIndex++] = (byte)(~ value);
                if (outIndex >= maxIndex){
                    if (task != -485652506)
                        throw new IllegalStateException();
                    break;
                }
                treeIndex = 0;
            }

            if ((currentByte & 0x4) != 0){
                if(task != -485652506)
                    throw new IllegalStateException();
                treeIndex = tree[treeIndex];
            } else {
                treeIndex++;
            }

            if ((value = tree[treeIndex]) < 0) {
                out[outIndex++] = (byte)(~ value);
                if (outIndex >= maxIndex){
                    if (task != -485652506)
                        throw new IllegalStateException();
                    break;
                }
                treeIndex = 0;
            }

            if(0 != (currentByte & 0x2)){
                if(task != -485652506)
                    throw new IllegalStateException();
                treeIndex = tree[treeIndex];
            } else {
                treeIndex++;
            }

            if ((value = tree[treeIndex]) < 0) {
                if (task != -485652506)
                    throw new IllegalStateException();
                out[outIndex++] = (byte) (~ value);
                if (outIndex >= maxIndex){
                    if (task != -485652506)
                        throw new IllegalStateException();
                    break;
                }
                treeIndex = 0;
            }

            if(0 != (currentByte & 0x1)){
                if(task != -485652506)
                    throw new IllegalStateException();
                treeIndex = tree[treeIndex];
            } else {
                treeIndex++;
            }

            if ((value = tree[treeIndex]) < 0) {
                if(task != -485652506)
                    throw new IllegalStateException();
                out[outIndex++] = (byte)(~value);
                if (outIndex >= maxIndex){
                    if (task != -485652506)
                        throw new IllegalStateException();
                    break;
                }
                treeIndex = 0;
            }

            // Only reached after all eight bits. A break skips it, so the byte holding the last
            // symbol is still counted by the return.
            inIndex++;
        } while(true);

        /* Number of input bytes consumed: */
        return 1 + inIndex - index;
    }

}
