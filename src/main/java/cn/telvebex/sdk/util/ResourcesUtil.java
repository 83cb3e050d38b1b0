package cn.telvebex.sdk.util;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourcesUtil {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context.getApplicationContext();
	}

	/**
	 * The app's string resource of that name.
	 */
	public static String getString(String name) {
		return sContext.getString(sContext.getResources().getIdentifier(name, "string", sContext.getPackageName()));
	}

	public static String getRString(String name) {
		return getString(name);
	}

}
