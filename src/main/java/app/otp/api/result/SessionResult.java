package app.otp.api.result;

/**
 * Written from its callers: the original is absent. A restored session as DigipassSession.restoreSession reports it.
 * The getters TokenDecoder calls read the fields the engine sets under other names: getLabel = serial number,
 * isAvailable = PIN protection, getLength/getOffset = minimum/maximum PIN length, getKind = check level,
 * isValid = hex mode, isLocked = lock on failure, isSealed = platform bound, isCertified = fatal counter on,
 * isEnabled = slot sync available, isExtended = double first response, getData = device key,
 * getType = storage version, getMode = default level.
 */
public class SessionResult {
    private final int returnCode;
    private final Exception cause;
    private byte version;
    private byte status;
    private String serialNumber;
    private boolean protectionEnabled;
    private boolean platformBound;
    private byte minimumLength;
    private byte maximumLength;
    private byte checkLevel;
    private boolean fatalEnabled;
    private boolean lockOnFailure;
    private byte fatalCounter;
    private byte fatalCountdown;
    private byte retryLimit;
    private byte retriesLeft;
    private boolean slotSyncAvailable;
    private boolean doubleFirstResponse;
    private boolean doubleSecondResponse;
    private boolean hexMode;
    private boolean checkDigitEnabled;
    private long timestamp;
    private byte[] deviceKey;
    private long creationTime;
    private String modelName;
    private byte storageVersion;
    private byte primaryLevel;
    private byte secondaryLevel;
    private byte defaultLevel;
    private boolean slotSyncActive;
    private long eventCounter;
    private boolean restrictedMode;
    private SlotResult defaultSlot;
    private int hashBits;
    private long extensionValue;
    private long lastSyncTime;
    private long lastActivity;
    private int activityCount;
    private SlotResult[] slots;

    public void setVersion(byte version) {
        this.version = version;
    }

    public byte getVersion() {
        return this.version;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public byte getStatus() {
        return this.status;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getLabel() {
        return this.serialNumber;
    }

    public void setProtectionEnabled(boolean protectionEnabled) {
        this.protectionEnabled = protectionEnabled;
    }

    public boolean isAvailable() {
        return this.protectionEnabled;
    }

    public void setPlatformBound(boolean platformBound) {
        this.platformBound = platformBound;
    }

    public boolean isSealed() {
        return this.platformBound;
    }

    public void setMinimumLength(byte minimumLength) {
        this.minimumLength = minimumLength;
    }

    public byte getLength() {
        return this.minimumLength;
    }

    public void setMaximumLength(byte maximumLength) {
        this.maximumLength = maximumLength;
    }

    public byte getOffset() {
        return this.maximumLength;
    }

    public void setCheckLevel(byte checkLevel) {
        this.checkLevel = checkLevel;
    }

    public byte getKind() {
        return this.checkLevel;
    }

    public void setFatalEnabled(boolean fatalEnabled) {
        this.fatalEnabled = fatalEnabled;
    }

    public boolean isCertified() {
        return this.fatalEnabled;
    }

    public void setLockOnFailure(boolean lockOnFailure) {
        this.lockOnFailure = lockOnFailure;
    }

    public boolean isLocked() {
        return this.lockOnFailure;
    }

    public void setFatalCounter(byte fatalCounter) {
        this.fatalCounter = fatalCounter;
    }

    public void setFatalCountdown(byte fatalCountdown) {
        this.fatalCountdown = fatalCountdown;
    }

    public void setRetryLimit(byte retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setRetriesLeft(byte retriesLeft) {
        this.retriesLeft = retriesLeft;
    }

    public void setSlotSyncAvailable(boolean slotSyncAvailable) {
        this.slotSyncAvailable = slotSyncAvailable;
    }

    public boolean isEnabled() {
        return this.slotSyncAvailable;
    }

    public void setDoubleFirstResponse(boolean doubleFirstResponse) {
        this.doubleFirstResponse = doubleFirstResponse;
    }

    public boolean isExtended() {
        return this.doubleFirstResponse;
    }

    public void setDoubleSecondResponse(boolean doubleSecondResponse) {
        this.doubleSecondResponse = doubleSecondResponse;
    }

    public void setHexMode(boolean hexMode) {
        this.hexMode = hexMode;
    }

    public boolean isValid() {
        return this.hexMode;
    }

    public void setCheckDigitEnabled(boolean checkDigitEnabled) {
        this.checkDigitEnabled = checkDigitEnabled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    public byte[] getData() {
        return this.deviceKey;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return this.modelName;
    }

    public void setStorageVersion(byte storageVersion) {
        this.storageVersion = storageVersion;
    }

    public byte getType() {
        return this.storageVersion;
    }

    public void setPrimaryLevel(byte primaryLevel) {
        this.primaryLevel = primaryLevel;
    }

    public void setSecondaryLevel(byte secondaryLevel) {
        this.secondaryLevel = secondaryLevel;
    }

    public void setDefaultLevel(byte defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    public byte getMode() {
        return this.defaultLevel;
    }

    public void setSlotSyncActive(boolean slotSyncActive) {
        this.slotSyncActive = slotSyncActive;
    }

    public void setEventCounter(long eventCounter) {
        this.eventCounter = eventCounter;
    }

    public long getEventCounter() {
        return this.eventCounter;
    }

    public void setRestrictedMode(boolean restrictedMode) {
        this.restrictedMode = restrictedMode;
    }

    public boolean isRestrictedMode() {
        return restrictedMode;
    }

    public void setDefaultSlot(SlotResult defaultSlot) {
        this.defaultSlot = defaultSlot;
    }

    public void setHashBits(int hashBits) {
        this.hashBits = hashBits;
    }

    public void setExtensionValue(long extensionValue) {
        this.extensionValue = extensionValue;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setLastActivity(long lastActivity) {
        this.lastActivity = lastActivity;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public void setSlots(SlotResult[] slots) {
        this.slots = slots;
    }

    public SlotResult[] getSlots() {
        return this.slots;
    }

    public SessionResult(int returnCode) {
        this(returnCode, null);
    }

    public SessionResult(int returnCode, Exception cause) {
        this.returnCode = returnCode;
        this.cause = cause;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    /**
     * One slot of the session. getCount = entry count, getMaxLengths = current values, getMinLengths = initial
     * values, supportsDisplay = counter sync.
     */
    public static class SlotResult {
        private byte id;
        private String label;
        private boolean enabled;
        private boolean secondary;
        private byte codeLength;
        private byte timeStep;
        private long startTime;
        private byte entryCount;
        private byte[] currentValues;
        private byte[] initialValues;
        private long eventCounter;
        private long lastTime;
        private String displayName;
        private boolean counterSync;
        private String lastOtp;
        private byte[] algorithmCode;
        private int stepLength;
        private String algorithmName;
        private String description;

        public void setId(byte id) {
            this.id = id;
        }

        public byte getId() {
            return this.id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setSecondary(boolean secondary) {
            this.secondary = secondary;
        }

        public void setCodeLength(byte codeLength) {
            this.codeLength = codeLength;
        }

        public void setTimeStep(byte timeStep) {
            this.timeStep = timeStep;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEntryCount(byte entryCount) {
            this.entryCount = entryCount;
        }

        public byte getCount() {
            return this.entryCount;
        }

        public byte getSlotCount() {
            return this.entryCount;
        }

        public void setCurrentValues(byte[] currentValues) {
            this.currentValues = currentValues;
        }

        public byte[] getMaxLengths() {
            return this.currentValues;
        }

        public byte[] getLengths() {
            return this.currentValues;
        }

        public void setInitialValues(byte[] initialValues) {
            this.initialValues = initialValues;
        }

        public byte[] getMinLengths() {
            return this.initialValues;
        }

        public void setEventCounter(long eventCounter) {
            this.eventCounter = eventCounter;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setCounterSync(boolean counterSync) {
            this.counterSync = counterSync;
        }

        public boolean supportsDisplay() {
            return this.counterSync;
        }

        public void setLastOtp(String lastOtp) {
            this.lastOtp = lastOtp;
        }

        public void setAlgorithmCode(byte[] algorithmCode) {
            this.algorithmCode = algorithmCode;
        }

        public void setStepLength(int stepLength) {
            this.stepLength = stepLength;
        }

        public void setAlgorithmName(String algorithmName) {
            this.algorithmName = algorithmName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }
}
