/*
 * Background loader for LoadingActivity that walks the indexes 0 to 409 once. Index 0 initializes
 * DatabaseHelper with the app's version name, and each listed index loads the sound file
 * m<index>.ogg through one shared SoundManager. After each of these steps it stores the step in
 * activity.elapsed and sends message 123 so LoadingHandler updates the progress bar on the UI
 * thread. At 409 it copies SoundManager's four static tables into UniApplication and schedules
 * message 1000, which ends the loading screen.
 */
package make.sun.quick;

import android.content.pm.PackageManager;

class LoadingThread extends Thread {
	final LoadingActivity activity;

	LoadingThread(LoadingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		int sound_index = 0;
		SoundManager sound_mgr = new SoundManager(activity);

		// Unlisted indexes do nothing and send no update. For example, 103 is skipped, while 101
		// loads m101.ogg and moves the progress to 101.
		for (sound_index = 0; sound_index < 410; sound_index++)
		{
			if (sound_index==0)
			{
				DatabaseHelper helper = new DatabaseHelper(activity);
				try
				{
					// If the package name is not found, the error is printed and loading carries
					// on, still reporting progress 1.
					helper.initialize(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
				} 
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				activity.elapsed = 1;
				activity.uiHandler.sendEmptyMessage(123);
			}
			else
			{
				// The non-short-circuit | evaluates every comparison but gives the same result as
				// ||. Index 409 is in the list, so its sound loads before the completion block
				// below.
				if ((sound_index == 1) |(sound_index == 2) |(sound_index == 3) |(sound_index == 4) |(sound_index == 5) |(sound_index == 6) | (sound_index == 7) | 
					(sound_index==21) | (sound_index==22) | (sound_index==23) | (sound_index==24) | (sound_index==25) | (sound_index==26) | (sound_index==27) | 
					(sound_index==31) | (sound_index==32) | (sound_index==33) | (sound_index==34) | (sound_index==35) | (sound_index==36) | (sound_index==37) | 
					(sound_index==41) | (sound_index==42) | (sound_index==43) | (sound_index==44) | (sound_index==45) | (sound_index==46) | (sound_index==47) | 
					(sound_index==51) | (sound_index==52) | (sound_index==53) | (sound_index==54) | (sound_index==55) | (sound_index==56) | (sound_index==57) | 
					(sound_index==61) | (sound_index==62) | (sound_index==63) | (sound_index==64) | (sound_index==65) | (sound_index==66) | (sound_index==67) | 
					(sound_index==71) | (sound_index==72) | (sound_index==73) | (sound_index==74) | (sound_index==75) | (sound_index==76) | (sound_index==77) | 
					(sound_index==101) | (sound_index==102) | (sound_index==104) | (sound_index==105) | (sound_index==106) |
					(sound_index==121) | (sound_index==122) | (sound_index==124) | (sound_index==125) | (sound_index==126) |
					(sound_index==131) | (sound_index==132) | (sound_index==134) | (sound_index==135) | (sound_index==136) |
					(sound_index==141) | (sound_index==142) | (sound_index==144) | (sound_index==145) | (sound_index==146) |
					(sound_index==151) | (sound_index==152) | (sound_index==154) | (sound_index==155) | (sound_index==156) |
					(sound_index==161) | (sound_index==162) | (sound_index==164) | (sound_index==165) | (sound_index==166) |
					(sound_index==171) | (sound_index==172) | (sound_index==174) | (sound_index==175) | (sound_index==176) |
					(sound_index==201) | (sound_index==202) | (sound_index==203) | (sound_index==204) | (sound_index==205) | (sound_index==206) | (sound_index==207) | 
					(sound_index==221) | (sound_index==222) | (sound_index==223) | (sound_index==224) | (sound_index==225) | (sound_index==226) | (sound_index==227) | 
					(sound_index==263) | (sound_index==264) | (sound_index==265) | (sound_index==266) | (sound_index==267) | 
					(sound_index==271) | (sound_index==272) | (sound_index==273) | (sound_index==274) | (sound_index==275) | (sound_index==276) | (sound_index==277) | 
					(sound_index==301) | (sound_index==302) | (sound_index==304) | (sound_index==305) | (sound_index==306) |
					(sound_index==321) | (sound_index==322) | (sound_index==324) | (sound_index==325) | (sound_index==326) |
					(sound_index==364) | (sound_index==365) | (sound_index==366) |
					(sound_index==371) | (sound_index==372) | (sound_index==374) | (sound_index==375) | (sound_index==376) |
					(sound_index==401) | (sound_index==402) | (sound_index==403) | (sound_index==404) | (sound_index==405) | (sound_index==406) | (sound_index==407) | 
					(sound_index==408) | (sound_index==409))
				{
					sound_mgr.loadSound(sound_index, ("m" + String.valueOf(sound_index) + ".ogg"));
					activity.elapsed = sound_index;
					activity.uiHandler.sendEmptyMessage(123);
				}
				// This block runs after m409.ogg is loaded. The one-second delay on message 1000
				// keeps the final progress value on screen for that second before LoadingHandler
				// tears the screen down.
				if (sound_index == 409)
				{
					UniApplication app = (UniApplication) activity.getApplication();
					app.setStringNotes1(SoundManager.soundsLow);
					app.setStringNotes2(SoundManager.soundsMid);
					app.setStringNotes3(SoundManager.soundsHigh);
					app.setStringNotes4(SoundManager.soundsExtra);

					activity.uiHandler.sendEmptyMessageDelayed(1000, 1000);
				}
			}
		}
	}
}
