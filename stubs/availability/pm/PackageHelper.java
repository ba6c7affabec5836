package availability.pm;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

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

    /** The package's info, after checking that the package belongs to the uid. */
    public PackageInfo getPackageInfoForUid(String packageName, int flags, int uid) throws PackageManager.NameNotFoundException {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        appOps.checkPackage(uid, packageName);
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
