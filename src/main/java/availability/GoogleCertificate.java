package availability;

import java.util.Arrays;

/**
 * Certificate backed by a byte array; the hash is taken over its first 25 bytes.
 */

public final class GoogleCertificate extends SignatureBase{
	private final byte[] certBytes;

	public GoogleCertificate(byte[] bytes){
		super(Arrays.copyOfRange(bytes, 0, 25));
		this.certBytes = bytes;
	}

	@Override
	public final byte[] getBytes(){
		return this.certBytes;
	}
}
