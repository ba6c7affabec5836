package availability;

import java.lang.ref.WeakReference;

public abstract class LazyCertificate extends SignatureBase{

	private static final WeakReference<byte[]> EMPTY_REF = new WeakReference<byte[]>(null);

	private WeakReference<byte[]> cachedBytes = EMPTY_REF;

	/**
	 * Creates an instance with some bytes.
	 * <p>
	 * Will fail if param is not 25 bytes.
	 *
	 * @param hash some bytes.
	 */
	public LazyCertificate(byte[] hash){

		super(hash);
	}

	/**
	 * Computes the certificate bytes; called again whenever the cached copy has been collected.
	 *
	 * @return the bytes to compute.
	 */
	public abstract byte[] computeBytes();

	/**
	 * Returns the cached bytes, computing them when the weak reference has been cleared.
	 */
	@Override
	public final byte[] getBytes(){

		synchronized (this){
			byte[] rawBytes = cachedBytes.get();
			if (rawBytes == null){
				rawBytes = computeBytes();
				this.cachedBytes = new WeakReference<byte[]>(rawBytes);
			}
			return rawBytes;
		}
	}
}
