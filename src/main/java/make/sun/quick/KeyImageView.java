/*
 * ImageView that carries several int and boolean fields of per-key state for other classes to set
 * and read through plain accessors. None of the accessors has side effects, and the view never
 * acts on these fields itself.
 */
package make.sun.quick;

import android.app.Activity;
import android.widget.ImageView;

public class KeyImageView extends ImageView 
{
	/**
	 * pressed starts at 0 and both booleans start false until a setter changes them.
	 */
	int pressed = 0;
	int keyPosition;
	int canSlipping;
	int forAccompany;
	int scoreType;
	
	boolean animationEnd = false;
	boolean perfect = false;

	public boolean isPerfect() {
		return perfect;
	}
	public boolean isAnimationEnd() {
		return animationEnd;
	}
	public int getPressed() {
		return pressed;
	}
	public int getCanSlipping() {
		return canSlipping;
	}
	public int getForAccompany() {
		return forAccompany;
	}
	public int getKeyPosition() {
		return keyPosition;
	}
	public int getScoreType() {
		return scoreType;
	}
	public void setAnimationEnd(boolean animationEnd) {
		this.animationEnd = animationEnd;
	}
	public void setCanSlipping(int canSlipping) {
		this.canSlipping = canSlipping;
	}
	public void setForAccompany(int forAccompany) {
		this.forAccompany = forAccompany;
	}
	public void setPressed(int pressed) {
		this.pressed = pressed;
	}
	public void setKeyPosition(int keyPosition) {
		this.keyPosition = keyPosition;
	}
	public void setPerfect(boolean perfect) {
		this.perfect = perfect;
	}
	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}
	/**
	 * The activity becomes the view's context, so a KeyImageView can only be created from an
	 * Activity.
	 */
	public KeyImageView(Activity context) {
		super(context);
	}

}
