package cn.telvebex.gamebilling.api;

import android.os.Process;

import cn.telvebex.sdk.util.ResourcesUtil;

public class GameInterface {

	/**
	 * The billing package name, the string gc_billing_package_name.
	 */
	public static String getPackageName() {
		return ResourcesUtil.getString("gc_billing_package_name");
	}

	/**
	 * Ends the app's process when asked to.
	 */
	public static void killApp(boolean kill) {
		if (kill) {
			Process.killProcess(Process.myPid());
		}
	}

}
