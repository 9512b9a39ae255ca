/*
 * Runs a falling-note rhythm game on one full-screen FrameLayout, fed by a melody and an
 * accompaniment passed in the launching Intent. onCreate sizes seven lanes, a hit line and a
 * second line from the screen, preloads scaled bitmaps, builds the bottom keys, and starts
 * mainTimer with a 2 ms ClockTickTask and a RepeatTickTask every noteInterval ms. spawnNotes turns
 * one melody step string into an animated note view, or into a per-step timer task for "e", "f",
 * "slt" and "srt" steps. GridTouchListener receives every touch, and the find and hit-test methods
 * grade timing against hitLineY into scoreTotal. checkSongEnd and showMissedNote cancel the three
 * timers, clear running and post delayed handler messages that lead to the end dialogs.
 */
package make.sun.quick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

@SuppressLint("NewApi")
public class AutoSoundDrop extends Activity {
    private TimerTask dropTask;
    private TimerTask returnTask;
    /**
     * Task of the current "e" or "f" step; spawnNotes builds a new one and a new noteTimer for
     * each such step.
     */
    TimerTask noteTask;
    /**
     * Task of the current "slt" or "srt" step, run on a fresh slideTimer that spawnNotes creates
     * for each such step.
     */
    TimerTask slideTask;
    private TimerTask accompanyTask;
    private TimerTask flashTask;

    //music drop Timer
    Timer mainTimer, noteTimer, slideTimer;
    private Timer effectTimer;

    //down notes views array
    private HashMap<Integer, KeyImageView> noteViewsById;

    //down note array
    ArrayList<KeyImageView> keyNotes,
            //notes still in their drop animation
            droppingNotes,
            zeroNotes;
    private ArrayList<KeyImageView> idleNotes;
    /**
     * Notes that can still be slid. checkSongEnd counts them, removeNoteWithAnimation removes from
     * it, and findSlippingNoteAt searches it, accepting only entries with getCanSlipping() == 1
     * and getPressed() == 0.
     */
    ArrayList<KeyImageView> slippingNotes;
    private ArrayList<KeyImageView> pendingNotes;
    /**
     * The seven key views that onCreate builds, one per lane, with lane i at leftMargin laneWidth
     * * i. The find methods hit-test them, and showMissedNote resets their backgrounds.
     */
    ArrayList<KeyImageView> bottomKeys;

    //Bitmap of recycle
    ArrayList<Bitmap> allBitmaps;
    //down note Bitmap
    ArrayList<Bitmap> dropBitmaps;
    //arrowBitmaps used for showing key pressed status
    ArrayList<Bitmap> leftArrowBitmaps;
    /**
     * Along with leftArrowBitmaps, filled with exactly four bitmaps in onCreate. Every reader
     * picks one through random.nextInt(4), so each list needs at least four entries.
     */
    ArrayList<Bitmap> rightArrowBitmaps;

    //key state array
    int[] keyStates;
    /**
     * onCreate replaces this array with a new one of 21 entries, all false.
     */
    boolean[] keyFlags = new boolean[22];
    private int[] dropBitmapIds = {0, R.drawable.drop_bitmap1, R.drawable.drop_bitmap2, R.drawable.drop_bitmap3};
    private ImageButton imageButton;

    //active music note
    Bitmap alaNote1Bitmap;
    Bitmap alaNote2Bitmap;
    private Bitmap unusedBitmapB, unusedBitmapC, unusedBitmapD, unusedBitmapE, unusedBitmapH;
    /**
     * The red arrow shown on a missed slide note; onCreate scales it to laneWidth by unitHeight +
     * 1.
     */
    private Bitmap redRightArrowBitmap;
    private Bitmap redLeftArrowBitmap;
    //Bitmap of score show background
    private Bitmap scoreShowNullBitmap;

    /**
     * Shows the cool, great or bad bitmap after each graded hit and replays scoreScaleInSet on it.
     */
    KeyImageView scoreView;
    /**
     * Placed at hitLineY with a one-shot three-frame line animation. The same y is the reference
     * point for all timing grades.
     */
    KeyImageView hitLineView;
    /**
     * Sits one unitHeight below the hit line, at secondLineY, which is also the top edge of the
     * bottom keys.
     */
    KeyImageView secondLineView;
    /**
     * Parked at three quarters of the screen width and 500 px above the top, so it starts out of
     * view.
     */
    KeyImageView fallingStarView;
    private KeyImageView unusedView;

    private Drawable unusedDrawable;
    Drawable keyPressedDrawable;
    Drawable keyDrawable;

    private AnimationSet unusedAnimationA;
    //score scale in animation
    private AnimationSet scoreScaleInSet;
    //falling star animation
    AnimationSet fallingStarAnimation;
    /**
     * A 300 ms shrink to zero about the view centre. It does not keep its end state, and
     * ScaleOutEndListener receives its end.
     */
    ScaleAnimation scoreScaleOut;
    private AnimationSet unusedAnimationC;
    private AnimationSet unusedAnimationD;

    private String[] unusedStringsW;
    private int[] unusedInts;

    /**
     * onCreate creates each handler below with this activity. The timer tasks and listeners use
     * them to reach the UI.
     */
    Handler moveTickHandler;
    Handler beatStepHandler;
    Handler autoDropHandler;
    Handler noteSpawnHandler;
    private Handler imageAddHandler;
    private Handler unusedHandlerA;
    Handler removeViewHandler;
    Handler stopAnimationHandler;
    private Handler scaleEffectHandler;
    private Handler stopItemAnimationHandler;
    Handler autoDropImageHandler;
    private Handler pressedHandler;
    private Handler unusedHandlerB;
    private Handler viewRemoveHandler;

    //down note
    private Bitmap dropBitmap;
    //left slide note
    private Bitmap dropLsBitmap;
    //red line note
    private Bitmap lossBitmap;
    //Cool Bitmap of prompt information
    private Bitmap pressedCoolBitmap;
    //better Bitmap of prompt information
    private Bitmap pressedGreatBitmap;
    // bad Bitmap of prompt information
    private Bitmap pressedBadBitmap;
    //score show background Bitmap
    Bitmap scoreBackgroundBitmap;

    int starWidth;
    ProgressBar progressBar;
    /**
     * Running score. Each graded hit adds 4, 2 or 1, so maxScore (noteCount * 4) is the total when
     * every note grades best.
     */
    int scoreTotal;
    /**
     * Read from the Intent extra "score" in onCreate, default 0.
     */
    private int score;
    /**
     * Read from the Intent extra "challengecounter", default 0.
     */
    private int challengeCounter;
    private boolean lockFlag;
    private boolean endFlag;
    /**
     * The application object. It holds the four sound banks used by pressKeyById and the list of
     * open activities that onCreate can finish.
     */
    private UniApplication app;
    private int[] unusedIntsA;
    private int[] unusedIntsB;
    // note position
    int keyPosition;
    private int unusedIntD;
    private String unusedStringI;
    /**
     * The last step's space-separated tokens, overwritten by each spawnNotes call. The first token
     * selects the note kind.
     */
    String[] currentTokens;
    private String[] unusedStringsK;
    private int unusedIntL;
    private int unusedIntM;
    /**
     * The melody step text that spawnNotes splits. spawnNotes reads it but never assigns it, so it
     * has to hold the step before each call.
     */
    String currentStep;
    /**
     * Instrument table name from the Intent. "guitarsongs" lowers keyVolume, and each of the three
     * known names picks a play counter in showGameOverDialog.
     */
    private String table;
    //level name
    private String songName;
    int songId;
    Random random;
    /**
     * Copy of melody.length, used as the progress bar maximum.
     */
    private int melodyLength;
    int starHeight;
    AnimationDrawable unusedAnimationDrawable;
    /**
     * Pulls each note's drop end upward; spawnNotes translates notes by hitLineY - dropDistance.
     * On a 720 px screen, hitLineY is 408, and speed index 1, 2 or 3 gives 288, 192 or 96, so the
     * fall is 120, 216 or 312 px. Any other index leaves it at 0, for a 408 px fall.
     */
    int dropDistance;
    // dialog window background Bitmap
    BitmapDrawable dialogBackDrawable;
    /**
     * Count of scorable notes in the melody, computed once in onCreate.
     */
    int noteCount;
    /**
     * Best possible score, four points per counted note.
     */
    int maxScore;
    //over alert textview typeface
    Typeface typeface;
    private int screenHeight;
    private int halfHeight;
    int screenWidth;
    private int halfWidth;
    private int unusedQ;
    // down notes width and height
    int laneWidth;
    private int laneHeight;
    private int halfLaneWidth;
    private int halfLaneHeight;
    //Hight line position
    int hitLineY;
    private int secondLineY;
    //below height
    private int bottomBound;
    /**
     * One fifteenth of the screen height, 48 px on a 720 px screen. It is the note height, the gap
     * between the two lines and the width of each timing grade band.
     */
    double unitHeight;
    /**
     * The only content view. Every key, line, star and note view is placed in it by left and top
     * margins.
     */
    FrameLayout rootLayout;

    /**
     * Cleared by checkSongEnd, showMissedNote and the back key.
     */
    boolean running = true;
    int moveTickCount = 0;
    /**
     * Number of melody steps issued. checkSongEnd shows it as progress and treats melodicCounter
     * == melody.length as one of the end conditions.
     */
    int melodicCounter = 0;
    private int unusedCounterC = 0;
    /**
     * One string per step, tokens separated by spaces. It comes from the required Intent extra
     * "melody", and onCreate reads its length right away.
     */
    String[] melody = null;
    /**
     * Replaced in onCreate by the Intent extra "back_melody". playBackMelody indexes it by a
     * note's forAccompany value, which is the note's melody step index, so it needs an entry for
     * every step that plays accompaniment.
     */
    String[] backMelody = {"1", "1,3,5", "1,3,5,6", "0", "1,3,5,7", "0", "2,4,6,7", "0", "1,3,5", "1,3,5", "0",
            "2,3,4,6", "0", "7,3,5", "1,3,5", "1,3,5", "1,3,5", "1,3,5"};
    /**
     * Milliseconds per melody step, from the extra "note_space_time". It is the RepeatTickTask
     * period and is split evenly among the tokens of multi-token steps.
     */
    int noteInterval = 500;
    int tokenIndex = 1;
    private int unusedIntG = 1;
    private int unusedIntH = 2;
    private boolean unusedFlagN = false;
    private boolean unusedFlagO = false;
    private int unusedIntU = 0;
    int holdTokenIndex = 2;
    /**
     * The SoundSequenceTask most recently started by holdNote, each on its own Timer.
     */
    TimerTask soundTask = null;
    private int unusedIntX = 0;
    /**
     * Milliseconds of each note's drop-and-grow animation in spawnNotes.
     */
    int dropDuration = 700;
    /**
     * Three frames, each shown 100 ms, used for both the hit line and the second line.
     */
    private int[] lineDrawableIds = {R.drawable.verticalline, R.drawable.verticalline1,
            R.drawable.verticalline};
    private int[] bottomKeyDrawableIds = {R.drawable.bottom_key, R.drawable.bottom_key1,
            R.drawable.bottom_key};
    /**
     * Two frames per twinkle star, each cropped to a splashStarWidth square.
     */
    private int[] starDrawableIds = {R.drawable.start3, R.drawable.start4};
    boolean fallingStarEnabled = true;
    //key sound change parameteres
    private float keyVolume = 1.0F;
    int[] fallingStarDrawableIds = {R.drawable.falling_star1, R.drawable.falling_star2,
            R.drawable.falling_star3, R.drawable.falling_star4,
            R.drawable.falling_star5};
    /**
     * Set by showMissedNote and cleared by showGameOverDialog. While it is true, checkSongEnd
     * skips both the progress update and the end check, so a miss cannot also post the end dialog
     * handler.
     */
    private boolean stopped = false;
    /**
     * First melody step that onCreate counts into noteCount.
     */
    int startIndex = 0;
    int grade = 4;
    /**
     * Count of graded hits. Only findFallingNoteAt increments it.
     */
    int hitCount = 0;


    /**
     * round the corners of a Bitmap
     */
    private Bitmap roundCorners(Bitmap source) {
        // The output is the same size as the source and in ARGB_8888, so the cut corners can be
        // transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, source.getWidth(),
                source.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 12;

        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas, so everything outside the rounded rectangle
        // stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Draws a 12 px rounded rectangle as a mask in an opaque color; only its alpha matters for
        // the next step.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN, source pixels are kept only where the mask is opaque, which trims the four
        // corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output;

    }

    /**
     * crop Bitmap picture
     */
    public static Bitmap cropBitmap(Bitmap source, Rect bounds, Bitmap.Config config) {
        int dstWidth = bounds.width();
        int dstHeight = bounds.height();

        // The destination has exactly the bounds' size, so the drawBitmap below copies the region
        // 1:1 into the top-left corner.
        Bitmap dest = Bitmap.createBitmap(dstWidth, dstHeight, config);
        Canvas canvas = new Canvas(dest);

        Rect dst = new Rect(0, 0, dstWidth, dstHeight);
        // A null paint draws without filtering. Since the source and destination rects are the
        // same size, no scaling happens.
        canvas.drawBitmap(source, bounds, dst, null);

        return dest;
    }

    /**
     * check the end of the song
     */
    final void checkSongEnd() {
        // Logs the sizes of the lists that decide the end of the song.
        OgLogger.debug("piano_zero_list.size()===" + zeroNotes.size());
        OgLogger.debug("piano_key_list.size()===" + keyNotes.size());
        OgLogger.debug("piano_key_slipp_list.size()===" + slippingNotes.size());
        if (!stopped) {
            progressBar.setProgress(melodicCounter);
            // The song is over only when every melody step has been issued and the zero, key and
            // slipping lists are all empty. droppingNotes is not part of this check.
            if ((melodicCounter == melody.length)&& zeroNotes.size() + keyNotes.size()
                    + slippingNotes.size() == 0) {
                // Cancels the three timers so no more steps spawn and no step task keeps firing.
                if (mainTimer != null) {
                    mainTimer.cancel();
                }
                if (noteTimer != null) {
                    noteTimer.cancel();
                }
                if (slideTimer != null) {
                    slideTimer.cancel();
                }
                // SecondTickHandler receives message 0 one second after running is cleared,
                // leaving time for the last animations.
                Handler dialogHandler = new SecondTickHandler(
                        this);
                running = false;

                dialogHandler.sendEmptyMessageDelayed(0, 1000);
            }

        }

    }

    /**
     * play music accompany
     */
    private void playAccompanyOf(KeyImageView pianoDrawKeyImageView) {
        // spawnNotes gives right-slide notes ("sr") id 0x00 and left-slide notes ("sl") id 0x01.
        // Only these play the accompaniment of the note's step here.
        int id = pianoDrawKeyImageView.getId();
        if (id == 0x01 || id == 0x00) {
            playBackMelody(pianoDrawKeyImageView.getForAccompany());
        }

    }

    /**
     * Index 1 shows a random left arrow and index 0 a random right arrow. Any other index changes
     * no image and only marks the note pressed.
     */
    private void showKeyPressed(KeyImageView imageView, int index) {
        if (index == 1) {
            imageView.setImageBitmap(leftArrowBitmaps.get(random.nextInt(4)));
        }

        if (index == 0) {
            imageView.setImageBitmap(rightArrowBitmaps.get(random.nextInt(4)));
        }
        // A nonzero pressed flag makes findFallingNoteAt and findSlippingNoteAt skip this note, so
        // it cannot be graded again.
        imageView.setPressed(1);

    }

    /**
     * whether the point lies in the lane-sized square of the view
     */
    private boolean isTouchingNote(float x,
                                   float touchY, KeyImageView targetView, int fallingSpan) {
        // The test box is laneWidth wide and laneWidth tall, from the view's top-left margins,
        // with strict bounds, so a touch exactly on an edge misses.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView
                .getLayoutParams();
        return layoutParams.leftMargin < x
                && x < layoutParams.leftMargin + laneWidth
                && layoutParams.topMargin < touchY
                && touchY < layoutParams.topMargin + laneWidth;
    }

    final void showGameOverDialog() {
        // Logs the hit count and the number of issued steps before the dialog opens.
        OgLogger.debug("cc===" + hitCount);
        OgLogger.debug("musical_note_melodic_counter==" + melodicCounter);
        //record game score
        if (table.equals("pianosongs")) {

            // Adds one to the instrument's play counter in shared preferences and commits. A table
            // other than "pianosongs", "guitarsongs" or "drumsongs" updates no counter.
            int piano_c = ShowTimeActivity.prefs.getInt("piano_c", 0);
            piano_c = piano_c + 1;

            ShowTimeActivity.prefsEditor.putInt("piano_c", piano_c);
            ShowTimeActivity.prefsEditor.commit();

        }
        if (table.equals("guitarsongs")) {
            int guitar_c = ShowTimeActivity.prefs.getInt("guitar_c", 0);
            guitar_c = guitar_c + 1;
            ShowTimeActivity.prefsEditor.putInt("guitar_c",
                    guitar_c);
            ShowTimeActivity.prefsEditor.commit();
        }
        if (table.equals("drumsongs")) {
            int drum_c = ShowTimeActivity.prefs.getInt("drum_c", 0);
            drum_c = drum_c + 1;
            ShowTimeActivity.prefsEditor.putInt("drum_c", drum_c);
            ShowTimeActivity.prefsEditor.commit();
        }

        // Clears the flag showMissedNote sets, so a later checkSongEnd call does its end check
        // again.
        stopped = false;
        Dialog gameOverDialog = new Dialog(this, R.style.CustomDialogStyle);

        // Gives the dialog window its own fullscreen flag, so the status bar stays hidden while it
        // shows.
        gameOverDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Neither the back key nor an outside touch closes the dialog; it closes only through the
        // two buttons.
        gameOverDialog.setCancelable(false);
        gameOverDialog.show();
        // The layout is set on the dialog window after show(), and every findViewById below looks
        // in that window.
        gameOverDialog.getWindow().setContentView(R.layout.alter_gameover);

        gameOverDialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.alter_gameover, null);

        // The score, total, length, best-score, rating and grade views are all hidden, so this
        // dialog shows only the thanks text, the song name and the two buttons.
        TextView scoreView = (TextView) gameOverDialog.getWindow()
                .findViewById(R.id.bcdf);
        scoreView.setVisibility(View.GONE);
        TextView totalScoreView = (TextView) gameOverDialog.getWindow()
                .findViewById(R.id.lszg);
        totalScoreView.setVisibility(View.GONE);
        TextView  lengthView = (TextView) gameOverDialog.getWindow()
                .findViewById(R.id.mffz);
        lengthView.setVisibility(View.GONE);


        TextView thanksView = (TextView) gameOverDialog.getWindow()
                .findViewById(R.id.thanks);
        //set  thank words font
        thanksView.setTypeface(typeface);
        thanksView.setVisibility(View.VISIBLE);




        TextView maxScoreView = (TextView) gameOverDialog.getWindow()
                .findViewById(R.id.dialog_score_heightest);
        maxScoreView.setVisibility(View.GONE);
        TextView dialogScoreView = (TextView) gameOverDialog.getWindow()
                .findViewById(R.id.dialog_score);
        dialogScoreView.setVisibility(View.GONE);
        TextView  gameLevelView = (TextView) gameOverDialog.getWindow()
                .findViewById(R.id.dialog_score_ferfact);
        gameLevelView.setVisibility(View.GONE);



        TextView dialogNameView = (TextView) gameOverDialog.getWindow()
                .findViewById(R.id.dialog_song_name);
        // set font
        dialogNameView.setTypeface(typeface);
        // String.valueOf turns a missing song name into the text "null" instead of throwing.
        dialogNameView.setText(String.valueOf(songName));
        RelativeLayout nextSongLayout = (RelativeLayout) gameOverDialog
                .getWindow().findViewById(R.id.dialog_next_layout);
        TextView nextSongNameView = (TextView) gameOverDialog.getWindow()
                .findViewById(R.id.dialog_next_songname);
        // set next song name font
        nextSongNameView.setTypeface(typeface);
        ImageView goldStarView = (ImageView) gameOverDialog.getWindow()
                .findViewById(R.id.dialog_showimage);


        ImageView dialogScoreGradeView = (ImageView) gameOverDialog
                .getWindow().findViewById(R.id.dialog_scoregrade);
        dialogScoreGradeView.setVisibility(View.GONE);
        goldStarView.setVisibility(View.GONE);
        nextSongLayout.setVisibility(View.GONE);

        Button restartButton = (Button) gameOverDialog.getWindow()
                .findViewById(R.id.button_replay);
        // The restart and menu listeners both receive this activity and the dialog.
        restartButton.setOnClickListener(new RestartClickListener(this,gameOverDialog));

        Button finishButton = (Button) gameOverDialog.getWindow()
                .findViewById(R.id.button_tomenu);
        finishButton.setOnClickListener(new FinishClickListener(this,gameOverDialog));

    }

    /**
     * Plays the sound this id names at keyVolume. Ids are split into four banks by hundreds: below
     * 100 indexes bank 1 directly, 101–199 bank 2 at id-100, 201–399 bank 3 at id-200, and 401–499
     * bank 4 at id-400. For example, 215 selects bank 3 index 15. Ids of exactly 100, 200 or 400,
     * and ids of 500 or more, match no branch and do nothing. A negative id, or one past the end
     * of its bank, throws from get.
     */
    void pressKeyById(int keyId) {
        if (keyId < 100) {
            app.getStringNotes1().get(keyId).playAtVolume(keyVolume);
        } else if (keyId > 100 && keyId < 200) {
            app.getStringNotes2().get(keyId - 100).playAtVolume(keyVolume);
        } else if (keyId > 200 && keyId < 400) {
            app.getStringNotes3().get(keyId - 200).playAtVolume(keyVolume);
        } else if (keyId > 400 && keyId < 500) {
            app.getStringNotes4().get(keyId - 400).playAtVolume(keyVolume);
        }

    }

    /**
     * play accompany music based on the note
     */
    private void playAccompanyForId(KeyImageView pianoDrawKeyImageView) {
        int id = pianoDrawKeyImageView.getId();
        // spawnNotes gives rest notes (a single "0" token) id 0x06 and numeric notes id 0x03. Both
        // play their step's accompaniment; the early return only keeps a 0x06 note from reaching
        // the 0x03 test.
        if (id == 0x06) {

            playBackMelody(pianoDrawKeyImageView.getForAccompany());
        }
        if (id == 0x06) {
            return;
        }
        if (id == 0x03) {
            playBackMelody(pianoDrawKeyImageView.getForAccompany());
        }

    }

    private void removeNoteWithAnimation(KeyImageView imageView, int index) {
        // Index 1 slides the note 2500 px left and index 0 slides it 2500 px right, each over two
        // note intervals (1000 ms at the default 500).
        if (index == 1) {
            Animation translateAnimation = new TranslateAnimation(0.0f, -2500,
                    0, 0);
            translateAnimation.setDuration(noteInterval * 2);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            imageView.setImageBitmap(leftArrowBitmaps.get(random.nextInt(4)));
            imageView.startAnimation(animationSet);
            // The view leaves the layout in the same call that starts its slide.
            rootLayout.removeView(imageView);
            // Dropping it from slippingNotes is what lets that list reach zero in checkSongEnd.
            slippingNotes.remove(imageView);
            //free Bitmap
            imageView.destroyDrawingCache();
        }
        if (index == 0) {
            Animation translateAnimation = new TranslateAnimation(0.0f, 2500, 0,
                    0);
            translateAnimation.setDuration(noteInterval * 2);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            imageView.setImageBitmap(rightArrowBitmaps.get(random.nextInt(4)));
            imageView.startAnimation(animationSet);
            rootLayout.removeView(imageView);
            slippingNotes.remove(imageView);
            //free Bitmap
            imageView.destroyDrawingCache();
        }

        // Marks the note pressed even when index is neither 0 nor 1 and the view stays in place.
        imageView.setPressed(1);

        // Runs the end check after every removal, since that is when the tracked lists shrink.
        this.checkSongEnd();
    }

    /**
     * Uses the same id-to-bank mapping as pressKeyById, but always passes volume 1 instead of
     * keyVolume.
     */
    void pressKeyByIdFullVolume(int keyId) {
        if (keyId < 100) {
            app.getStringNotes1().get(keyId).playAtVolume(1);
        } else if (keyId > 100 && keyId < 200) {
            app.getStringNotes2().get(keyId - 100).playAtVolume(1);
        } else if (keyId > 200 && keyId < 400) {
            app.getStringNotes3().get(keyId - 200).playAtVolume(1);
        } else if (keyId > 400 && keyId < 500) {
            app.getStringNotes4().get(keyId - 400).playAtVolume(1);
        }

    }

    /**
     * show unfinished note and red line
     */
    private void showMissedNote(KeyImageView view) {
        // Set before anything else, so a checkSongEnd call made while the miss is handled neither
        // updates progress nor posts the end dialog.
        stopped = true;
        // Bank 4 index 2 gets keyVolume, the same call pressKeyById makes for id 402.
        app.getStringNotes4().get(2).playAtVolume(keyVolume);
        progressBar.setProgress(melodicCounter);
        {
            // Cancels the three timers so no new steps fall after the miss.
            if (mainTimer != null) {
                mainTimer.cancel();
            }
            if (noteTimer != null) {
                noteTimer.cancel();
            }
            if (slideTimer != null) {
                slideTimer.cancel();
            }
            int viewId = view.getId();
            // Ids 0x65, 0x01 and 0x0b get the red left arrow, and 0x64, 0x00 and 0x0c the red
            // right arrow. Every other id shows lossBitmap.
            if (viewId == 0x65 | viewId == 0x01 | viewId == 0x0b) {
                view.setImageBitmap(redLeftArrowBitmap);
            } else if (viewId == 0x64 | viewId == 0x00 | viewId == 0x0c) {
                view.setImageBitmap(redRightArrowBitmap);
            } else {
                view.setImageBitmap(lossBitmap);
            }

            // Resets every bottom key to the unpressed drawable.
            for (int i = 0; i < bottomKeys.size(); i++) {
                bottomKeys.get(i).setBackgroundDrawable(keyDrawable);
            }
            // ProgressTickHandler receives message 0 one second later, while the red note stays
            // visible.
            Handler progressTickHandler = new ProgressTickHandler(
                    this);
            running = false;

            progressTickHandler.sendEmptyMessageDelayed(0, 1000);

        }

    }

    /**
     * spawn the falling note of the given melody step
     */

    final void spawnNotes(int noteCounter) {

        // Steps at or past the end of melody create nothing.
        if (noteCounter < melody.length) {
            // Each note falls from y 0 by hitLineY - dropDistance over dropDuration ms while
            // growing from 20% to full size about its centre. Fill-after keeps it at the end
            // point. The animation moves only the drawing, not the layout params that the hit
            // tests read.
            Animation moveAnimation = new TranslateAnimation(0.0f, 0,
                    0.0f, hitLineY - dropDistance);
            moveAnimation.setDuration(dropDuration);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f,
                    0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(dropDuration);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new LinearInterpolator());
            animationSet.setFillEnabled(true);
            animationSet.setFillAfter(true);
            animationSet.addAnimation(moveAnimation);
            animationSet.addAnimation(scaleAnimation);

            // DropSlideEndListener receives the end of each note's fall.
            animationSet.setAnimationListener(new DropSlideEndListener(
                    this));
            // For example, "sr 3 101 102" gives ["sr", "3", "101", "102"]. The first token picks
            // the branch below.
            currentTokens = currentStep.split(" ");
            int[] keyIds = new int[currentTokens.length];
            // For "sr" and "sl" the first two tokens are the kind and the lane, so only length - 2
            // tokens are sounds.
            if (currentTokens[0].equals("sr")|currentTokens[0].equals("sl")) {
                 keyIds = new int[currentTokens.length - 2];
            }
            if (currentTokens[0].equals("e")) {

                // "e" steps start QuickArrayTask at once with a 1 ms period, passing a one-element
                // array that starts at 1 and the step index.
                noteTask = new QuickArrayTask(this, new int[] { 1 },
                        noteCounter);
                noteTimer = new Timer();
                noteTimer.schedule(noteTask, 0, 1);

            } else if (currentTokens[0].equals("f")) {

                // "f" steps spread their tokens over one note interval. For "f 101 102 103 104" at
                // 500 ms, the period is 500 / 4 = 125 ms. A lone "f" would divide by zero and
                // throw.
                noteTask = new SendQuickNoteTask(this, new int[] { 1 },
                        noteCounter);
                noteTimer = new Timer();
                int perLength = noteInterval / (currentTokens.length - 1);

                noteTimer.schedule(noteTask, 0, perLength);
            }else if (currentTokens[0].equals("slt")) {


            // "slt" steps use the same spacing as "f", but run SendSlsrOneTask on slideTimer.
            slideTask = new SendSlsrOneTask(this,
                    new int[] { 1 }, noteCounter);
            slideTimer = new Timer();

                    int perLength=noteInterval/(currentTokens.length-1);


            slideTimer.schedule(slideTask, 0,
            perLength);



            }else if (currentTokens[0].equals("srt")) {


             // "srt" steps run SendSlsrZeroTask on slideTimer with the same per-token spacing.
             slideTask = new SendSlsrZeroTask(this,
                new int[] { 1 }, noteCounter);

             slideTimer = new Timer();

             int perLength=noteInterval/(currentTokens.length-1);


             slideTimer.schedule(slideTask, 0, perLength);


            } else if (currentTokens[0].equals("sr")) {
                // A right-slide note in the lane given by the second token. The left margin is
                // screenWidth / 7 * lane with integer division first: on 1280 px, lane 3 is at 182
                // * 3 = 546.
                KeyImageView pianoDrawKeyImageView = new KeyImageView(
                        this);
                pianoDrawKeyImageView
                        .setImageBitmap(rightArrowBitmaps.get(random
                                .nextInt(4)));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                keyPosition = Integer.valueOf(currentTokens[1]);

                lp.leftMargin = screenWidth / 7 * keyPosition;
                pianoDrawKeyImageView.setKeyPosition(keyPosition);
                lp.topMargin = 0;


                    // The tag keeps the whole token array, which holdNote and pressNote read
                    // later. Id 0x00 marks a right slide, and forAccompany records the step for
                    // playBackMelody.
                    pianoDrawKeyImageView.setTag(currentTokens);
                    pianoDrawKeyImageView.setId(0x00);
                    pianoDrawKeyImageView.setForAccompany(noteCounter);
                    // Notes are not clickable, so touches fall through to rootLayout's
                    // GridTouchListener.
                    pianoDrawKeyImageView.setClickable(false);
                    droppingNotes.add(pianoDrawKeyImageView);
                    rootLayout.addView(pianoDrawKeyImageView, lp);
                    pianoDrawKeyImageView.startAnimation(animationSet);



            }  else if (currentTokens[0].equals("sl")) {
                // Same as "sr" but with a random left arrow and id 0x01.
                KeyImageView pianoDrawKeyImageView = new KeyImageView(
                        this);
                pianoDrawKeyImageView
                        .setImageBitmap(leftArrowBitmaps.get(random
                                .nextInt(4)));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.LEFT | Gravity.TOP;

                 keyPosition = Integer.valueOf(currentTokens[1]);


                lp.leftMargin = screenWidth / 7 * keyPosition;
                lp.topMargin = 0;
                pianoDrawKeyImageView.setKeyPosition(keyPosition);
                pianoDrawKeyImageView.setTag(currentTokens);
                pianoDrawKeyImageView.setId(0x01);
                pianoDrawKeyImageView.setForAccompany(noteCounter);
                pianoDrawKeyImageView.setClickable(false);
                droppingNotes.add(pianoDrawKeyImageView);
                rootLayout.addView(pianoDrawKeyImageView, lp);
                pianoDrawKeyImageView.startAnimation(animationSet);

            } else {

                // Every token has to parse as an integer. The first one that does not sends result
                // code 2 with the bad token as extra "errors", cancels mainTimer and finishes the
                // activity.
                for (int i = 0; i < currentTokens.length; i++) {
                    try {
                        keyIds[i] = Integer
                                .valueOf(currentTokens[i]);

                    } catch (NumberFormatException exception) {

                        Intent intent = getIntent();
                        intent.putExtra("errors",  currentTokens[i]);
                        setResult(2, intent);
                        mainTimer.cancel();
                        finish();
                        exception.printStackTrace();
                        return;

                    }
                    // A step of just "0" is a rest: an imageless view with id 0x06 in the lane of
                    // the previous note, still tracked in droppingNotes.
                    if (keyIds.length == 1 && keyIds[0] == 0) {

                        KeyImageView pianoDrawKeyImageView = new KeyImageView(
                                this);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.LEFT | Gravity.TOP;


                        lp.leftMargin = screenWidth / 7 * keyPosition;
                        pianoDrawKeyImageView.setKeyPosition(keyPosition);
                        lp.topMargin = 0;
                        pianoDrawKeyImageView.setId(0x06);

                            pianoDrawKeyImageView.setForAccompany(noteCounter);

                        pianoDrawKeyImageView.startAnimation(animationSet);
                        droppingNotes.add(pianoDrawKeyImageView);
                        rootLayout.addView(pianoDrawKeyImageView, lp);
                        return;

                    }
                    // The note is built only after the last token has parsed.
                    if (keyIds.length - 1 == i) {



                        // The lane comes from the first sound id. Ids above 6 wrap modulo 7, so
                        // 101 goes to lane 3 and 12 to lane 5, while ids 0 to 6 are used as they
                        // are.
                        if (keyIds[0] > 6) {
                            keyPosition = keyIds[0] % 7;
                        } else {
                            keyPosition = keyIds[0];
                        }
                        KeyImageView pianoDrawKeyImageView = new KeyImageView(
                                this);
                        // dropBitmaps holds exactly eight bitmaps from onCreate, matching
                        // nextInt(8).
                        pianoDrawKeyImageView
                                .setImageBitmap(dropBitmaps.get(random
                                        .nextInt(8)));
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.LEFT | Gravity.TOP;
                        lp.leftMargin = screenWidth / 7 * keyPosition;
                        lp.topMargin = 0;
                        pianoDrawKeyImageView.setKeyPosition(keyPosition);

                            // Unlike the slide notes, this tag is the parsed int array, and id
                            // 0x03 marks a numeric note.
                            pianoDrawKeyImageView.setTag(keyIds);

                        pianoDrawKeyImageView.setId(0x03);

                            pianoDrawKeyImageView.setForAccompany(noteCounter);


                        pianoDrawKeyImageView.startAnimation(animationSet);
                        droppingNotes.add(pianoDrawKeyImageView);

                        rootLayout.addView(pianoDrawKeyImageView, lp);

                    }
                }

            }

        }
    }

    private boolean isBelowLine(float x, float y) {

        // Only y matters: the result is true when the point is strictly below the hit line on
        // screen.
        return hitLineY < y;
    }

    /**
     * scale Bitmap area and rotate
     */
    public Bitmap scaleRotateBitmap(Bitmap bitmap, double dst_w, double dst_h,
                                    float angle) {

        // Rotates about the bitmap centre, then scales by target over source size. For example,
        // 200x100 to 100x30 scales by 0.5 and 0.3, so with angle 0 the result is 100x30.
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, bitmap.getWidth() / 2.0f,
                bitmap.getHeight() / 2.0f);
        matrix.postScale(((float) dst_w) / w, ((float) dst_h) / h);

        return Bitmap.createBitmap(bitmap, 0, 0, (int) (w), (int) (h), matrix,
                true);
    }

    public KeyImageView findKeyAt(float x, float y) {
        // Returns the first key whose top laneWidth square holds the point, or null. An exception
        // while reading one key's params is logged and that key is skipped.
        for (int i = 0; i < bottomKeys.size(); i++) {
            try {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomKeys
                        .get(i).getLayoutParams();
                if (layoutParams.leftMargin < x
                        && x < layoutParams.leftMargin + laneWidth
                        && layoutParams.topMargin + 0 < y
                        && y < layoutParams.topMargin + laneWidth) {
                    return bottomKeys.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * play the accompaniment of the given melody step
     */

    public void playBackMelody(int id) {
        // Indexed by melody step, so an id past the end of backMelody throws. Tokens are separated
        // by spaces, like melody steps.
        String note = backMelody[id];
        String[] backMelodyTokens = note.split(" ");
        // For slide steps, MelodyPlayTask starts at token 2, past the kind and the lane. Its
        // period is noteInterval / (length - 2), with integer division: for "sr 2 101 102" at 500
        // ms, that is 250 ms.
        if (backMelodyTokens[0].equals("sr")|backMelodyTokens[0].equals("sl")) {
            int[] indices = new int[] { 2 };

            Timer melodyPlayTimer = new Timer();
            MelodyPlayTask melodyPlayTask = new MelodyPlayTask(
                    this, backMelodyTokens, indices, melodyPlayTimer);

            int timeSpan = Math.round(noteInterval
                    / (backMelodyTokens.length - 2));
            melodyPlayTimer.schedule(melodyPlayTask, 0,
                    timeSpan);
        } else if (backMelodyTokens[0].equals("f")) {
            // For "f" steps, BackMelodyPlayTask starts at token 1 with period noteInterval /
            // (length - 1). Each task gets its own Timer, which is also passed in.
            int[] indices = new int[] { 1 };
            Timer melodyPlayTimer = new Timer();
            BackMelodyPlayTask backMelodyPlayTask = new BackMelodyPlayTask(
                    this, backMelodyTokens, indices, melodyPlayTimer
            );
            int timeSpan = Math.round(noteInterval
                    / (backMelodyTokens.length - 1));
            melodyPlayTimer.schedule(backMelodyPlayTask, 0,
                    timeSpan);
        } else {
            // Other steps play every id at once. A non-number sends result code 3 with the token
            // as "errors", cancels mainTimer and finishes.
            int[] backMelodyTokenInts = new int[backMelodyTokens.length];
            for (int i = 0; i < backMelodyTokens.length; i++) {
                try {
                    backMelodyTokenInts[i] = Integer
                            .valueOf(backMelodyTokens[i]);

                } catch (NumberFormatException exception) {
                    Intent intent = getIntent();
                    intent.putExtra("errors",  backMelodyTokens[i]);
                    setResult(3, intent);
                    mainTimer.cancel();
                    finish();
                    exception.printStackTrace();
                    return;

                }
                // A step of just "0" is a rest, and no sound plays.
                if (backMelodyTokenInts.length == 1
                        && backMelodyTokenInts[0] == 0) {

                    continue;
                }
                try {
                    // A play failure, such as an id past its bank, also sends result code 3 and
                    // finishes, naming the id.
                    pressKeyById(backMelodyTokenInts[i]);
                } catch (Exception e) {
                    Intent intent = getIntent();
                    intent.putExtra("errors", String.valueOf(backMelodyTokenInts[i]));
                    setResult(3, intent);

                    mainTimer.cancel();
                    finish();
                    e.printStackTrace();
                }
            }
        }
        // Every accompaniment call also runs the end check.
        this.checkSongEnd();

    }

    /**
     * play the sounds of a note and mark it pressed
     */
    public void pressNote(int index, KeyImageView targetView,
                          boolean removeAfterPress) {
        // Reads the tag as a String array and plays each nonzero token at full volume, ignoring
        // keyVolume. A token that is not a number sends result code 2, cancels mainTimer and
        // finishes.
        String[] tokens = (String[]) targetView.getTag();
        for (int i = 0; i < tokens.length; i++) {
            try {
                int soundId = Integer.valueOf(tokens[i]);
                if (soundId == 0) {
                    continue;
                }
                pressKeyByIdFullVolume(soundId);


            } catch (NumberFormatException exception) {

                Intent intent = getIntent();
                intent.putExtra("errors", String.valueOf(tokens[i]));
                setResult(2, intent);
                mainTimer.cancel();
                finish();
                exception.printStackTrace();
                exception.printStackTrace();
            }
        }
        // Then either slides the note away and removes it, or only shows it pressed.
        if (removeAfterPress) {
            removeNoteWithAnimation(targetView, index);
        } else {
            showKeyPressed(targetView, index);
        }

    }

    public boolean isNoteHit(float x, float touchY,
                             KeyImageView targetView) {
        try {
            // The box is one lane wide and runs from the view's top margin down bottomBound px
            // (264 on a 720 px screen).
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView
                    .getLayoutParams();
            if (layoutParams.leftMargin < x
                    && x < layoutParams.leftMargin + laneWidth
                    && layoutParams.topMargin + 0 < touchY
                    && touchY < layoutParams.topMargin + bottomBound) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int findKeyIndexAt(float x, float y) {
        // Returns the index of the first key under the point, or -1. The box height is
        // bottomBound, which equals the key height, so it covers the whole key.
        for (int i = 0; i < bottomKeys.size(); i++) {
            try {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomKeys
                        .get(i).getLayoutParams();
                if (layoutParams.leftMargin < x
                        && x < layoutParams.leftMargin + laneWidth
                        && layoutParams.topMargin + 0 < y
                        && y < layoutParams.topMargin + bottomBound) {
                    return i;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * play hold note
     */
    public void holdNote(int index, KeyImageView noteView,
                         boolean removeAfterPlay) {
        // The tag is a slide token array, so its sound tokens start at index 2. "sl 2 101 102 103"
        // at 500 ms gives a period of 500 / 3 = 166 ms. A tag of two tokens would divide by zero.
        String[] array = (String[]) noteView.getTag();
        int numberLength = array.length;
        Timer soundTimer = new Timer();

        // Each held note gets its own SoundSequenceTask and Timer, which is passed in.
        soundTask = new SoundSequenceTask(this, array,
                soundTimer);
        int perLength = noteInterval / (numberLength - 2);
        soundTimer.schedule(soundTask, 0, perLength);
        if (removeAfterPlay) {
            removeNoteWithAnimation(noteView, index);
        } else {
            showKeyPressed(noteView, index);
        }

    }

    public KeyImageView findFallingNoteAt(float x, float y) {
        // The first unpressed note in list order whose lane holds x is graded; y plays no part.
        // This method does not set the pressed flag, so calling it twice on the same note scores
        // it twice.
        for (int i = 0; i < keyNotes.size(); i++) {
            try {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) keyNotes
                        .get(i).getLayoutParams();

                if (layoutParams.leftMargin < x
                        && x < layoutParams.leftMargin + laneWidth
                                 && keyNotes.get(i).getPressed() == 0) {

                    // The grade comes from the distance r between the note's top margin and
                    // hitLineY. With unitHeight 48: r up to 48 is cool (+4), 49 to 95 is great
                    // (+2), and 96 or more is bad (+1).
                    int r = Math.abs(layoutParams.topMargin - hitLineY);
                    if (r <= (int) unitHeight) {
                        this.scoreView.setImageBitmap(pressedCoolBitmap);
                        this.scoreTotal = scoreTotal + 4;

                        hitCount = hitCount + 1;
                    } else if (r < (int) unitHeight * 2 && r > unitHeight) {
                        this.scoreView.setImageBitmap(pressedGreatBitmap);
                        this.scoreTotal = scoreTotal + 2;

                        hitCount = hitCount + 1;
                    } else if (r >= (int) unitHeight * 2) {
                        this.scoreView.setImageBitmap(pressedBadBitmap);
                        this.scoreTotal = scoreTotal + 1;

                        hitCount = hitCount + 1;
                    }else {
                        OgLogger.debug("===================");
                    }
                    // Every graded hit replays the score pop-in.
                    this.scoreView.startAnimation(scoreScaleInSet);
                    return keyNotes.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public KeyImageView findBottomKeyAt(float x, float y) {
        for (int i = 0; i < bottomKeys.size(); i++) {
            try {
                // A looser key box: two lanes wide, from one laneWidth above the key's top edge to
                // one laneWidth below it.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomKeys
                        .get(i).getLayoutParams();
                if (layoutParams.leftMargin < x
                        && x < layoutParams.leftMargin + laneWidth * 2
                        && layoutParams.topMargin - laneWidth < y
                        && y < layoutParams.topMargin + laneWidth) {
                    return bottomKeys.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public KeyImageView findSlippingNoteAt(float x, float y) {
        for (int i = 0; i < slippingNotes.size(); i++) {
            try {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slippingNotes
                        .get(i).getLayoutParams();
                // Needs a slidable, unpressed note in the lane and a y within bottomBound above or
                // below its top margin.
                if (slippingNotes.get(i).getCanSlipping() == 1
                        && layoutParams.leftMargin < x
                        && x < layoutParams.leftMargin + laneWidth
                        && layoutParams.topMargin - bottomBound < y
                        && y < layoutParams.topMargin + bottomBound && slippingNotes.get(i).getPressed() == 0) {

                    // Same grading as findFallingNoteAt, except that r equal to exactly 2 * (int)
                    // unitHeight (96 when unitHeight is 48) is great here, not bad. hitCount is
                    // not changed here.
                    int r = Math.abs(layoutParams.topMargin - hitLineY);
                    if (r <= (int) unitHeight) {

                        this.scoreView.setImageBitmap(pressedCoolBitmap);
                        this.scoreTotal = scoreTotal + 4;
                    } else if (r <= (int) unitHeight * 2 && r >= (int) unitHeight) {

                        this.scoreView.setImageBitmap(pressedGreatBitmap);
                        this.scoreTotal = scoreTotal + 2;
                    } else if (r >= (int) unitHeight * 2) {

                        this.scoreView.setImageBitmap(pressedBadBitmap);
                        this.scoreTotal = scoreTotal + 1;
                    }

                    this.scoreView.startAnimation(scoreScaleInSet);


                    return slippingNotes.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature is requested before setContentView, which Android requires.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Adds this activity to the application's list, so the reload path below can finish it
        // along with the others.
        app = (UniApplication) getApplication();
        app.getActivities().add(this);

        // If any sound bank is missing, relaunches the app's launch activity with CLEAR_TOP and
        // finishes every listed activity, this one included. The method does not return here, so
        // the setup below still runs.
        if (app.getStringNotes1() == null || app.getStringNotes2() == null
                || app.getStringNotes3() == null || app.getStringNotes4() == null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(
                    getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            for (Activity activity : app.getActivities()) {
                activity.finish();

            }
        }

        DisplayMetrics displayMet = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMet);

        // Diagonal size in inches, from pixels divided by dpi on each axis.
        double screenSize = Math.sqrt(Math.pow(
                displayMet.widthPixels / displayMet.xdpi, 2)
                + Math.pow(displayMet.heightPixels / displayMet.ydpi, 2));
        screenHeight = displayMet.heightPixels;

        // The falling star's size is a fixed fraction of screen height; on 720 px this gives
        // starWidth 176 and starHeight 28.
        starWidth = (int) (0.24444444477558136 * screenHeight);

          starHeight = (int) (screenHeight * 0.03888889029622078);

        // The score images are a square a quarter of the screen height on each side, 180 px on a
        // 720 px screen.
        int scoreWidth = (int) (0.25 * screenHeight);
        int scoreHeight = (int) (screenHeight * 0.25);

         // On 720 px this is 48. Note heights, line spacing and timing bands all derive from it.
         unitHeight = 0.06666667014360428 * screenHeight;


        // Side of the square cropped from each twinkle-star frame, 35 px on a 720 px screen.
        int splashStarWidth = (int) (screenHeight * 0.0486111119389534);

        // screen width,height
        halfHeight = (screenHeight) / 2;


        screenWidth = displayMet.widthPixels;
        halfWidth = screenWidth / 2;
        // Seven equal lanes with integer division. On 1280 px each lane is 182 px, leaving 6 px on
        // the right outside every lane.
        laneWidth = screenWidth / 7;
        laneHeight = screenHeight / 7;
        halfLaneWidth = laneWidth / 2;
        halfLaneHeight = laneHeight / 2;


        // On 720 px the hit line is at 408 and the second line at 456, which leaves 264 px for the
        // keys below it.
        hitLineY = (int) (halfHeight + unitHeight);
        secondLineY = (int) (hitLineY + unitHeight);
        bottomBound = screenHeight - secondLineY;
        keyFlags = new boolean[21];
        for (int i = 0; i < keyFlags.length; i++) {
            keyFlags[i] = false;
        }
        // Ten key states, all starting at -1.
        keyStates = new int[10];
        for (int i = 0; i < keyStates.length; i++) {
            keyStates[i] = -1;
        }
        random = new Random();
        noteViewsById = new HashMap<Integer, KeyImageView>();
        //keyNotes are down notes
        keyNotes = new ArrayList<KeyImageView>();
        droppingNotes = new ArrayList<KeyImageView>();
        zeroNotes = new ArrayList<KeyImageView>();

        idleNotes = new ArrayList<KeyImageView>();

        slippingNotes = new ArrayList<KeyImageView>();
        pendingNotes = new ArrayList<KeyImageView>();
        bottomKeys = new ArrayList<KeyImageView>();
        allBitmaps = new ArrayList<Bitmap>();

        dropBitmaps = new ArrayList<Bitmap>();
        leftArrowBitmaps = new ArrayList<Bitmap>();
        rightArrowBitmaps = new ArrayList<Bitmap>();
        Intent intent = getIntent();
        // The extras "melody", "back_melody" and "table" are required: a missing one throws below
        // where its length or equals is used.
        melody = intent.getStringArrayExtra("melody");
        melodyLength = melody.length;
        backMelody = intent.getStringArrayExtra("back_melody");

        table = intent.getStringExtra("table");

        // Guitar songs pass 0.4 to playAtVolume instead of 1.0.
        if (table.equals("guitarsongs")) {
            keyVolume = 0.4f;
        }
        songName = intent.getStringExtra("name");

        // Values from the Intent with their defaults.
        noteInterval = intent.getIntExtra("note_space_time", 500);

        songId = intent.getIntExtra("key_id", 0);

        score = intent.getIntExtra("score", 0);
        lockFlag = intent.getBooleanExtra("lock", false);
        endFlag = intent.getBooleanExtra("is_end", false);

        challengeCounter = intent.getIntExtra("challengecounter", 0);

        // Counts scorable notes. For "f", "slt" and "srt", a token containing "-" counts one, and
        // any other token counts one if its value is nonzero: "f 101 0 102-103" counts 2. Every
        // nonzero "-" part of an "e" step counts, a slide step counts one, and any other step
        // counts one unless it is the single "0". A part that is not a number throws from
        // onCreate.
        for (int u = startIndex; u < melody.length; u++) {

            String stepString = melody[u];

            String[] tokens = stepString.split(" ");
            if (tokens[0].equals("f") |tokens[0].equals("slt")|tokens[0].equals("srt")) {

                for (int m = 1; m < tokens.length; m++) {


                     if (tokens[m].contains("-")) {

                        noteCount = noteCount + 1;
                    } else {



                        String[] parts = tokens[m]
                                .split("-");

                        for (int k = 0; k < parts.length; k++) {
                            if (Integer.valueOf(parts[k]) != 0) {
                                noteCount = noteCount + 1;
                                OgLogger
                                        .debug("Integer.valueOf(string_sub[k])=="
                                                + Integer
                                                .valueOf(parts[k]));
                            }
                        }
                    }


                }






            } else if(tokens[0].equals("sl")|tokens[0].equals("sr")){
                noteCount = noteCount + 1;


                     } else if (tokens[0].equals("e")){
                for (int m = 1; m < tokens.length; m++) {

                    String[] parts = tokens[m]
                            .split("-");

                    for (int k = 0; k < parts.length; k++) {
                        if (Integer.valueOf(parts[k]) != 0) {
                            noteCount = noteCount + 1;
                        }
                    }
                }
            } else {
                if (tokens.length != 1 || !tokens[0].equals("0")) {
                    noteCount = noteCount + 1;

                }
            }
        }
        Log.d("abc", "note_length==" + noteCount);
        // Four points per note, the cool value in the hit tests.
        this.maxScore = noteCount * 4;
        // A higher speed index gives a smaller dropDistance, so notes fall farther within the same
        // dropDuration and move faster.
        if(ShowTimeActivity.changeSpeedIndex==1){
         dropDistance = (int) (6f * unitHeight);
      }
        else if(ShowTimeActivity.changeSpeedIndex==2) {
            dropDistance = (int) (4f * unitHeight);
        }
        else if(ShowTimeActivity.changeSpeedIndex==3) {
            dropDistance = (int) (2f * unitHeight);
        }


        // over alter font
        typeface = Typeface.createFromAsset(this.getAssets(),
                "fonts/fzzhjt.ttf");

        // Full-screen root with the main background, set as the content view.
        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams rootParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootParam);

            rootLayout.setBackgroundResource(R.drawable.mainbg);

        this.setContentView(rootLayout);
        rootLayout.setClickable(true);
        // One listener on the root handles every touch, since note views are not clickable.
        rootLayout.setOnTouchListener(new GridTouchListener(this));

        // Both key bitmaps are lane-wide and bottomBound tall, so each key fills its lane from
        // secondLineY to the bottom of the screen. The decoded sources are recycled after scaling.
        int keyWidth = laneWidth;
        int keyHeight = bottomBound;
        Bitmap pressedKeySource = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.bottom_key2));

        Bitmap pressedKeyBitmap = scaleRotateBitmap(pressedKeySource, keyWidth, keyHeight, 0.0f);
        pressedKeySource.recycle();

        keyPressedDrawable =  new BitmapDrawable(getResources(), pressedKeyBitmap);
        Bitmap keySource = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.bottom_key));

        Bitmap keyBitmap = scaleRotateBitmap(keySource, keyWidth, keyHeight, 0.0f);
        keySource.recycle();

        keyDrawable =  new BitmapDrawable(getResources(), keyBitmap);


        // Seven keys, one per lane, all sharing the same unpressed drawable at first.
        for (int i = 0; i < 7; i++) {
            KeyImageView each = new KeyImageView(this);


            each.setBackgroundDrawable(keyDrawable);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.leftMargin = laneWidth * i;
            lp.topMargin = screenHeight - bottomBound;

            rootLayout.addView(each, lp);
            bottomKeys.add(each);
        }

        //line
        hitLineView = new KeyImageView(this);
        // Three 100 ms frames, each scaled to screen width by 3 px. The one-shot animation is not
        // started here.
        AnimationDrawable animaDraw = new AnimationDrawable();
        for (int i = 0; i < lineDrawableIds.length; i++) {

            Bitmap splashBitmap = BitmapFactory.decodeStream(getResources()
                    .openRawResource(lineDrawableIds[i]));
            Bitmap lineBitmap = scaleRotateBitmap(splashBitmap, screenWidth, 3, 0.0f);
            splashBitmap.recycle();

            animaDraw.addFrame(new BitmapDrawable(getResources(),  lineBitmap), 100);

        }
        animaDraw.setOneShot(true);
        hitLineView.setBackgroundDrawable(animaDraw);
        FrameLayout.LayoutParams hitLineParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        hitLineParam.gravity = Gravity.LEFT | Gravity.TOP;
        hitLineParam.leftMargin = 0;
        hitLineParam.topMargin = hitLineY;
        rootLayout.addView(hitLineView, hitLineParam);
        secondLineView = new KeyImageView(this);
        AnimationDrawable animaDraw2 = new AnimationDrawable();
        for (int i = 0; i < lineDrawableIds.length; i++) {

             Bitmap splashBitmap = BitmapFactory.decodeStream(getResources()
                    .openRawResource(lineDrawableIds[i]));
            Bitmap lineBitmap = scaleRotateBitmap(splashBitmap, screenWidth, 3, 0.0f);
            splashBitmap.recycle();
            animaDraw2.addFrame(new BitmapDrawable(getResources(),  lineBitmap), 100);

        }
        animaDraw2.setOneShot(true);
        secondLineView.setBackgroundDrawable(animaDraw2);
        FrameLayout.LayoutParams secondLineParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        secondLineParam.gravity = Gravity.LEFT | Gravity.TOP;
        secondLineParam.leftMargin = 0;
        secondLineParam.topMargin = secondLineY;
        rootLayout.addView(secondLineView, secondLineParam);
        // Progress runs from 0 to melodyLength in a 5 px bar placed 6 px above the hit line.
        progressBar = new ProgressBar(
                this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(melodyLength);
        progressBar.setProgress(0);
        progressBar
                .setProgressDrawable(getResources().getDrawable(
                        R.drawable.background_progressbar_red));
        FrameLayout.LayoutParams proParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, 5);
        proParams.gravity = Gravity.LEFT | Gravity.TOP;
        proParams.leftMargin = 0;
        proParams.topMargin = hitLineY-6;
        rootLayout.addView(progressBar, proParams);
        //twinkle star
        for (int i = 0; i < 4; i++) {
            // Four looping twinkle stars at random spots within the left three quarters of the
            // screen and above hitLineY - 50. random.nextInt throws if hitLineY is 50 or less.
            KeyImageView each = new KeyImageView(this);

            AnimationDrawable splashStarAni = new AnimationDrawable();
            for (int j = 0; j < starDrawableIds.length; j++) {

                Bitmap splashStarBitmap = BitmapFactory.decodeStream(getResources()
                        .openRawResource(starDrawableIds[j]));

                // Each star frame is the top-left splashStarWidth square of its image, in
                // ARGB_4444.
                Bitmap starBitmap = cropBitmap(splashStarBitmap, new Rect(0, 0,
                        splashStarWidth, splashStarWidth), Bitmap.Config.ARGB_4444);
                splashStarBitmap.recycle();

                splashStarAni.addFrame(new BitmapDrawable(getResources(), starBitmap),
                        100);

            }
            splashStarAni.setOneShot(false);
            each.setBackgroundDrawable(splashStarAni);

            FrameLayout.LayoutParams starParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            starParam.gravity = Gravity.LEFT | Gravity.TOP;
            starParam.leftMargin = random.nextInt((screenWidth / 4) * 3);
            starParam.topMargin = random.nextInt(hitLineY - 50);
            rootLayout.addView(each, starParam);
            splashStarAni.start();

        }

        //score changing
        Bitmap coolSource = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.pressed_score_cool));
        // The cool, great and bad score images are scaled to scoreWidth by scoreHeight and tracked
        // in allBitmaps.
        pressedCoolBitmap = scaleRotateBitmap(coolSource, scoreWidth, scoreHeight, 0.0f);

        allBitmaps.add( pressedCoolBitmap);
        coolSource.recycle();

        Bitmap greatSource = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.pressed_score_great));
        pressedGreatBitmap = scaleRotateBitmap(greatSource, scoreWidth, scoreHeight, 0.0f);

        allBitmaps.add(pressedGreatBitmap);
        greatSource.recycle();
        Bitmap badSource = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.pressed_score_bad));
        pressedBadBitmap = scaleRotateBitmap(badSource, scoreWidth, scoreHeight, 0.0f);

        allBitmaps.add( pressedBadBitmap);
        badSource.recycle();

        scoreView = new KeyImageView(this);

        // The empty score image is scaled to laneWidth by 30 px, then cropped to a scoreWidth by
        // scoreHeight frame, which becomes the idle score display.
        Bitmap ssTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.score_show_null));
        ssTemp = scaleRotateBitmap(ssTemp, laneWidth, 30.0, 0.0f);
        scoreShowNullBitmap = ssTemp;
        Rect fadeRect = new Rect(0, 0, scoreWidth, scoreHeight);
        scoreBackgroundBitmap =   cropBitmap(scoreShowNullBitmap, fadeRect, Bitmap.Config.ARGB_4444);
        scoreView.setImageBitmap(scoreBackgroundBitmap);

        allBitmaps.add(scoreBackgroundBitmap);

        FrameLayout.LayoutParams score_param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        score_param.gravity = Gravity.LEFT | Gravity.TOP;
        // Centred horizontally, a quarter of the screen height from the top (180 px on 720).
        score_param.leftMargin = halfWidth - scoreWidth/2;
        score_param.topMargin = halfHeight/2;
        rootLayout.addView(scoreView, score_param);

        fallingStarView = new KeyImageView(this);

        FrameLayout.LayoutParams fallingStarParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fallingStarParams.gravity = Gravity.LEFT | Gravity.TOP;
        fallingStarParams.leftMargin = (screenWidth / 4) * 3;
        fallingStarParams.topMargin = -500;

        rootLayout.addView(fallingStarView, fallingStarParams);
        // auto drop picture
        autoDropImageHandler = new AutoDropImageHandler(
                this);


        // auto drop active music note


        Bitmap alaNote1Source = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.ala_note1));
        // Both note bitmaps are half a lane square.
        alaNote1Bitmap = scaleRotateBitmap(alaNote1Source, laneWidth / 2, laneWidth / 2, 0.0f);
        allBitmaps.add( alaNote1Bitmap);
        alaNote1Source.recycle();

        Bitmap alaNote2Source = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.ala_note2));
        alaNote2Bitmap = scaleRotateBitmap(alaNote2Source, laneWidth / 2, laneWidth / 2, 0.0f);
        allBitmaps.add( alaNote2Bitmap);
        alaNote2Source.recycle();

        //Drop
        Bitmap dropTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.drop_bitmap1));
        // dropBitmap is sized like the others but is not added to dropBitmaps, so the random pick
        // in spawnNotes chooses among the eight loaded after it.
        dropBitmap = scaleRotateBitmap(dropTemp, laneWidth, unitHeight, 0.0f);
        dropTemp.recycle();

        allBitmaps.add(dropBitmap);


        //Left_slip
        dropTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.drop_bitmap_ls));
        dropLsBitmap = scaleRotateBitmap(dropTemp, laneWidth, unitHeight, 0.0f);
        dropTemp.recycle();


        dropBitmaps.add(dropLsBitmap);
        allBitmaps.add(dropLsBitmap);

        dropTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.drop_bitmap_bs));
        Bitmap bsBitmap = scaleRotateBitmap(dropTemp, laneWidth, unitHeight, 0.0f);
        dropTemp.recycle();

        dropBitmaps.add(bsBitmap);
        allBitmaps.add(bsBitmap);


        dropTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.drop_bitmap_gls));
        Bitmap glsBitmap = scaleRotateBitmap(dropTemp, laneWidth, unitHeight, 0.0f);
        dropTemp.recycle();
        dropBitmaps.add( glsBitmap);
        allBitmaps.add( glsBitmap);

        dropTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.drop_bitmap_hs));
        Bitmap hsBitmap = scaleRotateBitmap(dropTemp, laneWidth, unitHeight, 0.0f);
        dropTemp.recycle();

        dropBitmaps.add(hsBitmap);
        allBitmaps.add(hsBitmap);

        dropTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.drop_bitmap_hts));
        Bitmap htsBitmap = scaleRotateBitmap(dropTemp, laneWidth, unitHeight, 0.0f);
        dropTemp.recycle();

        dropBitmaps.add(htsBitmap);
        allBitmaps.add(htsBitmap);

        dropTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.drop_bitmap_qls));
        Bitmap qlsBitmap = scaleRotateBitmap(dropTemp, laneWidth, unitHeight, 0.0f);
        dropTemp.recycle();

        dropBitmaps.add( qlsBitmap);
        allBitmaps.add(qlsBitmap);

        dropTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.drop_bitmap_rs));
        Bitmap rsBitmap = scaleRotateBitmap(dropTemp, laneWidth, unitHeight, 0.0f);
        dropTemp.recycle();

        dropBitmaps.add(rsBitmap);
        allBitmaps.add(rsBitmap);

        dropTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.drop_bitmap_zs));
        Bitmap zsBitmap = scaleRotateBitmap(dropTemp, laneWidth, unitHeight, 0.0f);
        dropTemp.recycle();

        dropBitmaps.add(zsBitmap);
        allBitmaps.add(zsBitmap);

        dropTemp = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.drop_bitmap_loss));
        lossBitmap = scaleRotateBitmap(dropTemp, laneWidth, unitHeight, 0.0f);
        dropTemp.recycle();

        allBitmaps.add(lossBitmap);

        //auto drop left picture show
        Bitmap leftAroBitmap = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.piano_key_arrow_head_sl_bs));
        // The four left arrows, each one lane wide and unitHeight tall, are added in a fixed order
        // that random.nextInt(4) picks from.
        Bitmap leftAroBm = scaleRotateBitmap(leftAroBitmap, laneWidth, unitHeight,
                0.0f);
        leftArrowBitmaps.add( leftAroBm);

        allBitmaps.add( leftAroBm);
        leftAroBitmap.recycle();

        leftAroBitmap = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.piano_key_arrow_head_sl_ls));
        Bitmap leftAroBmA = scaleRotateBitmap(leftAroBitmap, laneWidth, unitHeight,
                0.0f);

        leftArrowBitmaps.add(leftAroBmA);
        allBitmaps.add(leftAroBmA);
        leftAroBitmap.recycle();

        leftAroBitmap = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.piano_key_arrow_head_sl_rs));
        Bitmap leftAroBmB = scaleRotateBitmap(leftAroBitmap, laneWidth, unitHeight,
                0.0f);

        leftArrowBitmaps.add( leftAroBmB);
        allBitmaps.add( leftAroBmB);
        leftAroBitmap.recycle();

        leftAroBitmap = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.piano_key_arrow_head_sl_zs));
        Bitmap leftAroBmC = scaleRotateBitmap(leftAroBitmap, laneWidth, unitHeight,
                0.0f);
        leftArrowBitmaps.add( leftAroBmC);

        allBitmaps.add( leftAroBmC);
        leftAroBitmap.recycle();

        //show right arrow

        Bitmap rightAroBitmap = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.piano_key_arrow_head_sr_bs));
        // The four right arrows are loaded the same way as the left ones.
        Bitmap rightAroBm = scaleRotateBitmap(rightAroBitmap, laneWidth,
                unitHeight, 0.0f);
        rightArrowBitmaps.add( rightAroBm);

        allBitmaps.add(rightAroBm);
        rightAroBitmap.recycle();
        rightAroBitmap = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.piano_key_arrow_head_sr_ls));
        Bitmap rightAroBmA = scaleRotateBitmap(rightAroBitmap, laneWidth,
                unitHeight, 0.0f);
        rightArrowBitmaps.add( rightAroBmA);
        allBitmaps.add( rightAroBmA);
        rightAroBitmap.recycle();

        rightAroBitmap = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.piano_key_arrow_head_sr_rs));
        Bitmap rightAroBmB = scaleRotateBitmap(rightAroBitmap, laneWidth,
                unitHeight, 0.0f);
        rightArrowBitmaps.add(rightAroBmB);
        allBitmaps.add(rightAroBmB);
        rightAroBitmap.recycle();

        rightAroBitmap = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.piano_key_arrow_head_sr_zs));
        Bitmap rightAroBmC = scaleRotateBitmap(rightAroBitmap, laneWidth,
                unitHeight, 0.0f);


        rightArrowBitmaps.add( rightAroBmC);
        allBitmaps.add(rightAroBmC);
        rightAroBitmap.recycle();

        Bitmap redRightArrowB = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.piano_key_arrow_head_red_sr));
        // The red arrows are one pixel taller than the normal arrows.
        redRightArrowBitmap = scaleRotateBitmap(redRightArrowB, laneWidth,
                unitHeight + 1, 0.0f);
        allBitmaps.add(redRightArrowBitmap);
        redRightArrowB.recycle();

        Bitmap redLeftArrowB = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.piano_key_arrow_head_red_sl));
        redLeftArrowBitmap = scaleRotateBitmap(redLeftArrowB, laneWidth,
                unitHeight + 1, 0.0f);
        allBitmaps.add(redLeftArrowBitmap);
        redLeftArrowB.recycle();
        //score multi scale in animation
        ScaleAnimation scaleIn = new ScaleAnimation(0.0f, 1f, 0.0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // A 300 ms pop-in from zero to full size about the centre. Fill-after keeps the score
        // image at full size, and ScaleInEndListener receives the end.
        scaleIn.setDuration(300);



        scoreScaleInSet = new AnimationSet(true);
        scoreScaleInSet.addAnimation(scaleIn);
        scoreScaleInSet.setFillEnabled(true);
        scoreScaleInSet.setFillAfter(true);
        scoreScaleInSet.setAnimationListener(new ScaleInEndListener(this));

        //score multi scale out animation
        ScaleAnimation scaleOut = new ScaleAnimation(1f, 0.0f, 1f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleOut.setDuration(300);

        scaleOut.setFillEnabled(false);
        scaleOut.setFillAfter(false);
        scaleOut.setAnimationListener(new ScaleOutEndListener(this));
        scoreScaleOut = scaleOut;

        //alter background picture
        Bitmap dialogBg = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.dialog_back));

        // The dialog background gets its rounded corners once and is kept as a drawable for the
        // dialogs.
        dialogBg = roundCorners(dialogBg);
        dialogBackDrawable =  new BitmapDrawable(getResources(), dialogBg);


        // Each handler below receives this activity.
        removeViewHandler = new RemoveViewHandler(this);
        stopAnimationHandler = new StopAnimationHandler(this);
        scaleEffectHandler = new ScaleEffectHandler(this);
        stopItemAnimationHandler = new StopItemAnimationHandler(
                this);
        noteSpawnHandler = new NoteSpawnHandler(this);
        pressedHandler = new PressedHandler(this);
        autoDropHandler = new AutoDropHandler(this);

        beatStepHandler = new BeatStepHandler(this);
        imageAddHandler = new ImageAddHandler(this);

        moveTickHandler = new MoveTickHandler(this);

        viewRemoveHandler = new ViewRemoveHandler(this);

        // Both tasks start after one second on the single mainTimer thread, so they never run at
        // the same time. ClockTickTask repeats every 2 ms and RepeatTickTask once per
        // noteInterval.
        RepeatTickTask repeatTickTask = new RepeatTickTask(this);
        ClockTickTask clockTickTask = new ClockTickTask(this);
        mainTimer = new Timer();
        mainTimer.schedule(clockTickTask, 1000, 2);


        mainTimer.schedule(repeatTickTask, 1000, noteInterval);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all three timers, so no task touches views after the activity is gone, then
        // removes every view and asks for a garbage collection.
        if (mainTimer != null) {
            mainTimer.cancel();
        }
        if (noteTimer != null) {
            noteTimer.cancel();
        }
        if (slideTimer != null) {
            slideTimer.cancel();
        }

        rootLayout.removeAllViews();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops play by clearing running and opens a pause dialog that only its two buttons
        // can close. Each button listener receives the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            running=false;
            // system back dialog
            Dialog backDialog = new Dialog(this, R.style.CustomDialogStyle);

            backDialog.setCancelable(false);
            backDialog.show();

            backDialog.getWindow().setContentView(R.layout.alter_diaglo_pause);


            backDialog.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = LayoutInflater.from(this);
            inflater.inflate(R.layout.alter_diaglo_pause, null);
            ImageButton pauseButton=(ImageButton) backDialog.getWindow()
                    .findViewById(R.id.pause);
                pauseButton.setOnClickListener(new PauseToggleListener(this,backDialog));

            ((ImageButton) backDialog.getWindow().findViewById(R.id.exit))
                    .setOnClickListener(new ExitClickListener(this,backDialog));



        }

        // Every key, back included, is still passed on to Activity.
        return super.onKeyDown(keyCode, event);
    }





    @Override
    protected void onPause() {
        // Only defers to Activity; the timers keep running while the activity is paused.
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
