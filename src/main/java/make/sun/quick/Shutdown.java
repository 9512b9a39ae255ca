/*
 * Runs one round of a falling-block music game. onCreate reads the song and the stored score from
 * the launching intent, counts notes to set maxScore, sizes the screen elements, loads the scaled
 * bitmaps, creates the handlers and starts mainTimer. playMelodyLine turns each melody line into a
 * falling block or into a timer that plays its notes. The find methods hit-test touches against
 * the shared key lists and add 4, 2 or 1 points by distance from lineY. A miss (onKeyMissed) or a
 * finished song (checkSongEnd) cancels the timers, clears playing and posts a reset after a
 * second. onSongFinished shows the result dialog and saves the score.
 */
package make.sun.quick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏场景主类
 * */
@SuppressLint("NewApi")
public class Shutdown extends Activity {

	// 画面元素全局变量=====================================

	FrameLayout gameLayout;// 游戏底层容器

	/**
	 * Created at the end of onCreate. It runs ScrollTask every 2 ms and FrameTask every
	 * noteSpaceTime ms, both after a 1 s delay. It is cancelled on a miss, at song end, on a bad
	 * token and in onDestroy.
	 */
	Timer mainTimer;// 主定时器
	/**
	 * Replaced by a new Timer for every "e" or "f" line in playMelodyLine, so it holds only the
	 * timer of the most recent such line.
	 */
	Timer noteTimer;// 旋律定时器
	/**
	 * Replaced by a new Timer for every "slt" or "srt" line in playMelodyLine, in the same way as
	 * noteTimer.
	 */
	Timer effectTimer;// 旋律效果定时器
	private Timer scanTimer;// 扫描定时器

	TimerTask noteTask;// 旋律播放定时器任务执行
	TimerTask effectTask;// 旋律效果任务执行
	private TimerTask pressTask;// 按钮按下
	private TimerTask releaseTask;// 按钮弹起
	private TimerTask tickTask;
	private TimerTask scanTask;// 扫描定时器任务

	// Key相关集合
	private HashMap<Integer, KeyImageView> keyMap;// Key集合
	/**
	 * Searched by findScoringKey and counted by checkSongEnd; the song cannot end while it holds
	 * any block.
	 */
	ArrayList<KeyImageView> pianoKeys;// 滚动的旋律按钮集合
	/**
	 * Every block view that playMelodyLine creates, whatever its type, is appended here when it
	 * starts falling.
	 */
	ArrayList<KeyImageView> activeKeys;// 下落中的旋律按键集合
	/**
	 * Counted together with pianoKeys and slidingKeys by checkSongEnd to decide whether the screen
	 * is empty.
	 */
	ArrayList<KeyImageView> zeroKeys;// 滚动的推荐伴奏列表
	private ArrayList<KeyImageView> emptyKeys;// 重来的空旋律块
	/**
	 * Searched by findSlidingKey. animateKeyOut removes a block from it as soon as the block is
	 * sent sideways.
	 */
	ArrayList<KeyImageView> slidingKeys;// 滚动的滑音按钮集合
	private ArrayList<KeyImageView> tempKeys;// 滚动动画结束临时集合
	/**
	 * The seven bottom keys built in onCreate, in column order 0 to 6. Their list index is what
	 * findKeyIndex returns.
	 */
	ArrayList<KeyImageView> bottomKeys;// 底部按钮集合
	ArrayList<KeyImageView> noteSprites;// Key资源集合
	/**
	 * Collects the scaled bitmaps made in onCreate, so they stay referenced for the life of the
	 * activity.
	 */
	ArrayList<Bitmap> bitmapPool;// 图片对象集合
	/**
	 * Holds eight scaled block images (ls, bs, gls, hs, hts, qls, rs, zs), so random.nextInt(8) in
	 * playMelodyLine covers exactly indices 0 to 7.
	 */
	ArrayList<Bitmap> dropBitmaps;// 数据位图集合
	/**
	 * Holds four scaled left-arrow images; random.nextInt(4) picks one whenever an "sl" block is
	 * drawn, pressed or sent away.
	 */
	ArrayList<Bitmap> leftArrows;// 向左箭头集合
	ArrayList<Bitmap> rightArrows;// 向右箭头集合

	// 评分位图对象=========================================
	private Bitmap greatScoreBitmap;// 不错位图
	private Bitmap badScoreBitmap;// 一般位图
	private Bitmap coolScoreBitmap;// 完美位图
	/**
	 * A scoreWidth by scoreHeight crop of the score frame bitmap. scoreView shows it until the
	 * first hit replaces it with a rating image.
	 */
	Bitmap scoreBitmap;// 空白评分位图

	// 特殊基本位图===========================================
	private Bitmap baseBitmap;// 底部背景位图
	private Bitmap pressBitmap;// 按压位图
	private Bitmap missBitmap;
	private Bitmap sideBitmap;// 两端箭头位图
	
	/**
	 * Scaled to keyWidth by noteTolerance + 1. onKeyMissed shows it on a missed block with id 0,
	 * 12 or 100.
	 */
	private Bitmap redRightBitmap;// 向右红色箭头位图
	private Bitmap redLeftBitmap;// 向左红色箭头位图
	/**
	 * Scaled to half a key width square in onCreate, like noteBitmap1.
	 */
	Bitmap noteBitmap2;
	Bitmap noteBitmap1;
	private Bitmap lineBitmap;// 虚线位图
	/**
	 * score_show_null scaled to keyWidth by a fixed 30 px; scoreBitmap is cut from it.
	 */
	private Bitmap scoreFrameBitmap;// 评分框位图

	/**
	 * Shown by onKeyMissed on a missed block whose id is not one of the arrow ids.
	 */
	private Bitmap lossBitmap;// 失误位图

	// 特使精灵函数===========================================

	KeyImageView scoreView;// 评分显示精灵
	/**
	 * Holds a one-shot, three-frame flash animation, each frame 100 ms and scaled to full width by
	 * 3 px. The view sits at lineY.
	 */
	KeyImageView leftFlashView;// 向左闪烁精灵
	/**
	 * Built like leftFlashView, but placed at lineY2, the top edge of the bottom keys.
	 */
	KeyImageView rightFlashView;// 向右闪烁精灵
	/**
	 * Added at three quarters of the screen width with a top margin of -500, which puts it above
	 * the visible area.
	 */
	KeyImageView starView;// 记分精灵

	// 画面元素全局变量END=====================================

	// 窗口参数=============================================

	private int hitHeight;// 可点击高度

	// 空间参数============================================

	double noteTolerance;// 正确位置容差值

	private KeyImageView markerKey;// 触摸结束

	private Drawable bottomKeyState;// 底部按钮状态

	/**
	 * bottom_key2 scaled to keyWidth by hitHeight, the lit look of a bottom key.
	 */
	Drawable bottomKeyBgDrawable;// 底部背景图片
	/**
	 * bottom_key scaled to keyWidth by hitHeight. Every bottom key starts with it, and onKeyMissed
	 * puts it back on all seven keys.
	 */
	Drawable bottomKeyDrawable;

	private AnimationSet pressAnimSet;// 按钮下移动画
	/**
	 * A 300 ms scale-in from 0 to full size about the centre, with fill-after so the rating stays
	 * visible. It is restarted on scoreView for every hit.
	 */
	private AnimationSet scoreAnimSet;// 精灵出现弹跳效果
	AnimationSet starAnimSet;// 精灵消失动画
	private AnimationSet leftAnimSet;// 向右下移动并淡出
	private AnimationSet rightAnimSet;// 向左下移动并淡出

	/**
	 * Ten entries, all set to -1 in onCreate.
	 */
	int[] keyStates;// 按钮状态序列

	// Handler对象===========================================
	private ImageButton pauseButton;// 暂停按钮图片

	/**
	 * Set to a FallHandler in onCreate.
	 */
	Handler updateHandler;// 旋律轨迹移动时间控制器
	Handler tickHandler;// Tick刻度状态
	Handler blockDropHandler;// 滑音错误后闪烁
	Handler tileDropHandler;// 根据值判断显示评分
	private Handler showHandler;// 提示动画显示
	private Handler pauseHandler;// 记分牌
	Handler flashStopHandler;// 暂停或回到主界面
	/**
	 * Set to a ScaleAnimHandler in onCreate. onSongFinished sends it the grade image 500 ms after
	 * the result dialog opens.
	 */
	private Handler scoreHandler;// 特效播放
	private Handler stopNoteHandler;// 游戏结束
	Handler starHandler;// 播放开始提示动画
	private Handler pressHandler;
	private Handler cancelHandler2;
	private Handler removeViewHandler;// 结束动画
	Handler spriteRemoveHandler;// 重播游戏
	/**
	 * drop_bitmap1 scaled to block size. It is not added to dropBitmaps, so it never appears as a
	 * random block image.
	 */
	private Bitmap dropBitmap1;
	private Bitmap dropBitmapLs;
	// Handler对象END=======================================

	// 音乐模块参数=========================================
	private int melodyLength;// 旋律长度
	// 滚动条
	ProgressBar progressBar;// 进度条参数

	// 窗口参数============================================

	// 音乐模块参数END======================================

	int lineY;// 虚线位置
	/**
	 * lineY + noteTolerance, the top edge of the bottom keys; hitHeight is the screen height below
	 * it.
	 */
	private int lineY2;// 虚线位置
	/**
	 * Replaced in onCreate by a fresh 21-entry array with every entry false.
	 */
	boolean[] keyUsed = new boolean[22];// Key资源使用情况集合

	private int[] dropResIds = { 0, R.drawable.drop_bitmap1,
			R.drawable.drop_bitmap2, R.drawable.drop_bitmap3 };// 数据位图资源ID集合
	/**
	 * Cleared by onKeyMissed, checkSongEnd at song end and the back-key pause dialog.
	 */
	boolean playing = true;// 播放状态即是否暂停状态

	int melodyIndex = 0;// 旋律轨迹下标
	/**
	 * Compared with melody.length by checkSongEnd and shown on the progress bar, whose maximum is
	 * melody.length.
	 */
	int progressIndex = 0;// 设置进度条
	private int lineIndex = 0;// 虚线索引
	/**
	 * Taken from the intent. Each entry is a space-separated line whose first token picks its
	 * kind: "e", "f", "slt", "srt", "sr", "sl", or plain note numbers.
	 */
	String[] melody = null;// 推荐旋律轨迹数组
	
	// 推荐背奏伴奏模拟第二声部
	String backMelody[] = { "1", "1,3,5", "1,3,5,6", "0", "1,3,5,7",
			"0", "2,4,6,7", "0", "1,3,5", "1,3,5", "0", "2,3,4,6", "0",
			"7,3,5", "1,3,5", "1,3,5", "1,3,5", "1,3,5", };

	/**
	 * Taken from the intent with a default of 500 ms. It is the FrameTask period and the whole
	 * time that the step timers divide among a line's notes.
	 */
	int noteSpaceTime = 500;// 旋律轨迹间隔时间
	int lineValueIndex = 1;// 空白轨迹默认速度
	private int noteSpeedB = 1;// 普通轨迹默认速度
	private int noteSpeedC = 2;// 两端轨迹默认速度
	private boolean flagA = false;// 是否移动
	private boolean flagB = false;// 是否移动
	private int slideIndex = 0;// 滑音末端下坐标
	int slideStep = 2; // 滑音
	/**
	 * The MelodyStepTask most recently scheduled by scheduleTagAnimation.
	 */
	TimerTask melodyTask = null;// 旋律轨迹任务
	private int slideCounter = 0;// 滑音计数器
	/**
	 * Duration in ms of every block's fall and grow animation.
	 */
	int animTime = 700;// 动画播放时间

	// 场景跳转参数=======================================
	private int[] flashResIds = { R.drawable.verticalline,
			R.drawable.verticalline1, R.drawable.verticalline };// 闪烁特效数据资源ID
	private int[] arrowResIds = { R.drawable.bottom_key, R.drawable.bottom_key1,
			R.drawable.bottom_key };// 底部按键位图资源ID数组
	/**
	 * The two frames of each twinkling star built in onCreate.
	 */
	private int[] fallResIds = { R.drawable.start3, R.drawable.start4 };// 星星动画位图资源ID数组

	boolean showFallingStars = true;// 默认音量
	/**
	 * Passed to every effect played through triggerEffect. onCreate lowers it to 0.4 for the
	 * guitarsongs table.
	 */
	private float volume = 1.0f;// 效果音音量
	// 场景跳转参数END===================================
	int[] starResIds = { R.drawable.falling_star1, R.drawable.falling_star2,
			R.drawable.falling_star3, R.drawable.falling_star4,
			R.drawable.falling_star5 };// 星星位图数据资源ID数组
	/**
	 * Set by onKeyMissed so checkSongEnd stops updating progress and cannot post a second reset;
	 * onSongFinished clears it.
	 */
	private boolean roundLost = false;// 结束状态

	// 评级相关===============================================
	int grade = 0;// 等级
	/**
	 * Set by onSongFinished from score against maxScore: 1 is the best grade, 4 the lowest.
	 */
	int gradeIndex = 4;// 评分等级

	// 分数相关==============================================
	int comboCount = 0;// 命中次数

	// 音乐参数==============================================
	String melodyTag;// 旋律参数
	private String tagRaw;// 旋律原始
	private String[] tagParts;// 参数数组
	/**
	 * Rebuilt from melodyTag on each playMelodyLine call. sr and sl blocks keep a reference to the
	 * array as their tag, and each call makes a new array.
	 */
	String[] splitTag;// 分割数组
	private int lastKey;// 最后索引
	/**
	 * The column, 0 to 6, of the last block placed; a "0" rest line reuses it.
	 */
	int currentKey;// 当前键值
	private int sideCount;// 两边键
	private int pendingCount;// 准备计数器

	// 歌曲参数==============================================
	int songId;// 键值
	Random random;// 随机数生成器
	/**
	 * Counted in onCreate from the melody lines; maxScore is four times this.
	 */
	int totalNotes;// Note总数
	/**
	 * Raised by 4, 2 or 1 per hit in findScoringKey and findSlidingKey.
	 */
	int score;// 当前积分
	/**
	 * Starts as the stored best from the intent. onSongFinished raises it when the round beats it.
	 */
	private int highScore;// 最高积分
	/**
	 * The score if every counted note is rated perfect.
	 */
	int maxScore;// 最大积分
	Typeface font;// 字体变量
	AnimationDrawable animationDrawable;
	/**
	 * dialog_back with its corners rounded by roundCorners.
	 */
	BitmapDrawable dialogBackground;// 对话框背景

	/**
	 * Starts from the intent. onSongFinished adds one and writes it back on every finished round.
	 */
	private int challengeCount;// 挑战次数
	private boolean locked = false;// 是否锁定状态
	/**
	 * The table name from the intent. It selects both the preferences counter and the database
	 * table that onSongFinished updates.
	 */
	private String tableName;// 存储歌曲类型
	/**
	 * Holds the four sound lists used by triggerEffect and the list of open activities.
	 */
	private UniApplication app;// 应用存储单例
	private boolean isEnd = false;// 结束标记
	private String songName;// 歌曲名字
	int perfectCount;// 完美音符数
	int goodCount;// 不错音符数
	int normalCount;// 一般音符数
	private int[] flashIdsC;
	private int[] flashIdsB;
	private int[] flashIdsA;

	private String[] melodyNames;

	int screenWidth;// 手机屏幕宽度
	int screenHeight;// 手机屏幕高度
	private int halfWidth;// 半
	private int halfHeight;// 半
	private int quarterWidth;// 1/4屏幕宽度
	/**
	 * screenWidth / 7, one column. Most hit tests also use it as a key's height.
	 */
	int keyWidth;// 键宽度
	private int keyHeight;// 键高度
	private int halfKeyWidth;// 半键宽度
	private int halfKeyHeight;// 半键高度
	/**
	 * 0.2444 of the screen height, so 312 px on a 1280 px screen.
	 */
	int starWidth;// 按钮宽度
	int starHeight;// 按钮高度
	/**
	 * Set from ShowTimeActivity.changeSpeedIndex to 6, 4 or 2 tolerances. The fall distance is
	 * lineY minus this, so a larger offset gives a shorter fall. Any other index leaves it 0.
	 */
	int slideOffset;// 下落动画起始偏移

	/**
	 * 设置圆角边框
	 * */
	private Bitmap roundCorners(Bitmap bitmap) {

		// The output is a new ARGB_8888 bitmap the size of the input; the input is only read.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// A 12 px corner radius in both directions.
		final float roundPx = 12;

		paint.setAntiAlias(true);
		// Clears the new canvas to fully transparent, so pixels outside the rounded shape stay
		// empty.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source bitmap only where the grey rounded rectangle was drawn. The grey
		// colour itself never shows, only its shape.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	// 裁剪位图对象
	public static Bitmap cropBitmap(Bitmap bitmap, Rect rect, Config config) {
		// Copies the region rect of bitmap into a new bitmap of exactly rect's size and the given
		// config, placed at its origin. For example, Rect(0,0,62,62) gives a 62 by 62 copy of the
		// top-left corner.
		int w = rect.width(), h = rect.height();
		Bitmap rszBitmap = Bitmap.createBitmap(w, h, config);
		Rect rect2 = new Rect(0, 0, w, h);
		Canvas canvas = new Canvas(rszBitmap);
		canvas.drawBitmap(bitmap, rect, rect2, null);
		return rszBitmap;
	}

	/**
	 * 检测歌曲是否已经结束，判断按键是否全部执行完毕
	 * */
	final void checkSongEnd() {
		// Logs the three list sizes that decide whether the song is over.
		OgLogger.debug("piano_zero_list.size()===" + zeroKeys.size());
		OgLogger.debug("piano_key_list.size()===" + pianoKeys.size());
		OgLogger.debug("piano_key_slipp_list.size()===" + slidingKeys.size());
		// After a miss sets roundLost, this neither updates progress nor schedules a second reset.
		if (!roundLost) {
			// Only reached while the round has not been lost.
			progressBar.setProgress(progressIndex);
			// 画面上按键全部清空,并且歌曲完成主旋律
			if (progressIndex == melody.length
					&& (zeroKeys.size() + pianoKeys.size() + slidingKeys.size()) == 0) {
				// The song ends only when progressIndex has reached melody.length and no block is
				// left in zeroKeys, pianoKeys or slidingKeys. For example, with 40 lines, progress
				// 40 and all lists empty, play stops.
				if (mainTimer != null)
					mainTimer.cancel();
				if (noteTimer != null)
					noteTimer.cancel();
				if (effectTimer != null)
					effectTimer.cancel();
				// Uses ResetHandlerAlt, while onKeyMissed uses ResetHandler; both are posted one
				// second later.
				Handler resetHandler = new ResetHandlerAlt(this);
				playing = false;
				resetHandler.sendEmptyMessageDelayed(0, 1000);
			}

		}
	}

	/**
	 * 判断屏幕上合适按键对象点击水平位置,获取对应音频并且播放
	 * */
	void playAccompany(KeyImageView keyView) {

		// Blocks with id 0 or 1 are the arrow blocks made from "sr" and "sl" lines. They replay
		// the accompaniment line stored on them; other ids are ignored.
		int id = keyView.getId();
		if (id == 1 || id == 0) {
			playTrack(keyView.getForAccompany());
		}
	}

	/**
	 * 显示闪烁按钮 并且判断闪烁按钮方向
	 * */
	private void showKeyPressed(KeyImageView keyView, int direction) {

		// Direction 1 shows a random left arrow and 0 a random right arrow; any other value keeps
		// the current image.
		if (direction == 1) {
			keyView.setImageBitmap(leftArrows.get(random.nextInt(4)));
		}
		if (direction == 0) {
			keyView.setImageBitmap(rightArrows.get(random.nextInt(4)));
		}
		// Marks the block pressed, so findScoringKey and findSlidingKey, which only take blocks
		// with pressed 0, cannot score it again.
		keyView.setPressed(1);
	}

	/**
	 * 当前是否在按钮区内
	 * */
	private boolean isInsideKeyBox(float touchX, float touchY, KeyImageView key,
			int touchY2) {

		// The box is keyWidth wide and keyWidth tall from the key's margins, with strict bounds,
		// so a touch exactly on an edge is outside.
		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) key
				.getLayoutParams();

		if (params.leftMargin < touchX && touchX < params.leftMargin + keyWidth
				&& params.topMargin < touchY
				&& touchY < (params.topMargin + keyWidth)) {
			return true;
		}

		return false;
	}

	/**
	 * 显示游戏结束对话框并保存成绩
	 * */
	final void onSongFinished() {
		OgLogger.debug("cc===" + comboCount);
		OgLogger.debug("musical_note_melodic_counter==" + progressIndex);
		TextView textView;
		// Adds one to a per-instrument play counter in the shared preferences: piano_c, guitar_c
		// or drum_c, chosen by tableName. Other table names update no counter.
		if (tableName.equals("pianosongs")) {
			int c = ShowTimeActivity.prefs.getInt("piano_c", 0);
			c = c + 1;
			ShowTimeActivity.prefsEditor.putInt("piano_c", c);
			ShowTimeActivity.prefsEditor.commit();
		}
		if (tableName.equals("guitarsongs")) {
			int c = ShowTimeActivity.prefs.getInt("guitar_c", 0);
			c = c + 1;
			ShowTimeActivity.prefsEditor.putInt("guitar_c", c);
			ShowTimeActivity.prefsEditor.commit();
		}
		if (tableName.equals("drumsongs")) {
			int c = ShowTimeActivity.prefs.getInt("drum_c", 0);
			c = c + 1;
			ShowTimeActivity.prefsEditor.putInt("drum_c", c);
			ShowTimeActivity.prefsEditor.commit();
		}
		// Cleared so a new round can end normally again.
		roundLost = false;

		// Full-screen, not cancellable, and closed only through the replay or menu buttons wired
		// at the end.
		Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setCancelable(false);
		// The layout is set on the window after show, so the findViewById calls below search that
		// layout.
		dialog.show();
		window.setContentView(R.layout.alter_gameover);
		dialog.setCanceledOnTouchOutside(false);

		View v = LayoutInflater.from(this).inflate(R.layout.alter_gameover,
				null);
		TextView scoreLabel = (TextView) window.findViewById(R.id.bcdf);
		scoreLabel.setTypeface(font);
		TextView highScoreLabel = (TextView) window.findViewById(R.id.lszg);
		highScoreLabel.setTypeface(font);
		TextView maxScoreLabel = (TextView) window.findViewById(R.id.mffz);
		maxScoreLabel.setTypeface(font);
		TextView highScoreText = (TextView) window
				.findViewById(R.id.dialog_score_heightest);
		highScoreText.setTypeface(font);
		// Shows the best score from before this round; a new best is saved below but not shown in
		// this field.
		highScoreText.setText(String.valueOf(highScore));
		TextView scoreText = (TextView) window.findViewById(R.id.dialog_score);
		scoreText.setTypeface(font);
		scoreText.setText(String.valueOf(score));
		textView = (TextView) window.findViewById(R.id.score_ana);
		textView.setTypeface(font);
		// Shows how many notes earned 4, 2 and 1 points.
		textView.setText("完美=4x"
				+ String.valueOf(perfectCount) + " 不错=2x"
				+ String.valueOf(goodCount) + " 一般=1x"
				+ String.valueOf(normalCount));
		textView = (TextView) window
				.findViewById(R.id.dialog_score_ferfact);
		textView.setTypeface(font);
		textView.setText(String.valueOf(maxScore));
		//将分数转化成四级评分
		if (score > maxScore * 9 / 10) {
			// Each threshold multiplies before dividing, in integer arithmetic. With maxScore 400:
			// above 360 is grade 1, 321 to 360 is 2, 281 to 320 is 3, and anything lower, or a
			// score of 0 when maxScore is 0, is 4.
			gradeIndex = 1;
		} else if (score > maxScore * 8 / 10 && score <= maxScore * 9 / 10) {
			gradeIndex = 2;
		} else if (score > maxScore * 7 / 10 && score <= maxScore * 8 / 10) {
			gradeIndex = 3;
		} else
			gradeIndex = 4;
		textView = (TextView) window.findViewById(R.id.dialog_song_name);
		textView.setTypeface(font);
		textView.setText(String.valueOf(songName));
		RelativeLayout nextLayout = (RelativeLayout) window
				.findViewById(R.id.dialog_next_layout);
		TextView nextSongText = (TextView) window
				.findViewById(R.id.dialog_next_songname);
		nextSongText.setTypeface(font);

		ImageView newScoreImage = (ImageView) window
				.findViewById(R.id.dialog_showimage);

		ImageView gradeImage = (ImageView) window
				.findViewById(R.id.dialog_scoregrade);
		// Grades 1 to 4 map to the score_a to score_d backgrounds.
		if (gradeIndex == 1) {
			gradeImage.setBackgroundResource(R.drawable.score_a);
		} else if (gradeIndex == 2) {
			gradeImage.setBackgroundResource(R.drawable.score_b);
		} else if (gradeIndex == 3) {
			gradeImage.setBackgroundResource(R.drawable.score_c);
		} else if (gradeIndex == 4) {
			gradeImage.setBackgroundResource(R.drawable.score_d);
		}
		// The grade newScoreImage goes to scoreHandler 500 ms after the dialog opens.
		Message message = new Message();
		// The handler receives the grade view itself as the message object.
		message.obj = gradeImage;
		scoreHandler.sendMessageDelayed(message, 500);
		String finalText = "\n《" + songName + "》\n\n";
		String versionName = null;
		try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// The database file sits in the app's private files directory and is opened or created on
		// each call.
		String dbPath = this.getApplicationContext().getFilesDir()
				.getAbsolutePath()
				+ "/qnmd.db";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath,
				null);
		// Counted and written before the high-score check, so every finished round counts as a
		// challenge, won or not.
		challengeCount = challengeCount + 1;
		// The row is chosen by songId in the table named by tableName.
		db.execSQL("update " + tableName + " set challengecounter="
				+ challengeCount + " where _id=" + songId);
		if (score > highScore) {
			// Only a score strictly above the stored best plays effect 6 of the fourth sound set
			// and writes the score and the grade.
			app.getStringNotes4().get(6).playAtVolume(volume);
			db.execSQL("update " + tableName + " set score=" + score
					+ " where _id=" + songId);

			newScoreImage.setVisibility(View.VISIBLE);
			newScoreImage.setBackgroundResource(R.drawable.dialog_showimage_newscore);
			// Updated here so a replay from this dialog compares against the new best.
			highScore = score;
			db.execSQL("update " + tableName + " set gread='" + gradeIndex
					+ "' where _id=" + songId);
			db.execSQL("update " + tableName + " set score=" + score
					+ " where _id=" + songId);

		}
		// Closed before the buttons are wired, so the listeners do not use this handle.
		db.close();
		// Both listeners receive the dialog, so they can dismiss it.
		Button replay = (Button) window.findViewById(R.id.button_replay);
		replay.setOnClickListener(new RestartClickListener2(this, dialog));
		Button exit = (Button) window.findViewById(R.id.button_tomenu);
		exit.setOnClickListener(new FinishClickListener2(this, dialog));
	}

	/**
	 * 按编号以当前音量触发音效
	 * */
	void triggerEffect(int voice) {
		// Codes are banded by hundreds: below 100 go to set 1 as they are; 101 to 199, 201 to 399
		// and 401 to 499 go to sets 2, 3 and 4 minus 100, 200 and 400. For example, 305 plays
		// index 105 of set 3. Codes of exactly 100, 200 or 400, and codes of 500 or more, play
		// nothing.
		if (voice < 100) {
			app.getStringNotes1().get(voice).playAtVolume(volume);
		} else if (voice > 100 && voice < 200) {
			app.getStringNotes2().get(voice - 100).playAtVolume(volume);
		} else if (voice > 200 && voice < 400) {
			app.getStringNotes3().get(voice - 200).playAtVolume(volume);
		} else if (voice > 400 && voice < 500) {
			app.getStringNotes4().get(voice - 400).playAtVolume(volume);
		}

	}

	/**
	 * 根据按键类型播放对应伴奏
	 * */
	void playBlockAccompany(KeyImageView keyView) {
		// Id 6 is a rest block and id 3 a note block, both made by playMelodyLine. Each replays
		// the accompaniment line stored on it.
		int viewId = keyView.getId();
		if (viewId == 6) {
			playTrack(keyView.getForAccompany());
		}
		if (viewId == 3) {
			playTrack(keyView.getForAccompany());
		}

	}

	/**
	 * 按钮效果
	 * */
	private void animateKeyOut(KeyImageView keyView, int direction) {
		if (direction == 1) {
			// Direction 1 sends the key 2500 px left and 0 sends it right, both over two note
			// intervals. Any other direction only marks it pressed.
			Animation translate = new TranslateAnimation(0, -2500, 0, 0);
			// Two note intervals, so 1000 ms at the default 500 ms spacing.
			translate.setDuration(noteSpaceTime * 2);

			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(translate);
			keyView.setImageBitmap(leftArrows.get(random.nextInt(4)));
			keyView.startAnimation(animationSet);
			// The view leaves the layout and slidingKeys straight after the animation starts.
			gameLayout.removeView(keyView);
			slidingKeys.remove(keyView);

			keyView.destroyDrawingCache();
		}
		if (direction == 0) {
			Animation translate = new TranslateAnimation(0, 2500, 0, 0);

			translate.setDuration(noteSpaceTime * 2);

			AnimationSet animationSet = new AnimationSet(true);

			animationSet.addAnimation(translate);

			keyView.setImageBitmap(rightArrows.get(random.nextInt(4)));

			keyView.startAnimation(animationSet);

			gameLayout.removeView(keyView);
			slidingKeys.remove(keyView);

			keyView.destroyDrawingCache();
		}
		// Every direction ends by marking the block pressed.
		keyView.setPressed(1);
		// Checked here because the removal above may have emptied the last list.
		checkSongEnd();

	}

	/**
	 * Uses the same numbering as triggerEffect, but plays at full volume instead of the current effect
	 * volume.
	 */
	void triggerEffectFull(int voice) {
		// Uses the same code bands as triggerEffect: for example, 150 plays index 50 of the second
		// set.
		if (voice < 100) {
			app.getStringNotes1().get(voice).playAtVolume(1.0f);
		} else if (voice > 100 && voice < 200) {
			app.getStringNotes2().get(voice - 100).playAtVolume(1.0f);
		} else if (voice > 200 && voice < 400) {
			app.getStringNotes3().get(voice - 200).playAtVolume(1.0f);
		} else if (voice > 400 && voice < 500) {
			app.getStringNotes4().get(voice - 400).playAtVolume(1.0f);
		}

	}

	/**
	 * 游戏结束
	 * */
	void onKeyMissed(KeyImageView missedKey) {
		// Set first, so a checkSongEnd call from another path stops updating progress and cannot
		// start a second reset.
		roundLost = true;
		// Plays the miss effect, index 2 of the fourth sound set.
		app.getStringNotes4().get(2).playAtVolume(volume);
		progressBar.setProgress(progressIndex);

		// All three timers stop, so no new lines fall and no step timers from playMelodyLine
		// continue.
		if (mainTimer != null)
			mainTimer.cancel();
		if (noteTimer != null)
			noteTimer.cancel();
		if (effectTimer != null)
			effectTimer.cancel();

		// The block's id decides which failure image it shows.
		int viewId = missedKey.getId();

		// Ids 1, 11 and 101 show the red left arrow, and 0, 12 and 100 show the red right arrow.
		// Every other id shows the loss block.
		if ((viewId == 1) | (viewId == 11) | (viewId == 101)) {
			missedKey.setImageBitmap(redLeftBitmap);

		} else if ((viewId == 0) | (viewId == 12) | (viewId == 100)) {
			missedKey.setImageBitmap(redRightBitmap);

		} else {
			missedKey.setImageBitmap(lossBitmap);

		}
		// Puts the unlit background back on all seven bottom keys.
		for (int i = 0; i < bottomKeys.size(); i++) {
			bottomKeys.get(i).setBackgroundDrawable(bottomKeyDrawable);
		}
		// Uses ResetHandler, posted one second after the miss.
		Handler resetHandler = new ResetHandler(this);
		playing = false;
		resetHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * 生成一行旋律按键并启动下落动画
	 * */
	final void playMelodyLine(int trackIndex) {

		// Calls past the last line are ignored.
		if (trackIndex < melody.length) {
			// 设置动画,移动和缩放特效

			Animation translate = new TranslateAnimation(0, 0, 0, lineY
					- slideOffset);
			// Lasts animTime, 700 ms unless changed.
			translate.setDuration(animTime);

			// At the same time the block grows from a fifth of its size to full size about its
			// centre.
			Animation scale = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(animTime);
			// 设置混合动画变量
			AnimationSet animationSet = new AnimationSet(true);
			// A linear interpolator keeps the fall at constant speed. Fill-after leaves the block
			// at its end position until its listener acts.
			animationSet.setInterpolator(new LinearInterpolator());
			animationSet.setFillEnabled(true);
			animationSet.setFillAfter(true);
			animationSet.addAnimation(translate);
			animationSet.addAnimation(scale);
			// AnimationEndListener is called when the fall ends.
			animationSet.setAnimationListener(new AnimationEndListener(this));

			// Splits the field melodyTag, not melody[trackIndex], so melodyTag must already hold
			// the line to build.
			splitTag = melodyTag.split(" ");
			// One slot per token for a plain note line.
			int[] codes = new int[splitTag.length];
			// sr and sl lines carry a direction tag and a column before their notes, so they get
			// two fewer slots.
			if (splitTag[0].equals("sr") | splitTag[0].equals("sl")) {
				// For example, "sr 3 1 2 5" has 5 tokens, so 3 slots.
				codes = new int[splitTag.length - 2];
			}
			// An "e" line places no block. MelodicSendTask runs every millisecond, starting at
			// token 1.
			if (splitTag[0].equals("e")) {
				// A one-element array, so the task can advance the position through the shared
				// array.
				int[] position = new int[]{1};
				noteTask = new MelodicSendTask(this, position, trackIndex);
				noteTimer = new Timer();
				// No delay, a 1 ms period.
				noteTimer.schedule(noteTask, 0, 1);
			} else if (splitTag[0].equals("f")) {
				// An "f" line also places no block. Its notes are spread evenly over one note
				// interval.
				int[] position = new int[]{1};
				noteTask = new MelodicSendTaskAlt(this, position, trackIndex);
				noteTimer = new Timer();
				// For example, "f 1 3 5 0" has five tokens, so 500 / 4 = 125 ms per step at the
				// default spacing.
				int period = noteSpaceTime / (splitTag.length - 1);
				noteTimer.schedule(noteTask, 0, period);
			} else if (splitTag[0].equals("slt")) { // 改变音乐效果on
				// "slt" and "srt" lines run on effectTimer with the same per-step period as "f".
				int[] position = new int[]{1};
				// SlsrOnSendTask for "slt"; "srt" below uses SlsrOffSendTask.
				effectTask = new SlsrOnSendTask(this, position, trackIndex);
				effectTimer = new Timer();
				int period = noteSpaceTime / (splitTag.length - 1);
				effectTimer.schedule(effectTask, 0, period);
			} else if (splitTag[0].equals("srt")) { // 改变音乐效果on
				// Same step position and period scheme as the "slt" branch.
				int[] position = new int[]{1};
				effectTask = new SlsrOffSendTask(this, position, trackIndex);
				effectTimer = new Timer();
				int period = noteSpaceTime / (splitTag.length - 1);
				effectTimer.schedule(effectTask, 0, period);
			} else if (splitTag[0].equals("sr")) {
				// An "sr" block: a random right-arrow image in column splitTag[1].
				KeyImageView keyView = new KeyImageView(this);
				keyView.setImageBitmap(rightArrows.get(random.nextInt(4)));

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						(LayoutParams.WRAP_CONTENT),
						(LayoutParams.WRAP_CONTENT));
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

				// Throws NumberFormatException if the column token is not a number; this branch
				// does not catch it.
				currentKey = Integer.valueOf(splitTag[1]);
				// The column times a seventh of the width; at 720 px wide, column 3 starts at 306
				// px.
				layoutParams.leftMargin = (this.screenWidth / 7) * currentKey;

				keyView.setKeyPosition(currentKey);
				layoutParams.topMargin = 0;
				// The whole token array is kept as the tag; applyTag and scheduleTagAnimation read
				// it back as String[].
				keyView.setTag(splitTag);
				// Id 0 marks a right arrow for playAccompany and onKeyMissed; the "sl" branch uses
				// 1.
				keyView.setId(0);
				keyView.setForAccompany(trackIndex);
				keyView.setClickable(false);
				// 加入集合AND2
				activeKeys.add(keyView);
				// Each block starts at the top of the layout, and the animation moves it down.
				gameLayout.addView(keyView, layoutParams);
				keyView.startAnimation(animationSet);
			} else if (splitTag[0].equals("sl")) {
				// An "sl" block, built exactly like "sr" but with a left arrow and id 1.
				KeyImageView keyView = new KeyImageView(this);

				keyView.setImageBitmap(leftArrows.get(random.nextInt(4)));

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						(LayoutParams.WRAP_CONTENT),
						(LayoutParams.WRAP_CONTENT));
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

				currentKey = Integer.valueOf(splitTag[1]);
				layoutParams.leftMargin = (this.screenWidth / 7) * currentKey;

				layoutParams.topMargin = 0;
				keyView.setKeyPosition(currentKey);
				keyView.setTag(splitTag);
				// Id 1 marks a left arrow.
				keyView.setId(1);
				keyView.setForAccompany(trackIndex);
				keyView.setClickable(false);
				// 加入集合AND2
				activeKeys.add(keyView);
				gameLayout.addView(keyView, layoutParams);
				keyView.startAnimation(animationSet);
			} else {

				// A plain line of note numbers; each token is parsed, and the block is built once
				// the last token is read.
				for (int i = 0; i < splitTag.length; i++) {
					try {
						// A token that is not a number finishes the activity: the token goes back
						// in the intent under "errors", with result code 2.
						codes[i] = Integer.valueOf(splitTag[i]);
					} catch (NumberFormatException e) {
						// This reuses the intent that started the activity as the result data.
						Intent intent = getIntent();
						intent.putExtra("errors", splitTag[i]);
						setResult(2, intent);
						mainTimer.cancel();
						finish();
						e.printStackTrace();
						return;
					}
					// A line that is just "0" makes a rest block (id 6) with no image, in the
					// previous line's column currentKey. It is still added to activeKeys.
					if (codes.length == 1 && codes[0] == 0) {
						KeyImageView keyView = new KeyImageView(this);

						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								(LayoutParams.WRAP_CONTENT),
								(LayoutParams.WRAP_CONTENT));
						layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

						// currentKey is not updated for a rest, so it stays the column of the last
						// block placed.
						layoutParams.leftMargin = (this.screenWidth / 7)
								* currentKey;
						keyView.setKeyPosition(currentKey);
						layoutParams.topMargin = 0;
						// Id 6 is what playBlockAccompany treats as a rest.
						keyView.setId(6);
						keyView.setForAccompany(trackIndex);

						keyView.startAnimation(animationSet);
						// 加入集合AND2
						activeKeys.add(keyView);
						gameLayout.addView(keyView, layoutParams);
						return;
					} else if (codes.length - 1 == i) {
						// The first code sets the column: codes above 6 wrap by 7, so 12 goes to
						// column 5 and 4 stays 4.
						if (codes[0] > 6) {
							currentKey = codes[0] % 7;
						} else {
							currentKey = codes[0];
						}

						// 添加到key集合
						KeyImageView keyView = new KeyImageView(this);
						// One of the eight block images, picked at random.
						keyView.setImageBitmap(dropBitmaps
								.get(random.nextInt(8)));
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								(LayoutParams.WRAP_CONTENT),
								(LayoutParams.WRAP_CONTENT));
						layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
						layoutParams.leftMargin = (this.screenWidth / 7)
								* currentKey;
						layoutParams.topMargin = 0;
						keyView.setKeyPosition(currentKey);
						// This tag is the parsed int[], unlike the String[] tag on arrow blocks.
						keyView.setTag(codes);
						// Id 3 marks a note block for playBlockAccompany; onKeyMissed gives it the
						// loss image.
						keyView.setId(3);
						keyView.setForAccompany(trackIndex);
						keyView.startAnimation(animationSet);
						// 加入集合AND2
						activeKeys.add(keyView);
						gameLayout.addView(keyView, layoutParams);

					}
				}
			}
		}

	}

	/**
	 * 判断是否在虚线区域内
	 * */
	private boolean isBelowLine(float touchX, float touchY) {

		// True only strictly below lineY; the x position is not read.
		if (lineY < touchY) {
			return true;
		}
		return false;
	}

	/**
	 * 按钮缩放 和 旋转
	 * */
	public Bitmap scaleRotate(Bitmap bitmapObj, double width_new,
			double height_new, float degrees) {
		// The output is sized to the requested width and height, whatever the source's aspect
		// ratio.
		float width_old = bitmapObj.getWidth();
		float height_old = bitmapObj.getHeight();
		Matrix m = new Matrix();
		// The rotation is about the bitmap's centre; the scale is applied after it.
		m.setRotate(degrees, ((float) bitmapObj.getWidth() / 2),
				((float) bitmapObj.getHeight() / 2));
		float sx = (float) width_new / width_old;
		float sy = (float) height_new / height_old;
		// For example, a 200 by 100 source scaled to 102 by 85 gives sx 0.51 and sy 0.85.
		m.postScale(sx, sy);
		// The true flag filters while scaling; the source bitmap is left in place, and callers
		// recycle it themselves.
		return Bitmap.createBitmap(bitmapObj, 0, 0, (int) width_old,
				(int) height_old, m, true);

	}

	/**
	 * 查找触摸点所在的底部按键
	 * */
	public KeyImageView findKeyAt(float positionX, float positionY) {
		// Returns the first bottom key whose box contains the point, or null when none does.
		for (int i = 0; i < bottomKeys.size(); i++) {
			try {
				android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) bottomKeys
						.get(i).getLayoutParams();
				// Strict bounds, so a touch exactly on the border between two keys matches
				// neither.
				if (params.leftMargin < positionX
						&& positionX < params.leftMargin + keyWidth) {
					// The box is keyWidth tall from the key's top, not the full hitHeight that
					// isTouchingKey uses.
					if (params.topMargin + 0 < positionY
							&& positionY < params.topMargin + keyWidth) {
						return bottomKeys.get(i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null when the point is outside every bottom key.
		return null;
	}

	// 播放伴奏轨迹
	public void playTrack(int line) {
		// line is the melody line index stored on the block, so backMelody needs at least as
		// many lines as melody. Its lines are space-separated like melody lines.
		String[] values = backMelody[line].split(" ");
		// Lines other than "sr" and "sl" start their notes at token 1.
		if (!(values[0].equals("sr")) && !(values[0].equals("sl"))) {
			// An "f" accompaniment line is stepped by MelodyLoopTask on its own timer, which the
			// task also receives.
			if (values[0].equals("f")) {
				// A one-element array so the task can advance the position.
				final int[] index = new int[]{1};
				Timer backgroundTimer = new Timer();
				// This timer is local to the call; the timer fields do not hold it.
				TimerTask backgroundTask = new MelodyLoopTask(this, values,
						index, backgroundTimer);
				// The division is done on ints before rounding. For example, "f 1 2 3" gives 500 /
				// 3 = 166 ms.
				int period = Math.round(noteSpaceTime / (values.length - 1));
				backgroundTimer.schedule(backgroundTask, 0, period);
			} else {
				// Any other line is a chord: every number is played at once through triggerEffect.
				int[] keys = new int[values.length];
				for (int i = 0; i < values.length; i++) {
					try {
						// A token that is not a number finishes the activity with result code 3
						// and the token under "errors".
						keys[i] = Integer.valueOf(values[i]);
					} catch (NumberFormatException e) {
						// This reuses the launching intent as the result data.
						Intent intent = getIntent();
						intent.putExtra("errors", values[i]);
						setResult(3, intent);
						mainTimer.cancel();
						finish();
						e.printStackTrace();
						return;
					}
					// A line of just "0" is a silent step; nothing is played.
					if (!(keys.length == 1 && keys[0] == 0)) {
						try {
							// A number that triggerEffect cannot play, for example an index past
							// the end of a sound list, also finishes with result code 3.
							triggerEffect(keys[i]);
						} catch (Exception e) {
							// The failing number goes back under "errors".
							Intent intent = getIntent();
							intent.putExtra("errors", String.valueOf(keys[i]));
							setResult(3, intent);
							mainTimer.cancel();
							finish();
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			// "sr" and "sl" lines carry a tag and a column first, so their notes start at token 2.
			int[] index = new int[]{2};
			Timer backgroundTimer = new Timer();
			TimerTask backgroundTask = new MelodyPlayTask2(this, values, index,
					backgroundTimer);
			// For example, "sr 3 1 2 5 6" has six tokens, so 500 / 4 = 125 ms per note.
			int period = Math.round(noteSpaceTime / (values.length - 2));

			backgroundTimer.schedule(backgroundTask, 0, period);

		}
		// Checked after every accompaniment, since the song may now be complete.
		checkSongEnd();
	}

	/**
	 * 重置音效音量并显示按下效果
	 * */
	public void applyTag(int direction, KeyImageView keyView, boolean needAnim) {
		// The tag is read as String[]. Each non-zero value's sound plays at full volume before
		// the key is shown as hit.
		String[] actorTags = (String[]) keyView.getTag();

		// For example, a tag of "sr 3 1 0 5" plays effects 3, 1 and 5; "sr" fails to parse first
		// and ends the activity with result code 2.
		for (int i = 0; i < actorTags.length; i++) {
			try {
				int voice = Integer.valueOf(actorTags[i]);
				if (voice != 0)
					triggerEffectFull(voice);
			} catch (NumberFormatException e) {
				// On a bad token, the activity finishes with result code 2 and the token under
				// "errors".
				Intent intent = getIntent();
				intent.putExtra("errors", String.valueOf(actorTags[i]));
				setResult(2, intent);
				mainTimer.cancel();
				finish();
				e.printStackTrace();
				e.printStackTrace();
			}

		}
		// needAnim sends the block off sideways and removes it; otherwise it only shows as pressed
		// in place.
		if (needAnim) {
			animateKeyOut(keyView, direction);
		} else {
			showKeyPressed(keyView, direction);
		}
	}

	/**
	 * 
	 * 触摸移动或点击按钮是否在按钮范围内
	 */
	public boolean isTouchingKey(float positionX, float positionY,
			KeyImageView key) {
		// A layout params object of the wrong type is caught and logged, and the method returns
		// false.
		try {

			// Reads the key's current margins on each call.
			android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) key
					.getLayoutParams();
			// The box is keyWidth wide and hitHeight tall from the key's top-left corner, with
			// strict bounds.
			if (params.leftMargin < positionX
					&& positionX < params.leftMargin + keyWidth) {
				// hitHeight is the full height of the bottom keys, so any point on a key's face
				// counts.
				if (params.topMargin + 0 < positionY
						&& positionY < params.topMargin + hitHeight) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查找触摸点所在底部按键的下标
	 * */
	public int findKeyIndex(float positionX, float positionY) {
		// Uses the same box as isTouchingKey and returns the matching index, 0 to 6.
		for (int i = 0; i < bottomKeys.size(); i++) {
			try {
				android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) bottomKeys
						.get(i).getLayoutParams();
				if (params.leftMargin < positionX
						&& positionX < params.leftMargin + keyWidth) {
					if (params.topMargin + 0 < positionY
							&& positionY < params.topMargin + hitHeight) {
						// Returns the first match in column order.
						return i;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// -1 means the point lies on no bottom key.
		return -1;
	}

	/**
	 * 定时播放滑音音轨
	 * */
	public void scheduleTagAnimation(int direction, KeyImageView keyView,
			boolean needAnim) {
		// The tag must be a String[], as set on sr and sl blocks.
		String[] actorTags = (String[]) keyView.getTag();
		// The step count excludes the two leading tokens, the tag and the column.
		int size = actorTags.length;

		// A new timer for each call; MelodyStepTask receives it.
		Timer backTimer = new Timer();
		// The field keeps only the latest task.
		melodyTask = new MelodyStepTask(this, actorTags, backTimer);

		// For example, a tag of six tokens gives 500 / 4 = 125 ms per step at the default spacing.
		int period = noteSpaceTime / (size - 2);

		// 将timerTask交给backTimer去执行，delay为0时表示立即执行，每经过period毫秒重复执行一次
		backTimer.schedule(melodyTask, 0, period);
		// The sound steps run on their own timer while the block is animated or pressed here.
		if (needAnim) {
			animateKeyOut(keyView, direction);
		} else {
			showKeyPressed(keyView, direction);
		}
	}

	/**
	 * 查找被击中的旋律按键并计分
	 * */
	public KeyImageView findScoringKey(float positionX, float positionY) {
		// Walks pianoKeys in order and scores the first unpressed block in the touched column.
		for (int i = 0; i < pianoKeys.size(); i++) {
			try {

				android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) pianoKeys
						.get(i).getLayoutParams();
				// Only the horizontal range is tested, so any unpressed block in that column can
				// score wherever it is.
				if (params.leftMargin < positionX
						&& positionX < params.leftMargin + keyWidth) {
					// A pressed block is skipped; marking the returned block pressed is left to
					// the caller.
					if (pianoKeys.get(i).getPressed() == 0) {
						// The rating depends on how far the block's top margin is from lineY.
						int absDistance = Math.abs(params.topMargin
								- lineY);
						// With noteTolerance 85.33 (a 1280 px screen): 0 to 85 px gives +4, 86 to
						// 169 gives +2, and 170 or more gives +1. Every hit adds to comboCount and
						// to one tier counter.
						if (absDistance <= (int) noteTolerance) {
							scoreView.setImageBitmap(coolScoreBitmap);
							score += 4;
							comboCount = comboCount + 1;
							perfectCount = perfectCount + 1;
						} else if (absDistance < (int) noteTolerance * 2
								&& absDistance > noteTolerance) {
							// The "good" tier: more than one tolerance away but less than two.
							scoreView.setImageBitmap(greatScoreBitmap);
							score += 2;
							comboCount = comboCount + 1;
							goodCount = goodCount + 1;
						} else if (absDistance >= (int) noteTolerance * 2) {
							// The lowest tier. Any distance of two tolerances or more still scores
							// 1.
							scoreView.setImageBitmap(badScoreBitmap);
							score += 1;
							comboCount = comboCount + 1;
							normalCount = normalCount + 1;
						}
						// Replays the scale-in animation with the new rating image.
						scoreView.startAnimation(scoreAnimSet);
						// The block is returned, still unpressed.
						return pianoKeys.get(i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null when no unpressed block lies in the touched column.
		return null;
	}

	/**
	 * 查找触摸点附近的底部按键
	 * */
	public KeyImageView findKeyInZone(float positionX, float positionY) {
		// A looser test than findKeyAt: two key widths to the right of each key's left edge, and
		// one key width above and below its top.
		for (int i = 0; i < bottomKeys.size(); i++) {
			try {
				android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) bottomKeys
						.get(i).getLayoutParams();
				// Because the box is two keys wide, a point can match two neighbouring keys; the
				// one with the lower index wins.
				if (params.leftMargin < positionX
						&& positionX < params.leftMargin + (keyWidth * 2)) {
					// This band centres on the top edge of the bottom keys, lineY2.
					if (params.topMargin - keyWidth < positionY
							&& positionY < params.topMargin + keyWidth) {
						return bottomKeys.get(i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 找到滑动音频轨道
	 */
	public KeyImageView findSlidingKey(float positionX, float positionY) {
		// Like findScoringKey, but only over slidingKeys, for blocks whose slipping flag is 1.
		for (int i = 0; i < slidingKeys.size(); i++) {
			try {
				android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) slidingKeys
						.get(i).getLayoutParams();
				// Blocks with any other slipping value are ignored.
				if (slidingKeys.get(i).getCanSlipping() == 1) {
					if (params.leftMargin < positionX
							&& positionX < params.leftMargin + keyWidth) {
						// The vertical window reaches hitHeight above and below the block's top
						// edge.
						if ((params.topMargin - hitHeight) < positionY
								&& positionY < (params.topMargin + hitHeight)) {
							// A pressed block is skipped; marking it pressed is left to the
							// caller.
							if (slidingKeys.get(i).getPressed() == 0) {
								// Rated by distance from lineY like findScoringKey, with these
								// bounds. With a tolerance of 85: 85 gives +4, 86 to 170 gives +2,
								// and 171 or more gives +1. At exactly two tolerances the +2
								// branch wins.
								int absDistance = Math.abs(params.topMargin
										- lineY);

								// The chosen tier is also stored on the block as its score type:
								// 4, 2 or 1.
								if (absDistance <= (int) noteTolerance) {
									slidingKeys.get(i).setScoreType(4);
									scoreView
											.setImageBitmap(coolScoreBitmap);
									score += 4;
									comboCount = comboCount + 1;
									perfectCount = perfectCount + 1;
								} else if (absDistance <= (int) noteTolerance * 2
										&& absDistance >= (int) noteTolerance) {
									// The "good" branch also takes exactly one tolerance only when
									// that value is not already caught above.
									slidingKeys.get(i).setScoreType(2);
									scoreView
											.setImageBitmap(greatScoreBitmap);
									score += 2;
									comboCount = comboCount + 1;
									goodCount = goodCount + 1;
								} else if (absDistance >= (int) noteTolerance * 2) {
									// Score type 1 is the lowest tier.
									slidingKeys.get(i).setScoreType(1);
									scoreView
											.setImageBitmap(badScoreBitmap);
									score += 1;
									comboCount = comboCount + 1;
									normalCount = normalCount + 1;
								}
								scoreView.startAnimation(scoreAnimSet);
								// Returned still unpressed, with its score type set.
								return slidingKeys.get(i);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}


	/**
	 * 初始化画面
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which happens further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		// Keeps the screen on for the whole round.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// Registers this activity in the application's list, so it can be finished along
				// with the rest.
				app = (UniApplication) getApplication();
		app.getActivities().add(this);
		// If any of the four sound lists is missing, the launcher activity is started with
		// CLEAR_TOP and every registered activity is asked to finish.
		if (app.getStringNotes1() == null || app.getStringNotes2() == null
				|| app.getStringNotes3() == null || app.getStringNotes4() == null) {
			Intent it = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			for (Activity act : app.getActivities()) {
				act.finish();
			}
		}
		// Sizes come from the default display's pixel metrics.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		Math.sqrt(x + y);
		// Only the height in pixels sets the block, tolerance and star sizes.
		screenHeight = dm.heightPixels;
		// Block, score and star sizes scale with screen height only, not width. At 1280 px high:
		// starWidth 312, starHeight 49, score sprite 320x320, twinkling star frame 62x62.
		starWidth = (int) (screenHeight * 0.24444444477558136);
		starHeight = (int) (screenHeight * 0.03888889029622078);
		int scoreWidth = (int) (screenHeight * 0.25);
		int scoreHeight = (int) (screenHeight * 0.25);
		// Close to a fifteenth of the height: 85.33 on a 1280 px screen.
		noteTolerance = screenHeight * 0.06666667014360428;
		// 62 px on a 1280 px screen, the size of each twinkling-star frame.
		int fallSize = (int) (screenHeight * 0.0486111119389534);
		halfHeight = screenHeight / 2;
		screenWidth = dm.widthPixels;
		halfWidth = screenWidth / 2;
		// Integer division; on a 720 px wide screen, 102 px per column.
		keyWidth = screenWidth / 7;
		keyHeight = screenHeight / 7;
		halfKeyWidth = keyWidth / 2;
		halfKeyHeight = keyHeight / 2;
		// With height 1280: lineY = 640 + 85 = 725, lineY2 = 725 + 85 = 810, and hitHeight = 1280
		// - 810 = 470.
		lineY = (int) (halfHeight + noteTolerance);
		// Each is truncated after adding the unrounded tolerance.
		lineY2 = (int) (lineY + noteTolerance);
		// The bottom keys fill the screen from lineY2 to the bottom edge.
		hitHeight = screenHeight - lineY2;
		
		// This replaces the 22-entry array from the field initializer.
		keyUsed = new boolean[21];
		for (int i = 0; i < keyUsed.length; i++) {
			keyUsed[i] = false;
		}
		// -1 marks an empty slot in all ten entries.
		keyStates = new int[10];
		for (int i = 0; i < keyStates.length; i++) {
			keyStates[i] = -1;
		}
		
		// Picks block images, arrow images and star positions.
		random = new Random();
		
		// 实例化keyMap集合
		keyMap = new HashMap<Integer, KeyImageView>();
		// 实例化piano_key_list集合AND2
		pianoKeys = new ArrayList<KeyImageView>();
		// 实例化piano_key_accompany=list=集合
		activeKeys = new ArrayList<KeyImageView>();
		// 实例化推荐伴奏list集合AND2
		zeroKeys = new ArrayList<KeyImageView>();
		// 实例化emptyKey集合AND2
		emptyKeys = new ArrayList<KeyImageView>();
		// 实例化piano_key_slipp集合AND2
		slidingKeys = new ArrayList<KeyImageView>();
		// 实例化tempKeys集合 AND2
		tempKeys = new ArrayList<KeyImageView>();
		// 实例化piano_key_bottom集合AND2
		bottomKeys = new ArrayList<KeyImageView>();
		// 实例化piano_key_used集合AND2
		noteSprites = new ArrayList<KeyImageView>();
		// 音乐数据集合===============================
		bitmapPool = new ArrayList<Bitmap>();
		// These three lists are filled further down in onCreate, in a fixed order.
		dropBitmaps = new ArrayList<Bitmap>();
		leftArrows = new ArrayList<Bitmap>();
		rightArrows = new ArrayList<Bitmap>();

		// 界面参数初始化=============================
		Intent intent = getIntent();
		// The intent must carry "melody"; its length is read at once.
		melody = intent.getStringArrayExtra("melody");
		melodyLength = melody.length;
		// Replaces the built-in backMelody; the field becomes null if the intent has no
		// "back_melody".
		backMelody = intent.getStringArrayExtra("back_melody");
		tableName = intent.getStringExtra("table");
		// Guitar songs play their effects at 0.4 volume.
		if (tableName.equals("guitarsongs")) {
			volume = 0.4f;
		}
		songName = intent.getStringExtra("name");
		// Defaults to 500 ms per melody line.
		noteSpaceTime = intent.getIntExtra("note_space_time", 500);
		songId = intent.getIntExtra("key_id", 0);
		// The stored best score; 0 if the intent gives none.
		highScore = intent.getIntExtra("score", 0);
		locked = intent.getBooleanExtra("lock", false);
		isEnd = intent.getBooleanExtra("is_end", false);
		// The stored attempt count for this song.
		challengeCount = intent.getIntExtra("challengecounter", 0);
		// Counts notes for maxScore by line kind. Tokens may hold several notes joined by "-".
		for (int i = 0; i < melody.length; i++) {
			String[] parts = melody[i].split(" ");
			// For f, slt and srt lines, tokens after the first are counted; a token that is just
			// "0" counts nothing, and otherwise each non-zero part counts. For example, "f 1-3 0
			// 5" counts 3.
			if ((parts[0].equals("f")) | (parts[0].equals("slt"))
					| (parts[0].equals("srt"))) {
				for (int len = 1; len < parts.length; len++) {
					String[] subParts = parts[len].split("-");
					// Any part that is not a number throws NumberFormatException here.
					if (subParts.length != 1 || !subParts[0].equals("0")) {
						int[] temp = new int[subParts.length];
						for (int s = 0; s < subParts.length; s++) {
							if ((Integer.valueOf(subParts[s])) != 0) {
								totalNotes = totalNotes + 1;
							}
						}
					}
				}
			} else {
				// For sl and sr lines, counting starts after the column token, and only non-zero
				// parts count. For example, "sr 3 1-0 2" counts 2.
				if ((parts[0].equals("sl")) | (parts[0].equals("sr"))) {
					for (int len = 2; len < parts.length; len++) {
						String[] subParts = parts[len].split("-");
						int[] temp = new int[subParts.length];
						for (int s = 0; s < subParts.length; s++) {
							if ((Integer.valueOf(subParts[s])) != 0) {
								totalNotes = totalNotes + 1;
							}
						}
					}
				} else {
					// For "e" lines, every part after the first token counts, zeros included. For
					// example, "e 1-0 2" counts 3.
					if (parts[0].equals("e")) {
						ArrayList<String> aList = new ArrayList<String>();
						for (int len = 1; len < parts.length; len++) {
							String[] subParts = parts[len].split("-");
							for (int s = 0; s < subParts.length; s++) {
								aList.add(subParts[s]);
							}
						}
						for (int t = 0; t < aList.size(); t++) {
							totalNotes = totalNotes + 1;
						}
					} else {
						// For plain lines, every token counts unless the line is a lone "0" rest.
						// For example, "1 3 5" counts 3.
						if (parts.length != 1 || !parts[0].equals("0")) {
							for (int s = 0; s < parts.length; s++) {
								Log.d("abc", "===" + parts[s]);
								totalNotes = totalNotes + 1;
							}
						}
					}
				}
			}
		}
		// Every note at 4 points; for example, 120 notes give 480.
		maxScore = totalNotes * 4;
		// With a tolerance of 85.33, speeds 1, 2 and 3 give offsets of 512, 341 and 170 px.
		if (ShowTimeActivity.changeSpeedIndex == 1) {
			slideOffset = (int) (noteTolerance * 6);
		} else if (ShowTimeActivity.changeSpeedIndex == 2) {
			slideOffset = (int) (noteTolerance * 4);
		} else if (ShowTimeActivity.changeSpeedIndex == 3) {
			slideOffset = (int) (noteTolerance * 2);
		}

		// The custom font loaded here is applied to the result dialog text.
		font = Typeface.createFromAsset(getAssets(), "fonts/fzzhjt.ttf");
		// 显示界面====================================
		// 设置游戏场景全局变量为布局管理器
		gameLayout = new FrameLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		gameLayout.setLayoutParams(params);
		// The game layout fills the screen and holds every sprite as an absolutely placed child.
		gameLayout.setBackgroundResource(R.drawable.mainbg);

		setContentView(gameLayout);// 设置屏幕显示
		gameLayout.setClickable(true);// 设置布局容器可点击
		// GameTouchListener gets every touch on the layout.
		gameLayout.setOnTouchListener(new GameTouchListener(this));// 设置布局容器触摸点监听器
		// 画面元素初始化
		Bitmap litKeyBitmap = BitmapFactory.decodeStream(this.getResources()
				.openRawResource(R.drawable.bottom_key2));
		// The lit key image is scaled to one column by hitHeight; its source bitmap is then
		// recycled.
		Bitmap litKeyBitmap2 = scaleRotate(litKeyBitmap, keyWidth, hitHeight, 0);
		litKeyBitmap.recycle();
		// Shared by all keys that show the lit state.
		bottomKeyBgDrawable = new BitmapDrawable(getResources(), litKeyBitmap2);
		// 底部位图
		Bitmap baseBitmap = BitmapFactory.decodeStream(this.getResources()
				.openRawResource(R.drawable.bottom_key));
		Bitmap baseBitmap2 = scaleRotate(baseBitmap, keyWidth, hitHeight, 0);
		baseBitmap.recycle();
		// One drawable shared by all seven keys.
		bottomKeyDrawable = new BitmapDrawable(getResources(), baseBitmap2);

		// Seven keys side by side, key i starting at keyWidth * i.
		for (int i = 0; i < 7; i++) {
			KeyImageView keyView = new KeyImageView(this);
			keyView.setBackgroundDrawable(bottomKeyDrawable);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					(LayoutParams.WRAP_CONTENT),
					(LayoutParams.WRAP_CONTENT));
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			// At 102 px per column, the keys start at 0, 102, ... 612.
			layoutParams.leftMargin = keyWidth * i;
			// screenHeight - hitHeight is lineY2, so the keys begin just below the second line.
			layoutParams.topMargin = this.screenHeight - hitHeight;
			gameLayout.addView(keyView, layoutParams);
			bottomKeys.add(keyView);
		}
		// Frames are decoded, scaled to full width by 3 px, and the source recycled.
		leftFlashView = new KeyImageView(this);
		AnimationDrawable leftFlash = new AnimationDrawable();
		for (int resId : flashResIds) {
			Bitmap bm = BitmapFactory.decodeStream(this.getResources()
					.openRawResource(resId));
			// 3.0 px high: a thin flashing line the width of the screen.
			Bitmap rszBitmap = scaleRotate(bm, this.screenWidth, 3.0, 0);
			bm.recycle();
			Drawable d = new BitmapDrawable(getResources(), rszBitmap);
			leftFlash.addFrame(d, 100);
		}
		// One-shot: the flash plays once each time it is started and stops on the last frame.
		leftFlash.setOneShot(true);
		leftFlashView.setBackgroundDrawable(leftFlash);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				(LayoutParams.WRAP_CONTENT),
				(LayoutParams.WRAP_CONTENT));
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.leftMargin = 0;
		// The first flash line sits on lineY, the rating line.
		layoutParams.topMargin = lineY;
		gameLayout.addView(leftFlashView, layoutParams);

		rightFlashView = new KeyImageView(this);
		AnimationDrawable rightFlash = new AnimationDrawable();
		for (int resId : flashResIds) {
			Bitmap bm = BitmapFactory.decodeStream(this.getResources()
					.openRawResource(resId));
			Bitmap rszBitmap = scaleRotate(bm, this.screenWidth, 3.0, 0);
			bm.recycle();
			Drawable d = new BitmapDrawable(getResources(), rszBitmap);
			rightFlash.addFrame(d, 100);
		}
		rightFlash.setOneShot(true);
		rightFlashView.setBackgroundDrawable(rightFlash);

		FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
				(LayoutParams.WRAP_CONTENT),
				(LayoutParams.WRAP_CONTENT));
		layoutParams3.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams3.leftMargin = 0;
		// The second flash line sits on lineY2.
		layoutParams3.topMargin = this.lineY2;
		gameLayout.addView(rightFlashView, layoutParams3);
		// The horizontal progress bar counts played melody lines.
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		// Its maximum is the number of melody lines.
		progressBar.setMax(melodyLength);
		progressBar.setProgress(0);
		Drawable drawable = getResources().getDrawable(
				R.drawable.background_progressbar_red);
		progressBar.setProgressDrawable(drawable);
		FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(
				(LayoutParams.MATCH_PARENT), 5);
		layoutParams5.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams5.leftMargin = 0;
		// The bar is 5 px high and sits 6 px above lineY, just over the first flash line.
		layoutParams5.topMargin = this.lineY - 6;
		gameLayout.addView(progressBar, layoutParams5);

		// Four decorative twinkling stars, each looping over two frames.
		for (int i = 0; i < 4; i++) {
			KeyImageView fallingStar = new KeyImageView(this);
			AnimationDrawable twinkle = new AnimationDrawable();
			for (int resId : fallResIds) {
				Bitmap bm = BitmapFactory.decodeStream(this.getResources()
						.openRawResource(resId));
				// Each frame is cut fallSize square from the top-left of its image, not scaled.
				Bitmap temp = cropBitmap(bm, new Rect(0, 0, fallSize, fallSize),
						Config.ARGB_4444);
				bm.recycle();
				Drawable d = new BitmapDrawable(getResources(), temp);
				twinkle.addFrame(d, 100);
			}
			// Not one-shot: each star keeps looping.
			twinkle.setOneShot(false);
			fallingStar.setBackgroundDrawable(twinkle);

			FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(
					(LayoutParams.WRAP_CONTENT),
					(LayoutParams.WRAP_CONTENT));
			layoutParams6.gravity = Gravity.TOP | Gravity.LEFT;
			// The left margin lies in [0, 3/4 of the width); for 720 px, 720 / 4 * 3 = 540.
			layoutParams6.leftMargin = random.nextInt(this.screenWidth
					/ 4 * 3);
			// The top margin lies above lineY - 50, so stars stay over the rating line. lineY must
			// be above 50.
			layoutParams6.topMargin = random.nextInt(this.lineY - 50);
			gameLayout.addView(fallingStar, layoutParams6);
			twinkle.start();
		}

		// 评分位图
		Bitmap bitmapSrc = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.pressed_score_cool));
		// The three rating images are scaled to the same square, a quarter of the screen height.
		coolScoreBitmap = scaleRotate(bitmapSrc, scoreWidth, scoreHeight, 0);
		bitmapPool.add(coolScoreBitmap);
		bitmapSrc.recycle();
		bitmapSrc = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.pressed_score_great));
		// greatScoreBitmap is loaded from pressed_score_great and shown for the +2 tier.
		// badScoreBitmap below is loaded from pressed_score_bad and shown for +1.
		greatScoreBitmap = scaleRotate(bitmapSrc, scoreWidth, scoreHeight, 0);
		bitmapPool.add(greatScoreBitmap);
		bitmapSrc.recycle();
		bitmapSrc = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.pressed_score_bad));
		badScoreBitmap = scaleRotate(bitmapSrc, scoreWidth, scoreHeight, 0);
		bitmapPool.add(badScoreBitmap);
		bitmapSrc.recycle();
		bitmapSrc = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.ala_note1));
		// The two note images are half a column square.
		noteBitmap1 = scaleRotate(bitmapSrc, keyWidth / 2, keyWidth / 2, 0);
		bitmapPool.add(noteBitmap1);
		bitmapSrc.recycle();
		bitmapSrc = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.ala_note2));
		noteBitmap2 = scaleRotate(bitmapSrc, keyWidth / 2, keyWidth / 2, 0);
		bitmapPool.add(noteBitmap2);
		bitmapSrc.recycle();
		scoreView = new KeyImageView(this);
		Bitmap scoreBackground = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.score_show_null));
		int frameHeight = 30;
		// A fixed 30 px height, not scaled with the screen.
		scoreFrameBitmap = scaleRotate(scoreBackground, keyWidth, frameHeight, 0);
		Rect rect = new Rect(0, 0, scoreWidth, scoreHeight);
		// Cut to scoreWidth by scoreHeight so the empty frame takes the same space as the rating
		// images.
		scoreBitmap = cropBitmap(scoreFrameBitmap, rect, Config.ARGB_4444);
		scoreView.setImageBitmap(scoreBitmap);
		bitmapPool.add(scoreBitmap);

		FrameLayout.LayoutParams layoutParams9 = new FrameLayout.LayoutParams(
				(LayoutParams.WRAP_CONTENT),
				(LayoutParams.WRAP_CONTENT));
		layoutParams9.gravity = Gravity.TOP | Gravity.LEFT;
		// Centred across the width, a quarter of the screen height down.
		layoutParams9.leftMargin = this.halfWidth - scoreWidth / 2;
		layoutParams9.topMargin = this.halfHeight / 2;
		gameLayout.addView(scoreView, layoutParams9);// 起始初始化分数显示
		starView = new KeyImageView(this);
		FrameLayout.LayoutParams layoutParams10 = new FrameLayout.LayoutParams(
				(LayoutParams.WRAP_CONTENT),
				(LayoutParams.WRAP_CONTENT));
		layoutParams10.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams10.leftMargin = this.screenWidth / 4 * 3;
		// -500 places the star sprite above the visible screen.
		layoutParams10.topMargin = -500;
		gameLayout.addView(starView, layoutParams10);

		// StarFlightHandler is stored in starHandler.
		starHandler = new StarFlightHandler(this);
		// 普通按钮
		Bitmap dropBitmapObj = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drop_bitmap1));
		// All block images are one column wide and one tolerance tall: 102 by 85 on a 720 by 1280
		// screen.
		dropBitmap1 = scaleRotate(dropBitmapObj, keyWidth, noteTolerance, 0);
		dropBitmapObj.recycle();
		bitmapPool.add(dropBitmap1);
		// 滑动
		Bitmap dropBitmapObj3 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drop_bitmap_ls));
		dropBitmapLs = scaleRotate(dropBitmapObj3, keyWidth, noteTolerance, 0);
		dropBitmapObj3.recycle();
		// The dropBitmaps order is fixed here: ls, bs, gls, hs, hts, qls, rs, zs.
		dropBitmaps.add(dropBitmapLs);
		bitmapPool.add(dropBitmapLs);
		// 滑动
		Bitmap dropBitmapObjBs = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drop_bitmap_bs));
		Bitmap dropBitmapBs = scaleRotate(dropBitmapObjBs, keyWidth,
				noteTolerance, 0);
		dropBitmapObjBs.recycle();
		dropBitmaps.add(dropBitmapBs);
		bitmapPool.add(dropBitmapBs);
		// 滑动
		Bitmap dropBitmapObjGls = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drop_bitmap_gls));
		Bitmap dropBitmapGls = scaleRotate(dropBitmapObjGls, keyWidth,
				noteTolerance, 0);
		dropBitmapObjGls.recycle();
		dropBitmaps.add(dropBitmapGls);
		bitmapPool.add(dropBitmapGls);
		// 滑动
		Bitmap dropBitmapObj5 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drop_bitmap_hs));
		Bitmap dropBitmap5 = scaleRotate(dropBitmapObj5, keyWidth,
				noteTolerance, 0);
		dropBitmapObj5.recycle();
		dropBitmaps.add(dropBitmap5);
		bitmapPool.add(dropBitmap5);
		// 按钮
		Bitmap dropBitmapObj6 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drop_bitmap_hts));
		Bitmap dropBitmap6 = scaleRotate(dropBitmapObj6, keyWidth,
				noteTolerance, 0);
		dropBitmapObj6.recycle();
		dropBitmaps.add(dropBitmap6);
		bitmapPool.add(dropBitmap6);
		// 按钮
		Bitmap dropBitmapObj7 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drop_bitmap_qls));
		Bitmap dropBitmap7 = scaleRotate(dropBitmapObj7, keyWidth,
				noteTolerance, 0);
		dropBitmapObj7.recycle();
		dropBitmaps.add(dropBitmap7);
		bitmapPool.add(dropBitmap7);
		// 按钮点击
		Bitmap dropBitmapObj8 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drop_bitmap_rs));
		Bitmap dropBitmap8 = scaleRotate(dropBitmapObj8, keyWidth,
				noteTolerance, 0);
		dropBitmapObj8.recycle();
		dropBitmaps.add(dropBitmap8);
		bitmapPool.add(dropBitmap8);
		// 按钮
		Bitmap dropBitmapObj9 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drop_bitmap_zs));
		Bitmap dropBitmap9 = scaleRotate(dropBitmapObj9, keyWidth,
				noteTolerance, 0);
		dropBitmapObj9.recycle();
		dropBitmaps.add(dropBitmap9);
		bitmapPool.add(dropBitmap9);
		// 错误按钮
		Bitmap dropBitmapObj10 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drop_bitmap_loss));
		// The loss image is made at the same size as the block images.
		lossBitmap = scaleRotate(dropBitmapObj10, keyWidth, noteTolerance, 0);
		dropBitmapObj10.recycle();
		bitmapPool.add(lossBitmap);

		// 向左滑动旋律按钮
		Bitmap leftArrowBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.piano_key_arrow_head_sl_bs));
		// Left arrows are added in the order bs, ls, rs, zs; the right arrows below follow the
		// same order.
		Bitmap leftArrowBitmap2 = scaleRotate(leftArrowBitmap, keyWidth,
				noteTolerance, 0);
		// Both lists must end up with four entries, since random.nextInt(4) indexes them.
		leftArrows.add(leftArrowBitmap2);
		bitmapPool.add(leftArrowBitmap2);
		leftArrowBitmap.recycle();
		// 向左滑动旋律按钮
		leftArrowBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.piano_key_arrow_head_sl_ls));
		leftArrowBitmap2 = scaleRotate(leftArrowBitmap, keyWidth, noteTolerance,
				0);
		leftArrows.add(leftArrowBitmap2);
		bitmapPool.add(leftArrowBitmap2);
		leftArrowBitmap.recycle();
		// 向左滑动旋律按钮
		leftArrowBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.piano_key_arrow_head_sl_rs));
		leftArrowBitmap2 = scaleRotate(leftArrowBitmap, keyWidth, noteTolerance,
				0);
		leftArrows.add(leftArrowBitmap2);
		bitmapPool.add(leftArrowBitmap2);
		leftArrowBitmap.recycle();
		// 向左滑动旋律按钮
		leftArrowBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.piano_key_arrow_head_sl_zs));
		leftArrowBitmap2 = scaleRotate(leftArrowBitmap, keyWidth, noteTolerance,
				0);
		leftArrows.add(leftArrowBitmap2);
		bitmapPool.add(leftArrowBitmap2);
		leftArrowBitmap.recycle();
		// 向右滑动旋律按钮
		Bitmap rightArrowBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.piano_key_arrow_head_sr_bs));
		Bitmap rightArrowBitmap2 = scaleRotate(rightArrowBitmap, keyWidth,
				noteTolerance, 0);
		rightArrows.add(rightArrowBitmap2);
		bitmapPool.add(rightArrowBitmap2);
		rightArrowBitmap.recycle();
		// 向右滑动旋律按钮
		rightArrowBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.piano_key_arrow_head_sr_ls));
		rightArrowBitmap2 = scaleRotate(rightArrowBitmap, keyWidth,
				noteTolerance, 0);
		rightArrows.add(rightArrowBitmap2);
		bitmapPool.add(rightArrowBitmap2);
		rightArrowBitmap.recycle();
		// 向右滑动旋律按钮
		rightArrowBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.piano_key_arrow_head_sr_rs));
		rightArrowBitmap2 = scaleRotate(rightArrowBitmap, keyWidth,
				noteTolerance, 0);
		rightArrows.add(rightArrowBitmap2);
		bitmapPool.add(rightArrowBitmap2);
		rightArrowBitmap.recycle();
		// 向右滑动旋律按钮
		rightArrowBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.piano_key_arrow_head_sr_zs));
		rightArrowBitmap2 = scaleRotate(rightArrowBitmap, keyWidth,
				noteTolerance, 0);
		rightArrows.add(rightArrowBitmap2);
		bitmapPool.add(rightArrowBitmap2);
		rightArrowBitmap.recycle();
		// 判定向右
		rightArrowBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.piano_key_arrow_head_red_sr));
		// The red arrows are one pixel taller than the normal arrows.
		redRightBitmap = scaleRotate(rightArrowBitmap, keyWidth,
				noteTolerance + 1, 0);
		bitmapPool.add(redRightBitmap);
		rightArrowBitmap.recycle();
		// 判定向左
		rightArrowBitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.piano_key_arrow_head_red_sl));
		redLeftBitmap = scaleRotate(rightArrowBitmap, keyWidth,
				noteTolerance + 1, 0);
		bitmapPool.add(redLeftBitmap);
		rightArrowBitmap.recycle();

		// Builds scoreAnimSet, the pop-in used for every rating.
		Animation scaleShow = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleShow.setDuration(300);
		scoreAnimSet = new AnimationSet(true);
		scoreAnimSet.addAnimation(scaleShow);
		scoreAnimSet.setFillEnabled(true);
		scoreAnimSet.setFillAfter(true);
		// ScaleInListener is called at the end of each pop-in.
		scoreAnimSet.setAnimationListener(new ScaleInListener(this));

		Animation scaleMiss = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleMiss.setDuration(300);
		scaleMiss.setFillEnabled(false);
		scaleMiss.setFillAfter(false);
		scaleMiss.setAnimationListener(new ScaleOutListener(this));

		Bitmap backgroundBitmap = BitmapFactory.decodeStream(this.getResources()
				.openRawResource(R.drawable.dialog_back));
		// The source dialog image is copied with rounded corners into dialogBackground.
		dialogBackground = new BitmapDrawable(getResources(), roundCorners(backgroundBitmap));
		// All handlers are created here on the UI thread, before either timer starts.
		flashStopHandler = new StopAnimHandler(this);// 控制启动和停止动画
		spriteRemoveHandler = new RemoveViewHandlerAlt(this);// 清除精灵

		// Takes the grade view from onSongFinished.
		scoreHandler = new ScaleAnimHandler(this);
		stopNoteHandler = new StopNoteHandler(this);
		tileDropHandler = new TileDropHandler(this);
		pressHandler = new PressHandler(this);
		blockDropHandler = new BlockDropHandler(this);
		tickHandler = new BeatHandler(this);
		showHandler = new ShowHandler(this);
		updateHandler = new FallHandler(this);
		removeViewHandler = new RemoveViewHandler2(this);

		// FrameTask is scheduled once per note interval.
		TimerTask tableTimerTask = new FrameTask(this);

		// ScrollTask is scheduled every 2 ms.
		TimerTask scrollTimerTask = new ScrollTask(this);
		mainTimer = new Timer();
		// Both tasks start after one second. A java.util.Timer runs its tasks on a single thread,
		// so the two never run at the same time.
		mainTimer.schedule(scrollTimerTask, 1000, 2);
		// One melody line every noteSpaceTime ms.
		mainTimer.schedule(tableTimerTask, 1000, noteSpaceTime);

	}

	@Override
	protected void onDestroy() {
		// Stops all three timers, so no task touches the views after the activity is gone.
		super.onDestroy();
		if (mainTimer != null)
			mainTimer.cancel();
		if (noteTimer != null)
			noteTimer.cancel();
		if (effectTimer != null)
			effectTimer.cancel();
		// Removes every sprite, the bottom keys and the progress bar from the layout.
		gameLayout.removeAllViews();
		// Only a request to the runtime to collect garbage.
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key opens the pause dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Play is marked paused before the dialog is shown.
			playing = false;
			Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
			Window window = dialog.getWindow();
			// The pause dialog cannot be closed by the back key or by touching outside it.
			dialog.setCancelable(false);
			dialog.show();
			window.setContentView(R.layout.alter_diaglo_pause);
			dialog.setCanceledOnTouchOutside(false);
			View v = LayoutInflater.from(this).inflate(
					R.layout.alter_diaglo_pause, null);
			ImageButton pauseButton = (ImageButton) window
					.findViewById(R.id.pause);
			// PauseClickListener2 receives the dialog, so it can dismiss it.
			pauseButton
					.setOnClickListener(new PauseClickListener2(this, dialog));
			ImageButton exitButton = (ImageButton) window
					.findViewById(R.id.exit);
			// ResultClickListener also receives the dialog.
			exitButton.setOnClickListener(new ResultClickListener(this, dialog));
		}
		// Every key, the back key included, still goes on to the default handling after the dialog
		// is shown.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Only the default behaviour; the timers keep running while paused.
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Only the default behaviour; the timers are cancelled only in onDestroy and at round end.
		super.onStop();
	}
}
