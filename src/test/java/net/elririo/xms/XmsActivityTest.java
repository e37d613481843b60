/*
 * Checks XmsActivity as the app's entry point. It is the package's launch target, sets channel
 * "uc" and cztype 1, is the context of the engine's view, and starts Cocos2dxMessageService. It
 * also ignores the back key and destroys the SDK float button when it is destroyed.
 */
package net.elririo.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCGameSDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxMessageService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class XmsActivityTest {

	@Test
	public void launcherStartsGameWithChannelFileAndMessageService() {
		XmsActivity activity = Robolectric.buildActivity(XmsActivity.class).setup().get();
		// If this package name differs from the one the app declares, getLaunchIntentForPackage
		// gives null and the next line throws.
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.cm.hmg.uc");
		assertEquals(XmsActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("uc", XmsActivity.channel);
		assertEquals(1, XmsActivity.cztype);
		assertEquals(Cocos2dxGLSurfaceView.getInstance().getContext(), activity);
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(Cocos2dxMessageService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void backKeyIsSwallowed() {
		XmsActivity activity = Robolectric.buildActivity(XmsActivity.class).setup().get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Both the down and up events are sent, because a back press that reached Activity's
		// default handling would finish the activity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void destroyingActivityDestroysFloatButton() {
		ActivityController<XmsActivity> controller = Robolectric.buildActivity(XmsActivity.class).setup();
		// Set by hand so that the check below shows destroy changed the value, not setup.
		UCGameSDK.defaultSDK().floatButton = "shown";
		controller.destroy();
		assertEquals("destroyed", UCGameSDK.defaultSDK().floatButton);
	}
}
