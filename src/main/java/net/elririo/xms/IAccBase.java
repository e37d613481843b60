/*
 * Connects the cocos2d-x account plugin to the UC game SDK for login, logout, exit and role
 * reporting. login runs the SDK login on the main thread. On status 0 it checks the SDK session id
 * with a blocking HTTP GET in getServiceUidByToken, then creates and shows the float button.
 * Results reach the plugin layer only through accResult, which reports against the static
 * mAdapter. createRole caches role fields in public statics and submits them to the SDK, and
 * gameExit can end the process.
 */
package net.elririo.xms;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.plugin.InterfaceAcc;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class IAccBase implements InterfaceAcc.AccAdapter {
	
	private static final String LOG_TAG = "kxd";
	private static Activity mContext = null;
	private static boolean bDebug = false;
	private static IAccBase mAdapter = null;
	
	/**
	 * The session id is appended without encoding to this query prefix to form the check request.
	 */
	public static final String checkUsrurl = "http://game-server.example/interface/uc/login.html?sid=";
	public static String user_roleId = "";
	public static String user_rolename = "";
	public static String user_grade = "";
	public static String server_id = "";
	public static String server_name = "";
	
	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	public IAccBase(Context context) {
		mContext = (Activity)context;
		mAdapter = this;
	}
	
	@Override
	public void login() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.e(LOG_TAG, "login1");
				try {
					UCGameSDK.defaultSDK().login(mContext, new UCCallbackListener<String>() {
						@Override
                        public void callback(int statuscode, String data) {
							Log.e(LOG_TAG, "UCGameSdk登录接口返回数据:code="+statuscode+",msg="+data);
							// A non-zero login status reports code 2 and skips both the server
							// check and the float button.
							if(statuscode == 0){
	                            //登录成功
	                            //获取SID
	                            String sid = UCGameSDK.defaultSDK().getSid();
	                            Log.w(LOG_TAG, "onSuccess");
	                            //用sid 登录自己服务
	                            getServiceUidByToken(sid,"","","");          	
	                            // The float button is created and shown only after
	                            // getServiceUidByToken returns, whatever it reported. Both calls
	                            // are posted to the UI thread in this order.
	                            ucSdkCreateFloatButton();
								ucSdkShowFloatButton();
							}
							else{
								accResult(2, "fail");
							}
						}
					});
				} catch (UCCallbackListenerNullException e) {
					// If the SDK rejects the listener, nothing is reported to the plugin layer.
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Only token affects the request; the other three parameters are unused. The network call
	 * blocks the calling thread, and every path inside the try ends in an accResult call.
	 */
	protected static void getServiceUidByToken(String token,
			String parname, String pemail, String pregt) {

		StringBuilder sb = new StringBuilder();
		sb.append(checkUsrurl).append(token);
		
		HttpGet request = new HttpGet(sb.toString());
		try {
			// 获取HttpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			// 获取HttpResponse实例
			HttpResponse httpResp = httpClient.execute(request);
			// 判断是够请求成功
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取返回的数据
				String str = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
				Log.v(LOG_TAG, "返回参数:"+str);
				if(str != null){
					try {
						// The state and data entries are each parsed again as JSON objects. state
						// must hold code, and data must hold accountId, creator and nickName. Any
						// missing key throws JSONException, which reports code 2.
						JSONObject json = new JSONObject(str);
						String stateText = json.getString("state");
						String dataText = json.getString("data");
						JSONObject state = new JSONObject(stateText);
						JSONObject data = new JSONObject(dataText);
						String code = state.getString("code");
						String accountId = data.getString("accountId");
						// 这两个字段必须存在，否则视为JSON异常
						data.getString("creator");
						data.getString("nickName");
						// Success needs code to be the string 1. For example, accountId 123, token
						// abc and channel ch01 give the tab-separated result 123, abc, ch01,
						// reported with code 0.
						if(code.equals("1")){
							String chkState = accountId+"\t"+token+"\t"+XmsActivity.channel;
							Log.v(LOG_TAG, "传参数给lua登录");
							accResult(0, chkState);
						}else{
							Log.v(LOG_TAG, "登录失败");
							accResult(2, "fail");
						}
					} catch (JSONException e) {
						Log.v(LOG_TAG, "JSONException");
						e.printStackTrace();
						accResult(2, "fail");
					}					
				}else{
					Log.v(LOG_TAG, "服务器返回  非200");
					accResult(2, "fail");
				}
			}else {
				// 否则
				Log.v(LOG_TAG, "服务器返回：" + httpResp.getStatusLine().getStatusCode()+ "!");
				accResult(2, "fail");
			}
		} catch (Exception e) {
			// Failures from executing the request or reading the body end here with code 2.
			Log.v(LOG_TAG, "异常！");
			e.printStackTrace();
			accResult(2, "fail");
		}

	}
	
	@Override
	public void logout() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.e(LOG_TAG, "logout1");
				try {
					// A listener exception from logout is ignored, and logout never calls
					// accResult.
					UCGameSDK.defaultSDK().logout();
				} catch (UCCallbackListenerNullException e) {
				
				}
				Log.e(LOG_TAG, "logout1");
			}
		});
	
	}

	@Override
	public void setAccount() {
		Log.w(LOG_TAG, "wdj Downjoy not impl");
	}	
	
	@Override
	public void gameExit() {
		Log.d(LOG_TAG, "gameExit");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(LOG_TAG, "exit");
					// Only status -702 reports code 200, destroys the float button and exits; -703
					// and all other codes are only logged.
					UCGameSDK.defaultSDK().exitSDK(mContext,new UCCallbackListener<String>() {
						@Override
                        public void callback(int statuscode, String data) {
							Log.d(LOG_TAG, "code="+statuscode+"   msg="+data);
                            //退出游戏用户选择继续游戏
							if(-703 == statuscode){
								Log.d(LOG_TAG, "SDK_EXIT_CONTINUE code="+statuscode+"   msg="+data);
                            }
                            //退出游戏用户选择退出游戏！
							else if(-702 == statuscode) {
								Log.d(LOG_TAG, "SDK_EXIT code="+statuscode+"   msg="+data);
								accResult(200,"exit");
								ucSdkDestoryFloatButton();
								System.exit(0);
                            }
						}
					});
				} catch(Exception e) {
					Log.d(LOG_TAG, "exit Exception");
					// If exitSDK throws, code 200 is still reported but the process keeps running.
					accResult(200,"exit");
				}
			}
		});
	}

	private void ucSdkDestoryFloatButton() {
    	mContext.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                //销毁悬浮按钮
                UCGameSDK.defaultSDK().destoryFloatButton(mContext);
            }
		});
	}	

	@Override
	public void createRole(Hashtable<String, String> cpInfo) {
		// para1 must hold a JSON object with AppUserId, AppUserName, grade, serverId and
		// serverName. A missing key returns silently, and the fields assigned before it keep their
		// new values because assignment runs in order.
		String json = cpInfo.get("para1");
		Log.w(LOG_TAG, "info = "+cpInfo);
		try {
			JSONObject jsonObject = new JSONObject(json);
			user_roleId = jsonObject.getString("AppUserId");
			user_rolename = jsonObject.getString("AppUserName");
			user_grade = jsonObject.getString("grade");// 主城等级
			server_id = jsonObject.getString("serverId");// 区服ID
			server_name = jsonObject.getString("serverName");// 区服名字
		} catch (JSONException e) {
			return;
		}
		try {
			JSONObject extraData = new JSONObject();
			extraData.put("roleId", user_roleId);
			extraData.put("roleName", user_rolename);
			extraData.put("roleLevel", user_grade);
			extraData.put("zoneId", server_id);
			extraData.put("zoneName", server_name);
			Log.w(LOG_TAG, "user_roleId = "+user_roleId);
			Log.w(LOG_TAG, "user_rolename = "+user_rolename);
			Log.w(LOG_TAG, "user_grade = "+user_grade);
			Log.w(LOG_TAG, "server_id = "+server_id);
			Log.w(LOG_TAG, "server_name = "+server_name);
			// Neither this path nor the early returns call accResult, so role reporting never
			// gives the plugin a result.
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", extraData);
		} catch(Exception e) {
			return;
		}
	}
	
	/**
	 * runOnUiThread runs the SDK call on the activity's UI thread; creation failures are only
	 * printed.
	 */
	private void ucSdkCreateFloatButton() {
		mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //创建悬浮按钮
                	UCGameSDK.defaultSDK().createFloatButton(mContext, new UCCallbackListener<String>() {
						
						@Override
						public void callback(int statusCode, String data) {
							Log.d(LOG_TAG, "statusCode == "+statusCode+"  data == "+data);
						}
					});
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                } catch (UCFloatButtonCreateException e) {
                    e.printStackTrace();
                }
            }
        });
    }
	
	private void ucSdkShowFloatButton() {
		mContext.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    //显示悬浮按钮
                	UCGameSDK.defaultSDK().showFloatButton(mContext, 100,50, true);
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	/**
	 * Static so that the static HTTP check can report results; before any IAccBase is constructed
	 * the adapter passed is null.
	 */
	private static void accResult(int retID,String info) {
		InterfaceAcc.onAccResult(mAdapter, retID, info);
	}
}
