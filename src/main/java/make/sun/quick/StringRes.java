/*
 * Holds two compile-time int ids, books and changeBJ, one apart.
 */
package make.sun.quick;

/**
 * Resource ids.
 */
public final class StringRes {
	public static final int books = 2131558400;
	public static final int changeBJ = 2131558401;
}
