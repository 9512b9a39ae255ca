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
	public int getScore_type() {
		return scoreType;
	}
	public void setAnimation_is_end(boolean animation_is_end) {
		this.animationEnd = animation_is_end;
	}
	public void setCan_slipping(int can_slipping) {
		this.canSlipping = can_slipping;
	}
	public void setFor_accompany(int for_accompany) {
		this.forAccompany = for_accompany;
	}
	public void setIs_pressed(int is_pressed) {
		this.pressed = is_pressed;
	}
	public void setKey_postion(int key_postion) {
		this.keyPosition = key_postion;
	}
	public void setPerfact(boolean perfact) {
		this.perfect = perfact;
	}
	public void setScore_type(int score_type) {
		this.scoreType = score_type;
	}
	public KeyImageView(Activity context) {
		super(context);
	}

}
