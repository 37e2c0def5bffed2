/*
 * Converts between bytes and standard Base64 text, using the alphabet A–Z, a–z, 0–9, '+' and '/'
 * with '=' as padding. decode maps each character through decodeChar to a 6-bit value and packs
 * each group of four into up to three bytes. encode splits each three input bytes into four 6-bit
 * indexes into map1. The String helpers chain these with the platform default charset, so text
 * round-trips only when both sides use the same charset.
 */
package com.dalvavio.mobilecontrol.client.android.base64;

import java.io.IOException;

public class Base64Codec {

    // Mapping table from 6-bit nibbles to Base64 characters; index 64 is the padding character.
    private static char[] map1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Inverse of map1: returns the 6-bit value 0–63, returns 64 for the padding '=', and returns
     * -1 for any other character, which decode rejects.
     */
    private static int decodeChar(char c) {

        if ((c >= '0') && (c <= '9')) {
            return c - '0' + 52;
        } else if ((c >= 'A') && (c <= 'Z')) {
            return c - 'A';
        } else if ((c >= 'a') && (c <= 'z')) {
            return c - 'a' + 26;
        } else if (c == '/') {
            return 63;
        } else if (c == '+') {
            return 62;
        } else if (c == '=') {
            return 64;
        } else {
            return -1;
        }
    }

    public static byte[] decode(String s) {
        return decode(s.toCharArray());
    }

    public static byte[] decode(char[] in) {
        int ip = 0;
        int iLen = in.length;
        // Only whole four-character groups are accepted; an empty input passes and yields an empty
        // array.
        if (iLen % 4 != 0) {
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        }
        // number of bytes still to be written
        int remaining = iLen * 3 / 4;
        // Output size is three bytes per group, less one per trailing '='; e.g. "TWE=" gives
        // 4*3/4-1 = 2 bytes. The second check reads in[iLen-2], which exists because a non-empty
        // length is at least 4.
        if (iLen > 0 && in[iLen - 1] == '=') {
            remaining--;
        }
        if (iLen > 0 && in[iLen - 2] == '=') {
            remaining--;
        }
        byte[] out = new byte[remaining];

        int op = 0;

        while (iLen > ip) {
            int b0 = decodeChar(in[ip++]);
            int b1 = decodeChar(in[ip++]);
            int b2 = decodeChar(in[ip++]);
            int b3 = decodeChar(in[ip++]);

            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                // sneakyThrow lets the checked IOException escape although decode declares no
                // throws clause.
                throw sneakyThrow(new IOException(
                        "Base64 Input contains invalid characters."));
            }

            // Stops the loop instead of writing past out when a group still carries data but the
            // remaining count cannot hold it, as when padding appears before the last group.
            if (remaining <= 2 && b3 != 64 || remaining <= 1 && b2 != 64) {
                break;
            }

            // Trace for "TWE=": the values 19, 22, 4 and 64 give 0x4D and 0x61, and the padded
            // fourth value skips the third byte.
            out[op++] = (byte) ((b0 << 2) + (b1 >>> 4));
            remaining--;
            if (b2 != 64) {
                out[op++] = (byte) (((b1 & 0xf) << 4) + (b2 >>> 2));
                remaining--;
                if (b3 != 64) {
                    out[op++] = (byte) (((b2 & 3) << 6) + b3);
                    remaining--;
                }
            }
        }

        return out;
    }

    public static char[] encode(byte[] in) {
        return encode(in, in.length);
    }

    /**
     * Encodes only the first iLen bytes of in, and rounds the output up to whole groups; e.g. iLen
     * 5 gives rest 2 and 4+4 = 8 characters.
     */
    public static char[] encode(byte[] in, int iLen) {
        int rest = iLen % 3;
        int oLen = (iLen - rest) / 3 * 4; // output length including padding
        if (rest != 0) {
            oLen += 4;
        }
        char[] out = new char[oLen];
        int ip = 0;
        int op = 0;
        while (oLen > 0) {
            int i0 = in[ip++];
            // Java bytes are signed, so 256 is added to get 0–255 before shifting.
            if (i0 < 0) {
                i0 += 256;
            }
            iLen--;
            int o0 = i0 >>> 2;
            int o1 = (i0 & 3) << 4;
            int o2;
            int o3;
            // iLen counts the bytes not yet read; when it runs out, the missing sextets are set to
            // 64 so that map1 emits '='. For "Ma" (0x4D, 0x61) this yields 19, 22, 4 and 64, i.e.
            // "TWE=".
            if (iLen > 0) {
                int i1 = in[ip++];
                if (i1 < 0) {
                    i1 += 256;
                }
                iLen--;
                o1 = (i1 >>> 4) + o1;
                o2 = (i1 & 0xf) << 2;
                if (iLen > 0) {
                    int i2 = in[ip++];
                    if (i2 < 0) {
                        i2 += 256;
                    }
                    iLen--;
                    o2 += (i2 & 0xc0) >>> 6;
                    o3 = i2 & 0x3f;
                } else {
                    o3 = 64;
                }
            } else {
                o2 = 64;
                o3 = 64;
            }
            out[op + 0] = map1[o0];
            out[op + 1] = map1[o1];
            out[op + 2] = map1[o2];
            out[op + 3] = map1[o3];
            oLen -= 4;
            op += 4;
        }
        return out;
    }

    public static String encodeString(String s) {

        return new String(Base64Codec.encode(s.getBytes()));
    }

    public static String decodeString(String s) {
        return new String(Base64Codec.decode(s));
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
