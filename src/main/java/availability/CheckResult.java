package availability;

import android.util.Log;

import java.util.concurrent.Callable;

/** Written from its callers: the original is absent. The outcome of a certificate check: allowed, or why not. */
class CheckResult {
	private static final CheckResult SUCCESS = new CheckResult(true, null, null);

	final boolean allowed;
	private final String reason;
	private final Throwable cause;

	CheckResult(boolean allowed, String reason, Throwable cause){
		this.allowed = allowed;
		this.reason = reason;
		this.cause = cause;
	}

	static CheckResult success(){
		return SUCCESS;
	}

	static CheckResult failure(String reason){
		return new CheckResult(false, reason, null);
	}

	static CheckResult failureWithCause(String reason, Throwable cause){
		return new CheckResult(false, reason, cause);
	}

	/** A refusal whose reason is only worked out when it is logged. */
	static CheckResult deferred(Callable<String> reason){
		return new CheckResult(false, null, null){
			@Override
			String reason(){
				try{
					return reason.call();
				} catch (Exception e){
					throw new RuntimeException(e);
				}
			}
		};
	}

	String reason(){
		return reason;
	}

	/** Why a package's certificate was refused. */
	static String describe(String packageName, SignatureBase certificate, boolean allowTestKeys, boolean allowedWithTestKeys){
		String kind = allowedWithTestKeys ? "debug cert rejected" : "not allowed";
		return kind + ": pkg=" + packageName + ", cert hash=" + Integer.toHexString(certificate.hashCode())
				+ ", test keys allowed=" + allowTestKeys;
	}

	/** Logs the reason of a refusal. */
	void logResult(){
		if (!allowed && Log.isLoggable("CheckResult", Log.DEBUG)){
			Log.d("CheckResult", reason(), cause);
		}
	}
}
