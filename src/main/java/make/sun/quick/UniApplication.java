/*
 * Holds application-wide state for the activities: the shared list of open activities, four note
 * maps keyed by integer, three label maps and an int mode. Each field is null or 0 until its
 * setter or initActivities runs. Each getter returns the stored reference, so callers share the
 * same objects and may change them.
 */
package make.sun.quick;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;

public class UniApplication extends Application {
	/**记录当前应用程序的Activity集合,便于以后整个应用程序跳转*/
	private ArrayList<Activity> activities = null;
	//获取activity集合
	public ArrayList<Activity> getActivities() {
		return activities;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	//第一根弦的HashMap
	private HashMap<Integer, SoundTarget> stringNotes1;
	//第二根弦的HashMap
	private HashMap<Integer, SoundTarget> stringNotes2;
	//第三根弦的HashMap
	private HashMap<Integer, SoundTarget> stringNotes3;
	//第四根弦的HashMap
	private HashMap<Integer, SoundTarget> stringNotes4;
	//第一组标签
	private HashMap<Integer, String[]> labels1;
	//第二组标签
	private HashMap<Integer, String[]> labels2;
	//第三组标签
	private HashMap<Integer, String[]> labels3;
	//当前模式
	private int mode;
	
	// 实例化第一弦出现的五线谱标志
	public void setStringNotes1(	HashMap<Integer, SoundTarget> stringNotes1) {
		// The new map is overwritten on the next line, so the field holds the caller's own map
		// rather than a copy; the other map setters work the same way.
		this.stringNotes1 = new HashMap<Integer, SoundTarget>();
		this.stringNotes1 = stringNotes1;
	}
	// 初始化Activity集合
	public void initActivities()
	{
		// Replaces any existing list, so activities added before this call are no longer tracked.
		activities = new ArrayList<Activity>();
	}
	// 实例化第二弦出现的五线谱标志
	public void setStringNotes2(
			HashMap<Integer, SoundTarget> stringNotes2) 
	{
		this.stringNotes2 = new HashMap<Integer, SoundTarget>();
		this.stringNotes2 = stringNotes2;
	}
	
	// 获取当前模式
	public int getMode() {
		return mode;
	}
	// 实例化第三弦出现的五线谱标志
	public void setStringNotes3(
			HashMap<Integer, SoundTarget> stringNotes3) {
		this.stringNotes3 = new HashMap<Integer, SoundTarget>();
		this.stringNotes3 = stringNotes3;
	}

	
	/**
	 * Returns null until setStringNotes1 has run. Guitar and OperationActivity test all four maps
	 * for null to decide whether to relaunch.
	 */
	public HashMap<Integer, SoundTarget> getStringNotes1() {
		return stringNotes1;
	}
	public void setStringNotes4(
			HashMap<Integer, SoundTarget> stringNotes4)
	{
		this.stringNotes4 = new HashMap<Integer, SoundTarget>();
		this.stringNotes4 = stringNotes4;
	}
	public HashMap<Integer, SoundTarget> getStringNotes2() {
		return stringNotes2;
	}
	public void setLabels1(HashMap<Integer, String[]> labels1) {
		this.labels1 = new HashMap<Integer, String[]>();
		this.labels1 = labels1;
	}
	public HashMap<Integer, SoundTarget> getStringNotes3() {
		return stringNotes3;
	}
	public void setLabels2(HashMap<Integer, String[]> labels2) {
		this.labels2 = new HashMap<Integer, String[]>();
		this.labels2 = labels2;
	}
	public HashMap<Integer, SoundTarget> getStringNotes4()
	{
		return stringNotes4;
	}
	
	public void setLabels3(HashMap<Integer, String[]> labels3) {
		this.labels3 = new HashMap<Integer, String[]>();
		this.labels3 = labels3;
	}
	public HashMap<Integer, String[]> getLabels1() {
		return labels1;
	}
	
	public HashMap<Integer, String[]> getLabels2() {
		return labels2;
	}
	public HashMap<Integer, String[]> getLabels3() {
		return labels3;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
