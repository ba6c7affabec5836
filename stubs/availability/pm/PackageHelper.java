package availability.pm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import java.util.Arrays;

/** Stand-in for the Play services package manager wrapper (outside code), written from its callers. */
public class PackageHelper {
    private final Context context;

    private PackageHelper(Context context) {
        this.context = context;
    }

    public static PackageHelper from(Context context) {
        Context app = context.getApplicationContext();
        return new PackageHelper(app != null ? app : context);
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public String[] getPackagesForUid(int uid) {
        return context.getPackageManager().getPackagesForUid(uid);
    }

    /** The package's info; NameNotFoundException also when the package is not the uid's. */
    public PackageInfo getPackageInfoForUid(String packageName, int flags, int uid) throws PackageManager.NameNotFoundException {
        String[] packages = getPackagesForUid(uid);
        if (packages == null || !Arrays.asList(packages).contains(packageName)) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        return getPackageInfo(packageName, flags);
    }

    public int checkCallingOrSelfPermission(String permission) {
        return context.checkPermission(permission, Binder.getCallingPid(), Binder.getCallingUid());
    }

    /** Whether this app runs as an instant app. */
    public boolean isCallerExempt() {
        return context.getPackageManager().isInstantApp();
    }
}
