/*
 * Hosts the cocos2d-x game and prepares the UC SDK when the activity starts. onCreate initialises
 * PluginWrapper and reads the channel asset into public statics that IAccBase and IAPBase read. It
 * then registers a logout listener and configures and initialises the SDK. The back key is
 * swallowed, and onDestroy removes the float button.
 */
package net.elririo.xms;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;

import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;

public class XmsActivity extends Cocos2dxActivity{
	
	/**
	 * channel is added to the login result in IAccBase, and serverId is copied into each
	 * PaymentInfo by IAPBase.
	 */
	public static String channel = "";
	public static int cztype = 0;
	public static int cpId = 0;
	public static int gameId = 0;
	public static int serverId = 0;

	static {
		// Runs once when the class loads, before any onCreate.
		System.loadLibrary("game");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// add for plugin framework
		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
		// 渠道文件格式：渠道号&充值类型
		try {
			InputStream in = getAssets().open("hmg_channel.txt");
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			// Example: the asset text ch01&2 gives channel ch01 and cztype 2. A missing asset, a
			// missing & or a non-integer second part throws, and the rethrow stops activity
			// creation.
			String text = new String(buffer,"GB2312");
			Log.d("kxd", "text = "+text);
			String[] parts = text.split("&");
			channel = parts[0];
			cztype = Integer.parseInt(parts[1]);
			Log.d("kxd", "channel = "+channel);
			Log.d("kxd", "cztype = "+cztype);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		try
        {
            //设置用户登出监听
            UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
                public void callback(int code, String msg) {
                    //用户登出帐号
                	if (code == 0) {
                		// Only code 0 destroys the float button; other codes are ignored.
                		ucSdkDestoryFloatButton();
					}
                }
            });
        }
        catch (UCCallbackListenerNullException e)
        {
        }
		  try
          {
		      // Any exception from this setup, initSDK included, is swallowed, and the init
		      // callback ignores its result.
		      GameParamInfo gameParamInfo = new GameParamInfo();
              gameParamInfo.setCpId(cpId);
              gameParamInfo.setGameId(gameId);
              gameParamInfo.setServerId(serverId);
              //设置游戏横竖屏幕
              UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
              //设置登录界面样式
              UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
              //初始化UCSDK
              UCGameSDK.defaultSDK().initSDK(this, UCLogLevel.WARN, false, gameParamInfo, new UCCallbackListener<String>() {
                  public void callback(int code, String msg) {
                  }
              });
          }
          catch (Exception e)
          {
          }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("kxd", "onKeyDown");
		// 返回键被拦截，不交给父类处理
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("kxd", "KEY_BACK");
			// Returning true consumes the back key so the superclass never handles it; every other
			// key goes to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void ucSdkDestoryFloatButton() {
    	runOnUiThread(new Runnable(){
            @Override
            public void run() {
                UCGameSDK.defaultSDK().destoryFloatButton(XmsActivity.this);
            }
		});
	}
	
	@Override
	protected void onDestroy() {
		Log.d("kxd", "onDestroy");
	    // Exceptions from posting the destroy request or from super.onDestroy are swallowed.
	    try {
	    	ucSdkDestoryFloatButton();
	        super.onDestroy();
	    } catch (final Exception e) {
	    }
	}
}
