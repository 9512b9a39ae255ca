/*
 * Runs one scripted round of a falling-note game on a single full-screen FrameLayout. onCreate
 * derives every lane and line position from the screen size, builds the seven bottom keys, the hit
 * and bottom lines, the progress bar and the scaled bitmaps, then starts mainTimer with two tasks
 * after one second. scheduleNote turns the current noteSequence line into a falling view or a
 * timer task. The hit tests match touch points against the note lists, score them and play sounds
 * through triggerKey and triggerKeyFull from the four banks held by UniApplication. checkFinish or
 * showFailAndEnd cancel the shared timers and clear running, which ends the round.
 */
package make.sun.quick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class Activity_try extends Activity {
	/**
	 * Index 0 holds 0, so the three drop images sit at indices 1 to 3.
	 */
	private int[] dropBitmapIds = {0, R.drawable.drop_bitmap1, R.drawable.drop_bitmap2, R.drawable.drop_bitmap3};
	// 根的布局容器，所有的产生活动的容器，都在根容器上，添加view；
	FrameLayout gameLayout;
	// 屏幕的宽、高、1/2宽、高、按键长宽、方块长宽
	int screenWidth, screenHeight, laneWidth, smallGap;
	/**
	 * onCreate sets laneHeight to one seventh of the screen height, and the half values to halves
	 * of the screen and of one lane.
	 */
	private int halfWidth, halfHeight, laneHeight, halfLaneWidth, halfLaneHeight, keyWidth;

	// 运行标识
	boolean running = true;

	/**
	 * Its max is totalNotes, which is demoScript.length. checkFinish and showFailAndEnd copy
	 * progress into it.
	 */
	ProgressBar progressBar;
	// 添加音符的定时器，记时器
	Timer mainTimer, slideTimer, noteTimer;

	/**
	 * Supplies the four sound banks and the activity list; onCreate checks that all four banks are
	 * non-null.
	 */
	UniApplication app;

	/**
	 * startScore comes from the "score" extra in onCreate, with 0 as default.
	 */
	private int startScore, spareCount;
	/**
	 * Read from the "key_id" extra, default 0.
	 */
	int songId;
	private String spareText;
	private int[] spareIdsO, spareIdsP, spareIdsQ;

	// boolean类型数组，存放每个按键的触碰状态；
	boolean[] keyPressed = new boolean[22];
	/**
	 * onCreate replaces this with ten entries, each set to -1.
	 */
	int[] laneIds;
	// 按键的装载容器，用于位置判断。
	ArrayList<KeyImageView> keyButtons;
	// 预加载bitmap的缓存
	ArrayList<Bitmap> bitmapCache;
	private ImageButton pauseButton;

	/**
	 * noteSpaceTime defaults to 500 ms and is replaced by the "note_space_time" extra. It is the
	 * period of the main line task and the span over which multi-token lines spread their sounds.
	 * hitScore adds 4, 2 or 1 for each rated hit.
	 */
	int noteSpaceTime = 500, bottomLineY, hitLineY, hitScore, currentKey;
	/**
	 * Set in onCreate as screenHeight - bottomLineY, so it is both the height of the key strip and
	 * the vertical size of most hit rectangles.
	 */
	private int keyHeight;
	/**
	 * onCreate scales every one of these to one lane wide; the drop and arrow images are smallSize
	 * tall and the note images are half a lane square.
	 */
	Bitmap dropBitmap1, dropBitmap2, scoreBitmap, noteBitmap1, noteBitmap2, srArrowBitmap, slArrowBitmap;
	/**
	 * dropBitmap3 and the two red arrows replace a note's image when showFailAndEnd marks it as
	 * missed; the exit images are shown by slideOutNote.
	 */
	private Bitmap dropBitmap3, coolBitmap, greatBitmap, badBitmap,
			leftExitBitmap, rightExitBitmap, redSrBitmap, redSlBitmap;
	/**
	 * scoreShowBitmap is scaled to laneWidth x 30 and then cropped into scoreBitmap, the score
	 * view's first image.
	 */
	private Bitmap spareBitmap, scoreShowBitmap;

	/**
	 * scoreView shows the cool, great or bad rating. midFlashSprite draws the hit line and
	 * lowFlashSprite the bottom line. starSprite is placed 500 px above the screen top.
	 */
	KeyImageView scoreView, midFlashSprite, lowFlashSprite, starSprite;
	private KeyImageView spareSprite;

	private Drawable spareDrawable;
	/**
	 * Key backgrounds scaled to laneWidth x keyHeight; each of the seven keys starts with
	 * bottomKeyDrawable.
	 */
	Drawable bottomKeyAltDrawable, bottomKeyDrawable;

	/**
	 * scheduleNote adds each new note view to fallingNotes. The round can only end when
	 * pendingNotes, hitNotes and arrowNotes are all empty, and slideOutNote removes entries from
	 * arrowNotes.
	 */
	ArrayList<KeyImageView> blockMarkers, arrowMarkers, hitNotes, fallingNotes, pendingNotes, arrowNotes;
	private ArrayList<KeyImageView> spareNotes, idleNotes;

	/**
	 * hitAnimation is built in onCreate and replayed on scoreView after every rated hit.
	 */
	private AnimationSet spareAnimation, hitAnimation, spareAnimationJ, spareAnimationK;
	AnimationSet starAnimation;

	/**
	 * showFailAndEnd sets this to true and showResultDialog resets it; while it is true,
	 * checkFinish neither updates the bar nor ends the round.
	 */
	boolean isBusy;

	private String[] spareTokens;
	/**
	 * Replaced by a fresh split of noteSequence on every scheduleNote call whose line number is in
	 * range.
	 */
	String[] noteTokens;

	private int totalNotes;
	/**
	 * progress is compared with demoScript.length to decide the end of the round.
	 */
	int pendingCount, progress = 0;
	int[] fallingStarIds = {R.drawable.falling_star1,R.drawable.falling_star2
			,R.drawable.falling_star3,R.drawable.falling_star4,R.drawable.falling_star5};
	/**
	 * songTable comes from the "table" extra; it picks the 0.4 volume for "guitarsongs" and the
	 * play counter that showResultDialog bumps.
	 */
	private String songName, songTable;
	
	public Activity_try() {
		super();
	}

	/**
	 * Draws the rect region of source into a new bitmap of exactly rect's size, so the region is
	 * copied 1:1. For example, Rect(0, 0, 35, 35) yields the 35 x 35 top-left corner that onCreate
	 * uses for each star frame.
	 */
	public static Bitmap cropBitmap(Bitmap source, Rect rect, Config newConfig) {    
		int dstWidth = rect.width();// 裁剪后图片的宽度
		int dstHeight = rect.height();// 裁剪后图片的高度   
		Bitmap croppedBitmap = Bitmap.createBitmap(dstWidth,dstHeight, newConfig);
		Canvas canvas = new Canvas(croppedBitmap);
		canvas.drawBitmap(source, rect, new Rect(0,0,dstWidth,dstHeight), null);    
		return croppedBitmap;
	}
	// bitmap的旋转加缩放

	public Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight, float degree) {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.setRotate(degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);

	}
	boolean showStars = true;

	// 检测用户点击的是哪个键值，返回的并不是下标值
	public KeyImageView findKeyAt(float touchX, float touchY) {
		for (int i = 0; i < keyButtons.size(); i++) {
			try {
				LayoutParams params = (LayoutParams) keyButtons.get(i).getLayoutParams();
				if (params.leftMargin < touchX && touchX < params.leftMargin + laneWidth
						&& params.topMargin < touchY && touchY < params.topMargin + laneWidth) {
					return keyButtons.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	// 按行解析伴奏脚本并播放对应的音
	public void scheduleNoteLine(int lineNumber) {
		// noteScript holds 22 lines, so lineNumber must lie in 0..21; each shown entry is a lone
		// "0", which plays nothing.
		String[] lineArray = noteScript[lineNumber].split(" ");

		if (lineArray[0].equals("sr") | lineArray[0].equals("sl")) {
			// A one-element array is handed to the task by reference; it starts at 2, past the
			// command and the token after it. The line needs at least three tokens, because the
			// period divides by length - 2. For example, "sr 3 11 12 13" gives 500 / 3 = 166 ms
			// when noteSpaceTime is 500.
			int[] cursor = {2};
			Timer timer = new Timer();
			PlaybackTask playbackTask = new PlaybackTask(this,lineArray , cursor, timer);
			timer.schedule(playbackTask, 0, Math.round(noteSpaceTime / (lineArray.length - 2)));

		} else {
			if (lineArray[0].equals("f")) {
				// Starts past the "f" token; the period divides by length - 1, so "f 1 2 3 4"
				// spreads four sounds 125 ms apart over 500 ms.
				int[] cursor = {1};
				Timer timer = new Timer();
				LoopPlaybackTask loopTask = new LoopPlaybackTask(this, lineArray, cursor, timer);
				timer.schedule(loopTask, 0, Math.round(noteSpaceTime / (lineArray.length - 1)));
			} else {
				int[] keys = new int[lineArray.length];
				for (int i = 0; i < lineArray.length; i++) {
					try {
						keys[i] = Integer.valueOf(lineArray[i]);
					} catch (NumberFormatException e) {
						Intent errorIntent = getIntent();
						// 传回出错的 数字
						errorIntent.putExtra("errors", lineArray[i]);
						// Result code 3 marks a bad token in this script, while processNoteTags
						// and scheduleNote use 2. The loop still continues, with keys[i] left at 0
						// for the bad token.
						setResult(3, errorIntent);

						mainTimer.cancel();
						finish();
						e.printStackTrace();
					}
					// 单独的0表示休止，不发音
					if (keys.length != 1 || keys[0] != 0) {
						try {
							triggerKey(keys[i]);
						} catch (Exception e) {
							Intent errorIntent = getIntent();
							errorIntent.putExtra("errors", String.valueOf(keys[i]));
							setResult(3, errorIntent);
							mainTimer.cancel();
							finish();
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Runs after every line, so a round whose last note is already gone ends on the next
		// script line.
		checkFinish();
	}
	/**
	 * Besides the end condition below, this refreshes the bar with progress on every call that is
	 * not blocked by isBusy.
	 */
	final void checkFinish() {
		if (!isBusy) {
			progressBar.setProgress(progress);
			// The round ends only when progress has reached demoScript.length and no note is
			// pending, awaiting a hit or awaiting a slide.
			if (progress == demoScript.length && pendingNotes.size() + hitNotes.size() + arrowNotes.size() == 0) {
				//若天上已经没有落星，说明已经进入结算
				if (mainTimer != null) {
					mainTimer.cancel();
				}
				if (noteTimer != null) {
					noteTimer.cancel();
				}
				if (slideTimer != null) {
					slideTimer.cancel();
				}
				// running is cleared before the delayed message is posted, so the one-second pause
				// before RefreshHandler2 runs happens with the round already stopped.
				RefreshHandler2 handler = new RefreshHandler2(this);
				running = false;
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	/**
	 * The note's tag must be a String[], which scheduleNote sets only on sl and sr arrows; drop
	 * notes carry an int[]. Each token is parsed and, if non-zero, played at full volume. A token
	 * that does not parse sets result 2 with that token in "errors", cancels mainTimer and
	 * finishes, and the loop goes on with the remaining tokens.
	 */
	public void processNoteTags(int direction, KeyImageView note, boolean blockOut) {
		String[] tokens = (String[]) note.getTag();
		for (int i = 0; i < tokens.length; i++) {
			try {	
				int key = Integer.valueOf(tokens[i]);

				if (key != 0) {
					triggerKeyFull(key);
				}
			} catch (NumberFormatException e) {
				Intent intent = getIntent();
				intent.putExtra("errors", String.valueOf(tokens[i]));
				setResult(2, intent);
				mainTimer.cancel();
				finish();
				e.printStackTrace();
				e.printStackTrace();
			}

		}
		// Only when blockOut is true does the arrow leave the layout and arrowNotes.
		if (blockOut) {
			slideOutNote(note, direction);
		}
	}
	// 生成第 lNumber 个下落音符，或启动对应的定时任务
	final void scheduleNote(int lineNumber) {
		if (lineNumber < demoScript.length) {
			// The note moves from the top to hitLineY - 2 * smallSize over noteFallDuration. On a
			// 1080 x 1920 screen that is 1088 - 256 = 832 px in 700 ms, while growing from a tenth
			// to full size about its centre. The animation does not change the view's layout
			// margins.
			Animation translateAnimation = new TranslateAnimation(0, 0, 0, (int) (hitLineY - smallSize * 2));
			translateAnimation.setDuration(noteFallDuration);
			Animation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(noteFallDuration);
			AnimationSet fallAnimation = new AnimationSet(true);
			fallAnimation.setInterpolator(new LinearInterpolator());
			fallAnimation.setFillEnabled(true);
			// Fill-after keeps the note at its end position and size once the fall is over, until
			// RemoveAnimationListener reacts.
			fallAnimation.setFillAfter(true);
			fallAnimation.addAnimation(translateAnimation);
			fallAnimation.addAnimation(scaleAnimation);
			fallAnimation.setAnimationListener(new RemoveAnimationListener(this));
			noteTokens = noteSequence.split(" ");
			int[] values = new int[noteTokens.length];
			if (noteTokens[0].equals("sr") | noteTokens[0].equals("sl")) {
				values = new int[noteTokens.length - 2];
			}
			if (noteTokens[0].equals("e")) {
				values = new int[] {1};
				// The "e" task runs every 1 ms on its own noteTimer and replaces the previous
				// noteTask and noteTimer references.
				noteTask = new SecondaryTickTask(this, values, lineNumber);
				noteTimer = new Timer();
				noteTimer.schedule(noteTask, 0, 1);
			} else if (noteTokens[0].equals("f")) {
				int[] counter = {1};
				noteTask = new PrimaryTickTask(this, counter, lineNumber);
				noteTimer = new Timer();
				// Integer division spreads the line's tokens over one noteSpaceTime, so the line
				// needs at least two tokens.
				int interNoteTime = noteSpaceTime / (noteTokens.length - 1);
				noteTimer.schedule(noteTask, 0, interNoteTime);
			} else {
				if (noteTokens[0].equals("slt")) {
					int[] counter = {1};
					// slt and srt tasks share slideTimer, so a new one replaces the reference to
					// the previous timer.
					slideTask = new OrationOnTickTask(this, counter, lineNumber);
					slideTimer = new Timer();
					int interNoteTime = noteSpaceTime / (noteTokens.length - 1);
					slideTimer.schedule(slideTask, 0, interNoteTime);
				} else {
					if (noteTokens[0].equals("srt")) {
						int[] counter = {1};
						slideTask = new OrationOffTickTask(this, counter, lineNumber);
						slideTimer = new Timer();
						int interNoteTime = noteSpaceTime / (noteTokens.length - 1);
						slideTimer.schedule(slideTask, 0, interNoteTime);
					} else {
						if (noteTokens[0].equals("sr")) {
							KeyImageView noteView = new KeyImageView(this);
							noteView.setImageBitmap(srArrowBitmap);
							LayoutParams lp = new LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							lp.gravity = Gravity.LEFT | Gravity.TOP;
							// The lane is token 1 as written, with no modulo, so it must already
							// be 0 to 6. The left edge is screenWidth / 7 * lane; on a 1080 px
							// screen, lane 3 gives 154 * 3 = 462.
							currentKey = Integer.valueOf(noteTokens[1]);
							lp.leftMargin = screenWidth / 7 * currentKey;
							noteView.setKeyPosition(currentKey);
							lp.topMargin = 0;
							noteView.setTag(noteTokens);
							// Id 0 marks an sr arrow, and showFailAndEnd turns ids 0, 100 and 12
							// red with redSlBitmap.
							noteView.setId(0);
							noteView.setForAccompany(lineNumber);
							noteView.setClickable(false);
							fallingNotes.add(noteView);
							// 加入到刚才的根视图容器中
							gameLayout.addView(noteView, lp);
							// 开始播放下落动画
							noteView.startAnimation(fallAnimation);
						} else {
							if (!noteTokens[0].equals("sl")) {
								
								// 先把字符存入array，再转化成Int存入intarray

								for (int i = 0; i < noteTokens.length; i++) {
									try {
										// A token that does not parse sets result 2, cancels
										// mainTimer and finishes, but the loop still runs with
										// that value left at 0.
										values[i] = Integer.valueOf(noteTokens[i]);
									} catch (NumberFormatException e) {
										Intent intent = getIntent();
										intent.putExtra("errors", noteTokens[i]);
										setResult(2, intent);
										mainTimer.cancel();
										finish();
										e.printStackTrace();
									}


									// A lone 0 is a rest. It adds an imageless placeholder in the
									// lane of the previous note (currentKey, left unchanged) and
									// returns before the lane rules below.
									if (values.length == 1 && values[0] == 0) {
										KeyImageView noteView = new KeyImageView(
												this);
										LayoutParams lp = new LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT);
										lp.gravity = Gravity.LEFT | Gravity.TOP;
										lp.leftMargin = screenWidth / 7
												* currentKey;
										noteView.setKeyPosition(currentKey);
										lp.topMargin = 0;
										noteView.setId(6);
										noteView.setForAccompany(lineNumber);
										noteView.startAnimation(fallAnimation);
										fallingNotes.add(noteView);
										gameLayout.addView(noteView, lp);
										return;
									}
									// The drop note is created only after the last token is
									// parsed, so its int[] tag holds every value of the line and
									// only values[0] picks the lane.
									if ((values.length - 1) == i) {
										// 大于6的键位取模落到7条轨道之一
										if (values[0] > 6) {
											// Values above 6 wrap into the seven lanes, so 12
											// lands in lane 5; for example, "12 5" makes one note
											// in lane 5 tagged {12, 5}.
											currentKey = values[0] % 7;
										} else {
											currentKey = values[0];
										}
										KeyImageView noteView = new KeyImageView(
												this);
										noteView.setImageBitmap(dropBitmap1);
										LayoutParams lp = new LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT);
										lp.gravity = Gravity.LEFT | Gravity.TOP;
										lp.leftMargin = screenWidth / 7 * currentKey;
										lp.topMargin = 0;
										noteView.setKeyPosition(currentKey);
										noteView.setTag(values);
										// Id 3 marks a plain drop note; showFailAndEnd gives it
										// dropBitmap3.
										noteView.setId(3);
										noteView.setForAccompany(lineNumber);
										noteView.startAnimation(fallAnimation);
										fallingNotes.add(noteView);
										gameLayout.addView(noteView, lp);
									}
								}

							} else {
								KeyImageView noteView = new KeyImageView(this);
								noteView.setImageBitmap(slArrowBitmap);
								LayoutParams lp = new LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp.gravity = Gravity.LEFT | Gravity.TOP;
								// Same lane rule as the sr arrow. Id 1 marks an sl arrow, and
								// showFailAndEnd turns ids 1, 101 and 11 red with redSrBitmap.
								currentKey = Integer.valueOf(noteTokens[1]);
								lp.leftMargin = screenWidth / 7 * currentKey;
								lp.topMargin = 0;
								noteView.setKeyPosition(currentKey);
								noteView.setTag(noteTokens);
								noteView.setId(1);
								noteView.setForAccompany(lineNumber);
								noteView.setClickable(false);
								fallingNotes.add(noteView);
								gameLayout.addView(noteView, lp);
								// 开始播放下落动画
								noteView.startAnimation(fallAnimation);
							}
						}
					}
				}
			}

		}
	}
	private String[] spareTokens1;
	/**
	 * The hit and bottom lines each animate over these three frames, the first and third from the
	 * same resource; startIds gives the two star frames.
	 */
	private int[] verticalLineIds = {R.drawable.verticalline, R.drawable.verticalline1, R.drawable.verticalline},
			startIds = {R.drawable.start3, R.drawable.start4}, bottomKeyIds = {R.drawable.bottom_key,
			R.drawable.bottom_key1, R.drawable.bottom_key};
	private HashMap<Integer, KeyImageView> spriteMap;
	private boolean spareFlagC = false, spareFlagD = false;
	int shortBlockHeight;
	int markerId, spareCount1;
	private TimerTask spareTaskU, spareTaskV, spareTaskY, spareTaskZ;
	private Handler addViewHandler, spareHandlerZ, keyStopHandler;
	private Timer dropTimer;
	int holdIndex = 2;

	/**
	 * noteTask and slideTask point at the most recent tasks from scheduleNote, and holdTask at the
	 * most recent one from scheduleHoldNote.
	 */
	TimerTask noteTask, slideTask, holdTask = null;
	/**
	 * Each of these is created in onCreate with this activity passed in.
	 */
	Handler flashStopHandler, removeHandler, moveHandler, dropHandler, stepHandler, arrowHandler, starHandler;

	// 下落动画时长
	int noteFallDuration = 700;

	
	/**
	 * The loop plays bank-1 entries 41 on its first pass and 44 and 46 on its second; the third
	 * pass plays nothing. Only the three listed tables bump a play counter in ShowTimeActivity's
	 * preferences; any other table leaves them unchanged.
	 */
	final void showResultDialog() {
		for (int l = 0; l < 3; l++) {
			if (l == 0) {
				triggerKeyFull(41);
			}
			if (l == 1) {
				triggerKeyFull(44);
			}
			if (l == 1) {
				triggerKeyFull(46);
			}
		}
		if (songTable.equals("pianosongs")) {
			int pianoCount = ShowTimeActivity.prefs.getInt("piano_c", 0);
			pianoCount += 1;
			ShowTimeActivity.prefsEditor.putInt("piano_c", pianoCount);
			ShowTimeActivity.prefsEditor.commit();
		}
		if (songTable.equals("guitarsongs")) {
			int guitarCount = ShowTimeActivity.prefs.getInt("guitar_c", 0);
			guitarCount += 1;
			ShowTimeActivity.prefsEditor.putInt("guitar_c", guitarCount);
			ShowTimeActivity.prefsEditor.commit();
		}
		if (songTable.equals("drumsongs")) {
			int drumCount = ShowTimeActivity.prefs.getInt("drum_c", 0);
			drumCount += 1;
			ShowTimeActivity.prefsEditor.putInt("drum_c", drumCount);
			ShowTimeActivity.prefsEditor.commit();
		}
		// Clearing isBusy here lets checkFinish act again if the round is restarted from the
		// dialog.
		running = false;
		isBusy = false;

		final Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
		Window window = dialog.getWindow();
		dialog.setCancelable(false);// 防止点击虚拟键或者虚拟物理按键消失对话框
		dialog.show();
		// The layout is set on the window after show(), and the text view and both buttons are
		// looked up through the window, so those lookups must follow this call.
		window.setContentView(R.layout.alter_diaglo_try);
		dialog.setCanceledOnTouchOutside(false);
		// 获取layoutinflater实例
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.alter_diaglo_try, null);
		// 显示信息
		TextView messageView = (TextView) window
				.findViewById(R.id.alterdialog_scores_showtextview);
		// 鉴于对话框显示的是信息，所以用stringbuilder好点
		StringBuilder message = new StringBuilder();
		SharedPreferences settings = getSharedPreferences("crazyit", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A stored 0 means this is the first completion. The flag is then set to 1 and a
		// completion line is put before the fixed instruction text, which is always shown.
		int trained = settings.getInt("operationed", 0);
		if (trained == 0) {
			ShowTimeActivity.operationCount = 1;
			message.append("\n" + "已完成新手训练!" + "\n" + "\n");

			editor.putInt("operationed", 1);
			editor.commit();
		}
		message.append("其实很简单，只要在方块落入两线之间点击“黑键”或滑动“蓝色箭头”就可以弹奏出一首美妙的乐曲" + "\n");
		messageView.setTextColor(Color.YELLOW);
		// 设置自己的字体
		messageView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fzzhjt.ttf"));
		messageView.setText(message);

		Button replayButton = (Button) window.findViewById(R.id.button_replay);
		// Replay goes to StartClickListener and the menu button to FinishClickListener3, each
		// given the dialog so it can close it.
		replayButton.setOnClickListener(new StartClickListener(this, dialog));

		Button toMenuButton = (Button) window.findViewById(R.id.button_tomenu);
		toMenuButton.setOnClickListener(new FinishClickListener3(this, dialog));
	}


	/**
	 * Plays index 2 of the fourth bank at noteVolume and freezes progress. It then sets isBusy so
	 * checkFinish stops acting, cancels all three timers, turns the note red and hands over to
	 * TickHandler2 one second later.
	 */
	void showFailAndEnd(KeyImageView note) {
		SoundTarget failSound = app.getStringNotes4().get(2);
		failSound.playAtVolume(noteVolume);
		progressBar.setProgress(progress);
		isBusy = true;
		if (mainTimer != null) {
			mainTimer.cancel();
		}
		if (noteTimer != null) {
			noteTimer.cancel();
		}
		if (slideTimer != null) {
			slideTimer.cancel();
		}
		// The red image follows the note id that scheduleNote set: id 0 (sr arrow) gets
		// redSlBitmap, id 1 (sl arrow) gets redSrBitmap, and drop notes (3) and rests (6) get
		// dropBitmap3.
		int id = note.getId();
		if (id == 101 | id == 1 | id == 11) {
			note.setImageBitmap(redSrBitmap);
		} else {
			if (id == 100 | id == 0 | id == 12) {
				note.setImageBitmap(redSlBitmap);
			} else {
				note.setImageBitmap(dropBitmap3);
			}
		}
		TickHandler2 handler = new TickHandler2(this);
		running = false;
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Each entry is one line for scheduleNoteLine; all 22 are lone rests.
	 */
	private String[] noteScript = {
		"0", "0", "0", "0", "0", "0", "0", "0","0", "0", "0", "0", "0", "0", "0", "0","0", "0", "0", "0", "0", "0"
	};
	/**
	 * Fourteen lines, which set both the progress bar's max and the end condition. Plain numbers 1
	 * to 6 fall in those lanes, "sl 4 4" is a left arrow in lane 4, "sr 0 7" a right arrow in lane
	 * 0, and each "0" is a rest.
	 */
	String[] demoScript = {
		"1", "0", "2", "0", "3", "0", "sl 4 4", "0", "5", "0", "6", "0", "sr 0 7", "0"
	};

	/**
	 * scheduleNote splits noteSequence on single spaces, so consecutive spaces yield empty tokens
	 * that fail to parse.
	 */
	String noteSequence; int noteIndex = 0;
	
	/**
	 * Only triggerKey uses this; onCreate lowers it to 0.4 for "guitarsongs".
	 */
	private float noteVolume = 1.0f;

	/**
	 * Direction 1 slides the note 1000 px left with the left-exit image, and 0 slides it 1000 px
	 * right with the right-exit image. Both remove the view from the layout and from arrowNotes;
	 * other directions do nothing.
	 */
	private void slideOutNote(KeyImageView noteView, int direction) {
		if (direction == 1) {
			Animation slide = new TranslateAnimation(0, -1000, 0, 0);
			slide.setDuration(500);
			AnimationSet noteAnimationSet = new AnimationSet(true);
			noteAnimationSet.addAnimation(slide);
			noteView.setImageBitmap(leftExitBitmap);
			noteView.startAnimation(noteAnimationSet);
			// The view leaves the layout in the same call that starts its exit animation, and
			// leaves arrowNotes as well, which counts toward checkFinish's end condition.
			gameLayout.removeView(noteView);
			arrowNotes.remove(noteView);
			noteView.destroyDrawingCache();
		}
		if (direction == 0) {
			Animation slide = new TranslateAnimation(0, 1000, 0, 0);
			slide.setDuration(500);
			AnimationSet noteAnimationSet = new AnimationSet(true);
			noteAnimationSet.addAnimation(slide);
			noteView.setImageBitmap(rightExitBitmap);
			noteView.startAnimation(noteAnimationSet);
			gameLayout.removeView(noteView);
			arrowNotes.remove(noteView);
			noteView.destroyDrawingCache();
		}
	}
	/**
	 * Only the vertical coordinate counts: a touch is below the line when its y is strictly
	 * greater than hitLineY.
	 */
	private boolean isBelowHitLine(float touchX, float touchY) {
		if (hitLineY < touchY) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the same laneWidth square as findKeyAt, anchored at the note's layout margins rather
	 * than its animated position.
	 */
	private boolean isTouchingNote(float touchX, float touchY, KeyImageView note,
			int index) {
		LayoutParams lp = (LayoutParams) note
				.getLayoutParams();
		if ((lp.leftMargin < touchX)
				&& (touchX < (lp.leftMargin + laneWidth))
				&& (lp.topMargin < touchY)
				&& (touchY < (lp.topMargin + laneWidth))) {
			return true;
		}
		return false;
	}

	/**
	 * Routes a key code to one of four sound banks by hundreds. Below 100 uses bank 1 directly,
	 * 101–199 bank 2, 201–399 bank 3 and 401–499 bank 4, each indexed by the code minus 100, 200
	 * or 400, so 205 selects index 5 of bank 3. Exactly 100, 200, 400, or 500 and above, do
	 * nothing. The volume passed is noteVolume: 0.4 for guitar songs, 1.0 otherwise.
	 */
	final void triggerKey(int key) {
		if (key < 100) {
			app.getStringNotes1().get(key).playAtVolume(noteVolume);
		} else if (key > 100 && key < 200) {
			// 说明是第二排
			app.getStringNotes2().get(key - 100).playAtVolume(noteVolume);

		} else if (key > 200 && key < 400) {
			app.getStringNotes3().get(key - 200).playAtVolume(noteVolume);

		} else if (key > 400 && key < 500) {
			app.getStringNotes4().get(key - 400).playAtVolume(noteVolume);
		}
	}
	/**
	 * Same routing as triggerKey, but always passes volume 1 whatever noteVolume is.
	 */
	final void triggerKeyFull(int key) {
		if (key < 100) {
			app.getStringNotes1().get(key).playAtVolume(1);
		} else if (key > 100 && key < 200) {
			// 说明是第二排
			app.getStringNotes2().get(key - 100).playAtVolume(1);

		} else if (key > 200 && key < 400) {
			app.getStringNotes3().get(key - 200).playAtVolume(1);

		} else if (key > 400 && key < 500) {
			app.getStringNotes4().get(key - 400).playAtVolume(1);
		}
	}

	/**
	 * Marker rectangles are laneWidth wide and keyHeight tall from each marker's margins; the
	 * first match in list order wins.
	 */
	public KeyImageView findBlockMarkerAt(float touchX, float touchY) {
		for (int i = 0; i < blockMarkers.size(); i++) {
			try {
				LayoutParams lp = (LayoutParams) blockMarkers
						.get(i).getLayoutParams();
				if ((lp.leftMargin <touchX)
						&& (touchX < (lp.leftMargin + laneWidth))
						&& (lp.topMargin < touchY)
						&& (touchY < (lp.topMargin + keyHeight))) {
					return blockMarkers.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Same rectangle and first-match rule as findBlockMarkerAt, over arrowMarkers.
	 */
	public KeyImageView findArrowMarkerAt(float touchX, float touchY) {
		for (int i = 0; i < arrowMarkers.size(); i++) {
			try {
				LayoutParams lp = (LayoutParams) arrowMarkers
						.get(i).getLayoutParams();
				if ((lp.leftMargin < touchX)
						&& (touchX < (lp.leftMargin + laneWidth))
						&& (lp.topMargin < touchY)
						&& (touchY < (lp.topMargin + keyHeight))) {
					return arrowMarkers.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Only a note whose pressed field is 0 is rated and returned; pressed notes are skipped and
	 * the search goes on. The rating uses the distance between the note's top margin and hitLineY.
	 * With smallSize 128, a distance of 10 is cool (+4), 200 is great (+2) and 300 is bad (+1). A
	 * distance of 60 matches no band, so the previous image replays with no points, but the note
	 * is still returned.
	 */
	public KeyImageView hitNoteAt(float touchX, float touchY) {
		for (int i = 0; i < hitNotes.size(); i++) {
			try {
				LayoutParams lp = (LayoutParams) hitNotes
						.get(i).getLayoutParams();
				if ((lp.leftMargin <touchX)
						&& (touchX < (lp.leftMargin + laneWidth))
						&& (lp.topMargin < touchY)
						&& (touchY < (lp.topMargin + keyHeight))) {
					if (hitNotes.get(i).pressed == 0) {
						// 按距离判定线的远近评分
						int currentHeight1 = Math.abs(lp.topMargin
								- hitLineY);
						if (currentHeight1 < 25) {
							scoreView.setImageBitmap(coolBitmap);
							hitScore += 4;
						}
						if (currentHeight1 < (smallSize * 2) && currentHeight1 > smallSize) {
							scoreView.setImageBitmap(greatBitmap);
							hitScore += 2;
						}
						if (currentHeight1 > (smallSize * 2)) {
							scoreView.setImageBitmap(badBitmap);
							hitScore += 1;
						}
						scoreView.startAnimation(hitAnimation);
					}
					if (hitNotes.get(i).pressed == 0) {
						return hitNotes.get(i);
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 滑动音符的判定区域向上扩展三个方块高度，并按距离判定线的远近评分
	public KeyImageView hitArrowAt(float touchX, float touchY) {
		for (int i = 0; i < arrowNotes.size(); i++) {
			try {
				LayoutParams lp = (LayoutParams) arrowNotes
						.get(i).getLayoutParams();
				if ((lp.leftMargin < touchX)
						&& (touchX < (lp.leftMargin + laneWidth))
						&& (lp.topMargin - smallSize * 3 < touchY)
						&& (touchY < (lp.topMargin + keyHeight))) {
					int distance = Math.abs(lp.topMargin - hitLineY);
					if (distance < 25) {
						scoreView.setImageBitmap(coolBitmap);
						hitScore += 4;
					}
					if (distance < 48 && distance > 24) {
						scoreView.setImageBitmap(greatBitmap);
						hitScore += 2;
					}
					if (distance > 48) {
						scoreView.setImageBitmap(badBitmap);
						hitScore += 1;
					}
					scoreView.startAnimation(hitAnimation);
					return arrowNotes.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The zone is two lanes wide and reaches laneWidth above the key's top. With laneWidth 154 and
	 * a key at (462, 1216), x must be in (462, 770) and y in (1062, 1370). Neighbouring zones
	 * overlap, so the lower index wins.
	 */
	public KeyImageView findKeyNear(float touchX, float touchY) {
		for (int i = 0; i < keyButtons.size(); i++) {
			try {
				LayoutParams lp = (LayoutParams) keyButtons
						.get(i).getLayoutParams();
				if ((lp.leftMargin < touchX)
						&& (touchX < (lp.leftMargin + laneWidth * 2))
						&& (lp.topMargin - laneWidth < touchY)
						&& (touchY < (lp.topMargin + laneWidth))) {
					return keyButtons.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Keys are added left to right in onCreate, so the index equals the lane 0 to 6; -1 means the
	 * touch hit no key.
	 */
	public int findKeyIndexAt(float touchX, float touchY) {
		for (int i = 0; i < keyButtons.size(); i++) {
			try {
				LayoutParams lp = (LayoutParams) keyButtons
						.get(i).getLayoutParams();
				if ((lp.leftMargin < touchX)
						&& (touchX < (lp.leftMargin + laneWidth))
						&& (lp.topMargin < touchY)
						&& (touchY < (lp.topMargin + keyHeight))) {
					return i;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * A failure to read the note's layout params is logged and treated as outside.
	 */
	public boolean isInKeyArea(float touchX, float touchY, KeyImageView note) {
		try {
			LayoutParams lp = (LayoutParams) note.getLayoutParams();
			if ((lp.leftMargin < touchX)
					&& (touchX < (lp.leftMargin + laneWidth))
					&& (lp.topMargin < touchY)
					&& (touchY < (lp.topMargin + keyHeight))) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	// 滑动音符：按间隔依次播放标签中的音
	public void scheduleHoldNote(int direction, KeyImageView note, boolean blockOut) {
		String[] tokens = (String[]) note.getTag();
		Timer holdTimer = new Timer();
		holdTask = new MelodyTimerTask(this, tokens, holdTimer);
		int interNoteTime = noteSpaceTime / (tokens.length - 2);
		holdTimer.schedule(holdTask, 0, interNoteTime);
		if (blockOut) {
			slideOutNote(note, direction);
		}
	}

	/**
	 * Set to screenHeight * 3/45 in onCreate; it is the block height, the gap between the lines
	 * and the unit of the hit bands.
	 */
	double smallSize;
	Random random;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, which happens further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//设置常亮屏幕的flag标识
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 

		app = (UniApplication) getApplication();
		// If any bank is missing, the app's launch activity is started with CLEAR_TOP and the
		// activity list is rebuilt before this activity joins it; the rest of onCreate still runs.
		if (app.getStringNotes1() == null || app.getStringNotes2() == null
				|| app.getStringNotes3() == null || app.getStringNotes4() == null) {
			// 如果音色没有加载, 则重新启动应用的入口界面
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			// 设置flags
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			UniApplication myApp = (UniApplication) getApplication();
			myApp.initActivities();
			myApp.getActivities().add(this);
		} else {
			app.getActivities().add(this);
		}


		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		@SuppressWarnings("unused") double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		@SuppressWarnings("unused") double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		@SuppressWarnings("unused") double screenInches = Math.sqrt(x + y);

		// On a 1080 x 1920 screen this gives smallSize 128, hitLineY 960 + 128 = 1088, bottomLineY
		// 1216, keyHeight 704, laneWidth 154, and scoreWidth and scoreHeight of 480 each.
		screenHeight = dm.heightPixels;
		shortBlockHeight = (int) (screenHeight * (double) (11f / 45f));
		smallGap = (int) (screenHeight * (double) (7f/180f));
		int scoreWidth = (int) (screenHeight * (double)(3f/12f));
		int scoreHeight = (int) (screenHeight * (double)(3f/12f));
		smallSize = screenHeight * (double) (3f/45f);
		@SuppressWarnings("unused") int spareDistance = (int) (screenHeight * (double) (7/144f));
		halfHeight = screenHeight / 2;
		screenWidth =  dm.widthPixels; 
		halfWidth = screenWidth / 2;
		laneWidth = screenWidth / 7;
		laneHeight = screenHeight / 7;
		halfLaneWidth = laneWidth / 2;
		halfLaneHeight = laneHeight / 2;
		// 触碰点的竖直坐标
		hitLineY = (int) (halfHeight + smallSize);
		bottomLineY = (int) (hitLineY + smallSize);		
		keyHeight = screenHeight - bottomLineY;
		
		// This replaces the 22-entry array from the field initialiser with 21 entries, all false.
		keyPressed = new boolean[21];
		for (int i = 0; i < keyPressed.length; i++) {
			keyPressed[i] = false;
		}
		laneIds = new int[10];
		for (int i = 0; i < laneIds.length; i++) {
			laneIds[i] = -1;
		}

		random = new Random();
		blockMarkers = new ArrayList<KeyImageView>();
		arrowMarkers = new ArrayList<KeyImageView>();
		spriteMap = new HashMap<Integer, KeyImageView>();
		hitNotes = new ArrayList<KeyImageView>();
		fallingNotes = new ArrayList<KeyImageView>();
		pendingNotes = new ArrayList<KeyImageView>();
		spareNotes = new ArrayList<KeyImageView>();
		arrowNotes = new ArrayList<KeyImageView>();
		idleNotes = new ArrayList<KeyImageView>();
		keyButtons = new ArrayList<KeyImageView>();
		bitmapCache = new ArrayList<Bitmap>();
		
		Intent intent = getIntent();
		// progress counts up to this value, so the bar fills when every demo line is used.
		totalNotes = demoScript.length;
		
		// The launching intent must carry a "table" string, since equals is called on it directly
		// here and in showResultDialog.
		songTable = intent.getStringExtra("table");

		if (songTable.equals("guitarsongs")) {
			noteVolume = 0.4f;
		}
		songName = intent.getStringExtra("name");
		noteSpaceTime = intent.getIntExtra("note_space_time", 500);
		songId = intent.getIntExtra("key_id", 0);
		startScore = intent.getIntExtra("score", 0);
		
		gameLayout = new FrameLayout(this);
	
		FrameLayout.LayoutParams flm = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		gameLayout.setLayoutParams(flm);
		gameLayout.setBackgroundResource(R.drawable.mainbg);
		setContentView(gameLayout);
		gameLayout.setClickable(true);
		// Every touch on the game area goes to DragTouchListener, which has the hit-test methods
		// above at its disposal.
		gameLayout.setOnTouchListener(new DragTouchListener(this));
		
		// Each image is decoded, scaled into a new bitmap and then recycled, which only works
		// because scaleBitmap returns a separate bitmap.
		Bitmap bottomKeyBitmap2 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.bottom_key2));
		Bitmap bottomKey2 = scaleBitmap(bottomKeyBitmap2, laneWidth, keyHeight, 0);
		bottomKeyBitmap2.recycle();
		bottomKeyAltDrawable = new BitmapDrawable(getResources(), bottomKey2);
		
		Bitmap bottomKeyBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.bottom_key));
		Bitmap bottomKey1 = scaleBitmap(bottomKeyBitmap, laneWidth, keyHeight, 0);
		bottomKeyBitmap.recycle();
		bottomKeyDrawable = new BitmapDrawable(getResources(), bottomKey1);
		//====================键区===============================================
		for (int i = 0; i < 7; i++) {
			KeyImageView keyView = new KeyImageView(this);
			keyView.setBackgroundDrawable(bottomKeyDrawable);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.leftMargin = laneWidth * i;
			lp.topMargin = screenHeight - keyHeight;
			gameLayout.addView(keyView, lp);
			keyButtons.add(keyView);
		}
		// 判定线
		midFlashSprite = new KeyImageView(this);
		int frameCount = verticalLineIds.length;
		AnimationDrawable flashAnimation = new AnimationDrawable();
		Bitmap scaled;
		// Each frame is stretched to the full screen width and 2 px tall and shown for 100 ms; the
		// sequence is one-shot and is not started here.
		for (int i = 0; i < frameCount; i++) {
			Bitmap lineBitmap = BitmapFactory.decodeStream(getResources().openRawResource(verticalLineIds[i]));
			scaled = scaleBitmap(lineBitmap, screenWidth, 2, 0);
			lineBitmap.recycle();
			BitmapDrawable frame = new BitmapDrawable(getResources(), scaled);
			flashAnimation.addFrame(frame, 100);
		}
		flashAnimation.setOneShot(true);
		midFlashSprite.setBackgroundDrawable(flashAnimation);
		LayoutParams hitLineLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		hitLineLp.gravity = Gravity.LEFT | Gravity.TOP;
		hitLineLp.leftMargin = 0;
		hitLineLp.topMargin = hitLineY;
		gameLayout.addView(midFlashSprite, hitLineLp);
		// 底部水平线
		lowFlashSprite = new KeyImageView(this);
		int bottomFrameCount = verticalLineIds.length;
		AnimationDrawable bottomFlashAnimation = new AnimationDrawable();
		Bitmap bottomScaled;
		for (int i = 0; i < bottomFrameCount; i++) {
			Bitmap bitmap = BitmapFactory.decodeStream(getResources()
					.openRawResource(verticalLineIds[i]));
			bottomScaled = scaleBitmap(bitmap, screenWidth, 2, 0);
			bitmap.recycle();
			BitmapDrawable frame = new BitmapDrawable(getResources(), bottomScaled);
			bottomFlashAnimation.addFrame(frame, 100);
		}
		bottomFlashAnimation.setOneShot(true);
		lowFlashSprite.setBackgroundDrawable(bottomFlashAnimation);
		LayoutParams bottomLineLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		bottomLineLp.gravity = Gravity.LEFT | Gravity.TOP;

		bottomLineLp.leftMargin = 0;
		bottomLineLp.topMargin = bottomLineY;

		gameLayout.addView(lowFlashSprite, bottomLineLp);
		// 进度条放在判定线上方
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);

		progressBar.setMax(totalNotes);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(getResources()
				.getDrawable(R.drawable.backgroundtest));
		LayoutParams lpprogress = new LayoutParams(
				LayoutParams.FILL_PARENT, 5);
		lpprogress.gravity = Gravity.LEFT | Gravity.TOP;

		lpprogress.leftMargin = 0;
		lpprogress.topMargin = hitLineY - 6;

		gameLayout.addView(progressBar, lpprogress);
		// 随机位置闪烁的星星
		for (int i = 0; i < 4; i++) {
			KeyImageView star = new KeyImageView(this);
			int starFrameCount = startIds.length;
			AnimationDrawable starFrames = new AnimationDrawable();

			for (int t = 0; t < starFrameCount; t++) {
				Bitmap starBitmap = BitmapFactory.decodeStream(getResources()
						.openRawResource(startIds[t]));
				Bitmap croppedStar = cropBitmap(starBitmap, new Rect(0, 0, 35, 35), Config.ARGB_4444);
				starBitmap.recycle();
				BitmapDrawable frame = new BitmapDrawable(getResources(), croppedStar);
				starFrames.addFrame(frame, 100);
			}

			starFrames.setOneShot(false);

			star.setBackgroundDrawable(starFrames);
			LayoutParams lps = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lps.gravity = Gravity.LEFT | Gravity.TOP;
			lps.leftMargin = random.nextInt(screenWidth / 4 * 3);
			lps.topMargin = random.nextInt(hitLineY - 50);
			gameLayout.addView(star, lps);
			starFrames.start();
		}

		
		// The three rating images are scaled to scoreWidth x scoreHeight and kept in bitmapCache
		// with the other preloaded images.
		Bitmap coolSource = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.pressed_score_cool));
		coolBitmap = scaleBitmap(coolSource, scoreWidth, scoreHeight, 0);
		bitmapCache.add(coolBitmap);
		coolSource.recycle();
		Bitmap greatSource = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.pressed_score_great));
		greatBitmap = scaleBitmap(greatSource, scoreWidth, scoreHeight, 0);
		bitmapCache.add(greatBitmap);
		greatSource.recycle();
		Bitmap badSource = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.pressed_score_bad));
		badBitmap = scaleBitmap(badSource, scoreWidth, scoreHeight, 0);
		bitmapCache.add(badBitmap);
		badSource.recycle();
		scoreView = new KeyImageView(this);
		Bitmap scoreShowNullBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.score_show_null));
		scoreShowBitmap = scaleBitmap(scoreShowNullBitmap, laneWidth, 30, 0);
		

		Rect cropRect = new Rect(0,0,scoreWidth,scoreHeight);
		// The crop uses the full rating size, so scoreView starts out the same size as the rating
		// images it later shows.
		scoreBitmap = cropBitmap(scoreShowBitmap, cropRect, Config.ARGB_4444);
		scoreView.setImageBitmap(scoreBitmap);
		bitmapCache.add(scoreBitmap);
			
		LayoutParams scoreLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		scoreLp.gravity = Gravity.LEFT | Gravity.TOP;
		// This centres the rating horizontally and places its top at a quarter of the screen
		// height; on 1080 x 1920 that is left 300 and top 480.
		scoreLp.leftMargin =  (halfWidth - scoreWidth/2);
		scoreLp.topMargin = (halfHeight / 2);
		gameLayout.addView(scoreView, scoreLp);
		
		
		Bitmap noteBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.ala_note1));
		noteBitmap1 = scaleBitmap(noteBitmap, laneWidth / 2, laneWidth / 2, 0);
		bitmapCache.add(noteBitmap1);
		noteBitmap.recycle();
		
		Bitmap bitmaps = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.ala_note2));
		noteBitmap2 = scaleBitmap(bitmaps, laneWidth / 2, laneWidth / 2, 0);
		bitmapCache.add(noteBitmap2);
		bitmaps.recycle();
		// 放在屏幕外的隐藏视图
		starSprite = new KeyImageView(this);
		LayoutParams starLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		starLp.gravity = Gravity.LEFT | Gravity.TOP;

		// A top margin of -500 keeps this view above the visible area.
		starLp.leftMargin = (screenWidth/4 * 3);
		starLp.topMargin = -500;
		gameLayout.addView(starSprite, starLp);
		starHandler = new StarAnimHandler(this); 
		Bitmap bitmapDrop1 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap1));
		// Drop images fill one lane and one smallSize height; the exit and red arrows below are 1
		// px taller.
		dropBitmap1 = scaleBitmap(bitmapDrop1, laneWidth, smallSize, 0);
		bitmapDrop1.recycle();
		bitmapCache.add(dropBitmap1);
		Bitmap bitmapDrop2 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap2));
		dropBitmap2 = scaleBitmap(bitmapDrop2, laneWidth, smallSize, 0);
		bitmapDrop2.recycle();
		bitmapCache.add(dropBitmap2);
		Bitmap bitmapDrop3 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap3));
		dropBitmap3 = scaleBitmap(bitmapDrop3, laneWidth, smallSize, 0);
		bitmapDrop3.recycle();
		bitmapCache.add(dropBitmap3);
		Bitmap bitmapsr = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sr_bs));
		srArrowBitmap = scaleBitmap(bitmapsr, laneWidth, smallSize, 0);
		bitmapCache.add(srArrowBitmap);
		bitmapsr.recycle();
		Bitmap bitmapsl = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sl_ls));
		slArrowBitmap = scaleBitmap(bitmapsl, laneWidth, smallSize, 0);
		bitmapCache.add(slArrowBitmap);
		bitmapsl.recycle();
		Bitmap bitmapsl2 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sl_rs));
		leftExitBitmap = scaleBitmap(bitmapsl2, laneWidth, smallSize + 1, 0);
		bitmapCache.add(leftExitBitmap);
		bitmapsl2.recycle();
		Bitmap bitmapsr2 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sr_ls));
		rightExitBitmap = scaleBitmap(bitmapsr2, laneWidth, smallSize + 1, 0);
		bitmapCache.add(rightExitBitmap);
		bitmapsr2.recycle();
		Bitmap bitmapsr3 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_red_sr));
		redSrBitmap = scaleBitmap(bitmapsr3, laneWidth, smallSize + 1, 0);
		bitmapCache.add(redSrBitmap);
		bitmapsr3.recycle();
		Bitmap bitmapsl3 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_red_sl));
		redSlBitmap = scaleBitmap(bitmapsl3, laneWidth, smallSize + 1, 0);
		bitmapCache.add(redSlBitmap);
		bitmapsl3.recycle();
		// Replayed on scoreView after each rating: it grows from nothing to full size about the
		// centre in 300 ms and holds the final frame.
		Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(300);

		
		hitAnimation = new AnimationSet(true);
		hitAnimation.addAnimation(scaleAnimation);
		hitAnimation.setFillEnabled(true);
		hitAnimation.setFillAfter(true);
		hitAnimation.setAnimationListener(new HitAnimationListener(this));
		removeHandler = new ViewRemoveHandler2(this);
		flashStopHandler = new AnimationStopHandler(this);
		keyStopHandler = new ItemAnimationStopHandler(this);
		arrowHandler = new ItemAnimationHandler(this);
		dropHandler = new QuickDropHandler(this);
		stepHandler = new TickHandler(this);
		addViewHandler = new AddViewHandler(this);
		moveHandler = new MoveTickHandler2(this);
		ActivityRefreshTask refreshTask = new ActivityRefreshTask(this);
		
		ActivityTryTimerTask timerTask = new ActivityTryTimerTask(this);
		mainTimer = new Timer();
		// Both tasks start after one second on mainTimer's single thread: the refresh task every 2
		// ms and the line task every noteSpaceTime. Cancelling mainTimer stops both.
		mainTimer.schedule(refreshTask, 1000, 2);
		mainTimer.schedule(timerTask, 1000, noteSpaceTime);
	}

	private int sparePosition = 0;

	int melodyIndex = 1;
	private int upState = 1;

	int judgeDropPermit = 2;

	private int spareCounter = 0;

	private int circulateLength = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses by clearing running and shows a non-cancellable dialog. The key event is
		// consumed, so the activity stays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			running = false;
			final Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
			Window window = dialog.getWindow();
			dialog.setCancelable(false);// 防止点击虚拟键或者虚拟物理按键消失对话框
			dialog.show();
			window.setContentView(R.layout.alter_diaglo_pause);
			dialog.setCanceledOnTouchOutside(false);
			LayoutInflater inflater = LayoutInflater.from(this);
			inflater.inflate(R.layout.alter_diaglo_pause, null);
			
			// Each button's listener gets the dialog so it can resume or leave and dismiss it.
			ImageButton pause = (ImageButton) window.findViewById(R.id.pause);
			pause.setOnClickListener(new PauseClickListener(this, dialog));

			ImageButton exit = (ImageButton) window.findViewById(R.id.exit);
			exit.setOnClickListener(new ExitClickListener2(this, dialog));
			return true;
		}
		// Keys other than Back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * onPause and onStop only call through; the game keeps its timers across them until onDestroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops the round's timers and removes all game views once the superclass has run.
		mainTimer.cancel();
		if (noteTimer != null) {
			noteTimer.cancel();
		}
		if (slideTimer != null) {
			slideTimer.cancel();
		}
		// Removing every child releases the note, key and line views together after the timers are
		// stopped.
		gameLayout.removeAllViews();
		// This only asks the runtime for a collection, with no guarantee that one runs.
		System.gc();
	}
}
