/*
 * Converts between bytes and standard Base64 text, using the A–Z, a–z, 0–9, '+' and '/' alphabet
 * with '=' padding. The static block fills both lookup tables before any method runs. decode
 * strips whitespace in place and returns null for a length that is not a multiple of four or for
 * foreign characters. Only its last group may be padded. encode writes full three-byte groups,
 * then pads a one- or two-byte tail.
 */
package app.util2;

public final class Base64Codec {
    public static final byte[] decodeTable = new byte[128];
    public static final char[] encodeTable = new char[64];

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        // Only the first length characters of chars count after compaction, and the later slots
        // hold stale data.
        int length = removeWhitespace(chars);
        if (length % 4 != 0) {
            return null;
        }
        // Counts four-character groups, each giving three bytes, so result starts at full size and
        // is trimmed when the last group is padded.
        int paddingGroups = length / 4;
        if (paddingGroups == 0) {
            return new byte[0];
        }
        byte[] result = new byte[paddingGroups * 3];
        int inputIndex = 0;
        int outputIndex = 0;
        for (int group = 0; group < paddingGroups - 1; group++) {
            int i1 = inputIndex + 1;
            char c1 = chars[inputIndex];
            if (!isBase64Char(c1)) {
                return null;
            }
            int i2 = i1 + 1;
            char c2 = chars[i1];
            if (!isBase64Char(c2)) {
                return null;
            }
            int i3 = i2 + 1;
            char c3 = chars[i2];
            if (!isBase64Char(c3)) {
                return null;
            }
            int i4 = i3 + 1;
            char c4 = chars[i3];
            if (!isBase64Char(c4)) {
                return null;
            }
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            int o1 = outputIndex + 1;
            // Four 6-bit values pack into three bytes split as 6+2, 4+4 and 2+6 bits, and the
            // casts keep only the low eight bits.
            result[outputIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            int o2 = o1 + 1;
            result[o1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            outputIndex = o2 + 1;
            result[o2] = (byte) ((b3 << 6) | b4);
            inputIndex = i4;
        }
        // The last group may end with one or two padding characters
        int i = inputIndex + 1;
        char c1 = chars[inputIndex];
        if (!isBase64Char(c1)) {
            return null;
        }
        inputIndex = i + 1;
        char c2 = chars[i];
        if (!isBase64Char(c2)) {
            return null;
        }
        byte b1 = decodeTable[c1];
        byte b2 = decodeTable[c2];
        char c3 = chars[inputIndex];
        char c4 = chars[inputIndex + 1];
        // With no padding, the last group gives three bytes and result already has the right size.
        if (isBase64Char(c3) && isBase64Char(c4)) {
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            int o1 = outputIndex + 1;
            result[outputIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            result[o1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            result[o1 + 1] = (byte) (b4 | (b3 << 6));
            return result;
        }
        if (!isPadding(c3) || !isPadding(c4)) {
            // Worked example "TWE=": T, W and E map to 19, 22 and 4. The first byte is
            // (19<<2)|(22>>4) = 77 and the second is (6<<4)|(4>>2) = 97. Since 4&3 is 0, two bytes
            // are returned.
            if (!isPadding(c3) && isPadding(c4)) {
                byte b3 = decodeTable[c3];
                // With one pad, the low two bits of the third value have no place in the output
                // and must be zero, or null is returned.
                if ((b3 & 3) != 0) {
                    return null;
                }
                byte[] buffer = new byte[((paddingGroups - 1) * 3) + 2];
                System.arraycopy(result, 0, buffer, 0, (paddingGroups - 1) * 3);
                buffer[outputIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                buffer[outputIndex + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
                return buffer;
            }
            // Other mixes, such as a pad followed by a non-pad character, return null.
            return null;
        }
        // With two pads only one byte remains, so the second value's low four bits would be lost
        // and must be zero.
        if ((b2 & 15) != 0) {
            return null;
        }
        byte[] buffer = new byte[((paddingGroups - 1) * 3) + 1];
        System.arraycopy(result, 0, buffer, 0, (paddingGroups - 1) * 3);
        buffer[outputIndex] = (byte) ((b1 << 2) | (b2 >> 4));
        return buffer;
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // Work is counted in bits, so a remainder of 8 or 16 means one or two bytes are left over.
        // For 4 bytes, totalBits is 32, groupCount is 1 and remainder is 8, which gives 8 output
        // characters.
        int totalBits = data.length * 8;
        if (totalBits == 0) {
            return "";
        }
        int remainder = totalBits % 24;
        int groupCount = totalBits / 24;
        char[] result = new char[(remainder != 0 ? groupCount + 1 : groupCount) * 4];
        int group = 0;
        int i = 0;
        int outputIndex = 0;
        while (group < groupCount) {
            int j = i + 1;
            byte b1 = data[i];
            int k = j + 1;
            byte b2 = data[j];
            i = k + 1;
            byte b3 = data[k];
            // m and n hold the low bits of b2 and b1 that carry over into the next output
            // character.
            byte m = (byte) (b2 & 15);
            byte n = (byte) (b1 & 3);
            // Right shifts with the sign-extended bits cleared for negative bytes
            byte o = (byte) ((b1 & 128) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
            // As with o, for b2 = -1 the XOR with 240 clears the sign-extended bits and leaves 15,
            // the unsigned top four bits.
            byte p = (byte) ((b2 & 128) == 0 ? b2 >> 4 : (b2 >> 4) ^ 240);
            byte q = (byte) ((b3 & 128) == 0 ? b3 >> 6 : (b3 >> 6) ^ 252);
            int u = outputIndex + 1;
            result[outputIndex] = encodeTable[o];
            int v = u + 1;
            result[u] = encodeTable[(n << 4) | p];
            int w = v + 1;
            result[v] = encodeTable[q | (m << 2)];
            result[w] = encodeTable[b3 & 63];
            group++;
            outputIndex = w + 1;
        }
        // One leftover byte gives two characters, its top six bits and then its low two bits
        // shifted left by four, followed by two pads.
        if (remainder == 8) {
            byte b1 = data[i];
            byte n = (byte) (b1 & 3);
            byte o = (byte) ((b1 & 128) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
            int u = outputIndex + 1;
            result[outputIndex] = encodeTable[o];
            int v = u + 1;
            result[u] = encodeTable[n << 4];
            result[v] = '=';
            result[v + 1] = '=';
        } else if (remainder == 16) {
            byte b1 = data[i];
            i++;
            byte b2 = data[i];
            byte m = (byte) (b2 & 15);
            byte n = (byte) (b1 & 3);
            byte o = (byte) ((b1 & 128) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
            byte p = (byte) ((b2 & 128) == 0 ? b2 >> 4 : (b2 >> 4) ^ 240);
            int u = outputIndex + 1;
            result[outputIndex] = encodeTable[o];
            int v = u + 1;
            result[u] = encodeTable[(n << 4) | p];
            result[v] = encodeTable[m << 2];
            result[v + 1] = '=';
        }
        return new String(result);
    }

    /**
     * Compacts the array in place by shifting non-whitespace characters left and returns their
     * count, and a null array counts as empty.
     */
    public static int removeWhitespace(char[] buffer) {
        if (buffer == null) {
            return 0;
        }
        int length = buffer.length;
        int writeIndex = 0;
        for (int readIndex = 0; readIndex < length; readIndex++) {
            if (!isWhitespace(buffer[readIndex])) {
                buffer[writeIndex] = buffer[readIndex];
                writeIndex++;
            }
        }
        return writeIndex;
    }

    public static boolean isBase64Char(char c) {
        return c < 128 && decodeTable[c] != -1;
    }

    public static boolean isPadding(char c) {
        return c == '=';
    }

    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    static {
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) (i - 97 + 26);
        }
        for (int i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) (i - 48 + 52);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (i + 65);
        }
        int index = 0;
        for (int i = 26; i <= 51; i++) {
            encodeTable[i] = (char) (index + 97);
            index++;
        }
        index = 0;
        for (int i = 52; i <= 61; i++) {
            encodeTable[i] = (char) (index + 48);
            index++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
}
