package make.sun.quick;

/**
 * Menu resource ids.
 */
public final class MainRes {
	/**
	 * This is the only id here, 0x7F0E0000. The class documentation calls it a menu.
	 */
	public static final int main = 2131623936;
}
