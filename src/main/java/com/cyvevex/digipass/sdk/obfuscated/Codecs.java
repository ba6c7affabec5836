package com.cyvevex.digipass.sdk.obfuscated;

import java.math.BigInteger;

/**
 * Written from its callers: the original is absent. Digit and number conversions of the OTP engine.
 */
final class Codecs {
    private Codecs() {
    }

    static final class DigitCodec {
        private DigitCodec() {
        }

        /**
         * Each full block of 20 decimal digits becomes 16 hex characters (the value's low 64 bits); a shorter last
         * block becomes the hex of its value. Example: "00000000000000000255" gives "00000000000000FF".
         */
        static String decimalToHex(String decimal) {
            StringBuilder hex = new StringBuilder();
            for (int start = 0; start < decimal.length(); start += 20) {
                String block = decimal.substring(start, Math.min(start + 20, decimal.length()));
                String value = new BigInteger(block).toString(16).toUpperCase();
                if (block.length() == 20) {
                    value = value.length() > 16 ? value.substring(value.length() - 16) : value;
                    while (value.length() < 16) {
                        value = "0" + value;
                    }
                }
                hex.append(value);
            }
            return hex.toString();
        }

        /** The value of a hex digit character, or -1 for any other character. */
        static byte digitValue(byte c) {
            return (byte) Character.digit((char) c, 16);
        }

        /** Big-endian value of the bytes. */
        static long toLong(byte[] bytes) {
            long value = 0;
            for (byte b : bytes) {
                value = (value << 8) | (b & 255);
            }
            return value;
        }

        static byte[] subArray(byte[] bytes, int offset, int length) {
            byte[] part = new byte[length];
            System.arraycopy(bytes, offset, part, 0, length);
            return part;
        }

        /** The 8 big-endian bytes of the value. */
        static byte[] longToBytes(long value) {
            byte[] bytes = new byte[8];
            for (int i = 7; i >= 0; --i) {
                bytes[i] = (byte) value;
                value >>>= 8;
            }
            return bytes;
        }
    }
}
