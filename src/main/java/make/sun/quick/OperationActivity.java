/*
 * Shows the layout whose begin_try button gets a MelodyStartClickListener, after joining the
 * shared activity list. If any note map is null, it also launches the app's launcher activity. The
 * back key finishes it.
 */
package make.sun.quick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.Random;

public class OperationActivity extends Activity
{
	
	
	UniApplication app;
	Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 设置全屏
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		app = (UniApplication) getApplication();
		// 音源未加载时重新启动应用程序
		if(null==app.getStringNotes1() || null==app.getStringNotes2() || null==app.getStringNotes3() || null==app.getStringNotes4()){
			// initActivities replaces the shared list with an empty one, so earlier entries are
			// dropped. This activity, which is not finished, becomes the list's only member.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent); 
			app = (UniApplication) getApplication();
			app.initActivities();
			app.getActivities().add(this);
		} else {
			app.getActivities().add(this);
		}
		setContentView(R.layout.activity_operation);
		Button tryButton = (Button) findViewById(R.id.begin_try);
		tryButton.setOnClickListener(new MelodyStartClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	// 按下返回键时结束该Activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		int keyaction = event.getAction();
		boolean isListened = false; 
		// Only the back key's down event finishes the activity and is consumed; other keys go to
		// the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK)&&keyaction == KeyEvent.ACTION_DOWN){  
			finish();  
			isListened=true;  
		}else{  
			isListened = super.onKeyDown(keyCode, event); 
		} 
		return isListened;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
