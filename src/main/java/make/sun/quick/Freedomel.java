/*
 * Shows a three-row touch piano and plays a note for each key that a finger presses or slides
 * onto. onCreate measures the screen and derives the key sizes from it. It then loads and scales
 * the key images, and buildKeyboard places 21 white keys, 15 black keys, three mode views and a
 * title bar in one FrameLayout that carries the touch listener. onTouch hit-tests each pointer,
 * checking black keys before white, swaps the key image, and passes the key id to playWhiteKey or
 * playBlackKey; these use the section mode fields to pick a note id from the tables, which
 * playSound resolves through the application's note lists. heldWhiteKeys and heldBlackKeys
 * remember, per pointer index, the key that pointer last held, so a drag can release it.
 */
package make.sun.quick;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Freedomel extends Activity implements OnTouchListener {
	/**
	 * White key views under ids 0–20. Each view's own id is set to the same number in
	 * buildKeyboard, and onTouch relies on that.
	 */
	private HashMap<Integer, KeyImageView> whiteKeys = new HashMap<Integer, KeyImageView>();
	/**
	 * Black key views under ids 0–17. Ids 2, 8 and 14 are never added, so the map holds 15
	 * entries.
	 */
	private HashMap<Integer, KeyImageView> blackKeys = new HashMap<Integer, KeyImageView>();
	private boolean[] keyPressedFlags = new boolean[22];
	private int[] pressedKeyIds;
	Random random = new Random();
	private int keyboardHeight;
	private int keyboardWidth;
	private int keyboardSpare;
	private int blackKeyWidth;
	private int blackKeyHeight;
	private int whiteKeyHeight;
	private int whiteKeyWidth;
	private int titleHeight;
	private FrameLayout keyboardLayout;
	Bitmap whiteKeyPressedFlag, blackKeyFlag, blackKeyImage, whiteKeyImage,
			titleFlag, rightKeyFlag, rightKeyFlag2, titleImage, rightImage1,
			rightImage2, rightImage3, rightImage4, rightImage5, rightImage6,
			rightImage7, pressedWhiteKey, pressedBlackKey;

	/**
	 * Key last held by each pointer index, read back on ACTION_MOVE to restore a key the pointer
	 * has left. onCreate fills indexes 0–20 with blank views, so a lookup there returns a view
	 * before any real key is held.
	 */
	public HashMap<Integer, KeyImageView> heldWhiteKeys = new HashMap<Integer, KeyImageView>();
	/**
	 * Same per-pointer record for black keys; onCreate fills indexes 0–14 with blank views.
	 */
	private HashMap<Integer, KeyImageView> heldBlackKeys = new HashMap<Integer, KeyImageView>();

	private ArrayList<KeyImageView> whiteKeyList = new ArrayList<KeyImageView>();
	private ArrayList<KeyImageView> blackKeyList = new ArrayList<KeyImageView>();

	int screenCount, keyRowOffset, keyIndexBase, keyStateCount, statusCode;
	int touchIndexD = 0, touchIndexI = 0, touchIndexK = 0, touchIndexL = 0;
	boolean keysReady, soundEnabled;
	float scaleRatio;
	String[] soundNamesA, soundNamesB;
	String soundNameFirst, soundNameSecond;
	HashMap<Integer, int[][]> soundKeyMapA, soundKeyMapB;
	HashMap<Integer, SoundTarget> soundPlayers;

	/**
	 * Sound variant per row: sectionOneMode (1–3) for the bottom row, sectionTwoMode (1–2) for the
	 * middle row and sectionThreeMode (1–2) for the top row. Each value selects table row value
	 * minus one; any other value plays nothing and shows no mode image.
	 */
	int sectionOneMode = 3, sectionTwoMode = 1, sectionThreeMode = 1;

	/**
	 * White-key note ids for the bottom row, one row per sectionOneMode value. All are below 100,
	 * so playSound reads them from getStringNotes1().
	 */
	int[][] lowNoteIds = { { 51, 52, 53, 54, 55, 56, 57 },
			{ 61, 62, 63, 64, 65, 66, 67 }, { 71, 72, 73, 74, 75, 76, 77 } };

	/**
	 * Black-key note ids for the bottom row, six per variant for key positions 0–5. Position 2 has
	 * no black key, so its repeated entry is never looked up.
	 */
	int[][] lowNoteIdsAlt = { { 151, 152, 152, 154, 155, 156 },
			{ 161, 162, 162, 164, 165, 166 }, { 171, 172, 172, 174, 175, 176 } };

	/**
	 * Middle-row white-key ids for sectionTwoMode 1 and 2; the high tables below follow the same
	 * layout for the top row.
	 */
	int[][] midNoteIds = { { 1, 2, 3, 4, 5, 6, 7 }, { 21, 22, 23, 24, 25, 26, 27 } };
	int[][] midNoteIdsAlt = { { 101, 102, 102, 104, 105, 106 },
			{ 121, 122, 122, 124, 125, 126 } };
	int[][] highNoteIds = { { 31, 32, 33, 34, 35, 36, 37 },
			{ 41, 42, 43, 44, 45, 46, 47 } };
	int[][] highNoteIdsAlt = { { 131, 132, 132, 134, 135, 136 },
			{ 141, 142, 142, 144, 145, 146 } };

	private UniApplication app;

	/**
	 * Scales by the ratio of target size to source size on each axis, with filtering on. For
	 * example, a 80x300 source aimed at 160x220 gets factors 2.0 and about 0.733. The target
	 * doubles are cast to float first.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float targetWidth = (float) newWidth;
		float targetHeight = (float) newHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(targetWidth / w, targetHeight / h);

		// recreate the new Bitmap
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * Maps black key id i to a note id. Ids 0–5 use the bottom-row table, 6–11 the middle row
	 * minus 6, and 12–17 the top row minus 12. For example, i = 13 with sectionThreeMode 2 gives
	 * highNoteIdsAlt[1][1] = 142, which playSound reads as entry 42 of getStringNotes2(). Ids
	 * above 17 play nothing.
	 */
	private void playBlackKey(int i) {
		if (i >= 0 && i <= 5) {
			if (sectionOneMode == 1)
				playSound(this.lowNoteIdsAlt[0][i]);
			if (sectionOneMode == 2)
				playSound(this.lowNoteIdsAlt[1][i]);
			if (sectionOneMode == 3)
				playSound(this.lowNoteIdsAlt[2][i]);

		}
		if (6 <= i && i <= 11) {
			if (sectionTwoMode == 1)
				playSound(this.midNoteIdsAlt[0][i - 6]);
			if (sectionTwoMode == 2)
				playSound(this.midNoteIdsAlt[1][i - 6]);
		}
		if (12 <= i && i <= 17) {
			if (sectionThreeMode == 1)
				playSound(this.highNoteIdsAlt[0][i - 12]);
			if (sectionThreeMode == 2)
				playSound(this.highNoteIdsAlt[1][i - 12]);
		}
	}

	/**
	 * Hit area is one seventh of the keyboard wide and keyboardHeight minus a third of it tall,
	 * which is twice whiteKeyHeight. All edges are exclusive.
	 */
	private boolean isTouchOnView(float x, float y, ImageView whiteKey, int keyId) {

		FrameLayout.LayoutParams params = (LayoutParams) whiteKey
				.getLayoutParams();
		if (params.leftMargin < x
				&& x < params.leftMargin + keyboardWidth / 7
				&& params.topMargin < y
				&& y < params.topMargin + keyboardHeight - keyboardHeight / 3) {
			return true;
		}
		return false;
	}

	/**
	 * Maps white key id i to a note id, row by row like playBlackKey: 0–6 low, 7–13 middle minus
	 * 7, 14–20 high minus 14. For example, i = 9 with sectionTwoMode 1 gives midNoteIds[0][2] = 3,
	 * which is entry 3 of getStringNotes1().
	 */
	private void playWhiteKey(int i) {
		if (i >= 0 && i <= 6) {
			if (sectionOneMode == 1)
				playSound(this.lowNoteIds[0][i]);
			if (sectionOneMode == 2)
				playSound(this.lowNoteIds[1][i]);
			if (sectionOneMode == 3)
				playSound(this.lowNoteIds[2][i]);

		}
		if (7 <= i && i <= 13) {
			if (sectionTwoMode == 1)
				playSound(this.midNoteIds[0][i - 7]);
			if (sectionTwoMode == 2)
				playSound(this.midNoteIds[1][i - 7]);
		}
		if (14 <= i && i <= 20) {
			if (sectionThreeMode == 1)
				playSound(this.highNoteIds[0][i - 14]);
			if (sectionThreeMode == 2)
				playSound(this.highNoteIds[1][i - 14]);
		}
	}

	/**
	 * Returns the first black key id whose rectangle strictly contains the point, or -1.
	 */
	private int findBlackKeyAt(float x, float y) {
		// The map's 15 entries sit under keys up to 17, so the bound size() + 3 = 18 reaches key
		// 17. A skipped key such as 2 yields null; the exception that follows is caught and
		// printed, and the loop goes on to the next id.
		for (int i = 0; i < blackKeys.size() + 3; i++) {
			try {
				KeyImageView blackKey = blackKeys.get(i);

				FrameLayout.LayoutParams params = (LayoutParams) blackKey
						.getLayoutParams();
				if (params.leftMargin < x
						&& x < params.leftMargin + blackKeyWidth
						&& params.topMargin < y
						&& y < params.topMargin + blackKeyHeight) {
					return i;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	/**
	 * Below 100 indexes getStringNotes1() directly; 101-199 index getStringNotes2() minus 100, so
	 * 152 reads entry 52. Exactly 100, 200 and 400 match no branch. Sounding a note is only
	 * playAtVolume(1.0f).
	 */
	private void playSound(int noteId) {
		if (noteId < 100)
			this.app.getStringNotes1().get(noteId).playAtVolume(1.0f);
		else if (noteId > 100 && noteId < 200)
			this.app.getStringNotes2().get(noteId - 100).playAtVolume(1.0f);
		else if (noteId > 200 && noteId < 400)
			this.app.getStringNotes3().get(noteId - 200).playAtVolume(1.0f);
		else if (noteId > 400 && noteId < 500)
			this.app.getStringNotes4().get(noteId - 400).playAtVolume(1.0f);
	}

	/**
	 * Returns the first white key id whose rectangle strictly contains the point, or -1. Because
	 * the edges are exclusive, a point exactly on a key boundary (x = 160 with 160-pixel keys)
	 * matches neither neighbour.
	 */
	public int findWhiteKeyAt(float x, float y) {
		for (int i = 0; i < whiteKeys.size(); i++) {
			try {
				KeyImageView whiteKey = whiteKeys.get(i);

				FrameLayout.LayoutParams params = (LayoutParams) whiteKey
						.getLayoutParams();
				if (params.leftMargin < x
						&& x < params.leftMargin + whiteKeyWidth
						&& params.topMargin < y
						&& y < params.topMargin + whiteKeyHeight) {
					return i;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	/**
	 * Needs the sizes and images set in onCreate first. Later views are added on top, so the black
	 * keys, added last, cover the upper part of the white keys in their row.
	 */
	public void buildKeyboard() {

		for (int i = 0; i <= 6; i++) {
			KeyImageView whiteKey = new KeyImageView(this);
			whiteKey.setImageBitmap(whiteKeyImage);
			whiteKey.setId(i);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP | Gravity.LEFT;
			// Keys 0–6 form the bottom row, two white-key heights below the title; keys 7–13 sit
			// one height down and keys 14–20 at the top.
			params.leftMargin = whiteKeyWidth * i;
			params.topMargin = whiteKeyHeight * 2 + titleHeight;

			keyboardLayout.addView(whiteKey, params);
			whiteKeys.put(i, whiteKey);
		}

		KeyImageView modeView1 = new KeyImageView(this);
		if (sectionOneMode == 1)
			modeView1.setImageBitmap(rightImage1);
		else if (sectionOneMode == 2)
			modeView1.setImageBitmap(rightImage2);
		else if (sectionOneMode == 3)
			modeView1.setImageBitmap(rightImage3);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// Each mode view takes the column right of the seven keys, at x = 7 * whiteKeyWidth, level
		// with its row.
		params.leftMargin = whiteKeyWidth * 7;
		params.topMargin = whiteKeyHeight * 2 + titleHeight;
		modeView1.setOnClickListener(new FreedomelCycleListener(this, modeView1));
		keyboardLayout.addView(modeView1, params);

		for (int i = 7; i <= 13; i++) {
			KeyImageView whiteKey = new KeyImageView(this);
			whiteKey.setImageBitmap(whiteKeyImage);
			whiteKey.setId(i);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.TOP | Gravity.LEFT;
			params1.leftMargin = whiteKeyWidth * (i - 7);
			params1.topMargin = whiteKeyHeight + titleHeight;
			keyboardLayout.addView(whiteKey, params1);
			whiteKeys.put(i, whiteKey);
		}

		KeyImageView modeView2 = new KeyImageView(this);
		if (sectionTwoMode == 1)
			modeView2.setImageBitmap(rightImage4);
		else if (sectionTwoMode == 2)
			modeView2.setImageBitmap(rightImage5);
		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.leftMargin = whiteKeyWidth * 7;
		params.topMargin = whiteKeyHeight + titleHeight;
		modeView2.setOnClickListener(new FreedomelToggleAListener(this, modeView2));
		keyboardLayout.addView(modeView2, params);

		for (int i = 14; i <= 20; i++) {
			KeyImageView whiteKey = new KeyImageView(this);
			whiteKey.setImageBitmap(whiteKeyImage);
			whiteKey.setId(i);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.TOP | Gravity.LEFT;
			params2.leftMargin = whiteKeyWidth * (i - 14);
			params2.topMargin = 0 + titleHeight;

			keyboardLayout.addView(whiteKey, params2);
			whiteKeys.put(i, whiteKey);
		}

		KeyImageView modeView3 = new KeyImageView(this);
		if (sectionThreeMode == 1)
			modeView3.setImageBitmap(rightImage6);
		else if (sectionThreeMode == 2)
			modeView3.setImageBitmap(rightImage7);
		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.leftMargin = whiteKeyWidth * 7;
		params.topMargin = 0 + titleHeight;
		modeView3.setOnClickListener(new FreedomelToggleBListener(this, modeView3));
		keyboardLayout.addView(modeView3, params);

		// The title spans the keys plus the mode column: keyboardWidth plus a sixth of it, and
		// titleHeight tall, at the top-left corner.
		KeyImageView titleView = new KeyImageView(this);
		titleView.setImageBitmap(titleImage);
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
				keyboardWidth + keyboardWidth / 6, titleHeight);
		params3.gravity = Gravity.TOP | Gravity.LEFT;
		params3.leftMargin = 0;
		params3.topMargin = 0;
		keyboardLayout.addView(titleView, params3);

		// black keys: no key between the third and fourth white key of each row
		for (int i = 0; i <= 5; i++) {
			// Position 2 is skipped in every row, so the six positions per row give five black
			// keys.
			if (i != 2) {
				KeyImageView blackKey = new KeyImageView(this);
				blackKey.setImageBitmap(blackKeyImage);

				blackKey.setId(i);
				FrameLayout.LayoutParams blackKeyParams = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				blackKeyParams.gravity = Gravity.TOP | Gravity.LEFT;
				// Centers the key on the boundary after white key i. With keyboardWidth 1120, i =
				// 0 gives 160 - 160*8/22 = 160 - 58 = 102. That is 58 pixels left of the boundary,
				// about half of a 116-pixel black key.
				blackKeyParams.leftMargin = (i + 1)
						* keyboardWidth / 7
						- (keyboardWidth / 7) * 8 / 22;
				// Equals the bottom white row's top, 2 * whiteKeyHeight + titleHeight, so black
				// keys hang from the top of their row.
				blackKeyParams.topMargin = 2 * keyboardHeight / 3 + titleHeight;

				keyboardLayout.addView(blackKey, blackKeyParams);
				blackKeys.put(i, blackKey);
			}
		}

		for (int i = 6; i <= 11; i++) {
			if ((i - 6) != 2) {
				KeyImageView blackKey = new KeyImageView(this);
				blackKey.setImageBitmap(blackKeyImage);

				blackKey.setId(i);
				FrameLayout.LayoutParams blackKeyParams = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				blackKeyParams.gravity = Gravity.TOP | Gravity.LEFT;
				// i - 5 is the position within the row plus one, matching the bottom row's i + 1.
				blackKeyParams.leftMargin = (i - 5)
						* keyboardWidth / 7
						- (keyboardWidth / 7) * 8 / 22;
				blackKeyParams.topMargin = 1 * keyboardHeight / 3 + titleHeight;

				keyboardLayout.addView(blackKey, blackKeyParams);
				blackKeys.put(i, blackKey);
			}
		}

		for (int i = 12; i <= 17; i++) {

			if ((i - 12) != 2) {
				KeyImageView blackKey = new KeyImageView(this);
				blackKey.setImageBitmap(blackKeyImage);

				blackKey.setId(i);
				FrameLayout.LayoutParams blackKeyParams = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				blackKeyParams.gravity = Gravity.TOP | Gravity.LEFT;
				blackKeyParams.leftMargin = (i - 11)
						* keyboardWidth / 7
						- (keyboardWidth / 7) * 8 / 22;
				blackKeyParams.topMargin = 0 + titleHeight;
				keyboardLayout.addView(blackKey, blackKeyParams);
				blackKeys.put(i, blackKey);
			}
		}

	}

	/**
	 * Checks up to five slots of pressedKeyIds against a white key hit area two thirds of the
	 * keyboard tall. On a hit it sets that key's alpha to 180, clears the slot to -1 and returns
	 * the slot index; otherwise it returns -1. An exception in one slot is printed and the next
	 * slot is tried.
	 */
	public int releaseKeyAt(float x, float y) {
		for (int i = 0; i < 5; i++) {
			try {
				KeyImageView whiteKey = whiteKeys.get(pressedKeyIds[i]);
				FrameLayout.LayoutParams params = (LayoutParams) whiteKey
						.getLayoutParams();
				if (params.leftMargin < x
						&& x < params.leftMargin + keyboardWidth / 7
						&& params.topMargin < y
						&& y < params.topMargin + keyboardHeight - keyboardHeight
								/ 3) {

					whiteKeys.get(pressedKeyIds[i]).setAlpha(180);
					pressedKeyIds[i] = -1;
					return i;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Registers this activity in the application's list so the restart below and onDestroy can
		// reach it.
		this.app = (UniApplication) getApplication();
		if (this.app.getActivities() == null)
			this.app.initActivities();
		this.app.getActivities().add(this);

		// sounds not loaded: restart the app from its launcher activity
		if (this.app.getStringNotes1() == null
				|| this.app.getStringNotes2() == null
				|| this.app.getStringNotes3() == null
				|| this.app.getStringNotes4() == null) {
			// FLAG_ACTIVITY_CLEAR_TOP is added to the launcher intent, and every listed activity,
			// this one included, is asked to finish.
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			for (Activity activity : this.app.getActivities()) {
				activity.finish();
			}
		}

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);
		// A twelfth of the screen height goes to the title and the rest to the keys; an eighth of
		// the width is held back for the mode column. On 1280x720 this gives titleHeight 60,
		// keyboardHeight 660 and keyboardWidth 1120.
		this.keyboardHeight = dm.heightPixels;
		this.titleHeight =  this.keyboardHeight / 12;
		keyboardHeight -= this.titleHeight;
		this.keyboardWidth = dm.widthPixels;
		keyboardWidth -= keyboardWidth / 8;

		this.keyboardLayout = new FrameLayout(this);
		// Black keys are 8/11 of a white key wide and half as tall. With keyboardWidth 1120, white
		// keys are 160x220 and black keys 1280/11 = 116 by 110.
		this.blackKeyWidth = keyboardWidth / 7 * 8 / 11;
		this.blackKeyHeight = keyboardHeight / 6;
		this.whiteKeyWidth = keyboardWidth / 7;
		this.whiteKeyHeight = keyboardHeight / 3;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.keyboardLayout.setLayoutParams(layoutParams);
		// Opaque black; the layout params are MATCH_PARENT both ways.
		this.keyboardLayout.setBackgroundColor(Color.BLACK);
		setContentView(this.keyboardLayout);
		// Touch coordinates arrive relative to this layout, which is the same frame the key
		// margins use, so the hit tests compare them directly.
		this.keyboardLayout.setOnTouchListener(this);

		// Each decoded source is scaled to its on-screen size and then recycled; the fields keep
		// the scaled results.
		Bitmap pressedWhiteSource = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.pianokey_whit_pressed));
		pressedWhiteKey = scaleBitmap(pressedWhiteSource, this.whiteKeyWidth,
				this.whiteKeyHeight);
		pressedWhiteSource.recycle();

		Bitmap whiteSource = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.pianokey_whit));
		this.whiteKeyImage = scaleBitmap(whiteSource, this.whiteKeyWidth,
				this.whiteKeyHeight);
		whiteSource.recycle();

		Bitmap right1Source = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.piano_right_1));
		rightImage1 = scaleBitmap(right1Source, this.whiteKeyWidth, this.whiteKeyHeight);
		right1Source.recycle();

		Bitmap right2Source = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.piano_right_2));
		rightImage2 = scaleBitmap(right2Source, this.whiteKeyWidth, this.whiteKeyHeight);
		right2Source.recycle();

		Bitmap right3Source = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.piano_right_3));
		rightImage3 = scaleBitmap(right3Source, this.whiteKeyWidth, this.whiteKeyHeight);
		right3Source.recycle();

		Bitmap right4Source = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.piano_right_4));
		rightImage4 = scaleBitmap(right4Source, this.whiteKeyWidth, this.whiteKeyHeight);
		right4Source.recycle();

		Bitmap right5Source = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.piano_right_5));
		rightImage5 = scaleBitmap(right5Source, this.whiteKeyWidth, this.whiteKeyHeight);
		right5Source.recycle();

		Bitmap right6Source = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.piano_right_6));
		rightImage6 = scaleBitmap(right6Source, this.whiteKeyWidth, this.whiteKeyHeight);
		right6Source.recycle();

		Bitmap right7Source = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.piano_right_7));
		rightImage7 = scaleBitmap(right7Source, this.whiteKeyWidth, this.whiteKeyHeight);
		right7Source.recycle();

		Bitmap titleSource = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.piano_title));
		titleImage = scaleBitmap(titleSource, keyboardWidth + keyboardWidth / 6,
				titleHeight);
		titleSource.recycle();

		Bitmap pressedBlackSource = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.pianokey_black_pressed));
		pressedBlackKey = scaleBitmap(pressedBlackSource, this.blackKeyWidth,
				this.blackKeyHeight);
		pressedBlackSource.recycle();

		Bitmap blackSource = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.pianokey_black));
		blackKeyImage = scaleBitmap(blackSource, this.blackKeyWidth,
				this.blackKeyHeight);
		blackSource.recycle();

		// Must follow the image loading, because buildKeyboard puts these bitmaps straight into
		// the views.
		buildKeyboard();

		// Blank views give each pointer index a held key to reset before it has touched any real
		// key.
		for (int i = 0; i < 15; i++) {
			KeyImageView placeholder = new KeyImageView(this);

			this.heldBlackKeys.put(Integer.valueOf(i), placeholder);
		}
		for (int i = 0; i < 21; i++) {
			KeyImageView placeholder = new KeyImageView(this);

			this.heldWhiteKeys.put(Integer.valueOf(i), placeholder);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes this activity out of the application's list that the restart path walks.
		this.app.getActivities().remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		int pointerCount = motionEvent.getPointerCount();
		int keyIndex;

		// A down or up belongs only to the pointer at the action index; a drag moves every pointer.
		for (int i = 0; i < pointerCount; i++) {
			if (motionEvent.getActionMasked() != MotionEvent.ACTION_MOVE && i != motionEvent.getActionIndex())
				continue;
			switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: // Touch
			case MotionEvent.ACTION_POINTER_DOWN: // Touch
				// Black keys are tested first because they lie over the top part of the white keys
				// in the same row.
				keyIndex = findBlackKeyAt(motionEvent.getX(i), motionEvent.getY(i));
				if (keyIndex != -1) {
					blackKeys.get(keyIndex).setImageBitmap(this.pressedBlackKey);
					// White key ids equal their map keys, so this passes keyIndex itself.
					playBlackKey(whiteKeys.get(keyIndex).getId());					
					blackKeys.get(keyIndex).setPressed(1);
					// The held map is keyed by pointer index i, not by pointer id.
					this.heldBlackKeys.put(i, blackKeys.get(keyIndex));
				} else {
					keyIndex = findWhiteKeyAt(motionEvent.getX(i), motionEvent.getY(i));
					if (keyIndex != -1) {   
						whiteKeys.get(keyIndex).setImageBitmap(this.pressedWhiteKey);
						playWhiteKey(whiteKeys.get(keyIndex).getId());
						// Flagged and remembered for pointer i, so a small move inside the key
						// does not sound it again.
						whiteKeys.get(keyIndex).setPressed(1);
						this.heldWhiteKeys.put(i, whiteKeys.get(keyIndex));
					}
				}
				break;	
			case MotionEvent.ACTION_POINTER_UP: // Release
			case MotionEvent.ACTION_UP: // Release
				// Release restores the normal image and clears the flag on the key now under the
				// finger. The held maps are left unchanged.
				keyIndex = findBlackKeyAt(motionEvent.getX(i), motionEvent.getY(i));
				if (keyIndex != -1) {
					blackKeys.get(keyIndex).setImageBitmap(this.blackKeyImage);
					blackKeys.get(keyIndex).setPressed(0);
				} else {
					keyIndex = findWhiteKeyAt(motionEvent.getX(i), motionEvent.getY(i));
					// When no white key is hit, keyIndex is -1, which has no map entry, so this
					// check skips it.
					if (whiteKeys.get(keyIndex) != null) {
						whiteKeys.get(keyIndex).setImageBitmap(this.whiteKeyImage);
						whiteKeys.get(keyIndex).setPressed(0);
					}

				}
				break;

			case MotionEvent.ACTION_MOVE: // Drag	

				// A pointer that is not over a black key releases the black key it last held, and
				// if it is over no white key either, the white key it last held too.
				keyIndex = findBlackKeyAt(motionEvent.getX(i), motionEvent.getY(i));
				if (keyIndex == -1) {
					this.heldBlackKeys.get(i).setImageBitmap(
							this.blackKeyImage);
					this.heldBlackKeys.get(i).setPressed(0);

					keyIndex = findWhiteKeyAt(motionEvent.getX(i), motionEvent.getY(i));
					if (keyIndex == -1) {
						this.heldWhiteKeys.get(i).setImageBitmap(
								this.whiteKeyImage);
						this.heldWhiteKeys.get(i).setPressed(0);
					}

					// A keyIndex of -1 finds no entry, so off-key drags end after the releases
					// above.
					if (whiteKeys.get(keyIndex) != null) {
						whiteKeys.get(keyIndex).setImageBitmap(this.pressedWhiteKey);
						// The flag keeps a key that is already down from sounding again while the
						// finger stays on it; sliding onto a new key sounds it once.
						if (whiteKeys.get(keyIndex).getPressed() == 0)
						{
						  playWhiteKey(whiteKeys.get(keyIndex).getId());
						}
						
						// Compares view ids, so moving from one white key to another restores the
						// image and flag of the key that was left.
						if (heldWhiteKeys.get(i).getId() != whiteKeys.get(keyIndex).getId()) {							
							this.heldWhiteKeys.get(i).setImageBitmap(this.whiteKeyImage);	
							this.heldWhiteKeys.get(i).setPressed(0);
						}
			
						this.heldWhiteKeys.put(i, whiteKeys.get(keyIndex));
						whiteKeys.get(keyIndex).setPressed(1);
				

					}

				} else {


					blackKeys.get(keyIndex).setImageBitmap(
							this.pressedBlackKey);
					// Sounds on entering the black key, as a white key does.
					if (blackKeys.get(keyIndex).getPressed() == 0)
						playBlackKey(keyIndex);
					blackKeys.get(keyIndex).setPressed(1);
					// Entering a black key also releases the white key this pointer last held.
					this.heldWhiteKeys.get(i).setImageBitmap(
							this.whiteKeyImage);
					this.heldWhiteKeys.get(i).setPressed(0);
					this.heldBlackKeys.put(i, blackKeys.get(keyIndex));
				}

				break;

			default:
				break;
			}
		}
		// Returning true consumes the event, so the layout keeps receiving the rest of the
		// gesture, including pointer downs and moves.
		return true;
	}
}
