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
		try {
			GameConfig.label = data.getString("xsnn_control_312");
			GameConfig.name = data.getString("control_mygg_312");
			String height = data.getString("XSNNcounter");
			if(!height.equals(""))
			{
				GameConfig.height = Integer.valueOf(height);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
