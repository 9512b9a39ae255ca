package make.sun.quick;

/**
 * Integer resource ids.
 */
public final class IntegerRes {
	/**
	 * This is the only entry of this type: 0x7F090000.
	 */
	public static final int abc_max_action_buttons = 2131296256;
}
