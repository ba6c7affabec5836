package lib.sdk.core.common.model.credentials;

/**
 * Written from its callers: the original is absent. One legacy profile as FileBackedStore reads
 * it and ProfileLoader migrates it into the credential state.
 */
public class ProfileData {
    private int formatVersion;
    private byte[] primaryData;
    private byte[] secondaryData;
    private long counter;
    private String serialNumber;
    private String name;
    private String description;
    private boolean active;
    private String label;

    public int getFormatVersion() { return formatVersion; }
    public void setFormatVersion(int formatVersion) { this.formatVersion = formatVersion; }
    public byte[] getPrimaryData() { return primaryData; }
    public void setPrimaryData(byte[] data) { this.primaryData = data; }
    public byte[] getSecondaryData() { return secondaryData; }
    public void setSecondaryData(byte[] data) { this.secondaryData = data; }
    public long getCounter() { return counter; }
    public void setCounter(long counter) { this.counter = counter; }
    public String getIdentifier() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getDisplayName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public boolean isProtected() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public String getTag() { return label; }
    public void setLabel(String label) { this.label = label; }
}
