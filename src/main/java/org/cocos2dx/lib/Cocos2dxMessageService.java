/*
 * Runs an Android service that, once started, waits a minute at a time on a background thread,
 * fetches a message and posts each non-empty one as a notification that opens the app's launcher
 * activity. onStartCommand builds the shared notification, manager and pending intent before
 * starting the thread, which reads those fields on every post.
 */
package org.cocos2dx.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cm.hmg.uc.R;

public class Cocos2dxMessageService extends Service {
	private static final String TAG = Cocos2dxMessageService.class.getSimpleName();
	private MessageThread messageThread = null;
	private static Context sContext = null;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	/**
	 * Starts at 1000 and rises by one per post, so each notify call uses a fresh id and adds a
	 * notification instead of replacing the previous one.
	 */
	private int messageNotificationId = 1000;
	private Notification messageNotification = null;
	private NotificationManager messageNotificationManager = null;
	
	public static void setContext(Context context) {
		Log.d(TAG, "setContext");
		sContext = context;
		if(sContext == null) {
			Log.d(TAG, "setContext err!!!!!");
		}
    }

	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service works only when started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand11");
		
		// Each start command rebuilds these shared objects; a running thread reads the new ones on
		// its next post.
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.ic_launcher_uc;
		messageNotification.tickerText = "new messsage";
		messageNotification.defaults = Notification.DEFAULT_SOUND;
        
        messageNotificationManager = (NotificationManager)getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        
        messageIntent = new Intent(Intent.ACTION_MAIN);  
        messageIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
        messageIntent.setClass(this, net.elririo.xms.XmsActivity.class);  
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
        
        messagePendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, messageIntent, 0);

		
		// Only the first start command starts the polling thread; later ones leave it running.
		if (messageThread == null) {
			messageThread = new MessageThread();
			messageThread.isRunning = true;
			messageThread.start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Ends the whole process, which also stops the polling thread, since nothing here sets
		// isRunning to false.
		System.exit(0);
		super.onDestroy();
	}
	
	// Polls for a message once a minute and posts each one as a new notification.
	class MessageThread extends Thread {
		public boolean isRunning = true;
		@Override
		public void run() {
			while(isRunning) {
				try {
					Thread.sleep(60000);
					String message = getservermessage();
					// Null and empty results are skipped, so they post nothing and use no id.
					if(message != null && !"".equals(message)) {
						messageNotification.setLatestEventInfo(getApplicationContext(), "new message", "tttt"+message, messagePendingIntent);
						messageNotificationManager.notify(messageNotificationId, messageNotification);
						messageNotificationId++;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public String getservermessage() {
		return "yes!";
	}

}
