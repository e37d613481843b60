// Stand-in for the cocos2d-x plug-in framework's payment interface; onPayResult stands for handing
// the result to the game's scripts: it logs it and keeps the last one.
package org.cocos2dx.plugin;

import android.util.Log;

import java.util.Hashtable;

public class InterfaceIAP {
	public static String lastResult;

	public interface IAPAdapter {
		void configDeveloperInfo(Hashtable<String, String> cpInfo);
		void payForProduct(Hashtable<String, String> info);
		void setDebugMode(boolean debug);
		String getSDKVersion();
	}

	public static void onPayResult(IAPAdapter adapter, int code, String msg) {
		lastResult = code + " " + msg;
		Log.i("InterfaceIAP", adapter + " result " + lastResult);
	}
}
