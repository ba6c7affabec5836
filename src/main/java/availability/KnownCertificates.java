/*
 * Lists the known certificates; only index 0 is used when checking the first alone.
 */
package availability;

public final class KnownCertificates{

	public static final SignatureBase[] GOOGLE_CERTIFICATES = {
			new GoogleReleaseCertificate(SignatureBase.stringToBytes("")),
			new GoogleDebugCertificate(SignatureBase.stringToBytes(""))
	};
}
