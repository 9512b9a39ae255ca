/*
 * Click listener for drum pad 408. It briefly enlarges the key image to 110% around its centre for
 * 100 ms and plays pad 408.
 */
package make.sun.quick;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class DrumPad408Listener implements View.OnClickListener {

	private final KeyImageView imageView;
	final Drum drum;

	DrumPad408Listener(Drum drum, KeyImageView imageView)
	{
		this.drum = drum;
		this.imageView = imageView;
	}



	@Override
	public void onClick(View v) {
		Animation anim_big = new ScaleAnimation(1, 1.1f, 1, 1.1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f); 
		anim_big.setDuration(100);



		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(anim_big); 
		animation.setFillEnabled(false);
		animation.setFillAfter(false); 
		imageView.startAnimation(animation);

		// startAnimation returns at once, so the sound plays while the pulse is still running.
		drum.playPad(408);
	}
}
