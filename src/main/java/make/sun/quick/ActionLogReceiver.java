/*
 * Prints the action of every broadcast it receives to standard output, and does nothing else.
 */
package make.sun.quick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionLogReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		System.out.println("Action ============== " + intent.getAction());
	}
}
