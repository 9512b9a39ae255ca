package make.sun.quick;

/**
 * Resource ids of the {@code gg} and {@code qnmd} resources.
 */
public final class MiscRes {
	/**
	 * gg is 0x7F050000, and qnmd is the next entry, 0x7F050001.
	 */
	public static final int gg = 2131034112;
	public static final int qnmd = 2131034113;
}
