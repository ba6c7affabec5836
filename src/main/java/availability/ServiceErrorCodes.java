package availability;

import app.main.___11;

/**
 * Holds the resource id of the generic error message.
 */

public final class ServiceErrorCodes{

	public static final int common_google_play_services_unknown_issue;

	static{
		common_google_play_services_unknown_issue = 0;
		___11.___33(ServiceErrorCodes.class, 53);
	}
}
