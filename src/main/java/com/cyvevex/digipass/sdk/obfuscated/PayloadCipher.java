package com.cyvevex.digipass.sdk.obfuscated;

import app.otp.api.core.KeyMaterial;
import app.otp.api.core.SessionCodec;
import app.otp.api.core.SessionException;
import app.otp.api.core.SessionState;
import app.otp.api.core.SlotHolder;
import com.cyvevex.digipass.sdk.utils.utilities.Crypto;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoResult;
import com.cyvevex.digipass.sdk.utils.utilities.records.RecordData;
import com.cyvevex.digipass.sdk.utils.utilities.records.RecordEncoder;
import com.cyvevex.digipass.sdk.utils.utilities.results.EncodeResult;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;

/**
 * Static helpers for the session payload cipher, the key MAC and checksum, and writing slot values
 * into a response. The class holds no instance state.
 */
public final class PayloadCipher implements SlotHolder, Crypto {
    // key material placeholders, 16 bytes each
    private static final byte[] keyPartA = new byte[16];
    private static final byte[] keyPartB = new byte[16];
    private static final byte[] keyPartC = new byte[16];
    private static final byte[] keyPartD = new byte[16];

    /**
     * Derives payload bytes with Verifier.deriveKey from the session seed, textValue and the four
     * key parts joined together.
     */
    public static byte[] encryptPayload(DigipassSession session, String textValue) {
        byte[] tempBytes = Verifier.getSeed(session).getBytes();
        // Parts A, B, C and D are joined in that order into 64 bytes, which are passed on as 128
        // hex characters.
        byte[] keyBytesA = new byte[64];
        System.arraycopy(keyPartA, 0, keyBytesA, 0, 16);
        System.arraycopy(keyPartB, 0, keyBytesA, 16, 16);
        System.arraycopy(keyPartC, 0, keyBytesA, 32, 16);
        System.arraycopy(keyPartD, 0, keyBytesA, 48, 16);
        return Verifier.deriveKey(tempBytes, session, textValue, CryptoHelper.toHex(keyBytesA));
    }

    /**
     * Primary and secondary differ only in which session value keys the cipher.
     */
    public static byte[] encryptPrimary(DigipassSession session, String textValue) throws Exception {
        return runEncrypt(session, textValue, true);
    }

    public static byte[] encryptSecondary(DigipassSession session, String textValue) throws Exception {
        return runEncrypt(session, textValue, false);
    }

    /**
     * All but the last 8 key bytes form the MAC key, so a 24-byte key gives a 16-byte MAC key. A
     * key shorter than 8 bytes throws NegativeArraySizeException. The result is the first 8 MAC
     * bytes as 16 hex characters.
     */
    public static String computeMac(KeyMaterial keyMaterial, byte[] versionInfo) {
        byte[] keyBytes = CryptoHelper.hexToBytes(keyMaterial.keyHex);
        byte[] tempBytes = new byte[keyBytes.length - 8];
        System.arraycopy(keyBytes, 0, tempBytes, 0, tempBytes.length);
        byte[] macResult = CryptoHelper.mac((byte) 3, tempBytes, versionInfo).getOutput();
        byte[] unptrByte = new byte[8];
        System.arraycopy(macResult, 0, unptrByte, 0, 8);
        return CryptoHelper.toHex(unptrByte);
    }

    private static byte[] runEncrypt(DigipassSession session, String textValue, boolean offlineMode) throws Exception {
        byte[] encValue = encryptPayload(session, textValue);
        SessionState instance = session.state;
        // offlineMode true selects primaryValue and false selects secondaryValue.
        byte[] ivData = runCipher(false, encValue, offlineMode ? instance.primaryValue : instance.secondaryValue, (byte) 2);
        // encValue must stay intact until runCipher has used it, and is wiped only afterwards.
        CryptoHelper.wipe(encValue);
        return ivData;
    }

    /**
     * Writes slot values into soCmac in place. If keyBytes is all zero, nothing runs and soCmac is
     * neither checked nor changed.
     */
    public static void decodeResponse(byte[] soCmac, byte[] keyBytes) throws SessionException {
        SlotSet slotSet = null;
        if (!CryptoHelper.isAllZero(keyBytes)) {
            slotSet = new SlotSet();
            // keyBytes[1] sets the default slot. keyBytes[0] is never read.
            populateSlot(slotSet.getDefaultSlot(), keyBytes[1]);
            SlotSet slotSet2 = slotSet;
            // Numbered slot n, counted from 1, comes from keyBytes[n + 1].
            Slot[] slotArr = new Slot[keyBytes.length - 2];
            slotSet2.setSlots(slotArr);
            for (int byteIndex = 0; byteIndex < keyBytes.length - 2; byteIndex++) {
                Slot slot = new Slot();
                populateSlot(slot, keyBytes[byteIndex + 2]);
                slotSet2.getSlots()[byteIndex] = slot;
            }
            SessionCodec.decode(soCmac);
            // Header rules: byte 1 must be 8, and bytes 2 and 3 give a big-endian count of the
            // bytes after the 4-byte header. For example, 00 0A requires 14 bytes in total. An
            // array shorter than 4 bytes throws ArrayIndexOutOfBoundsException, not
            // SessionException.
            if (soCmac[1] != 8) {
                throw new SessionException(-4003);
            }
            int countVariable = ((soCmac[2] & 0xff) << 8) + (soCmac[3] & 0xff);
            int offset = 4;
            if (countVariable != soCmac.length - 4) {
                throw new SessionException(-4002);
            }
            boolean tPin = false;
            // Numbered slot 9 is the target until a tag 20 entry changes it.
            byte byteValue = 9;
            if (!CryptoHelper.isAllZero(soCmac)) {
                // walk the tag/length/value entries and write slot values into tags 41 and 43
                while (offset < soCmac.length) {
                    int i = offset + 1;
                    byte soT = soCmac[offset];
                    if (i >= soCmac.length) {
                        throw new SessionException(-4003);
                    }
                    int offset2 = i + 1;
                    int length = soCmac[i] & 0xff;
                    // An entry needs at least one byte after its length byte, so a zero-length
                    // entry at the very end still throws -4003.
                    if (offset2 < soCmac.length) {
                        // By default the whole value is skipped. The branches below step into the
                        // value instead, so its bytes are read as further entries.
                        offset = offset2 + length;
                        if (offset > soCmac.length) {
                            throw new SessionException(-4003);
                        } else if (soT == 61) {
                            tPin = true;
                            offset = offset2;
                        } else if (soT == 17) {
                            tPin = false;
                            offset = offset2;
                        } else if (soT == 20) {
                            // The first value byte of tag 20 selects the numbered slot, counted
                            // from 1. Parsing resumes right after that byte.
                            offset = offset2 + 1;
                            byteValue = soCmac[offset2];
                        } else if (soT == 41 || soT == 43) {
                            Slot slot2 = null;
                            if (tPin) {
                                slot2 = slotSet.getDefaultSlot();
                            } else if (byteValue <= slotSet.getSlots().length) {
                                slot2 = slotSet.getSlots()[byteValue - 1];
                            }
                            if (slot2 != null) {
                                if (soT == 41) {
                                    // The first value byte is overwritten: tag 41 gets the slot
                                    // value, and tag 43 gets 1 or 0 for the flag.
                                    soCmac[offset2++] = slot2.getValue();
                                    offset = offset2;
                                } else {
                                    soCmac[offset2++] = (byte) (slot2.isFlag() ? 1 : 0);
                                    offset = offset2;
                                }
                            } else {
                                offset = offset2;
                            }
                        }
                    } else {
                        throw new SessionException(-4003);
                    }
                }
            }
        }
    }

    /**
     * message must be at most 16 bytes. It is copied into one zeroed block, padded from its
     * length, and that single block is encrypted with a null IV.
     */
    public static byte[] computeCmac(byte[] code, byte[] message) {
        byte[] paddedMessage = new byte[16];
        System.arraycopy(message, 0, paddedMessage, 0, message.length);
        ISO7816d4Padding padding = new ISO7816d4Padding();
        padding.addPadding(paddedMessage, message.length);
        return CryptoHelper.encrypt((byte) 3, (byte) 1, code, null, paddedMessage).getOutput();
    }

    private static byte[] runCipherWithKey(boolean decrypt, byte[] oCmac, byte[] iTable, byte type, byte[] v) throws Exception {
        CryptoResult result = null;
        if (decrypt) {
            result = CryptoHelper.encrypt((byte) 3, type, oCmac, v, iTable);
        } else {
            result = CryptoHelper.decrypt((byte) 3, type, oCmac, v, iTable);
        }
        // A nonzero result code is thrown as an Exception whose message is the code in decimal.
        if (result.getCode() == 0) {
            return result.getOutput();
        }
        throw new Exception("" + result.getCode());
    }

    public static byte[] runCipher(boolean decrypt, byte[] oCmac, byte[] iTable, byte type) throws Exception {
        return runCipherWithKey(decrypt, oCmac, iTable, type, (byte[]) null);
    }

    public static String resolveField(boolean decrypt, KeyMaterial keyMaterial, byte[] data) throws Exception {
        String code = null;
        // value is returned unchanged when encrypted equals decrypt. Otherwise value is run
        // through the cipher keyed by data.
        if (keyMaterial.encrypted && decrypt || !keyMaterial.encrypted && !decrypt) {
            code = keyMaterial.value;
        } else {
            byte[] v1 = CryptoHelper.hexToBytes(keyMaterial.ivHex);
            // The IV from ivHex is padded on the right with zeros to 16 bytes. An IV longer than
            // 16 bytes throws.
            byte[] v2 = new byte[16];
            System.arraycopy(v1, 0, v2, 0, v1.length);
            code = CryptoHelper.toHex(runCipherWithKey(decrypt, data, CryptoHelper.hexToBytes(keyMaterial.value), (byte) 4, v2));
        }
        return code;
    }

    public static void verifyChecksum(KeyMaterial keyMaterial, byte[] data) throws SessionException {
        // checksumMode 0 skips the check. The string comparison is exact, so the stored checksum
        // must use the same letter case as toHex.
        if (keyMaterial.checksumMode != 0) {
            String code = computeMac(keyMaterial, data);
            if (keyMaterial.checksum.compareTo(code) != 0) {
                throw new SessionException(-4071);
            }
        }
    }

    /**
     * The high nibble plus one gives a value from 1 to 16, and a low nibble equal to 1 sets the
     * flag. For example, 0x31 gives value 4 with the flag set.
     */
    private static void populateSlot(Slot slot, byte UseDefaultSlot) {
        slot.setValue((byte) (((UseDefaultSlot >> 4) & 15) + 1));
        slot.setFlag((UseDefaultSlot & 15) == 1);
    }

    /**
     * Copies every KeyMaterial field into RecordData. A nonzero encode code is thrown as an
     * Exception with the code as its message.
     */
    public static String lookupRecordValue(KeyMaterial errorCode) throws Exception {
        RecordData param = new RecordData();
        param.checksum = errorCode.checksum;
        param.value = errorCode.value;
        param.encrypted = errorCode.encrypted;
        param.label = errorCode.label;
        param.ivHex = errorCode.ivHex;
        param.checksumMode = errorCode.checksumMode;
        param.identifier = errorCode.identifier;
        param.keyHex = errorCode.keyHex;
        param.category = errorCode.category;
        EncodeResult object = RecordEncoder.encode(param);
        if (object.getCode() == 0) {
            return object.getValue();
        }
        throw new Exception("" + object.getCode());
    }

    final static class Slot {
        private byte value;
        private boolean flag;

        public byte getValue() {
            return value;
        }

        public boolean isFlag() {
            return flag;
        }

        /**
         * Each setter returns the value it stored.
         */
        public byte setValue(byte value) {
            this.value = value;
            return value;
        }

        public boolean setFlag(boolean flag) {
            this.flag = flag;
            return flag;

        }
    }

    /**
     * slots stays null until setSlots is called. decodeResponse calls setSlots before it reads any
     * slot.
     */
    final static class SlotSet {
        private Slot[] slots;
        private Slot defaultSlot = new Slot();

        public Slot getDefaultSlot() {
            return defaultSlot;
        }

        public Slot[] setSlots(Slot[] slots) {
            this.slots = slots;
            return slots;
        }

        public Slot[] getSlots() {
            return slots;
        }
    }
}
