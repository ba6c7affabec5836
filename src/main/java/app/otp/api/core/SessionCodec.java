package app.otp.api.core;

import com.cyvevex.digipass.sdk.obfuscated.DigipassSession;
import java.io.ByteArrayOutputStream;

/**
 * Written from its callers: the original is absent, and so is its binary layout; this class defines the blob format
 * that every producer and reader of a session vector in this program goes through.
 * <p>
 * A vector is: byte 0 = 0, byte 1 = format version (8), bytes 2-3 = big-endian count of the bytes that follow,
 * then tag/length/value entries (one length byte). The tags PayloadCipher.decodeResponse walks keep its meaning:
 * 61 holds the default slot's entries, 17 holds one numbered slot (tag 20 whose first value byte is the slot number,
 * counted from 1, followed by the slot's entries), 41 is a slot's code length and 43 its second-key flag.
 * The other tags are listed below. {@link #encode} writes a whole snapshot of the session (settings, state and slots);
 * {@link #decode(byte[], byte[])} reads the first vector and then applies the second over it, so a later snapshot
 * overrides the state of an earlier one. Only the version 8 layout exists; the fixed 56-byte layout of older
 * versions is not known and is refused with -4003. The vector is not encrypted: the OTP secret inside it
 * (the storage key) is encrypted by the engine under a key derived from the user's PIN.
 */
public final class SessionCodec {
    private static final int SERIAL = 2, FLAGS = 3, LENGTHS = 4, DEVICE_KEY = 5, CREATION = 6, MODEL = 7, HASH = 8,
            STATE = 9, COUNTERS = 10, KEY_BASE = 11, SLOT_ID = 21, LABEL = 22, SLOT_FLAGS = 23, STEP = 24, START = 25,
            ENTRIES = 26, SLOT_COUNTER = 27, LAST_TIME = 28, LAST_OTP = 29, ALGORITHM = 30, SETTINGS = 31,
            ALGORITHM_CODE = 32, STEP_EXPONENT = 33, TIME_REFERENCE = 34, DISPLAY_NAME = 35, DESCRIPTION = 36,
            CODE_LENGTH = 41, SECOND_KEY = 43, DEFAULT_SLOT = 61, NUMBERED_SLOT = 17, SLOT_NUMBER = 20;

    private SessionCodec() {
    }

    public static DigipassSession decode(byte[] staticVector) throws SessionException {
        DigipassSession session = new DigipassSession();
        read(session, staticVector);
        return session;
    }

    public static DigipassSession decode(byte[] staticVector, byte[] dynamicVector) throws SessionException {
        DigipassSession session = decode(staticVector);
        read(session, dynamicVector);
        return session;
    }

    public static byte[] encode(DigipassSession session) {
        SessionParams p = session.params;
        SessionState s = session.state;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (p.serialNumber != null) {
            put(out, SERIAL, p.serialNumber.getBytes());
        }
        put(out, FLAGS, new byte[]{bits(p.protectionEnabled, p.fatalEnabled, p.doubleFirstResponse,
                p.doubleSecondResponse, p.hexMode, p.checkDigitEnabled, p.restrictedMode, p.slotSyncEnabled)});
        put(out, LENGTHS, new byte[]{p.minimumLength, p.maximumLength, p.checkLevel, p.lockPolicy, p.fatalCounter,
                p.retryLimit, p.storageVersion});
        if (p.deviceKey != null) {
            put(out, DEVICE_KEY, p.deviceKey);
        }
        put(out, CREATION, longBytes(p.creationTime));
        if (p.modelName != null) {
            put(out, MODEL, p.modelName.getBytes());
        }
        put(out, HASH, new byte[]{(byte) p.hashBits, (byte) p.hashDigits});
        put(out, STATE, new byte[]{s.status, bits(s.platformBound), s.fatalCountdown, s.retriesLeft, s.primaryLevel,
                s.secondaryLevel, s.defaultLevel, bits(s.slotSyncActive)});
        ByteArrayOutputStream counters = new ByteArrayOutputStream();
        counters.write(longBytes(s.eventCounter), 0, 8);
        counters.write(longBytes(s.extensionValue), 0, 8);
        counters.write(longBytes(s.lastSyncTime), 0, 8);
        counters.write(longBytes(s.lastActivity), 0, 8);
        counters.write(longBytes(s.activityCount), 4, 4);
        put(out, COUNTERS, counters.toByteArray());
        byte[][] keys = keys(s);
        for (int i = 0; i < keys.length; ++i) {
            if (keys[i] != null && !allZero(keys[i])) {
                put(out, KEY_BASE + i, keys[i]);
            }
        }
        put(out, DEFAULT_SLOT, slotBytes(session.defaultSlot));
        for (int i = 0; i < session.slotCount; ++i) {
            ByteArrayOutputStream numbered = new ByteArrayOutputStream();
            numbered.write(i + 1);
            byte[] fields = slotBytes(session.getSlots()[i]);
            numbered.write(fields, 0, fields.length);
            ByteArrayOutputStream wrapper = new ByteArrayOutputStream();
            put(wrapper, SLOT_NUMBER, numbered.toByteArray());
            put(out, NUMBERED_SLOT, wrapper.toByteArray());
        }
        byte[] body = out.toByteArray();
        byte[] vector = new byte[body.length + 4];
        vector[1] = 8;
        vector[2] = (byte) (body.length >> 8);
        vector[3] = (byte) body.length;
        System.arraycopy(body, 0, vector, 4, body.length);
        return vector;
    }

    private static byte[] slotBytes(Slot slot) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SlotSettings t = slot.settings;
        put(out, SLOT_ID, new byte[]{slot.id});
        put(out, CODE_LENGTH, new byte[]{slot.codeLength});
        put(out, SECOND_KEY, new byte[]{bits(slot.requiresSecondKey)});
        put(out, SLOT_FLAGS, new byte[]{bits(slot.enabled, slot.secondary)});
        put(out, STEP, new byte[]{slot.timeStep});
        put(out, START, longBytes(slot.startTime));
        byte[] entries = new byte[1 + 2 * slot.entryCount];
        entries[0] = slot.entryCount;
        System.arraycopy(slot.currentValues, 0, entries, 1, slot.entryCount);
        System.arraycopy(slot.initialValues, 0, entries, 1 + slot.entryCount, slot.entryCount);
        put(out, ENTRIES, entries);
        put(out, SLOT_COUNTER, longBytes(slot.eventCounter));
        put(out, LAST_TIME, longBytes(slot.lastTime));
        put(out, ALGORITHM, new byte[]{(byte) slot.algorithmType});
        put(out, SETTINGS, new byte[]{bits(t.counterSync, t.extendedStep, t.unsupported, t.sharedEntries,
                t.challengeMode, t.otpEnabled)});
        put(out, ALGORITHM_CODE, t.algorithmCode);
        put(out, STEP_EXPONENT, longBytes(t.stepExponent));
        put(out, TIME_REFERENCE, longBytes(t.timeReference));
        putText(out, LABEL, slot.label);
        putText(out, LAST_OTP, slot.lastOtp);
        putText(out, DISPLAY_NAME, t.displayName);
        putText(out, DESCRIPTION, t.description);
        return out.toByteArray();
    }

    private static void read(DigipassSession session, byte[] vector) throws SessionException {
        if (vector == null || vector.length < 4) {
            throw new SessionException(-4002);
        }
        if (vector[0] != 0 || vector[1] < 8) {
            throw new SessionException(-4003);
        }
        if (((vector[2] & 255) << 8) + (vector[3] & 255) != vector.length - 4) {
            throw new SessionException(-4002);
        }
        session.params.version = vector[1];
        readEntries(session, null, vector, 4, vector.length);
    }

    private static void readEntries(DigipassSession session, Slot slot, byte[] v, int offset, int end)
            throws SessionException {
        SessionParams p = session.params;
        SessionState s = session.state;
        while (offset < end) {
            if (offset + 2 > end || offset + 2 + (v[offset + 1] & 255) > end) {
                throw new SessionException(-4003);
            }
            int tag = v[offset] & 255;
            int length = v[offset + 1] & 255;
            int at = offset + 2;
            byte[] value = new byte[length];
            System.arraycopy(v, at, value, 0, length);
            offset = at + length;
            if (tag == DEFAULT_SLOT) {
                readEntries(session, session.defaultSlot, v, at, offset);
            } else if (tag == NUMBERED_SLOT) {
                readEntries(session, null, v, at, offset);
            } else if (tag == SLOT_NUMBER) {
                int number = length > 0 ? value[0] : 0;
                if (number < 1 || number > session.getSlots().length) {
                    throw new SessionException(-4003);
                }
                if (session.getSlots()[number - 1] == null) {
                    session.getSlots()[number - 1] = new Slot();
                }
                session.slotCount = Math.max(session.slotCount, number);
                readEntries(session, session.getSlots()[number - 1], v, at + 1, offset);
            } else if (slot != null) {
                readSlotEntry(slot, tag, value);
            } else if (tag == SERIAL) {
                p.serialNumber = new String(value);
            } else if (tag == FLAGS) {
                p.protectionEnabled = bit(value, 0);
                p.fatalEnabled = bit(value, 1);
                p.doubleFirstResponse = bit(value, 2);
                p.doubleSecondResponse = bit(value, 3);
                p.hexMode = bit(value, 4);
                p.checkDigitEnabled = bit(value, 5);
                p.restrictedMode = bit(value, 6);
                p.slotSyncEnabled = bit(value, 7);
            } else if (tag == LENGTHS && length >= 7) {
                p.minimumLength = value[0];
                p.maximumLength = value[1];
                p.checkLevel = value[2];
                p.lockPolicy = value[3];
                p.fatalCounter = value[4];
                p.retryLimit = value[5];
                p.storageVersion = value[6];
            } else if (tag == DEVICE_KEY) {
                p.deviceKey = value;
            } else if (tag == CREATION) {
                p.creationTime = toLong(value, 0, length);
            } else if (tag == MODEL) {
                p.modelName = new String(value);
            } else if (tag == HASH && length >= 2) {
                p.hashBits = value[0] & 255;
                p.hashDigits = value[1] & 255;
            } else if (tag == STATE && length >= 8) {
                s.status = value[0];
                s.platformBound = bit(value, 8);
                s.fatalCountdown = value[2];
                s.retriesLeft = value[3];
                s.primaryLevel = value[4];
                s.secondaryLevel = value[5];
                s.defaultLevel = value[6];
                s.slotSyncActive = bit(value, 56);
            } else if (tag == COUNTERS && length >= 36) {
                s.eventCounter = toLong(value, 0, 8);
                s.extensionValue = toLong(value, 8, 8);
                s.lastSyncTime = toLong(value, 16, 8);
                s.lastActivity = toLong(value, 24, 8);
                s.activityCount = (int) toLong(value, 32, 4);
            } else if (tag >= KEY_BASE && tag < KEY_BASE + 10) {
                byte[] key = keys(s)[tag - KEY_BASE];
                System.arraycopy(value, 0, key, 0, Math.min(key.length, length));
            }
        }
    }

    private static void readSlotEntry(Slot slot, int tag, byte[] value) {
        SlotSettings t = slot.settings;
        int length = value.length;
        if (length == 0) {
            if (tag == LABEL) {
                slot.label = "";
            }
            return;
        }
        switch (tag) {
            case SLOT_ID: slot.id = value[0]; break;
            case CODE_LENGTH: slot.codeLength = value[0]; break;
            case SECOND_KEY: slot.requiresSecondKey = bit(value, 0); break;
            case SLOT_FLAGS: slot.enabled = bit(value, 0); slot.secondary = bit(value, 1); break;
            case STEP: slot.timeStep = value[0]; break;
            case START: slot.startTime = toLong(value, 0, length); break;
            case ENTRIES:
                slot.entryCount = value[0];
                slot.currentValues = new byte[slot.entryCount];
                slot.initialValues = new byte[slot.entryCount];
                System.arraycopy(value, 1, slot.currentValues, 0, slot.entryCount);
                System.arraycopy(value, 1 + slot.entryCount, slot.initialValues, 0, slot.entryCount);
                break;
            case SLOT_COUNTER: slot.eventCounter = toLong(value, 0, length); break;
            case LAST_TIME: slot.lastTime = toLong(value, 0, length); break;
            case LAST_OTP: slot.lastOtp = new String(value); break;
            case ALGORITHM: slot.algorithmType = value[0]; break;
            case SETTINGS:
                t.counterSync = bit(value, 0);
                t.extendedStep = bit(value, 1);
                t.unsupported = bit(value, 2);
                t.sharedEntries = bit(value, 3);
                t.challengeMode = bit(value, 4);
                t.otpEnabled = bit(value, 5);
                break;
            case ALGORITHM_CODE: t.algorithmCode = value; break;
            case STEP_EXPONENT: t.stepExponent = toLong(value, 0, length); break;
            case TIME_REFERENCE: t.timeReference = toLong(value, 0, length); break;
            case DISPLAY_NAME: t.displayName = new String(value); break;
            case DESCRIPTION: t.description = new String(value); break;
            case LABEL: slot.label = new String(value); break;
            default: break;
        }
    }

    private static byte[][] keys(SessionState s) {
        return new byte[][]{s.firstSecret, s.secondSecret, s.firstStorageKey, s.secondStorageKey, s.firstDerivedKey,
                s.secondDerivedKey, s.firstSessionKey, s.secondSessionKey, s.primaryValue, s.secondaryValue};
    }

    private static void put(ByteArrayOutputStream out, int tag, byte[] value) {
        if (value.length > 255) {
            throw new IllegalArgumentException("" + tag);
        }
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static void putText(ByteArrayOutputStream out, int tag, String text) {
        if (text != null && text.length() > 0) {
            put(out, tag, text.getBytes());
        }
    }

    private static byte bits(boolean... flags) {
        int b = 0;
        for (int i = 0; i < flags.length; ++i) {
            b |= flags[i] ? 1 << i : 0;
        }
        return (byte) b;
    }

    /** Bit n of the value, counted from bit 0 of byte 0. */
    private static boolean bit(byte[] value, int n) {
        return n / 8 < value.length && (value[n / 8] >> (n % 8) & 1) != 0;
    }

    private static boolean allZero(byte[] bytes) {
        for (byte b : bytes) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    private static byte[] longBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; --i) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    private static long toLong(byte[] value, int offset, int length) {
        long result = 0;
        for (int i = offset; i < offset + length && i < value.length; ++i) {
            result = (result << 8) | (value[i] & 255);
        }
        return result;
    }
}
