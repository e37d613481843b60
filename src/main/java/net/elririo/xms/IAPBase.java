/*
 * Bridges the cocos2d-x IAP plugin to the UC game SDK payment call. The constructor stores the
 * activity and itself in static fields, so the most recently constructed instance is the one every
 * payment uses and reports through. payForProduct builds a PaymentInfo from the product table and
 * posts the SDK call through PluginWrapper.runOnMainThread. Both the SDK callback and any
 * exception end in payResult: code 0 means success, 2 means the SDK reported failure or gave no
 * order data, and 1 means building or sending the request threw.
 */
package net.elririo.xms;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.Hashtable;

import org.cocos2dx.plugin.InterfaceIAP;
import org.cocos2dx.plugin.PluginWrapper;

public class IAPBase implements InterfaceIAP.IAPAdapter {
	private static final String LOG_TAG = "kxd";
	/**
	 * Static and shared by all instances, so each constructor overwrites it; the cast throws
	 * ClassCastException if the context is not an Activity.
	 */
	private static Activity mContext = null;
	private static boolean bDebug = false;

	private static IAPBase mAdapter = null;

	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		// Debug messages appear only after setDebugMode(true); warnings and errors are always
		// logged.
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	public IAPBase(Context context) {
		mContext = (Activity) context;
		mAdapter = this;
	}

	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
	}

	public void payForProduct(Hashtable<String, String> info) {
		Log.w(LOG_TAG, "payForProduct:info = " + info);
		final Hashtable<String, String> productInfo = info;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {

					String price = productInfo.get("para1");
					String name = productInfo.get("para2");
					String desc = productInfo.get("para3");
					String trade_no = productInfo.get("para4");
					String extInfo = productInfo.get("para6");
					// The millisecond difference from a fixed constant is appended to para4 with
					// no separator. A null para4 becomes the text null followed by the digits.
					long timeflag = System.currentTimeMillis()-1356969600000L;
					trade_no = trade_no+String.valueOf(timeflag);
					final PaymentInfo uc_pay_info=new PaymentInfo();  
					uc_pay_info.setCustomInfo(trade_no);
					uc_pay_info.setServerId(XmsActivity.serverId);
					
					Log.w(LOG_TAG, "payForProduct:price = " + price);
					Log.w(LOG_TAG, "payForProduct:name = " + name);
					Log.w(LOG_TAG, "payForProduct:desc = " + desc);
					Log.w(LOG_TAG, "payForProduct:trade_no = " + trade_no);
					Log.w(LOG_TAG, "payForProduct:extInfo = " + extInfo);
					
					// 角色ID取自订单号的第三段
					String user_roleId = trade_no.split("_")[2];
					// The split runs after the digits are appended, so para4 g_s_7_o with value
					// 123 gives g_s_7_o123 and role id 7. With only three segments the digits join
					// the role id, and fewer than three segments throws, which the catch reports
					// as code 1.
					String user_rolename ="玩家"+user_roleId;
					
					Log.w(LOG_TAG, "payForProduct:user_roleId = " + user_roleId);
					Log.w(LOG_TAG, "payForProduct:user_rolename = " + user_rolename);
					uc_pay_info.setRoleId(user_roleId);
					uc_pay_info.setRoleName(user_rolename);
					uc_pay_info.setNotifyUrl("http://game-server.example/interface/uc/pay.html");
					// A null or non-numeric para1 throws here before the SDK is called, which ends
					// in payResult(1).
					uc_pay_info.setAmount(Float.parseFloat(price));
					UCCallbackListener<OrderInfo> chargeCallback = new UCCallbackListener<OrderInfo>() {  
						  
						@Override  
				        public void callback(int statusCode, OrderInfo data) {  
							// Success needs both status 0 and non-null order data; every other
							// case reports code 2.
							if(statusCode == 0){
					            // 判断充值是否成功  
					            if (data != null) {  
					                String ordereId = data.getOrderId();  
					                float orderAmount = data.getOrderAmount();  
					                int payWay = data.getPayWay();  
					                // 此订单支付方式名称  
					                String payWayName = data.getPayWayName();  
					                System.out.print(ordereId + "," + orderAmount + "," + payWay + "," + payWayName);
					                Log.w(LOG_TAG, "ordereId = " + ordereId+"   orderAmount = "+orderAmount+"   payWay = "+payWay);
									payResult(0,"sucess!");
									
					            } else {
									payResult(2,"failed");
					            }
							}else{
								payResult(2,"failed");
							}
				        }  
				    };
					// The SDK gets the application context rather than the activity, and its
					// outcome comes back through chargeCallback.
					UCGameSDK.defaultSDK().pay(mContext.getApplicationContext(), uc_pay_info, chargeCallback);
				} catch (Exception e) {
					LogE(LOG_TAG, e);
					payResult(1,"remote call failed");
					
				}
			}
		});
	}

	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	public String getSDKVersion() {
		return "Unknown version";
	}

	/**
	 * Results are sent with the static mAdapter, so they are attributed to the last IAPBase
	 * constructed; before any construction it passes null.
	 */
	private static void payResult(int retID,String info) {
		InterfaceIAP.onPayResult(mAdapter, retID, info);
	}
}
