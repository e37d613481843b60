/*
 * Drives one whole play-through against a local GameServer on port 80. The activity starts and the
 * service it asks for is started. Then the account plug-in logs in, reports a role, pays, logs out
 * and exits. The main looper is drained after login and again at the end, so the work the plug-ins
 * post actually runs.
 */
package net.elririo.xms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import gameserver.GameServer;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxMessageService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: plays the hosts' part (Android, the engine and its scripts) and runs each job once. */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

	@Test
	public void play() throws Exception {
		// Sends Log output to stdout, so each result logged during the run can be followed.
		ShadowLog.stream = System.out;
		GameServer server = new GameServer().start();
		try {
			XmsActivity activity = Robolectric.buildActivity(XmsActivity.class).setup().get();
			Intent service = shadowOf(activity.getApplication()).getNextStartedService();
			Robolectric.buildService(Cocos2dxMessageService.class, service).create().startCommand(0, 1);

			IAccBase acc = new IAccBase(activity);
			IAPBase iap = new IAPBase(activity);
			acc.login();
			shadowOf(Looper.getMainLooper()).idle();
			Hashtable<String, String> role = new Hashtable<String, String>();
			role.put("para1", "{\"AppUserId\":\"42\",\"AppUserName\":\"Li\",\"grade\":\"3\",\"serverId\":\"2\",\"serverName\":\"S2\"}");
			acc.createRole(role);
			Hashtable<String, String> product = new Hashtable<String, String>();
			product.put("para1", "6");
			product.put("para2", "gems");
			product.put("para3", "60 gems");
			// This is the same trade-number shape that PluginsTest uses for an order reaching the
			// SDK; a bare "100" fails there with a remote-call error.
			product.put("para4", "100_2_42_");
			product.put("para6", "");
			iap.payForProduct(product);
			acc.logout();
			acc.gameExit();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Stopped in finally so port 80 is freed even when a step throws, and later tests can
			// bind it.
			server.stop();
		}
	}
}
