/*
 * Does the same per-step lighting as SoundLoopTask: on each tick it splits a multi-character step
 * on "-", or parses a single-character step, and lights every nonzero number through the activity.
 * It then advances the shared one-element cursor, and at the end of the sequence rewinds it and
 * cancels the timer.
 */
package make.sun.quick;

import java.util.Timer;
import java.util.TimerTask;

class SoundSequenceTask2 extends TimerTask {
	private final Timer timer;
	final ChildrenShowActivityListview activity;
	private final String sounds[];
	private final int[] indices;
	SoundSequenceTask2(ChildrenShowActivityListview activity,
			String[] sequence, int[] cursor, Timer songLoopTimer) {
		this.activity=activity;
		sounds=sequence;
		indices=cursor;
		timer=songLoopTimer;
	}

	public void run() {
		
		int[] keys;
		// A step such as "2-5" splits into 2 and 5, and both are lit, while "0" pieces are
		// skipped. A two-digit step like "12" also takes this branch and lights item 12.
		if(sounds[indices[0]].length()>1){
			String chord[]=sounds[indices[0]].split("-");
			keys=new int[chord.length];
			for(int i=0;i<chord.length;i++){
				try {
					int key=Integer.valueOf(chord[i]);
					if(key!=0)
						activity.lightItem(key);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}else{
			keys=new int[1];
			keys[0]=0;
			try {
				keys[0]=Integer.valueOf(sounds[indices[0]]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(keys[0]!=0){
				try {
					int key=Integer.valueOf(sounds[indices[0]]);
					if(key!=0)
						activity.lightItem(key);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		indices[0]++;
		if(indices[0]==sounds.length){
			// The cursor rewinds to 2 rather than the 1 used by SoundLoopTask, so a later task on
			// this cursor begins at the third step.
			indices[0]=2;
			timer.cancel();
		}
	}

}
