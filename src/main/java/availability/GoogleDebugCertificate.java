package availability;

import java.util.Arrays;

/** Written from its callers: the original is absent. A known Google debug certificate; the hash covers its first 25 bytes. */
final class GoogleDebugCertificate extends LazyCertificate{
	private final byte[] certBytes;

	GoogleDebugCertificate(byte[] bytes){
		super(Arrays.copyOfRange(bytes, 0, 25));
		this.certBytes = bytes;
	}

	@Override
	public byte[] computeBytes(){
		return certBytes;
	}
}
