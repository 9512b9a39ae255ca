/*
 * Holds compile-time int constants naming animation resources. Javac copies each value into every
 * class that reads it, so a changed value only reaches callers after they are recompiled.
 */
package make.sun.quick;

/**
 * Animation resource ids.
 */
public final class AnimRes {
	/**
	 * The values here run one apart from 2130968576 to 2130968595
	 * (umeng_socialize_slide_out_from_bottom), in the same order as the names are listed.
	 */
	public static final int abc_fade_in = 2130968576;
	public static final int abc_fade_out = 2130968577;
	public static final int abc_slide_in_bottom = 2130968578;
	public static final int abc_slide_in_top = 2130968579;
	public static final int abc_slide_out_bottom = 2130968580;
	public static final int abc_slide_out_top = 2130968581;
	public static final int alphain = 2130968582;
	public static final int alphaout = 2130968583;
	public static final int anim = 2130968584;
	public static final int custom_item_anim = 2130968585;
	public static final int layout_animation = 2130968586;
	public static final int reverse = 2130968587;
	public static final int star = 2130968588;
	public static final int staralpha = 2130968589;
	public static final int umeng_socialize_fade_in = 2130968590;
	public static final int umeng_socialize_fade_out = 2130968591;
	public static final int umeng_socialize_shareboard_animation_in = 2130968592;
	public static final int umeng_socialize_shareboard_animation_out = 2130968593;
	public static final int umeng_socialize_slide_in_from_bottom = 2130968594;
	public static final int umeng_socialize_slide_out_from_bottom = 2130968595;
}
