/*
 * Static logging helpers that, while enabled is true, send text to standard output or to Android's
 * log under the tag "OG" at debug, info, verbose, warn or error level.
 */
package make.sun.quick;

import android.util.Log;

public class OgLogger 
{
	private static boolean enabled = true;
	private static final String tag = "OG";

	public static void print(String string)
	{
		if (enabled)
			System.out.println(string);
	}

	public static void debug(String string)
	{
		if (enabled)
			Log.d(tag, string);
	}

	public static void info(String string)
	{
		if (enabled)
			Log.i(tag, string);
	}

	public static void verbose(String string)
	{
		if (enabled)
			Log.v(tag, string);
	}

	public static void warn(String string)
	{
		if (enabled)
			Log.w(tag, string);
	}

	public static void error(String string)
	{
		if (enabled)
			Log.e(tag, string);
	}
}
