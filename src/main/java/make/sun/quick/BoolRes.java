/*
 * Holds compile-time int ids of boolean resources. The six values run from 2131099648 to
 * 2131099653, but the names are not listed in value order.
 */
package make.sun.quick;

/**
 * Boolean resource ids.
 */
public final class BoolRes {
	public static final int abc_action_bar_embed_tabs_pre_jb = 2131099648;
	public static final int abc_action_bar_expanded_action_views_exclusive = 2131099649;
	public static final int abc_config_actionMenuItemAllCaps = 2131099653;
	public static final int abc_config_allowActionMenuItemTextWithIcon = 2131099652;
	public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131099651;
	public static final int abc_split_action_bar_is_narrow = 2131099650;
}
