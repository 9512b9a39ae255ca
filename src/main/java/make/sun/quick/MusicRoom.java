/*
 * Builds a full-screen menu with three square image buttons on one row, for guitar, free play and
 * drum. Each button has a click listener that receives this activity. All sizes are derived from
 * the display size read at creation, and a private preferences file and its editor are opened for
 * the activity.
 */
package make.sun.quick;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class MusicRoom extends Activity {
	// 定义程序界面的根布局
	FrameLayout layout;
	// 定义弹奏按钮的宽度和高度
	private int buttonWidth;
	private int buttonHeight;
	// 定义按钮距离上边框的距离
	private int buttonTop;
	// 定义屏幕的宽度和高度
	private int screenWidth;
	private int screenHeight;

	// 定义SharedPreferences对象
	private SharedPreferences preferences;
	// 定义SharedPreferences对象的编辑器
	private SharedPreferences.Editor preferencesEditor;

	/**
	 * Window features are requested before super.onCreate and setContentView, because
	 * requestWindowFeature must come before any content is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置全屏
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置保持屏幕常亮的属性
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 调用父类的方法
		super.onCreate(savedInstanceState);
		// 读写应用程序的数据
		preferences = getSharedPreferences("crazyit", MODE_PRIVATE);
		// 获取SharedPreferences对象的编辑器
		preferencesEditor = preferences.edit();

		DisplayMetrics metrics = new DisplayMetrics();
		// 获取窗口管理器
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// 获取默认显示对象
		manager.getDefaultDisplay().getMetrics(metrics);

		// 获取屏幕高度和宽度
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// 计算按钮的宽度和高度
		buttonHeight = (int) (screenHeight * 0.25);
		// Buttons are squares a quarter of the height on each side, with their tops at 0.46875 of
		// the height. Height 720 gives 180 by 180 buttons starting at y 337.
		buttonWidth = buttonHeight;
		// 计算按钮距离上边框的距离
		buttonTop = (int) (screenHeight * 0.46875);

		// 创建只有逻辑上的显示布局
		layout = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(lp);
		layout.setBackgroundResource(R.drawable.show_time_bg);
		// 设置当前界面采用layout作为根布局
		this.setContentView(layout);

		// 创建一个吉他弹奏按钮
		ImageButton guitarButton = new ImageButton(this);
		guitarButton.setBackgroundResource(R.drawable.main_button_guitar);
		// 创建按钮的布局参数
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				buttonWidth, buttonHeight);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// Centres the guitar button at three eighths of the width. With width 1280, 1280/8*3 is
		// 480, and subtracting 90 for half a 180 button gives 390.
		params.leftMargin = screenWidth / 8 * 3 - buttonWidth / 2;
		params.topMargin = buttonTop;
		// 添加到FrameLayout布局中
		layout.addView(guitarButton, params);
		// 为吉他弹奏按钮添加监听器
		guitarButton.setOnClickListener(new OpenGuitarListener(this));

		// 创建一个自由弹奏按钮
		ImageButton freedomButton = new ImageButton(this);
		freedomButton.setBackgroundResource(R.drawable.main_piano_2);
		// 创建按钮的布局参数
		params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// Free play is centred at half the width: with the same numbers, 640 - 90 = 550.
		params.leftMargin = screenWidth / 2 - buttonWidth / 2;
		params.topMargin = buttonTop;
		// 添加到FrameLayout布局中
		layout.addView(freedomButton, params);
		// 为自由弹奏按钮添加监听器
		freedomButton.setOnClickListener(new OpenFreedomelListener(this));
		
		//创建一个鼓点按钮
		ImageButton drumButton = new ImageButton(this);
		drumButton.setBackgroundResource(R.drawable.main_button_drum);
		// 创建按钮的布局参数
		params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// The drum button's centre is 1/2 + 1/4 - 1/16 = 11/16 of the width, with each term in
		// integer division. With width 1280, 640 + 320 - 80 - 90 gives 790.
		params.leftMargin = screenWidth / 2 + screenWidth/4 - screenWidth/16 - buttonWidth / 2;
		params.topMargin = buttonTop;
		// 添加到FrameLayout布局中
		layout.addView(drumButton, params);
		// 为鼓点按钮添加监听器
		drumButton.setOnClickListener(new OpenDrumListener(this));
	}
}
