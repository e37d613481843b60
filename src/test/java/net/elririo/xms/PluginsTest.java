/*
 * Exercises the account and payment plug-ins against a local GameServer and the shared UCGameSDK
 * object. Outcomes are read from InterfaceAcc.lastResult, InterfaceIAP.lastResult and the SDK's
 * public fields. Those statics and the SDK object outlive each test, so startGame resets them
 * before every test and stopServer frees port 80 after it. Work that the plug-ins post to the main
 * looper runs only when runPosted drains it, so each check of a posted result follows a runPosted
 * call.
 */
package net.elririo.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import org.cocos2dx.plugin.InterfaceAcc;
import org.cocos2dx.plugin.InterfaceIAP;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	/**
	 * defaultSDK returns one static object, so state set by one test carries into the next unless
	 * startGame resets it.
	 */
	private final UCGameSDK sdk = UCGameSDK.defaultSDK();
	private GameServer server;
	private IAccBase acc;
	private IAPBase iap;

	@Before
	public void startGame() throws Exception {
		server = new GameServer().start();
		XmsActivity activity = Robolectric.buildActivity(XmsActivity.class).setup().get();
		acc = new IAccBase(activity);
		iap = new IAPBase(activity);
		sdk.refuseLogin(false);
		sdk.setPaid(false);
		sdk.chooseExit(false);
		sdk.floatButton = "none";
		// Cleared so that a test expecting no result is not fooled by the previous test's result.
		InterfaceAcc.lastResult = null;
		InterfaceIAP.lastResult = null;
	}

	@After
	public void stopServer() {
		// Null when a test has already stopped the server itself, as the failing-login test does.
		if (server != null) {
			server.stop();
		}
	}

	private static void runPosted() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keys the values para1, para2 and so on in order; for example, paras("6", "gems") gives
	 * {para1=6, para2=gems}.
	 */
	private static Hashtable<String, String> paras(String... values) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		for (int i = 0; i < values.length; i++) {
			info.put("para" + (i + 1), values[i]);
		}
		return info;
	}

	@Test
	public void loginGivesServerAccountAndShowsFloatButton() {
		acc.login();
		runPosted();
		String sid = sdk.getSid();
		// The result is code 0, then accountId, sid and creator separated by tabs. The server
		// builds the accountId as "uc" plus the hex hash of the sid, which uc\w+ matches.
		assertTrue(InterfaceAcc.lastResult, InterfaceAcc.lastResult.matches("0 uc\\w+\t" + sid + "\tuc"));
		assertEquals("shown", sdk.floatButton);
	}

	@Test
	public void loginFailsOnRefusedSidFailedSignInServerDownOrBadAnswer() throws Exception {
		// Called directly with no looper drain, so this failure is set before the call returns.
		IAccBase.getServiceUidByToken("", "", "", "");
		assertEquals("2 fail", InterfaceAcc.lastResult);

		InterfaceAcc.lastResult = null;
		sdk.refuseLogin(true);
		acc.login();
		runPosted();
		assertEquals("2 fail", InterfaceAcc.lastResult);
		assertEquals("none", sdk.floatButton);

		InterfaceAcc.lastResult = null;
		sdk.refuseLogin(false);
		// With the server gone, the sid check cannot connect, and that must also end in 2 fail.
		server.stop();
		server = null;
		acc.login();
		runPosted();
		assertEquals("2 fail", InterfaceAcc.lastResult);

		InterfaceAcc.lastResult = null;
		// Binds the port the stopped server used and answers every path with state code 1, the
		// accepted code, but with no data object, so login still has to fail.
		HttpServer badServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		badServer.createContext("/", exchange -> {
			byte[] body = "{\"state\":{\"code\":\"1\"}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		badServer.start();
		acc.login();
		runPosted();
		badServer.stop(0);
		assertEquals("2 fail", InterfaceAcc.lastResult);
	}

	@Test
	public void logoutReachesGameListenerWhichDestroysFloatButton() {
		sdk.floatButton = "shown";
		acc.logout();
		runPosted();
		assertEquals("destroyed", sdk.floatButton);
	}

	@Test
	public void createRoleReportsRoleToUc() throws Exception {
		acc.createRole(paras("{\"AppUserId\":\"7\",\"AppUserName\":\"Li\",\"grade\":\"3\",\"serverId\":\"2\",\"serverName\":\"S2\"}"));
		assertEquals("loginGameRole", sdk.extendDataType);
		assertEquals("{\"roleId\":\"7\",\"roleName\":\"Li\",\"roleLevel\":\"3\",\"zoneId\":\"2\",\"zoneName\":\"S2\"}",
				sdk.extendData.toString());
	}

	@Test
	public void createRoleWithBadJsonReportsNothing() {
		sdk.extendDataType = null;
		acc.createRole(paras("not json"));
		acc.createRole(paras("{\"AppUserId\":\"7\",\"AppUserName\":\"Li\",\"grade\":\"3\",\"serverId\":\"2\"}"));
		assertNull(sdk.extendDataType);
	}

	@Test
	public void gameExitStaysOrEndsTheProcess() {
		sdk.floatButton = "shown";
		// With chooseExit(false), the SDK's exit dialog answers stay, so no exit status is asked
		// for, no result is sent and the float button is left shown.
		assertNull(ExitCatcher.run(() -> {
			acc.gameExit();
			runPosted();
		}));
		assertNull(InterfaceAcc.lastResult);
		assertEquals("shown", sdk.floatButton);

		// Now the SDK answers exit, so the plug-in reports 200 exit, destroys the float button and
		// asks for exit status 0.
		sdk.chooseExit(true);
		assertEquals(Integer.valueOf(0), ExitCatcher.run(() -> {
			acc.gameExit();
			runPosted();
		}));
		assertEquals("200 exit", InterfaceAcc.lastResult);
		assertEquals("destroyed", sdk.floatButton);
	}

	@Test
	public void paidProductSucceeds() {
		sdk.setPaid(true);
		iap.payForProduct(paras("6", "gems", "60 gems", "100_2_42_", "", "x"));
		runPosted();
		assertEquals("0 sucess!", InterfaceIAP.lastResult);
	}

	@Test
	public void unpaidOrBadTradeNumberFails() {
		// setPaid is still false from startGame, so the SDK answers -500, which the plug-in
		// reports as 2 failed.
		iap.payForProduct(paras("6", "gems", "60 gems", "100_2_42_", "", "x"));
		runPosted();
		assertEquals("2 failed", InterfaceIAP.lastResult);

		// A para4 of just "100" gives a different failure, code 1, than an unpaid order.
		iap.payForProduct(paras("6", "gems", "60 gems", "100", "", "x"));
		runPosted();
		assertEquals("1 remote call failed", InterfaceIAP.lastResult);
	}

	@Test
	public void smallPluginCallsSendNoResult() {
		// None of these calls reports to the scripts: both lastResult fields stay null, and
		// getSDKVersion returns a fixed string.
		acc.setAccount();
		iap.configDeveloperInfo(paras("cp"));
		iap.setDebugMode(true);
		assertEquals("Unknown version", iap.getSDKVersion());
		assertNull(InterfaceAcc.lastResult);
		assertNull(InterfaceIAP.lastResult);
	}
}
