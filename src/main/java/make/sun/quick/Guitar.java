/*
 * Turns the whole screen into a touch grid of five columns and six rows over a guitar picture, and
 * plays a note when a finger lands in a cell or slides into a different one. onCreate joins the
 * shared UniApplication activity list and restarts the app when any of the four note maps is null.
 * It also reads the screen size that findCell divides into cells. onTouch passes each relevant
 * finger through findCell, looks the cell up in noteIds and hands the id to playNote, while
 * lastCell keeps each finger's latest cell so that moves only sound on a change.
 */
package make.sun.quick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Iterator;

public class Guitar extends Activity implements View.OnTouchListener
{
	// 应用程序管理对象
	UniApplication app;
	// 定义整个应用程序的根布局
	FrameLayout layout;
	// 定一个获取屏幕尺寸的int变量
	int screenHeight;
	/**
	 * Read once in onCreate from the display metrics; findCell scales every boundary from these
	 * two values.
	 */
	int screenWidth;
	

	// 初始化各个quadrant的id数组
	int[] column0Ids = new int[] { 204, 201, 375, 372, 366, 264 };
	/**
	 * Each array is one column of the grid, top row first, so noteIds[column][row] is the id
	 * playNote gets for that cell.
	 */
	int[] column1Ids = new int[] { 304, 301, 276, 273, 267, 364 };
	int[] column2Ids = new int[] { 205, 202, 376, 274, 271, 265 };
	int[] column3Ids = new int[] { 305, 302, 277, 374, 371, 365 };
	int[] column4Ids = new int[] { 203,277, 275, 272, 266, 263 };
	
	
	// 以二维数组的形式来保存noteIds数组
	public int[][] noteIds = new int[][] { column0Ids, column1Ids, column2Ids, column3Ids,
			column4Ids };
	
	// 当前正在播放或的手指最后一次落下在那个单元格内
	// One cell per pointer id; MotionEvent pointer ids stay below 32.
	int[][] lastCell = new int[32][2];
	
	/**
	 * Chooses the map by id range. An id below 100 is used as the key in map 1 unchanged. Ids
	 * 101-199, 201-399 and 401-499 go to maps 2, 3 and 4 after subtracting 100, 200 or 400.
	 * Exactly 100, 200 or 400, or 500 and up, play nothing. Playing is playAtVolume at full
	 * volume.
	 */
	private void playNote(int noteId)
	{
		
		// Worked case: 276 fails the first two tests, passes the test above 200 and below 400, and
		// plays key 76 of map 3. A key absent from its map makes get return null, and the
		// playAtVolume call then throws NullPointerException.
		if (noteId <100)
			 app.getStringNotes1().get(noteId).playAtVolume((float) 1.0);
		else if(noteId >100&&noteId <200)
			app.getStringNotes2().get(noteId-100).playAtVolume((float) (1.0));
		else if(noteId >200&&noteId <400)
			app.getStringNotes3().get(noteId-200).playAtVolume((float) (1.0));	
		else if(noteId >400&&noteId <500)
			app.getStringNotes4().get(noteId-400).playAtVolume((float) (1.0));
	}
	// 定义处理当手指落下后的方法
	private int[] findCell(float x, float y)
	{
		int cell[] = new int[2];
		Log.d("abc", "==========");
		// Column lines sit at 40, 78, 116 and 150 of 212 parts of the width, in integer math. With
		// width 1060 they are 200, 390, 580 and 750, so x 300 falls in column 1.
		if (x < screenWidth*40/212)
		{
			
			cell[0] = 0;
			// Row lines sit at 20, 40, 60, 84 and 106 of 126 parts of the height; with height 630
			// they are 100, 200, 300, 420 and 530. So y 250 is row 2, and with x 300 it gives
			// noteIds[1][2], id 276. A y exactly on a line matches no branch and keeps the default
			// row 0.
			if (y < screenHeight*20/126)
				cell[1] = 0;
			else if (y > screenHeight*20/126
					&& y < screenHeight*40/126)
				cell[1] = 1;
			else if (y > screenHeight*40/126
					&& y < screenHeight*60/126)
				cell[1] = 2;
			else if (y > screenHeight*60/126
					&& y < screenHeight*84/126)
				cell[1] = 3;
			else if (y > screenHeight*84/126
					&& y < screenHeight*106/126)
				cell[1] = 4;
			else if (y > screenHeight*106/126)
				cell[1] = 5;
		}
		else if (x < screenWidth*78/212 && x > screenWidth*40/212)
		{
			cell[0] = 1;
			if (y < screenHeight*20/126)
				cell[1] = 0;
			else if (y > screenHeight*20/126
					&& y < screenHeight*40/126)
				cell[1] = 1;
			else if (y > screenHeight*40/126
					&& y < screenHeight*60/126)
				cell[1] = 2;
			else if (y > screenHeight*60/126
					&& y < screenHeight*84/126)
				cell[1] = 3;
			else if (y > screenHeight*84/126
					&& y < screenHeight*106/126)
				cell[1] = 4;
			else if (y > screenHeight*106/126)
				cell[1] = 5;
		}
		else if (x < screenWidth*116/212 && x > screenWidth*78/212)
		{
			cell[0] = 2;
			if (y < screenHeight*20/126)
				cell[1] = 0;
			else if (y > screenHeight*20/126
					&& y < screenHeight*40/126)
				cell[1] = 1;
			else if (y > screenHeight*40/126
					&& y < screenHeight*60/126)
				cell[1] = 2;
			else if (y > screenHeight*60/126
					&& y < screenHeight*84/126)
				cell[1] = 3;
			else if (y > screenHeight*84/126
					&& y < screenHeight*106/126)
				cell[1] = 4;
			else if (y > screenHeight*106/126)
				cell[1] = 5;
		}
		else if (x > screenWidth*116/212 && x < screenWidth*150/212)
		{
			cell[0] = 3;
			if (y < screenHeight*20/126)
				cell[1] = 0;
			else if (y > screenHeight*20/126
					&& y < screenHeight*40/126)
				cell[1] = 1;
			else if (y > screenHeight*40/126
					&& y < screenHeight*60/126)
				cell[1] = 2;
			else if (y > screenHeight*60/126
					&& y < screenHeight*84/126)
				cell[1] = 3;
			else if (y > screenHeight*84/126
					&& y < screenHeight*106/126)
				cell[1] = 4;
			else if (y > screenHeight*106/126)
				cell[1] = 5;
		}
		else if (x > screenWidth*150/212)
		{
			cell[0] = 4;
			if (y < screenHeight*20/126)
				cell[1] = 0;
			else if (y > screenHeight*20/126
					&& y < screenHeight*40/126)
				cell[1] = 1;
			else if (y > screenHeight*40/126
					&& y < screenHeight*60/126)
				cell[1] = 2;
			else if (y > screenHeight*60/126
					&& y < screenHeight*84/126)
				cell[1] = 3;
			else if (y > screenHeight*84/126
					&& y < screenHeight*106/126)
				cell[1] = 4;
			else if (y > screenHeight*106/126)
				cell[1] = 5;
		}
		else
		{
			// Reached only when x equals a column line exactly, since every test is strict; the
			// caller then ignores the touch.
			cell = null;
		}

		return cell;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		//隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置保持屏幕常亮的属性
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		app = (UniApplication) getApplication();
		if (app.getActivities() == null)
			app.initActivities();
		app.getActivities().add(this);
		// 音源未加载时重新启动应用程序并结束所有Activity
		if(null==app.getStringNotes1() || null==app.getStringNotes2() || null==app.getStringNotes3() || null==app.getStringNotes4()){
			// The launch intent opens the package's launcher activity with CLEAR_TOP, and every
			// activity in the shared list, this one included, is then finished.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent); 
			// finish only asks for the activity to close, so onCreate still runs to the end and
			// builds the layout below.
			Iterator<Activity> iter = app.getActivities().iterator();
			while(iter.hasNext()){
				Activity act = iter.next();
				act.finish();
			}
		}
		// 获取屏幕的高度
		DisplayMetrics metrics = new DisplayMetrics();
		// 获取窗口管理器
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// 获取默认显示对象
		manager.getDefaultDisplay().getMetrics(metrics);
		// 获取屏幕高度和宽度
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;


		// 创建界面布局
		layout = new FrameLayout(this);
		// 以吉他琴为背景
		layout.setBackgroundResource(R.drawable.background_guitar);
		// 设置使用下面Layout作为根view
		setContentView(layout);
		layout.setOnTouchListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		app.getActivities().remove(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// A down sounds only the cell of the finger at the action index; a move checks every finger.
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++)
		{
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && i != event.getActionIndex())
				continue;
			switch (event.getActionMasked())
			{
				// Both kinds of down play without checking lastCell, so tapping the same cell
				// again repeats its note.
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					// 定义一个临时变量，用于记录当前被触碰的琴弦
					int result[] = findCell(event.getX(i), event.getY(i));
					// 如果当前底气簧被触碰
					if (result != null)
					{
						// Indexed by pointer id rather than by index i, because indexes shift as
						// other fingers lift while an id stays fixed for one finger.
						lastCell[event.getPointerId(i)] = result;
						playNote(noteIds[result[0]][result[1]]);
					}
					break;
				}
				// A move plays a note only when a finger enters a cell other than its own lastCell.
				case MotionEvent.ACTION_MOVE:
				{
					// 定义一个临时变量，用于记录当前被触碰的琴弦
					int result[] = findCell(event.getX(i), event
							.getY(i));
					// 如果当前底气簧被触碰
					if (result != null
							&& (lastCell[event.getPointerId(i)][0] != result[0] || lastCell[event.getPointerId(i)][1] != result[1]))
					{
						// lastCell changes only when findCell returns a cell. A move landing
						// exactly on a column line leaves the old cell stored, so reaching that
						// same cell again stays silent.
						lastCell[event.getPointerId(i)] = result;
						playNote(noteIds[result[0]][result[1]]);
					}
					break;
				}
			}
		}
		// Returning true consumes the down, which keeps the gesture's later move events coming to
		// this listener.
		return true;
	}

}
