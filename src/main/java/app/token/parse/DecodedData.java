package app.token.parse;

import app.token.model.DataElement;
import app.token.model.ElementList;
import app.token.model.ElementPair;

public class DecodedData {

	/**
	 * Fields keep Java defaults (false, 0, null) until the parser sets them; segments stays null
	 * unless pairs were built.
	 */
	private int version;
	private int kind;
	private boolean complete;
	private boolean secured;
	private boolean extended;
	private boolean signed;
	private boolean encrypted;
	/**
	 * Holds only the low two header bits, 0 to 3; the parser reuses this value as the element
	 * encoding version.
	 */
	private int length;
	public void setSigned(boolean aSigned) {
		this.signed = aSigned;
	}

	private DataElement primary;
	private DataElement secondary;
	private DataElement tertiary;


	private ElementPair[] segments;

	/**
	 * @return Returns the version.
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * @return Returns the complete.
	 */
	public boolean isComplete() {
		return complete;
	}

	/**
	 * @return Returns the secured.
	 */
	public boolean isSecured() {
		return secured;
	}

	public boolean isExtended() {
		return extended;
	}

	/**
	 * @return Returns the length.
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @return Returns the primary.
	 */
	public DataElement getPrimary() {
		return primary;
	}

	/**
	 * @return Returns the segments.
	 */
	public ElementPair[] getSegments() {
		return segments;
	}

	/**
	 * Header values the parser notes: kind (2 bits), length (3 bits), extension (4 bits) and the flag bit are read
	 * back by the getters below. The pairing of bits to getters is not known from the code and is this program's
	 * own: kind bit 2 = hasResponse, kind bit 1 = hasInformation; length bit 4 = isMessageOnly, 2 = isPromptEnabled,
	 * 1 = isValid; the extension is the slot id; the flag is isPromptRequired. Version, text, bytes and the element
	 * list have no reader.
	 */
	private int headerKind;
	private int headerLength;
	private int slot;
	private boolean promptRequired;

	public void noteFlag(boolean b) {
		this.promptRequired = b;
	}

	public void noteExtension(int extension) {
		this.slot = extension;
	}

	public void noteVersion(int version) {

	}

	public void noteText(String bits) {
	
	}

	public void noteKind(int kind) {
		this.headerKind = kind;
	}
	
	

	public void noteBytes(byte[] cryptoBuffer) {
	}

	public void noteElementList(ElementList list) {}

	public void noteLength(int length) {
		this.headerLength = length;
	}

	public boolean hasResponse() {
		return (headerKind & 2) != 0;
	}

	public boolean hasInformation() {
		return (headerKind & 1) != 0;
	}

	public boolean isMessageOnly() {
		return (headerLength & 4) != 0;
	}

	public boolean isPromptEnabled() {
		return (headerLength & 2) != 0;
	}

	public boolean isValid() {
		return (headerLength & 1) != 0;
	}

	public int getSlot() {
		return slot;
	}

	public boolean isPromptRequired() {
		return promptRequired;
	}

	public boolean isSigningRequired() {
		return signed;
	}

	public int getType() {
		return kind;
	}

	public DataElement getPassword() {
		return primary;
	}

	public DataElement getValue() {
		return secondary;
	}

	public DataElement getSerial() {
		return tertiary;
	}

	public ElementPair[] getPairs() {
		return segments;
	}

	/**
	 * @return Returns the tertiary.
	 */
	public DataElement getTertiary() {
		return tertiary;
	}

	/**
	 * @return Returns the secondary.
	 */
	public DataElement getSecondary() {
		return secondary;
	}

	/**
	 * @return Returns the signed.
	 */
	public boolean isSigned() {
		return signed;
	}

	/**
	 * @return Returns the encrypted.
	 */
	public boolean isEncrypted() {
		return encrypted;
	}

	/**
	 * @return Returns the kind.
	 */
	public int getKind() {
		return kind;
	}

	public void setTertiary(DataElement aTertiary) {
		this.tertiary = aTertiary;

	}

	public void setSecondary(DataElement aSecondary) {
		secondary = aSecondary;

	}

	public void setEncrypted(boolean aEncrypted) {
		this.encrypted = aEncrypted;

	}

	public void setKind(int aKind) {
		this.kind = aKind;

	}

	public void setExtended(boolean aExtended) {
		this.extended = aExtended;

	}

	public void setVersion(int aVersion) {
		this.version = aVersion;

	}

	public void setComplete(boolean aComplete) {
		this.complete = aComplete;

	}

	public void setLength(int aLength) {
		this.length = aLength;

	}

	public void setPrimary(DataElement aPrimary) {
		this.primary = aPrimary;

		
	}

	public void setSecured(boolean aEncrypted) {
		this.secured = aEncrypted;


	}

	

	public void setSegments(ElementPair[] aSegments) {
		this.segments = aSegments;

	}

}
