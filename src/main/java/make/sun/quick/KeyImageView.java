package make.sun.quick;

import android.app.Activity;
import android.widget.ImageView;

public class KeyImageView extends ImageView 
{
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
	public int getCan_slipping() {
		return canSlipping;
	}
	public int getFor_accompany() {
		return forAccompany;
	}
	public int getKey_postion() {
		return keyPosition;
	}
	public int getScoreType() {
		return scoreType;
	}
	public void setAnimationEnd(boolean animationEnd) {
		this.animationEnd = animationEnd;
	}
	public void setCan_slipping(int canSlipping) {
		this.canSlipping = canSlipping;
	}
	public void setFor_accompany(int forAccompany) {
		this.forAccompany = forAccompany;
	}
	public void setIs_pressed(int pressed) {
		this.pressed = pressed;
	}
	public void setKey_postion(int keyPosition) {
		this.keyPosition = keyPosition;
	}
	public void setPerfect(boolean perfect) {
		this.perfect = perfect;
	}
	public void setScore_type(int scoreType) {
		this.scoreType = scoreType;
	}
	public KeyImageView(Activity context) {
		super(context);
	}

}
