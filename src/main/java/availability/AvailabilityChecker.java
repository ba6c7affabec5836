package availability;

import android.content.Context;

/** Written from its callers: the original is absent. The Play services availability facade over {@link PlayServicesUtil}. */
public class AvailabilityChecker{
	private static final AvailabilityChecker INSTANCE = new AvailabilityChecker();

	public static AvailabilityChecker getInstance(){
		return INSTANCE;
	}

	/** 0 when Play services of at least that version is usable, else the status code. */
	public int check(Context context, int minApkVersion){
		return PlayServicesUtil.isGooglePlayServicesAvailable(context, minApkVersion);
	}

	/** The installed Play services version code, 0 when it is not installed. */
	public int getVersionCode(Context context){
		return PlayServicesUtil.getInstalledVersionCode(context);
	}
}
