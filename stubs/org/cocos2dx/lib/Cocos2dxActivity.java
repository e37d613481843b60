// Stand-in for the cocos2d-x engine's activity: shows the engine's view and starts its message service.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
		Cocos2dxMessageService.setContext(this);
		startService(new Intent(this, Cocos2dxMessageService.class));
	}
}
