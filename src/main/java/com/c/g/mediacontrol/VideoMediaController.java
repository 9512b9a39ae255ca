/*
 * Video controller overlay with a top bar (back button, title), a bottom bar (play/pause, seek
 * bar, times), and brightness and volume panels. Built from XML it is embedded and toggles its own
 * visibility. Built in code it shows its layout in a PopupWindow placed below an anchor view.
 * onFinishInflate wires an embedded controller's XML children, and setAnchorView sets the anchor,
 * inflates the layout into this view and wires it again. show() reveals the bars, starts the
 * per-second progress refresh and schedules an auto-hide; hide() reverses this and sets the window
 * back to fullscreen.
 */
package com.c.g.mediacontrol;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bmob.v3.a.a.thing;
import cn.bmob.v3.c.of;

import com.player.ui.gesture.GestureCallback;
import com.player.ui.gesture.TouchGestureDetector;
import com.player.util.Logger;

import java.math.BigDecimal;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
@SuppressLint("ClickableViewAccessibility")
public class VideoMediaController extends FrameLayout {

    AudioManager audioManager;
    // 声音最大值
    int maxVolume;
    // 拖动滑动条前的初始音量
    int startVolume = 0;
    // 拖动次数
    int dragCount = 0;
    // 停住次数
    private int stopCount = 0;

    // 显示文件名
    private TextView titleView;
    /**
     * Kept so initViews can apply it once titleView exists.
     */
    private String videoTitle;
    // 视频名称
    private String videoName;

    // false：悬浮窗口模式 ； true：窗口内嵌模式
    private boolean isEmbedded = false;
    /**
     * Must be set before setAnchorView, because initViews reads it only while wiring the back
     * button.
     */
    private View.OnClickListener backClickListener;
    /**
     * Popup animation style, applied on each popup-mode show(). It defaults to the platform
     * Animation style.
     */
    private int animationStyle;
    LinearLayout bottomLayout;
    private ImageView backButton;
    // 暂停/播放按钮
    private ImageView playPauseButton;
    /**
     * Null in embedded mode and after dismissPopup().
     */
    private PopupWindow popupWindow;
    /**
     * The inflated controller layout, or this view itself when built from XML. It receives the
     * system UI visibility flags.
     */
    private View contentView;
    LinearLayout topLayout;
    LinearLayout brightnessLayout;
    LinearLayout volumeLayout;
    ImageView brightnessIcon;
    // 声音图标
    private ImageView volumeIcon;
    TextView brightnessPercentView;
    // 声音百分比
    private TextView volumePercentView;
    // 拖动条
    SeekBar seekBar;
    // 用来提示播放时间
    InfoView infoView;
    // 视频总时长
    long duration;
    // 总的播放时间
    TextView totalTimeView;
    // 已播放的时间
    TextView currentTimeView;
    Activity activity;
    /**
     * 播放进度属性监听
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressChangeListener(this);

    /**
     * 播放暂停按钮监听
     */
    private View.OnClickListener playPauseListener = new PlayPauseClickListener(this);

    /**
     * Receives taps, double taps and slides from gestureDetector.
     */
    private GestureCallback gestureListener = new VideoGestureListener(this);

    private OnShownListener onShownListener;

    private OnHiddenListener onHiddenListener;

    // 视频view和控制器
    private View anchorView;

    // 控制器是否正在显示
    boolean isShowing;

    // 播放/暂停
    MediaPlayerControl mediaPlayer;

    // 是否支持seekBar实时预览
    boolean instantSeeking = false;

    /**
     * Only slideOutBottomAnim carries an end listener. That listener makes both bars GONE once
     * hide()'s animation finishes.
     */
    private Animation slideInBottomAnim;
    private Animation slideOutBottomAnim;
    private Animation slideInTopAnim;
    private Animation slideOutTopAnim;

    // 是否滑动中
    boolean isSeeking;
    // 当前亮度
    float brightness = 0.01f;
    /**
     * Created in initViews and replaced each time it runs. The listener classes post codes 1-5 to
     * it.
     */
    Handler handler;
    private TouchGestureDetector gestureDetector;

    /**
     * XML constructor: embedded mode with this view as its own content. The children are wired in
     * onFinishInflate.
     */
    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = this;
        isEmbedded = true;
        dragCount = 0;
        stopCount = 0;
        initActivity(context);
    }

    /**
     * Code constructor. isEmbedded is still false at this point, so this branch always runs and
     * builds the popup used for floating mode.
     */
    public VideoMediaController(Context context) {
        super(context);
        dragCount = 0;
        stopCount = 0;
        if (!isEmbedded) {
            initActivity(context);
            popupWindow = new PopupWindow(activity);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setOutsideTouchable(true);
            animationStyle = android.R.style.Animation;
        }
    }

    /**
     * Wires everything that depends on the inflated layout. Resource ids are looked up by name at
     * run time. The back button, title, play/pause button, seek bar and time labels are
     * null-checked where they are used, so a layout may omit them. Both bars and both panels are
     * used directly.
     */
    private void initViews(View v) {
        handler = new ControllerHandler(this);

        gestureDetector = new TouchGestureDetector(activity);
        gestureDetector.setCallback(gestureListener, true);
        int animId = of.D(activity).j("bmob_video_slide_out_bottom");
        slideOutBottomAnim = AnimationUtils.loadAnimation(activity, animId);
        animId = of.D(activity).j("bmob_video_slide_out_top");
        slideOutTopAnim = AnimationUtils.loadAnimation(activity, animId);
        animId = of.D(activity).j("bmob_video_slide_in_bottom");
        slideInBottomAnim = AnimationUtils.loadAnimation(activity, animId);
        animId = of.D(activity).j("bmob_video_slide_in_top");
        slideInTopAnim = AnimationUtils.loadAnimation(activity, animId);
        slideOutBottomAnim.setAnimationListener(new ControllerAnimationListener(this));

        // The controller starts with system bars dimmed and navigation hidden.
        setUiVisible(false);

        if (thing.S()) {
            // Re-arms the delayed system bar hide whenever navigation reappears.
            contentView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
        }

        // Top
        topLayout =(LinearLayout)v.findViewById(of.D(activity).k("layout_top"));
        backButton = (ImageView) v.findViewById(of.D(activity).k("bmob_id_img_back"));
        if (backButton != null) {
            backButton.setOnClickListener(backClickListener);
        }
        titleView = (TextView)v.findViewById(of.D(activity).k("bmob_id_mc_video_name"));
        if (titleView != null) {

            titleView.setText(videoTitle);
        }

        //Center
        // 亮度百分比
        brightnessLayout= (LinearLayout)v.findViewById(of.D(activity).k("bmob_id_layout_brightness"));
        // 亮度图标
        brightnessIcon = (ImageView)v.findViewById(of.D(activity).k("bmob_id_img_brightness"));
        brightnessPercentView= (TextView) v.findViewById(of.D(activity).k("bmob_id_tv_brightness_percent"));
        // 音量百分比
        volumeLayout= (LinearLayout)v.findViewById(of.D(activity).k("bmob_id_layout_volume"));
        // 声音图标
        volumeIcon = (ImageView)v.findViewById(of.D(activity).k("bmob_id_img_volume"));
        volumePercentView= (TextView) v.findViewById(of.D(activity).k("bmob_id_tv_volume_percent"));

        // Bottom
        bottomLayout = (LinearLayout)v.findViewById(of.D(activity).k("layout_bottom"));
        playPauseButton = (ImageView) v.findViewById(of.D(activity).k("bmob_id_mc_play_pause"));
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseListener);
        }
        // The bar runs from 0 to 1000. ControllerHandler and ProgressChangeListener both scale
        // positions by that 1000.
        seekBar = (SeekBar)v.findViewById(of.D(activity).k("bmob_id_mc_seekbar"));
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            // SeekBar的使用的最大值
            seekBar.setMax(1000);
        }
        // 总的视频时间
        totalTimeView = (TextView)v.findViewById(of.D(activity).k("bmob_id_mc_total_time"));
        // 当前播放的视频时间
        currentTimeView = (TextView)v.findViewById(of.D(activity).k("bmob_id_mc_current_time"));
    }

    /**
     * true shows the system bars; false dims them and hides navigation on contentView. Does
     * nothing unless thing.S() is true.
     */
    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void setUiVisible(boolean showUi) {
        if (thing.S()) {
            int flags;
            if (showUi) {
                flags = View.SYSTEM_UI_FLAG_VISIBLE;
            } else {
                flags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            contentView.setSystemUiVisibility(flags);
        }
    }

    /**
     * The context is cast to Activity, so both constructors need an Activity. It also caches the
     * audio service and the music stream's maximum volume, which setVolume and volume slides use.
     * Always returns true.
     */
    private boolean initActivity(Context context) {
        activity = (Activity)context;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return true;
    }

    /**
     * 设置暂停、播放按钮状态
     */
    final void updatePlayPauseIcon() {
        if (contentView == null || playPauseButton == null)
            return;

        // mediaPlayer must be set once the button exists. setMediaPlayer calls this to sync the
        // icon.
        if (mediaPlayer.isPlaying()) {
            playPauseButton.setImageResource(of.D(activity).l("bmob_video_control_pause"));
        } else {
            playPauseButton.setImageResource(of.D(activity).l("bmob_video_control_play"));
        }
    }

    /**
     * 播放/暂停
     */
    final void togglePlayPause() {
        // Does nothing without a player.
        if (mediaPlayer == null)
            return;

        if (mediaPlayer.isPlaying()) {
            // Only pauses count toward stopCount, which getStopCount reports.
            stopCount++;
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseIcon();
    }

    /**
     * 调节声音大小
     */
    final void setVolume(int volume){
        // Clamps to 0..maxVolume, so key presses at a limit leave the volume unchanged but still
        // show the panel.
        if(volume>maxVolume){
            volume=maxVolume;
        }else if(volume<0){
            volume=0;
        }

        // Flags 0 ask for no system volume UI; the controller's own panel shows the level instead.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // The fraction of the maximum: volume 9 of 15 gives 0.6, shown as 60%. Zero selects the
        // mute icon.
        float percent = (float)volume / (float)maxVolume;
        volumeLayout.setVisibility(View.VISIBLE);
        brightnessLayout.setVisibility(View.GONE);
        if(percent > 0){
            volumeIcon.setImageResource(of.D(activity).l("bmob_video_drawable_volume"));
        }else{
            volumeIcon.setImageResource(of.D(activity).l("bmob_video_drawable_volume_mute"));
        }
        BigDecimal shownPercent = new BigDecimal(String.valueOf(percent * 100));
        shownPercent = shownPercent.setScale(0, BigDecimal.ROUND_HALF_UP);
        volumePercentView.setText(shownPercent + "%");

        // 500毫秒后隐藏音量面板
        handler.removeMessages(5);
        // Removing first means repeated changes keep pushing the hide back, so the panel vanishes
        // 500 ms after the last one.
        handler.sendEmptyMessageDelayed(5,500);
    }

    /**
     * Inflates the controller layout, looked up by name, into this view and returns this root. In
     * popup mode, setAnchorView then uses this view as the popup content.
     */
    protected View createControllerView() {
        int controllerLayout = of.D(activity).m("bmob_video_media_controller");
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(controllerLayout, this); // 此处须将this设置为它的root view
    }

    /**
     * Reveals the controller only if it is hidden and the anchor is attached to a window.
     * Otherwise it only refreshes the icon, restarts progress updates and resets the timer. A
     * timeout of 0 keeps the controller up without auto-hide.
     */
    public void show(int timeout) {

        // getWindowToken stays null until the anchor is attached, so nothing is revealed before
        // then.
        if (!isShowing && anchorView != null && anchorView.getWindowToken() != null) {
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }

            if(isEmbedded) {
                this.setVisibility(VISIBLE);
            } else {
                // 获取 anchorView 在屏幕中的坐标
                int [] location_in_screen = new int[2];
                anchorView.getLocationOnScreen(location_in_screen);
                // The popup's top-left corner goes at the anchor's bottom-left on screen. An
                // anchor at (0, 200) with height 400 puts the popup at y 600.
                Rect anchor_rect = new Rect(location_in_screen[0], location_in_screen[1],
                        location_in_screen[0] + anchorView.getWidth(), location_in_screen[1] + anchorView.getHeight());
                popupWindow.setAnimationStyle(animationStyle);
                prepareWindow();
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchor_rect.left, anchor_rect.bottom);
            }

            // 取消定时隐藏系统栏
            handler.removeMessages(3);

            // 显示进度条时，显示状态栏
            setUiVisible(true);

            bottomLayout.startAnimation(slideInTopAnim);
            topLayout.startAnimation(slideInBottomAnim);
            topLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);

            isShowing = true;
            // 回调
            if(onShownListener != null){
                onShownListener.onShown();
            }
        }

        updatePlayPauseIcon();    // 更新暂停/播放图标
        // 每一秒更新进度
        handler.sendEmptyMessage(2);

        Window window = activity.getWindow();
        // Leaves fullscreen so the status bar shows with the controller. hide() restores the flag
        // through ShowFullscreenTask.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A non-zero timeout replaces any pending hide. onStartTrackingTouch passes one hour to
        // keep the controller up during a drag.
        if (timeout != 0) {
            // 超时后隐藏控制器
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void prepareWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                PopupWindow.class.getMethod("setWindowLayoutType",
                        new Class[]{int.class}).invoke(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
            } catch (Exception e) {
                Logger.log("setWindowLayoutType e="+ e);
            }
        }
    }

    /**
     * After this, popup-mode show() and hide() have no popup to use.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void showDefault() {
        show(5000);
    }

    /**
     * Acts on key-down only; key-ups go to super. Consumes the event unless it defers to super.
     * Back and menu only hide.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);
        boolean handled = true;
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_SPACE:
                // Only the first press toggles playback. Repeats from a held key only keep the
                // controller shown and pass the event on.
                if (event.getRepeatCount() == 0) {
                    togglePlayPause();
                    show(5000); // 显示带有时间等信息的进度条
                    if (playPauseButton != null) {
                        playPauseButton.requestFocus();
                    }
                } else {
                    show(5000);
                    handled = super.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // The pause key only pauses, never starts, and does not show the controller.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    updatePlayPauseIcon();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Re-reads the system volume so the step starts from changes made elsewhere, then
                // moves one step, e.g. 7 to 8.
                startVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                setVolume(startVolume+1);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                startVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                setVolume(startVolume-1);
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                handled = super.dispatchKeyEvent(event);
                break;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                hide();
                break;
            default:
                show(5000);
                handled = super.dispatchKeyEvent(event);
                break;
        }
        return handled;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void hide() {
        if (anchorView == null || !isShowing)  // 避免未初始化或者执行两次以上
            return;

        // The catch covers a view or popup already removed from its window. The animations, state
        // change and callback below still run.
        try {
            handler.removeMessages(2);

            if (isEmbedded) {
                this.setVisibility(View.GONE);
            } else
                popupWindow.dismiss();

        } catch (IllegalArgumentException ex) {
            Logger.log("MediaController already removed");
        }

        bottomLayout.startAnimation(slideOutTopAnim);
        topLayout.startAnimation(slideOutBottomAnim);
        isShowing = false;
        // 回调
        if(onHiddenListener != null){
            onHiddenListener.onHidden();
        }
        // 隐藏状态栏
        activity.runOnUiThread(new ShowFullscreenTask(this));
    }

    /**
     * 获取拖动视频条次数
     */
    public int getDragCount() {
        // Incremented at the start of each seek bar drag.
        return dragCount;
    }

    /**
     * 获取暂停次数
     */
    public int getStopCount() {
        return stopCount;
    }

    /**
     * 获取视频名称
     */
    public String getVideoName() {
        return videoName;
    }

    @Override
    public void onFinishInflate() {
        if(contentView != null) {
            initViews(contentView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch pushes the system bar hide back five seconds. The gesture detector sees the
        // event first, and default handling runs only if the detector does not consume it.
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 5000L);
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Shows the controller for five seconds but returns false, leaving the event unconsumed.
        show(5000);
        return false;
    }

    /**
     * 设置视频控制器依附的 view
     *
     * @param view
     *            The view to which to anchor the controller when it is
     *            visible.
     */
    public void setAnchorView(View view) {
        anchorView = view;
        // Clears earlier children so repeated calls do not stack layouts. initViews then rebuilds
        // the handler, listeners and animations.
        removeAllViews();
        contentView = createControllerView();
        if (!isEmbedded) {
            // The popup spans the full width and wraps the controller's height.
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        }
        initViews(contentView);
    }

    /**
     * 设置动画样式
     */
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * 设置控制器的三个按钮的可用性
     */
    @Override
    public void setEnabled(boolean enabled) {

        if (null != playPauseButton) {
            playPauseButton.setEnabled(enabled);
        }

        if (null != seekBar) {
            seekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setInfoView(InfoView textView) {
        // Optional. When set, it shows the target time during a drag.
        infoView = textView;
    }

    /**
     * 设置是否支持seekBar实时播放预览
     */
    public void setInstantSeeking(boolean seekWhenDragging) {
        // When true, the player seeks on every drag step with music muted, instead of once on
        // release.
        instantSeeking = seekWhenDragging;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        // Must be set before the controller is shown, tapped or dragged, because those paths call
        // the player directly.
        mediaPlayer = player;
        updatePlayPauseIcon();
    }

    /**
     * 为返回按钮设置监听器
     */
    public void setOnBackClickListener(View.OnClickListener backListener) {
        backClickListener = backListener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        onHiddenListener = listener;
    }

    public void setOnShownListener(OnShownListener listener) {
        onShownListener = listener;
    }

    /**
     * 设置视频名称
     */
    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * 设置顶部标题
     */
    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        // If the title view is already wired it updates at once; otherwise initViews applies the
        // stored title.
        if(titleView != null){
            titleView.setText(this.videoTitle);
        }
    }
}
