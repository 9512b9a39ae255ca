/*
 * Shows the startup screen. It reads the display size, loads online parameters into GameConfig and
 * records the SIM carrier in the static carrierType. It then fills a full-screen FrameLayout with
 * seven star views parked above the top edge, four looping two-frame sprites at random spots and a
 * thin progress bar. A Timer runs LoadingTimerTask once a second, with timerHandler already set to
 * a FlyImageHandler, and LoadingThread is started last, after uiHandler and progressBar exist.
 */
package make.sun.quick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

@SuppressLint("NewApi")
public class LoadingActivity extends Activity
{
	// 定义显示动画的关键帧动画
	AnimationSet animationSet;
	// 定义用于改变ImageView位置的Handler
	Handler timerHandler;
	// 定义程序界面的根布局管理器
	FrameLayout rootLayout;
	// 定义屏幕的宽和高
	int screenWidth;
	int screenHeight;
	// 定义从0开始紧通的计时器
	int elapsed;
	// 定义启动动画显示的图片
	int[] startImages = new int[] {R.drawable.start3,
			 R.drawable.start4};
	// 定义表示星星下落的图片
	int[] fallingStarImages = new int[] { R.drawable.falling_star1,
			R.drawable.falling_star2, R.drawable.falling_star3,
			R.drawable.falling_star4, R.drawable.falling_star5 };
	// 程序显示星星的定时器
	Timer timer;
	// 用于存放星星的ArrayList集合
	ArrayList<KeyImageView> stars;
	Random random = new Random();
	KeyImageView star;
	// 定义应用程序的ActivityInfo对象
	ActivityInfo activityInfo;
	// 定义记录运营商的常量和变量
	public static final int CARRIER_MOBILE = 1;
	public static final int CARRIER_UNICOM = 2;
	public static final int CARRIER_TELECOM = 3;
	/**
	 * Static and written only in onCreate; it keeps 0, which matches none of the constants, until
	 * a recognised SIM operator code is seen.
	 */
	public static int carrierType;
	
	
	/**
	 * 生产质量较高的缩放图
	 * @param bitmap 欲处理的bitmap
	 * @param newWidth 新尺寸
	 * @param newHeight 新尺寸
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth,
			double newHeight) {
		// The factors are target size over current size: a 100 by 50 bitmap asked for 200 by 25
		// gets 2.0 and 0.5, and createBitmap with filtering on draws the scaled result.
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Bitmap bmp = null;
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		bmp = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
				matrix, true);
		return bmp;
	}
	
	/**
	 * 截取位图中某一块儿
	 * 
	 * @param origin
	 *            欲截取的位图
	 * @param r
	 *            截取块儿范围（左上角和右下角坐标）
	 * @param config
	 *            结果位图设定 (e.g. ARGB_8888, ARGB_4444, RGB_565, ALPHA_8)
	 */
	public static Bitmap cropBitmap(Bitmap origin, Rect r, Bitmap.Config config) {
		// 截取块儿宽高
		int width = r.width();
		int height = r.height();
		// 创建结果位图
		Bitmap result = Bitmap.createBitmap(width, height, config);
		// 绘制, 剪切
		Canvas canvas = new Canvas(result);
		// 源区域
		Rect src = r;
		// 目标区域
		Rect dst = new Rect(0, 0, width, height);
		// Draws region r of origin onto the whole new bitmap, so Rect(0, 0, 35, 35) yields the 35
		// by 35 top-left corner in the given config; origin is only read.
		canvas.drawBitmap(origin, src, dst, null);
		return result;
	}
	
	private long startTime;
	
	public Handler secondaryHandler;
	
	/**
	 * 缩放并旋转图片
	 */
	public Bitmap rotateBitmap(Bitmap bitmap, double sx, double sy, float angle) {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Bitmap bmp = null;
		Matrix matrix = new Matrix();

		// Rotation about the centre comes first, and the scale, computed from the unrotated size,
		// is applied after it along the output axes. At angle 0 the result is sx by sy; at other
		// angles createBitmap enlarges it to hold the rotated bounds.
		matrix.setRotate(angle, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
		float scaleWidth = ((float) sx) / width;
		float scaleHeight = ((float) sy) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		bmp = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
				matrix, true);
		return bmp;
	}

	// 定义播放动画的进度条
	ProgressBar progressBar;
	// 保存当前Progress的当前值
	int starIndex = 0;
	// 定义是否让Progress线程继续工作的变量
	boolean running = true;
	// 定义用于修改Progress当前值的监工线程
	Thread loaderThread;
	public ProgressDialog progressDialog;

	// 定义用于更新Progress的Handler
	public Handler uiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置保持屏幕常亮的属性
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 获取屏幕的高度
		DisplayMetrics metrics = new DisplayMetrics();
		// 获取窗口管理器
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 获取屏幕高度和宽度
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		// 友盟统计初始化
		com.umeng.analytics.a.a_2.e(true);
		com.umeng.analytics.a.a_2.f(this);
		com.umeng.analytics.a.a_2.d(this);
		GameConfig.xsnnControl = com.umeng.analytics.a.a_2.e(this, "xsnn_control_312");
		GameConfig.myggControl = com.umeng.analytics.a.a_2.e(this, "control_mygg_312");
		// 读取XSNNcounter参数
		String counter = com.umeng.analytics.a.a_2.e(this, "XSNNcounter");
		// A non-empty value is parsed with Integer.valueOf, which throws NumberFormatException for
		// text that is not a decimal int; otherwise GameConfig.xsnnCounter keeps its value.
		if (!counter.equals(""))
			// 把Counter的值转换成int型变量
			GameConfig.xsnnCounter = Integer.valueOf(counter);		
		// 设置在线参数监听器
		com.umeng.analytics.a.a_2.a(new OnlineConfigListener(this));
		
		stars = new ArrayList<KeyImageView>();
		
		//实例化gameConfig
		new GameConfig();
		//实例化bitmaps
		GameConfig.bitmaps = new ArrayList<>();
		// GameConfig is used only through static fields here. The instance made above is not kept,
		// and bitmaps, path and width are reset on every onCreate.
		GameConfig.path = getApplicationContext().getFilesDir().getAbsolutePath();
		GameConfig.width = 0;
		// 创建程序的根布局管理器
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		// 设置程序界面的背景
		rootLayout.setBackgroundResource(R.drawable.show_time_bg);
		int version = Build.VERSION.SDK_INT;
		// 设置当前Activity的显示界面
		setContentView(rootLayout);
		
		// 创建一个获取手机基本信息的对象
		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// 调用方法,获得手机SIM卡信息
		String simOperator = telManager.getSimOperator();
		// Two codes map to CARRIER_MOBILE and one each to CARRIER_TELECOM and CARRIER_UNICOM. Any
		// other code leaves carrierType as an earlier run set it, and only a null or empty code
		// shows the toast.
		if (simOperator != null && !simOperator.isEmpty())
		{
			if (simOperator.equals("46000") || simOperator.equals("46002"))
				carrierType = CARRIER_MOBILE;
			else if (simOperator.equals("46003"))
				carrierType = CARRIER_TELECOM;
			else if (simOperator.equals("46001"))
				carrierType = CARRIER_UNICOM;
		}
		else		
			Toast.makeText(this, "无法获取SIM卡信息!", Toast.LENGTH_LONG).show();
		
		for (int i = 0; i < 7; i++)
		{
			// 创建一个动态的KeyImageView,用于显示流星图片
			KeyImageView iv = new KeyImageView(this);
			// 创建一个FrameLayout的布局参数
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// 设置布局参数的Gravity属性
			params.gravity = Gravity.LEFT | Gravity.TOP;
			// 设置组件布局所处的坐标
			params.leftMargin = screenWidth / 4 * 3;
			// Each star starts at three quarters of the width (1080 gives 810) and 500 pixels
			// above the top edge, so it is out of sight until moved.
			params.topMargin = -500;
			// 将该ImageView添加到界面中
			rootLayout.addView(iv, params);
			// 将该ImageView添加到集合中
			stars.add(iv);

		}

		UniApplication app = (UniApplication) getApplication();
		if(app.getActivities()==null)
			app.initActivities();
		app.getActivities().add(this);
		
		// 创建将要处理Handler消息的对象
		timerHandler = new FlyImageHandler(this);

		// timerHandler is assigned before the timer starts, and the schedule has no initial delay,
		// so the task's first run on the timer thread can come at once.
		LoadingTimerTask timerTask = new LoadingTimerTask(this);

		timer = new Timer();
		// 每1秒执行一次LoadingTimerTask
		timer.schedule(timerTask, 0, 1000);

		for (int i = 0; i < 4; i++)
		{
			// 创建一个展示动画的ImageView
			KeyImageView flyImage = new KeyImageView(this);

			// 创建动画对象
			AnimationDrawable staffAnimation = new AnimationDrawable();
			Bitmap bitmap;
			for (int j = 0; j < startImages.length; j++)
			{
				// 加载位图
				InputStream in = getResources().openRawResource(startImages[j]);
				bitmap = BitmapFactory.decodeStream(in);
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// Each frame is the 35 by 35 top-left corner of the decoded image, stored as
				// ARGB_4444. The full bitmap can be recycled right away because the crop was drawn
				// into its own bitmap.
				Bitmap cropped = cropBitmap(bitmap, new Rect(0, 0, 35, 35),
						Bitmap.Config.ARGB_4444);
				// 释放原始位图
				bitmap.recycle();
				// 为动画添加帧
				staffAnimation.addFrame(new BitmapDrawable(getResources(),
						cropped), 100);
			}
			// 设置是否重复动画(false为重复播放)
			staffAnimation.setOneShot(false);

			// 为imageView添加动画
			flyImage.setBackgroundDrawable(staffAnimation);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			// nextInt needs a positive bound. Each sprite gets x from 0 to screenWidth-1 and y
			// from 0 to screenHeight/2-1, which is the upper half of the screen.
			params.leftMargin = random.nextInt(screenWidth);
			params.topMargin = random.nextInt(screenHeight / 2);
			// 将该组件添加到界面中
			rootLayout.addView(flyImage, params);
			// 启动动画
			staffAnimation.start();
		}
		// 创建progress控件
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		// 设置progress的最大值
		progressBar.setMax(409);
		progressBar.setProgressDrawable(this.getResources().getDrawable(
				R.drawable.backgroundtest));

		// The bar is half the width and 6 pixels tall, pinned to the top, and its left margin of a
		// quarter width centres it. For example, width 1080 gives a 540-pixel bar starting at x
		// 270.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth / 2, 6);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin = screenWidth / 2 - screenWidth / 4;
		params.topMargin = 0;
		// 将progress的ImageView添加到屏幕中
		rootLayout.addView(progressBar, params);
		// Assigned before LoadingThread starts, so uiHandler and progressBar are both set by the
		// time the thread runs.
		uiHandler = new LoadingHandler(this);
		// 创建并启动工作在后台的ProgressThread

		new LoadingThread(this).start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	// 友盟统计
	@Override
	protected void onPause() {
		// Paired with the call in onResume, so the two bracket each period in which the activity
		// is in front.
		super.onPause();
		//umeng analytics
		com.umeng.analytics.a.a_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//umeng analytics
		com.umeng.analytics.a.a_2.b(this);
	}
	
}
