package make.sun.quick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.InputStream;

/**
 * Full-screen drum kit made of nine image pads, placed by hand on a black FrameLayout.
 */
public class Drum extends Activity {
	private int screenWidth;
	UniApplication app;
	private int screenHeight;
	private int padSize;
	FrameLayout rootLayout;
	/**
	 * Stretches origin to width x height with separate horizontal and vertical factors, so the
	 * aspect ratio is not kept. For example, 200x100 scaled to 300x300 uses factors 1.5 and 3.0.
	 * Filtering smooths the result.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, double width, double height) {
		float w = (float) width;
		float h = (float) height;
		int ow = origin.getWidth();
		int oh = origin.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = w / ow;
		float scaleHeight = h / oh;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(origin, 0, 0, ow, oh, matrix, true);
	}

	/**
	 * Uses the same id-to-bank mapping as ChildrenShowActivityListview but has no null checks. A
	 * missing note throws NullPointerException, and ids 100, 200 and 400 do nothing.
	 */
	final void playPad(int id) {
		if (id < 100) {
			this.app.getStringNotes1().get(id).playAtVolume(1.0F);
		} else if (id > 100 && id < 200) {
			this.app.getStringNotes2().get(id - 100).playAtVolume(1.0F);
		} else if (id > 200 && id < 400) {
			this.app.getStringNotes3().get(id - 200).playAtVolume(1.0F);
		} else if (id > 400 && id < 500) {
			this.app.getStringNotes4().get(id - 400).playAtVolume(1.0F);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the screen on while the kit is shown.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 获取应用程序对象
		this.app = ((UniApplication) this.getApplication());
		// Registering before the check means the loop below also finishes this activity when the
		// note banks are missing.
		if (this.app.getActivities() == null)
			this.app.initActivities();
		this.app.getActivities().add(this);
		if (this.app.getStringNotes1() == null || this.app.getStringNotes2()==null|| this.app.getStringNotes3()==null || this.app.getStringNotes4()==null ) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			for (Activity activity : app.getActivities()) {
				activity.finish();
			}
		}
		DisplayMetrics dm = new DisplayMetrics();
		// 获取窗口管理器
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		this.rootLayout = new FrameLayout(this);
		// Every pad is sized from padSize, which is half the screen height. On 1280x720 it is 360,
		// so pad 1 is 360x360 and the smallest pads are 180x180.
		padSize = screenHeight / 2;
		FrameLayout.LayoutParams rootLP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, // 控件的宽强制设置为满屏
				FrameLayout.LayoutParams.MATCH_PARENT); // 控件的高度强制设置为满屏
		rootLayout.setLayoutParams(rootLP);
		rootLayout.setBackgroundColor(Color.BLACK);
		this.setContentView(this.rootLayout);
		// 本地获取图片，压缩大小与形状
		InputStream is1 = getResources().openRawResource(R.drawable.drum6);
		// 将输入流转化为BitMap对象
		Bitmap bitmap1 = BitmapFactory.decodeStream(is1);
		// 对图片进行压缩为指定大小
		Bitmap changeBitmap1 = scaleBitmap(bitmap1, padSize, padSize);
		// The source bitmap is recycled right after scaling; only the scaled copy is shown.
		bitmap1.recycle();
		// 创建一个ImageView组件
		KeyImageView keyIV1 = new KeyImageView(this);
		keyIV1.setImageBitmap(changeBitmap1);
		FrameLayout.LayoutParams keyIVLP1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		keyIVLP1.gravity = Gravity.TOP | Gravity.LEFT;
		// Horizontal positions are in 226ths of the width, and vertical ones in 120ths or simple
		// fractions of the height. Multiplying before dividing keeps integer precision, for
		// example 86 * 1280 / 226 = 487.
		keyIVLP1.leftMargin = screenWidth * 86 / 226;
		keyIVLP1.topMargin = screenHeight / 4;
		keyIV1.setOnClickListener(new DrumPad406ClickListener(this, keyIV1));
		// Pads are added in this order, so where two overlap the later one is drawn on top.
		this.rootLayout.addView(keyIV1, keyIVLP1);
		// 本地获取图片
		InputStream is2 = getResources().openRawResource(R.drawable.drum3);
		// 将输入流转化为BitMap对象
		Bitmap bitmap2 = BitmapFactory.decodeStream(is2);
		// 对图片进行压缩为指定大小
		Bitmap changeBitmap2 = scaleBitmap(bitmap2, padSize / 2, padSize / 2);
		bitmap2.recycle();
		// 创建一个ImageView组件
		KeyImageView keyIV2 = new KeyImageView(this);
		keyIV2.setImageBitmap(changeBitmap2);

		FrameLayout.LayoutParams keyIVLP2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		keyIVLP2.gravity = Gravity.TOP | Gravity.LEFT;
		// Pad 2 sits a quarter pad left of pad 3's corner and half a pad above it. On 1280x720,
		// pad 3 is at (736, 456) and pad 2 at (646, 276).
		keyIVLP2.leftMargin = 130 * screenWidth / 226 - padSize / 4;
		keyIVLP2.topMargin = 76 * screenHeight / 120 - padSize / 2;
		keyIV2.setOnClickListener(new DrumPad404ClickListener(this, keyIV2));
		this.rootLayout.addView(keyIV2, keyIVLP2);
		InputStream is3 = getResources().openRawResource(R.drawable.drum3);
		// 将输入流转化为BitMap对象
		Bitmap bitmap3 = BitmapFactory.decodeStream(is3);
		// 对图片进行压缩为指定大小
		Bitmap changeBitmap3 = scaleBitmap(bitmap3, padSize * 2 / 3,
				padSize * 2 / 3);
		bitmap3.recycle();
		// 创建一个ImageView组件
		KeyImageView keyIV3 = new KeyImageView(this);
		keyIV3.setImageBitmap(changeBitmap3);
		FrameLayout.LayoutParams keyIVLP3 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		keyIVLP3.gravity = Gravity.TOP | Gravity.LEFT;
		keyIVLP3.leftMargin = 130 * screenWidth / 226;
		keyIVLP3.topMargin = 76 * screenHeight / 120;
		keyIV3.setOnClickListener(new DrumPad405ClickListener(this, keyIV3));
		this.rootLayout.addView(keyIV3, keyIVLP3);
		InputStream is4 = getResources().openRawResource(R.drawable.drum7);
		// 将输入流转化为BitMap对象
		Bitmap bitmap4 = BitmapFactory.decodeStream(is4);
		// 对图片进行压缩为指定大小
		Bitmap changeBitmap4 = scaleBitmap(bitmap4, padSize * 2 / 3,
				padSize * 2 / 3);
		bitmap4.recycle();
		// 创建一个ImageView组件
		KeyImageView keyIV4 = new KeyImageView(this);
		keyIV4.setImageBitmap(changeBitmap4);
		FrameLayout.LayoutParams keyIVLP4 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		keyIVLP4.gravity = Gravity.TOP | Gravity.LEFT;
		// Pad 4 starts where pad 2 ends, because pad 2 is padSize / 2 wide. On 1280x720 its left
		// is 826, with the same top as pad 2.
		keyIVLP4.leftMargin = 130 * screenWidth / 226 - padSize / 4 + padSize
				/ 2;
		keyIVLP4.topMargin = 76 * screenHeight / 120 - padSize / 2;
		keyIV4.setOnClickListener(new DrumPad407ClickListener(this, keyIV4));
		this.rootLayout.addView(keyIV4, keyIVLP4);
		InputStream is5 = getResources().openRawResource(R.drawable.drum8);
		// 将输入流转化为BitMap对象
		Bitmap bitmap5 = BitmapFactory.decodeStream(is5);
		// 对图片进行压缩为指定大小
		Bitmap changeBitmap5 = scaleBitmap(bitmap5, padSize * 5 / 6,
				padSize * 5 / 6);
		bitmap5.recycle();
		// 创建一个ImageView组件
		KeyImageView keyIV5 = new KeyImageView(this);
		keyIV5.setImageBitmap(changeBitmap5);
		FrameLayout.LayoutParams keyIVLP5 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		keyIVLP5.gravity = Gravity.TOP | Gravity.LEFT;
		keyIVLP5.leftMargin = 130 * screenWidth / 226 - padSize / 4;
		// Pad 5 stacks directly above pad 2, moved up by its own height of padSize * 5 / 6.
		keyIVLP5.topMargin = 76 * screenHeight / 120 - padSize / 2 - padSize
				* 5 / 6;
		keyIV5.setOnClickListener(new DrumPad409ClickListener(this, keyIV5));
		this.rootLayout.addView(keyIV5, keyIVLP5);
		InputStream is6 = getResources().openRawResource(R.drawable.drum3);
		// 将输入流转化为BitMap对象
		Bitmap bitmap6 = BitmapFactory.decodeStream(is6);
		// 对图片进行压缩为指定大小
		Bitmap changeBitmap6 = scaleBitmap(bitmap6, padSize / 2, padSize / 2);
		bitmap6.recycle();
		// 创建一个ImageView组件
		KeyImageView keyIV6 = new KeyImageView(this);
		keyIV6.setImageBitmap(changeBitmap6);
		FrameLayout.LayoutParams keyIVLP6 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		keyIVLP6.gravity = Gravity.TOP | Gravity.LEFT;
		keyIVLP6.leftMargin = 70 * screenWidth / 226;
		keyIVLP6.topMargin = screenHeight / 4;
		keyIV6.setOnClickListener(new DrumPad403ClickListener(this, keyIV6));
		this.rootLayout.addView(keyIV6, keyIVLP6);
		InputStream is7 = getResources().openRawResource(R.drawable.drum2);
		// 将输入流转化为BitMap对象
		Bitmap bitmap7 = BitmapFactory.decodeStream(is7);
		// 对图片进行压缩为指定大小
		Bitmap changeBitmap7 = scaleBitmap(bitmap7, padSize * 2 / 3,
				padSize * 2 / 3);
		bitmap7.recycle();
		// 创建一个ImageView组件
		KeyImageView keyIV7 = new KeyImageView(this);
		keyIV7.setImageBitmap(changeBitmap7);
		FrameLayout.LayoutParams keyIVLP7 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		keyIVLP7.gravity = Gravity.TOP | Gravity.LEFT;
		keyIVLP7.leftMargin = 60 * screenWidth / 226;
		keyIVLP7.topMargin = screenHeight / 4 + padSize / 2;
		keyIV7.setOnClickListener(new DrumPad402ClickListener(this, keyIV7));
		this.rootLayout.addView(keyIV7, keyIVLP7);
		InputStream is8 = getResources().openRawResource(R.drawable.drum1);
		// 将输入流转化为BitMap对象
		Bitmap bitmap8 = BitmapFactory.decodeStream(is8);
		// 对图片进行压缩为指定大小
		Bitmap changeBitmap8 = scaleBitmap(bitmap8, padSize / 2, padSize * 2
				/ 3);
		bitmap8.recycle();
		// 创建一个ImageView组件
		KeyImageView keyIV8 = new KeyImageView(this);
		keyIV8.setImageBitmap(changeBitmap8);
		FrameLayout.LayoutParams keyIVLP8 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		keyIVLP8.gravity = Gravity.TOP | Gravity.LEFT;
		keyIVLP8.leftMargin = 30 * screenWidth / 226;
		keyIVLP8.topMargin = 5 * screenHeight / 11;
		keyIV8.setOnClickListener(new DrumPad401Listener(this, keyIV8));
		this.rootLayout.addView(keyIV8, keyIVLP8);
		InputStream is9 = getResources().openRawResource(R.drawable.drum8);
		// 将输入流转化为BitMap对象
		Bitmap bitmap9 = BitmapFactory.decodeStream(is9);
		// 对图片进行压缩为指定大小
		Bitmap changeBitmap9 = scaleBitmap(bitmap9, padSize * 2 / 3,
				padSize * 2 / 3);
		bitmap9.recycle();
		// 创建一个ImageView组件
		KeyImageView keyIV9 = new KeyImageView(this);
		keyIV9.setImageBitmap(changeBitmap9);
		FrameLayout.LayoutParams keyIVLP9 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		keyIVLP9.gravity = Gravity.TOP | Gravity.LEFT;
		keyIVLP9.leftMargin = 30 * screenWidth / 226;
		keyIVLP9.topMargin = screenHeight / 7;
		keyIV9.setOnClickListener(new DrumPad408Listener(this, keyIV9));
		this.rootLayout.addView(keyIV9, keyIVLP9);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.app.getActivities().remove(this);
	}

}
