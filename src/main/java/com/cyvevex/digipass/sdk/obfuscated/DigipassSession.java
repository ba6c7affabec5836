/*
 * Checks a user-entered response against an encoded authenticator session and returns result
 * objects that carry a numeric code and, where relevant, the re-encoded session. createResponse
 * and createResponseFromBlob validate and split hex input, then hand off to generateResponse.
 * generateResponse loads the session with loadSession, gets a challenge key from computeChallenge,
 * checks length, format and check digits, and can decrypt the response with a password-derived
 * key. It then derives and checks one or two keys through deriveKey and checkResponse, raises slot
 * counters, and writes the encrypted challenge into a storage key. Other static helpers report
 * session contents (restoreSession), toggle slots (activateSlot), compute slot OTP values and
 * parse info strings, and failures become negative codes, with -4999 for unexpected exceptions.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import org.bouncycastle.crypto.params.DESParameters;
import app.main.StringLookup;
import app.otp.api.Authenticator;
import app.otp.api.core.KeyMaterial;
import app.otp.api.core.SessionCodec;
import app.otp.api.core.SessionException;
import app.otp.api.core.SessionParams;
import app.otp.api.core.SessionState;
import app.otp.api.core.Slot;
import app.otp.api.core.SlotHolder;
import app.otp.api.core.SlotSettings;
import app.otp.api.result.ActivationResult;
import app.otp.api.result.InfoResult;
import app.otp.api.result.OtpResult;
import app.otp.api.result.SessionResult;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.digipass.sdk.utils.utilities.model.InfoData;
import com.cyvevex.digipass.sdk.utils.utilities.parsing.InfoParseResult;

public final class DigipassSession
implements Authenticator,
SlotHolder {
    /**
     * Decoded configuration (version, modes, limits, device key, serial number), read throughout
     * the verification path.
     */
    public SessionParams params = new SessionParams();
    /**
     * Mutable runtime state: status, retry and fatal counters, and the key buffers that
     * wipeSecrets clears.
     */
    public SessionState state = new SessionState();
    /**
     * Fixed capacity of eight; only the first slotCount entries are read by the loops in this
     * class, so entries past slotCount are ignored even if present.
     */
    private Slot[] slots = new Slot[8];
    public int slotCount;
    /**
     * Returned by findSlot for the reserved id 100 rather than looked up in slots.
     */
    public Slot defaultSlot = new Slot();

    /**
     * Validates a hex session blob and the caller's inputs, then verifies through
     * generateResponse, passing response as the OTP, secondResponse as the second code, password
     * as the override and no challenge override. useFirstEPIN reaches computeChallenge as its
     * secondChallenge flag, so it picks between the supplied 16-byte secret2 and a key derived
     * from secret. A SessionException becomes its own code and any other exception becomes -4999.
     */
    public static OtpResult createResponse(String blob, String serialNumber, String response, String secondResponse, String password, byte[] secret, int secretLength, byte[] secret2, boolean useFirstEPIN, boolean secondChallenge, String enabledSlots, byte[] userPin) {
        // The serial is uppercased before its length checks and before it is merged into the
        // session serial, so lowercase input gives the same result.
        String upperSerial = serialNumber == null ? null : serialNumber.toUpperCase();
        OtpResult otpResult;
        try {
            // Runs before any input check; anything it throws reaches the catch blocks below and
            // becomes an error result.
            Verifier.checkPlatformSecret(secret, secretLength);
            // Starts at -4005 so that each userPin length break below, which sets no code of its
            // own, returns -4005.
            int code = -4005;
            validation: {
                if (blob == null) {
                    code = -4001;
                } else if (blob.length() > 4) {
                    // The fourth character minus '0' acts as a format version: a result of at most
                    // 7 selects a fixed 112-character blob with a 56-byte userPin. Anything
                    // higher, including hex letters, selects the variable-length branch.
                    if ((byte)(blob.charAt(3) - 48) <= 7) {
                        if (blob.length() != 112) {
                            code = -4002;
                            break validation;
                        }
                        if (userPin != null && userPin.length != 56) {
                            break validation;
                        }
                    } else {
                        // Variable-length blobs must be 182 to 1916 hex characters, and a given
                        // userPin 80 to 306 bytes; a null userPin skips its check in either
                        // branch.
                        if (blob.length() < 182 || blob.length() > 1916) {
                            code = -4002;
                            break validation;
                        }
                        if (userPin != null && (userPin.length < 80 || userPin.length > 306)) {
                            break validation;
                        }
                    }
                    // Hex is checked only after the length rules, so an over-long non-hex blob
                    // reports -4002 rather than -4003.
                    if (!CryptoHelper.isHexString(blob)) {
                        code = -4003;
                    } else if (upperSerial == null) {
                        code = -4009;
                    } else if (upperSerial.length() != 10 && upperSerial.length() != 7) {
                        code = -4010;
                    } else if (response == null) {
                        code = -4011;
                    } else if ((CryptoHelper.isEmpty(password) ? 0 : password.length()) > 512) {
                        code = -4022;
                    } else {
                        code = 0;
                    }
                } else {
                    code = -4002;
                }
            }
            ParseResult parseResult;
            if (code != 0) {
                parseResult = new ParseResult(code);
            } else {
                // Only a fully validated blob is decoded, so hexToBytes always receives an
                // even-free-of-errors hex string here.
                byte[] blobBytes = CryptoHelper.hexToBytes(blob);
                parseResult = new ParseResult(0, blobBytes);
            }
            if (parseResult.code != 0) {
                return DigipassSession.errorResult(parseResult.code);
            }
            otpResult = DigipassSession.generateResponse(upperSerial, response, secondResponse, password, null, secret, secretLength, secret2, useFirstEPIN, secondChallenge, enabledSlots, parseResult.bytes, userPin);
        }
        catch (SessionException sessionException) {
            otpResult = DigipassSession.errorResult(sessionException.getErrorCode());
        }
        catch (Exception exception) {
            otpResult = DigipassSession.fromException(exception);
        }
        return otpResult;
    }

    private static OtpResult errorResult(int code) {
        return new OtpResult(code);
    }

    /**
     * True as soon as one of the first slotCount slots has requiresSecondKey set; generateResponse
     * uses it to decide whether a second key must be derived and checked.
     */
    private boolean hasFlaggedSlot() {
        for (int i = 0; i < this.slotCount; ++i) {
            if (!this.slots[i].requiresSecondKey) continue;
            return true;
        }
        return false;
    }

    /**
     * Status 1 is set by checkResponse on a good key and 3 when retries run out under a non-zero
     * lock policy; activateSlot refuses to change slots unless this returns true.
     */
    public final boolean isLocked() {
        byte status = this.state.status;
        return status == 1 || status == 3;
    }

    /**
     * Decodes a session in one of three ways and copies its parameters, state and slots into a
     * SessionResult. When both vectors are null the blob is validated and only its header is
     * decoded. With a static vector alone the single-argument decode is used, otherwise both
     * vectors are decoded together.
     */
    public static SessionResult restoreSession(byte[] staticVector, byte[] dynamicVector, String blob) {
        SessionResult sessionResult;
        try {
            DigipassSession digipassSession;
            if (staticVector == null && dynamicVector == null) {
                // Same checks as parseBlob uses, so a blob accepted here also has the lengths
                // extractHeader needs.
                int code = DigipassSession.validateInput(blob);
                if (code != 0) {
                    throw new SessionException(code);
                }
                digipassSession = SessionCodec.decode(DigipassSession.extractHeader(blob));
            } else if (dynamicVector == null) {
                digipassSession = SessionCodec.decode(staticVector);
            } else {
                digipassSession = SessionCodec.decode(staticVector, dynamicVector);
            }
            sessionResult = new SessionResult(0);
            sessionResult.setVersion(digipassSession.params.version);
            sessionResult.setStatus(digipassSession.state.status);
            sessionResult.setSerialNumber(digipassSession.params.serialNumber);
            sessionResult.setProtectionEnabled(digipassSession.params.protectionEnabled);
            sessionResult.setPlatformBound(digipassSession.state.platformBound);
            sessionResult.setMinimumLength(digipassSession.params.minimumLength);
            sessionResult.setMaximumLength(digipassSession.params.maximumLength);
            sessionResult.setCheckLevel(digipassSession.params.checkLevel);
            sessionResult.setFatalEnabled(digipassSession.params.fatalEnabled);
            // Reported true for lock policy 0, the policy under which checkResponse wipes the
            // secrets and sets status 2 once retries are exhausted.
            sessionResult.setLockOnFailure(digipassSession.params.lockPolicy == 0);
            sessionResult.setFatalCounter(digipassSession.params.fatalCounter);
            sessionResult.setFatalCountdown(digipassSession.state.fatalCountdown);
            sessionResult.setRetryLimit(digipassSession.params.retryLimit);
            sessionResult.setRetriesLeft(digipassSession.state.retriesLeft);
            // Asks about primary slots only; see hasAnyUsableSlot for why this needs every primary
            // slot to qualify.
            sessionResult.setSlotSyncAvailable(DigipassSession.hasAnyUsableSlot(digipassSession, false));
            sessionResult.setDoubleFirstResponse(digipassSession.params.doubleFirstResponse);
            sessionResult.setDoubleSecondResponse(digipassSession.params.doubleSecondResponse);
            sessionResult.setHexMode(digipassSession.params.hexMode);
            sessionResult.setCheckDigitEnabled(digipassSession.params.checkDigitEnabled);
            // Current wall-clock time in seconds, taken at the call, not read from the session.
            sessionResult.setTimestamp(System.currentTimeMillis() / 1000L);
            sessionResult.setDeviceKey(digipassSession.params.deviceKey);
            sessionResult.setCreationTime(digipassSession.params.creationTime);
            sessionResult.setModelName(digipassSession.params.modelName);
            sessionResult.setStorageVersion(digipassSession.params.storageVersion);
            sessionResult.setPrimaryLevel(digipassSession.state.primaryLevel);
            sessionResult.setSecondaryLevel(digipassSession.state.secondaryLevel);
            sessionResult.setDefaultLevel(digipassSession.state.defaultLevel);
            sessionResult.setSlotSyncActive(digipassSession.state.slotSyncActive);
            sessionResult.setEventCounter(digipassSession.state.eventCounter);
            sessionResult.setRestrictedMode(digipassSession.params.restrictedMode);
            sessionResult.setDefaultSlot(DigipassSession.toSlotResult(digipassSession.defaultSlot));
            sessionResult.setHashBits(digipassSession.params.hashBits);
            sessionResult.setExtensionValue(digipassSession.state.extensionValue);
            sessionResult.setLastSyncTime(digipassSession.state.lastSyncTime);
            sessionResult.setLastActivity(digipassSession.state.lastActivity);
            sessionResult.setActivityCount(digipassSession.state.activityCount);
            // Sized to slotCount, so unused entries of the eight-slot array are never reported.
            SessionResult.SlotResult[] slotResults = new SessionResult.SlotResult[digipassSession.slotCount];
            Slot[] sessionSlots = digipassSession.slots;
            for (int i = 0; i < digipassSession.slotCount; ++i) {
                slotResults[i] = DigipassSession.toSlotResult(sessionSlots[i]);
            }
            sessionResult.setSlots(slotResults);
        }
        catch (SessionException sessionException) {
            sessionResult = new SessionResult(sessionException.getErrorCode());
        }
        catch (Exception exception) {
            // Unexpected failures keep the exception as the cause alongside -4999.
            sessionResult = new SessionResult(-4999, exception);
        }
        return sessionResult;
    }

    /**
     * Returns the backing eight-entry array itself, not a copy, so writes through it change this
     * session; only the first slotCount entries are meaningful.
     */
    public final Slot[] getSlots() {
        return this.slots;
    }

    /**
     * Copies one slot's fields into a SlotResult; a null slot yields an empty SlotResult instead
     * of failing.
     */
    private static SessionResult.SlotResult toSlotResult(Slot slot) {
        SessionResult.SlotResult slotResult = new SessionResult.SlotResult();
        if (slot != null) {
            slotResult.setId(slot.id);
            slotResult.setLabel(slot.label);
            slotResult.setEnabled(slot.enabled);
            slotResult.setSecondary(slot.secondary);
            slotResult.setCodeLength(slot.codeLength);
            slotResult.setTimeStep(slot.timeStep);
            slotResult.setStartTime(slot.startTime);
            slotResult.setEntryCount(slot.entryCount);
            slotResult.setCurrentValues(slot.currentValues);
            slotResult.setInitialValues(slot.initialValues);
            slotResult.setEventCounter(slot.eventCounter);
            slotResult.setLastTime(slot.lastTime);
            slotResult.setDisplayName(slot.settings.displayName);
            slotResult.setCounterSync(slot.settings.counterSync);
            slotResult.setLastOtp(slot.lastOtp);
            slotResult.setAlgorithmCode(slot.settings.algorithmCode);
            SlotSettings settings = slot.settings;
            long exponent = settings.stepExponent;
            // Step length grows as a power of two of stepExponent. Without extendedStep, exponent
            // 3 gives 8 << 3 = 64. With extendedStep and exponent 9 it gives 15 << (9 % 8) = 30.
            // With extendedStep and exponent 5 the plain rule still applies, giving 256.
            slotResult.setStepLength(settings.extendedStep && exponent > 7L ? 15 << (int)(exponent % 8L) : 8 << (int)exponent);
            // Only algorithm types 1 to 4 get a name; any other value leaves the name unset.
            switch (slot.algorithmType) {
                case 1: {
                    slotResult.setAlgorithmName(CryptoHelper.decodeString(StringLookup.get(5843)));
                    break;
                }
                case 2: {
                    slotResult.setAlgorithmName(CryptoHelper.decodeString(StringLookup.get(5842)));
                    break;
                }
                case 3: {
                    slotResult.setAlgorithmName(CryptoHelper.decodeString(StringLookup.get(5841)));
                    break;
                }
                case 4: {
                    slotResult.setAlgorithmName(CryptoHelper.decodeString(StringLookup.get(5840)));
                }
            }
            slotResult.setDescription(slot.settings.description);
        }
        return slotResult;
    }

    /**
     * Shared verification path. resetPincodeAlgorithm carries the serial, otp the main response,
     * pin the optional second response, and override plus challengeOverride the optional password
     * and salt. encryptedPassword holds the decoded session bytes. The steps are: load and refuse
     * restricted sessions; get the challenge key; check lengths, formats and check digits; strip
     * check digits and convert to hex; optionally decrypt with a password key; derive and check
     * the first key, and a second when needed; update counters; then store the encrypted
     * challenge. The session's secrets are wiped before each return.
     */
    private static OtpResult generateResponse(String resetPincodeAlgorithm, String otp, String pin, String override, String challengeOverride, byte[] secret, int secretLength, byte[] secret2, boolean useFirstEPIN, boolean secondChallenge, String enabledSlots, byte[] encryptedPassword, byte[] userPin) throws SessionException {
        String response = otp;
        DigipassSession session = DigipassSession.loadSession(encryptedPassword, userPin, resetPincodeAlgorithm);
        if (session.params.restrictedMode) {
            session.wipeSecrets();
            return DigipassSession.errorResult(-4078);
        }
        // The key returned here (chall) is what gets encrypted into the storage key on success, so
        // it is wiped on every later return.
        Verifier.ChallengeResult codeResult = DigipassSession.computeChallenge(session, secret, secretLength, secret2, useFirstEPIN, enabledSlots);
        if (codeResult.getReturnCode() != 0) {
            session.wipeSecrets();
            return DigipassSession.errorResult(codeResult.getReturnCode());
        }
        byte[] chall = codeResult.key;
        boolean singleKey = true;
        // True when either the password or the salt is non-empty; it relaxes the second-code check
        // digit rule and the truncation rule in updateSlotCounters.
        boolean hasPassword = !(CryptoHelper.isEmpty(override) && CryptoHelper.isEmpty(challengeOverride));
        int blockLength = session.params.hexMode ? 16 : 20;
        SessionParams sessionParams = session.params;
        // Expected length is one or two blocks plus an optional check digit. Decimal mode with a
        // doubled response and check digit needs 20 * 2 + 1 = 41 characters; hex mode, single
        // block, no check digit needs 16.
        int expectedLength = blockLength * ((secondChallenge ? sessionParams.doubleSecondResponse : sessionParams.doubleFirstResponse) ? 2 : 1) + (session.params.checkDigitEnabled ? 1 : 0);
        int code;
        if (otp.length() != expectedLength) {
            code = -4012;
        } else if (session.params.hexMode ? !CryptoHelper.isHexString(otp) : !CryptoHelper.isDecimalString(otp)) {
            code = -4013;
        } else if (session.params.checkDigitEnabled && !DigipassSession.checkCheckDigit((resetPincodeAlgorithm.length() == 10 ? resetPincodeAlgorithm.substring(3) : resetPincodeAlgorithm) + otp, session.params.hexMode)) {
            code = -4023;
        } else if (!CryptoHelper.isEmpty(pin)) {
            if (session.params.hexMode ? !CryptoHelper.isHexString(pin) : !CryptoHelper.isDecimalString(pin)) {
                // A malformed second code reports a different code depending on whether a password
                // was given.
                code = hasPassword ? -4021 : -4015;
            } else if (session.params.version >= 8 || !hasPassword) {
                SessionParams checkParams = session.params;
                boolean hex = checkParams.hexMode;
                String checked;
                // Older decimal sessions carry the second-code check digit over the hex form, so
                // the digits are converted first and checked in hex mode.
                if (checkParams.version <= 7 && !hex) {
                    checked = Codecs.DigitCodec.decimalToHex(pin);
                    hex = true;
                } else {
                    checked = pin;
                }
                code = DigipassSession.checkCheckDigit(checked, hex) ? 0 : -4016;
            } else {
                code = 0;
            }
        } else {
            code = 0;
        }
        if (code != 0) {
            session.wipeSecrets();
            CryptoHelper.wipe(chall);
            return DigipassSession.errorResult(code);
        }
        if (session.params.checkDigitEnabled) {
            // Drops the trailing check digit already verified above so it does not reach the key
            // derivation.
            response = otp.substring(0, otp.length() - 1);
        }
        String secondResponse;
        // From version 8 the second code's last character is its check digit and is removed here;
        // older versions remove it after hex conversion instead.
        if (!CryptoHelper.isEmpty(pin) && session.params.version >= 8) {
            secondResponse = pin.substring(0, pin.length() - 1);
        } else {
            secondResponse = pin;
        }
        // Decimal responses are converted to hex so every later step works on hex digits
        // regardless of mode.
        if (!session.params.hexMode) {
            response = Codecs.DigitCodec.decimalToHex(response);
            if (!CryptoHelper.isEmpty(secondResponse)) {
                secondResponse = Codecs.DigitCodec.decimalToHex(secondResponse);
            }
        }
        String trimmedSecond = !CryptoHelper.isEmpty(secondResponse) && session.params.version <= 7 ? secondResponse.substring(0, secondResponse.length() - 1) : secondResponse;
        // Held in one object so both strings can be cleared together at the end.
        SplitDigits serialNumber = new SplitDigits(response, trimmedSecond);
        String firstDigits = serialNumber.first;
        String secondDigits = serialNumber.second;
        KeyResult keyResult;
        unlock: {
            // Runs only when a password or salt was given; its output replaces the first and
            // second digit strings.
            if ((CryptoHelper.isEmpty(override) ? 0 : override.length()) + (CryptoHelper.isEmpty(challengeOverride) ? 0 : challengeOverride.length()) != 0) {
                boolean noSalt = CryptoHelper.isEmpty(challengeOverride);
                String fallback = StringLookup.get(5762);
                // A missing salt or password is replaced by the same fixed lookup string before
                // hashing, so the hash input is never just one of the two.
                String saltText = noSalt ? fallback : challengeOverride;
                byte[] digest = CryptoHelper.digest((byte)2, new StringBuilder().append(saltText).append(CryptoHelper.isEmpty(override) ? fallback : override).toString().getBytes()).getOutput();
                byte[] passwordKey = new byte[16];
                // Only the first 16 bytes of the digest are used as the password key.
                System.arraycopy(digest, 0, passwordKey, 0, 16);
                CryptoHelper.wipe(digest);
                SessionParams keyParams = session.params;
                if (keyParams.version <= 7) {
                    // For older versions the device key itself is stored encrypted under the
                    // password key and is decrypted in place here, so deriveKey below sees the
                    // plain device key.
                    byte[] decryptedKey = CryptoHelper.decrypt((byte)2, (byte)1, passwordKey, null, keyParams.deviceKey).getOutput();
                    System.arraycopy(decryptedKey, 0, session.params.deviceKey, 0, decryptedKey.length);
                    CryptoHelper.wipe(decryptedKey);
                    // Decrypts the first 16 hex characters (8 bytes), and the next 16 as well when
                    // the first response is doubled; newer versions decrypt the whole string in
                    // one call with mode 2.
                    String head = DigipassSession.computeDigits(firstDigits, passwordKey, (byte)1, 0, 16);
                    firstDigits = session.params.doubleFirstResponse ? head + DigipassSession.computeDigits(firstDigits, passwordKey, (byte)1, 16, 16) : head;
                } else {
                    firstDigits = DigipassSession.computeDigits(firstDigits, passwordKey, (byte)2, 0, firstDigits.length());
                }
                // Decrypts the counter section; its failure code stops the unlock block with no
                // key result.
                CodeResult recovered = DigipassSession.recoverDigits(session, secondDigits, passwordKey, secondChallenge);
                CryptoHelper.wipe(passwordKey);
                if (recovered.code != 0) {
                    CryptoHelper.wipe(passwordKey);
                    keyResult = new KeyResult(recovered.code);
                    break unlock;
                }
                secondDigits = recovered.digits;
                CryptoHelper.wipe(passwordKey);
                recovered.digits = null;
            }
            keyResult = new KeyResult(0, firstDigits, secondDigits);
        }
        if (keyResult.code != 0) {
            session.wipeSecrets();
            CryptoHelper.wipe(chall);
            serialNumber.first = null;
            serialNumber.second = null;
            return DigipassSession.errorResult(keyResult.code);
        }
        // Recorded in the session only if verification succeeds.
        boolean platformBound = !CryptoHelper.isEmpty(secret);
        String primary = keyResult.primary;
        String counters = keyResult.secondary;
        byte[] responseBytes = CryptoHelper.hexToBytes(primary);
        byte[] firstHalf = new byte[8];
        // The first 8 bytes of the response form the challenge for the first key.
        System.arraycopy(responseBytes, 0, firstHalf, 0, 8);
        byte[] firstKey = DigipassSession.deriveKey(session, firstHalf, false);
        // A null result means the key check passed and verification continues; any other result is
        // returned as is.
        OtpResult otpResult = DigipassSession.checkResponse(firstKey, session);
        verify: {
            if (otpResult != null) {
                CryptoHelper.wipe(responseBytes);
                CryptoHelper.wipe(firstHalf);
                CryptoHelper.wipe(firstKey);
            } else {
                byte[] combinedKey = new byte[16];
                System.arraycopy(firstKey, 0, combinedKey, 0, firstKey.length);
                // A second key is derived only when some slot needs one and the first check left
                // status 1, the status checkResponse sets on a valid key.
                if (session.hasFlaggedSlot() && session.state.status == 1) {
                    SessionParams keyParams = session.params;
                    // With a doubled response the second key comes from bytes 8 to 15; otherwise
                    // the first half is reused with the encrypt direction of deriveKey.
                    if (secondChallenge ? keyParams.doubleSecondResponse : keyParams.doubleFirstResponse) {
                        singleKey = false;
                    }
                    byte[] secondHalf = new byte[8];
                    if (!singleKey) {
                        System.arraycopy(responseBytes, 8, secondHalf, 0, 8);
                    }
                    byte[] secondKey = DigipassSession.deriveKey(session, singleKey ? firstHalf : secondHalf, singleKey);
                    otpResult = DigipassSession.checkResponse(secondKey, session);
                    if (otpResult != null) {
                        CryptoHelper.wipe(responseBytes);
                        CryptoHelper.wipe(firstHalf);
                        CryptoHelper.wipe(firstKey);
                        CryptoHelper.wipe(combinedKey);
                        CryptoHelper.wipe(secondHalf);
                        CryptoHelper.wipe(secondKey);
                        break verify;
                    }
                    // The second key is appended after the first; if no second key is derived, the
                    // rest of combinedKey stays zero.
                    System.arraycopy(secondKey, 0, combinedKey, firstKey.length, secondKey.length);
                    CryptoHelper.wipe(secondHalf);
                    CryptoHelper.wipe(secondKey);
                }
                // Counters are raised only after every key check has passed, so a rejected
                // response never moves them.
                int counterCode = DigipassSession.updateSlotCounters(counters, session, hasPassword, secondChallenge);
                if (counterCode != 0) {
                    CryptoHelper.wipe(responseBytes);
                    CryptoHelper.wipe(firstHalf);
                    CryptoHelper.wipe(firstKey);
                    CryptoHelper.wipe(combinedKey);
                    otpResult = DigipassSession.errorResult(counterCode);
                } else {
                    // The challenge key encrypted under combinedKey becomes the new first or
                    // second storage key, chosen by secondChallenge; only the first 16 bytes of
                    // the output are kept.
                    System.arraycopy(CryptoHelper.encrypt((byte)3, (byte)2, chall, null, combinedKey).getOutput(), 0, secondChallenge ? session.state.secondStorageKey : session.state.firstStorageKey, 0, 16);
                    SessionState sessionState = session.state;
                    SessionParams resetParams = session.params;
                    // A successful check restores the fatal countdown and retry counter to their
                    // configured limits.
                    sessionState.fatalCountdown = resetParams.fatalCounter;
                    sessionState.retriesLeft = resetParams.retryLimit;
                    sessionState.platformBound = platformBound;
                    otpResult = DigipassSession.resultWithState(0, session, 0);
                    CryptoHelper.wipe(responseBytes);
                    CryptoHelper.wipe(firstHalf);
                    CryptoHelper.wipe(firstKey);
                    CryptoHelper.wipe(combinedKey);
                }
            }
        }
        if (otpResult.getReturnCode() == 0) {
            // Only successful results carry the session bytes as their static vector.
            otpResult.setStaticVector(encryptedPassword);
        }
        session.wipeSecrets();
        CryptoHelper.wipe(chall);
        serialNumber.first = null;
        serialNumber.second = null;
        keyResult.primary = null;
        keyResult.secondary = null;
        return otpResult;
    }

    /**
     * Returns the decoded header. Versions 8 and up store the header length in bytes 2 and 3, plus
     * 4; for example bytes 0x00 and 0x4C give 76 + 4 = 80 bytes, which is 160 hex characters.
     * Lower versions use a fixed 56-byte header. A blob shorter than the header fails with -4018.
     */
    private static byte[] extractHeader(String blob) throws SessionException {
        int headerLength;
        if ((byte)(blob.charAt(3) - 48) >= 8) {
            byte[] prefix = CryptoHelper.hexToBytes(blob.substring(0, 8));
            headerLength = ((prefix[2] & 255) << 8) + (prefix[3] & 255) + 4;
        } else {
            headerLength = 56;
        }
        int length = blob.length();
        int hexLength = headerLength << 1;
        if (length < hexLength) {
            throw new SessionException(-4018);
        }
        return CryptoHelper.hexToBytes(blob.substring(0, hexLength));
    }

    /**
     * Maps each known result code to a looked-up message string; any code not listed falls through
     * to one default message.
     */
    public static String describeError(int errorCode) {
        switch (errorCode) {
            case -4999: {
                return CryptoHelper.decodeString(StringLookup.get(5839));
            }
            case -4059: {
                return CryptoHelper.decodeString(StringLookup.get(5838));
            }
            case 0: {
                return CryptoHelper.decodeString(StringLookup.get(5837));
            }
            case -4045: {
                return CryptoHelper.decodeString(StringLookup.get(5836));
            }
            case -4044: {
                return CryptoHelper.decodeString(StringLookup.get(5835));
            }
            case -4087: {
                return CryptoHelper.decodeString(StringLookup.get(5834));
            }
            case -4086: {
                return CryptoHelper.decodeString(StringLookup.get(5833));
            }
            case -4085: {
                return CryptoHelper.decodeString(StringLookup.get(5832));
            }
            case -4084: {
                return CryptoHelper.decodeString(StringLookup.get(5831));
            }
            case -4083: {
                return CryptoHelper.decodeString(StringLookup.get(5830));
            }
            case -4082: {
                return CryptoHelper.decodeString(StringLookup.get(5829));
            }
            case -4081: {
                return CryptoHelper.decodeString(StringLookup.get(5828));
            }
            case -4080: {
                return CryptoHelper.decodeString(StringLookup.get(5827));
            }
            case -4079: {
                return CryptoHelper.decodeString(StringLookup.get(5826));
            }
            case -4078: {
                return CryptoHelper.decodeString(StringLookup.get(5825));
            }
            case -4077: {
                return CryptoHelper.decodeString(StringLookup.get(5824));
            }
            case -4076: {
                return CryptoHelper.decodeString(StringLookup.get(5823));
            }
            case -4075: {
                return CryptoHelper.decodeString(StringLookup.get(5822));
            }
            case -4074: {
                return CryptoHelper.decodeString(StringLookup.get(5821));
            }
            case -4073: {
                return CryptoHelper.decodeString(StringLookup.get(5820));
            }
            case -4072: {
                return CryptoHelper.decodeString(StringLookup.get(5819));
            }
            case -4071: {
                return CryptoHelper.decodeString(StringLookup.get(5818));
            }
            case -4070: {
                return CryptoHelper.decodeString(StringLookup.get(5817));
            }
            case -4069: {
                return CryptoHelper.decodeString(StringLookup.get(5816));
            }
            case -4068: {
                return CryptoHelper.decodeString(StringLookup.get(5815));
            }
            case -4067: {
                return CryptoHelper.decodeString(StringLookup.get(5814));
            }
            case -4066: {
                return CryptoHelper.decodeString(StringLookup.get(5813));
            }
            case -4065: {
                return CryptoHelper.decodeString(StringLookup.get(5812));
            }
            case -4064: {
                return CryptoHelper.decodeString(StringLookup.get(5811));
            }
            case -4063: {
                return CryptoHelper.decodeString(StringLookup.get(5810));
            }
            case -4056: {
                return CryptoHelper.decodeString(StringLookup.get(5809));
            }
            case -4055: {
                return CryptoHelper.decodeString(StringLookup.get(5808));
            }
            case -4054: {
                return CryptoHelper.decodeString(StringLookup.get(5807));
            }
            case -4053: {
                return CryptoHelper.decodeString(StringLookup.get(5806));
            }
            case -4052: {
                return CryptoHelper.decodeString(StringLookup.get(5805));
            }
            case -4051: {
                return CryptoHelper.decodeString(StringLookup.get(5804));
            }
            case -4039: {
                return CryptoHelper.decodeString(StringLookup.get(5803));
            }
            case -4038: {
                return CryptoHelper.decodeString(StringLookup.get(5802));
            }
            case -4037: {
                return CryptoHelper.decodeString(StringLookup.get(5801));
            }
            case -4036: {
                return CryptoHelper.decodeString(StringLookup.get(5800));
            }
            case -4035: {
                return CryptoHelper.decodeString(StringLookup.get(5799));
            }
            case -4034: {
                return CryptoHelper.decodeString(StringLookup.get(5798));
            }
            case -4033: {
                return CryptoHelper.decodeString(StringLookup.get(5797));
            }
            case -4032: {
                return CryptoHelper.decodeString(StringLookup.get(5796));
            }
            case -4031: {
                return CryptoHelper.decodeString(StringLookup.get(5795));
            }
            case -4030: {
                return CryptoHelper.decodeString(StringLookup.get(5794));
            }
            case -4029: {
                return CryptoHelper.decodeString(StringLookup.get(5793));
            }
            case -4028: {
                return CryptoHelper.decodeString(StringLookup.get(5792));
            }
            case -4027: {
                return CryptoHelper.decodeString(StringLookup.get(5791));
            }
            case -4026: {
                return CryptoHelper.decodeString(StringLookup.get(5790));
            }
            case -4025: {
                return CryptoHelper.decodeString(StringLookup.get(5789));
            }
            case -4024: {
                return CryptoHelper.decodeString(StringLookup.get(5788));
            }
            case -4023: {
                return CryptoHelper.decodeString(StringLookup.get(5787));
            }
            case -4022: {
                return CryptoHelper.decodeString(StringLookup.get(5786));
            }
            case -4021: {
                return CryptoHelper.decodeString(StringLookup.get(5785));
            }
            case -4020: {
                return CryptoHelper.decodeString(StringLookup.get(5784));
            }
            case -4019: {
                return CryptoHelper.decodeString(StringLookup.get(5783));
            }
            case -4018: {
                return CryptoHelper.decodeString(StringLookup.get(5782));
            }
            case -4017: {
                return CryptoHelper.decodeString(StringLookup.get(5781));
            }
            case -4016: {
                return CryptoHelper.decodeString(StringLookup.get(5780));
            }
            case -4015: {
                return CryptoHelper.decodeString(StringLookup.get(5779));
            }
            case -4014: {
                return CryptoHelper.decodeString(StringLookup.get(5778));
            }
            case -4013: {
                return CryptoHelper.decodeString(StringLookup.get(5777));
            }
            case -4012: {
                return CryptoHelper.decodeString(StringLookup.get(5776));
            }
            case -4011: {
                return CryptoHelper.decodeString(StringLookup.get(5775));
            }
            case -4010: {
                return CryptoHelper.decodeString(StringLookup.get(5774));
            }
            case -4009: {
                return CryptoHelper.decodeString(StringLookup.get(5773));
            }
            case -4008: {
                return CryptoHelper.decodeString(StringLookup.get(5772));
            }
            case -4007: {
                return CryptoHelper.decodeString(StringLookup.get(5771));
            }
            case -4006: {
                return CryptoHelper.decodeString(StringLookup.get(5770));
            }
            case -4005: {
                return CryptoHelper.decodeString(StringLookup.get(5769));
            }
            case -4004: {
                return CryptoHelper.decodeString(StringLookup.get(5768));
            }
            case -4003: {
                return CryptoHelper.decodeString(StringLookup.get(5767));
            }
            case -4002: {
                return CryptoHelper.decodeString(StringLookup.get(5766));
            }
            case -4001: {
                return CryptoHelper.decodeString(StringLookup.get(5765));
            }
            default: {
                return CryptoHelper.decodeString(StringLookup.get(5764));
            }
        }
    }

    /**
     * Checks a full blob as used by restoreSession and parseBlob: null gives -4017, non-hex -4019,
     * too short or wrong length -4018. Unlike createResponse, hex is checked before length.
     */
    private static int validateInput(String blob) {
        if (blob == null) {
            return -4017;
        }
        if (!CryptoHelper.isHexString(blob)) {
            return -4019;
        }
        if (blob.length() <= 4) {
            return -4018;
        }
        if ((byte)(blob.charAt(3) - 48) <= 7) {
            // With the 112-character fixed header and the 14-character serial section these
            // lengths leave 16, 20, 32 or 40 characters for the response.
            if (blob.length() != 146 && blob.length() != 142 && blob.length() != 166 && blob.length() != 158) {
                return -4018;
            }
        } else if (blob.length() < 205 || blob.length() > 1964) {
            return -4018;
        }
        return 0;
    }

    /**
     * Kind 5 means unsupported. Otherwise the algorithm code, with bit 0x2000000 cleared, is
     * matched against three fixed sets giving kinds 1, 2 and 3, and any other code is classified
     * by slotMode.
     */
    public static byte classifySlot(Slot slot) {
        SlotSettings settings = slot.settings;
        byte kind;
        if (settings.unsupported) {
            kind = 5;
        } else {
            long code = Codecs.DigitCodec.toLong(settings.algorithmCode) & ~0x2000000L;
            kind = code != 20992L && code != 59393L
                    ? code != 255L && code != 721104L
                    ? code != 1037056L && code != 458752L && code != 479232L && code != 196608L && code != 217088L
                    && code != 5439488L && code != 6311936L ? DigipassSession.slotMode(slot) : (byte)3 : (byte)2 : (byte)1;
        }
        return kind;
    }

    /**
     * Decodes the session bytes, with userPin when given. Without a userPin the primary, secondary
     * and default levels are forced, the default being 0 for versions up to 7 and 7 above. The
     * supplied serial must be non-null: a 10-character serial replaces the stored one, while a
     * 7-character one keeps the stored prefix, so stored "ABC1234567" with "7654321" becomes
     * "ABC7654321".
     */
    public static DigipassSession loadSession(byte[] encryptedPassword, byte[] userPin, String resetPincodeAlgorithm) throws SessionException {
        DigipassSession digipassSession;
        if (userPin == null) {
            digipassSession = SessionCodec.decode(encryptedPassword);
            SessionState sessionState = digipassSession.state;
            sessionState.primaryLevel = 7;
            if (digipassSession.params.version <= 7) {
                sessionState.defaultLevel = 0;
            } else {
                sessionState.defaultLevel = 7;
            }
            digipassSession.state.secondaryLevel = 7;
        } else {
            digipassSession = SessionCodec.decode(encryptedPassword, userPin);
        }
        if (resetPincodeAlgorithm.length() == 10) {
            digipassSession.params.serialNumber = resetPincodeAlgorithm;
        } else {
            digipassSession.params.serialNumber = digipassSession.params.serialNumber.substring(0, 3) + resetPincodeAlgorithm;
        }
        return digipassSession;
    }

    /**
     * With secondChallenge the caller's 16-byte challenge is copied as the key and also applied to
     * the session as its storage key. Otherwise the key is derived from the platform secret and
     * enabled slots, and any failure code from either path is returned without a key.
     */
    public static Verifier.ChallengeResult computeChallenge(DigipassSession digipassSession, byte[] secret, int secretLength, byte[] challenge, boolean secondChallenge, String enabledSlots) throws SessionException {
        byte[] key;
        if (secondChallenge) {
            int code = DigipassSession.checkKeyLength(challenge);
            if (code != 0) {
                return new Verifier.ChallengeResult(code, null);
            }
            key = new byte[16];
            System.arraycopy(challenge, 0, key, 0, 16);
            Verifier.applyStorageKey(digipassSession, null, 0, null, 0, challenge, null);
        } else {
            Verifier.ChallengeResult codeResult = Verifier.deriveStorageKey(secret, secretLength, digipassSession, enabledSlots);
            if (codeResult.getReturnCode() != 0) {
                return codeResult;
            }
            key = codeResult.key;
        }
        return new Verifier.ChallengeResult(0, key);
    }

    /**
     * Compares the last character of value with the check character computed over the rest; value
     * must be non-empty.
     */
    private static boolean checkCheckDigit(String value, boolean hexMode) {
        char checkChar = value.charAt(value.length() - 1);
        String digits = value.substring(0, value.length() - 1);
        return checkChar == (char)DigipassSession.computeCheckChar(digits.getBytes(), digits.length(), !hexMode);
    }

    /**
     * Decrypts the hex characters from offset to offset + length and returns the result as hex;
     * offset 16 with length 16 decrypts characters 16 to 31, which is 8 bytes.
     */
    private static String computeDigits(String digits, byte[] key, byte mode, int offset, int length) {
        byte[] input = CryptoHelper.hexToBytes(digits.substring(offset, length + offset));
        byte[] output = CryptoHelper.decrypt((byte)2, mode, key, null, input).getOutput();
        String result = CryptoHelper.bytesToHex(output);
        CryptoHelper.wipe(input);
        CryptoHelper.wipe(output);
        return result;
    }

    // The leading hex digits give the length of each following counter value.
    private static CodeResult recoverDigits(DigipassSession digipassSession, String digits, byte[] key, boolean secondChallenge) {
        // Empty digits succeed with null digits, and later steps treat that as no counter data.
        boolean empty = CryptoHelper.isEmpty(digits);
        String joined = null;
        if (!empty) {
            int count;
            // With secondChallenge one length digit is assumed; otherwise there is one per
            // enabled, primary slot with counter sync.
            if (secondChallenge) {
                count = 1;
            } else {
                Slot[] sessionSlots = digipassSession.slots;
                count = 0;
                for (int i = 0; i < digipassSession.slotCount; ++i) {
                    if (sessionSlots[i].enabled && !sessionSlots[i].secondary && sessionSlots[i].settings.counterSync) {
                        count++;
                        count = (byte)count;
                    }
                }
            }
            if (digits.length() < count) {
                return new CodeResult();
            }
            // The result keeps the same length prefix followed by the decrypted values.
            String lengths = digits.substring(0, count);
            String rest = digits.substring(count);
            boolean odd = rest.length() % 2 != 0;
            // An odd-length section is padded by one character for hex decoding, and that
            // character is dropped again after decryption.
            byte[] restBytes = CryptoHelper.hexToBytes(odd ? rest + StringLookup.get(5763) : rest);
            // Older versions require exactly 32 encrypted bytes (64 hex characters) and use mode
            // 2; newer ones accept any length and use mode 3.
            if (digipassSession.params.version <= 7 && restBytes.length != 32) {
                CryptoHelper.wipe(restBytes);
                return new CodeResult();
            }
            byte[] plain = CryptoHelper.decrypt((byte)2, digipassSession.params.version <= 7 ? (byte)2 : (byte)3, key, null, restBytes).getOutput();
            String plainDigits = CryptoHelper.bytesToHex(plain);
            if (odd) {
                plainDigits = plainDigits.substring(0, plainDigits.length() - 1);
            }
            StringBuffer stringBuffer = new StringBuffer(lengths);
            int index = 0;
            int start = 0;
            while (index < count) {
                // Each length digit is hex, so a value is 0 to 15 characters. With prefix "35" and
                // plaintext "ABC12345" the result is "35ABC12345".
                int end = Integer.parseInt("" + lengths.charAt(index), 16) + start;
                if (end > plainDigits.length()) {
                    CryptoHelper.wipe(restBytes);
                    CryptoHelper.wipe(plain);
                    // On older versions a length overrunning the plaintext returns the input
                    // unchanged with success; newer versions fail with -4020.
                    if (digipassSession.params.version <= 7) {
                        return new CodeResult(0, digits);
                    }
                    return new CodeResult();
                }
                stringBuffer.append(plainDigits.substring(start, end));
                ++index;
                start = end;
            }
            joined = stringBuffer.toString();
            CryptoHelper.wipe(restBytes);
            CryptoHelper.wipe(plain);
        }
        return new CodeResult(0, joined);
    }

    /**
     * Builds an 8-byte IV from the serial's bytes, so the serial needs at least 10 bytes. For
     * "ABC1234567" it is 'A', 'B', 'C', '1'+'2' = 99, '3'+'4' = 103, '5'+'6' = 107, then '6' and
     * '7'; sums above 127 wrap in the byte cast. The second key is encrypted under the device key
     * (odd parity forced before version 8); the first is decrypted.
     */
    private static byte[] deriveKey(DigipassSession digipassSession, byte[] challenge, boolean second) {
        byte[] serialBytes = digipassSession.params.serialNumber.getBytes();
        byte[] iv = new byte[]{serialBytes[0], serialBytes[1], serialBytes[2], (byte)(serialBytes[3] + serialBytes[4]), (byte)(serialBytes[5] + serialBytes[6]), (byte)(serialBytes[7] + serialBytes[8]), serialBytes[8], serialBytes[9]};
        byte[] derived;
        if (second) {
            derived = CryptoHelper.encrypt((byte)2, (byte)2, digipassSession.params.deviceKey, iv, challenge).getOutput();
            if (digipassSession.params.version <= 7) {
                DESParameters.setOddParity(derived);
            }
        } else {
            derived = CryptoHelper.decrypt((byte)2, (byte)2, digipassSession.params.deviceKey, iv, challenge).getOutput();
        }
        return derived;
    }

    // Older versions validate the derived key by its parity; a mismatch counts as a failed attempt.
    private static OtpResult checkResponse(byte[] derived, DigipassSession digipassSession) {
        // Version 8 and up skip the parity test and always succeed here.
        if (digipassSession.params.version < 8) {
            byte[] adjusted = new byte[derived.length];
            System.arraycopy(derived, 0, adjusted, 0, derived.length);
            DESParameters.setOddParity(adjusted);
            boolean valid;
            int i = 0;
            while (true) {
                if (i >= derived.length) {
                    CryptoHelper.wipe(adjusted);
                    valid = true;
                    break;
                }
                if (derived[i] != adjusted[i]) {
                    CryptoHelper.wipe(adjusted);
                    valid = false;
                    break;
                }
                ++i;
            }
            if (!valid) {
                // A session that never passed a check (status 0) or has no retry limit fails
                // without any state change or encoded state.
                if (digipassSession.state.status == 0) {
                    return DigipassSession.errorResult(-4023);
                }
                SessionParams sessionParams = digipassSession.params;
                if (sessionParams.retryLimit == 0) {
                    return DigipassSession.errorResult(-4023);
                }
                SessionState sessionState = digipassSession.state;
                byte left = sessionState.retriesLeft;
                // With retries left, one is used and the encoded session is returned; for example
                // 3 left returns -4023 with 2.
                if (left > 0) {
                    sessionState.retriesLeft = (byte)(left - 1);
                    return DigipassSession.resultWithState(-4023, digipassSession, sessionState.retriesLeft);
                }
                // Under lock policy 0 exhausted retries wipe the secrets, set status 2 and return
                // -4024.
                if (sessionParams.lockPolicy == 0) {
                    digipassSession.wipeSecrets();
                    digipassSession.state.status = 2;
                    return DigipassSession.resultWithState(-4024, digipassSession, 0);
                }
                // Under other policies status becomes 3 and null is returned, which the caller
                // treats as permission to continue.
                sessionState.status = 3;
                return null;
            }
        }
        // Status 1 marks a passed key check; generateResponse reads it to decide on a second key.
        digipassSession.state.status = 1;
        return null;
    }

    /**
     * Parses length-prefixed hex counter values, one for each enabled counter-sync slot on the
     * requested side, in slot order. Each value raises that slot's event counter only if larger.
     * For "24" then "1A00FF", the first slot gets 0x1A = 26 and the second 0x00FF = 255; a stored
     * counter of 30 stays 30 for the first slot.
     */
    private static int updateSlotCounters(String digits, DigipassSession digipassSession, boolean hasPassword, boolean secondChallenge) {
        if (!CryptoHelper.isEmpty(digits)) {
            byte[] slotIds = new byte[8];
            Slot[] sessionSlots = digipassSession.slots;
            int count = 0;
            for (int i = 0; i < digipassSession.slotCount; ++i) {
                if (sessionSlots[i].enabled && sessionSlots[i].settings.counterSync && (secondChallenge && sessionSlots[i].secondary || !secondChallenge && !sessionSlots[i].secondary)) {
                    slotIds[count] = sessionSlots[i].id;
                    count++;
                    count = (byte)count;
                }
            }
            // Fewer characters than length digits fails with -4014.
            if (digits.length() < count) {
                return -4014;
            }
            String lengths = digits.substring(0, count);
            String values = digits.substring(count);
            int index = 0;
            int start = 0;
            while (index < count) {
                int end = Integer.parseInt("" + lengths.charAt(index), 16) + start;
                if (end > values.length()) {
                    // A truncated value is accepted silently for older sessions with a password,
                    // leaving the remaining counters unchanged.
                    if (digipassSession.params.version <= 7 && hasPassword) {
                        return 0;
                    }
                    return -4014;
                }
                String value = values.substring(start, end);
                byte slotId = slotIds[index];
                long counter = Long.parseLong(value, 16);
                if (counter > digipassSession.findSlot(slotId).eventCounter) {
                    digipassSession.findSlot(slotId).eventCounter = counter;
                }
                ++index;
                start = end;
            }
        }
        return 0;
    }

    /**
     * Like createResponse, but the serial and response are cut out of the blob itself by
     * parseBlob. salt goes to generateResponse as the challenge override, and userPin is both
     * length-checked in parseBlob and used to decode the session.
     */
    public static OtpResult createResponseFromBlob(String blob, String secondResponse, String password, String salt, byte[] secret, int secretLength, byte[] secret2, boolean useFirstEPIN, boolean secondChallenge, String enabledSlots, byte[] userPin) {
        OtpResult otpResult;
        try {
            Verifier.checkPlatformSecret(secret, secretLength);
            BlobParts blobParts = DigipassSession.parseBlob(blob, password, salt, userPin);
            if (blobParts.code != 0) {
                return DigipassSession.errorResult(blobParts.code);
            }
            otpResult = DigipassSession.generateResponse(blobParts.serial, blobParts.remainder, secondResponse, password, salt, secret, secretLength, secret2, useFirstEPIN, secondChallenge, enabledSlots, blobParts.header, userPin);
        }
        catch (SessionException sessionException) {
            otpResult = DigipassSession.errorResult(sessionException.getErrorCode());
        }
        catch (Exception exception) {
            otpResult = DigipassSession.fromException(exception);
        }
        return otpResult;
    }

    private static OtpResult fromException(Throwable throwable) {
        return new OtpResult(-4999, throwable);
    }

    /**
     * Packs the code with the current status, the re-encoded session and a remaining-attempts
     * count.
     */
    private static OtpResult resultWithState(int code, DigipassSession digipassSession, int remaining) {
        return new OtpResult(code, digipassSession.state.status, SessionCodec.encode(digipassSession), remaining);
    }

    // The serial suffix is spread over the characters that follow the header.
    private static BlobParts parseBlob(String blob, String password, String salt, byte[] encryptedPassword) {
        int code = DigipassSession.validateInput(blob);
        int index = 0;
        if (code == 0) {
            if ((byte)(blob.charAt(3) - 48) <= 7 ? encryptedPassword != null && encryptedPassword.length != 56
                    : encryptedPassword != null && (encryptedPassword.length < 80 || encryptedPassword.length > 306)) {
                code = -4005;
            } else if ((CryptoHelper.isEmpty(password) ? 0 : password.length()) + (CryptoHelper.isEmpty(salt) ? 0 : salt.length()) > 512) {
                code = -4022;
            } else {
                code = 0;
            }
        }
        if (code != 0) {
            return new BlobParts(code);
        }
        try {
            byte[] header = DigipassSession.extractHeader(blob);
            byte headerVersion = header[1];
            int step = headerVersion <= 7 ? 2 : 1;
            int offset = headerVersion <= 7 ? 1 : 0;
            int headerChars = header.length << 1;
            int span = step * 7;
            int length = blob.length();
            int end = headerChars + span;
            if (length < end) {
                throw new SessionException(-4018);
            }
            String section = blob.substring(headerChars, end);
            StringBuffer stringBuffer = new StringBuffer();
            for (; index < span; index += step) {
                stringBuffer.append(section.charAt(index + offset));
            }
            String serial = stringBuffer.toString();
            int serialSpan = 7 * (header[1] > 7 ? 1 : 2);
            int start = (header.length << 1) + serialSpan;
            if (blob.length() < start) {
                throw new SessionException(-4018);
            }
            // Everything after the serial section is the response that generateResponse checks
            // against its expected length.
            String remainder = blob.substring(start);
            return new BlobParts(code, header, serial, remainder);
        }
        catch (SessionException sessionException) {
            return new BlobParts(sessionException.getErrorCode());
        }
    }

    /**
     * Overwrites the nine secret buffers, including the device key, so no key can be derived from
     * this session afterwards; generateResponse calls it before returning.
     */
    public final void wipeSecrets() {
        CryptoHelper.wipe(this.state.firstSecret);
        CryptoHelper.wipe(this.state.firstStorageKey);
        CryptoHelper.wipe(this.state.secondSecret);
        CryptoHelper.wipe(this.state.secondStorageKey);
        CryptoHelper.wipe(this.params.deviceKey);
        CryptoHelper.wipe(this.state.firstDerivedKey);
        CryptoHelper.wipe(this.state.secondDerivedKey);
        CryptoHelper.wipe(this.state.firstSessionKey);
        CryptoHelper.wipe(this.state.secondSessionKey);
    }

    /**
     * Id 100 is reserved for the default slot; otherwise the first slot with a matching id wins,
     * and null is returned when none matches.
     */
    public final Slot findSlot(int slotId) {
        if (slotId == 100) {
            return this.defaultSlot;
        }
        for (int i = 0; i < this.slotCount; ++i) {
            if (this.slots[i].id != slotId) continue;
            return this.slots[i];
        }
        return null;
    }

    /**
     * Sets a slot's enabled flag and returns the re-encoded session. The change is allowed only
     * when isLocked is true (else -4031), and the id must lie in 1 to slotCount (else -4032). The
     * slot is then looked up by id, not by position.
     */
    public static ActivationResult activateSlot(byte[] encryptedPassword, byte[] userPin, int slotId, boolean activate) {
        ActivationResult activationResult;
        try {
            DigipassSession digipassSession = SessionCodec.decode(encryptedPassword, userPin);
            if (!digipassSession.isLocked()) {
                return new ActivationResult(-4031, SessionCodec.encode(digipassSession));
            }
            if (slotId <= 0 || slotId > digipassSession.slotCount) {
                return new ActivationResult(-4032, SessionCodec.encode(digipassSession));
            }
            digipassSession.findSlot(slotId).enabled = activate;
            activationResult = new ActivationResult(0, SessionCodec.encode(digipassSession));
        }
        catch (SessionException sessionException) {
            activationResult = new ActivationResult(sessionException.getErrorCode());
        }
        catch (Exception exception) {
            activationResult = new ActivationResult(-4999, exception);
        }
        return activationResult;
    }

    /**
     * Negative once the timestamp, in seconds, has passed.
     */
    public static long secondsUntil(long timestamp) {
        return timestamp - System.currentTimeMillis() / 1000L;
    }

    /**
     * Null gives -4007 and any length other than 16 gives -4008.
     */
    public static int checkKeyLength(byte[] key) {
        if (key == null) {
            return -4007;
        }
        if (key.length != 16) {
            return -4008;
        }
        return 0;
    }

    /**
     * Computes a check character by folding each digit into an accumulator modulo base, doubling
     * it and reducing modulo base + 1. Decimal "12": start 10; '1' gives 11, reduced to 1, doubled
     * to 2; '2' gives 4, doubled to 8; check is 11 - 8 = 3, so '3'. A result equal to base becomes
     * 0, values of 10 and up become letters from 'A'. A null or short array, or any non-digit,
     * returns -1.
     */
    public static byte computeCheckChar(byte[] digits, int length, boolean decimal) {
        if (digits != null && digits.length >= length) {
            byte base = (byte)(decimal ? 10 : 16);
            byte modulus = (byte)(base + 1);
            byte accumulator = base;
            for (int i = 0; i < length; ++i) {
                byte digit = Codecs.DigitCodec.digitValue(digits[i]);
                if (digit < 0) {
                    return -1;
                }
                byte sum = (byte)(accumulator + digit);
                if (sum > base) {
                    sum -= base;
                }
                accumulator = (byte)(sum << 1);
                if (accumulator > modulus) {
                    accumulator -= modulus;
                }
            }
            int check = (byte)(modulus - accumulator);
            if (check == base) {
                check = 0;
            }
            if (check < 10) {
                check += 48;
            } else {
                check += 65;
                check -= 10;
            }
            return (byte)check;
        }
        return -1;
    }

    /**
     * Kind 1 for no entries, kind 2 for a single unchanged entry or shared entries. Otherwise kind
     * 4 when the first current value and the time reference are both zero, else kind 3.
     */
    public static byte slotMode(Slot slot) {
        byte entryCount = slot.entryCount;
        if (entryCount == 0) {
            return 1;
        }
        if (entryCount != 1 || slot.currentValues[0] != slot.initialValues[0]) {
            SlotSettings settings = slot.settings;
            if (!settings.sharedEntries) {
                if (slot.entryCount > 0 && slot.currentValues[0] == 0 && settings.timeReference == 0L) {
                    return 4;
                }
                return 3;
            }
        }
        return 2;
    }

    /**
     * Returns true only when slot sync is enabled, at least one slot on the requested side exists,
     * and every slot on that side is of kind 1 to 4, not in challenge mode, without an extended
     * step and with OTP enabled; the first failing slot returns false.
     */
    public static boolean hasAnyUsableSlot(DigipassSession digipassSession, boolean secondary) {
        if (!digipassSession.params.slotSyncEnabled) {
            return false;
        }
        Slot[] sessionSlots = digipassSession.slots;
        boolean usable = false;
        for (int i = 0; i < digipassSession.slotCount; ++i) {
            Slot slot = sessionSlots[i];
            if (secondary && slot.secondary || !secondary && !slot.secondary) {
                byte kind = DigipassSession.classifySlot(slot);
                boolean known = kind == 3 | (kind == 1 | kind == 2 | kind == 4);
                SlotSettings settings = slot.settings;
                usable = known & !settings.challengeMode & !settings.extendedStep & settings.otpEnabled;
                if (!usable) {
                    return usable;
                }
            }
        }
        return usable;
    }

    /**
     * Hashes data into a numeric OTP, or returns null when data is empty or neither restricted
     * mode nor an active requirement applies. The requirement holds when forced, or when sync is
     * active and the slots qualify. The first 4 digest bytes form the value. With hashBits 20 and
     * no digits it keeps the top 20 bits (shift 12). Restricted mode shifts 5 more, then appends 5
     * bits of extensionValue. A non-zero hashDigits keeps that many decimal digits, 6 giving value
     * mod 1,000,000.
     */
    public static byte[] computeOtp(DigipassSession digipassSession, Slot slot, String data, boolean forced) {
        boolean usable = DigipassSession.hasAnyUsableSlot(digipassSession, slot.secondary);
        int i = 0;
        int required = !forced && (!digipassSession.state.slotSyncActive || !usable) ? 0 : 1;
        byte[] otp;
        if (!CryptoHelper.isEmpty(data) && (digipassSession.params.restrictedMode || required != 0)) {
            long value = Codecs.DigitCodec.toLong(Codecs.DigitCodec.subArray(CryptoHelper.digest((byte)3, data.getBytes()).getOutput(), 0, 4));
            SessionParams sessionParams = digipassSession.params;
            if (sessionParams.hashDigits == 0) {
                value >>= 32 - sessionParams.hashBits + (sessionParams.restrictedMode ? 5 : 0);
            }
            if (digipassSession.params.restrictedMode) {
                value = (value << 5) + digipassSession.state.extensionValue;
            }
            if (digipassSession.params.hashDigits != 0) {
                long modulus = 1L;
                for (; i < digipassSession.params.hashDigits; ++i) {
                    modulus *= 10L;
                }
                value %= modulus;
            }
            otp = Codecs.DigitCodec.longToBytes(value);
        } else {
            otp = null;
        }
        return otp;
    }

    /**
     * Parses an info string and copies its fields into KeyMaterial, several of them under two
     * names. Three parser codes map to -4069, -4068 and -4067, and any other failure becomes -4999
     * with the parser's cause.
     */
    public static InfoResult parseInfo(String data) {
        InfoParseResult parseResult = CryptoHelper.parseInfoString(data);
        InfoResult infoResult;
        if (parseResult.getReturnCode() == 0) {
            InfoData infoData = parseResult.getInfo();
            KeyMaterial keyMaterial = new KeyMaterial();
            keyMaterial.label = infoData.label;
            keyMaterial.issuer = infoData.issuer;
            keyMaterial.expiresAt = infoData.expiresAt;
            keyMaterial.keyValue = infoData.keyValue;
            keyMaterial.format = infoData.format;
            keyMaterial.algorithm = infoData.algorithm;
            keyMaterial.keyId = infoData.keyId;
            keyMaterial.createdAt = infoData.createdAt;
            keyMaterial.keyLength = infoData.keyLength;
            // The message's serial number, token label, type, status and data are read under these names.
            keyMaterial.serialNumber = infoData.label;
            keyMaterial.tokenLabel = infoData.issuer;
            keyMaterial.type = infoData.format;
            keyMaterial.status = infoData.algorithm;
            keyMaterial.data = keyMaterial.payload = infoData.keyId;
            keyMaterial.encrypted = infoData.encrypted;
            infoResult = new InfoResult(0, keyMaterial);
        } else {
            switch (parseResult.getReturnCode()) {
                case -4215: {
                    infoResult = new InfoResult(-4069);
                    break;
                }
                case -4214: {
                    infoResult = new InfoResult(-4068);
                    break;
                }
                case -4213: {
                    infoResult = new InfoResult(-4067);
                    break;
                }
                default: {
                    infoResult = new InfoResult(-4999, parseResult.getCause());
                    break;
                }
            }
        }
        return infoResult;
    }

    /**
     * Result of recoverDigits; the no-argument form means failure with -4020.
     */
    static final class CodeResult {
        public int code;
        public String digits;

        public CodeResult() {
            this(-4020, null);
        }

        public CodeResult(int code, String digits) {
            this.code = code;
            this.digits = digits;
        }
    }

    /**
     * Code plus the first and second digit strings produced by the unlock step; generateResponse
     * clears both strings once done.
     */
    static final class KeyResult {
        public int code;
        public String primary;
        public String secondary;

        public KeyResult(int code) {
            this(code, null, null);
        }

        public KeyResult(int code, String primary, String secondary) {
            this.code = code;
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    static final class SplitDigits {
        public String first;
        public String second;

        public SplitDigits(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Validation code plus the decoded blob bytes, which are set only when the code is 0.
     */
    static final class ParseResult {
        public int code;
        public byte[] bytes;

        public ParseResult(int code) {
            this(code, null);
        }

        public ParseResult(int code, byte[] bytes) {
            this.code = code;
            this.bytes = bytes;
        }
    }

    /**
     * Output of parseBlob; header, serial and remainder are null unless the code is 0.
     */
    static final class BlobParts {
        public int code;
        public byte[] header;
        public String serial;
        public String remainder;

        public BlobParts(int code) {
            this(code, null, null, null);
        }

        public BlobParts(int code, byte[] header, String serial, String remainder) {
            this.code = code;
            this.header = header;
            this.serial = serial;
            this.remainder = remainder;
        }
    }
}
