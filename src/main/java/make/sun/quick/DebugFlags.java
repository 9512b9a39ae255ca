/*
 * Holds a compile-time constant flag, DEBUG, set to false.
 */
package make.sun.quick;

public final class DebugFlags {
	public static final boolean DEBUG = false;
}
