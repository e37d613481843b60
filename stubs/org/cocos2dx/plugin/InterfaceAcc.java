// Stand-in for the cocos2d-x plug-in framework's account interface; onAccResult stands for handing
// the result to the game's scripts: it logs it and keeps the last one.
package org.cocos2dx.plugin;

import android.util.Log;

import java.util.Hashtable;

public class InterfaceAcc {
	public static String lastResult;

	public interface AccAdapter {
		void login();
		void logout();
		void setAccount();
		void gameExit();
		void createRole(Hashtable<String, String> cpInfo);
	}

	public static void onAccResult(AccAdapter adapter, int code, String msg) {
		lastResult = code + " " + msg;
		Log.i("InterfaceAcc", adapter + " result " + lastResult);
	}
}
