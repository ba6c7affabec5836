package availability;

import java.util.Arrays;

/** Written from its callers: the original is absent. A known Google release certificate; the hash covers its first 25 bytes. */
final class GoogleReleaseCertificate extends LazyCertificate{
	private final byte[] certBytes;

	GoogleReleaseCertificate(byte[] bytes){
		super(Arrays.copyOfRange(bytes, 0, 25));
		this.certBytes = bytes;
	}

	@Override
	public byte[] computeBytes(){
		return certBytes;
	}
}
