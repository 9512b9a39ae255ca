/*
 * Umeng online-configuration callback that copies three received string values into GameConfig's
 * static fields.
 */
package make.sun.quick;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

class OnlineConfigListener implements UmengOnlineConfigureListener {

	final LoadingActivity activity;

	OnlineConfigListener(LoadingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDataReceived(JSONObject data) {
		// A missing key throws JSONException, which is printed and skips the assignments after
		// that key.
		try {
			GameConfig.xsnnControl = data.getString("xsnn_control_312");
			GameConfig.myggControl = data.getString("control_mygg_312");
			String counter = data.getString("XSNNcounter");
			// An empty counter string leaves xsnnCounter unchanged. Otherwise the string is parsed
			// as a decimal integer.
			if(!counter.equals(""))
			{
				GameConfig.xsnnCounter = Integer.valueOf(counter);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
