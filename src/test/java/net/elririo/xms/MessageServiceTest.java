/*
 * Checks the message service that the game starts. Starting it twice adds one polling thread.
 * After its poll, the service has posted one notification, and tapping it reopens XmsActivity.
 * Destroying the service asks for exit status 0.
 */
package net.elririo.xms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.cm.hmg.uc.R;

import org.cocos2dx.lib.Cocos2dxMessageService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotification;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	/**
	 * Counts live threads whose class name ends in $MessageThread. This lets the test see how many
	 * polling loops the service runs without reaching into it.
	 */
	private static long pollingThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.getClass().getName().endsWith("$MessageThread")).count();
	}

	/** Waits out the service's one-minute poll in real time. */
	@Test
	public void serviceStartedByGamePostsMessageThatOpensGameThenEndsProcess() throws Exception {
		XmsActivity activity = Robolectric.buildActivity(XmsActivity.class).setup().get();
		Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
		long threadsBefore = pollingThreads();
		ServiceController<Cocos2dxMessageService> service =
				Robolectric.buildService(Cocos2dxMessageService.class, intent).create().startCommand(0, 1).startCommand(0, 2);
		// There are two startCommand calls but only one extra thread, so a second start must not
		// add a second loop.
		assertEquals(threadsBefore + 1, pollingThreads());
		// The extra second past the minute is margin, so the poll has fired before the checks
		// below.
		Thread.sleep(61000);

		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getNotification(1000);
		ShadowNotification shadow = shadowOf(notification);
		assertEquals("new message", shadow.getContentTitle());
		assertEquals("tttt" + service.get().getservermessage(), shadow.getContentText());
		assertEquals(R.drawable.ic_launcher_uc, notification.icon);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(XmsActivity.class.getName(), tap.getComponent().getClassName());

		// ExitCatcher turns the exit that destroy asks for into a returned status instead of
		// ending the test JVM.
		assertEquals(Integer.valueOf(0), ExitCatcher.run(service::destroy));
	}
}
