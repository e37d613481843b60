// Stand-in for the UC game SDK (a sign-in and billing service), written from its callers here.
// Sign-in always succeeds with a fresh sid, payment is unpaid and the exit dialog says stay,
// unless a test's own call (refuseLogin, setPaid, chooseExit) says otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();
	private UCCallbackListener<String> logoutListener;
	private String sid;
	private boolean refuseLogin, paid, exit;
	/** none, created, shown or destroyed. */
	public String floatButton = "none";
	public String extendDataType;
	public JSONObject extendData;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void refuseLogin(boolean refuse) {
		refuseLogin = refuse;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void chooseExit(boolean exit) {
		this.exit = exit;
	}

	private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		listener.callback(0, "init");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (refuseLogin) {
			listener.callback(-10, "login failed");
		} else {
			sid = UUID.randomUUID().toString().replace("-", "");
			listener.callback(0, "login ok");
		}
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		sid = null;
		logoutListener.callback(0, "logout");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		floatButton = "created";
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		floatButton = visible ? "shown" : "created";
	}

	public void destoryFloatButton(Activity activity) {
		floatButton = "destroyed";
	}

	public void submitExtendData(String type, JSONObject data) {
		extendDataType = type;
		extendData = data;
		Log.i("UCGameSDK", "submitExtendData " + type + " " + data);
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		if (paid) {
			listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount()));
		} else {
			listener.callback(-500, null);
		}
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		listener.callback(exit ? -702 : -703, exit ? "exit" : "continue");
	}
}
