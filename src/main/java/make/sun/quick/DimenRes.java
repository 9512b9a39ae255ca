/*
 * Holds compile-time int ids of dimension resources, listed by name. The values span 2131230720
 * (abc_config_prefDialogWidth) to 2131230745 (umeng_socialize_pad_window_width). Javac inlines
 * them, so callers must be rebuilt after a change.
 */
package make.sun.quick;

/**
 * Dimension resource ids.
 */
public final class DimenRes {
	public static final int abc_action_bar_default_height = 2131230722;
	public static final int abc_action_bar_icon_vertical_padding = 2131230723;
	public static final int abc_action_bar_progress_bar_size = 2131230730;
	public static final int abc_action_bar_stacked_max_height = 2131230729;
	public static final int abc_action_bar_stacked_tab_max_width = 2131230721;
	public static final int abc_action_bar_subtitle_bottom_margin = 2131230727;
	public static final int abc_action_bar_subtitle_text_size = 2131230725;
	public static final int abc_action_bar_subtitle_top_margin = 2131230726;
	public static final int abc_action_bar_title_text_size = 2131230724;
	public static final int abc_action_button_min_width = 2131230728;
	public static final int abc_config_prefDialogWidth = 2131230720;
	/**
	 * abc_dropdownitem_icon_width (2131230736) is above both text padding ids listed after it,
	 * which are 2131230734 and 2131230735.
	 */
	public static final int abc_dropdownitem_icon_width = 2131230736;
	public static final int abc_dropdownitem_text_padding_left = 2131230734;
	public static final int abc_dropdownitem_text_padding_right = 2131230735;
	public static final int abc_panel_menu_list_width = 2131230731;
	public static final int abc_search_view_preferred_width = 2131230733;
	public static final int abc_search_view_text_min_width = 2131230732;
	public static final int activity_horizontal_margin = 2131230741;
	public static final int activity_vertical_margin = 2131230742;
	public static final int alphabet_size = 2131230743;
	/**
	 * By value the dialog_fixed ids run width_major, width_minor, height_major, height_minor, from
	 * 2131230737 to 2131230740, not in the height-first order listed here.
	 */
	public static final int dialog_fixed_height_major = 2131230739;
	public static final int dialog_fixed_height_minor = 2131230740;
	public static final int dialog_fixed_width_major = 2131230737;
	public static final int dialog_fixed_width_minor = 2131230738;
	public static final int umeng_socialize_pad_window_height = 2131230744;
	public static final int umeng_socialize_pad_window_width = 2131230745;
}
