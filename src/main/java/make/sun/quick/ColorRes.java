/*
 * Holds compile-time int ids of color resources, which javac inlines into the classes that read
 * them. The values span 2131165184 (abc_search_url_text_normal) to 2131165208
 * (abc_search_url_text_holo).
 */
package make.sun.quick;

/**
 * Color resource ids.
 */
public final class ColorRes {
	public static final int abc_search_url_text_holo = 2131165208;
	/**
	 * These three take 2131165184, 2131165186 and 2131165185, so by value selected sits between
	 * normal and pressed.
	 */
	public static final int abc_search_url_text_normal = 2131165184;
	public static final int abc_search_url_text_pressed = 2131165186;
	public static final int abc_search_url_text_selected = 2131165185;
	public static final int dialog_text_color = 2131165188;
	public static final int dialog_text_color_orange = 2131165189;
	public static final int listview_text_color = 2131165191;
	public static final int pr2 = 2131165192;
	public static final int sharebg_color = 2131165190;
	public static final int tb_munion_item_force = 2131165194;
	/**
	 * The thirteen umeng_socialize colors fill 2131165195 to 2131165207, in an order unrelated to
	 * their names.
	 */
	public static final int umeng_socialize_color_group = 2131165196;
	public static final int umeng_socialize_comments_bg = 2131165195;
	public static final int umeng_socialize_divider = 2131165199;
	public static final int umeng_socialize_edit_bg = 2131165206;
	public static final int umeng_socialize_grid_divider_line = 2131165207;
	public static final int umeng_socialize_list_item_bgcolor = 2131165198;
	public static final int umeng_socialize_list_item_textcolor = 2131165197;
	public static final int umeng_socialize_text_friends_list = 2131165202;
	public static final int umeng_socialize_text_share_content = 2131165203;
	public static final int umeng_socialize_text_time = 2131165200;
	public static final int umeng_socialize_text_title = 2131165201;
	public static final int umeng_socialize_text_ucenter = 2131165205;
	public static final int umeng_socialize_ucenter_bg = 2131165204;
	public static final int wcity_normal_bg = 2131165187;
	public static final int white = 2131165193;
}
