/*
 * Returns the versionName of the calling app's own package from PackageManager and throws
 * NameNotFoundException when the lookup fails; each call also stores the PackageInfo in a static
 * field.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {
	
	private static PackageInfo packageInfo;
	
	public static String getVersionName(Context context) throws	PackageManager.NameNotFoundException {
		
		PackageManager packageManager = context.getPackageManager();
		packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		
		return packageInfo.versionName;
	}
}
