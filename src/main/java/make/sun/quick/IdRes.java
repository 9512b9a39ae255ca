/*
 * Holds compile-time int constants of the id resource type, listed by name rather than by value.
 * The class has no state or behaviour, and callers read the fields directly. Javac copies each
 * value into the classes that read it, so a changed value needs those callers rebuilt. Several
 * names here also appear in AttrRes with different numbers.
 */
package make.sun.quick;

/**
 * View id resource ids.
 */
public final class IdRes {
	/**
	 * FILL (2131361818) and STROKE (2131361819) are adjacent and come right after none
	 * (2131361817).
	 */
	public static final int FILL = 2131361818;
	public static final int STROKE = 2131361819;
	/**
	 * action_bar is 2131361822, between action_bar_container (2131361821) and action_context_bar
	 * (2131361823).
	 */
	public static final int action_bar = 2131361822;
	public static final int action_bar_activity_content = 2131361793;
	public static final int action_bar_container = 2131361821;
	public static final int action_bar_overlay_layout = 2131361825;
	public static final int action_bar_root = 2131361820;
	public static final int action_bar_subtitle = 2131361829;
	public static final int action_bar_title = 2131361828;
	public static final int action_context_bar = 2131361823;
	public static final int action_menu_divider = 2131361794;
	public static final int action_menu_presenter = 2131361795;
	public static final int action_mode_close_button = 2131361830;
	public static final int action_settings = 2131361938;
	public static final int activity_chooser_view_content = 2131361831;
	public static final int ad_image = 2131361917;
	public static final int alterdialog_scores_showtextview = 2131361876;
	/**
	 * always, collapseActionView, ifRoom, never and withText take 2131361807 to 2131361811 in that
	 * order.
	 */
	public static final int always = 2131361807;
	public static final int ask_unlock = 2131361895;
	public static final int bcdf = 2131361889;
	public static final int begin = 2131361915;
	public static final int begin_try = 2131361865;
	public static final int beginning = 2131361814;
	public static final int button_buy = 2131361896;
	public static final int button_degree = 2131361907;
	public static final int button_next = 2131361886;
	public static final int button_play = 2131361910;
	public static final int button_replay = 2131361875;
	public static final int button_tomenu = 2131361874;
	public static final int buttontopgoer = 2131361873;
	/**
	 * The seven buy_ ids run from 2131361866 to 2131361872. buy_paly has the lowest value and
	 * buy_drum the highest, so their values do not follow the listed order.
	 */
	public static final int buy_chuanshuo = 2131361867;
	public static final int buy_drum = 2131361872;
	public static final int buy_falling = 2131361869;
	public static final int buy_favorite = 2131361868;
	public static final int buy_guitar = 2131361871;
	public static final int buy_paly = 2131361866;
	public static final int buy_piano = 2131361870;
	public static final int checkbox = 2131361839;
	public static final int collapseActionView = 2131361808;
	public static final int default_activity_button = 2131361834;
	public static final int dialog = 2131361812;
	public static final int dialog_content = 2131361902;
	public static final int dialog_next_layout = 2131361882;
	public static final int dialog_next_songname = 2131361883;
	public static final int dialog_no = 2131361903;
	public static final int dialog_ok = 2131361904;
	/**
	 * dialog_score, dialog_score_heightest and dialog_score_ferfact are 2131361879, 2131361880 and
	 * 2131361881, so the last two are listed in reverse of their values.
	 */
	public static final int dialog_score = 2131361879;
	public static final int dialog_score_ferfact = 2131361881;
	public static final int dialog_score_heightest = 2131361880;
	public static final int dialog_scoregrade = 2131361885;
	public static final int dialog_showimage = 2131361878;
	public static final int dialog_song_name = 2131361877;
	/**
	 * dialog_titile, dialog_content, dialog_no and dialog_ok take 2131361901 to 2131361904, while
	 * dialog itself is far below them at 2131361812.
	 */
	public static final int dialog_titile = 2131361901;
	public static final int disableHome = 2131361801;
	public static final int divider_line = 2131361898;
	public static final int dropdown = 2131361813;
	public static final int edit_query = 2131361842;
	public static final int end = 2131361815;
	public static final int exit = 2131361888;
	public static final int expand_activities_button = 2131361832;
	public static final int expanded_menu = 2131361838;
	public static final int favorite = 2131361911;
	public static final int gg_imageview = 2131361893;
	public static final int grade_textview = 2131361906;
	public static final int gridView = 2131361864;
	/**
	 * home holds the lowest value in this class, 2131361792, and action_settings holds the
	 * highest, 2131361938.
	 */
	public static final int home = 2131361792;
	public static final int homeAsUp = 2131361802;
	/**
	 * IdRes.icon (2131361836) and AttrRes.icon (2130772012) share a name but not a value, so a
	 * caller must use the class that matches the resource kind.
	 */
	public static final int icon = 2131361836;
	public static final int ifRoom = 2131361809;
	public static final int image = 2131361833;
	public static final int image_gold = 2131361858;
	public static final int image_gread = 2131361913;
	public static final int image_lock = 2131361912;
	public static final int image_share = 2131361856;
	public static final int image_share_title = 2131361857;
	public static final int listMode = 2131361798;
	public static final int list_item = 2131361835;
	public static final int listview = 2131361860;
	public static final int loading = 2131361921;
	public static final int loading_text = 2131361861;
	public static final int loadingprogressbar = 2131361862;
	public static final int lszg = 2131361891;
	public static final int main_layout = 2131361854;
	public static final int mffz = 2131361892;
	public static final int middle = 2131361816;
	public static final int never = 2131361810;
	public static final int none = 2131361817;
	public static final int normal = 2131361799;
	public static final int notification = 2131361916;
	public static final int pause = 2131361887;
	public static final int progress_circular = 2131361796;
	public static final int progress_frame = 2131361919;
	public static final int progress_horizontal = 2131361797;
	public static final int promoter_frame = 2131361918;
	public static final int radio = 2131361841;
	public static final int score = 2131361914;
	public static final int score_ana = 2131361890;
	/**
	 * search_bar through search_voice_btn, together with submit_area, fill 2131361843 to
	 * 2131361853. edit_query sits just below them at 2131361842.
	 */
	public static final int search_badge = 2131361844;
	public static final int search_bar = 2131361843;
	public static final int search_button = 2131361845;
	public static final int search_close_btn = 2131361850;
	public static final int search_edit_frame = 2131361846;
	public static final int search_go_btn = 2131361852;
	public static final int search_mag_icon = 2131361847;
	public static final int search_plate = 2131361848;
	public static final int search_src_text = 2131361849;
	public static final int search_voice_btn = 2131361853;
	public static final int share_text = 2131361897;
	public static final int shortcut = 2131361840;
	/**
	 * disableHome, homeAsUp, showCustom, showHome, showTitle and useLogo occupy 2131361801 to
	 * 2131361806.
	 */
	public static final int showCustom = 2131361803;
	public static final int showHome = 2131361804;
	public static final int showTitle = 2131361805;
	public static final int song_name = 2131361905;
	public static final int split_action_bar = 2131361824;
	public static final int status_msg = 2131361920;
	public static final int submit_area = 2131361851;
	public static final int tabMode = 2131361800;
	public static final int tencent_aadd = 2131361855;
	public static final int text_challage = 2131361908;
	public static final int text_glod_counter = 2131361859;
	public static final int textview_challenge_counter = 2131361909;
	public static final int thanks = 2131361884;
	/**
	 * IdRes.title (2131361837) is one above IdRes.icon and does not equal AttrRes.title
	 * (2130772005).
	 */
	public static final int title = 2131361837;
	public static final int title_songname = 2131361894;
	public static final int top_action_bar = 2131361826;
	/**
	 * The eight umeng_common ids fill 2131361922 to 2131361929. The eight umeng_update ids follow
	 * directly after, filling 2131361930 to 2131361937.
	 */
	public static final int umeng_common_icon_view = 2131361922;
	public static final int umeng_common_notification = 2131361926;
	public static final int umeng_common_notification_controller = 2131361923;
	public static final int umeng_common_progress_bar = 2131361929;
	public static final int umeng_common_progress_text = 2131361928;
	public static final int umeng_common_rich_notification_cancel = 2131361925;
	public static final int umeng_common_rich_notification_continue = 2131361924;
	public static final int umeng_common_title = 2131361927;
	public static final int umeng_update_content = 2131361933;
	public static final int umeng_update_frame = 2131361930;
	public static final int umeng_update_id_cancel = 2131361936;
	public static final int umeng_update_id_check = 2131361934;
	public static final int umeng_update_id_close = 2131361932;
	public static final int umeng_update_id_ignore = 2131361937;
	public static final int umeng_update_id_ok = 2131361935;
	public static final int umeng_update_wifi_indicator = 2131361931;
	public static final int up = 2131361827;
	public static final int useLogo = 2131361806;
	public static final int wechat = 2131361899;
	public static final int wechat_circle = 2131361900;
	public static final int weiyun_imageview = 2131361863;
	public static final int withText = 2131361811;
}
